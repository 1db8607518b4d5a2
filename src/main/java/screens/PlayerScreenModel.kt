/*
 * Holders the player screen reads: the selected Episode sits in Compose state so readers recompose
 * when select replaces it, while the other two classes only carry their dependencies.
 */
package screens

import analytics.AnalyticsTracker
import androidx.compose.runtime.mutableStateOf
import app.model.Episode

/** The Episode chosen for the player. */
class EpisodeSelection {
    val selected = mutableStateOf<Episode?>(null)

    fun select(episode: Episode) {
        selected.value = episode
    }
}

class ProgramClickHandler(val selection: EpisodeSelection)

class PlayerScreenModel(val analytics: AnalyticsTracker)
