/*
 * Holds int resource ids as constants in the nested ResourceIds class. ProxyManager passes the
 * xm_sdk_integration_* ids to Context.getString to get the meta-data names it looks up. Most
 * fields get their value where they are declared. Ten are blank finals that the static block
 * assigns.
 */
package com.sankuai.xm.integration;

/**
 * Utility class for access string resources define in strings.xml.
 */

public final class Resources2 {

    /**
     * The outer class only groups ResourceIds and is not instantiated.
     */
    private Resources2() {}

    public static final class ResourceIds {
        /**
         * ResourceIds only holds constants, so no instances are made.
         */
        private ResourceIds() {
        }

        /**
         * Fields initialized with a constant expression are compile-time constants, which Java
         * copies into every class that reads them, so changing a value means recompiling those
         * readers.
         */
        public static final int path_password_eye = 2131690121;
        /**
         * Blank final: it has no initializer here, so it must be assigned exactly once in the
         * static block, or the class does not compile.
         */
        public static final int xm_sdk_image_pick_no_service;
        public static final int xm_sdk_no_permissions_request = 2131690735;
        /**
         * initProxies reads this to get the meta-data name for "Proxy_Map".
         */
        public static final int xm_sdk_integration_map;
        public static final int xm_sdk_image_preview_no_service;
        public static final int bottom_sheet_behavior = 2131689545;
        public static final int xm_sdk_cmcc = 2131690611;
        /**
         * Resolved for "Proxy_Crypto"; the meta-data value names a class used behind CryptoProxy.
         */
        public static final int xm_sdk_integration_crypto;
        public static final int abc_toolbar_collapse_description = 2131689522;
        public static final int abc_searchview_description_voice = 2131689519;
        public static final int app_name = 2131689531;
        public static final int status_bar_notification_info_overflow = 2131690293;
        public static final int abc_capital_off = 2131689490;
        /**
         * Resolved for "Proxy_ImageLoader"; ImageLoaderProxy is the interface wrapped around the
         * declared class.
         */
        public static final int xm_sdk_integration_image_loader;
        public static final int abc_font_family_display_4_material = 2131689499;
        public static final int abc_font_family_display_2_material = 2131689497;
        public static final int xm_sdk_btn_ok = 2131690605;
        public static final int abc_shareactionprovider_share_with = 2131689520;
        public static final int abc_activity_chooser_view_see_all = 2131689488;
        public static final int xm_sdk_location_fail_text = 2131690656;
        public static final int search_menu_title = 2131690221;
        public static final int xm_sdk_ctcc = 2131690613;
        public static final int character_counter_pattern = 2131689614;
        public static final int abc_font_family_headline_material = 2131689500;
        public static final int abc_font_family_body_2_material = 2131689493;
        public static final int abc_searchview_description_search = 2131689517;
        public static final int xm_sdk_location_locating_text = 2131690657;
        public static final int abc_font_family_menu_material = 2131689501;
        public static final int abc_font_family_display_3_material = 2131689498;
        public static final int abc_font_family_subhead_material = 2131689502;
        /**
         * Resolved for "Proxy_MediaEditor", whose proxy implements EditorIntentFactory.
         */
        public static final int xm_sdk_integration_media_editor;
        /**
         * Resolved for "Proxy_KNB"; that key has no interface in getProxyOrNull and is only
         * instantiated directly by InitProxiesTask.
         */
        public static final int xm_sdk_integration_knb;
        public static final int abc_action_bar_up_description = 2131689485;
        public static final int xm_sdk_cucc = 2131690614;
        public static final int xm_sdk_location_title_text_position = 2131690660;
        public static final int abc_font_family_button_material = 2131689494;
        /**
         * Resolved for "Proxy_Media_Picker", whose proxy implements MediaPickerLauncher.
         */
        public static final int xm_sdk_integration_media_picker;
        public static final int path_password_eye_mask_strike_through = 2131690122;
        public static final int abc_activitychooserview_choose_application = 2131689489;
        public static final int xm_sdk_integration_logan = 2131690648;
        public static final int password_toggle_content_description = 2131690120;
        /**
         * Resolved for "Proxy_Media_Previewer", whose proxy implements MediaPreviewerProxy.
         */
        public static final int xm_sdk_integration_media_previewer;
        public static final int abc_font_family_body_1_material = 2131689492;
        public static final int abc_action_mode_done = 2131689487;
        public static final int xm_sdk_location_title_text_my_position = 2131690659;
        public static final int abc_action_menu_overflow_description = 2131689486;
        public static final int abc_capital_on = 2131689491;
        public static final int abc_searchview_description_submit = 2131689518;
        public static final int xm_sdk_media_pick_no_service = 2131690680;
        public static final int appbar_scrolling_view_behavior = 2131689533;
        public static final int abc_action_bar_home_description = 2131689484;
        public static final int abc_shareactionprovider_share_with_application = 2131689521;
        public static final int xm_sdk_integration_db_engine = 2131690644;
        public static final int xm_sdk_location_no_service = 2131690658;
        public static final int abc_searchview_description_clear = 2131689515;
        public static final int abc_font_family_caption_material = 2131689495;
        public static final int abc_search_hint = 2131689514;
        public static final int path_password_eye_mask_visible = 2131690123;
        public static final int abc_font_family_title_material = 2131689503;
        public static final int abc_font_family_display_1_material = 2131689496;
        /**
         * Resolved for "Proxy_Speech", whose proxy implements SpeechCallback.
         */
        public static final int xm_sdk_integration_speech;
        public static final int abc_searchview_description_query = 2131689516;
        public static final int xm_sdk_btn_cancel = 2131690604;
        public static final int xm_sdk_confirm_ok_if_need = 2131690612;
        public static final int path_password_strike_through = 2131690124;

        // assigned at class init so they are not inlined as compile-time constants
        static {
            // This block runs once, when ResourceIds is first initialized and before any outside
            // read of its fields, so ProxyManager always sees the assigned values and never the
            // default zero.
            xm_sdk_image_pick_no_service = 2131690638;
            xm_sdk_image_preview_no_service = 2131690639;
            xm_sdk_integration_crypto = 2131690643;
            xm_sdk_integration_image_loader = 2131690646;
            xm_sdk_integration_knb = 2131690647;
            xm_sdk_integration_map = 2131690649;
            xm_sdk_integration_media_editor = 2131690650;
            xm_sdk_integration_media_picker = 2131690651;
            xm_sdk_integration_media_previewer = 2131690652;
            // There is one assignment here for each of the ten blank finals above; adding a blank
            // final without a line here, or assigning one twice, fails compilation.
            xm_sdk_integration_speech = 2131690653;
        }
    }
}
