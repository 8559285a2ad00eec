/*
 * Routes a URL to pluggable Dispatch handlers. The URL is resolved against the configured start
 * page, wrapped in an Event and offered to the registered handlers in the set's iteration order.
 * The first handler that marks the event consumed ends the routing.
 */
package skeleton.main;

import java.util.Objects;

import common.util.Urls;

import skeleton.config.AppConfig;
import skeleton.log.Log;
import skeleton.util.SortedSet;

public class ContentLogic {

    public final AppConfig appConfig;

    public ContentLogic(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public interface Dispatch {
        void dispatch(Event<?> url);
    }

    /**
     * The set determines the order in which handlers see each URL.
     */
    public final SortedSet<Dispatch> dispatches = new SortedSet(ContentLogic.class);

    public void handleUrl(String rawUrl) {
        // A null URL is dropped without logging or dispatching.
        if (rawUrl == null)
            return;
        // Relative input is resolved against the "shop.start_page" config value; a change of the
        // URL is logged.
        String target = Urls.resolve(appConfig.getValue("shop.start_page"), rawUrl);
        if (!Objects.equals(target, rawUrl)) {
            Log.debug("%s => %s", rawUrl, target);
        }
        Event<?> url = new Event(target);
        // The same Event goes to each handler, so a handler may mark it handled without consuming
        // it and later handlers still see it.
        for (Dispatch dispatch : dispatches) {
            try {
                dispatch.dispatch(url);
                if (url.isConsumed()) {
                    Log.debug("%s consumed %s", dispatch.getClass().getSimpleName(), target);
                    return;
                }
            } catch (Throwable err) {
                // A throwing handler is logged and skipped, and the next handler still gets the
                // URL.
                Log.warn(err, "dispatch %s failed for %s - ignored",
                    dispatch.getClass().getSimpleName(), target);
                // ignore problems in dispatch logics
            }
        }
        // Reached only when no handler consumed the URL; it is just logged.
        Log.warn(null, "unconsumed url ignored: %s", target);
    }

    public void add(Dispatch dispatch) {
        dispatches.add(dispatch);
    }

    public void remove(Dispatch dispatch) {
        dispatches.remove(dispatch);
    }
}
