/*
 * Feedback form with a text field capped at 50 characters, a live character count, and a submit
 * button whose background shows whether there is text. initData creates HomePresenter with this
 * activity as its listener, and a submit click passes the text to presenter.postSuggest. The
 * refreshState callback shows a toast and closes the screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter

import kotlinx.android.synthetic.main.activity_suggest.*

import unnamed.FollowStateListener
import unnamed.StringDecoder

class SuggestAct : BaseActivity(), FollowStateListener {
    /**
     * Set only in initData; it must be assigned before any submit click, because reading a
     * lateinit property before then throws.
     */
    lateinit var presenter: HomePresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)

    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("")

    }



    override fun initEvent() {
        super.initEvent()
        edtSuggestInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val string = s.toString()
                // setText triggers afterTextChanged again with the 50-character text, and that
                // pass takes the else branch to update the count. Example: pasting 60 characters
                // keeps the first 50, puts the cursor at the end, and shows a count of 50.
                if (string.length > 50) {
                    val subSequence = string.subSequence(0, 50)
                    edtSuggestInput.setText(subSequence.toString())
                    edtSuggestInput.setSelection((subSequence.toString()).length)
                } else {
                    tvSuggestNum.text = string.length.toString() + StringDecoder.decode("")
                }
                // Reads the field again instead of `string`, so after truncation the button
                // reflects the shortened text.
                refreshSubmitButton(edtSuggestInput.text.toString())
            }
        })
        tvSuggestSubmit.setOnClickListener {
            val feedback = edtSuggestInput.text.toString()
            // Blocks only empty text; whitespace-only feedback is still submitted.
            if (TextUtils.isEmpty(feedback)) {
                ToastUtils.showShort(
                    StringDecoder.decode("")
                )
                return@setOnClickListener
            }
            presenter.postSuggest(feedback)
        }
    }

    override fun onStateChanged(state: Int) {

    }
    override fun refreshState() {
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        finish()

    }

    /**
     * The background depends only on whether the text is empty; the button stays clickable either
     * way, so the click handler does its own empty check.
     */
    private fun refreshSubmitButton(string: String) {
        if (string.isNotEmpty()) {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_common_button_c24)
        } else {
            tvSuggestSubmit.setBackgroundResource(R.drawable.bg_e6e6e6_c24)
        }
    }

}
