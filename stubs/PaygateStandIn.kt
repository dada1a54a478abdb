// Stand-in: the paygate, a billing service that cannot be had here. It answers unpaid: every
// request is refused, and nothing can set it to pay.
package ai.garrovio.enrichment.stubs

import ai.garrovio.enrichment.api.EnrichmentMetaService
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse

class PaygateStandIn : EnrichmentMetaService {
    override suspend fun autocomplete(request: EnrichmentMetaRequest): EnrichmentMetaResponse =
        throw IllegalStateException("Paygate: unpaid, request ${request.requestId} refused")
}
