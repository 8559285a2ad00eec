package optional.tracking;

/**
 * Tracking of what the user does.
 */
public class OptTracking {

    /**
     * A tracked event: its name and the data that goes with it.
     */
    public static class Event {

        public final String name;
        public final String data;

        public Event(String name, String data) {
            this.name = name;
            this.data = data;
        }
    }
}
