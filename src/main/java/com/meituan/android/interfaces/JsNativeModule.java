/*
 * A manager picks the first module whose isSupport is true and asks it for a command. Because
 * getCommand makes a new command each time, no command instance is shared between messages.
 */
package com.meituan.android.interfaces;

/**
 * A group of native commands under one business and module name.
 */
public interface JsNativeModule {
    ModuleInfo getInfo();

    /** True when the message names this module's business and one of its commands. */
    boolean isSupport(JsMessage message);

    /** A new command for the message, or null. */
    JsNativeCommand getCommand(JsMessage message);

    /**
     * A module's business, name and version, as the page sees them.
     */
    class ModuleInfo {
        private String businessName;
        private String name;
        private String version;

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
