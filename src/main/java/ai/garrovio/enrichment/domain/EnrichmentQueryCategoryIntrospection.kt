/*
 * Supplies primitive-type introspection for EnrichmentQueryCategory, giving UNKNOWN, the
 * category's DEFAULT, as its default value.
 */
package ai.garrovio.enrichment.domain

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection

data object EnrichmentQueryCategoryIntrospection: PrimitiveTypeIntrospection<EnrichmentQueryCategory> {

    override val defaultValue: EnrichmentQueryCategory = EnrichmentQueryCategory.DEFAULT
}
