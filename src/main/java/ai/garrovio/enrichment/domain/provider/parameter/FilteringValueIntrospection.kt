/*
 * Primitive introspection for FilteringValue whose default is the shared empty instance, with both
 * strings empty.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection

data object FilteringValueIntrospection : PrimitiveTypeIntrospection<FilteringValue> {
    override val defaultValue: FilteringValue
        get() = FilteringValue.empty
}
