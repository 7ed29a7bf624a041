/*
 * Gives an Android View a set of seven statistics values kept in a private
 * StatisticsModel.ICollectionImpl, so a widget can carry reporting data while behaving as a normal
 * view. Every constructor and every interface method first asks PatchProxy whether the shared
 * static changeQuickRedirect takes that call. If it does, the patch runs with the call's arguments
 * and this class's own body is skipped. Otherwise constructors create the delegate, and each
 * getter or setter forwards to it unchanged. The delegate is the only per-instance state.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * ICollection is met purely by delegation: no statistics value lives in this class's own fields,
 * so reading one back goes through mCollectionImpl or through a patch.
 */
public class BaseView extends View implements StatisticsModel.ICollection {
    // Robust hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only on the unpatched constructor path, so it is non-null only when no patch
     * handled construction.
     */
    private StatisticsModel.ICollectionImpl mCollectionImpl;

    public BaseView(Context context) {
        // Java requires super to run first, so the View is fully initialised before the patch
        // check; a patch can replace only the remainder of the constructor.
        super(context);
        // Arguments are packed in declaration order so the patch receives exactly the values this
        // constructor was given.
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The same string is passed to isSupport and accessDispatch for this constructor, and each
        // method in the class uses its own string.
        if (PatchProxy.isSupport(params, this, redirect, false, "8541eea6f4086c1ae73f8d481ee671fc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8541eea6f4086c1ae73f8d481ee671fc");
            // Returning here skips the assignment below, so later delegating calls rely on the
            // patch having set up whatever they need.
            return;
        }
        this.mCollectionImpl = new StatisticsModel.ICollectionImpl();
    }

