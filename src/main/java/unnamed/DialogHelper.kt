package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * The app's popup builder: XPopup's Builder under the names the screens call.
 */
object DialogHelper {

    open class DialogBuilder(context: Context) : XPopup.Builder(context) {

        /** Whether the back key and a tap outside close the popup */
        fun setCancelable(cancelable: Boolean): DialogBuilder {
            dismissOnBackPressed(cancelable)
            dismissOnTouchOutside(cancelable)
            return this
        }

        fun setDialog(popupView: BasePopupView): BasePopupView = asCustom(popupView)
    }
}
