/*
 * Shows a full-screen new-user reward popup whose content and confirm action depend on rewardType.
 * onCreate reports a tracking event, fills the title, detail and image for the reward type, then
 * binds the close and confirm buttons. Both buttons lead to onConfirm, which applies the reward
 * and then lets the base class finish. rewardCount is the state these steps share: it starts at 1,
 * is replaced by 2 or 3 only for freeDoubleSetup, and is read in onConfirm.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import unnamed.EventTracker3
import unnamed.StringDecoder

/**
 * 新用户激励弹窗类，用于处理新用户获得奖励相关逻辑及展示对应弹窗
 * @property mContext Activity 上下文对象
 * @property rewardType RewardType 奖励类型
 */
class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) : BaseFullScreenPopupView(mContext) {
    // 奖励的换壁纸次数
    private var rewardCount = 1
    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        // freeSetup and firstReward go to setupFreeReward, which does nothing, so these types keep
        // the layout's own content and a rewardCount of 1.
        when (rewardType) {
            RewardType.weekVip -> showWeekVipReward()
            RewardType.freeSetup -> setupFreeReward()
            RewardType.firstReward -> setupFreeReward()
            RewardType.freeDoubleSetup -> showFreeDoubleReward()
            else -> {}
        }
        bindClickListeners()
    }

    private fun showFreeDoubleReward() {
        // This must run before onConfirm so that recordSetCount receives 2 or 3 instead of the
        // default 1.
        rewardCount = randomRewardCount()
        findViewById<TextView>(R.id.rewardTitle).text = "${rewardCount}${StringDecoder.decode("")}"
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("") + rewardCount
    }

    private fun bindClickListeners() {
        // 为关闭按钮设置点击监听
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onConfirm()
        }
        // 为确认按钮设置点击监听
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener {
            // The confirm button reports this event and onConfirm reports another, so confirm
            // sends two events while close sends one.
            reportEvent(StringDecoder.decode(""))
            onConfirm()
        }
    }

    /**
     * 随机生成奖励次数
     * 2次和3次的概率各为50%
     * @return 生成的奖励次数
     */
    private fun randomRewardCount(): Int {
        val random = Random()
        // nextInt(2) returns 0 or 1, so the result is 2 or 3. For example, a draw of 1 gives 1 + 2
        // = 3.
        val rand = random.nextInt(2) + 2
        return rand
    }

    /**
     * 显示每周免费周VIP的奖励信息
     * 设置周VIP奖励的标题、详细信息以及奖励图片
     */
    private fun showWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text = StringDecoder.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    /**
     * 上报事件
     * @param clickArea 点击区域
     * @param popName 可选参数，弹窗名字，默认为获取的字符串
     */
    private fun reportEvent(clickArea: String, popName: String = StringDecoder.decode("")) {
        // rewardType.detail is passed as the last field, so every event from this popup carries
        // its reward type.
        EventTracker3.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), clickArea, popName, "${rewardType.detail}").let { event ->
            EventTracker3.track(StringDecoder.decode(""), event)
        }
    }

    /**
     * 设置免费奖励
     * 当前为空实现
     */
    private fun setupFreeReward() {
    }

    override fun onConfirm() {
        reportEvent(StringDecoder.decode(""))
        // weekVip only removes the floating gift view and sends its own event; every other type
        // credits rewardCount wallpaper sets.
        when (rewardType) {
            RewardType.weekVip -> {
                NewUserGiftManage.removeFloatView()
                EventTracker3.track(StringDecoder.decode(""), EventTracker3.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")))
            } else -> {
                WallPaperModuleHelper.recordSetCount(rewardCount)
            }
        }
        // The base confirm runs last, after the reward has been applied and tracked.
        super.onConfirm()
    }

    override fun getImplLayoutId() = R.layout.dialog_new_user_reward
}
