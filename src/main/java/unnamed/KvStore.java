package unnamed;

import com.tencent.mmkv.MMKV;

/** The SDK's named key-value stores (MMKV), opened under the app's files once MMKV is started. */
public final class KvStore {
    private KvStore() {
    }

    public static MMKV getMmkv(String name) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(AppSdk.getApplicationContext());
        }
        return MMKV.mmkvWithID(name);
    }
}
