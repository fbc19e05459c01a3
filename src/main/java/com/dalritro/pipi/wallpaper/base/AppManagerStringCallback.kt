/*
 * Adapts a JSON callback to a suspended coroutine, resuming it once with a string read from a
 * nested object, or with a fixed decoded string on failure.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import kotlin.coroutines.Continuation
import unnamed.NetCallbacks
import unnamed.StringDecoder

class AppManagerStringCallback constructor(val continuation: Continuation<String>) :
    NetCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        var result = ""
        if (json?.optJSONObject(StringDecoder.decode("")) != null) {
            result = json.getJSONObject(StringDecoder.decode("")).optString(StringDecoder.decode(""))
        }
        continuation.resumeWith(Result.success(result))
    }

    override fun onFailure(json: JSONObject?) {
        // Failure resumes with success, not an exception, so the caller gets a string either way.
        continuation.resumeWith(Result.success(StringDecoder.decode("")))
    }
}
