/*
 * Keeps one reflectively built instance per class in a shared map; getInstance creates it the
 * first time a class is asked for and returns that same object afterwards.
 */
package app.config.remote.net.core;

import java.util.HashMap;
import java.util.Map;

/** Base of the class-keyed singletons: one instance per subclass, made on first use. */
public class Base {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    /**
     * The method lock guards the plain HashMap, so two threads asking for a new class build it
     * only once.
     */
    public static synchronized Object getInstance(Class<?> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                // Needs an accessible no-argument constructor; a failure surfaces as
                // IllegalStateException and nothing is stored, so the next call tries again.
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(type, instance);
        }
        return instance;
    }
}
