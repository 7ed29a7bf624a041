/*
 * Drives the choose-account step of a login: after one of several accounts tied to a mobile login
 * ticket is picked, it posts the ticket with that account's fields and retries after a security
 * verification. It then stores the returned account and reports to the view, optionally binding a
 * WeChat account afterwards. The view supplies the activity and receives every result through
 * IEPassportChooseAccountView. Each request runs on an io thread, delivers on the Android main
 * thread and is kept in one CompositeSubscription that onDestroy clears. wxCode is the only state
 * passed from the bind-WeChat entry point to the login success callback.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public final class EPassportChooseAccountPresenter implements IEPassportChooseAccountPresenter {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only by chooseAccountLoginAndBindWX and read in the login success callback. A second call
   * made before the first login finishes overwrites it, so both logins then bind with the newer
   * code.
   */
  private String wxCode;
  private IEPassportChooseAccountView chooseAccountView;
  /**
   * Created once in the constructor; every login, retry and bind subscription is added here.
   */
  private CompositeSubscription subscription;

  public EPassportChooseAccountPresenter(IEPassportChooseAccountView chooseAccountView) {
    Object[] objArr = {chooseAccountView};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43020d9e49b05c38bb406cc2f18dd66e",
      6917529027641081856L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "43020d9e49b05c38bb406cc2f18dd66e");
      return;
    }
    this.chooseAccountView = chooseAccountView;
    this.subscription = new CompositeSubscription();
  }

  @Override // com.meituan.epassport.base.IBasePresenter
  public void onPause() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bef00950cbf294fcf76801c5563bf0d",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "9bef00950cbf294fcf76801c5563bf0d");
    }
  }

  @Override // com.meituan.epassport.base.IBasePresenter
  public void onHiddenChanged(boolean hidden) {
  }

  @Override // com.meituan.epassport.base.IBasePresenter
  public void onDestroy() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc5280f77bd3115e6041c90f4fbd0a7e",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "dc5280f77bd3115e6041c90f4fbd0a7e");
    } else {
      this.subscription.clear();
    }
  }

  @Override // com.meituan.epassport.base.login.chooseaccount.IEPassportChooseAccountPresenter
  public void setAccountListData(List<NeedAcctSwitch> list) {
    Object[] objArr = {list};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90da3b05c85feb38c4ff6dcfecd095c8",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "90da3b05c85feb38c4ff6dcfecd095c8");
    } else {
      this.chooseAccountView.onInitAccountList(list);
    }
  }

  @Override // com.meituan.epassport.base.login.chooseaccount.IEPassportChooseAccountPresenter
  public void chooseAndLogin(MobileInfoNew mobileInfoNew, String ticket) {
    Object[] objArr = {mobileInfoNew, ticket};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "568719608827ae55945319236cac4065",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "568719608827ae55945319236cac4065");
    } else if (!LifecycleUtils.isActivityFinish(this.chooseAccountView.getFragmentActivity())) {
      Map<String, String> hashMap = new HashMap();
      hashMap.put("ticket", ticket);
      // putAll runs after the ticket is put, so a "ticket" key coming from createPostMap would
      // replace the argument.
      hashMap.putAll(mobileInfoNew.createPostMap());
      // false means this login never binds WeChat, whatever wxCode currently holds.
      accountLogin(hashMap, false);
    }
  }

  @Override // com.meituan.epassport.base.login.chooseaccount.IEPassportChooseAccountPresenter
  public void chooseAccountLoginAndBindWX(MobileInfoNew mobileInfoNew, String ticket, String wxCode) {
    Object[] objArr = {mobileInfoNew, ticket, wxCode};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7c40f193440bf05fa38dd9be2b2af80",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "d7c40f193440bf05fa38dd9be2b2af80");
    } else if (!LifecycleUtils.isActivityFinish(this.chooseAccountView.getFragmentActivity())) {
      this.wxCode = wxCode;
      Map<String, String> hashMap = new HashMap();
      hashMap.put("ticket", ticket);
      hashMap.putAll(mobileInfoNew.createPostMap());
      accountLogin(hashMap, true);
    }
  }

  /**
   * The response passes through handleResumeResult and then TokenMapper.map. subscribeOn(io) runs
   * the request off the main thread, and because onErrorResumeNext and subscribe come after
   * observeOn(mainThread), the verification step and all view callbacks run on the main thread.
   */
  private void accountLogin(Map<String, String> map, boolean needBindWX) {
    Object[] objArr = {map, new Byte(needBindWX ? (byte) 1 : 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8463636c98b97dda6da69249bae46c1a",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "8463636c98b97dda6da69249bae46c1a");
      return;
    }
    this.subscription.add(EpassportBaseApiService.getInstance().mobileLogin(map).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).map(
      TokenMapper.map()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(throwable -> {
      Object[] objArr2 = {map, new Byte(needBindWX ? (byte) 1 : 0), throwable};
      ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "635db03705bf0d79831fa795d2e3b1b0",
        4611686018427387904L)) {
        return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
          "635db03705bf0d79831fa795d2e3b1b0");
      }
      // Retries the login with the verified parameters after a security verification
      return VerifyTransform.onErrorYodaVerification(this.chooseAccountView.getFragmentActivity(), throwable, map, verifiedParams -> {
        Object[] objArr3 = {new Byte(needBindWX ? (byte) 1 : 0), verifiedParams};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "b6142f9ee50cd2c7ca9143bedcab08d1",
          4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false,
            "b6142f9ee50cd2c7ca9143bedcab08d1");
        } else {
          // Calls accountLogin again, which adds a new subscription with the same needBindWX, so a
          // bind asked for on the first attempt still happens after verification.
          accountLogin(verifiedParams, needBindWX);
        }
      });
    }).subscribe(wrappedBaseResponse -> {
      Object[] objArr2 = {new Byte(needBindWX ? (byte) 1 : 0), wrappedBaseResponse};
      ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a390eea408da498fb2457feca7aa3c76",
        4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
          "a390eea408da498fb2457feca7aa3c76");
        return;
      }
      // Binding needs the access token from this login. If the data or its token is null, the bind
      // is skipped but the account is still stored and success is still reported. bindWX only
      // starts a request, so onLoginSuccess does not wait for the bind result.
      if (needBindWX && wrappedBaseResponse.getData() != null && ((MobileSwitchResponse) wrappedBaseResponse.getData()).getAccessToken() != null) {
        bindWX(((MobileSwitchResponse) wrappedBaseResponse.getData()).getAccessToken().getAccessToken(), this.wxCode);
      }
      // Stored before the view is told, so code run from onLoginSuccess can already read the
      // account.
      EPassportPersistUtil.setAccount(wrappedBaseResponse.getData());
      this.chooseAccountView.onLoginSuccess(wrappedBaseResponse.getData());
    }, throwable -> {
      Object[] objArr2 = {throwable};
      ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "174024416a2724759c5d7fc0474f7822",
        4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
          "174024416a2724759c5d7fc0474f7822");
      } else {
        // Errors that the verification step does not turn into a retry end up here.
        this.chooseAccountView.onLoginException(throwable);
      }
    }));
  }

  private void bindWX(String accessToken, String code) {
    Object[] objArr = {accessToken, code};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5145e93d423cd4f9788a1aef0668ef6c",
      4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "5145e93d423cd4f9788a1aef0668ef6c");
    } else if (!LifecycleUtils.isActivityFinish(this.chooseAccountView.getFragmentActivity()) && !TextUtils.isEmpty(code)) {
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("accessToken", accessToken);
      hashMap.put("code", code);
      // The app id is read from the manifest through EPManifestUtil, next to the login's access
      // token, the code and a fixed category value.
      hashMap.put("appid", EPManifestUtil.getWeiXinAppKey(this.chooseAccountView.getFragmentActivity()));
      hashMap.put("thirdCategory", "WECHAT_MOBILE_APP");
      this.subscription.add(ThirdPartyHelper.getThirdPartyInterface().bindWX(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(wrappedBaseResponse -> {
        Object[] objArr2 = {wrappedBaseResponse};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fa923ad3febaec41fdcbd631fd697f17",
          4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
            "fa923ad3febaec41fdcbd631fd697f17");
        } else {
          this.chooseAccountView.onWxBindSuccess();
        }
      }, throwable -> {
        Object[] objArr2 = {throwable};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "689d111f26dd4848762b44f3d18760e3",
          4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
            "689d111f26dd4848762b44f3d18760e3");
        } else {
          this.chooseAccountView.onWxBindFail(throwable);
        }
      }));
    }
  }

  /**
   * Returns the live CompositeSubscription rather than a copy, so subscriptions a caller adds are
   * also cleared by onDestroy.
   */
  public CompositeSubscription getSubscription() {
    return this.subscription;
  }
}
