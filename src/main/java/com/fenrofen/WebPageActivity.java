/*
 * Hosts a full-screen WebView that loads a URL passed in the launching Intent, and reports back to
 * the caller through activity results. onCreate configures the WebView, reads the URL, title and
 * hide-button extras, and wires up four helpers: PageClient, ChromeClient, DownloadHandler and
 * JsBridge. PageClient and the retry button share the loadingView, errorLayout and pageError
 * fields to move between loading, loaded and failed states. ChromeClient stores the page's
 * file-chooser callback in filePathCallback, and onActivityResult later completes and clears it.
 * JsBridge lets page script set result codes 2 or 3 with an extra, or close the activity.
 */
package com.fenrofen;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.hbxz.mi.R;

import java.math.BigDecimal;

import sdk.common.text.codec.strings.StringDecoder;
import sdk.common.text.codec.strings.StubHolder;
import sdk.kit.core.model.task.DownloadTask;
import sdk.kit.core.support.download.Downloader;
import sdk.core.base.common.util.AppLog;

public class WebPageActivity extends Activity {

    /**
     * Request code that openFileChooser starts the chooser with; onActivityResult only delivers a
     * picked file when it sees this code.
     */
    private static final int REQUEST_SELECT_FILE = 36865;

    public WebView webView;

