/*
 * Declares the contract for a dialog that selects from a list, whose result is a list of
 * ISelectItemData items, adding ways to load items, mark ids selected and report load state.
 */
package com.meituan.android.contacts.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.android.contacts.model.bean.ISelectItemData;

import java.util.List;

/**
 * 选择对话框接口
 *
 * @param <T> ParameterT
 */
public interface ISelectListDialog<T> {

    /**
     * Key name under which an initial configuration is passed in the dialog's arguments.
     */
    String ARG_INIT_CONFIG = "initConfig";

    void addChooseList(List<ISelectItemData<T>> selectItemDataList);

    void showToast(String text, int duration);

    void showToast(int textId, int duration);

    LoaderManager getLoaderManager();

    FragmentManager getChildFragmentManager();

    void closeDialog();

    List<ISelectItemData<T>> getResult();

    void addContentView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Values for setState, covering loading, loaded, failed and loaded with no items.
     */
    int STATE_LOADING = 0;
    int STATE_OK = 1;
    int STATE_ERROR = 2;
    int STATE_EMPTY = 3;

    /**
     * Item change codes 1 to 3 for deleted, edited and new; they share no meaning with the state
     * values above.
     */
    int DELETED = 1;
    int EDITED = 2;
    int NEW = 3;

    void setState(int state);

    /**
     * Unlike setListItemSelectState below, this takes no flag for refreshing the view.
     */
    void setListItemSelected(String id, boolean selected);

    /**
     * 设置对应ID的选中状态
     *
     * @param id            ID
     * @param selected      选中状态
     * @param updateAdapter 是否更新视图
     */
    void setListItemSelectState(String id, boolean selected, boolean updateAdapter);

    int getSelectedSize();

    int getListSize();
}
