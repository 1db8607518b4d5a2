// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identityauth.beginsignin

import android.os.CancellationSignal
import com.google.android.gms.auth.api.identity.BeginSignInResult
import androidx.credentials.playservices.controllers.CredentialProviderController

class CredentialProviderBeginSignInController : CredentialProviderController<BeginSignInResult>() {
    companion object {
        fun c(
            signal: CancellationSignal,
            controller: CredentialProviderBeginSignInController,
            value: BeginSignInResult,
        ) = controller.deliver(signal, value)
    }
}
