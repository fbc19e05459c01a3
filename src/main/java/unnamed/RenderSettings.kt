package unnamed

/** How often the gravity preview asks for a frame while the device moves. */
object RenderSettings {
    /** Milliseconds between two frames (60 a second) */
    val frameCost: Long = 1000L / 60
}
