/*
 * Serializable holder for a list of page setting items plus a storeTime value. It has no logic;
 * other code fills and reads the public fields directly.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class PageConfig implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null or empty; nothing here guards it.
     */
    public List<ConfigItem> data;

    /**
     * Stored as given; the unit is not fixed by this class.
     */
    public long storeTime;

    /**
     * ConfigItem is a non-static inner class, so each item is bound to an enclosing PageConfig
     * instance. Java serialization of an item therefore also writes that outer object. Each item
     * pairs a display title with a switch key, a redirect URL and a default value, all kept as
     * strings.
     */
    @Keep
    public class ConfigItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String itemTitle;
        private String switchKey;
        private String redirectUrl;
        private String defaultValue;

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public String getSwitchKey() {
            return switchKey;
        }

        public void setSwitchKey(String switchKey) {
            this.switchKey = switchKey;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

}
