/*
 * Routes each autocomplete request to one of two EnrichmentMetaService delegates, picked by the
 * paid flag of the API key the request names.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.api.EnrichmentMetaService
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse
import ai.garrovio.enrichment.provider.EnrichmentApiKeysFetcher

class EnrichmentMetaRouter(
  private val localEnrichmentService: EnrichmentMetaService,
  private val paygateEnrichmentService: EnrichmentMetaService,
  private val enrichmentApiKeysFetcher: EnrichmentApiKeysFetcher,
) : EnrichmentMetaService {

  override suspend fun autocomplete(request: EnrichmentMetaRequest): EnrichmentMetaResponse {
    val enrichmentApiKeyId = request.enrichmentApiKeyId
    // An unknown key id throws IllegalArgumentException, so neither delegate is called.
    val enrichmentApiKey = enrichmentApiKeysFetcher.getApiKeyByKeyId(enrichmentApiKeyId)
      ?: throw IllegalArgumentException("EnrichmentApiKey with id $enrichmentApiKeyId not found")

    // Paid keys go to the paygate delegate; all others use the local one.
    return if (enrichmentApiKey.paid)
      paygateEnrichmentService.autocomplete(request)
    else
      localEnrichmentService.autocomplete(request)
  }

}
