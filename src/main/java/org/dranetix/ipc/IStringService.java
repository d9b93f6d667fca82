/*
 * Defines a one-method Binder interface that sends three strings to another process and returns
 * one string. StringServiceStub is the receiving side: it registers under a decoded descriptor,
 * unpacks transaction 1 and calls the subclass's callString. asInterface returns the local object
 * when the binder is in the same process. Otherwise it wraps the binder in StringServiceProxy,
 * which writes the token and the three strings in order, sends transaction 1 and reads back the
 * result.
 */
package org.dranetix.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.util.text.codec.StubHolder;
import app.common.util.text.codec.StringDecoder;

public interface IStringService extends IInterface {

    String callString(String str, String str2, String str3) throws RemoteException;

    abstract class StringServiceStub extends Binder implements IStringService {
        static final int TRANSACTION_CALL_STRING = 1;

        public StringServiceStub() {
            attachInterface(this, StringDecoder.decode(new byte[]{}, 43));
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than TRANSACTION_CALL_STRING go to Binder's default handling.
            if (code != TRANSACTION_CALL_STRING) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(StringDecoder.decode(new byte[]{}, 43));
            // The three reads must follow the proxy's write order, str then str2 then str3, or the
            // arguments arrive shifted.
            String result = callString(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        static public IStringService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 43));
                // A null or non-IStringService local interface means the binder is in another
                // process, so calls must go through a proxy that marshals parcels.
                if (queryLocalInterface == null || !(queryLocalInterface instanceof IStringService)) {
                    return new StringServiceProxy(iBinder);
                } else {
                    return (IStringService) queryLocalInterface;
                }
            }
        }

        static public class StringServiceProxy implements IStringService {
            public IBinder remote;

            public StringServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public String callString(String str, String str2, String str3) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = StubHolder.decode(new byte[]{}, 47);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    this.remote.transact(TRANSACTION_CALL_STRING, data, reply, 0);
                    // readException throws again any exception the stub wrote into the reply;
                    // otherwise the result string is read next.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

}
