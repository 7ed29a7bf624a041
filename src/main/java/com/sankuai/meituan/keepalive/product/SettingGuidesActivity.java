/*
 * Shows a list of setting guides and opens the one the user taps. onCreate styles the window, sets
 * up the action bar and views, reads the fromType extra and attaches an adapter that starts with
 * no data. onResume then fetches guides from GuideUtil (background guides when fromType is 1,
 * visible ones otherwise) and hands them to the adapter. A tapped row goes to the statically
 * registered OnGuideClickListener when it has an inAppAction, or to SettingGuideLauncher when it
 * has only an intentAction. fromType and the listener are static, so every instance in the process
 * shares them.
 */
package com.sankuai.meituan.keepalive.product;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.keepalive.R;
import com.sankuai.meituan.keepalive.util.GuideUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingGuidesActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so all instances share it: onCreate writes it and onResume reads it. A value of 1
     * switches both the title and the guide source. Any other value, including the default 0,
     * shows visible guides.
     */
    private static int fromType;
    private ActionBar actionBar;
    private ListView listView;
    private TextView emptyView;
    private List<SettingGuide> guides;
    private GuideAdapter adapter;

    /**
     * Static accessor that the anonymous click listener uses to reach the adapter of its enclosing
     * activity.
     */
    public static GuideAdapter getAdapter(SettingGuidesActivity settingGuidesActivity) {
        return settingGuidesActivity.adapter;
    }

    /**
     * Turns the guide list into rows showing a title and a go-to-settings label. The list may be
     * null until setGuides is called.
     */
    private static class GuideAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<SettingGuide> guides;
        public Context context;

        public GuideAdapter(Context context, List<SettingGuide> guides) {
            if (PatchProxy.isSupport(new Object[]{context, guides}, this, changeQuickRedirect, false, "a27228c9802e3c263dfb8e196a3a6906", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context, guides}, this, changeQuickRedirect, false, "a27228c9802e3c263dfb8e196a3a6906");
                return;
            }
            this.context = context;
            this.guides = guides;
        }

        /**
         * Replacing the list alone is not enough; notifyDataSetChanged makes the ListView read
         * getCount again and redraw its rows.
         */
        public void setGuides(List<SettingGuide> guides) {
            if (PatchProxy.isSupport(new Object[]{guides}, this, changeQuickRedirect, false, "af040467687db7864b277e09ad48b5b4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{guides}, this, changeQuickRedirect, false, "af040467687db7864b277e09ad48b5b4");
                return;
            }
            this.guides = guides;
            notifyDataSetChanged();
        }

        public List<SettingGuide> getGuides() {
            return guides;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1da6ddb67f5fd8a1841b75fde77f4dc7", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1da6ddb67f5fd8a1841b75fde77f4dc7")).intValue();
            } else {
                // A null list counts as zero rows. This is what lets onCreate build the adapter
                // with null, and the empty view shows until data arrives.
                return guides == null ? 0 : guides.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "72719e1202109b566071b579c1c6cbbf", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "72719e1202109b566071b579c1c6cbbf");
            } else {
                // Assumes a non-null list and a valid position. That holds when the ListView asks
                // only for positions below getCount.
                return guides.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "31cda29d23e2d3f2dafbb8790d8ad90d", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "31cda29d23e2d3f2dafbb8790d8ad90d");
            } else {
                // A recycled row is reused as it is, so every field shown must be set on each
                // call, including clearing the arrow below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_guide, null);
                }
                SettingGuide settingGuide = guides.get(position);
                TextView title = (TextView) convertView.findViewById(R.id.tv_title);
                TextView action = (TextView) convertView.findViewById(R.id.tv_goto_settings);
                title.setText(settingGuide.title);
                action.setText(context.getString(R.string.go_setting));
                // The arrow shows only when tapping the row would do something, that is, when
                // inAppAction or intentAction is non-empty. -1 clears it so a recycled row does
                // not keep an arrow from an earlier guide. Code 3 puts the arrow at the end of the
                // label.
                if (TextUtils.isEmpty(settingGuide.inAppAction) && TextUtils.isEmpty(settingGuide.intentAction)) {
                    DrawableUtils.setCompoundDrawable(action, -1, 3);
                } else {
                    DrawableUtils.setCompoundDrawable(action, R.drawable.ic_right, 3);
                }
                return convertView;
            }
        }
    }

    /**
     * Held statically, so one listener serves every instance and stays set after the activity
     * finishes. While it is null, tapping a row that has an inAppAction does nothing.
     */
    private static OnGuideClickListener clickListener;

    public static OnGuideClickListener getClickListener() {
        return clickListener;
    }

    public static void setClickListener(OnGuideClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e33d19e71479e199e9606ee62e761ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9e33d19e71479e199e9606ee62e761ea");
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_setting_guides);
            // From API 23 the status bar is drawn white with dark icons. Translucency is cleared
            // and system bar backgrounds are enabled so that the status bar colour takes effect.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white, null));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setupActionBar();
            bindViews();
            // If there is no intent, fromType keeps whatever value an earlier instance stored,
            // since the field is static.
            if (getIntent() != null) {
                fromType = getIntent().getIntExtra("fromType", 0);
                if (fromType == 1) {
                    setTitle(R.string.auto_voice_broadcast_notice);
                }
            }
            // Starts with a null list. onResume runs after onCreate and supplies the data, and the
            // empty view shows in between.
            adapter = new GuideAdapter(this, null);
            listView.setEmptyView(emptyView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "dacc1764e8ce24727d7023c524045b88", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "dacc1764e8ce24727d7023c524045b88");
                        return;
                    }
                    // Ignores a tap when there is no adapter, there are no rows, or the position
                    // is past the end, such as position 3 with 3 rows.
                    if (getAdapter(SettingGuidesActivity.this) == null || getAdapter(SettingGuidesActivity.this).isEmpty() || position >= getAdapter(SettingGuidesActivity.this).getCount()) {
                        return;
                    }
                    SettingGuide settingGuide = getAdapter(SettingGuidesActivity.this).getGuides().get(position);
                    // inAppAction takes priority over intentAction. A guide with both set goes
                    // only to the listener. If no listener is registered, nothing happens, even
                    // though the intentAction could have been launched.
                    if (!TextUtils.isEmpty(settingGuide.inAppAction)) {
                        if (getClickListener() != null) {
                            getClickListener().onGuideClick(SettingGuidesActivity.this, settingGuide);
                        }
                    } else if (!TextUtils.isEmpty(settingGuide.intentAction)) {
                        SettingGuideLauncher.launch(SettingGuidesActivity.this, settingGuide);
                    }
                }
            });
        }
    }

    /**
     * Must run after setContentView, because these ids are looked up in that layout.
     */
    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "983ab18ce14ccdd3d9697d931a8db868", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "983ab18ce14ccdd3d9697d931a8db868");
        } else {
            listView = (ListView) findViewById(R.id.lv_setting_guides);
            emptyView = (TextView) findViewById(R.id.tv_empty);
        }
    }

    /**
     * Implemented by the caller to handle guides whose inAppAction is set; it receives the
     * activity as its context.
     */
    public interface OnGuideClickListener {
        void onGuideClick(Context context, SettingGuide settingGuide);
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5326318bb16c9c2dc9cdffe2e9d06d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5326318bb16c9c2dc9cdffe2e9d06d2");
        } else {
            super.onResume();
            // Guides are fetched again on every resume, so the list is rebuilt each time the
            // activity returns to the foreground, for example after a launched settings screen is
            // closed.
            if (fromType == 1) {
                guides = GuideUtil.getBackgroundSettingGuides(this);
            } else {
                guides = GuideUtil.getVisibleSettingGuides(this);
            }
            // A null or empty result becomes a new empty list, so setGuides never receives null
            // from here.
            if (CollectionUtils2.isEmpty(guides)) {
                guides = new ArrayList<>();
            }
            adapter.setGuides(guides);
        }
    }

    /**
     * Returns early when the theme gives no support action bar. configureActionBar runs before the
     * up-button calls that follow, so those calls override any of the same settings the hook
     * makes.
     */
    public void setupActionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bda58a291cac31f45abc992542cb911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bda58a291cac31f45abc992542cb911");
        } else {
            actionBar = getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            // Zero elevation removes the action bar shadow on API 21 and up.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                getSupportActionBar().setElevation(0F);
            }
            //to be extend
            configureActionBar(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_actionbar_back_black);
            actionBar.show();
        }
    }

    // to be extend
    public void configureActionBar(ActionBar actionBar) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "8ab56d39a2b3640d0dcddb5df1900708", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "8ab56d39a2b3640d0dcddb5df1900708");
        } else {
            // The up arrow in the action bar closes the activity; other items go to the
            // superclass.
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

}
