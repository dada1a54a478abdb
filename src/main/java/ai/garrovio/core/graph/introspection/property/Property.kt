package ai.garrovio.core.graph.introspection.property

/**
 * A flag that the UI reads from a properties bag.
 */
data class Property(val name: String) {
    companion object {
        val anyKind = Property("anyKind")
        val arrayKind = Property("arrayKind")
        val booleanKind = Property("booleanKind")
        val numberKind = Property("numberKind")
        val stringKind = Property("stringKind")
    }
}

interface PropertiesBag

data class PropertiesBagMap(val properties: Map<Property, Any>) : PropertiesBag
