/*
 * Concrete home servant that forwards every home call to an InvocationTarget. create is called by
 * reflection through a Method found once when the class loads. The inherited home operations are
 * passed to the library's EJBHomePOAInvokeHandler with the same target. The target can be replaced
 * after construction with the target setter.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.vbroker.rmi.CORBA.InvocationTarget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.ejb.RemoveException;

import org.omg.CORBA.UNKNOWN;

/**
 * Classe che gestisce gli handler
 */
public class WorkspaceHandlerHomePOAInvokeHandler extends WorkspaceHandlerHomePOA {
    private InvocationTarget _target;
    /**
     * Slot 0 holds WorkspaceHandlerHome.create, filled by the static block;
     * create(InvocationTarget) depends on that slot.
     */
    private static Method _MethodPtrs[] = new Method[1];

    static 
    {
        initMethodPointers();
    }

	private static void initMethodPointers() {
        try
        {
            _MethodPtrs = (new Method[] {
(workspaceHandlerHomeClass == null ? (workspaceHandlerHomeClass = loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome")) : workspaceHandlerHomeClass).getDeclaredMethod("create", new Class[0])
           });
        }
        catch(Exception e)
        {
            // If the lookup fails, class initialization aborts with an Error, so the handler
            // cannot be used without the create method.
            throw new Error(e.getMessage());
        }
    }

	public WorkspaceHandlerHomePOAInvokeHandler(InvocationTarget target) {
        _target = target;
    }

	public InvocationTarget target() {
        return _target;
    }

	public void target(InvocationTarget target) {
        _target = target;
    }

	public static WorkspaceHandler create(InvocationTarget _target)
        throws CreateException, RemoteException
    {
        Object _args[] = new Object[0];
        try
        {
            // The target performs the reflective call with no arguments, and its result is cast to
            // WorkspaceHandler.
            Object _result = _target.invoke(_MethodPtrs[0], _args);
            return (WorkspaceHandler)_result;
        }
        catch(InvocationTargetException ite)
        {
            // Unwraps the exception the call threw: CreateException and RemoteException are
            // rethrown as they are, and anything else becomes a CORBA UNKNOWN that keeps only the
            // message.
            java.lang.Throwable t = ite.getTargetException();
            if(t instanceof CreateException)
                throw (CreateException)t;
            if(t instanceof RemoteException)
                throw (RemoteException)t;
            throw new UNKNOWN(t.getMessage());
        }
    }

    /**
     * Hands the call to the library handler with the same target, as getHomeHandle and both remove
     * overloads also do.
     */
    public EJBMetaData getEJBMetaData()
		throws RemoteException
	{
		return com.inprise.ejb.javax.ejb.EJBHomePOAInvokeHandler.getEJBMetaData(_target);
	}

	public HomeHandle getHomeHandle()
		throws RemoteException
	{
		return com.inprise.ejb.javax.ejb.EJBHomePOAInvokeHandler.getHomeHandle(_target);
	}

	public void remove(Object obj)
		throws RemoveException, RemoteException
	{
		com.inprise.ejb.javax.ejb.EJBHomePOAInvokeHandler.remove(_target, obj);
	}

	public void remove(Handle handle)
		throws RemoveException, RemoteException
	{
		com.inprise.ejb.javax.ejb.EJBHomePOAInvokeHandler.remove(_target, handle);
	}

	public WorkspaceHandler create()
        throws CreateException, RemoteException
    {
        return create(_target);
    }

	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

	static Class workspaceHandlerHomeClass;

}
