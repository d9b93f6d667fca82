/*
 * Mutable record of one pay order: an id fixed at construction, plus a status and message set once
 * the result is known.
 */
package sdkcore.base.pay.model;

/** One order on its way through the channel's pay: its id, then its result status and message. */
public class PayOrder {
    public static final int STATUS_PAID = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_CANCELLED = 2;

    private final String orderId;
    /**
     * Starts at -1, which matches none of the three STATUS constants, until setStatus is called.
     * The message stays null until setMessage.
     */
    private int status = -1;
    private String message;

    public PayOrder(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The result message of the pay. */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
