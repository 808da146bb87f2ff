/*
 * Client proxy for the home interface's create operation: it returns a WorkspaceHandler reference
 * or throws CreateException. For a remote target it marshals a "create" request, reads the
 * returned object reference and narrows it, and it turns the declared user exception back into
 * CreateException. For a colocated target it asks the ORB for the servant and calls it directly,
 * or through its InvokeHandler with in-memory streams when the servant lacks the operations
 * interface. Each local call is bracketed by _servant_preinvoke and _servant_postinvoke. CORBA
 * system exceptions are mapped to java.rmi exceptions before they reach the caller.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.vbroker.orb.VBResponseHandler;

import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.rmi.ServerException;
import java.rmi.UnexpectedException;

import javax.ejb.CreateException;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CORBA.portable.UnknownException;
import org.omg.stub.javax.ejb._EJBHome_Stub;

/**
 * The EJBHome operations come from _EJBHome_Stub, so this class only adds create.
 */
public class _WorkspaceHandlerHome_Stub extends _EJBHome_Stub implements WorkspaceHandlerHome, WorkspaceHandlerHomeOperations {

    @Override
    public String[] _ids() {
        // The ORB uses these repository IDs to answer type queries, with the most derived
        // interface listed before its base.
        return __ids;
    }

    private static String __ids[] = { "RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000" };

    /**
     * Cached class object for WorkspaceHandler, loaded on the first create call and reused
     * afterwards, including as the expected type when reading the reply.
     */
    static Class workspaceHandlerClass;

    static Class workspaceHandlerHomeOperationsClass;

