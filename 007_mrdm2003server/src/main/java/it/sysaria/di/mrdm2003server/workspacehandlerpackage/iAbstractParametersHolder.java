/*
 * Carries an iAbstractParameters value for out and inout parameters, with reading and writing
 * handed to iAbstractParametersHelper.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class iAbstractParametersHolder implements Streamable {

    /**
     * Filled by _read after a call and written out from this field by _write; may be null.
     */
    public iAbstractParameters value;

    public iAbstractParametersHolder() {
    }

    public iAbstractParametersHolder(final iAbstractParameters _vis_value) {
        value = _vis_value;
    }

    @Override
    public void _read(final InputStream input) {
        value = iAbstractParametersHelper.read(input);
    }

    @Override
    public void _write(final OutputStream output) {
        iAbstractParametersHelper.write(output, value);
    }

    public TypeCode _type() {
        return iAbstractParametersHelper.type();
    }
}
