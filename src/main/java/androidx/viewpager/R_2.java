package androidx.viewpager;

/**
 * Resource IDs, grouped by resource type.
 */
public final class R_2 {

    /**
     * Not meant to be instantiated; the nested classes only hold static values. The fields are not
     * final, so code reads them at run time instead of having the numbers copied in when it
     * compiles. In styleable, each index constant is a position in the array of the same prefix,
     * and that array holds attr values. For example, ColorStateListItem_alpha = 3, and
     * ColorStateListItem[3] is 2130968632, the same value as attr.alpha. Likewise
     * FontFamilyFont_font = 5 selects 2130969142, which is attr.font. Each array is in ascending
     * order. Reordering or inserting an entry shifts the positions, so every index constant with
     * that prefix has to change with it.
     */
    private R_2() {}

    /**
     * Attribute resource IDs.
     */
    public static final class attr {

        /** Resource ID value corresponding to <code>@attr/alpha</code> */
        public static int alpha = 2130968632;

        /** Resource ID value corresponding to <code>@attr/font</code> */
        public static int font = 2130969142;

        /** Resource ID value corresponding to <code>@attr/fontProviderAuthority</code> */
        public static int fontProviderAuthority = 2130969144;

        /** Resource ID value corresponding to <code>@attr/fontProviderCerts</code> */
        public static int fontProviderCerts = 2130969145;

        /** Resource ID value corresponding to <code>@attr/fontProviderFetchStrategy</code> */
        public static int fontProviderFetchStrategy = 2130969147;

        /** Resource ID value corresponding to <code>@attr/fontProviderFetchTimeout</code> */
        public static int fontProviderFetchTimeout = 2130969148;

        /** Resource ID value corresponding to <code>@attr/fontProviderPackage</code> */
        public static int fontProviderPackage = 2130969149;

        /** Resource ID value corresponding to <code>@attr/fontProviderQuery</code> */
        public static int fontProviderQuery = 2130969150;

        /** Resource ID value corresponding to <code>@attr/fontStyle</code> */
        public static int fontStyle = 2130969152;

        /** Resource ID value corresponding to <code>@attr/fontVariationSettings</code> */
        public static int fontVariationSettings = 2130969153;

        /** Resource ID value corresponding to <code>@attr/fontWeight</code> */
        public static int fontWeight = 2130969154;

        /** Resource ID value corresponding to <code>@attr/ttcIndex</code> */
        public static int ttcIndex = 2130969942;
    }

    /**
     * Color resource IDs.
     */
    public static final class color {

        /** Resource ID value corresponding to <code>@color/notification_action_color_filter</code> */
        public static int notification_action_color_filter = 2131100617;

        /** Resource ID value corresponding to <code>@color/notification_icon_bg_color</code> */
        public static int notification_icon_bg_color = 2131100618;

        /** Resource ID value corresponding to <code>@color/ripple_material_light</code> */
        public static int ripple_material_light = 2131100634;

        /** Resource ID value corresponding to <code>@color/secondary_text_default_material_light</code> */
        public static int secondary_text_default_material_light = 2131100636;
    }

    /**
     * Dimension resource IDs.
     */
    public static final class dimen {

        /** Resource ID value corresponding to <code>@dimen/compat_button_inset_horizontal_material</code> */
        public static int compat_button_inset_horizontal_material = 2131165306;

        /** Resource ID value corresponding to <code>@dimen/compat_button_inset_vertical_material</code> */
        public static int compat_button_inset_vertical_material = 2131165307;

        /** Resource ID value corresponding to <code>@dimen/compat_button_padding_horizontal_material</code> */
        public static int compat_button_padding_horizontal_material = 2131165308;

        /** Resource ID value corresponding to <code>@dimen/compat_button_padding_vertical_material</code> */
        public static int compat_button_padding_vertical_material = 2131165309;

        /** Resource ID value corresponding to <code>@dimen/compat_control_corner_material</code> */
        public static int compat_control_corner_material = 2131165310;

