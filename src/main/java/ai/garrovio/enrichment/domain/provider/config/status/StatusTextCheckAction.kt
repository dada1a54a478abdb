/*
 * Lists the serializable checks a status-indicator rule can name, from text comparisons to
 * empty-array and empty-object tests.
 */
package ai.garrovio.enrichment.domain.provider.config.status

import kotlinx.serialization.Serializable

@Serializable
enum class StatusTextCheckAction {
    EQUALS,
    NOT_EQUALS,
    CONTAINS,
    STARTS_WITH,
    ENDS_WITH,
    EMPTY,
    NOT_EMPTY,
    EMPTY_ARRAY,
    NOT_EMPTY_ARRAY,
    EMPTY_OBJECT,
    NOT_EMPTY_OBJECT,
    /**
     * EnrichmentResponseStatusIndicatorRule uses this as its default action.
     */
    STATUS_ONLY
}
