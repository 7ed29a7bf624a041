/*
 * Callbacks the presenter uses to report image upload and license recognition results, on top of
 * the submit results inherited from ISubmitView.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

public interface ISubmitQualificationView extends ISubmitView {

    /**
     * The ImageUploadView argument tells the view which upload slot the result belongs to.
     */
    void onUploadImageFailed(ImageUploadView imageUploadView, Throwable e);

    void onUploadImageSuccess(ImageUploadView imageUploadView, UploadFileInfo.FileInfo fileInfo);

    void onRecognizeSuccess(RecognizeLicenseInfo recognizeLicenseInfo);

    void onRecognizeFailed(Throwable e);
}
