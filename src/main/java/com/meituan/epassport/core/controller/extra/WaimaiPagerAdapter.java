/*
 * Builds the account and mobile login pages of a pager on top of DefaultPagerAdapter, adding a
 * checkbox row to each page and replacing the parent's button click handling. initAccountView and
 * initMobileView run the parent's setup first. They change the button text when the param mode
 * calls for it, insert a checkbox row through initView, and attach listeners that lead to
 * onAccountButtonClick or onMobileButtonClick. Those handlers ask the matching onBefore hook, log
 * a click event and pass the produced account or mobile data to the parent's listener. Every
 * method first asks PatchProxy whether an installed patch should run in place of its body.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.epassport.track.StatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaimaiPagerAdapter extends DefaultPagerAdapter {

    /**
     * Shared by every PatchProxy check in this class; while no redirect is set, each check falls
     * through to the normal method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each field holds the checkbox returned by initView for its page and stays null until
     * initAccountView or initMobileView runs.
     */
    protected SimpleCheckbox accountCheckbox, mobileCheckbox;

    public WaimaiPagerAdapter(PagerListener listener) {
        super(listener);
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "30012daca72dd6bcc989cf0c3fff907f", 6917529027641081856L, new Class[]{PagerListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "30012daca72dd6bcc989cf0c3fff907f", new Class[]{PagerListener.class}, Void.TYPE);
        }
    }

    @Override
    public void initAccountView(LinearLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "c4f4a193fc694bafc36290114457d7e7", 4611686018427387904L, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "c4f4a193fc694bafc36290114457d7e7", new Class[]{LinearLayout.class}, Void.TYPE);
            // This return keeps the patched call and the body below from both running.
            return;
        }
        // The parent's setup runs first; the text, hint and listener set below replace whatever it
        // assigned, because setText, setHint and setOnClickListener keep only the last value.
        super.initAccountView(container);
        // Only in the dynamic-source param mode does the account page get the verify_user button
        // text and its own username hint.
        if (ParamMeasureSpec.isNeedDynamicSource(paramMode)) {
            accountButton.setText(R.string.verify_user);
            username.setHint(R.string.pretty_waimai_hint);
        }
        // The checkbox row goes in at child index 3, so it lands among the views the parent has
        // already added to the container.
        accountCheckbox = initView(container, 3);
        // Replacing the button's listener sends account clicks through onAccountButtonClick, so
        // the onBefore check and the click log run before login.
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8957d9371b49494820bea46d0ffe6bff", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8957d9371b49494820bea46d0ffe6bff", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onAccountButtonClick(v);
            }
        });
    }

    final void onAccountButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e89d1b87f4c9b84c51728f7ead3dc908", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e89d1b87f4c9b84c51728f7ead3dc908", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A false result from the hook stops the click here: nothing is logged and no login data
        // is produced.
        if (onBeforeAccountClick()) {
            StatUtil.onClick("40629449", "c_iydqno8j", "b_dhj1scn4");
            // produceAccount is called only after the check passes, so the account data is built
            // from the page as it stands at click time.
            onClick.onAccountLoginClick(produceAccount());
        }
    }

    @Override
    public void initMobileView(LinearLayout container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "bbec72d7e02e30fa7957d4f6bb387d1c", 4611686018427387904L, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "bbec72d7e02e30fa7957d4f6bb387d1c", new Class[]{LinearLayout.class}, Void.TYPE);
            return;
        }
        super.initMobileView(container);
        if (ParamMeasureSpec.isNeedDynamicSource(paramMode)) {
            mobileButton.setText(R.string.verify_user);
        }
        // Index 4 places the mobile page's checkbox row one position later than the account
        // page's.
        mobileCheckbox = initView(container, 4);
        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8f37ae8af06485614efaee60b4ae5459", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8f37ae8af06485614efaee60b4ae5459", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                onMobileButtonClick(v);
            }
        });
    }

    final void onMobileButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cb5ba2079dc2983092f2b26d5799519b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cb5ba2079dc2983092f2b26d5799519b", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Same gate as the account path, but onBeforeMobileClick here always returns true, so
        // every mobile click is logged and forwarded.
        if (onBeforeMobileClick()) {
            StatUtil.onClick("40629449", "c_iydqno8j", "b_tehpo78b");
            onClick.onMobileLoginClick(produceMobile());
        }
    }

    // Inflates a checkbox row, inserts it into the container at the given index and returns its checkbox.
    private SimpleCheckbox initView(ViewGroup container, int index) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(index)}, this, changeQuickRedirect, false, "b814994e9bbf5fc8e2e1d25d9f568999", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, SimpleCheckbox.class)) {
            return (SimpleCheckbox) PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(index)}, this, changeQuickRedirect, false, "b814994e9bbf5fc8e2e1d25d9f568999", new Class[]{ViewGroup.class, Integer.TYPE}, SimpleCheckbox.class);
        }
        final SimpleCheckbox checkbox;
        {
            // Inflating with a null root gives the row no layout params of its own; the container
            // assigns them in addView.
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.verify_checkbox, null);
            container.addView(layout, index);
            // The params can only be read after addView; before it, getLayoutParams would return
            // null for a row inflated without a root.
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // Changing the margin on the params object after addView still takes effect, because
            // the container lays out the new child later.
            params.topMargin = ViewUtils.dp2px(container.getContext(), 5.0F);
            checkbox = (SimpleCheckbox) layout.findViewById(R.id.simple_checkbox);
            initTextView((TextView) layout.findViewById(R.id.simple_hint));
            // The listener sits on the whole row, so a tap on the hint text as well as on the box
            // itself toggles the checkbox.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3b3d96c4da0268b75712fd9cb8ce603f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3b3d96c4da0268b75712fd9cb8ce603f", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    toggleCheckbox(checkbox, v);
                }
            });
        }
        return checkbox;
    }

    static void toggleCheckbox(SimpleCheckbox checkbox, View view) {
        // The null target and true flag mark this as a static method for the patch check, since
        // there is no instance to pass.
        if (PatchProxy.isSupport(new Object[]{checkbox, view}, null, changeQuickRedirect, true, "37ca02cf55e87e41dffcf6287a531ad1", 4611686018427387904L, new Class[]{SimpleCheckbox.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{checkbox, view}, null, changeQuickRedirect, true, "37ca02cf55e87e41dffcf6287a531ad1", new Class[]{SimpleCheckbox.class, View.class}, Void.TYPE);
            return;
        }
        checkbox.toggle();
    }

    public void initTextView(final TextView hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "1a6479ef3055ba81323f1f7c25604f3f", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "1a6479ef3055ba81323f1f7c25604f3f", new Class[]{TextView.class}, Void.TYPE);
            return;
        }
        // INVISIBLE hides the hint but keeps its space in the row, so the row's height does not
        // change; the method is public and non-final, so an override can show it.
        hint.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBeforeAccountClick() {
        // With no check here, every account click goes straight to logging and login.
        return true;
    }

    @Override
    public boolean onBeforeMobileClick() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "df5fbeccc46a3964ca2976dfd1f458f3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "df5fbeccc46a3964ca2976dfd1f458f3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The parent's check runs for its side effects, but its result is dropped and true is
        // returned whatever it was.
        super.onBeforeMobileClick();
        return true;
    }
}
