/*
 * Construction has a side effect: unless the collector equals the empty default module, a marker
 * record built from registration's primary and secondary values is contributed to it.
 */
package unnamed

internal class ModuleRegistrar(
    configuration: SerializersConfiguration,
    module: SerializersModuleBuilder
) :
    BaseSerializersModule(configuration, module) {
    init {
        registerModuleIfNeeded()
    }

    private fun registerModuleIfNeeded() {
        if (collector == ModuleDefaults.emptyModule()) {
            return
        }
        val markerRecord = ModuleMarkerRecord(registration.primary, registration.secondary)
        collector.contributeTo(markerRecord)
    }
}
