/*
 * Drives MiSdkManager and MiPayListener against MiGameCenter, whose pay and login answers each
 * test sets, and collects every finished PayOrder in a list. finish() runs one listener to its end
 * and checks that it reported exactly its own order once. After each test the answers are set back
 * to unpaid and not signed in, so one test's settings do not reach the next.
 */
package com.galsavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.channel.ChannelProvider;
import com.xiaomi.gamecenter.sdk.MiGameCenter;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdkcore.base.pay.model.PayOrder;

/** The game-center pay result, with the sign-in and one retry when nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class MiPayTest {
    private final List<PayOrder> results = new ArrayList<PayOrder>();
    /**
     * Every finished order is passed to results::add, so the list holds what was reported, in
     * order.
     */
    private final MiSdkManager manager = new MiSdkManager(results::add);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void standInAnswersAgain() {
        MiGameCenter.answerPayWith(MiGameCenter.PAY_UNPAID);
        MiGameCenter.answerLoginWith(MiGameCenter.LOGIN_NOT_SIGNED_IN, null);
    }

    private int finish(int code, boolean allowLoginRetry) {
        PayOrder order = new PayOrder("order-" + code);
        new MiPayListener(manager, order, allowLoginRetry, activity, new MiBuyInfo()).finishPayProcess(code);
        // Results are delivered through the main looper, so it is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // remove(0) empties the list again, so the next call's size check starts from zero.
        assertEquals(order, results.remove(0));
        return order.getStatus();
    }

    @Test
    public void unpaidOrderIsReportedFailedOnTheMainThread() {
        manager.pay(activity, new PayOrder("order-1"));
        // pay posts its result rather than calling back inline, so nothing has arrived before the
        // idle.
        assertEquals(0, results.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(PayOrder.STATUS_FAILED, results.get(0).getStatus());
        assertEquals("order-1", results.get(0).getOrderId());
    }

    @Test
    public void resultCodesGiveTheStatus() {
        // Code 0 gives paid, -12 and -18004 give cancelled, and -18003 gives failed.
        assertEquals(PayOrder.STATUS_PAID, finish(0, true));
        assertEquals(PayOrder.STATUS_CANCELLED, finish(-12, true));
        assertEquals(PayOrder.STATUS_CANCELLED, finish(-18004, true));
        assertEquals(PayOrder.STATUS_FAILED, finish(-18003, true));
        // not signed in: the sign-in fails, so the order fails
        assertEquals(PayOrder.STATUS_FAILED, finish(-102, true));
        // still not signed in on the retry: reported, not left waiting
        assertEquals(PayOrder.STATUS_FAILED, finish(-102, false));
    }

    @Test
    public void afterASignInThePayIsTriedOnceMore() {
        // With sign-in answering success and a session, code -102 signs in, keeps the session as
        // the channel token and pays once more; that pay also answers -102, so the order still
        // ends failed instead of retrying again.
        MiGameCenter.answerLoginWith(0, "session-1");
        MiGameCenter.answerPayWith(-102);
        assertEquals(PayOrder.STATUS_FAILED, finish(-102, true));
        assertEquals("session-1", ChannelProvider.getToken());

        MiGameCenter.answerPayWith(0);
        // This time the retried pay answers 0, so the same -102 start ends paid.
        assertEquals(PayOrder.STATUS_PAID, finish(-102, true));
    }
}
