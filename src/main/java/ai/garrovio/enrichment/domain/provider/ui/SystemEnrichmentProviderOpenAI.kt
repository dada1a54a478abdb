/*
 * Defines the system OpenAI enrichment provider and its API key record as top-level values. The
 * provider id wraps the SYSTEM_API_KEY_OPENAI string. The key record points back to the provider
 * through that same id, so looking up its enrichmentProviderId in SystemEnrichmentProviderStore
 * finds this provider.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPaidConfig
import ai.garrovio.enrichment.domain.provider.EnrichmentApiKeyParameters
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId

// System Enrichment Provider for OpenAI
const val SYSTEM_API_KEY_OPENAI = "SYSTEM_API_KEY_OPENAI"
private const val OPENAI_NAME = "OpenAI"
val SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI =
    EnrichmentProviderId(SYSTEM_API_KEY_OPENAI)

val SYSTEM_ENRICHMENT_PROVIDER_OPENAI = EnrichmentProvider(
    id = SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI,
    name = OPENAI_NAME,
    apiKeyParameters = EnrichmentApiKeyParameters()
)

/**
 * Its own id comes from EnrichmentApiKeyId.SYSTEM_API_KEY_OPEN_AI, separate from the provider id
 * built above.
 */
val systemOpenAIEnrichmentApiKey: EnrichmentApiKey = EnrichmentApiKey(
    id = EnrichmentApiKeyId.SYSTEM_API_KEY_OPEN_AI,
    name = "Tabula Key",
    key = "*******",
    enrichmentProviderId = SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI,
    paidConfig = EnrichmentApiKeyPaidConfig()
)
