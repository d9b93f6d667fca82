/*
 * Opens WebPageActivity the way the agreement link does. A comma-separated URL list in the
 * manifest meta-data feeds AgreementLinks, which picks an entry by index and starts the page. The
 * test then builds the activity from that started intent. It checks loading and closing, the
 * result codes set by the JS bridge and the free-get button, the error pane and retry, the
 * file-chooser hand-off through onActivityResult, JS alerts and the download prompt, reading the
 * page's package-visible fields directly.
 */
package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ss.hbxz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import sdk.core.base.main.agreement.AgreementLinks;

/** The in-app web page, opened as the consent screen's agreement link opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
    /**
     * This is the second entry in the meta-data list, which the index 1 passed to
     * openUserAgreement selects.
     */
    private static final String URL = "https://terms.example/user";

    private WebPageActivity openAgreementPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's meta-data is edited in place before AgreementLinks reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(AgreementLinks.META_USER_AGREEMENT_URL, "https://other.example," + URL);
        Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementLinks.getInstance().openUserAgreement(starter, 1);
        // The intent the starter tried to launch is taken from its shadow and used to build the
        // page.
        Intent intent = shadowOf(starter).getNextStartedActivity();
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    @Test
    public void agreementLinkLoadsItsPageAndClosesOnClose() {
        WebPageActivity page = openAgreementPage();
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
        // The url, title and hide-button extras share one hidden key: the bar shows the url
        // and the "free get" button is taken away.
        assertEquals(URL, ((android.widget.TextView) page.findViewById(R.id.uro)).getText().toString());
        // Null means the view was removed from the hierarchy, not just hidden.
        assertNull(page.findViewById(R.id.t6r));

        ((android.view.ViewGroup) page.findViewById(R.id.g_d)).getChildAt(1).performClick(); // android:onClick
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutUrlItToastsAndCloses() {
        // Without a url extra the page shows a toast and finishes during setup.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void freeGetAndJsBridgeSetTheResult() {
        WebPageActivity page = openAgreementPage();
        // The object the page registered with addJavascriptInterface is fetched from the shadow
        // and called as page script would call it.
        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("");
        bridge.jumpTo("shop");
        // jumpTo sets result code 3 with its target in the result intent, and giveReward then
        // replaces the code with 2.
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("shop", shadowOf(page).getResultIntent().getStringExtra(""));
        bridge.giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
        // The free-get handler keeps result 2 and finishes the page; passing a null View shows
        // that it does not read its argument.
        page.onFreegetButtonClick(null);
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsTheErrorPaneAndRetryReloads() {
        WebPageActivity page = openAgreementPage();
        WebView web = page.webView;
        // The four-argument onReceivedError is called with code -2,
        // WebViewClient.ERROR_HOST_LOOKUP, for the page's own URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", URL);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        assertEquals(View.GONE, page.loadingView.getVisibility());

        // Retry hides the error pane, shows the loading view, loads the same URL again and resets
        // pageError to 0.
        page.retryButton.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, page.pageError);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so isForMainFrame() answers as asked; only
        // methods returning boolean can be called on it.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void onlyAMainFrameErrorShowsTheErrorPane() {
        WebPageActivity page = openAgreementPage();
        WebView web = page.webView;
        // An error for a sub-resource leaves the pane hidden and the last loaded URL unchanged, so
        // nothing is reloaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null); // an image or favicon
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), null);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
    }

    @Test
    public void fileChooserHandsThePickToThePage() {
        WebPageActivity page = openAgreementPage();
        final Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        // The file chooser starts an ACTION_CHOOSER intent and keeps the callback until a result
        // arrives.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());

        Uri picked = Uri.parse("content://files/1");
        // A RESULT_OK result under the page's chooser request code passes the data Uri as a
        // one-element array and clears the held callback, so a later result cannot answer it a
        // second time.
        page.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
        assertNull(page.filePathCallback);

        // got is reset to a non-null empty array so that the null given on cancel can be seen.
        got[0] = new Uri[0];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        page.onActivityResult(36865, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }

    @Test
    public void jsAlertShowsADialog() {
        WebPageActivity page = openAgreementPage();
        final boolean[] confirmed = {false};
        android.webkit.JsResult result = new android.webkit.JsResult(r -> confirmed[0] = r.getResult());
        // onJsAlert returns true, confirms the result at once so the script is not left waiting,
        // and shows the message in an alert dialog.
        assertTrue(shadowOf(page.webView).getWebChromeClient().onJsAlert(page.webView, URL, "hello", result));
        assertTrue(confirmed[0]);
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void downloadPromptsAgainAfterBackAndQueuesTheFile() {
        WebPageActivity page = openAgreementPage();
        WebPageActivity.DownloadHandler downloads = (WebPageActivity.DownloadHandler) shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart("https://files.example/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        // The prompt is dismissed as Back would dismiss it; the next download must still open a
        // new prompt.
        first.cancel(); // Back
        shadowOf(android.os.Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://files.example/b.apk", "", "", "", 1);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());

        // startDownload queues exactly one request with DownloadManager.
        downloads.startDownload("https://files.example/b.apk");
        DownloadManager manager = (DownloadManager) page.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
    }
}
