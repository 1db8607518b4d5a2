// Stand-in for minified library internals: a state holder, a coroutine scope and its launcher.
package Jc

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import z.v0_2

class t0_2(var value: Any? = null)

class z_2(override val coroutineContext: CoroutineContext) : CoroutineScope

object C_2 {
    /** Launches block in scope; bit 1 of defaults says that context was left out. */
    fun v(scope: z_2, context: CoroutineContext?, block: v0_2, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0) EmptyCoroutineContext else context!!) { block.invoke() }
}
