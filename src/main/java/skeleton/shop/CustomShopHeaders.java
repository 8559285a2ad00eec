/*
 * Merges extra HTTP headers from the registered providers into a fresh map on each call.
 */
package skeleton.shop;

import java.util.HashMap;
import java.util.Map;

import skeleton.util.SortedSet;

public class CustomShopHeaders {

	public final SortedSet<HeaderProvider> providers = new SortedSet<>( CustomShopHeaders.class );

	public Map<String, String> collectHeaders() {
		final Map<String, String> headers = new HashMap<>();
		// Providers are merged in set order with putAll, so when two supply the same name the
		// later one wins; for example {A=1} then {A=2} yields A=2.
		providers.each( provider -> headers.putAll( provider.getHeaders() ) );
		return headers;
	}

	public void add( final HeaderProvider provider ) {
		providers.add( provider );
	}

	public void remove( final HeaderProvider provider ) {
		providers.remove( provider );
	}

	public interface HeaderProvider {

		Map<String, String> getHeaders();
	}
}
