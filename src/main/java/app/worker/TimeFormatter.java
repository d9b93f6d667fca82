/*
 * Splits a count of seconds into hours, minutes and seconds, and joins them, unpadded, with the
 * three separator strings that the helper calls return.
 */
package app.worker;

public class TimeFormatter {


    public static String formatTime(int time) {
        // Starts as the remainder past whole hours, which the branches below split into minutes
        // and seconds. Example: 3725 gives 125 here, then hours 1, minutes 2 and seconds 5.
        int seconds = time % 3600;
        int hours = 0;
        int minutes;
        if (time >= 3600) {
            hours = time / 3600;
            if (seconds != 0) {
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds %= 60;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                } else {
                    // A remainder under a minute, as with 3630, leaves minutes at 0 and seconds at
                    // 30.
                    minutes = 0;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            // Below an hour, hours stay 0, so 125 gives minutes 2 and seconds 5. A negative count
            // also lands here, and Java's truncating division makes both parts negative: -65 gives
            // -1 and -5.
            minutes = time / 60;
            seconds = time % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }
        return hours +
                u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 60) +
                minutes +
                u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u8975u8975u6b1au8070u7e92u8070u6b1au77d8_2.欚欚矘聰聰欚(new byte[]{}, 29) +
                seconds +
                u6b1au77d8u6b1au8070u8975u8975.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u8975u8975u6b1au8070u7e92u8070u6b1au77d8.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.u6b1au6b1au77d8u8070u8070u6b1a.欚欚矘聰聰欚(new byte[]{}, 236);
    }

}
