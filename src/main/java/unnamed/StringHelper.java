/*
 * Static string helpers: concat joins two strings and a number; identity and echo return their
 * argument.
 */
package unnamed;

public final class StringHelper {
   public static String concat(String first, String second, long number) {
      return first + second + number;
   }

   public static String identity(String value) {
      return value;
   }

   public static String echo(String value) {
      return value;
   }
}
