/*
 * Carries the data of a case card in chat: an ID, title, name, description and cover image URL.
 * Instances come from build() and are filled through setters that return this, so the calls can be
 * chained. The view holder reads the fields back through the getters, and the translator reads the
 * ID the same way. getTranslate looks up the translator for this message kind through BellKit
 * under key 4.
 */
package com.dianping.communication.plugins.cases;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaseIMMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String caseDes;
    private String caseID;
    private String caseName;
    private String caseTitle;
    private String coverImgUrl;

    /**
     * A Robust patch, when present, supplies the returned instance instead of the plain
     * constructor.
     */
    public static CaseIMMessage build() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ee2936ff8b97bde6b23f932a2603e3ef", 4611686018427387904L)) {
            return (CaseIMMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ee2936ff8b97bde6b23f932a2603e3ef");
        }
        return new CaseIMMessage();
    }

    /**
     * Each setter stores its value as given, null included, and returns this, so
     * build().caseID(id).caseTitle(t) yields a single message.
     */
    public CaseIMMessage caseID(String caseID) {
        this.caseID = caseID;
        return this;
    }

    public CaseIMMessage caseTitle(String caseTitle) {
        this.caseTitle = caseTitle;
        return this;
    }

    public CaseIMMessage caseName(String caseName) {
        this.caseName = caseName;
        return this;
    }

    public CaseIMMessage caseDes(String caseDes) {
        this.caseDes = caseDes;
        return this;
    }

    /**
     * The builder method is named coverImageUrl, while the field and getter use coverImg.
     */
    public CaseIMMessage coverImageUrl(String coverImageUrl) {
        this.coverImgUrl = coverImageUrl;
        return this;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public String getCaseName() {
        return this.caseName;
    }

    public String getCaseID() {
        return this.caseID;
    }

    public String getCaseDes() {
        return this.caseDes;
    }

    public String getCaseTitle() {
        return this.caseTitle;
    }

    @Override
    public MessageTranslator getTranslate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e74b5247f267b1bee387b32edb50f7c", 4611686018427387904L)) {
            return (MessageTranslator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e74b5247f267b1bee387b32edb50f7c");
        }
        // Uses the translator registered under 4, the same number CaseFuntionItem.getType returns,
        // instead of referring to CaseMessageTranslator directly.
        return BellKit.getInstance().getTranslate(4);
    }
}
