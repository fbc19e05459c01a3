/*
 * Compiles GLSL vertex and fragment shaders and links them into an OpenGL ES 2.0 program,
 * returning GL object IDs where 0 means failure. createProgram compiles both sources, passes the
 * two shader IDs to linkProgram and, in debug builds, validates the linked program. A shader or
 * program that fails is deleted before 0 is returned. Logging goes through Tag.log with one shared
 * tag. The GLES20 calls need a current GL context on the calling thread.
 */
package unnamed

import android.opengl.GLES20
import android.opengl.GLES20.GL_COMPILE_STATUS
import android.opengl.GLES20.GL_LINK_STATUS
import android.opengl.GLES20.GL_VALIDATE_STATUS
import android.opengl.GLES20.glAttachShader
import android.opengl.GLES20.glCompileShader
import android.opengl.GLES20.glCreateProgram
import android.opengl.GLES20.glCreateShader
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glDeleteShader
import android.opengl.GLES20.glGetProgramInfoLog
import android.opengl.GLES20.glGetProgramiv
import android.opengl.GLES20.glGetShaderInfoLog
import android.opengl.GLES20.glGetShaderiv
import android.opengl.GLES20.glLinkProgram
import android.opengl.GLES20.glShaderSource
import android.opengl.GLES20.glValidateProgram
import com.dalritro.pipi.wallpaper.base.constants.Tag

object ShaderUtil {
    /**
     * Shared tag passed to every Tag.log call in this object.
     */
    private val tag = StringDecoder.decode("")

    /**
     * 编译着色器
     * @param type GLES20.GL_VERTEX_SHADER或GLES20.GL_FRAGMENT_SHADER
     * @param shaderText 着色器源代码
     * @return 着色器对象ID，失败时为0
     */
    private fun compileShader(type: Int, shaderText: String): Int {
        // 为此着色器创建一个新的对象的指针
        val shaderId = glCreateShader(type)
        // glCreateShader returns 0 when it cannot create the object, so nothing is compiled and 0
        // is returned.
        if (shaderId == 0) {
            Tag.log(StringDecoder.decode(""), tag)
            return 0
        }
        // 加载着色器源代码
        glShaderSource(shaderId, shaderText)
        // 编译着色器
        glCompileShader(shaderId)
        // 获取编译状态
        val compileStatus = IntArray(1)
        // GL writes the status into element 0 of the array; nonzero means the compile succeeded.
        glGetShaderiv(shaderId, GL_COMPILE_STATUS, compileStatus, 0)
        // In debug builds the source and the info log are logged whether or not the compile
        // succeeded.
        if (AppConfig.isDebug) {
            // 输出编译日志信息
            Tag.log(
                StringDecoder.decode("")
                        + shaderText
                        + StringDecoder.decode("")
                        + glGetShaderInfoLog(shaderId), tag
            )
        }
        // 编译成功
        if (compileStatus[0] != 0) {
            return shaderId
        } else {
            // 编译失败
            glDeleteShader(shaderId)
            if (AppConfig.isDebug) {
                Tag.log(
                    StringDecoder.decode("")
                    , tag
                )
            }
            return 0
        }
    }

    /**
     * 创建着色器程序
     * @param vertexShaderText 顶点着色器源代码
     * @param fragmentShaderText 片段着色器源代码
     * @return 程序ID
     */
    fun createProgram(vertexShaderText: String, fragmentShaderText: String): Int {
        val programId = linkProgram(
            compileVertexShader(vertexShaderText),
            compileFragmentShader(fragmentShaderText)
        )

        // Validation runs only in debug builds, and its Boolean result is not used here.
        if (AppConfig.isDebug) {
            validateProgram(programId)
        }

        return programId
    }

    /**
     * 验证一个着色器程序
     */
    fun validateProgram(programId: Int): Boolean {
        // 验证程序
        glValidateProgram(programId)
        val validateStatus = IntArray(1)
        // The validate status reflects the program against the current GL state; nonzero means
        // valid, which is what the return value reports.
        glGetProgramiv(programId, GL_VALIDATE_STATUS, validateStatus, 0)
        Tag.log(
            StringDecoder.decode("")
                    + validateStatus[0] + StringDecoder.decode("") + glGetProgramInfoLog(
                programId
            ), tag
        )
        return validateStatus[0] != 0
    }

    fun compileVertexShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderCode)
    }

    fun compileFragmentShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode)
    }

    /**
     * 连接着色器程序
     * @param vertexShaderId 顶点着色器
     * @param fragmentShaderId 片段着色器
     * @return 程序ID，失败时为0
     */
    fun linkProgram(vertexShaderId: Int, fragmentShaderId: Int): Int {
        // 创建新的程序对象指针
        val programId = glCreateProgram()
        // When no program object can be created, no shader is attached and 0 is returned.
        if (programId == 0) {
            if (AppConfig.isDebug) {
                Tag.log(
                    StringDecoder.decode("")
                    , tag
                )
            }
            return 0
        } else {
            // 将顶点着色器添加到程序
            glAttachShader(programId, vertexShaderId)
            // 将片段着色器添加到程序
            glAttachShader(programId, fragmentShaderId)
            // Linking happens only after both shaders are attached.
            glLinkProgram(programId)
            val linkStatus = IntArray(1)
            glGetProgramiv(programId, GL_LINK_STATUS, linkStatus, 0)
            if (AppConfig.isDebug) {
                Tag.log(
                    "${StringDecoder.decode("")}${
                        glGetProgramInfoLog(
                            programId
                        )
                    }", tag
                )
            }
            // 链接失败
            if (linkStatus[0] == 0) {
                // A program that failed to link is deleted, so callers receive either a linked
                // program ID or 0.
                glDeleteProgram(programId)
                if (AppConfig.isDebug) {
                    Tag.log(
                        StringDecoder.decode("")
                        , tag
                    )
                }
                return 0
            }
            return programId
        }
    }
}
