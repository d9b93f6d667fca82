/*
 * Keeps a running int total that starts at zero and changes by each amount passed to addAmount.
 */
package app.pay.core.util.pay.order;

/** Adds up the amount paid (in fen). */
public class PayTracker {
    private int total;

    public int getTotal() {
        return total;
    }

    public void addAmount(int amount) {
        total += amount;
    }
}
