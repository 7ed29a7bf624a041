/*
 * Exposes the module's Android resource identifiers as plain int constants, sorted into nested
 * holder classes for view ids, layouts and strings. Each constant copies the field of the same
 * name from this package's generated R class, so code can reach a resource through these names
 * instead of through R directly. The holders keep no state beyond these values, and their private
 * constructors leave the static fields as the only way to use them. Whether the copies are
 * compile-time constants depends on R: if R's fields are not final, every field here is assigned
 * when its holder class is first initialized.
 */
package com.meituan.tripdebug;

/**
 * Final with a private constructor, so it serves only as a namespace for the three nested holders
 * and can be neither subclassed nor created from outside.
 */
public final class TripDebugResources {
    /**
     * Being private, it can only be invoked from inside TripDebugResources, and nothing in the
     * class does so.
     */
    private TripDebugResources() {
        //no instance
    }

    /**
     * Holds one int per view id, each read from R.id under the same name, so using one of these
     * gives exactly the same value as the matching R.id reference. If R.id fields are not
     * compile-time constants, as in Android library modules, these fields are not either and
     * cannot be used as switch case labels, while if-else comparisons work in both cases.
     */
    public static final class IdRes2 {
        /**
         * Each initializer names its R field directly, so removing or renaming a resource breaks
         * only its own line, and it does so at compile time rather than at run time. Resource ids
         * can change from one build to the next, so these values should not be stored and reused
         * across builds.
         */
        public static final int config_content = R.id.config_content;
        public static final int customize_content = R.id.customize_content;
        public static final int debug_arrow = R.id.debug_arrow;
        public static final int debug_domain = R.id.debug_domain;
        public static final int debug_switch = R.id.debug_switch;
        public static final int debug_text = R.id.debug_text;
        public static final int divider = R.id.divider;
        public static final int domain_container = R.id.domain_container;
        public static final int domain_selector = R.id.domain_selector;
        public static final int listview = R.id.listview;
        public static final int title = R.id.title;
        /**
         * From here on the ids run in roughly alphabetical order of their R names, which makes a
         * missing or doubled entry easier to spot when the list is edited. The earlier run above
         * is not sorted, and neither order affects behaviour.
         */
        public static final int ab_container = R.id.ab_container;
        public static final int abtest_name = R.id.abtest_name;
        public static final int abtest_spinner = R.id.abtest_spinner;
        public static final int abtest_strategy = R.id.abtest_strategy;
        public static final int abtest_title = R.id.abtest_title;
        public static final int abtest_toggle = R.id.abtest_toggle;
        public static final int action0 = R.id.action0;
        public static final int action_bar = R.id.action_bar;
        public static final int action_bar_activity_content = R.id.action_bar_activity_content;
        public static final int action_bar_container = R.id.action_bar_container;
        public static final int action_bar_root = R.id.action_bar_root;
        public static final int action_bar_spinner = R.id.action_bar_spinner;
        public static final int action_bar_subtitle = R.id.action_bar_subtitle;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int action_context_bar = R.id.action_context_bar;
        public static final int action_divider = R.id.action_divider;
        public static final int action_menu_divider = R.id.action_menu_divider;
        public static final int action_menu_presenter = R.id.action_menu_presenter;
        public static final int action_mode_bar = R.id.action_mode_bar;
        public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
        public static final int action_mode_close_button = R.id.action_mode_close_button;
        public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
        public static final int alertTitle = R.id.alertTitle;
        public static final int always = R.id.always;
        public static final int args_content = R.id.args_content;
        public static final int args_desc = R.id.args_desc;
        public static final int args_name = R.id.args_name;
        public static final int args_value = R.id.args_value;
        public static final int beginning = R.id.beginning;
        public static final int both = R.id.both;
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int cancel_action = R.id.cancel_action;
        public static final int checkbox = R.id.checkbox;
        public static final int chronometer = R.id.chronometer;
        public static final int collapseActionView = R.id.collapseActionView;
        public static final int contentPanel = R.id.contentPanel;
        public static final int content_layout = R.id.content_layout;
        public static final int custom = R.id.custom;
        public static final int customPanel = R.id.customPanel;
        public static final int debug_uri_content = R.id.debug_uri_content;
        public static final int debug_uri_scrollView = R.id.debug_uri_scrollView;
        public static final int decor_content_parent = R.id.decor_content_parent;
        public static final int default_activity_button = R.id.default_activity_button;
        public static final int disableHome = R.id.disableHome;
        public static final int disabled = R.id.disabled;
        public static final int edit_query = R.id.edit_query;
        public static final int end = R.id.end;
        public static final int end_padder = R.id.end_padder;
        public static final int expand_activities_button = R.id.expand_activities_button;
        public static final int expanded_menu = R.id.expanded_menu;
        public static final int gridview = R.id.gridview;
        public static final int home = R.id.home;
        public static final int homeAsUp = R.id.homeAsUp;
        public static final int icon = R.id.icon;
        public static final int ifRoom = R.id.ifRoom;
        public static final int image = R.id.image;
        public static final int info = R.id.info;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;
        public static final int listMode = R.id.listMode;
        public static final int list_item = R.id.list_item;
        public static final int media_actions = R.id.media_actions;
        public static final int middle = R.id.middle;
        public static final int more = R.id.more;
        public static final int multiply = R.id.multiply;
        public static final int never = R.id.never;
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int pageName = R.id.pageName;
        public static final int parentPanel = R.id.parentPanel;
        public static final int progress_circular = R.id.progress_circular;
        public static final int progress_horizontal = R.id.progress_horizontal;
        /**
         * pullDownFromTop and pullUpFromBottom use camel case, while the pull_to_refresh_ ids
         * after them use underscores. Each constant keeps the exact spelling of its R field, so no
         * single naming rule can be assumed when adding one.
         */
        public static final int pullDownFromTop = R.id.pullDownFromTop;
        public static final int pullUpFromBottom = R.id.pullUpFromBottom;
        public static final int pull_to_refresh_frame_image = R.id.pull_to_refresh_frame_image;
        public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
        public static final int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;
        public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;
        public static final int radio = R.id.radio;
        public static final int refreshing_image = R.id.refreshing_image;
        public static final int screen = R.id.screen;
        public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
        /**
         * scrollView and scrollview are separate fields that point at separate R.id entries,
         * because both Java identifiers and resource names are case-sensitive. Picking the wrong
         * one still compiles but targets a different view id.
         */
        public static final int scrollView = R.id.scrollView;
        public static final int scrollview = R.id.scrollview;
        public static final int search_badge = R.id.search_badge;
        public static final int search_bar = R.id.search_bar;
        public static final int search_button = R.id.search_button;
        public static final int search_close_btn = R.id.search_close_btn;
        public static final int search_edit_frame = R.id.search_edit_frame;
        public static final int search_go_btn = R.id.search_go_btn;
        public static final int search_mag_icon = R.id.search_mag_icon;
        public static final int search_plate = R.id.search_plate;
        public static final int search_src_text = R.id.search_src_text;
        public static final int search_voice_btn = R.id.search_voice_btn;
        public static final int select_dialog_listview = R.id.select_dialog_listview;
        public static final int shortcut = R.id.shortcut;
        public static final int showCustom = R.id.showCustom;
        public static final int showHome = R.id.showHome;
        public static final int showTitle = R.id.showTitle;
        public static final int spacer = R.id.spacer;
        public static final int split_action_bar = R.id.split_action_bar;
        public static final int src_atop = R.id.src_atop;
        public static final int src_in = R.id.src_in;
        public static final int src_over = R.id.src_over;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int submit_area = R.id.submit_area;
        public static final int tabMode = R.id.tabMode;
        public static final int test = R.id.test;
        /**
         * text2 is declared before text. Order within a holder has no effect, since each field is
         * initialized on its own from its own R entry.
         */
        public static final int text2 = R.id.text2;
        public static final int text = R.id.text;
        public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static final int text_uri = R.id.text_uri;
        public static final int time = R.id.time;
        public static final int title_template = R.id.title_template;
        public static final int topPanel = R.id.topPanel;
        public static final int up = R.id.up;
        public static final int useLogo = R.id.useLogo;
        public static final int webview = R.id.webview;
        public static final int withText = R.id.withText;
        public static final int wrap_content = R.id.wrap_content;

