/*
 * Contract for loading and clearing the start page and for getting and setting its URL.
 */
package skeleton.shop;

public interface StartPageLogic {

	void loadStartPage();

	void clear();

	String getStartPageUrl();

	void setStartPageUrl( String url );
}
