/*
 * Shows a dialog-style list of the accounts bound to one phone number and logs in with the account
 * the user taps; when isBindWx is set, the tap also passes wxCode along. Callers create the
 * fragment through of() or instance(), which pass the MobileSwitchResponse, the phone info, the
 * flag and the code to setData, and setData only fills fields. onCreate builds the presenter,
 * onCreateView inflates the layout and hands the response's account list to the presenter, and
 * onInitAccountList turns a list into an AccountListAdapter whose row taps go back to the
 * presenter with that row's ticket. Results come back through onLoginSuccess and onLoginException,
 * and pause, hide and destroy events are forwarded to the presenter. Each guarded method first
 * asks PatchProxy.isSupport and, when it reports support, returns the result of
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.CommonDialogFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EPassportChoseAccountFragment extends CommonDialogFragment implements IEPassportChooseAccountView {

    /**
     * Static hook passed to every PatchProxy guard in the fragment's own methods and lambdas; each
     * nested class keeps its own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These four fields are filled only by setData. initView and initData read mobileInfo and
     * response, and the row click handler reads isBindWx, wxCode and mobileInfo at the moment a
     * row is tapped.
     */
    private MobileSwitchResponse response;
    private MobileInfoNew mobileInfo;
    private String wxCode;
    private boolean isBindWx;
    /**
     * The constructor sets a default callback, and the setter only replaces it with a non-null
     * one, so onLoginSuccess can call it without a null check.
     */
    private EPassportChoseAccountLoginCallBack choseAccountLoginCallBack;

    private RecyclerView recyclerView;

    /**
     * Created in onInitAccountList; the click lambda reads it to map a tapped position back to its
     * NeedAcctSwitch.
     */
    private AccountListAdapter adapter;


    /**
     * Built in onCreate, which runs before onCreateView, so initData and the lifecycle forwards
     * find it already set.
     */
    private EPassportChooseAccountPresenter presenter;

    /**
     * Both factories rely on this public no-argument constructor (of() reaches it through
     * Class.newInstance), and it installs the default callback.
     */
    public EPassportChoseAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d09e76df11aed67bd4806ff1d4dc163f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d09e76df11aed67bd4806ff1d4dc163f");
            return;
        }
        choseAccountLoginCallBack = new EPassportChoseAccountLoginCallBack();
    }

    /**
     * Builds a fragment that carries the data but has no custom callback and no arguments, so the
     * default callback from the constructor stays in use; adding it to a manager is left to the
     * caller.
     */
    public static EPassportChoseAccountFragment instance(MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchResponse, boolean isBindWx, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{mobileInfoNew, mobileSwitchResponse, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode}, null, changeQuickRedirect, true, "787549020045ca0b26bf73d634d79e88", 4611686018427387904L)) {
            return (EPassportChoseAccountFragment) PatchProxy.accessDispatch(new Object[]{mobileInfoNew, mobileSwitchResponse, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode}, null, changeQuickRedirect, true, "787549020045ca0b26bf73d634d79e88");
        }
        EPassportChoseAccountFragment choseAccountFragment = new EPassportChoseAccountFragment();
        choseAccountFragment.setData(mobileSwitchResponse, mobileInfoNew, isBindWx, wxCode);
        return choseAccountFragment;
    }

    /**
     * Replaces any fragment registered under this class's simple name with a fresh one and adds it
     * without a container, returning true once both commits are issued. It returns false for a
     * null or destroyed manager, and also when any step throws, in which case a toast is shown
     * instead.
     */
    public static boolean of(FragmentManager fragmentManager, Bundle bundle, MobileInfoNew mobileInfoNew, MobileSwitchResponse mobileSwitchResponse, boolean isBindWx, String wxCode, EPassportChoseAccountLoginCallBack CallBack) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, bundle, mobileInfoNew, mobileSwitchResponse, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode, CallBack}, null, changeQuickRedirect, true, "9fdda65dfd1c90155bc42fbea6dfb8ff", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fragmentManager, bundle, mobileInfoNew, mobileSwitchResponse, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode, CallBack}, null, changeQuickRedirect, true, "9fdda65dfd1c90155bc42fbea6dfb8ff");
        }
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return false;
        }
        try {
            // Queued transactions run first so that a fragment added by an earlier, still pending
            // call is visible to findFragmentByTag and gets removed rather than duplicated.
            fragmentManager.executePendingTransactions();
            EPassportChoseAccountFragment removeFragment = (EPassportChoseAccountFragment) fragmentManager.findFragmentByTag(EPassportChoseAccountFragment.class.getSimpleName());
            if (removeFragment != null) {
                // commitAllowingStateLoss lets the remove and the add go through even after the
                // host has saved its state; the change is then simply not part of that saved
                // state.
                fragmentManager.beginTransaction().remove(removeFragment).commitAllowingStateLoss();
            }
            EPassportChoseAccountFragment fragment = EPassportChoseAccountFragment.class.newInstance();
            fragment.setChoseAccountLoginCallBack(CallBack);
            // Only the bundle becomes the fragment arguments; the response, phone info, flag and
            // code go into plain fields through setData.
            fragment.setArguments(bundle);
            fragment.setData(mobileSwitchResponse, mobileInfoNew, isBindWx, wxCode);
            fragmentManager.beginTransaction().add(fragment, EPassportChoseAccountFragment.class.getSimpleName()).commitAllowingStateLoss();
            return true;
        } catch (Throwable throwable1) {
            ToastUtil.show(EPassportSdkManager.getContext(), EPassportSdkManager.getContext().getString(R.string.epassport_open_voice_code_fail));
        }
        return false;
    }

    public void setChoseAccountLoginCallBack(EPassportChoseAccountLoginCallBack choseAccountLoginCallBack) {
        // A null callback is ignored, so the current one is kept.
        if (choseAccountLoginCallBack == null) {
            return;
        }
        this.choseAccountLoginCallBack = choseAccountLoginCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "09b3a88c870382a5ee3387bdd4b92fd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "09b3a88c870382a5ee3387bdd4b92fd3");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view and reports results back through the view
        // methods below.
        presenter = new EPassportChooseAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3a82e885afa008ba2bd4e02249837e8f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "3a82e885afa008ba2bd4e02249837e8f");
        }
        View rootView = inflater.inflate(R.layout.epassport_fragment_choose_account,
                container, false);
        // initView runs first so that recyclerView is already set before any account list can
        // reach onInitAccountList.
        initView(rootView);
        initData();
        return rootView;
    }


    /**
     * Plain assignment with no checks; nulls are accepted here and handled later, where the fields
     * are read.
     */
    private void setData(MobileSwitchResponse response, MobileInfoNew mobileInfo, boolean isBindWx, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{response, mobileInfo, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "5047f11d99f11ef5f33ae8edf2192c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, mobileInfo, new Byte(isBindWx ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "5047f11d99f11ef5f33ae8edf2192c77");
            return;
        }
        this.response = response;
        this.mobileInfo = mobileInfo;
        this.wxCode = wxCode;
        this.isBindWx = isBindWx;
    }


    private void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "e2aa14f9d7d12b7586ee0b4f24d0266a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "e2aa14f9d7d12b7586ee0b4f24d0266a");
            return;
        }
        SimpleActionBar simpleActionBar = (SimpleActionBar) rootView.findViewById(R.id.title_bar);
        simpleActionBar.showLeftImage();
        // The left image in the action bar closes the dialog.
        simpleActionBar.setLeftClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "eb77aed4e5d5acf4f3b7b8bd59082e20", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "eb77aed4e5d5acf4f3b7b8bd59082e20");
                return;
            }
            dismiss();
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView accountNameTips = (TextView) rootView.findViewById(R.id.account_name_tips);
        // The prompt tells the user that the phone number is bound to several accounts and asks
        // which one to log in with. With no mobileInfo, the number slot is left empty.
        accountNameTips.setText(String.format("您的手机号 %s 绑定了多个账号，请选择需要登录的账号",
                mobileInfo != null ? maskMobile(mobileInfo.getMobile()) : ""));
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdd8b7ca03127b362b8d18bf39feb10b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdd8b7ca03127b362b8d18bf39feb10b");
            return;
        }
        // Only a non-empty list is handed on. With a null response, a null list or an empty list,
        // nothing reaches the presenter and the RecyclerView keeps no adapter.
        if (response != null && response.getNeedAcctSwitch() != null && !response.getNeedAcctSwitch().isEmpty()) {
            presenter.setAccountListData(response.getNeedAcctSwitch());
        }
    }

    /**
     * 隐藏手机号中间四位，长度不足 11 位时原样返回
     */
    private String maskMobile(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "6a91989f68e06e842937ed82e85d716d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "6a91989f68e06e842937ed82e85d716d");
        }
        // Keeps the first three characters and everything from index 7 onward, replacing indexes 3
        // to 6. For example, 13812345678 becomes 138****5678, and a 12-character input keeps five
        // trailing characters. A null input comes back as null.
        if (mobile != null && mobile.length() >= 11) {
            return String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
        }
        return mobile;
    }


    @Override
    public void onInitAccountList(List<NeedAcctSwitch> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "7bbd406eca385d31e252449c06ae715c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "7bbd406eca385d31e252449c06ae715c");
            return;
        }
        // Each call builds a new adapter over a copy of data and replaces whatever adapter the
        // RecyclerView had before.
        adapter = new AccountListAdapter(data);
        adapter.setOnItemClickListener(position -> {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f13125004e56563327dae563434539ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f13125004e56563327dae563434539ae");
                return;
            }
            // The flag is read at tap time and picks the presenter call that also carries wxCode.
            // Both paths send mobileInfo together with the tapped account's ticket.
            if (isBindWx) {
                presenter.chooseAccountLoginAndBindWX(mobileInfo, adapter.getItem(position).getTicket(), wxCode);
            } else {
                presenter.chooseAndLogin(mobileInfo, adapter.getItem(position).getTicket());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoginSuccess(MobileSwitchResponse mobileSwitchResponse) {
        if (PatchProxy.isSupport(new Object[]{mobileSwitchResponse}, this, changeQuickRedirect, false, "6d0a7d4e31547c21b88b7127d1c652c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileSwitchResponse}, this, changeQuickRedirect, false, "6d0a7d4e31547c21b88b7127d1c652c8");
            return;
        }
        // A true return means the callback handled the success itself. Otherwise the fragment
        // shows the success toast and finishes the host activity, which closes the whole screen
        // rather than just this dialog.
        if (choseAccountLoginCallBack.onLoginSuccess(mobileSwitchResponse)) {
            return;
        }
        ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_login_success));
        getFragmentActivity().finish();
    }

    @Override
    public void onLoginException(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b17fad85c1a1eaee17a36e6700475429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b17fad85c1a1eaee17a36e6700475429");
            return;
        }
        // A ServerException's own message is shown as it is; any other error gets the generic
        // login failure string.
        if (throwable instanceof ServerException) {
            ToastUtil.show(getFragmentActivity(), ((ServerException) throwable).message);
        } else {
            ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_login_fail));
        }
    }

    @Override
    public void onWxBindSuccess() {

    }

    @Override
    public void onWxBindFail(Throwable throwable) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fec2cc006873b7fe8c2b7faf8519b8a7", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fec2cc006873b7fe8c2b7faf8519b8a7");
        }
        // getActivity returns null while the fragment is not attached, and callers of this method
        // receive that null.
        return getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6a76166f021c32e0536a3387cca1397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6a76166f021c32e0536a3387cca1397");
            return;
        }
        // super runs first, then the presenter receives the same hidden flag.
        super.onHiddenChanged(hidden);
        presenter.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac1ca9ee1da4462c32d15cf1d00b6e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac1ca9ee1da4462c32d15cf1d00b6e9f");
            return;
        }
        // The framework's pause work runs before the presenter is told.
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb6fe971809fb4954eb9f8f7fb7e55e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb6fe971809fb4954eb9f8f7fb7e55e8");
            return;
        }
        // The presenter is told after the framework's destroy work, as the last step.
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Adapter over its own copy of the account list. Each row binds one NeedAcctSwitch and reports
     * taps by position to a single listener.
     */
    private static class AccountListAdapter extends RecyclerView.Adapter<AccountViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<NeedAcctSwitch> dataList;
        private OnItemClickListener itemClickListener;

        private AccountListAdapter(List<NeedAcctSwitch> mobileSwitchList) {
            if (PatchProxy.isSupport(new Object[]{mobileSwitchList}, this, changeQuickRedirect, false, "c4eceabc7f6951fd3c6ed27ea887a5d1", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{mobileSwitchList}, this, changeQuickRedirect, false, "c4eceabc7f6951fd3c6ed27ea887a5d1");
                return;
            }
            // The copy keeps later changes to the caller's list from altering the rows shown. A
            // null list throws from addAll.
            dataList = new ArrayList<>();
            dataList.addAll(mobileSwitchList);
        }

        @NonNull
        @Override
        public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0157306e5da67860f4c38f7245c61dc5", 4611686018427387904L)) {
                return (AccountViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0157306e5da67860f4c38f7245c61dc5");
            }
            return new AccountViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.epassport_choose_account_item,
                                    parent, false));
        }

        public NeedAcctSwitch getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fb6d88b523a0af2a1a20a029f63722fe", 4611686018427387904L)) {
                return (NeedAcctSwitch) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "fb6d88b523a0af2a1a20a029f63722fe");
            }
            // Throws IndexOutOfBoundsException for any position outside the range 0 to size minus
            // one.
            return dataList.get(position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "5e63c5a94743e14a940255dd47c0cbbc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "5e63c5a94743e14a940255dd47c0cbbc");
                return;
            }
            holder.bind(getItem(position));
            // The listener is set again on every bind because holders are recycled. The lambda
            // captures the position from this bind, and that is the value onItemClick receives.
            holder.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, "acca8537937cb891bc40232b5933a9c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, "acca8537937cb891bc40232b5933a9c9");
                    return;
                }
                // Taps made before a listener is set are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a168db832fbfa755fc29054276a97eb", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a168db832fbfa755fc29054276a97eb");
            }
            return dataList.size();
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    /**
     * Holds one row's views: the login name, a row of tag labels built from the account's business
     * lines, and an optional last-login line.
     */
    private static class AccountViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView name;
        private LinearLayout tagContainer;
        private TextView lastLoginTime;


        public AccountViewHolder(@NonNull View itemView) {
            // super must be the first statement of a Java constructor, so the patch guard can only
            // run after it.
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "67f1743568aa1f13fe378ab6187c0129", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "67f1743568aa1f13fe378ab6187c0129");
                return;
            }
            name = (TextView) itemView.findViewById(R.id.name);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_container);
            lastLoginTime = (TextView) itemView.findViewById(R.id.login_time);
        }

        public void bind(NeedAcctSwitch needAcctSwitch) {
            if (PatchProxy.isSupport(new Object[]{needAcctSwitch}, this, changeQuickRedirect, false, "b8a2b3436c5fd18779bf92e0fa06a982", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{needAcctSwitch}, this, changeQuickRedirect, false, "b8a2b3436c5fd18779bf92e0fa06a982");
                return;
            }
            name.setText(needAcctSwitch.getLogin());
            // Holders are reused across rows, so the previous row's tags are cleared first;
            // without this step, tags would pile up on every rebind.
            tagContainer.removeAllViews();
            if (needAcctSwitch.getBizLines() != null) {
                for (int i = 0; i < needAcctSwitch.getBizLines().size(); i++) {
                    // Each element of getBizLines is cast to String, so an element of any other
                    // type throws ClassCastException here.
                    TextView tag = createTag((String) needAcctSwitch.getBizLines().get(i));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the gaps between tags get the 5dp left margin. With three tags, the
                    // second and third are offset and the first sits flush against the start.
                    if (i != 0) {
                        layoutParams.leftMargin = dp2px(5);
                    }
                    tagContainer.addView(tag, layoutParams);
                }
            }
            // TextUtils.isEmpty treats null and empty alike, and either one hides the line with
            // GONE, which also frees its space. VISIBLE has to be set again in the other branch
            // because a recycled holder may have hidden the line.
            if (TextUtils.isEmpty(needAcctSwitch.getLasLoginTime())) {
                lastLoginTime.setVisibility(View.GONE);
            } else {
                lastLoginTime.setVisibility(View.VISIBLE);
                // The time text is prefixed with a last-login label.
                lastLoginTime.setText(String.format("上次登录：%s", needAcctSwitch.getLasLoginTime()));
            }
        }

        public void setOnClickListener(View.OnClickListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "94aa4dcaa049247950c7c4cae99ffeb9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "94aa4dcaa049247950c7c4cae99ffeb9");
                return;
            }
            // The listener goes on the whole row view, so a tap anywhere in the row counts.
            itemView.setOnClickListener(listener);
        }

        private TextView createTag(String text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e93b6b460e06a75a75e1b0b7d505a5c6", 4611686018427387904L)) {
                return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e93b6b460e06a75a75e1b0b7d505a5c6");
            }
            TextView tag = new TextView(itemView.getContext());
            tag.setText(text);
            tag.setBackgroundResource(R.drawable.epassport_choose_account_tag_bg);
            // Padding is 4dp on the left and right, 2dp on top and 1dp at the bottom, each
            // converted to pixels; the text is set in sp so it follows the user's font scale.
            tag.setPadding(dp2px(4), dp2px(2), dp2px(4), dp2px(1));
            tag.setTextColor(Color.parseColor("#555555"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return tag;
        }

        private int dp2px(int dp) {
            if (PatchProxy.isSupport(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "f0817f6bbfc0b5e7ba2e4c86a269cab7", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(dp)}, this, changeQuickRedirect, false, "f0817f6bbfc0b5e7ba2e4c86a269cab7");
            }
            // Conversion goes through DensityUtil with the row's context, so the pixel value
            // depends on that context's display density.
            return DensityUtil.dip2px(itemView.getContext(), dp);
        }
    }
}
