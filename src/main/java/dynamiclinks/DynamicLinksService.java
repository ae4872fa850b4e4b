/*
 * Binder interface for asking a remote service to resolve a link, either from a Bundle of
 * parameters or from a URI string, with results sent to a DynamicLinksCallback. Stub.asInterface
 * returns the local implementation when the binder is in the same process, and otherwise wraps it
 * in Proxy. Proxy writes each call into a Parcel and sends it with a transaction code. If a
 * transaction fails and a default implementation is set, the call is forwarded to that
 * implementation instead.
 */
package dynamiclinks;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DynamicLinksService extends IInterface {

    void resolveDynamicLink(DynamicLinksCallback callback, Bundle dynamicLinkParameters) throws RemoteException;

    void resolveDynamicLinkUri(DynamicLinksCallback callback, String dynamicLinkUri) throws RemoteException;

    public abstract static class Stub extends Binder implements DynamicLinksService {

        /**
         * A null binder yields null rather than a proxy.
         */
        public static DynamicLinksService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process registered
            // under this descriptor, and then calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
            if (((iin != null) && (iin instanceof DynamicLinksService))) {
                return ((DynamicLinksService) iin);

            } else return new DynamicLinksService.Stub.Proxy(obj);
        }

        public static DynamicLinksService getDefaultImpl() {
            return DynamicLinksService.Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements DynamicLinksService {

            private IBinder mRemote;
            /**
             * When sDefaultImpl is null, a failed transact falls through to readException on the
             * reply.
             */
            public static DynamicLinksService sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void resolveDynamicLink(DynamicLinksCallback callback, Bundle dynamicLinkParameters) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The interface token must match the descriptor the receiving side checks, or
                    // the call is rejected there.
                    _data.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    // The leading 1 or 0 tells the receiver whether a Bundle follows, which lets a
                    // null Bundle be sent.
                    if ((dynamicLinkParameters != null)) {
                        _data.writeInt(1);
                        dynamicLinkParameters.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 2 selects resolveDynamicLink on the remote side, while
                    // resolveDynamicLinkUri uses code 1.
                    boolean _status = mRemote.transact(2, _data, _reply, 0);
                    if (!_status && DynamicLinksService.Stub.getDefaultImpl() != null) {
                        DynamicLinksService.Stub.getDefaultImpl().resolveDynamicLink(callback, dynamicLinkParameters);
                        return;
                    }
                    // Rethrows here any exception that the remote method recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resolveDynamicLinkUri(DynamicLinksCallback callback, String dynamicLinkUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.google.firebase.dynamiclinks.internal.IDynamicLinksService");
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    _data.writeString(dynamicLinkUri);
                    boolean _status = mRemote.transact(1, _data, _reply, 0);
                    if (!_status && DynamicLinksService.Stub.getDefaultImpl() != null) {
                        DynamicLinksService.Stub.getDefaultImpl().resolveDynamicLinkUri(callback, dynamicLinkUri);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
