package optional.i18n;

/**
 * A country of the shop: its code and the name the country list shows.
 */
public final class CountryEntry {

    public final String code;
    public final String name;

    public CountryEntry(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
