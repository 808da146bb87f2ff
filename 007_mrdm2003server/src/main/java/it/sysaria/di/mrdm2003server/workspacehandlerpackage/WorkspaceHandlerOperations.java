/*
 * Declares the remote operations of the workspace handler: open a database connection from host,
 * port, user name and password; list schema names; select a schema; run data mining on an
 * elaborated schema with parameters, returning a DOM Document; fetch the elaborated schema; and
 * close the connection. Every operation may throw RemoteException, and all but setSchema may also
 * throw SQLException.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.ejb.javax.ejb.EJBObjectOperations;

public interface WorkspaceHandlerOperations extends EJBObjectOperations
{
  /**
   * @param aIP
   * @param aPort
   * @param aUserName
   * @param aPwd
   */
  void openConnection(String aIP, String aPort, String aUserName, String aPwd) throws java.sql.SQLException, java.rmi.RemoteException;

  java.util.ArrayList getSchemaNames() throws java.sql.SQLException, java.rmi.RemoteException;

  /**
   * @param aSchemaName
   */
  void setSchema(String aSchemaName) throws java.rmi.RemoteException;

  /**
   * @param aSchema
   * @param aMiningParameters
   */
  org.w3c.dom.Document performDataMining(it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema aSchema, it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters aMiningParameters) throws java.sql.SQLException, java.rmi.RemoteException;

  void closeConnection() throws java.sql.SQLException, java.rmi.RemoteException;

  it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema getElaboratedSchema() throws java.sql.SQLException, java.rmi.RemoteException;

}
