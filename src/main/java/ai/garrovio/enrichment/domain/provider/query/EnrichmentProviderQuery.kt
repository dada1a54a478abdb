/*
 * Describes one request an enrichment provider can run: the HTTP shape (path, method, body,
 * headers, query filters), how output properties are read from the response, and optional
 * pagination, status, rate-limit and transformer-script settings. Most fields default, so callers
 * must supply only the id, display name, path and output properties. Member functions derive flags
 * and JSON paths from these fields, and the companion holds a blank instance built the same way.
 */
package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.node.api.ApiHeaderPair
import ai.garrovio.core.graph.node.api.BodyType
import ai.garrovio.core.graph.node.api.BodyTypeIntrospection
import ai.garrovio.core.graph.node.api.PathType
import ai.garrovio.core.graph.node.api.PathTypeIntrospection
import ai.garrovio.core.graph.node.api.enums.ApiMethod
import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.EnrichmentQuerySubcategory
import ai.garrovio.enrichment.domain.provider.EnrichmentJsonPathExpression
import ai.garrovio.enrichment.domain.provider.config.EnrichmentPaginationConfig
import ai.garrovio.enrichment.domain.provider.config.EnrichmentResponseMetaConfig
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusConfig
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryFilter
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.serialization.jsonpath.JsonPath
import kotlinx.serialization.Serializable

/**
 * Because this is a data class, equality, hashing and copy cover only the constructor parameters
 * listed here, not the values declared in the body.
 */
@Serializable
data class EnrichmentProviderQuery(
    val id: EnrichmentProviderQueryId,
    val displayName: String,
    val description: String = "",
    val path: PathType,
    val method: ApiMethod = ApiMethod.GET,
    val body: BodyType = BodyTypeIntrospection.defaultValue,
    val headers: List<ApiHeaderPair> = emptyList(),
    val queryParameters: List<EnrichmentProviderQueryFilter> = emptyList(),
    val outputProperties: List<EnrichmentProviderQueryProperty>,
    val rateLimit: EnrichmentRateLimitConfig = EnrichmentRateLimitConfig(),
    val previewSettings: EnrichmentPreviewSettings = EnrichmentPreviewSettings(),
    val outputPropertiesEntryPath: EnrichmentJsonPathExpression? = null,
    val category: EnrichmentQueryCategory = EnrichmentQueryCategory.UNKNOWN,
    val subcategory: EnrichmentQuerySubcategory = EnrichmentQuerySubcategory.OTHER,
    val searchSubcategory: String = "",
    val paginationConfig: EnrichmentPaginationConfig = EnrichmentPaginationConfig(),
    val responseMetaConfig: EnrichmentResponseMetaConfig = EnrichmentResponseMetaConfig(),
    val status: EnrichmentResponseStatusConfig = EnrichmentResponseStatusConfig(),
    val bodyTransformerScript: EnrichmentTransformerScript? = null,
    val pathTransformerScript: EnrichmentTransformerScript? = null,
    val responseBodyTransformerScript: EnrichmentTransformerScript? = null,
    val docsUrl: String = "",
) {
    /**
     * Computed once from the id when the instance is built; copy with a new id builds a new
     * instance, so this is computed again.
     */
    val exists = id.isNotEmpty()

    /**
     * True as soon as any one of the body, path or response-body transformer scripts is set.
     */
    fun scriptPresent() = bodyTransformerScript != null || pathTransformerScript != null || responseBodyTransformerScript != null

    /**
     * The parameter hides the enum property of the same name, so only the string argument is
     * compared. An empty argument matches any query; "people" matches only when searchSubcategory
     * is exactly "people".
     */
    fun isQueryOfSearchSubcategory(subcategory: String) = subcategory == "" || subcategory == searchSubcategory

    /**
     * Returns null when no entry path is configured; otherwise returns the entry path's JsonPath
     * form.
     */
    fun rootJsonPath(): JsonPath? = outputPropertiesEntryPath?.jsonPath
    /**
     * Null under the same condition as rootJsonPath; otherwise returns the parsed expression form
     * of the same entry path.
     */
    fun rootPathExpression(): JsonPathExpression? = outputPropertiesEntryPath?.path

    companion object {
        /**
         * Only the required fields and a few explicit defaults are passed; every other field takes
         * its constructor default.
         */
        val empty = EnrichmentProviderQuery(
            id = EnrichmentProviderQueryId.empty,
            displayName = "",
            description = "",
            path = PathTypeIntrospection.defaultValue,
            method = ApiMethod.GET,
            body = BodyTypeIntrospection.defaultValue,
            headers = emptyList(),
            queryParameters = emptyList(),
            outputProperties = emptyList(),
        )
    }
}
