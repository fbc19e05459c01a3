/*
 * Builds file paths inside the app's external files directory. Each public builder gets the base
 * path from getExternalDir, decodes a folder, prefix and tail through StringDecoder, and joins
 * base, separator, folder, separator, then prefix, the caller's text and tail. No state is shared
 * between calls, so every call queries Context.getExternalFilesDir again and repeats all the
 * decoding.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * 外部目录路径构建工具
 */
object ExternalPaths {
    
    /**
     * 获取外部文件目录的绝对路径，目录不可用时得到 "null"
     */
    private fun getExternalDir(context: Context): String {
        // The type argument picks which subdirectory of the external files area
        // getExternalFilesDir returns, so changing it moves every path built here.
        val dirType = StringDecoder.decode("")
        return context.getExternalFilesDir(dirType)?.absolutePath + ""
    }
    
    /**
     * 拼接外部目录下的文件路径
     */
    fun buildPath(context: Context, name: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        // Prefix, name and tail are joined with no separator, so they form one path segment; with
        // base "/b", folder "f", prefix "p", name "n" and tail ".t" the result is "/b/f/pn.t".
        return baseDir + sep + folder + sep + prefix + name + tail
    }
    
    /**
     * 拼接外部目录下的文件路径，名称与后缀之间用 "_" 连接
     */
    fun buildPathWithSuffix(context: Context, name: String, suffix: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        // The "_" sits inside the prefix/tail pair, so name "log" and suffix "2" become prefix +
        // "log_2" + tail.
        return baseDir + sep + folder + sep + prefix + name + "_" + suffix + tail
    }
    
    /**
     * 拼接外部目录下的文件路径，名称与版本之间用 "_" 连接
     */
    fun buildVersionedPath(context: Context, name: String, version: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        return baseDir + sep + folder + sep + prefix + name + "_" + version + tail
    }
    
    /**
     * 拼接外部目录下的文件路径
     */
    fun buildSubPath(context: Context, subDir: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        // subDir gets no trailing separator, so callers must add one before appending child names.
        return baseDir + sep + folder + sep + prefix + subDir + tail
    }
    
    /**
     * 拼接外部目录下的文件路径
     */
    fun buildDirPath(context: Context, dirName: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        return baseDir + sep + folder + sep + prefix + dirName + tail
    }
    
    /**
     * 拼接外部目录下的文件路径
     */
    fun buildTempPath(context: Context, tempName: String): String {
        val baseDir = getExternalDir(context)
        val sep = File.separator
        val folder = StringDecoder.decode("")
        val prefix = StringDecoder.decode("")
        val tail = StringDecoder.decode("")
        return baseDir + sep + folder + sep + prefix + tempName + tail
    }
}
