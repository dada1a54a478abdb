/*
 * Lists the ways a provider charges credits, each with the unit wording shown for enrichment and
 * for API search; PER_REQUEST is the default.
 */
package ai.garrovio.enrichment.domain.credits

import kotlinx.serialization.Serializable

@Serializable
public enum class ApiCreditsCostType(public val enrichmentHumanName: String, public val apiSearchHumanName: String) {
    PER_PAGED_ROW("row", "row"),
    PER_REQUEST("row", "up to 100 rows"),
    PER_PAID_ELEMENTS("row", "row");

    public companion object {
        public val default: ApiCreditsCostType = PER_REQUEST
    }
}
