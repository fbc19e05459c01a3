/*
 * Looks up an enum constant by its exact name through Enum.valueOf.
 */
package unnamed;

public class EnumUtil {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object parseEnum(Class<? extends Enum<?>> enumClass, String buttonName) {
        return Enum.valueOf((Class) enumClass, buttonName);
    }
}
