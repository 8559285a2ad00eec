package skeleton.log;

import j.d.b.i_2;
import j.f_2;

import kotlin.jvm.functions.Function0;

@f_2(d1 = "\0\b\n\0\n\u0002\u0010\u000e\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
        "", "invoke"}, mv = {1, 1, 15})
public final class LogExtensionsKt$logError$1 extends i_2<String> implements Function0<String> {
    public static final LogExtensionsKt$logError$1 INSTANCE = new LogExtensionsKt$logError$1();

    public LogExtensionsKt$logError$1() {
        super(0);
    }

    @Override
    public final String b() {
        return "";
    }
}
