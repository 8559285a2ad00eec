/*
 * Carries a piece of data, such as the URL string ContentLogic builds, through matching chains
 * that flag the originating event as handled or consumed. Each event derived by a match keeps
 * initialEvent, so consume or handle on any step of a chain flags the event the caller holds. A
 * match returns a Result: NoMatchResult ignores every further call, while MatchResult leads into a
 * HandledResult chain. dispatch is a second style: Matcher2 objects test and extract the data and
 * receive a chain directly.
 */
package skeleton.main;

import skeleton.util.Functors;

public class Event<D> {

    /**
     * The matched value. toString calls data.toString(), so data must be non-null there.
     */
    public final D data;
    /**
     * Points to this event itself for an event built from data alone. A derived event points to
     * the root, so flags set through it land on the root.
     */
    public final Event<?> initialEvent;

    public Event(D data) {
        this.initialEvent = this;
        this.data = data;
    }

    /**
     * Set by consume and never cleared; ContentLogic stops offering the URL to further handlers
     * once it is true.
     */
    public boolean consumed;

    public boolean isConsumed() {
        return consumed;
    }

    /**
     * Set by handle and never cleared; unlike consumed, it does not stop ContentLogic's handler
     * loop.
     */
    public boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public Event consume() {
        consumed = true;
        return this;
    }

    public Event handle() {
        handled = true;
        return this;
    }

    @Override
    public String toString() {
        return data.toString();
    }

    /**
     * Kept as an alias; it delegates to matchType2.
     */
    @Deprecated
    public <T> Result<T> matchType(Class<T> filterTargetClass) {
        return matchType2(filterTargetClass);
    }

    public <T> Result<T> matchType2(Class<T> filterTargetClass) {
        // A match yields a derived event holding the cast data. For example, data Integer 5
        // matches Number.class but not String.class.
        if (filterTargetClass.isInstance(data))
            return new MatchResult<>(initialEvent, new Event(initialEvent, filterTargetClass.cast(data)));
        return new NoMatchResult<>();
    }

    @Deprecated
    public Result<String> matchPrefix(String prefix) {
        // Compares without regard to case, but the remainder is cut from the original string by
        // the prefix length. For example, data "Shop/Item/42" with prefix "shop/" leaves
        // "Item/42".
        if ((data instanceof String) && ((String) data).toLowerCase().startsWith(prefix.toLowerCase())) {
            String remaining = ((String) data).substring(prefix.length());
            return new MatchResult<>(initialEvent, new Event(initialEvent, remaining));
        }
        return new NoMatchResult<>();
    }

    /**
     * Builds a derived event that reports to initialEvent rather than to itself.
     */
    public Event(Event<?> initialEvent, D data) {
        this.initialEvent = initialEvent;
        this.data = data;
    }

    public Result<String> matchPrefix2(String prefix) {
        // Behaves exactly like matchPrefix.
        return matchPrefix(prefix);
    }

    /**
     * Ways matchString can compare, all without regard to case.
     */
    public enum Data {ENDS_WITH, IS_EQUAL_TO, STARTS_WITH}

    /**
     * Non-string data never matches and never throws, even for an unknown or null mode. With
     * string data, a null mode reaches the else branch and throws.
     */
    public Result<String> matchString(Data matching, String string) {
        if (data instanceof String) {
            String lowerData = ((String) data).toLowerCase();
            boolean matched = false;
            if (matching == Data.ENDS_WITH) {
                matched = lowerData.endsWith(string.toLowerCase());
            } else if (matching == Data.IS_EQUAL_TO) {
                matched = lowerData.equals(string.toLowerCase());
            } else if (matching == Data.STARTS_WITH) {
                matched = lowerData.startsWith(string.toLowerCase());
            } else {
                throw new UnsupportedOperationException("" + matching);
            }
            if (matched)
                return new MatchResult<>(initialEvent, new Event(initialEvent, (String) data));
        }
        return new NoMatchResult<>();
    }

    /**
     * Tests this event's own data; a match wraps this same event rather than a copy.
     */
    public Result<D> matchIf(Functors.Predicate<D> cond) {
        if (cond.apply(data))
            return new MatchResult<>(initialEvent, this);
        else
            return new NoMatchResult<>();
    }

    /**
     * What follows a positive match: steps that flag the root event or run code on the matched
     * data, returning a chain for further steps.
     */
    public interface ResultChain<T> {
        ResultChain<T> consume();
        ResultChain<T> ifPresent(Functors.Functor<T> functor);
        ResultChain<T> handle();
    }

    /**
     * Tail of a failed match; every step does nothing, so chained calls stay harmless.
     */
    private static class EmptyResult<T> implements ResultChain<T> {