        /**
         * Private so that IdRes2 stays a purely static holder; nothing in this file constructs it.
         */
        private IdRes2() {
        }
    }

    /**
     * Mirrors R.layout entries one-for-one under identical names. A value here can be passed
     * anywhere a layout resource id is expected, for example to an inflater.
     */
    public static final class LayoutRes2 {
        /**
         * The abc_ names, like the notification_ and pull_to_refresh_ entries further down, must
         * exist in this package's R for the file to compile. These lines therefore depend on every
         * resource merged into the module, not only on the module's own layouts.
         */
        public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
        public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
        public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
        public static final int abc_screen_simple = R.layout.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = R.layout.abc_search_view;
        public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;
        public static final int pull_to_refresh_center_header = R.layout.pull_to_refresh_center_header;
        public static final int pull_to_refresh_header = R.layout.pull_to_refresh_header;
        public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
        public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
        /**
         * The trip_hplus_tripdebug__ layouts form one contiguous block. The double underscore is
         * part of each R name and must be copied exactly, or the reference will not compile.
         */
        public static final int trip_hplus_tripdebug__args_layout = R.layout.trip_hplus_tripdebug__args_layout;
        public static final int trip_hplus_tripdebug__checkbox_item = R.layout.trip_hplus_tripdebug__checkbox_item;
        public static final int trip_hplus_tripdebug__dev_mode_content_fragment = R.layout.trip_hplus_tripdebug__dev_mode_content_fragment;
        public static final int trip_hplus_tripdebug__dev_mode_fragment_new = R.layout.trip_hplus_tripdebug__dev_mode_fragment_new;
        public static final int trip_hplus_tripdebug__domain_item = R.layout.trip_hplus_tripdebug__domain_item;
        public static final int trip_hplus_tripdebug__forward_relu_item = R.layout.trip_hplus_tripdebug__forward_relu_item;
        public static final int trip_hplus_tripdebug__gridview_item = R.layout.trip_hplus_tripdebug__gridview_item;
        public static final int trip_hplus_tripdebug__item_title = R.layout.trip_hplus_tripdebug__item_title;
        public static final int trip_hplus_tripdebug__layout_abtest_title = R.layout.trip_hplus_tripdebug__layout_abtest_title;
        /**
         * This layout and support_simple_spinner_dropdown_item above are two distinct resources
         * with distinct ids. Swapping one for the other still compiles but inflates a different
         * layout.
         */
        public static final int trip_hplus_tripdebug__simple_spinner_dropdown_item = R.layout.trip_hplus_tripdebug__simple_spinner_dropdown_item;
        public static final int trip_hplus_tripdebug__test_page_item = R.layout.trip_hplus_tripdebug__test_page_item;
        public static final int trip_hplus_tripdebug__textview_item = R.layout.trip_hplus_tripdebug__textview_item;
        public static final int trip_hplus_tripdebug__uri_detail_fragment = R.layout.trip_hplus_tripdebug__uri_detail_fragment;
        public static final int trip_hplus_tripdebug__uri_item = R.layout.trip_hplus_tripdebug__uri_item;
        public static final int trip_hplus_tripdebug__uri_layout = R.layout.trip_hplus_tripdebug__uri_layout;

