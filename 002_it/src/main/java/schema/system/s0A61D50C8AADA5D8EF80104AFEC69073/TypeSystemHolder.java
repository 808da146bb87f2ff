/*
 * Builds the schema type system by reflectively constructing the XMLBeans SchemaTypeSystemImpl
 * with this holder class as its argument. It resolves the result once during class initialization
 * and exposes it through one static field.
 */
package schema.system.s0A61D50C8AADA5D8EF80104AFEC69073;

import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * A utility class for building a SchemaTypeSystem.
 *
 * This is NOT part of any public API.
 */
public final class TypeSystemHolder {
    /**
     * This field initializer runs before the static block that follows, so resolve() always
     * operates on an already loaded instance.
     */
    public static final SchemaTypeSystem typeSystem =
            loadTypeSystem();
            
    private TypeSystemHolder() {}

    static { typeSystem.resolve(); }
    private static final SchemaTypeSystem loadTypeSystem() {
        try {
            // Loads and initializes the class through this holder's own class loader, then invokes
            // its constructor that takes a single Class argument.
            return (SchemaTypeSystem) Class.forName(
                "org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", 
                true,
                (typeHolderClass != null ? typeHolderClass : (typeHolderClass = classForName("schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder")))
                    .getClassLoader()
            ).getConstructor(
                (classClass != null ? classClass : (classClass = classForName("java.lang.Class")))
            ).newInstance(
                (typeHolderClass != null ? typeHolderClass : (typeHolderClass = classForName("schema.system.s0A61D50C8AADA5D8EF80104AFEC69073.TypeSystemHolder")))
            );
        }
        catch (ClassNotFoundException cnfe) {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", cnfe);
        }
        catch (Exception e) {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" +
                e.toString() + "): is the version of xbean.jar correct?", e);
        }
    }
    /**
     * These are still null when loadTypeSystem runs; each is filled on first use and reused after
     * that.
     */
    static java.lang.Class typeHolderClass;
    static java.lang.Class classClass;

    static java.lang.Class classForName(java.lang.String name)
    {
        try
        {
            return java.lang.Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrows as NoClassDefFoundError, which is an Error, so the catch of Exception in
            // loadTypeSystem does not intercept it.
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }
}
