/*
 * Shows a centred permission popup whose layout supplies the text. For the reject type the details
 * text is replaced by decoded text with part of it coloured. The confirm button and the close icon
 * both dismiss the popup and then notify the optional callback. Views are looked up through a
 * per-id cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class MakePermissionDialog(val activity: Activity,
                           val dialogType: PermissionDialogType,
                           val callback: PermissionDialogCallback?) : BaseCenterPopupView(activity) {

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun initDialogViews() {
        
        super.initDialogViews()        
        // Only the reject type rewrites the details text; other types keep the text from the
        // layout.
        if (dialogType == PermissionDialogType.reject) {                    
                    val style = StringDecoder.decode("")
                    val spannableString = SpannableStringBuilder(style)                    
                    // The colour span covers offsets 2 to 5 of the decoded text, so that text must
                    // be at least five characters long or setSpan throws.
                    spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    (findCachedView(R.id.makePermissionDetails) as TextView).text = spannableString
        
        }                           
        (findCachedView(R.id.makePermissionSure) as TextView).setOnClickListener {                            
            // The popup is dismissed first; if the callback is null, dismissing is the only
            // effect.
            dismiss()       
            this.callback?.onConfirmed()
            
        }                           
        (findCachedView(R.id.makePermissionClose) as ImageView).setOnClickListener {                            
            dismiss()                          
            // Close reports through its own callback method, so callers can tell it apart from
            // confirming.
            this.callback?.close()
            
        }                                
      
    }             
    override fun getImplLayoutId(): Int {                  
        return R.layout.layout_dialog_make_permission
    }         

    override fun clearViewCache(){
        viewCache.clear()
    }
    /**
     * This uses the same lazy cache as the activity: a missing id returns null and is not cached.
     */
    override fun findCachedView(id: Int): View?{                                    
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null)
                viewCache[id] = view
            else
                return null
        }
        return view
    }    
    /**
     * Lets the caller react to the two buttons: close for the close icon, onConfirmed for the
     * confirm button.
     */
    interface PermissionDialogCallback                
                   {
        /**            
 * 关闭弹窗            
 */
        fun close()                      
        /**            
 * 开启            
 */
        fun onConfirmed()
    }
}
