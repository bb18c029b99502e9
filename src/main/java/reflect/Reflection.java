package reflect;

import kotlin.jvm.internal.ReflectionFactory;

/**
 * Contains utility functions for manipulating class references at runtime.
 */
public abstract class Reflection {
    public static final ReflectionFactory factory;
    static
    {
        ReflectionFactory rf = null;
        try
        {
            // Full Kotlin reflection is loaded by name, so it stays optional at runtime. If it is
            // missing, inaccessible or of the wrong type, the plain factory is used.
            Class clazz = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
            rf = (ReflectionFactory) clazz.newInstance();
        }
        catch (ClassCastException | ClassNotFoundException
                | InstantiationException | IllegalAccessException ex)
        {
            // the plain factory below is used instead
        }
        if (rf == null)
        {
            rf = new ReflectionFactory();
        }
        factory = rf;
    }
    /**
     * Wraps the specified Java class in a {@link KClassImpl}.
     */
    public static ClassReference getKotlinClass(Class jClass) {
        // The result is a KClassImpl whichever factory was loaded.
        factory.getClass();
        return new ClassReference(jClass);
    }
}
