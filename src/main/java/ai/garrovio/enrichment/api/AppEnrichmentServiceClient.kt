/*
 * Posts an autocomplete request as JSON to the enrichment service and decodes the reply into a
 * response. The body is read as text before the status check, so a failed call can quote it.
 */
package ai.garrovio.enrichment.api

import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json

/**
 * Client of the enrichment service. The request goes as JSON to [AUTOCOMPLETE_PATH], relative to
 * the base URL that the given HttpClient sets.
 */
class AppEnrichmentServiceClient(private val httpClient: HttpClient) : EnrichmentMetaService {

    override suspend fun autocomplete(request: EnrichmentMetaRequest): EnrichmentMetaResponse {
        val response = httpClient.post(AUTOCOMPLETE_PATH) {
            contentType(ContentType.Application.Json)
            setBody(Json.encodeToString(EnrichmentMetaRequest.serializer(), request))
        }
        val text = response.bodyAsText()
        // Any non-2xx status throws IllegalStateException, and decoding is not tried.
        check(response.status.isSuccess()) { "Enrichment service answered ${response.status}: $text" }
        return Json.decodeFromString(EnrichmentMetaResponse.serializer(), text)
    }

    companion object {
        /**
         * Has no leading slash, so it resolves against the base URL set on the HttpClient.
         */
        const val AUTOCOMPLETE_PATH = "enrichment/meta/autocomplete"
    }
}
