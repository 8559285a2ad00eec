package extension.main;

/**
 * How MainActivity shows its content (SetActivityDisplayMode): with the toolbar, or without it.
 */
public enum ActivityDisplayMode {
    DEFAULT,
    NO_ACTION_BAR
}
