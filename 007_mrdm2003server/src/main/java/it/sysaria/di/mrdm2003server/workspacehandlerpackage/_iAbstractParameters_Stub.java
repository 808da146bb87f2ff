/*
 * Minimal proxy for iAbstractParameters: it has no operations of its own and only reports its
 * repository ID, with every call going through the delegate that iAbstractParametersHelper.narrow
 * attaches.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import javax.rmi.CORBA.Stub;

public class _iAbstractParameters_Stub extends Stub implements iAbstractParameters {

    @Override
    public String[] _ids() {
       return __ids;
    }

    private static String __ids[] = {"RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters:0000000000000000"};

  static Class iAbstractParametersClass;

    /**
     * Resolved once at class initialization, and reuses the cached field if it is already set.
     */
    public static final Class _opsClass = (iAbstractParametersClass == null ? (iAbstractParametersClass = _iAbstractParameters_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters")) : iAbstractParametersClass);

    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