        /**
         * Private for the same reason as IdRes2's constructor; LayoutRes2 is never instantiated
         * here.
         */
        private LayoutRes2() {
        }
    }

    /**
     * Holds R.string ids, not the text itself. Turning one of these into a string needs a run-time
     * lookup through a Context or Resources, which these constants do not perform.
     */
    public static final class StringRes2 {
        /**
         * Every initializer is a bare read of an int field with no fallback, so a string missing
         * from R is caught as a build error instead of failing when the app runs.
         */
        public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        public static final int abc_action_mode_done = R.string.abc_action_mode_done;
        public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        public static final int abc_capital_off = R.string.abc_capital_off;
        public static final int abc_capital_on = R.string.abc_capital_on;
        public static final int abc_search_hint = R.string.abc_search_hint;
        public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
        public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
        public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        /**
         * The pull_to_refresh_ strings come as from_bottom variants and plain variants, and each
         * is a separate entry. Changing the text of one label leaves its counterpart unchanged.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = R.string.pull_to_refresh_from_bottom_release_label;
        public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
        public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
        public static final int trip_hplus_tripdebug__abtest_name = R.string.trip_hplus_tripdebug__abtest_name;
        /**
         * The close and open toggle strings are independent fields listed side by side. Renaming
         * either resource breaks only its own line here.
         */
        public static final int trip_hplus_tripdebug__abtest_toggle_close = R.string.trip_hplus_tripdebug__abtest_toggle_close;
        public static final int trip_hplus_tripdebug__abtest_toggle_open = R.string.trip_hplus_tripdebug__abtest_toggle_open;
        public static final int trip_hplus_tripdebug__dialog_edit_hint = R.string.trip_hplus_tripdebug__dialog_edit_hint;
        public static final int trip_hplus_tripdebug__flight_host_switch = R.string.trip_hplus_tripdebug__flight_host_switch;
        public static final int trip_hplus_tripdebug__host_switch = R.string.trip_hplus_tripdebug__host_switch;
        public static final int trip_hplus_tripdebug__look_all_uri = R.string.trip_hplus_tripdebug__look_all_uri;
        public static final int trip_hplus_tripdebug__necessary_args = R.string.trip_hplus_tripdebug__necessary_args;
        public static final int trip_hplus_tripdebug__select_args = R.string.trip_hplus_tripdebug__select_args;
        public static final int trip_hplus_tripdebug__server_dialog_cancel = R.string.trip_hplus_tripdebug__server_dialog_cancel;
        public static final int trip_hplus_tripdebug__server_dialog_title = R.string.trip_hplus_tripdebug__server_dialog_title;
        /**
         * server_split_symbol and server_split_symbol_format are separate ids, and neither is
         * derived from the other, so editing one resource leaves the other untouched.
         */
        public static final int trip_hplus_tripdebug__server_split_symbol = R.string.trip_hplus_tripdebug__server_split_symbol;
        public static final int trip_hplus_tripdebug__server_split_symbol_format = R.string.trip_hplus_tripdebug__server_split_symbol_format;

        /**
         * Private like the constructors of the other two holders, so StringRes2 is used only
         * through its static fields.
         */
        private StringRes2() {
        }
    }
}
