package ai.garrovio.enrichment.domain.provider.meta

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines the paths required to interpret a specific autocomplete (type-ahead) endpoint.
 */
@Serializable
@SerialName("EnrichmentMetaAutocompleteQuery")
data class EnrichmentMetaAutocompleteQuery(
    /**
     * Path from the JSON root to the collection of autocomplete items.
     * Use [JsonPathExpression.root] when the root response is already the item collection.
     */
    val entryPath: JsonPathExpression = JsonPathExpression.root,

    /**
     * Path from each item in [entryPath] to the item descriptor that contains all relevant fields.
     * Use [JsonPathExpression.root] when each entry is itself the descriptor.
     */
    val itemPath: JsonPathExpression = JsonPathExpression.root,

    /**
     * Path (relative to [itemPath]) that resolves to the human-readable name or label used for display.
     */
    val namePath: JsonPathExpression = JsonPathExpression.root,

    /**
     * Path (relative to [itemPath]) that resolves to the canonical value persisted for the item.
     * Defaults to [namePath] when the human-readable label is also the value.
     */
    val valuePath: JsonPathExpression = namePath,

    /**
     * Optional transformation that should be applied to the resolved [namePath] value before display.
     * Defaults to [EnrichmentNameTransformType.NONE].
     */
    val nameTransform: EnrichmentNameTransformType = EnrichmentNameTransformType.NONE,

    ) : EnrichmentMetaItemQuery
