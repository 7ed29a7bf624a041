/*
 * Lets the user list, add, edit and delete quick replies. Each change goes through quickReplyApi,
 * and each success callback reloads the whole list, which refills the paired lists quickReplies
 * and quickTexts behind the ListView adapter. A long press stores the row in selectedIndex and
 * opens an options dialog whose two items lead to edit or delete of that row. AddQuickFragment is
 * shown both for adding and for editing, under the tag addQuick or editQuick, and after a
 * successful change the tag is used to find and dismiss it.
 */
package com.dianping.communication.ui;

import com.dianping.communication.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dianping.communication.utils.ToastUtils;
import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.kit.widget.fragment.AddQuickFragment;
import com.dianping.parrot.parrotlib.ChatApiImpl;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QuickSettingAct extends FragmentActivity implements AddQuickFragment.QuickAddListener {

    /** Robust hotfix redirect. */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Bound in onCreate; its rows are drawn from quickTexts through adapter.
     */
    public ListView quickListView;
    /**
     * Display names kept in the same order as quickReplies, so index i of both lists describes one
     * reply; selectedIndex relies on this.
     */
    public List<String> quickTexts;
    /**
     * Full reply objects whose quickReplyId is what edit and delete send.
     */
    public List<QuickReplyDo> quickReplies;
    /**
     * Wraps the quickTexts list itself, so clearing and refilling that list and then calling
     * notifyDataSetChanged is how the rows update.
     */
    public ArrayAdapter adapter;
    /**
     * Built once in onCreate by createOptionsDialog and shown again on each long press.
     */
    public AlertDialog optionsDialog;

    /**
     * Row position from the last long press. Edit and delete read it after the dialog choice. It
     * starts at 0.
     */
    public int selectedIndex;
    /**
     * Created in onCreate. Every load and change goes through it, so it must exist before
     * loadQuickReplies runs.
     */
    public MessageApi quickReplyApi;

    public QuickSettingAct() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a0591efcaae0f6f284ab6c0e5ee2de82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a0591efcaae0f6f284ab6c0e5ee2de82");
            return;
        }
        // The lists are created here, before onCreate, because the adapter is built around the
        // quickTexts instance and keeps using that same list.
        this.quickTexts = new ArrayList<String>();
        this.quickReplies = new ArrayList<QuickReplyDo>();
        this.selectedIndex = 0;
    }

    /**
     * Static helpers called from the anonymous listeners; each one only passes control to the
     * matching instance method of the given activity.
     */
    public static void onEditSelected(final QuickSettingAct quickSettingAct) {
        quickSettingAct.showEditFragment();
    }

    public static void onDeleteSelected(final QuickSettingAct quickSettingAct) {
        quickSettingAct.deleteQuickReply();
    }

    /**
     * Used by every success callback; a full reload is the only way the rows change after an
     * operation.
     */
    public static void onReloadList(final QuickSettingAct quickSettingAct) {
        quickSettingAct.loadQuickReplies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "8ca0c1b2c11da610f33ee58791b8946c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "8ca0c1b2c11da610f33ee58791b8946c");
            return;
        }
        super.onCreate(savedInstanceState);
        // Created before anything can start a load, since loadQuickReplies at the end of onCreate
        // depends on it.
        this.quickReplyApi = new ChatApiImpl();
        this.setContentView(R.layout.parrot_add_qick);
        this.quickListView = (ListView) this.findViewById(R.id.quickList);
        findViewById(R.id.quickAdd).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "0cfa3654b1294b02f217799d70648b41", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "0cfa3654b1294b02f217799d70648b41");
                    return;
                }
                // Shown with no arguments under the tag addQuick, which doClickAdd later uses to
                // find and dismiss it.
                final AddQuickFragment addQuickFragment = new AddQuickFragment();
                addQuickFragment.show(QuickSettingAct.this.getSupportFragmentManager().beginTransaction(), "addQuick");
            }
        });
        findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "eb3391ab7c00b876350a00e335194335", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "eb3391ab7c00b876350a00e335194335");
                    return;
                }
                QuickSettingAct.this.finish();
            }
        });
        // The dialog is built before the long-press listener below can use it, though that
        // listener also checks it for null.
        createOptionsDialog();
        this.adapter = new ArrayAdapter(this, R.layout.item_quick_text, this.quickTexts);
        this.quickListView.setAdapter(this.adapter);
        this.quickListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "5913e30cc3f54ccae5222bd049d9ed31", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "5913e30cc3f54ccae5222bd049d9ed31");
                }
                if (QuickSettingAct.this.optionsDialog != null) {
                    // The position is stored before showing, because the dialog's choice handlers
                    // read selectedIndex rather than the row.
                    QuickSettingAct.this.selectedIndex = position;
                    QuickSettingAct.this.optionsDialog.show();
                }
                return false;
            }
        });
        // First load. The list stays empty until the callback fills it.
        this.loadQuickReplies();
    }

    private void loadQuickReplies() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ab23066610ae1fdef08afca7e728e9ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ab23066610ae1fdef08afca7e728e9ac");
            return;
        }
        // The callback is cast to QuickReplyListDo, so any other result type throws in onReceive.
        // Errors are ignored, so a failed load keeps the old rows.
        this.quickReplyApi.setFlagWithCallback(true, new ReceiveCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(final Object o) {
                this.handleQuickReplies((QuickReplyListDo) o);
            }

            @Override
            public void onReceiveError(final String s) {
            }

            public void handleQuickReplies(final QuickReplyListDo quickReplyListDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyListDo}, this, patchRedirect, false, "4b0e744d30e81bf7791d665fd394ea3b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyListDo}, this, patchRedirect, false, "4b0e744d30e81bf7791d665fd394ea3b");
                    return;
                }
                // A null result leaves both lists unchanged. A list reply replaces them, so one
                // with no entries (an empty or absent array) empties them.
                if (quickReplyListDo != null) {
                    QuickSettingAct.this.quickTexts.clear();
                    QuickSettingAct.this.quickReplies.clear();
                    // Both lists are filled in one pass, so each index points at the same reply in
                    // both.
                    for (final QuickReplyDo quickReplyDo : quickReplyListDo.quickReplyDoList != null ? quickReplyListDo.quickReplyDoList : new QuickReplyDo[0]) {
                        QuickSettingAct.this.quickReplies.add(quickReplyDo);
                        QuickSettingAct.this.quickTexts.add(quickReplyDo.quickReplyName);
                    }
                    // Without this call the ListView would keep drawing the old rows even though
                    // quickTexts has changed.
                    if (QuickSettingAct.this.adapter != null) {
                        QuickSettingAct.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void createOptionsDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "86e0768f312523e0b3c969fc24d067cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "86e0768f312523e0b3c969fc24d067cb");
            return;
        }
        // Item order matters: the click index n maps 0 to edit and 1 to delete in the switch
        // below, and any other index does nothing.
        final String[] items = {"编辑", "删除"};
        final AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("请选择");
        ab.setItems(items, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(n)}, this, patchRedirect, false, "448a3faf0db25a49c15f1c060e5a46c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(n)}, this, patchRedirect, false, "448a3faf0db25a49c15f1c060e5a46c6");
                    return;
                }
                switch (n) {
                    case 0: {
                        onEditSelected(QuickSettingAct.this);
                        break;
                    }
                    case 1: {
                        onDeleteSelected(QuickSettingAct.this);
                        break;
                    }
                }
            }
        });
        // Created once and reused; each show differs only in which row selectedIndex points at.
        this.optionsDialog = ab.create();
    }

    private void deleteQuickReply() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2055c273b090f126f523b55ed1a9fa31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2055c273b090f126f523b55ed1a9fa31");
            return;
        }
        // Returns early on an empty list or a null entry. selectedIndex must still be a valid
        // index, or get throws.
        if (this.quickReplies == null || this.quickReplies.size() <= 0 || this.quickReplies.get(this.selectedIndex) == null) {
            return;
        }
        final QuickReplyDo quickReplyDo = this.quickReplies.get(this.selectedIndex);
        // Only the reply id is sent. On success the whole list is reloaded instead of removing the
        // row here, so the rows follow what the next load returns. Errors are ignored and the row
        // stays.
        this.quickReplyApi.sendWithIdAndCallback(quickReplyDo.quickReplyId, new ReceiveCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(final Object o) {
                this.handleOperateResult((QuickReplyOperateResultDo) o);
            }

            public void onReceiveError(final String s) {
            }

            public void handleOperateResult(final QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "20b83c9ab282f4f3bd394bf11a9e0ddf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "20b83c9ab282f4f3bd394bf11a9e0ddf");
                    return;
                }
                onReloadList(QuickSettingAct.this);
            }
        });
    }

    private void showEditFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ba473e32d6332a513d0b342cf841c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ba473e32d6332a513d0b342cf841c80");
            return;
        }
        // The title and the current text are passed to the same AddQuickFragment type used for
        // adding. The tag editQuick is what doClickEdit uses to dismiss it.
        final Bundle arguments = new Bundle();
        arguments.putString("title", "编辑快捷回复");
        // quickTexts and quickReplies share indexes, so this is the name of the reply whose id
        // doClickEdit will later send.
        arguments.putString("content", this.quickTexts.get(this.selectedIndex));
        final AddQuickFragment addQuickFragment = new AddQuickFragment();
        addQuickFragment.setArguments(arguments);
        addQuickFragment.show(this.getSupportFragmentManager().beginTransaction(), "editQuick");
    }

    @Override
    public void doClickAdd(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "879f50f555081df7de01aaf5d4eccdef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "879f50f555081df7de01aaf5d4eccdef");
            return;
        }
        // The new text goes through cancelWithText. On success the list reloads and the add dialog
        // closes. On error a toast shows and the dialog stays open.
        this.quickReplyApi.cancelWithText(s, new ReceiveCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(final Object o) {
                this.handleOperateResult((QuickReplyOperateResultDo) o);
            }

            public void onReceiveError(final String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "f6cc7e06a53190af4487629b6a92449f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "f6cc7e06a53190af4487629b6a92449f");
                    return;
                }
                // The toast is the only sign of failure; nothing is reloaded.
                ToastUtils.showToast(QuickSettingAct.this, "添加失败");
            }

            public void handleOperateResult(final QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "dcc7a352afc785e86e7643b8952366ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "dcc7a352afc785e86e7643b8952366ec");
                    return;
                }
                onReloadList(QuickSettingAct.this);
                // Found by the tag it was shown with in onCreate; the lookup is null if the dialog
                // is already gone.
                final DialogFragment dialogFragment = (DialogFragment) QuickSettingAct.this.getSupportFragmentManager().findFragmentByTag("addQuick");
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }

    @Override
    public void doClickEdit(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "949b1c9a6554fa5581cf31b01661d4b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "949b1c9a6554fa5581cf31b01661d4b7");
            return;
        }
        // Same guards as deleteQuickReply; the edit targets the row chosen by the last long press.
        if (this.quickReplies == null || this.quickReplies.size() <= 0 || this.quickReplies.get(this.selectedIndex) == null) {
            return;
        }
        final QuickReplyDo quickReplyDo = this.quickReplies.get(this.selectedIndex);
        // Sends the id with the new text. Success reloads the list and closes the editQuick
        // dialog, while an error shows a toast and keeps the dialog open.
        this.quickReplyApi.sendWithIdAndText(quickReplyDo.quickReplyId, text, new ReceiveCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceive(final Object o) {
                this.handleOperateResult((QuickReplyOperateResultDo) o);
            }

            public void onReceiveError(final String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "c976aad402e2af174abc99d9afcea359", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "c976aad402e2af174abc99d9afcea359");
                    return;
                }
                // Only a toast is shown; the list is not reloaded and the old text stays.
                ToastUtils.showToast(QuickSettingAct.this, "编辑失败");
            }

            public void handleOperateResult(final QuickReplyOperateResultDo quickReplyOperateResultDo) {
                if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "8c15b1d46cc5def70e74b88e74915566", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDo}, this, patchRedirect, false, "8c15b1d46cc5def70e74b88e74915566");
                    return;
                }
                // Reloading comes first, so the list refreshes even when the dialog is already
                // gone.
                onReloadList(QuickSettingAct.this);
                final DialogFragment dialogFragment = (DialogFragment) QuickSettingAct.this.getSupportFragmentManager().findFragmentByTag("editQuick");
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }
}
