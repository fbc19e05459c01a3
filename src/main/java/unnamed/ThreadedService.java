/*
 * A Guava Service that runs its work on its own thread, with the lifecycle state kept by an inner
 * LifecycleHooks delegate. Starting submits one task that calls startUp, reports started, calls
 * run while the delegate is still running, then calls shutDown and reports stopped; any throwable
 * reports failure instead. Subclasses provide run and may override startUp, shutDown, serviceName
 * and executor. The remaining Service methods forward to the delegate, and the ones returning a
 * Service return this wrapper.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.Service;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ThreadedService implements Service {
    private static final Logger LOGGER = Logger.getLogger(ThreadedService.class.getName());
    /**
     * Holds all lifecycle state; state, isRunning, failureCause and the listener and transition
     * methods all read or drive this object.
     */
    private final Service delegate = new LifecycleHooks() {
        @Override
        public String toString() {
            return ThreadedService.this.toString();
        }

        @Override
        public void doCancelStart() {
            ThreadedService.this.cancelStart();
        }

        @Override
        public final void doStart() {
            final Executor executor = ThreadedService.this.executor();
            NameSupplier<String> nameSupplier = new NameSupplier<String>() {
                @Override
                public String get() {
                    return ThreadedService.this.serviceName();
                }
            };
            // The supplier reads serviceName on each call, so a subclass override of serviceName
            // takes effect for the renamed executor.
            Executor executor2 = ThreadHelper.renamingDecorator(executor, nameSupplier);
            executor2.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ThreadedService.this.startUp();
                        // Started is reported before run, so listeners see the service as running
                        // while run is still in progress.
                        notifyStarted();
                        // If the delegate no longer reports running after startUp, run is skipped,
                        // but shutDown and notifyStopped still follow.
                        if (isRunning()) {
                            try {
                                ThreadedService.this.run();
                            } catch (Throwable th) {
                                // shutDown is still attempted after run fails; its Exception is
                                // only logged so the failure reported is the original throwable
                                // from run.
                                try {
                                    ThreadedService.this.shutDown();
                                } catch (Exception e) {
                                    ThreadedService.logger().log(Level.WARNING, "Error while attempting to shut down the service after failure.", e);
                                }
                                notifyFailed(th);
                                // Returning here keeps notifyStopped from running after
                                // notifyFailed.
                                return;
                            }
                        }
                        ThreadedService.this.shutDown();
                        notifyStopped();
                    } catch (Throwable th2) {
                        // Catches throwables from startUp, the normal shutDown and the notify
                        // calls, and reports them as a failure.
                        notifyFailed(th2);
                    }
                }
            });
        }
    };

    public static Logger logger() {
        return LOGGER;
    }

    @Override
    public final boolean isRunning() {
        return this.delegate.isRunning();
    }

    @Override
    public String toString() {
        String serviceName = serviceName();
        String valueOf = String.valueOf(state());
        // The capacity is the name length plus 3 for " [" and "]" plus the state text; e.g.
        // "Worker [RUNNING]". A null name is written as "null".
        StringBuilder sb = new StringBuilder(String.valueOf(serviceName).length() + 3 + valueOf.length());
        sb.append(serviceName);
        sb.append(" [");
        sb.append(valueOf);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final void addListener(Service.Listener listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final void 想玩畅玩想想玩玩畅玩() {
        this.delegate.想玩畅玩想想玩玩畅玩();
    }

    @Override
    public final void 想畅畅畅转() {
        this.delegate.想畅畅畅转();
    }

    @Override
    public final Service.State state() {
        return this.delegate.state();
    }

    public String serviceName() {
        return getClass().getSimpleName();
    }

    @Override
    public final void 玩畅畅想畅转畅畅想转(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.玩畅畅想畅转畅畅想转(timeout, unit);
    }

    @Override
    @CanIgnoreReturnValue
    public final Service 畅转想转() {
        // Returns this wrapper, not the delegate, so chained calls stay on the subclass.
        this.delegate.畅转想转();
        return this;
    }

    @Override
    @CanIgnoreReturnValue
    public final Service 畅转转想转畅想玩想畅() {
        this.delegate.畅转转想转畅想玩想畅();
        return this;
    }

    @Override
    public final void 转想玩畅想(long timeout, TimeUnit unit) throws TimeoutException {
        this.delegate.转想玩畅想(timeout, unit);
    }

    @Override
    public final Throwable failureCause() {
        return this.delegate.failureCause();
    }

    public Executor executor() {
        // The default executor starts a new thread for each command, named from serviceName; since
        // doStart submits one task per start, each start gets one thread.
        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                Thread thread = ThreadHelper.newThread(ThreadedService.this.serviceName(), command);
                thread.start();
            }
        };
        return executor;
    }

    @Beta
    public void cancelStart() {
    }

    /**
     * Runs on the service thread after startUp; returning normally leads to shutDown and the
     * stopped state, while a throwable leads to failure.
     */
    public abstract void run() throws Exception;

    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
