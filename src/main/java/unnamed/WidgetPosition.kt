/*
 * Holds a mutable x/y position for a widget id. It also holds a target that only bindTarget can
 * assign.
 */
package unnamed

class WidgetPosition(var posX:Float, var posY:Float, val widgetId: Int) {
    var target: PointTarget? = null
        private set

    fun bindTarget(target: PointTarget) {
        this.target = target
    }
}
