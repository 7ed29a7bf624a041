/*
 * Holds one advert entry: text, image and link strings, tracking URLs, ids, display times, a
 * Voucher, a list of ImageConfig items and several config strings. Values arrive through setters
 * and are read back through getters, with no validation or conversion. The six long setters
 * (setId, setAdId, setBoothResourceId, setEndShowTime, setStartTime and setEndTime) each consult
 * PatchProxy first and may skip the assignment; every other setter just assigns. OperationAdsList
 * carries a list of these objects.
 */
package com.meituan.tripBizApp.publisher.biz.operationads.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class OperationAdsModel {
    /**
     * Static and shared by all instances. It is passed into the PatchProxy calls of the six long
     * setters and is read nowhere else in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * id
     */
    private long id;
    /**
     * 广告名称
     */
    private String name;
    /**
     * 顶部栏标题
     */
    private String title;
    /**
     * 广告内容
     */
    private String content;
    /**
     * 首图URL
     */
    private String imgUrl;
    /**
     * 首图尺寸
     */
    private String imgUrlSize;
    /**
     * 广告位置
     */
    private int level;
    /**
     * 点击广告第一跳转URL
     */
    private String url;
    /**
     * 是否显示关闭按钮
     */
    private String closable;
    /**
     * Flag标签信息
     */
    private int flag;
    /**
     * 监测展示类别
     */
    private String monitorImpUrl;
    /**
     * 监测点击类别
     */
    private String monitorClickUrl;
    /**
     * 点单展示曝光埋点URL
     */
    private String impUrl;
    /**
     * 点击广告的第二跳转URL
     */
    private String clickUrl;
    /**
     * 返回埋点数据
     */
    private String feedBack;
    /**
     * 活动id
     */
    private int activityId;
    /**
     * 广告id
     */
    private long adId;

    /**
     * 展位id
     */
    private long boothResourceId;

    /**
     * 活动展示结束时间
     */
    private long endShowTime;

    /**
     * 顶部栏标题配置
     */
    private String titleConfig;

    /**
     * 活动介绍图配置
     */
    private List<ImageConfig> imageConfig;

    /**
     * 广告卡券类型
     */
    private int adVoucherType;

    /**
     * 卡券信息
     */
    private Voucher voucher;

    /**
     * 活动是否有特效
     */
    private int specialEfficacyFlag;

    /**
     * 广告是否效果现实
     */
    private String advertVoucherResult;

    /**
     * 广告类型
     */
    private int adStyle;

    /**
     * Stored as a raw string, like the number and radio config items next to it; nothing here
     * parses it.
     */
    private String jsConfigItems;

    /**
     * 数字参数列表
     */
    private String numberConfigItems;

    /**
     * 单选参数列表
     */
    private String radioConfigItems;

    /**
     * 全局参数的开始时间
     */
    private long startTime;
    /**
     * 全局参数的结束时间
     */
    private long endTime;

    /**
     * 活动全局tracingId
     */
    private String tracingId;

    /**
     * PatchProxy.isSupport gets the boxed id, this object, changeQuickRedirect and a key string
     * unique to this setter. On true, accessDispatch takes the same inputs and the method returns,
     * so id keeps its old value here.
     */
    public void setId(long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "eef0641fc4e34b47875e15f415e092cf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "eef0641fc4e34b47875e15f415e092cf");
            return;
        }
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrlSize(String imgUrlSize) {
        this.imgUrlSize = imgUrlSize;
    }

    public String getImgUrlSize() {
        return imgUrlSize;
    }

    /**
     * Any int, zero or negative included, is stored unchanged.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * closable is kept as a String rather than a boolean; whatever text arrives, null included, is
     * stored as is.
     */
    public void setClosable(String closable) {
        this.closable = closable;
    }

    public String getClosable() {
        return closable;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setMonitorImpUrl(String monitorImpUrl) {
        this.monitorImpUrl = monitorImpUrl;
    }

    public String getMonitorImpUrl() {
        return monitorImpUrl;
    }

    public void setMonitorClickUrl(String monitorClickUrl) {
        this.monitorClickUrl = monitorClickUrl;
    }

    public String getMonitorClickUrl() {
        return monitorClickUrl;
    }

    /**
     * Stored apart from monitorImpUrl; the class itself never calls either address.
     */
    public void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    public String getImpUrl() {
        return impUrl;
    }

    /**
     * Separate from url: each of the two is stored independently, and neither setter touches the
     * other.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setFeedBack(String feedBack) {
        this.feedBack = feedBack;
    }

    public String getFeedBack() {
        return feedBack;
    }

    /**
     * activityId is an int while adId and id are longs, so values above Integer.MAX_VALUE cannot
     * be held here.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Guarded like setId, with its own key string. adId is a long separate from the long id field,
     * so the two can differ.
     */
    public void setAdId(long adId) {
        if (PatchProxy.isSupport(new Object[]{adId}, this, changeQuickRedirect, false, "7d59fb67248421bb0b5627c912cd48e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adId}, this, changeQuickRedirect, false, "7d59fb67248421bb0b5627c912cd48e0");
            return;
        }
        this.adId = adId;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Same PatchProxy guard; when isSupport is false, the value is assigned directly.
     */
    public void setBoothResourceId(long boothResourceId) {
        if (PatchProxy.isSupport(new Object[]{boothResourceId}, this, changeQuickRedirect, false, "c1ac1a38cb17cc9c0d8dbf8cd7ff4743",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{boothResourceId}, this, changeQuickRedirect, false, "c1ac1a38cb17cc9c0d8dbf8cd7ff4743");
            return;
        }
        this.boothResourceId = boothResourceId;
    }

    public long getBoothResourceId() {
        return boothResourceId;
    }

    /**
     * Same guard as the other long setters; the value is stored without any check against
     * startTime or endTime.
     */
    public void setEndShowTime(long endShowTime) {
        if (PatchProxy.isSupport(new Object[]{endShowTime}, this, changeQuickRedirect, false, "49af034304e1fd1ab8f284eee557e946",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{endShowTime}, this, changeQuickRedirect, false, "49af034304e1fd1ab8f284eee557e946");
            return;
        }
        this.endShowTime = endShowTime;
    }

    /**
     * Returns 0 when the value was never set, or when a PatchProxy redirect skipped every
     * assignment.
     */
    public long getEndShowTime() {
        return endShowTime;
    }

    public void setTitleConfig(String titleConfig) {
        this.titleConfig = titleConfig;
    }

    public String getTitleConfig() {
        return titleConfig;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through getImageConfig;
     * null is accepted.
     */
    public void setImageConfig(List<ImageConfig> imageConfig) {
        this.imageConfig = imageConfig;
    }

    public List<ImageConfig> getImageConfig() {
        return imageConfig;
    }

    /**
     * An int type code stored next to the Voucher object; setting one does not change the other.
     */
    public void setAdVoucherType(int adVoucherType) {
        this.adVoucherType = adVoucherType;
    }

    public int getAdVoucherType() {
        return adVoucherType;
    }

    /**
     * Keeps the Voucher reference as given, null included.
     */
    public void setVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setSpecialEfficacyFlag(int specialEfficacyFlag) {
        this.specialEfficacyFlag = specialEfficacyFlag;
    }

    public int getSpecialEfficacyFlag() {
        return specialEfficacyFlag;
    }

    public void setAdvertVoucherResult(String advertVoucherResult) {
        this.advertVoucherResult = advertVoucherResult;
    }

    public String getAdvertVoucherResult() {
        return advertVoucherResult;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setJsConfigItems(String jsConfigItems) {
        this.jsConfigItems = jsConfigItems;
    }

    public String getJsConfigItems() {
        return jsConfigItems;
    }

    public void setNumberConfigItems(String numberConfigItems) {
        this.numberConfigItems = numberConfigItems;
    }

    public String getNumberConfigItems() {
        return numberConfigItems;
    }

    public void setRadioConfigItems(String radioConfigItems) {
        this.radioConfigItems = radioConfigItems;
    }

    public String getRadioConfigItems() {
        return radioConfigItems;
    }

    /**
     * Guarded by PatchProxy like the other long setters; nothing here checks that startTime comes
     * before endTime.
     */
    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{startTime}, this, changeQuickRedirect, false, "5283d4d52b54ac1c04d6301a443c8306",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{startTime}, this, changeQuickRedirect, false, "5283d4d52b54ac1c04d6301a443c8306");
            return;
        }
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Uses its own key string for PatchProxy; on a redirect, endTime is not written.
     */
    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{endTime}, this, changeQuickRedirect, false, "7e2701b2cd32868aec41623d5ee33da8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{endTime}, this, changeQuickRedirect, false, "7e2701b2cd32868aec41623d5ee33da8");
            return;
        }
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Plain assignment with no PatchProxy guard, as for every String setter in this class.
     */
    public void setTracingId(String tracingId) {
        this.tracingId = tracingId;
    }

    public String getTracingId() {
        return tracingId;
    }
}
