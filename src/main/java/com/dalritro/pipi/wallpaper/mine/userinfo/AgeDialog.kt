/*
 * Bottom popup that lists age options in a two-column grid and sends the chosen one. onCreate
 * wires the adapter and buttons and preselects index 0. Item clicks update selectedIndex, the
 * adapter highlight and selectedAge together. Confirm calls submitAge, which posts selectedAge
 * through WallpaperJsBridge with this dialog as the callback. onSuccess or onFailure then reports
 * to the listener.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import org.json.JSONObject
import unnamed.AgeSelectListener
import unnamed.NetCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperJsBridge

class AgeDialog(
    context: Context,
    var data: ArrayList<String>,
    var listener: AgeSelectListener?
) : BaseBottomPopupView(context), NetCallbacks.JsonCallback {
    var mContext: Context = context

    private val adapter = AgeAdapter()
    private var selectedIndex = 0
    private var selectedAge: String? = null
    /**
     * This is set before the request is sent, so onDismiss, which runs as soon as confirm calls
     * dismiss(), skips the cancel toast.
     */
    private var submitted = false

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.ageRecyclerView).layoutManager = GridLayoutManager(context, 2)
        adapter.setList(data)
        findViewById<RecyclerView>(com.dalritro.pipi.wallpaper.R.id.ageRecyclerView).adapter = adapter
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.close).setOnClickListener {
            listener?.onSelected(null)
            dismiss()
        }
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.confirm).setOnClickListener {
            submitAge()
            // The popup closes right after sending, so the listener only hears the result later,
            // through onSuccess or onFailure.
            dismiss()
        }

        // 记录点击选中的年龄
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            selectedIndex = position
            adapter.updateSelection(position)
            selectedAge = quickAdapter.data[position] as String
        }
        // This matches the adapter's default selectedPosition of 0, so confirming without tapping
        // sends the first entry. data must not be empty, because index 0 is read directly.
        selectedAge = adapter.data[selectedIndex]
    }

    private fun submitAge() {
        submitted = true
        val params = JSONObject()
        params.put(StringDecoder.decode(""), selectedAge)
        WallpaperJsBridge().sendAge(params, this)
    }

    override fun onSuccess(json: JSONObject?) {
        // 回调选中的年龄
        listener?.onSelected(selectedAge)

        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * A failed request reports null to the listener, the same result the close button gives.
     */
    override fun onFailure(json: JSONObject?) {
        listener?.onSelected(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        //取消
        if (!submitted) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_age
    }
}
