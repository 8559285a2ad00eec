/*
 * Builds a user agent string by appending the values of enabled providers, in brackets, to a base
 * string, and remembers the last result so that only changes are logged.
 */
package skeleton.shop;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import skeleton.log.Log;
import skeleton.util.SortedSet;

public final class ShopUserAgent {

	public final SortedSet<Provider> providers = new SortedSet<>( ShopUserAgent.class );
	public String infix = "";
	public String lastUserAgentUsed;

	public final String getUserAgent( String base ) {
		if ( base == null ) base = "";
		String userAgent;
		// With no providers at all the base is returned unchanged and lastUserAgentUsed is not
		// updated.
		if ( providers.isEmpty() ) {
			return base;
		}
		else {
			final StringBuilder sb = new StringBuilder( base );
			sb.append( this.infix ).append( '[' );
			final ArrayList<Provider> enabledProviders = new ArrayList<>();
			for ( final Provider userAgentProvider : providers ) {
				if ( userAgentProvider.isEnabled() ) enabledProviders.add( userAgentProvider );
			}
			final ArrayList<Object> userAgentObjects = new ArrayList<>();
			for ( final Provider userAgentProvider : enabledProviders ) {
				final String value = userAgentProvider.get();
				if ( value != null ) userAgentObjects.add( value );
			}
			// Disabled providers and null values are left out, and values are joined by ";" with
			// no limit. Base "UA", infix " " and values "a" and "b" give "UA [a;b]"; if every
			// provider is disabled, the result is "UA []".
			userAgent = sb.append(
					CollectionsKt.joinToString(
							userAgentObjects, ";", "", "", -1, "...", null
					)
			).append( ']' ).toString();
			// Logs only when the result differs from the previous call's.
			if ( !Intrinsics.areEqual( this.lastUserAgentUsed, userAgent ) ) Log.debug( "UA %s", userAgent );
		}
		lastUserAgentUsed = userAgent;
		return userAgent;
	}

	public final void add( final Provider provider ) {
		this.providers.add( provider );
	}

	public final void remove( final Provider provider ) {
		this.providers.remove( provider );
	}

	public interface Provider {

		boolean isEnabled();

		String get();
	}
}
