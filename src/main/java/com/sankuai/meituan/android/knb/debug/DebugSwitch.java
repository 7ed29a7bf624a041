/*
 * A horizontal debug row that pairs a title text with an on/off switch image whose background
 * reflects one boolean state. A tap on the image flips that state, redraws the image through
 * buildSwitch and then tells the registered OnSwitchListener, while changeSwitch sets the state
 * from code and redraws without telling anyone. setTitle and changeSwitch rely on the child views
 * found in initView, which the three-argument constructor runs unless its PatchProxy check takes
 * over.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

public class DebugSwitch extends LinearLayout {

    /**
     * Shared by every PatchProxy check in this class: when PatchProxy.isSupport returns true, the
     * boxed arguments go to PatchProxy.accessDispatch and the rest of that method's body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current toggle state. It starts false, matching the off drawable set in initView, and it is
     * the only input buildSwitch reads.
     */
    private boolean mEnable;
    private TextView mTitleTxt;
    private ImageView mSwitchImg;
    /**
     * Holds at most one listener; setSwitchListener replaces it, and null turns notification off
     * because the click handler checks for null first.
     */
    private OnSwitchListener mSwitchListener;

    /**
     * Called only after a user tap, with the new state; changeSwitch never calls it, so updates
     * made from code are silent.
     */
    public interface OnSwitchListener {
        void onSwitch(boolean enable);
    }

    /**
     * Chains down to the three-argument constructor, so the layout is inflated before this
     * constructor's own PatchProxy check runs.
     */
    public DebugSwitch(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cd5575454d9eadea486d7413042ff026", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cd5575454d9eadea486d7413042ff026");
            return;
        }
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8f45454b8ea74303af82f164d80a30b8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8f45454b8ea74303af82f164d80a30b8");
            return;
        }
    }

    /**
     * The only constructor that calls initView; the other two reach it through this(...) chaining.
     */
    public DebugSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "5ad9bb494bf0b8aaf5b871a8e6d8048a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "5ad9bb494bf0b8aaf5b871a8e6d8048a");
            return;
        }

        initView(context);
    }


    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f449c529c61508caaf3a65418a85df8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f449c529c61508caaf3a65418a85df8e");
            return;
        }

        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // returned view is this view itself, which is why findViewById on it finds the title and
        // the image.
        View view = LayoutInflater.from(context).inflate(R.layout.knb_view_debug_switch, this, true);

        mTitleTxt = view.findViewById(R.id.txt_title);
        mSwitchImg = view.findViewById(R.id.img_switch);

        // Sets the starting drawable to match mEnable's default of false, since buildSwitch does
        // not run until the first tap or changeSwitch call.
        mSwitchImg.setBackgroundResource(R.drawable.knb_bg_switch_off);
        mSwitchImg.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d245d085c2fc9940519e1916e7a068ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d245d085c2fc9940519e1916e7a068ac");
                    return;
                }

                // The order matters: the state flips, the drawable updates, and only then does the
                // listener see the new value. For example, starting off, one tap sets mEnable to
                // true, shows the on drawable and calls onSwitch(true).
                mEnable = !mEnable;
                buildSwitch();
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch(mEnable);
                }
            }
        });
    }


    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "c4e5b7dee70e2ba88d3db7cd6d1eefaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "c4e5b7dee70e2ba88d3db7cd6d1eefaa");
            return;
        }

        mTitleTxt.setText(title);
    }

    public void changeSwitch(boolean enable) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "56d1032a0b521f340b2b45c15bee3f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "56d1032a0b521f340b2b45c15bee3f36");
            return;
        }

        // Unlike a tap, this does not call the listener, so callers can restore a saved state
        // without triggering onSwitch.
        mEnable = enable;
        buildSwitch();
    }

    public void setSwitchListener(OnSwitchListener listener) {
        mSwitchListener = listener;
    }

    private void buildSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32945738595aa24f943e545c5fde4bd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32945738595aa24f943e545c5fde4bd4");
            return;
        }

        // The drawable depends only on mEnable, so calling this again with the same state changes
        // nothing.
        mSwitchImg.setBackgroundResource(mEnable ? R.drawable.knb_bg_switch_on : R.drawable.knb_bg_switch_off);
    }
}