    public View loadingView = null;
    /**
     * Error flag: onReceivedError sets it to 1 and only the retry button sets it back to 0. While
     * it stays 1, every onPageFinished shows errorLayout again.
     */
    public int pageError = 0;
    public RelativeLayout errorLayout;
    public int progress;
    public TextView retryButton;
    /**
     * Pending page callback for a file chooser, set by onShowFileChooser. It must be answered once
     * and then set to null in onActivityResult, or the page's file input stays waiting.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getPackageName();
        // The layout must be set before the findViewById calls below, or they return null.
        this.setContentView(R.layout.en);
        this.loadingView = this.findViewById(R.id.yod);
        this.errorLayout = (RelativeLayout)this.findViewById(R.id.yfn);
        this.retryButton = (TextView)this.findViewById(R.id.gaj);
        this.errorLayout.setVisibility(View.GONE);
        TextView labelView = (TextView)this.findViewById(R.id.d0g);
        // Only when the device language differs from the decoded language code is the label text
        // replaced, so the layout's own text is used for that one language.
        if(labelView != null && !this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.name(new byte[0], 50))) {
            labelView.setText(StringDecoder.name(new byte[0], 168));
        }

        this.webView = this.findViewById(R.id.ii7);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = this.getIntent();
        String url = intent.getStringExtra(StringDecoder.name(new byte[0], 215));
        String hideButton = intent.getStringExtra(StubHolder.name(new byte[0], 95));
        String title = intent.getStringExtra(StubHolder.name(new byte[0], 89));
        // Built-in pinch zoom is turned on only when the title extra is one of two decoded values;
        // a null or empty title always leaves zoom off.
        if(!TextUtils.isEmpty(title) && (title.equals(StubHolder.name(new byte[0], 91)) || title.equals(StringDecoder.name(new byte[0], 130)))) {
            webSettings.setBuiltInZoomControls(true);
        }
        else {
            webSettings.setBuiltInZoomControls(false);
        }

        Configuration configuration = this.getResources().getConfiguration();
        // The landscape test is redundant, so in effect this runs only in portrait and only for
        // one decoded title value.
        if(configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !TextUtils.isEmpty(title) && title.equals(StubHolder.name(new byte[0], 93))) {
            // Scale the text zoom with the screen width in portrait
            int width = this.getResources().getDisplayMetrics().widthPixels;
            // Width is divided by 860, rounded to two decimals (setScale mode 4 is ROUND_HALF_UP),
            // then multiplied by 250. For example, a width of 1080 gives 1.2558, which rounds to
            // 1.26, so the text zoom is 315 percent.
            int textZoom = (int)(new BigDecimal(width / 860.0f).setScale(2, 4).doubleValue() * 250.0);
            webSettings.setTextZoom(textZoom);
        }

        // Without a URL a toast is shown and finish is requested, but finish does not return. The
        // listeners and views below are still set up, so the log line and the title code must
        // tolerate a null url.
        if(url != null) {
            this.webView.loadUrl(url);
        }
        else {
            boolean matchesLanguage = this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.name(new byte[0], 208));
            String message = matchesLanguage ? StubHolder.name(new byte[0], 239) : StringDecoder.name(new byte[0], 52);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            this.finish();
        }

        String info = StringDecoder.name(new byte[0], 169) + url;
        AppLog.debug(StringDecoder.name(new byte[0], 49), info);
        // The listener captures url from onCreate, so a retry always reloads the original starting
        // URL, not the page that failed.
        this.retryButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override  // android.view.View$OnClickListener
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                if(WebPageActivity.this.getWebView() != null) {
                    WebPageActivity.this.getErrorLayout().setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(url)) {
                        if(WebPageActivity.this.loadingView != null) {
                            WebPageActivity.this.loadingView.setVisibility(View.VISIBLE);
                        }

                        // Clearing the flag before reloading keeps the next onPageFinished from
                        // reshowing errorLayout; only a new error sets it again.
                        WebPageActivity.this.pageError = 0;
                        WebPageActivity.this.getWebView().loadUrl(url);
                    }
                }
            }
        });
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JsBridge to page script under a decoded object name; its methods run on a
        // WebView thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.name(new byte[0], 0x7c));
        if(title != null) {
            TextView textView = this.findViewById(R.id.uro);
            textView.setText(title);
        }

        // Any non-null value of this extra, even an empty string, removes the image button. The
        // WebView is then re-laid out to fill the parent below view g_d with zero margins.
        if(hideButton != null) {
            ImageButton imageButton = this.findViewById(R.id.t6r);
            if(imageButton != null) {
                ViewGroup viewGroup = (ViewGroup)imageButton.getParent();
                if(viewGroup != null) {
                    viewGroup.removeView(imageButton);
                }

                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layout.addRule(RelativeLayout.BELOW, R.id.g_d);
                layout.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Logs the request code, then branches on resultCode.
        String msg = StubHolder.name(new byte[0], 17) + requestCode + StubHolder.name(new byte[0], 69);
        Log.d(StubHolder.name(new byte[0], 194), msg);
        // A canceled result answers any pending callback with null, whatever the request code. A
        // result that is neither OK nor canceled returns early and leaves filePathCallback set.
        if(resultCode != RESULT_OK) {
            if(resultCode != RESULT_CANCELED) {
                return;
            }

            if(this.filePathCallback == null) {
                return;
            }

            this.filePathCallback.onReceiveValue(null);
        }
        else {
            if(requestCode != REQUEST_SELECT_FILE) {
                return;
            }

            if(this.filePathCallback == null) {
                return;
            }

            // An OK result with no data Intent still completes the callback, but with a
            // one-element array holding null.
            Uri result = data == null ? null : data.getData();
            this.filePathCallback.onReceiveValue(new Uri[]{result});
        }

        // Reached only after the callback was answered, so it is never invoked twice.
        this.filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // The back action finishes the activity outright instead of stepping back through WebView
        // history.
        this.finish();
    }

    public void onCloseButtonClick(View view) {
        this.onBackPressed();
    }

    /**
     * Finishes with result code 2 and no data, the same code JsBridge.giveReward uses with an
     * extra.
     */
    public void onFreegetButtonClick(View view) {
        this.setResult(2);
        this.finish();
    }

