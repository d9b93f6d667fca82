package app.security.core.base.security.hash;

/** The security service module; it declares no lifecycle calls. */
public interface SecurityModule {
}
