/*
 * Kotlin function-reference object that calls onToolbarActionsReady on a given
 * ToolbarActions.Listener; populate hands its invoke to the listeners' forEach. Name, owner and
 * signature describe the target for Kotlin reflection, and the single INSTANCE avoids allocating
 * one per call.
 */
package skeleton.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ToolbarActionsReadyReference extends FunctionReference implements Function1 {
    public static final ToolbarActionsReadyReference INSTANCE = new ToolbarActionsReadyReference();

    public ToolbarActionsReadyReference() {
        // Arity 1: the single argument is the listener.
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
        return "onToolbarActionsReady()V";
    }

    @Override
    public Object invoke(Object o) {
        // Casts the erased argument; a non-Listener throws ClassCastException.
        invoke((ToolbarActions.Listener) o);
        return Unit.INSTANCE;
    }

    public final void invoke(ToolbarActions.Listener listener) {
        listener.onToolbarActionsReady();
    }
}
