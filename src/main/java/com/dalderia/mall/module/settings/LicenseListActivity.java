/*
 * Lists the file names in the "licenses" asset folder and, when one is tapped, opens the license
 * viewer with that name passed as an extra. On recreation the list comes back from the saved state
 * bundle and the assets are not read again.
 */
package com.dalderia.mall.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class LicenseListActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    private static final String KEY_LIST = "list";

    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter wraps this same list object, so names added to it later show up once
     * notifyDataSetChanged runs.
     */
    private ArrayList<String> licenses = new ArrayList<>();

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_license_list);

        initToolbar();

        listView = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, R.layout.list_item_license,
                licenses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Saved names take priority over the assets; if the bundle has no list, or reading the
        // asset folder fails, the list stays empty.
        if (savedInstanceState != null) {
            ArrayList<String> list = savedInstanceState.getStringArrayList(KEY_LIST);
            if (list != null) {
                licenses.addAll(list);
            }
        } else {
            try {
                String[] array = getAssets().list("licenses");
                if (array != null) {
                    licenses.addAll(Arrays.asList(array));
                }
            } catch (IOException e) {
            }
        }

        // The adapter is attached before the list is filled, so it must be told that the data
        // changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent(this, LicenseViewerActivity.class);
        // The position indexes the adapter, which holds exactly the names in licenses, so the
        // extra is the asset file name.
        intent.putExtra(LicenseViewerActivity.EXTRA_NAME, adapter.getItem(position));
        ActivityCompat.startActivity(this, intent, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_LIST, licenses);
    }
}
