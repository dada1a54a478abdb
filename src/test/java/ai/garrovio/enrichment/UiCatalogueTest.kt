/*
 * Checks the catalogue that UIEnrichmentProviderUtils builds from the global
 * EnrichmentProviderStore, the prepaid provider set and UIEnrichmentOutputAttributesStore. Before
 * each test the provider store is emptied and refilled with acme and beta. After each test the
 * prepaid set and output attributes are cleared, so no test sees state left by another.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.EnrichmentQuerySubcategory
import ai.garrovio.enrichment.domain.provider.ui.UIEnrichmentOutputAttributesConfig
import ai.garrovio.enrichment.domain.provider.ui.UIEnrichmentOutputAttributesStore
import ai.garrovio.enrichment.domain.provider.ui.UIEnrichmentProviderUtils
import ai.garrovio.enrichment.domain.provider.ui.UiEnrichmentOutputAttribute
import ai.garrovio.enrichment.domain.provider.ui.UiEnrichmentQueryName
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

class UiCatalogueTest {
    @BeforeTest
    fun register() {
        EnrichmentProviderStore.deleteAll()
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme)
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.beta)
    }

    @AfterTest
    fun reset() {
        UIEnrichmentProviderUtils.registerPrepaidEnrichmentProviders(emptySet())
        UIEnrichmentOutputAttributesStore.clear()
    }

    @Test
    fun `the catalogue lists prepaid providers first, query names with counts and output attributes`() {
        // Once beta is prepaid it is listed before Acme despite alphabetical order, and only it
        // reports supportAppCredits.
        UIEnrichmentProviderUtils.registerPrepaidEnrichmentProviders(setOf(EnrichmentProviderId("beta")))
        assertEquals(
            listOf("Beta" to true, "Acme" to false),
            UIEnrichmentProviderUtils.availableEnrichmentProviders.map { it.name to it.supportAppCredits },
        )
        // Both providers have a Find email people query, and they merge into one entry with a
        // count of 2.
        assertEquals(
            setOf(UiEnrichmentQueryName("Find email", EnrichmentQuerySubcategory.GET_CONTACTS, "", 2)),
            UIEnrichmentProviderUtils.getAvailableEnrichPeopleQueryNames(),
        )
        // Both acme and beta have a FIND_COMPANIES search query, giving a count of 2.
        assertEquals(mapOf(EnrichmentQueryCategory.FIND_COMPANIES to 2), UIEnrichmentProviderUtils.getSearchCategoryToProvidersCountMap())

        val attribute = UiEnrichmentOutputAttribute("email", "Email", "person", "Contact")
        // Both getters below read what this registration stores.
        UIEnrichmentOutputAttributesStore.registerOutputAttributesConfig(
            UIEnrichmentOutputAttributesConfig(listOf(attribute), mapOf("person" to listOf("Contact"))),
        )
        assertEquals(listOf(attribute), UIEnrichmentProviderUtils.allEnrichmentOutputAttributes)
        assertEquals(mapOf("person" to listOf("Contact")), UIEnrichmentProviderUtils.outputAttributesCategoriesOrder)
    }

    @Test
    fun `without prepaid providers names sort case-sensitively, and search providers match the subcategory`() {
        // The copy keeps all of acme's queries under a new id and a lowercase name.
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme.copy(id = EnrichmentProviderId("lower"), name = "alpha"))
        // Case-sensitive sorting puts every uppercase initial before lowercase, so alpha comes
        // after Beta.
        assertEquals(
            listOf("Acme", "Beta", "alpha"),
            UIEnrichmentProviderUtils.getEnrichmentProvidersByQueryCategory(EnrichmentQueryCategory.ENRICH_PEOPLE).map { it.name },
        )
        // Only acme and its copy have a search query in the saas subcategory, since beta's search
        // query has none.
        assertEquals(
            listOf("Acme", "alpha"),
            UIEnrichmentProviderUtils.getSearchProvidersByQueryCategory(EnrichmentQueryCategory.FIND_COMPANIES, "saas").map { it.name },
        )
        // No attributes are registered here, and the store is cleared after every test, so the
        // list is empty whichever order the tests run in.
        assertEquals(emptyList(), UIEnrichmentProviderUtils.allEnrichmentOutputAttributes)
    }
}
