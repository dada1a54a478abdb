/*
 * Property-reference object for useManualList. The trailing "Z" in its getter signature is the JVM
 * boolean type, so get() returns a boxed Boolean.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionUseManualListProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "useManualList", "getUseManualList()Z", 0) {
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).useManualList
}
