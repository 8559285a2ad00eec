/*
 * Exposes a username, a password and a map of authorization headers.
 */
package skeleton.shop;

import java.util.Map;

public interface ShopAuthorization {

	Map<String, String> getHeaders();

	String getPassword();

	String getUsername();
}
