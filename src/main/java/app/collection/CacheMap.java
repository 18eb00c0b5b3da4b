package app.collection;

import java.util.HashMap;

/**
 * Map used as a lookup cache (method and class caches of the parcel accessors).
 */
public class CacheMap<K, V> extends HashMap<K, V> {
}
