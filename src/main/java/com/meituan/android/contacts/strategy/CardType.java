/*
 * Holds card-type strings that the card-number check compares against, plus a create method.
 */
package com.meituan.android.contacts.strategy;


public interface CardType {
    String IDENTITY_CARD = "identity_card";
    String MILITARY_CARD = "military_card";
    String PASSPORT = "passport";
    String DISABILITY_CARD = "disability_card";

    void create();
}
