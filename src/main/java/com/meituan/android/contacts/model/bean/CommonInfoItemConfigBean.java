/*
 * Describes how one field of the common info edit form is shown and entered, with its key, title,
 * hint, input kind, layout flags and any list of choices to pick from.
 */
package com.meituan.android.contacts.model.bean;

import android.text.InputType;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.NoProguard;

import java.util.Map;

@NoProguard
public class CommonInfoItemConfigBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;
    public String title;
    public String hintText;

    /**
     * Defaults to plain text input from the Android InputType constants.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public int inputTool = 3;

    public boolean isMultiLine = false;
    public boolean showPhoneBook = false;
    public boolean instruction = false;
    public boolean isNeedAddBlankBlockTop = false;

    /**
     * Stays null unless it is assigned, so code that reads it must handle a missing array.
     */
    public String[] existConditions;
    public String[] slaves;

    public Map<String, String> chooseMap;
    public String[] chooseList;

}
