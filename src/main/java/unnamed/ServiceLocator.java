/*
 * Hands out one lazily made instance per requested type, built by reflection through a no-argument
 * constructor. It builds the class registered under the type's canonical name, else the type
 * itself. Both maps are shared static state, read and written only inside the synchronized
 * methods.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The SDK's services by type: the class registered for a type's name, else the type itself, made on first use. */
public final class ServiceLocator {
    private static final Map<String, Class<?>> implementations = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private ServiceLocator() {
    }

    /**
     * Registering after a type was first fetched has no effect on it, because the cached instance
     * is returned from then on.
     */
    public static synchronized void register(String typeName, Class<?> implementation) {
        implementations.put(typeName, implementation);
    }

    public static synchronized <T> T get(Class<T> type) {
        Object service = instances.get(type);
        if (service == null) {
            Class<?> implementation = implementations.get(type.getCanonicalName());
            try {
                service = (implementation != null ? implementation : type).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // Thrown when the chosen class has no accessible no-argument constructor or the
                // constructor fails.
                throw new IllegalStateException("no service for " + type.getName(), e);
            }
            instances.put(type, service);
        }
        // Throws ClassCastException if the registered class isn't a subtype of the requested type.
        return type.cast(service);
    }

    /**
     * Same as get.
     */
    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
