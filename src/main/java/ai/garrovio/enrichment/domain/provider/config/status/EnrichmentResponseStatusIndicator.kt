/*
 * Describes one serializable rule for classifying a provider response: a status-code range decides
 * whether the rule applies, and a message template is filled with response details and the status
 * code. Placeholder checks run once at construction, so getMessage substitutes only what the
 * template holds.
 */
package ai.garrovio.enrichment.domain.provider.config.status

import ai.garrovio.enrichment.domain.provider.EnrichmentJsonPathExpression
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatusType
import ai.garrovio.tools.config.StatusCodeRange
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentResponseStatusIndicator(
    val code: StatusCodeRange? = null,
    val message: String? = null,
    val status: EnrichmentResponseStatusType = EnrichmentResponseStatusType.DEFAULT,
    val stopApiCall: Boolean = false,
    val rule: EnrichmentResponseStatusIndicatorRule = EnrichmentResponseStatusIndicatorRule(),
    val detailsPath: EnrichmentJsonPathExpression = rule.path,
    val cost: EnrichmentRequestCost? = null,
    val id: String? = null,
) {
    /**
     * detailsPath defaults to rule.path, so this is true unless a different details path was
     * configured.
     */
    val checkAndDetailsPathSame: Boolean = rule.path == detailsPath

    // Placeholder presence is computed once so getMessage can skip needless replacements
    private val messageContainsBodyPlaceholder: Boolean = message?.contains(DETAILS_PLACEHOLDER) ?: false
    private val messageContainsStatusCodePlaceholder: Boolean = message?.contains(STATUS_CODE_PLACEHOLDER) ?: false

    private companion object {
        private const val DETAILS_PLACEHOLDER = "{DETAILS_PLACEHOLDER}"
        private const val STATUS_CODE_PLACEHOLDER = "{STATUS_CODE_PLACEHOLDER}"
    }

    fun getMessage(text: String? = null, statusCode: Int? = null): String {
        if (message == null) {
            return status.defaultText
        }
        else if (messageContainsBodyPlaceholder && text != null) {
            // The status code is substituted only when present. For example, "Error
            // {STATUS_CODE_PLACEHOLDER}: {DETAILS_PLACEHOLDER}" with text "x" and no code gives
            // "Error {STATUS_CODE_PLACEHOLDER}: x".
            return message.replace(STATUS_CODE_PLACEHOLDER, statusCode?.toString() ?: STATUS_CODE_PLACEHOLDER)
                .replace(DETAILS_PLACEHOLDER, text)
        }
        else if (messageContainsStatusCodePlaceholder && statusCode != null) {
            return message.replace(STATUS_CODE_PLACEHOLDER, statusCode.toString())
        }
        // If the needed input is missing, the template is returned unchanged, with its
        // placeholders still in it.
        return message
    }

    /**
     * A null code range means this indicator never applies.
     */
    fun checkApplicableStatus(status: Int): Boolean = code?.contains(status) == true
}
