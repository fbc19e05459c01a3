package unnamed

import java.util.ServiceLoader
import kotlin.jvm.JvmField

/**
 * Resolves the main dispatcher from the [MainDispatcherFactory] with the highest load priority.
 */
internal object MainDispatcherResolver {
    private val useFastServiceLoading = systemProp("kotlinx.coroutines.fast.service.loader", true)

    /**
     * The resolved main dispatcher, or a missing-dispatcher stub when none could be created.
     */
    @JvmField
    val mainDispatcher: MainDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainDispatcher =
        try {
            val factories = if (useFastServiceLoading) {
                ServiceLoaderHelper.loadFactories()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            val mainDispatcherFactory = factories.maxByOrNull { it.loadPriority }
            val dispatcher = mainDispatcherFactory?.tryCreateDispatcher(factories)
            dispatcher ?: createMissingDispatcher()
        } catch (e: Throwable) {
            createMissingDispatcher(e)
        }
}
