/*
 * CORBA helper that turns generic object references into WorkspaceHandler proxies and moves them
 * through streams and Any values. The private narrow either returns an object that already
 * implements the interface or wraps the reference's delegate in a _WorkspaceHandler_Stub. read,
 * extract and the bind variants all go through narrow. The interface TypeCode is built on first
 * use and then cached, and the Class objects used for reading and locking are also loaded on first
 * use.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Classe helper per WorkspaceHandler
 */
public final class WorkspaceHandlerHelper {
    /**
     * Cached TypeCode, set by the first call to type().
     */
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

	public static WorkspaceHandler narrow(org.omg.CORBA.Object object) {
        return narrow(object, false);
    }

    public static WorkspaceHandler unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }

	/**
	 * A null reference comes back as null, and an object that already implements WorkspaceHandler
	 * is returned unchanged with no remote check. Otherwise the checked form asks the remote side
	 * through _is_a and throws BAD_PARAM on a mismatch.
	 */
	private static WorkspaceHandler narrow(org.omg.CORBA.Object object, boolean isUnchecked) {
        if (object == null)
            return null;

        if (object instanceof WorkspaceHandler)
            return (WorkspaceHandler) object;

        if (!isUnchecked && !object._is_a(id()))
            throw new BAD_PARAM();

        // The stub shares the original reference's delegate, so calls on it reach the same remote
        // object.
        org.omg.CORBA.portable.ObjectImpl objectImpl = (org.omg.CORBA.portable.ObjectImpl) object;
        _WorkspaceHandler_Stub stub = new _WorkspaceHandler_Stub();
        org.omg.CORBA.portable.Delegate delegate = objectImpl._get_delegate();
        ((org.omg.CORBA.portable.ObjectImpl) stub)._set_delegate(delegate);
        return stub;
    }

	public static WorkspaceHandler bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

	public static WorkspaceHandler bind(org.omg.CORBA.ORB orb, java.lang.String name) {
        return bind(orb, name, null, null);
    }

	/**
	 * Works only with the com.inprise.vbroker ORB; any other ORB gets BAD_PARAM. The result is
	 * narrowed unchecked, since the bind already asked for id().
	 */
	public static WorkspaceHandler bind(org.omg.CORBA.ORB orb, java.lang.String name, java.lang.String host, com.inprise.vbroker.CORBA.BindOptions bindOpts) {
        if (orb instanceof com.inprise.vbroker.CORBA.ORB)
            return narrow(((com.inprise.vbroker.CORBA.ORB) orb).bind(id(), name, host, bindOpts), true);
        else
            throw new BAD_PARAM();
    }

	public static WorkspaceHandler bind(org.omg.CORBA.ORB orb, java.lang.String repoId, byte[] objId) {
        return bind(orb, repoId, objId, null, null);
    }

	public static WorkspaceHandler bind(org.omg.CORBA.ORB orb, java.lang.String repoId, byte[] objId, java.lang.String host, com.inprise.vbroker.CORBA.BindOptions bindOpts) {
        if (orb instanceof com.inprise.vbroker.CORBA.ORB)
            return narrow(((com.inprise.vbroker.CORBA.ORB) orb).bind(repoId, objId, host, bindOpts), true);
        else
            throw new BAD_PARAM();
    }

	public java.lang.Object read_Object(InputStream istream) {
        return (java.lang.Object) read(istream);
    }

	public void write_Object(OutputStream ostream, java.lang.Object value) {
        if (value instanceof WorkspaceHandler)
            write(ostream, (WorkspaceHandler) value);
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

	public static WorkspaceHandler read(InputStream _input) {
        // Loads and caches the interface Class on the first call so that the stream reads the
        // reference as that type; the result is narrowed unchecked.
        return narrow(_input.read_Object((workspaceHandlerClass == null ? (workspaceHandlerClass = loadClass("it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler")) : workspaceHandlerClass)), true);
    }

	public static void write(OutputStream _output, WorkspaceHandler _vis_value) {
        _output.write_Object((org.omg.CORBA.Object) _vis_value);
    }

	public static void insert(Any any, WorkspaceHandler _vis_value) {
        any.insert_Object((org.omg.CORBA.Object) _vis_value, type());
    }

	public static WorkspaceHandler extract(Any any) {
        org.omg.CORBA.Object _obj = any.extract_Object();
        WorkspaceHandler _vis_value = narrow(_obj);
        return _vis_value;
    }

	/**
	 * Double-checked creation: the outer test avoids locking once the TypeCode exists, and the
	 * inner test keeps two threads from both building it.
	 */
	public static TypeCode type() {
        if(_type == null)
            synchronized((typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass))
            {
                if(_type == null)
					_type = _orb().create_interface_tc(id(), "WorkspaceHandler");
            }
        return _type;
    }

	public static String id() {
        // Repository id that the checked narrow, both id-based bind overloads and type() use for
        // this interface.
        return "RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.WorkspaceHandler:0000000000000000";
    }

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the inline lazy
	 * loads need no try blocks.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

	static Class workspaceHandlerClass;
    static Class typeCodeClass;


}
