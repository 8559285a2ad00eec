/*
 * Tracks which page is loaded and decides how each load request is announced to listeners.
 * loadPage sorts a URL into a start-page load, a reload of the current page or a new page, and
 * each path records loadedUrl before dispatching. notifiedUrl lets onLoadedPageChanged fire
 * onLoadStarted once per load, until a later load or reload clears it. An attached Presentation
 * supplies the live URL.
 */
package skeleton.shop;

import java.util.Objects;

import common.util.Strings;

import skeleton.log.Log;
import skeleton.util.Listeners;
import skeleton.util.RegExList;

public class ShopLogic {

	public final Listeners<LogicListener> listeners = new Listeners<>( ShopLogic.class );
	public String startPageUrl;
	public Presentation presentation;
	public RegExList startPageUrls;
	public String notifiedUrl;
	public String loadedUrl;

	public void attachPresentation( final Presentation presentation ) {
		if ( this.presentation == presentation ) return;
		this.presentation = presentation;
	}

	public void add( final LogicListener listener ) {
		listeners.add( listener );
	}

	/**
	 * Clears the presentation only if it is the one attached, so a late detach from an old view
	 * does not drop a newer one.
	 */
	public void detachPresentation( final Presentation presentation ) {
		if ( this.presentation != presentation ) return;
		this.presentation = null;
	}

	public final void dispatchLoadStartPage( final String startPageUrl ) {
		Log.debug( "loadStartPage %s", startPageUrl );
		loadedUrl = startPageUrl;
		notifiedUrl = null;
		listeners.dispatch( listener -> listener.onStartPageLoaded( startPageUrl ) );
	}

	public String getStartPageUrl() { return startPageUrl; }

	public void updateLoadedUrl() {
		loadedUrl = presentation != null ? presentation.getUrl() : null;
		Log.debug( "updateLoadedUrl %s", loadedUrl );
	}

	public void setLoadedUrl( final String loadedUrl ) { this.loadedUrl = loadedUrl; }

	public void setStartPageUrl( final String startPageUrl ) {
		if ( Strings.isBlank( startPageUrl ) ) return;
		Log.debug( "use %s", startPageUrl );
		// The URL is logged before the equality check, so even an unchanged value is logged; blank
		// input is dropped and keeps the previous URL.
		if ( Objects.equals( this.startPageUrl, startPageUrl ) ) return;
		this.startPageUrl = startPageUrl;
	}

	public void remove( final LogicListener listener ) {
		listeners.remove( listener );
	}

	public void dispatchLoadNew( final String url ) {
		Log.debug( "loadNew %s", url );
		loadedUrl = url;
		notifiedUrl = null;
		listeners.dispatch( listener -> listener.onNewPageLoaded( url ) );
	}

	public boolean isLoadedUrlStartPage() { return isStartPage( loadedUrl ); }

	public void setStartPageUrls( final RegExList startPageUrls ) { this.startPageUrls = startPageUrls; }

	public boolean isStartPage( final String url ) {
		if ( url == null ) {
			Log.error( null, "null url - returning false for isStartPage" );
			return false;
		}
		// A URL counts as a start page if it equals startPageUrl exactly or if startPageUrls
		// matches it.
		boolean result = url.equals( startPageUrl ) || startPageUrls.matches( url );
		return result;
	}

	public void reloadStartPage() {
		final String url = startPageUrl;
		dispatchLoadStartPage( url );
	}

	public void loadPage( final String url ) {
		Log.debug( "load %s", url );
		// With loadedUrl "x", loadPage("x") reloads instead of loading anew, while a start-page
		// URL always goes through dispatchLoadStartPage, even if already loaded.
		if ( isStartPage( url ) ) dispatchLoadStartPage( url );
		else if ( Objects.equals( loadedUrl, url ) ) reload();
		else dispatchLoadNew( url );
	}

	public void reload() {
		if ( presentation == null ) return;
		if ( loadedUrl == null ) {
			Log.warn( "no url for reload" );
		}
		// Does nothing without a presentation or without a loaded URL; the missing URL is logged
		// first.
		if ( loadedUrl == null ) return;
		notifiedUrl = null;
		listeners.dispatch( listener -> listener.onReload( loadedUrl ) );
	}

	public void onLoadedPageChanged( final String pageUrl ) {
		// Ignores events for a URL other than the one last requested, and repeats for a URL
		// already notified.
		if ( !Objects.equals( loadedUrl, pageUrl ) ) {
			Log.warn( null, "onLoadedPageChanged => expected %s != actual %s", loadedUrl, pageUrl );
			return;
		}
		if ( Objects.equals( notifiedUrl, pageUrl ) ) {
			Log.warn( null, "onLoadedPageChanged => %s already notified", notifiedUrl );
			return;
		}
		Log.debug( "onLoadedPageChanged %s", pageUrl );
		notifiedUrl = pageUrl;
		listeners.dispatch( listener -> listener.onLoadStarted( pageUrl ) );
	}

	public boolean matchesLoadedUrl( final RegExList urlPatterns ) {
		if ( loadedUrl == null ) return false;
		final boolean result = urlPatterns.matches( loadedUrl );
		return result;
	}

	public void requestLoadedUrl( final LoadedUrlConsumer consumer ) {
		// Without a presentation the consumer is still called, with null.
		if ( presentation != null ) presentation.requestLoadedUrl( consumer );
		else consumer.accept( null );
	}

	public interface Presentation {

		void requestLoadedUrl( LoadedUrlConsumer consumer );

		String getUrl();
	}

	public interface LoadedUrlConsumer {

		void accept( String url );
	}

	public interface LogicListener {

		void onLoadStarted( String url );

		void onNewPageLoaded( String url );

		void onReload( String url );

		void onStartPageLoaded( String url );
	}
}
