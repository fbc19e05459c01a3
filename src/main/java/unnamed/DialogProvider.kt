/*
 * Supplies the dialog shown over a FragmentActivity. The companion object DEFAULT is the built-in
 * provider and returns a ProgressDialog whose message comes from a string resource.
 */
package unnamed

import android.app.Dialog
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.R

interface DialogProvider {

    fun createDialog(activity: FragmentActivity): Dialog

    /**
     * 默认实现，显示进度对话框
     */
    companion object DEFAULT : DialogProvider {
        override fun createDialog(activity: FragmentActivity): Dialog {
            val dialog = ProgressDialog(activity)
            dialog.setMessage(activity.getString(R.string.net_dialog_msg))
            return dialog
        }
    }
}
