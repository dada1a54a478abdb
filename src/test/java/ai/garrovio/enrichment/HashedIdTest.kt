/*
 * Checks that query categories and subcategories hash to ids that are the same on every call and
 * distinct between constants.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.EnrichmentQuerySubcategory
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId
import kotlin.test.Test
import kotlin.test.assertEquals

class HashedIdTest {
    /**
     * The value appends itself to a fresh builder, so each id depends only on that value.
     */
    private fun hashedId(value: ProvidesHashedId) = HashedIdBuilder().also { value.appendHash(it) }.build()

    @Test
    fun `categories and subcategories give stable ids, one per constant`() {
        assertEquals(hashedId(EnrichmentQueryCategory.FIND_PEOPLE), hashedId(EnrichmentQueryCategory.FIND_PEOPLE))
        val ids = EnrichmentQueryCategory.entries.map(::hashedId) + EnrichmentQuerySubcategory.entries.map(::hashedId)
        // ENRICH_COMPANIES is a category and a subcategory: the constant name alone is hashed.
        assertEquals(hashedId(EnrichmentQueryCategory.ENRICH_COMPANIES), hashedId(EnrichmentQuerySubcategory.ENRICH_COMPANIES))
        // The set of ids is exactly one smaller than the list, so the one shared name is the only
        // collision.
        assertEquals(ids.size - 1, ids.toSet().size)
    }
}
