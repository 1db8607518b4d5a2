/*
 * Forwards a casting request and its payload to the resolve function it wraps.
 */
package dispatch

import vizbee.VideoRequest

class DeepLinkHandler(
    private val resolve: (VideoRequest, Any?) -> Unit,
    private val kind: Int,
) {
    fun handle(request: VideoRequest, payload: Any?) = resolve(request, payload)
}
