/*
 * Registers four fixed key/implementation class pairs with ServiceLocator, each keyed by the key
 * class's canonical name, and times both the whole batch and each single registration.
 */
package unnamed;

public class ClassPairRegistrar {

    public static void registerAll() {
        long time0 = 1781681430495L;
        long time = System.currentTimeMillis();

        register(AnalyticsService.class, DefaultSdkProvider.class);
        register(MapperTypeB.class, MapperImplB.class);
        register(ApiCallbacks.class, MapperImplC.class);
        register(UserManager.class, MapperImplD.class);

        long time1 = System.currentTimeMillis();
        // Elapsed milliseconds are printed only when they exceed the time0 threshold.
        if ((time1 - time) > time0) {
            System.out.println((time1 - time) + "ms)");
        }
    }

    // Maps the key class's canonical name to the implementation class.
    private static void register(Class<?> obj, Class<?> impl) {
        long time0 = 1781681430495L;
        long time = System.currentTimeMillis();

        // getCanonicalName returns null for local or anonymous classes, so such a key would reach
        // ServiceLocator as null.
        String sKey = obj.getCanonicalName();
        impl.getCanonicalName();
        ServiceLocator.register(sKey, impl);

        long time1 = System.currentTimeMillis();
        if ((time1 - time) > time0) {
            System.out.println((time1 - time) + "ms)");
        }
    }

}
