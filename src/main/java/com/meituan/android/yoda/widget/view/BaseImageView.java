/*
 * An ImageView with the same analytics fields as the other Base views: bid, confirm type, request
 * code, page duration, action, page cid and page info key. Each getter and setter of ICollection
 * forwards unchanged to a private StatisticsModel.ICollectionImpl. The view itself never reads the
 * fields; it only holds them for the code that sets and reads them.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.android.yoda.model.StatisticsModel;

/**
 * A ImageView that carries the analytics fields of its page, as BaseView does.
 */
public class BaseImageView extends ImageView implements StatisticsModel.ICollection {

    /**
     * Created with each image view, so no two views share field values; the values are held in
     * memory only and are not kept in saved view state.
     */
    private final StatisticsModel.ICollectionImpl mCollectionImpl = new StatisticsModel.ICollectionImpl();

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public StatisticsModel.ICollection setBid(String bid) {
        return mCollectionImpl.setBid(bid);
    }

    @Override
    public String getBid() {
        return mCollectionImpl.getBid();
    }

    @Override
    public StatisticsModel.ICollection setConfirmType(int confirmType) {
        return mCollectionImpl.setConfirmType(confirmType);
    }

    @Override
    public int getConfirmType() {
        return mCollectionImpl.getConfirmType();
    }

    @Override
    public StatisticsModel.ICollection setRequestCode(String requestCode) {
        return mCollectionImpl.setRequestCode(requestCode);
    }

    @Override
    public String getRequestCode() {
        return mCollectionImpl.getRequestCode();
    }

    @Override
    public StatisticsModel.ICollection setPageDuration(long duration) {
        return mCollectionImpl.setPageDuration(duration);
    }

    @Override
    public long getPageDuration() {
        return mCollectionImpl.getPageDuration();
    }

    @Override
    public StatisticsModel.ICollection setAction(String action) {
        return mCollectionImpl.setAction(action);
    }

    @Override
    public String getAction() {
        return mCollectionImpl.getAction();
    }

    @Override
    public StatisticsModel.ICollection setPageCid(String pageCid) {
        return mCollectionImpl.setPageCid(pageCid);
    }

    @Override
    public String getPageCid() {
        return mCollectionImpl.getPageCid();
    }

    @Override
    public StatisticsModel.ICollection setPageInfoKey(String pageInfoKey) {
        return mCollectionImpl.setPageInfoKey(pageInfoKey);
    }

    @Override
    public String getPageInfoKey() {
        return mCollectionImpl.getPageInfoKey();
    }
}
