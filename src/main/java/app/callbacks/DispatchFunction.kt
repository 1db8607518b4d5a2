/*
 * Packs many unrelated callbacks into one Function1: kind picks a branch, first and second are
 * captured at construction, and value is what invoke receives. Each branch casts these three to
 * fixed types, so an instance whose kind does not match its arguments fails with
 * ClassCastException only when invoked. Some branches forward to static helpers of credential
 * controllers or player DRM classes and return their result. Others change shared state such as
 * the entry registry or the app tracker's adapter holder. The DisposableEffectScope branches do
 * their setup and return a handler for the effect to run on disposal.
 */
package app.callbacks

import effects.DisposeHandler

import Jc.t0_2

import android.app.PendingIntent
import android.os.CancellationSignal
import android.util.Log

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController
import androidx.navigation.NavController

import com.ballyscorp.ballylive.feature.presentation.navigation.MainActivity
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SavePasswordResult
import com.google.android.gms.identitycredentials.CreateCredentialHandle
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import com.theoplayer.android.api.contentprotection.ContentProtectionIntegration
import com.theoplayer.android.api.contentprotection.KeySystemId
import com.theoplayer.android.api.contentprotection.LicenseRequestCallback
import com.theoplayer.android.api.contentprotection.LicenseResponseCallback
import com.theoplayer.android.api.contentprotection.Response

import adapter.AppAdapterHolder

import analytics.ProgramReportEvent

import app.model.Episode

import deeplink.DeepLinkResolver
import deeplink.SimpleDisposeHandler

import dispatch.DeepLinkHandler

import registry.EntryRegistry

import screens.PlayerScreenModel
import screens.ProgramClickHandler

import vizbee.VizbeeAppTracker
import vizbee.VizbeeRegistry

import z.H_2
import z.r0_2
import z.v0_2
import z.w0_2

/**
 * kind is fixed at construction, so one instance always runs the same branch.
 */
