// Stand-in for the app's GL geometry types (a renderer part, not rebuilt): a point on the screen plane.
package unnamed

object Geometry {
    class Position(val x: Float, val y: Float)
}
