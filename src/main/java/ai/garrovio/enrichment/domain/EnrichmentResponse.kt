/*
 * Serializable data holder for an enrichment result: raw text, status code, headers, status and
 * payment rule id.
 */
package ai.garrovio.enrichment.domain

import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import kotlinx.serialization.Serializable

/**
 * Every field has a default, and response takes whatever rawText was given unless passed
 * explicitly.
 */
@Serializable
data class EnrichmentResponse(
    val rawText: String? = null,

    val statusCode: Int = 0,

    val headers: Map<String, List<String>> = emptyMap(),

    val status: EnrichmentResponseStatus = EnrichmentResponseStatus(),

    // Id da regra de pagamento
    val payRuleId: String? = null,

    val response: String? = rawText
)
