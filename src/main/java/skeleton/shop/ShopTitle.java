/*
 * Holds the current title and notifies every listener on each change, picking one of three
 * callbacks by the title's state.
 */
package skeleton.shop;

import common.util.Strings;

import skeleton.log.Log;
import skeleton.util.Listeners;

public class ShopTitle {

	public final Listeners<TitleListener> listeners = new Listeners<>( ShopTitle.class );
	public String title;

	public void add( final TitleListener listener ) {
		listeners.add( listener );
	}

	public void remove( final TitleListener listener ) {
		listeners.remove( listener );
	}

	public void setTitle( final String title ) {
		// Maps "" and "null" in any letter case to null; for example, setTitle("NULL") ends in
		// onTitleCleared.
		this.title = "null".equalsIgnoreCase( title ) || "".equals( title ) ? null : title;
		notifyListeners();
	}

	public void setEmptyTitle() {
		title = "";
		notifyListeners();
	}

	public final void notifyListeners() {
		listeners.dispatch( this::notifyListener );
	}

	public final void notifyListener( final TitleListener listener ) {
		try {
			// A non-blank title goes to onTitle, a blank non-null one such as the empty string
			// from setEmptyTitle goes to onTitleSet, and null goes to onTitleCleared.
			if ( !Strings.isBlank( title ) ) {
				listener.onTitle( title );
			}
			else if ( title != null ) {
				listener.onTitleSet();
			}
			else {
				listener.onTitleCleared();
			}
		}
		catch ( final Throwable e ) {
			Log.error( e, "listener %s failed - ignored", listener );
		}
	}

	public void clearTitle() {
		this.title = null;
		notifyListeners();
	}

	public interface TitleListener {

		void onTitle( String title );

		void onTitleCleared();

		void onTitleSet();
	}
}
