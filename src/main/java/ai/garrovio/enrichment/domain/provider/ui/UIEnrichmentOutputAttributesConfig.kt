/*
 * Serializable UI config of output attributes plus per-category string lists, both defaulting
 * empty so absent fields still decode.
 */
package ai.garrovio.enrichment.domain.provider.ui

import kotlinx.serialization.Serializable

@Serializable
data class UIEnrichmentOutputAttributesConfig(
    val outputAttributes: List<UiEnrichmentOutputAttribute> = listOf(),
    val categoriesOrder: Map<String, List<String>> = mapOf(),
)
