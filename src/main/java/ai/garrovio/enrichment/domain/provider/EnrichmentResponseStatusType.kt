/*
 * Enumerates enrichment outcome kinds, each carrying the default text that
 * EnrichmentResponseStatus uses, and classifies which ones count as errors.
 */
package ai.garrovio.enrichment.domain.provider

import kotlinx.serialization.Serializable

@Serializable
enum class EnrichmentResponseStatusType(val defaultText: String) {
  
  NOT_PROCESSED_YET(""),
  
  EMPTY_INPUT("Empty input"),
  
  PROCESSED_SUCCESS("Succeed"),
  
  PROCESSED_NOT_FOUND("No results"),
  
  /**
   * If the request to provider failed
   */
  CLIENT_ERROR("Fail to request"),
  
  /**
   * Any error on provider side
   */
  ENRICHER_ERROR("Error"),
  
  /**
   * SHOULD_STOP
   */
  ENRICHER_TOKEN_ERROR("Not enough tokens"),
  
  /**
   * SHOULD_RETRY later
   */
  ENRICHER_RATE_LIMIT_ERROR("Rate limit exceeded"),
  
  DEFAULT("");
  
  /**
   * The when lists every constant without an else, so a new constant won't compile until it is
   * classified here.
   */
  fun isError(): Boolean = when (this) {
    CLIENT_ERROR -> true
    ENRICHER_ERROR -> true
    ENRICHER_TOKEN_ERROR -> true
    
    NOT_PROCESSED_YET -> false
    // A rate limit is treated as a non-error, unlike token exhaustion.
    ENRICHER_RATE_LIMIT_ERROR -> false
    EMPTY_INPUT -> false
    PROCESSED_SUCCESS -> false
    PROCESSED_NOT_FOUND -> false
    DEFAULT -> false
  }
  
  
}
