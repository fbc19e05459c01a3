package unnamed;

/** Interface for a filter for int values. */
public interface IntFilter {

  boolean matches(int value);
}
