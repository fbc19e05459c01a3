package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.ElementTypesAreNonnullByDefault;

import java.util.Arrays;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class ObjectUtils extends ExtraObjectMethods {
  private ObjectUtils() {}

  /** Determines whether two possibly-null objects are equal. Returns: true if a is equal to b, or both are null false otherwise. */
  public static boolean equal(@CheckForNull Object a, @CheckForNull Object b) {
    return a == b || (a != null && a.equals(b));
  }

  public static int hash(@CheckForNull Object... objects) {
    return Arrays.hashCode(objects);
  }

}
