/*
 * Runnable that passes a batch of config entries to ConfigManager.writeEntriesTo, so the write can
 * run on another thread; with debug logging on, it first logs the batch.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.LogUtil;

import java.util.ArrayList;

import stringguard.runtime.text.codec.impl.StubHolder;
import stringguard.runtime.text.codec.impl.StringDecoder;

public class BatchInsertTask implements Runnable {
    public final ConfigManager manager;
    /**
     * The caller's list is stored as is, so changes made to it before run executes are part of the
     * write.
     */
    public final ArrayList entries;

    public BatchInsertTask(ConfigManager configManager, ArrayList entries) {
        this.manager = configManager;
        this.entries = entries;
    }

    @Override
    public void run() {
        if (LogUtil.DEBUG) {
            LogUtil.log(StubHolder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 77) + entries);
        }
        ConfigManager.writeEntriesTo(manager, entries);
    }
}
