/*
 * Username field that offers saved history accounts in a dropdown and can fill a linked password
 * field from the chosen account. Each constructor builds an item-click listener, then attrInit
 * reads the linked password view id and the autoFillPwd flag from XML, registers a one-shot layout
 * listener and adds the click listener. init shows the dropdown indicator only when history exists
 * and prefills the first saved account, while preShowDropDown reloads history before each
 * dropdown. Both the layout listener and the click listener look the account up through
 * EPassportPersistUtil and copy its password into the view found by findPwdView.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 用户账号输入框
 */
public class UserNameInputText extends PopWindowInputText {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One instance per view, registered in attrInit and removed in onDetachedFromWindow; the same
     * object must be kept so the removal matches the registration.
     */
    private PopWindowInputText.ItemClickListener itemClickListener;
    
    /**
     * Id from the ep_passwordTextView attribute, -1 when the attribute is absent; turned into
     * passwordTextView during the first global layout.
     */
    private @IdRes
    int passwordTextViewId;
    //密码输入框。
    private TextView passwordTextView;
    //是否自动填充密码
    private boolean autoFillPwd;

    public UserNameInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c8678988052ddb293009f66ba31d311", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c8678988052ddb293009f66ba31d311");
            return;
        }
        // Assigned before attrInit because attrInit passes this field to addItemClickListener; in
        // the other order it would receive null.
        this.itemClickListener = new ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b");
                    return;
                }
                // Selecting an account name fetches its saved record; the password is copied only
                // when autoFillPwd is on, the record exists and the password view has been
                // resolved, so a selection before the first layout fills nothing.
                HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(text);
                if (autoFillPwd && historyAccountInfo != null && passwordTextView != null) {
                    passwordTextView.setText(historyAccountInfo.getPassword());
                }
            }
        };
        // No AttributeSet here, so attrInit skips the styled attributes and autoFillPwd stays
        // false until setAutoFillPwd is called.
        this.attrInit(context, null);
    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa6ebe09d232338c66f553c69b3bee3b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fa6ebe09d232338c66f553c69b3bee3b");
            return;
        }
        this.itemClickListener = new ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b");
                    return;
                }
                HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(text);
                if (autoFillPwd && historyAccountInfo != null && passwordTextView != null) {
                    passwordTextView.setText(historyAccountInfo.getPassword());
                }
            }
        };
        this.attrInit(context, attrs);
    }


    public UserNameInputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "f1bca8b056f5d5e3e147e04b09991f48", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "f1bca8b056f5d5e3e147e04b09991f48");
            return;
        }
        this.itemClickListener = new ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(String text) {
                if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "241897e015e79e57da754f36dca4031b");
                    return;
                }
                HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(text);
                if (autoFillPwd && historyAccountInfo != null && passwordTextView != null) {
                    passwordTextView.setText(historyAccountInfo.getPassword());
                }
            }
        };
        this.attrInit(context, attrs);
    }

    private void attrInit(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c274081193a6db14274182c377b64b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c274081193a6db14274182c377b64b18");
            return;
        }
        // Reset first so that a view built without attributes does not auto-fill unless
        // setAutoFillPwd turns it on.
        autoFillPwd = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserNameInputText);
            // The default -1 marks "no linked password view" for the check in onGlobalLayout.
            passwordTextViewId = a.getResourceId(R.styleable.UserNameInputText_ep_passwordTextView, -1);
            autoFillPwd = a.getBoolean(R.styleable.UserNameInputText_ep_autoFillPwd, false);
            // The TypedArray is recycled right after both values are read.
            a.recycle();
        }
        //密码TextView可能还没有Inflate出来，这里监听关闭一次
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47a26d4fdca7f9454290b873c17b3249", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47a26d4fdca7f9454290b873c17b3249");
                    return;
                }
                // The search starts from the parent, not this view, because the password field
                // lies outside this view's own subtree.
                if (passwordTextViewId != -1) {
                    //找到密码输入框，在用户选择了用户名之后，会自动将密码填上。
                    passwordTextView = findPwdView(getParent(), passwordTextViewId);
                }
                if (autoFillPwd) {
                    // Covers text already in the field at first layout, such as an account
                    // prefilled by init, which no item click would trigger.
                    HistoryAccountInfo historyAccountInfo = EPassportPersistUtil.getHistoryAccount(getText().toString());
                    if (historyAccountInfo != null && passwordTextView != null) {
                        passwordTextView.setText(historyAccountInfo.getPassword());
                    }
                }
                // Removed after its first run, so later layouts neither search again nor overwrite
                // a password the user has typed.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The click listener is registered here, once, during construction.
        this.addItemClickListener(itemClickListener);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7b07e25db7bdc533ff44e2fef1b4153", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7b07e25db7bdc533ff44e2fef1b4153");
            return;
        }
        super.init();
        // Reads every saved account; the result may be null or empty.
        List<String> historyAccountList = EPassportPersistUtil.getAllHistoryAccounts();// 获取历史账号

        boolean hasHistoryRecord = historyAccountList != null && !historyAccountList.isEmpty();
        // The right drawable appears only when at least one saved account exists.
        setRightCompoundDrawableVisibility(hasHistoryRecord);
        super.init();
        if (hasHistoryRecord) {
            attachDataSource(historyAccountList);
        }
        // Unless cleanContentFirstTime is set, the field starts with the first saved account; for
        // example, history [a, b] sets the text to a.
        if (!cleanContentFirstTime && historyAccountList != null && historyAccountList.size() > 0) {
            setText(historyAccountList.get(0));
        }
    }

    @Override
    public void preShowDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68925890c55d82604e48f73152c43dd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68925890c55d82604e48f73152c43dd9");
            return;
        }
        // History is reloaded before every dropdown so accounts saved since init appear; unlike
        // init, the result is passed on even when null or empty.
        List<String> data = EPassportPersistUtil.getAllHistoryAccounts();
        attachDataSource(data);
    }

    /**
     * Takes effect on the next item click; the one-shot layout fill reads the flag only once, at
     * the first layout.
     */
    public void setAutoFillPwd(boolean autoFillPwd) {
        this.autoFillPwd = autoFillPwd;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e741467cbf4f1c1cc448e68ec84fad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e741467cbf4f1c1cc448e68ec84fad4");
            return;
        }
        super.onDetachedFromWindow();
        // Drops the click listener registered in attrInit so it no longer fires for this view.
        this.removeItemClickListener(itemClickListener);
    }

    /**
     * Walks up the ancestors and searches each one's whole subtree for the id, so the nearest
     * ancestor holding that id decides the result; for example, with the username and password
     * fields in different LinearLayouts under one parent, the first ancestor misses and the search
     * succeeds one level up.
     */
    private TextView findPwdView(ViewParent parent, @IdRes int id) {
        if (PatchProxy.isSupport(new Object[]{parent, id}, this, changeQuickRedirect, false, "7642e660ec491f543a1ed13c1114ce22", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{parent, id}, this, changeQuickRedirect, false, "7642e660ec491f543a1ed13c1114ce22");
        }
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            View tv = viewGroup.findViewById(id);
            if (tv != null) {
                if (tv instanceof TextView) {
                    return (TextView) tv;
                } else {
                    // A match that is not a TextView ends the search with null instead of looking
                    // higher.
                    return null;
                }
            } else {//递归向上查找。
                return findPwdView(parent.getParent(), id);
            }
        }
        // Reached when the chain hits a parent that is not a ViewGroup, such as the top of the
        // hierarchy, so no password view gets linked.
        return null;
    }
}