        /** Resource ID value corresponding to <code>@dimen/compat_notification_large_icon_max_height</code> */
        public static int compat_notification_large_icon_max_height = 2131165311;

        /** Resource ID value corresponding to <code>@dimen/compat_notification_large_icon_max_width</code> */
        public static int compat_notification_large_icon_max_width = 2131165312;

        /** Resource ID value corresponding to <code>@dimen/notification_action_icon_size</code> */
        public static int notification_action_icon_size = 2131166057;

        /** Resource ID value corresponding to <code>@dimen/notification_action_text_size</code> */
        public static int notification_action_text_size = 2131166058;

        /** Resource ID value corresponding to <code>@dimen/notification_big_circle_margin</code> */
        public static int notification_big_circle_margin = 2131166059;

        /** Resource ID value corresponding to <code>@dimen/notification_content_margin_start</code> */
        public static int notification_content_margin_start = 2131166060;

        /** Resource ID value corresponding to <code>@dimen/notification_large_icon_height</code> */
        public static int notification_large_icon_height = 2131166061;

        /** Resource ID value corresponding to <code>@dimen/notification_large_icon_width</code> */
        public static int notification_large_icon_width = 2131166062;

        /** Resource ID value corresponding to <code>@dimen/notification_main_column_padding_top</code> */
        public static int notification_main_column_padding_top = 2131166063;

        /** Resource ID value corresponding to <code>@dimen/notification_media_narrow_margin</code> */
        public static int notification_media_narrow_margin = 2131166064;

        /** Resource ID value corresponding to <code>@dimen/notification_right_icon_size</code> */
        public static int notification_right_icon_size = 2131166065;

        /** Resource ID value corresponding to <code>@dimen/notification_right_side_padding_top</code> */
        public static int notification_right_side_padding_top = 2131166066;

        /** Resource ID value corresponding to <code>@dimen/notification_small_icon_background_padding</code> */
        public static int notification_small_icon_background_padding = 2131166067;

        /** Resource ID value corresponding to <code>@dimen/notification_small_icon_size_as_large</code> */
        public static int notification_small_icon_size_as_large = 2131166068;

        /** Resource ID value corresponding to <code>@dimen/notification_subtext_size</code> */
        public static int notification_subtext_size = 2131166069;

        /** Resource ID value corresponding to <code>@dimen/notification_top_pad</code> */
        public static int notification_top_pad = 2131166070;

        /** Resource ID value corresponding to <code>@dimen/notification_top_pad_large_text</code> */
        public static int notification_top_pad_large_text = 2131166071;
    }

    /**
     * Drawable resource IDs.
     */
    public static final class drawable {

        /** Resource ID value corresponding to <code>@drawable/notification_action_background</code> */
        public static int notification_action_background = 2131231110;

        /** Resource ID value corresponding to <code>@drawable/notification_bg</code> */
        public static int notification_bg = 2131231111;

        /** Resource ID value corresponding to <code>@drawable/notification_bg_low</code> */
        public static int notification_bg_low = 2131231112;

        /** Resource ID value corresponding to <code>@drawable/notification_bg_low_normal</code> */
        public static int notification_bg_low_normal = 2131231113;

        /** Resource ID value corresponding to <code>@drawable/notification_bg_low_pressed</code> */
        public static int notification_bg_low_pressed = 2131231114;

        /** Resource ID value corresponding to <code>@drawable/notification_bg_normal</code> */
        public static int notification_bg_normal = 2131231115;

        /** Resource ID value corresponding to <code>@drawable/notification_bg_normal_pressed</code> */
        public static int notification_bg_normal_pressed = 2131231116;

        /** Resource ID value corresponding to <code>@drawable/notification_icon_background</code> */
        public static int notification_icon_background = 2131231117;

        /** Resource ID value corresponding to <code>@drawable/notification_template_icon_bg</code> */
        public static int notification_template_icon_bg = 2131231119;

        /** Resource ID value corresponding to <code>@drawable/notification_template_icon_low_bg</code> */
        public static int notification_template_icon_low_bg = 2131231120;

