/*
 * Keeps one lazily created instance per class in a map guarded by its own lock, so concurrent
 * first calls create only one object.
 */
package analytics.bridge.core.base.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the analytics singletons: one instance per class, made on first use with the
 * class's no-argument constructor.
 */
public class SingletonBase {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<Class<?>, Object>();

    public static Object getInstance(Class<?> cls) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(cls);
            if (instance == null) {
                try {
                    instance = cls.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
                // Stored only after construction succeeded, so a failed creation is tried again on
                // the next call.
                INSTANCES.put(cls, instance);
            }
            return instance;
        }
    }
}
