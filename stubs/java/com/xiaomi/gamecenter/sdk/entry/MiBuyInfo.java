/*
 * Stand-in for the game-center SDK's purchase description (outside billing service that is
 * not rebuilt): it only carries the order id.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
