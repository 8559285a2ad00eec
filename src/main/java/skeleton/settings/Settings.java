/*
 * Collects three kinds of settings callbacks and runs them against a preference screen or a
 * changed value. Providers and handlers share the same onApply shape but live in separate sets, so
 * a caller can apply them in two separate passes. Listeners receive key and value pairs instead.
 * Each loop catches any Throwable per callback, logs it and goes on, so one failing callback does
 * not stop the rest.
 */
package skeleton.settings;

import androidx.preference.PreferenceFragmentCompat;

import skeleton.log.Log;
import skeleton.util.SortedSet;

public class Settings {

	public final SortedSet<SettingsProvider> providers = new SortedSet<>( Settings.class );
	public final SortedSet<SettingsHandler> handlers = new SortedSet<>( Settings.class );
	public final SortedSet<SettingsListener> listeners = new SortedSet<>( Settings.class );

	public void applyProviders( final PreferenceFragmentCompat preferenceFragment ) {
		for ( final SettingsProvider provider : providers ) {
			try {
				provider.onApply( preferenceFragment );
			}
			catch ( final Throwable e ) {
				Log.error( e, "provider %s failed - ignored", provider );
			}
		}
	}

	/**
	 * add and remove are overloaded by parameter type, so the static type of the argument picks
	 * the set it lands in. An object implementing more than one of these interfaces must be cast
	 * to the one intended.
	 */
	public void add( final SettingsProvider provider ) {
		providers.add( provider );
	}

	public void applyHandlers( final PreferenceFragmentCompat preferenceFragment ) {
		for ( final SettingsHandler handler : handlers ) {
			try {
				handler.onApply( preferenceFragment );
			}
			catch ( final Throwable e ) {
				Log.error( e, "handler %s failed - ignored", handler );
			}
		}
	}

	public void remove( final SettingsProvider provider ) {
		providers.remove( provider );
	}

	public void add( final SettingsHandler handler ) {
		handlers.add( handler );
	}

	public void remove( final SettingsHandler handler ) {
		handlers.remove( handler );
	}

	public void add( final SettingsListener listener ) {
		listeners.add( listener );
	}

	public void remove( final SettingsListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * Passes the same key and value to every listener in set order; the value is an untyped
	 * Object, so each listener has to check its type.
	 */
	public void notifyListeners( final String key, final Object value ) {
		for ( final SettingsListener listener : listeners ) {
			try {
				listener.onEvent( key, value );
			}
			catch ( final Throwable e ) {
				Log.error( e, "listener %s failed - ignored", listener );
			}
		}
	}

	public interface SettingsHandler {

		void onApply( PreferenceFragmentCompat preferenceFragment );
	}

	public interface SettingsProvider {

		void onApply( PreferenceFragmentCompat preferenceFragment );
	}

	public interface SettingsListener {

		void onEvent( String key, Object value );
	}
}
