/*
 * Tests lookups in the global provider store through EnrichmentProviderUtils. acme is registered
 * alone before each test, then found by id. Its query is found by category and by name, and its
 * search query by category and subcategory. Meta queries are resolved by query and parameter id.
 * The system OpenAI provider is still found after deleteAll, although only acme was registered.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaAutocompleteQuery
import ai.garrovio.enrichment.domain.provider.ui.SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ProviderRegistryTest {
    private val acme = EnrichmentProviderId("acme")

    @BeforeTest
    fun register() {
        EnrichmentProviderStore.deleteAll()
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme)
    }

    @Test
    fun `a provider decoded from JSON is found by id, category, name and search category`() {
        val provider = EnrichmentProviderUtils.getEnrichmentProvider(acme)!!
        assertEquals("Acme", provider.name)
        // acme defines a single rate allowing one request, which the rate limiter tests rely on.
        assertEquals(1, provider.rateLimit.rates.single().requests)
        // The meta query of the person query's city parameter is found, and its item query reads
        // names from each entry's label.
        val metaQuery = provider.findEnrichmentMetaQuery(
            EnrichmentProviderQueryId("acme.person"), EnrichmentProviderQueryParameterId("city"),
        )!!
        assertEquals("$.label", (metaQuery.itemQuery as EnrichmentMetaAutocompleteQuery).namePath.expression)

        assertEquals("acme.person", EnrichmentProviderUtils.getEnrichmentProviderQueryByCategory(acme, EnrichmentQueryCategory.ENRICH_PEOPLE)?.id?.id)
        assertEquals("acme.person", EnrichmentProviderUtils.getEnrichmentProviderQueryByName(acme, "Find email")?.id?.id)
        // The subcategory "saas" must match the companies search query.
        assertEquals("acme.companies", EnrichmentProviderUtils.getEnrichmentProviderSearchQueryByCategory(acme, EnrichmentQueryCategory.FIND_COMPANIES, "saas")?.id?.id)
        assertEquals("OpenAI", EnrichmentProviderUtils.getEnrichmentProvider(SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI)?.name)
    }

    @Test
    fun `lookups miss on an unknown provider, another subcategory or a search query asked as a query`() {
        assertNull(EnrichmentProviderUtils.getEnrichmentProvider(EnrichmentProviderId("nope")))
        // Another subcategory misses, even within the right category.
        assertNull(EnrichmentProviderUtils.getEnrichmentProviderSearchQueryByCategory(acme, EnrichmentQueryCategory.FIND_COMPANIES, "retail"))
        // acme.companies is a search query, so asking for it as a regular query finds nothing.
        assertNull(EnrichmentProviderUtils.getEnrichmentProviderQueryById(acme, EnrichmentProviderQueryId("acme.companies")))
        // A blank subcategory matches every search query of the category.
        assertEquals("acme.companies", EnrichmentProviderUtils.getEnrichmentProviderSearchQueryByCategory(acme, EnrichmentQueryCategory.FIND_COMPANIES, "")?.id?.id)
    }
}
