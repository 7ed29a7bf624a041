package com.meituan.epassport.base.thirdparty;

import android.net.Uri;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;

import java.util.Map;

import rx.Observable;

/**
 * Description 第三方平台通用接口实现
 */
public interface IThirdPartyInterface {

    /**
     * 获取登录实例
     * @param view 登录视图
     * @return 第三方登录实现
     */
    IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView view);

    /**
     * 获取登录实例
     * @param view 登录视图
     * @param context 登录入口
     * @param uri 返回 actvity uri
     * @return 第三方登录实现
     */
    IEPassportWXLoginPresenter getEPassportWXLoginPresenterInstance(IEPassportWXLoginView view,final int context,final Uri uri);

    /**
     * 第三方绑定
     * @param params 参数
     * @return call
     */
    Observable<EPassportApiResponse<NormalResponse>> bindWX(Map<String, String> params);

}
