package skeleton.search;

import java.util.Objects;

/**
 * A search term as the user typed it, or a suggestion from the suggestion server: its label, the
 * URL that searches it (may be null) and the section it belongs to. Equal label, URL and section
 * make equal items, so the history holds each once.
 */
public class SearchItem {

    public enum SectionId {CATEGORIES, PRODUCTS, NONE, UNKNOWN}

    public String label;
    public String url;
    public SectionId sectionId = SectionId.NONE;

    public SearchItem() {
    }

    public SearchItem(String label, String url, SectionId sectionId) {
        this.label = label;
        this.url = url;
        this.sectionId = sectionId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SearchItem))
            return false;
        SearchItem item = (SearchItem) other;
        return Objects.equals(label, item.label) && Objects.equals(url, item.url) && sectionId == item.sectionId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, url, sectionId);
    }

    @Override
    public String toString() {
        return label + " (" + sectionId + ", " + url + ")";
    }
}
