package app.cache;

public final class AdController {
    
    public static String decode(String str) {
        byte[] bytes = DownloadWorker.fillCommonParams(str);
        if (bytes != null) return new String(bytes);
        else return "";
    }
    
    public static String encode(String str) {
        return DownloadWorker.call(str.getBytes());
    }
}
