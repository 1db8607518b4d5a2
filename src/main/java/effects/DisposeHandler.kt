/*
 * At dispose, takes back what an effect added: kinds 8 and 9 pass second to the owner's b, 11
 * removes the entry and sets the flag false, and 12 removes second from j.
 */
package effects

import androidx.compose.runtime.DisposableEffectResult

/** Undoes at dispose what DispatchFunction's branch registered at start; kind says which. */
class DisposeHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        // Any other kind falls through, so dispose does nothing for it.
        when (kind) {
            8, 9 -> (first as g.b_2).b(second!!)
            11 -> {
                val holder = first as z.H_2
                holder.a.a.remove(second)
                holder.b.value = false
            }
            12 -> (first as z.w0_2).j.remove(second)
            // 13 comes from DispatchFunction's else branch, which registered nothing.
        }
    }
}
