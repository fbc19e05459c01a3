// Stand-in for the picture-selector library's result listener (the app's name for it).
package unnamed

interface MediaSelectCallback<T> {
    fun onResult(mediaList: ArrayList<T>?)

    fun onCancel()
}
