// Stand-in for the app's landing scene (a renderer part, not rebuilt): it keeps the elements on the screen, lays each
// out at its place scaled to the screen and moves them with the device's tilt, kept inside the screen.
package unnamed

class ElementScene {
    private val elements = ArrayList<WidgetPosition>()
    private var width = 1
    private var height = 1
    private var density = 1f

    fun clear() = elements.clear()

    fun addElement(element: WidgetPosition) {
        elements += element
    }

    fun setScreenSize(width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
    }

    fun setDensity(density: Float) {
        this.density = density
    }

    fun layoutElement(element: WidgetPosition) {
        element.posX = (element.posX * density).coerceIn(0f, width.toFloat())
        element.posY = (element.posY * density).coerceIn(0f, height.toFloat())
    }

    fun moveElement(dx: Float, dy: Float, element: WidgetPosition) {
        element.posX = (element.posX + dx).coerceIn(0f, width.toFloat())
        element.posY = (element.posY + dy).coerceIn(0f, height.toFloat())
    }
}
