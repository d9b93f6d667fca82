package app.sdk;

/** A result the SDK agent hands back: the same result model as a sign-in's. */
public class SdkResult extends LoginResult {
}
