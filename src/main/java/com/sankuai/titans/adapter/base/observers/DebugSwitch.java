/*
 * A horizontal on/off toggle row for debug settings: it inflates a title text and a switch image
 * into itself and keeps a boolean state. That state is shown by swapping the image background
 * between an on and an off drawable. A tap on the image flips the state, redraws it and tells an
 * optional listener. changeSwitch sets the state from code without notifying anyone. Each method
 * except setSwitchListener first asks PatchProxy whether a redirect applies; if it does, the call
 * is dispatched there and the method's own body is skipped.
 */
package com.sankuai.titans.adapter.base.observers;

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
import com.sankuai.titans.adapter.base.R;

public class DebugSwitch extends LinearLayout {
    /**
     * Static, so it is shared by all instances; it is passed to every PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, which matches the off drawable that initView sets.
     */
    private boolean mEnable;
    private TextView mTitleTxt;
    private ImageView mSwitchImg;
    private OnSwitchListener mSwitchListener;

    public DebugSwitch(Context context) {
        // Chains down to the three-argument constructor, so initView runs once whichever
        // constructor is used.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dfbe5daba5665aa86002b4ba229e1a7d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dfbe5daba5665aa86002b4ba229e1a7d");
            return;
        }
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f4165f0563b84e6de65eb01a187e5106", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f4165f0563b84e6de65eb01a187e5106");
            return;
        }
    }


    public DebugSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If a redirect applies, the body is skipped and initView never runs, leaving mTitleTxt
        // and mSwitchImg null for the later methods.
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "bccb045d1798e3a69cd4979bdc003144", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "bccb045d1798e3a69cd4979bdc003144");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c68d579ed34d51297ee554b9365374d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c68d579ed34d51297ee554b9365374d");
            return;
        }
        setOrientation(HORIZONTAL);
        // With attachToRoot true, the children are added to this layout, and the lookups below
        // search within it.
        View v = LayoutInflater.from(context).inflate(R.layout.titans_view_debug_switch, this, true);
        mTitleTxt = (TextView) v.findViewById(R.id.txt_title);
        mSwitchImg = (ImageView) v.findViewById(R.id.img_switch);
        mSwitchImg.setBackgroundResource(R.drawable.titans_bg_switch_off);
        mSwitchImg.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c7c9c01178eb7ea8bedd57520b76fde7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c7c9c01178eb7ea8bedd57520b76fde7");
                    return;
                }
                // The state is flipped and redrawn before the listener is notified, so the
                // listener sees the image already updated; for example, false becomes true, the on
                // drawable is shown, then onSwitch(true) is called.
                mEnable = !mEnable;
                buildSwitch();

                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch(mEnable);
                }
            }
        });
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "4979f061020376f78a68e7da233dc052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "4979f061020376f78a68e7da233dc052");
            return;
        }
        mTitleTxt.setText(title);
    }

    /**
     * Unlike a tap, this does not call the listener, so setting the initial state from code
     * triggers no callback.
     */
    public void changeSwitch(boolean enable) {
        // The boolean is passed to PatchProxy as byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "9d65cd5db8d9b5c4a54cf3be7e1118f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{enable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "9d65cd5db8d9b5c4a54cf3be7e1118f1");
            return;
        }
        mEnable = enable;
        buildSwitch();
    }

    /**
     * A null listener is allowed; the click handler checks for it.
     */
    public void setSwitchListener(OnSwitchListener listener) {
        this.mSwitchListener = listener;
    }

    private void buildSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13b51e3e8057fa3ad65fb96c1285882c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13b51e3e8057fa3ad65fb96c1285882c");
        } else {
            // The only place where the state is mapped to a drawable; both the tap path and
            // changeSwitch go through it.
            mSwitchImg.setBackgroundResource(mEnable ? R.drawable.titans_bg_switch_on : R.drawable.titans_bg_switch_off);
        }
    }

    /**
     * Receives the new state after a user tap only.
     */
    public interface OnSwitchListener {

        void onSwitch(boolean enable);
    }
}
