/*
 * Holds an enrichment API key with its provider, default flag, optional paid settings and
 * permissions, serialized under the name "EnrichmentApiKey". Derived properties report paid status
 * and a display-safe masked key, while the companion supplies placeholder instances.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.api.auth.InfoWithPermissions
import ai.garrovio.types.api.auth.Permissions
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("EnrichmentApiKey")
data class EnrichmentApiKey(
    override val id: EnrichmentApiKeyId,
    val name: String,
    val key: String,
    val enrichmentProviderId: EnrichmentProviderId = EnrichmentProviderId.empty,
    val default: Boolean = false,
    val paidConfig: EnrichmentApiKeyPaidConfig? = null,
    override val permissions: Permissions? = null,
) : InfoWithPermissions<EnrichmentApiKeyId> {
    /**
     * Paid status comes only from whether paidConfig is set, not from the id.
     */
    val paid: Boolean get() = paidConfig != null

    fun isEmpty(): Boolean = id.isEmpty()

    fun isNotEmpty(): Boolean = id != EnrichmentApiKeyId.empty

    val maskedApiKey: String
        get() {
            val numberOfShownSymbols = 5
            val length = key.length
            if (length < 2) {
                logger.warn { "Can't mask apiKey of length $length" }
                return key
            }
            // Keys of length 5 or more show their last five characters, and shorter keys show
            // their last two; for example "abcdefgh" becomes "*****defgh" and "abc" becomes
            // "*****bc".
            val unmaskedStr = if (length < numberOfShownSymbols) key.substring(length - 2, length) else key.substring(
                length - numberOfShownSymbols,
                length
            )
            return "*****$unmaskedStr"
        }

    companion object {
        val empty = EnrichmentApiKey(
            id = EnrichmentApiKeyId.empty,
            name = "",
            key = "",
        )
        val paidEmpty = EnrichmentApiKey(
            id = EnrichmentApiKeyId.paid,
            name = "",
            key = "",
        )
        private val logger = KotlinLogging.logger {}
    }

    /**
     * Wraps the raw int as an EnrichmentApiKeyId and keeps every other field through copy.
     */
    override fun withId(id: Int): EnrichmentApiKey = copy(id = EnrichmentApiKeyId(id))
}
