/*
 * Holds the configuration of one query parameter for an enrichment provider and interprets its
 * stored defaults and type. Defaults are kept as a private list of strings: the default helpers
 * read the first entry, or all entries for multi-value inputs, and convert them. The other helpers
 * combine the input type with the table and spreading options to decide whether a value is static,
 * is an array, or is written without quotes.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlinx.serialization.Serializable

/**Parameter for building the query */
@Serializable
data class EnrichmentProviderQueryFilter(
    val id: EnrichmentProviderQueryParameterId,
    val name: String,
    val description: String,

    val apiParameterName: String,
    val inputType: EnrichmentProviderParameterInputType,
    val parameterType: FieldType,

    val category: String = "Unknown",
    val placement: EnrichmentParameterPlacement = EnrichmentParameterPlacement.PATH,
    val isRequired: Boolean = false,
    val placeholder: String = "",
    val visibility: List<EnrichmentProviderParameterVisibilityCondition> = emptyList(),
    private val defaultValue: List<String> = emptyList(),
    val parameterBuildOptions: EnrichmentProviderQueryParameterBuildOptions = EnrichmentProviderQueryParameterBuildOptions(),
    val chunkSize: Int? = null,

    val possibleValues: List<FilteringValue> = emptyList(),
    val possibleValuesConfig: PossibleValuesConfig = PossibleValuesConfig(),
    val autocompleteSupport: Boolean = possibleValuesConfig.metaQuery != null,
    val excludeValues: Boolean = false,

    val maxAmountOfValues: Int = -1,
    val valuesFromTableAllowed: Boolean = false,
    val tableTitle: String? = null,
    val columnTitle: String? = null,

    val maxValue: Int? = null,
    val minValue: Int? = null,
) {
    /**
     * A value counts as static only if the input type reports it as static and table-sourced
     * values are disallowed.
     */
    fun isValueStatic() = inputType.isValueStatic() && !valuesFromTableAllowed

    /**
     * Integer, Float and Boolean primitives, and any array or object type, return true; other
     * primitives such as String, and any other field type, return false.
     */
    fun isValueWithoutQuotes() = when (parameterType) {
        is PrimitiveType -> when (parameterType) {
            PrimitiveType.Integer,
            PrimitiveType.Float,
            PrimitiveType.Boolean -> true
            else -> false
        }

        is ArrayType, is ObjectType -> true
        else -> false
    }

    /**
     * Parses only the first default, so "42" gives 42, while "abc" or an empty default list gives
     * null.
     */
    fun defaultNumber(): Int? {
        val defaultValue = this.defaultValue.firstOrNull()?: return null
        return try {
            defaultValue.toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun defaultString(): String?{ return this.defaultValue.firstOrNull() }

    /**
     * Kotlin's toBoolean ignores case, so "TRUE" gives true and any other first entry, such as
     * "yes", gives false; null comes only from an empty default list.
     */
    fun defaultBoolean(): Boolean? {
        val defaultValue = this.defaultValue.firstOrNull() ?: return null
        return try {
            defaultValue.toBoolean()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Toggle, DigitalInput and TextField inputs use at most the first default, the three
     * multi-value inputs use all defaults with duplicates removed in first-seen order, and any
     * other input type yields an empty list.
     */
    fun defaultManualList(): List<FilteringValue> {
        val defaultStrings = when (inputType) {
            EnrichmentProviderParameterInputType.Toggle,
            EnrichmentProviderParameterInputType.DigitalInput,
            EnrichmentProviderParameterInputType.TextField -> listOfNotNull(this.defaultString())
            EnrichmentProviderParameterInputType.Tags,
            EnrichmentProviderParameterInputType.SuggestiveMultiSelector,
            EnrichmentProviderParameterInputType.PredefinedMultiSelector -> this.defaultValue.distinct().toList()
            else -> emptyList()
        }
        // Each default is matched to a possible value by enrichmentSpecificValue; a default with
        // no match becomes FilteringValue(default, default).
        return defaultStrings.map { defaultValue -> possibleValues.firstOrNull { possibleValue -> possibleValue.enrichmentSpecificValue == defaultValue } ?: FilteringValue(defaultValue, defaultValue) }
    }

    /**
     * Spreading disables array treatment even when the input type is an array.
     */
    fun isValueArray() = inputType.isValueArray() && !parameterBuildOptions.spreading

    companion object {
        /**
         * Uses Unknown input, String type and default values for all optional fields.
         */
        val empty = EnrichmentProviderQueryFilter(
            id = EnrichmentProviderQueryParameterId.empty,
            name = "",
            description = "",
            apiParameterName = "",
            inputType = EnrichmentProviderParameterInputType.Unknown,
            parameterType = PrimitiveType.String,
        )
    }
}
