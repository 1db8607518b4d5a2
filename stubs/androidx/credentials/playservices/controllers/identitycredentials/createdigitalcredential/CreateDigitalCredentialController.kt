// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential

import android.os.CancellationSignal
import com.google.android.gms.identitycredentials.CreateCredentialHandle
import androidx.credentials.playservices.controllers.CredentialProviderController

class CreateDigitalCredentialController : CredentialProviderController<CreateCredentialHandle>() {
    companion object {
        fun m(
            signal: CancellationSignal,
            controller: CreateDigitalCredentialController,
            value: CreateCredentialHandle,
        ) = controller.deliver(signal, value)
    }
}
