/*
 * Holds fixed integer identifiers for named string resources, grouped under a nested StringIds
 * class so callers write ResourceIds.StringIds.app_name and similar. Neither class can be
 * instantiated, so both act only as namespaces for static fields. Each field but one gets its
 * value from an initializer. The exception is assigned in a static block when StringIds is
 * initialized. Field names run alphabetically, and the values ascend with them.
 */
package com.sankuai.xm.network;

/**
 * Final with a private constructor, so it cannot be subclassed or created and exists only to scope
 * StringIds.
 */
public final class ResourceIds {

    private ResourceIds() {}

    /**
     * Each field maps one name to its integer; no method here reads or changes them.
     */
    public static final class StringIds {
        /**
         * Values in this run rise by one per field, from 2131689484 up to 2131689503, then jump to
         * 2131689514 at abc_search_hint, so neighbouring ids need not be consecutive.
         */
        public static final int abc_action_bar_home_description = 2131689484;
        public static final int abc_action_bar_up_description = 2131689485;
        public static final int abc_action_menu_overflow_description = 2131689486;
        public static final int abc_action_mode_done = 2131689487;
        public static final int abc_activity_chooser_view_see_all = 2131689488;
        public static final int abc_activitychooserview_choose_application = 2131689489;
        public static final int abc_capital_off = 2131689490;
        public static final int abc_capital_on = 2131689491;
        public static final int abc_font_family_body_1_material = 2131689492;
        public static final int abc_font_family_body_2_material = 2131689493;
        public static final int abc_font_family_button_material = 2131689494;
        public static final int abc_font_family_caption_material = 2131689495;
        public static final int abc_font_family_display_1_material = 2131689496;
        public static final int abc_font_family_display_2_material = 2131689497;
        public static final int abc_font_family_display_3_material = 2131689498;
        public static final int abc_font_family_display_4_material = 2131689499;
        public static final int abc_font_family_headline_material = 2131689500;
        public static final int abc_font_family_menu_material = 2131689501;
        public static final int abc_font_family_subhead_material = 2131689502;
        public static final int abc_font_family_title_material = 2131689503;
        public static final int abc_search_hint = 2131689514;
        public static final int abc_searchview_description_clear = 2131689515;
        public static final int abc_searchview_description_query = 2131689516;
        public static final int abc_searchview_description_search = 2131689517;
        public static final int abc_searchview_description_submit = 2131689518;
        public static final int abc_searchview_description_voice = 2131689519;
        public static final int abc_shareactionprovider_share_with = 2131689520;
        public static final int abc_shareactionprovider_share_with_application = 2131689521;
        public static final int abc_toolbar_collapse_description = 2131689522;
        public static final int app_name = 2131689531;
        public static final int appbar_scrolling_view_behavior = 2131689533;
        public static final int bottom_sheet_behavior = 2131689545;
        public static final int character_counter_pattern = 2131689614;
        public static final int password_toggle_content_description = 2131690120;
        public static final int path_password_eye = 2131690121;
        public static final int path_password_eye_mask_strike_through = 2131690122;
        public static final int path_password_eye_mask_visible = 2131690123;
        public static final int path_password_strike_through = 2131690124;
        public static final int search_menu_title = 2131690221;
        public static final int status_bar_notification_info_overflow = 2131690293;
        /**
         * The xm_sdk_ values also leave gaps, for example 2131690605 for btn_ok then 2131690607
         * for btn_settings.
         */
        public static final int xm_sdk_btn_cancel = 2131690604;
        public static final int xm_sdk_btn_ok = 2131690605;
        public static final int xm_sdk_btn_settings = 2131690607;
        public static final int xm_sdk_cmcc = 2131690611;
        public static final int xm_sdk_confirm_ok_if_need = 2131690612;
        public static final int xm_sdk_ctcc = 2131690613;
        public static final int xm_sdk_cucc = 2131690614;
        public static final int xm_sdk_integration_db_engine = 2131690644;
        /**
         * Having no initializer, this is not a compile-time constant, so it cannot appear in a
         * switch case label or annotation value, and other classes read it at run time instead of
         * copying the number into their own code.
         */
        public static final int xm_sdk_integration_http_engine;
        public static final int xm_sdk_integration_logan = 2131690648;
        public static final int xm_sdk_no_permissions_request = 2131690735;
        public static final int xm_sdk_permission_label_storage = 2131690738;
        public static final int xm_sdk_permission_rationale = 2131690742;
        public static final int xm_sdk_permission_request_failed = 2131690743;

        static {
            // Java requires this blank final to be assigned exactly once; the static block does so
            // during class initialization. Its value, 2131689645, falls between its neighbours
            // 2131690644 and 2131690648.
            xm_sdk_integration_http_engine = 2131690645;
        }

        /**
         * Blocks creating instances of the holder class.
         */
        private StringIds() {}
    }
}
