/*
 * Single-method callback that receives the RefreshLayout when more content should load.
 */
package unnamed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.annotation.NonNull;

public interface LoadCallback2 {
    void onLoadMore(@NonNull RefreshLayout layout);
}
