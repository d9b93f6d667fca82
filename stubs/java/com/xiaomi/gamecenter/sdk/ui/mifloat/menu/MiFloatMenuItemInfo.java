/*
 * Stand-in for the game-center SDK's float-menu item model (not in the tree): the item's event id.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

public class MiFloatMenuItemInfo {
    private final String eventId;

    public MiFloatMenuItemInfo(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
