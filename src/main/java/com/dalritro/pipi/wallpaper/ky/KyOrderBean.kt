package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

/** The ringtone VIP order's state from the server; 1 is opened. */
@Keep
class KyOrderBean {
    var orderStatus = 0
}
