/*
 * Tests ContentLogic URL dispatch and the Event matching API. handleUrl resolves a relative URL
 * against the config's shop.start_page, then offers the Event to each registered Dispatch in
 * priority order. A dispatch that throws does not stop the others, and dispatching stops once one
 * consumes the event. The other tests trace how matchType2, matchPrefix, matchString, matchIf,
 * handle, consume and PrefixMatch dispatch choose and pass on data, and which of them set the
 * handled and consumed flags.
 */
package skeleton.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import extension.config.HashMapAppConfig;
import skeleton.di.ComponentPriority;

@RunWith(RobolectricTestRunner.class)
public class ContentLogicTest {

    /**
     * An instance field, so each test method starts with an empty list; the inner Recorder classes
     * append to it.
     */
    final List<String> seen = new ArrayList<>();

    /**
     * Records "name:data" for every event it sees, and if it consumes, consumes only events whose
     * URL starts with the shop prefix.
     */
    class Recorder implements ContentLogic.Dispatch {
        final String name;
        final boolean consumes;

        Recorder(String name, boolean consumes) {
            this.name = name;
            this.consumes = consumes;
        }

        @Override
        public void dispatch(Event<?> url) {
            seen.add(name + ":" + url.data);
            if (consumes)
                url.matchPrefix("https://shop.example.com/").consume();
        }
    }

    /**
     * FIRST priority makes it run before the other dispatches even though it is added last.
     */
    @ComponentPriority(ComponentPriority.Value.FIRST)
    class FirstRecorder extends Recorder {
        FirstRecorder() {
            super("first", false);
        }
    }

    /**
     * With the start page set, a path such as "/p/42" resolves against the start page's host,
     * replacing its "/start/" path.
     */
    ContentLogic contentLogic() {
        HashMapAppConfig config = new HashMapAppConfig();
        config.put("shop.start_page", "https://shop.example.com/start/");
        return new ContentLogic(config);
    }

    @Test
    public void resolvesAgainstStartPageSkipsAThrowingDispatchAndStopsAtTheConsumerInPriorityOrder() {
        ContentLogic contentLogic = contentLogic();
        // Added first, yet the consumer still sees the event, so the exception is caught and
        // dispatch carries on.
        contentLogic.add(event -> {
            throw new IllegalStateException("broken dispatch");
        });
        contentLogic.add(new Recorder("consumer", true));
        contentLogic.add(new Recorder("after", false));
        contentLogic.add(new FirstRecorder());

        contentLogic.handleUrl("/p/42");

        // "after" is missing because "consumer" consumed the event; "first" leads because of its
        // priority.
        assertEquals(List.of("first:https://shop.example.com/p/42", "consumer:https://shop.example.com/p/42"), seen);
    }

    @Test
    public void matchersPassOnTheRightDataAndMarkTheInitialEvent() {
        Event<Object> event = new Event<>("Shop/Cart");
        List<Object> got = new ArrayList<>();

        // The data is a String, so the Integer match yields nothing and the String match yields
        // the whole value.
        event.matchType2(Integer.class).ifPresent(got::add);
        event.matchType2(String.class).ifPresent(got::add);
        // Matching ignores case: "shop/" matches "Shop/Cart" and passes on the remainder "Cart";
        // the matchString cases below pass on the full data, and the IS_EQUAL_TO "shop" case
        // matches nothing.
        event.matchPrefix("shop/").ifPresent(got::add);
        event.matchString(Event.Data.STARTS_WITH, "SHOP").ifPresent(got::add);
        event.matchString(Event.Data.ENDS_WITH, "cart").ifPresent(got::add);
        event.matchString(Event.Data.IS_EQUAL_TO, "shop/cart").ifPresent(got::add);
        event.matchString(Event.Data.IS_EQUAL_TO, "shop").ifPresent(got::add);
        assertEquals(List.of("Shop/Cart", "Cart", "Shop/Cart", "Shop/Cart", "Shop/Cart"), got);
        // Matching and ifPresent alone set neither flag.
        assertFalse(event.isConsumed());
        assertFalse(event.isHandled());

        // The condition fails on "Cart", so consume has nothing to act on and the event stays
        // unconsumed.
        event.matchPrefix("shop/").matchIf(rest -> rest.equals("Other")).consume();
        assertFalse(event.isConsumed());

        // handle and consume set separate flags: handling does not mark the event consumed.
        event.matchPrefix("shop/").matchIf(rest -> rest.equals("Cart")).handle();
        assertTrue(event.isHandled());
        assertFalse(event.isConsumed());

        Event<String> chained = new Event<>("shop/Cart");
        // ifPresent returns the chain, so handle can follow it on the same match.
        chained.matchPrefix("shop/").ifPresent(got::add).handle();
        assertTrue(chained.isHandled());
        assertFalse(chained.isConsumed());

        event.matchPrefix("shop/").consume();
        assertTrue(event.isConsumed());
    }

    @Test
    public void prefixMatchDispatchRunsEveryMatchingMatcherWithItsRemainder() {
        Event<String> event = new Event<>("app://openRating");
        List<String> got = new ArrayList<>();

        event.dispatch(
            new Event.PrefixMatch("app://", chain -> chain.ifPresent(got::add).consume()),
            new Event.PrefixMatch("APP://", chain -> chain.ifPresent(got::add)),
            new Event.PrefixMatch("app://open", chain -> chain.ifPresent(got::add)));

        assertEquals(List.of("openRating", "Rating"), got);
        assertTrue(event.isConsumed());
    }
}
