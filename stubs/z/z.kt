// Stand-in for minified library internals: owners with children and a task, and holders of entries.
package z

import Jc.t0_2
import kotlin.coroutines.Continuation

open class E_2

class r0_2 {
    val a = mutableListOf<E_2>()

    fun b(entry: E_2) {
        a.add(entry)
    }
}

class H_2 {
    val a = r0_2()
    val b = t0_2(false)
}

class w0_2(val task: suspend () -> Unit = {}) {
    val j = mutableListOf<w0_2>()
}

/** The suspend block that runs owner's task. */
class v0_2(private val owner: w0_2, completion: Continuation<Unit>?) {
    suspend fun invoke() = owner.task()
}
