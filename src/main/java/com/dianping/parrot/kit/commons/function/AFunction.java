/*
 * Base for menu functions, holding their common state: display name, remote icon URL, visibility,
 * sort order, new and pop flags, shop and user ids, and a JS view-controller name. Subclasses
 * supply the type, default icon and selection listener. The defaults here return null from
 * generate and false from isAlwaysShow, and do nothing in loadResource.
 */
package com.dianping.parrot.kit.commons.function;

import com.dianping.parrot.kit.commons.interfaces.IFunction;

/**
 * 功能描述
 */

public abstract class AFunction implements IFunction {


    /**
     * 在js中vc的名称
     */
    protected String jsVCName;

    protected String shopId;

    protected String userId;
    /**
     * 名称
     */
    public String name;
    /**
     * 远程图标
     */
    public String remoterIcon;
    /**
     * 类型
     */
    protected int type = -1;
    /**
     * 是否展示
     */
    public boolean isShow;
    /**
     * 排序
     */
    public int order;
    /**
     * 是否展示new
     */
    protected boolean isShowNew = false;
    /**
     * 是否显示pop
     */
    protected boolean hasPop = false;

    /**
     * The name is the only value required up front; isShow stays false and order stays 0 until
     * they are set.
     */
    public AFunction(String name) {
        this.name = name;
    }

    public String getJsVCName() {
        return jsVCName;
    }

    @Override
    public void setJsVcName(String jsVCName) {
        this.jsVCName = jsVCName;
    }

    /**
     * Only stores the value in the type field; CameraFunction and ImageFunction return a fixed 2
     * from getType regardless.
     */
    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShopId() {
        return shopId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Takes shopId before userId; swapping them at a call site would store each id in the other
     * field.
     */
    @Override
    public void setInfo(String shopId, String userId) {
        this.userId = userId;
        this.shopId = shopId;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    @Override
    public IFunction generate() {
        return null;
    }

    @Override
    public void setRemoterIcon(String remoterIcon) {
        this.remoterIcon = remoterIcon;
    }

    @Override
    public String getRemoteIcon() {
        return remoterIcon;
    }

    @Override
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public boolean isAlwaysShow() {
        return false;
    }

    @Override
    public boolean isShow() {
        return this.isShow;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void loadResource() {
    }

    @Override
    public boolean isShowNew() {
        return isShowNew;
    }

    public void setIsShowNew(boolean isShowNew) {
        this.isShowNew = isShowNew;
    }

    @Override
    public boolean isShowPop() {
        return hasPop;
    }

    public void setHasPop(boolean pop) {
        this.hasPop = pop;
    }
}
