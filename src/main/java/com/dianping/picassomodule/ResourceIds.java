/*
 * Holds int identifiers for string and animation resources as compile-time constants, split across
 * two nested holders, StringRes2 and AnimRes2. Nothing here is computed or looked up at runtime:
 * callers read a field by name and hand the int to whatever API expects a resource id. No class
 * here has an accessible constructor, so the classes act purely as namespaces for the constants.
 */
package com.dianping.picassomodule;

/**
 * Resource ids used by this module.
 */

public final class ResourceIds {
    /**
     * A private constructor means no outside code can create an instance; the outer class carries
     * no fields of its own, only the two nested holders.
     */
    private ResourceIds() {
        // do not instantiate
    }

    /**
     * String resource ids. Each field is a static final int set from a literal, so the Java
     * compiler copies its value into every class that reads it; changing a number here does not
     * reach already compiled callers until they are rebuilt as well.
     */
    public static final class StringRes2 {
        /**
         * The opening block shares the abc_ prefix and runs in steps of one, from 2131689484 up to
         * 2131689522 for abc_toolbar_collapse_description, 39 consecutive values.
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
        public static final int abc_menu_alt_shortcut_label = 2131689504;
        public static final int abc_menu_ctrl_shortcut_label = 2131689505;
        public static final int abc_menu_delete_shortcut_label = 2131689506;
        public static final int abc_menu_enter_shortcut_label = 2131689507;
        public static final int abc_menu_function_shortcut_label = 2131689508;
        public static final int abc_menu_meta_shortcut_label = 2131689509;
        public static final int abc_menu_shift_shortcut_label = 2131689510;
        public static final int abc_menu_space_shortcut_label = 2131689511;
        public static final int abc_menu_sym_shortcut_label = 2131689512;
        public static final int abc_prepend_shortcut_label = 2131689513;
        public static final int abc_search_hint = 2131689514;
        public static final int abc_searchview_description_clear = 2131689515;
        public static final int abc_searchview_description_query = 2131689516;
        public static final int abc_searchview_description_search = 2131689517;
        public static final int abc_searchview_description_submit = 2131689518;
        public static final int abc_searchview_description_voice = 2131689519;
        public static final int abc_shareactionprovider_share_with = 2131689520;
        public static final int abc_shareactionprovider_share_with_application = 2131689521;
        public static final int abc_toolbar_collapse_description = 2131689522;
        /**
         * Numbering is not contiguous across the class: allow is 2131689530, eight above the last
         * abc_ value, and app_name at 2131689531 is followed by appbar_scrolling_view_behavior at
         * 2131689533, so no id can be worked out from a neighbour's.
         */
        public static final int allow = 2131689530;
        public static final int app_name = 2131689531;
        public static final int appbar_scrolling_view_behavior = 2131689533;
        public static final int bottom_sheet_behavior = 2131689545;
        public static final int cancel = 2131689583;
        public static final int cancel_collect = 2131689584;
        public static final int character_counter_pattern = 2131689614;
        public static final int collect_success = 2131689617;
        public static final int commonutil_complete = 2131689638;
        public static final int commonutil_data_loading = 2131689640;
        public static final int go_settings = 2131689956;
        public static final int image_chooser = 2131689999;
        /**
         * The knb_ entries run consecutively from 2131690006 to 2131690022, then jump to
         * knb_please_ensure_permission at 2131690026, leaving three values between them undeclared
         * here.
         */
        public static final int knb_access_forbidden = 2131690006;
        public static final int knb_allow = 2131690007;
        public static final int knb_can_not_connect_network = 2131690008;
        public static final int knb_can_not_save_pic = 2131690009;
        public static final int knb_debug_save_to_clip = 2131690010;
        public static final int knb_debug_title = 2131690011;
        public static final int knb_download_ensure = 2131690012;
        public static final int knb_download_fail_text = 2131690013;
        public static final int knb_download_file = 2131690014;
        public static final int knb_download_forbidden = 2131690015;
        public static final int knb_download_size = 2131690016;
        public static final int knb_download_unknown = 2131690017;
        public static final int knb_loading = 2131690018;
        public static final int knb_not_allow = 2131690019;
        public static final int knb_not_find_event = 2131690020;
        public static final int knb_not_install_meituan = 2131690021;
        public static final int knb_not_install_message = 2131690022;
        public static final int knb_please_ensure_permission = 2131690026;
        public static final int knb_reminder = 2131690027;
        public static final int knb_request_permission = 2131690028;
        public static final int knb_retry = 2131690029;
        public static final int knb_retry_network = 2131690030;
        public static final int knb_save_failed = 2131690031;
        public static final int knb_save_success = 2131690032;
        public static final int knb_sure = 2131690033;
        public static final int knb_whether_access_location = 2131690034;
        public static final int knb_whether_allow_cur_page = 2131690035;
        /**
         * From here names follow alphabetical order and values keep rising, for example
         * no_webview_install at 2131690106 and then not_allow at 2131690107.
         */
        public static final int no_webview_install = 2131690106;
        public static final int not_allow = 2131690107;
        public static final int not_now = 2131690108;
        public static final int open_gps_message = 2131690115;
        public static final int password_toggle_content_description = 2131690120;
        public static final int path_password_eye = 2131690121;
        public static final int path_password_eye_mask_strike_through = 2131690122;
        public static final int path_password_eye_mask_visible = 2131690123;
        public static final int path_password_strike_through = 2131690124;
        public static final int pm_call_permission_failed = 2131690141;
        public static final int pm_telephone = 2131690142;
        public static final int rationale_camera = 2131690184;
        public static final int rationale_contacts = 2131690185;
        public static final int rationale_external_storage = 2131690186;
        public static final int rationale_location = 2131690187;
        public static final int rationale_phone_state = 2131690188;
        public static final int rationale_sms = 2131690189;
        public static final int save_picture_to_album = 2131690214;
        public static final int search_menu_title = 2131690221;
        public static final int service_unavailable = 2131690224;
        /**
         * The six shield_component_listview_ ids are consecutive, 2131690261 through 2131690266.
         */
        public static final int shield_component_listview_footer_hint_normal = 2131690261;
        public static final int shield_component_listview_footer_hint_ready = 2131690262;
        public static final int shield_component_listview_header_hint_loading = 2131690263;
        public static final int shield_component_listview_header_hint_normal = 2131690264;
        public static final int shield_component_listview_header_hint_ready = 2131690265;
        public static final int shield_component_listview_header_last_time = 2131690266;
        public static final int status_bar_notification_info_overflow = 2131690293;
        public static final int tips = 2131690304;
        public static final int webview_search_hint = 2131690585;
        /**
         * These last two break the rising order: default_error_message is 2131689727, well below
         * webview_search_hint at 2131690585 just above it, so nothing should assume the fields are
         * sorted by value.
         */
        public static final int default_error_message = 2131689727;
        public static final int dialog_title_tips = 2131689732;

