/*
 * Debug screen that lists PicassoCache contents in four sections (JS, LocalJS, Group, LocalGroup),
 * each an ArrayAdapter inside a SectionedAdapter. Typing in the search box rebuilds every section
 * from the source lists by a case-insensitive substring match. Tapping an entry opens a detail
 * screen through a picasso URI, tagged as a file or a group. The clear button wipes the cache
 * after confirmation, and a broadcast receiver registered for "delete_js" in onCreate is
 * unregistered in onDestroy.
 */
package com.dianping.picassoclient.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.R;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import java.util.ArrayList;

public class DebugPicassoCacheActivity extends Activity implements View.OnClickListener {

    /**
     * The source lists stay unfiltered; each search rebuilds the adapters from them.
     */
    public ArrayList<String> jsFiles = new ArrayList<String>();
    public ArrayList<String> localJsFiles = new ArrayList<String>();
    public ArrayList<String> groups = new ArrayList<String>();
    public ArrayList<String> localGroups = new ArrayList<String>();

    public ListView listView;
    public EditText searchEdit;

    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picasso_cache_debug);

        // These two fields are replaced by the lists PicassoCache returns, while the local lists
        // are filled from map key sets.
        jsFiles = PicassoCache.INSTANCE.getPicassoNames();
        groups = PicassoCache.INSTANCE.getGroupNames();
        localJsFiles.addAll(PicassoCache.INSTANCE.getHashToJs().keySet());
        localGroups.addAll(PicassoCache.INSTANCE.getGroupIndex().keySet());

        SectionedAdapter adapter = new SectionedAdapter(this);

        // Each adapter gets its own copy, so clearing an adapter during search leaves the source
        // lists intact for the next filter pass.
        adapter.addSection("JS", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList(jsFiles)));
        adapter.addSection("LocalJS", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList(localJsFiles)));
        adapter.addSection("Group", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList(groups)));
        adapter.addSection("LocalGroup", new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList(localGroups)));

        searchEdit = (EditText) findViewById(R.id.picassocache_js_file_et);
        searchEdit.addTextChangedListener(searchWatcher);

        listView = (ListView)findViewById(R.id.picassocache_js_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SectionedAdapter sa = (SectionedAdapter)listView.getAdapter();
                // The position is resolved through the sectioned adapter, so it indexes across all
                // sections.
                String name = (String)sa.getItem(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("picasso://debugpicassojsdetail"));
                intent.putExtra("name", name);
                intent.setPackage(getPackageName());
                // Membership in either JS list decides the type; a name found in both a JS list
                // and a group list is opened as a file.
                if (jsFiles.contains(name) || localJsFiles.contains(name)) {
                    intent.putExtra("type", "file");
                } else {
                    intent.putExtra("type", "group");
                }
                startActivity(intent);
            }
        });

        findViewById(R.id.picassocache_clear_bt).setOnClickListener(this);

        // The receiver is handed the live jsFiles and groups lists and the list view, not copies.
        receiver = new MyBroadCastReceiver(listView, jsFiles, groups);
        IntentFilter filter = new IntentFilter();
        filter.addAction("delete_js");

        registerReceiver(receiver, filter);
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate attaches it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both the query and each entry are lower-cased, so matching ignores case; an empty
            // query matches every entry because every string contains "".
            String search = searchEdit.getText().toString().toLowerCase();

            SectionedAdapter adapter = (SectionedAdapter)listView.getAdapter();

            ArrayAdapter jsAdapter = (ArrayAdapter)adapter.sections.get("JS");
            ArrayAdapter localJsAdapter = (ArrayAdapter)adapter.sections.get("LocalJS");
            ArrayAdapter groupAdapter = (ArrayAdapter)adapter.sections.get("Group");
            ArrayAdapter localGroupAdapter = (ArrayAdapter)adapter.sections.get("LocalGroup");

            // Each section is cleared and refilled from its full source list rather than narrowed
            // further, so deleting characters restores earlier matches.
            jsAdapter.clear();
            jsAdapter.addAll(filter(jsFiles, search));
            localJsAdapter.clear();
            localJsAdapter.addAll(filter(localJsFiles, search));
            groupAdapter.clear();
            groupAdapter.addAll(filter(groups, search));
            localGroupAdapter.clear();
            localGroupAdapter.addAll(filter(localGroups, search));

            adapter.notifyDataSetChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns a new list and keeps the original order; a null list or pattern yields an empty
     * list.
     */
    private ArrayList<String> filter(ArrayList<String> list, String pattern) {
        ArrayList<String> result = new ArrayList<String>();
        if (list != null && pattern != null) {
            for (String data : list) {
                String data_lc = data.toLowerCase();
                if (data_lc.contains(pattern)) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picassocache_clear_bt) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("清空？");
            builder.setMessage("清空所有 Picasso Cache");
            builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PicassoCache.INSTANCE.clearCache();
                    new CustomToast(DebugPicassoCacheActivity.this, "清除成功", -1).show();

                    // Only the JS and Group lists and their sections are emptied here; the LocalJS
                    // and LocalGroup sections keep their entries until the screen is rebuilt.
                    jsFiles.clear();
                    groups.clear();
                    SectionedAdapter adapter = (SectionedAdapter) listView.getAdapter();

                    ArrayAdapter jsAdapter = (ArrayAdapter) adapter.sections.get("JS");
                    ArrayAdapter groupAdapter = (ArrayAdapter) adapter.sections.get("Group");

                    jsAdapter.clear();
                    groupAdapter.clear();

                    adapter.notifyDataSetChanged();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.i("dialog", "onClick: cancel");
                }
            });
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }
}