        /** Resource ID value corresponding to <code>@drawable/notification_tile_bg</code> */
        public static int notification_tile_bg = 2131231121;

        /** Resource ID value corresponding to <code>@drawable/notify_panel_notification_icon_bg</code> */
        public static int notify_panel_notification_icon_bg = 2131231122;
    }

    /**
     * View ID resources.
     */
    public static final class id {

        /** Resource ID value corresponding to <code>@id/action_container</code> */
        public static int action_container = 2131296323;

        /** Resource ID value corresponding to <code>@id/action_divider</code> */
        public static int action_divider = 2131296325;

        /** Resource ID value corresponding to <code>@id/action_image</code> */
        public static int action_image = 2131296328;

        /** Resource ID value corresponding to <code>@id/action_text</code> */
        public static int action_text = 2131296349;

        /** Resource ID value corresponding to <code>@id/actions</code> */
        public static int actions = 2131296351;

        /** Resource ID value corresponding to <code>@id/async</code> */
        public static int async = 2131296411;

        /** Resource ID value corresponding to <code>@id/blocking</code> */
        public static int blocking = 2131296438;

        /** Resource ID value corresponding to <code>@id/chronometer</code> */
        public static int chronometer = 2131296481;

        /** Resource ID value corresponding to <code>@id/forever</code> */
        public static int forever = 2131296675;

        /** Resource ID value corresponding to <code>@id/icon</code> */
        public static int icon = 2131296701;

        /** Resource ID value corresponding to <code>@id/icon_group</code> */
        public static int icon_group = 2131296703;

        /** Resource ID value corresponding to <code>@id/info</code> */
        public static int info = 2131296715;

        /** Resource ID value corresponding to <code>@id/italic</code> */
        public static int italic = 2131296722;

        /** Resource ID value corresponding to <code>@id/line1</code> */
        public static int line1 = 2131296738;

        /** Resource ID value corresponding to <code>@id/line3</code> */
        public static int line3 = 2131296739;

        /** Resource ID value corresponding to <code>@id/normal</code> */
        public static int normal = 2131296875;

        /** Resource ID value corresponding to <code>@id/notification_background</code> */
        public static int notification_background = 2131296877;

        /** Resource ID value corresponding to <code>@id/notification_main_column</code> */
        public static int notification_main_column = 2131296878;

        /** Resource ID value corresponding to <code>@id/notification_main_column_container</code> */
        public static int notification_main_column_container = 2131296879;

        /** Resource ID value corresponding to <code>@id/right_icon</code> */
        public static int right_icon = 2131296989;

        /** Resource ID value corresponding to <code>@id/right_side</code> */
        public static int right_side = 2131296990;

        /** Resource ID value corresponding to <code>@id/tag_transition_group</code> */
        public static int tag_transition_group = 2131297138;

        /** Resource ID value corresponding to <code>@id/tag_unhandled_key_event_manager</code> */
        public static int tag_unhandled_key_event_manager = 2131297139;

        /** Resource ID value corresponding to <code>@id/tag_unhandled_key_listeners</code> */
        public static int tag_unhandled_key_listeners = 2131297140;

        /** Resource ID value corresponding to <code>@id/text</code> */
        public static int text = 2131297146;

        /** Resource ID value corresponding to <code>@id/text2</code> */
        public static int text2 = 2131297147;

        /** Resource ID value corresponding to <code>@id/time</code> */
        public static int time = 2131297164;

        /** Resource ID value corresponding to <code>@id/title</code> */
        public static int title = 2131297168;
    }

    /**
     * Integer resource IDs.
     */
    public static final class integer {

        /** Resource ID value corresponding to <code>@integer/status_bar_notification_info_maxnum</code> */
        public static int status_bar_notification_info_maxnum = 2131361866;
    }

    /**
     * Layout resource IDs.
     */
    public static final class layout {

        /** Resource ID value corresponding to <code>@layout/notification_action</code> */
        public static int notification_action = 2131493087;

        /** Resource ID value corresponding to <code>@layout/notification_action_tombstone</code> */
        public static int notification_action_tombstone = 2131493088;

