/*
 * Property-reference object for the descriptor's column, naming its JVM getter signature, which
 * returns ColumnReferenceExpression.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlin.jvm.internal.PropertyReference1Impl

internal object EnrichmentProviderQueryParameterDescriptorIntrospectionColumnProperty : PropertyReference1Impl(EnrichmentProviderQueryParameterDescriptor::class.java, "column", "getColumn()Lai/garrovio/expressions/graph/column/ColumnReferenceExpression;", 0) {
    /**
     * The receiver is cast unchecked, so any non-descriptor receiver fails with a cast exception.
     */
    override fun get(receiver: Any?): Any? = (receiver as EnrichmentProviderQueryParameterDescriptor).column
}
