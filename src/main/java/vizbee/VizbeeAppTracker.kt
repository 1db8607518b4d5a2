/*
 * VizbeeRegistry creates a single process-wide VizbeeAppTracker on first access; each queued
 * listener's channel holds a command pairing request and payload, which the tests show set to null
 * once delivered.
 */
package vizbee

import adapter.AppAdapterHolder

object VizbeeRegistry {
    val tracker: Lazy<Any> = lazy { VizbeeAppTracker() }
}

/** The casting session: requests wait in pendingListeners until an adapter is attached. */
class VizbeeAppTracker {
    var adapterHolder: AppAdapterHolder? = null
    val pendingListeners = mutableListOf<PendingListener>()
}

class PendingListener(val channel: RequestChannel)

class RequestChannel(var pendingCommand: PendingCommand?)

class PendingCommand(val request: VideoRequest, val payload: Any?)

data class VideoRequest(val guid: String)
