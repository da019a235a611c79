/*
 * Static helpers for the pay screens: string values in the preferences file PayConfig.PREFS_NAME,
 * progress dialogs, reading a stream, inflating views, logging and the device id. exit and goback
 * connect to OrderPayer. exit stores "fail", sets OrderPayer.resultReady and notifies
 * OrderPayer.lock so a waiting payer wakes, then finishes the activity. goback asks the user to
 * confirm before calling exit.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.config.PayConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PayUtils {
	
	/**
	 * Writes an empty string instead of removing the key, so a later getString returns "" and not
	 * its default; commit writes synchronously.
	 */
	public static void clearString(Context context, String key){
		SharedPreferences settings = context.getSharedPreferences(PayConfig.PREFS_NAME, 0);
    	SharedPreferences.Editor edit = settings.edit();
    	edit.putString(key, "");
    	edit.commit();
    }
	
	/**
	 * Same as the keyed version, fixed to KEY_PAY_RESULT.
	 */
	public static void clearString(Context context){
		SharedPreferences settings = context.getSharedPreferences(PayConfig.PREFS_NAME, 0);
    	SharedPreferences.Editor edit = settings.edit();
    	edit.putString(PayConfig.KEY_PAY_RESULT, "");
    	edit.commit();
    }
	
	
	/**
	 * A null dialog is skipped, and an exception from dismiss is printed, not rethrown.
	 */
	public static void closeProgress(ProgressDialog progress){
		if (progress != null) {
			try{
				progress.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Lines are joined with no separator, so "a\nb" reads as "ab", using the platform default
	 * charset. On a read error the text read so far is returned, and the stream is closed in every
	 * case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	public static void exit(Activity activity) {
		try {
			// Writes "fail" as the result before the notify, so a thread waiting on OrderPayer.lock
			// sees it when it wakes.
			putString(activity, PayConfig.KEY_PAY_RESULT, "fail");
			synchronized (OrderPayer.lock) {
				OrderPayer.resultReady = true;
				OrderPayer.lock.notify();
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		// Finish runs even when storing or notifying threw, since that exception is caught above.
		activity.finish();
	}
	
	public static String getDeviceId(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager)
				(context.getSystemService(Context.TELEPHONY_SERVICE));
		String mSubscriberId = mTelephonyMgr.getDeviceId();
		return mSubscriberId;
	}
	
	public static String getString(Context context, String key, String defaultValue) {
    	SharedPreferences settings = context.getSharedPreferences(PayConfig.PREFS_NAME, 0);
    	return settings.getString(key, defaultValue);
    }
	
	public static void goback(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The positive button calls exit; the neutral button only closes the dialog and leaves the
		// activity open.
		builder.setTitle("确认信息").setMessage("支付尚未完成，确认退出？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	exit(activity);
                dialog.dismiss();
                
            }
         }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
        	 @Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
	         }
         });
		 AlertDialog alert = builder.create();
		 alert.show();
	}
	
	public static View inflateView(Context context, int resId){
		LayoutInflater li = LayoutInflater.from(context);
		// With a null parent, the root element's layout parameters from the XML are not applied.
		return li.inflate(resId, null);
	}
	
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
	
	public static void putString(Context context, String key, String val){
		// Mode 0 is Context.MODE_PRIVATE; commit completes the write before returning, which the
		// notify after it in callers relies on.
		SharedPreferences settings = context.getSharedPreferences(PayConfig.PREFS_NAME, 0);
    	SharedPreferences.Editor edit = settings.edit();
    	edit.putString(key, val);
    	edit.commit();
    }
	
	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, 
			boolean cancelable){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		// The dialog is already showing when returned; the caller later passes it to
		// closeProgress.
		progressDialog.show();
		return progressDialog;
	}

}
