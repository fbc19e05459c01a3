/*
 * Wraps another ExecutorService so that every task passes through the subclass's wrapCallable
 * before the delegate sees it. Methods that take tasks convert or wrap them and forward the
 * result, while lifecycle methods such as shutdown and awaitTermination forward unchanged. Every
 * ExecutorService method here is final, so wrapCallable and wrapRunnable are the only places a
 * subclass can change behaviour.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
@CanIgnoreReturnValue
public abstract class DelegatingExecutorService implements ExecutorService {
    private final ExecutorService delegate;

    public DelegatingExecutorService(ExecutorService delegate) {
        this.delegate = Preconditions2.checkNotNull(delegate);
    }

    /**
     * Returns the callable the delegate will actually run. Every method that takes tasks reaches
     * it, either directly or through wrapRunnable.
     */
    public abstract <T> Callable<T> wrapCallable(Callable<T> task);

    /**
     * Adapts the runnable to a Callable that returns null so it goes through the same wrapCallable
     * hook; that hook runs once, when the wrapper is built. Any exception from the call, checked
     * or unchecked, goes to ExceptionLogger.handle and is then rethrown inside a new
     * RuntimeException, since run cannot throw checked exceptions.
     */
    public Runnable wrapRunnable(Runnable runnable) {
        Callable<Object> wrapped = wrapCallable(Executors.callable(runnable, null));
        return new Runnable() {
            @Override
            public void run() {
                try {
                    wrapped.call();
                } catch (Exception ex) {
                    ExceptionLogger.handle(ex);
                    throw new RuntimeException(ex);
                }
            }
        };
    }

    /**
     * Wraps each task in iteration order into an ImmutableList, a fixed snapshot for the delegate.
     * Guava's builder rejects null, so a null task or a null from wrapCallable fails here before
     * anything is submitted.
     */
    private <T> ImmutableList<Callable<T>> wrapTasks(Collection<? extends Callable<T>> tasks) {
        ImmutableList.Builder<Callable<T>> builder = ImmutableList.builder();
        for (Callable<T> task : tasks) {
            builder.add(wrapCallable(task));
        }
        return builder.build();
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void execute(Runnable runnable) {
        delegate.execute(wrapRunnable(runnable));
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return delegate.invokeAll(wrapTasks(tasks));
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        return delegate.invokeAny(wrapTasks(tasks));
    }

    @Override
    public final boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        delegate.shutdown();
    }

    @Override
    public final List<Runnable> shutdownNow() {
        // The returned list holds what the delegate had queued, which are the wrappers built here
        // rather than the caller's own runnables.
        return delegate.shutdownNow();
    }

    @Override
    public final <T> Future<T> submit(Callable<T> task) {
        // The task goes through Preconditions2.checkNotNull before wrapping, unlike the Runnable
        // overloads of submit.
        return delegate.submit(wrapCallable(Preconditions2.checkNotNull(task)));
    }

    @Override
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return delegate.invokeAll(wrapTasks(tasks), timeout, unit);
    }

    @Override
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(wrapTasks(tasks), timeout, unit);
    }

    @Override
    public final Future<?> submit(Runnable runnable) {
        return delegate.submit(wrapRunnable(runnable));
    }

    @Override
    public final <T> Future<T> submit(Runnable runnable, @ParametricNullness T result) {
        // The wrapper's own null result is dropped; the delegate's Future yields the given result
        // when the task completes.
        return delegate.submit(wrapRunnable(runnable), result);
    }
}
