package ai.garrovio.core.api.service.key

/**
 * Gives the key of an outside service by the key's numeric id.
 */
interface ApiKeyFetcherService {
    fun getApiKey(id: Int): ServiceApiKey
}

/**
 * A service key with its extra parameters, such as an organization id.
 */
data class ServiceApiKey(
    val key: String,
    val parameters: Map<String, String> = emptyMap(),
) {
    companion object {
        val empty = ServiceApiKey(key = "")
    }
}
