// Stand-in for the picture-selector library's look and image engine (the app's name for it): the system picker
// that the stand-in opens has its own look, so the config holds nothing.
package unnamed

class MediaConfig {
    companion object {
        fun defaultConfig() = MediaConfig()
    }
}
