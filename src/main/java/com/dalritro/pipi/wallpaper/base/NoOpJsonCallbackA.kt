/*
 * JSON callback that ignores both success and failure responses, doing nothing.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.NetCallbacks

class NoOpJsonCallbackA : NetCallbacks.JsonCallback {
    override fun onSuccess(resp: JSONObject?) {}
    override fun onFailure(resp: JSONObject?) {}
}
