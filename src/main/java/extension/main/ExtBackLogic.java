package extension.main;

import java.util.ArrayList;
import java.util.List;

import skeleton.main.BackLogic;
import skeleton.main.BackStackLogic;

/**
 * Back: the first listener that consumes it takes it; else the back stack pops; with an empty
 * stack the attached presentation shows the default back, which leaves the activity.
 */
public class ExtBackLogic implements BackLogic {

    public final BackStackLogic backStackLogic;

    public final List<BackListener> listeners = new ArrayList<>();

    public Presentation presentation;

    public ExtBackLogic(BackStackLogic backStackLogic) {
        this.backStackLogic = backStackLogic;
    }

    @Override
    public void attach(Presentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public void detach(Presentation presentation) {
        if (this.presentation == presentation)
            this.presentation = null;
    }

    @Override
    public void add(BackListener backListener) {
        listeners.add(backListener);
    }

    @Override
    public void remove(BackListener backListener) {
        listeners.remove(backListener);
    }

    @Override
    public void goBack() {
        for (BackListener listener : new ArrayList<>(listeners)) {
            if (listener.consumesBack()) {
                listener.onBack();
                return;
            }
        }
        if (backStackLogic.canGoBack()) {
            backStackLogic.pop(BackStackLogic.Mode.AND_NOTIFY);
            return;
        }
        if (presentation != null)
            presentation.show();
    }
}
