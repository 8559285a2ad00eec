package skeleton.misc;

/** A service requesting the hosting application to finish it's current task. */
public interface FinishApplication {
    /** Finish and exit this applications running task. */
    void finish();
}
