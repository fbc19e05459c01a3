package unnamed

import android.view.View
import com.drake.statelayout.ThrottleClickListener
import java.util.concurrent.TimeUnit

/** View.setOnClickListener 扩展封装防抖点击监听器 */
fun View.throttleClick(
    delay: Long = 500,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    block: (View) -> Unit
) = setOnClickListener(ThrottleClickListener(delay, unit, block))
