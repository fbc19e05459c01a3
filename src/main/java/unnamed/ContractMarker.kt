@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

/**
 * Marker interface for the contracts DSL.
 */
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
internal interface ContractMarker
