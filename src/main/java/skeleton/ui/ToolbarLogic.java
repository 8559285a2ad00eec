/*
 * Contract for toolbar logic: callers set title, logo, navigation, visibility and margins through
 * it, attach or detach a Presentation that draws those settings, and register ReadyListeners.
 */
package skeleton.ui;

public interface ToolbarLogic {

    public interface MarginsListener {
        /**
         * Five margins passed as plain ints in a fixed order.
         */
        void onMarginsChanged(int margin1, int margin2, int margin3, int margin4, int margin5);
    }

    public interface Presentation {
        void onAttach();

        void onDetach();

        void setBackgroundColorInt(int color);

        /**
         * Integer rather than int, so null can be passed.
         */
        void setNavigationIconTintColor(Integer color);

        void setTitle(CharSequence title);

        void setLogoVisible(boolean visible);

        void setNavigationVisible(boolean visible);

        void setToolbarVisible(boolean visible);
    }

    public interface ReadyListener {
        void onReady();
    }

    void add(ReadyListener readyListener);

    void attachPresentation(Presentation presentation);

    /**
     * Declared without arguments; what gets reset depends on the implementation.
     */
    void clear();

    void detachPresentation(Presentation presentation);

    void hideToolbar();

    void remove(ReadyListener readyListener);

    void setLogoVisible(boolean visible);

    void setMargins(int margin1, int margin2, int margin3, int margin4, int margin5);

    void setNavigationIconTintColor(Integer color);

    void setNavigationVisible(boolean visible);

    void setTitle(CharSequence title);

    void showToolbar();
}
