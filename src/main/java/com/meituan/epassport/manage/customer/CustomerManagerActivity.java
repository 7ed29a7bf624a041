/*
 * Runs a multi-step customer flow as fragments swapped inside one container. The flow moves
 * forward when a fragment calls the OnCustomerStepCallBack methods, and back on the toolbar
 * button, the back key or onPrevious. The CustomerViewModel from the intent goes to
 * CustomerViewModelManager in onCreate, and verifyInformation writes the phone and request code
 * there before it picks the next step from a server error code. Fragments are created once, kept
 * in a map keyed by class simple name, and tracked by currentStep and currentStepList, which
 * mirror the fragment back stack. Each method first asks PatchProxy whether a replacement is
 * registered and, if so, dispatches to it and skips its own body.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.Window;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.find.byid.FindManagerAccountFragment;
import com.meituan.epassport.manage.customer.operator.OperatorAuthenticationFragment;
import com.meituan.epassport.manage.customer.qualification.SubmitQualificationFragment;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModel;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class CustomerManagerActivity extends AppCompatActivity implements OnCustomerStepCallBack {
    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra key under which buildIntent stores the Serializable CustomerViewModel and
     * parseArguments reads it back.
     */
    private static final String KEY_CUSTOMER_INFO = "customer_info";

    private SimpleActionBar actionBar;
    /**
     * Step fragments keyed by class simple name; onNext and goBack look fragments up with the same
     * strings the fragments pass as nextStep.
     */
    private ArrayMap<String, Fragment> fragments;
    /**
     * Visited step keys with the current one at the head; onNext pushes with addFirst and goBack
     * pops with removeFirst, so the list holds one more entry than the back-stack entries added by
     * onNext.
     */
    private LinkedList<String> currentStepList;
    /**
     * Key of the fragment now shown; null after onFinish.
     */
    private String currentStep;


    /**
     * Starts the flow with a fresh CustomerViewModel in WorkType.NORMAL; the two-argument overload
     * takes a prepared model instead.
     */
    public static Intent buildIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2344232c3b606b36a7043dbcab4f8080", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2344232c3b606b36a7043dbcab4f8080");
        }
        CustomerViewModel model = new CustomerViewModel();
        model.setWorkType(WorkType.NORMAL);
        return buildIntent(context, model);
    }

    /**
     * The model is stored as a Serializable extra, so it must be serializable.
     */
    public static Intent buildIntent(Context context, CustomerViewModel model) {
        if (PatchProxy.isSupport(new Object[]{context, model}, null, changeQuickRedirect, true, "da973ca765eaec38cc4045dd98584a5c", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, model}, null, changeQuickRedirect, true, "da973ca765eaec38cc4045dd98584a5c");
        }
        Intent intent = new Intent(context, CustomerManagerActivity.class);
        intent.putExtra(KEY_CUSTOMER_INFO, model);
        return intent;
    }

    /**
     * The collections are created here, not in onCreate, so they exist before any lifecycle or
     * callback method touches them.
     */
    public CustomerManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5102e8483483782c99ccbed9e49c2f19", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5102e8483483782c99ccbed9e49c2f19");
            return;
        }

        fragments = new ArrayMap<>();
        currentStepList = new LinkedList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "721402046b1e1dfda15184c39aa418c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "721402046b1e1dfda15184c39aa418c4");
            return;
        }
        // Saved fragment state is not restored: initFragments always starts the flow again at the
        // first step with new fragments.
        super.onCreate(null);

        // Window features must be requested before setContentView; the framework title is dropped
        // because the layout's SimpleActionBar acts as the title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customer_activity);

        //解析参数
        parseArguments();

        // setTitle and initBackListener use actionBar, so it must be found before initBackListener
        // runs and before any fragment calls setTitle.
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        initBackListener();
        // Runs last so the first step fragment is added only after the view model and title bar
        // are ready.
        initFragments();
    }

    /**
     * desc:解析参数
     */
    private void parseArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "932c694790da5cf97b76bf41c3ec4303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "932c694790da5cf97b76bf41c3ec4303");
            return;
        }

         /* 首次创建activity 需要初始化viewModel */
        CustomerViewModel serializableExtra = (CustomerViewModel) getIntent().getSerializableExtra(KEY_CUSTOMER_INFO);
        // Without the extra, the view model held by CustomerViewModelManager is left as it is.
        if (serializableExtra == null) {
            return;
        }
        CustomerViewModelManager.setAccountViewModel(this, serializableExtra);
    }

    @Override
    public void setTitle(int titleId) {
        if (PatchProxy.isSupport(new Object[]{titleId}, this, changeQuickRedirect, false, "36d9d36f9460e0aaa94101bb32f633ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{titleId}, this, changeQuickRedirect, false, "36d9d36f9460e0aaa94101bb32f633ce");
            return;
        }
        // Fragments' setTitle calls land in the custom bar instead of the window title; actionBar
        // is null until onCreate assigns it, so this must not run earlier.
        actionBar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "329f535952f66d72fedd7b68a3dbba34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "329f535952f66d72fedd7b68a3dbba34");
            return;
        }
        actionBar.setTitle(title);
    }

    private void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aae5267c4ae2ba68dddca695e4747334", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aae5267c4ae2ba68dddca695e4747334");
            return;
        }

        //第一步：查找管理员账号
        fragments.put(FindManagerAccountFragment.class.getSimpleName(), new FindManagerAccountFragment());
        //经营者实名验证
        fragments.put(OperatorAuthenticationFragment.class.getSimpleName(), new OperatorAuthenticationFragment());
        //上传资质页面
        fragments.put(SubmitQualificationFragment.class.getSimpleName(), new SubmitQualificationFragment());
        //等待审核
        fragments.put(CheckingFragment.class.getSimpleName(), new CheckingFragment());

        if (fragments.size() == 0) {
            finish();
            return;
        }

        /* 初始到第一个Fragment */
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragments.get(FindManagerAccountFragment.class.getSimpleName()))
                .commit();
        // The first step is recorded without a back-stack entry, which is why goBack finishes the
        // activity from here.
        currentStep = FindManagerAccountFragment.class.getSimpleName();
        currentStepList.add(currentStep);
    }

    private void initBackListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd260c207c3373a3b9c5642ef9ec0b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd260c207c3373a3b9c5642ef9ec0b1d");
            return;
        }
        // The back icon comes from the current BizThemeManager theme.
        actionBar.setLeftViewDrawable(ContextCompat.getDrawable(this, BizThemeManager.THEME.getBackButtonDrawableResId()));
        actionBar.setLeftClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "69a4c3a8a14bc4c39af9b86da05262d6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "69a4c3a8a14bc4c39af9b86da05262d6");
                return;
            }
            // The toolbar back, the hardware back key and onPrevious all go through goBack, so the
            // step-back rules live in one place.
            goBack();
        });
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb886af168dd2e410102aa285e3ba588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb886af168dd2e410102aa285e3ba588");
            return;
        }

        // A fragment that implements IBackPressed gets the first chance; if it returns true, the
        // back stack and step list stay untouched.
        if (fragments.get(currentStep) instanceof IBackPressed
                && (((IBackPressed) fragments.get(currentStep)).doBack())) {
            /* 当前Fragment已自行处理返回 */
            return;
        }

        // No onNext transaction is on the back stack, so the first step is showing and back leaves
        // the flow.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            try {
                // Popping undoes the last onNext hide/show, and the list drops its head so
                // currentStep names the fragment shown again. Example: after onNext(Operator) the
                // list is [Operator, Find]; goBack leaves [Find] with currentStep Find, and a
                // second goBack finds no back-stack entry and finishes.
                getSupportFragmentManager().popBackStack();
                currentStepList.removeFirst();
                currentStep = currentStepList.getFirst();
            } catch (NoSuchElementException e) {
                finish();
            }
        }
    }

    @Override
    public void onPrevious() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "055aa10d1e18a116980a1cba11ecfbae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "055aa10d1e18a116980a1cba11ecfbae");
            return;
        }
        goBack();
    }

    @Override
    public void verifyInformation(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3716fa520e3216311bcce6928d65dcd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3716fa520e3216311bcce6928d65dcd7");
            return;
        }
        // The throwable must be a ServerException; any other type makes this cast throw
        // ClassCastException.
        ServerException serverException = (ServerException) throwable;
        // The mobile number and verification request code are saved to the shared view model
        // before the step changes, so the next fragment can read them.
        if (serverException.getExceptionData() != null) {
            CustomerViewModelManager.setPhone(this, serverException.getExceptionData().getMobile());
            if (serverException.getExceptionData().getNeedVerity() != null) {
                CustomerViewModelManager.setRequestCode(this,
                        serverException.getExceptionData().getNeedVerity().getVerifyRequestCode());
            }
        }

        /* 跳转界面 */
        if (serverException.code == 1070) {
            // Code 1070 goes to operator authentication and 1069 to qualification upload; any
            // other code only shows the server message and keeps the current step.
            onNext(OperatorAuthenticationFragment.class.getSimpleName());
        } else if (serverException.code == 1069) {
            onNext(SubmitQualificationFragment.class.getSimpleName());
        } else {
            //其余情况都出现错误信息
            ToastUtil.showCenterToast(this, serverException.getErrorMsg());
        }


    }

    @Override
    public void onNext(String nextStep) {
        if (PatchProxy.isSupport(new Object[]{nextStep}, this, changeQuickRedirect, false, "a576e72a8f64417b217612dc9cc7e118", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nextStep}, this, changeQuickRedirect, false, "a576e72a8f64417b217612dc9cc7e118");
            return;
        }
        // nextStep must be a key that initFragments registered; an unknown key, or any key after
        // onFinish, gives a null nextFragment and isAdded throws.
        Fragment currentFragment = fragments.get(currentStep);
        Fragment nextFragment = fragments.get(nextStep);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added to the container only on its first visit; later visits show the
        // existing instance, which keeps its state.
        if (!nextFragment.isAdded())
            transaction.add(R.id.container, nextFragment);

        // The step list is updated together with the transaction, so goBack's removeFirst matches
        // the back-stack entry added below.
        currentStep = nextStep;
        currentStepList.addFirst(currentStep);
        // Hiding instead of replacing keeps the previous fragment alive, and addToBackStack lets
        // popBackStack undo the hide/show, and the add on a first visit.
        transaction
                .hide(currentFragment)
                .show(nextFragment)
                .addToBackStack(null) //支持返回首个fragment
                .commit();
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31e191dca324e78519330a594f2ec72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31e191dca324e78519330a594f2ec72b");
            return;
        }

        // finish only schedules the activity's end, so the state is cleared afterwards in the same
        // call; later goBack calls then reach finish again.
        finish();
        currentStep = null;
        fragments.clear();
        currentStepList.clear();
    }

    /**
     * 返回键交由goBack处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "730ab23fb98409b6dc43c57fc410d1b0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, "730ab23fb98409b6dc43c57fc410d1b0");
        }

        // Returning true consumes the back key, so the default handling, which would close the
        // activity from any step, does not run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
