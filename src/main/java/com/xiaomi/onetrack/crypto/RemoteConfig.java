package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringguard.runtime.runtime.codec.codec.StubHolder;
import stringguard.runtime.runtime.codec.codec.StringDecoder;

public class RemoteConfig {
    public static final JSONObject EMPTY = new JSONObject();

    public static RemoteConfig getInstance() {
        return SingletonHolder.get();
    }

    public static final class SingletonHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig get() {
            return INSTANCE;
        }
    }

    private JSONObject cachedConfig = null;

    private String[] values;
    private Context context;

    private RemoteConfig() {
        values = new String[2];
        context = AppContext.get();
    }

    private void logStatus() {
        if (Logger.debug) {
            if (!TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
                Logger.d(StubHolder.decode(new byte[]{}, 114),
                        StringDecoder.decode(new byte[]{}, 26));
            } else {
                Logger.d(StubHolder.decode(new byte[]{}, 133),
                        StringDecoder.decode(new byte[]{}, 62));
            }
        }
    }

    // Memory cache first, then the encrypted stored copy, then the server.
    private JSONObject loadConfig() {
        JSONObject data = cachedConfig;
        if (data == null) {
            data = readCachedConfig();
            if (data != null) {
                this.cachedConfig = data;
            }
        }
        if (data == null) {
            data = fetchConfig();
        }
        return data;
    }

    private JSONObject readCachedConfig() {
        try {
            String stored = Preferences.getConfigString();
            if (TextUtils.isEmpty(stored)) {
                return null;
            }

            String decrypted = KeyStoreCrypto.decryptWithKeyStore(context, stored);
            return new JSONObject(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getValues() {
        JSONObject config = loadConfig();
        values[0] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 83)) : "";
        values[1] = config != null ? config.optString(StubHolder.decode(new byte[]{}, 182)) : "";
        logStatus();
        return values;
    }

    /** The transport key (hex) and its id, as {@link #getValues()}. */
    public String[] getKeys() {
        return getValues();
    }

    /** Drops the known key, in memory and stored, and asks the server for a new one. */
    public synchronized void refreshKeys() {
        cachedConfig = null;
        Preferences.setConfigString("");
        fetchConfig();
    }

    private static final String REQUEST_PARAM_NAME = StubHolder.decode(new byte[]{}, 119);

    private static final String RESPONSE_CODE_NAME = StringDecoder.decode(new byte[]{}, 161);

    private static final String RESPONSE_DATA_NAME = StubHolder.decode(new byte[]{}, 43);

    private static final String STORED_KEY_NAME = StubHolder.decode(new byte[]{}, 109);

    public JSONObject fetchConfig() {
        try {
            if (ConfigHelper.isDisabled(StubHolder.decode(new byte[]{}, 205))) {
                return EMPTY;
            }
            byte[] secretKey = CryptoUtil.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithEmbeddedKey(secretKey);
            String payload = HexCodec.encode(encryptedKey);

            Map<String, String> params = new HashMap<>();
            params.put(StubHolder.decode(new byte[]{}, 120), payload);

            ConfigStore store = ConfigStore.get();
            String url = store.getUrl();
            String response = HttpUtil.post(url, params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject data = new JSONObject(response);
                int code = data.optInt(StringDecoder.decode(new byte[]{}, 239));

                JSONObject value = data.optJSONObject(StubHolder.decode(new byte[]{}, 61));
                if (code == 0 && value != null) {
                    String encrypted = value.optString(StringDecoder.decode(new byte[]{}, 232));
                    String remoteConfig = value.optString(StringDecoder.decode(new byte[]{}, 188));
                    if (!TextUtils.isEmpty(encrypted) && !TextUtils.isEmpty(remoteConfig)) {
                        byte[] encryptedData = HexCodec.decode(encrypted);
                        byte[] decryptedData = CryptoUtil.decryptBytes(encryptedData, secretKey);

                        String result = HexCodec.encode(decryptedData);
                        JSONObject configJson = new JSONObject();
                        configJson.put(StubHolder.decode(new byte[]{}, 98),
                                result);
                        configJson.put(StringDecoder.decode(new byte[]{}, 106),
                                remoteConfig);
                        cachedConfig = configJson;

                        String finalPayload = KeyStoreCrypto.encryptWithKeyStore(context,
                                cachedConfig.toString());
                        Preferences.setConfigString(finalPayload);
                        Preferences.setLastRequestTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(StringDecoder.decode(new byte[]{}, 14),
                    StringDecoder.decode(new byte[]{}, 52) + ex.toString());
        }

        return cachedConfig;
    }

}
