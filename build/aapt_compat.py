"""Rewrites AAR resources that use aapt2-only syntax into the form Debian's aapt (Android 10)
reads: <id name="x"/> becomes <item type="id" name="x"/>; each <macro> is inlined where
@macro/name is used, then dropped; android:lStar (API 31) becomes a local attr of the same R name;
folders for API levels above 29 are dropped; android: attrs lose a format given again; an @id/
that a layout uses before it declares it becomes @+id/; a fraction <dimen> becomes an <item>. Takes the res dirs to rewrite in place."""
import pathlib, re, shutil, sys

ID = re.compile(r'<id name="([^"]+)"\s*/>')
MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')

dirs = [pathlib.Path(d) for d in sys.argv[1:]]
for d in dirs:
    for sub in list(d.rglob('*')):
        m = re.search(r'-v(\d+)$', sub.name)
        if sub.is_dir() and m and int(m.group(1)) > 29:
            shutil.rmtree(sub)
files = [f for d in dirs for f in d.rglob('*.xml')]
macros = {}
for f in files:
    text = f.read_text(encoding='utf-8')
    for name, value in MACRO.findall(text):
        macros[name] = value.strip()
for f in files:
    text = f.read_text(encoding='utf-8')
    text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    if f.parent.name.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')
    new = ID.sub(r'<item type="id" name="\1"/>', MACRO.sub('', text))
    new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
    if new != f.read_text(encoding='utf-8'):
        f.write_text(new, encoding='utf-8')
