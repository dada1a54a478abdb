/*
 * Defines the fixed set of enrichment query categories, each with a display name, a description
 * and optional UI and tracking labels. Its hashed identity comes from the constant name. Its
 * companion groups the constants into ordered arrays for search and enrichment.
 */
package ai.garrovio.enrichment.domain

import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

/**
 * uiTitle, uiName and trackId default to null, so leaving an argument out is the same as passing
 * null explicitly.
 */
enum class EnrichmentQueryCategory(val humanName: String, val description: String, val uiTitle: String? = null, val uiName: String? = null, val trackId: String? = null) : ProvidesHashedId {

    FIND_COMPANIES("Find companies", "Search for businesses that match your target industry, size, or other attributes", trackId = "find-companies"),
    FIND_LOOKALIKE_COMPANIES("Find lookalike companies", "Identify businesses similar to your existing clients or targets for expanded outreach", trackId = "find-lookalike-companies"),
    FIND_LOCAL_BUSINESSES("Find local businesses", "Search for offline businesses in selected location", trackId = "find-local-businesses"),
    FIND_PEOPLE("Find people", "Search for individuals and their contact details based on specific criterias", trackId = "find-people"),
    FIND_LOOKALIKE_PEOPLE("Find lookalike people", "Search for people similar to your existing clients or ideal customer profile", trackId = null),
    FIND_DEVELOPERS("Find developers","Discover developers with the skills and experience you need for your projects", trackId = null),
    FIND_JOBS("Find job listings","Search for open job listings, hiring companies, and recruitment signals", trackId = "find-jobs"),
    OTHER_SEARCHES("Other searches", "Google, places, reviews, and etc.", uiTitle = "Google search", trackId = "other-searches"),

    ENRICH_PEOPLE("Enrich people", "", uiTitle = "Enrich people"),
    ENRICH_COMPANIES("Enrich companies", "", uiTitle = "Enrich companies"),

    VERIFY_EMAILS("Verify emails", "", uiTitle = "Verify Emails", uiName = "Verify email"),

    WEB_SCRAPING("Web scrape", "", uiTitle = null),
    UNKNOWN("Unknown", "");

    /**
     * Hashes the constant name, not humanName, so editing display text keeps the hashed id while
     * renaming a constant changes it.
     */
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(name)
    }

    companion object {
        /**
         * UNKNOWN is the fallback category, and EnrichmentQueryCategoryIntrospection reports it as
         * its default value.
         */
        val DEFAULT = UNKNOWN

        /**
         * The three *Order arrays split the FIND_* constants into company, people and job groups,
         * and OTHER_SEARCHES belongs to none of them.
         */
        val findCompaniesOrder = arrayOf(FIND_COMPANIES, FIND_LOOKALIKE_COMPANIES, FIND_LOCAL_BUSINESSES)

        val findPeopleOrder = arrayOf(FIND_PEOPLE, FIND_LOOKALIKE_PEOPLE, FIND_DEVELOPERS)

        val findJobsOrder = arrayOf(FIND_JOBS)

        /**
         * Holds all seven FIND_* constants plus OTHER_SEARCHES, in an order that differs from
         * declaration order.
         */
        val searchNode = arrayOf(
            FIND_COMPANIES,
            FIND_PEOPLE,
            FIND_LOOKALIKE_COMPANIES,
            FIND_LOOKALIKE_PEOPLE,
            FIND_JOBS,
            FIND_DEVELOPERS,
            FIND_LOCAL_BUSINESSES
            , OTHER_SEARCHES)

        /**
         * Holds the four remaining constants other than UNKNOWN, so searchNode and enrichmentNode
         * together cover every category except UNKNOWN.
         */
        val enrichmentNode = arrayOf(
            ENRICH_COMPANIES,
            ENRICH_PEOPLE
            , WEB_SCRAPING
            , VERIFY_EMAILS
        )
    }

}
