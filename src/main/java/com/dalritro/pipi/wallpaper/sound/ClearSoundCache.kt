/*
 * Removes stale sound files: everything in ChargeSoundMgr's sound directory is deleted except the
 * files at the current charge and uncharge paths, and errors are logged rather than thrown.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.util.Log
import unnamed.StringDecoder

/**
 * 清除音效缓存
 */
suspend fun clearSoundCache(context: Context) {
    try {
        val soundDir = ChargeSoundMgr.getSoundDir(context)

        // 获取当前音效路径
        val chargePath = ChargeSoundMgr.getChargeSoundPath()
        val unchargePath = ChargeSoundMgr.getUnchargeSoundPath()

        // 删除目录下除了当前音效外的所有文件
        soundDir.listFiles()?.forEach { file ->
            if (file.absolutePath != chargePath && file.absolutePath != unchargePath) {
                file.delete()
            }
        }

        Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
    } catch (e: Exception) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode("") + e.message, e)
    }
}
