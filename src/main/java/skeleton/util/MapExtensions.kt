package skeleton.util

object MapExtensions {

    /**
     * Splits the map by its keys: first the entries whose key the predicate rejects, then those it
     * accepts. Both keep the map's iteration order.
     */
    fun <K, V> Map<K, V>.partition(predicate: (K) -> Boolean): Pair<Map<K, V>, Map<K, V>> {
        val rejected = LinkedHashMap<K, V>()
        val accepted = LinkedHashMap<K, V>()
        for ((key, value) in this) {
            if (predicate(key)) accepted[key] = value else rejected[key] = value
        }
        return Pair(rejected, accepted)
    }
}
