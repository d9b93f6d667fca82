/*
 * Covers the payment limit by age, the running monthly sum, the pay config read from an XML file,
 * the pay helpers and the result params. setUp builds AppActivity so there is an activity to show
 * the limit notice over, switches the limit on in the shared LimitSettings singleton and
 * initialises a fresh PayLimit; tearDown switches it off again so other tests see the default.
 * checkLimit returns true when a purchase must be refused.
 */
package app.order.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ss.hbxz.mi.R;

import org.dordaza.w.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.HashMap;

import app.core.ads.core.AdResult;
import app.order.pay.config.PayConfig;
import app.order.pay.util.PayUtils;
import app.pay.core.core.limit.LimitSettings;
import app.security.hash.model.ReportInfo;

/** Payment limit, pay config, pay helpers and pay params. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private PayLimit limit;

    @Before
    public void setUp() {
        Robolectric.buildActivity(AppActivity.class).setup();
        LimitSettings.getInstance().enabled = true;
        limit = new PayLimit();
        limit.init("pay_limit_test");
    }

    @After
    public void tearDown() {
        LimitSettings.getInstance().enabled = false;
    }

    /**
     * index takes the age and amount the sum already paid this month; the return value is
     * checkLimit's verdict for one price.
     */
    private boolean check(int age, int paidThisMonth, int price) {
        limit.index = age;
        limit.amount = paidThisMonth;
        return limit.checkLimit(price);
    }

    @Test
    public void overTheLimitShowsTheNotice() {
        // Age 12 with price 6000 is refused, and the notice is posted to the main looper, so it is
        // drained before the dialog is read.
        assertTrue(check(12, 0, 6000));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // The notice text must contain "200".
        assertTrue(content.getText().toString().contains("200"));
    }

    @Test
    public void limitsFollowTheAge() {
        // A negative index and ages under 8 refuse even a price of 1.
        assertTrue(check(-2, 0, 1));
        assertTrue(check(7, 0, 1));
        // Ages 8 to 15 allow up to 5000 per payment and 20000 a month: 18000 plus 3000 is refused,
        // 18000 plus 2000 is not.
        assertFalse(check(8, 0, 5000));
        assertTrue(check(8, 0, 5001));
        assertTrue(check(15, 18000, 3000));
        assertFalse(check(15, 18000, 2000));
        // Ages 16 and 17 allow up to 10000 per payment and 40000 a month: 35000 plus 6000 is
        // refused.
        assertFalse(check(16, 0, 10000));
        assertTrue(check(17, 0, 10001));
        assertTrue(check(17, 35000, 6000));
        // Age 18 is not limited even at 100000 already paid.
        assertFalse(check(18, 35000, 100000));
        // With the switch off nothing is refused, even age 5 and 100000.
        LimitSettings.getInstance().enabled = false;
        assertFalse(check(5, 0, 100000));
    }

    @Test
    public void onlyAPaidOrderIsAddedToTheMonth() {
        PayOrder paid = new PayOrder();
        // Only status 0 is added to the month; the status-1 order below leaves the sum at 600.
        paid.status = 0;
        paid.price = 600;
        limit.amount = 0;
        limit.recordPay(paid);
        assertEquals(600, limit.amount);
        PayOrder failed = new PayOrder();
        failed.status = 1;
        failed.price = 900;
        limit.recordPay(failed);
        assertEquals(600, limit.amount);
    }

    @Test
    public void payConfigKeepsPlainElementsAndItsSource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The surrounding spaces of " Shop " are trimmed when read into attributes.
        String xml = "<pay><appid>123</appid><name> Shop </name></pay>";
        try (FileOutputStream out = app.openFileOutput("pay.xml", 0)) {
            out.write(xml.getBytes());
        }
        PayConfig config = new PayConfig();
        config.loadXml(app, "pay.xml");
        // getSource returns the file's raw text unchanged.
        assertEquals(xml, config.getSource());
        assertEquals("123", config.attributes.get("appid"));
        assertEquals("Shop", config.attributes.get("name"));
        // This file defines no item 1, so the lookup gives null.
        assertNull(config.findItem(1));

        PayConfig missing = new PayConfig();
        missing.loadXml(app, "absent.xml");
        // A missing file leaves the source null rather than throwing.
        assertNull(missing.getSource());
    }

    @Test
    public void payHelpersSignBuildAndFindTheChannel() throws Exception {
        assertEquals("xiaomi", PayUtils.getChannel());
        assertTrue(PayUtils.isMainThread());
        final boolean[] onWorker = {true};
        // The flag starts true, so false can only come from the call made on the worker thread.
        Thread t = new Thread(() -> onWorker[0] = PayUtils.isMainThread());
        t.start();
        t.join();
        assertFalse(onWorker[0]);

        HashMap<String, String> a = new HashMap<>();
        a.put("b", "2");
        a.put("a", "1");
        a.put("c", "");
        HashMap<String, String> b = new HashMap<>();
        b.put("a", "1");
        b.put("b", "2");
        // The empty "c" value is left out and key order does not matter, so both maps sign alike.
        assertEquals(PayUtils.sign(b), PayUtils.sign(a));
        // Changing any value changes the signature.
        b.put("b", "3");
        assertNotEquals(PayUtils.sign(b), PayUtils.sign(a));

        ReportInfo info = new ReportInfo("gold");
        info.type = "3";
        info.id = "o-1";
        // The type string "3" becomes the int 3, while mode and index get 0 and -1 by default.
        PayOrder order = PayUtils.buildPayOrder(info);
        assertEquals("o-1", order.id);
        assertEquals(3, order.type);
        assertEquals(0, order.mode);
        assertEquals(-1, order.index);
        assertEquals("gold", order.name);
        // A null report gives a null order rather than an exception.
        assertNull(PayUtils.buildPayOrder(null));
    }

    @Test
    public void resultParamsKeepUnknownKeysAndCopyALoader() {
        HashMap<String, String> in = new HashMap<>();
        in.put("order", "42");
        app.order.pay.params.LoadResult params = new app.order.pay.params.LoadResult(in);
        // toMap keeps keys the params object has no field of its own for.
        assertEquals("42", app.order.pay.params.LoadResult.toMap(params).get("order"));

        com.f.loader.BaseAdLoader loader = new com.f.loader.BaseAdLoader() {
            public int getAdType() { return 4; }
            public int getErrorCode() { return -7; }
            public boolean canShow(android.content.Context c) { return true; }
            public String getPlacement() { return "p"; }
            public void onActivityResult(android.app.Activity a, AdResult r) { }
        };
        // copyFrom takes the error code and ad type from the loader.
        params.copyFrom(loader);
        assertEquals(-7, params.getErrorCode());
        assertEquals(4, params.getAdType());
    }
}
