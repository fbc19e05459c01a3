/* Stand-in for the Baidu hardening runtime (com.baidu.protect.sdk), which carries the hidden bodies of the methods
 * that dispatch to it by number. Not rebuilt: it runs no body and answers each call with the type's empty value. */
package com.baidu.protect.sdk;

public final class A663677f3105da6db8652020fd8b73df9920252f4 {
    private A663677f3105da6db8652020fd8b73df9920252f4() {}

    public static void v(int id, Object... args) {}

    public static boolean z(int id, Object... args) {
        return false;
    }

    public static int i(int id, Object... args) {
        return 0;
    }

    public static Object l(int id, Object... args) {
        return null;
    }
}
