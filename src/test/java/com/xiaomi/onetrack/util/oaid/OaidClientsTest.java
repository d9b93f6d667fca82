/*
 * Checks OaidManager.queryId for its interface, simple and status client kinds, each against a
 * binder built in the test rather than a system service. The hand-built Binder answers every
 * transaction from fixed values, so each result depends only on which transactions a client makes
 * and how it reads the replies.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The advertising-id binder clients, each against a service made here. */
@RunWith(RobolectricTestRunner.class)
public class OaidClientsTest {

    /** A remote service: transaction 2 answers the flag, every other one the id. */
    private static Binder service(String id, boolean flag) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Generated AIDL proxies read the exception header before the value, so every
                // reply starts with writeNoException.
                reply.writeNoException();
                if (code == 2) {
                    reply.writeInt(flag ? 1 : 0);
                } else {
                    reply.writeString(id);
                }
                // Returning true marks the transaction as handled, so the caller goes on to read
                // the reply.
                return true;
            }
        };
    }

    @Test
    public void interfaceClientReadsTheOaidWhenTheServiceSupportsIt() {
        IdentifierInterface.Stub service = new IdentifierInterface.Stub() {
            @Override public String getOaid() { return "oaid-1"; }
            @Override public String getVaid() { return null; }
            @Override public boolean isSupported() { return true; }
            @Override public String getAaid(String packageName) { return null; }
            @Override public String getUdid(String packageName) { return null; }
            @Override public android.os.IBinder asBinder() { return this; }
        };
        // For a local stub, asInterface must give an object whose binder is the stub itself.
        assertSame(service, IdentifierInterface.Stub.asInterface(service).asBinder());
        // isSupported is true, so the interface client must return getOaid's value.
        assertEquals("oaid-1", OaidManager.queryId("interface", service));
    }

    @Test
    public void simpleClientReadsTheIdOfARemoteService() {
        assertEquals("id-2", OaidManager.queryId("simple", service("id-2", false)));
    }

    @Test
    public void statusClientGivesTheAdIdOnlyWhileTrackingIsNotLimited() {
        assertEquals("ad-3", OaidManager.queryId("status", service("ad-3", false)));
        // A flag of 1 on transaction 2 stands for limited tracking, and the status client must
        // then answer null.
        assertNull(OaidManager.queryId("status", service("ad-3", true)));
    }
}
