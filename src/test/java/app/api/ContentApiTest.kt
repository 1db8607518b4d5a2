/*
 * Runs each ContentApi call against an in-process CatalogBackend. Every test instance starts its
 * own backend, builds a client on the URL that start returns and stops the backend afterwards, so
 * each test begins with a fresh backend. The test helper runs a suspend block with the API as
 * receiver under runBlocking, and the expected codes and names are the backend's fixed data.
 */
package app.api

import app.mapper.ResponseMapper.toDocument
import app.model.Heading
import backend.CatalogBackend
import com.google.zxing.BinaryBitmap
import com.google.zxing.client.j2se.BufferedImageLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import dto.AddFavoritePlayerRequest
import dto.AddFavoriteTeamRequest
import dto.ProgramWatchRequest
import dto.RemoveFavoritePlayerRequest
import dto.RemoveFavoriteTeamRequest
import dto.SaveProgramRequest
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Under Robolectric, since OkHttp outside it would load android.os.Build from android-all. */
@RunWith(RobolectricTestRunner::class)
class ContentApiTest {
    private val backend = CatalogBackend()
    private val api = ContentApiClient.create(backend.start())
    private val tv = "amazon_firetv"

    @After
    fun stop() = backend.stop()

    private fun test(block: suspend ContentApi.() -> Unit) = runBlocking { api.block() }

    @Test
    fun notificationTokensAreNew() = test {
        val first = createNotificationAuthToken().token
        // The two token endpoints each mint a fresh token, so their values differ.
        assertNotEquals(first, createPublicNotificationAuthToken().token)
    }

    @Test
    fun catalogPages() = test {
        addSavedProgram(SaveProgramRequest("3_13"))
        postProgramWatch(ProgramWatchRequest("3_14", 30))
        // After the save and the watch, trending pages one item at a time: 3_14 first, then 3_13
        // with a null cursor marking the end.
        val first = fetchPage("/api/v3/catalog/trending", type = "programs", platform = tv, limit = 1)
        val rest = fetchPageAt("/api/v3/catalog/trending", "programs", platform = tv, limit = 1, cursor = first.cursor)
        assertEquals(listOf("3_14", "3_13", null), listOf(first.items!![0].code, rest.items!![0].code, rest.cursor))
        assertEquals(listOf("3_14"), fetchPageFromUrl(type = "programs", platform = tv, limit = null).items!!.map { it.code })
        assertEquals(listOf("3_12", "3_14", "3_13"), getForYou(tv, limit = null).items!!.map { it.code })
    }

    @Test
    fun coinBalance() = test { assertEquals(250, getCoinBalance().balance) }

    @Test
    fun profiles() = test {
        addSavedProgram(SaveProgramRequest("3_13"))
        // One save and no watches give 1 saved and 0 watched.
        assertEquals(1 to 0, getProfileStatistics().let { it.savedPrograms to it.watchedPrograms })
        assertEquals("Lee Park", getUserProfile("fan-2").name)
    }

    @Test
    fun programsByFiltersAndId() = test {
        // isLive = 1 filters down to the one live program, 3_12.
        assertEquals(listOf("3_12"), getPrograms(isLive = 1).items!!.map { it.code })
        // Cursor 1 with one item per page returns the next AAA program, and a null cursor back
        // means there is no further page.
        val page = getPrograms(league = "AAA", perPage = 1, cursor = "1")
        assertEquals(listOf("3_14") to null, page.items!!.map { it.code } to page.cursor)
        assertEquals("Owls at Bears", getProgram("3_13", tv).program!!.title)
        // The public program call serves the web-only 3_15 for platform web.
        assertEquals("Web Only Hour", getPublicProgram("3_15", "web").program!!.title)
    }

    @Test
    fun nullFiltersAreLeftOutAndPlatformDefaultIsSent() = test {
        // With no arguments the interface's default platform is sent and three programs match;
        // passing platform = null leaves the parameter out and all four come back.
        assertEquals(listOf("3_12", "3_13", "3_14"), getPrograms().items!!.map { it.code })
        assertEquals(4, getPrograms(platform = null).items!!.size)
    }

