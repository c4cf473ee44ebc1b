package com.norvovia.common;

/*
 * Resource identifier constants, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * Never instantiated. The private constructor leaves the class as a holder for its static
     * nested groups only.
     */
    private ResourceIds() {
    }

    /**
     * Fields in every group are static but not final, so they are not compile-time constants.
     * Callers read the current value at run time instead of inlining it, the fields cannot serve
     * as case labels in a switch, and any code with access can reassign them.
     */
    public static final class array {
        /**
         * Within this group the values rise in the same order as the names sort, but with gaps.
         * For example, comm_log_empty_list_values is 2130903044 and the next entry,
         * custom_date_format_entries, is 2130903047, so a neighbouring id cannot be reached by
         * adding one.
         */
        public static int bup_entries = 2130903041;
        public static int bup_values = 2130903042;
        public static int comm_log_empty_list_entries = 2130903043;
        public static int comm_log_empty_list_values = 2130903044;
        public static int custom_date_format_entries = 2130903047;
        public static int custom_time_format_entries = 2130903048;
        public static int data_logger_interval_entries = 2130903049;
        public static int data_logger_interval_values = 2130903050;
        public static int empty_sirt_list = 2130903054;
        public static int empty_sirt_list_values = 2130903055;
        public static int export_decimal_separator_entries = 2130903056;
        public static int export_decimal_separator_values = 2130903057;
        public static int export_delimiter_values = 2130903058;
        public static int export_file_format_entries = 2130903059;
        public static int export_file_format_values = 2130903060;
        public static int export_options_entries = 2130903061;
        public static int export_options_values = 2130903062;
        public static int export_thousands_separator_entries = 2130903063;
        public static int export_thousands_separator_values = 2130903064;
        public static int external_antena_entries = 2130903065;
        public static int external_antena_values = 2130903066;
        public static int ftp_protocol_entries = 2130903069;
        public static int ftp_protocol_values = 2130903070;
        public static int import_export_charset_entries = 2130903072;
        public static int import_export_charset_values = 2130903073;
        public static int import_export_delimiter_entries = 2130903074;
        public static int import_options_entries = 2130903075;
        public static int import_options_values = 2130903076;
        public static int lat_interval_entries = 2130903077;
        public static int lat_interval_values = 2130903078;
        public static int license_type_entries = 2130903079;
        public static int mail_security_entries = 2130903080;
        public static int mail_security_values = 2130903081;
        public static int protocols_entries = 2130903082;
        public static int protocols_values = 2130903083;
        public static int scanner_entries = 2130903086;
        public static int scanner_values = 2130903087;
        public static int sensitive_preferences_keys = 2130903088;
        public static int switch_off_timeout_entries = 2130903091;
        public static int switch_off_timeout_values = 2130903092;
        public static int template_management_entries = 2130903094;
        public static int theme_entries = 2130903095;
        public static int theme_values = 2130903096;
        public static int translated_language_entries = 2130903097;
        public static int translated_language_values = 2130903098;
        public static int wake_up_interval_entries = 2130903099;
        public static int wake_up_interval_values = 2130903100;
    }

    /**
     * The group ranges do not overlap: anim starts at 2130771992, array at 2130903041, attr at
     * 2130968578, bool at 2131034115 and color at 2131099677. An int taken from here therefore
     * belongs to exactly one group, even though the groups are not listed in numeric order.
     */
    public static final class anim {
        public static int clockwise_rotation = 2130771992;
    }

    /**
     * Several names here also appear in color with different values. These are colorInfo,
     * colorSuccess, colorWarning and their On and Container forms. For example, attr.colorInfo is
     * 2130968844 while color.colorInfo is 2131099705. Only the group name tells them apart, so
     * passing one where the other is expected refers to a different id.
     */
    public static final class attr {
        public static int absoluteMaxValue = 2130968578;
        public static int absoluteMinValue = 2130968579;
        public static int colorInfo = 2130968844;
        public static int colorInfoContainer = 2130968845;
        public static int colorOnInfo = 2130968851;
        public static int colorOnInfoContainer = 2130968852;
        public static int colorOnSuccess = 2130968862;
        public static int colorOnSuccessContainer = 2130968863;
        public static int colorOnWarning = 2130968871;
        public static int colorOnWarningContainer = 2130968872;
        public static int colorSuccess = 2130968889;
        public static int colorSuccessContainer = 2130968890;
        public static int colorWarning = 2130968906;
        public static int colorWarningContainer = 2130968907;
        public static int configFragment = 2130968910;
        public static int dependentKey = 2130968983;
        public static int digit_size = 2130968993;
        public static int digit_spacing = 2130968994;
        public static int digits = 2130968995;
        public static int digits_view = 2130968996;
        public static int empty_drawable = 2130969041;
        public static int fileFilter = 2130969101;
        public static int filled_drawable = 2130969102;
        public static int formatType = 2130969158;
        public static int iconPadding = 2130969201;
        public static int iconSize = 2130969202;
        public static int iconType = 2130969207;
        public static int inputHint = 2130969228;
        public static int key_min_spacing = 2130969268;
        public static int key_radius = 2130969269;
        public static int key_text_size = 2130969270;
        public static int licensedFeature = 2130969363;
        public static int neutralButtonText = 2130969526;
        public static int preferenceIconTint = 2130969587;
        public static int relatedTo = 2130969620;
        public static int singleThumb = 2130969686;
        public static int sirtNumber = 2130969687;
        public static int summaryWhenNotSet = 2130969750;
        public static int summaryWhenSet = 2130969751;
        public static int target = 2130969790;
        public static int textAppearance = 2130969796;
        public static int textColor = 2130969839;
        public static int useSimpleSummaryProvider = 2130969948;
    }

    public static final class bool {
        public static int dual_pane = 2131034115;
    }

    /**
     * Most theme colours come in three forms, each with its own id: a base name, a _highContrast
     * variant and a _mediumContrast variant.
     */
    public static final class color {
        public static int app_background = 2131099677;
        public static int black = 2131099683;
        public static int card_text_title = 2131099698;
        public static int card_text_value = 2131099699;
        public static int colorInfo = 2131099705;
        public static int colorInfoContainer = 2131099706;
        /**
         * The sort is by character code, so an uppercase letter comes before an underscore. That
         * is why colorInfoContainer_highContrast is 2131099707 while colorInfo_highContrast comes
         * later at 2131099709.
         */
        public static int colorInfoContainer_highContrast = 2131099707;
        public static int colorInfoContainer_mediumContrast = 2131099708;
        public static int colorInfo_highContrast = 2131099709;
        public static int colorInfo_mediumContrast = 2131099710;
        public static int colorOnInfo = 2131099711;
        public static int colorOnInfoContainer = 2131099712;
        public static int colorOnInfoContainer_highContrast = 2131099713;
        public static int colorOnInfoContainer_mediumContrast = 2131099714;
        public static int colorOnInfo_highContrast = 2131099715;
        public static int colorOnInfo_mediumContrast = 2131099716;
        public static int colorOnSuccess = 2131099717;
        public static int colorOnSuccessContainer = 2131099718;
        public static int colorOnSuccessContainer_highContrast = 2131099719;
        public static int colorOnSuccessContainer_mediumContrast = 2131099720;
        public static int colorOnSuccess_highContrast = 2131099721;
        public static int colorOnSuccess_mediumContrast = 2131099722;
        public static int colorOnWarning = 2131099723;
        public static int colorOnWarningContainer = 2131099724;
        public static int colorOnWarningContainer_highContrast = 2131099725;
        public static int colorOnWarningContainer_mediumContrast = 2131099726;
        public static int colorOnWarning_highContrast = 2131099727;
        public static int colorOnWarning_mediumContrast = 2131099728;
        public static int colorSuccess = 2131099729;
        public static int colorSuccessContainer = 2131099730;
        public static int colorSuccessContainer_highContrast = 2131099731;
        public static int colorSuccessContainer_mediumContrast = 2131099732;
        public static int colorSuccess_highContrast = 2131099733;
        public static int colorSuccess_mediumContrast = 2131099734;
        public static int colorWarning = 2131099735;
        public static int colorWarningContainer = 2131099736;
        public static int colorWarningContainer_highContrast = 2131099737;
        public static int colorWarningContainer_mediumContrast = 2131099738;
        public static int colorWarning_highContrast = 2131099739;
        public static int colorWarning_mediumContrast = 2131099740;
        public static int gray_transparent = 2131099806;
        public static int grey = 2131099807;
        public static int grey_dark = 2131099808;
        public static int image_button_tint = 2131099811;
        public static int light_blue_transparent = 2131099812;
        /**
         * The ids jump from 2131099812 to 2131100248 here, a gap of 436. This group is far from
         * contiguous, so no code should derive one colour id from another by offset.
         */
        public static int marker_alarm = 2131100248;
        public static int marker_in_progress = 2131100249;
        public static int marker_not_read = 2131100250;
        public static int marker_not_read_timeout = 2131100251;
        public static int marker_out_of_range = 2131100252;
        public static int marker_read = 2131100253;
        public static int marker_wrong_key = 2131100254;
        /**
         * The md_theme_ names follow the same rule as above. A suffix after an underscore sorts
         * after any longer name that continues with a letter, so md_theme_errorContainer is
         * 2131100423 and md_theme_error_highContrast is 2131100426.
         */
        public static int md_theme_background = 2131100419;
        public static int md_theme_background_highContrast = 2131100420;
        public static int md_theme_background_mediumContrast = 2131100421;
        public static int md_theme_error = 2131100422;
        public static int md_theme_errorContainer = 2131100423;
        public static int md_theme_errorContainer_highContrast = 2131100424;
        public static int md_theme_errorContainer_mediumContrast = 2131100425;
        public static int md_theme_error_highContrast = 2131100426;
        public static int md_theme_error_mediumContrast = 2131100427;
        public static int md_theme_inverseOnSurface = 2131100428;
        public static int md_theme_inverseOnSurface_highContrast = 2131100429;
        public static int md_theme_inverseOnSurface_mediumContrast = 2131100430;
        public static int md_theme_inversePrimary = 2131100431;
        public static int md_theme_inversePrimary_highContrast = 2131100432;
        public static int md_theme_inversePrimary_mediumContrast = 2131100433;
        public static int md_theme_inverseSurface = 2131100434;
        public static int md_theme_inverseSurface_highContrast = 2131100435;
        public static int md_theme_inverseSurface_mediumContrast = 2131100436;
        public static int md_theme_onBackground = 2131100437;
        public static int md_theme_onBackground_highContrast = 2131100438;
        public static int md_theme_onBackground_mediumContrast = 2131100439;
        public static int md_theme_onError = 2131100440;
        public static int md_theme_onErrorContainer = 2131100441;
        public static int md_theme_onErrorContainer_highContrast = 2131100442;
        public static int md_theme_onErrorContainer_mediumContrast = 2131100443;
        public static int md_theme_onError_highContrast = 2131100444;
        public static int md_theme_onError_mediumContrast = 2131100445;
        public static int md_theme_onPrimary = 2131100446;
        public static int md_theme_onPrimaryContainer = 2131100447;
        public static int md_theme_onPrimaryContainer_highContrast = 2131100448;
        public static int md_theme_onPrimaryContainer_mediumContrast = 2131100449;
        public static int md_theme_onPrimaryFixed = 2131100450;
        public static int md_theme_onPrimaryFixedVariant = 2131100451;
        public static int md_theme_onPrimaryFixedVariant_highContrast = 2131100452;
        public static int md_theme_onPrimaryFixedVariant_mediumContrast = 2131100453;
        public static int md_theme_onPrimaryFixed_highContrast = 2131100454;
        public static int md_theme_onPrimaryFixed_mediumContrast = 2131100455;
        public static int md_theme_onPrimary_highContrast = 2131100456;
        public static int md_theme_onPrimary_mediumContrast = 2131100457;
        public static int md_theme_onSecondary = 2131100458;
        public static int md_theme_onSecondaryContainer = 2131100459;
        public static int md_theme_onSecondaryContainer_highContrast = 2131100460;
        public static int md_theme_onSecondaryContainer_mediumContrast = 2131100461;
        public static int md_theme_onSecondaryFixed = 2131100462;
        public static int md_theme_onSecondaryFixedVariant = 2131100463;
        public static int md_theme_onSecondaryFixedVariant_highContrast = 2131100464;
        public static int md_theme_onSecondaryFixedVariant_mediumContrast = 2131100465;
        public static int md_theme_onSecondaryFixed_highContrast = 2131100466;
        public static int md_theme_onSecondaryFixed_mediumContrast = 2131100467;
        public static int md_theme_onSecondary_highContrast = 2131100468;
        public static int md_theme_onSecondary_mediumContrast = 2131100469;
        public static int md_theme_onSurface = 2131100470;
        public static int md_theme_onSurfaceVariant = 2131100471;
        public static int md_theme_onSurfaceVariant_highContrast = 2131100472;
        public static int md_theme_onSurfaceVariant_mediumContrast = 2131100473;
        public static int md_theme_onSurface_highContrast = 2131100474;
        public static int md_theme_onSurface_mediumContrast = 2131100475;
        public static int md_theme_onTertiary = 2131100476;
        public static int md_theme_onTertiaryContainer = 2131100477;
        public static int md_theme_onTertiaryContainer_highContrast = 2131100478;
        public static int md_theme_onTertiaryContainer_mediumContrast = 2131100479;
        public static int md_theme_onTertiaryFixed = 2131100480;
        public static int md_theme_onTertiaryFixedVariant = 2131100481;
        public static int md_theme_onTertiaryFixedVariant_highContrast = 2131100482;
        public static int md_theme_onTertiaryFixedVariant_mediumContrast = 2131100483;
        public static int md_theme_onTertiaryFixed_highContrast = 2131100484;
        public static int md_theme_onTertiaryFixed_mediumContrast = 2131100485;
        public static int md_theme_onTertiary_highContrast = 2131100486;
        public static int md_theme_onTertiary_mediumContrast = 2131100487;
        public static int md_theme_outline = 2131100488;
        public static int md_theme_outlineVariant = 2131100489;
        public static int md_theme_outlineVariant_highContrast = 2131100490;
        public static int md_theme_outlineVariant_mediumContrast = 2131100491;
        public static int md_theme_outline_highContrast = 2131100492;
        public static int md_theme_outline_mediumContrast = 2131100493;
        public static int md_theme_primary = 2131100494;
        public static int md_theme_primaryContainer = 2131100495;
        public static int md_theme_primaryContainer_highContrast = 2131100496;
        public static int md_theme_primaryContainer_mediumContrast = 2131100497;
        public static int md_theme_primaryFixed = 2131100498;
        public static int md_theme_primaryFixedDim = 2131100499;
        public static int md_theme_primaryFixedDim_highContrast = 2131100500;
        public static int md_theme_primaryFixedDim_mediumContrast = 2131100501;
        public static int md_theme_primaryFixed_highContrast = 2131100502;
        public static int md_theme_primaryFixed_mediumContrast = 2131100503;
        public static int md_theme_primary_highContrast = 2131100504;
        public static int md_theme_primary_mediumContrast = 2131100505;
        public static int md_theme_scrim = 2131100506;
        public static int md_theme_scrim_highContrast = 2131100507;
        public static int md_theme_scrim_mediumContrast = 2131100508;
        public static int md_theme_secondary = 2131100509;
        public static int md_theme_secondaryContainer = 2131100510;
        public static int md_theme_secondaryContainer_highContrast = 2131100511;
        public static int md_theme_secondaryContainer_mediumContrast = 2131100512;
        public static int md_theme_secondaryFixed = 2131100513;
        public static int md_theme_secondaryFixedDim = 2131100514;
        public static int md_theme_secondaryFixedDim_highContrast = 2131100515;
        public static int md_theme_secondaryFixedDim_mediumContrast = 2131100516;
        public static int md_theme_secondaryFixed_highContrast = 2131100517;
        public static int md_theme_secondaryFixed_mediumContrast = 2131100518;
        public static int md_theme_secondary_highContrast = 2131100519;
        public static int md_theme_secondary_mediumContrast = 2131100520;
        public static int md_theme_surface = 2131100521;
        public static int md_theme_surfaceBright = 2131100522;
        public static int md_theme_surfaceBright_highContrast = 2131100523;
        public static int md_theme_surfaceBright_mediumContrast = 2131100524;
        public static int md_theme_surfaceContainer = 2131100525;
        public static int md_theme_surfaceContainerHigh = 2131100526;
        public static int md_theme_surfaceContainerHigh_highContrast = 2131100527;
        public static int md_theme_surfaceContainerHigh_mediumContrast = 2131100528;
        public static int md_theme_surfaceContainerHighest = 2131100529;
        public static int md_theme_surfaceContainerHighest_highContrast = 2131100530;
        public static int md_theme_surfaceContainerHighest_mediumContrast = 2131100531;
        public static int md_theme_surfaceContainerLow = 2131100532;
        public static int md_theme_surfaceContainerLow_highContrast = 2131100533;
        public static int md_theme_surfaceContainerLow_mediumContrast = 2131100534;
        public static int md_theme_surfaceContainerLowest = 2131100535;
        public static int md_theme_surfaceContainerLowest_highContrast = 2131100536;
        public static int md_theme_surfaceContainerLowest_mediumContrast = 2131100537;
        public static int md_theme_surfaceContainer_highContrast = 2131100538;
        public static int md_theme_surfaceContainer_mediumContrast = 2131100539;
        public static int md_theme_surfaceDim = 2131100540;
        public static int md_theme_surfaceDim_highContrast = 2131100541;
        public static int md_theme_surfaceDim_mediumContrast = 2131100542;
        public static int md_theme_surfaceVariant = 2131100543;
        public static int md_theme_surfaceVariant_highContrast = 2131100544;
        public static int md_theme_surfaceVariant_mediumContrast = 2131100545;
        public static int md_theme_surface_highContrast = 2131100546;
        public static int md_theme_surface_mediumContrast = 2131100547;
        public static int md_theme_tertiary = 2131100548;
        public static int md_theme_tertiaryContainer = 2131100549;
        public static int md_theme_tertiaryContainer_highContrast = 2131100550;
        public static int md_theme_tertiaryContainer_mediumContrast = 2131100551;
        public static int md_theme_tertiaryFixed = 2131100552;
        public static int md_theme_tertiaryFixedDim = 2131100553;
        public static int md_theme_tertiaryFixedDim_highContrast = 2131100554;
        public static int md_theme_tertiaryFixedDim_mediumContrast = 2131100555;
        public static int md_theme_tertiaryFixed_highContrast = 2131100556;
        public static int md_theme_tertiaryFixed_mediumContrast = 2131100557;
        public static int md_theme_tertiary_highContrast = 2131100558;
        public static int md_theme_tertiary_mediumContrast = 2131100559;
        public static int nav_drawer_divider = 2131100616;
        public static int orange = 2131100619;
        public static int popup_background = 2131100620;
        public static int purple = 2131100630;
        public static int red = 2131100631;
        public static int red_transparent = 2131100632;
        public static int norvovia_background_blue = 2131100639;
        public static int norvovia_background_dark_green = 2131100640;
        public static int norvovia_background_light_blue = 2131100641;
        public static int norvovia_background_light_green = 2131100642;
        public static int norvovia_background_light_red = 2131100643;
        public static int norvovia_background_light_yellow = 2131100644;
        public static int norvovia_material_on_primary = 2131100645;
        public static int norvovia_material_on_secondary = 2131100646;
        public static int norvovia_material_primary = 2131100647;
        public static int norvovia_material_primary_dark = 2131100648;
        public static int norvovia_material_primary_variant = 2131100649;
        public static int norvovia_material_secondary = 2131100650;
        public static int norvovia_material_secondary_variant = 2131100651;
        public static int norvovia_primary_blue = 2131100652;
        public static int norvovia_primary_blue_variant_200 = 2131100653;
        public static int norvovia_primary_blue_variant_500 = 2131100654;
        public static int norvovia_primary_blue_variant_600 = 2131100655;
        public static int norvovia_primary_blue_variant_700 = 2131100656;
        public static int norvovia_primary_blue_variant_800 = 2131100657;
        public static int norvovia_primary_green = 2131100658;
        public static int norvovia_primary_green_transparent = 2131100659;
        public static int norvovia_primary_green_variant_100 = 2131100660;
        public static int norvovia_primary_green_variant_200 = 2131100661;
        public static int norvovia_primary_green_variant_300 = 2131100662;
        public static int norvovia_primary_green_variant_400 = 2131100663;
        public static int norvovia_primary_green_variant_700 = 2131100664;
        public static int norvovia_primary_green_variant_800 = 2131100665;
        public static int norvovia_purple = 2131100666;
        public static int norvovia_secondary_blue = 2131100667;
        public static int norvovia_secondary_green = 2131100668;
        public static int norvovia_secondary_yellow = 2131100669;
        public static int silver = 2131100670;
        public static int silver_transparent = 2131100671;
        public static int tab_background = 2131100678;
        public static int text_button_text = 2131100679;
        public static int text_inverse = 2131100680;
        public static int text_primary = 2131100681;
        public static int text_secondary = 2131100682;
        public static int text_unknown_value = 2131100683;
        public static int white = 2131100686;
    }
}
