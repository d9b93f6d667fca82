package app.security.core.base.security.events.security;

/** A result handed to the security result holder. */
public interface SecurityResult {
}
