package ai.garrovio.enrichment.api

import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse

/**
 * Answers a parameter's autocomplete request with the provider's answer.
 */
interface EnrichmentMetaService {
    suspend fun autocomplete(request: EnrichmentMetaRequest): EnrichmentMetaResponse
}
