/*
 * A centred hint popup whose message is built from three appended pieces, with the coloured middle
 * piece chosen by textType. The close image and the left button only dismiss. The right button
 * passes 1 to callBack first and then dismisses. Both the max width and the popup width are the
 * screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*
import unnamed.Callback3
import unnamed.StringDecoder

/**
 * textType defaults to 0, and callBack may be null.
 */
class HintDialog(
    context: Context,
    var textType: Int = 0,
    var callBack: Callback3<Int>? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun onCreate() {
        super.onCreate()
        // Posting defers building the styled text to a later run of the view's message queue
        // instead of running it inside onCreate.
        tvContext.post {
            SpanUtils.with(tvContext)
                .append(StringDecoder.decode(""))
                .apply {
                    // The highlighted middle part depends on the text type
                    append(
                        when(textType) {
                            // Types 0, 1 and 2 each select their own piece. Every other value,
                            // including negatives, uses the else piece.
                            0 -> {
                                StringDecoder.decode("")
                            }
                            1 -> {
                                StringDecoder.decode("")
                            }
                            2 -> {
                                StringDecoder.decode("")
                            }
                            else -> {
                                StringDecoder.decode("")
                            }
                        }
                    ).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    append(StringDecoder.decode(""))
                }
                .create()
        }
        imgClose.setOnClickListener {
            dismiss()
        }
        tvLeft.setOnClickListener {
            dismiss()
        }

        tvRight.setOnClickListener {
            // Only this button reports a result. If callBack is null it just dismisses.
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px-wide screen at density 3 gives 1080 − 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        // Matches getMaxWidth, so the popup always takes the full allowed width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
