package com.talratra.guang.base.beans

/** The signed-in user's profile as the SDK keeps it. */
data class UserInfo(var nickName: String? = null, var iconUrl: String? = null)