        /**
         * StringRes2 cannot be instantiated from outside; its fields are read statically.
         */
        private StringRes2() {}
    }

    /**
     * Animation resource ids, in a separate holder so the same name could appear in both sets
     * without conflict; as in StringRes2, every field is a literal-initialised static final int
     * and is inlined into callers at compile time.
     */
    public static final class AnimRes2 {
        /**
         * The twelve abc_ animation ids are consecutive, 2130771968 to 2130771979.
         */
        public static final int abc_fade_in = 2130771968;
        public static final int abc_fade_out = 2130771969;
        public static final int abc_grow_fade_in_from_bottom = 2130771970;
        public static final int abc_popup_enter = 2130771971;
        public static final int abc_popup_exit = 2130771972;
        public static final int abc_shrink_fade_out_from_bottom = 2130771973;
        public static final int abc_slide_in_bottom = 2130771974;
        public static final int abc_slide_in_top = 2130771975;
        public static final int abc_slide_out_bottom = 2130771976;
        public static final int abc_slide_out_top = 2130771977;
        public static final int abc_tooltip_enter = 2130771978;
        public static final int abc_tooltip_exit = 2130771979;
        /**
         * A gap of 25 follows, since design_bottom_sheet_slide_in is 2130772004, so values in one
         * group cannot be derived from another group's.
         */
        public static final int design_bottom_sheet_slide_in = 2130772004;
        public static final int design_bottom_sheet_slide_out = 2130772005;
        public static final int design_snackbar_in = 2130772006;
        public static final int design_snackbar_out = 2130772007;
        /**
         * The eight pm_dialog_activity_ ids run in order from 2130772031 to 2130772038, and each
         * in_ name has a matching out_ name with the same suffix.
         */
        public static final int pm_dialog_activity_in_bottom_top = 2130772031;
        public static final int pm_dialog_activity_in_left_right = 2130772032;
        public static final int pm_dialog_activity_in_right_left = 2130772033;
        public static final int pm_dialog_activity_in_top_bottom = 2130772034;
        public static final int pm_dialog_activity_out_bottom_top = 2130772035;
        public static final int pm_dialog_activity_out_left_right = 2130772036;
        public static final int pm_dialog_activity_out_right_left = 2130772037;
        public static final int pm_dialog_activity_out_top_bottom = 2130772038;
        /**
         * The two shieldc_ entries sit at 2130772039 and 2130772040; the titans_ entry below skips
         * six values to reach 2130772047.
         */
        public static final int shieldc_loading_rotate_alpha = 2130772039;
        public static final int shieldc_loading_rotate_anim = 2130772040;
        public static final int titans_loading_rotate_alpha = 2130772047;
        /**
         * toast_enter and toast_exit are consecutive at 2130772049 and 2130772050, with 2130772048
         * left undeclared between them and the titans_ entry.
         */
        public static final int toast_enter = 2130772049;
        public static final int toast_exit = 2130772050;

        /**
         * As in StringRes2, the private constructor leaves AnimRes2 with no use beyond holding its
         * constants.
         */
        private AnimRes2() {}
    }
}
