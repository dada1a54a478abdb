// Stand-in: a small working replacement of the enrichment service, for the tests and the example.
// It serves the autocomplete request of AppEnrichmentServiceClient on 127.0.0.1 and answers the way
// a provider's autocomplete endpoint would, from a list of entries given to it.
package ai.garrovio.enrichment.stubs

import ai.garrovio.enrichment.api.AppEnrichmentServiceClient
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Answers with the entries whose label contains the typed query, ignoring case, in the shape
 * {"results": [{"city": {"label": ..., "code": ...}}]}. Port 0 takes a free port.
 */
class EnrichmentServiceReplacement(private val entries: List<Pair<String, String>>, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/" + AppEnrichmentServiceClient.AUTOCOMPLETE_PATH) { exchange -> exchange.use(::answer) }
    }

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.reply(405, "Only POST is served")
        val request = try {
            Json.decodeFromString(EnrichmentMetaRequest.serializer(), exchange.requestBody.readBytes().decodeToString())
        } catch (e: IllegalArgumentException) {
            return exchange.reply(400, "Bad request: ${e.message}")
        }
        val providerAnswer = buildJsonObject {
            putJsonArray("results") {
                entries.filter { (label, _) -> label.contains(request.query.trim(), ignoreCase = true) }.forEach { (label, code) ->
                    addJsonObject { putJsonObject("city") { put("label", label); put("code", code) } }
                }
            }
        }
        exchange.reply(200, Json.encodeToString(EnrichmentMetaResponse.serializer(), EnrichmentMetaResponse(providerAnswer.toString())))
    }

    private fun HttpExchange.reply(status: Int, body: String) {
        val bytes = body.encodeToByteArray()
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.write(bytes)
    }
}
