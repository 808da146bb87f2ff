/*
 * CORBA skeleton for the workspace handler that turns incoming requests into calls on abstract
 * methods implemented by a subclass. _invoke looks up the operation name in _methods and gets a
 * group and an index. Group 0 goes to the static _invoke, which reads the arguments from the
 * stream, calls the operation on _self and writes either the result or an SQLException as the
 * reply. Group 1, the inherited EJBObject operations, is passed with this servant to
 * EJBObjectPOA._invoke. The classes needed to read value arguments are loaded the first time they
 * are needed and then kept in static fields.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.ejb.javax.ejb.EJBObjectPOA;

import it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.ejb.Handle;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;
import org.w3c.dom.Document;

public abstract class WorkspaceHandlerPOA extends Servant implements InvokeHandler, it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerOperations
{
  /**
   * Repository ids reported by _all_interfaces: this interface first, then the EJBObject base, so
   * the object shows both types.
   */
  private static String[] __ids = {
    "RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler:0000000000000000", 
    "RMI:javax.ejb.EJBObject:0000000000000000"};

  /**
   * Maps each operation name to a pair {group, index}. The index must match a case number in the
   * static _invoke for group 0, and it is passed unchanged to EJBObjectPOA._invoke for group 1.
   */
  private static Dictionary _methods = new Hashtable();

  static
  {
    _methods.put( "openConnection", new int[] { 0, 0 } );
    _methods.put( "getSchemaNames", new int[] { 0, 1 } );
    // For example, "setSchema" maps to {0, 2}, so _invoke reaches case 2 of the static _invoke.
    _methods.put( "setSchema", new int[] { 0, 2 } );
    _methods.put( "performDataMining", new int[] { 0, 3 } );
    _methods.put( "closeConnection", new int[] { 0, 4 } );
    _methods.put( "getElaboratedSchema", new int[] { 0, 5 } );
    _methods.put( "_get_handle", new int[] { 1, 0 } );
    _methods.put( "_get_EJBHome", new int[] { 1, 1 } );
    _methods.put( "_get_primaryKey", new int[] { 1, 2 } );
    _methods.put( "remove", new int[] { 1, 3 } );
    _methods.put( "isIdentical", new int[] { 1, 4 } );
  }

  public WorkspaceHandler _this() {
      return WorkspaceHandlerHelper.narrow(super._this_object());
  }

  public WorkspaceHandler _this(ORB orb) {
      return WorkspaceHandlerHelper.narrow(super._this_object(orb));
  }


  /**
   * Ignores poa and objectId and always returns the same shared array.
   */
  public String[] _all_interfaces( POA poa, byte[] objectId )
  {
    return __ids;
  }

  /**
   * An unknown operation name throws BAD_OPERATION, and so does a group other than 0 or 1.
   */
  public OutputStream _invoke( String opName, InputStream _input, ResponseHandler handler )
  {
    int[] methodSpec = ( int[] )_methods.get( opName );
    if ( methodSpec == null )
      throw new BAD_OPERATION();

    switch( methodSpec[ 0 ] )
    {
      case 0:
        return _invoke( this, methodSpec[ 1 ], _input, handler );

      case 1:
        return EJBObjectPOA._invoke( this, methodSpec[ 1 ], _input, handler );
    }

    throw new BAD_OPERATION();
  }

  /**
   * Arguments are read from _input in the declared order before _self is called. An SQLException
   * becomes an exception reply. A RemoteException is rethrown, falls through to the Throwable
   * catch at the end and is wrapped in UnknownException. CORBA SystemExceptions such as
   * BAD_OPERATION, MARSHAL and BAD_PARAM pass through unchanged.
   */
  public static OutputStream _invoke( WorkspaceHandlerOperations _self, int _method_id, org.omg.CORBA.portable.InputStream _input, ResponseHandler _handler )
  {
    OutputStream _output = null;
    try
    {
      switch( _method_id )
      {
        case 0: // openConnection
          try
          {
            // The four strings are read in signature order (IP, port, user name, password), so the
            // caller must write them in that order.
            String aIP = org.omg.CORBA.WStringValueHelper.read( _input );
            String aPort = org.omg.CORBA.WStringValueHelper.read( _input );
            String aUserName = org.omg.CORBA.WStringValueHelper.read( _input );
            String aPwd = org.omg.CORBA.WStringValueHelper.read( _input );
            _self.openConnection( aIP, aPort, aUserName, aPwd );
            _output = _handler.createReply();
          }
          catch ( java.rmi.RemoteException ex )
          {
            throw ex;
          }
          catch ( java.sql.SQLException _exception )
          {
            // The exception reply carries the repository id string first and the exception value
            // after it; the receiver uses the id to tell which exception was sent.
            _output = _handler.createExceptionReply();
            _output.write_string( "IDL:java/sql/SQLEx:1.0" );
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _exception );

          }
          break;

        case 1: // getSchemaNames
          try
          {
            java.util.ArrayList _result;
            // The ArrayList is written back as a CORBA value.
            _result = _self.getSchemaNames();
            _output = _handler.createReply();
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _result );
          }
          catch ( java.rmi.RemoteException ex )
          {
            throw ex;
          }
          catch ( java.sql.SQLException _exception )
          {
            _output = _handler.createExceptionReply();
            _output.write_string( "IDL:java/sql/SQLEx:1.0" );
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _exception );

          }
          break;

        case 2: // setSchema
          // setSchema declares no SQLException, so this case has no inner catch, and any exception
          // goes straight to the outer handlers.
          String aSchemaName = org.omg.CORBA.WStringValueHelper.read( _input );
          _self.setSchema( aSchemaName );
          _output = _handler.createReply();
          break;

        case 3: // performDataMining
          try
          {
            // The schema is read as a value. Its class is loaded on the first call and cached in
            // elaboratedSchemaClass.
            it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema aSchema = ( it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema )( ( org.omg.CORBA_2_3.portable.InputStream )_input ).read_value( ( elaboratedSchemaClass == null ? ( elaboratedSchemaClass = loadClass( "it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema" ) ) : elaboratedSchemaClass ) );
            it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters aMiningParameters;
            try
            {
              // The parameters arrive as an abstract interface. A remote reference (ObjectImpl) is
              // narrowed to iAbstractParameters, a local value that already implements the
              // interface is cast directly, and anything else throws MARSHAL. A ClassCastException
              // raised while narrowing or casting is turned into BAD_PARAM.
              Object vis_result = ( ( org.omg.CORBA_2_3.portable.InputStream )_input ).read_abstract_interface();
              if ( vis_result instanceof ObjectImpl )
                aMiningParameters = ( it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters )PortableRemoteObject.narrow( vis_result, ( abstractParametersClass == null ? ( abstractParametersClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters" ) ) : abstractParametersClass ) );
              else if ( vis_result instanceof it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters )
                aMiningParameters = ( it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters )vis_result;
              else
                throw new MARSHAL();
            }
            catch ( ClassCastException rmibug )
            {
                throw new BAD_PARAM();
            }
            org.w3c.dom.Document _result;
            _result = _self.performDataMining( aSchema, aMiningParameters );
            // The Document is cast to Serializable so it can be written as a value. If the
            // returned object does not implement Serializable, the cast throws ClassCastException,
            // and the outer catch wraps it in UnknownException.
            _output = _handler.createReply();
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( ( java.io.Serializable )_result );
          }
          catch ( java.rmi.RemoteException ex )
          {
            throw ex;
          }
          catch ( java.sql.SQLException _exception )
          {
            _output = _handler.createExceptionReply();
            _output.write_string( "IDL:java/sql/SQLEx:1.0" );
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _exception );

          }
          break;

        case 4: // closeConnection
          try
          {
            _self.closeConnection();
            _output = _handler.createReply();
          }
          catch ( java.rmi.RemoteException ex )
          {
            throw ex;
          }
          catch ( java.sql.SQLException _exception )
          {
            _output = _handler.createExceptionReply();
            _output.write_string( "IDL:java/sql/SQLEx:1.0" );
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _exception );

          }
          break;

        case 5: // getElaboratedSchema
          try
          {
            it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema _result;
            _result = _self.getElaboratedSchema();
            _output = _handler.createReply();
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _result );
          }
          catch ( java.rmi.RemoteException ex )
          {
            throw ex;
          }
          catch ( java.sql.SQLException _exception )
          {
            _output = _handler.createExceptionReply();
            _output.write_string( "IDL:java/sql/SQLEx:1.0" );
            ( ( org.omg.CORBA_2_3.portable.OutputStream )_output ).write_value( _exception );

          }
          break;

        default:
          // Dispatch from the table never reaches this case, but a direct call to this public
          // static method with any other id does.
          throw new BAD_OPERATION();
      }
    }
    catch ( SystemException ex )
    {
      // System exceptions are rethrown unchanged so the client gets their original CORBA type.
      throw ex;
    }
    catch ( Throwable ex )
    {
      // Every other throwable, including the rethrown RemoteException and any Error, is wrapped in
      // UnknownException.
      throw new UnknownException( ex );
    }
    // Each completed case sets _output, so the result is a normal reply or an exception reply.
    return _output;
  }

  // WorkspaceHandler operations
  public abstract ElaboratedSchema getElaboratedSchema()
    throws RemoteException, SQLException;
  /**
   * The WorkspaceHandler operations are implemented by a subclass and reached only through _self
   * in the static _invoke.
   */
  public abstract void closeConnection()
    throws RemoteException, SQLException;
  public abstract Document performDataMining( ElaboratedSchema aSchema, iAbstractParameters aMiningParameters )
    throws RemoteException, SQLException;
  public abstract void setSchema( String aSchemaName )
    throws RemoteException;
  public abstract ArrayList getSchemaNames()
    throws RemoteException, SQLException;
  public abstract void openConnection( String aIP, String aPort, String aUserName, String aPwd )
    throws RemoteException, SQLException;

  // EJBObject operations
  public abstract boolean isIdentical(javax.ejb.EJBObject arg1)
    throws java.rmi.RemoteException;
  /**
   * The EJBObject operations are implemented by a subclass as well; their requests reach it
   * through EJBObjectPOA._invoke, which receives this servant.
   */
  public abstract void remove()
    throws java.rmi.RemoteException,javax.ejb.RemoveException;
  public abstract java.lang.Object getPrimaryKey()
    throws java.rmi.RemoteException;
  public abstract javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException;
  public abstract Handle getHandle()
    throws java.rmi.RemoteException;

  // Lazily loaded classes used when unmarshalling arguments.
  static Class elaboratedSchemaClass;
  /**
   * Both fields start null and are set the first time a performDataMining request is read.
   */
  static Class abstractParametersClass;

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError so the call can be used
   * inside expressions. Inside _invoke, that error is wrapped in UnknownException by the Throwable
   * catch.
   */
  static Class loadClass( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch ( ClassNotFoundException classNotFound )
    {
      throw new NoClassDefFoundError( classNotFound.getMessage() );
    }
  }
}
