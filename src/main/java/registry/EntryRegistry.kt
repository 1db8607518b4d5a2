/*
 * A shared map of cached entries together with the monitor object that guards writes.
 */
package registry

import app.callbacks.CachedEntry
import app.callbacks.EntryKey

/** Cached entries by key; writers lock on lock. */
class EntryRegistry {
    val lock = Any()
    val entries = mutableMapOf<EntryKey, CachedEntry>()
}
