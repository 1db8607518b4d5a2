/*
 * Cache keys and entries that lapse by wall-clock time.
 */
package app.callbacks

data class EntryKey(val id: String)

/** A cached value that stays valid until expiresAtMillis. */
data class CachedEntry(val value: Any?, val expiresAtMillis: Long) {
    /**
     * Strict comparison, so an entry is already invalid at expiresAtMillis itself.
     */
    fun isValid(): Boolean = System.currentTimeMillis() < expiresAtMillis
}
