package app.sdk;

public interface LoginListener {
    void onLogin(StringDecoder data);
}
