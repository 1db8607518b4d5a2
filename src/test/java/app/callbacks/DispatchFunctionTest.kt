/*
 * Exercises DispatchFunction, which is built from a kind number and two captured values and then
 * invoked with one more value; each test picks a kind and checks the side effect that branch
 * produces. The call helper builds and invokes it, the effect helper passes a
 * DisposableEffectScope and casts the result so dispose can be checked, and the activity helper
 * launches MainActivity through Robolectric against a fresh CatalogBackend, so the activity-based
 * kinds see its real selection, navigation and player model.
 */
package app.callbacks

import Jc.t0_2
import Jc.z_2
import analytics.ProgramReportEvent
import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController
import androidx.savedstate.read
import backend.CatalogBackend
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
import com.theoplayer.android.internal.contentprotection.a_2
import deeplink.SimpleDisposeHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import registry.EntryRegistry
import vizbee.PendingCommand
import vizbee.PendingListener
import vizbee.RequestChannel
import vizbee.VideoRequest
import vizbee.VizbeeAppTracker
import vizbee.VizbeeRegistry
import z.E_2
import z.H_2
import z.r0_2
import z.w0_2

@RunWith(RobolectricTestRunner::class)
class DispatchFunctionTest {
    private val backend = CatalogBackend()
    private val scope = DisposableEffectScope()

    @After
    fun stop() = backend.stop()

    /**
     * kind picks the branch; first and second are captured at construction and value arrives at
     * invocation, the same order MainActivity uses.
     */
    private fun call(kind: Int, first: Any?, second: Any?, value: Any?) = DispatchFunction(kind, first, second)(value)

    /**
     * Effect kinds take a DisposableEffectScope as value and must return a DisposableEffectResult,
     * or the cast fails.
     */
    private fun effect(kind: Int, first: Any?, second: Any?) = call(kind, first, second, scope) as DisposableEffectResult

