/*
 * Remote home through which clients create WorkspaceHandler session beans; each create call
 * returns a new stateful instance.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface WorkspaceHandlerHome extends EJBHome
{
	/**
	 * Crea una istanza dell'oggetto bean dell'home
	 */
	public WorkspaceHandler create()
		throws RemoteException, CreateException;
			
}
