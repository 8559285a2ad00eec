/*
 * Mirrors a shown or hidden state onto an attached Presentation, takes screenshots through it and
 * keeps a separate set of change listeners. The state starts as showing, so the first attached
 * presentation is told to show.
 */
package skeleton.shop;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

import skeleton.log.Log;

public class ShopUi {

	/**
	 * A plain HashSet, so listeners are called in no defined order and an equal listener is held
	 * only once.
	 */
	public final Set<UiListener> listeners = new HashSet<>();
	public Presentation presentation;
	public boolean showing = true;

	public void attachPresentation( final Presentation presentation ) {
		if ( this.presentation == presentation ) return;
		this.presentation = presentation;
		updatePresentation();
	}

	public void add( final UiListener listener ) {
		listeners.add( listener );
	}

	public void detachPresentation( final Presentation presentation ) {
		if ( this.presentation != presentation ) return;
		this.presentation = null;
	}

	public void notifyListeners() {
		// show and hide do not call this; listeners hear of changes only when a caller invokes it.
		for ( final UiListener listener : listeners ) {
			try {
				listener.onChanged();
			}
			catch ( final Throwable e ) {
				Log.error( e, "listener %s failed - ignored", listener );
			}
		}
	}

	public void show() {
		if ( showing ) return;
		showing = true;
		updatePresentation();
	}

	public final void updatePresentation() {
		if ( presentation == null ) return;
		if ( showing ) presentation.show();
		else presentation.hide();
	}

	public void remove( final UiListener listener ) {
		listeners.remove( listener );
	}

	public void hide() {
		if ( !showing ) return;
		showing = false;
		updatePresentation();
	}

	public Bitmap getScreenshot() {
		// Returns null when no presentation is attached.
		return presentation != null ? presentation.captureScreenshot() : null;
	}

	public interface Presentation {

		void show();

		void hide();

		Bitmap captureScreenshot();
	}

	public interface UiListener {

		void onChanged();
	}
}
