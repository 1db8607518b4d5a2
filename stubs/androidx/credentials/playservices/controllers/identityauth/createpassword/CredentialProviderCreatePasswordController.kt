// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identityauth.createpassword

import android.os.CancellationSignal
import com.google.android.gms.auth.api.identity.SavePasswordResult
import androidx.credentials.playservices.controllers.CredentialProviderController

class CredentialProviderCreatePasswordController : CredentialProviderController<SavePasswordResult>() {
    companion object {
        fun l(
            signal: CancellationSignal,
            controller: CredentialProviderCreatePasswordController,
            value: SavePasswordResult,
        ) = controller.deliver(signal, value)
    }
}
