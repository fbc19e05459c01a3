package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.common.io.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;

import javax.annotation.CheckForNull;

/**
 * Closes a number of registered resources in the reverse order of their registration.
 */
@ElementTypesAreNonnullByDefault
@Beta
@GwtIncompatible
public final class ResourceCloser implements Closeable {
  /**
   * Suppressor used by {@link #create()}. Uses {@code Throwable.addSuppressed()} if available and
   * otherwise logs the suppressed exception.
   */
  private static final Suppressor SUPPRESSOR;

  static {
    Suppressor reflectiveSuppressor = ReflectiveSuppressor.tryCreate();
    SUPPRESSOR =
        reflectiveSuppressor == null
            ? LoggingSuppressor.INSTANCE
            : reflectiveSuppressor;
  }

  @VisibleForTesting public final Suppressor suppressor;

  private final Deque<Closeable> closeables = new ArrayDeque<>(4);
  @CheckForNull private Throwable thrown;

  /** Creates a new {@link ResourceCloser}. */
  public static ResourceCloser create() {
    return new ResourceCloser(SUPPRESSOR);
  }

  @VisibleForTesting
  public ResourceCloser(Suppressor suppressor) {
    this.suppressor = Preconditions2.checkNotNull(suppressor);
  }

  /**
   * Registers the given {@code closeable} to be closed when this {@code ResourceCloser} is {@linkplain
   * #close closed}.
   *
   * @return the given {@code closeable}
   */
  @ParametricNullness
  @CanIgnoreReturnValue
  public <C extends Closeable> C register(@ParametricNullness C closeable) {
    if (closeable != null) {
      closeables.addFirst(closeable);
    }

    return closeable;
  }

  /**
   * Stores the given throwable and rethrows it if it is an {@code IOException}; otherwise throws it
   * wrapped in a {@code RuntimeException}.
   */
  public RuntimeException rethrowIo(Throwable e) throws IOException {
    Preconditions2.checkNotNull(e);
    thrown = e;
    ExceptionLogger.propagateIfInstanceOf(e, IOException.class);
    throw new RuntimeException(e);
  }

  /**
   * Stores the given throwable and rethrows it if it is an {@code IOException} or of one of the two
   * given types; otherwise throws it wrapped in a {@code RuntimeException}.
   */
  public <X1 extends Exception, X2 extends Exception> RuntimeException rethrowWithTypes(
      Throwable e, Class<X1> xClass, Class<X2> x2Class)
          throws IOException, X1, X2 {
    Preconditions2.checkNotNull(e);
    thrown = e;
    ExceptionLogger.propagateIfInstanceOf(e, IOException.class);
    ExceptionLogger.propagateIfInstanceOfEither(e, xClass, x2Class);
    throw new RuntimeException(e);
  }

  /**
   * Stores the given throwable and rethrows it if it is an {@code IOException} or of the given
   * type; otherwise throws it wrapped in a {@code RuntimeException}.
   *
   * @throws IOException if the Throwable is an {@code IOException}
   * @throws X if the Throwable is of the declared type
   */
  public <X extends Exception> RuntimeException rethrowWithType(
      Throwable e, Class<X> xClass) throws IOException, X {
    Preconditions2.checkNotNull(e);
    thrown = e;
    ExceptionLogger.propagateIfInstanceOf(e, IOException.class);
    ExceptionLogger.propagateIfInstanceOf(e, xClass);
    throw new RuntimeException(e);
  }

  /**
   * Closes all registered resources in the reverse order in which they were registered.
   *
   * <p>If closing one resource throws a {@link Throwable}, the remaining resources will still be closed.
   * Exceptions after the first one are handed to the {@link Suppressor}. If no throwable was stored
   * by a rethrow method, the first exception from closing is propagated.
   */
  @Override
  public void close() throws IOException {
    Throwable throwable = thrown;

    while (!closeables.isEmpty()) {
      Closeable closeable = closeables.removeFirst();
      try {
        closeable.close();
      } catch (Throwable e) {
        if (throwable == null) {
          throwable = e;
        } else {
          suppressor.suppress(closeable, throwable, e);
        }
      }
    }

    if (thrown == null && throwable != null) {
      ExceptionLogger.propagateIfInstanceOf(throwable, IOException.class);
      throw new AssertionError(throwable);
    }
  }

  /** Suppression strategy interface. */
  @VisibleForTesting
  public interface Suppressor {
    /**
     * Suppresses the given exception ({@code suppressed}) which was thrown when attempting to close the
     * given {@code Closeable}.
     */
    void suppress(Closeable closeable, Throwable thrown, Throwable suppressed);
  }

  /** Suppresses exceptions by logging them. */
  @VisibleForTesting
  public static final class LoggingSuppressor implements Suppressor {
    public static final LoggingSuppressor INSTANCE = new LoggingSuppressor();

    @Override
    public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
      LoggerHolder.logger.log(
          Level.WARNING,
          "Suppressing exception thrown when closing " + closeable,
          suppressed);
    }
  }

  /**
   * Suppresses exceptions by attempting to add them to the exception that will be thrown using
   * {@code Throwable#addSuppressed(Throwable)}.
   */
  @VisibleForTesting
  public static final class ReflectiveSuppressor implements Suppressor {
    private final Method addSuppressedMethod;

    private ReflectiveSuppressor(Method addSuppressedMethod) {
      this.addSuppressedMethod = addSuppressedMethod;
    }

    @CheckForNull
    public static ReflectiveSuppressor tryCreate() {
      Method addSuppressed;
      try {
        addSuppressed = Throwable.class.getMethod("addSuppressed", Throwable.class);
      } catch (Throwable e) {
        return null;
      }

      return new ReflectiveSuppressor(addSuppressed);
    }

    @Override
    public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
      // ensure no exceptions from addSuppressed
      if (thrown == suppressed) {
        return;
      }

      try {
        addSuppressedMethod.invoke(thrown, suppressed);
      } catch (Throwable e) {
        // if, somehow, IllegalAccessException or another exception is thrown, fall back to logging
        LoggingSuppressor.INSTANCE.suppress(closeable, thrown, suppressed);
      }
    }
  }
}
