/*
 * Server-side skeleton for the home. The ORB hands each incoming request to _invoke with its
 * operation name, and _invoke looks up a pair of numbers in a static table. The first number says
 * which interface owns the operation: create goes to this class's static dispatcher, and the four
 * inherited home operations go to the library's EJBHomePOA. The second number picks the method
 * within that interface. Subclasses supply the actual operations.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

public abstract class WorkspaceHandlerHomePOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, WorkspaceHandlerHomeOperations
{

	public WorkspaceHandlerHome _this() {
        return WorkspaceHandlerHomeHelper.narrow( super._this_object());
    }

	public WorkspaceHandlerHome _this(org.omg.CORBA.ORB orb) {
        return WorkspaceHandlerHomeHelper.narrow( super._this_object(orb));
    }

	/**
	 * Returns the same two ids for any object id, so every object this servant backs claims both
	 * interfaces.
	 */
	public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
        return __ids;
    }

	private static String __ids[] = {
        				"RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome:0000000000000000",
        				"RMI:javax.ejb.EJBHome:0000000000000000"
        };

	/**
	 * Maps each operation name to {interface, method}. For example, remove__javax_ejb_Handle maps
	 * to {1, 3}, so _invoke sends it to EJBHomePOA as method 3.
	 */
	private static java.util.Dictionary _methods = new Hashtable();

	static
    {
        _methods.put("create", new int[] {
            0, 0
        });
        _methods.put("_get_EJBMetaData", new int[] {
            1, 0
        });
        _methods.put("_get_homeHandle", new int[] {
            1, 1
        });
        _methods.put("remove__java_lang_Object", new int[] {
            1, 2
        });
        _methods.put("remove__javax_ejb_Handle", new int[] {
            1, 3
        });
    }

	public OutputStream _invoke(String opName, InputStream _input, ResponseHandler handler) {
        OutputStream _output = null;
        // An operation name missing from the table gets BAD_OPERATION.
        int _methodType[] = (int[]) _methods.get(opName);
        if(_methodType == null)
            throw new BAD_OPERATION();
        switch(_methodType[0])
        {
        
            case 0: // WorkspaceHandlerHomeOperations
                int _method_id = _methodType[1];
                _output = WorkspaceHandlerHomePOA._invoke(this, _method_id, _input, handler);
                break;

            case 1: // EJBHomeOperations
                int _method_id_ = _methodType[1];
                _output = com.inprise.ejb.javax.ejb.EJBHomePOA._invoke(this, _method_id_, _input, handler);
                break;

        
            default:
                throw new BAD_OPERATION();
        }
        return _output;
    }

	/**
	 * Only method id 0, create, is handled here. Its result is written as an object reference into
	 * a normal reply.
	 */
	public static OutputStream _invoke(WorkspaceHandlerHomeOperations _self, int _method_id, InputStream _input, ResponseHandler _handler) {
        OutputStream _output = null;
        try
        {
        
            switch(_method_id)
            {
				case 0:
					try
					{
						WorkspaceHandler _result;
						_result = _self.create();
						_output = _handler.createReply();
						_output.write_Object((org.omg.CORBA.Object) _result);
					}
					catch(RemoteException _exception2)
					{
						// A RemoteException is rethrown; it is not a CORBA SystemException, so the
						// outer catch wraps it in UnknownException.
						throw _exception2;
					}
					catch(CreateException _exception)
					{
						// A CreateException becomes an exception reply: its id string is written
						// first and then the exception as a value, so the client can rebuild it.
						_output = _handler.createExceptionReply();
						_output.write_string("IDL:javax/ejb/CreateEx:1.0");
						((org.omg.CORBA_2_3.portable.OutputStream) _output).write_value(_exception);
					}
					break;
                default:
                    throw new BAD_OPERATION();
            }
        }
        catch(SystemException ex)
        {
            // CORBA system exceptions pass through unchanged; any other throwable is wrapped in
            // UnknownException.
            throw ex;
        }
        catch(Throwable ex)
        {
            throw new UnknownException(ex);
        }
        return _output;
    }

	public WorkspaceHandlerHomePOA() {
    }

	/**
	 * Abstract home operations that a concrete servant must implement; the inherited operation
	 * names in _methods are dispatched to EJBHomePOA with this servant.
	 */
	public abstract WorkspaceHandler create()
		throws RemoteException, CreateException;
		
    public abstract void remove(Handle handle)
    		throws RemoteException, RemoveException;

    public abstract void remove(Object obj)
    		throws RemoteException, RemoveException;

    public abstract HomeHandle getHomeHandle()
    		throws RemoteException;

    public abstract EJBMetaData getEJBMetaData()
    		throws RemoteException;

}
