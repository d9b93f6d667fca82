package app.config.remote.api.client;

import android.text.TextUtils;

import com.channel.ChannelProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.remote.net.http.HttpClient;
import app.config.remote.net.http.HttpResult;
import app.config.remote.net.thread.TaskExecutor;
import app.sdk.account.core.Hasher;
import app.cache.StringCodec;
import app.cache.Logger;
import app.cache.Prefs;
import app.support.text.codec.impl.Codec;
import app.support.text.codec.impl.TextDecoder;

public class ConfigClient {

    public static ResultListener listener;

    public static class ConfigResult {
        public String name;
        public String index;
        public String label = TextDecoder.decode(new byte[]{}, 182);

    }

    public interface ConfigCallback {
        void onResult(ConfigResult result);

    }

    public static ResultListener getListener() {
        return listener;
    }

    public interface ResultListener {
        void callback(String id, String name, String imgUrl);
    }

    public static String toJson(Map<String, ?> params) {
        return new JSONObject(params).toString();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static ConfigResult fetchConfig(String text) throws JSONException {
        ConfigResult result = new ConfigResult();
        String host = ChannelProvider.getHost(Codec.decode(new byte[]{}, 135), Codec.decode(new byte[]{}, 195));
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(TextDecoder.decode(new byte[]{}, 236), ChannelProvider.getDeviceId());
        requestParams.put(Codec.decode(new byte[]{}, 15), ChannelProvider.getVersion());
        requestParams.put(TextDecoder.decode(new byte[]{}, 242), ChannelProvider.getPackageName());
        requestParams.put(TextDecoder.decode(new byte[]{}, 226), String.valueOf(System.currentTimeMillis()));
        requestParams.put(TextDecoder.decode(new byte[]{}, 233), text);
        String channel = Prefs.getString(Codec.decode(new byte[]{}, 169), "");
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelProvider.getChannel();
            requestParams.put(Codec.decode(new byte[]{}, 178), channel);
        } else {
            requestParams.put(Codec.decode(new byte[]{}, 157), channel);
        }
        sign(requestParams);
        String sign = requestParams.get(TextDecoder.decode(new byte[]{}, 64)).toUpperCase();
        requestParams.put(TextDecoder.decode(new byte[]{}, 218), sign);
        String parameter = toJson(requestParams);
        Logger.sendRaw(TextDecoder.decode(new byte[]{}, 228), Codec.decode(new byte[]{}, 188) + parameter);
        String encoded = StringCodec.encode(parameter);
        Logger.sendRaw(TextDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 0) + encoded);
        String url = host + encoded;
        Logger.sendWithKey(Codec.decode(new byte[]{}, 159), TextDecoder.decode(new byte[]{}, 220) + url);
        HttpResult response = new HttpClient().query(url);
        Logger.sendWithKey(Codec.decode(new byte[]{}, 114), Codec.decode(new byte[]{}, 26) + response.toString());
        if (response.getStatus() == 200) {
            String body = response.getBody();
            Logger.sendWithKey(TextDecoder.decode(new byte[]{}, 192), Codec.decode(new byte[]{}, 52) + body);
            if (body.length() > 0) {
                JSONObject obj = new JSONObject(body);
                if (obj.has(TextDecoder.decode(new byte[]{}, 125))) {
                    result.name = obj.getString(TextDecoder.decode(new byte[]{}, 233));
                }
                if (obj.has(TextDecoder.decode(new byte[]{}, 26))) {
                    result.index = obj.getString(TextDecoder.decode(new byte[]{}, 92));
                }
                if (obj.has(Codec.decode(new byte[]{}, 168))) {
                    result.label = obj.getString(TextDecoder.decode(new byte[]{}, 164));
                }
            }
        }
        return result;

    }

    // Signs the sorted, non-empty parameters and stores the hash back into the map.
    public static void sign(HashMap<String, String> requestParams) {
        Set<Map.Entry<String, String>> urlParams = new TreeMap<String, String>(requestParams).entrySet();
        StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = urlParams.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue() == null || entry.getValue().length() <= 0) {
                continue;
            }
            if (!TextDecoder.decode(new byte[]{}, 51).equals(entry.getKey())) {
                String key = entry.getKey();
                buffer.append(key);
                buffer.append(Codec.decode(new byte[]{}, 50));
                String value = entry.getValue();
                buffer.append(value);
                buffer.append(Codec.decode(new byte[]{}, 253));
            }
        }
        String secretKey = Codec.decode(new byte[]{}, 22);
        buffer.append(secretKey);
        String token = ChannelProvider.getToken();
        buffer.append(token);
        String signStr = buffer.toString();
        String sign = Hasher.hash(signStr);
        String signKey = Codec.decode(new byte[]{}, 28);
        requestParams.put(signKey, sign);
    }

    public static ConfigResult parse(String text) throws JSONException {
        return fetchConfig(text);
    }

    public static void fetchAsync(final String text, final ConfigCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ConfigResult result = null;
                try {
                    result = ConfigClient.parse(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(result);
            }
        };
        TaskExecutor.getInstance().execute(runnable);

    }

    public static void sendAsync(final String text) {
        if (!(text.length() > 0)) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String host = ChannelProvider.getHost(TextDecoder.decode(new byte[]{}, 251), Codec.decode(new byte[]{}, 40));
                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put(TextDecoder.decode(new byte[]{}, 195), ChannelProvider.getDeviceId());
                    requestParams.put(TextDecoder.decode(new byte[]{}, 255), ChannelProvider.getVersion());
                    requestParams.put(TextDecoder.decode(new byte[]{}, 253), ChannelProvider.getPackageName());
                    requestParams.put(Codec.decode(new byte[]{}, 123), String.valueOf(System.currentTimeMillis()));
                    requestParams.put(TextDecoder.decode(new byte[]{}, 99), text);
                    String channel = Prefs.getString(Codec.decode(new byte[]{}, 204), "");
                    if (TextUtils.isEmpty(channel)) {
                        channel = ChannelProvider.getChannel();
                        requestParams.put(TextDecoder.decode(new byte[]{}, 228), channel);
                    } else {
                        requestParams.put(TextDecoder.decode(new byte[]{}, 33), channel);
                    }
                    ConfigClient.sign(requestParams);
                    String sign = requestParams.get(Codec.decode(new byte[]{}, 26)).toUpperCase();
                    requestParams.put(TextDecoder.decode(new byte[]{}, 196), sign);
                    String parameter = ConfigClient.toJson(requestParams);
                    Logger.sendRaw(TextDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 100) + parameter);
                    String encoded = StringCodec.encode(parameter);
                    Logger.sendRaw(TextDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 66) + encoded);
                    String url = host + encoded;
                    Logger.sendWithKey(Codec.decode(new byte[]{}, 206), Codec.decode(new byte[]{}, 121) + url);
                    HttpResult response = new HttpClient().query(url);
                    Logger.sendWithKey(TextDecoder.decode(new byte[]{}, 83), Codec.decode(new byte[]{}, 206) + response.toString());
                    if (response.getStatus() == 200) {
                        String body = response.getBody();
                        Logger.sendWithKey(TextDecoder.decode(new byte[]{}, 146), TextDecoder.decode(new byte[]{}, 73) + body);
                        if (body.length() > 0) {
                            JSONObject obj = new JSONObject(body);
                            String id = Codec.decode(new byte[]{}, 124);
                            String label = TextDecoder.decode(new byte[]{}, 44);
                            String name = TextDecoder.decode(new byte[]{}, 71);
                            if (obj.has(TextDecoder.decode(new byte[]{}, 39))) {
                                id = obj.getString(TextDecoder.decode(new byte[]{}, 148));
                            }
                            if (obj.has(Codec.decode(new byte[]{}, 226))) {
                                label = obj.getString(TextDecoder.decode(new byte[]{}, 32));
                            }
                            if (obj.has(TextDecoder.decode(new byte[]{}, 227))) {
                                name = obj.getString(Codec.decode(new byte[]{}, 138));
                            }
                            ConfigClient.getListener().callback(id, name, label);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public static void setListener(ResultListener listener) {
        ConfigClient.listener = listener;
    }

}
