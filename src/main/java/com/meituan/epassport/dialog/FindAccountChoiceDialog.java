/*
 * Shows a list dialog with two account-recovery entries. Picking an entry starts the matching flow
 * through EPassportSDK, notifies the login hook if one is registered, and closes the dialog.
 * showDialog removes any fragment already held under the tag "dialogFragment" and shows a fresh
 * one in the same transaction, so repeated calls do not stack copies.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class FindAccountChoiceDialog extends BaseDialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Labels in display order. The list positions 0 and 1 select the branches in onItemClick, so
     * reordering this array changes which flow each label starts.
     */
    private String[] choiceList;

    public FindAccountChoiceDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecf60eb48589b563723fa7d89ed922b2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecf60eb48589b563723fa7d89ed922b2", new Class[0], Void.TYPE);
            return;
        }
        choiceList = new String[]{"忘记密码", "忘记账号和密码"};
    }

    public static void showDialog(FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "79efcab588994c6bf2bdbd84d22ea168", 4611686018427387904L, new Class[]{FragmentManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, null, changeQuickRedirect, true, "79efcab588994c6bf2bdbd84d22ea168", new Class[]{FragmentManager.class}, Void.TYPE);
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The lookup uses the same string as the show tag below. If one changes without the
            // other, earlier dialogs are no longer found and removed.
            Fragment frgDialog = fragmentManager.findFragmentByTag("dialogFragment");
            if (frgDialog != null) {
                fragmentTransaction.remove(frgDialog);
            }
            FindAccountChoiceDialog.newInstance("dialogFragment").show(fragmentTransaction, "dialogFragment");
        }

    }

    /**
     * The tag is stored under the "message" key, but nothing in this class reads it back.
     */
    public static FindAccountChoiceDialog newInstance(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, null, changeQuickRedirect, true, "6922d12d5c6ab0c74cdf1eeb8b39cae3", 4611686018427387904L, new Class[]{String.class}, FindAccountChoiceDialog.class)) {
            return (FindAccountChoiceDialog) PatchProxy.accessDispatch(new Object[]{tag}, null, changeQuickRedirect, true, "6922d12d5c6ab0c74cdf1eeb8b39cae3", new Class[]{String.class}, FindAccountChoiceDialog.class);
        }
        FindAccountChoiceDialog fragment = new FindAccountChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "efdb155d4ba6b23dfac8574c3c2cb767", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "efdb155d4ba6b23dfac8574c3c2cb767", new Class[]{Bundle.class}, Dialog.class);
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.biz_find_account_choice_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.biz_find_account_listview);
        // An ArrayAdapter built with only a layout id needs that layout to be a TextView; each
        // label is set as its text.
        listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.biz_find_account_item, Arrays.asList(choiceList)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "bebb321a3e6a5bb45c35d0383eddf88f", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "bebb321a3e6a5bb45c35d0383eddf88f", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // Position 0 starts forgetAccount and position 1 starts forgetAccAndPwd. The
                // plugin hook is optional, so it is null-checked before each notification; any
                // other position only dismisses.
                if (position == 0) {
                    EPassportSDK.getInstance().forgetAccount(getActivity());
                    if (EpassportPlugins.getInstance().getEpassportAccountLoginHook() != null) {
                        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onAccountForgetClick(getActivity());
                    }
                }
                if (position == 1) {
                    EPassportSDK.getInstance().forgetAccAndPwd(getActivity());
                    if (EpassportPlugins.getInstance().getEpassportAccountLoginHook() != null) {
                        EpassportPlugins.getInstance().getEpassportAccountLoginHook().onPasswordForgetClick(getActivity());
                    }
                }
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
                // item is clicked after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        // The dialog has no title and no buttons; it closes when an item is picked or through the
        // standard cancel gestures.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view)
                .create();
        return dialog;
    }

}
