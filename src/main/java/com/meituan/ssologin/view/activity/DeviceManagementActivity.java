/*
 * Shows the devices tied to the signed-in account and lets the user delete them. On create, it
 * reads an encrypted id stored under "device_management_key_sso" in SsoPreferences. If that id
 * decrypts to a non-empty value it goes straight to DevicePresenter.loadDevices; otherwise an
 * AuthLauncher authorization fetches the id, starts the load, and encrypts and stores the id in
 * the background. The presenter answers through the DeviceListView methods, which switch between
 * the RecyclerView with its divider and an empty/error layout whose reload button is rebound each
 * time. Tapping the action text flips editState between 0 and 1 and passes it to the adapter.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.AuthLauncher;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.callback.AuthCallback;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.presenter.DevicePresenter;
import com.meituan.ssologin.utils.DeviceToken;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.SsoPreferences;
import com.meituan.ssologin.utils.StatusBarUtils;
import com.meituan.ssologin.view.adapter.DeviceListAdapter;
import com.meituan.ssologin.view.api.DeviceListView;
import com.meituan.ssologin.view.widget.ListDividerDecoration;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * View side of DevicePresenter. Every method and anonymous callback first asks
 * PatchProxy.isSupport; when that is true, the call goes through PatchProxy.accessDispatch and the
 * body below it is skipped, so logic added to a method must sit after that guard.
 */
public class DeviceManagementActivity extends AppCompatActivity implements DeviceListView {
    /**
     * Passed to every PatchProxy check in this class; each anonymous class below declares its own
     * field of the same name and uses that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView msgText;
    private View emptyLayout;
    private View reloadButton;
    private RecyclerView recyclerView;
    private DeviceListAdapter adapter;
    private View backButton;
    private TextView actionText;
    /**
     * 0_list presentation,1_editable mode
     */
    private int editState;

    /**
     * Plain (decrypted) id sent with every load and delete request. It is null until
     * loadDeviceList decrypts a stored value or the authorization callback delivers one.
     */
    private String ssoId;
    private DevicePresenter presenter;
    /**
     * Encrypts ssoId before it is written to preferences and decrypts the stored value on the next
     * launch, so the same DeviceToken scheme must be used on both sides.
     */
    private DeviceToken cipher;
    /**
     * One shared divider instance; the item-decoration count checks below add it at most once and
     * remove it when the list becomes empty.
     */
    private ListDividerDecoration itemDecoration;
    /**
     * Progress dialog shown and hidden by the presenter through showProgress and hideProgress, and
     * dismissed again on stop and destroy.
     */
    private DialogHelper progressDialog;

