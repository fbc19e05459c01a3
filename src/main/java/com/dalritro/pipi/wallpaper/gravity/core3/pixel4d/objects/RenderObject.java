/*
 * Carries per-theme render settings and can be serialised: name, description, source, depth, gyro
 * factors, version and several flags. One constructor fills every field from a JSON object, the
 * no-argument one sets defaults, and the String one sets the same defaults plus ex. toString joins
 * all fields except depth and original.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class RenderObject implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialised earlier readable while the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public String themeName;
    public String themeDesc;
    public boolean original;
    public boolean allowZoomAnimation;
    public int depth;
    public boolean fm;
    public String getFrom;
    public float[] gyro;
    public String ex;
    public int mVersion;
    public boolean mb;

    /**
     * org.json opt getters return a default instead of throwing on a missing or mistyped key:
     * false, 0, or an empty string. Unlike the other constructors, this one leaves
     * allowZoomAnimation false and gyro null when those keys are absent.
     */
    public RenderObject(JSONObject jSONObject) {
        this.original = jSONObject.optBoolean(StringDecoder.decode(""));
        this.allowZoomAnimation = jSONObject.optBoolean(StringDecoder.decode(""));
        this.depth = jSONObject.optInt(StringDecoder.decode(""));
        this.ex = jSONObject.optString(StringDecoder.decode(""));
        this.fm = jSONObject.optBoolean(StringDecoder.decode(""));
        this.getFrom = jSONObject.optString(StringDecoder.decode(""));
        // optJSONArray yields null for a missing or non-array value, which leaves gyro null.
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(""));
        if (optJSONArray != null) {
            this.gyro = new float[optJSONArray.length()];
            for (int i = 0; i < optJSONArray.length(); i++) {
                // optDouble gives NaN for a non-numeric element, so [0.4, "x"] becomes {0.4f,
                // NaN}.
                this.gyro[i] = (float) optJSONArray.optDouble(i);
            }
        }
        this.mVersion = jSONObject.optInt(StringDecoder.decode(""));
        this.mb = jSONObject.optBoolean(StringDecoder.decode(""));
        this.themeDesc = jSONObject.optString(StringDecoder.decode(""));
        this.themeName = jSONObject.optString(StringDecoder.decode(""));
    }

    public RenderObject() {
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
    }

    public RenderObject(String str) {
        this.themeName = StringDecoder.decode("");
        this.themeDesc = StringDecoder.decode("");
        this.allowZoomAnimation = true;
        this.gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
        // The defaults clear ex first, then it is replaced, so it ends up holding str, including
        // null.
        this.ex = str;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.themeName + "'" + StringDecoder.decode("") + this.themeDesc + "'" + StringDecoder.decode("") + this.getFrom + "'" + StringDecoder.decode("") + this.allowZoomAnimation + StringDecoder.decode("") + Arrays.toString(this.gyro) + StringDecoder.decode("") + this.ex + "'" + StringDecoder.decode("") + this.mVersion + StringDecoder.decode("") + this.mb + StringDecoder.decode("") + this.fm + "}";
    }
}
