/*
 * Declares the presenter operations for the qualification screen: uploading one image file,
 * recognizing a license from an uploaded image's URL, and submitting the collected customer data,
 * images and password choice.
 */
package com.meituan.epassport.manage.customer.qualification;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.ImageUploadView;

import java.io.File;

public interface ISubmitQualificationPresenter extends IBasePresenter {
    void uploadImage(ImageUploadView imageUploadView, File file);

    void recognizeLicense(String accountId, String imageUrl);

    /**
     * Takes the uploaded FileInfo of each image slot; which of them may be null depends on
     * customerProperty in the implementing presenter.
     */
    void submit(String accountId, String requestCode, String responseCode, CustomerTo customerTo, int customerProperty, String password,
                UploadFileInfo.FileInfo changeBookImage, UploadFileInfo.FileInfo licenseImage, UploadFileInfo.FileInfo codeImage,
                UploadFileInfo.FileInfo orgImage, UploadFileInfo.FileInfo taxImage, boolean updatePwd);
}
