/*
 * Remote interface of a stateful session bean that works on one client's database connection. A
 * client calls openConnection, may list schema names, names one schema with setSchema, fetches its
 * ElaboratedSchema, passes that to performDataMining, and finally calls closeConnection.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import it.sysaria.di.mrdm2003server.dataaccessRegression.ElaboratedSchema;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

import org.w3c.dom.Document;

/**
 * Interfaccia remota per l'oggetto statefull WorkspaceHandlerBean
 */
public interface WorkspaceHandler extends EJBObject
{
	public void openConnection(String dbURL, String userID, String password, String SID)
		throws RemoteException, SQLException;
	public void closeConnection()
		throws RemoteException, SQLException;
	public ArrayList getSchemaNames()
		throws RemoteException, SQLException;
	public ElaboratedSchema getElaboratedSchema()
		throws RemoteException, SQLException;
	public void setSchema(String aSchema)
		throws RemoteException;
	/**
	 * Returns an XML model for regression parameters; the bean returns null for any other
	 * parameter type.
	 */
	public Document performDataMining(ElaboratedSchema elaboratedSchema, iAbstractParameters miningParameters)
		throws RemoteException, SQLException;
		
}
