// Stand-in for a play-services controller of androidx.credentials (Google's repository only).
package androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential

import android.os.CancellationSignal
import com.google.android.gms.identitycredentials.CreateCredentialHandle
import androidx.credentials.playservices.controllers.CredentialProviderController

class CreatePasswordCredentialController : CredentialProviderController<CreateCredentialHandle>() {
    companion object {
        fun e(
            signal: CancellationSignal,
            controller: CreatePasswordCredentialController,
            value: CreateCredentialHandle,
        ) = controller.deliver(signal, value)
    }
}
