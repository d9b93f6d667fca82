/*
 * A plain holder for one pay order: setters fill the request fields, and PayLimit.recordPay reads
 * only getStatus and getPrice.
 */
package app.order.pay;

/** A pay order and its result: status 0 is paid, price in fen. */
public class PayOrder {
    public String id;
    public int type;
    public int mode;
    public String name;
    public int index;
    public String extra;
    public int flag;
    /**
     * Starts at -1, so an order never given a status is not counted as paid.
     */
    public int status = -1;
    public int price;

    public int getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
