// Stand-in for the IPTV panels, which can't be had here: the Xtream panel's player_api.php, the
// OneStream panel's play/b2c/v1 API and the SBP panel's api, answered on 127.0.0.1 from a
// catalogue JSON file (catalogue.json beside this file is a small one). Credentials and tokens are
// checked as a panel does. Once told the panel moved to a path prefix, every request outside it
// gets a 302 whose Location is the same request under the new base.
// Usage: PanelServer <catalogue.json> <port, 0 = any free one> [moved-to prefix, e.g. /moved]
package panel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves the catalogue JSON over a loopback HttpServer whose single context passes each request to
 * handle. handle first redirects anything outside the movedTo prefix, then merges query and
 * form-body parameters and routes by path to xtream, oneStream or the dns reply. xtream and
 * oneStream find the user in the catalogue's users array by username and password, or by bearer
 * token, and answer with slices of the catalogue, or with 401, 400 or 404 for unknown users,
 * actions or ids. Every answer but the redirect is JSON, and movedTo is volatile and read once per
 * request.
 */
class PanelServer(private val catalogue: JsonObject, port: Int, @Volatile var movedTo: String? = null) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"
    private val xtreamActions = mapOf(
        "get_live_categories" to ("live" to "categories"), "get_live_streams" to ("live" to "streams"),
        "get_vod_categories" to ("movie" to "categories"), "get_vod_streams" to ("movie" to "streams"),
        "get_series_categories" to ("series" to "categories"), "get_series" to ("series" to "streams")
    )

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val moved = movedTo
        if (moved != null && !uri.rawPath.startsWith("$moved/")) {
            exchange.responseHeaders.add("Location", baseUrl.dropLast(1) + moved + uri.toString())
            exchange.sendResponseHeaders(302, -1)
            return
        }
        val body = exchange.requestBody.readBytes().decodeToString()
        val form = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")
        val params = parse(uri.rawQuery) + if (form) parse(body) else emptyMap()
        val (code, answer) = when {
            uri.rawPath.endsWith("/player_api.php") -> xtream(params)
            "/play/b2c/v1/" in uri.rawPath -> oneStream(uri.rawPath.substringAfter("/play/b2c/v1/"), params, exchange.requestHeaders.getFirst("Authorization"))
            uri.rawPath.endsWith("/api") && JsonParser.parseString(body).isJsonObject -> 200 to obj("dns" to catalogue["dns"])
            else -> 404 to JsonObject()
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply {
        fields.forEach { (name, value) ->
            when (value) {
                is JsonElement -> add(name, value)
                is Number -> addProperty(name, value)
                else -> addProperty(name, value?.toString())
            }
        }
    }

    private fun users() = catalogue.getAsJsonArray("users").map { it.asJsonObject }

    private fun list(kind: String, part: String): JsonArray = catalogue.getAsJsonObject(kind).getAsJsonArray(part)

    private fun xtream(params: Map<String, String>): Pair<Int, JsonElement> {
        val user = users().firstOrNull { it["username"].asString == params["username"] && it["password"].asString == params["password"] }
        val action = params["action"]
        if (user == null) return if (action == null) 200 to obj("user_info" to obj("auth" to 0)) else 401 to JsonObject()
        xtreamActions[action]?.let { (kind, part) -> return 200 to list(kind, part) }
        return when (action) {
            null -> 200 to obj("user_info" to obj("username" to user["username"].asString, "status" to user["status"].asString, "auth" to 1))
            "get_series_info" -> 200 to (catalogue.getAsJsonObject("series_info")[params["series_id"]] ?: JsonArray())
            "get_vod_info" -> 200 to (catalogue.getAsJsonObject("vod_info")[params["vod_id"]] ?: JsonArray())
            else -> 400 to JsonObject()
        }
    }

    private fun oneStream(path: String, params: Map<String, String>, authorization: String?): Pair<Int, JsonElement> {
        if (path == "login") {
            val user = users().firstOrNull { it["username"].asString == params["username"] && it["password"].asString == params["password"] }
            return if (user == null) 401 to obj("message" to "Invalid credentials") else 200 to obj("token" to user["token"].asString)
        }
        val user = users().firstOrNull { "Bearer ${it["token"].asString}" == authorization }
            ?: return 401 to obj("message" to "Invalid token")
        val (section, id) = path.substringBefore("/") to path.substringAfter("/")
        return when (section) {
            "user-info" -> 200 to obj("username" to user["username"].asString, "status" to user["status"].asString)
            "categories" -> 200 to obj("content" to JsonArray().apply {
                list(id, "categories").forEach { add(obj("id" to it.asJsonObject["category_id"].asString, "name" to it.asJsonObject["category_name"].asString)) }
            })
            "streams" -> 200 to obj("content" to JsonArray().apply {
                list(id, "streams").map { it.asJsonObject.deepCopy() }
                    .filter { params["category"] == "all" || it["category_id"].asString == params["category"] }
                    .forEach { add(it.apply { add("id", it["stream_id"] ?: it["series_id"]) }) }
            })
            "series" -> 200 to (catalogue.getAsJsonObject("series_info")[id] ?: JsonArray())
            "movie" -> catalogue.getAsJsonObject("vod_info")[id]?.asJsonObject?.let {
                200 to obj("id" to id, "name" to it.getAsJsonObject("movie_data")["name"].asString, "plot" to it.getAsJsonObject("info")["plot"].asString)
            } ?: (404 to JsonObject())
            else -> 404 to JsonObject()
        }
    }
}

fun main(args: Array<String>) {
    val server = PanelServer(JsonParser.parseString(File(args[0]).readText()).asJsonObject, args.getOrNull(1)?.toInt() ?: 0, args.getOrNull(2))
    println("Panel serving ${args[0]} at ${server.baseUrl}")
}
