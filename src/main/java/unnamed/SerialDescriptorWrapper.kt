/*
 * Reuses another descriptor's structure in full while reporting its own serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

@Suppress("EXPERIMENTAL_API_USAGE")
class SerialDescriptorWrapper(override val serialName: String, private val original: SerialDescriptor) :
    SerialDescriptor by original
