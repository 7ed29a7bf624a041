/*
 * Screen with one switch that decides whether NetLimiter shows a Toast after a Horn update on the
 * internal-test channel. The switch starts from NetLimiterPrefs, and each toggle is written
 * straight back, so no save step is needed.
 */
package com.sankuai.netlimiter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.utils.NetLimiterPrefs;

public class SettingsActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("all")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, "ca721574b5b0bae7a36f273e87ad1337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "ca721574b5b0bae7a36f273e87ad1337");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain a Switch with id show_toast_switch, or findViewById returns null
        // and the next line throws.
        setContentView(com.sankuai.netlimiter.R.layout.nl_activity_setting);

        Switch showToastSwitch = (Switch) findViewById(com.sankuai.netlimiter.R.id.show_toast_switch);
        // Set before the listener is attached, so restoring the saved state does not trigger a
        // write back.
        showToastSwitch.setChecked(NetLimiterPrefs.isShowToast());
        showToastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @SuppressWarnings("all")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // the boolean is handed to the patch as a Byte (1 or 0)
                Object[] args = {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                        false, "ef7f42066384cc31357b07a3a6339949", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                            false, "ef7f42066384cc31357b07a3a6339949");
                    return;
                }
                // Persisting here is enough, because NetLimiter calls isShowToast again on every
                // update instead of keeping its own copy.
                NetLimiterPrefs.setShowToast(isChecked);
            }
        });
    }
}
