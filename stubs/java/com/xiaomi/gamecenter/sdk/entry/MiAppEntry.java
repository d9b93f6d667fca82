/*
 * Stand-in for the game-center SDK's app entry model (not in the tree); the float-window
 * report only keeps a reference to it.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppEntry {
}
