/*
 * Adds no members; behaves as the im-package VCardEntity it extends.
 */
package com.sankuai.xm.imui.controller.vcard.entity;

@Deprecated
public class VCardEntity extends com.sankuai.xm.im.vcard.entity.VCardEntity {
}
