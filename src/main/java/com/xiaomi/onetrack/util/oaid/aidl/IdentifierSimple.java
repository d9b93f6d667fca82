/*
 * Binder interface with one call, getId, that returns a single string. Stub registers itself under
 * a decoded descriptor when it is constructed, so asInterface can hand back that same object
 * within its process and wrap any other binder in Proxy. Proxy.getId sends transaction code 1 and
 * returns the reply string, or null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import stringcodec.runtime.core.decode.support.StubHolder;
import stringcodec.runtime.core.decode.support.StringDecoder;

public interface IdentifierSimple extends android.os.IInterface {
	String getId();
	
	 public static abstract class Stub extends Binder implements IdentifierSimple {
		 public Stub() {
	            // Registering under the descriptor is what lets queryLocalInterface, in the same
	            // process, return this object instead of null.
	            attachInterface(this, StringDecoder.adData(new byte[] {}, 193));
	        }
		 
		 public static IdentifierSimple asInterface(IBinder binder) {
	            if (binder == null) {
	                return null;
	            }
	            android.os.IInterface queryLocalInterface = binder.queryLocalInterface(StringDecoder.adData(new byte[] {}, 27));
	            // instanceof is false for null, so a binder without a local interface falls
	            // through to Proxy without a separate null check.
	            if (queryLocalInterface instanceof IdentifierSimple) {
	                return (IdentifierSimple) queryLocalInterface;
	            }
	            return new Proxy(binder);
	        }
	 }
	 
	 class Proxy implements IdentifierSimple{
		 private IBinder remote;
		 
		 public Proxy(IBinder binder) {
	            this.remote = binder;
	        }
		 
		 @Override
	        public IBinder asBinder() {
	            return this.remote;
	       }
		 
		 @Override
	        public String getId() {
			 	Parcel data = Parcel.obtain();
	           	Parcel reply = Parcel.obtain();
	           	// Starts null and stays null if the token write, transact, readException or
	           	// readString throws.
	           	String result = null;
	           	try{
	           		data.writeInterfaceToken(StubHolder.timer(new byte[] {}, 168));
	           		remote.transact(1, data, reply, 0);
	           		reply.readException();
	           		result = reply.readString();
	           	} catch (Throwable e){
	           		e.printStackTrace();
	           	}finally{
	           		reply.recycle();
		            data.recycle();
	           	}
	           	return result;
		 }
	 }
}
