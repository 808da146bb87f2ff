/*
 * Streamable holder for one WorkspaceHandler reference, used where CORBA passes the reference as
 * an out or inout argument. Reading, writing and the type code are all delegated to
 * WorkspaceHandlerHelper.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe holder per WorkspaceHandler
 */
public final class WorkspaceHandlerHolder implements org.omg.CORBA.portable.Streamable {
   public it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler value;

	public WorkspaceHandlerHolder() {
    }

	public WorkspaceHandlerHolder(WorkspaceHandler _vis_value) {
        value = _vis_value;
    }

	/**
	 * Replaces value with the reference decoded from the stream.
	 */
	public void _read(InputStream input) {
        value = it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHelper.read(input);
    }

	public void _write(OutputStream output) {
        it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHelper.write(output, value);
    }

	public TypeCode _type() {
        return it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHelper.type();
    }

}
