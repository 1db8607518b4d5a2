// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential

import android.os.CancellationSignal
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import androidx.credentials.playservices.controllers.CredentialProviderController

class CredentialProviderGetDigitalCredentialController : CredentialProviderController<PendingGetCredentialHandle>() {
    companion object {
        fun c(
            signal: CancellationSignal,
            controller: CredentialProviderGetDigitalCredentialController,
            value: PendingGetCredentialHandle,
        ) = controller.deliver(signal, value)
    }
}
