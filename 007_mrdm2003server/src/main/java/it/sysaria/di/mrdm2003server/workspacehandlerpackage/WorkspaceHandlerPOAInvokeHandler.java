/*
 * A servant that forwards each WorkspaceHandler operation to an InvocationTarget by reflection.
 * The static initializer looks up the six interface methods once and stores them in _MethodPtrs,
 * at indexes 0 to 5 in the same order as the dispatch indexes in WorkspaceHandlerPOA. Each
 * instance method passes _target to a static helper with the same name. The helper packs the
 * arguments, calls the reflected method and unwraps InvocationTargetException: declared exceptions
 * are rethrown, and anything else becomes UNKNOWN. EJBObject operations are delegated to
 * EJBObjectPOAInvokeHandler, and the target must be set through the constructor or the setter
 * before any call.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.ejb.javax.ejb.EJBObjectPOAInvokeHandler;
import com.inprise.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.ejb.Handle;

import org.omg.CORBA.UNKNOWN;

public class WorkspaceHandlerPOAInvokeHandler extends WorkspaceHandlerPOA
{
  /**
   * Receives every forwarded call. For the WorkspaceHandler operations a null target makes
   * _target.invoke throw NullPointerException.
   */
  private InvocationTarget _target;

  // Lazily loaded classes used to look up the reflected methods.
  static Class elaboratedSchemaClass;
  /**
   * These static fields hide the fields of the same name in WorkspaceHandlerPOA rather than
   * sharing them, so each class caches its own Class objects.
   */
  static Class workspaceHandlerClass;
  static Class abstractParametersClass;
  static Class stringClass;

  /**
   * Index i holds the method for operation i; each static helper below reads its own fixed index,
   * so the order here must match those helpers.
   */
  private static Method [] _MethodPtrs;

  static
  {
    // Lookup runs once, when the class is initialized. If it fails, class initialization fails and
    // the class cannot be used.
    initMethodPointers();
  }

  /**
   * getDeclaredMethod needs the exact parameter types, and null stands for no parameters. A
   * missing method is caught and rethrown as Error. A missing class is reported by loadClass as
   * NoClassDefFoundError, which is not an Exception and so is not caught here.
   */
  private static void initMethodPointers()
  {
    try
    {
      // Each conditional loads its class at most once. For example, the first String parameter of
      // openConnection loads String, and the other three reuse stringClass.
      _MethodPtrs = new Method []
      {
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "openConnection", new Class[]
                                                           { 
                stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass, 
                stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass, 
                stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass, 
                stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass }
                                                           ),
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "getSchemaNames", null 
                                                           ),
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "setSchema", new Class[]
                                                           { 
                stringClass == null ? ( stringClass = loadClass( "java.lang.String" ) ) : stringClass }
                                                           ),
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "performDataMining", new Class[]
                                                           { 
                elaboratedSchemaClass == null ? ( elaboratedSchemaClass = loadClass( "it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema" ) ) : elaboratedSchemaClass, 
                abstractParametersClass == null ? ( abstractParametersClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters" ) ) : abstractParametersClass }
                                                           ),
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "closeConnection", null 
                                                           ),
        ( workspaceHandlerClass == null 
              ? ( workspaceHandlerClass = loadClass( "it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler" ) ) 
              : workspaceHandlerClass ).getDeclaredMethod( "getElaboratedSchema", null 
                                                           )
      };
    }
    catch ( Exception ex )
    {
      // Only the message is kept; the original exception type and stack trace are lost.
      throw new Error( ex.getMessage() );
    }
  }

  public WorkspaceHandlerPOAInvokeHandler( InvocationTarget target )
  {
    _target = target;
  }


  public InvocationTarget target()
  {
    return _target;
  }

  /**
   * Replaces the target for all later calls on this servant.
   */
  public void target( InvocationTarget target )
  {
    _target = target;
  }

  public static void openConnection( InvocationTarget _target, String aIP, String aPort, String aUserName, String aPwd )
    throws java.sql.SQLException,java.rmi.RemoteException
  {
    // The arguments go into the array in declared order, which must match the parameter order of
    // the reflected method at index 0.
    Object[] _args = new Object[] { aIP, aPort, aUserName, aPwd };
    try
    {
      _target.invoke( _MethodPtrs[ 0 ], _args );
      return;
    }
    catch ( InvocationTargetException ite )
    {
      // The exception thrown by the target method. SQLException and RemoteException are rethrown
      // as they are. Any other exception, including runtime exceptions, becomes UNKNOWN with just
      // its message.
      Throwable t = ite.getTargetException();
      if ( t instanceof java.sql.SQLException )
        throw( java.sql.SQLException )t;
      else if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }

  public static java.util.ArrayList getSchemaNames( InvocationTarget _target )
    throws java.sql.SQLException,java.rmi.RemoteException
  {
    // An empty array is passed for a method with no parameters.
    Object[] _args = new Object[] {  };
    try
    {
      Object _result = _target.invoke( _MethodPtrs[ 1 ], _args );
      // If the target returns something that is not an ArrayList, this cast throws
      // ClassCastException, which is not caught here.
      return( java.util.ArrayList )_result;
    }
    catch ( InvocationTargetException ite )
    {
      Throwable t = ite.getTargetException();
      if ( t instanceof java.sql.SQLException )
        throw( java.sql.SQLException )t;
      else if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }

  public static void setSchema( InvocationTarget _target, String aSchemaName )
    throws java.rmi.RemoteException
  {
    Object[] _args = new Object[] { aSchemaName };
    try
    {
      _target.invoke( _MethodPtrs[ 2 ], _args );
      return;
    }
    catch ( InvocationTargetException ite )
    {
      Throwable t = ite.getTargetException();
      // setSchema declares only RemoteException, so an SQLException from the target ends up as
      // UNKNOWN.
      if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }

  public static org.w3c.dom.Document performDataMining( InvocationTarget _target, it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema aSchema, it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters aMiningParameters )
    throws java.sql.SQLException,java.rmi.RemoteException
  {
    Object[] _args = new Object[] { aSchema, aMiningParameters };
    try
    {
      // The result is cast to Document; a null result is returned as null.
      Object _result = _target.invoke( _MethodPtrs[ 3 ], _args );
      return( org.w3c.dom.Document )_result;
    }
    catch ( InvocationTargetException ite )
    {
      Throwable t = ite.getTargetException();
      if ( t instanceof java.sql.SQLException )
        throw( java.sql.SQLException )t;
      else if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }

  public static void closeConnection( InvocationTarget _target )
    throws java.sql.SQLException,java.rmi.RemoteException
  {
    Object[] _args = new Object[] {  };
    try
    {
      // The result of a void method is ignored.
      _target.invoke( _MethodPtrs[ 4 ], _args );
      return;
    }
    catch ( InvocationTargetException ite )
    {
      Throwable t = ite.getTargetException();
      if ( t instanceof java.sql.SQLException )
        throw( java.sql.SQLException )t;
      else if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }

  public static it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema getElaboratedSchema( InvocationTarget _target )
    throws java.sql.SQLException,java.rmi.RemoteException
  {
    Object[] _args = new Object[] {  };
    try
    {
      // Returns the target's schema object, cast to ElaboratedSchema.
      Object _result = _target.invoke( _MethodPtrs[ 5 ], _args );
      return( it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema )_result;
    }
    catch ( InvocationTargetException ite )
    {
      Throwable t = ite.getTargetException();
      if ( t instanceof java.sql.SQLException )
        throw( java.sql.SQLException )t;
      else if ( t instanceof java.rmi.RemoteException )
        throw( java.rmi.RemoteException )t;
      throw new UNKNOWN( t.getMessage() );
    }
  }


  // Type-specific EJBObject operations delegated to the InvocationTarget.
  public Handle getHandle()
    throws java.rmi.RemoteException
  { return EJBObjectPOAInvokeHandler.getHandle( _target ); }
  /**
   * Every EJBObject operation passes _target to the matching static method of
   * EJBObjectPOAInvokeHandler.
   */
  public EJBHome getEJBHome()
    throws java.rmi.RemoteException
  { return EJBObjectPOAInvokeHandler.getEJBHome( _target ); }
  public Object getPrimaryKey()
    throws java.rmi.RemoteException
  { return EJBObjectPOAInvokeHandler.getPrimaryKey( _target ); }
  public void remove()
    throws javax.ejb.RemoveException,java.rmi.RemoteException
  { EJBObjectPOAInvokeHandler.remove( _target ); }
  public boolean isIdentical(javax.ejb.EJBObject arg1)
    throws java.rmi.RemoteException
  { return EJBObjectPOAInvokeHandler.isIdentical( _target,arg1 ); }

  // Type-specific WorkspaceHandler operations delegated to the InvocationTarget.
  public void openConnection( String aIP, String aPort, String aUserName, String aPwd )
    throws java.sql.SQLException,java.rmi.RemoteException
  { WorkspaceHandlerPOAInvokeHandler.openConnection( _target, aIP,aPort,aUserName,aPwd ); }
  /**
   * The instance methods call the static overloads, which take the InvocationTarget as an extra
   * first parameter, so all reflection and exception mapping stays in those overloads.
   */
  public java.util.ArrayList getSchemaNames()
    throws java.sql.SQLException,java.rmi.RemoteException
  { return WorkspaceHandlerPOAInvokeHandler.getSchemaNames( _target ); }
  public void setSchema( String aSchemaName )
    throws java.rmi.RemoteException
  { WorkspaceHandlerPOAInvokeHandler.setSchema( _target, aSchemaName ); }
  public org.w3c.dom.Document performDataMining( it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema aSchema, it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters aMiningParameters )
    throws java.sql.SQLException,java.rmi.RemoteException
  { return WorkspaceHandlerPOAInvokeHandler.performDataMining( _target, aSchema,aMiningParameters ); }
  public void closeConnection()
    throws java.sql.SQLException,java.rmi.RemoteException
  { WorkspaceHandlerPOAInvokeHandler.closeConnection( _target ); }
  public it.sysaria.di.mrdm2003server.dataaccess.ElaboratedSchema getElaboratedSchema()
    throws java.sql.SQLException,java.rmi.RemoteException
  { return WorkspaceHandlerPOAInvokeHandler.getElaboratedSchema( _target ); }

  /**
   * Hides the loadClass of WorkspaceHandlerPOA with the same behaviour: a missing class becomes
   * NoClassDefFoundError. Inside the static initializer, this error makes class initialization
   * fail.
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
