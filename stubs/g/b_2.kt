// Stand-in for a minified library owner that keeps its observers.
package g

class b_2 {
    val observers = mutableListOf<Any>()

    fun a(observer: f.e_2) {
        observers.add(observer)
    }

    fun a(observer: f.h_2) {
        observers.add(observer)
    }

    fun b(observer: Any) {
        observers.remove(observer)
    }
}
