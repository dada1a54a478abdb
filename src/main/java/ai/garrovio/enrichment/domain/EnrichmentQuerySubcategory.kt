/*
 * Enumerates enrichment query subcategories with display names, hashed by constant name, and two
 * ordered lists for people and company enrichment.
 */
package ai.garrovio.enrichment.domain

import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

enum class EnrichmentQuerySubcategory(val humanName: String) : ProvidesHashedId {

    ENRICH_PERSONS("Enrich persons"),
    GET_CONTACTS("Get contacts"),
    GET_SOCIAL_PROFILES("Get social profiles"),

    ENRICH_COMPANIES("Enrich companies"),
    GET_EMPLOYEES("Get employees"),
    GET_JOBS("Get jobs"),

    OTHER("Other");

    /**
     * ENRICH_COMPANIES here appends the same name string as
     * EnrichmentQueryCategory.ENRICH_COMPANIES does.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(name)
    }

    companion object {
        /**
         * OTHER closes both lists and is the only subcategory they share.
         */
        val enrichPeopleOrder = arrayOf(ENRICH_PERSONS, GET_CONTACTS, GET_SOCIAL_PROFILES, OTHER)
        val enrichCompaniesOrder = arrayOf(ENRICH_COMPANIES, GET_EMPLOYEES, GET_JOBS, OTHER)
    }
}
