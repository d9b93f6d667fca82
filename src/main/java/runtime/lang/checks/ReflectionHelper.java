package runtime.lang.checks;

/** Null checks on a value that a method gets or receives; null is an error naming it. */
public final class ReflectionHelper {
    public static void invoke(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void invokeOnDisplay(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