    private fun activity(): MainActivity {
        val intent = Intent().putExtra(MainActivity.EXTRA_BASE_URL, backend.start())
        // setup drives the activity through onCreate, so the backend URL must already be in the
        // Intent.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Waits for the for-you load; its first episode is 3_12.
     */
    private fun MainActivity.firstEpisode() = runBlocking { forYou.await() }.first()

    @Test
    fun validEntryIsStoredAndStaleOneDropped() {
        val registry = EntryRegistry()
        val key = EntryKey("schedule")
        val fresh = CachedEntry("v", Long.MAX_VALUE)
        // Kind 0 stores a still-valid entry under its key in the registry.
        call(0, registry, key, fresh)
        assertSame(fresh, registry.entries[key])
        // An entry that expired at time 0 removes the key instead of being stored.
        call(0, registry, key, CachedEntry("old", 0))
        assertFalse(key in registry.entries)
    }

    @Test
    fun credentialResultsReachTheirControllers() {
        // FLAG_IMMUTABLE because newer Android versions reject a PendingIntent without a
        // mutability flag.
        val intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val cases = listOf(
            CredentialProviderBeginSignInController() to BeginSignInResult(),
            CredentialProviderCreatePasswordController() to SavePasswordResult(),
            CredentialProviderCreatePublicKeyCredentialController() to intent,
            CredentialProviderGetSignInIntentController() to intent,
            CreateDigitalCredentialController() to CreateCredentialHandle(),
            CreatePasswordCredentialController() to CreateCredentialHandle(),
            CredentialProviderGetDigitalCredentialController() to PendingGetCredentialHandle(),
        )
        cases.forEachIndexed { index, (controller, result) ->
            call(index + 1, CancellationSignal(), controller, result)
            assertSame(result, controller.result)
        }
        val cancelled = CredentialProviderBeginSignInController()
        // A cancelled signal stops delivery, so the controller's result stays null.
        call(1, CancellationSignal().apply { cancel() }, cancelled, BeginSignInResult())
        assertNull(cancelled.result)
    }

    @Test
    fun licenseTrafficIsHandedOnAndIntegrationRegistered() {
        val handed = mutableListOf<Any?>()
        val integration = object : ContentProtectionIntegration {
            override fun onLicenseRequest(request: Any?, callback: LicenseRequestCallback) {
                handed.addAll(listOf(request, callback))
            }

            override fun onLicenseResponse(response: Response, callback: LicenseResponseCallback) {
                handed.addAll(listOf(response, callback))
            }
        }
        val requestCallback = LicenseRequestCallback()
        val response = Response()
        val responseCallback = LicenseResponseCallback()
        // Kind 8 unwraps the ObjectRef and passes its element with the callback to
        // onLicenseRequest; kind 9 passes the response and its callback to onLicenseResponse.
        call(8, integration, Ref.ObjectRef<String>().apply { element = "challenge" }, requestCallback)
        call(9, integration, response, responseCallback)
        assertEquals(listOf("challenge", requestCallback, response, responseCallback), handed)
        val factory = a_2()
        // Kind 18 registers the factory under the pair of name and key system.
        call(18, "drm", KeySystemId.WIDEVINE, factory)
        val registry = com.theoplayer.android.internal.contentprotection.integration.a_2.registrations
        assertSame(factory, registry["drm" to KeySystemId.WIDEVINE])
    }

    @Test
    fun playerViewErrorIsHandedOn() {
        val errorState = t0_2()
        val error = IllegalStateException("decoder")
        // Kind 10 stores the error in the error state's value.
        call(10, com.theoplayer.android.internal.view.e_2(), errorState, error)
        assertSame(error, errorState.value)
    }

    @Test
    fun effectsRegisterAtStartAndUndoAtDispose() {
        val owner = g.b_2()
        // Kinds 11 and 12 each add an observer to the owner at start, and disposing their results
        // removes both.
        val observers = listOf(effect(11, owner, f.e_2()), effect(12, owner, f.h_2()))
        assertEquals(2, owner.observers.size)
        observers.forEach { it.dispose() }
        assertTrue(owner.observers.isEmpty())

        val holder = H_2()
        val entry = E_2()
        // Kind 19 adds the entry to holder.a.a and sets holder.b true; dispose reverses both.
        val held = effect(19, holder, entry)
        assertEquals(listOf(entry) to true, holder.a.a to holder.b.value)
        held.dispose()
        assertEquals(emptyList<E_2>() to false, holder.a.a to holder.b.value)

        val parent = w0_2()
        val child = w0_2()
        // Kind 21 adds the child to the parent's j; dispose takes it out again.
        val adopted = effect(21, parent, child)
        assertEquals(listOf(child), parent.j)
        adopted.dispose()
        assertTrue(parent.j.isEmpty())
        // An unlisted kind still returns a result that can be disposed without throwing.
        effect(-1, parent, r0_2()).dispose()
    }

    @Test
    fun castingAdapterFlushesPendingRequestsOnFirstAttachOnly() {
        // The tracker lives for the whole process, so the test resets its adapter and queue before
        // relying on them.
        val tracker = VizbeeRegistry.tracker.value as VizbeeAppTracker
        tracker.adapterHolder = null
        // With no activity, kind 13 attaches nothing.
        call(13, null, null, scope)
        assertNull(tracker.adapterHolder)
        val queued = RequestChannel(PendingCommand(VideoRequest("3_13"), null))
        tracker.pendingListeners.apply { clear(); add(PendingListener(queued)) }

        // The activity's own kind 13 call attaches the adapter and delivers the queued 3_13
        // request, opening its player and clearing the command.
        val activity = activity()
        assertEquals("3_13", activity.navController.currentBackStackEntry?.arguments?.read { getString("programId") })
        assertNull(queued.pendingCommand)
        val later = RequestChannel(PendingCommand(VideoRequest("3_14"), null))
        tracker.pendingListeners += PendingListener(later)
        // A second attach returns SimpleDisposeHandler and leaves the later request queued, so
        // only the first attach flushes the queue.
        assertTrue(call(13, activity, activity.deepLinkResolver, scope) is SimpleDisposeHandler)
        assertNotNull(later.pendingCommand)
    }

    @Test
    fun programClickSelectsEpisodeAndOpensPlayer() {
        val activity = activity()
        val episode = activity.firstEpisode()
        // Kind 14 selects the episode, then navigates to its player route with programId 3_12.
        call(14, activity.programClickHandler, activity.navController, episode)
        assertSame(episode, activity.selection.selected.value)
        assertEquals("player/{programId}", activity.navController.currentDestination?.route)
        assertEquals("3_12", activity.navController.currentBackStackEntry?.arguments?.read { getString("programId") })
    }

    @Test
    fun graphicsLayerElevationFollowsFlag() {
        val shape = RectangleShape
        val layer = GraphicsLayerScope()
        // Kind 15 sets the layer's shape, turns clip on and sets an 18 elevation when the flag is
        // true; false drops the elevation to 0.
        call(15, shape, mutableStateOf(true), layer)
        assertEquals(Triple(18f, true, shape), Triple(layer.shadowElevation, layer.clip, layer.shape))
        call(15, shape, mutableStateOf(false), layer)
        assertEquals(0f, layer.shadowElevation)
    }

    @Test
    fun problemReportTracksSelectedEpisode() {
        val activity = activity()
        val selected = activity.selection.selected
        // With nothing selected, kind 16 tracks nothing.
        call(16, activity.playerScreenModel, selected, "no audio")
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty())
        val episode = activity.firstEpisode()
        activity.selection.select(episode)
        call(16, activity.playerScreenModel, selected, "no audio")
        // Null title and year are reported as empty strings, while year 3 is reported as the
        // string 3.
        selected.value = episode.copy(title = null, year = null)
        call(16, activity.playerScreenModel, selected, "stutter")
        val events = listOf(
            ProgramReportEvent("3_12", "Hawks at Owls: Game 1", "3", "no audio"),
            ProgramReportEvent("3_12", "", "", "stutter"),
        )
        assertEquals(events.map { it.toString() }, ShadowLog.getLogsForTag("Analytics").map { it.msg })
    }

    @Test
    fun levelIsStoredAndPassedToListener() {
        val level = mutableStateOf(0.0)
        var heard = 0.0
        // Kind 17 stores the value in the first state and hands it to the listener held in the
        // second state.
        call(17, level, mutableStateOf<(Double) -> Unit>({ heard = it }), 0.5)
        assertEquals(0.5 to 0.5, level.value to heard)
    }

    @Test
    fun ownerTaskLaunchesInScope() {
        var ran = false
        // With the Unconfined dispatcher the task starts at once in the calling thread, so ran is
        // already true when call returns.
        val result = call(20, z_2(Dispatchers.Unconfined), w0_2 { ran = true }, scope)
        assertTrue(ran)
        assertTrue(result is SimpleDisposeHandler)
    }
}
