// Stand-in for dhroid's CachePolicy, a replacement written from the app's callers.
package net.duohuo.dhroid.net.cache;

/** How DhNet uses its reply cache. */
public enum CachePolicy {
    /** Serve the stored reply for the same URL if there is one; otherwise fetch and store it. */
    POLICY_CACHE_ONLY
}
