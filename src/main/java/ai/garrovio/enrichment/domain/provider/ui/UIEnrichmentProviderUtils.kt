/*
 * Builds UI-side views of the enrichment providers held in EnrichmentProviderStore: provider
 * lists, wrapped queries, query-name summaries and per-category counts. Most members are getters
 * or functions that read the store again on each call, so they show whatever the store holds at
 * that moment. The exception is the lazy set of search categories, which is built once on first
 * use. Provider mapping reads the registered paid-provider set, so
 * registerPrepaidEnrichmentProviders must run before mapping for supportAppCredits to come out
 * true. Filtered provider lists are sorted with the app-credits-first comparator.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.EnrichmentQueryType
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryFilter
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId

object UIEnrichmentProviderUtils {
    private val enrichmentProviders: List<EnrichmentProvider>
        get() = EnrichmentProviderStore.enrichmentProviders

    /**
     * Starts empty, so every provider maps with supportAppCredits false until
     * registerPrepaidEnrichmentProviders replaces the whole set.
     */
    private var paidEnrichmentProviders = emptySet<EnrichmentProviderId>()

    /**
     * Reads paidEnrichmentProviders each time it is invoked, so a new registration affects later
     * mappings but not UiEnrichmentProvider objects already built.
     */
    private val mapEnrichmentProviderToUI: (EnrichmentProvider) -> UiEnrichmentProvider = { provider ->
        UiEnrichmentProvider(
            id = provider.id,
            name = provider.name,
            supportAppCredits = paidEnrichmentProviders.contains(provider.id),
        )
    }

    // Providers supporting app credits come first, then ordered by name.
    private val sortProvidersComparator = Comparator<UiEnrichmentProvider> { a, b ->
        if (a.supportAppCredits == b.supportAppCredits) {
            // String.compareTo is case-sensitive, so a name starting with "Z" sorts before one
            // starting with "a".
            a.name.compareTo(b.name)
        } else {
            // Booleans order false before true, so the reversed b-to-a comparison puts true first:
            // with a true and b false, false.compareTo(true) is negative and a goes first.
            b.supportAppCredits.compareTo(a.supportAppCredits)
        }
    }

    /**
     * Unsorted and unfiltered; providers keep the store's order and include those with no queries.
     */
    val allEnrichmentProviders: List<UiEnrichmentProvider>
        get() = enrichmentProviders.map(mapEnrichmentProviderToUI)

    val allEnrichmentQueries: List<UiEnrichmentProviderQuery>
        get() = enrichmentProviders.flatMap { provider ->
            provider.queries.map { UiEnrichmentProviderQuery(it, provider.id) }
        }

    val allSearchQueries: List<UiEnrichmentProviderQuery>
        get() = enrichmentProviders.flatMap { provider ->
            provider.searchQueries.map { UiEnrichmentProviderQuery(it, provider.id) }
        }

    private fun getEnrichmentProvider(enrichmentProviderId: EnrichmentProviderId): EnrichmentProvider? {
        return EnrichmentProviderStore.getEnrichmentProvider(enrichmentProviderId)
    }

    fun getEnrichmentProviderQueryFilterById(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
        enrichmentProviderQueryParameterId: EnrichmentProviderQueryParameterId,
        enrichmentProviderQueryType: EnrichmentQueryType,
    ): EnrichmentProviderQueryFilter? {
        // Returns null when the provider is unknown, when no query of the given type has that id,
        // or when no parameter matches. SEARCH looks only in search queries and QUERY only in
        // regular queries.
        return getEnrichmentProvider(
            enrichmentProviderId = enrichmentProviderId,
        )?.let { selectedProvider ->
            when (enrichmentProviderQueryType) {
                EnrichmentQueryType.SEARCH -> selectedProvider.findSearchQueryById(enrichmentProviderQueryId)
                EnrichmentQueryType.QUERY -> selectedProvider.findQueryById(enrichmentProviderQueryId)
            }?.queryParameters?.find { it.id == enrichmentProviderQueryParameterId }
        }
    }

    fun getUiEnrichmentProviderQueryById(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
    ): UiEnrichmentProviderQuery? {
        // The found query is wrapped with the caller's provider id, not an id read from the query.
        return EnrichmentProviderUtils.getEnrichmentProviderQueryById(enrichmentProviderId, enrichmentProviderQueryId)
            ?.let { UiEnrichmentProviderQuery(it, enrichmentProviderId) }
    }

    fun getUiEnrichmentProviderSearchQueryById(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
    ): UiEnrichmentProviderQuery? {
        return EnrichmentProviderUtils.getEnrichmentProviderSearchQueryById(enrichmentProviderId, enrichmentProviderQueryId)
            ?.let { UiEnrichmentProviderQuery(it, enrichmentProviderId) }
    }

    fun getAvailableEnrichmentProviderQueries(
        enrichmentProviderId: EnrichmentProviderId,
    ): List<UiEnrichmentProviderQuery> {
        // An unknown provider yields an empty list rather than null.
        return getEnrichmentProvider(
            enrichmentProviderId = enrichmentProviderId,
        )?.queries?.map { UiEnrichmentProviderQuery(it, enrichmentProviderId) } ?: emptyList()
    }

    fun getUiEnrichmentProviderById(enrichmentProviderId: EnrichmentProviderId): UiEnrichmentProvider? {
        return getEnrichmentProvider(
            enrichmentProviderId = enrichmentProviderId,
        )?.let(mapEnrichmentProviderToUI)
    }

    fun getEnrichmentProvidersByQueryCategory(category: EnrichmentQueryCategory): List<UiEnrichmentProvider> {
        return enrichmentProviders.filter {
            // Only regular queries are checked. A provider whose matching queries are all search
            // queries is left out.
            it.queries.any { query -> query.category == category }
        }.map(mapEnrichmentProviderToUI).sortedWith(sortProvidersComparator)
    }

    fun getEnrichmentProvidersByQueryName(queryName: String): List<UiEnrichmentProvider> {
        return enrichmentProviders.filter {
            // Exact, case-sensitive match on displayName.
            it.queries.any { query -> query.displayName == queryName }
        }.map(mapEnrichmentProviderToUI).sortedWith(sortProvidersComparator)
    }

    fun getSearchProvidersByQueryCategory(category: EnrichmentQueryCategory, subcategory: String): List<UiEnrichmentProvider> {
        return enrichmentProviders.filter {
            // Category and subcategory must both hold on the same search query. One query matching
            // only the category and another matching only the subcategory do not qualify.
            it.searchQueries.any { query -> query.category == category && query.isQueryOfSearchSubcategory(subcategory) }
        }.map(mapEnrichmentProviderToUI).sortedWith(sortProvidersComparator)
    }

    /**
     * Providers with only search queries are excluded here.
     */
    val availableEnrichmentProviders: List<UiEnrichmentProvider>
        get() = enrichmentProviders.filter { it.queries.isNotEmpty() }.map(mapEnrichmentProviderToUI).sortedWith(sortProvidersComparator)

    private fun getAvailableQueryNamesByCategory(
        category: EnrichmentQueryCategory,
        queriesGetter: (EnrichmentProvider) -> List<EnrichmentProviderQuery>,
    ): Set<UiEnrichmentQueryName> {
        // Groups queries by displayName. The first query seen for a name supplies subcategory and
        // searchSubcategory, and each later one only adds 1 to providersCount. The count is of
        // queries, not distinct providers. For example, if A and B each have "Find email" in the
        // category, the count is 2. If A alone had two such queries, the count would also be 2.
        return enrichmentProviders.flatMap { provider -> queriesGetter(provider).filter { query -> query.category == category } }
            .fold(mutableMapOf<String, UiEnrichmentQueryName>()) { acc, query ->
                acc[query.displayName] = acc[query.displayName]?.let { it.copy(providersCount = it.providersCount + 1) }
                    ?: UiEnrichmentQueryName(query.displayName, query.subcategory, query.searchSubcategory, 1)
                acc
            }.values.toSet()
    }

    @Suppress("unused")
    fun getAvailableEnrichCompaniesQueryNames(): Set<UiEnrichmentQueryName> {
        return getAvailableQueryNamesByCategory(EnrichmentQueryCategory.ENRICH_COMPANIES) { provider -> provider.queries }
    }

    @Suppress("unused")
    fun getAvailableEnrichPeopleQueryNames(): Set<UiEnrichmentQueryName> {
        return getAvailableQueryNamesByCategory(EnrichmentQueryCategory.ENRICH_PEOPLE) { provider -> provider.queries }
    }

    fun getAvailableOtherSearchNames(): Set<UiEnrichmentQueryName> {
        return getAvailableQueryNamesByCategory(EnrichmentQueryCategory.OTHER_SEARCHES) { provider -> provider.searchQueries }
    }

    /**
     * Counts search queries per category, so one provider with three search queries in a category
     * adds 3. Categories with no search queries are absent from the map rather than mapped to 0.
     */
    fun getSearchCategoryToProvidersCountMap(): Map<EnrichmentQueryCategory, Int> {
        return enrichmentProviders.flatMap { it.searchQueries }
            .fold(mutableMapOf<EnrichmentQueryCategory, Int>()) { acc, query ->
                val providersCount = acc[query.category] ?: 0
                acc[query.category] = providersCount + 1
                acc
            }
    }

    /**
     * Filled from the store on first access and then kept. Store contents added later do not
     * change the answer of isSearchQueryCategoryAvailable.
     */
    private val _availableSearchQueryCategories: Set<EnrichmentQueryCategory> by lazy {
        enrichmentProviders.flatMapTo(HashSet()) { provider -> provider.searchQueries.map { query -> query.category } }
    }

    fun isSearchQueryCategoryAvailable(category: EnrichmentQueryCategory): Boolean {
        return _availableSearchQueryCategories.contains(category)
    }

    /**
     * Overwrites the previous set instead of merging with it.
     */
    fun registerPrepaidEnrichmentProviders(enrichmentProvidersWithPaidKeys: Set<EnrichmentProviderId>) {
        paidEnrichmentProviders = enrichmentProvidersWithPaidKeys
    }

    /**
     * Served from UIEnrichmentOutputAttributesStore on every access, independent of the provider
     * store.
     */
    val allEnrichmentOutputAttributes: List<UiEnrichmentOutputAttribute>
        get() = UIEnrichmentOutputAttributesStore.getOutputAttributes()

    val outputAttributesCategoriesOrder: Map<String, List<String>>
        get() = UIEnrichmentOutputAttributesStore.getConfigOrder()
}