public class DispatchFunction(
  val kind: Int,
  val first: Any?,
  val second: Any?,
) : Function1<Any?, Any?> {

  override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // value must be non-null here, because the cast is to a non-nullable type.
            val registry = first as EntryRegistry
            val key = second as EntryKey
            val result = value as CachedEntry

            // The validity check and the map write run inside registry.lock, so they are atomic
            // with respect to any other code that locks the same object.
            synchronized(registry.lock) {
                // An invalid result removes any entry already stored for key instead of leaving a
                // stale one.
                if (result.isValid()) {
                    registry.entries.put(key, result)
                } else {
                    registry.entries.remove(key)
                }
            }
            Unit
        }
        // Kinds 1 to 7 each pass the cancellation signal, the controller and invoke's result to a
        // static method of that controller's class and return what it returns.
        1 -> CredentialProviderBeginSignInController.c(
            first as CancellationSignal,
            second as CredentialProviderBeginSignInController,
            value as BeginSignInResult,
        )
        2 -> CredentialProviderCreatePasswordController.l(
            first as CancellationSignal,
            second as CredentialProviderCreatePasswordController,
            value as SavePasswordResult,
        )
        3 -> CredentialProviderCreatePublicKeyCredentialController.k(
            first as CancellationSignal,
            second as CredentialProviderCreatePublicKeyCredentialController,
            value as PendingIntent,
        )
        4 -> CredentialProviderGetSignInIntentController.l(
            first as CancellationSignal,
            second as CredentialProviderGetSignInIntentController,
            value as PendingIntent,
        )
        5 -> CreateDigitalCredentialController.m(
            first as CancellationSignal,
            second as CreateDigitalCredentialController,
            value as CreateCredentialHandle,
        )
        6 -> CreatePasswordCredentialController.e(
            first as CancellationSignal,
            second as CreatePasswordCredentialController,
            value as CreateCredentialHandle,
        )
        7 -> CredentialProviderGetDigitalCredentialController.c(
            first as CancellationSignal,
            second as CredentialProviderGetDigitalCredentialController,
            value as PendingGetCredentialHandle,
        )
        // Kinds 8, 9 and 18 also forward their three values to static helpers; 8 and 9 call
        // overloads of one name, chosen by the static type of second.
        8 -> com.theoplayer.android.internal.drm.d_2.a(
            first as ContentProtectionIntegration,
            second as kotlin.jvm.internal.Ref.ObjectRef<*>,
            value as LicenseRequestCallback,
        )
        9 -> com.theoplayer.android.internal.drm.d_2.a(
            first as ContentProtectionIntegration,
            second as Response,
            value as LicenseResponseCallback,
        )
        10 -> com.theoplayer.android.internal.view.e_2.a(
            first as com.theoplayer.android.internal.view.e_2,
            second as t0_2,
            value as Throwable,
        )
        11 -> {
            // The scope is not used beyond this cast, which fails if invoke receives anything
            // else.
            value as DisposableEffectScope
            val owner = first as g.b_2
            val observer = second as f.e_2
            // Setup calls a on the owner with the observer, and the returned DisposeHandler of
            // kind 8 holds the same owner and observer for disposal.
            owner.a(observer)
            DisposeHandler(8, owner, observer)
        }
        // Same pattern as kind 11, with another observer type and DisposeHandler kind 9.
        12 -> {
            value as DisposableEffectScope
            val owner = first as g.b_2
            val observer = second as f.h_2
            owner.a(observer)
            DisposeHandler(9, owner, observer)
        }
        13 -> {
            value as DisposableEffectScope
            val activity = first as MainActivity?
            if (activity != null) {
                val resolver = second as DeepLinkResolver
                val dispatcher = DeepLinkHandler(
                    resolver::resolve,
                    14,
                )
                val holder = AppAdapterHolder()
                holder.handler = dispatcher
                val appTracker = VizbeeRegistry.tracker.value as VizbeeAppTracker
                // wasReady is read before the assignment, so only the first attachment replays
                // queued commands; later calls just replace the holder.
                val wasReady = appTracker.adapterHolder != null
                appTracker.adapterHolder = holder
                if (!wasReady) {
                    // Every pending listener is scanned, but only those whose channel holds a
                    // pendingCommand dispatch; for example, three listeners where one holds a
                    // command send one request.
                    for (pending in appTracker.pendingListeners) {
                        val channel = pending.channel
                        val command = channel.pendingCommand
                        if (command != null) {
                            val request = command.request
                            Log.i(
                                "BallyVizbeeAppAdapter",
                                "onAppReady: dispatching pending request guid=${request.guid}",
                            )
                            dispatcher.handle(request, command.payload)
                            // Clearing pendingCommand after dispatch stops the same command from
                            // being sent again if this path runs once more.
                            channel.pendingCommand = null
                        }
                    }
                }
            }
            SimpleDisposeHandler(0)
        }
        14 -> {
            // The selection is set before navigating, so it is in place when the route is pushed;
            // a programId of 42 gives the route player/42.
            val episode = value as Episode
            (first as ProgramClickHandler).selection.select(episode)
            (second as NavController).navigate("player/${episode.programId}")
        }
        15 -> {
            val layer = value as GraphicsLayerScope
            // layer.shadowElevation gets 18f while the state flag is true, otherwise 0f. clip must
            // be true for shape to cut the layer.
            layer.shadowElevation = if ((second as MutableState<*>).value as Boolean) 18.0f else 0.0f
            layer.clip = true
            layer.shape = first as Shape
            Unit
        }
        16 -> {
            // The episode is read from state at call time, and a null episode sends no event.
            val episode = (second as MutableState<*>).value as Episode?
            if (episode != null) {
                // A missing title or year is sent as an empty string, a year of 2021 goes out as
                // "2021", and value supplies the event's fourth field.
                val title = episode.title ?: ""
                val year = episode.year?.toString() ?: ""
                val event = ProgramReportEvent(
                    episode.programId,
                    title,
                    year,
                    value as String,
                )
                (first as PlayerScreenModel).analytics.track(event)
            }
            Unit
        }
        17 -> {
            // The new level is written into first before the callback held in second is called.
            // That callback is read from state on each call, so the latest one runs.
            val level = value as Double
            (first as MutableState<Double>).value = level
            ((second as MutableState<*>).value as (Double) -> Unit).invoke(level)
            Unit
        }
        18 -> com.theoplayer.android.internal.contentprotection.integration.a_2.a(
            first as String,
            second as KeySystemId,
            value as com.theoplayer.android.internal.contentprotection.a_2,
        )
        19 -> {
            value as DisposableEffectScope
            // Calls b on holder.a with second, then sets holder.b to true; DisposeHandler kind 11
            // holds the same pair for disposal.
            val holder = first as H_2
            holder.a.b(second as z.E_2)
            holder.b.value = true
            DisposeHandler(11, holder, second as z.E_2)
        }
        20 -> {
            value as DisposableEffectScope
            val owner = second as w0_2
            // Calls C_2.v with first, a v0_2 built from the owner, and the constants null and 1,
            // then returns SimpleDisposeHandler(2).
            Jc.C_2.v(
                first as Jc.z_2,
                null,
                v0_2(owner, null),
                1,
            )
            SimpleDisposeHandler(2)
        }
        21 -> {
            value as DisposableEffectScope
            val owner = first as w0_2
            // Adds second to owner.j during setup; DisposeHandler kind 12 holds both for disposal.
            owner.j.add(second as w0_2)
            DisposeHandler(12, owner, second as w0_2)
        }
        else -> {
            // Any kind not matched above, including negatives and values over 21, lands here and
            // does no setup beyond building DisposeHandler kind 13.
            value as DisposableEffectScope
            val owner = first as w0_2
            DisposeHandler(13, owner, second as r0_2)
        }
    }
}
