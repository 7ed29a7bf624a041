/*
 * Shows a confirm dialog when a server call fails with code 1018 and turns the user's choice into
 * an Observable that either retries the call or re-emits the original error. errorResume builds
 * the dialog, passes the server message as the "content" argument, and adds it through the
 * activity's fragment manager; onCreate turns that argument into the dialog's texts. Once the
 * dialog is shown, onShow feeds right-button clicks into publishSubject and makes left-button
 * clicks dismiss it. onDismiss completes the subject, so a dismissal with no right click ends the
 * stream empty.
 */
package com.meituan.epassport.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class BindResumeDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Links button clicks to the errorResume stream: onShow feeds right clicks into it, onDismiss
     * completes it, and publishObservable exposes it.
     */
    private PublishSubject<Void> publishSubject;

    public BindResumeDialog() {
        if (PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, "0b6cf721188dc90950af248108725c20", new Class[0], Void.TYPE);
            return;
        }
        this.publishSubject = PublishSubject.create();
    }

    public Observable<Void> publishObservable() {
        // take(1) passes only the first right click, so a double tap starts one retry; completion
        // from onDismiss before any click ends it empty.
        return PatchProxy.isSupport(new Object[0], (Object) this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], (Object) this, changeQuickRedirect, false, "8ce36e4fad7a43ffd48029302f6b141a", new Class[0], Observable.class) : this.publishSubject.take(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, (Object) this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, (Object) this, changeQuickRedirect, false, "8324dcee561d6cdbc73afbfeab5c56ea", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // getArguments() must hold the "content" string that errorResume sets; building this
        // dialog without arguments fails here.
        setBuilder(new SimpleDialogFragment.Builder().setTitle(getString(com.meituan.epassport.R.string.biz_bind_phone_alert_dialog_title)).setContent(getArguments().getString("content")).setLeftBtnText(getString(com.meituan.epassport.R.string.biz_dialog_cancel)).setRightBtnText(getString(com.meituan.epassport.R.string.biz_bind_phone_alert_dialog_bind)));
    }

    /**
     * Registering this object as the show listener delays the button bindings in onShow until the
     * dialog is displayed.
     */
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, (Object) this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, (Object) this, changeQuickRedirect, false, "2528b7c752f92fc10cb39ae8230d3597", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        //noinspection ConstantConditions
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Closing the dialog ends publishSubject, so a waiting errorResume flow can finish.
        this.publishSubject.onCompleted();
    }

    /**
     * Returns a replacement stream for throwable. A non-ServerException, a context that is not a
     * FragmentActivity, or any code other than 1018 passes through as Observable.error. For code
     * 1018 with message M, the dialog shows M and the result waits for the user's choice.
     */
    public static <T> Observable<T> errorResume(Throwable throwable, Context context, final Func0<Observable<T>> retryFactory) {
        Observable<T> result;
        if (PatchProxy.isSupport(new Object[]{throwable, context, retryFactory}, (Object) null, changeQuickRedirect, true, "21d657a856c3344dd44b57b0d0536afb", 4611686018427387904L, new Class[]{Throwable.class, Context.class, Func0.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable, context, retryFactory}, (Object) null, changeQuickRedirect, true, "21d657a856c3344dd44b57b0d0536afb", new Class[]{Throwable.class, Context.class, Func0.class}, Observable.class);
        }
        if (!(throwable instanceof ServerException) || !(context instanceof FragmentActivity)) {
            result = Observable.error(throwable);
        } else {
            ServerException serverException = (ServerException) throwable;
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (serverException.code != 1018) {
                return Observable.error(throwable);
            }
            BindResumeDialog bindResumeDialog = new BindResumeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", serverException.message);
            bindResumeDialog.setArguments(bundle);
            // commitAllowingStateLoss still adds the dialog after the activity has saved its
            // state, where a plain commit would throw.
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(bindResumeDialog, "resumeDialog").commitAllowingStateLoss();
            // A right click calls retryFactory again and the new stream's items or error become
            // the result; if the subject completes first, switchIfEmpty emits the original
            // throwable.
            result = bindResumeDialog.publishObservable().flatMap(new Func1<Void, Observable<T>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public final Observable<T> call(Void ignored) {
                    return PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, false, "0c84dacdf46db1711eb0e336f52263d0", 4611686018427387904L, new Class[]{Void.class}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, false, "0c84dacdf46db1711eb0e336f52263d0", new Class[]{Void.class}, Observable.class) : (Observable) retryFactory.call();
                }
            }).switchIfEmpty(Observable.<T>error(throwable));
        }
        return result;
    }

    public void onShow(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, (Object) this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, (Object) this, changeQuickRedirect, false, "c902f72c5c43d09d8c6250fc3db05f73", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // onBackpressureLatest keeps only the newest click when the subject's consumer falls
        // behind.
        com.jakewharton.rxbinding.view.RxView.clicks(getRightBtn()).onBackpressureLatest().subscribe((rx.Observer<? super Void>) this.publishSubject);
        com.jakewharton.rxbinding.view.RxView.clicks(getLeftBtn()).subscribe(new Action1<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Void ignored) {
                if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, false, "6ccc70d55560ba4c7c2793aee4e3694e", new Class[]{Void.class}, Void.TYPE);
                    return;
                }
                // Dismissing leads to onDismiss, which completes the subject with no item, so
                // errorResume yields the original error.
                BindResumeDialog.this.dismissAllowingStateLoss();
            }
        });
    }
}
