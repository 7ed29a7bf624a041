/*
 * Gives static access, keyed by a FragmentActivity, to a single CustomerViewModel holding the
 * customer flow's fields. Every accessor gets that instance from getViewModel, which asks
 * ViewModelProviders for the activity's CustomerViewModel. All callers passing the same activity
 * therefore share one object, and its values survive that activity's configuration changes.
 * setAccountViewModel fills the shared object in one step from another instance, and the setters
 * and getters then change or read one field at a time. Each method first offers the call to the
 * PatchProxy hook and runs its own body only when no patch takes it.
 */
package com.meituan.epassport.manage.customer.viewModel;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps no state of its own beyond the hook field. The values live in the ViewModel, so two
 * different activities see separate values.
 */
public class CustomerViewModelManager {

    /**
     * Static and null by default. This class reads it on every call and never writes it; while it
     * holds nothing that claims a method, that method's normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies nine values from customerViewModel into the activity's shared instance through its
     * getters and setters. The argument object is not kept here, so later edits to it do not reach
     * the shared instance. customerViewModel must be non-null, or the first getter call throws
     * NullPointerException.
     */
    public static void setAccountViewModel(FragmentActivity fragmentActivity,
                                           final CustomerViewModel customerViewModel) {
        // The arguments are packed in declaration order so the hook can hand them to a patch.
        // Every method below opens with the same steps.
        Object[] objArr = {fragmentActivity, customerViewModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "b991b61f1a851c92c1bf4cba2bae850a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "b991b61f1a851c92c1bf4cba2bae850a");
            // This return makes the patched path stand alone; without it the field copy below
            // would also run after the patch.
            return;
        }

        // Fetched once and reused for all nine writes, so the copy costs one provider lookup.
        CustomerViewModel viewModel = getViewModel(fragmentActivity);

        viewModel.setAccountId(customerViewModel.getAccountId());
        viewModel.setPassword(customerViewModel.getPassword());
        viewModel.setCustomerName(customerViewModel.getCustomerName());
        viewModel.setCheckType(customerViewModel.getCheckType());
        // This is the only place in this class that writes workType, since there is no
        // single-field setter for it here. getWorkType therefore shows the last bulk copy unless
        // other code sets the field directly.
        viewModel.setWorkType(customerViewModel.getWorkType());
        viewModel.setResponseCode(customerViewModel.getResponseCode());
        viewModel.setRequestCode(customerViewModel.getRequestCode());
        viewModel.setPhone(customerViewModel.getPhone());
        viewModel.setLogin(customerViewModel.getLogin());
    }

    /**
     * Writes straight into the shared instance. A later setAccountViewModel call replaces it with
     * the copied value.
     */
    public static void setAccountId(FragmentActivity fragmentActivity, String accountId) {
        Object[] objArr = {fragmentActivity, accountId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "fb91718eb49c3d89628f64be6365cb97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "fb91718eb49c3d89628f64be6365cb97");
            return;
        }
        getViewModel(fragmentActivity).setAccountId(accountId);
    }

