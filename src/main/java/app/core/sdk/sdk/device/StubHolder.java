package app.core.sdk.sdk.device;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceIds;

import java.util.UUID;
import java.util.regex.Pattern;

import app.base.core.common.AppContextHolder;
import app.cache.Base64Codec;
import app.cache.Logger;
import app.cache.Prefs;
import app.sdk.sdk.base.base.SecondaryStringDecoder;
import app.sdk.sdk.base.base.StringDecoder;

public class StubHolder {
    public static StubHolder path;
    public String name;
    public String index;
    public long title;
    public int label;

    public static StubHolder getInstance() {
        if (path == null) {
            path = new StubHolder();
        }
        return path;
    }

    // Derives the id from the first identifier source that yields a usable value and persists it.
    public final void generate() {
        if (Build.VERSION.SDK_INT < 26) {
            String str = DeviceIds.getBoardSerial() + DeviceIds.getAndroidId();
            if (!TextUtils.isEmpty(str)) {
                this.index = DeviceIds.getAndroidId() + SecondaryStringDecoder.decode(new byte[]{}, 116);
                this.name = UUID.nameUUIDFromBytes(str.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 82) + str);
        }
        if (!isValidId(this.name)) {
            String serialNumber = DeviceIds.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                this.index = serialNumber + StringDecoder.decode(new byte[]{}, 226);
                this.name = UUID.nameUUIDFromBytes(serialNumber.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 2) + serialNumber);
        }
        if (!isValidId(this.name)) {
            String macAddress = DeviceIds.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                this.index = macAddress + SecondaryStringDecoder.decode(new byte[]{}, 138);
                this.name = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();
            }
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 60), SecondaryStringDecoder.decode(new byte[]{}, 167) + macAddress);
        }
        if (!isValidId(this.name)) {
            String manufacturerField = DeviceIds.getManufacturer();
            if (!TextUtils.isEmpty(manufacturerField) && (manufacturerField.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 205)) || manufacturerField.toLowerCase().equals(SecondaryStringDecoder.decode(new byte[]{}, 105)))) {
                String prop = DeviceIds.getProp("") + DeviceIds.getAndroidId();
                if (!TextUtils.isEmpty(prop)) {
                    this.index = DeviceIds.getAndroidId() + SecondaryStringDecoder.decode(new byte[]{}, 105);
                    this.name = UUID.nameUUIDFromBytes(prop.getBytes()).toString();
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 20), SecondaryStringDecoder.decode(new byte[]{}, 44) + prop);
            }
        }
        if (!isValidId(this.name) && Build.VERSION.SDK_INT >= 26) {
            String imeiField = DeviceIds.getImei();
            if (!TextUtils.isEmpty(imeiField) && !imeiField.equals(StringDecoder.decode(new byte[]{}, 96))) {
                String format = DeviceIds.getImei() + DeviceIds.getMeid();
                if (!TextUtils.isEmpty(format)) {
                    this.index = DeviceIds.getMeid() + StringDecoder.decode(new byte[]{}, 147);
                    this.name = UUID.nameUUIDFromBytes(format.getBytes()).toString();
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 80) + format);
            }
        }
        if (!isValidId(this.name)) {
            String bluetoothAddress = DeviceIds.getBluetoothMac() + DeviceIds.getAndroidId();
            if (!TextUtils.isEmpty(bluetoothAddress)) {
                this.index = DeviceIds.getAndroidId() + StringDecoder.decode(new byte[]{}, 8);
                this.name = UUID.nameUUIDFromBytes(bluetoothAddress.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 252), SecondaryStringDecoder.decode(new byte[]{}, 155) + bluetoothAddress);
        }
        if (!isValidId(this.name)) {
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 169));
            this.name = SecondaryStringDecoder.decode(new byte[]{}, 66);
        }
        if (!this.name.equals(StringDecoder.decode(new byte[]{}, 129))) {
            Prefs.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 154), this.name);
            Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 117), this.index);
        }
    }

    public void save(String str, boolean z) {
        this.name = Prefs.getString(StringDecoder.decode(new byte[]{}, 130), "");
        if (isValidId(this.name)) {
            return;
        }
        if (this.label > 0 || !TextUtils.isEmpty(str)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 19) + str);
            if (isValidId(str)) {
                this.index = StringDecoder.decode(new byte[]{}, 146);
                this.name = UUID.nameUUIDFromBytes(str.getBytes()).toString();
                Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 217), this.name);
                Prefs.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 36), this.index);
                return;
            } else if (AppContextHolder.getHolder().getContext() != null || z) {
                generate();
                return;
            } else {
                return;
            }
        }
        // The first empty request only counts the attempt.
        this.label++;
    }

    public String getName() {
        this.name = Prefs.getString(StringDecoder.decode(new byte[]{}, 157), "");
        if (TextUtils.isEmpty(this.name) && AppContextHolder.getHolder().isReady()) {
            long j = this.title;
            long currentTimeMillis = System.currentTimeMillis();
            if (j == 0) {
                this.title = currentTimeMillis;
            } else if (currentTimeMillis - this.title > 1500) {
                this.label++;
                save(DeviceIds.getFingerprint(), true);
            }
        }
        return this.name;
    }

    public String getEncodedIndex() {
        if (TextUtils.isEmpty(this.index) && TextUtils.isEmpty(this.index = Prefs.getMMKV().getString(StringDecoder.decode(new byte[]{}, 166), ""))) {
            this.index = StringDecoder.decode(new byte[]{}, 194);
        }
        String encode = Base64Codec.encode(this.index.getBytes());
        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 174) + encode);
        return encode;
    }

    public void saveId(String str) {
        save(str, false);
    }

    // An id is usable when it is non-empty and does not match the rejected pattern.
    public boolean isValidId(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return !Pattern.compile(StringDecoder.decode(new byte[]{}, 208)).matcher(str).matches();
    }
}
