/*
 * Callback contract that delivers a LoginResult through its single onLogin method.
 */
package app.sdk;

public interface LoginListener {
    void onLogin(LoginResult data);
}
