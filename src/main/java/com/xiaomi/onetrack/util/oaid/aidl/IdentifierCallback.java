/*
 * Client-side Binder plumbing for a remote service that answers one query. asInterface turns an
 * IBinder into an IdentifierCallback: it returns the same-process object when the binder reports a
 * local interface under the decoded descriptor, and otherwise wraps the binder in Proxy.
 * Proxy.queryIds writes an interface token and three strings, sends transaction code 1 and reads
 * back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringcodec.runtime.core.decode.support.StringDecoder;

public interface IdentifierCallback extends IInterface {
    /**
     * Stub
     */
    static abstract class Stub extends Binder implements IdentifierCallback {

        public Stub() {
        }

        /**
         * 通过asInterface将服务端的Binder对象转换为aidl对象
         */
        public static IdentifierCallback asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if (binder == null) {
                return null;
            }

            android.os.IInterface queryLocalInterface = binder
					.queryLocalInterface(StringDecoder.adData(new byte[0], 157));

            if (queryLocalInterface != null && queryLocalInterface instanceof IdentifierCallback) {
                return (IdentifierCallback) queryLocalInterface;
            }

            return new Proxy(binder);
        }

        /**
         * Proxy
         */
        public static class Proxy implements IdentifierCallback {

			public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIds(String packageName, String ids, String miuid) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                	// The remote side must read the three strings in this same order, after the
                	// token.
                	data.writeInterfaceToken(StringDecoder.adData(new byte[0], 217));
                	data.writeString(packageName);
                	data.writeString(ids);
                	data.writeString(miuid);
                	this.remote.transact(1, data, reply, 0);
                	// readException rethrows an error the service wrote into the reply; that and
                	// any transact failure end in the catch, which logs and falls through to
                	// return null.
                	reply.readException();
                	return reply.readString();
                } catch (Exception e) {
                	e.printStackTrace();
                } finally {
                	// Both pooled parcels are recycled on every path, including after the return
                	// inside try.
                	data.recycle();
                	reply.recycle();
                }
                return null;
            }
        }
    }
}
