/*
 * Mutable holder for a reflected member's owner, name, types and modifier bits.
 */
package unnamed;

public class ReflectSignature {
    public Class<?> ownerClass;
    public String memberName;
    public Class<?> paramType;
    public int modifiers;
    public String returnType;
}
