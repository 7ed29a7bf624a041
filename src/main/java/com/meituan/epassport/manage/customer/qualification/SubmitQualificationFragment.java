/*
 * Runs one step of a customer verification flow. The screen shows the account's login, name and
 * phone as read-only fields, collects document photos, and submits them with enterprise details
 * through a presenter. initData reads the account values from CustomerViewModelManager once the
 * views exist, and submitType then chooses which photo slots and fields are visible. Each photo
 * slot opens a camera-or-gallery sheet. The result returns through onActivityResult, keyed by
 * request code, and the file goes to the presenter, whose outcomes arrive through the
 * ISubmitQualificationView callbacks. The host activity moves between steps, and a Handler opens
 * the downloaded application form as a PDF.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.epassport.manage.utils.ImageFileUtils;
import com.meituan.epassport.manage.utils.MerchantPermissionUtil;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;

import java.io.File;

/**
 * Each method and the constructor first ask PatchProxy.isSupport whether a redirect exists for
 * that call. When one does, the arguments go to accessDispatch and the body written here is
 * skipped, so the behavior described in these comments holds only when no redirect is present.
 */
public class SubmitQualificationFragment extends BaseFragment implements ISubmitQualificationView {

    /**
     * Static handle passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView preBtn;
    private TextView nextBtn;
    private TextView firstImageTitle;
    /**
     * The login, name and phone fields are filled from values cached in initData, and filled again
     * on every onResume.
     */
    private CustomerFormEditText loginView;
    private CustomerFormEditText nameView;
    private CustomerFormEditText phoneNumView;
    private ImageUploadView handIdCardImage;
    private ImageUploadView licenseImage;
    /**
     * Visible only when submitType is 2. Its enterprise fields can be filled by license
     * recognition and are read back in submit.
     */
    private LinearLayout enterpriseLayout;
    private CustomerFormEditText enterpriseName;
    private CustomerFormEditText enterprisePerson;
    private CustomerFormEditText enterpriseNum;
    private ImageUploadView idCardFrontImage;
    private ImageUploadView idCardBackImage;
    private ImageUploadView applyImage;
    private TextView downloadApplyPaperText;

    /**
     * The host activity, set in onAttach. It handles the previous and next steps and receives
     * server errors from submit.
     */
    private OnCustomerStepCallBack stepListener;
    private ISubmitQualificationPresenter iPresenter;
    /**
     * 1 for operator identity, 2 for enterprise. Read in initData, it drives which views are
     * visible, and it is passed unchanged to the presenter on submit.
     */
    private int submitType;
    /**
     * These string codes come from the view model and go straight to the presenter on submit. They
     * are separate from the int request codes used with startActivityForResult, whose method
     * parameters shadow this field's name.
     */
    private String requestCode;
    private String responseCode;
    private String phone;
    private String login;
    private String accountId;
    private String customerName;

    /**
     * Codes 10 to 14 each name one photo slot and are sent with gallery picks, so
     * getViewFromRequestCode can map a result back to its slot. Camera shots all return with
     * TAKE_PHOTO_CODE (15) and keep their slot in currentRequestCode.
     */
    private static final int IDCARD_FRONT_REQUEST_CODE = 10;
    private static final int IDCARD_BACK_REQUEST_CODE = 11;
    private static final int IDCARD_HAND_REQUEST_CODE = 12;
    private static final int LICENSE_REQUEST_CODE = 13;
    private static final int APPLY_REQUEST_CODE = 14;
    private static final int TAKE_PHOTO_CODE = 15;
    /**
     * Created on first use in takePhotoOrSelectImage and then reused for every slot.
     */
    private android.support.design.widget.BottomSheetDialog dialog;

    /**
     * Set by takePhoto just before the camera starts and read when TAKE_PHOTO_CODE returns. Only
     * one capture can be pending, because a second launch overwrites both fields.
     */
    private String currentPhotoPath;
    private int currentRequestCode;

