/*
 * A mutable slot for a DeepLinkHandler; it stays null until some code assigns a handler.
 */
package adapter

import dispatch.DeepLinkHandler

class AppAdapterHolder {
    var handler: DeepLinkHandler? = null
}
