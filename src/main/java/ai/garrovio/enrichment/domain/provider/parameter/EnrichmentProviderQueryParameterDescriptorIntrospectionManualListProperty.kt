/*
 * Property-reference object for manualList. Its getter descriptor gives only java.util.List, so
 * the element type is not recorded there.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionManualListProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "manualList", "getManualList()Ljava/util/List;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).manualList
}
