/*
 * Holds one enrichment output attribute as a serializable record for the UI.
 */
package ai.garrovio.enrichment.domain.provider.ui

import kotlinx.serialization.Serializable

/**
 * When decoding, a missing documentation becomes an empty list, and missing exampleValue or
 * globalName become null.
 */
@Serializable
public data class UiEnrichmentOutputAttribute(
    val id: String,
    val displayName: String,
    val entity: String,
    val category: String,
    val documentation: List<String> = emptyList(),
    val exampleValue: String? = null,
    val globalName: String? = null,
)
