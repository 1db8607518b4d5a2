/*
 * Declares the content backend's HTTP endpoints as a Retrofit service interface, and Retrofit
 * generates its implementation at runtime. Every method is a suspend function, so callers run it
 * from a coroutine and get the converted body directly. For methods returning a DTO, Any or
 * ResponseBody, a non-2xx status surfaces as an exception, while the two Response<Unit> methods
 * return the status instead. Several resources exist both under the /api/v3/public prefix and
 * without it. List endpoints page with a limit plus an opaque cursor taken from the previous page.
 */
package app.api

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import okhttp3.ResponseBody

import dto.AddFavoritePlayerRequest
import dto.AddFavoriteTeamRequest
import dto.CatalogTextResponse
import dto.ChannelsResponse
import dto.CmsPageResponse
import dto.CoinBalanceResponse
import dto.CountriesResponse
import dto.EpgResponse
import dto.FavoritePlayersResponse
import dto.FavoriteTeamsResponse
import dto.NotificationAuthTokenResponse
import dto.ProfileStatisticsResponse
import dto.ProgramDetailsResponse
import dto.ProgramListResponse
import dto.ProgramWatchRequest
import dto.ProspectsResponse
import dto.RemoveFavoritePlayerRequest
import dto.RemoveFavoriteTeamRequest
import dto.SaveProgramRequest
import dto.SavedProgramsResponse
import dto.TeamProspectsResponse
import dto.UserProfileResponse

public interface ContentApi {

    /**
     * The leading slash makes each annotated path resolve from the base URL's host root, which
     * drops any path segment the base URL itself carries.
     */
    @POST("/api/v3/notifications/authToken")
    public suspend fun createNotificationAuthToken(): NotificationAuthTokenResponse

    /**
     * Same response type as createNotificationAuthToken, but under the public prefix; neither of
     * the two sends a request body.
     */
    @POST("/api/v3/public/notifications/authToken")
    public suspend fun createPublicNotificationAuthToken(): NotificationAuthTokenResponse

    /**
     * The endpoint comes from url at call time and can be a relative path or an absolute URL. A
     * null limit or cursor is left out of the query string, so the first page is requested with
     * cursor null and later pages with the previous response's cursor.
     */
    @GET
    public suspend fun fetchPage(
        @Url url: String,
        @Query("type") type: String,
        @Query("includeStats") includeStats: Boolean = true,
        @Query("platform") platform: String,
        @Query("limit") limit: Int?,
        @Query("cursor") cursor: String? = null
    ): ProgramListResponse

    /**
     * Sends exactly the same query set as fetchPage, including includeStats=true unless the caller
     * overrides it, and also takes its endpoint from url.
     */
    @GET
    public suspend fun fetchPageAt(
        @Url url: String,
        @Query("type") type: String,
        @Query("includeStats") includeStats: Boolean = true,
        @Query("platform") platform: String,
        @Query("limit") limit: Int?,
        @Query("cursor") cursor: String? = null
    ): ProgramListResponse

    /**
     * Only url has a default here, so leaving it out requests the recently watched list; type,
     * platform and limit must still be passed.
     */
    @GET
    public suspend fun fetchPageFromUrl(
        @Url url: String = "/api/v3/catalog/recently-watched",
        @Query("type") type: String,
        @Query("includeStats") includeStats: Boolean = true,
        @Query("platform") platform: String,
        @Query("limit") limit: Int?,
        @Query("cursor") cursor: String? = null
    ): ProgramListResponse

    /**
     * Both booleans default to true and are sent on every request unless the caller passes false.
     */
    @GET("/api/v3/catalog/for-you")
    public suspend fun getForYou(
        @Query("platform") platform: String,
        @Query("includeSavedPrograms") includeSavedPrograms: Boolean = true,
        @Query("limit") limit: Int?,
        @Query("cursor") cursor: String? = null,
        @Query("includeStats") includeStats: Boolean = true
    ): ProgramListResponse

