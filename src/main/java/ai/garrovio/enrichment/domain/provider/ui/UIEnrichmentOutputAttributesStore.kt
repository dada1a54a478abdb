/*
 * Keeps one process-wide output attributes config in a mutable field. Register replaces it and
 * clear resets it to null. Each getter falls back to an empty value while none is registered.
 */
package ai.garrovio.enrichment.domain.provider.ui

object UIEnrichmentOutputAttributesStore {


    private var outputAttributesConfig: UIEnrichmentOutputAttributesConfig? = null

    fun registerOutputAttributesConfig(outputAttributesConfig: UIEnrichmentOutputAttributesConfig) {
        this.outputAttributesConfig = outputAttributesConfig
    }


    fun getOutputAttributes(): List<UiEnrichmentOutputAttribute> {
        return outputAttributesConfig?.outputAttributes ?: emptyList()
    }

    /**
     * Returns a new default config rather than null when nothing is registered.
     */
    fun getConfig(): UIEnrichmentOutputAttributesConfig {
        return outputAttributesConfig ?: UIEnrichmentOutputAttributesConfig()
    }

    fun getConfigOrder(): Map<String, List<String>> {
        return outputAttributesConfig?.categoriesOrder ?: emptyMap()
    }

    fun clear(){
        outputAttributesConfig = null
    }

}
