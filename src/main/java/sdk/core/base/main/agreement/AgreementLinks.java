/*
 * Opens the build's agreement pages and reads its refusal setting. The three public open methods
 * differ only in which meta-data setting they pass to open. open picks one URL from that setting's
 * comma-separated list through urlFor and starts WebPageActivity with it. getPolicyFlag parses a
 * separate setting and maps a value that is not a number to -1.
 */
package sdk.core.base.main.agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.channel.ChannelProvider;
import com.fenrofen.WebPageActivity;

import sdk.common.text.codec.strings.StringDecoder;

/**
 * The agreement links of the build and the refusal mode. Each link setting holds one URL per
 * company, comma-separated; a company index past the list takes the first.
 */
public final class AgreementLinks {
    public static final String META_USER_AGREEMENT_URL = "user_agreement_url";
    public static final String META_PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String META_EXTRA_POLICY_URL = "policy_url";
    public static final String META_POLICY_FLAG = "policy_flag";
    private static final AgreementLinks INSTANCE = new AgreementLinks();

    public static AgreementLinks getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        open(activity, META_USER_AGREEMENT_URL, companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        open(activity, META_PRIVACY_POLICY_URL, companyIndex);
    }

    public void openExtraPolicy(Activity activity, int companyIndex) {
        open(activity, META_EXTRA_POLICY_URL, companyIndex);
    }

    /** How the consent screen handles a refusal (1..6); -1 when the build sets none. */
    public int getPolicyFlag() {
        try {
            // The setting is trimmed before parsing, so " 3 " gives 3. Any text that is not an
            // integer gives -1 through the catch.
            return Integer.parseInt(ChannelProvider.metaData(META_POLICY_FLAG).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Splits the list on commas and trims only the chosen entry. For example, "a, b" with index 1
     * gives "b", while index 5 or -1 gives "a". An empty or null list gives "". Because
     * String.split drops trailing empty parts, "a,," holds only one entry.
     */
    static String urlFor(String links, int companyIndex) {
        if (TextUtils.isEmpty(links)) return "";
        String[] urls = links.split(",");
        return (companyIndex >= 0 && companyIndex < urls.length ? urls[companyIndex] : urls[0]).trim();
    }

    private void open(Activity activity, String setting, int companyIndex) {
        String url = urlFor(ChannelProvider.metaData(setting), companyIndex);
        // When no URL resolves, the method returns without starting any screen.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, WebPageActivity.class);
        // the page reads its URL under this key
        intent.putExtra(StringDecoder.name(new byte[0], 215), url);
        activity.startActivity(intent);
    }
}
