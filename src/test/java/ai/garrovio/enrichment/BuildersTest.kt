/*
 * Tests the introspection builders of four descriptor types: API key, provider, query property and
 * query parameter. A builder created from an element and built without setting anything must
 * return that very instance, which assertSame checks rather than mere equality. Setting one
 * property must give an element equal to a copy with only that property changed. The property and
 * parameter cases carry extra fields, such as an output attribute, a table reference and a manual
 * list, which the rebuilt copy must keep.
 */
package ai.garrovio.enrichment

import ai.garrovio.core.graph.node.NodeReference
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptor
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptorIntrospection
import ai.garrovio.enrichment.domain.provider.EnrichmentProviderDescriptor
import ai.garrovio.enrichment.domain.provider.EnrichmentProviderDescriptorIntrospection
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryParameterDescriptor
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryParameterDescriptorIntrospection
import ai.garrovio.enrichment.domain.provider.parameter.FilteringValue
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQueryProperty
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQueryPropertyIntrospection
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class BuildersTest {
    @Test
    fun `an untouched builder gives back its element, a set property a new one`() {
        val key = EnrichmentApiKeyDescriptor(EnrichmentApiKeyId(1), "Free")
        // assertSame fails on an equal but new object, so build must hand back the original when
        // nothing was set.
        assertSame(key, EnrichmentApiKeyDescriptorIntrospection.createBuilder(key).build())
        val renamed = EnrichmentApiKeyDescriptorIntrospection.createBuilder(key).apply { name = "Paid" }.build()
        // The id is kept; only the name changes.
        assertEquals(EnrichmentApiKeyDescriptor(EnrichmentApiKeyId(1), "Paid"), renamed)

        val provider = EnrichmentProviderDescriptor(EnrichmentProviderId("acme"))
        assertSame(provider, EnrichmentProviderDescriptorIntrospection.createBuilder(provider).build())
        assertEquals(
            EnrichmentProviderDescriptor(EnrichmentProviderId("beta")),
            EnrichmentProviderDescriptorIntrospection.createBuilder(provider).apply { id = EnrichmentProviderId("beta") }.build(),
        )

        val property = EnrichmentProviderQueryProperty("email", PrimitiveType.String, JsonPathExpression("$.email"), isSelected = false, outputAttributeId = "work_email")
        // The property has isSelected false and a custom output attribute id, so setting
        // isSelected below must not touch the output attribute.
        assertSame(property, EnrichmentProviderQueryPropertyIntrospection.createBuilder(property).build())
        assertEquals(
            property.copy(isSelected = true),
            EnrichmentProviderQueryPropertyIntrospection.createBuilder(property).apply { isSelected = true }.build(),
        )

        // The table reference and manual list must come through the rebuild unchanged next to the
        // changed useManualList.
        val parameter = EnrichmentProviderQueryParameterDescriptor(
            EnrichmentProviderQueryParameterId("city"), table = NodeReference("t1"), uiManualList = listOf(FilteringValue("Berlin", "BER")),
        )
        assertSame(parameter, EnrichmentProviderQueryParameterDescriptorIntrospection.createBuilder(parameter).build())
        assertEquals(
            parameter.copy(useManualList = false),
            EnrichmentProviderQueryParameterDescriptorIntrospection.createBuilder(parameter).apply { useManualList = false }.build(),
        )
    }
}
