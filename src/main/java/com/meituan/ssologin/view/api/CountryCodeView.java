/*
 * A single callback delivering the codes and the index letters. letterList is a List<String>, the
 * type LetterIndexView.setIndexList takes.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

/**
 * The country calling code list, with the first letters of the index.
 */
public interface CountryCodeView extends IBaseView {

    void showCountryCodes(List<? extends CountryCode> list, List<String> letterList);
}
