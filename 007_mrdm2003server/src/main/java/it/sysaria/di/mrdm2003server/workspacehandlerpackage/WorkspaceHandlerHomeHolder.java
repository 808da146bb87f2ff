/*
 * Streamable holder for one WorkspaceHandlerHome reference, used where CORBA passes it as an out
 * or inout argument. Every operation delegates to WorkspaceHandlerHomeHelper.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe holder per WorkspaceHandlerHome
 */
public final class WorkspaceHandlerHomeHolder implements org.omg.CORBA.portable.Streamable {
   public it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome value;

	public WorkspaceHandlerHomeHolder() {
    }

	public WorkspaceHandlerHomeHolder(WorkspaceHandlerHome _vis_value) {
        value = _vis_value;
    }

	/**
	 * Overwrites value with the home reference decoded from the stream.
	 */
	public void _read(InputStream input) {
        value = it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHomeHelper.read(input);
    }

	public void _write(OutputStream output) {
        it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHomeHelper.write(output, value);
    }

	/**
	 * Reports the home TypeCode cached by the helper.
	 */
	public TypeCode _type() {
        return it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHomeHelper.type();
    }

}
