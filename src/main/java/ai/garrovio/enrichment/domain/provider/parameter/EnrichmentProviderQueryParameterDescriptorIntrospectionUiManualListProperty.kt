/*
 * Property-reference object for uiManualList, the list the builder's deprecation points to. Like
 * manualList, its getter signature records only java.util.List.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionUiManualListProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "uiManualList", "getUiManualList()Ljava/util/List;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).uiManualList
}
