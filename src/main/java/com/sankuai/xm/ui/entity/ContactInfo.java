/*
 * Holds a contact's shown name and avatar URL in public fields.
 */
package com.sankuai.xm.ui.entity;

/**
 * A contact as the UI shows it: the shown name and the avatar's URL.
 */
public class ContactInfo {
    public String name;
    public String avatarUrl;
}
