/*
 * Tests that DepotDependencies builds each class registered in a Depot, passes constructor
 * arguments by interface and fills @Inject fields, then runs the Component, Lifecycle and @Glue
 * hooks in priority order and undoes them in reverse on onDestroy. The static events list records
 * every hook call in order, and the test clears it before each comparison. A second test checks
 * that a constructor parameter no registered class provides makes onCreate throw an
 * IllegalStateException naming that type.
 */
package skeleton.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import common.di.Glue;
import core.depot.Depot;

public class DepotDependenciesTest {

    /**
     * Static, so it outlives a single test; it is cleared before each recorded phase so calls from
     * earlier runs or phases do not leak into the assertions.
     */
    static final List<String> events = new ArrayList<>();

    public interface Service {
    }

    /**
     * Created as a Component, so it gets onCreate and onDestroy; the expected lists show it
     * created first and destroyed last.
     */
    public static class ServiceImpl implements Service, Component {
        @Override
        public void onCreate(Dependencies dependencies) {
            events.add("create ServiceImpl");
        }

        @Override
        public void onDestroy(Dependencies dependencies) {
            events.add("destroy ServiceImpl");
        }
    }

    public interface ClientListener {
    }

    public static class Hub {
        void add(ClientListener listener) {
            events.add("glue " + listener.getClass().getSimpleName());
        }

        void remove(ClientListener listener) {
            events.add("unglue " + listener.getClass().getSimpleName());
        }
    }

    /**
     * Gets Service through its constructor and Hub through field injection; as a Lifecycle it is
     * started, then glued, and on destroy unglued, then stopped.
     */
    @Glue(Hub.class)
    @ComponentPriority(ComponentPriority.Value.FIRST)
    public static class Client implements ClientListener, Lifecycle {
        final Service service;
        @Inject Hub hub;

        public Client(Service service) {
            this.service = service;
        }

        @Override
        public void start(Dependencies dependencies) {
            events.add("start Client");
        }

        @Override
        public void stop(Dependencies dependencies) {
            events.add("stop Client");
        }
    }

    /**
     * No registered class implements Runnable, so creating this class cannot succeed.
     */
    public static class Needy {
        public Needy(Runnable missing) {
        }
    }

    @Test
    public void createsInjectsAndGluesInPriorityOrderAndUndoesInReverse() {
        events.clear();
        Depot depot = new Depot();
        depot.add(ServiceImpl.class);
        depot.add(Hub.class);
        depot.add(Client.class);
        DepotDependencies dependencies = new DepotDependencies(depot);

        dependencies.onCreate();

        Client client = dependencies.get(Client.class);
        // The same instance is returned under the interface and under the implementation, and it
        // is the one handed to Client's constructor.
        assertSame(dependencies.get(Service.class), client.service);
        assertSame(dependencies.get(ServiceImpl.class), client.service);
        assertSame(dependencies.get(Hub.class), client.hub);
        assertEquals(List.of("create ServiceImpl", "start Client", "glue Client"), events);

        events.clear();
        dependencies.onDestroy();
        assertEquals(List.of("unglue Client", "stop Client", "destroy ServiceImpl"), events);
    }

    @Test
    public void aMissingDependencyFailsNamingTheType() {
        Depot depot = new Depot();
        depot.add(Needy.class);
        try {
            new DepotDependencies(depot).onCreate();
            fail();
        } catch (IllegalStateException err) {
            // The actual message is passed as the assertion message so a failure shows what text
            // was thrown.
            assertTrue(String.valueOf(err.getMessage()), err.getMessage().contains(Runnable.class.getName()));
        }
    }
}
