/*
 * Subclasses XPopup.Builder so that each option a screen sets returns DialogBuilder, letting a
 * call chain continue into methods such as setCancelable and setStyle that XPopup.Builder lacks. A
 * chain ends with setDialog or show; both pass the popup view to asCustom and return what it gives
 * back.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * The app's popup builder: XPopup's Builder under the names the screens call.
 */
object DialogHelper {

    /**
     * Open, so a screen can derive its own builder. The overrides below only call super and narrow
     * the return type, so a chain never falls back to the plain XPopup.Builder.
     */
    open class DialogBuilder(context: Context) : XPopup.Builder(context) {

        /** Whether the back key and a tap outside close the popup */
        fun setCancelable(cancelable: Boolean): DialogBuilder {
            dismissOnBackPressed(cancelable)
            dismissOnTouchOutside(cancelable)
            return this
        }

        fun setDialog(popupView: BasePopupView): BasePopupView = asCustom(popupView)

        /**
         * Only dimBehind is read: false turns off the shadow behind the popup, and true keeps it.
         */
        fun setStyle(style: DialogStyle): DialogBuilder = apply { hasShadowBg(style.dimBehind) }

        fun setBackgroundColor(color: Int): DialogBuilder = apply { shadowBgColor(color) }

        fun show(popupView: BasePopupView): BasePopupView = asCustom(popupView)

        override fun dismissOnBackPressed(dismiss: Boolean): DialogBuilder = apply { super.dismissOnBackPressed(dismiss) }

        override fun dismissOnTouchOutside(dismiss: Boolean): DialogBuilder = apply { super.dismissOnTouchOutside(dismiss) }

        override fun enableDrag(enable: Boolean): DialogBuilder = apply { super.enableDrag(enable) }

        override fun autoFocusEditText(focus: Boolean): DialogBuilder = apply { super.autoFocusEditText(focus) }

        override fun isDestroyOnDismiss(destroy: Boolean): DialogBuilder = apply { super.isDestroyOnDismiss(destroy) }

        override fun autoDismiss(autoDismiss: Boolean): DialogBuilder = apply { super.autoDismiss(autoDismiss) }

        override fun popupAnimation(animation: PopupAnimation?): DialogBuilder = apply { super.popupAnimation(animation) }

        override fun animationDuration(duration: Int): DialogBuilder = apply { super.animationDuration(duration) }
    }
}
