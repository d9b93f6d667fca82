package ad.loader.core.base;

/** What an agent starts its ad SDK with: the app key of the build. */
public class AdRequest {
    private final String params;

    public AdRequest(String appKey) {
        this.params = appKey == null ? "" : appKey;
    }

    public String getParams() {
        return params;
    }
}
