// Stand-in for the app's GL shader-program base (a renderer part, not rebuilt): it compiles and links the vertex and
// fragment texts of two raw resources and keeps the program and the names of its matrix and position inputs.
package unnamed

import android.content.Context
import android.opengl.GLES20

open class ShaderProgram(context: Context, vertexRes: Int, fragmentRes: Int) {
    protected val matrixName = "u_Matrix"
    protected val positionName = "a_Position"
    protected val program: Int = link(read(context, vertexRes), read(context, fragmentRes))

    fun use() = GLES20.glUseProgram(program)

    fun getAttribLocation(): Int = GLES20.glGetAttribLocation(program, positionName)

    private fun read(context: Context, res: Int) = context.resources.openRawResource(res).bufferedReader().use { it.readText() }

    private fun compile(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    private fun link(vertex: String, fragment: String): Int = GLES20.glCreateProgram().also {
        GLES20.glAttachShader(it, compile(GLES20.GL_VERTEX_SHADER, vertex))
        GLES20.glAttachShader(it, compile(GLES20.GL_FRAGMENT_SHADER, fragment))
        GLES20.glLinkProgram(it)
    }
}
