package com.evsatec.insights;

public final class R {
    private R() {
    }

    public static final class attr {

        public static final int adSize = 0x7f040026;

        public static final int adSizes = 0x7f040027;

        public static final int adUnitId = 0x7f040028;

        public static final int font = 0x7f040129;

        public static final int fontProviderAuthority = 0x7f04012b;

        public static final int fontProviderCerts = 0x7f04012c;

        public static final int fontProviderFetchStrategy = 0x7f04012d;

        public static final int fontProviderFetchTimeout = 0x7f04012e;

        public static final int fontProviderPackage = 0x7f04012f;

        public static final int fontProviderQuery = 0x7f040130;

        public static final int fontStyle = 0x7f040131;

        public static final int fontWeight = 0x7f040133;

        private attr() {
        }
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class color {

        public static final int notification_action_color_filter = 0x7f060140;

        public static final int notification_icon_bg_color = 0x7f060141;

        public static final int primary_text_default_material_dark = 0x7f060156;

        public static final int ripple_material_light = 0x7f06015d;

        public static final int secondary_text_default_material_dark = 0x7f060165;

        public static final int secondary_text_default_material_light = 0x7f060166;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 0x7f070055;

        public static final int compat_button_inset_vertical_material = 0x7f070056;

        public static final int compat_button_padding_horizontal_material = 0x7f070057;

        public static final int compat_button_padding_vertical_material = 0x7f070058;

        public static final int compat_control_corner_material = 0x7f070059;

        public static final int notification_action_icon_size = 0x7f070131;

        public static final int notification_action_text_size = 0x7f070132;

        public static final int notification_big_circle_margin = 0x7f070133;

        public static final int notification_content_margin_start = 0x7f070134;

        public static final int notification_large_icon_height = 0x7f070135;

        public static final int notification_large_icon_width = 0x7f070136;

        public static final int notification_main_column_padding_top = 0x7f070137;

        public static final int notification_media_narrow_margin = 0x7f070138;

        public static final int notification_right_icon_size = 0x7f070139;

        public static final int notification_right_side_padding_top = 0x7f07013a;

        public static final int notification_small_icon_background_padding = 0x7f07013b;

        public static final int notification_small_icon_size_as_large = 0x7f07013c;

        public static final int notification_subtext_size = 0x7f07013d;

        public static final int notification_top_pad = 0x7f07013e;

        public static final int notification_top_pad_large_text = 0x7f07013f;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 0x7f08013d;

        public static final int notification_bg = 0x7f08013e;

        public static final int notification_bg_low = 0x7f08013f;

        public static final int notification_bg_low_normal = 0x7f080140;

        public static final int notification_bg_low_pressed = 0x7f080141;

        public static final int notification_bg_normal = 0x7f080142;

        public static final int notification_bg_normal_pressed = 0x7f080143;

        public static final int notification_icon_background = 0x7f080144;

        public static final int notification_template_icon_bg = 0x7f080145;

        public static final int notification_template_icon_low_bg = 0x7f080146;

        public static final int notification_tile_bg = 0x7f080147;

        public static final int notify_panel_notification_icon_bg = 0x7f080148;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_container = 0x7f090039;

        public static final int action_divider = 0x7f09003b;

        public static final int action_image = 0x7f09003c;

        public static final int action_text = 0x7f090042;

        public static final int actions = 0x7f090043;

        public static final int async = 0x7f09004b;

        public static final int blocking = 0x7f09006d;

        public static final int chronometer = 0x7f090081;

        public static final int forever = 0x7f0900b3;

        public static final int icon = 0x7f0900bc;

        public static final int icon_group = 0x7f0900bd;

        public static final int info = 0x7f0900c1;

        public static final int italic = 0x7f0900c5;

        public static final int line1 = 0x7f0900cd;

        public static final int line3 = 0x7f0900ce;

        public static final int normal = 0x7f090108;

        public static final int notification_background = 0x7f090109;

        public static final int notification_main_column = 0x7f09010a;

        public static final int notification_main_column_container = 0x7f09010b;

        public static final int right_icon = 0x7f09011c;

        public static final int right_side = 0x7f09011d;

        public static final int text = 0x7f09015e;

        public static final int text2 = 0x7f09015f;

        public static final int time = 0x7f09016e;

        public static final int title = 0x7f09016f;

        private id() {
        }
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 0x7f0a0006;

        public static final int google_play_services_version = 0x7f0a000a;

        public static final int status_bar_notification_info_maxnum = 0x7f0a001c;

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action = 0x7f0c0061;

        public static final int notification_action_tombstone = 0x7f0c0062;

        public static final int notification_template_custom_big = 0x7f0c0063;

        public static final int notification_template_icon_group = 0x7f0c0064;

        public static final int notification_template_part_chronometer = 0x7f0c0065;

        public static final int notification_template_part_time = 0x7f0c0066;

        private layout() {
        }
    }

    public static final class string {

        public static final int adid_missing = 0x7f11001d;

        public static final int app_name = 0x7f110052;

        public static final int app_not_initialised = 0x7f110053;

        public static final int common_google_play_services_unknown_issue = 0x7f110089;

        public static final int s1 = 0x7f1100f0;

        public static final int s2 = 0x7f1100f1;

        public static final int s3 = 0x7f1100f2;

        public static final int s4 = 0x7f1100f3;

        public static final int s5 = 0x7f1100f4;

        public static final int s6 = 0x7f1100f5;

        public static final int s7 = 0x7f1100f6;

        public static final int status_bar_notification_info_overflow = 0x7f110103;

        public static final int zeoptap_app_id_missing = 0x7f11010e;

        public static final int evsatec_app_id = 0x7f11010f;

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 0x7f12016b;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f12016c;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f12016d;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f12016e;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f12016f;

        public static final int Theme_IAPTheme = 0x7f1201ad;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f120258;

        public static final int Widget_Compat_NotificationActionText = 0x7f120259;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] AdsAttrs = {0x7f040026, 0x7f040027, 0x7f040028};

        public static final int AdsAttrs_adSize = 0;

        public static final int AdsAttrs_adSizes = 1;

        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] FontFamily = {0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, 0x7f040129, 0x7f040131, 0x7f040132, 0x7f040133, 0x7f040294};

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
