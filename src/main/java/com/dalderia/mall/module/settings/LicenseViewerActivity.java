/*
 * Displays one license text from assets/licenses, named by the EXTRA_NAME intent extra, and uses
 * that name as the screen title. The text is read once on first creation and then kept in the
 * saved state bundle together with the name, so recreation does not reopen the asset.
 */
package com.dalderia.mall.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

import java.io.IOException;
import java.io.InputStream;

public class LicenseViewerActivity extends ToolbarActivity {

    public static final String EXTRA_NAME = "name";

    /**
     * Has the same value as EXTRA_NAME, but one keys the intent and the other the saved bundle, so
     * they never meet.
     */
    private static final String STATE_NAME = "name";
    private static final String KEY_CONTENT = "content";

    private String licenseName;
    private String content;
    private AppCompatTextView contentView;

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_license_viewer);

        initToolbar();

        contentView = (AppCompatTextView) findViewById(R.id.text);

        if (savedInstanceState != null) {
            licenseName = savedInstanceState.getString(STATE_NAME);
            content = savedInstanceState.getString(KEY_CONTENT);
        } else {
            final Intent intent = getIntent();
            if (intent != null) {
                licenseName = intent.getStringExtra(EXTRA_NAME);
                // A missing or empty name skips loading, which leaves both the title and the
                // content null.
                if (!TextUtils.isEmpty(licenseName)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getAssets().open("licenses/" + licenseName);
                        // The buffer is sized from available(); when that reports zero, content
                        // stays null and the view shows no text.
                        final int n = inputStream.available();
                        if (n > 0) {
                            byte[] data = new byte[n];
                            inputStream.read(data);
                            // Decodes the bytes with the platform default charset.
                            content = new String(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Once opened, the stream is closed on every path, and a failure while
                        // closing is ignored.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }

        setTitle(licenseName);
        contentView.setText(content);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NAME, licenseName);
        outState.putString(KEY_CONTENT, content);
    }
}
