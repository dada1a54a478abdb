package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.enrichment.domain.credits.ApiCreditsConfig
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlinx.serialization.Serializable

/**
 * Paid config is built using the credits config and shows the cost per unit for calling the APIs.
 * */
@Serializable
data class EnrichmentApiKeyPaidConfig(
    val pricing: Map<EnrichmentProviderQueryId, EnrichmentApiKeyPricing> = emptyMap(),
) {

    companion object {

        /**
         * Must stay equal to the "Default" literal checked below, since the default query is
         * stored under this bare key. Changing only one breaks lookups.
         */
        val DEFAULT_PRICING_KEY = EnrichmentProviderQueryId("Default")

        /**
         * @param creditsConfig the credits config
         * @return the paid config built based on the credits config.
         * */
        fun buildByCreditsConfig(creditsConfig: ApiCreditsConfig): EnrichmentApiKeyPaidConfig {
            // One entry per credits query, so an empty queries map gives an empty pricing map.
            val map = buildMap(creditsConfig.queries.size) {
                for ((queryKey, queryConfig) in creditsConfig.queries) {
                    // The default query keeps its bare key; others are prefixed with the config id
                    val pricingKey = if (queryKey == "Default") {
                        EnrichmentProviderQueryId(queryKey)
                    } else {
                        // The prefix keeps keys distinct across configs. For example, id "cfg" and
                        // query "search" give "cfg.search".
                        EnrichmentProviderQueryId(creditsConfig.id + "." + queryKey)
                    }
                    val pricingData = EnrichmentApiKeyPricing(
                        price = creditsConfig.calculateCostPerUnit(queryConfig.tokenConfigName, queryConfig.reserveConfig.cost),
                        type = queryConfig.costType,
                        title = queryConfig.reserveTitle,
                        help = queryConfig.reserveHelp,
                    )
                    put(pricingKey, pricingData)
                }
            }
            return EnrichmentApiKeyPaidConfig(pricing = map)
        }


    }
}
