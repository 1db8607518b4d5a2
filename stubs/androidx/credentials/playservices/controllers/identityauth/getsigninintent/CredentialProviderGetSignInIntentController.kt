// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import android.os.CancellationSignal
import android.app.PendingIntent
import androidx.credentials.playservices.controllers.CredentialProviderController

class CredentialProviderGetSignInIntentController : CredentialProviderController<PendingIntent>() {
    companion object {
        fun l(
            signal: CancellationSignal,
            controller: CredentialProviderGetSignInIntentController,
            value: PendingIntent,
        ) = controller.deliver(signal, value)
    }
}
