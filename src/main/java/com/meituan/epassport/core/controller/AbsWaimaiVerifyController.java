/*
 * Turns the login panel into one whose view pager shows pages from a WaimaiPagerAdapter that each
 * subclass supplies. Once the SMS owner exists, it tags the SMS controller with fixed page, cid
 * and bid values. It also lets callers hide or show the whole inflated panel. Each method first
 * offers its call to a PatchProxy redirect and runs that redirect in place of the body when it is
 * supported. The superclass constructor calls onAttach and then onCreate, so adapter() runs inside
 * super(...), before any concrete subclass's field initializers or constructor body.
 */
package com.meituan.epassport.core.controller;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.SendSMSLoginOwner;
import com.meituan.epassport.core.controller.business.LoginViewController;
import com.meituan.epassport.core.controller.extra.WaimaiPagerAdapter;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsWaimaiVerifyController extends LoginViewController {

    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsWaimaiVerifyController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup owner, int viewMode) {
        super(mainOwner, owner, viewMode);
        // This check runs only after super(...) has already inflated, wired and handed over the
        // view, so a redirect here cannot prevent that setup.
        if (PatchProxy.isSupport(new Object[]{mainOwner, owner, new Integer(viewMode)}, this, changeQuickRedirect, false, "b5a678c4d3a7141b0c2966d08334001b", 6917529027641081856L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mainOwner, owner, new Integer(viewMode)}, this, changeQuickRedirect, false, "b5a678c4d3a7141b0c2966d08334001b", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onAttach(ViewGroup owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "6965bbe03cfa39432622981b5c8c3715", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "6965bbe03cfa39432622981b5c8c3715", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        super.onAttach(owner);
    }

    @Override
    public void initViewPagerAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8a4041f23b34d859a9520036b50eae9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8a4041f23b34d859a9520036b50eae9", new Class[0], Void.TYPE);
        } else {
            // This runs from the superclass's onCreate during construction, so adapter() must not
            // rely on state that the concrete subclass sets in its own constructor.
            mLoginViewPager.setAdapter(adapter());
        }
    }

    public void setControllerViewInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "290eb215ceffd948f2f9daaf7b3d6862", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "290eb215ceffd948f2f9daaf7b3d6862", new Class[0], Void.TYPE);
        } else if (controllerView != null) {
            controllerView.setVisibility(View.GONE);
        }
    }

    public void setControllerViewVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3aa0da165790ceb7fe15fbbfb1fc40e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3aa0da165790ceb7fe15fbbfb1fc40e1", new Class[0], Void.TYPE);
        } else if (controllerView != null) {
            controllerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitOwner(ViewGroup owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "56e6143c0ff37624e5362f3592085042", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "56e6143c0ff37624e5362f3592085042", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        super.onInitOwner(owner);
        // Stops unless super produced a SendSMSLoginOwner that already holds a controller. The
        // null and instanceof checks also cover a superclass body that was redirected and left the
        // field unset.
        if (sendSMSLoginOwner == null || !(sendSMSLoginOwner instanceof SendSMSLoginOwner) || ((SendSMSLoginOwner) sendSMSLoginOwner).getController() == null) {
            return;
        }
        AbsSMSController controller = ((SendSMSLoginOwner) sendSMSLoginOwner).getController();
        // Fixed page and statistics identifiers for this screen. They are set after super so that
        // they reach the controller the new SMS owner holds.
        controller.setPageInfo("40629449");
        controller.setCid("c_iydqno8j");
        controller.setBid("b_o48097xs");
    }

    /**
     * Supplies the pager adapter. It is invoked from initViewPagerAction while the superclass
     * constructor is still running.
     */
    public abstract WaimaiPagerAdapter adapter();

}