    public BaseView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Same pattern as the one-argument constructor, with the attribute set added to the
        // parameter array.
        Object[] params = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "44d0f7171d4db502623985b47dec4adb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "44d0f7171d4db502623985b47dec4adb");
            return;
        }
        this.mCollectionImpl = new StatisticsModel.ICollectionImpl();
    }

    public BaseView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The int style attribute is boxed because the parameter array holds objects.
        Object[] params = {context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "8ff5d1e0caf3fb25425becadee3e8492", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8ff5d1e0caf3fb25425becadee3e8492");
            return;
        }
        this.mCollectionImpl = new StatisticsModel.ICollectionImpl();
    }

    /**
     * Only callable from API 21 on, because the four-argument View constructor exists from that
     * level.
     */
    @RequiresApi(api = 21)
    public BaseView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // Runs before the patch check for the same reason as in the other constructors.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Object[] params = {context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9622e3f4c8c4b89cfe5aa4b8814bb590", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9622e3f4c8c4b89cfe5aa4b8814bb590");
            return;
        }
        this.mCollectionImpl = new StatisticsModel.ICollectionImpl();
    }

    /**
     * Setters return the delegate's result rather than this view, so a chain of setters continues
     * on whatever object the delegate hands back.
     */
    @Override
    public StatisticsModel.ICollection setBid(String bid) {
        Object[] params = {bid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e84a70fc22c92e65bb84793bf5aaed65", 4611686018427387904L)) {
            // The patch result is cast to ICollection; a patch returning another type would throw
            // ClassCastException at this cast.
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "e84a70fc22c92e65bb84793bf5aaed65");
        }
        // Stores the value in the delegate; nothing on this view changes, so no redraw or layout
        // is triggered.
        return this.mCollectionImpl.setBid(bid);
    }

    @Override
    public String getBid() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ef6897753e46eaea653b09b48f210aae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "ef6897753e46eaea653b09b48f210aae");
        }
        // Returns whatever the delegate holds, including null if the bid was never set or was set
        // to null.
        return this.mCollectionImpl.getBid();
    }

    @Override
    public StatisticsModel.ICollection setConfirmType(int confirmType) {
        Object[] params = {Integer.valueOf(confirmType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The confirm type is boxed into the array because primitives cannot be stored in
        // Object[].
        if (PatchProxy.isSupport(params, this, redirect, false, "38e0503954fc5ec32faa4210d43d7162", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "38e0503954fc5ec32faa4210d43d7162");
        }
        return this.mCollectionImpl.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a0bc03f8fd8590c6f75c8b920f72d601", 4611686018427387904L)) {
            // The patch result is unboxed, so a patch returning null would throw
            // NullPointerException here.
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "a0bc03f8fd8590c6f75c8b920f72d601")).intValue();
        }
        return this.mCollectionImpl.getConfirmType();
    }

    @Override
    public StatisticsModel.ICollection setRequestCode(String requestCode) {
        Object[] params = {requestCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f660e27e0fc28a27d9e9352f89228124", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "f660e27e0fc28a27d9e9352f89228124");
        }
        // Forwards the request code as given; no null or empty check happens in this class.
        return this.mCollectionImpl.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4b068c52d942644b1170c555b7f4f543", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "4b068c52d942644b1170c555b7f4f543");
        }
        // Reads back the last request code stored through the delegate.
        return this.mCollectionImpl.getRequestCode();
    }

    @Override
    public StatisticsModel.ICollection setPageDuration(long duration) {
        // new Long allocates a fresh box on each call so the primitive duration fits the Object
        // array.
        Object[] params = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "becadd1d661b281ad9cbe76f1632c157", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "becadd1d661b281ad9cbe76f1632c157");
        }
        return this.mCollectionImpl.setPageDuration(duration);
    }

    @Override
    public long getPageDuration() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7c3302c9712b0bf0a97d7613261daf1c", 4611686018427387904L)) {
            // As with getConfirmType, the patch must return a non-null Long or the unboxing
            // throws.
            return ((Long) PatchProxy.accessDispatch(params, this, redirect, false, "7c3302c9712b0bf0a97d7613261daf1c")).longValue();
        }
        // The unit of the duration is whatever the caller used in setPageDuration; this class
        // passes it through untouched.
        return this.mCollectionImpl.getPageDuration();
    }

    @Override
    public StatisticsModel.ICollection setAction(String action) {
        Object[] params = {action};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e395d459dac992e68a3e311102041018", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "e395d459dac992e68a3e311102041018");
        }
        // Forwards the action string directly; repeated calls simply overwrite the delegate's
        // value.
        return this.mCollectionImpl.setAction(action);
    }

    @Override
    public String getAction() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "88703da1efaca104ca290065b9eec0fd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "88703da1efaca104ca290065b9eec0fd");
        }
        // Returns the delegate's current action, with no default supplied here.
        return this.mCollectionImpl.getAction();
    }

    @Override
    public StatisticsModel.ICollection setPageCid(String pageCid) {
        Object[] params = {pageCid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "28a12f2beb8a6a261a13f754a12657de", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "28a12f2beb8a6a261a13f754a12657de");
        }
        // Passes the page cid straight to the delegate and returns its result.
        return this.mCollectionImpl.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dda43403eca39e35751e6c5f677495d3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "dda43403eca39e35751e6c5f677495d3");
        }
        // Reads the page cid from the delegate; a patch can override this read independently of
        // the matching setter.
        return this.mCollectionImpl.getPageCid();
    }

    @Override
    public StatisticsModel.ICollection setPageInfoKey(String pageInfoKey) {
        Object[] params = {pageInfoKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "335f6c643cb88e12aa5ec336958d9613", 4611686018427387904L)) {
            return (StatisticsModel.ICollection) PatchProxy.accessDispatch(params, this, redirect, false, "335f6c643cb88e12aa5ec336958d9613");
        }
        // Stores the page info key through the delegate, following the same patch-then-delegate
        // order as the other setters.
        return this.mCollectionImpl.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0eeb11d4becb31523f249a76a6fe6b2e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "0eeb11d4becb31523f249a76a6fe6b2e");
        }
        // Last of the delegating getters; like the others, it needs mCollectionImpl to have been
        // created by an unpatched constructor.
        return this.mCollectionImpl.getPageInfoKey();
    }
}
