/*
 * Serializable outcome of an enrichment request: a status type, its text, and flags telling
 * callers to stop calling the provider or to retry.
 */
package ai.garrovio.enrichment.domain.provider

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentResponseStatus(
  val type: EnrichmentResponseStatusType = EnrichmentResponseStatusType.DEFAULT,
  val text: String = EnrichmentResponseStatusType.DEFAULT.defaultText,
  val stopApiCall: Boolean = false, // stop calling provider request
  val retry: Boolean = false        // should retry request
) {
  companion object {
    /**
     * Preset for blank input; both flags stay false.
     */
    val defaultEmptyInput = EnrichmentResponseStatus(
        type = EnrichmentResponseStatusType.EMPTY_INPUT,
        text = EnrichmentResponseStatusType.EMPTY_INPUT.defaultText
    )
  }
}
