/*
 * Static helpers that turn generic CORBA objects, streams and Any values into iAbstractParameters
 * and back. Object references are narrowed by building an _iAbstractParameters_Stub that shares
 * the source's delegate. Stream transfer uses abstract-interface encoding, which needs CORBA 2.3
 * streams and carries either a reference or a value. The type code is built lazily once and shared
 * by insert, the holder and the instance accessors.
 */
package it.sysaria.di.mrdm2003server.workspacehandlerpackage;

import com.inprise.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class iAbstractParametersHelper {

    /**
     * An argument that already implements the interface is returned as is, and a CORBA object goes
     * through the checked narrow; anything else, null included, gets BAD_PARAM.
     */
    public static iAbstractParameters narrow(final java.lang.Object obj) {
        if (obj instanceof iAbstractParameters) {
            return (iAbstractParameters)obj;
        } else if (obj instanceof org.omg.CORBA.Object) {
            return narrow((org.omg.CORBA.Object)obj, false);
        }
        throw new BAD_PARAM();
    }

    /**
     * Skips the _is_a check, so no remote call is made and a wrong type only shows up when an
     * operation fails.
     */
    public static iAbstractParameters unchecked_narrow(final org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Null maps to null. Otherwise, with is_a false, the target is asked whether it supports this
     * repository ID, which may contact it, and a refusal raises BAD_PARAM. The new stub shares the
     * delegate, so it addresses the same remote object.
     */
    private static iAbstractParameters narrow(final org.omg.CORBA.Object obj, final boolean is_a) {

        if (obj == null) {
            return null;
        } else if (obj instanceof iAbstractParameters) {
            return (iAbstractParameters)obj;
        } else if (!is_a && !obj._is_a(id())) {
            throw new BAD_PARAM();

        } else {
            final ObjectImpl _obj = (ObjectImpl)obj;
            final _iAbstractParameters_Stub result = new _iAbstractParameters_Stub();
            final Delegate _delegate = _obj._get_delegate();
            result._set_delegate(_delegate);
            return result;
        }
    }

    public static iAbstractParameters bind(final ORB orb) {
        return bind(orb, null, null, null);
    }

    public static iAbstractParameters bind(final ORB orb, final String name) {
        return bind(orb, name, null, null);
    }

    /**
     * Only the VisiBroker ORB offers bind, so any other ORB gets BAD_PARAM; the bound result is
     * narrowed without the _is_a check.
     */
    public static iAbstractParameters bind(final ORB orb, final String name, final String host, final BindOptions _options) {
        if (!(orb instanceof com.inprise.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        final com.inprise.vbroker.CORBA.ORB vorb = (com.inprise.vbroker.CORBA.ORB)orb;
        return narrow(vorb.bind(id(), name, host, _options), true);
    }

    public static iAbstractParameters bind(final ORB orb, final String fullPoaName, final byte[] oid) {
        return bind(orb, fullPoaName, oid, null, null);
    }

    /**
     * Locates the object by POA name and object ID rather than by repository ID and name.
     */
    public static iAbstractParameters bind(final ORB orb, final String fullPoaName, final byte[] oid, final String host, final BindOptions _options) {
        if (!(orb instanceof com.inprise.vbroker.CORBA.ORB)) {
            throw new BAD_PARAM();
        }
        final com.inprise.vbroker.CORBA.ORB vorb = (com.inprise.vbroker.CORBA.ORB)orb;
        return narrow(vorb.bind(fullPoaName, oid, host, _options), true);
    }

    /**
     * Instance wrappers around the static methods, for callers that work through a helper object
     * rather than static calls.
     */
    public java.lang.Object read_Object(final InputStream istream) {
        return read(istream);
    }

    public void write_Object(final OutputStream ostream, final java.lang.Object obj) {
        if (!(obj instanceof iAbstractParameters)) {
            throw new BAD_PARAM();
        }
        iAbstractParametersHelper.write(ostream, (iAbstractParameters)obj);
    }

    public java.lang.String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    /**
     * The no-argument ORB.init() returns the singleton ORB, which is enough here because it is
     * only used to create the type code.
     */
    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * An abstract interface arrives either as an object reference, narrowed here without the _is_a
     * check, or as a value that implements the interface; anything else is a MARSHAL error.
     */
    public static iAbstractParameters read(final InputStream _input) {
        if (!(_input instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        final java.lang.Object obj = ((org.omg.CORBA_2_3.portable.InputStream)_input).read_abstract_interface();
        if (obj instanceof ObjectImpl) {
            return narrow((org.omg.CORBA.Object)obj, true);
        } else if (obj instanceof iAbstractParameters) {
            return (iAbstractParameters)obj;
        } else {
            throw new MARSHAL();
        }
    }

    /**
     * A plain OutputStream cannot encode abstract interfaces, so anything other than a CORBA 2.3
     * stream gets BAD_PARAM.
     */
    public static void write(final OutputStream _output, final iAbstractParameters _vis_value) {
        if (!(_output instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_abstract_interface(_vis_value);
    }

    /**
     * A VisiBroker Any stores the value directly. Any other Any gets it marshalled into a
     * temporary stream and read back with this type code.
     */
    public static void insert(final Any any, final iAbstractParameters _vis_value) {
        if (any instanceof com.inprise.vbroker.CORBA.Any) {
            final com.inprise.vbroker.CORBA.Any _vis_any = (com.inprise.vbroker.CORBA.Any)any;
            _vis_any.insert_Abstract(_vis_value, type());
            return;
        }
        final OutputStream os = any.create_output_stream();
        write(os, _vis_value);
        any.read_value(os.create_input_stream(), type());
    }

    /**
     * A stub is narrowed through the public narrow, a value that implements the interface is
     * returned as is, and anything else, null included, gets BAD_PARAM.
     */
    public static iAbstractParameters extract(final Any any) {
        final java.lang.Object obj;
        if (any instanceof com.inprise.vbroker.CORBA.Any) {
            final com.inprise.vbroker.CORBA.Any _vis_any = (com.inprise.vbroker.CORBA.Any)any;
            obj = _vis_any.extract_Abstract();
        } else {
            obj = read(any.create_input_stream());
        }
        final iAbstractParameters _vis_value;
        if (obj instanceof ObjectImpl) {
            _vis_value = narrow((org.omg.CORBA.Object)obj);
        } else if (obj instanceof iAbstractParameters) {
            _vis_value = (iAbstractParameters)obj;
        } else {
            throw new BAD_PARAM();
        }
        return _vis_value;
    }

    static Class typeCodeClass;

    private static TypeCode _type;
    private static boolean _initializing;
    /**
     * Double-checked lazy initialization that locks on the TypeCode class object, so concurrent
     * first callers build only one type code.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized((typeCodeClass == null ? (typeCodeClass = iAbstractParametersHelper.loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_abstract_interface_tc(id(), "iAbstractParameters");
                }
            }
        }
        return _type;
    }

    /**
     * The same repository ID that _iAbstractParameters_Stub reports, which is also used by bind
     * and by the _is_a check.
     */
    public static String id() {
        return "RMI:it.sysaria.di.mrdm2003server.workspacehandlerpackage.iAbstractParameters:0000000000000000";
    }

    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (final ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
