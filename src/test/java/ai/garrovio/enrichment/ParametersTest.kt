/*
 * Tests how a query filter's defaults and type settings shape a parameter descriptor and its
 * values. Default strings are matched against the filter's possible values and parsed as numbers
 * or booleans according to the input type. The parameter type and build options decide the
 * quoting, array and static flags. The legacy manual list is used only when the newer list is
 * empty.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderParameterInputType
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderParameterInputType.*
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryFilter
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryParameterBuildOptions
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryParameterDescriptor
import ai.garrovio.enrichment.domain.provider.parameter.FilteringValue
import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class ParametersTest {
    private val berlin = FilteringValue("Berlin", "BER")

    /**
     * Every filter has one possible value, Berlin with value BER. The defaults are given as raw
     * value strings.
     */
    private fun filter(inputType: EnrichmentProviderParameterInputType, vararg defaults: String) =
        EnrichmentProviderQueryFilter(
            id = EnrichmentProviderQueryParameterId("city"), name = "City", description = "", apiParameterName = "city",
            inputType = inputType, parameterType = PrimitiveType.String, defaultValue = defaults.toList(),
            possibleValues = listOf(berlin),
        )

    @Test
    fun `a descriptor takes the filter's defaults as its manual list`() {
        // BER matches the possible value and comes back as Berlin. PAR has no match and becomes a
        // pair with the same name and value, and the repeated BER is dropped.
        val descriptor = EnrichmentProviderQueryParameterDescriptor.fromEnrichmentQueryParameter(filter(Tags, "BER", "PAR", "BER"))
        assertEquals(EnrichmentProviderQueryParameterId("city"), descriptor.id)
        assertEquals(listOf(berlin, FilteringValue("PAR", "PAR")), descriptor.manualListValues())
        assertEquals(berlin, descriptor.firstOfManualList())
    }

    @Test
    fun `defaults by input type`() {
        // For a TextField only Berlin comes back from BER and PAR, unlike the Tags descriptor
        // above, which also kept PAR.
        assertEquals(listOf(berlin), filter(TextField, "BER", "PAR").defaultManualList())
        assertEquals(emptyList(), filter(ColumnSelector, "BER").defaultManualList())
        // "1.5" does not parse as a whole number, so there is no default number; "7" gives 7.
        assertNull(filter(DigitalInput, "1.5").defaultNumber())
        assertEquals(7, filter(DigitalInput, "7").defaultNumber())
        // "yes" gives false rather than true, while a toggle with no default gives null.
        assertEquals(false, filter(Toggle, "yes").defaultBoolean())
        assertNull(filter(Toggle).defaultBoolean())
    }

    @Test
    fun `value shape follows the parameter type, table values and spreading`() {
        // A String parameter is quoted; Integer and array parameters are not.
        assertFalse(filter(TextField).isValueWithoutQuotes())
        assertTrue(filter(TextField).copy(parameterType = PrimitiveType.Integer).isValueWithoutQuotes())
        assertTrue(filter(Tags).copy(parameterType = ArrayType).isValueWithoutQuotes())
        assertTrue(filter(Tags).isValueArray())
        // With spreading set, a Tags filter no longer counts as an array value.
        assertFalse(filter(Tags).copy(parameterBuildOptions = EnrichmentProviderQueryParameterBuildOptions(spreading = true)).isValueArray())
        // Allowing values from a table makes the value not static.
        assertFalse(filter(TextField).copy(valuesFromTableAllowed = true).isValueStatic())
    }

    @Suppress("DEPRECATION")
    @Test
    fun `the legacy manual list is read only while the new one is empty`() {
        val legacy = EnrichmentProviderQueryParameterDescriptor(
            EnrichmentProviderQueryParameterId("city"), manualList = listOf(PrimitiveValueExpression("BER")),
        )
        // Each legacy expression becomes a pair whose name and value are both the expression's
        // value.
        assertEquals(listOf(FilteringValue("BER", "BER")), legacy.manualListValues())
        // Once uiManualList has entries, the legacy list is ignored.
        assertEquals(listOf(berlin), legacy.copy(uiManualList = listOf(berlin)).manualListValues())
        // With neither list set, the first entry falls back to FilteringValue.empty.
        assertEquals(FilteringValue.empty, EnrichmentProviderQueryParameterDescriptor(EnrichmentProviderQueryParameterId("x")).firstOfManualList())
    }
}
