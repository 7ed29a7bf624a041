/*
 * Presenter that runs the qualification screen's network calls through ManagerApiService as RxJava
 * chains. Each request runs on the io scheduler, delivers results on the Android main thread, and
 * reports back through the ISubmitQualificationView given to the constructor. Upload results also
 * drive the state of the ImageUploadView that started them. submit checks the required images and
 * fields per customerProperty before it builds a flat parameter map; a failed check shows a toast
 * and sends nothing. All subscriptions are held in one CompositeSubscription that onDestroy
 * clears.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubmitQualificationPresenter implements ISubmitQualificationPresenter {

    /**
     * Collects every started request so that onDestroy can unsubscribe them together.
     */
    private CompositeSubscription compositeSubscription;
    private ISubmitQualificationView iView;

    public SubmitQualificationPresenter(ISubmitQualificationView view) {
        compositeSubscription = new CompositeSubscription();
        this.iView = view;
    }


    @Override
    public void uploadImage(ImageUploadView imageUploadView, File file) {

        RequestBody requestBody = RequestBodyBuilder.build(file, "multipart/form-data");
        // Sends the file as a multipart form part named "file", keeping the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        // The slot is switched to UPLOADING when the chain is subscribed, before any result
        // arrives.
        Subscription subscription = ManagerApiService.getInstance().uploadFile(part)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> imageUploadView.updateView(ImageUploadView.State.UPLOADING, null))
                .subscribe(
                        response -> {
                            // The screen view is told first, then the slot itself shows SUCCEED
                            // with the returned file info.
                            iView.onUploadImageSuccess(imageUploadView, response.getData().getFile());
                            imageUploadView.updateView(ImageUploadView.State.SUCCEED, response.getData().getFile());
                        },
                        e -> {
                            // On failure the slot goes to FAILED with no file info.
                            iView.onUploadImageFailed(imageUploadView, e);
                            imageUploadView.updateView(ImageUploadView.State.FAILED, null);
                        });

        compositeSubscription.add(subscription);
    }

    @Override
    public void recognizeLicense(String accountId, String imageUrl) {

        // Only the account and the image URL are sent; the response data is handed to the view as
        // is.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("url", imageUrl);

        Subscription subscription = ManagerApiService.getInstance().recognizeLicense(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .subscribe(
                        response -> {
                            // Loading is hidden on both the success and the error path before the
                            // result callback, so the indicator closes either way.
                            iView.hideLoading();
                            iView.onRecognizeSuccess(response.getData());
                        },
                        e -> {
                            iView.hideLoading();
                            iView.onRecognizeFailed(e);
                        });

        compositeSubscription.add(subscription);
    }

    @Override
    public void submit(String accountId, String requestCode, String responseCode, @NonNull CustomerTo customerTo,
                       int customerProperty, String password, UploadFileInfo.FileInfo changeBookImage, UploadFileInfo.FileInfo licenseImage,
                       UploadFileInfo.FileInfo codeImage, UploadFileInfo.FileInfo orgImage, UploadFileInfo.FileInfo taxImage, boolean updatePwd) {
        // Type-specific checks: type 1 needs orgImage; type 2 needs taxImage plus a non-empty
        // legal person name, license number and name on customerTo. Any other value skips these
        // checks.
        if (customerProperty == 1) {
            if (orgImage == null) {
                showCompleteError();
                return;
            }
        } else if (customerProperty == 2) {
            if (taxImage == null) {
                showCompleteError();
                return;
            }
            if (TextUtils.isEmpty(customerTo.getLegalPersonName()) || TextUtils.isEmpty(customerTo.getLicenseNo())
                    || TextUtils.isEmpty(customerTo.getName())) {
                showCompleteError();
                return;
            }
        }

        // These three images are required for every customer type, including values other than 1
        // and 2.
        if (changeBookImage == null || licenseImage == null || codeImage == null) {
            showCompleteError();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        // customerType goes out as a string, so 2 becomes "2".
        params.put("customerType", String.valueOf(customerProperty));
        // A null or empty password is left out of the map rather than sent blank.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        params.put("changeBookId", changeBookImage.getFileId());
        params.put("changeBookUrl", changeBookImage.getFileUrl());

        // Ids and URLs are kept in parallel lists in the same order: license, code, then the
        // type-specific image. For customerProperty 1 this gives three entries [license, code,
        // org]; for a type other than 1 or 2, only two.
        final List<String> fileUrls = new ArrayList<>();
        final List<String> fileIds = new ArrayList<>();

        fileUrls.add(licenseImage.getFileUrl());
        fileUrls.add(codeImage.getFileUrl());
        fileIds.add(licenseImage.getFileId());
        fileIds.add(codeImage.getFileId());
        if (customerProperty == 1) {
            fileUrls.add(orgImage.getFileUrl());
            fileIds.add(orgImage.getFileId());
        } else if (customerProperty == 2) {
            fileUrls.add(taxImage.getFileUrl());
            fileIds.add(taxImage.getFileId());

            // customerTO is only sent for customer type 2
            params.put("customerTO", GsonUtil.toJson(customerTo));
        }
        // Both lists are sent as JSON array strings, not as lists.
        params.put("fileIds", GsonUtil.toJson(fileIds));
        params.put("fileUrls", GsonUtil.toJson(fileUrls));

        // Sent as a Boolean whether or not a password was included.
        params.put("resetPassword", updatePwd);

        // Same loading pattern as recognizeLicense; on success no response data is passed to the
        // view.
        Subscription subscription = ManagerApiService.getInstance().infoSubmit(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .subscribe(
                        response -> {
                            iView.hideLoading();
                            iView.onSubmitSuccess();
                        },
                        e -> {
                            iView.hideLoading();
                            iView.onSubmitFailed(e);
                        });
        compositeSubscription.add(subscription);
    }

    /**
     * Shows one fixed centered toast on the view's activity; every failed check in submit ends
     * here.
     */
    private void showCompleteError() {
        ToastUtil.showCenterToast(iView.getFragmentActivity(), "请完善用户信息");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes all pending requests, so their callbacks no longer reach the view,
        // and the composite can still accept new subscriptions afterwards.
        compositeSubscription.clear();
    }
}