        /** Resource ID value corresponding to <code>@layout/notification_template_custom_big</code> */
        public static int notification_template_custom_big = 2131493089;

        /** Resource ID value corresponding to <code>@layout/notification_template_icon_group</code> */
        public static int notification_template_icon_group = 2131493090;

        /** Resource ID value corresponding to <code>@layout/notification_template_part_chronometer</code> */
        public static int notification_template_part_chronometer = 2131493091;

        /** Resource ID value corresponding to <code>@layout/notification_template_part_time</code> */
        public static int notification_template_part_time = 2131493092;
    }

    /**
     * String resource IDs.
     */
    public static final class string {

        /** Resource ID value corresponding to <code>@string/status_bar_notification_info_overflow</code> */
        public static int status_bar_notification_info_overflow = 2131888037;
    }

    /**
     * Style resource IDs.
     */
    public static final class style {

        /** Resource ID value corresponding to <code>@style/TextAppearance.Compat.Notification</code> */
        public static int TextAppearance_Compat_Notification = 2131952161;

        /** Resource ID value corresponding to <code>@style/TextAppearance.Compat.Notification.Info</code> */
        public static int TextAppearance_Compat_Notification_Info = 2131952162;

        /** Resource ID value corresponding to <code>@style/TextAppearance.Compat.Notification.Line2</code> */
        public static int TextAppearance_Compat_Notification_Line2 = 2131952163;

        /** Resource ID value corresponding to <code>@style/TextAppearance.Compat.Notification.Time</code> */
        public static int TextAppearance_Compat_Notification_Time = 2131952164;

        /** Resource ID value corresponding to <code>@style/TextAppearance.Compat.Notification.Title</code> */
        public static int TextAppearance_Compat_Notification_Title = 2131952165;

        /** Resource ID value corresponding to <code>@style/Widget.Compat.NotificationActionContainer</code> */
        public static int Widget_Compat_NotificationActionContainer = 2131952541;

        /** Resource ID value corresponding to <code>@style/Widget.Compat.NotificationActionText</code> */
        public static int Widget_Compat_NotificationActionText = 2131952542;
    }

    /**
     * Styleable attribute indexes and attribute arrays.
     */
    public static final class styleable {

        /** Index of <code>@styleable/ColorStateListItem.alpha</code> */
        public static int ColorStateListItem_alpha = 3;

        /** Index of <code>@styleable/ColorStateListItem.android_alpha</code> */
        public static int ColorStateListItem_android_alpha = 1;

        /** Index of <code>@styleable/ColorStateListItem.android_color</code> */
        public static int ColorStateListItem_android_color = 0;

        /** Index of <code>@styleable/ColorStateListItem.android_lStar</code> */
        public static int ColorStateListItem_android_lStar = 2;

        /** Index of <code>@styleable/ColorStateListItem.lStar</code> */
        public static int ColorStateListItem_lStar = 4;

        /** Index of <code>@styleable/FontFamilyFont.android_font</code> */
        public static int FontFamilyFont_android_font = 0;

        /** Index of <code>@styleable/FontFamilyFont.android_fontStyle</code> */
        public static int FontFamilyFont_android_fontStyle = 2;

        /** Index of <code>@styleable/FontFamilyFont.android_fontVariationSettings</code> */
        public static int FontFamilyFont_android_fontVariationSettings = 4;

        /** Index of <code>@styleable/FontFamilyFont.android_fontWeight</code> */
        public static int FontFamilyFont_android_fontWeight = 1;

        /** Index of <code>@styleable/FontFamilyFont.android_ttcIndex</code> */
        public static int FontFamilyFont_android_ttcIndex = 3;

        /** Index of <code>@styleable/FontFamilyFont.font</code> */
        public static int FontFamilyFont_font = 5;

        /** Index of <code>@styleable/FontFamilyFont.fontStyle</code> */
        public static int FontFamilyFont_fontStyle = 6;

        /** Index of <code>@styleable/FontFamilyFont.fontVariationSettings</code> */
        public static int FontFamilyFont_fontVariationSettings = 7;

