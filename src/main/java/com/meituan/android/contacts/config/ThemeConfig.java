/*
 * Maps a Theme to the resource ids of the common-info pages' look. create fills every field in one
 * switch, and the getters only hand those ids back. No setter exists, so an instance keeps the ids
 * it got from create. Each value is a reference from the R class that the caller resolves against
 * its own Context.
 */
package com.meituan.android.contacts.config;

import com.meituan.android.contacts.R;

/**
 * The look of the common-info pages: the edit page's theme, the app name in tips, the dialogs'
 * style, the accent text colour and the list's icons.
 */
public class ThemeConfig {

    /** The themes the pages know. */
    public enum Theme {
        /**
         * The only constant. create's default branch shares its case, so any other constant would
         * get the same ids.
         */
        MEITUAN_GREEN
    }

    /**
     * Each field is a resource id that stays 0 until create sets it, so an instance made with the
     * plain constructor answers 0 from every getter.
     */
    private int activityThemeStyle;
    private int appNameId;
    private int deleteDlgStyle;
    private int txtColorID;
    private int titleBtnDrawableID;
    private int editSelectorID;
    private int multiSelectorID;
    private int singleSelectorID;
    private int phoneBookSelectorID;
    private int loadingAnimationID;
    private int loadErrorID;

    /**
     * Builds a new instance on each call. A null theme throws NullPointerException at the switch,
     * because switching on an enum reads its ordinal.
     */
    public static ThemeConfig create(Theme theme) {
        ThemeConfig config = new ThemeConfig();
        switch (theme) {
            case MEITUAN_GREEN:
            // The default label shares this body, so every theme, and any theme not listed, gets
            // this one set of resources.
            default:
                config.activityThemeStyle = R.style.trip_hplus_contacts_theme_green;
                config.appNameId = R.string.trip_hplus_contacts_meituan_name;
                config.deleteDlgStyle = R.style.trip_hplus_contacts_dialog_green;
                config.txtColorID = R.color.trip_hplus_contacts_green;
                config.titleBtnDrawableID = R.drawable.trip_hplus_contacts_ic_add_green;
                config.editSelectorID = R.drawable.trip_hplus_contacts_ic_edit_green;
                config.multiSelectorID = R.drawable.trip_hplus_contacts_multi_selector_green;
                config.singleSelectorID = R.drawable.trip_hplus_contacts_single_selector_green;
                config.phoneBookSelectorID = R.drawable.trip_hplus_contacts_phone_book_selector;
                config.loadingAnimationID = R.drawable.trip_hplus_contacts_loading_green;
                config.loadErrorID = R.drawable.trip_hplus_contacts_ic_load_error;
                break;
        }
        return config;
    }

    public int getActivityThemeStyle() {
        return activityThemeStyle;
    }

    public int getAppNameId() {
        return appNameId;
    }

    public int getDeleteDlgStyle() {
        return deleteDlgStyle;
    }

    public int getTxtColorID() {
        return txtColorID;
    }

    public int getTitleBtnDrawableID() {
        return titleBtnDrawableID;
    }

    public int getEditSelectorID() {
        return editSelectorID;
    }

    public int getMultiSelectorID() {
        return multiSelectorID;
    }

    public int getSingleSelectorID() {
        return singleSelectorID;
    }

    public int getPhoneBookSelectorID() {
        return phoneBookSelectorID;
    }

    public int getLoadingAnimationID() {
        return loadingAnimationID;
    }

    public int getLoadErrorID() {
        return loadErrorID;
    }
}
