#!/usr/bin/env python3
"""Stand-in for the shop's servers (not the real ones): a small local HTTP server, on 127.0.0.1
only, that serves the project's own data files to the app.

    python3 stubs/server.py [port]        (port 8765 when none is given)

Routes (add one per kind of answer, e.g. navigation JSON or suggestions computed from the query):
    GET /<any path>/navigation_assortment.json, /<any path>/navigation_service.json
                                  a small assortment / service navigation (NAVIGATION below)
    GET /<any path>/<name>.json   src/main/res/raw/<name>.json, e.g. /1.0.0/app_config.json
    GET /suggest?q=<query>        search suggestions (SearchItem JSON array) made from the query
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote_plus, urlsplit

RAW = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "res", "raw")


def raw_file(match, query):
    """A data file of the project, by its name."""
    path = os.path.join(RAW, os.path.basename(match.group(1)) + ".json")
    if not os.path.isfile(path):
        return 404, None
    with open(path, "rb") as f:
        return 200, json.loads(f.read())


# the navigation JSON the app's NavigationAssortmentLoader / NavigationServiceLoader read
NAVIGATION = {
    "assortment": {"entries": [
        {"label": "Women", "url": "https://shop.example.com/women",
         "children": [{"label": "Shoes", "url": "https://shop.example.com/women/shoes"}]},
        {"label": "Men", "url": "https://shop.example.com/men"},
        {"label": "Brands", "type": "section",
         "children": [{"label": "Acme", "url": "https://shop.example.com/brands/acme"}]}]},
    "service": {"entries": [
        {"label": "Help", "url": "https://shop.example.com/help"},
        {"label": "Contact", "url": "https://shop.example.com/contact"}]},
}


def suggestions(match, query):
    """A category and two products named after the query, e.g. "sho" gives "Sho", "sho shirt"."""
    q = query.get("q", [""])[0].strip()
    search = "https://shop.example.com/search?q="
    items = [("CATEGORIES", q.title())] + [("PRODUCTS", "%s %s" % (q, p)) for p in ("shirt", "shoes")]
    return 200, [{"label": label, "url": search + quote_plus(label), "sectionId": section}
                 for section, label in items if q]


# (pattern of the path, handler(match, query dict) -> (status, JSON value)); the first match answers
ROUTES = [
    (re.compile(r"^/(?:.*/)?navigation_(assortment|service)\.json$"), lambda match, query: (200, NAVIGATION[match.group(1)])),
    (re.compile(r"^/(?:.*/)?([\w.-]+)\.json$"), raw_file),
    (re.compile(r"^/suggest$"), suggestions),
]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        for pattern, handler in ROUTES:
            match = pattern.match(url.path)
            if match:
                status, value = handler(match, query)
                break
        else:
            status, value = 404, None
        body = json.dumps(value).encode("utf-8") if value is not None else b""
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
