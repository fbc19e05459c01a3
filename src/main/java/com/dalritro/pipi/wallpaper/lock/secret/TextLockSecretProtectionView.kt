/*
 * Lets the user pick a security question and type an answer, then either stores that pair or
 * checks it against the stored one, depending on a boolean read from the layout attributes. The
 * constructors read that flag, inflate the layout and then wire the listeners, in that order,
 * because the wiring reads the flag and looks up inflated child views. Results leave through
 * SecretProtectionListener: onVerified after a save or a match, and onClose when the user backs
 * out. Child lookups go through a per-view cache, and each step reports an analytics event through
 * showMessage.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DialogHelper
import unnamed.EventTracker3
import unnamed.StringDecoder

class TextLockSecretProtectionView : RelativeLayout {

    /**
     * Read from attribute index 0. True wires the checking listeners and false wires the saving
     * ones, so it must be set before initIssues runs.
     */
    private var settingMode = false

    /**
     * Maps view ids to child views that have been found once. Only non-null lookups are stored, so
     * a missing id is searched for again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private var appContext: Context? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.appContext = context
        // Attributes are read first because initIssues picks its listener set from settingMode.
        // Inflation must also come before initIssues so that findView can locate the children.
        readAttributes(attrs)
        inflateLayout()
        initIssues()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        this.appContext = context
        readAttributes(attrs)
        inflateLayout()
        initIssues()
    }

    private fun initIssues() {
        // The pop-up picker writes the chosen IssuesEnum into the issues label's text and tag,
        // then hides itself. The confirm handlers read that tag back.
        findView<IssuesPopLayout>(R.id.issuesPopLayout).setListener(object : IssuesPopLayout.IssuesListener {
            override fun onIssueSelected(issuesEnum: IssuesEnum) {
                findView<TextView>(R.id.issues).text = issuesEnum.key
                findView<TextView>(R.id.issues).tag = issuesEnum
                findView<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

            override fun onClose() {
                findView<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.GONE
            }

        })
        // Seeds the label with issues_1 so the tag is never empty. This keeps the IssuesEnum cast
        // in both confirm handlers valid even if the user never opens the picker.
        findView<TextView>(R.id.issues).text = IssuesEnum.issues_1.key
        findView<TextView>(R.id.issues).tag = IssuesEnum.issues_1
        findView<TextView>(R.id.issues).setOnClickListener {
            showIssuesPop(this@TextLockSecretProtectionView, it)
        }

        if (settingMode) {
            bindVerifyListeners()
        } else {
            bindResetListeners()
        }

        // Sends the shown report for a view that is already visible once built. The setVisibility
        // override covers later changes.
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }

    }

    // Reports a tracking event.
    private fun showMessage(state: String, message: String = StringDecoder.decode(""), result: String = "") {
        EventTracker3
            .userDefinedReport(
                StringDecoder.decode(""), EventTracker3.generatePriorityData(
                    StringDecoder.decode(""), StringDecoder.decode(""), state, message,
                    priorityTaskId = result
                )
            )
    }


    private fun readAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SecretProtectionView)
        settingMode = ta.getBoolean(0, false)
    }

    // ---------------------------
    // 初始化 View
    // ---------------------------
    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * Each switch to VISIBLE sends the same report, including repeated ones. Other states only
     * pass through to the superclass.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            showMessage("", StringDecoder.decode(""))
        }
    }

    /**
     * Empties the cache so the next findView call searches the hierarchy again, which is needed if
     * children are replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    interface SecretProtectionListener {
        fun onVerified()
        fun onClose()
    }
    private var secretProtectionListener: SecretProtectionListener? = null

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        secretProtectionListener = listener
    }

    /**
     * Saving mode: confirm stores the answer, and close goes through a hint dialog before the
     * listener hears onClose.
     */
    private fun bindResetListeners() {
        findView<TextView>(R.id.confirm).setOnClickListener {
            handleResetConfirm(this, it)
        }

        findView<ImageView>(R.id.close).setOnClickListener {
            openSettingMode(this, it)
        }
    }

    /**
     * Checking mode: confirm compares the input against the stored pair, and close notifies the
     * listener at once without a dialog.
     */
    private fun bindVerifyListeners() {
        findView<TextView>(R.id.confirm).setOnClickListener {
            handleVerifyConfirm(this, it)
        }
        findView<ImageView>(R.id.close).setOnClickListener {
            handleCloseClick(this, it)
        }
    }
    /**
     * Reached from the hint dialog's callback. It reports first and then lets the host close.
     */
    private fun dismissView() {
        showMessage(StringDecoder.decode(""))
        secretProtectionListener?.onClose()
    }

    companion object {
        private fun handleCloseClick(
            mHostWeakRef: TextLockSecretProtectionView,
            v: View
        ) {
            mHostWeakRef.secretProtectionListener?.onClose()
        }

        private fun showIssuesPop(
            view: TextLockSecretProtectionView,
            v: View
        ) {
            view.findView<IssuesPopLayout>(R.id.issuesPopLayout).visibility = View.VISIBLE
        }

        private fun openSettingMode(
            mHostWeakRef: TextLockSecretProtectionView,
            v: View
        ) {
            // Hides the keyboard from the answer field before showing the dialog. The dialog
            // cannot be dismissed by back press or an outside touch, only through its callback
            // into dismiss.
            KeyboardUtils.hideSoftInput(mHostWeakRef.findView<EditText>(R.id.answer))
            val context = mHostWeakRef.context
            DialogHelper.DialogBuilder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .show(TextLockSecretProtectionHintDialog(ActivityUtils.getTopActivity()) { dismiss(mHostWeakRef) })
                .show()
        }

        fun dismiss(mHostWeakRef: TextLockSecretProtectionView) {
            mHostWeakRef.dismissView()
        }

        private fun handleResetConfirm(
            mHostWeakRef: TextLockSecretProtectionView,
            v: View
        ) {
            // Strips every plain space, so " a b " becomes "ab", while other whitespace such as
            // tabs stays. An answer made only of spaces ends up empty.
            val scene = mHostWeakRef.findView<EditText>(R.id.answer).text.toString()
                .replace(" ", "", false)

            val page = mHostWeakRef.findView<TextView>(R.id.issues).tag as IssuesEnum

            // Empty input reports and shows a toast without saving or notifying. Otherwise the
            // selected question key and the answer are saved, and onVerified fires.
            if (TextUtils.isEmpty(scene)) {
                mHostWeakRef.showMessage(StringDecoder.decode(""), result = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                TextLockManager.saveTextLockRecord(page.key, scene)
                mHostWeakRef.showMessage(StringDecoder.decode(""), result = StringDecoder.decode(""))
                mHostWeakRef.secretProtectionListener?.onVerified()
            }
        }

        private fun handleVerifyConfirm(
            mHostWeakRef: TextLockSecretProtectionView,
            v: View
        ) {
            val page = mHostWeakRef.findView<TextView>(R.id.issues).tag as IssuesEnum
            val scene = mHostWeakRef.findView<EditText>(R.id.answer).text.toString()
                .replace(" ", "", false)

            if (TextUtils.isEmpty(scene)) {
                mHostWeakRef.showMessage(StringDecoder.decode(""), result = StringDecoder.decode(""))
                ToastUtils.showLong(StringDecoder.decode(""))
            } else {
                mHostWeakRef.showMessage(StringDecoder.decode(""), result = StringDecoder.decode(""))
                // Both values must match: the selected question key against the stored page, and
                // the space-stripped answer against the stored scene, compared exactly and
                // case-sensitively. Either mismatch only shows a toast.
                if (page.key == TextLockManager.getStoredPage() && scene ==
                    TextLockManager.getStoredScene()
                ) mHostWeakRef.secretProtectionListener?.onVerified() else ToastUtils.showLong(StringDecoder.decode(""))
            }
        }
    }

}
