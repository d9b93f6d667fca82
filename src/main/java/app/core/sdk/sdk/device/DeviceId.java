/*
 * Derives a stable device id as a name-based UUID of hardware or system identifiers and stores it,
 * with a tag naming its source, through Prefs.getMMKV. generate tries the sources in a fixed
 * order, each only while isValidId still rejects the id, and ends on a fixed fallback. getDeviceId
 * reads the stored id and, once the app holder is ready and more than 1500 ms have passed since
 * the first empty read, calls save, which may call generate. Lazy singleton whose fields are
 * shared without locking.
 */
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

public class DeviceId {
    public static DeviceId instance;
    public String deviceId;
    public String sourceId;
    public long firstRequestTime;
    public int requestCount;

    public static DeviceId getInstance() {
        if (instance == null) {
            instance = new DeviceId();
        }
        return instance;
    }

    // Derives the id from the first identifier source that yields a usable value and persists it.
    public final void generate() {
        // The board serial with Android id source is tried only below API 26.
        if (Build.VERSION.SDK_INT < 26) {
            String serialAndAndroidId = DeviceIds.getBoardSerial() + DeviceIds.getAndroidId();
            if (!TextUtils.isEmpty(serialAndAndroidId)) {
                this.sourceId = DeviceIds.getAndroidId() + SecondaryStringDecoder.decode(new byte[]{}, 116);
                // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same input string
                // gives the same 36-character id on every run.
                this.deviceId = UUID.nameUUIDFromBytes(serialAndAndroidId.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 82) + serialAndAndroidId);
        }
        // Each later step runs only while the id is still rejected, so the first source giving a
        // usable id wins and the rest are skipped.
        if (!isValidId(this.deviceId)) {
            String serialNumber = DeviceIds.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                this.sourceId = serialNumber + StringDecoder.decode(new byte[]{}, 226);
                this.deviceId = UUID.nameUUIDFromBytes(serialNumber.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 2) + serialNumber);
        }
        if (!isValidId(this.deviceId)) {
            String macAddress = DeviceIds.getMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                this.sourceId = macAddress + SecondaryStringDecoder.decode(new byte[]{}, 138);
                this.deviceId = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();
            }
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 60), SecondaryStringDecoder.decode(new byte[]{}, 167) + macAddress);
        }
        if (!isValidId(this.deviceId)) {
            String manufacturerField = DeviceIds.getManufacturer();
            // This source is tried only for the two manufacturer values compared here, after
            // lowercasing.
            if (!TextUtils.isEmpty(manufacturerField) && (manufacturerField.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 205)) || manufacturerField.toLowerCase().equals(SecondaryStringDecoder.decode(new byte[]{}, 105)))) {
                String prop = DeviceIds.getProp("") + DeviceIds.getAndroidId();
                if (!TextUtils.isEmpty(prop)) {
                    this.sourceId = DeviceIds.getAndroidId() + SecondaryStringDecoder.decode(new byte[]{}, 105);
                    this.deviceId = UUID.nameUUIDFromBytes(prop.getBytes()).toString();
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 20), SecondaryStringDecoder.decode(new byte[]{}, 44) + prop);
            }
        }
        // IMEI with MEID is tried only on API 26 and later, and only when the IMEI is non-empty
        // and differs from the value compared here.
        if (!isValidId(this.deviceId) && Build.VERSION.SDK_INT >= 26) {
            String imeiField = DeviceIds.getImei();
            if (!TextUtils.isEmpty(imeiField) && !imeiField.equals(StringDecoder.decode(new byte[]{}, 96))) {
                String imeiAndMeid = DeviceIds.getImei() + DeviceIds.getMeid();
                if (!TextUtils.isEmpty(imeiAndMeid)) {
                    this.sourceId = DeviceIds.getMeid() + StringDecoder.decode(new byte[]{}, 147);
                    this.deviceId = UUID.nameUUIDFromBytes(imeiAndMeid.getBytes()).toString();
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 80) + imeiAndMeid);
            }
        }
        if (!isValidId(this.deviceId)) {
            String bluetoothAddress = DeviceIds.getBluetoothMac() + DeviceIds.getAndroidId();
            if (!TextUtils.isEmpty(bluetoothAddress)) {
                this.sourceId = DeviceIds.getAndroidId() + StringDecoder.decode(new byte[]{}, 8);
                this.deviceId = UUID.nameUUIDFromBytes(bluetoothAddress.getBytes()).toString();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 252), SecondaryStringDecoder.decode(new byte[]{}, 155) + bluetoothAddress);
        }
        // When every source failed, a fixed id is used; sourceId keeps whatever an earlier attempt
        // left, possibly null.
        if (!isValidId(this.deviceId)) {
            Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 169));
            this.deviceId = SecondaryStringDecoder.decode(new byte[]{}, 66);
        }
        // Persisted only when the id differs from the value compared here; the id and its source
        // tag are written together.
        if (!this.deviceId.equals(StringDecoder.decode(new byte[]{}, 129))) {
            Prefs.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 154), this.deviceId);
            Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 117), this.sourceId);
        }
    }

    public void save(String id, boolean force) {
        // Re-reads the stored id first; a stored id that is already valid ends the call, so save
        // never replaces a usable id.
        this.deviceId = Prefs.getString(StringDecoder.decode(new byte[]{}, 130), "");
        if (isValidId(this.deviceId)) {
            return;
        }
        // Derivation starts once an earlier attempt has been counted or a non-empty id is given.
        if (this.requestCount > 0 || !TextUtils.isEmpty(id)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 19) + id);
            // A valid given id is hashed into the UUID directly and stored with its own fixed
            // source tag, skipping generate.
            if (isValidId(id)) {
                this.sourceId = StringDecoder.decode(new byte[]{}, 146);
                this.deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 217), this.deviceId);
                Prefs.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 36), this.sourceId);
                return;
            } else if (AppContextHolder.getHolder().getContext() != null || force) {
                generate();
                return;
            } else {
                return;
            }
        }
        // The first empty request only counts the attempt.
        this.requestCount++;
    }

    public String getDeviceId() {
        // Every call re-reads from Prefs and overwrites the field, so the returned id is the
        // stored one.
        this.deviceId = Prefs.getString(StringDecoder.decode(new byte[]{}, 157), "");
        if (TextUtils.isEmpty(this.deviceId) && AppContextHolder.getHolder().isReady()) {
            long currentTimeMillis = System.currentTimeMillis();
            // The first empty read only records the time; e.g. reads at t=0 and t=1000 do nothing,
            // and a read at t=1600 raises requestCount and calls save with the fingerprint and
            // force set, which passes the counted-attempt check.
            if (this.firstRequestTime == 0) {
                this.firstRequestTime = currentTimeMillis;
            } else if (currentTimeMillis - this.firstRequestTime > 1500) {
                this.requestCount++;
                save(DeviceIds.getFingerprint(), true);
            }
        }
        return this.deviceId;
    }

    public String getEncodedSourceId() {
        // Fills the field from MMKV when empty and, if that is empty too, from a fixed default, so
        // getBytes below always has a value.
        if (TextUtils.isEmpty(this.sourceId) && TextUtils.isEmpty(this.sourceId = Prefs.getMMKV().getString(StringDecoder.decode(new byte[]{}, 166), ""))) {
            this.sourceId = StringDecoder.decode(new byte[]{}, 194);
        }
        // Base64 of the tag's bytes in the platform default charset; it is logged before being
        // returned.
        String encode = Base64Codec.encode(this.sourceId.getBytes());
        Logger.log(SecondaryStringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 174) + encode);
        return encode;
    }

    /**
     * Same as save without force, so falling back to generate here needs a context.
     */
    public void saveId(String id) {
        save(id, false);
    }

    // An id is usable when it is non-empty and does not match the rejected pattern.
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The pattern is compiled on each call; only an id that matches it as a whole is rejected,
        // while a partial match still counts as usable.
        return !Pattern.compile(StringDecoder.decode(new byte[]{}, 208)).matcher(id).matches();
    }
}
