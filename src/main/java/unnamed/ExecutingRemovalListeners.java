/*
 * Wraps a cache RemovalListener so that each removal notification is passed to an Executor and the
 * wrapped listener runs there, not on the thread that removed the entry.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.cache.RemovalListener;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;

/**
 * 提供使用 {@link Executor} 执行 {@link RemovalListener} 的工具方法
 */
@GwtIncompatible
public final class ExecutingRemovalListeners {

  private ExecutingRemovalListeners() {}

  /**
   * 返回一个在指定 {@code executor} 上执行回调的 {@link RemovalListener}
   */
  public static <K, V> RemovalListener<K, V> executeOn(
      final RemovalListener<K, V> listener, final Executor executor) {
    // Both arguments are checked at wrapping time, so a null fails here instead of inside a later
    // removal.
    Preconditions.checkNotNull(listener);
    Preconditions.checkNotNull(executor);
    return new RemovalListener<K, V>() {
      @Override
      public void onRemoval(final RemovalNotification<K, V> notification) {
        executor.execute(
            new Runnable() {
              @Override
              public void run() {
                listener.onRemoval(notification);
              }
            });
      }
    };
  }
}
