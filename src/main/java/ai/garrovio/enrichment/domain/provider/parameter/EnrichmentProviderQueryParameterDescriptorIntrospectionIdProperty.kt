/*
 * Property-reference object for the descriptor's id, carrying the property name and a getter
 * signature that returns EnrichmentProviderQueryParameterId.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionIdProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "id", "getId()Lai/garrovio/types/identifiers/EnrichmentProviderQueryParameterId;", 0) {
    /**
     * A null or foreign receiver fails the cast instead of yielding null.
     */
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).id
}
