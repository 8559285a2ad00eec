/*
 * Tests GlueProcessor, which takes an object annotated @Glue(X), fetches the X instance from
 * DepotDependencies and calls X's add or remove overloads whose parameter type the object
 * implements. An object without the annotation is left alone. If the target has no matching
 * method, the call fails with a RuntimeException whose message names the target class.
 */
package skeleton.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import common.di.Glue;
import core.depot.Depot;

public class GlueProcessorTest {

    public interface Listener {
    }

    public interface Other {
    }

    /**
     * Has two add overloads but only one remove, so gluing and ungluing the same class yield
     * different call counts.
     */
    public static class Target {
        final List<String> calls = new ArrayList<>();

        void add(Listener listener) {
            calls.add("add Listener");
        }

        void add(Other other) {
            calls.add("add Other");
        }

        void remove(Listener listener) {
            calls.add("remove Listener");
        }
    }

    /**
     * Has neither add nor remove, so nothing on it can take a glued object.
     */
    public static class NoMethods {
    }

    @Glue(Target.class)
    public static class Glued implements Listener, Other {
    }

    @Glue(NoMethods.class)
    public static class GluedToNothing implements Listener {
    }

    @Test
    public void callsEveryMatchingOverloadOfTheTarget() {
        Depot depot = new Depot();
        depot.add(Target.class);
        DepotDependencies dependencies = new DepotDependencies(depot);
        GlueProcessor glue = new GlueProcessor(dependencies);

        // Glued implements both Listener and Other, so both add overloads run; remove matches only
        // remove(Listener); the plain Object has no @Glue and adds nothing, giving 3 calls.
        glue.add(new Glued());
        glue.remove(new Glued());
        glue.add(new Object());

        List<String> calls = dependencies.get(Target.class).calls;
        assertEquals(3, calls.size());
        // The two add calls are checked without order, since only their presence is asserted.
        assertTrue(calls.containsAll(List.of("add Listener", "add Other")));
        // The remove call comes after both adds, at index 2.
        assertEquals("remove Listener", calls.get(2));
    }

    @Test
    public void aTargetWithoutAMatchingMethodFailsNamingIt() {
        Depot depot = new Depot();
        depot.add(NoMethods.class);
        GlueProcessor glue = new GlueProcessor(new DepotDependencies(depot));
        try {
            glue.add(new GluedToNothing());
            fail();
        } catch (RuntimeException err) {
            assertTrue(err.getMessage(), err.getMessage().contains(NoMethods.class.getName()));
        }
    }
}
