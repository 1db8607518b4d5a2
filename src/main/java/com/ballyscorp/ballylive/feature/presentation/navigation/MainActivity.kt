/*
 * Activity that wires navigation, casting and the for-you catalog. onCreate builds a NavController
 * over a no-op navigator with home and player/{programId} routes, gives it to a DeepLinkResolver,
 * runs DispatchFunction kind 13 with the activity and resolver, and starts an IO-scoped async
 * fetch of mapped episodes into forYou. onDestroy disposes the kind 13 result and cancels the
 * scope, which also cancels a fetch that has not finished.
 */
package com.ballyscorp.ballylive.feature.presentation.navigation

import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.NavController
import androidx.navigation.NoOpNavigator
import androidx.navigation.createGraph
import app.api.ContentApiClient
import app.callbacks.DispatchFunction
import app.mapper.ResponseMapper
import app.model.Episode
import deeplink.DeepLinkResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import screens.EpisodeSelection
import screens.PlayerScreenModel
import screens.ProgramClickHandler

/** Starts the program; its launch Intent carries the backend's base URL as EXTRA_BASE_URL. */
class MainActivity : Activity() {
    val selection = EpisodeSelection()
    val programClickHandler = ProgramClickHandler(selection)
    val playerScreenModel = PlayerScreenModel(AnalyticsTracker())
    lateinit var navController: NavController
    lateinit var deepLinkResolver: DeepLinkResolver

    /** The for-you catalog, loaded off the main thread. */
    lateinit var forYou: Deferred<List<Episode>>
    private val scope = CoroutineScope(Dispatchers.IO)
    private var casting: DisposableEffectResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch Intent must carry EXTRA_BASE_URL; if it is missing, !! throws and onCreate
        // fails.
        val api = ContentApiClient.create(intent.getStringExtra(EXTRA_BASE_URL)!!)
        navController = NavController().apply {
            // NoOpNavigator makes destinations that show nothing, so navigate only changes the
            // back stack, which the tests inspect.
            val screens = NoOpNavigator()
            navigatorProvider.addNavigator(screens)
            graph = createGraph(startDestination = "home") {
                addDestination(screens.createDestination().apply { route = "home" })
                addDestination(screens.createDestination().apply { route = "player/{programId}" })
            }
        }
        deepLinkResolver = DeepLinkResolver(navController)
        // Kept so onDestroy can dispose it; the cast fails if kind 13 returns anything other than
        // a DisposableEffectResult.
        casting = DispatchFunction(13, this, deepLinkResolver)(DisposableEffectScope()) as DisposableEffectResult
        forYou = scope.async {
            // Retrofit leaves a null query parameter out, so no limit is sent.
            val page = api.getForYou(platform = "amazon_firetv", limit = null)
            // A missing items list maps to no episodes instead of failing.
            page.items.orEmpty().map { with(ResponseMapper) { it.toShow() } }
                .onEach { Log.i(TAG, "loaded: ${it.title}") }
        }
    }

    override fun onDestroy() {
        casting?.dispose()
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_BASE_URL = "baseUrl"
        private const val TAG = "MainActivity"
    }
}
