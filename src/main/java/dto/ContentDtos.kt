/*
 * Gson request and response shapes for the content API beyond shows. Paged responses pair their
 * list with a cursor that the tests show is null on the last page; request bodies name one
 * program, team or player by id; response fields are nullable and stay null when the JSON omits
 * them.
 */
package dto

import app.dto.ArticleResponseDto
import app.dto.ShowPayload

data class NotificationAuthTokenResponse(val token: String?)

data class ProgramListResponse(val items: List<ShowPayload>?, val cursor: String?)

data class ProgramDetailsResponse(val program: ShowPayload?)

data class EpgResponse(val programs: List<ShowPayload>?, val cursor: String?)

data class SavedProgramsResponse(val programs: List<ShowPayload>?)

data class SaveProgramRequest(val programId: String)

/**
 * The tests show offsetSeconds coming back as watchProgress.offsetSeconds when the program is
 * fetched again.
 */
data class ProgramWatchRequest(val programId: String, val offsetSeconds: Int)

data class CoinBalanceResponse(val balance: Int?)

data class ProfileStatisticsResponse(val savedPrograms: Int?, val watchedPrograms: Int?)

data class UserProfileResponse(val publicUserId: String?, val name: String?)

data class Channel(val id: String?, val uuid: String?, val name: String?, val hasChat: Boolean?)

data class ChannelsResponse(val channels: List<Channel>?)

data class Country(val code: String?, val name: String?, val supported: Boolean?)

data class CountriesResponse(val countries: List<Country>?)

data class FavoriteTeamsResponse(val teamIds: List<Long>?)

data class FavoritePlayersResponse(val playerIds: List<Long>?)

data class AddFavoriteTeamRequest(val teamId: Long)

data class RemoveFavoriteTeamRequest(val teamId: Long)

data class AddFavoritePlayerRequest(val playerId: Long)

data class RemoveFavoritePlayerRequest(val playerId: Long)

data class Prospect(val name: String?, val teamId: Long?)

data class TeamProspectsResponse(val prospects: List<Prospect>?)

data class ProspectsResponse(val prospects: List<Prospect>?, val cursor: String?)

data class CmsPageResponse(val type: String?, val title: String?)

typealias CatalogTextResponse = ArticleResponseDto
