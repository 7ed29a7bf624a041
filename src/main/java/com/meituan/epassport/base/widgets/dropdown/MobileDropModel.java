/*
 * An immutable value for one drop-down entry. getShowName comes from DropModelInterface;
 * getNickName and getValue serve callers that know the concrete type.
 */
package com.meituan.epassport.base.widgets.dropdown;

/**
 * An international dialling code in the drop-down: the name the list shows ("+86 中国"), the
 * short label shown once picked ("+86") and the code's number.
 */
public class MobileDropModel implements DropModelInterface {
    private String showName;
    private String nickName;
    /**
     * An int, so the stored code carries no plus sign or leading zero: 86 for "+86".
     */
    private int value;

    public MobileDropModel(String showName, String nickName, int value) {
        this.showName = showName;
        this.nickName = nickName;
        this.value = value;
    }

    public String getNickName() {
        return nickName;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String getShowName() {
        return showName;
    }
}
