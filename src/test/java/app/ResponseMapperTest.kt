/*
 * Checks ResponseMapper's two conversions: show payloads into episodes and article bodies into
 * documents. The show and article helpers parse a JSON fragment with Gson before mapping, so each
 * test writes only the members it cares about, and each assertion pins how a field, status word,
 * date string or rich-text node comes out.
 */
package app

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.dto.ArticleResponseDto
import app.dto.ShowPayload
import app.mapper.ResponseMapper.toDocument
import app.mapper.ResponseMapper.toShow
import app.model.Heading
import app.model.ListBlock
import app.model.Paragraph
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponseMapperTest {
    /**
     * The fragment is spliced after the code member, so it must hold at least one member; tests
     * with nothing to add pass a dummy x, which Gson ignores as an unknown key.
     */
    private fun show(json: String, code: String = "3_12") =
        Gson().fromJson("""{"code":"$code",$json}""", ShowPayload::class.java).toShow()

    /**
     * The body text is fixed to Rules; its level member matches no ArticleBodyDto field, so Gson
     * drops it.
     */
    private fun article(blocks: String) =
        Gson().fromJson("""{"body":{"text":"Rules","level":1,"blocks":[$blocks]}}""", ArticleResponseDto::class.java).toDocument()

    @Test
    fun payloadBecomesEpisode() {
        val episode = show(
            """"title":"Hawks at Owls: Game 1","status":"Live","count":7,"url":"s.m3u8",
            "startDate":"2026-12-15T19:00:00Z","watchProgress":{"offsetSeconds":120},"votes":{"up":9,"down":1},
            "schedule":{"date":"2026-03-07","primary":{"name":"Hawks"},"alternate":{"url":"o"},
            "counts":{"home":{"runs":2,"record":{"wins":10,"losses":4}},"away":{"runs":3},"total":5}}""",
        )
        assertEquals("3_12", episode.programId)
        // primaryTitle comes from schedule.primary.name here, not from the text before the title's
        // colon.
        assertEquals("Hawks", episode.primaryTitle)
        // Year 3 is the 3 before the underscore in code 3_12.
        assertEquals(3, episode.year)
        assertTrue(episode.isLive)
        // The Z-suffixed startDate is read as UTC and returned in epoch milliseconds.
        assertEquals(1_797_361_200_000L, episode.startDate)
        // The schedule date becomes a month/day string without leading zeros.
        assertEquals("3/7", episode.dateRange)
        // Home runs and record come from counts.home, away runs from counts.away and the total
        // from counts.total.
        assertEquals(listOf(2, 3, 5, 10, 4), listOf(episode.homeRuns, episode.awayRuns, episode.totalRuns, episode.homeWins, episode.homeLosses))
        assertEquals(listOf(7, 9, 1), listOf(episode.reviews, episode.upvotes, episode.downvotes))
        assertEquals("s.m3u8", episode.streamUrl)
        assertEquals(120, episode.watchPositionSeconds)
    }

    @Test
    fun scheduledBeatsLiveFlagAndPremiere() {
        val episode = show(""""status":"Scheduled","isLiveFlag":true,"premiereFlag":true,"count":4""")
        // Status outranks the flags: Scheduled clears isLive and isPremiere although isLiveFlag
        // and premiereFlag are true.
        assertFalse(episode.isLive)
        assertFalse(episode.isPremiere)
        assertTrue(episode.isFeatured)
        // Count 4 does not reach reviews here, unlike count 7 in the live payload above.
        assertEquals(0, episode.reviews)
        assertNull(episode.tertiaryChip)
    }

    @Test
    fun statusWordsSetLiveAndFinal() {
        // Status words match regardless of case, and several words lead to each state.
        for (status in listOf("Airing", "in progress", "LIVE")) assertTrue(show(""""status":"$status"""").isLive)
        for (status in listOf("Final", "completed", "Ended")) assertTrue(show(""""status":"$status"""").isFinal)
        val noStatus = show(""""isLiveFlag":false""")
        assertFalse(noStatus.isLive || noStatus.isFinal)
    }

    @Test
    fun titleColonAndSeasonRules() {
        // The primary title keeps the colon; nothing before it, or nothing after it, gives null.
        assertEquals("Show:", show(""""title":"Show: Pilot"""").primaryTitle)
        assertNull(show(""""title":":Pilot"""").primaryTitle)
        assertNull(show(""""title":"Show:"""").primaryTitle)
        // A blank title falls back to Untitled.
        assertEquals("Untitled", show(""""title":" """").title)
        // A code without an underscore is read whole for year, and a non-numeric one gives null.
        assertEquals(12, show("\"x\":0", code = "12").year)
        assertNull(show("\"x\":0", code = "S3").year)
    }

    @Test
    fun datePatterns() {
        // The +01:00 time is the same instant as the UTC time in the first test plus a 250 ms
        // fraction; without any offset the time is read as UTC.
        assertEquals(1_797_361_200_250L, show(""""startDate":"2026-12-15T20:00:00.250+01:00"""").startDate)
        assertEquals(1_797_361_200_000L, show(""""startDate":"2026-12-15T19:00:00"""").startDate)
        assertEquals(1_797_361_200_500L, show(""""startDate":"2026-12-15T19:00:00.500"""").startDate)
        val bad = show(""""startDate":"soon","schedule":{"date":"tomorrow"}""")
        // Unparsable date strings give null instead of throwing.
        assertNull(bad.startDate)
        assertNull(bad.dateRange)
    }

    @Test
    fun articleBecomesDocument() {
        val document = article(
            """{"type":"heading","children":[{"type":"text","text":"Rules"}]},
            {"type":"paragraph","children":[{"type":"text","text":"Bold","bold":true,"underline":true},
            {"type":"text","text":"Gone","italic":true,"strikethrough":true}]},
            {"type":"list","listType":"ordered","children":[{"type":"list-item","children":[{"type":"text","text":"One"}]}]}""",
        )
        // Document.text comes from the body's text, not from its blocks.
        assertEquals("Rules", document.text)
        val heading = document.blocks[0] as Heading
        // A heading block without level gets level 2.
        assertEquals(2 to "Rules", heading.level to heading.text.text)
        val paragraph = (document.blocks[1] as Paragraph).text
        // Child texts join with no separator, and each child's flags become one span style
        // covering its text.
        assertEquals("BoldGone", paragraph.text)
        assertEquals(
            listOf(
                SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
                SpanStyle(fontStyle = FontStyle.Italic, textDecoration = TextDecoration.LineThrough),
            ),
            paragraph.spanStyles.map { it.item },
        )
        val list = document.blocks[2] as ListBlock
        // listType ordered sets ordered to true; each list-item child becomes one item.
        assertEquals(true to listOf("One"), list.ordered to list.items.map { it.text })
    }

    @Test
    fun linksListsAndUnknownNodes() {
        val document = article(
            """{"type":"paragraph","children":[{"type":"link","children":[{"type":"text","text":"here"}]},
            {"type":"link","children":[]},{"type":"em","text":" ","children":[{"type":"text","text":"x"}]}]},
            {"type":"list","children":[{"type":"text","text":"stray"},{"type":"list-item","children":[]}]},
            {"type":"list","children":[{"type":"text","text":"stray"}]},
            {"type":"heading","level":3,"children":[]},{"type":"quote","children":[{"type":"text","text":"q"}]}""",
        )
        val paragraph = (document.blocks[0] as Paragraph).text
        // The link keeps its child text, the empty link adds nothing, and the em node contributes
        // its children's x but not its own text.
        assertEquals("herex", paragraph.text)
        assertEquals(TextDecoration.Underline, paragraph.spanStyles.single().item.textDecoration)
        // A link underlines exactly its own text, here offsets 0 to 4; the em node adds no span.
        assertEquals(0 until 4, paragraph.spanStyles.single().let { it.start until it.end })
        val list = document.blocks[1] as ListBlock
        // The stray text child is skipped and the empty list-item still gives one empty item; with
        // no listType, ordered is false.
        assertEquals(false to listOf(""), list.ordered to list.items.map { it.text })
        // An unknown block type such as quote becomes a paragraph.
        assertEquals("q", (document.blocks[2] as Paragraph).text.text)
        // Only three blocks remain, because a list with no items and a heading with no text
        // produce none.
        assertEquals(3, document.blocks.size)
    }
}
