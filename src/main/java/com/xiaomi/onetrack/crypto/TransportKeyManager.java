/*
 * Obtains a transport key and its id. A fresh secret is generated, run through
 * RsaEncryptor.encryptWithEmbeddedKey, sent as hex to the key URL, and the server's answer is
 * decrypted with that same secret. The resulting pair is held in memory and also stored through
 * Preferences after KeyStoreCrypto encryption. getValues therefore looks in memory first, then in
 * storage, then asks the server. getValues and refreshKeys are synchronized on the singleton;
 * fetchKeys is public and takes no lock.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.LogUtil;
import com.xiaomi.onetrack.util.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringguard.runtime.runtime.codec.codec.StubHolder;
import stringguard.runtime.runtime.codec.codec.StringDecoder;

public class TransportKeyManager {
    /**
     * Returned by fetchKeys when ConfigHelper.isDisabled reports true. It has no entries, so
     * getValues then yields two empty strings.
     */
    public static final JSONObject EMPTY = new JSONObject();

    public static TransportKeyManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first call to get, and class initialization
     * makes this creation thread-safe.
     */
    public static final class SingletonHolder {
        private static final TransportKeyManager INSTANCE = new TransportKeyManager();

        private SingletonHolder() {
        }

        public static TransportKeyManager get() {
            return INSTANCE;
        }
    }

    /**
     * Parsed key JSON shared by loadKeys, fetchKeys and refreshKeys; null means no key is known
     * yet.
     */
    private JSONObject cachedKeys = null;

    /**
     * Two-slot array that every getValues call reuses and returns, so a later call overwrites the
     * values an earlier caller still holds.
     */
    private String[] keys;
    private Context context;

    private TransportKeyManager() {
        keys = new String[2];
        // The context is read once, when the singleton is created, so AppContext.init must already
        // have run; it is later passed to KeyStoreCrypto.
        context = AppContext.get();
    }

    private void logStatus() {
        // Only whether both values are non-empty is logged, never the values themselves.
        if (LogUtil.debug) {
            if (!TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1])) {
                LogUtil.d(StubHolder.decode(new byte[]{}, 114),
                        StringDecoder.decode(new byte[]{}, 26));
            } else {
                LogUtil.d(StubHolder.decode(new byte[]{}, 133),
                        StringDecoder.decode(new byte[]{}, 62));
            }
        }
    }

    // Memory cache first, then the encrypted stored copy, then the server.
    private JSONObject loadKeys() {
        JSONObject data = cachedKeys;
        if (data == null) {
            data = readStoredKeys();
            if (data != null) {
                this.cachedKeys = data;
            }
        }
        // Reached when memory and storage are both empty. fetchKeys can still return null here if
        // the request fails.
        if (data == null) {
            data = fetchKeys();
        }
        return data;
    }

    private JSONObject readStoredKeys() {
        try {
            String stored = Preferences.getStoredKeys();
            // An empty stored value, such as the one refreshKeys writes, counts as no stored copy.
            if (TextUtils.isEmpty(stored)) {
                return null;
            }

            String decrypted = KeyStoreCrypto.decryptWithKeyStore(context, stored);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            // Any failure, such as a keystore decryption error or invalid JSON, is treated like an
            // empty store, so loadKeys goes on to the server.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized because it writes the shared keys array. A null result from loadKeys gives two
     * empty strings rather than nulls.
     */
    public synchronized String[] getValues() {
        JSONObject stored = loadKeys();
        keys[0] = stored != null ? stored.optString(StringDecoder.decode(new byte[]{}, 83)) : "";
        keys[1] = stored != null ? stored.optString(StubHolder.decode(new byte[]{}, 182)) : "";
        logStatus();
        return keys;
    }

    /** The transport key (hex) and its id, as {@link #getValues()}. */
    public String[] getKeys() {
        return getValues();
    }

    /** Drops the known key, in memory and stored, and asks the server for a new one. */
    public synchronized void refreshKeys() {
        // Both copies are cleared before fetching. If the fetch fails, later getValues calls find
        // nothing and try the server again.
        cachedKeys = null;
        Preferences.setStoredKeys("");
        fetchKeys();
    }

    private static final String REQUEST_PARAM_NAME = StubHolder.decode(new byte[]{}, 119);

    private static final String RESPONSE_CODE_NAME = StringDecoder.decode(new byte[]{}, 161);

    private static final String RESPONSE_DATA_NAME = StubHolder.decode(new byte[]{}, 43);

    private static final String STORED_KEY_NAME = StubHolder.decode(new byte[]{}, 109);

    /**
     * Returns the new key JSON on success and EMPTY when disabled. Otherwise it returns whatever
     * cachedKeys already held, which is null right after refreshKeys. When called directly, it
     * runs without the instance lock that getValues and refreshKeys hold.
     */
    public JSONObject fetchKeys() {
        try {
            // In the disabled case, cachedKeys and storage are left untouched, so loadKeys repeats
            // this check on every call.
            if (ConfigHelper.isDisabled(StubHolder.decode(new byte[]{}, 205))) {
                return EMPTY;
            }
            // Only the encrypted form of this secret leaves the method; the same secret later
            // decrypts the server's reply.
            byte[] secretKey = CryptoUtil.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithEmbeddedKey(secretKey);
            String payload = HexCodec.encode(encryptedKey);

            Map<String, String> params = new HashMap<>();
            params.put(StubHolder.decode(new byte[]{}, 120), payload);

            ConfigStore store = ConfigStore.get();
            String url = store.getKeyUrl();
            // An empty response skips parsing, and the method returns cachedKeys unchanged.
            String response = HttpUtil.post(url, params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject data = new JSONObject(response);
                int code = data.optInt(StringDecoder.decode(new byte[]{}, 239));

                JSONObject value = data.optJSONObject(StubHolder.decode(new byte[]{}, 61));
                // Only response code 0 together with a data object is accepted.
                if (code == 0 && value != null) {
                    String encrypted = value.optString(StringDecoder.decode(new byte[]{}, 232));
                    String keyId = value.optString(StringDecoder.decode(new byte[]{}, 188));
                    // Both the encrypted key and its id must be non-empty; otherwise nothing is
                    // cached or stored.
                    if (!TextUtils.isEmpty(encrypted) && !TextUtils.isEmpty(keyId)) {
                        // The server's hex is turned into bytes, decrypted with the local secret,
                        // and re-encoded as hex so it can sit in a JSON string.
                        byte[] encryptedData = HexCodec.decode(encrypted);
                        byte[] decryptedData = CryptoUtil.decryptBytes(encryptedData, secretKey);

                        String keyHex = HexCodec.encode(decryptedData);
                        JSONObject keysJson = new JSONObject();
                        keysJson.put(StubHolder.decode(new byte[]{}, 98),
                                keyHex);
                        keysJson.put(StringDecoder.decode(new byte[]{}, 106),
                                keyId);
                        // Memory is updated before storage. If keystore encryption then throws,
                        // the catch below still returns the new key, but nothing is stored.
                        cachedKeys = keysJson;

                        String finalPayload = KeyStoreCrypto.encryptWithKeyStore(context,
                                cachedKeys.toString());
                        Preferences.setStoredKeys(finalPayload);
                        // The fetch time is recorded along with the stored copy.
                        Preferences.setKeysTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception ex) {
            // Network, JSON and crypto failures all land here; the method logs them and then
            // returns cachedKeys.
            LogUtil.e(StringDecoder.decode(new byte[]{}, 14),
                    StringDecoder.decode(new byte[]{}, 52) + ex.toString());
        }

        return cachedKeys;
    }

}
