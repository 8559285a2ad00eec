package extension.search;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import skeleton.config.AppConfig;
import skeleton.search.SearchItem;
import common.util.Urls;

public final class ExtSearchUrls
{
    @Inject
    public AppConfig appConfig;

    /**
     * The item's URL wins when it resolves. Otherwise the label is encoded into url.api_search.
     * Returns null when neither path produces a URL.
     */
    public final String getSearchUrlFor(SearchItem item)
    {
        // A null item ends in a thrown exception.
        if (item == null)
        {
            Intrinsics.checkNotNullParameter(item, "suggestion");
            throw null;
        }


        String searchUrl = null;

        // Usually, in case of a selected value from a suggestion list,
        // there should be a URL given. If that is the case, we need to success with that
        // URL already and don't bother with any query.

        final String itemUrl = item.url;
        if (itemUrl != null)
        {
            searchUrl = Urls.resolve(appConfig.getProfile(), itemUrl);
            // A URL that resolves to null falls through to the label path.
            if (searchUrl != null)
                return searchUrl;
        }

        // If there is no "selected value"-URL, build one from api_search.

        final String itemLabel = item.label;
        if (itemLabel != null)
        {
            String trimmed = StringsKt.trim(itemLabel).toString();

            if (trimmed != null)
            {
                String escaped = Urls.encode(trimmed);
                String apiSearch = appConfig.getValue("url.api_search");
                Intrinsics.checkNotNullExpressionValue(apiSearch, "searchUrl");

                // When the template contains %s, the encoded label is substituted there. Any other
                // % in the template must be written as %%, or String.format throws.
                if (apiSearch.contains("%s"))
                {
                    searchUrl = String.format(apiSearch, escaped);
                }
                else
                {
                    searchUrl = apiSearch + escaped;
                }
            }
        }

        return searchUrl;
    }

    /**
     * Returns null when url.api_suggest is not configured. Unlike the search label, the query is
     * encoded without trimming.
     */
    public final String getSuggestUrlFor(String query)
    {
        if (query == null)
        {
            Intrinsics.checkNotNullParameter(query, "query");
            throw null;
        }

        String escaped = Urls.encode(query);

        String suggestUrl = appConfig.getString("url.api_suggest");
        if (suggestUrl != null)
        {
            // The same %s rule as in getSearchUrlFor applies: any other % in the template must be
            // written as %%.
            if (suggestUrl.contains("%s"))
            {
                return String.format(suggestUrl, escaped);
            }
            else
            {
                return suggestUrl + escaped;
            }
        }

        return null;
    }
}
