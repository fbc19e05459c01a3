// Stand-in for the app's GL geometry types (a renderer part, not rebuilt): points and directions in the scene.
package unnamed

object Geometry {
    open class Position(val x: Float, val y: Float, val z: Float = 0f)

    class Vector(x: Float, y: Float, z: Float) : Position(x, y, z)

    class Vector3(val x: Float, val y: Float, val z: Float)
}
