package app.cache;

public final class StringCodec {
    
    public static String decode(String str) {
        byte[] bytes = Base64Codec.decode(str);
        if (bytes != null) return new String(bytes);
        else return "";
    }
    
    public static String encode(String str) {
        return Base64Codec.encode(str.getBytes());
    }
}
