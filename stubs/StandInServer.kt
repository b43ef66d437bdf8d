/*
 * Stand-in for the two Pririmex servers the SDK calls, which cannot be reached here: "siteintercept" (SDK config,
 * intercept and action definitions, event reporting, error logs) and "survey" (survey sessions). Not the real
 * service: a small HTTP server on the loopback address, started in-process by the tests and the example host,
 * answering from the JSON files of its data folder (stubs/data) and from what it is sent, and keeping every
 * request it received (`received`).
 *
 * Point the SDK at it with the system property `pririmex.baseUrl` (ApiClient.BASE_URL_PROPERTY) = [baseUrl].
 *
 *   GET  /mobile-sdk/v1/sdkconfig?sdkKey=K                   data/sdkconfig/K.json; unknown key: 403
 *   GET  /mobile-sdk/v1/project(s)/P/intercepts/I            data/projects/P/intercepts/I.json; unknown: 404
 *   GET  /mobile-sdk/v1/projects/P/actions/A                 data/projects/P/actions/A.json; unknown: 404
 *   POST /                                                   reporting payload ({"metadata", "events"}); else 400
 *   POST /mobile-sdk/v1/logs                                 error log ({"message", "tag", "level", ...}); else 400
 *   POST /jfe/session/S   body without "sessionId"           starts a session of survey S: {"sessionId": new id}
 *   POST /jfe/session/S   body with "sessionId"              updates that session; unknown session: 404
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StandInServer(private val dataDir: File = File("stubs/data")) : AutoCloseable {

    data class Received(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    )

    val received: MutableList<Received> = CopyOnWriteArrayList()

    /** Survey sessions by id: the bodies of their start and updates. */
    val sessions: MutableMap<String, MutableList<JsonObject>> = ConcurrentHashMap()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val gson = Gson()
    private val id = "[A-Za-z0-9_.-]+"

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StandInServer {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.joinToString(",") }
        received.add(Received(exchange.requestMethod, path, query, headers, body))

        val (code, reply) = when {
            exchange.requestMethod == "GET" -> get(path, query)
            exchange.requestMethod == "POST" -> post(path, body)
            else -> 405 to error("method not allowed")
        }
        val bytes = reply.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        headers["x-transaction-id"]?.let { exchange.responseHeaders.add("x-transaction-id", it) }
        exchange.responseHeaders.add("x-request-id", UUID.randomUUID().toString())
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun get(path: String, query: Map<String, String>): Pair<Int, String> {
        val intercept = Regex("/mobile-sdk/v1/projects?/($id)/intercepts/($id)").matchEntire(path)
        val action = Regex("/mobile-sdk/v1/projects/($id)/actions/($id)").matchEntire(path)
        return when {
            path == "/mobile-sdk/v1/sdkconfig" -> {
                val key = query["sdkKey"].orEmpty()
                dataFile("sdkconfig/$key.json")?.let { 200 to it } ?: (403 to error("unknown SDK key"))
            }
            intercept != null -> definition("intercepts", intercept.groupValues)
            action != null -> definition("actions", action.groupValues)
            else -> 404 to error("no such resource")
        }
    }

    private fun definition(kind: String, ids: List<String>): Pair<Int, String> =
        dataFile("projects/${ids[1]}/$kind/${ids[2]}.json")?.let { 200 to it } ?: (404 to error("no such ${kind.dropLast(1)}"))

    private fun post(path: String, body: String): Pair<Int, String> {
        val json = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            return 400 to error("body is not a JSON object")
        }
        val session = Regex("/jfe/session/($id)").matchEntire(path)
        return when {
            path == "/" ->
                if (json.has("metadata") && json.has("events")) 200 to "{}" else 400 to error("not a reporting payload")
            path == "/mobile-sdk/v1/logs" ->
                if (json.has("message") && json.has("level")) 200 to "{}" else 400 to error("not a log entry")
            session != null && !json.has("sessionId") -> {
                val sessionId = "FS_" + UUID.randomUUID().toString().replace("-", "").take(15)
                sessions[sessionId] = CopyOnWriteArrayList(listOf(json))
                200 to gson.toJson(mapOf("sessionId" to sessionId))
            }
            session != null -> {
                val sessionId = json.get("sessionId").asString
                val updates = sessions[sessionId] ?: return 404 to error("unknown session $sessionId")
                updates.add(json)
                200 to gson.toJson(mapOf("sessionId" to sessionId))
            }
            else -> 404 to error("no such resource")
        }
    }

    private fun dataFile(relative: String): String? =
        File(dataDir, relative).takeIf { it.isFile }?.readText()

    private fun error(message: String) = gson.toJson(mapOf("error" to message))
}
