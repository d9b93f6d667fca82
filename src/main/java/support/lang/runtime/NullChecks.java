/*
 * Static null checks that throw a NullPointerException naming the parameter or expression, plus a
 * null-tolerant equality test.
 */
package support.lang.runtime;

/** Null checks on parameters and values, and null-safe equality. */
public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls compare equal, a null compared with a non-null is false, and otherwise the
        // result is a.equals(b). For example, areEqual(null, "x") is false.
        return a == null ? b == null : a.equals(b);
    }
}
