// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identityauth.createpublickeycredential

import android.os.CancellationSignal
import android.app.PendingIntent
import androidx.credentials.playservices.controllers.CredentialProviderController

class CredentialProviderCreatePublicKeyCredentialController : CredentialProviderController<PendingIntent>() {
    companion object {
        fun k(
            signal: CancellationSignal,
            controller: CredentialProviderCreatePublicKeyCredentialController,
            value: PendingIntent,
        ) = controller.deliver(signal, value)
    }
}
