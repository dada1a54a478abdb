package ai.garrovio.types.enrichment

/**
 * A value that can be tied to one of the UI's output attributes by that attribute's id.
 */
interface EnrichmentOutputAttribute {
    val outputAttributeId: String?
}
