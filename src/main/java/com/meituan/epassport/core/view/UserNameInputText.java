/*
 * Username field whose drop-down offers account names saved through BizPersistUtil. init() shows
 * the right-hand drawable only when saved names exist, runs the base setup, hands the list to the
 * drop-down and fills in the first saved name unless the inherited cleanContentFirstTime flag is
 * set. preShowDropDown() reloads the list each time before the drop-down opens, so names saved
 * after init() also appear.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {
    /**
     * Every method in this class first asks PatchProxy, using this field, whether a replacement
     * body should run; when one does, the dispatched call takes the place of the code that follows
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserNameInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public UserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e", new Class[0], Void.TYPE);
            return;
        }
        // A null or empty history counts as no history: no button, no data source and no prefilled
        // text. Example: history [user1, user2] shows the button, feeds both names to the
        // drop-down and sets the text to user1.
        List<String> list = BizPersistUtil.getHistoryList(getContext());
        boolean showBtn = list != null && !list.isEmpty();
        setRightCompoundDrawableVisibility(showBtn);
        // The list is attached only after the base init() has run, and only when it holds at least
        // one name.
        super.init();
        if (showBtn) {
            attachDataSource(list);
        }
        if (!cleanContentFirstTime && list != null && list.size() > 0) {
            this.setText(list.get(0));
        }
    }

    @Override
    public void preShowDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5", new Class[0], Void.TYPE);
            return;
        }
        attachDataSource(BizPersistUtil.getHistoryList(getContext()));
    }
}
