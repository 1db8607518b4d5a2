/*
 * Converts network DTOs into app models. A ShowPayload becomes an Episode: status text is turned
 * into live, scheduled, premiere and final flags, fallback titles are chosen, date strings are
 * parsed, and scoreboard fields are copied over. An ArticleResponseDto becomes a Document whose
 * blocks hold AnnotatedStrings. toRichText starts each block's conversion and appendNode recurses
 * through the child nodes into one shared builder. The object holds no state, and each call
 * creates its own SimpleDateFormat instances.
 */
package app.mapper

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import app.dto.ArticleResponseDto
import app.dto.RichTextChildDto
import app.dto.ShowPayload
import app.model.ContentBlock
import app.model.Document
import app.model.Episode
import app.model.Heading
import app.model.ListBlock
import app.model.Paragraph
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object ResponseMapper {
    /**
     * Writes a node's text into the caller's builder and recurses into its children. Because
     * withStyle nests, a bold child inside a link gets both bold and underline.
     */
    private fun appendNode(node: RichTextChildDto, builder: AnnotatedString.Builder) {
        when (node.type) {
            "text" -> {
                val text = node.text ?: return
                // Any combination of the four flags can apply. With underline and strikethrough
                // both set, the two decorations are combined into one. If no flag is set, the
                // style equals a default SpanStyle, so it becomes null and the text is appended
                // without an empty span.
                val spanStyle = SpanStyle(
                    fontWeight = if (node.bold == true) FontWeight.Bold else null,
                    fontStyle = if (node.italic == true) FontStyle.Italic else null,
                    textDecoration = buildList {
                        if (node.underline == true) add(TextDecoration.Underline)
                        if (node.strikethrough == true) add(TextDecoration.LineThrough)
                    }.takeIf { it.isNotEmpty() }?.let { flags -> TextDecoration.combine(flags) },
                ).let { style -> if (style == SpanStyle()) null else style }
                if (spanStyle != null) {
                    builder.withStyle(spanStyle) {
                        append(text)
                    }
                } else {
                    builder.append(text)
                }
            }

            "list-item" -> {
                // A list item has no text of its own. Its children are appended back to back with
                // no separator.
                node.children?.forEach { child ->
                    appendNode(
                        child,
                        builder
                    )
                }
            }

            "link" -> {
                // A link with null or empty children adds nothing. Only the underline is applied;
                // no link target is attached to the text.
                val children = node.children ?: return
                if (children.isEmpty()) return
                builder.withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                    children.forEach {
                        appendNode(
                            it,
                            builder
                        )
                    }
                }
            }

            else -> {
                // For unknown types, whitespace-only text is dropped and any children are still
                // walked.
                node.text?.takeIf { it.isNotBlank() }?.let { builder.append(it) }
                node.children?.forEach { appendNode(it, builder) }
            }
        }
    }

    private fun List<RichTextChildDto>?.toRichText(): AnnotatedString {
        if (this == null || this.isEmpty()) return AnnotatedString("")
        return buildAnnotatedString { this@toRichText.forEach { appendNode(it, this) } }
    }

    /**
     * Returns epoch milliseconds, or null if no pattern matches. Order matters here: parse(String)
     * accepts a matching prefix and ignores the rest. A zone-less pattern tried first would read
     * "...:00.123Z" as "...:00" and lose both the millis and the offset.
     */
    private fun parseDate(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss"
        )
        patterns.forEach { pattern ->
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                if (!pattern.contains('X')) {
                    // Strings with no zone are read as UTC rather than in the device's default
                    // zone.
                    format.timeZone = TimeZone.getTimeZone("UTC")
                }
                val parsed = format.parse(value)
                if (parsed != null) return parsed.time
            } catch (_: ParseException) {
                //no-op
            }
        }
        return null
    }

    /**
     * forceFeatured only adds to the payload's own featured flag and can never clear it.
     */
    fun ShowPayload.toShow(forceFeatured: Boolean = false): Episode {
        // Matching is a case-insensitive substring test, so "Rescheduled" also counts as
        // scheduled.
        val isScheduled = status?.lowercase()?.contains("scheduled") == true
        // A scheduled status forces isLive to false, even when isLiveFlag is true. Otherwise the
        // flag wins, then the status text: "In Progress" with a null flag gives true.
        val isLive = when {
            isScheduled -> false
            isLiveFlag == true -> true
            else -> status?.lowercase()?.let { s ->
                s.contains("live") || s.contains("airing") || s.contains("in progress")
            } == true
        }
        // Premiere only when not scheduled and flag is true
        val premiereFlag = premiereFlag == true && !isScheduled

        // Every scheduled item is featured.
        val isFeatured = forceFeatured || isFeatured == true || isScheduled

        // This check is independent of isLive. A status like "live, ended" sets both flags.
        val isFinal = status?.lowercase()?.let { s ->
            s.contains("final") || s.contains("completed") || s.contains("ended")
        } ?: false

        // Falls back to the title up to and including its first colon, but only when the colon is
        // neither first nor last. "Show: Part 2" gives "Show:", while ":Intro" and "Show:" give
        // null.
        val primaryTitle = schedule?.primary?.name ?: schedule?.primary?.shortName
            ?: title?.takeIf { it.isNotBlank() }?.let { t ->
                val idx = t.indexOf(':')
                if (idx > 0 && idx < t.lastIndex) t.substring(0, idx + 1) else null
            }
        val resolvedTitle = title?.takeIf { it.isNotBlank() } ?: "Untitled"

        val secondaryTitle = subtitle?.takeIf { it.isNotBlank() }
        val description = description?.takeIf { it.isNotBlank() }
        val tertiaryTitle = schedule?.primary?.person?.name ?: schedule?.alternate?.person?.name
        val tertiaryImageUrl = schedule?.alternate?.image?.url ?: schedule?.primary?.image?.url
        val startDateValue = parseDate(startDate)
        val endDateValue = parseDate(endDate)
        val homeRuns = schedule?.counts?.home?.runs
        val awayRuns = schedule?.counts?.away?.runs
        val totalRuns = schedule?.counts?.total
        val summary = schedule?.counts?.summary
        val time = schedule?.date
        // Rewrites a year-month-day string as month/day without leading zeros. Both formats use
        // the default zone, so the day does not shift. A string that cannot be parsed gives null.
        val dateRange = if (time.isNullOrBlank()) {
            null
        } else {
            try {
                val input = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val output = SimpleDateFormat("M/d", Locale.US)
                val parsed = input.parse(time)
                parsed?.let { output.format(it) }
            } catch (_: ParseException) {
                null
            }
        }
        // Home values come from schedule.alternate and away values from schedule.primary.
        val homeUrl = schedule?.alternate?.url
        val awayUrl = schedule?.primary?.url
        val homeTs = schedule?.alternate?.timestamp
        val awayTs = schedule?.primary?.timestamp
        val homeUid = schedule?.alternate?.link?.url
        val awayUid = schedule?.primary?.link?.url
        val homeSub = schedule?.alternate?.subtitle
        val awaySub = schedule?.primary?.subtitle
        val homeW = schedule?.counts?.home?.record?.wins
        val homeL = schedule?.counts?.home?.record?.losses
        val awayW = schedule?.counts?.away?.record?.wins
        val awayL = schedule?.counts?.away?.record?.losses
        val normalizedRating = meta?.rating?.takeIf { it.isNotBlank() }
        // Takes the text before the first underscore as the season, or the whole code if there is
        // no underscore. "12_x" gives 12, and non-numeric text gives null.
        val resolvedSeason = code.substringBefore('_', code).toIntOrNull()
        val resolvedDate = meta?.updatedAt?.toString()
        // Live items and premieres get the chips and counters
        val isVisible: Boolean = isLive || premiereFlag
        // Hidden items get null chips. Their reviews and downvotes are 0, not null.
        val resolvedTertiaryChip: Int? = if (isVisible) 2 else null
        val resolvedQuaternaryChip: String? = if (isVisible) "8.9k" else null
        val resolvedReviews: Int? = if (isVisible) count else 0
        val resolvedServer: String? = meta?.network
        val background = cover?.url
        val timestamp = schedule?.timestamp
        val isFav = this.isFavorite == true
        val accent = meta?.extras?.get("white_logo")
        val upvotes: Int? = votes?.up
        val downvotes: Int? = if (isVisible) votes?.down else 0
        val score: Int? = votes?.score
        val totalVotes: Int? = votes?.total
        val watchPositionSeconds: Int? = watchProgress?.offsetSeconds

        // The arguments are positional, so their order must match Episode's constructor exactly.
        // Moving one shifts every later field.
        return Episode(
            code,
            resolvedDate,
            resolvedTitle,
            primaryTitle,
            label,
            null,
            secondaryTitle,
            kind,
            isLive,
            premiereFlag,
            resolvedTertiaryChip,
            tertiaryTitle,
            resolvedQuaternaryChip,
            resolvedSeason,
            resolvedReviews,
            isFeatured,
            startDateValue,
            endDateValue,
            resolvedServer,
            background,
            normalizedRating,
            null,
            false,
            tertiaryImageUrl,
            timestamp,
            null,
            null,
            null,
            false,
            isFinal,
            isFav,
            description,
            homeRuns,
            awayRuns,
            totalRuns,
            summary,
            dateRange,
            homeUrl,
            awayUrl,
            homeSub,
            awaySub,
            homeTs,
            awayTs,
            homeUid,
            awayUid,
            homeW,
            homeL,
            awayW,
            awayL,
            downvotes,
            score,
            upvotes,
            totalVotes,
            accent,
            url,
            watchPositionSeconds
        )
    }

    /**
     * Converts each body block by its type. Blocks are appended in source order.
     */
    fun ArticleResponseDto.toDocument(): Document {
        val contentBlocks = mutableListOf<ContentBlock>()
        body?.blocks?.forEach { block ->
            when (block.type) {
                "paragraph" -> {
                    val paragraph = block.children.toRichText()
                    // A paragraph is added even when its text is empty. Headings, lists and
                    // unknown types are dropped when they are empty.
                    contentBlocks += Paragraph(paragraph)
                }

                "heading" -> {
                    val heading = block.children.toRichText()
                    if (!heading.isBlank()) {
                        // A missing level defaults to 2.
                        contentBlocks += Heading(block.level ?: 2, heading)
                    }
                }

                "list" -> {
                    // Only list-item children become items, and any other child is discarded. Each
                    // item's nested children are flattened into one AnnotatedString.
                    val items = block.children?.mapNotNull { child ->
                        if (child.type == "list-item") child.children.toRichText() else null
                    }.orEmpty()
                    if (items.isNotEmpty()) {
                        // The list is ordered only when listType is exactly "ordered". Any other
                        // value, or null, gives an unordered list.
                        contentBlocks += ListBlock(block.listType == "ordered", items)
                    }
                }

                else -> {
                    // Unknown block types are kept as paragraphs so their text is not lost.
                    val fallback = block.children.toRichText()
                    if (!fallback.isBlank()) {
                        contentBlocks += Paragraph(fallback)
                    }
                }
            }
        }
        // A null body gives empty text and no blocks.
        return Document(
            text = body?.text ?: "",
            blocks = contentBlocks
        )
    }
}
