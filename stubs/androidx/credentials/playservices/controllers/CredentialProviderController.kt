// Stand-in for androidx.credentials' play-services controllers (served only on Google's repository).
package androidx.credentials.playservices.controllers

import android.os.CancellationSignal

/** Keeps the result that Play services hands back, unless the request was cancelled first. */
abstract class CredentialProviderController<R : Any> {
    var result: R? = null
        private set

    fun deliver(signal: CancellationSignal, value: R) {
        if (!signal.isCanceled) result = value
    }
}
