/*
 * Holds id-to-url configurations and finds a url by matching an id against wildcard patterns.
 * update rebuilds three parallel lists from a list of maps: the entries, with urls resolved
 * against a base url, then a compiled pattern per entry id, then the urls, all in input order.
 * urlFor pairs the pattern and url lists by index and returns the url of the first pattern that
 * matches the whole id. Until update runs, the lists are empty and urlFor returns null. Each
 * update assigns new lists to the public fields instead of changing the old ones.
 */
package extension.config;

import common.util.Urls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import skeleton.log.Log;

/**
 * Configurations data.
 */
public final class ConfigurationsData {
    /**
     * Kept in input-map order; ids and urls are derived from it index by index, so index i of each
     * list refers to the same entry.
     */
    public java.util.List<extension.config.ConfigurationsData.Entry> configurations;
    public java.util.List<java.util.regex.Pattern> ids;
    public java.util.List<java.lang.String> urls;
    
    public ConfigurationsData() {
        super();
        // Empty lists make urlFor yield nothing before the first update, because pairing two empty
        // lists gives no pairs.
        configurations = CollectionsKt.emptyList();
        ids = CollectionsKt.emptyList();
        urls = CollectionsKt.emptyList();
    }
    
    /**
     * Copies the collection to a list and takes the element at index. An empty collection throws
     * IndexOutOfBoundsException, so an empty map in update's data aborts the whole update.
     */
    public final java.lang.String get(Collection<String> collection, int index) {
        return CollectionsKt.toList(collection).get(index);
    }
    
    public final void update(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends java.util.Map<java.lang.String, java.lang.String>> data, @org.jetbrains.annotations.NotNull()
    java.lang.String baseUrl) {
        // each map contributes its first key as id and its first value as url
        List<Entry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
        for (Map<String, String> map : data) {
            // Only the first key and the first value of each map are used, and any other pairs are
            // ignored. The url is resolved against baseUrl before it is stored, so ids and urls
            // are built from the resolved entries.
            entries.add(new Entry(get(map.keySet(), 0), get(map.values(), 0)).withBaseUrl(baseUrl));
        }
        configurations = entries;
        // Only "*" is rewritten; other regex metacharacters in an id keep their regex meaning. For
        // example, id "a*" becomes "a.*", which matches "a" and "abc". If the rewritten id is not
        // a valid regex, Pattern.compile throws after configurations has already been replaced,
        // and ids and urls keep their previous lists.
        List<Pattern> patterns = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(configurations, 10));
        for (Entry entry : configurations) {
            // "*" in an id acts as a wildcard
            patterns.add(Pattern.compile(StringsKt.replace(entry.getId(), "*", ".*", false)));
        }
        ids = patterns;
        List<String> entryUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(configurations, 10));
        for (Entry entry : configurations) {
            entryUrls.add(entry.getUrl());
        }
        urls = entryUrls;
        // Fires when update receives an empty list, since all three lists then come out empty.
        if (ids.isEmpty() || urls.isEmpty()) {
            Log.w("no configurations data");
        }
        if (ids.size() != urls.size()) {
            Log.e(null, "bad configurations data:\nids: %s\nurls: %s", new Object[]{ids, urls});
        }
    }
    
    /**
     * Returns the url of the first configuration whose id pattern matches the given id.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String urlFor(@org.jetbrains.annotations.Nullable()
    java.lang.String id) {
        if (id == null) {
            return null;
        }
        Pair<Pattern, String> match = null;
        // matches() requires the whole id to match, and the first pair in input order wins. With
        // ids "shop*" then "shop-home", the id "shop-home" always gets the first url, so narrower
        // ids have to come before broader wildcards.
        for (Pair<Pattern, String> pair : CollectionsKt.zip(ids, urls)) {
            if (pair.getFirst().matcher(id).matches()) {
                match = pair;
                break;
            }
        }
        return match != null ? match.getSecond() : null;
    }
    
    /**
     * Configurations data entry.
     */
    private static final class Entry {
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String id;
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String url;
        
        /**
         * A value holder whose equals and hashCode compare both id and url.
         */
        public Entry(@org.jetbrains.annotations.NotNull()
        java.lang.String id, @org.jetbrains.annotations.NotNull()
        java.lang.String url) {
            super();
            this.id = id;
            this.url = url;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getId() {
            return id;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getUrl() {
            return url;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final extension.config.ConfigurationsData.Entry copy(@org.jetbrains.annotations.NotNull()
        java.lang.String id, @org.jetbrains.annotations.NotNull()
        java.lang.String url) {
            return new Entry(id, url);
        }
        
        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
        java.lang.Object other) {
            if (this != other) {
                if (other instanceof Entry) {
                    Entry entry = (Entry) other;
                    if (Intrinsics.areEqual(id, entry.id) && Intrinsics.areEqual(url, entry.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final extension.config.ConfigurationsData.Entry withBaseUrl(@org.jetbrains.annotations.NotNull()
        java.lang.String baseUrl) {
            // Returns a new Entry because the fields are final; the id is kept and only the url is
            // resolved.
            return copy(id, Urls.resolve(baseUrl, url));
        }
        
        @java.lang.Override()
        public int hashCode() {
            String id = this.id;
            // Computes 31 times the id hash plus the url hash, consistent with equals.
            int result = (id != null ? id.hashCode() : 0) * 31;
            String url = this.url;
            return result + (url != null ? url.hashCode() : 0);
        }
        
        @java.lang.Override()
        public java.lang.String toString() {
            return "Entry(id=" + id + ", url=" + url + ")";
        }
    }
}
