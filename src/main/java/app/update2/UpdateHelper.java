/*
 * Asks the version API whether a newer build exists, and if so shows a dialog that cannot be
 * cancelled, listing the new version's name, size and release notes and offering to download it.
 * check() drives the flow: when the response arrives, its callback calls show() and then notifies
 * the listener. The dialog's confirm button calls downloadApk(), which queues the file with the
 * system DownloadManager and stores the returned download id in preferences. One shared instance
 * comes from get(); it keeps no state per check, so all data travels through method arguments and
 * the anonymous callbacks.
 */
package app.update2;

import app.api.VersionApi;
import app.util2.PreferenceUtils;
import app.util3.LogUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.model.VersionInfoModel;

/**
 * 更新逻辑辅助类
 */
public class UpdateHelper {


    /**
     * Guards creation of the single instance, so that two threads calling get() for the first time
     * still get one object.
     */
    private static final Object LOCK = new Object();
    private static final String LOG_TAG = LogUtils.makeLogTag("UpdateHelper");
    /**
     * Created lazily; stays null until the first call to get().
     */
    private static UpdateHelper INSTANCE;




    private UpdateHelper() {

    }

    /**
     * The whole body runs under LOCK, so every call takes the lock, not just the first one that
     * creates the instance.
     */
    public static UpdateHelper get() {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new UpdateHelper();
            }
            return INSTANCE;
        }
    }

    /**
     * Starts an asynchronous version query. A successful result that reports a new version shows
     * the dialog and then calls listener.update. Any other result, or a failed request, calls
     * listener.noUpdate. The listener may be null. When activity is null, a response notifies
     * nothing.
     */
    public void check(final Activity activity, final UpdateListener listener) {
        VersionApi versionApi = VersionApi.get(activity);
        versionApi.asyncUpdate(new ApiClient2.ResultCallback<VersionInfoModel>() {
            // onResponse and onFailure are left empty; all handling happens in the post-stage
            // callbacks.
            @Override
            public void onResponse(@NonNull ApiResult<VersionInfoModel> result) {

            }

            @Override
            public void onPostResponse(@NonNull ApiResult<VersionInfoModel> result) {
                if (activity != null) {
                    // A failed result is treated like a result with no content: info becomes null
                    // and the else branch reports no update.
                    VersionInfoModel info = result.isSuccess() ? result.getContent() : null;
                    // Only the HAS_NEW flag counts as a new version; any other mHasNew value falls
                    // through to noUpdate.
                    if (info != null && info.mHasNew == VersionInfoModel.HAS_NEW) {
                        // show() runs before listener.update, so the dialog has been shown, or its
                        // failure logged, by the time the listener runs.
                        show(activity, info);
                        if (listener != null) {
                            listener.update(info);
                        }
                    } else {
                        if (listener != null) {
                            listener.noUpdate();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Request request, Throwable error) {

            }

            // A failed request is reported as no update, so callers see a network error the same
            // way as being up to date.
            @Override
            public void onPostFailure(@NonNull Request request, Throwable error) {
                if (listener != null) {
                    listener.noUpdate();
                }
            }
        });
    }


    /**
     * 下载APK
     *
     * @param activity context
     * @param info     info
     */
    public void downloadApk(Activity activity, @NonNull VersionInfoModel info) {
        // A null or empty URL queues nothing and stores no id.
        if (!TextUtils.isEmpty(info.mDownloadUrl)) {
            Uri resource = Uri.parse(info.mDownloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(resource);
            request.setVisibleInDownloadsUi(true);
            // Mobile data is allowed as well as Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // Folder and file name both come from string resources, so every update downloads to
            // the same public external path.
            request.setDestinationInExternalPublicDir(activity.getString(R.string.apk_dir), activity.getString(R.string.update_apk));
            // The notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(activity.getString(R.string.app_name) + activity.getString(R.string.versionupdate_title));
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Saving under "pre_download_id" overwrites any earlier id, so only the latest
            // download is remembered.
            long id = downloadManager.enqueue(request);
            PreferenceUtils.setLong(activity, "pre_download_id", id);
        }
    }

    public void show(final Activity activity, @NonNull final VersionInfoModel info) {
        // Inflated with a null parent because the dialog provides the container.
        View layout = LayoutInflater.from(activity).inflate(R.layout.widget_update_layout, null);
        // Not cancelable, so Back or a touch outside does not close it; only the two buttons
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        layout.findViewById(R.id.btn_versionupdate_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is queued before the dialog is dismissed.
                downloadApk(activity, info);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.btn_versionupdate_concel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView version_name = (TextView) layout.findViewById(R.id.tv_versionupdate_versionname);
        TextView version_size = (TextView) layout.findViewById(R.id.tv_versionupdate_size);
        TextView version_content = (TextView) layout.findViewById(R.id.tv_versionupdate_content);
        // Each of the three labels is filled through a format string. A missing value is formatted
        // as an empty string, so the label itself still shows; for example, an empty mVersionSize
        // gives the size label with nothing after it.
        if (!TextUtils.isEmpty(info.mVersionName)) {
            String code = activity.getString(R.string.versionupdate_code_label, info.mVersionName);
            version_name.setText(code);
        } else {
            version_name.setText(activity.getString(R.string.versionupdate_code_label, ""));
        }
        if (!TextUtils.isEmpty(info.mVersionSize)) {
            String size = activity.getString(R.string.versionupdate_size_label, info.mVersionSize);
            version_size.setText(size);
        } else {
            version_size.setText(activity.getString(R.string.versionupdate_size_label, ""));
        }

        if (!TextUtils.isEmpty(info.mReleaseNotes)) {
            String content = activity.getString(R.string.versionupdate_content_label, info.mReleaseNotes);
            version_content.setText(content);
        } else {
            version_content.setText(activity.getString(R.string.versionupdate_content_label, ""));
        }

        // An exception from show() is logged and not rethrown, so check() still goes on to call
        // listener.update.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtils.e(LOG_TAG, "" + e);
        }
    }


    /**
     * Callback for check(): update receives the version info after the dialog has been shown;
     * noUpdate covers no newer version, an unsuccessful result and a failed request.
     */
    public interface UpdateListener {

        void update(VersionInfoModel info);

        void noUpdate();
    }
}