    public DeviceManagementActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a990696c09da6886f9770ff3d6b369c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a990696c09da6886f9770ff3d6b369c");
            return;
        }
        // Starts in list mode (0), matching the "edit" label updateActionText shows for 0.
        editState = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1d6ff87be9f8dcb0c7edc5e11888e2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a1d6ff87be9f8dcb0c7edc5e11888e2c");
            return;
        }
        super.onCreate(savedInstanceState);
        // The whole setup is wrapped, so any Throwable is only printed and the activity stays open
        // with whatever was created before the failure. initViews must run before loadDeviceList,
        // because the load callbacks write to the views it looks up.
        try {
            StatusBarUtils.setStatusBarColor2(this, getResources().getColor(ResourceIds.color.white), 0);
            setContentView(ResourceIds.layout.activity_device_management);
            progressDialog = new DialogHelper(this);
            // The presenter reports back to this activity through the DeviceListView callbacks.
            presenter = new DevicePresenter(this);
            cipher = new DeviceToken();
            itemDecoration = new ListDividerDecoration(this);
            initViews();
            // Starts the load before the click listeners are attached; results arrive later
            // through the view callbacks.
            loadDeviceList();
            bindListeners();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取device list
     */
    public void loadDeviceList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73d0a1b81fa4f175212bdb6c6f3291a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73d0a1b81fa4f175212bdb6c6f3291a");
            return;
        }


        //获取存储的ssoId
        String encryptedSsoId = SsoPreferences.getInstance().getString("device_management_key_sso", "");

        //保存值为空时重新获取
        if (TextUtils.isEmpty(encryptedSsoId)) {
            requestSsoId();
        } else {
            //解密后加载device数据
            String decryptUserId = cipher.decrypt(encryptedSsoId);
            // A decrypt result that is empty is treated like a missing value: the id is fetched
            // again through authorization instead of loading with it.
            if (!TextUtils.isEmpty(decryptUserId)) {
                ssoId = decryptUserId;
                presenter.loadDevices(ssoId);
            } else {
                //重新请求
                requestSsoId();
                // Logged after the authorization request has been started.
                DeviceUiUtils.logWithClassTag(this, "解密DeviceManagement ssoid得到空值");
            }
        }
    }

    /**
     * 请求用于获取device的ssoId
     */
    private void requestSsoId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06f0eee215fda4e9f491c769c4cd3255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06f0eee215fda4e9f491c769c4cd3255");
            return;
        }


        // The outcome arrives in onSuccess with the id or onFailure with a message; both callbacks
        // work on this activity's fields and views.
        AuthLauncher.startAuthorization(this, "YOUR_CLIENT_ID", new AuthCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String mUserId) {
                if (PatchProxy.isSupport(new Object[]{mUserId}, this, changeQuickRedirect, false, "19ecb38ab4b232e9d64239727b4d449a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mUserId}, this, changeQuickRedirect, false, "19ecb38ab4b232e9d64239727b4d449a");
                    return;
                }


                // The field is set before the background job starts, because the encryption step
                // reads ssoId when it runs. Loading starts first, so the list does not wait for
                // encryption or storage.
                ssoId = mUserId;
                presenter.loadDevices(ssoId);

                // 后台加密ssoId并保存
                io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, "42971b75ff4bd7ae3a171e8491c869b4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, "42971b75ff4bd7ae3a171e8491c869b4");
                            return;
                        }


                        // Runs on the computation scheduler and reads the current ssoId field at
                        // that moment.
                        String encryptSsoId = cipher.encrypt(ssoId);

                        // An empty result is sent as an error, so nothing is saved and the next
                        // launch has to authorize again.
                        if (!TextUtils.isEmpty(encryptSsoId)) {
                            emitter.onNext(encryptSsoId);
                        } else {
                            emitter.onError(new Throwable("ssoid加密失败"));
                        }
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io())
                        .subscribe(new Consumer<String>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void accept(String encryptedSsoId) throws Exception {
                                if (PatchProxy.isSupport(new Object[]{encryptedSsoId}, this, changeQuickRedirect, false, "b5c6e91eb2145766a843b72e61b1f754", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{encryptedSsoId}, this, changeQuickRedirect, false, "b5c6e91eb2145766a843b72e61b1f754");
                                    return;
                                }


                                // Written on the io scheduler thread; only non-empty ciphertext
                                // replaces the stored value.
                                if (!TextUtils.isEmpty(encryptedSsoId)) {
                                    SsoPreferences.getInstance().putString2("device_management_key_sso", encryptedSsoId);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "eaab3c870aa17bd18fe5aa1a172db3be", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "eaab3c870aa17bd18fe5aa1a172db3be");
                                    return;
                                }


                                // Encryption or storage failures are only printed; the list
                                // already loaded with the plain id is unaffected.
                                throwable.printStackTrace();
                            }
                        });
            }

            @Override
            public void onFailure(String mErrorMsg) {
                if (PatchProxy.isSupport(new Object[]{mErrorMsg}, this, changeQuickRedirect, false, "d1396291d6be6cb0417d9630f8953e3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mErrorMsg}, this, changeQuickRedirect, false, "d1396291d6be6cb0417d9630f8953e3b");
                    return;
                }


                // 获取ssoId失败，显示失败原因
                emptyLayout.setVisibility(View.VISIBLE);
                // The authorization error text is shown in the empty layout, and the reload button
                // is rebound so the next tap retries authorization.
                msgText.setText(mErrorMsg);
                reloadButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7a093ec494237325cbceee3910386ae", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7a093ec494237325cbceee3910386ae");
                            return;
                        }


                        requestSsoId();
                    }
                });
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "704fdac0547b7465a6ecbc3c7998fa3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "704fdac0547b7465a6ecbc3c7998fa3e");
            return;
        }

        backButton = findViewById(ResourceIds.id.mBack);
        reloadButton = findViewById(ResourceIds.id.mReloadBtn);
        msgText = (TextView) findViewById(ResourceIds.id.mMsgText);
        actionText = (TextView) findViewById(ResourceIds.id.mActionTextView);
        emptyLayout = findViewById(ResourceIds.id.mEmptyLayout);
        recyclerView = (RecyclerView) findViewById(ResourceIds.id.mRecyclerView);
        // Vertical, not reversed: devices appear top to bottom in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * 更新actionText文本内容
     */
    private void updateActionText(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "1ca2203e67ef531cea1bb333869c96ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "1ca2203e67ef531cea1bb333869c96ab");
            return;
        }


        // 1. 非编辑状态显示“编辑”按钮
        // 2. 编辑状态显示“完成”按钮
        if (status == 0) {
            // 0 shows the "edit" label; any other value, in practice 1, shows the "confirm" label.
            actionText.setText(ResourceIds.string.sso_edit);
        } else {
            actionText.setText(ResourceIds.string.sso_confirm);
        }
    }

    // Device List View
    @Override
    public void showDeviceList(List<DeviceListResponse.DeviceInfo> devices) {
        if (PatchProxy.isSupport(new Object[]{devices}, this, changeQuickRedirect, false, "3d481e3d746c53cf5adaf64842ff45fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{devices}, this, changeQuickRedirect, false, "3d481e3d746c53cf5adaf64842ff45fd");
            return;
        }

        DeviceUiUtils.logWithClassTag(this, "获取设备列表失成功");

        // A null or empty list takes the empty branch, so both show the same "no data" state.
        if (devices != null && devices.size() > 0) {
            // A new adapter is built for each list that arrives. A delete tap sends ssoId and the
            // row's device id to the presenter, and the result comes back through showError on
            // success or showDeleteError on failure.
            adapter = new DeviceListAdapter(devices, new DeviceListAdapter.DeviceActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDeleteClick(int position, DeviceListResponse.DeviceInfo deviceInfo) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position), deviceInfo}, this, changeQuickRedirect, false, "57a15d968d722e72d296caf202c92c21", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position), deviceInfo}, this, changeQuickRedirect, false, "57a15d968d722e72d296caf202c92c21");
                        return;
                    }


                    presenter.deleteDevice(ssoId, deviceInfo.getDeviceId());
                }
            });
            recyclerView.setAdapter(adapter);
            // 设备列表
            try {
                // Adds the divider only when the view has none, otherwise just invalidates the
                // existing decorations, so repeated loads never stack dividers. Any Error thrown
                // here is printed and the rest of the update still runs.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(itemDecoration);
                } else {
                    recyclerView.invalidateItemDecorations();
                }
            } catch (Error error) {
                error.printStackTrace();
            }
            // Hides the empty layout and shows the edit toggle only when there are rows to edit.
            emptyLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
        } else {
            // 设备列表为空
            DeviceUiUtils.logWithClassTag(this, "获取设备列表失成功，但无数据");

            // No rows means nothing to edit, so the toggle is hidden.
            actionText.setVisibility(View.GONE);
            try {
                // Removes the divider only if one was added, so an empty result on the first load
                // does not try to remove a decoration that was never added.
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
            } catch (Error error) {
                error.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            // Reload here repeats the full authorization flow rather than reusing the current
            // ssoId.
            reloadButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "00d9c5b1fd7042298edfdbe06b3c68e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "00d9c5b1fd7042298edfdbe06b3c68e0");
                        return;
                    }


                    requestSsoId();
                }
            });
        }
    }

    /**
     * No action is taken for this callback on this screen.
     */
    @Override
    public void needDegraded() {

    }

    @Override
    public void showErrorCode(int statusCode, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, "f9d5a0425bc2ec14d4c193e0f9a82e46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, "f9d5a0425bc2ec14d4c193e0f9a82e46");
            return;
        }


        // A failed list request shows its error message, and reload goes back through
        // authorization.
        DeviceUiUtils.logWithClassTag(this, "获取设备列表失败 失败信息" + errorMessage);
        emptyLayout.setVisibility(View.VISIBLE);
        msgText.setText(errorMessage);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9df4834f84bbcb635406df357cf7151b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9df4834f84bbcb635406df357cf7151b");
                    return;
                }


                requestSsoId();
            }
        });
    }

    @Override
    public void showError(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, false, "96c7e4e3eb79ed7e8d1f595722634953", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, false, "96c7e4e3eb79ed7e8d1f595722634953");
            return;
        }

        // Reached after a device was deleted on the server; the toast and log report success
        // before the row is removed locally.
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();

        DeviceUiUtils.logWithClassTag(this, "设备列表删除设备成功");

        //刷新界面
        if (adapter != null) {
            // Removal is by device id, not position, so it matches the deleted device even if rows
            // have shifted since the tap.
            adapter.removeDevice(deviceId);
        }
        //判断个数，没有就直接显示为无设备
        if (adapter != null && adapter.getItemCount() == 0) {
            actionText.setVisibility(View.GONE);
            try {
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDecoration);
                }
            } catch (Error error) {
                error.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            reloadButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "700692532286166cb4295a3143f4f2f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "700692532286166cb4295a3143f4f2f2");
                        return;
                    }


                    presenter.loadDevices(ssoId);
                }
            });
        }
    }

    @Override
    public void showDeleteError(int statusCode, String reason) {
        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), reason}, this, changeQuickRedirect, false, "5254f8d22705ba42f17351dc1834bb27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), reason}, this, changeQuickRedirect, false, "5254f8d22705ba42f17351dc1834bb27");
            return;
        }


        // The list is left unchanged; only a log line and a toast with the server's reason are
        // shown.
        DeviceUiUtils.logWithClassTag(this, "设备列表删除设备失败");
        Toast.makeText(this, "删除失败:" + reason, Toast.LENGTH_SHORT).show();
    }

    /**
     * 绑定监听
     */
    public void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8598eadc8b5bc84afd360269d333eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8598eadc8b5bc84afd360269d333eb0");
            return;
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "efbbbf9f040c58e23ee4f4e65d360a8c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "efbbbf9f040c58e23ee4f4e65d360a8c");
                    return;
                }


                // The back control simply closes this activity.
                finish();
            }
        });

        // Each tap flips editState: 0 becomes 1 and the label reads "confirm"; the next tap sets 0
        // again and shows "edit". The adapter gets the new mode only if a list has loaded;
        // otherwise only the label changes.
        actionText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "127fb7b0f1815299924b4e26e08af540", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "127fb7b0f1815299924b4e26e08af540");
                    return;
                }


                if (editState == 0) {//非编辑状态显示"编辑"按钮
                    editState = 1;
                } else {//编辑状态显示"完成"按钮
                    editState = 0;
                }
                updateActionText(editState);
                //设置状态
                if (adapter != null) {
                    adapter.setMode(editState);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "926a8be19730b7ff604294e98d9a9d61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "926a8be19730b7ff604294e98d9a9d61");
            return;
        }

        // Shown while the presenter is working and closed again by hideProgress.
        progressDialog.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3eb29a8c53c995482c331cc7fbc900b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3eb29a8c53c995482c331cc7fbc900b9");
            return;
        }

        progressDialog.dismissProgress();
    }

    // Activity Lifecycle
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "079fb07a63541a50099c009f4352c580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "079fb07a63541a50099c009f4352c580");
            return;
        }

        super.onStop();
        // Any open dialog is closed when the screen stops being visible.
        progressDialog.dismissDialogs();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac6fa742ef3e66c6bd337ebd250539c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac6fa742ef3e66c6bd337ebd250539c5");
            return;
        }

        super.onDestroy();
        // The presenter is disposed and the dialogs are dismissed after the base class has run its
        // own teardown.
        presenter.dispose();
        progressDialog.dismissDialogs();
    }

    @Override
    public void onDevicesChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "123bbbb91642e65f3b4daf5f296529cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "123bbbb91642e65f3b4daf5f296529cc");
            return;
        }


        // Any device change restarts the whole flow: authorize, load the list, then store the id
        // again.
        requestSsoId();
    }
}
