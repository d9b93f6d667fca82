/*
 * Uploads cached events in batches. dispatch passes a priority to a retry handler that runs on its
 * own background looper, and upload pulls batches of that priority from EventCache until none are
 * left. Each batch's JSON array is serialized, gzipped, encrypted with the first transport key and
 * posted to the configured upload URL. Only a reply carrying code 0 counts as success and lets the
 * batch's rows be deleted. Code -3 asks TransportKeyManager to refresh its keys, and any failure
 * stops the loop with the rows still cached.
 */
package com.xiaomi.onetrack.cache;

import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigSyncManager;
import com.xiaomi.onetrack.crypto.CryptoUtil;
import com.xiaomi.onetrack.crypto.HexCodec;
import com.xiaomi.onetrack.crypto.TransportKeyManager;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.text.codec.runtime.StubHolder;
import guard.text.codec.runtime.support.StringDecoder;

public class UploadManager {
    public static final String LOG_TAG = null;
    public static final String KEY_TAG = null;
    public static final String VALUE_TAG = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_WARN = null;
    private static final String TAG_RETRY = null;
    /**
     * Built once in the constructor and bound to a dedicated thread's looper; dispatch checks it
     * for null before use.
     */
    private NetworkRetryHandler handler;

    public static class SingletonHolder {
        /**
         * Class initialization of the holder creates the single instance, and its handler thread,
         * on the first getInstance call.
         */
        private static final UploadManager INSTANCE = new UploadManager();

        private SingletonHolder() {}

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread(StubHolder.decode(new byte[]{}, 124));
        // The thread must be started first, because getLooper returns null for a thread that is
        // not alive and the handler could not be built.
        handlerThread.start();
        Looper loop = handlerThread.getLooper();
        this.handler = new NetworkRetryHandler(loop);
    }

    private UploadManager() {
        initHandler();
    }

    /**
     * Synchronized so concurrent callers post to the handler one at a time; priority and the
     * immediacy flag pass through unchanged to NetworkRetryHandler.
     */
    public synchronized void dispatch(int priority, boolean immediately) {
        if (handler != null) {
            handler.sendDelayedMessage(priority, immediately);
        } else {
            LogUtil.error(StubHolder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 23));
        }
    }

    /**
     * Only code 0 returns true. optInt returns 0 when the field is absent, so a JSON object
     * without it also counts as success. Text that is not a JSON object throws, is caught and
     * returns false.
     */
    private boolean handleResponse(String response) {
        try {
            JSONObject resJson = new JSONObject(response);
            int code = resJson.optInt(StubHolder.decode(new byte[]{}, 144));
            if (code == 0) {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 128));
                ConfigSyncManager.postVersionCheck(resJson);
                return true;
            } else if (code == -3) {
                LogUtil.error(StubHolder.decode(new byte[]{}, 156), StubHolder.decode(new byte[]{}, 213));
                // The refresh still returns false, so the batch stays cached for a later attempt
                // with the new keys.
                TransportKeyManager.getInstance().refreshKeys();
            } else {
                LogUtil.error(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 241) + code);
            }
            return false;
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 211), e);
            return false;
        }
    }

    /**
     * Returns true when no batch is left or the last batch is deleted, and false on the first
     * failed post. Example: with three batches and the second post failing, the first is deleted
     * and the call returns false with two batches still cached.
     */
    public boolean upload(int priority) {
        LogUtil.debug(StubHolder.decode(new byte[]{}, 222), StubHolder.decode(new byte[]{}, 23));
        while(true) {
            EventBatch batch = EventCache.getInstance().queryRecords(priority);
            if (batch == null) {
                LogUtil.debug(StubHolder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 135) + priority);
                return true;
            }

            ArrayList<Long> ids = batch.ids;
            boolean success = uploadData(batch.events);
            LogUtil.debug(StubHolder.decode(new byte[]{}, 115), StubHolder.decode(new byte[]{}, 162) + success);
            if (!success) {
                return false;
            }

            // Rows are deleted only after a successful post; a count of 0 ends the loop, since the
            // same rows would otherwise be queried and sent again forever.
            int count = EventCache.getInstance().deleteRecords(ids);
            if (count == 0) {
                LogUtil.error(StubHolder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 86), new Throwable());
                return true;
            } else if (batch.isLast) {
                LogUtil.debug(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 26) + priority);
                return true;
            }
        }
    }

    /**
     * If gzip fails, encrypt returns null and data.length throws; that exception is caught here
     * and yields false. A null or empty reply also yields false.
     */
    private boolean uploadData(JSONArray jsonArray) {
        try {
            String url = ConfigStore.getInstance().getUploadUrl();
            String dataStr = jsonArray.toString();
            LogUtil.debug(StubHolder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 229) + dataStr);
            byte[] data = gzip(dataStr);
            data = encrypt(data);
            // Compares the JSON's character count with the encrypted byte count.
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 12) + dataStr.length() + StringDecoder.decode(new byte[]{}, 249) + data.length);
            String result = HttpUtil.postBytes(url, data);
            LogUtil.debug(StubHolder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 89) + result);
            if (!TextUtils.isEmpty(result)) {
                return handleResponse(result);
            }
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, 204), StubHolder.decode(new byte[]{}, 147), e);
        }
        return false;
    }

    private static byte[] gzip(String source) {
        GZIPOutputStream zipStream = null;
        ByteArrayOutputStream bos = null;
        try {
            // Presizes the buffer to the encoded byte count of the source string.
            bos = new ByteArrayOutputStream(source.getBytes(StubHolder.decode(new byte[]{}, 138)).length);
            zipStream = new GZIPOutputStream(bos);
            zipStream.write(source.getBytes(StubHolder.decode(new byte[]{}, 248)));
            // finish writes the gzip trailer; without it toByteArray would return an incomplete
            // stream.
            zipStream.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 155) + e.toString());
            return null;
        } finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(zipStream);
        }
    }

    /**
     * Uses only the first key from TransportKeyManager, held as hex text and decoded to raw bytes
     * before encryption; a null input from gzip returns null.
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            LogUtil.error(StubHolder.decode(new byte[]{}, 186), StubHolder.decode(new byte[]{}, 27));
            return null;
        } else {
            String[] keys = TransportKeyManager.getInstance().getKeys();
            String key = keys[0];
            return CryptoUtil.encryptBytes(data, HexCodec.decode(key));
        }
    }
}
