/*
 * Sends a casting VideoRequest to player/<guid>, ignoring the payload, and supplies an effect
 * result whose dispose does nothing and whose kind is only stored.
 */
package deeplink

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController
import vizbee.VideoRequest

/** Opens the player of the program that a casting request names. */
class DeepLinkResolver(private val navController: NavController) {
    fun resolve(request: VideoRequest, payload: Any?) {
        navController.navigate("player/${request.guid}")
    }
}

/** The result of an effect that leaves nothing to undo. */
class SimpleDisposeHandler(private val kind: Int) : DisposableEffectResult {
    override fun dispose() = Unit
}
