package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.enrichment.domain.credits.ApiCreditsCostType
import kotlinx.serialization.Serializable

/**
 * One query's price per unit. Title and help default to null.
 */
@Serializable
data class EnrichmentApiKeyPricing(
    /**
     * The cost per unit.
     * The unit depends on the cost type.
     */
    val price: Int,
    val type: ApiCreditsCostType,
    val title: String? = null,
    val help: String? = null,
)
