package skeleton.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Callable form of Listener.onToolbarActionsReady, used with listeners.forEach so each listener is
 * called once.
 */
public final class ToolbarActions$populate$2$1 extends FunctionReference implements Function1 {
    public static final ToolbarActions$populate$2$1 INSTANCE = new ToolbarActions$populate$2$1();

    public ToolbarActions$populate$2$1() {
        super(1);
    }

    @Override
    public final String getName() {
        return "onToolbarActionsReady";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ToolbarActions.Listener.class);
    }

    @Override
    public final String getSignature() {
        // JVM descriptor: no parameters, void return.
        return "onToolbarActionsReady()V";
    }

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Listener fails with ClassCastException.
        invoke((ToolbarActions.Listener) o);
        return Unit.INSTANCE;
    }

    public final void invoke(ToolbarActions.Listener p1) {
        p1.onToolbarActionsReady();
    }
}
