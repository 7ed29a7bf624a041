/*
 * Collects the new password as the last step of a password-recovery flow and submits it through
 * the presenter. The host hands in a map of parameters gathered by earlier steps via setMap, and
 * the commit click adds the new password to that same map before sending it. When the presenter
 * reports success, the fragment records a view event for modes 1 and 2 and tells the step callback
 * to finish. Page-time statistics are reported by hand in onStart and onStop, because onCreate
 * turns off automatic page tracking.
 */
package com.meituan.epassport.modules.password.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.modules.password.presenter.ResetPasswordPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.Map;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordConstract.View {
    private PrettyPasswordInputText mNewPasswordIct;
    private ResetPasswordPresenter mPresenter;
    /**
     * Holds the request parameters supplied by the host through setMap; while it is null a commit
     * click does nothing.
     */
    private Map<String, String> mMap;
    private OnStepCallBack mOnStepCallBack;

    /**
     * Used when no "launch_type" argument is present; resetSuccess sends its view event only for
     * modes 1 and 2.
     */
    private static final int DEFAULT_MODE = 1;

    private int mMode = DEFAULT_MODE;


    /**
     * The mode travels in the arguments bundle, so onCreate can read it back under the same
     * "launch_type" key.
     */
    public static ResetPasswordFragment newInstance(int launchType) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", DEFAULT_MODE);
        }
        mPresenter = new ResetPasswordPresenter(this);
        // Automatic page tracking is turned off here so that the onStart/onStop pair below is the
        // only source of page start and end events.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 2));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_reset_password, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNewPasswordIct = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        final View btn = view.findViewById(R.id.commit_btn);
        btn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommitClick(v);
            }
        });
    }

    /**
     * The click is ignored until the host has supplied the map, and an empty password shows a
     * toast instead of sending a request.
     */
    void onCommitClick(View v) {
        if (mMap == null) {
            return;
        }
        String newPassword = mNewPasswordIct.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(getContext(), getString(R.string.biz_sign_up_password));
        } else {
            // This writes into the map object the host passed in, so the host sees "newpassword"
            // when it later reads the map back through getMap.
            mMap.put("newpassword", newPassword);
            mPresenter.resetPassword(mMap);
        }
    }

    @Override
    public void resetSuccess() {
        // Without a callback nothing happens at all, not even the statistics event.
        if (mOnStepCallBack != null) {
            // In mode 1 the first event id is sent, and in mode 2 the second; any other mode skips
            // the event but still finishes.
            if (mMode == 1 || mMode == 2) {
                StatUtil.onView(FindPasswordConst.getPageId(mMode, 2),
                        FindPasswordConst.getCid(mMode, 2),
                        mMode == 1 ? "b_0kxsp3ib" : "b_pjocosgo");
            }
            mOnStepCallBack.onFinish();
        }
    }

    @Override
    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    @Override
    public Map<String, String> getMap() {
        return mMap;
    }

    @Override
    public void setOnStepCallBack(OnStepCallBack listener) {
        mOnStepCallBack = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, using the same page id and cid computed from the mode.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 2), FindPasswordConst.getCid(mMode, 2));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 2), FindPasswordConst.getCid(mMode, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release whatever it holds once the fragment is gone.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
