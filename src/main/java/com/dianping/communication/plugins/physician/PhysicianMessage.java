/*
 * Holds the physician card data carried by a chat message. Each chained setter assigns one field
 * and returns the same instance, so a chain such as build().physicianID(a).physicianName(b) fills
 * it in one expression.
 */
package com.dianping.communication.plugins.physician;

import com.dianping.parrot.kit.commons.model.BaseMessage;

public class PhysicianMessage extends BaseMessage {

    private String physicianID;
    private String physicianName;
    private String physicianDes;
    private String physicianTitle;
    private String coverImgUrl;


    /**
     * Every field starts null, so each getter returns null until its setter has run.
     */
    public static PhysicianMessage build() {
        return new PhysicianMessage();
    }

    public PhysicianMessage physicianID(String physicianID) {
        this.physicianID = physicianID;
        return this;
    }


    public PhysicianMessage physicianName(String physicianName) {
        this.physicianName = physicianName;
        return this;
    }


    public PhysicianMessage physicianDes(String physicianDes) {
        this.physicianDes = physicianDes;
        return this;
    }




    public PhysicianMessage coverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
        return this;
    }


    public PhysicianMessage physicianTitle(String physicianTitle) {
        this.physicianTitle = physicianTitle;
        return this;
    }



    /**
     * PhysicianMessageTranslator.setContentToSend sends this value as the whole message body.
     */
    public String getPhysicianID() {
        return physicianID;
    }

    public String getPhysicianName() {
        return physicianName;
    }

    public String getPhysicianDes() {
        return physicianDes;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getPhysicianTitle() {
        return physicianTitle;
    }
}
