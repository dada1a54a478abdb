/*
 * Serializable set of input kinds, each reporting whether its value is static, an array, or
 * unquoted.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlinx.serialization.Serializable

@Serializable
enum class EnrichmentProviderParameterInputType
{
    PredefinedMultiSelector, SuggestiveMultiSelector,
    ColumnSelector,
    NodeWithColumnSelector,
    Toggle,
    TextField,
    TextArea,
    Tags,
    DigitalInput,
    DateSelector,
    Unknown
    ;

    // False only for ColumnSelector and NodeWithColumnSelector, so Unknown counts as static.
    fun isValueStatic(): Boolean
        = this != ColumnSelector && this != NodeWithColumnSelector

    // NodeWithColumnSelector is both array-valued and non-static.
    fun isValueArray(): Boolean
        = this == PredefinedMultiSelector ||
          this == SuggestiveMultiSelector ||
          this == Tags ||
          this == NodeWithColumnSelector

    fun isValueWithoutQuotes(): Boolean
        = when (this)
        {
            Toggle,
            DigitalInput -> true

            else         -> false
        }
}