    public SubmitQualificationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e87b3b232df2d4f951a0542d1da6d65f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e87b3b232df2d4f951a0542d1da6d65f");
            return;
        }
        // The Handler is built in the constructor, before any view exists, so it is ready for the
        // download task started from the form link in initListener.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "c962705e7664af5658caefb92e0252ea", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "c962705e7664af5658caefb92e0252ea");
                    return;
                }
                // Only what == MESSAGE_BROWSE_FILE is handled. Its data bundle must carry the downloaded file's
                // Uri under the key "uri".
                if (msg.what == ImageDownloadTask.MESSAGE_BROWSE_FILE) {
                    Bundle map = msg.getData();
                    if (map == null) {
                        return;
                    }
                    try {
                        Uri uri = (Uri) map.get("uri");
                        // Opens the file as a PDF in another app. FLAG_ACTIVITY_NEW_TASK lets the
                        // viewer run in its own task, and FLAG_GRANT_READ_URI_PERMISSION lets it
                        // read the Uri. Any exception, for example when no app handles PDFs, is
                        // swallowed, so the tap then shows nothing.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "661d8cafcda85449e57864dc8dfdcea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "661d8cafcda85449e57864dc8dfdcea7");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter exists before onViewCreated wires the listeners that call it, and
        // onDestroy passes the destroy on to it.
        iPresenter = new SubmitQualificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a36d8c6996a5dcb54b1def702781cd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "73a36d8c6996a5dcb54b1def702781cd");
        }
        return inflater.inflate(R.layout.customer_submit_qualification_layout, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "910edce2e00e8e50474c81273a447567", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "910edce2e00e8e50474c81273a447567");
            return;
        }
        super.onResume();
        // Refills the three read-only fields whenever the screen resumes, for example after the
        // camera or gallery activity closes.
        setEditText();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47b22633b4978c3493bd224f1cbcb44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e47b22633b4978c3493bd224f1cbcb44");
            return;
        }
        super.onHiddenChanged(hidden);
        // Restores the activity title when this fragment is shown again after another step hid it.
        if (!hidden) {
            getActivity().setTitle("提交认证材料");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ba6d9b45b9e81e23e7a874594c6b5917", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "ba6d9b45b9e81e23e7a874594c6b5917");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("提交认证材料");
        // initView must run first, because initData and initListener use the views it finds.
        // initData sets accountId, which the license recognition listener reads later.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b1cd4d00bf28d461b5ee224e1001abb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b1cd4d00bf28d461b5ee224e1001abb6");
            return;
        }
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement
        // OnCustomerStepCallBack, so any hosting activity must implement it.
        stepListener = (OnCustomerStepCallBack) context;
    }

    /**
     * Returns true only when storage read, storage write and camera permissions are all granted.
     * Otherwise it starts a permission request and returns false. The caller then does nothing,
     * and the user must tap the option again after granting.
     */
    private boolean checkNecessaryPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2810b485925c1cfe9835e8f7c56f7c9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2810b485925c1cfe9835e8f7c56f7c9");
        }
        String[] permissionStrings = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"};
        if (MerchantPermissionUtil.hasPermissions(getContext(), permissionStrings)) {
            return true;
        } else {
            MerchantPermissionUtil.Builder builder = new MerchantPermissionUtil.Builder(getContext())
                    .setPermission(permissionStrings);
            builder.build().start();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3dc0cd8eab3093e5d6da4e6f862c0cf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3dc0cd8eab3093e5d6da4e6f862c0cf2");
            return;
        }
        super.onDestroy();
        // Drops queued MESSAGE_BROWSE_FILE messages so a finished download does not start the PDF viewer
        // after the fragment is destroyed.
        handler.removeMessages(ImageDownloadTask.MESSAGE_BROWSE_FILE);
        iPresenter.onDestroy();
    }

    private void setEditText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46ff45f5a3669e081781660e59ec2ab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46ff45f5a3669e081781660e59ec2ab8");
            return;
        }
        // onResume always follows onViewCreated, so by this point initData has set these values.
        nameView.setText(customerName);
        loginView.setText(login);
        phoneNumView.setText(phone);
    }


    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "921f463a8c7216cd645b5859ec3c3b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "921f463a8c7216cd645b5859ec3c3b71");
            return;
        }
        preBtn = (TextView) view.findViewById(R.id.pre_btn);
        nextBtn = (TextView) view.findViewById(R.id.next_btn);
        // Both buttons follow the theme color. The previous button uses it for its text, and the
        // next button tints its background drawable with SRC_IN.
        preBtn.setTextColor(BizThemeManager.THEME.getThemeColor());
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);

        loginView = (CustomerFormEditText) view.findViewById(R.id.manager_account);
        nameView = (CustomerFormEditText) view.findViewById(R.id.customer_name);
        phoneNumView = (CustomerFormEditText) view.findViewById(R.id.change_phone_num);
        firstImageTitle = (TextView) view.findViewById(R.id.first_image_title);
        handIdCardImage = (ImageUploadView) view.findViewById(R.id.hand_idcard_image);
        licenseImage = (ImageUploadView) view.findViewById(R.id.license_image);
        idCardFrontImage = (ImageUploadView) view.findViewById(R.id.idcard_front_image);
        idCardBackImage = (ImageUploadView) view.findViewById(R.id.idcard_back_image);
        applyImage = (ImageUploadView) view.findViewById(R.id.apply_image);
        enterpriseLayout = (LinearLayout) view.findViewById(R.id.enterprise_layout);
        enterpriseName = (CustomerFormEditText) view.findViewById(R.id.enterprise_name);
        enterprisePerson = (CustomerFormEditText) view.findViewById(R.id.enterprise_person_name);
        enterpriseNum = (CustomerFormEditText) view.findViewById(R.id.license_num);
        downloadApplyPaperText = (TextView) view.findViewById(R.id.down_load_apply_paper);
        downloadApplyPaperText.setTextColor(BizThemeManager.THEME.getThemeColor());
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1019b7d87ac267671e72ff7d82f214f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1019b7d87ac267671e72ff7d82f214f7");
            return;
        }
        // Each value is looked up through the host activity, so this step sees what earlier steps
        // of the flow stored there.
        accountId = CustomerViewModelManager.getAccountId(getActivity());
        requestCode = CustomerViewModelManager.getRequestCode(getActivity());
        responseCode = CustomerViewModelManager.getResponseCode(getActivity());
        submitType = CustomerViewModelManager.getCheckType(getActivity());
        phone = CustomerViewModelManager.getPhone(getActivity());
        login = CustomerViewModelManager.getLogin(getActivity());
        customerName = CustomerViewModelManager.getCustomerName(getActivity());

        nameView.setText(customerName);
        loginView.setText(login);
        phoneNumView.setText(phone);

        //1:运营者身份 2：企业
        if (submitType == 1) {
            //1. 运营者身份需提交手持证件照
            firstImageTitle.setText("手持身份证照片");
            // Type 1 shows only the handheld ID slot and hides the license slot and enterprise
            // block. A submitType other than 1 or 2 matches neither branch and keeps the
            // visibility set in the layout.
            handIdCardImage.setVisibility(View.VISIBLE);
            licenseImage.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.GONE);
            enterpriseNum.setVisibility(View.GONE);
        } else if (submitType == 2) {
            //2. 企业需提交营业执照、身份证，需要显示企业信息
            firstImageTitle.setText("提交证明材料");
            // Type 2 shows the license slot, whose successful upload starts recognition that fills
            // the now visible enterprise fields.
            handIdCardImage.setVisibility(View.GONE);
            licenseImage.setVisibility(View.VISIBLE);
            enterpriseLayout.setVisibility(View.VISIBLE);
            enterpriseNum.setVisibility(View.VISIBLE);
        }
    }


    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7db4dc1a818b931f0f9b03756c10136c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7db4dc1a818b931f0f9b03756c10136c");
            return;
        }
        // The three prefilled fields cannot take focus, which keeps them read-only for the user.
        loginView.getEditText().setFocusable(false);
        nameView.getEditText().setFocusable(false);
        phoneNumView.getEditText().setFocusable(false);
        final SubmitQualificationFragment fragment = this;

        //手持身份证
        handIdCardImage.setOnAddClickListener(() -> fragment.takePhotoOrSelectImage(IDCARD_HAND_REQUEST_CODE));
        //营业执照
        licenseImage.setOnAddClickListener(() -> fragment.takePhotoOrSelectImage(LICENSE_REQUEST_CODE));
        // Once the license image has uploaded, the same file is sent for recognition with
        // accountId, and onRecognizeSuccess fills the enterprise fields from the result.
        licenseImage.setOnLoadSuccessListener(file -> fragment.iPresenter.recognizeLicense(fragment.accountId, file));
        //身份证正面
        idCardFrontImage.setOnAddClickListener(() -> fragment.takePhotoOrSelectImage(IDCARD_FRONT_REQUEST_CODE));
        //身份证反面
        idCardBackImage.setOnAddClickListener(() -> fragment.takePhotoOrSelectImage(IDCARD_BACK_REQUEST_CODE));
        //申请单照片
        applyImage.setOnAddClickListener(() -> fragment.takePhotoOrSelectImage(APPLY_REQUEST_CODE));
        //下载申请单
        downloadApplyPaperText.setOnClickListener((target) -> {
            String url = "https://files.example/epassport-account-default-bucket/769b71e6-b47c-4595-8ab7-c38c75fef523?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=4738317552&Signature=YOUR_SIGNATURE&filename=%E8%B4%A6%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%89%8B%E6%9C%BA%E5%8F%B7%E5%8F%98%E6%9B%B4%E7%94%B3%E8%AF%B7%E4%B9%A6.pdf";
            if (!TextUtils.isEmpty(url)) {
                // The download starts only when HttpUrl.parse returns non-null for the URL. Otherwise the
                // tap does nothing.
                if (HttpUrl.parse(url) != null) {
                    // The task receives this fragment's handler, which opens the saved file once
                    // it gets MESSAGE_BROWSE_FILE with the file's Uri.
                    ToastUtil.showCenterToast(fragment.getContext(), "开始下载");
                    ImageDownloadTask task = new ImageDownloadTask(fragment.getContext(), handler, "pdf");
                    task.execute(url);
                }
            }
        });

        // Going back is left to the host activity. With no listener the tap does nothing.
        preBtn.setOnClickListener(v -> {
            if (fragment.stepListener != null) {
                fragment.stepListener.onPrevious();
            }
        });
        nextBtn.setOnClickListener(v -> fragment.submit());
    }

    @SuppressLint("HandlerLeak")
    private Handler handler;

    private void takePhotoOrSelectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "86d25be3a19212881da92070f637b570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "86d25be3a19212881da92070f637b570");
            return;
        }
        // The sheet's layout is inflated only once. Later calls reuse the same dialog instance.
        if (dialog == null) {
            // 创建Dialog
            dialog = new android.support.design.widget.BottomSheetDialog(getContext());
            dialog.setContentView(R.layout.dialog_take_phote_select_image);
        }
        // Both options are bound again on every call, so the reused dialog always acts for the
        // slot that opened it last. Each lambda captures this call's requestCode.
        View takePhotoView = dialog.findViewById(R.id.take_photo);

        if (takePhotoView != null) {
            takePhotoView.setOnClickListener(v -> {
                // The dialog stays open while permissions are missing, so after granting them the
                // user can tap the same option again.
                if (checkNecessaryPermissions()) {
                    takePhoto(requestCode);
                    dialog.dismiss();
                }
            });
        }
        View selectImageView = dialog.findViewById(R.id.select_image);
        if (selectImageView != null) {
            selectImageView.setOnClickListener(v -> {
                if (checkNecessaryPermissions()) {
                    selectImage(requestCode);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void selectImage(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "dbc2d1425ed2f0d5943d19857ce04da5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "dbc2d1425ed2f0d5943d19857ce04da5");
            return;
        }
        // Picks from the external image store. The chosen item's Uri comes back in the result data
        // and is turned into a file path in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    private void takePhoto(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "ccda17605d2ca8b5cee116adba50cf2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "ccda17605d2ca8b5cee116adba50cf2a");
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app can handle the intent, nothing starts and neither currentRequestCode
        // nor currentPhotoPath changes.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            currentRequestCode = requestCode;
            // The file is named after the slot; for example, request code 13 gives 13.png in the
            // app's external Pictures folder. A new shot for the same slot therefore replaces the
            // earlier file.
            String fileName = requestCode + ".png";
            File photoFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            currentPhotoPath = photoFile.getAbsolutePath();
            // The camera writes to this Uri rather than returning the image in the result intent,
            // which is why onActivityResult reads currentPhotoPath instead of data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, EPassportProviderUtils.getFileUri(photoFile));
            // TAKE_PHOTO_CODE replaces the slot code so that onActivityResult can tell camera
            // results apart from gallery results.
            startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2a0fcaeaba1804e31fdf7597488d35ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "2a0fcaeaba1804e31fdf7597488d35ec");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick ends here and leaves the slot unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        //拍照
        if (requestCode == TAKE_PHOTO_CODE) {
            // Camera result: the slot code and file path saved in takePhoto replace the incoming
            // code.
            requestCode = currentRequestCode;
            path = currentPhotoPath;
        } else if (data != null) {
            //从图库选取
            Uri uri = data.getData();
            // Gallery result: the content Uri is resolved to a file path, and an empty path stops
            // the upload.
            path = ImageFileUtils.getPath(getContext(), uri);
            //path无效，
            if (TextUtils.isEmpty(path)) {
                return;
            }
        } else {
            // A non-camera result without data leaves path null, so the check below returns before
            // any upload.
            requestCode = 0;
        }
        if (path == null) {
            return;
        }
        File file = new File(path);
        //大图判断
        if (file.length() >= 10 * 1024 * 1024) {
            ToastUtil.showCenterToast(getContext(), "上传图片大小不能超过10M");
            return;
        }
        // An unknown request code maps to null, and uploadImageRequest ignores it.
        uploadImageRequest(getViewFromRequestCode(requestCode), file);
    }

    private ImageUploadView getViewFromRequestCode(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "a37364832b835bc50aaeb9914c1a936b", 4611686018427387904L)) {
            return (ImageUploadView) PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "a37364832b835bc50aaeb9914c1a936b");
        }
        switch (requestCode) {
            case IDCARD_FRONT_REQUEST_CODE:
                return idCardFrontImage;
            case IDCARD_BACK_REQUEST_CODE:
                return idCardBackImage;
            case IDCARD_HAND_REQUEST_CODE:
                return handIdCardImage;
            case LICENSE_REQUEST_CODE:
                return licenseImage;
            case APPLY_REQUEST_CODE:
                return applyImage;
            // Any other code, including 0 and TAKE_PHOTO_CODE, matches no slot.
            default:
                return null;
        }
    }

    private void uploadImageRequest(ImageUploadView view, File file) {
        if (PatchProxy.isSupport(new Object[]{view, file}, this, changeQuickRedirect, false, "2263e94b7584f76b8cf3ddf7b7a3325f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, file}, this, changeQuickRedirect, false, "2263e94b7584f76b8cf3ddf7b7a3325f");
            return;
        }
        // The slot switches to its uploading state before the presenter call. The presenter
        // receives the slot itself so that the upload result can be matched back to it.
        if (view != null && file != null) {
            view.updateView(ImageUploadView.State.UPLOADING, null);
            iPresenter.uploadImage(view, file);
        }
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1edb5707c35f22a3df3acbda306206be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1edb5707c35f22a3df3acbda306206be");
            return;
        }
        // The enterprise fields are read for every submitType, including 1, where they are hidden.
        CustomerTo customerTo = new CustomerTo(enterpriseName.getText(), enterprisePerson.getText(), enterpriseNum.getText());
        // The password and work type are read at the moment of submit. isForgetPassword is true
        // only for WorkType.FORGET_PASSWORD.
        String password = CustomerViewModelManager.getPassword(getActivity());
        boolean isForgetPassword = CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD;
        // The arguments are positional, so the image order (apply form, ID front, ID back,
        // handheld ID, license) must match the presenter's parameter order.
        iPresenter.submit(accountId, requestCode, responseCode, customerTo, submitType, password,
                applyImage.getUploadImage(), idCardFrontImage.getUploadImage(), idCardBackImage.getUploadImage(),
                handIdCardImage.getUploadImage(), licenseImage.getUploadImage(), isForgetPassword);
    }


    @Override
    public void onUploadImageSuccess(ImageUploadView view, UploadFileInfo.FileInfo info) {

    }

    @Override
    public void onUploadImageFailed(ImageUploadView view, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{view, e}, this, changeQuickRedirect, false, "78076e9062d23f7f3a12f6850fd28f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, e}, this, changeQuickRedirect, false, "78076e9062d23f7f3a12f6850fd28f3c");
            return;
        }
        // Only a ServerException shows the retry toast. Any other error shows no message here.
        if (e instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), "图片上传失败，请重试");
        }
    }

    @Override
    public void onRecognizeSuccess(RecognizeLicenseInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "f2144b0f317da0b8cb9d95cd6e4075f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "f2144b0f317da0b8cb9d95cd6e4075f5");
            return;
        }
        // A null result leaves the enterprise fields as they were. Otherwise all three are
        // overwritten, including any text the user typed.
        if (info == null) {
            return;
        }
        enterpriseName.setText(info.getName());
        enterprisePerson.setText(info.getLegalPerson());
        enterpriseNum.setText(info.getNumber());
    }

    @Override
    public void onRecognizeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "fb9ea10c695fccf65d77a559fd9c2528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "fb9ea10c695fccf65d77a559fd9c2528");
            return;
        }
        // A server error shows the server's message, or a generic failure toast when that message
        // is empty. Any other error stays silent.
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            if (TextUtils.isEmpty(serverException.getErrorMsg())) {
                ToastUtil.showCenterToast(getContext(), "识别失败！");
            } else {
                ToastUtil.showCenterToast(getContext(), serverException.getErrorMsg());
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "773d704f21b5a97433d634e9c4eedbb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "773d704f21b5a97433d634e9c4eedbb1");
            return;
        }
        if (stepListener != null) {
            // Advances the host activity to the next step, which is named by the string
            // "CheckingFragment".
            stepListener.onNext("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "71ba7ab8afef2f14603c2f849f398e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "71ba7ab8afef2f14603c2f849f398e8f");
            return;
        }
        // Server errors go to the host's verifyInformation. Other failures are dropped, and the
        // screen stays as it is.
        if (e instanceof ServerException) {
            if (stepListener != null) {
                stepListener.verifyInformation(e);
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43ad6b55fe0b538a9d7315320a77f80c", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43ad6b55fe0b538a9d7315320a77f80c");
        }
        // Hands the presenter the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd1a6cf66b2c7cdfac67908c9dd3d060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd1a6cf66b2c7cdfac67908c9dd3d060");
            return;
        }
        // Loading is shown through the progress indicator provided by BaseFragment; hideLoading
        // clears it the same way.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a21947e857c73ea9e8ccff7717a22bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a21947e857c73ea9e8ccff7717a22bd");
            return;
        }
        showProgress(false);
    }
}
