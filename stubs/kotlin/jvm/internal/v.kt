// Stand-in for a minified Kotlin runtime holder of one value, like Ref.ObjectRef.
package kotlin.jvm.internal

class v(var element: Any? = null)
