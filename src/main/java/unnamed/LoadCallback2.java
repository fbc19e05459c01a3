package unnamed;

import androidx.annotation.NonNull;

public interface LoadCallback2 {
    void onLoadMore(@NonNull RefreshLayout2 layout);
}
