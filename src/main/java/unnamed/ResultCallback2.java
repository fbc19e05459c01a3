package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.annotation.NonNull;

/**
 * 刷新结果回调
 */
public interface ResultCallback2 {
    /**
     * 刷新结果回调
     * @param finishRefreshLayout RefreshLayout
     */
    void onResult(@NonNull RefreshLayout finishRefreshLayout);
}
