/*
 * Wraps a single non-null value of any type, fixed at construction and only read afterward.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ValueHolder2<T> {
  private @NotNull T value;

  public ValueHolder2(@NotNull T value) {
    this.value = value;
  }

  public final @NotNull T getValue() {
    return value;
  }
}