        /** Index of <code>@styleable/FontFamilyFont.fontWeight</code> */
        public static int FontFamilyFont_fontWeight = 8;

        /** Index of <code>@styleable/FontFamilyFont.ttcIndex</code> */
        public static int FontFamilyFont_ttcIndex = 9;

        /** Index of <code>@styleable/FontFamily.fontProviderAuthority</code> */
        public static int FontFamily_fontProviderAuthority = 0;

        /** Index of <code>@styleable/FontFamily.fontProviderCerts</code> */
        public static int FontFamily_fontProviderCerts = 1;

        /** Index of <code>@styleable/FontFamily.fontProviderFallbackQuery</code> */
        public static int FontFamily_fontProviderFallbackQuery = 2;

        /** Index of <code>@styleable/FontFamily.fontProviderFetchStrategy</code> */
        public static int FontFamily_fontProviderFetchStrategy = 3;

        /** Index of <code>@styleable/FontFamily.fontProviderFetchTimeout</code> */
        public static int FontFamily_fontProviderFetchTimeout = 4;

        /** Index of <code>@styleable/FontFamily.fontProviderPackage</code> */
        public static int FontFamily_fontProviderPackage = 5;

        /** Index of <code>@styleable/FontFamily.fontProviderQuery</code> */
        public static int FontFamily_fontProviderQuery = 6;

        /** Index of <code>@styleable/FontFamily.fontProviderSystemFontFamily</code> */
        public static int FontFamily_fontProviderSystemFontFamily = 7;

        /** Index of <code>@styleable/GradientColorItem.android_color</code> */
        public static int GradientColorItem_android_color = 0;

        /** Index of <code>@styleable/GradientColorItem.android_offset</code> */
        public static int GradientColorItem_android_offset = 1;

        /** Index of <code>@styleable/GradientColor.android_centerColor</code> */
        public static int GradientColor_android_centerColor = 7;

        /** Index of <code>@styleable/GradientColor.android_centerX</code> */
        public static int GradientColor_android_centerX = 3;

        /** Index of <code>@styleable/GradientColor.android_centerY</code> */
        public static int GradientColor_android_centerY = 4;

        /** Index of <code>@styleable/GradientColor.android_endColor</code> */
        public static int GradientColor_android_endColor = 1;

        /** Index of <code>@styleable/GradientColor.android_endX</code> */
        public static int GradientColor_android_endX = 10;

        /** Index of <code>@styleable/GradientColor.android_endY</code> */
        public static int GradientColor_android_endY = 11;

        /** Index of <code>@styleable/GradientColor.android_gradientRadius</code> */
        public static int GradientColor_android_gradientRadius = 5;

        /** Index of <code>@styleable/GradientColor.android_startColor</code> */
        public static int GradientColor_android_startColor = 0;

        /** Index of <code>@styleable/GradientColor.android_startX</code> */
        public static int GradientColor_android_startX = 8;

        /** Index of <code>@styleable/GradientColor.android_startY</code> */
        public static int GradientColor_android_startY = 9;

        /** Index of <code>@styleable/GradientColor.android_tileMode</code> */
        public static int GradientColor_android_tileMode = 6;

        /** Index of <code>@styleable/GradientColor.android_type</code> */
        public static int GradientColor_android_type = 2;

        /** Attribute values array corresponding to <code>@styleable/ColorStateListItem</code> */
        public static int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968632, 2130969273 };

        /** Attribute values array corresponding to <code>@styleable/FontFamily</code> */
        public static int[] FontFamily = { 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151 };

        /** Attribute values array corresponding to <code>@styleable/FontFamilyFont</code> */
        public static int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969142, 2130969152, 2130969153, 2130969154, 2130969942 };

        /** Attribute values array corresponding to <code>@styleable/GradientColor</code> */
        public static int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

        /** Attribute values array corresponding to <code>@styleable/GradientColorItem</code> */
        public static int[] GradientColorItem = { 16843173, 16844052 };
    }

}
