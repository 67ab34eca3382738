/*
 * Holds one process-wide reflection factory and a shared empty KClass array, both set once when
 * the class loads.
 */
package app.internal;

import app.reflect.KClass;

public class ReflectionHolder {

    public static final ReflectionFactory reflectionFactory;

    public static final KClass[] emptyClassArray;

    static {
        ReflectionFactory factoryImpl = null;
        try {
            // The full Kotlin reflection implementation is loaded by name. If that class is
            // absent, is not a ReflectionFactory or cannot be created, the plain ReflectionFactory
            // is kept.
            factoryImpl = (ReflectionFactory) Class
                    .forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            // Fall back to the default factory below.
        }
        reflectionFactory = factoryImpl != null ? factoryImpl : new ReflectionFactory();
        emptyClassArray = new KClass[0];
    }
}
