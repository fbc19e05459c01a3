package com.dalritro.pipi.wallpaper.main.give.dialog

/** The new-user gift's rewards; [detail] goes into the reward events. */
enum class RewardType(val detail: String) {
    firstReward("first_reward"), weekVip("week_vip"), freeSetup("free_setup"), freeDoubleSetup("free_double_setup")
}
