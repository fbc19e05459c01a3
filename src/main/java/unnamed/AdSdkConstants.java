/*
 * Final class with a private constructor, so no other class can instantiate or extend it.
 */
package unnamed;

/**
 * SDK常量配置
 */
public final class AdSdkConstants extends PreferenceStore {


    private AdSdkConstants() {
    }


}
