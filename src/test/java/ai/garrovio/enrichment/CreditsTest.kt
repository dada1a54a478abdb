/*
 * Tests the credits configuration. Per-query reserve costs are multiplied by the query's token
 * config and rounded up into a paid key's pricing map. Query configs and token configs are looked
 * up by name with a fallback to the "Default" entry. Registering a config puts it in a global
 * store, which is emptied after each test.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPaidConfig
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPricing
import ai.garrovio.enrichment.domain.credits.ApiCreditsConfig
import ai.garrovio.enrichment.domain.credits.ApiCreditsCostType
import ai.garrovio.enrichment.domain.credits.ApiCreditsQueryConfig
import ai.garrovio.enrichment.domain.credits.ApiCreditsReserveConfig
import ai.garrovio.enrichment.domain.credits.ApiCreditsTokenConfig
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentCreditsConfigStore
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class CreditsTest {
    /**
     * This query uses the cheap token multiplier of 0.5 with a reserve of 3.0; the Default query
     * has a reserve of 2.5.
     */
    private val search = ApiCreditsQueryConfig(
        costType = ApiCreditsCostType.PER_PAGED_ROW, tokenConfigName = "cheap",
        reserveConfig = ApiCreditsReserveConfig(3.0), reserveTitle = "Search",
    )
    private val config = ApiCreditsConfig(
        id = EnrichmentProviderId("cfg"),
        defaultCost = 1.0,
        tokenConfig = mapOf("Default" to ApiCreditsTokenConfig(1.5), "cheap" to ApiCreditsTokenConfig(0.5)),
        queries = mapOf("Default" to ApiCreditsQueryConfig(reserveConfig = ApiCreditsReserveConfig(2.5)), "search" to search),
    )

    @AfterTest
    fun reset() = EnrichmentCreditsConfigStore.deleteAll()

    @Test
    fun `costs round up with the token multiplier and key the paid config's pricing`() {
        val paid = EnrichmentApiKeyPaidConfig.buildByCreditsConfig(config)
        // Default uses the Default multiplier: 2.5 × 1.5 = 3.75, rounded up to 4 and priced per
        // request. search gives 3.0 × 0.5 = 1.5, rounded up to 2, keeps its cost type and title,
        // and is keyed with the config id as a prefix ("cfg.search"). Default keeps its bare name.
        assertEquals(
            mapOf(
                EnrichmentProviderQueryId("Default") to EnrichmentApiKeyPricing(4, ApiCreditsCostType.PER_REQUEST),
                EnrichmentProviderQueryId("cfg.search") to EnrichmentApiKeyPricing(2, ApiCreditsCostType.PER_PAGED_ROW, "Search"),
            ),
            paid.pricing,
        )
        val json = Json.encodeToString(EnrichmentApiKeyPaidConfig.serializer(), paid)
        // The paid config must survive a JSON round trip unchanged.
        assertEquals(paid, Json.decodeFromString(EnrichmentApiKeyPaidConfig.serializer(), json))

        EnrichmentCreditsConfigStore.registerEnrichmentApiCreditsConfig(config)
        assertEquals(config, EnrichmentCreditsConfigStore.getEnrichmentCreditsConfig(EnrichmentProviderId("cfg")))
        assertEquals(listOf("cfg"), EnrichmentCreditsConfigStore.enrichmentProvidersWithCreditsConfig())
    }

    @Test
    fun `unknown names fall back to Default, and a missing Default fails`() {
        // The unknown token name falls back to the Default multiplier, and a null cost uses
        // defaultCost: 1.0 × 1.5 = 1.5, rounded up to 2.
        assertEquals(2, config.calculateCostPerUnit("unknown", null))
        // Only the part after the dot is matched. The query id's "acme" prefix differs from the
        // config id "cfg" and still finds search.
        assertEquals(search, config.getCreditsConfigByQuery(EnrichmentProviderQueryId("acme.search")))
        assertEquals(config.queries["Default"], config.getCreditsConfigByQuery(EnrichmentProviderQueryId("acme.other")))
        // A zero cost stays zero, whatever the multiplier.
        assertEquals(0, config.calculateCostPerUnit("cheap", 0.0))
        assertFailsWith<IllegalArgumentException> {
            // A config with no Default token config has nothing to fall back on for an unknown
            // name and fails.
            ApiCreditsConfig(EnrichmentProviderId("bare")).calculateCostPerUnit("unknown", 1.0)
        }
    }
}
