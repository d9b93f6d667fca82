/*
 * Calls the static entry points the engine uses. SdkBridge's social calls all answer not supported
 * or empty, but it keeps user info stored per id. LogBridge passes log lines to android.util.Log
 * under the given priority and tag. IStringService's stub and proxy carry a call across a Binder.
 */
package com.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;
import android.util.Log;

import com.dorronex.LogBridge;

import org.dranetix.ipc.IStringService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The bridges the game engine calls: social sign-in, the log sink, the string service. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgesTest {

    @Test
    public void socialCallsAnswerNotSupportedAndKeepTheGamesUserInfo() {
        SdkBridge.loginByDefault(1);
        SdkBridge.login2(0, 1);
        assertFalse(SdkBridge.isSocialAgentSupported(1));
        assertFalse(SdkBridge.isInited2(1));
        assertFalse(SdkBridge.isLogined2(1));
        assertTrue(SdkBridge.getLoginResult2(1).isEmpty());
        assertFalse(SdkBridge.isInviteEnabled(new HashMap<String, String>()));

        HashMap<String, String> info = new HashMap<String, String>();
        info.put("nick", "ann");
        // setUserInfo2 keeps its own copy: changing the map afterwards leaves the stored nick as
        // first set, and an id that was never set gives an empty map.
        SdkBridge.setUserInfo2(2, info);
        info.put("nick", "bob");
        assertEquals("ann", SdkBridge.getUserInfo2(2).get("nick"));
        assertTrue(SdkBridge.getUserInfo2(3).isEmpty());
    }

    @Test
    public void logLinesGoThroughTheSinkTheAppSet() {
        ShadowLog.clear();
        LogBridge.logMessage(Log.WARN, "game", "low memory");
        // The line arrives under its tag with the same priority and message.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("game").get(0);
        assertEquals(Log.WARN, item.type);
        assertEquals("low memory", item.msg);
    }

    @Test
    public void stringServiceAnswersThroughItsBinder() throws RemoteException {
        IStringService.StringServiceStub service = new IStringService.StringServiceStub() {
            @Override
            public String callString(String a, String b, String c) {
                return a + b + c;
            }
        };
        // asInterface on the stub itself returns the same object with no proxy, while the proxy
        // built over that binder goes through the transaction and gets the joined string back.
        assertSame(service, IStringService.StringServiceStub.asInterface(service));
        IStringService remote = new IStringService.StringServiceStub.StringServiceProxy(service);
        assertEquals("abc", remote.callString("a", "b", "c"));
    }
}
