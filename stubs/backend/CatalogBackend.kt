// Stand-in for the catalog backend, which can't be had here: a MockWebServer whose Dispatcher serves
// every ContentApi path from an in-memory store seeded by catalog-seed.json.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.google.zxing.qrcode.QRCodeWriter
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class CatalogBackend(
    seedJson: String = CatalogBackend::class.java.getResource("/catalog-seed.json")!!.readText(),
) : Dispatcher() {
    private val gson = Gson()
    private val seed = JsonParser.parseString(seedJson).asJsonObject
    private val programs = seed.getAsJsonArray("programs").map { it.asJsonObject }
    private val users = seed.getAsJsonArray("users").map { it.asJsonObject }
    private val saved = linkedSetOf<String>()
    private val watched = linkedMapOf<String, Int>()
    private val server = MockWebServer().also { it.dispatcher = this }

    /** Serves on this machine's loopback and gives the base URL to hand to ContentApiClient. */
    fun start(): String {
        server.start()
        return server.url("/").toString()
    }

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix("/api/v3/").removePrefix("public/")
        val query = url.queryParameterNames.associateWith { url.queryParameter(it)!! }
        val filters = query - PAGING
        val id = path.substringAfterLast('/')
        val body by lazy { JsonParser.parseString(request.body.readUtf8()).asJsonObject }
        when {
            path == "notifications/authToken" -> ok(mapOf("token" to UUID.randomUUID().toString()))
            path == "rewards/coins/balance" -> ok(mapOf("balance" to seed["coins"]))
            path == "users/profile/statistics" ->
                ok(mapOf("savedPrograms" to saved.size, "watchedPrograms" to watched.size))
            path.startsWith("users/profile/") -> user(id)?.let(::ok) ?: notFound
            path == "users/countries" -> ok(mapOf("countries" to seed.getAsJsonArray("countries").filter {
                query["returnAll"] == "true" || it.asJsonObject["supported"].asBoolean
            }))
            path == "catalog/programs" ->
                paged("items", render(programs, filters), query["per_page"], query["cursor"])
            path.startsWith("catalog/programs/") ->
                render(listOfNotNull(program(id)), filters).firstOrNull()
                    ?.let { ok(mapOf("program" to it)) } ?: notFound
            path == "catalog/epg" -> paged("programs", render(programs, filters), null, query["cursor"])
            path == "catalog/recently-watched" || seed.getAsJsonObject("pages").has(path) -> {
                val ids = if (path == "catalog/recently-watched") watched.keys.reversed() else pageIds(path)
                val withSaved = path == "catalog/for-you" && query["includeSavedPrograms"] != "false"
                val items = (ids + if (withSaved) saved else emptySet()).distinct().mapNotNull(::program)
                paged("items", render(items, filters), query["limit"], query["cursor"])
            }
            path == "catalog/saved" && request.method == "GET" ->
                ok(mapOf("programs" to render(saved.mapNotNull(::program), emptyMap())))
            path == "catalog/saved" -> program(body["programId"].asString)
                ?.let { saved += it["code"].asString; MockResponse().setResponseCode(201) } ?: notFound
            path.startsWith("catalog/saved/") ->
                if (saved.remove(id)) MockResponse().setResponseCode(204) else notFound
            path == "activity/program-watch" -> program(body["programId"].asString)?.let {
                watched.remove(it["code"].asString)
                watched[it["code"].asString] = body["offsetSeconds"].asInt
                ok(emptyMap<String, Any>())
            } ?: notFound
            path.startsWith("user/") -> user(path.split('/')[1])
                ?.let { ok(mapOf(FAVORITES.getValue(id) to it[FAVORITES.getValue(id)])) } ?: notFound
            path in FAVORITES -> {
                val key = FAVORITES.getValue(path)
                val ids = users.first().getAsJsonArray(key)
                val wanted = body[key.removeSuffix("s")]
                if (request.method == "DELETE") ids.remove(wanted) else if (wanted !in ids) ids.add(wanted)
                ok(mapOf(key to ids))
            }
            path == "catalog/prospect-by-team" -> ok(mapOf("prospects" to matching("prospects", filters)))
            path == "catalog/prospects" ->
                paged("prospects", matching("prospects", filters), query["limit"], query["cursor"])
            path == "catalog/channels" ->
                ok(mapOf("channels" to matching("channels", filters).take(query["limit"]?.toInt() ?: Int.MAX_VALUE)))
            path == "utilities/qr" -> {
                val png = Buffer()
                val matrix = QRCodeWriter().encode(query.getValue("url"), BarcodeFormat.QR_CODE, 200, 200)
                MatrixToImageWriter.writeToStream(matrix, "PNG", png.outputStream())
                MockResponse().setHeader("Content-Type", "image/png").setBody(png)
            }
            path == "catalog/cms/page" -> matching("cmsPages", query).firstOrNull()?.let(::ok) ?: notFound
            seed.getAsJsonObject("texts").has(id) -> ok(seed.getAsJsonObject("texts")[id])
            else -> notFound
        }
    }

    private fun user(publicUserId: String) = users.find { it["publicUserId"].asString == publicUserId }

    private fun program(code: String) = programs.find { it["code"].asString == code }

    private fun pageIds(path: String) = seed.getAsJsonObject("pages").getAsJsonArray(path).map { it.asString }

    private fun matching(collection: String, filters: Map<String, String>) =
        seed.getAsJsonArray(collection).map { it.asJsonObject }.filter { it.matches(filters) }

    /** Keeps the programs that match, each with its saved flag and watch progress from this state. */
    private fun render(items: List<JsonObject>, filters: Map<String, String>) =
        items.filter { it.matches(filters) }.map { item ->
            item.deepCopy().apply {
                addProperty("isFavorite", item["code"].asString in saved)
                watched[item["code"].asString]?.let { add("watchProgress", gson.toJsonTree(mapOf("offsetSeconds" to it))) }
            }
        }

    /** Dates compare as ISO text at the caller's precision; other filters by the item's own key. */
    private fun JsonObject.matches(filters: Map<String, String>) = filters.all { (name, wanted) ->
        val start = get("startDate")?.asString.orEmpty()
        when (name) {
            "start_date" -> start.take(wanted.length) >= wanted
            "end_date" -> start.take(wanted.length) <= wanted
            else -> when (val value = get(name) ?: get(ALIASES[name])) {
                null -> false
                is JsonArray -> value.any { flag(it.asString) == flag(wanted) }
                else -> flag(value.asString) == flag(wanted)
            }
        }
    }

    private fun flag(text: String) = when (text) {
        "true" -> "1"
        "false" -> "0"
        else -> text
    }

    private fun paged(key: String, items: List<JsonElement>, size: String?, cursor: String?): MockResponse {
        val from = cursor?.toIntOrNull() ?: 0
        val end = minOf(items.size, from + (size?.toInt() ?: items.size))
        val next = end.takeIf { it < items.size }?.toString()
        return ok(mapOf(key to items.subList(minOf(from, end), end), "cursor" to next))
    }

    private fun ok(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private val notFound get() = MockResponse().setResponseCode(404)

    private companion object {
        val PAGING = setOf("per_page", "limit", "cursor", "until", "include_variants", "includeStats",
            "includeSavedPrograms", "returnAll", "type")
        val ALIASES = mapOf("id" to "code", "is_live" to "isLiveFlag", "broadcast_type" to "kind",
            "has_chat" to "hasChat", "platform" to "platforms", "team_id" to "teamId")
        val FAVORITES = mapOf("favorite-teams" to "teamIds", "favorite-players" to "playerIds")
    }
}