    /**
     * Given to _servant_preinvoke as the type a local servant is expected to have.
     */
    public static final Class _opsClass = (workspaceHandlerHomeOperationsClass == null ? (workspaceHandlerHomeOperationsClass = _WorkspaceHandlerHome_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHomeOperations")) : workspaceHandlerHomeOperationsClass);

    @Override
    public WorkspaceHandler create() throws CreateException, RemoteException {
        try {
            WorkspaceHandlerHomeOperations _self = null;
            ServantObject _so = null;
            // Invoke remotely until a local servant becomes available
            while (true) {
                // Remote path: taken whenever the delegate reports the object as not colocated.
                if (!this._is_local()) {
                    OutputStream _is_out = null;
                    InputStream _is_in = null;
                    ApplicationException _ax;
                    try {
                        // The true flag asks for a reply, because create returns a reference.
                        _is_out = this._request("create", true);
                        _is_in = this._invoke(_is_out);
                        // read_Object gets the class as a hint, and the result is then narrowed so
                        // the caller receives a proper WorkspaceHandler stub.
                        final WorkspaceHandler result = (WorkspaceHandler) PortableRemoteObject.narrow(_is_in.read_Object((workspaceHandlerClass==null?(workspaceHandlerClass = _WorkspaceHandlerHome_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler")):workspaceHandlerClass)),(workspaceHandlerClass==null?(workspaceHandlerClass = _WorkspaceHandlerHome_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler")):workspaceHandlerClass));
                        return result;
                    } catch (final ApplicationException _aex) {
                        final InputStream _exin = _aex.getInputStream();
                        _ax = _aex;
                        final String _id = _ax.getId();
                        if (_id.equals("IDL:javax/ejb/CreateEx:1.0")) {
                            // The body of the exception starts with its repository ID string,
                            // which must be consumed before read_value can decode the
                            // CreateException value.
                            _exin.read_string();
                            throw (CreateException)((org.omg.CORBA_2_3.portable.InputStream)_exin).read_value();
                        }
                        // create declares no other exception, so any other user exception ID
                        // becomes an UnexpectedException that carries the ID.
                        throw new UnexpectedException("Unexpected User Exception: " + _id);
                    } catch (final RemarshalException _rmex) {
                        // A RemarshalException means the request must be sent again, so the loop
                        // restarts and also rechecks whether the target has become local.
                        continue;
                    } finally {
                        // Runs on return, on throw and on retry; _is_in stays null if _invoke
                        // failed before producing a reply.
                        this._releaseReply(_is_in);
                    }
                }
                _self = null;
                // A null result means no usable local servant was obtained, and the loop tries
                // again from the top.
                _so = _servant_preinvoke("create", _opsClass);
                if (_so != null) {
                    break;
                }
            }
            try {
                _self = (WorkspaceHandlerHomeOperations)_so.servant;
            } catch (final ClassCastException cce) {
                // The local servant does not implement the operations interface: dispatch through its InvokeHandler
                OutputStream os = null;
                InputStream is = null;
                try {
                    // create takes no arguments, so this stream stays empty and only serves to
                    // produce an empty argument input stream for _invoke.
                    os = this._orb().create_output_stream();
                    final OutputStream _out = this._orb().create_output_stream();
                    final OutputStream _exout = this._orb().create_output_stream();
                    // The response handler collects a normal reply in _out and an exception reply
                    // in _exout, standing in for the network reply.
                    final VBResponseHandler _rh = VBResponseHandler.getResponseHandler(_out, _exout);
                    final InvokeHandler _ih = (InvokeHandler)_so.servant;
                    final InputStream _in = os.create_input_stream();
                    // The servant unmarshals the empty arguments itself and returns the stream
                    // that holds its reply.
                    final OutputStream _result = _ih._invoke("create", _in, _rh);
                    is = _result.create_input_stream();
                    final WorkspaceHandler result = (WorkspaceHandler) PortableRemoteObject.narrow(is.read_Object((workspaceHandlerClass==null?(workspaceHandlerClass = _WorkspaceHandlerHome_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler")):workspaceHandlerClass)),(workspaceHandlerClass==null?(workspaceHandlerClass = _WorkspaceHandlerHome_Stub.loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler")):workspaceHandlerClass));
                    // Reports completion to an extended servant object before the reference is
                    // returned.
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).normalCompletion();
                    }
                    return result;
                } catch (final RuntimeException rte) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(rte);
                    }
                    throw rte;
                } catch (final Error re) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(re);
                    }
                    throw re;
                } finally {
                    // Releases the servant taken by _servant_preinvoke on every exit from this
                    // branch, then releases the reply stream.
                    _servant_postinvoke(_so);
                    this._releaseReply(is);
                }
            }
            try {
                // Direct Java call on the colocated servant, with no marshalling.
                final WorkspaceHandler _ret = _self.create();
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt)_so).normalCompletion();
                }
                return _ret;
            } catch (final CreateException ex) {
                // CreateException is reported as an exceptional completion and then passed to the
                // caller unchanged.
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt)_so).exceptionalCompletion(ex);
                }
                throw ex;
            } catch (final RuntimeException rte) {
                    if (_so instanceof ServantObjectExt) {
                        ((ServantObjectExt)_so).exceptionalCompletion(rte);
                    }
                    throw rte;
            } catch (final Error re) {
                if (_so instanceof ServantObjectExt) {
                    ((ServantObjectExt)_so).exceptionalCompletion(re);
                }
                throw re;
            } finally {
                _servant_postinvoke(_so);
            }
        } catch (final UnknownException ex) {
            // The original exception is unwrapped: a RuntimeException is rethrown as is, any other
            // Exception is wrapped in ServerException, and anything else is treated as an Error
            // and wrapped in ServerError.
            if (ex.originalEx instanceof RuntimeException) {
                throw (RuntimeException)ex.originalEx;
            }
            if (ex.originalEx instanceof Exception) {
                throw new ServerException(ex.getMessage(), (Exception)ex.originalEx);
            }
            throw new ServerError(ex.getMessage(), (Error)ex.originalEx);
        } catch (final SystemException ex) {
            // Every other CORBA system exception is converted by Util.mapSystemException into the
            // matching RemoteException type.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the method can be
     * used inside field initializers and expressions.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