        @Override
        public ResultChain<T> consume() {
            return this;
        }

        @Override
        public ResultChain<T> ifPresent(Functors.Functor<T> functor) {
            return this;
        }

        @Override
        public ResultChain<T> handle() {
            return this;
        }
    }

    /**
     * Outcome of a match test: matchIf narrows it further, and the other steps move on to a
     * ResultChain.
     */
    public interface Result<T> {
        Result<T> matchIf(Functors.Predicate<T> cond);
        ResultChain<T> consume();
        ResultChain<T> ifPresent(Functors.Functor<T> functor);
        ResultChain<T> handle();
    }

    private static class NoMatchResult<T> implements Result<T> {
        @Override
        public Result<T> matchIf(Functors.Predicate<T> cond) {
            // Once a test fails, every further condition is skipped and the result stays
            // unmatched.
            return this;
        }

        @Override
        public ResultChain<T> consume() {
            return new EmptyResult<>();
        }

        @Override
        public ResultChain<T> handle() {
            return new EmptyResult<>();
        }

        @Override
        public ResultChain<T> ifPresent(Functors.Functor<T> functor) {
            return new EmptyResult<>();
        }
    }

    private static class MatchResult<T> implements Result<T> {

        public final Event<T> event;
        public final Event<?> initialEvent;

        public MatchResult(Event<?> initialEvent, Event<T> event) {
            this.initialEvent = initialEvent;
            this.event = event;
        }

        @Override
        public Result<T> matchIf(Functors.Predicate<T> cond) {
            // Tests the condition against the derived event, so cond sees the extracted value,
            // such as the remainder after a prefix. The new result keeps the root, since the
            // derived event's initialEvent is the root.
            return event.matchIf(cond);
        }

        @Override
        public ResultChain<T> handle() {
            // Flags go on the root event, not the derived one, so the dispatcher sees them.
            initialEvent.handle();
            return new HandledResult<>(initialEvent, event);
        }

        @Override
        public ResultChain<T> consume() {
            initialEvent.consume();
            return new HandledResult<>(initialEvent, event);
        }

        @Override
        public ResultChain<T> ifPresent(Functors.Functor<T> functor) {
            // Runs the functor at once with the matched value.
            functor.apply(event.data);
            return new HandledResult<>(initialEvent, event);
        }
    }

    /**
     * Chain after a successful match: each step acts again when repeated, so calling ifPresent
     * twice runs the functor twice.
     */
    private static class HandledResult<T> implements ResultChain<T> {

        public final Event<T> event;

        public final Event<?>  initialEvent;
        public HandledResult(Event<?> initialEvent, Event<T> event) {
            this.initialEvent = initialEvent;
            this.event = event;
        }

        @Override
        public ResultChain<T> consume() {
            initialEvent.consume();
            return this;
        }

        @Override
        public ResultChain<T> handle() {
            initialEvent.handle();
            return this;
        }

        @Override
        public ResultChain<T> ifPresent(Functors.Functor<T> functor) {
            functor.apply(event.data);
            return this;
        }
    }

    /**
     * Self-contained matcher for dispatch: it tests the raw data, extracts the value to pass on,
     * and supplies the code that handles the resulting chain.
     */
    public interface Matcher2<D> {
        Functors.Functor<ResultChain<D>> getFunctor();
        boolean matches(Object data);
        D extract(Object data);
    }

    /**
     * Case-sensitive, unlike matchPrefix. For example, prefix "app:" turns "app:home" into "home".
     */
    public static class PrefixMatch implements Matcher2<String> {

        public final String prefix;
        public final Functors.Functor<ResultChain<String>> functor;

        public PrefixMatch(String prefix, Functors.Functor<ResultChain<String>> functor) {
            this.prefix = prefix;
            this.functor = functor;
        }

        @Override
        public boolean matches(Object data) {
            return data instanceof String && ((String) data).startsWith(prefix);
        }

        @Override
        public Functors.Functor<ResultChain<String>> getFunctor() {
            return functor;
        }

        @Override
        public String extract(Object data) {
            return ((String)data).substring(prefix.length());
        }
    }

    /**
     * Every matching matcher is run, in argument order; the loop does not stop when one consumes.
     */
    public <T> void dispatch(final Matcher2<T>... matchers) {
        for (Matcher2<T> matcher : matchers) {
            if (matcher.matches(data)) {
                T extracted = matcher.extract(data);
                Event<T> event = new Event<>(initialEvent, extracted);
                // The chain's root is this event itself, so consume or handle through it flags
                // this event. That is the root only when dispatch is called on a root event.
                HandledResult<T> chain = new HandledResult<>(this, event);
                matcher.getFunctor().apply(chain);
            }
        }
    }
}
