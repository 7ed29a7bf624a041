/*
 * Models a signed-in account read from JSON: Gson maps annotated snake_case keys such as bizacctid
 * and part_key onto fields, while the sensitivity flags, name, password and contact use their
 * field names as keys. Three constructors fill different subsets of fields, and the ten-argument
 * one chains to the nine-argument one before adding the password. The weak-password state is kept
 * as an int and exposed both raw and as a boolean.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName("bizacctid")
    private int bizAcctId;

    @SerializedName("part_key")
    private String partKey;
    @SerializedName("part_type")
    private int partType;
    @SerializedName("access_token")
    private String accessToken;
    private String login;
    @SerializedName("isweakpassword")
    private int isWeakPassword;

    /**
     * These three ints have no annotation, so Gson reads them from keys named exactly
     * loginSensitive, nameSensitive and contactSensitive; they stay 0 unless a setter or the JSON
     * supplies them.
     */
    private int loginSensitive;
    private int nameSensitive;
    private int contactSensitive;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expire_in")
    private int expireIn;

    @SerializedName("refresh_in")
    private int refreshIn;

    private String name;

    private String password;

    private String contact;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getLoginSensitive() {
        return loginSensitive;
    }

    public void setLoginSensitive(int loginSensitive) {
        this.loginSensitive = loginSensitive;
    }

    public int getNameSensitive() {
        return nameSensitive;
    }

    public void setNameSensitive(int nameSensitive) {
        this.nameSensitive = nameSensitive;
    }

    public int getContactSensitive() {
        return contactSensitive;
    }

    public void setContactSensitive(int contactSensitive) {
        this.contactSensitive = contactSensitive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Leaves refreshToken null and expireIn and refreshIn at 0, so an object built this way
     * carries no refresh data.
     */
    public User(int bizAcctId, int partType, String partKey, String accessToken, String login, int isWeakPassword) {
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.accessToken = accessToken;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
    }

    /**
     * The argument order differs from the six-argument constructor: login and isWeakPassword come
     * before accessToken, so moving positional Strings between the two would silently swap login
     * and token.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken, String refreshToken, int expireIn, int refreshIn) {
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    /**
     * Delegates every other field to the nine-argument constructor, then sets only the password;
     * name and contact remain null.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken, String refreshToken, int expireIn, int refreshIn, String password) {
        this(bizAcctId, partType, partKey, login, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn);
        this.password = password;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Returns the raw code unchanged, including values other than 0 and 1 that isWeakPassword()
     * collapses to false.
     */
    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isWeakPassword) {
        this.isWeakPassword = isWeakPassword;
    }

    /**
     * Only the value 1 counts as weak: 0, 2 or -1 all give false.
     */
    public boolean isWeakPassword() {
        return isWeakPassword == 1;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    /**
     * No constructor sets contact, so it is null until setContact or the JSON fills it.
     */
    public String getContact() {
        return contact;
    }
}
