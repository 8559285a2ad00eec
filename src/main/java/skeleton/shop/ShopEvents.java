/*
 * Fans out two kinds of shop events to separate listener lists: page lifecycle events, tagged with
 * a PageEvent value, and bridge events carrying a type and a data string. Both dispatch methods
 * hand each listener the page URL along with the event, and each listener kind is added or removed
 * through its own overload.
 */
package skeleton.shop;

import skeleton.log.Log;
import skeleton.util.Listeners;

public class ShopEvents {

	public final Listeners<PageEventListener> pageEventListeners = new Listeners<>( ShopEvents.class );
	public final Listeners<BridgeEventListener> bridgeEventListeners = new Listeners<>( ShopEvents.class );

	public void dispatchPageEvent( final String url, final PageEvent event ) {
		pageEventListeners.dispatch( listener -> listener.onPageEvent( url, event ) );
	}

	public void add( final PageEventListener listener ) {
		pageEventListeners.add( listener );
	}

	public void remove( final PageEventListener listener ) {
		pageEventListeners.remove( listener );
	}

	public void dispatchBridgeEvent( final String url, final String type, final String data ) {
		// Every bridge event is logged at debug level with its type and data before any listener
		// sees it.
		Log.debug( "onBridgeEvent %s => %s", type, data );
		bridgeEventListeners.dispatch( listener -> listener.onBridgeEvent( url, type, data ) );
	}

	public void add( final BridgeEventListener listener ) {
		bridgeEventListeners.add( listener );
	}

	public void remove( final BridgeEventListener listener ) {
		bridgeEventListeners.remove( listener );
	}

	public enum PageEvent {
		FINISHED,
		FINISHED_WITH_ERROR,
		FORWARD,
		MAY_HAVE_FINISHED,
		MAY_HAVE_STARTED,
		REDIRECT,
		STARTED
	}

	public interface PageEventListener {

		void onPageEvent( String url, PageEvent event );
	}

	public interface BridgeEventListener {

		/**
		 * pageUrl receives the url argument given to dispatchBridgeEvent.
		 */
		void onBridgeEvent( String pageUrl, String type, String data );
	}
}
