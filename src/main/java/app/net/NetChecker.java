/*
 * Instance wrapper that reports network availability by delegating to NetUtils with the given
 * Context.
 */
package app.net;

import app.util2.NetUtils;

import android.content.Context;

public class NetChecker {

    public boolean isNetAvailable(Context context) {

        return NetUtils.isNetConnectionAvailable(context);
    }
}