    @GET("/api/v3/rewards/coins/balance")
    public suspend fun getCoinBalance(): CoinBalanceResponse

    @GET("/api/v3/users/profile/statistics")
    public suspend fun getProfileStatistics(): ProfileStatisticsResponse

    @GET("/api/v3/users/profile/{publicUserId}")
    public suspend fun getUserProfile(
        @Path("publicUserId") publicUserId: String
    ): UserProfileResponse

    /**
     * Every filter is optional, and a null argument is omitted from the query. A call with no
     * arguments therefore sends only platform, whose default is a fixed non-null string. The flag
     * filters are Ints, so passing 1 for isLive sends is_live=1. Paging uses per_page instead of
     * limit.
     */
    @GET("/api/v3/public/catalog/programs")
    public suspend fun getPrograms(
        @Query("id") id: String? = null,
        @Query("is_viewable") isViewable: Int? = null,
        @Query("is_airing") isAiring: Int? = null,
        @Query("is_live") isLive: Int? = null,
        @Query("is_upcoming") isUpcoming: Int? = null,
        @Query("until") until: Int? = null,
        @Query("broadcast_type") broadcastType: String? = null,
        @Query("platform") platform: String? = "amazon_firetv",
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null,
        @Query("status") status: String? = null,
        @Query("include_variants") includeVariants: String? = null,
        @Query("channel_uuid") channelUuid: String? = null,
        @Query("brand_id") brandId: String? = null,
        @Query("title") title: String? = null,
        @Query("event_id") eventId: String? = null,
        @Query("asset_id") assetId: String? = null,
        @Query("game_id") gameId: String? = null,
        @Query("team") team: String? = null,
        @Query("home_team") homeTeam: String? = null,
        @Query("away_team") awayTeam: String? = null,
        @Query("level") level: String? = null,
        @Query("league") league: String? = null,
        @Query("division") division: String? = null,
        @Query("venue") venue: String? = null,
        @Query("on_channel") onChannel: String? = null,
        @Query("per_page") perPage: Int? = null,
        @Query("cursor") cursor: String? = null
    ): ProgramListResponse

    /**
     * Same path shape and parameters as getProgram, but under the public prefix.
     */
    @GET("/api/v3/public/catalog/programs/{programId}")
    public suspend fun getPublicProgram(
        @Path("programId") programId: String,
        @Query("platform") platform: String
    ): ProgramDetailsResponse

    @GET("/api/v3/catalog/programs/{programId}")
    public suspend fun getProgram(
        @Path("programId") programId: String,
        @Query("platform") platform: String
    ): ProgramDetailsResponse

    /**
     * Every filter defaults to null and is therefore omitted. hasChat and includeVariants are
     * strings, so the caller supplies their exact text.
     */
    @GET("/api/v3/public/catalog/channels")
    public suspend fun getChannels(
        @Query("limit") limit: Int? = null,
        @Query("id") id: String? = null,
        @Query("uuid") uuid: String? = null,
        @Query("name") name: String? = null,
        @Query("platform") platform: String? = null,
        @Query("has_chat") hasChat: String? = null,
        @Query("include_variants") includeVariants: String? = null
    ): ChannelsResponse

    /**
     * The body is converted to Any rather than to a DTO, so this signature fixes nothing about its
     * shape.
     */
    @POST("/api/v3/activity/program-watch")
    public suspend fun postProgramWatch(
        @Body request: ProgramWatchRequest
    ): Any

    @GET("/api/v3/public/users/countries")
    public suspend fun getCountries(@Query("returnAll") returnAll: Boolean): CountriesResponse

    /**
     * The favorites read routes use the singular /user/ prefix with userId in the path.
     */
    @GET("/api/v3/user/{userId}/favorite-players")
    public suspend fun getUserFavoritePlayers(
        @Path("userId") userId: String
    ): FavoritePlayersResponse

