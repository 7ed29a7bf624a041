/*
 * Runs the step where a user looks up and picks a primary account. The user chooses personal or
 * enterprise identity, fills in a name and ID number or an enterprise number plus a certificate
 * type picked from a bottom dialog, and leaving a field starts a presenter lookup that fills a
 * selectable account list. Pressing next starts a chain of presenter calls in which each success
 * callback starts the next: request code, then response code, then submit. So accountId,
 * requestCode and responseCode are filled in that order, and the step ends by handing control back
 * to the host through OnCustomerStepCallBack. Field text is saved in onPause and put back in
 * onResume through customerName and customerCode.
 */
package com.meituan.epassport.manage.customer.find.byid;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.CustomerBottomDialog;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.AccountListAdapter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询主账号页面
 */
public class FindManagerAccountFragment extends BaseFragment implements IFindCustomerAcctByIdView {

  /**
   * Static hook checked by PatchProxy.isSupport at the top of each method below. When it reports
   * support, the call goes through PatchProxy.accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Values of checkType. Personal mode looks up by name plus ID number; enterprise mode looks up
   * by enterprise number plus a qualification type. The value is also passed to the presenter and
   * stored through CustomerViewModelManager.
   */
  private static final int ACCOUNT_TYPE_PERSONAL = 1;
  private static final int ACCOUNT_TYPE_ENTERPRISE = 2;

  private RadioGroup radioGroup;
  private CustomerFormEditText personalName;
  private CustomerFormEditText personalNumber;
  private CustomerFormEditText enterpriseNumber;
  private LinearLayout personalLayout;
  private ConstraintLayout enterpriseCardLayout;

  private LinearLayout accountLayout;
  private RecyclerView accountListView;

  private TextView enterpriseCradType;
  private TextView nextBtn;

  /**
   * Set to personal in initView and changed afterwards only by the radio group listener. It
   * chooses which fields are read, restored and marked as errors.
   */
  private int checkType;
  /**
   * In personal mode this holds the name; in enterprise mode it holds the enterprise number.
   * customerCode holds the ID number in personal mode and the empty string in enterprise mode.
   */
  private String customerName;
  private String customerCode;
  /**
   * Id of the certificate type chosen in the bottom dialog. Enterprise lookups refuse to run while
   * it is empty, and clearRequestData leaves it as it is.
   */
  private String qualificationType;

  /**
   * Filled one after another: accountId when a list row is tapped, requestCode in
   * onGetRequestCodeSuccess, and responseCode in onGetResponseCodeSuccess. phone is set in
   * onCheckPhoneSuccess.
   */
  private String accountId;
  private String requestCode;
  private String responseCode;
  private String phone;

  private AccountListAdapter accountAdapter;
  /**
   * The same list object is handed to AccountListAdapter. Clearing and refilling it here is how
   * new lookup results reach the adapter. It is created in the constructor, so the clear calls
   * never meet null.
   */
  private List<CustomerAccountInfo.AccountInfo> accountInfoList;
  /**
   * Last row the user tapped. updateViewModel calls getLogin on it, so it must be non-null
   * whenever that method runs.
   */
  private CustomerAccountInfo.AccountInfo selectedAccountInfo;

  /**
   * Host activity, cast in onAttach.
   */
  private OnCustomerStepCallBack stepListener;
  /**
   * Created in onCreate with this fragment as its view and released in onDestroy. Every network
   * step goes through it, and its results come back through the callbacks below.
   */
  private IFindCustomerAcctByIdPresenter iPresenter;

