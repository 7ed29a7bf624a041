/*
 * Holds one review entry for display: the reviewer and avatar, the review text, score and images,
 * the linked deal, order and shop, and the merchant reply. It also carries two view-state flags,
 * for expanding a long review and for showing the reply. Most members are plain accessors, but the
 * reply flag is tied to the reply text, so an empty reply reads as hidden. Boxed fields can stay
 * null to mean not supplied, unlike primitives, which default to 0 or false. The constructor and a
 * few setters first let PatchProxy run an installed replacement instead of their body.
 */
package com.sankuai.meituan.android.knb.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String avatar;
    private String bizreply;
    private boolean canModify;
    private String comment;
    private Long dealId;
    private String dealTitle;
    private String doyenUrl;
    private String feedbacktime;
    private int growthlevel;
    private long id;
    /**
     * Both arrays are stored and returned as the same reference, so a caller that changes an array
     * changes this bean's contents too.
     */
    private String[] imageDescriptions;
    private String[] imageUrls;
    private Boolean isAnonymous;
    private boolean isHighQuality;
    private int isdoyen;
    private int orderType;
    private long orderid;
    private String phrase;
    private Long poiid;
    private Long readcnt;
    private String replytime;
    private int score;
    private String scoretext;
    private String shopName;
    private boolean showdeal;
    private String type;
    private Long useful;
    private int userattr;
    private long userid;
    private String username;
    private Integer votestatus;
    /**
     * View state, not review data: whether the full text of a long comment is expanded. It starts
     * collapsed.
     */
    private boolean mShowLongComment;
    /**
     * Whether the merchant reply is shown. It starts true, but isShowingBizReply and
     * setShowBizReply force it to false whenever bizreply is empty.
     */
    private boolean mShowBizReply;

    public CommentItemBean() {
        // When a replacement is dispatched, the defaults below are not applied, so both flags keep
        // Java's default of false.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d3954a0eb8d1a10ff86d06e1728cf5c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d3954a0eb8d1a10ff86d06e1728cf5c", new Class[0], Void.TYPE);
        } else {
            this.mShowLongComment = false;
            this.mShowBizReply = true;
        }
    }

    /**
     * Returns null when no shop id was supplied; unboxing that into a long throws
     * NullPointerException.
     */
    public Long getPoiid() {
        return this.poiid;
    }

    public void setPoiid(Long poiid) {
        this.poiid = poiid;
    }

    public String getPhrase() {
        return this.phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getShopName() {
        return this.shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String[] getImageUrls() {
        return this.imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String[] getImageDescriptions() {
        return this.imageDescriptions;
    }

    public void setImageDescriptions(String[] imageDescriptions) {
        this.imageDescriptions = imageDescriptions;
    }

    public String getBizreply() {
        return this.bizreply;
    }

    public void setBizreply(String bizreply) {
        this.bizreply = bizreply;
    }

    public String getFeedbacktime() {
        return this.feedbacktime;
    }

    public void setFeedbacktime(String feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public int getGrowthlevel() {
        return this.growthlevel;
    }

    public void setGrowthlevel(int growthlevel) {
        this.growthlevel = growthlevel;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        // The assignment happens only when no replacement is dispatched; the same guard wraps
        // setUserid and setOrderid.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "a4fb910a4626212c919052973fcd4abe", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "a4fb910a4626212c919052973fcd4abe", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.id = id;
        }
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoretext() {
        return this.scoretext;
    }

    public void setScoretext(String scoretext) {
        this.scoretext = scoretext;
    }

    public long getUserid() {
        return this.userid;
    }

    public void setUserid(long userid) {
        if (PatchProxy.isSupport(new Object[]{new Long(userid)}, this, changeQuickRedirect, false, "6589098729cd18a09f1d2092f8ed555b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userid)}, this, changeQuickRedirect, false, "6589098729cd18a09f1d2092f8ed555b", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.userid = userid;
        }
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Pure UI state that the view toggles through setShowLongComment; nothing here derives it from
     * the comment's length.
     */
    public boolean isShowingLongComment() {
        return this.mShowLongComment;
    }

    public void setShowLongComment(boolean showLongComment) {
        this.mShowLongComment = showLongComment;
    }

    public boolean isShowingBizReply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "016d87f154adcc77a6f091cec15b12ac", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "016d87f154adcc77a6f091cec15b12ac", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Reading the flag also writes it: with bizreply null or empty, the flag drops to false
        // and stays false. For example, a fresh bean with no reply returns false here. After
        // setBizreply("ok") it still returns false until setShowBizReply(true) is called.
        if (TextUtils.isEmpty(this.bizreply)) {
            this.mShowBizReply = false;
        }
        return this.mShowBizReply;
    }

    public void setShowBizReply(boolean showBizReply) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showBizReply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "752284fc4a1bbadd9bde2fcad67f1adf", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showBizReply ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "752284fc4a1bbadd9bde2fcad67f1adf", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (TextUtils.isEmpty(this.bizreply)) {
            this.mShowBizReply = false;
        } else {
            this.mShowBizReply = showBizReply;
        }
    }

    public String getDoyenUrl() {
        return this.doyenUrl;
    }

    public void setDoyenUrl(String doyenUrl) {
        this.doyenUrl = doyenUrl;
    }

    /**
     * Null when the review is not tied to a deal; check it before unboxing.
     */
    public Long getDealId() {
        return this.dealId;
    }

    public void setDealId(Long dealId) {
        this.dealId = dealId;
    }

    public String getDealTitle() {
        return this.dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getUseful() {
        return this.useful;
    }

    public void setUseful(Long useful) {
        this.useful = useful;
    }

    public boolean isHighQuality() {
        return this.isHighQuality;
    }

    /**
     * setHighQuality and setIsHighQuality both write the same field, so either name sets it.
     */
    public void setHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public void setIsHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns null when no vote status was set; unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer getVotestatus() {
        return this.votestatus;
    }

    public void setVotestatus(Integer votestatus) {
        this.votestatus = votestatus;
    }

    /**
     * Three states: true, false, or null when anonymity was not supplied; a plain boolean check on
     * null throws NullPointerException.
     */
    public Boolean getIsAnonymous() {
        return this.isAnonymous;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * Null when no read count was supplied, which is distinct from a count of 0.
     */
    public Long getReadcnt() {
        return this.readcnt;
    }

    public void setReadcnt(Long readcnt) {
        this.readcnt = readcnt;
    }

    public int getIsdoyen() {
        return this.isdoyen;
    }

    public void setIsdoyen(int isdoyen) {
        this.isdoyen = isdoyen;
    }

    public void setUserattr(int userattr) {
        this.userattr = userattr;
    }

    public int getUserattr() {
        return this.userattr;
    }

    public boolean isShowdeal() {
        return this.showdeal;
    }

    public void setShowdeal(boolean showdeal) {
        this.showdeal = showdeal;
    }

    public long getOrderid() {
        return this.orderid;
    }

    public void setOrderid(long orderid) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderid)}, this, changeQuickRedirect, false, "8f5bc0d0c9f9ae301090e7dcde66231b", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderid)}, this, changeQuickRedirect, false, "8f5bc0d0c9f9ae301090e7dcde66231b", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.orderid = orderid;
        }
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public boolean isCanModify() {
        return this.canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }
}
