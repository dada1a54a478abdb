/*
 * Property-reference object for the descriptor's table, whose getter signature returns
 * NodeReference. get() reads the value straight off the cast receiver.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionTableProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "table", "getTable()Lai/garrovio/core/graph/node/NodeReference;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).table
}