    @GET("/api/v3/user/{userId}/favorite-teams")
    public suspend fun getUserFavoriteTeams(
        @Path("userId") userId: String
    ): FavoriteTeamsResponse

    /**
     * Adding and removing a team share one path and differ only in HTTP method and request type.
     */
    @POST("/api/v3/favorite-teams")
    public suspend fun addFavoriteTeam(
        @Body request: AddFavoriteTeamRequest
    ): Any

    @HTTP(method = "DELETE", path = "/api/v3/favorite-teams", hasBody = true)
    public suspend fun removeFavoriteTeam(
        @Body request: RemoveFavoriteTeamRequest
    ): Any

    @POST("/api/v3/favorite-players")
    public suspend fun addFavoritePlayer(
        @Body request: AddFavoritePlayerRequest
    ): Any

    @HTTP(method = "DELETE", path = "/api/v3/favorite-players", hasBody = true)
    public suspend fun removeFavoritePlayer(
        @Body request: RemoveFavoritePlayerRequest
    ): Any

    @GET("/api/v3/catalog/saved")
    public suspend fun getSavedPrograms(): SavedProgramsResponse

    /**
     * With Response<Unit>, a non-2xx status does not throw, so the caller has to check
     * isSuccessful, and the body is discarded.
     */
    @POST("/api/v3/catalog/saved")
    public suspend fun addSavedProgram(
        @Body request: SaveProgramRequest
    ): Response<Unit>

    /**
     * Like addSavedProgram, a failure shows up only in the returned Response.
     */
    @DELETE("/api/v3/catalog/saved/{programId}")
    public suspend fun deleteSavedProgram(
        @Path("programId") programId: String
    ): Response<Unit>

    /**
     * teamId is a Long here, while the other identifiers in this interface are strings.
     */
    @GET("/api/v3/catalog/prospect-by-team")
    public suspend fun getProspectByTeam(
        @Query("team_id") teamId: Long
    ): TeamProspectsResponse

    @GET("/api/v3/public/catalog/prospect-by-team")
    public suspend fun getPublicProspectByTeam(
        @Query("team_id") teamId: Long
    ): TeamProspectsResponse

    /**
     * The Accept header asks for PNG, and the raw ResponseBody skips conversion, so the caller
     * receives the image bytes and must close the body.
     */
    @GET("/api/v3/public/utilities/qr")
    @Headers("Accept: image/png")
    public suspend fun getQrCode(
        @Query("url") url: String,
        @Query("type") type: String
    ): ResponseBody

    @GET("/api/v3/public/catalog/cms/page")
    public suspend fun getCmsPage(
        @Query("type") type: String
    ): CmsPageResponse

    /**
     * All three parameters are non-null, so every call sends start_date, end_date and cursor, even
     * for the first page.
     */
    @GET("/api/v3/public/catalog/epg")
    public suspend fun getEpg(
        @Query("start_date") startDate: String,
        @Query("end_date") endDate: String,
        @Query("cursor") cursor: String
    ): EpgResponse

    /**
     * limit and cursor have no defaults and must be passed explicitly, though either may be null
     * to omit it.
     */
    @GET("/api/v3/public/catalog/prospects")
    public suspend fun getProspects(
        @Query("platform") platform: String,
        @Query("limit") limit: Int?,
        @Query("cursor") cursor: String?
    ): ProspectsResponse

    /**
     * These three text endpoints take no parameters and share CatalogTextResponse.
     */
    @GET("/api/v3/public/catalog/faq")
    public suspend fun getFaq(): CatalogTextResponse

    @GET("/api/v3/public/catalog/privacy-policy")
    public suspend fun getPrivacyPolicy(): CatalogTextResponse

    @GET("/api/v3/public/catalog/terms-and-conditions")
    public suspend fun getTermsAndConditions(): CatalogTextResponse
}
