/*
 * Back navigation contract: attach a presentation to show, listeners that react to back and say
 * whether they consume it, and goBack to trigger it.
 */
package skeleton.main;

public interface BackLogic {

    interface Presentation {
        void show();
    }

    interface BackListener {
        void onBack();

        boolean consumesBack();
    }

    void attach(Presentation presentation);
    void detach(Presentation presentation);

    void add(BackListener backListener);
    void remove(BackListener backListener);

    void goBack();
}
