/*
 * Client-side Proxy for a remote status service with four operations. Stub only holds Proxy and
 * offers no asInterface, so callers build a Proxy directly from an IBinder. isLimitEnabled,
 * getAdId and reset each write a token, send transaction code 2, 3 or 6 and read the reply, while
 * isAvailable answers locally. Failures are caught and turned into false, null or a silent return.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import stringcodec.runtime.core.decode.support.StubHolder;
import stringcodec.runtime.core.decode.support.StringDecoder;

public interface IdentifierStatus extends android.os.IInterface {
    boolean isLimitEnabled();
    String getAdId();
    boolean isAvailable();
    void reset();

	public static abstract class Stub extends Binder implements IdentifierStatus {
		
		/**
		 * Holds the remote binder for its whole life; each call obtains and recycles its own pair
		 * of parcels.
		 */
		public static class Proxy implements IdentifierStatus {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isLimitEnabled() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
					data.writeInterfaceToken(StubHolder.timer(new byte[] {}, 252));
					this.remote.transact(2, data, reply, 0);
					reply.readException();
                    // The flag arrives as an int; for example, 0 gives false and any other value
                    // gives true.
                    result = reply.readInt() != 0;
                    reply.recycle();
                    data.recycle();
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    th.printStackTrace();
                }
                return result;
            }
			
			@Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getAdId() {
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                	data.writeInterfaceToken(StubHolder.timer(new byte[] {}, 187));
					this.remote.transact(3, data, reply, 0);
					reply.readException();
                    result = reply.readString();
                } catch (Throwable th) {
                	reply.recycle();
                    data.recycle();
                    return null;
                }
				reply.recycle();
                data.recycle();
                return result;
            }

            /**
             * Answers false without any binder transaction.
             */
            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public void reset() {
            	Parcel data = Parcel.obtain();
	            Parcel reply = Parcel.obtain();
	            try {
	                data.writeInterfaceToken(StringDecoder.adData(new byte[] {}, 62));
	                this.remote.transact(6, data, reply, 0);
	                reply.readException();
	            } catch (Throwable th) {
					reply.recycle();
	
	                data.recycle();
	                return;
	            }
				reply.recycle();
	
	            data.recycle();
            }
        }
	}
}
