/*
 * Shows debug details for one cached Picasso script or script group, picked by the "type" and
 * "name" intent extras, and lets the user fetch it again or delete it from the cache. onCreate
 * reads the extras, wires the update button and renders once through showFileInfo or
 * showGroupInfo. Those two methods read PicassoCache, fill the text view and rebind the delete
 * button each time they run. A delete removes the cache data, broadcasts a "delete_js" intent so a
 * listening list can drop the name, and closes the screen. A successful update renders the details
 * again from the cache.
 */
package com.dianping.picassoclient.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dianping.picassocache.CacheEntry;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassoclient.PicassoClientManager;
import com.dianping.picassoclient.R;
import com.dianping.picassoclient.model.PicassoCdnDo;
import com.dianping.picassoclient.model.PicassoRequestParameter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

import rx.functions.Action1;

public class DebugPicassoJSDetailActivity extends Activity {

    /**
     * Each method and listener below first passes this field to PatchProxy.isSupport; when that
     * reports a match, the call goes to PatchProxy.accessDispatch and the body after it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are looked up only after the type check in onCreate, so they stay null when the screen
     * opens without a type.
     */
    private TextView infoTextView;
    private Button deleteButton;
    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "852b24963f4d1fb3e8b4d22be59a3159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "852b24963f4d1fb3e8b4d22be59a3159");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picasso_cache_debug_js_info);
        // The expected types are "file" and "group"; any other non-empty value leaves the text
        // empty, and an update then sends a parameter with neither jsList nor groupName set.
        final String type = getIntent().getStringExtra("type");
        final String name = getIntent().getStringExtra("name");
        // Returning here, after setContentView, shows the bare layout with no listeners and no
        // text.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        infoTextView = (TextView) findViewById(R.id.picassocache_js_info_tv);
        deleteButton = (Button) findViewById(R.id.picassocache_delete);
        updateButton = (Button) findViewById(R.id.picassocache_update);

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "865bf10c5779004720abb2c47c4ea0f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "865bf10c5779004720abb2c47c4ea0f6");
                    return;
                }
                // A file update asks for that single script and a group update asks by group name;
                // for example, type "file" with name "a" gives jsList [a].
                PicassoRequestParameter parameter = new PicassoRequestParameter();
                if (TextUtils.equals(type, "file")) {
                    parameter.jsList = Arrays.asList(name);
                } else if (TextUtils.equals(type, "group")) {
                    parameter.groupName = name;
                }
                // subscribeOn moves the request onto the io scheduler, so the callbacks may run
                // off the main thread, which is why both handlers post their UI work through
                // view.post.
                PicassoClientManager.getInstance().requestJsList(Arrays.asList(parameter), false)
                        .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new Action1<PicassoCdnDo>() {

                    @Override
                    public void call(PicassoCdnDo picassoCdnDo) {
                        // Each emitted result gives one toast and one refresh.
                        handleResult(picassoCdnDo);
                    }

                    public void handleResult(PicassoCdnDo picassoCdnDo) {

                        if (PatchProxy.isSupport(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "022a60d271b963360b7f6bcc205b8211", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{picassoCdnDo}, this, changeQuickRedirect, false, "022a60d271b963360b7f6bcc205b8211");
                            return;
                        }

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a897d516fd2a2b850aecfd56e350fa75", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a897d516fd2a2b850aecfd56e350fa75");
                                    return;
                                }
                                // After the toast, the details are rebuilt from PicassoCache,
                                // which also rebinds the delete button to whatever entry is now
                                // cached.
                                Toast.makeText(view.getContext(), "更新成功", Toast.LENGTH_LONG).show();
                                if (TextUtils.equals(type, "file")) {
                                    showFileInfo(name);
                                } else if (TextUtils.equals(type, "group")) {
                                    showGroupInfo(name);
                                }
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3c995a0ae1674a95ff1abebfbff312f9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3c995a0ae1674a95ff1abebfbff312f9");
                            return;
                        }

                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "562341d5a26ffd8a872440902e10c4d9", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "562341d5a26ffd8a872440902e10c4d9");
                                    return;
                                }
                                // A failure only shows a toast and leaves the shown details
                                // unchanged.
                                Toast.makeText(view.getContext(), "更新失败", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                });
            }
        });

        // This is the first render; the same branch choice is repeated after a successful update.
        if (TextUtils.equals(type, "file")) {
            showFileInfo(name);
        } else if (TextUtils.equals(type, "group")) {
            showGroupInfo(name);
        }
    }

    /**
     * Builds the text for one script from PicassoCache.getResource. A null entry means nothing is
     * cached under that name, so the delete button is hidden. Otherwise the button is shown and
     * its listener is replaced with one that captures this entry.
     */
    private void showFileInfo(final String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "b4b5593bdda1106fad59cc6e373ea1ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "b4b5593bdda1106fad59cc6e373ea1ee");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("name: ");
        sb.append(name);
        sb.append("\n\n");

        final CacheEntry entry = PicassoCache.INSTANCE.getResource(name);

        if (entry == null) {
            sb.append("不存在该js的缓存");
            deleteButton.setVisibility(View.GONE);
        } else {
            sb.append("versioin: ");
            sb.append(entry.path);
            sb.append("\n\n");
            sb.append("type: ");
            // entry.local picks the label: true prints "preload" and false prints "normal".
            sb.append(entry.local ? "preload" : "normal");
            sb.append("\n\n");
            sb.append("content:\n");
            sb.append(entry.url);

            deleteButton.setVisibility(View.VISIBLE);

            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "eb1bec1208fd51132b4a26d330ca4c71", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "eb1bec1208fd51132b4a26d330ca4c71");
                        return;
                    }
                    // Deletes using the name and path captured when this text was built. It then
                    // broadcasts type "js", which MyBroadCastReceiver uses to choose the JS
                    // section.
                    PicassoCache.INSTANCE.deleteResourceIfEqual(entry.name, entry.path);
                    Intent mIntent = new Intent();
                    mIntent.setAction("delete_js");
                    mIntent.putExtra("name", entry.name);
                    mIntent.putExtra("type", "js");
                    sendBroadcast(mIntent);
                    Context context = view.getContext();
                    // The activity is finished only when the view's context is an Activity, so the
                    // cast cannot fail on a wrapped context.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }

        infoTextView.setText(sb.toString());
    }

    /**
     * Lists the file names cached for a group. A null from getGroupFileNames hides the delete
     * button, but an empty array still counts as cached and prints "Files:[]". For example, names
     * {a, b} print "Files:[a, b]".
     */
    private void showGroupInfo(final String groupName) {
        if (PatchProxy.isSupport(new Object[]{groupName}, this, changeQuickRedirect, false, "6a4751148b96fa3c2f96fabb9a3497f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{groupName}, this, changeQuickRedirect, false, "6a4751148b96fa3c2f96fabb9a3497f4");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Group Name:");
        sb.append(groupName);
        sb.append("\n");

        String[] names = PicassoCache.INSTANCE.getGroupFileNames(groupName);
        if (names == null) {
            sb.append("不存在该group的缓存");
            deleteButton.setVisibility(View.GONE);
        } else {
            sb.append("Files:");
            sb.append(Arrays.toString(names));

            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "031ff43b6412fa0fa1bdaff2e54fc7f0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "031ff43b6412fa0fa1bdaff2e54fc7f0");
                        return;
                    }
                    // The broadcast carries type "group"; the receiver sends any type other than
                    // "js" to its Group section.
                    PicassoCache.INSTANCE.deleteGroup(groupName);
                    Intent mIntent = new Intent();
                    mIntent.setAction("delete_js");
                    mIntent.putExtra("name", groupName);
                    mIntent.putExtra("type", "group");
                    sendBroadcast(mIntent);
                    Context context = view.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

        }
        infoTextView.setText(sb.toString());
    }
}
