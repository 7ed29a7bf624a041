package com.meituan.android.common.horn;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;

        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily = {2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968993,
                2130969001, 2130969002, 2130969003, 2130969617};

        private styleable() {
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
        public static final int commonutil_giftcardDialog = 2131755661;
        public static final int commonutil_progress_bar_style_small = 2131755662;
        public static final int commonutil_text_black = 2131755663;
        public static final int commonutil_text_black_large = 2131755664;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689531;
        public static final int commonutil_aftertomorrow = 2131689637;
        public static final int commonutil_complete = 2131689638;
        public static final int commonutil_confirm = 2131689639;
        public static final int commonutil_data_loading = 2131689640;
        public static final int commonutil_day = 2131689641;
        public static final int commonutil_friday = 2131689642;
        public static final int commonutil_hour = 2131689643;
        public static final int commonutil_hr = 2131689644;
        public static final int commonutil_idutils_areacode_abroad = 2131689645;
        public static final int commonutil_idutils_areacode_anhui = 2131689646;
        public static final int commonutil_idutils_areacode_beijing = 2131689647;
        public static final int commonutil_idutils_areacode_chongqing = 2131689648;
        public static final int commonutil_idutils_areacode_fujian = 2131689649;
        public static final int commonutil_idutils_areacode_gansu = 2131689650;
        public static final int commonutil_idutils_areacode_guangdong = 2131689651;
        public static final int commonutil_idutils_areacode_guangxi = 2131689652;
        public static final int commonutil_idutils_areacode_guizhou = 2131689653;
        public static final int commonutil_idutils_areacode_hainan = 2131689654;
        public static final int commonutil_idutils_areacode_heibei = 2131689655;
        public static final int commonutil_idutils_areacode_heilongjiang = 2131689656;
        public static final int commonutil_idutils_areacode_henan = 2131689657;
        public static final int commonutil_idutils_areacode_hongkong = 2131689658;
        public static final int commonutil_idutils_areacode_hubei = 2131689659;
        public static final int commonutil_idutils_areacode_hunan = 2131689660;
        public static final int commonutil_idutils_areacode_jiangsu = 2131689661;
        public static final int commonutil_idutils_areacode_jiangxi = 2131689662;
        public static final int commonutil_idutils_areacode_jilin = 2131689663;
        public static final int commonutil_idutils_areacode_liaoning = 2131689664;
        public static final int commonutil_idutils_areacode_macau = 2131689665;
        public static final int commonutil_idutils_areacode_neimenggu = 2131689666;
        public static final int commonutil_idutils_areacode_ningxia = 2131689667;
        public static final int commonutil_idutils_areacode_qinghai = 2131689668;
        public static final int commonutil_idutils_areacode_shandong = 2131689669;
        public static final int commonutil_idutils_areacode_shanghai = 2131689670;
        public static final int commonutil_idutils_areacode_shanxi_jin = 2131689671;
        public static final int commonutil_idutils_areacode_shanxi_shan = 2131689672;
        public static final int commonutil_idutils_areacode_sichuan = 2131689673;
        public static final int commonutil_idutils_areacode_taiwan = 2131689674;
        public static final int commonutil_idutils_areacode_tianjin = 2131689675;
        public static final int commonutil_idutils_areacode_xinjiang = 2131689676;
        public static final int commonutil_idutils_areacode_xizang = 2131689677;
        public static final int commonutil_idutils_areacode_yunnan = 2131689678;
        public static final int commonutil_idutils_areacode_zhejiang = 2131689679;
        public static final int commonutil_idutils_errorInfo_areacode = 2131689680;
        public static final int commonutil_idutils_errorInfo_birthday_invalid = 2131689681;
        public static final int commonutil_idutils_errorInfo_birthday_range = 2131689682;
        public static final int commonutil_idutils_errorInfo_date_invalid = 2131689683;
        public static final int commonutil_idutils_errorInfo_format = 2131689684;
        public static final int commonutil_idutils_errorInfo_invalid = 2131689685;
        public static final int commonutil_idutils_errorInfo_month_invalid = 2131689686;
        public static final int commonutil_idutils_errorInfo_size = 2131689687;
        public static final int commonutil_min = 2131689688;
        public static final int commonutil_minute = 2131689689;
        public static final int commonutil_monday = 2131689690;
        public static final int commonutil_month = 2131689691;
        public static final int commonutil_noupdatelasttime = 2131689692;
        public static final int commonutil_saturday = 2131689693;
        public static final int commonutil_second = 2131689694;
        public static final int commonutil_sunday = 2131689695;
        public static final int commonutil_thursday = 2131689696;
        public static final int commonutil_today = 2131689697;
        public static final int commonutil_tomorrow = 2131689698;
        public static final int commonutil_tuesday = 2131689699;
        public static final int commonutil_wednesday = 2131689700;
        public static final int commonutil_week = 2131689701;
        public static final int commonutil_year = 2131689702;
        public static final int commonutil_yesterday = 2131689703;
        public static final int commonutil_zhou = 2131689704;
        public static final int status_bar_notification_info_overflow = 2131690293;

        private string() {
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

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361817;

        private integer() {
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

    public static final class drawable {
        public static final int commonutil_default_text_color = 2131231010;
        public static final int commonutil_dialog_body = 2131231011;
        public static final int commonutil_ic_progress = 2131231012;
        public static final int commonutil_progress_bar = 2131231013;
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
}
