/*
 * Callback that receives a single nullable String through onResult.
 */
package unnamed

interface ResultCallback4 {
    fun onResult(result: String?)
}
