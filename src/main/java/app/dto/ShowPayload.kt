/*
 * Gson shapes for one show payload, with nested cover, metadata, schedule, vote and watch-progress
 * objects. Only code is typed non-null; every other field may be absent and is then null. The
 * mapper tests show how they are read: count feeds reviews, votes up and down feed upvotes and
 * downvotes, and the schedule counts feed home and away runs and the home record.
 */
package app.dto

data class ShowPayload(
    val code: String,
    val kind: String?,
    val status: String?,
    val isLiveFlag: Boolean?,
    val premiereFlag: Boolean?,
    val isFeatured: Boolean?,
    val isFavorite: Boolean?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val label: String?,
    val startDate: String?,
    val endDate: String?,
    val count: Int?,
    val url: String?,
    val cover: UrlDto?,
    val meta: MetaDto?,
    val schedule: ScheduleDto?,
    val votes: VotesDto?,
    val watchProgress: WatchProgressDto?,
)

data class UrlDto(val url: String?)

data class PersonDto(val name: String?)

data class MetaDto(
    val rating: String?,
    val updatedAt: Long?,
    val network: String?,
    val extras: Map<String, String>?,
)

data class ScheduleDto(
    val primary: ScheduleSideDto?,
    val alternate: ScheduleSideDto?,
    val counts: CountsDto?,
    val date: String?,
    val timestamp: Long?,
)

/** One side of the schedule: the mapper reads primary as away and alternate as home. */
data class ScheduleSideDto(
    val name: String?,
    val shortName: String?,
    val subtitle: String?,
    val url: String?,
    val timestamp: Long?,
    val person: PersonDto?,
    val image: UrlDto?,
    val link: UrlDto?,
)

data class CountsDto(
    val home: SideCountDto?,
    val away: SideCountDto?,
    val total: Int?,
    val summary: String?,
)

data class SideCountDto(
    val runs: Int?,
    val record: RecordDto?,
)

data class RecordDto(val wins: Int?, val losses: Int?)

data class VotesDto(val up: Int?, val down: Int?, val score: Int?, val total: Int?)

/**
 * The resume point a watch post records; the mapper passes it on as watchPositionSeconds.
 */
data class WatchProgressDto(val offsetSeconds: Int?)
