/*
 * Builds a request User-Agent string of the form
 * Client(com.example.shop/version;android/release;manufacturer;width*height) once and reuses it.
 */
package app.util3;

import android.content.Context;

import app.util2.DeviceInfoUtils;

/**
 * 请求头的 UA 信息生成辅助类。
 *
 */

public class UserAgentHelper {

    private static String userAgent;

    public static String buildUserAgent(Context context) {
        // After the first build the cached value is returned and the context argument is ignored,
        // so later screen or version changes are not reflected.
        if (userAgent == null){
            StringBuilder sb = new StringBuilder();
            sb.append("Client(");
            sb.append("com.example.shop").append('/').append(DeviceInfoUtils.getVersionName(context)).append(";");
            sb.append("android/" + DeviceInfoUtils.getOSRelease()).append(";");
            sb.append(DeviceInfoUtils.getManufacturer()).append(";");
            // 设置终端信息 (分辨率)
            sb.append(DeviceInfoUtils.getScreenWidth(context)).append("*").append(DeviceInfoUtils.getScreenHeight(context)).append(")");

            userAgent = sb.toString();
        }

        return userAgent;
    }
}
