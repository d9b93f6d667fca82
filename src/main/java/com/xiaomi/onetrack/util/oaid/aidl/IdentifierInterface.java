/*
 * Binder interface for reading several identifiers and a support flag, with both the serving and
 * the calling side. The callee implements Stub, whose onTransact maps transaction codes 1 to 5
 * onto getOaid, getVaid, isSupported, getAaid and getUdid and writes each result into the reply.
 * The caller gets a Proxy from asInterface, and each Proxy method writes a token and any argument,
 * sends the matching code and reads the reply. Proxy methods never throw: failures become null or
 * false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stringcodec.runtime.core.decode.support.StubHolder;
import stringcodec.runtime.core.decode.support.StringDecoder;

public interface IdentifierInterface extends IInterface
{
	String getOaid() ;
	
	String getVaid() ;
	
	boolean isSupported() ;
    
	String getAaid(String packageName) ;
    
	String getUdid(String packageName) ;

    /**
     * Stub
     */
    public static abstract class Stub extends Binder implements IdentifierInterface {

        public Stub() {
            
        }

        /**
         * 通过asInterface将服务端的Binder对象转换为aidl对象
         */
        public static IdentifierInterface asInterface(IBinder binder) {
            // A null binder gives null, so callers must check before calling any method.
            if (binder == null) {
                return null;
            }

            android.os.IInterface queryLocalInterface = binder
					.queryLocalInterface(StringDecoder.adData(new byte[0], 34));

            // A binder living in this process that reports a local IdentifierInterface is used
            // directly; any other binder goes through Proxy and IPC.
            if (queryLocalInterface != null && queryLocalInterface instanceof IdentifierInterface) {
                return (IdentifierInterface) queryLocalInterface;
            }

            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// The descriptor is decoded once per call and is checked against the caller's token in
			// each case.
			String interfaceDescriptor = StringDecoder.adData(new byte[0], 138);
            String result;
			switch (code) {
                case 1: {
                    // enforceInterface throws SecurityException when the token in data differs
                    // from the descriptor, so the method is never reached for a mismatched caller.
                    data.enforceInterface(interfaceDescriptor);
                    result = getOaid() ;
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
				case 2: {
                    data.enforceInterface(interfaceDescriptor);
                    result = getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
				case 3: {
					data.enforceInterface(interfaceDescriptor);
					boolean isSupported = isSupported();
					reply.writeNoException();
					// The boolean travels as an int, 1 for true and 0 for false, which
					// Proxy.isSupported reads back as any nonzero value meaning true.
					reply.writeInt(isSupported ? 1: 0);
					return true;
                }
				case 4: {
					data.enforceInterface(interfaceDescriptor);
					// The package name is the only argument and must be the first value after the
					// token, matching what Proxy.getAaid writes.
					result = getAaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
				case 5: {
					data.enforceInterface(interfaceDescriptor);
					result = getUdid(data.readString());
					reply.writeNoException();
					reply.writeString(result);
					return true;
                }
                // Answers the framework's descriptor query with the same decoded descriptor,
                // without an enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(interfaceDescriptor);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which reports the transaction as not
            // handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy
         */
        public static class Proxy implements IdentifierInterface {

			private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.adData(new byte[0], 48));
					// Code 1 here must match case 1 in onTransact; the codes map one-to-one
					// between Proxy and Stub.
					this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a remote exception rethrown by readException, is
                    // logged and turned into null.
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
			
			@Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.adData(new byte[0], 21));
					this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
			
			 @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false, so a failure anywhere in the try returns false rather than
                // throwing.
                boolean isSupported = false;
                try {
                    data.writeInterfaceToken(StringDecoder.adData(new byte[]{}, 211));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true; for example, a reply of 1 gives true and 0
                    // gives false.
                    if (reply.readInt() != 0) {
                        isSupported = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return isSupported;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    return isSupported;
                }
			}

			@Override
            public String getAaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
					// The token for this call comes from StubHolder.timer, while getOaid, getVaid
					// and isSupported use StringDecoder.adData.
					data.writeInterfaceToken(StubHolder.timer(new byte[]{}, 210));
                    data.writeString(packageName);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
			
			@Override
            public String getUdid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
					data.writeInterfaceToken(StubHolder.timer(new byte[]{}, 25));
                    data.writeString(packageName);
                    // Code 5 reaches getUdid on the Stub side, which reads the package name
                    // written just above.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