    @Test
    fun unknownProgramThrowsHttpException() = test {
        // A suspend Retrofit call throws HttpException on a non-2xx reply; here the unknown id
        // gives 404.
        val error = runCatching { getProgram("9_99", tv) }.exceptionOrNull() as HttpException
        assertEquals(404, error.code())
    }

    @Test
    fun channels() = test {
        // hasChat is sent as a string filter; each filter keeps one channel.
        assertEquals(listOf("Ballpark One"), getChannels(hasChat = "true").channels!!.map { it.name })
        assertEquals(listOf("Classic Replays"), getChannels(platform = "web").channels!!.map { it.name })
    }

    @Test
    fun programWatchShowsInProgram() = test {
        postProgramWatch(ProgramWatchRequest("3_13", 95))
        // The posted offset of 95 seconds is what the program reports back.
        assertEquals(95, getProgram("3_13", tv).program!!.watchProgress!!.offsetSeconds)
    }

    @Test
    fun countries() = test {
        // false gives only US; true adds CA.
        assertEquals(listOf("US"), getCountries(false).countries!!.map { it.code })
        assertEquals(listOf("US", "CA"), getCountries(true).countries!!.map { it.code })
    }

    @Test
    fun favouriteTeamsAndPlayers() = test {
        addFavoriteTeam(AddFavoriteTeamRequest(20))
        removeFavoriteTeam(RemoveFavoriteTeamRequest(10))
        addFavoritePlayer(AddFavoritePlayerRequest(7))
        // The add and remove calls act on fan-1's lists, as read back: team 20 remains, and player
        // 7 appears and then goes.
        assertEquals(listOf(20L), getUserFavoriteTeams("fan-1").teamIds)
        assertEquals(listOf(7L), getUserFavoritePlayers("fan-1").playerIds)
        removeFavoritePlayer(RemoveFavoritePlayerRequest(7))
        assertEquals(emptyList<Long>(), getUserFavoritePlayers("fan-1").playerIds)
    }

    @Test
    fun savedPrograms() = test {
        // deleteSavedProgram returns a Response instead of throwing, so its status is read from
        // code: 404 before saving, 204 after.
        assertEquals(404, deleteSavedProgram("3_14").code())
        assertTrue(addSavedProgram(SaveProgramRequest("3_14")).isSuccessful)
        assertEquals(listOf("3_14"), getSavedPrograms().programs!!.map { it.code })
        // Saving marks the program as a favorite in later program fetches.
        assertEquals(true, getProgram("3_14", tv).program!!.isFavorite)
        assertEquals(204, deleteSavedProgram("3_14").code())
        assertEquals(emptyList<Any>(), getSavedPrograms().programs)
    }

    @Test
    fun prospects() = test {
        assertEquals(2, getProspectByTeam(10).prospects!!.size)
        assertEquals(listOf("Ana Ortiz"), getPublicProspectByTeam(20).prospects!!.map { it.name })
        val page = getProspects(tv, limit = 2, cursor = null)
        // Two prospects fill the page, and cursor 2 points past them.
        assertEquals(2 to "2", page.prospects!!.size to page.cursor)
    }

    @Test
    fun qrCodeIsPngOfTheUrl() = test {
        // use closes the response body after ImageIO decodes the PNG; ZXing must then read back
        // exactly the URL that was sent.
        val image = getQrCode("https://tv.example/link?code=42", "login").use { ImageIO.read(it.byteStream()) }
        val bitmap = BinaryBitmap(HybridBinarizer(BufferedImageLuminanceSource(image)))
        assertEquals("https://tv.example/link?code=42", QRCodeReader().decode(bitmap).text)
    }

    @Test
    fun cmsPage() = test { assertEquals("About us", getCmsPage("about").title) }

    @Test
    fun epgKeepsProgramsWithinDates() = test {
        // A one-day window keeps only the programs on that day.
        assertEquals(listOf("3_14", "3_15"), getEpg("2026-12-16", "2026-12-16", "").programs!!.map { it.code })
    }

    @Test
    fun catalogTexts() = test {
        // The catalog texts come as article bodies; the FAQ starts with a heading, and the other
        // two hold one block each.
        assertEquals("Questions", (getFaq().toDocument().blocks[0] as Heading).text.text)
        assertEquals(1, getPrivacyPolicy().toDocument().blocks.size)
        assertEquals(1, getTermsAndConditions().toDocument().blocks.size)
    }
}
