package com.sankuai.titans.protocol;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968993;
        public static final int fontProviderAuthority = 2130968995;
        public static final int fontProviderCerts = 2130968996;
        public static final int fontProviderFetchStrategy = 2130968997;
        public static final int fontProviderFetchTimeout = 2130968998;
        public static final int fontProviderPackage = 2130968999;
        public static final int fontProviderQuery = 2130969000;
        public static final int fontStyle = 2130969001;
        public static final int fontWeight = 2130969003;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100069;
        public static final int notification_icon_bg_color = 2131100070;
        public static final int notification_material_background_media_default_color = 2131100071;
        public static final int primary_text_default_material_dark = 2131100098;
        public static final int ripple_material_light = 2131100114;
        public static final int secondary_text_default_material_dark = 2131100121;
        public static final int secondary_text_default_material_light = 2131100122;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165371;
        public static final int compat_button_inset_vertical_material = 2131165372;
        public static final int compat_button_padding_horizontal_material = 2131165373;
        public static final int compat_button_padding_vertical_material = 2131165374;
        public static final int compat_control_corner_material = 2131165375;
        public static final int notification_action_icon_size = 2131166081;
        public static final int notification_action_text_size = 2131166082;
        public static final int notification_big_circle_margin = 2131166083;
        public static final int notification_content_margin_start = 2131166084;
        public static final int notification_large_icon_height = 2131166085;
        public static final int notification_large_icon_width = 2131166086;
        public static final int notification_main_column_padding_top = 2131166087;
        public static final int notification_media_narrow_margin = 2131166088;
        public static final int notification_right_icon_size = 2131166089;
        public static final int notification_right_side_padding_top = 2131166090;
        public static final int notification_small_icon_background_padding = 2131166091;
        public static final int notification_small_icon_size_as_large = 2131166092;
        public static final int notification_subtext_size = 2131166093;
        public static final int notification_top_pad = 2131166094;
        public static final int notification_top_pad_large_text = 2131166095;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231276;
        public static final int notification_bg = 2131231277;
        public static final int notification_bg_low = 2131231278;
        public static final int notification_bg_low_normal = 2131231279;
        public static final int notification_bg_low_pressed = 2131231280;
        public static final int notification_bg_normal = 2131231281;
        public static final int notification_bg_normal_pressed = 2131231282;
        public static final int notification_icon_background = 2131231283;
        public static final int notification_template_icon_bg = 2131231284;
        public static final int notification_template_icon_low_bg = 2131231285;
        public static final int notification_tile_bg = 2131231286;
        public static final int notify_panel_notification_icon_bg = 2131231287;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296294;
        public static final int action_container = 2131296305;
        public static final int action_divider = 2131296307;
        public static final int action_image = 2131296308;
        public static final int action_text = 2131296318;
        public static final int actions = 2131296319;
        public static final int async = 2131296362;
        public static final int blocking = 2131296411;
        public static final int cancel_action = 2131296466;
        public static final int chronometer = 2131296513;
        public static final int end_padder = 2131296675;
        public static final int forever = 2131296736;
        public static final int icon = 2131296804;
        public static final int icon_group = 2131296807;
        public static final int info = 2131296884;
        public static final int italic = 2131296898;
        public static final int line1 = 2131296981;
        public static final int line3 = 2131296982;
        public static final int media_actions = 2131297115;
        public static final int normal = 2131297219;
        public static final int notification_background = 2131297222;
        public static final int notification_main_column = 2131297224;
        public static final int notification_main_column_container = 2131297225;
        public static final int right_icon = 2131297439;
        public static final int right_side = 2131297442;
        public static final int status_bar_latest_event_content = 2131297607;
        public static final int text = 2131297656;
        public static final int text2 = 2131297657;
        public static final int time = 2131297682;
        public static final int title = 2131297704;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361817;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493162;
        public static final int notification_action_tombstone = 2131493163;
        public static final int notification_media_action = 2131493164;
        public static final int notification_media_cancel_action = 2131493165;
        public static final int notification_template_big_media = 2131493166;
        public static final int notification_template_big_media_custom = 2131493167;
        public static final int notification_template_big_media_narrow = 2131493168;
        public static final int notification_template_big_media_narrow_custom = 2131493169;
        public static final int notification_template_custom_big = 2131493170;
        public static final int notification_template_icon_group = 2131493171;
        public static final int notification_template_lines_media = 2131493172;
        public static final int notification_template_media = 2131493173;
        public static final int notification_template_media_custom = 2131493174;
        public static final int notification_template_part_chronometer = 2131493175;
        public static final int notification_template_part_time = 2131493176;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131690293;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755347;
        public static final int TextAppearance_Compat_Notification_Info = 2131755348;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755349;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755350;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755351;
        public static final int TextAppearance_Compat_Notification_Media = 2131755352;
        public static final int TextAppearance_Compat_Notification_Time = 2131755353;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755354;
        public static final int TextAppearance_Compat_Notification_Title = 2131755355;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755356;
        public static final int Widget_Compat_NotificationActionContainer = 2131755570;
        public static final int Widget_Compat_NotificationActionText = 2131755571;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968993, 2130969001, 2130969002, 2130969003, 2130969617};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

}
