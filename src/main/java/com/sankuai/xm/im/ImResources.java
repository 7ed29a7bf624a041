/*
 * Collects int identifiers for named strings as compile-time constants in a nested holder, so code
 * can refer to a string by field name instead of a literal number. Neither class can be
 * instantiated; both serve only as namespaces for static fields.
 */
package com.sankuai.xm.im;

/**
 * String resource ids used by the IM module.
 */
public final class ImResources {
    /**
     * Private so the outer class can't be instantiated from outside and acts only as a namespace.
     */
    private ImResources() {
    }

    /**
     * Nested holder for the string ids; callers reach them as ImResources.StringIds followed by
     * the field name.
     */
    public static final class StringIds {
        /**
         * The holder's constructor is private too; the fields are static, so no instance is ever
         * needed to read them.
         */
        private StringIds() {
        }

        /**
         * Each field is static final int with a literal initializer, so it is a constant
         * expression that the Java compiler copies into every class that reads it; changing a
         * value here has no effect on callers that are already compiled until they are rebuilt as
         * well.
         */
        public static final int abc_action_bar_home_description = 0x7f0f000c;
        public static final int abc_action_bar_up_description = 0x7f0f000d;
        public static final int abc_action_menu_overflow_description = 0x7f0f000e;
        public static final int abc_action_mode_done = 0x7f0f000f;
        public static final int abc_activity_chooser_view_see_all = 0x7f0f0010;
        public static final int abc_activitychooserview_choose_application = 0x7f0f0011;
        public static final int abc_capital_off = 0x7f0f0012;
        public static final int abc_capital_on = 0x7f0f0013;
        public static final int abc_font_family_body_1_material = 0x7f0f0014;
        public static final int abc_font_family_body_2_material = 0x7f0f0015;
        public static final int abc_font_family_button_material = 0x7f0f0016;
        public static final int abc_font_family_caption_material = 0x7f0f0017;
        public static final int abc_font_family_display_1_material = 0x7f0f0018;
        public static final int abc_font_family_display_2_material = 0x7f0f0019;
        public static final int abc_font_family_display_3_material = 0x7f0f001a;
        public static final int abc_font_family_display_4_material = 0x7f0f001b;
        public static final int abc_font_family_headline_material = 0x7f0f001c;
        public static final int abc_font_family_menu_material = 0x7f0f001d;
        public static final int abc_font_family_subhead_material = 0x7f0f001e;
        public static final int abc_font_family_title_material = 0x7f0f001f;
        /**
         * Fields are listed in ascending order of name and their values rise with them, but not
         * contiguously: here the value jumps from 0x7f0f001f to 0x7f0f002a, so an id cannot be
         * computed by adding an offset to a neighbouring one.
         */
        public static final int abc_search_hint = 0x7f0f002a;
        public static final int abc_searchview_description_clear = 0x7f0f002b;
        public static final int abc_searchview_description_query = 0x7f0f002c;
        public static final int abc_searchview_description_search = 0x7f0f002d;
        public static final int abc_searchview_description_submit = 0x7f0f002e;
        public static final int abc_searchview_description_voice = 0x7f0f002f;
        public static final int abc_shareactionprovider_share_with = 0x7f0f0030;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0f0031;
        public static final int abc_toolbar_collapse_description = 0x7f0f0032;
        /**
         * Every value in the holder is distinct, so a given number matches at most one field name
         * here and a reverse lookup by value is unambiguous.
         */
        public static final int app_name = 0x7f0f003b;
        public static final int appbar_scrolling_view_behavior = 0x7f0f003d;
        public static final int bottom_sheet_behavior = 0x7f0f0049;
        public static final int character_counter_pattern = 0x7f0f008e;
        public static final int password_toggle_content_description = 0x7f0f0288;
        public static final int path_password_eye = 0x7f0f0289;
        public static final int path_password_eye_mask_strike_through = 0x7f0f028a;
        public static final int path_password_eye_mask_visible = 0x7f0f028b;
        public static final int path_password_strike_through = 0x7f0f028c;
        public static final int search_menu_title = 0x7f0f02ed;
        public static final int status_bar_notification_info_overflow = 0x7f0f0335;
        /**
         * From this field on the names share the xm_sdk_ prefix; the same ascending order and
         * uniqueness hold through to the last entry.
         */
        public static final int xm_sdk_btn_cancel = 0x7f0f046c;
        public static final int xm_sdk_btn_ok = 0x7f0f046d;
        public static final int xm_sdk_cmcc = 0x7f0f0473;
        public static final int xm_sdk_confirm_ok_if_need = 0x7f0f0474;
        public static final int xm_sdk_ctcc = 0x7f0f0475;
        public static final int xm_sdk_cucc = 0x7f0f0476;
        public static final int xm_sdk_group = 0x7f0f0488;
        public static final int xm_sdk_group_manager_recall_a_msg = 0x7f0f0489;
        public static final int xm_sdk_image_pick_no_service = 0x7f0f048e;
        public static final int xm_sdk_image_preview_no_service = 0x7f0f048f;
        public static final int xm_sdk_integration_crypto = 0x7f0f0493;
        public static final int xm_sdk_integration_db_engine = 0x7f0f0494;
        public static final int xm_sdk_integration_http_engine = 0x7f0f0495;
        public static final int xm_sdk_integration_image_loader = 0x7f0f0496;
        public static final int xm_sdk_integration_knb = 0x7f0f0497;
        public static final int xm_sdk_integration_logan = 0x7f0f0498;
        public static final int xm_sdk_integration_map = 0x7f0f0499;
        public static final int xm_sdk_integration_media_editor = 0x7f0f049a;
        public static final int xm_sdk_integration_media_picker = 0x7f0f049b;
        public static final int xm_sdk_integration_media_previewer = 0x7f0f049c;
        public static final int xm_sdk_integration_speech = 0x7f0f049d;
        public static final int xm_sdk_invalid_pub = 0x7f0f049e;
        public static final int xm_sdk_invalid_user = 0x7f0f049f;
        public static final int xm_sdk_location_fail_text = 0x7f0f04a0;
        public static final int xm_sdk_location_locating_text = 0x7f0f04a1;
        public static final int xm_sdk_location_no_service = 0x7f0f04a2;
        public static final int xm_sdk_location_title_text_my_position = 0x7f0f04a3;
        public static final int xm_sdk_location_title_text_position = 0x7f0f04a4;
        public static final int xm_sdk_media_pick_no_service = 0x7f0f04b8;
        public static final int xm_sdk_net_error_send_msg_fail = 0x7f0f04eb;
        public static final int xm_sdk_no_permissions_request = 0x7f0f04ef;
        public static final int xm_sdk_recall_a_msg = 0x7f0f0500;
        /**
         * This is the last and largest value; a new id added after it keeps the ascending order
         * only if its value is greater than 0x7f0f051c.
         */
        public static final int xm_sdk_u_recall_a_msg = 0x7f0f051c;
    }
}