  public FindManagerAccountFragment() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8bf7835d3344f3aaab582b88a0939218", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8bf7835d3344f3aaab582b88a0939218");
      return;
    }
    // Created here, before any view exists, so clearRequestData and the success callback can
    // always use it.
    accountInfoList = new ArrayList<>();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb1b6e5dcffbd5506f07e9b45044f1be", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fb1b6e5dcffbd5506f07e9b45044f1be");
      return;
    }
    super.onCreate(savedInstanceState);
    // Made in onCreate, which runs before onViewCreated attaches the listeners that call it.
    iPresenter = new FindCustomerAcctByIdPresenter(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58e67b6b999a5702e5af419aa7507877", 4611686018427387904L)) {
      return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "58e67b6b999a5702e5af419aa7507877");
    }
    // Passes attachToRoot false because the fragment manager adds the returned view to the
    // container itself.
    return inflater.inflate(R.layout.customer_find_manager_account_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e8d295d09df7cfcd607a5b956afc6e04", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e8d295d09df7cfcd607a5b956afc6e04");
      return;
    }
    super.onViewCreated(view, savedInstanceState);
    // Set here for the first display; onHiddenChanged sets it again when the fragment is shown
    // after being hidden.
    getActivity().setTitle("选择主账号");
    // initView must run first, because initListener attaches listeners to the views that initView
    // looks up.
    initView(view);
    initListener();
  }

  @Override
  public void onAttach(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "128aec372e1a8b4a4b83b972a970ec23", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "128aec372e1a8b4a4b83b972a970ec23");
      return;
    }
    super.onAttach(context);
    // The host activity must implement OnCustomerStepCallBack; otherwise this cast throws
    // ClassCastException when the fragment is attached.
    stepListener = (OnCustomerStepCallBack) context;
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc37980d78de63ccbad2238fa4a2ba53", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bc37980d78de63ccbad2238fa4a2ba53");
      return;
    }
    super.onResume();
    // Puts back the text saved in onPause. This runs after onViewCreated, so the edit views
    // already exist. On the first resume both saved values are still null.
    setEditText();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a2b3b3590419dce60ff9e4b345e6081", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a2b3b3590419dce60ff9e4b345e6081");
      return;
    }
    super.onHiddenChanged(hidden);
    // A fragment shown again through hide and show gets this callback instead of onResume, so the
    // title is set again here.
    if (!hidden) {
      getActivity().setTitle("选择主账号");
    }
  }

  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4f2ea11475a1def4a3971e64444f01da", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4f2ea11475a1def4a3971e64444f01da");
      return;
    }
    super.onPause();
    // Saves the visible fields so setEditText can restore them. The null checks cover a pause that
    // comes before the views are bound. In enterprise mode the number goes into customerName and
    // customerCode is emptied, the same as in the enterprise focus listener.
    if (checkType == ACCOUNT_TYPE_PERSONAL) {
      if (personalName != null) {
        customerName = personalName.getText();
      }
      if (personalNumber != null) {
        customerCode = personalNumber.getText();
      }
    } else {
      if (enterpriseNumber != null) {
        customerName = enterpriseNumber.getText();
      }
      customerCode = "";
    }
  }

  private void setEditText() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b231720b6fb8ba8d898ce94118ec3869", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b231720b6fb8ba8d898ce94118ec3869");
      return;
    }
    // Chooses the fields to fill from the current checkType. In enterprise mode only the
    // enterprise number field is restored, from customerName.
    if (checkType == ACCOUNT_TYPE_PERSONAL) {
      personalName.setText(customerName);
      personalNumber.setText(customerCode);
    } else {
      enterpriseNumber.setText(customerName);
    }
  }


  private void initView(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7e719beb51cd6593331a26fb6434f52", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7e719beb51cd6593331a26fb6434f52");
      return;
    }
    radioGroup = view.findViewById(R.id.type_radio_group);
    RadioButton personalRadio = view.findViewById(R.id.personal_type);
    // The personal radio is checked before initListener attaches the change listener, so
    // clearRequestData is not triggered here. For the same reason checkType has to be set by hand
    // on the next lines.
    radioGroup.check(personalRadio.getId());
    setRadioBackground(personalRadio);
    checkType = ACCOUNT_TYPE_PERSONAL;

    RadioButton enterpriseRadio = view.findViewById(R.id.enterprise_type);
    // Tints both radio buttons, not only the checked one.
    setRadioBackground(enterpriseRadio);

    personalLayout = view.findViewById(R.id.personal_layout);
    personalName = view.findViewById(R.id.person_name_edit);
    personalNumber = view.findViewById(R.id.person_id_card_edit);

    enterpriseNumber = view.findViewById(R.id.enterprise_num_edit);
    // Enterprise inputs start hidden because personal mode is the default; the radio listener
    // shows them.
    enterpriseNumber.setVisibility(View.GONE);
    enterpriseCardLayout = view.findViewById(R.id.enterprise_crad_type_cl);
    enterpriseCardLayout.setVisibility(View.GONE);
    enterpriseCradType = view.findViewById(R.id.enterprise_crad_type_tv);

    accountLayout = view.findViewById(R.id.account_list_layout);
    // The account list stays hidden until the first successful lookup makes it visible.
    accountLayout.setVisibility(View.GONE);
    accountListView = view.findViewById(R.id.account_list);
    nextBtn = view.findViewById(R.id.next_btn);
    // SRC_IN keeps the alpha of the button's background shape and replaces its colour with the
    // theme colour.
    nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
  }

  private void initListener() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e03ee18d9fc525530609fa6a3feecafc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e03ee18d9fc525530609fa6a3feecafc");
      return;
    }
    // Switching mode first drops the loaded list and the chosen accountId, so an account found in
    // one mode cannot be submitted after moving to the other. The typed text and qualificationType
    // are kept.
    radioGroup.setOnCheckedChangeListener((radioGroup, check) -> {
      if (PatchProxy.isSupport(new Object[]{radioGroup, check}, FindManagerAccountFragment.this, changeQuickRedirect, false, "8687cdb6aa09bd5ca632302ca21d9b35", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{radioGroup, check}, FindManagerAccountFragment.this, changeQuickRedirect, false, "8687cdb6aa09bd5ca632302ca21d9b35");
        return;
      }
      clearRequestData();
      if (check == R.id.personal_type) {
        personalLayout.setVisibility(View.VISIBLE);
        enterpriseNumber.setVisibility(View.GONE);
        enterpriseCardLayout.setVisibility(View.GONE);
        checkType = ACCOUNT_TYPE_PERSONAL;
      } else {
        personalLayout.setVisibility(View.GONE);
        enterpriseNumber.setVisibility(View.VISIBLE);
        enterpriseCardLayout.setVisibility(View.VISIBLE);
        checkType = ACCOUNT_TYPE_ENTERPRISE;
      }
    });

    // 个人
    personalName.setOnEditTextFocusChangeListener((hasFocus) -> {
      if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "6261815889aaac69c7853f67da2f2dda", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "6261815889aaac69c7853f67da2f2dda");
        return;
      }
      if (hasFocus) {
        return;
      }
      String name = personalName.getText().replaceAll(" ", "");
      String code = personalNumber.getText().replace(" ", "");
      customerCode = code;
      customerName = name;
      if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
        ToastUtil.showCenterToast(getContext(), "请完善个人信息");
        return;
      }
      requestCustomerAccount();
    });

    // Same logic as the name listener, so leaving either personal field triggers the lookup once
    // both fields hold text.
    personalNumber.setOnEditTextFocusChangeListener(hasFocus -> {
      if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "ecaf4368d4dba47d703aa25aea39eab1", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "ecaf4368d4dba47d703aa25aea39eab1");
        return;
      }
      if (hasFocus) {
        return;
      }
      String name = personalName.getText().replaceAll(" ", "");
      String code = personalNumber.getText().replace(" ", "");
      customerCode = code;
      customerName = name;
      if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
        ToastUtil.showCenterToast(getContext(), "请完善个人信息");
        return;
      }
      requestCustomerAccount();
    });

    // 企业
    enterpriseNumber.setOnEditTextFocusChangeListener(hasFocus -> {
      if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "1df508e401dea53444267ffcd6f9d2a0", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, FindManagerAccountFragment.this, changeQuickRedirect, false, "1df508e401dea53444267ffcd6f9d2a0");
        return;
      }
      if (hasFocus) {
        return;
      }
      // The enterprise number is stored in customerName and customerCode is emptied. Empty input
      // returns with no toast, unlike the personal fields.
      String code = enterpriseNumber.getText().replaceAll(" ", "");
      customerCode = "";
      customerName = code;
      if (TextUtils.isEmpty(code)) {
        return;
      }
      requestCustomerAccount();
    });


    // Tapping the certificate type row asks the presenter for the types. The choice dialog only
    // appears in onGetQualificationTypesSuccess.
    enterpriseCardLayout.setOnClickListener(view -> {
      if (PatchProxy.isSupport(new Object[]{view}, FindManagerAccountFragment.this, changeQuickRedirect, false, "a869423054107bf86eaa4e9a9093a03d", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{view}, FindManagerAccountFragment.this, changeQuickRedirect, false, "a869423054107bf86eaa4e9a9093a03d");
        return;
      }
      iPresenter.getQualificationTypes();
    });

    nextBtn.setOnClickListener(view -> {
      if (PatchProxy.isSupport(new Object[]{view}, FindManagerAccountFragment.this, changeQuickRedirect, false, "35c691c2cd065df1d1ec1b067f4ae9ff", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{view}, FindManagerAccountFragment.this, changeQuickRedirect, false, "35c691c2cd065df1d1ec1b067f4ae9ff");
        return;
      }
      // Passes the current accountId. It stays empty until a row is tapped and is emptied again by
      // clearRequestData, so the next button only goes ahead after a fresh pick.
      getRequestCode(accountId);
    });
  }

  private void setRadioBackground(RadioButton radioButton) {
    if (PatchProxy.isSupport(new Object[]{radioButton}, this, changeQuickRedirect, false, "a795ddeeeafcbf13836144eca5ebda99", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{radioButton}, this, changeQuickRedirect, false, "a795ddeeeafcbf13836144eca5ebda99");
      return;
    }
    // RadioButton.getButtonDrawable is only available from API 23, so older devices keep the
    // default radio colour.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (radioButton.getButtonDrawable() != null) {
        radioButton.getButtonDrawable().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
      }
    }
  }

  /**
   * 验证客户信息, 查询客户对应的主账号列表
   */
  private void requestCustomerAccount() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "35d17216426fd83df0d1925aaae98b28", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "35d17216426fd83df0d1925aaae98b28");
      return;
    }
    // Old results are cleared before validating, so even a refused request leaves no stale list or
    // selection behind. Pressing next then toasts until a new account is picked.
    clearRequestData();
    // Enterprise lookups need a certificate type. Choosing a type in the dialog calls this method
    // again, so either order ends in a lookup. For example, typing the number first gets a "choose
    // certificate type" toast; picking a type afterwards reruns this method with the saved
    // customerName.
    if (checkType == ACCOUNT_TYPE_ENTERPRISE && TextUtils.isEmpty(qualificationType)) {
      ToastUtil.showCenterToast(getContext(), "请先选择证件类型");
      return;
    }
    // Argument order is type, code, name, certificate type. In enterprise mode the code is "" and
    // the name is the enterprise number.
    iPresenter.findCustomerAcctInfoById(checkType, customerCode, customerName, qualificationType);
  }

  /**
   * 页面数据清理
   */
  private void clearRequestData() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4b61e56fcda60c109a6e99289c88336d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4b61e56fcda60c109a6e99289c88336d");
      return;
    }
    // Empties the list the adapter shares and calls reset on the adapter if one exists. accountId
    // is emptied; selectedAccountInfo, requestCode and responseCode are not touched.
    accountInfoList.clear();
    if (accountAdapter != null) {
      accountAdapter.reset();
    }
    accountId = "";
  }

  /**
   * 账号列表设置数据
   */
  private void setAccountListData() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7c03e52181734f83651bbacab5abd1e1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7c03e52181734f83651bbacab5abd1e1");
      return;
    }
    // The adapter is made on the first successful lookup and then reused. It was given this same
    // list object, which the caller has just refilled, so later calls only reset it.
    if (accountAdapter != null) {
      accountAdapter.reset();
    } else {
      // Casts getContext to Activity; the context of an attached fragment is its host activity.
      accountAdapter = new AccountListAdapter((Activity) getContext(), accountInfoList);
      accountAdapter.setItemOnClickListener(accountInfo -> {
        if (PatchProxy.isSupport(new Object[]{accountInfo}, FindManagerAccountFragment.this, changeQuickRedirect, false, "c27a4572fbb3bd6cbe4d32dc8991ba53", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{accountInfo}, FindManagerAccountFragment.this, changeQuickRedirect, false, "c27a4572fbb3bd6cbe4d32dc8991ba53");
          return;
        }
        // Null rows are ignored. A tap sets selectedAccountInfo and accountId together, which
        // keeps them matched for updateViewModel.
        if (accountInfo == null) {
          return;
        }
        selectedAccountInfo = accountInfo;
        accountId = accountInfo.getAcctId();
      });
      accountListView.setLayoutManager(new LinearLayoutManager(getContext()));
      accountListView.setAdapter(accountAdapter);
    }
  }

  /**
   * 请求风控流水id
   *
   * @param accountId 选中的账号id
   */
  private void getRequestCode(String accountId) {
    if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, false, "53938d901f0de26336324cb15c9c812c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, false, "53938d901f0de26336324cb15c9c812c");
      return;
    }
    // Null or empty ids stop here with a toast, so the request-code chain never starts without a
    // chosen account.
    if (TextUtils.isEmpty(accountId)) {
      ToastUtil.showCenterToast(getContext(), "请先选择主账号");
      return;
    }
    iPresenter.getRequestCode(accountId);
  }

  //-------------------------------------------------- Presenter Callback -----------------------------------------------------
  //-------------------------------------------------- 获取账号
  @Override
  public void onFindCustomerAcctInfoByIdSuccess(List<CustomerAccountInfo.AccountInfo> list) {
    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "0bd9d96e1109340b2b2e985e0e068740", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "0bd9d96e1109340b2b2e985e0e068740");
      return;
    }
    // Makes the list visible, replaces its contents with the new results, and clears the error
    // marks on the fields of the current mode.
    accountLayout.setVisibility(View.VISIBLE);
    accountInfoList.clear();
    accountInfoList.addAll(list);
    setAccountListData();

    ToastUtil.showCenterToast(getContext(), "获取账号信息成功");

    switch (checkType) {
      case ACCOUNT_TYPE_PERSONAL:
        personalName.setErrorViewState(false);
        personalNumber.setErrorViewState(false);
        break;
      case ACCOUNT_TYPE_ENTERPRISE:
        enterpriseNumber.setErrorViewState(false);
        break;
    }
  }

  @Override
  public void onFindCustomerAcctInfoByIdFailed(Throwable t) {
    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "e76d0ce87db1bcae5201c5f5dfab0c8c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "e76d0ce87db1bcae5201c5f5dfab0c8c");
      return;
    }
    // Marks the fields of the current mode as errors. The toast shows the server's message for a
    // ServerException and a generic failure text for anything else. The list was already emptied
    // by requestCustomerAccount before the call.
    switch (checkType) {
      case ACCOUNT_TYPE_PERSONAL:
        personalName.setErrorViewState(true);
        personalNumber.setErrorViewState(true);
        break;
      case ACCOUNT_TYPE_ENTERPRISE:
        enterpriseNumber.setErrorViewState(true);
        break;
    }
    ServerException exception = null;
    if (t instanceof ServerException) exception = (ServerException) t;
    ToastUtil.showCenterToast(getContext(), exception == null ? "获取账号信息失败" : exception.getErrorMsg());
  }

  //-------------------------------------------------- 获取资质类型
  @Override
  public void onGetQualificationTypesSuccess(Map<String, String> data) {
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "1b5f94a6c9bc930e240141202be19da4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "1b5f94a6c9bc930e240141202be19da4");
      return;
    }
    // A new dialog is built for each successful fetch. Picking an item stores its id, shows its
    // title in the type row, closes the dialog and reruns the lookup.
    CustomerBottomDialog bottomDialog = new CustomerBottomDialog(getContext(), R.style.BottomDialogs);
    bottomDialog.setOnActionClickListener(new CustomerBottomDialog.OnActionClickListener() {

      // The anonymous listener has its own hook field, which its onItemClick checks in the same
      // way as the fragment's methods.
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onItemClick(CustomerBottomInfo bottomInfo) {
        if (PatchProxy.isSupport(new Object[]{bottomInfo}, this, changeQuickRedirect, false, "6e8c1d05f00d0a5721a00dd80a007018", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{bottomInfo}, this, changeQuickRedirect, false, "6e8c1d05f00d0a5721a00dd80a007018");
          return;
        }
        qualificationType = bottomInfo.getId();
        enterpriseCradType.setText(bottomInfo.getTitle());
        bottomDialog.dismissExternal();

        requestCustomerAccount();
      }
    });
    bottomDialog.setDate(data);
    bottomDialog.showExternal();
  }

  @Override
  public void onGetQualificationTypesFailed(Throwable t) {
    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "d0387ea08cf84460ea5fec1d5aa0cc2b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "d0387ea08cf84460ea5fec1d5aa0cc2b");
      return;
    }
    // Only server errors produce a toast; any other failure is dropped with no message.
    if (t instanceof ServerException) {
      ToastUtil.showCenterToast(getContext(), ((ServerException) t).getErrorMsg());
    }
  }

  //-------------------------------------------------- 获取风控校验flowid
  @Override
  public void onGetRequestCodeSuccess(String requestCode) {
    if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "80223a1965df214f4d5d9675cc49d99b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "80223a1965df214f4d5d9675cc49d99b");
      return;
    }
    // The code is saved before the emptiness check. An empty code ends the chain here with no
    // message.
    this.requestCode = requestCode;
    if (TextUtils.isEmpty(requestCode)) return;
    iPresenter.getResponseCode(requestCode);
  }

  @Override
  public void onGetRequestCodeFailed(Throwable t) {
    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "b0f218312f6c62ca361b018770071fb6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "b0f218312f6c62ca361b018770071fb6");
      return;
    }
    if (t instanceof ServerException) {
      ServerException serverException = (ServerException) t;
      // Reads the exception's message field, not getErrorMsg, and falls back to a generic text
      // when that field is empty. Failures that are not server errors show nothing.
      String message = TextUtils.isEmpty(serverException.message) ? "获取风控校验码失败" : serverException.message;
      ToastUtil.showCenterToast(getContext(), message);
    }
  }

  //-------------------------------------------------- 风控校验
  @Override
  public void onGetResponseCodeSuccess(String responseCode) {
    if (PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "d86fb2674fde195aa6a0c9a9efcf071e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "d86fb2674fde195aa6a0c9a9efcf071e");
      return;
    }
    // Submit needs an account id, a request code and this response code all non-empty; otherwise
    // the user is asked to pick an account. updateViewModel runs before submit, so the stored
    // values are written even if the submit later fails. The last argument is true only when the
    // flow's work type is FORGET_PASSWORD.
    this.responseCode = responseCode;
    if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(requestCode) && !TextUtils.isEmpty(responseCode)) {
      updateViewModel();
      iPresenter.submit(
          accountId,
          requestCode,
          responseCode,
          checkType,
          CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD
      );
    } else {
      ToastUtil.showCenterToast(getContext(), "请先选择账号");
    }
  }

  @Override
  public void onGetResponseCodeFailed() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc0f28fb84dcc6d08e94790d20a1828c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bc0f28fb84dcc6d08e94790d20a1828c");
      return;
    }
    // Drops any earlier response code, so a later updateViewModel does not store one that failed.
    responseCode = null;
    ToastUtil.showCenterToast(getContext(), "风控校验失败");
  }

  //-------------------------------------------------- 客户手机号

  @Override
  public void onCheckPhoneSuccess(String phone) {
    if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "92603c010c7d2145e582f633c6c5d764", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "92603c010c7d2145e582f633c6c5d764");
      return;
    }
    // Saves the phone and then writes every collected value to CustomerViewModelManager again, so
    // the phone is stored along with them. This needs selectedAccountInfo to be set.
    this.phone = phone;
    updateViewModel();
  }

  @Override
  public void onCheckPhoneFailed(Throwable t) {
    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "8e07f740f8c8140a7e4afdc895ad8315", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "8e07f740f8c8140a7e4afdc895ad8315");
      return;
    }
    if (t instanceof ServerException) {
      ToastUtil.showCenterToast(getContext(), ((ServerException) t).getErrorMsg());
    }
  }

  //-------------------------------------------------- 提交
  @Override
  public void onSubmitSuccess() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d31135376706e502a33730642a9cf704", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d31135376706e502a33730642a9cf704");
      return;
    }
    if (stepListener != null) {
      // Moves the host to the next step by the name "CheckingFragment".
      stepListener.onNext("CheckingFragment");
    }
  }

  @Override
  public void onSubmitFailed(Throwable t) {
    if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "b7022e6f3333bc7daf4dbadfb15bfd7d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "b7022e6f3333bc7daf4dbadfb15bfd7d");
      return;
    }
    // Only a ServerException goes to the host's verifyInformation; other failures are dropped.
    if (t instanceof ServerException) {
      if (stepListener != null) {
        stepListener.verifyInformation(t);
      }
    }
  }

  @Override
  public FragmentActivity getFragmentActivity() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8fd942a496182bd0f0b0ec5bac56681d", 4611686018427387904L)) {
      return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8fd942a496182bd0f0b0ec5bac56681d");
    }
    // Lets the presenter reach the host activity through the view interface.
    return getActivity();
  }

  @Override
  public void showLoading() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d2cb92f2611b280a184505377346f53f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d2cb92f2611b280a184505377346f53f");
      return;
    }
    // The loading state is shown with BaseFragment's showProgress, and hideLoading turns it off.
    showProgress(true);
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1ca3d393baf632d58626dc809d83a12e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1ca3d393baf632d58626dc809d83a12e");
      return;
    }
    showProgress(false);
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cdbc2d7e8d1ebaef4e7e49a2fedaa9a1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cdbc2d7e8d1ebaef4e7e49a2fedaa9a1");
      return;
    }
    super.onDestroy();
    // Releases the presenter after the base fragment's own teardown.
    iPresenter.onDestroy();
  }

  /**
   * 更新数据
   */
  private void updateViewModel() {
    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "68becf307d1bd919f161b491c9620b62", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "68becf307d1bd919f161b491c9620b62");
      return;
    }
    // Stores each collected value through CustomerViewModelManager against the host activity.
    // selectedAccountInfo is dereferenced for the login, so this throws if no row has been tapped.
    CustomerViewModelManager.setAccountId(getActivity(), accountId);
    CustomerViewModelManager.setRequestCode(getActivity(), requestCode);
    CustomerViewModelManager.setResponseCode(getActivity(), responseCode);
    CustomerViewModelManager.setCheckType(getActivity(), checkType);
    CustomerViewModelManager.setLogin(getActivity(), selectedAccountInfo.getLogin());
    CustomerViewModelManager.setCustomerName(getActivity(), customerName);
    CustomerViewModelManager.setPhone(getActivity(), phone);
  }

}
