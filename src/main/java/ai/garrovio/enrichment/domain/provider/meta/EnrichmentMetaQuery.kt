/*
 * Holds a serializable request for enrichment metadata: a path, API method, body and headers, plus
 * a nested item query that defaults to a fresh EnrichmentMetaAutocompleteQuery.
 */
package ai.garrovio.enrichment.domain.provider.meta

import ai.garrovio.core.graph.node.api.ApiHeaderPair
import ai.garrovio.core.graph.node.api.BodyType
import ai.garrovio.core.graph.node.api.BodyTypeIntrospection
import ai.garrovio.core.graph.node.api.PathType
import ai.garrovio.core.graph.node.api.enums.ApiMethod
import kotlinx.serialization.Serializable

/**
 * When decoding with kotlinx.serialization, only path must be present; any omitted property takes
 * its default below, such as GET and an empty header list.
 */
@Serializable
data class EnrichmentMetaQuery(
    val path: PathType,
    val method: ApiMethod = ApiMethod.GET,
    val body: BodyType = BodyTypeIntrospection.defaultValue,
    val headers: List<ApiHeaderPair> = emptyList(),
    val itemQuery: EnrichmentMetaItemQuery = EnrichmentMetaAutocompleteQuery()
)
