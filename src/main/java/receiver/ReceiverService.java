/*
 * Binder interface with a single call, sendBundle, that passes a Bundle and returns an int.
 * asInterface returns null for a null binder, returns the binder's own ReceiverService when it has
 * one locally, and otherwise returns a Proxy. The Proxy writes the descriptor and the bundle into
 * a Parcel and sends them with transaction code 1. The descriptor it writes is the same string
 * that asInterface looks up.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {

    public static abstract class Stub extends Binder implements ReceiverService {

        private static class Proxy implements ReceiverService {
            public static ReceiverService defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    int flags = 0;
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // A leading int tells the reader whether a Bundle follows: 1 is followed by
                    // the bundle's contents, and 0 stands for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Falls back to the default implementation when the transaction is not handled.
                    if (this.remote.transact(1, data, reply, flags) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().sendBundle(bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static ReceiverService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            // When the binder offers no local ReceiverService, calls go through a Proxy instead.
            if (localInterface == null || !(localInterface instanceof ReceiverService)) {
                return new Proxy(iBinder);
            }
            return (ReceiverService) localInterface;
        }

        public static ReceiverService getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    int sendBundle(Bundle bundle) throws RemoteException;
}
