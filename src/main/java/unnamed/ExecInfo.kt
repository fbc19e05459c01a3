package unnamed

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

/**
 * 具体任务执行源
 */
interface ExecInfo {

    /**
     * 具体任务执行源id
     */
    fun getExecId(): String

    /**
     * 作者信息
     */
    fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    /**
     * 是否是Vip专属功能
     */
    fun getExecVipFeatures(): Int
}
