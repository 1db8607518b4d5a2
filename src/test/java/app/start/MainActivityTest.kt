/*
 * Launches MainActivity against an in-process catalog server, awaits its For You list, checks the
 * titles in order and that casting got a handler, then shuts both down.
 */
package app.start

import android.content.Intent
import backend.CatalogBackend
import com.ballyscorp.ballylive.feature.presentation.navigation.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vizbee.VizbeeAppTracker
import vizbee.VizbeeRegistry

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startLoadsForYouEpisodesAndAttachesCasting() {
        val backend = CatalogBackend()
        val intent = Intent().putExtra(MainActivity.EXTRA_BASE_URL, backend.start())
        // setup() drives the activity through create, start and resume before any check runs.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val episodes = runBlocking { controller.get().forYou.await() }
        assertEquals(listOf("Hawks at Owls: Game 1", "Prospect Report"), episodes.map { it.title })
        // The cast fails unless the registry's tracker value is a VizbeeAppTracker.
        assertNotNull((VizbeeRegistry.tracker.value as VizbeeAppTracker).adapterHolder?.handler)
        controller.destroy()
        backend.stop()
    }
}
