/*
 * Scrolls a looping row of user avatar-and-name items from right to left across this frame.
 * setData appends users and starts the first item. Each item animates itself and, once past the
 * left third, adds the item for the next index, wrapping to the first user after the last. The tag
 * on each item view holds its list index, which is how the next one is chosen. After clearAll
 * empties the list, the next spawn returns early, so the chain stops.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import kotlin.jvm.internal.Ref
import unnamed.ImageLoader2
import com.bumptech.glide.request.RequestOptions as ImageOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {

    /**
     * setData appends, so a second call extends the cycle and also starts another chain at index
     * 0.
     */
    private val itemList = ArrayList<UserInfo>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    )

    constructor(context: Context, attributeSet: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun setData(data: ArrayList<UserInfo>) {
        itemList.addAll(data)
        addBarrageItem(0)
    }

    /**
     * An index at or past the end wraps to 0, so the last item's tag plus one restarts the cycle.
     * width is read at call time, so the view must already be laid out for items to start off the
     * right edge.
     */
    private fun addBarrageItem(index: Int) {
        if (itemList.size <= 0) return;
        val realIndex = if (index >= itemList.size) 0 else index
        val itemView = createItemView(realIndex)
        val itemParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(itemView, itemParams)
        itemView.x = width.toFloat()
        // For a width of 900, the item runs from x 900 to x -700.
        animateItem(itemView, itemView.x, -width.toFloat() + 200)

    }

    private fun animateItem(view: View, start: Float, end: Float) {
        val valueAnimator = ValueAnimator.ofFloat(start, end)
        val addNext = Ref.BooleanRef()
        addNext.element = true
        valueAnimator.addUpdateListener {
            view.x = it.animatedValue as Float
            // The one-shot flag lets each item spawn at most one successor, and nothing is added
            // while three or more items are showing. With width 900, x reaches 300 after 3750 ms
            // (600 of 1600 px over 10 s).
            if (view.x <= width.toFloat() / 3 && childCount <= 2 && addNext.element) {
                addNext.element = false
                addBarrageItem((view.tag as Int) + 1)
            }
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 10000
        valueAnimator.start()
    }

    fun createItemView(index: Int): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        val inImage = itemList[index].iconUrl
        ImageLoader2.with(context).load(inImage).apply(ImageOptions())
            .into(itemView.findViewById<ImageView>(R.id.userInfoIcon))

        val inText = itemList[index].userName
        // Longer names are cut to five characters, so "Alexander" shows as "Alexa".
        val name = if (inText.length > 5) inText.substring(0, 5) else inText
        itemView.findViewById<TextView>(R.id.userName).text =
            name + StringDecoder.decode("")

        itemView.tag = index

        return itemView
    }

    fun clearAll() {
        itemList.clear()
        clearAnimation()
        removeAllViews()
    }

}
