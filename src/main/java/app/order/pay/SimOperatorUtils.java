/*
 * Works out the device's SIM operator as a code of 1, 2 or 3, or 0 when nothing matches. It
 * compares the telephony operator code against three groups of encoded prefixes, and falls back to
 * the first six characters of the SIM serial number only when that code is null.
 */
package app.order.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.guard.text.codec.runtime.StringDecoder;
import app.guard.text.codec.runtime.StringResolver;

public class SimOperatorUtils {

    /**
     * 方法描述：获取当前手机SIM 卡运营商的类型（1、2、3，无法识别时为 0）<br>
     */
    public static int getSimOperatorType(Context context) {
        int simOperatorType = 0;
        // The cast expects the decoded service name to yield a TelephonyManager; a null service
        // makes the next line throw.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 222));
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            // Groups are tested in order and the first matching prefix decides, so a value
            // matching several groups gets the lowest code.
            if (operator.startsWith(StringResolver.decode(new byte[]{}, 8)) || operator.startsWith(StringResolver.decode(new byte[]{}, 2)) || operator.startsWith(StringDecoder.decode(new byte[]{}, 114))) {
                simOperatorType = 1;
            } else if (operator.startsWith(StringDecoder.decode(new byte[]{}, 83)) || operator.startsWith(StringDecoder.decode(new byte[]{}, 230)) || operator.startsWith(StringResolver.decode(new byte[]{}, 100))) {
                simOperatorType = 2;
            } else if (operator.startsWith(StringDecoder.decode(new byte[]{}, 37)) || operator.startsWith(StringResolver.decode(new byte[]{}, 138)) || operator.startsWith(StringResolver.decode(new byte[]{}, 188))) {
                simOperatorType = 3;
            }
        } else {
            // 无运营商代码时，按SIM卡序列号前 6 位判断
            String simSerial = telephonyManager.getSimSerialNumber();
            // The length test is strict: a trimmed serial of exactly six characters is skipped and
            // the result stays 0, while " 1234567 " trims to seven characters and is cut to
            // "123456".
            if (simSerial != null && simSerial.trim().length() > 6) {
                simSerial = simSerial.trim().substring(0, 6);
                if (simSerial.equals(StringResolver.decode(new byte[]{}, 190))) {
                    simOperatorType = 1;
                } else if (simSerial.equals(StringResolver.decode(new byte[]{}, 228))) {
                    simOperatorType = 2;
                } else if (simSerial.equals(StringResolver.decode(new byte[]{}, 228))) {
                    simOperatorType = 3;
                }
            }
        }
        return simOperatorType;
    }
}
