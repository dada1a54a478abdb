/*
 * Contract for anything that exposes an enrichment provider id and a name.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.types.identifiers.EnrichmentProviderId

interface EnrichmentMetaProvider {
    val id: EnrichmentProviderId
    val name: String
}
