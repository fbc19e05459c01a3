/*
 * Keeps nine cell texts in a list persisted as JSON under one SPUtils key and builds the 3×3 grid
 * of LockCells. The list is loaded on first access and falls back to a nine-entry default when
 * nothing is stored or parsing throws. setText edits that shared list and rewrites the whole JSON.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

import unnamed.LockCell
import unnamed.StringDecoder

object CellFactory {

    private val storageKey = StringDecoder.decode("")

    /**
     * Holds the single list instance that every caller of getTextList reads and mutates.
     */
    private val textListLazy = lazy { loadTextList() }

    /**
     * An index at or past the end gives an empty text, so a stored list shorter than nine still
     * fills every cell.
     */
    private fun getTextAt(index: Int): String {
        return if (index < getTextList().size) getTextList()[index] else ""
    }

    private fun saveTextList() {
        val jsonStr = GsonUtils.toJson(getTextList())
        SPUtils.getInstance().put(storageKey, jsonStr)
    }

    private fun loadTextList(): MutableList<String> {
        val jsonStr = SPUtils.getInstance().getString(storageKey)
        return try {
            if (TextUtils.isEmpty(jsonStr))
                mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            else {
                GsonUtils.fromJson<MutableList<String>>(jsonStr, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            // 有异常
            mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    fun getTextList(): MutableList<String> {
        return textListLazy.value
    }

    fun setText(index: Int, text: String) {
        // Indices at or past the end are ignored and nothing is saved.
        if (index < getTextList().size) {
            getTextList()[index] = text
            saveTextList()
        }
    }

    fun createCells(
            fullWidth: Int,
            fullHeight: Int,
            padding: Int,
            extraPaddingLR: Int,
            extraPaddingTB: Int,
            splitUnit: Int
    ): List<LockCell> {
        val ret = ArrayList<LockCell>()
        // The width is split into eight units, with centres at units 1, 4 and 7 and a radius of
        // one unit. For example, fullWidth 1080, padding 40 and extraPaddingLR 0 give spaceLR 130
        // and x centres of 170, 560 and 950.
        val spaceLR: Float = (fullWidth - padding - extraPaddingLR) / 8f
        val spaceTB: Float = (fullHeight - extraPaddingTB - splitUnit) / 8f
        for (index in 0 until 9) {
            // row takes index % 3 and sets x, while col takes index / 3 and sets y, so index 5 is
            // row 2, col 1.
            val row = index % 3
            val col = index / 3
            ret.add(
                    LockCell(
                            index,
                            row,
                            col,
                            // (padding + ...) 表示的是，初始的左边和上边的的间隙需要考虑进去
                            (spaceLR * (row * 3 + 1) + padding),
                            (spaceTB * (col * 3 + 1) + extraPaddingTB),
                            spaceLR,
                            text = getTextAt(index)
                    )
            )
        }
        return ret
    }

}
