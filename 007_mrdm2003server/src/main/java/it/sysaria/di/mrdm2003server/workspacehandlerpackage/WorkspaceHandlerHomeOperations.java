/*
 * Operation signatures of the home that WorkspaceHandlerHomePOA implements; create is the only
 * operation it adds to the inherited EJB home ones.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.ejb.javax.ejb.EJBHomeOperations;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

public interface WorkspaceHandlerHomeOperations extends EJBHomeOperations
{
    public WorkspaceHandler create()
		throws CreateException, RemoteException;
			
}
