/*
 * Shows the about screen with its toolbar and a version line, built by formatting a string
 * resource with the version and then turning each '+' in the result into a line break.
 */
package com.dalderia.mall.module.settings;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

public class AboutActivity extends ToolbarActivity {

    private AppCompatTextView versionText;

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        initToolbar();

        final String version = "1.0.0";
        versionText = (AppCompatTextView) findViewById(R.id.text_version);
        // The '+' replacement runs after formatting, so a '+' inside the version value would also
        // become a line break.
        final String text = getString(R.string.more_settings_about_version, version)
                .replace('+', '\n');
        versionText.setText(text);
    }
}
