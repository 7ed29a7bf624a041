/*
 * Shows a centred dialog with a title, a message and a single button, built through chained
 * setters on an instance from newDialog or the constructor. The constructor inflates the layout at
 * once and keeps the three views in fields, so the setters can fill them before or after show().
 * The window is sized later, in onCreate, from the screen width of the stored Activity. Every
 * method first asks PatchProxy.isSupport whether changeQuickRedirect takes the call; if it does,
 * accessDispatch runs instead of the body and its result is returned.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipsDialog extends Dialog {
    /**
     * Static and shared by all instances and methods of this class; each method passes it to
     * PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These three views are set only by initView from the constructor; they stay null if the
     * constructor's body was dispatched away or the layout lacks the id, which is why every setter
     * checks for null and then does nothing.
     */
    private TextView btn;
    private TextView title;
    private TextView tips;
    /**
     * Read only by initPosition, to take the screen width when the window is laid out.
     */
    private Activity activity;

    /**
     * Static, so PatchProxy gets null as its target; without a redirect this is the same as
     * calling the constructor.
     */
    public static TipsDialog newDialog(@NonNull Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "022e518cdb4b57d4201b428b71c5b3bd",
                4611686018427387904L) ? (TipsDialog) PatchProxy.accessDispatch(objArr, null,
                changeQuickRedirect2, true, "022e518cdb4b57d4201b428b71c5b3bd") : new TipsDialog(activity);
    }

    /**
     * An overload of Dialog.setTitle, chosen for String arguments: it writes into the layout's
     * title view rather than the window title, and returns this for chaining. A CharSequence that
     * is not a String still reaches Dialog's own setTitle.
     */
    public TipsDialog setTitle(String titleText) {
        Object[] objArr = {titleText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "736e105fce270c7ee62e4ea7684d436a",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "736e105fce270c7ee62e4ea7684d436a");
        }
        if (this.title != null) {
            this.title.setText(titleText);
        }
        return this;
    }

    /**
     * Takes its own name because setTitle(int) would resolve to Dialog's version, which sets the
     * window title instead of the title view.
     */
    public TipsDialog setTitleRes(@StringRes int titleId) {
        Object[] objArr = {Integer.valueOf(titleId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee9c1c82875cfa3c5f20acafebd30fa2",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ee9c1c82875cfa3c5f20acafebd30fa2");
        }
        if (this.title != null) {
            this.title.setText(titleId);
        }
        return this;
    }

    /**
     * Fills the message view; returns this so calls can be chained after newDialog.
     */
    public TipsDialog setTips(String tipsText) {
        Object[] objArr = {tipsText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "944ac6be157a288897fd9c4b213c778a",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "944ac6be157a288897fd9c4b213c778a");
        }
        if (this.tips != null) {
            this.tips.setText(tipsText);
        }
        return this;
    }

    /**
     * Resource-id overload of setTips; the id is resolved by TextView.setText.
     */
    public TipsDialog setTips(@StringRes int tipsId) {
        Object[] objArr = {Integer.valueOf(tipsId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "246692ece09f5b55e83819df78e289b0",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "246692ece09f5b55e83819df78e289b0");
        }
        if (this.tips != null) {
            this.tips.setText(tipsId);
        }
        return this;
    }

    /**
     * Sets the button label and its click action; a second call replaces the earlier listener,
     * since a view holds a single click listener.
     */
    public TipsDialog setButton(String text, OnClickListener onClickListener) {
        Object[] objArr = {text, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4934e0e574b183e1fecb64e9aeac8878",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "4934e0e574b183e1fecb64e9aeac8878");
        }
        if (this.btn != null) {
            this.btn.setText(text);
            // Adapts the view click to this class's OnClickListener so the callback receives the
            // dialog rather than the View.
            this.btn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    Object[] objArr2 = {onClickListener, view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, TipsDialog.this, changeQuickRedirect3, false,
                            "61361fdfc434660ef2f7114e4b547c0f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, TipsDialog.this, changeQuickRedirect3, false,
                                "61361fdfc434660ef2f7114e4b547c0f");
                        return;
                    }
                    // The dialog is not dismissed here; the callback must call dismiss on the
                    // dialog it is given if it should close.
                    onClickListener.onClick(TipsDialog.this);
                }
            });
        }
        return this;
    }


    /**
     * Same as the String version, with the label taken from a string resource.
     */
    public TipsDialog setButton(@StringRes int textId, OnClickListener onClickListener) {
        Object[] objArr = {Integer.valueOf(textId), onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88da1b529ec70c91739b4ecbfce01725",
                4611686018427387904L)) {
            return (TipsDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "88da1b529ec70c91739b4ecbfce01725");
        }
        if (this.btn != null) {
            this.btn.setText(textId);
            this.btn.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    Object[] objArr2 = {onClickListener, view};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, TipsDialog.this, changeQuickRedirect3, false,
                            "fc80d73018ccfeeefddda635046d37e5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, TipsDialog.this, changeQuickRedirect3, false,
                                "fc80d73018ccfeeefddda635046d37e5");
                        return;
                    }
                    onClickListener.onClick(TipsDialog.this);
                }
            });
        }
        return this;
    }

    /**
     * Callback for the single button; it gets the dialog so it can dismiss it or read its state.
     */
    public interface OnClickListener {
        void onClick(TipsDialog tipsDialog);
    }

    /**
     * Runs the PatchProxy check only after super, because Java requires the super call first; the
     * Dialog is themed before any redirect is consulted.
     */
    public TipsDialog(@NonNull Activity activity) {
        super(activity, R.style.TipsDialog);
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddc48b0d860cb227bac7bf57f0b1f693",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ddc48b0d860cb227bac7bf57f0b1f693");
            return;
        }
        this.activity = activity;
        // Inflating here, not in onCreate, is what lets the setters fill the views straight after
        // construction and before show().
        setContentView(initView());
    }

    /**
     * Called by Dialog when it is first created or shown, which is the point where a window exists
     * to position.
     */
    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e96910efab4bd8297e98e44a8461648",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "7e96910efab4bd8297e98e44a8461648");
            return;
        }
        super.onCreate(bundle);
        // Must follow super.onCreate so the window layout set here is applied to the created
        // dialog.
        initPosition();
    }

    private View initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "935ba355eaea20225b50ddbd8d109e6c",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "935ba355eaea20225b50ddbd8d109e6c");
        }
        // Inflated with a null parent, so the XML root's own width and height are not applied; the
        // size comes from initPosition's setLayout instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.epassport_dialog_tips, null);
        this.title = (TextView) contentView.findViewById(R.id.title);
        this.tips = (TextView) contentView.findViewById(R.id.tips);
        this.btn = (TextView) contentView.findViewById(R.id.btn);
        return contentView;
    }

    private void initPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f320fdddb3f8df95ca25a1e60226bfeb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "f320fdddb3f8df95ca25a1e60226bfeb");
            return;
        }
        // getWindow can return null, in which case the dialog keeps its theme's default size and
        // gravity.
        Window window = getWindow();
        if (window != null) {
            // The dialog is centred and its height wraps the content. The width is the screen
            // width minus dip2px of 100. For example, a 1080-pixel screen where dip2px returns 300
            // gives 780 pixels.
            window.setGravity(Gravity.CENTER);
            window.setLayout(DensityUtil.getScreenWidth(this.activity) - DensityUtil.dip2px(getContext(), 100.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
