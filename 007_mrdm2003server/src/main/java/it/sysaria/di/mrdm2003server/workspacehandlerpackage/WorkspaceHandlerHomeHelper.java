/*
 * CORBA helper that turns generic object references into WorkspaceHandlerHome proxies and carries
 * them through streams and Any values. Every conversion, including read, extract and the bind
 * variants, goes through the private narrow. narrow either returns an object that already
 * implements the home or builds a _WorkspaceHandlerHome_Stub that shares the reference's delegate.
 * The home's TypeCode and the Class objects used for reading and locking are created on first use
 * and then reused.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe helper per WorkspaceHandlerHome; incapsula l'insieme di operazioni per il casting
 * di oggetti ad altri tipi e altri compiti
 */
public final class WorkspaceHandlerHomeHelper {
    /**
     * Cached home TypeCode, filled by the first call to type().
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

	public static WorkspaceHandlerHome narrow(org.omg.CORBA.Object object) {
        return narrow(object, false);
    }

    public static WorkspaceHandlerHome unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }

	/**
	 * A null reference yields null, and a local object that already implements the home is
	 * returned as is. The checked path calls _is_a on the remote side and throws BAD_PARAM if the
	 * id does not match.
	 */
	private static WorkspaceHandlerHome narrow(org.omg.CORBA.Object object, boolean isUnchecked) {
        if (object == null)
            return null;

        if (object instanceof WorkspaceHandlerHome)
            return (WorkspaceHandlerHome) object;

        if (!isUnchecked && !object._is_a(id()))
            throw new BAD_PARAM();

        // Copying the delegate into a new stub gives a typed proxy that talks to the same remote
        // object as the untyped reference.
        org.omg.CORBA.portable.ObjectImpl objectImpl = (org.omg.CORBA.portable.ObjectImpl) object;
        _WorkspaceHandlerHome_Stub stub = new _WorkspaceHandlerHome_Stub();
        org.omg.CORBA.portable.Delegate delegate = objectImpl._get_delegate();
        ((org.omg.CORBA.portable.ObjectImpl) stub)._set_delegate(delegate);
        return stub;
    }

	public static WorkspaceHandlerHome bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

	public static WorkspaceHandlerHome bind(org.omg.CORBA.ORB orb, java.lang.String name) {
        return bind(orb, name, null, null);
    }

	/**
	 * Only the com.inprise.vbroker ORB offers this bind; any other ORB gets BAD_PARAM. No _is_a
	 * check follows, because the bind already asked for id().
	 */
	public static WorkspaceHandlerHome bind(org.omg.CORBA.ORB orb, java.lang.String name, java.lang.String host, com.inprise.vbroker.CORBA.BindOptions bindOpts) {
        if (orb instanceof com.inprise.vbroker.CORBA.ORB)
            return narrow(((com.inprise.vbroker.CORBA.ORB) orb).bind(id(), name, host, bindOpts), true);
        else
            throw new BAD_PARAM();
    }

	public static WorkspaceHandlerHome bind(org.omg.CORBA.ORB orb, java.lang.String repoId, byte[] objId) {
        return bind(orb, repoId, objId, null, null);
    }

	/**
	 * Binds by an explicit repository id and object id instead of a name, with the same ORB
	 * restriction and unchecked narrow.
	 */
	public static WorkspaceHandlerHome bind(org.omg.CORBA.ORB orb, java.lang.String repoId, byte[] objId, java.lang.String host, com.inprise.vbroker.CORBA.BindOptions bindOpts) {
        if (orb instanceof com.inprise.vbroker.CORBA.ORB)
            return narrow(((com.inprise.vbroker.CORBA.ORB) orb).bind(repoId, objId, host, bindOpts), true);
        else
            throw new BAD_PARAM();
    }

	public java.lang.Object read_Object(InputStream istream) {
        return (java.lang.Object) read(istream);
    }

	/**
	 * Rejects any value that is not a WorkspaceHandlerHome with BAD_PARAM instead of writing it.
	 */
	public void write_Object(OutputStream ostream, java.lang.Object value) {
        if (value instanceof WorkspaceHandlerHome)
            write(ostream, (WorkspaceHandlerHome) value);
        else
            throw new BAD_PARAM();
    }

	public String get_id() {
        return id();
    }

	public TypeCode get_type() {
        return type();
    }

	private static ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

	public static WorkspaceHandlerHome read(InputStream _input) {
        // The Class is loaded once and cached so the stream can decode the reference as the home
        // type; the result is then narrowed unchecked.
        return narrow(_input.read_Object((workspaceHandlerHomeClass == null ? (workspaceHandlerHomeClass = loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome")) : workspaceHandlerHomeClass)), true);
    }

	public static void write(OutputStream _output, WorkspaceHandlerHome _vis_value) {
        _output.write_Object((org.omg.CORBA.Object) _vis_value);
    }

	public static void insert(Any any, WorkspaceHandlerHome _vis_value) {
        // Stores the reference together with the home TypeCode, so extract can recover it later.
        any.insert_Object((org.omg.CORBA.Object) _vis_value, type());
    }

	public static WorkspaceHandlerHome extract(Any any) {
        org.omg.CORBA.Object _obj = any.extract_Object();
        WorkspaceHandlerHome _vis_value = narrow(_obj);
        return _vis_value;
    }

	/**
	 * Double-checked lazy creation: once _type is set, callers skip the lock, and the inner test
	 * stops two racing threads from both creating it.
	 */
	public static TypeCode type() {
        if(_type == null)
            synchronized((typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass))
            {
                if(_type == null)
					_type = _orb().create_interface_tc(id(), "WorkspaceHandlerHome");
            }
        return _type;
    }

	/**
	 * Repository id used by the checked narrow, the id-based bind overloads and type();
	 * WorkspaceHandlerHomePOA lists the same string.
	 */
	public static String id() {
        return "RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandlerHome:0000000000000000";
    }

	/**
	 * Rethrows a missing class as NoClassDefFoundError, so the lazy loads in expressions need no
	 * checked handling.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

	static Class workspaceHandlerHomeClass;
    static Class typeCodeClass;


}