    /**
     * Returns whatever was last stored on this activity's instance; the caller gets no signal if
     * nothing was ever set.
     */
    public static String getAccountId(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "1722e5be3e5564368027f3a40bdc204c", 4611686018427387904L)) {
            // The dispatch result is cast to String, so a patch for this method must return a
            // String or null, or a ClassCastException follows.
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "1722e5be3e5564368027f3a40bdc204c");
        }
        return getViewModel(fragmentActivity).getAccountId();
    }

    public static void setLogin(FragmentActivity fragmentActivity, String login) {
        Object[] objArr = {fragmentActivity, login};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "6a2043bce66430296cfc962751e23e08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "6a2043bce66430296cfc962751e23e08");
            return;
        }
        getViewModel(fragmentActivity).setLogin(login);
    }

    public static String getLogin(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "89cd29c00cbbb2056cb561403de938e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "89cd29c00cbbb2056cb561403de938e9");
        }
        return getViewModel(fragmentActivity).getLogin();
    }

    public static void setCheckType(FragmentActivity fragmentActivity, int checkType) {
        // The int is boxed with Integer.valueOf because the hook takes an Object array.
        Object[] objArr = {fragmentActivity, Integer.valueOf(checkType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "83069f7158e843d320b3c20925446215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "83069f7158e843d320b3c20925446215");
            return;
        }
        getViewModel(fragmentActivity).setCheckType(checkType);
    }

    public static int getCheckType(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "06adfb38f39f572c943cde55039fdec0", 4611686018427387904L)) {
            // intValue() unboxes the patch's result, so a patch for this method must return a
            // non-null Integer, or a NullPointerException is thrown.
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "06adfb38f39f572c943cde55039fdec0")).intValue();
        }
        return getViewModel(fragmentActivity).getCheckType();
    }

    public static void setCustomerName(FragmentActivity fragmentActivity, String customerName) {
        Object[] objArr = {fragmentActivity, customerName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "da9c37dd9540bc94ae162f7ea42b0ebb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "da9c37dd9540bc94ae162f7ea42b0ebb");
            return;
        }
        getViewModel(fragmentActivity).setCustomerName(customerName);
    }

    public static String getCustomerName(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "56daa5ecc059cee88762946d920fac99", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "56daa5ecc059cee88762946d920fac99");
        }
        return getViewModel(fragmentActivity).getCustomerName();
    }

    public static void setPhone(FragmentActivity fragmentActivity, String phone) {
        Object[] objArr = {fragmentActivity, phone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "2d7aa9876311928bb0aace9ca4d8cc9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "2d7aa9876311928bb0aace9ca4d8cc9b");
            return;
        }
        getViewModel(fragmentActivity).setPhone(phone);
    }

    public static String getPhone(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "31c0974943e45f7d0e719379f7d7a891", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "31c0974943e45f7d0e719379f7d7a891");
        }
        return getViewModel(fragmentActivity).getPhone();
    }

    public static void setRequestCode(FragmentActivity fragmentActivity, String requestCode) {
        Object[] objArr = {fragmentActivity, requestCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "80656600ec195f8ab6fcb071c0cb5100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "80656600ec195f8ab6fcb071c0cb5100");
            return;
        }
        getViewModel(fragmentActivity).setRequestCode(requestCode);
    }

    public static String getRequestCode(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "95761d42ce66a7362c1b51c98f11fbae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "95761d42ce66a7362c1b51c98f11fbae");
        }
        return getViewModel(fragmentActivity).getRequestCode();
    }

    public static void setResponseCode(FragmentActivity fragmentActivity, String responseCode) {
        Object[] objArr = {fragmentActivity, responseCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "10d94258c657af016510924d992b787f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "10d94258c657af016510924d992b787f");
            return;
        }
        getViewModel(fragmentActivity).setResponseCode(responseCode);
    }

    public static String getResponseCode(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "943a919c1fd008ae4d7ae59bd40c683b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "943a919c1fd008ae4d7ae59bd40c683b");
        }
        return getViewModel(fragmentActivity).getResponseCode();
    }

    public static WorkType getWorkType(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "ccd612a3b249d849fe6215f8bec7cf6a", 4611686018427387904L)) {
            return (WorkType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "ccd612a3b249d849fe6215f8bec7cf6a");
        }
        return getViewModel(fragmentActivity).getWorkType();
    }

    /**
     * Held in the activity-scoped instance like the other fields, so any fragment of the same
     * activity can read it back through getPassword until the activity finishes.
     */
    public static void setPassword(FragmentActivity fragmentActivity, String password) {
        Object[] objArr = {fragmentActivity, password};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "9bfc983208fe504a581d68f0b9d494d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "9bfc983208fe504a581d68f0b9d494d4");
            return;
        }
        getViewModel(fragmentActivity).setPassword(password);
    }

    public static String getPassword(FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "4aea76d07c4b55c2abb31aa4a10392df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "4aea76d07c4b55c2abb31aa4a10392df");
        }
        return getViewModel(fragmentActivity).getPassword();
    }

    /**
     * ViewModelProviders.of(activity).get returns the CustomerViewModel already held for that
     * activity, creating it with the default factory on first use. That is why every accessor
     * above, given the same activity, works on one object. This private method also goes through
     * the hook, so one patch here can change which instance all the accessors use.
     */
    private static CustomerViewModel getViewModel(final FragmentActivity fragmentActivity) {
        Object[] objArr = {fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "1bd3df3ae7d39996d3617606645bde15", 4611686018427387904L)) {
            return (CustomerViewModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "1bd3df3ae7d39996d3617606645bde15");
        }
        return ViewModelProviders.of(fragmentActivity).get(CustomerViewModel.class);
    }

}
