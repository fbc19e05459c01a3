/*
 * A singleton of shared drawing settings: dp-to-pixel conversion, constant flags and a delay, four
 * colours parsed once at initialization, and a preset Paint factory.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

/**
 * 操作[Paint]属性的共用类
 *
 */
object PaintStyles {

    /**
     * Scales dipValue by the display density, e.g. 1 dp on a density of 2.0 gives 2.0 pixels.
     */
    private fun toPixels(dipValue: Float, resources: Resources) =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue,
            resources.displayMetrics
        )

    /**
     * 获取屏幕上一个DIP密度的像素数
     */
    fun getOneDpPixels(resources: Resources): Float = toPixels(defaultScale.toFloat(), resources)

    /*-----------------------------配置------------------------------*/

    const val firstFlag = true
    const val secondFlag = false

    const val thirdFlag = false

    private const val defaultScale = 1

    private val 第一个字段的颜色值 = StringDecoder.decode("")
    private val 第二个字段的颜色值 = StringDecoder.decode("")
    private val 第三个字段的颜色值 = StringDecoder.decode("")
    private val 第四个字段的颜色值 = StringDecoder.decode("")

    /**
     * 获取第一个颜色值
     */
    fun getFirstColor(): Int = firstColor
    /**
     * 获取第二个颜色值
     */
    fun getSecondColor(): Int = secondColor
    /**
     * 获取第三个颜色值
     */
    fun getThirdColor(): Int = thirdColor
    /**
     * 获取第四个颜色值
     */
    fun getFourthColor(): Int = fourthColor

    const val delayMillis = 1000

    const val fourthFlag = false

    /**
     * parseColor runs when PaintStyles is first initialized, so a malformed colour string fails
     * there rather than in getFirstColor.
     */
    @ColorInt
    private val firstColor = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    private val secondColor = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    private val thirdColor = Color.parseColor(StringDecoder.decode(""))

    @ColorInt
    private val fourthColor = Color.parseColor(StringDecoder.decode(""))

    /**
     * 创建一个画笔
     * @return 画笔对象
     */
    fun createPaint(): Paint {
        // A new Paint is built on each call; only dithering, anti-aliasing and round joins and
        // caps are set, leaving colour, width and style at Paint defaults.
        return Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

}