    @Override  // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to onBackPressed, so it always closes the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private WebView getWebView() {
        return this.webView;
    }

    private RelativeLayout getErrorLayout() {
        return this.errorLayout;
    }

    /**
     * Asks the system chooser for one file; the selection comes back through onActivityResult with
     * REQUEST_SELECT_FILE.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(StringDecoder.name(new byte[0], 55));
        intent.addCategory(StubHolder.name(new byte[0], 172));
        intent.setType(StringDecoder.name(new byte[0], 161));
        this.startActivityForResult(Intent.createChooser(intent, StubHolder.name(new byte[0], 101)), REQUEST_SELECT_FILE);
    }

    public class ChromeClient extends WebChromeClient {

        @Override  // android.webkit.WebChromeClient
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String msg = StubHolder.name(new byte[0], 101) + message;
            Log.d(StubHolder.name(new byte[0], 199), msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.name(new byte[0], 150);
            String confirm = StringDecoder.name(new byte[0], 18);
            // The dialog title and button texts come from one decoded pair for the matching
            // language and another pair for every other language.
            if(!WebPageActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StubHolder.name(new byte[0], 78))) {
                title = StubHolder.name(new byte[0], 231);
                confirm = StringDecoder.name(new byte[0], 37);
            }

            builder.setTitle(title).setMessage(message).setPositiveButton(confirm, null);
            // The key listener returns true for every key, and together with setCancelable(false)
            // the dialog can only be closed with its positive button.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override  // android.content.DialogInterface$OnKeyListener
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String msg = StubHolder.name(new byte[0], 154) + keyCode + StubHolder.name(new byte[0], 109) + event;
                    Log.v(StringDecoder.name(new byte[0], 171), msg);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed right after the dialog is shown, so page script resumes at
            // once instead of waiting for the user to dismiss it.
            result.confirm();
            return true;
        }

        @Override  // android.webkit.WebChromeClient
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String msg = StringDecoder.name(new byte[0], 51) + newProgress;
            Log.d(StubHolder.name(new byte[0], 143), msg);
            // Stores the latest load percentage, 0 to 100, in the activity's progress field.
            WebPageActivity.this.progress = newProgress;
        }

        @Override  // android.webkit.WebChromeClient
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String msg = StubHolder.name(new byte[0], 3) + title;
            Log.d(StubHolder.name(new byte[0], 199), msg);
            String titleExtra = WebPageActivity.this.getIntent().getStringExtra(StringDecoder.name(new byte[0], 107));
            TextView textView = WebPageActivity.this.findViewById(R.id.uro);
            // The page's own title replaces the header text only when the decoded title extra is
            // missing or empty, so a title passed in the Intent wins.
            if(titleExtra == null || titleExtra.length() == 0) {
                textView.setText(title);
            }
        }

        @Override  // android.webkit.WebChromeClient
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.name(new byte[0], 6), StubHolder.name(new byte[0], 107));
            // Keeps the callback so onActivityResult can answer it. Returning true tells the
            // WebView that the app now owns the callback.
            WebPageActivity.this.filePathCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        @Override  // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.name(new byte[0], 90), StringDecoder.name(new byte[0], 86));
            if(WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            // Because pageError is reset only by the retry button, errorLayout is shown again
            // after any later page finishes until the user retries.
            if(WebPageActivity.this.pageError == 1) {
                if(WebPageActivity.this.getErrorLayout() != null) {
                    WebPageActivity.this.getErrorLayout().setVisibility(View.VISIBLE);
                }
            }
        }

        @Override  // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder.name(new byte[0], 231), StringDecoder.name(new byte[0], 34));
            // Hides a previous error view at the start of each load. pageError is left unchanged
            // here.
            WebPageActivity.this.getErrorLayout().setVisibility(View.GONE);
            if(WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override  // android.webkit.WebViewClient
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String msg = StubHolder.name(new byte[0], 104) + description;
            Log.d(StubHolder.name(new byte[0], 3), msg);
            WebPageActivity.this.pageError = 1;
            if(WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            if(view != null) {
                view.loadUrl(StubHolder.name(new byte[0], 236));
                WebPageActivity.this.getWebView().loadUrl(StringDecoder.name(new byte[0], 241) + StubHolder.name(new byte[0], 168));
            }

            if(WebPageActivity.this.getErrorLayout() != null) {
                WebPageActivity.this.getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override  // android.webkit.WebViewClient
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String description = StringDecoder.name(new byte[0], 75) + error;
            Log.d(StringDecoder.name(new byte[0], 166), description);
            // Errors on images, scripts and other subresources are only logged; only a main-frame
            // failure switches to the error state.
            if(!request.isForMainFrame()) {
                return;
            }

            WebPageActivity.this.pageError = 1;
            if(WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            if(view != null) {
                view.loadUrl(StringDecoder.name(new byte[0], 173));
                WebPageActivity.this.getWebView().loadUrl(StringDecoder.name(new byte[0], 44) + StringDecoder.name(new byte[0], 30));
            }

            if(WebPageActivity.this.getErrorLayout() != null) {
                WebPageActivity.this.getErrorLayout().setVisibility(View.VISIBLE);
            }
        }

        @Override  // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.name(new byte[0], 139), StubHolder.name(new byte[0], 186));
            WebPageActivity.this.getErrorLayout().setVisibility(View.GONE);
            // URLs with either decoded prefix stay inside the WebView. Every other URL is handed
            // to another activity through an Intent with a decoded action.
            if(url.startsWith(StringDecoder.name(new byte[0], 25)) || url.startsWith(StubHolder.name(new byte[0], 235))) {
                return false;
            }

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.name(new byte[0], 221), uri);
                WebPageActivity.this.startActivity(intent);
                return true;
            }
            catch(Exception e) {
                return false;
            }
        }
    }

    /**
     * Turns each WebView download into a confirm dialog, and on confirmation queues the file with
     * the Downloader.
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * The open confirm dialog, or null when none is showing; this keeps a second dialog from
         * being stacked.
         */
        public Dialog dialog;
        public String url;

        @Override  // android.webkit.DownloadListener
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            this.promptDownload(url);
        }

        public final void promptDownload(String url) {
            // The URL is saved even while a dialog is already open, so confirming that dialog
            // downloads the most recent URL.
            this.url = url;
            if(this.dialog == null) {
                String title = StubHolder.name(new byte[0], 25);
                String message = StubHolder.name(new byte[0], 149);
                String confirm = StringDecoder.name(new byte[0], 106);
                String cancel = StringDecoder.name(new byte[0], 210);
                if(!WebPageActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.name(new byte[0], 255))) {
                    title = StringDecoder.name(new byte[0], 128);
                    message = StringDecoder.name(new byte[0], 210);
                    confirm = StringDecoder.name(new byte[0], 78);
                    cancel = StringDecoder.name(new byte[0], 44);
                }

                this.dialog = new AlertDialog.Builder(WebPageActivity.this).setTitle(title).setMessage(message).setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override  // android.content.DialogInterface$OnClickListener
                    public void onClick(DialogInterface dialog, int option) {
                        DownloadHandler.this.startDownload(DownloadHandler.this.url);
                        // Every way of closing the dialog resets it to null: confirm, cancel, or
                        // back-key cancel. This allows the next download prompt to appear.
                        DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override  // android.content.DialogInterface$OnClickListener
                    public void onClick(DialogInterface dialog, int option) {
                        DownloadHandler.this.dialog = null;
                    }
                }).show();
                this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override  // android.content.DialogInterface$OnCancelListener
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.dialog = null;
                    }
                });
                // Taps outside the dialog are ignored, but the back key still cancels it through
                // the OnCancelListener.
                this.dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Builds a DownloadTask, but only its url and its language-dependent label reach the
         * Downloader request.
         */
        public final void startDownload(String url) {
            DownloadTask task = new DownloadTask();
            task.title = 0;
            task.progress = 0;
            task.errorState = 1;
            task.label = WebPageActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.name(new byte[0], 119)) ? StubHolder.name(new byte[0], 29) : StubHolder.name(new byte[0], 212);
            task.url = url;
            task.flags = 0;
            Downloader downloader = Downloader.getInstance(WebPageActivity.this);
            Downloader.Request request = new Downloader.Request(task.url);
            request.setTitle(task.label);
            // The file name is a decoded prefix plus the current time in milliseconds, so repeated
            // downloads usually get distinct names.
            request.setFileName(StringDecoder.name(new byte[0], 170) + System.currentTimeMillis());
            downloader.enqueue(request);
        }
    }

    /**
     * Called from page script; setResult only records the result, and the caller receives it once
     * the activity finishes.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String finalResult) {
            Intent result = new Intent();
            result.putExtra(StubHolder.name(new byte[0], 28), finalResult);
            // Result code 2 together with the script's string under a decoded extra key.
            WebPageActivity.this.setResult(2, result);
        }

        @JavascriptInterface
        public void jumpTo(String target) {
            Intent result = new Intent();
            result.putExtra(StubHolder.name(new byte[0], 50), target);
            // Result code 3 together with the requested target under a different decoded extra
            // key.
            WebPageActivity.this.setResult(3, result);
        }

        @JavascriptInterface
        public void goback() {
            // Lets the page close the activity, the same way the back key does.
            WebPageActivity.this.onBackPressed();
        }
    }
}
