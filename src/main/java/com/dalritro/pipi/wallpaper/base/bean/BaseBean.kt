/*
 * Abstract serializable base for list item beans: wallpaper type, page number, stats, labels and
 * filter code, plus beanType and coverAdType, which tell content from ad layouts.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
abstract class BaseBean: Serializable,ExecInfo {
    //基础类型壁纸
    var wallpaperType: Int = 0
    //页码
    var pageNo: Int = -1

    //展示量
    var wallpaperExposure: String? = ""
    //设置意向
    var wallpaperIntentionPercent: String? = ""
    var primaryLabel: String? = ""
    var secondaryLabel: String? = ""

    var totalWpShowCntStd: String? = ""
    var totalSetWpInteRate: String? = ""

    // 对象类型
    var beanType:BeanType = BeanType.NONE
    // 如果是广告布局，则记录列表广告类型
    var coverAdType:ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL
    //视频滤镜编码
    var effectCode:String?=""

    /**
     * Only delegates to the ExecInfo default, so subclasses get that result unless they override
     * it again.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }
}
