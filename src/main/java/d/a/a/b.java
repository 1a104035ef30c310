/*
 * Binder interface carrying the descriptor android.support.customtabs.ICustomTabsService, with
 * both ends of its wire format. The nested abstract class a is the receiving side: it decodes each
 * incoming transaction code 2 to 9 into a call on one of the eight methods and writes the result
 * back. Its private nested a_2 is the sending side, packing each call into a Parcel and sending it
 * through a remote IBinder. j chooses between a local object and a new a_2. Both sides must agree
 * on every code and on the order and encoding of its fields.
 */
package d.a.a;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because a call through a_2 crosses a Binder transaction
 * that can fail.
 */
public interface b extends IInterface {
    /**
     * Transaction 8: the callback binder, a string and an optional Bundle go out, and the int
     * result comes back unchanged.
     */
    int B(android.support.customtabs.ICustomTabsCallback callback, String string, Bundle bundle) throws RemoteException;

    /**
     * Transaction 2: a single long goes out, and the boolean comes back as an int, where nonzero
     * means true.
     */
    boolean G0(long value) throws RemoteException;

    /**
     * Transaction 4: the callback, an optional Uri, an optional Bundle, then the list of Bundles.
     */
    boolean H(android.support.customtabs.ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException;

    /**
     * Transaction 3: only the callback binder goes out.
     */
    boolean I(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException;

    /**
     * Transaction 9: the int is written between the callback and the optional Uri and Bundle.
     */
    boolean K(android.support.customtabs.ICustomTabsCallback callback, int number, Uri uri, Bundle bundle) throws RemoteException;

    /**
     * Transaction 6: the callback and an optional Bundle.
     */
    boolean e0(android.support.customtabs.ICustomTabsCallback callback, Bundle bundle) throws RemoteException;

    /**
     * Transaction 7: the callback and an optional Uri.
     */
    boolean j0(android.support.customtabs.ICustomTabsCallback callback, Uri uri) throws RemoteException;

    /**
     * Transaction 5: a string and an optional Bundle go out; this is the only method that returns
     * a Bundle, which may be null.
     */
    Bundle m0(String string, Bundle bundle) throws RemoteException;

    /**
     * Receiving side: subclasses implement the eight methods, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class a extends Binder implements b {
        public a() {
            // Registering the object under the descriptor lets queryLocalInterface find it, so j
            // returns it directly to callers in the same process.
            this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        /**
         * Returns null for a null binder and the object itself when the binder lives in this
         * process and implements b. Otherwise it returns a new a_2 proxy that sends every call
         * through the binder.
         */
        public static b j(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
                return (b)(local != null && local instanceof b ? (b)local : new a_2(binder));
            }
        }

        /**
         * Each case reads arguments in exactly the order a_2 writes them, because a Parcel is read
         * sequentially and one mismatch shifts every later field. enforceInterface rejects, with a
         * SecurityException, a Parcel whose leading token is not this descriptor. writeNoException
         * goes before the result so that readException on the sending side finds the no-exception
         * marker first.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // Answers this code with the descriptor string alone, without checking a token.
                case 1598968902:
                    reply.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                case 2:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean resultG0 = this.G0(data.readLong());
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt(resultG0 ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean resultI = this.I(android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(resultI ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    android.support.customtabs.ICustomTabsCallback callback = android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder());
                    Uri uri;
                    // Each nullable Parcelable is preceded by a presence int: 0 means null and
                    // nothing follows, anything else means the object follows.
                    if (data.readInt() != 0) {
                        uri = (Uri)Uri.CREATOR.createFromParcel(data);
                    } else {
                        uri = null;
                    }

                    Bundle bundle;
                    if (data.readInt() != 0) {
                        bundle = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }

                    // createTypedArrayList is evaluated after the Uri and Bundle were read,
                    // matching the write order in a_2.H.
                    boolean resultH = this.H(callback, uri, bundle, data.createTypedArrayList(Bundle.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(resultH ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    String string = data.readString();
                    Bundle extras;
                    if (data.readInt() != 0) {
                        extras = (Bundle)Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extras = null;
                    }

                    Bundle resultBundle = this.m0(string, extras);
                    reply.writeNoException();
                    // A null result is sent as a single 0 so the sender can return null.
                    if (resultBundle != null) {
                        reply.writeInt(1);
                        resultBundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // Java evaluates arguments left to right, so the callback binder is read
                    // before the Bundle's presence int, as it was written.
                    boolean resultE0 = this.e0(android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(resultE0 ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    boolean resultJ0 = this.j0(android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? (Uri)Uri.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(resultJ0 ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // The int result is written as is, not mapped to 0 or 1.
                    int resultB = this.B(android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(resultB);
                    return true;
                case 9:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // The plain int is read before the Uri's presence int; swapping them would
                    // read the number as the flag.
                    boolean resultK = this.K(android.support.customtabs.ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt() != 0 ? (Uri)Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(resultK ? 1 : 0);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The stub is its own binder.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side around a remote binder. Each method obtains a data Parcel and a reply
         * Parcel, writes the descriptor token and the arguments, and calls transact with flags 0
         * so the call waits for the reply. readException then rethrows any exception reported by
         * the receiving side, the result is read, and both parcels are recycled in finally.
         */
        private static class a_2 implements b {
            private IBinder a;

            a_2(IBinder binder) {
                this.a = binder;
            }

            public int B(android.support.customtabs.ICustomTabsCallback callback, String string, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder rather than skipped, so later
                    // fields keep their positions.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeString(string);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The code must match case 8 in onTransact, which reads these fields in this
                    // order.
                    this.a.transact(8, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException, which consumes the exception
                    // header that comes first in the reply.
                    result = reply.readInt();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean G0(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    this.a.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean H(android.support.customtabs.ICustomTabsCallback callback, Uri uri, Bundle bundle, List<Bundle> bundles) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Written last, after the Uri and Bundle; a null list is encoded so that
                    // createTypedArrayList on the receiving side gives null.
                    data.writeTypedList(bundles);
                    this.a.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean I(android.support.customtabs.ICustomTabsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    this.a.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean K(android.support.customtabs.ICustomTabsCallback callback, int number, Uri uri, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The int goes between the callback and the Uri, matching the read order in
                    // case 9.
                    data.writeInt(number);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.a.transact(9, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean e0(android.support.customtabs.ICustomTabsCallback callback, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.a.transact(6, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean j0(android.support.customtabs.ICustomTabsCallback callback, Uri uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.a.transact(7, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public Bundle m0(String string, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeString(string);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.a.transact(5, data, reply, 0);
                    reply.readException();
                    // The Bundle is read from the reply only when the presence int is nonzero;
                    // otherwise null is returned.
                    result = reply.readInt() != 0 ? (Bundle)Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Returns the wrapped remote binder rather than the proxy itself.
             */
            public IBinder asBinder() {
                return this.a;
            }
        }
    }
}
