/*
 * Static helpers that turn byte counts into larger units and turn a part of a total into a
 * whole-number percent string.
 */
package app.util;

import java.text.DecimalFormat;

public class FormatUtils {
    public static DecimalFormat PERCENT_FORMAT = new DecimalFormat("##%");

    public static int byte2kb(int byteValue) {
        //byte >= 1024
        int result;

        // Values under 1024 are returned unchanged; larger ones are divided by 1024 using integer
        // division.
        if (byteValue >= 1024) {
            double temp = byteValue / 1024;
            result = (int) (temp + 0.5);

        } else {
            result = byteValue;
        }
        return result;
    }

    public static int byte2mb(int byteValue) {
        //byte >= 1024
        int result;

        if (byteValue >= 1024) {
            double temp = byteValue / (1024 * 1024);
            result = (int) (temp + 0.5);

        } else {
            result = byteValue;
        }
        return result;
    }

    public static String percent(int total, int part) {
        double totalValue = total * 1.0;
        // A zero total gives "0%". Otherwise, for example, total 4 and part 1 give 0.25, which is
        // formatted as "25%".
        if (totalValue != 0) {
            return PERCENT_FORMAT.format(part * 1.0 / totalValue);
        } else {
            return "0%";
        }
    }
}
