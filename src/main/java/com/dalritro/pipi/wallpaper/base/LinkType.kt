package com.dalritro.pipi.wallpaper.base

/** The outside pages the app links to: its QQ group, Douyin and Kuaishou accounts, QQ customer service. */
enum class LinkType { QQ_GROUP, DOU_YIN, KUAI_SHOU, QQ_CUSTOMER_SERVICES }
