/*
 * Captures the call stack at the points where work is handed on, and keeps the stacks of enclosing
 * traces, newest first. Callers keep a shared list used as a stack with its head at index 0: a
 * trace built from that list inherits the head's levels, and push and pop must bracket the work it
 * covers. attachTrace later splices these stored stacks into a throwable's stack trace, joined by
 * CALLER marker frames and with framework frames filtered out.
 */
package skeleton.log;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import skeleton.util.Functors;

public class CallingTrace {

    // avoid having the same trace multiple times
    public final LinkedList<StackTraceElement[]> levels = new LinkedList<>();

    /**
     * Copies the levels of the innermost active trace (the list head) and puts the current
     * thread's stack in front of them. After construction levels is never empty, which equals,
     * hashCode and the duplicate check rely on.
     */
    public CallingTrace(List<CallingTrace> callingTrace) {
        if (!callingTrace.isEmpty())
            levels.addAll(callingTrace.get(0).levels);
        StackTraceElement[] current = Thread.currentThread().getStackTrace();
        // The current stack is skipped when it hashes the same as the newest inherited level, so
        // building a trace twice from the same call site does not add a second copy.
        if (levels.isEmpty() || Arrays.hashCode(levels.get(0)) != Arrays.hashCode(current))
            levels.add(0, current);
    }

    /**
     * Removes the head whatever it is, so it is only correct after a matching push of this trace.
     */
    public void pop(List<CallingTrace> callingTrace) {
        callingTrace.remove(0);
    }

    public void push(List<CallingTrace> callingTrace) {
        callingTrace.add(0, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallingTrace) {
            CallingTrace callingTrace = (CallingTrace) obj;
            // Identity is the newest captured stack only; inherited levels do not take part.
            return Arrays.equals(levels.get(0), callingTrace.levels.get(0));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(levels.get(0));
    }

    @Override
    public String toString() {
        // Shows each level as the hash of its stack, newest first, which is enough to tell call
        // sites apart in logs.
        return new Functors.Chain<>(levels)
            .map(elements -> String.valueOf(Arrays.hashCode(elements)))
            .toString();
    }

    public Throwable attachTrace(Throwable throwable) {
        // Each pass appends one level to the stack built so far. With two levels the result is:
        // the original frames, CALLER, level 0, CALLER, level 1, minus the filtered frames.
        for (StackTraceElement[] level : levels) {
            List<StackTraceElement> all = new LinkedList();
            Collections.addAll(all, throwable.getStackTrace());
            all.add(new StackTraceElement("CALLER", "", "", 0));
            Collections.addAll(all, level);
            List<StackTraceElement> collected = new Functors.Chain<>(all)
                .filter(this::isAppFrame);
            // The throwable is changed in place and also returned for convenience.
            throwable.setStackTrace(collected.toArray(new StackTraceElement[collected.size()]));
        }
        return throwable;
    }

    /**
     * Drops frames of Android, Dalvik, java.* and this logging package, keeping everything else.
     * For example, a frame of java.util.ArrayList is dropped, while javax.* and kotlin.* frames,
     * and the CALLER markers, are kept.
     */
    public final boolean isAppFrame(StackTraceElement stackTraceElement) {
        if (stackTraceElement.getClassName().startsWith("android."))
            return false;
        if (stackTraceElement.getClassName().startsWith("com.android."))
            return false;
        if (stackTraceElement.getClassName().startsWith("dalvik."))
            return false;
        if (stackTraceElement.getClassName().startsWith("java."))
            return false;
        if (stackTraceElement.getClassName().startsWith("skeleton.log."))
            return false;
        return true;
    }
}
