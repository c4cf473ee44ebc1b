/*
 * Maps resource names to integer identifiers, with one public static int field per named resource,
 * sorted into fourteen nested final classes by kind: arrays, animations, attributes, booleans,
 * colors, dimensions, drawables, view ids, strings, integers, layouts, plurals, a menu and a
 * launcher icon. A caller reaches a value by its qualified name, such as ResourceIds.string.save.
 * The nested class in that name decides the value, even when two kinds share a simple name. No
 * method computes, checks or converts any of these numbers. The fields are not final, so they are
 * not constant expressions: they cannot be used as switch case labels, they are read at run time
 * instead of being inlined, and any assignment to one changes it for every reader in the process.
 */
package com.norvovia.common;

/*
 * Resource identifier constants, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * The only constructor of the outer class is private and empty, so no instance of it can be
     * made from outside. Every lookup goes through the static fields of the nested classes, and
     * none of them needs an instance.
     */
    private ResourceIds() {
    }

    /**
     * Array ids. Most names come as an _entries and _values pair placed next to each other, such
     * as bup_entries at 2130903041 and bup_values at 2130903042. The pairing exists only in the
     * names: nothing here ties the two fields together, so a consumer that needs both has to name
     * both.
     */
    public static final class array {
        public static int bup_entries = 2130903041;
        public static int bup_values = 2130903042;
        /**
         * comm_log_empty_list_values is 2130903044 and the next field is 2130903047, so numbers
         * are skipped within the class. Code that steps from one array id to the next by adding 1
         * would reach values that no field here names.
         */
        public static int comm_log_empty_list_entries = 2130903043;
        public static int comm_log_empty_list_values = 2130903044;
        /**
         * custom_date_format_entries and custom_time_format_entries have no _values partner in
         * this class, unlike their neighbours. A lookup that appends _values to an _entries name
         * finds nothing for these two.
         */
        public static int custom_date_format_entries = 2130903047;
        public static int custom_time_format_entries = 2130903048;
        /**
         * The data_logger_interval pair is followed by a jump from 2130903050 to 2130903054. The
         * listing has another unnamed stretch here, so the distance between two array ids says
         * nothing about how many fields lie between them.
         */
        public static int data_logger_interval_entries = 2130903049;
        public static int data_logger_interval_values = 2130903050;
        /**
         * empty_sirt_list lacks the _entries suffix yet still has an empty_sirt_list_values
         * partner right after it. Matching pairs by swapping _entries for _values misses this pair
         * unless it is handled as its own case.
         */
        public static int empty_sirt_list = 2130903054;
        public static int empty_sirt_list_values = 2130903055;
        public static int export_decimal_separator_entries = 2130903056;
        public static int export_decimal_separator_values = 2130903057;
        /**
         * export_delimiter_values stands without an export_delimiter_entries field, while
         * import_export_delimiter_entries further down has no _values field. These are different
         * names, and nothing in this class joins them into a pair.
         */
        public static int export_delimiter_values = 2130903058;
        public static int export_file_format_entries = 2130903059;
        public static int export_file_format_values = 2130903060;
        public static int export_options_entries = 2130903061;
        public static int export_options_values = 2130903062;
        public static int export_thousands_separator_entries = 2130903063;
        public static int export_thousands_separator_values = 2130903064;
        public static int external_antena_entries = 2130903065;
        public static int external_antena_values = 2130903066;
        /**
         * ftp_protocol_values is 2130903070 and import_export_charset_entries is 2130903072, which
         * skips one more number inside the array range.
         */
        public static int ftp_protocol_entries = 2130903069;
        public static int ftp_protocol_values = 2130903070;
        public static int import_export_charset_entries = 2130903072;
        public static int import_export_charset_values = 2130903073;
        public static int import_export_delimiter_entries = 2130903074;
        public static int import_options_entries = 2130903075;
        public static int import_options_values = 2130903076;
        public static int lat_interval_entries = 2130903077;
        public static int lat_interval_values = 2130903078;
        /**
         * license_type_entries has no _values partner. Whatever consumes it must get by with the
         * entries field alone, or use some other source for the values.
         */
        public static int license_type_entries = 2130903079;
        public static int mail_security_entries = 2130903080;
        public static int mail_security_values = 2130903081;
        public static int protocols_entries = 2130903082;
        public static int protocols_values = 2130903083;
        public static int scanner_entries = 2130903086;
        public static int scanner_values = 2130903087;
        /**
         * sensitive_preferences_keys carries neither the _entries nor the _values suffix and has
         * no partner. It is the only array here whose name ends in _keys.
         */
        public static int sensitive_preferences_keys = 2130903088;
        /**
         * switch_off_timeout_entries at 2130903091 follows sensitive_preferences_keys at
         * 2130903088, so two numbers are skipped. The timeout pair then takes 2130903091 and
         * 2130903092.
         */
        public static int switch_off_timeout_entries = 2130903091;
        public static int switch_off_timeout_values = 2130903092;
        /**
         * template_management_entries at 2130903094 has no _values partner. It also sits one past
         * switch_off_timeout_values at 2130903092, so 2130903093 is not named here.
         */
        public static int template_management_entries = 2130903094;
        /**
         * theme_entries and theme_values are array ids. The single theme_* and theme_value_* names
         * in the string class are separate fields with their own numbers, and nothing here derives
         * either set from the other.
         */
        public static int theme_entries = 2130903095;
        public static int theme_values = 2130903096;
        public static int translated_language_entries = 2130903097;
        public static int translated_language_values = 2130903098;
        /**
         * wake_up_interval_values at 2130903100 is the highest array id. The string class also
         * holds separate wake_up_interval_* fields.
         */
        public static int wake_up_interval_entries = 2130903099;
        public static int wake_up_interval_values = 2130903100;
    }

    /**
     * Animation ids. clockwise_rotation is the only member, and its value 2130771992 is lower than
     * every array id. Ids from different kinds therefore do not rise in the order in which the
     * nested classes are declared.
     */
    public static final class anim {
        public static int clockwise_rotation = 2130771992;
    }

    /**
     * Attribute ids. Some names here also appear in other kinds with other numbers. attr.colorInfo
     * is 2130968844 while color.colorInfo is 2131099705, so the qualifier picks the kind, and
     * using the wrong one passes a different number without any compile error.
     */
    public static final class attr {
        /**
         * absoluteMaxValue (2130968578) and absoluteMinValue (2130968579) are the two lowest
         * attribute ids. They are listed with max before min, so a loop over ascending ids reaches
         * the maximum first.
         */
        public static int absoluteMaxValue = 2130968578;
        public static int absoluteMinValue = 2130968579;
        /**
         * The color attributes form three groups of four, one each for Info, Success and Warning:
         * the base name, its Container, and the On and OnContainer forms. Unlike the color class,
         * this class has no _highContrast or _mediumContrast variants.
         */
        public static int colorInfo = 2130968844;
        public static int colorInfoContainer = 2130968845;
        /**
         * colorOnInfo is 2130968851, seven above colorInfo at 2130968844, so the four fields of
         * one role are not adjacent. Between them lie numbers that no field here names.
         */
        public static int colorOnInfo = 2130968851;
        public static int colorOnInfoContainer = 2130968852;
        public static int colorOnSuccess = 2130968862;
        public static int colorOnSuccessContainer = 2130968863;
        public static int colorOnWarning = 2130968871;
        public static int colorOnWarningContainer = 2130968872;
        /**
         * colorSuccess (2130968889) and colorWarning (2130968906) come after every colorOn* field.
         * Their place in the list follows the names and not the grouping by role.
         */
        public static int colorSuccess = 2130968889;
        public static int colorSuccessContainer = 2130968890;
        public static int colorWarning = 2130968906;
        public static int colorWarningContainer = 2130968907;
        /**
         * configFragment and dependentKey are plain attribute names. Their numbers, 2130968910 and
         * 2130968983, are 73 apart, and nothing in this listing fills that gap.
         */
        public static int configFragment = 2130968910;
        public static int dependentKey = 2130968983;
        /**
         * digit_size, digit_spacing, digits and digits_view are consecutive, from 2130968993 to
         * 2130968996. The dimen class has pin_code_digit_size and pin_code_digit_spacing with
         * similar names but unrelated numbers, and nothing here links an attribute to a dimension.
         */
        public static int digit_size = 2130968993;
        public static int digit_spacing = 2130968994;
        public static int digits = 2130968995;
        public static int digits_view = 2130968996;
        /**
         * empty_drawable (2130969041) and filled_drawable (2130969102) look like
         * drawable.empty_dot (2131230937) and drawable.filled_dot (2131230940), but they belong to
         * different kinds. Passing an attribute id where a drawable id is expected gives a
         * different number.
         */
        public static int empty_drawable = 2130969041;
        public static int fileFilter = 2130969101;
        public static int filled_drawable = 2130969102;
        /**
         * formatType, iconPadding, iconSize and iconType are ordinary attribute names. iconPadding
         * and iconSize are adjacent at 2130969201 and 2130969202, while iconType sits five further
         * on at 2130969207.
         */
        public static int formatType = 2130969158;
        public static int iconPadding = 2130969201;
        public static int iconSize = 2130969202;
        public static int iconType = 2130969207;
        public static int inputHint = 2130969228;
        /**
         * key_min_spacing, key_radius and key_text_size are consecutive, 2130969268 to 2130969270.
         * They match dimen.pin_code_key_min_spacing, pin_code_key_radius and
         * pin_code_key_text_size (2131166081 to 2131166083) only by name.
         */
        public static int key_min_spacing = 2130969268;
        public static int key_radius = 2130969269;
        public static int key_text_size = 2130969270;
        /**
         * licensedFeature, neutralButtonText and preferenceIconTint are unrelated attribute names,
         * and gaps of more than a hundred numbers lie between them.
         */
        public static int licensedFeature = 2130969363;
        public static int neutralButtonText = 2130969526;
        public static int preferenceIconTint = 2130969587;
        public static int relatedTo = 2130969620;
        public static int singleThumb = 2130969686;
        public static int sirtNumber = 2130969687;
        /**
         * summaryWhenNotSet (2130969750) sorts before summaryWhenSet (2130969751). The NotSet form
         * is therefore the lower id, even though it is the longer name.
         */
        public static int summaryWhenNotSet = 2130969750;
        public static int summaryWhenSet = 2130969751;
        public static int target = 2130969790;
        /**
         * textAppearance (2130969796) and textColor (2130969839) are 43 apart, although both names
         * start with text. Other attributes lie between them, and none of them is named here.
         */
        public static int textAppearance = 2130969796;
        public static int textColor = 2130969839;
        /**
         * useSimpleSummaryProvider, at 2130969948, is the highest attribute id listed.
         */
        public static int useSimpleSummaryProvider = 2130969948;
    }

    /**
     * Boolean ids. dual_pane is the only member. dimen.dual_pane_detail_width and
     * dimen.dual_pane_list_width share part of its name but are separate fields of another kind.
     */
    public static final class bool {
        public static int dual_pane = 2131034115;
    }

    /**
     * Color ids. Many roles come with _highContrast and _mediumContrast companions, which makes
     * three separate fields per role. Nothing here picks a variant from a contrast setting, so a
     * caller has to choose the exact field.
     */
    public static final class color {
        public static int app_background = 2131099677;
        public static int black = 2131099683;
        public static int card_text_title = 2131099698;
        public static int card_text_value = 2131099699;
        /**
         * colorInfo is 2131099705, and its variants colorInfo_highContrast (2131099709) and
         * colorInfo_mediumContrast (2131099710) sit four and five above it. The three
         * colorInfoContainer fields come between them. A variant is therefore not always at base
         * plus one.
         */
        public static int colorInfo = 2131099705;
        public static int colorInfoContainer = 2131099706;
        public static int colorInfoContainer_highContrast = 2131099707;
        public static int colorInfoContainer_mediumContrast = 2131099708;
        public static int colorInfo_highContrast = 2131099709;
        public static int colorInfo_mediumContrast = 2131099710;
        /**
         * The colorOnInfo block repeats that layout: colorOnInfo 2131099711, its container trio at
         * 2131099712 to 2131099714, then colorOnInfo_highContrast at 2131099715, which is again
         * four above the base.
         */
        public static int colorOnInfo = 2131099711;
        public static int colorOnInfoContainer = 2131099712;
        public static int colorOnInfoContainer_highContrast = 2131099713;
        public static int colorOnInfoContainer_mediumContrast = 2131099714;
        public static int colorOnInfo_highContrast = 2131099715;
        public static int colorOnInfo_mediumContrast = 2131099716;
        /**
         * The Success block starts at 2131099717 with colorOnSuccess. colorOnSuccess_highContrast
         * is 2131099721, so the offset of four holds here as well.
         */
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
        /**
         * colorSuccess (2131099729) and colorWarning (2131099735) follow the same six-field
         * pattern as colorInfo. Each base has its container trio and then its own two contrast
         * variants.
         */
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
        /**
         * gray_transparent, grey and grey_dark are consecutive, from 2131099806 to 2131099808.
         * color.grey shares its simple name with id.grey (2131296684), so the qualifier decides
         * which number a call receives.
         */
        public static int gray_transparent = 2131099806;
        public static int grey = 2131099807;
        public static int grey_dark = 2131099808;
        /**
         * image_button_tint (2131099811) and light_blue_transparent (2131099812) are adjacent. No
         * color named light_blue exists here, so the transparent field has no base of its own.
         */
        public static int image_button_tint = 2131099811;
        public static int light_blue_transparent = 2131099812;
        /**
         * marker_alarm through marker_wrong_key are seven consecutive ids, from 2131100248 to
         * 2131100254, listed in name order. Counting from marker_alarm, the fifth is
         * marker_out_of_range at 2131100252.
         */
        public static int marker_alarm = 2131100248;
        public static int marker_in_progress = 2131100249;
        public static int marker_not_read = 2131100250;
        public static int marker_not_read_timeout = 2131100251;
        public static int marker_out_of_range = 2131100252;
        public static int marker_read = 2131100253;
        public static int marker_wrong_key = 2131100254;
        /**
         * md_theme_background has its variants right after it: 2131100419, 2131100420, 2131100421.
         * This role has no Container field, so here a variant is at base plus one or two, unlike
         * colorInfo.
         */
        public static int md_theme_background = 2131100419;
        public static int md_theme_background_highContrast = 2131100420;
        public static int md_theme_background_mediumContrast = 2131100421;
        /**
         * md_theme_error is 2131100422, but md_theme_error_highContrast is 2131100426, because
         * errorContainer and its two variants (2131100423 to 2131100425) come between them. The
         * error role ends with md_theme_error_mediumContrast at 2131100427.
         */
        public static int md_theme_error = 2131100422;
        public static int md_theme_errorContainer = 2131100423;
        public static int md_theme_errorContainer_highContrast = 2131100424;
        public static int md_theme_errorContainer_mediumContrast = 2131100425;
        public static int md_theme_error_highContrast = 2131100426;
        public static int md_theme_error_mediumContrast = 2131100427;
        /**
         * md_theme_inverseOnSurface, inversePrimary and inverseSurface each have three adjacent
         * fields, from 2131100428 to 2131100436, because none of them has a Container form.
         */
        public static int md_theme_inverseOnSurface = 2131100428;
        public static int md_theme_inverseOnSurface_highContrast = 2131100429;
        public static int md_theme_inverseOnSurface_mediumContrast = 2131100430;
        public static int md_theme_inversePrimary = 2131100431;
        public static int md_theme_inversePrimary_highContrast = 2131100432;
        public static int md_theme_inversePrimary_mediumContrast = 2131100433;
        public static int md_theme_inverseSurface = 2131100434;
        public static int md_theme_inverseSurface_highContrast = 2131100435;
        public static int md_theme_inverseSurface_mediumContrast = 2131100436;
        /**
         * md_theme_onBackground (2131100437 to 2131100439) is another role with adjacent variants.
         * md_theme_onError then repeats the error layout, with its high-contrast variant at
         * 2131100444.
         */
        public static int md_theme_onBackground = 2131100437;
        public static int md_theme_onBackground_highContrast = 2131100438;
        public static int md_theme_onBackground_mediumContrast = 2131100439;
        public static int md_theme_onError = 2131100440;
        public static int md_theme_onErrorContainer = 2131100441;
        public static int md_theme_onErrorContainer_highContrast = 2131100442;
        public static int md_theme_onErrorContainer_mediumContrast = 2131100443;
        public static int md_theme_onError_highContrast = 2131100444;
        public static int md_theme_onError_mediumContrast = 2131100445;
        /**
         * md_theme_onPrimary is 2131100446 and md_theme_onPrimary_highContrast is 2131100456, ten
         * apart. The Container trio and the two Fixed roles with their variants fill the nine
         * numbers between them.
         */
        public static int md_theme_onPrimary = 2131100446;
        public static int md_theme_onPrimaryContainer = 2131100447;
        public static int md_theme_onPrimaryContainer_highContrast = 2131100448;
        public static int md_theme_onPrimaryContainer_mediumContrast = 2131100449;
        /**
         * md_theme_onPrimaryFixed (2131100450) is followed by onPrimaryFixedVariant and its
         * variants (2131100451 to 2131100453). Only then come onPrimaryFixed_highContrast at
         * 2131100454 and mediumContrast at 2131100455.
         */
        public static int md_theme_onPrimaryFixed = 2131100450;
        public static int md_theme_onPrimaryFixedVariant = 2131100451;
        public static int md_theme_onPrimaryFixedVariant_highContrast = 2131100452;
        public static int md_theme_onPrimaryFixedVariant_mediumContrast = 2131100453;
        public static int md_theme_onPrimaryFixed_highContrast = 2131100454;
        public static int md_theme_onPrimaryFixed_mediumContrast = 2131100455;
        public static int md_theme_onPrimary_highContrast = 2131100456;
        public static int md_theme_onPrimary_mediumContrast = 2131100457;
        /**
         * md_theme_onSecondary copies the onPrimary layout: base 2131100458, high-contrast variant
         * 2131100468, again ten apart.
         */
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
        /**
         * md_theme_onSurface is 2131100470. onSurfaceVariant and its variants take 2131100471 to
         * 2131100473, so onSurface_highContrast falls at 2131100474.
         */
        public static int md_theme_onSurface = 2131100470;
        public static int md_theme_onSurfaceVariant = 2131100471;
        public static int md_theme_onSurfaceVariant_highContrast = 2131100472;
        public static int md_theme_onSurfaceVariant_mediumContrast = 2131100473;
        public static int md_theme_onSurface_highContrast = 2131100474;
        public static int md_theme_onSurface_mediumContrast = 2131100475;
        /**
         * md_theme_onTertiary (2131100476) through onTertiary_mediumContrast (2131100487) fill
         * twelve numbers, in the same layout as onPrimary and onSecondary.
         */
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
        /**
         * md_theme_outline (2131100488) and outlineVariant (2131100489) are adjacent. outline's
         * own variants come after outlineVariant's, at 2131100492 and 2131100493.
         */
        public static int md_theme_outline = 2131100488;
        public static int md_theme_outlineVariant = 2131100489;
        public static int md_theme_outlineVariant_highContrast = 2131100490;
        public static int md_theme_outlineVariant_mediumContrast = 2131100491;
        public static int md_theme_outline_highContrast = 2131100492;
        public static int md_theme_outline_mediumContrast = 2131100493;
        /**
         * md_theme_primary is 2131100494 and md_theme_primary_highContrast is 2131100504. The
         * container, Fixed and FixedDim fields fill the numbers between them.
         */
        public static int md_theme_primary = 2131100494;
        public static int md_theme_primaryContainer = 2131100495;
        public static int md_theme_primaryContainer_highContrast = 2131100496;
        public static int md_theme_primaryContainer_mediumContrast = 2131100497;
        /**
         * md_theme_primaryFixed (2131100498) is directly followed by primaryFixedDim (2131100499)
         * and Dim's variants. primaryFixed_highContrast falls at 2131100502, four above its base.
         */
        public static int md_theme_primaryFixed = 2131100498;
        public static int md_theme_primaryFixedDim = 2131100499;
        public static int md_theme_primaryFixedDim_highContrast = 2131100500;
        public static int md_theme_primaryFixedDim_mediumContrast = 2131100501;
        public static int md_theme_primaryFixed_highContrast = 2131100502;
        public static int md_theme_primaryFixed_mediumContrast = 2131100503;
        public static int md_theme_primary_highContrast = 2131100504;
        public static int md_theme_primary_mediumContrast = 2131100505;
        /**
         * md_theme_scrim has adjacent variants, 2131100506 to 2131100508. secondary then starts a
         * block like primary's at 2131100509.
         */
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
        /**
         * md_theme_surface is 2131100521, and its high-contrast variant is 2131100546, twenty-five
         * apart. surfaceBright, the five surfaceContainer levels, surfaceDim, surfaceVariant and
         * all their variants lie between them.
         */
        public static int md_theme_surface = 2131100521;
        public static int md_theme_surfaceBright = 2131100522;
        public static int md_theme_surfaceBright_highContrast = 2131100523;
        public static int md_theme_surfaceBright_mediumContrast = 2131100524;
        /**
         * md_theme_surfaceContainer is 2131100525, but md_theme_surfaceContainer_highContrast is
         * 2131100538. The High, Highest, Low and Lowest fields with their variants (2131100526 to
         * 2131100537) come between them.
         */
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
        /**
         * md_theme_surfaceDim (2131100540 to 2131100542) and surfaceVariant (2131100543 to
         * 2131100545) have adjacent variants. The surface base variants follow them.
         */
        public static int md_theme_surfaceDim = 2131100540;
        public static int md_theme_surfaceDim_highContrast = 2131100541;
        public static int md_theme_surfaceDim_mediumContrast = 2131100542;
        public static int md_theme_surfaceVariant = 2131100543;
        public static int md_theme_surfaceVariant_highContrast = 2131100544;
        public static int md_theme_surfaceVariant_mediumContrast = 2131100545;
        public static int md_theme_surface_highContrast = 2131100546;
        public static int md_theme_surface_mediumContrast = 2131100547;
        /**
         * md_theme_tertiary (2131100548) through tertiary_mediumContrast (2131100559) repeat the
         * primary layout. The tertiary high-contrast variant is at 2131100558.
         */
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
        /**
         * nav_drawer_divider is 2131100616 here and 2131493084 in the layout class. Both fields
         * have the same simple name but different kinds and numbers.
         */
        public static int nav_drawer_divider = 2131100616;
        public static int orange = 2131100619;
        public static int popup_background = 2131100620;
        /**
         * purple, red and red_transparent are 2131100630 to 2131100632. red_transparent sits
         * directly after its base, but purple is not next to the prefixed purple at 2131100666.
         */
        public static int purple = 2131100630;
        public static int red = 2131100631;
        public static int red_transparent = 2131100632;
        /**
         * The six prefixed background colors, from 2131100639 to 2131100644, come after
         * red_transparent even though their names sort elsewhere. The prefix therefore does not
         * place them by name among the plain colors.
         */
        public static int norvovia_background_blue = 2131100639;
        public static int norvovia_background_dark_green = 2131100640;
        public static int norvovia_background_light_blue = 2131100641;
        public static int norvovia_background_light_green = 2131100642;
        public static int norvovia_background_light_red = 2131100643;
        public static int norvovia_background_light_yellow = 2131100644;
        /**
         * The prefixed material colors, from 2131100645 to 2131100651, hold on-primary,
         * on-secondary, primary, primary dark and variant, secondary and secondary variant. They
         * are separate from the md_theme_* fields above.
         */
        public static int norvovia_material_on_primary = 2131100645;
        public static int norvovia_material_on_secondary = 2131100646;
        public static int norvovia_material_primary = 2131100647;
        public static int norvovia_material_primary_dark = 2131100648;
        public static int norvovia_material_primary_variant = 2131100649;
        public static int norvovia_material_secondary = 2131100650;
        public static int norvovia_material_secondary_variant = 2131100651;
        /**
         * The primary_blue variants carry the suffixes 200, 500, 600, 700 and 800, at 2131100653
         * to 2131100657. The numbers in these names are not offsets: variant_500 is only one above
         * variant_200.
         */
        public static int norvovia_primary_blue = 2131100652;
        public static int norvovia_primary_blue_variant_200 = 2131100653;
        public static int norvovia_primary_blue_variant_500 = 2131100654;
        public static int norvovia_primary_blue_variant_600 = 2131100655;
        public static int norvovia_primary_blue_variant_700 = 2131100656;
        public static int norvovia_primary_blue_variant_800 = 2131100657;
        /**
         * The primary_green group (2131100658 to 2131100665) has a transparent form and the
         * suffixes 100, 200, 300, 400, 700 and 800. It has no 500 or 600, unlike the blue group.
         */
        public static int norvovia_primary_green = 2131100658;
        public static int norvovia_primary_green_transparent = 2131100659;
        public static int norvovia_primary_green_variant_100 = 2131100660;
        public static int norvovia_primary_green_variant_200 = 2131100661;
        public static int norvovia_primary_green_variant_300 = 2131100662;
        public static int norvovia_primary_green_variant_400 = 2131100663;
        public static int norvovia_primary_green_variant_700 = 2131100664;
        public static int norvovia_primary_green_variant_800 = 2131100665;
        /**
         * The prefixed purple and the secondary blue, green and yellow colors take 2131100666 to
         * 2131100669.
         */
        public static int norvovia_purple = 2131100666;
        public static int norvovia_secondary_blue = 2131100667;
        public static int norvovia_secondary_green = 2131100668;
        public static int norvovia_secondary_yellow = 2131100669;
        /**
         * silver (2131100670) is directly followed by silver_transparent (2131100671), as red is
         * by red_transparent. After that, the numbers skip to tab_background at 2131100678.
         */
        public static int silver = 2131100670;
        public static int silver_transparent = 2131100671;
        public static int tab_background = 2131100678;
        /**
         * The text_* colors, from 2131100679 to 2131100683, cover button, inverse, primary,
         * secondary and unknown-value text. white, at 2131100686, is the highest color id.
         */
        public static int text_button_text = 2131100679;
        public static int text_inverse = 2131100680;
        public static int text_primary = 2131100681;
        public static int text_secondary = 2131100682;
        public static int text_unknown_value = 2131100683;
        public static int white = 2131100686;
    }

// Resource id constants for dimensions and drawables.
	public static final class dimen {
		/**
		 * Dimension ids. Screen-width variants are separate fields whose names end in _sw600dp,
		 * _sw360dp, _sw384dp or _w840dp, and each comes right after its base. about_info_margin is
		 * 2131165265 and about_info_margin_sw600dp is 2131165266. The suffix chooses nothing by
		 * itself; the caller picks the field.
		 */
		public static int about_info_margin = 2131165265;
		public static int about_info_margin_sw600dp = 2131165266;
		public static int about_page_margin = 2131165267;
		public static int about_page_margin_sw600dp = 2131165268;
		/**
		 * activity_horizontal_margin and activity_vertical_margin (2131165269, 2131165270) have no
		 * width variants. Neither do alarm_icon_size or app_bar_action_button_end_padding.
		 */
		public static int activity_horizontal_margin = 2131165269;
		public static int activity_vertical_margin = 2131165270;
		public static int alarm_icon_size = 2131165271;
		public static int app_bar_action_button_end_padding = 2131165272;
		/**
		 * The three bottom_bar_* sizes each pair a base with its _sw600dp form, from 2131165274 to
		 * 2131165279. Height, horizontal padding and progress size alternate with their wide
		 * forms.
		 */
		public static int bottom_bar_height = 2131165274;
		public static int bottom_bar_height_sw600dp = 2131165275;
		public static int bottom_bar_horizontal_padding = 2131165276;
		public static int bottom_bar_horizontal_padding_sw600dp = 2131165277;
		public static int bottom_bar_progress_size = 2131165278;
		public static int bottom_bar_progress_size_sw600dp = 2131165279;
		/**
		 * cardView_layout_margin is 2131165282, three above bottom_bar_progress_size_sw600dp at
		 * 2131165279. The cardView_* and card_* names are different prefixes, and both describe
		 * card dimensions.
		 */
		public static int cardView_layout_margin = 2131165282;
		public static int cardView_padding_bottom = 2131165283;
		public static int cardView_padding_horizontal = 2131165284;
		public static int cardView_padding_top = 2131165285;
		public static int cardView_title_margin_bottom = 2131165286;
		/**
		 * card_alarm_icon_margin and card_alarm_icon_padding each have an _sw600dp partner, at
		 * 2131165288 and 2131165290. card_status_icon_size_sw600dp follows at 2131165301.
		 */
		public static int card_alarm_icon_margin = 2131165287;
		public static int card_alarm_icon_margin_sw600dp = 2131165288;
		public static int card_alarm_icon_padding = 2131165289;
		public static int card_alarm_icon_padding_sw600dp = 2131165290;
		public static int card_content_margin = 2131165291;
		public static int card_content_padding = 2131165292;
		public static int card_content_padding_top = 2131165293;
		public static int card_elevation = 2131165294;
		public static int card_items_spacing = 2131165295;
		/**
		 * card_layout_vertical_margin (2131165297) and card_layout_vertical_margin_wide
		 * (2131165298) are two separate fields. The _wide suffix is not one of the width
		 * qualifiers used elsewhere in this class.
		 */
		public static int card_layout_horizontal_margin = 2131165296;
		public static int card_layout_vertical_margin = 2131165297;
		public static int card_layout_vertical_margin_wide = 2131165298;
		public static int card_padding = 2131165299;
		public static int card_status_icon_size = 2131165300;
		public static int card_status_icon_size_sw600dp = 2131165301;
		/**
		 * The six config_card_* sizes and config_edit_text_width are consecutive, from 2131165313
		 * to 2131165319. The next field, dropdown_item_padding, is at 2131165371.
		 */
		public static int config_card_clickable_item_height = 2131165313;
		public static int config_card_layout_padding_bottom = 2131165314;
		public static int config_card_layout_padding_sides = 2131165315;
		public static int config_card_margin_sides = 2131165316;
		public static int config_card_text_item_height = 2131165317;
		public static int config_card_title_height = 2131165318;
		public static int config_edit_text_width = 2131165319;
		public static int dropdown_item_padding = 2131165371;
		/**
		 * dual_pane_detail_width and dual_pane_list_width (2131165372, 2131165373) match
		 * bool.dual_pane only by name. Nothing in this class reads that boolean.
		 */
		public static int dual_pane_detail_width = 2131165372;
		public static int dual_pane_list_width = 2131165373;
		/**
		 * fab_margin (2131165374) has a _w840dp partner (2131165375) and not an _sw600dp one. The
		 * qualifier differs between fields, so a single width rule cannot produce the name.
		 */
		public static int fab_margin = 2131165374;
		public static int fab_margin_w840dp = 2131165375;
		/**
		 * The three formTable_* spacings take 2131165386 to 2131165388.
		 */
		public static int formTable_row_margin_bottom = 2131165386;
		public static int formTable_space_between_label_and_value = 2131165387;
		public static int formTable_title_row_margin_bottom = 2131165388;
		/**
		 * icon_button_icon_size_m, _s and _xs (2131165400 to 2131165402) come before
		 * icon_button_size_m, _s and _xs (2131165403 to 2131165405). Within each trio the order
		 * follows the letters, not the sizes: m, s, xs.
		 */
		public static int icon_button_icon_size_m = 2131165400;
		public static int icon_button_icon_size_s = 2131165401;
		public static int icon_button_icon_size_xs = 2131165402;
		public static int icon_button_size_m = 2131165403;
		public static int icon_button_size_s = 2131165404;
		public static int icon_button_size_xs = 2131165405;
		/**
		 * icon_size_l, _m and _s (2131165406 to 2131165408) add an l size that the icon_button
		 * trios lack. The next field, layout_arrangement_spacing at 2131165412, follows a skip of
		 * three numbers.
		 */
		public static int icon_size_l = 2131165406;
		public static int icon_size_m = 2131165407;
		public static int icon_size_s = 2131165408;
		public static int layout_arrangement_spacing = 2131165412;
		/**
		 * The list_* spacings run from 2131165413 to 2131165419, with list_field_label_padding
		 * first and list_vertical_margin last.
		 */
		public static int list_field_label_padding = 2131165413;
		public static int list_horizontal_margin = 2131165414;
		public static int list_item_height = 2131165415;
		public static int list_item_horizontal_margin = 2131165416;
		public static int list_item_spacing = 2131165417;
		public static int list_item_vertical_margin = 2131165418;
		public static int list_vertical_margin = 2131165419;
		/**
		 * login_button_padding and its _sw600dp form are 2131165420 and 2131165421.
		 * m2_appbar_elevation follows at 2131165424.
		 */
		public static int login_button_padding = 2131165420;
		public static int login_button_padding_sw600dp = 2131165421;
		public static int m2_appbar_elevation = 2131165424;
		/**
		 * meter_detail_drawer_width is 2131165850, which is 426 above m2_appbar_elevation at
		 * 2131165424, the largest jump so far in this class.
		 */
		public static int meter_detail_drawer_width = 2131165850;
		/**
		 * minimum_touch_target is 2131165851, and the next field, nav_drawer_content_area_margin,
		 * is 2131166050, a jump of 199.
		 */
		public static int minimum_touch_target = 2131165851;
		public static int nav_drawer_content_area_margin = 2131166050;
		public static int nav_drawer_item_height = 2131166051;
		public static int nav_drawer_item_padding = 2131166052;
		public static int nav_drawer_item_text_margin = 2131166053;
		/**
		 * navigation_drawer_width is followed by two width variants, _sw360dp (2131166055) and
		 * _sw384dp (2131166056). Two qualifiers for one base means the caller picks among three
		 * fields.
		 */
		public static int navigation_drawer_width = 2131166054;
		public static int navigation_drawer_width_sw360dp = 2131166055;
		public static int navigation_drawer_width_sw384dp = 2131166056;
		/**
		 * padding_l through padding_xxs take 2131166072 to 2131166077 in letter order: l, m, s,
		 * xl, xs, xxs. Stepping up from padding_l therefore does not go from smallest to largest.
		 */
		public static int padding_l = 2131166072;
		public static int padding_m = 2131166073;
		public static int padding_s = 2131166074;
		public static int padding_xl = 2131166075;
		public static int padding_xs = 2131166076;
		public static int padding_xxs = 2131166077;
		public static int photo_thumbnail_size = 2131166078;
		/**
		 * The five pin_code_* sizes, from 2131166079 to 2131166083, sit directly after
		 * photo_thumbnail_size at 2131166078.
		 */
		public static int pin_code_digit_size = 2131166079;
		public static int pin_code_digit_spacing = 2131166080;
		public static int pin_code_key_min_spacing = 2131166081;
		public static int pin_code_key_radius = 2131166082;
		public static int pin_code_key_text_size = 2131166083;
		/**
		 * read_all_button_max_width and read_all_button_min_width each have an _sw600dp partner,
		 * giving four adjacent ids from 2131166091 to 2131166094.
		 */
		public static int read_all_button_max_width = 2131166091;
		public static int read_all_button_max_width_sw600dp = 2131166092;
		public static int read_all_button_min_width = 2131166093;
		public static int read_all_button_min_width_sw600dp = 2131166094;
		public static int screen_content_padding = 2131166095;
		/**
		 * The sirt_* dimensions run from 2131166102 to 2131166105. Only sirt_status_text_size has
		 * an _sw600dp partner.
		 */
		public static int sirt_button_icon_horizontal_margin_end = 2131166102;
		public static int sirt_status_icon_default_size = 2131166103;
		public static int sirt_status_text_size = 2131166104;
		public static int sirt_status_text_size_sw600dp = 2131166105;
		/**
		 * street_delimiter_padding, tabLayoutScrollableTabContentStart and the table_value_*
		 * paddings take 2131166106 to 2131166110. table_value_content_right_padding has an
		 * _sw600dp form at 2131166109.
		 */
		public static int street_delimiter_padding = 2131166106;
		public static int tabLayoutScrollableTabContentStart = 2131166107;
		public static int table_value_content_right_padding = 2131166108;
		public static int table_value_content_right_padding_sw600dp = 2131166109;
		public static int table_value_row_horizontal_padding = 2131166110;
		/**
		 * The text_size_* fields take 2131166111 to 2131166118, each base followed by its _sw600dp
		 * form, in the order large, larger, normal, small.
		 */
		public static int text_size_large = 2131166111;
		public static int text_size_large_sw600dp = 2131166112;
		public static int text_size_larger = 2131166113;
		public static int text_size_larger_sw600dp = 2131166114;
		public static int text_size_normal = 2131166115;
		public static int text_size_normal_sw600dp = 2131166116;
		public static int text_size_small = 2131166117;
		public static int text_size_small_sw600dp = 2131166118;
		/**
		 * toggle_button_height and its _sw600dp form, 2131166119 and 2131166120, are the highest
		 * dimension ids.
		 */
		public static int toggle_button_height = 2131166119;
		public static int toggle_button_height_sw600dp = 2131166120;
    }

	/**
	 * Drawable ids. Many names recur in the string and id classes with other numbers.
	 * alarm_broken_pipe is 2131230854 here, 2131296363 in id and 2131886179 in string, so the
	 * icon, view and label for one name are three unrelated values.
	 */
	public static final class drawable {
		/**
		 * The five about_icon_* drawables (2131230839 to 2131230843) match layout.about_address,
		 * about_email, about_fax, about_telephone and about_web by name. The layout numbers are
		 * 2131492890 and up.
		 */
		public static int about_icon_address = 2131230839;
		public static int about_icon_email = 2131230840;
		public static int about_icon_fax = 2131230841;
		public static int about_icon_telephone = 2131230842;
		public static int about_icon_web = 2131230843;
		/**
		 * The action_* drawables take 2131230844 to 2131230849. drawable.action_refresh
		 * (2131230848) and string.action_refresh (2131886135) share a name, but they are not
		 * interchangeable.
		 */
		public static int action_bar_background = 2131230844;
		public static int action_cancel_request = 2131230845;
		public static int action_delete_all = 2131230846;
		public static int action_ftp_upload = 2131230847;
		public static int action_refresh = 2131230848;
		public static int action_write_configuration = 2131230849;
		/**
		 * alarm, at 2131230850, is a plain drawable directly before the alarm_* icons. A range
		 * scan starting at alarm_air_bubbles leaves it out.
		 */
		public static int alarm = 2131230850;
		public static int alarm_air_bubbles = 2131230851;
		public static int alarm_ambient_temp_out_of_range = 2131230852;
		public static int alarm_ambient_temperature_high = 2131230853;
		/**
		 * alarm_broken_pipe is 2131230854 and alarm_empty_pipe is 2131230856, so 2131230855 is
		 * skipped inside the alarm icons.
		 */
		public static int alarm_broken_pipe = 2131230854;
		public static int alarm_empty_pipe = 2131230856;
		public static int alarm_leakage = 2131230857;
		public static int alarm_low_battery = 2131230858;
		public static int alarm_low_battery_voltage = 2131230859;
		public static int alarm_magnetic_tampering = 2131230860;
		public static int alarm_meter_reversed = 2131230861;
		public static int alarm_module_removed = 2131230862;
		public static int alarm_no_consumption = 2131230863;
		public static int alarm_overload = 2131230864;
		/**
		 * alarm_pressure_high and alarm_pressure_low (2131230865, 2131230866) have no string field
		 * of the same name. The nearest labels are string.alarm_ex_pressure_high and
		 * alarm_ex_pressure_low.
		 */
		public static int alarm_pressure_high = 2131230865;
		public static int alarm_pressure_low = 2131230866;
		public static int alarm_reverse_flow = 2131230867;
		public static int alarm_sealing_expired = 2131230868;
		public static int alarm_specific_error = 2131230869;
		public static int alarm_temperature_high = 2131230870;
		public static int alarm_temperature_low = 2131230871;
		/**
		 * alarm_wrong_metrology_checksum (2131230872) closes the alarm icons. The id class has no
		 * alarm_* view for it, nor for alarm_air_bubbles, alarm_low_battery_voltage or
		 * alarm_sealing_expired.
		 */
		public static int alarm_wrong_metrology_checksum = 2131230872;
		public static int arrow_button = 2131230873;
		public static int arrow_down_black = 2131230874;
		public static int arrow_up_black = 2131230875;
		/**
		 * The five baseline_*_24 drawables take 2131230878 to 2131230882, after a skip from
		 * arrow_up_black at 2131230875.
		 */
		public static int baseline_bluetooth_24 = 2131230878;
		public static int baseline_location_on_24 = 2131230879;
		public static int baseline_notifications_active_24 = 2131230880;
		public static int baseline_sms_24 = 2131230881;
		public static int baseline_videocam_24 = 2131230882;
		/**
		 * bluetooth_state_off (2131230883) comes before bluetooth_state_on (2131230884). A caller
		 * mapping a boolean to these has to name each field.
		 */
		public static int bluetooth_state_off = 2131230883;
		public static int bluetooth_state_on = 2131230884;
		public static int borderless_button = 2131230885;
		public static int bottom_bar_background = 2131230886;
		/**
		 * button_background starts at 2131230895. button_disabled, disabled_rounded_corners,
		 * normal_rounded_corners and pressed_rounded_corners follow, through 2131230899.
		 */
		public static int button_background = 2131230895;
		public static int button_disabled = 2131230896;
		public static int button_disabled_rounded_corners = 2131230897;
		public static int button_normal_rounded_corners = 2131230898;
		public static int button_pressed_rounded_corners = 2131230899;
		/**
		 * camera and camera_icon (2131230900, 2131230901) are separate fields, and
		 * cloud_with_camera (2131230906) is a third.
		 */
		public static int camera = 2131230900;
		public static int camera_icon = 2131230901;
		public static int circular_progressbar = 2131230903;
		public static int close_detail = 2131230904;
		public static int cloud_done_white_24dp = 2131230905;
		public static int cloud_with_camera = 2131230906;
		/**
		 * configuration_failed is 2131230927 and configured is 2131230929, which skips one number.
		 * Both names recur in the string class, and configuration_failed also recurs in id.
		 */
		public static int configuration_failed = 2131230927;
		public static int configured = 2131230929;
		/**
		 * empty_dot (2131230937) and filled_dot (2131230940) are not adjacent: fab_add and
		 * file_icon lie between them.
		 */
		public static int empty_dot = 2131230937;
		public static int fab_add = 2131230938;
		public static int file_icon = 2131230939;
		public static int filled_dot = 2131230940;
		public static int filter_list_white = 2131230941;
		public static int has_semi = 2131230954;
		public static int hyperlink_underline = 2131230955;
		/**
		 * The ic_* drawables run from 2131230956 to 2131230996 with several gaps.
		 * ic_list_white_48dp is 2131230977 and ic_lock is 2131230979, for example.
		 */
		public static int ic_action_settings = 2131230956;
		public static int ic_baseline_more_vert_24 = 2131230959;
		public static int ic_collection_mobile = 2131230968;
		public static int ic_collection_station = 2131230969;
		public static int ic_config = 2131230970;
		public static int ic_dashboard = 2131230971;
		public static int ic_datalogger = 2131230972;
		public static int ic_essential = 2131230973;
		public static int ic_finder = 2131230974;
		public static int ic_folder_open = 2131230975;
		public static int ic_list_white_48dp = 2131230977;
		public static int ic_lock = 2131230979;
		public static int ic_qr_scanner = 2131230990;
		public static int ic_read = 2131230991;
		public static int ic_save_white = 2131230992;
		public static int ic_select_all_black_24dp = 2131230994;
		public static int ic_select_all_white = 2131230995;
		public static int ic_swipe_delete = 2131230996;
		/**
		 * icon_settings (2131230997) and ic_action_settings (2131230956) are different fields. The
		 * settings_icon_* group further down is a third set.
		 */
		public static int icon_settings = 2131230997;
		public static int in_progress = 2131230998;
		public static int list_focused_norvovia = 2131231002;
		public static int list_popup_background = 2131231003;
		public static int list_pressed_norvovia = 2131231004;
		/**
		 * log_item_state_error and log_item_state_success, 2131231005 and 2131231006, are an
		 * adjacent pair in which the error form comes first.
		 */
		public static int log_item_state_error = 2131231005;
		public static int log_item_state_success = 2131231006;
		public static int login_icon = 2131231007;
		/**
		 * The three logo_* drawables, from 2131231008 to 2131231010, differ only in their last
		 * name part, and a caller picks one by name.
		 */
		public static int logo_norvovia_xylem_by_theme = 2131231008;
		public static int logo_norvovia_xylem_gray = 2131231009;
		public static int logo_norvovia_xylem_rgb = 2131231010;
		/**
		 * meter is 2131231036 and meter_configured is 2131231038, which skips one number.
		 */
		public static int meter = 2131231036;
		public static int meter_configured = 2131231038;
		public static int missing_key = 2131231064;
		public static int nfc = 2131231106;
		public static int no_signal = 2131231107;
		/**
		 * not_read (2131231109) and the read_* drawables (2131231133 to 2131231136) are far apart
		 * despite the related names.
		 */
		public static int not_read = 2131231109;
		public static int open_in_new = 2131231123;
		public static int pencil_edit = 2131231124;
		public static int progress = 2131231131;
		/**
		 * read_automatic, read_manual, read_manual_without_value and read_success are four
		 * consecutive ids, from 2131231133 to 2131231136.
		 */
		public static int read_automatic = 2131231133;
		public static int read_manual = 2131231134;
		public static int read_manual_without_value = 2131231135;
		public static int read_success = 2131231136;
		public static int route_planning = 2131231146;
		public static int route_planning_gps = 2131231147;
		public static int security_v2 = 2131231148;
		/**
		 * seek_thumb_disabled, seek_thumb_normal and seek_thumb_pressed are consecutive
		 * (2131231149 to 2131231151) and listed in letter order.
		 */
		public static int seek_thumb_disabled = 2131231149;
		public static int seek_thumb_normal = 2131231150;
		public static int seek_thumb_pressed = 2131231151;
		public static int selectable_background_norvovia = 2131231152;
		public static int selectable_solid_background = 2131231153;
		public static int selectable_solid_circular_background = 2131231154;
		public static int sensory_script = 2131231156;
		public static int norvovia_notification_small = 2131231157;
		/**
		 * settings_icon_about through settings_icon_sync run from 2131231158 to 2131231177.
		 * settings_icon_logging (2131231167) and settings_icon_routing_file (2131231170) skip two
		 * numbers.
		 */
		public static int settings_icon_about = 2131231158;
		public static int settings_icon_cs_identifier = 2131231159;
		public static int settings_icon_display = 2131231160;
		public static int settings_icon_email = 2131231161;
		public static int settings_icon_ftp = 2131231162;
		public static int settings_icon_import_export = 2131231163;
		public static int settings_icon_key = 2131231164;
		public static int settings_icon_language = 2131231165;
		public static int settings_icon_license = 2131231166;
		public static int settings_icon_logging = 2131231167;
		public static int settings_icon_routing_file = 2131231170;
		public static int settings_icon_scheduler = 2131231171;
		public static int settings_icon_sensory = 2131231172;
		/**
		 * settings_icon_sirt and its _connected and _disconnected forms (2131231173 to 2131231175)
		 * are separate from sirt_connected, sirt_disconnected, sirt_disconnected_grey and
		 * sirt_half_connected (2131231182 to 2131231185).
		 */
		public static int settings_icon_sirt = 2131231173;
		public static int settings_icon_sirt_connected = 2131231174;
		public static int settings_icon_sirt_disconnected = 2131231175;
		public static int settings_icon_sms = 2131231176;
		public static int settings_icon_sync = 2131231177;
		/**
		 * shadow_horizontal and shadow_vertical, followed by signal and signal_measurement, take
		 * 2131231178 to 2131231181.
		 */
		public static int shadow_horizontal = 2131231178;
		public static int shadow_vertical = 2131231179;
		public static int signal = 2131231180;
		public static int signal_measurement = 2131231181;
		public static int sirt_connected = 2131231182;
		public static int sirt_disconnected = 2131231183;
		public static int sirt_disconnected_grey = 2131231184;
		public static int sirt_half_connected = 2131231185;
		public static int solid_button_background = 2131231186;
		public static int solid_circular_button_background = 2131231187;
		/**
		 * The five spinner_* drawables are consecutive, from 2131231188 to 2131231192. The three
		 * state forms (default, disabled, pressed) come last.
		 */
		public static int spinner_arrow_background = 2131231188;
		public static int spinner_background = 2131231189;
		public static int spinner_default = 2131231190;
		public static int spinner_disabled = 2131231191;
		public static int spinner_pressed = 2131231192;
		/**
		 * The four tab_* drawables take 2131231195 to 2131231198. tab_selected_pressed sorts
		 * before tab_selected, so the pressed form has the lower id.
		 */
		public static int tab_indicator_ab_norvovia = 2131231195;
		public static int tab_selected_pressed_norvovia = 2131231196;
		public static int tab_selected_norvovia = 2131231197;
		public static int tab_unselected_pressed_norvovia = 2131231198;
		/**
		 * toggle_button_background (2131231200), units_settings_icon (2131231203) and wrong_key
		 * (2131231204) close the class. wrong_key is the highest drawable id.
		 */
		public static int toggle_button_background = 2131231200;
		public static int units_settings_icon = 2131231203;
		public static int wrong_key = 2131231204;
    }

    /**
 * Simple class for resource ids
     */
    /**
     * Ids
     */
    public static final class id {
        /**
         * View ids. CSV is the lowest (2131296259) and the only all-capital name. Because none of
         * these fields is final, a switch over a view id cannot use them as case labels, so
         * comparisons have to use == or equals against each field's current value.
         */
        public static int CSV = 2131296259;
        public static int about_action = 2131296272;
        public static int about_content = 2131296273;
        /**
         * action_add_all (2131296315) pairs by name with string.nearby_devices_menu_add_all and
         * menu.nearby_devices_menu. Those fields are in other kinds with other numbers.
         */
        public static int action_add_all = 2131296315;
        public static int action_search_view = 2131296341;
        /**
         * activity_content_stub (2131296353) is one of four *_content_stub ids. The others are
         * left_content_stub, main_content_stub and right_content_stub, spread from 2131296732 to
         * 2131296988.
         */
        public static int activity_content_stub = 2131296353;
        public static int additional_text_divider = 2131296355;
        public static int additional_text_header = 2131296356;
        public static int address_box = 2131296358;
        public static int address_view = 2131296360;
        /**
         * The alarm_* view ids mix alarm kinds (broken pipe, leakage, low battery and so on) with
         * layout parts such as alarm_card, alarm_icon, alarm_inner_layout, alarm_name and
         * alarm_switch, all within 2131296363 to 2131296389.
         */
        public static int alarm_broken_pipe = 2131296363;
        public static int alarm_card = 2131296364;
        public static int alarm_counter_card = 2131296365;
        public static int alarm_empty_pipe = 2131296366;
        public static int alarm_icon = 2131296369;
        public static int alarm_inner_layout = 2131296370;
        public static int alarm_leakage = 2131296371;
        public static int alarm_low_battery = 2131296372;
        public static int alarm_magnetic_tampering = 2131296373;
        public static int alarm_meter_reversed = 2131296374;
        public static int alarm_module_removed = 2131296375;
        /**
         * alarm_name is 2131296376 and alarm_no_consumption is 2131296378, so one number is
         * skipped inside the alarm views.
         */
        public static int alarm_name = 2131296376;
        public static int alarm_no_consumption = 2131296378;
        public static int alarm_overload = 2131296379;
        public static int alarm_pressure_high = 2131296380;
        public static int alarm_pressure_low = 2131296381;
        public static int alarm_reverse_flow = 2131296382;
        public static int alarm_specific_error = 2131296383;
        public static int alarm_switch = 2131296386;
        public static int alarm_temperature_high = 2131296387;
        public static int alarm_temperature_low = 2131296388;
        public static int alarm_view = 2131296389;
        public static int alert_message = 2131296392;
        /**
         * app_icon, app_name and app_version (2131296406 to 2131296408) are view ids.
         * string.app_name (2131886230) has the same simple name but is a different value.
         */
        public static int app_icon = 2131296406;
        public static int app_name = 2131296407;
        public static int app_version = 2131296408;
        /**
         * The authentication views take 2131296412 to 2131296414. Their names are camelCase,
         * unlike most ids in this class, and references must match that case exactly.
         */
        public static int authenticationCodeLayout = 2131296412;
        public static int authenticationForm = 2131296413;
        public static int authenticationLayout = 2131296414;
        /**
         * The seven banner* ids run from 2131296424 to 2131296430: banner, its buttons container,
         * content, message, two action buttons and a progress bar.
         */
        public static int banner = 2131296424;
        public static int bannerButtonsContainer = 2131296425;
        public static int bannerContent = 2131296426;
        public static int bannerMessage = 2131296427;
        public static int bannerPrimaryActionButton = 2131296428;
        public static int bannerProgressBar = 2131296429;
        public static int bannerSecondaryActionButton = 2131296430;
        public static int barcode_scan_button = 2131296431;
        /**
         * bottom_bar (2131296441) shares its name with layout.bottom_bar (2131492917). The dimen
         * class has bottom_bar_* sizes and the drawable class has bottom_bar_background, each with
         * its own number.
         */
        public static int bottom_bar = 2131296441;
        public static int bottom_bar_container = 2131296442;
        public static int button_panel = 2131296453;
        /**
         * The card_* view ids are consecutive, from 2131296459 to 2131296464. layout.card_status
         * (2131492932) has the same simple name as id.card_status (2131296460).
         */
        public static int card_content = 2131296459;
        public static int card_status = 2131296460;
        public static int card_status_content_layout = 2131296461;
        public static int card_status_custom_inner_content = 2131296462;
        public static int card_status_measuring = 2131296463;
        public static int card_view = 2131296464;
        public static int category_wmbus_label = 2131296467;
        /**
         * city, street and the plain address fields have no _text partner, but company, country,
         * distributor, email, name, phone, serial_number and type each have one directly after
         * them. string.license_form_* uses the same base names.
         */
        public static int city = 2131296483;
        public static int clear_files = 2131296485;
        public static int common_inner_content = 2131296501;
        public static int company = 2131296502;
        public static int company_text = 2131296503;
        public static int config_button = 2131296505;
        public static int configuration_failed = 2131296506;
        public static int connection_switch = 2131296510;
        public static int container_view = 2131296513;
        public static int content_layout = 2131296517;
        public static int content_lines = 2131296518;
        public static int coordinatorLayout = 2131296523;
        public static int country = 2131296526;
        public static int country_text = 2131296527;
        /**
         * date (2131296548) and time (2131297164) are far apart. time_view (2131297167) is another
         * field again.
         */
        public static int date = 2131296548;
        public static int delete_button = 2131296554;
        public static int delete_checkbox = 2131296555;
        public static int deviceAddressInput = 2131296565;
        public static int device_fingerprint = 2131296566;
        public static int directory = 2131296570;
        public static int dismiss_button = 2131296576;
        public static int distributor = 2131296578;
        public static int distributor_text = 2131296579;
        public static int doBiometricLogin = 2131296580;
        /**
         * The six drawer_* ids are consecutive, from 2131296590 to 2131296595, and run from the
         * fragment frame to the list.
         */
        public static int drawer_fragment_frame = 2131296590;
        public static int drawer_item_icon = 2131296591;
        public static int drawer_item_name = 2131296592;
        public static int drawer_item_open_in_new = 2131296593;
        public static int drawer_layout = 2131296594;
        public static int drawer_list = 2131296595;
        /**
         * editSecond, doBiometricLogin, rememberThisDevice and switchWidget are camelCase names
         * among mostly snake_case ids. A lookup has to match each name exactly.
         */
        public static int editSecond = 2131296606;
        public static int email = 2131296611;
        public static int email_address = 2131296613;
        public static int email_box = 2131296614;
        public static int email_text = 2131296615;
        /**
         * empty_view and empty_view_message (2131296617, 2131296618) are view ids.
         * layout.empty_list_view (2131492958) is a separate layout field.
         */
        public static int empty_view = 2131296617;
        public static int empty_view_message = 2131296618;
        public static int expadable_counter_card = 2131296630;
        public static int expandable_card_title = 2131296632;
        /**
         * exportMethod (2131296635) and importMethod (2131296712) are view ids. The selectable
         * methods are named in the string class as import_export_method_*.
         */
        public static int exportMethod = 2131296635;
        public static int fab = 2131296636;
        public static int fax_box = 2131296638;
        public static int fax_number = 2131296639;
        public static int file = 2131296644;
        public static int file_name_text_view = 2131296645;
        /**
         * The filter_* view ids run from 2131296650 to 2131296657. Their names match
         * layout.filter_* entries such as filter_device_card, but each kind has its own number.
         */
        public static int filter_address_card = 2131296650;
        public static int filter_checkbox_item = 2131296651;
        public static int filter_checkboxes_card = 2131296652;
        public static int filter_device_card = 2131296653;
        public static int filter_protocol_card = 2131296654;
        public static int filter_readout_status_card = 2131296655;
        public static int filter_spinner = 2131296656;
        public static int filter_switch = 2131296657;
        public static int fixed_items = 2131296670;
        /**
         * grey (2131296684) and white (2131297228) are view ids. color.grey and color.white are
         * different numbers.
         */
        public static int grey = 2131296684;
        /**
         * has_photos_icon and has_semi_icon (2131296690, 2131296691) are views. drawable.has_semi
         * is the image field, at 2131230954.
         */
        public static int has_photos_icon = 2131296690;
        public static int has_semi_icon = 2131296691;
        public static int importMethod = 2131296712;
        public static int inner_layout = 2131296716;
        public static int is_configured = 2131296719;
        public static int left_content_stub = 2131296732;
        /**
         * license_form_view, license_fragment_progress and license_fragment_web_view are
         * consecutive, from 2131296734 to 2131296736.
         */
        public static int license_form_view = 2131296734;
        public static int license_fragment_progress = 2131296735;
        public static int license_fragment_web_view = 2131296736;
        public static int list_fragment_container = 2131296742;
        public static int lock_image = 2131296748;
        /**
         * logging_item_content, logging_item_state and logging_item_switch (2131296749 to
         * 2131296751) are parts of layout.logging_item (2131493003), linked by name only.
         */
        public static int logging_item_content = 2131296749;
        public static int logging_item_state = 2131296750;
        public static int logging_item_switch = 2131296751;
        public static int long_click_actions_view = 2131296756;
        public static int main_container = 2131296760;
        public static int main_content_stub = 2131296761;
        /**
         * measuring_status (2131296799), card_status_measuring (2131296463) and
         * status_measuring_in_progress (2131297110) are three unrelated view ids with similar
         * names.
         */
        public static int measuring_status = 2131296799;
        public static int menu_button = 2131296800;
        public static int meter_id_view = 2131296804;
        public static int meter_list = 2131296805;
        public static int meter_type_view = 2131296812;
        /**
         * multi_pane_detail_container (2131296845) and sliding_pane_layout (2131297074) are the
         * pane-related views. Nothing here ties them to bool.dual_pane.
         */
        public static int multi_pane_detail_container = 2131296845;
        public static int name = 2131296847;
        public static int name_text = 2131296848;
        public static int navigation_view = 2131296856;
        public static int nearby_meters_fragment = 2131296857;
        public static int no_photo_message = 2131296873;
        public static int number_picker = 2131296882;
        public static int overlay = 2131296905;
        /**
         * phone, phone_number and phone_text are three separate ids (2131296925 to 2131296927).
         * fax_number and email_address each stand alone.
         */
        public static int phone = 2131296925;
        public static int phone_number = 2131296926;
        public static int phone_text = 2131296927;
        /**
         * photo_item, photo_overlay and photos_container are 2131296929, 2131296930 and
         * 2131296932. overlay, at 2131296905, is another field.
         */
        public static int photo_item = 2131296929;
        public static int photo_overlay = 2131296930;
        public static int photos_container = 2131296932;
        /**
         * The four pin_code_* views are consecutive, from 2131296936 to 2131296939: container,
         * digits, keypad and message view.
         */
        public static int pin_code_container = 2131296936;
        public static int pin_code_digits = 2131296937;
        public static int pin_code_keypad = 2131296938;
        public static int pin_code_message_view = 2131296939;
        public static int pref_dialog_title = 2131296944;
        public static int preference_item_button = 2131296945;
        public static int preference_item_text = 2131296946;
        public static int preference_list = 2131296947;
        public static int preview = 2131296954;
        /**
         * progressBar is camelCase and sits at 2131296955. progress_message_view and
         * progress_status_view follow at 2131296958 and 2131296959.
         */
        public static int progressBar = 2131296955;
        public static int progress_message_view = 2131296958;
        public static int progress_status_view = 2131296959;
        public static int reading_view = 2131296974;
        public static int rememberThisDevice = 2131296979;
        public static int rightBox = 2131296985;
        public static int right_content_stub = 2131296988;
        /**
         * route_planning and route_planning_gps here (2131296994, 2131296995) share names with the
         * drawables at 2131231146 and 2131231147. route_planning_layout also exists as a layout.
         */
        public static int route_planning = 2131296994;
        public static int route_planning_gps = 2131296995;
        public static int route_planning_layout = 2131296996;
        public static int saved_files_layout = 2131297005;
        public static int send_to_ftp = 2131297036;
        public static int serial_number = 2131297039;
        public static int serial_number_text = 2131297040;
        public static int settings_action = 2131297042;
        /**
         * The signal_* views take 2131297049 to 2131297051. signal_strength_value and
         * signal_value_text are separate fields.
         */
        public static int signal_strength_icon = 2131297049;
        public static int signal_strength_value = 2131297050;
        public static int signal_value_text = 2131297051;
        /**
         * sirt_status, sirt_status_icon and sirt_status_text are consecutive (2131297060 to
         * 2131297062). layout.sirt_status_button is a separate layout.
         */
        public static int sirt_status = 2131297060;
        public static int sirt_status_icon = 2131297061;
        public static int sirt_status_text = 2131297062;
        public static int siteRemarkView = 2131297065;
        /**
         * sks_import_keys_header and sks_settings_header (2131297071, 2131297072) and the two
         * srf_key_* headers (2131297096, 2131297097) are view ids. The key_* string fields are a
         * different set.
         */
        public static int sks_import_keys_header = 2131297071;
        public static int sks_settings_header = 2131297072;
        public static int sliding_pane_layout = 2131297074;
        public static int srf_key_header = 2131297096;
        public static int srf_key_import_header = 2131297097;
        /**
         * state_progress_determinate, state_progress_indeterminate and state_static are
         * consecutive (2131297103 to 2131297105), which gives three states in letter order.
         */
        public static int state_progress_determinate = 2131297103;
        public static int state_progress_indeterminate = 2131297104;
        public static int state_static = 2131297105;
        public static int status_box = 2131297108;
        public static int status_icon = 2131297109;
        public static int status_measuring_in_progress = 2131297110;
        public static int street = 2131297113;
        public static int switchWidget = 2131297122;
        public static int synced_icon = 2131297124;
        /**
         * telegram_list (2131297142) is followed by telephone_box (2131297143). text_field
         * (2131297154) sits eleven numbers further on.
         */
        public static int telegram_list = 2131297142;
        public static int telephone_box = 2131297143;
        public static int text_field = 2131297154;
        public static int time = 2131297164;
        public static int time_view = 2131297167;
        public static int title_text = 2131297171;
        /**
         * toggle_button, toolbar and toolbar_activity_main_content are consecutive, from
         * 2131297173 to 2131297175.
         */
        public static int toggle_button = 2131297173;
        public static int toolbar = 2131297174;
        public static int toolbar_activity_main_content = 2131297175;
        public static int type = 2131297200;
        public static int type_text = 2131297201;
        public static int web_address = 2131297225;
        public static int web_box = 2131297226;
        public static int white = 2131297228;
        /**
         * In the wmbus_* views, most value fields are followed directly by their _label:
         * wmbus_device 2131297237, wmbus_device_label 2131297238. wmbus_counter is the reverse,
         * with the label (2131297233) before the value (2131297234).
         */
        public static int wmbus_counter_label = 2131297233;
        public static int wmbus_counter_value = 2131297234;
        public static int wmbus_counters_card = 2131297235;
        public static int wmbus_counters_table = 2131297236;
        public static int wmbus_device = 2131297237;
        public static int wmbus_device_label = 2131297238;
        public static int wmbus_enhanced_manufacturer = 2131297239;
        public static int wmbus_enhanced_manufacturer_label = 2131297240;
        public static int wmbus_enhanced_serial = 2131297241;
        public static int wmbus_enhanced_serial_label = 2131297242;
        public static int wmbus_generation = 2131297243;
        public static int wmbus_generation_label = 2131297244;
        public static int wmbus_header_card = 2131297245;
        public static int wmbus_header_enhanced_card = 2131297246;
        public static int wmbus_header_enhanced_table = 2131297247;
        public static int wmbus_header_table = 2131297248;
        public static int wmbus_manufacturer = 2131297249;
        public static int wmbus_manufacturer_label = 2131297250;
        public static int wmbus_medium = 2131297251;
        public static int wmbus_medium_label = 2131297252;
        public static int wmbus_serial = 2131297253;
        public static int wmbus_serial_label = 2131297254;
        /**
         * wmbus_status has a third partner, wmbus_status_row, so it takes three numbers
         * (2131297255 to 2131297257) while the others take two.
         */
        public static int wmbus_status = 2131297255;
        public static int wmbus_status_label = 2131297256;
        public static int wmbus_status_row = 2131297257;
        public static int wmbus_version = 2131297258;
        public static int wmbus_version_label = 2131297259;
        /**
         * The last three view ids share a prefix with the last layout field and are not adjacent:
         * 2131297276, then 2131297285 and 2131297286.
         */
        public static int zxing_barcode_surface = 2131297276;
        public static int zxing_status_view = 2131297285;
        public static int zxing_viewfinder_view = 2131297286;
    }

    /**
     * Strings
     */
@SuppressWarnings("unused")
    public static final class string {
        public static int NorvoviaRF_disabled_message = 2131886080;
        public static int NorvoviaRF_disabled_title = 2131886081;
        /**
         * The about_address_* lines are in letter order, not line order: first_line 2131886109,
         * fourth_line 2131886110, latitude, longitude, then second_line 2131886113 and third_line
         * 2131886114. A loop over four consecutive ids does not give lines one to four.
         */
        public static int about_address_first_line = 2131886109;
        public static int about_address_fourth_line = 2131886110;
        public static int about_address_latitude = 2131886111;
        public static int about_address_longitude = 2131886112;
        public static int about_address_second_line = 2131886113;
        public static int about_address_third_line = 2131886114;
        /**
         * Each about_*_title has its value right after it: email title 2131886119 and value
         * 2131886120, fax 2131886121 and 2131886122, tel 2131886123 and 2131886124, web 2131886125
         * and 2131886126. The address title pairs with about_address_value_location.
         */
        public static int about_address_title = 2131886115;
        public static int about_address_value_location = 2131886116;
        public static int about_contact_info_title = 2131886117;
        public static int about_copyright = 2131886118;
        public static int about_email_title = 2131886119;
        public static int about_email_value = 2131886120;
        public static int about_fax_title = 2131886121;
        public static int about_fax_value = 2131886122;
        public static int about_tel_title = 2131886123;
        public static int about_tel_value = 2131886124;
        public static int about_web_title = 2131886125;
        public static int about_web_value = 2131886126;
        /**
         * action_deselect, action_filter and action_filter_refresh are 2131886127 to 2131886129,
         * and action_refresh jumps to 2131886135.
         */
        public static int action_deselect = 2131886127;
        public static int action_filter = 2131886128;
        public static int action_filter_refresh = 2131886129;
        public static int action_refresh = 2131886135;
        /**
         * activate_device and activate_radio have descriptive partners. deactivate_radio and its
         * success and progress strings sit far away, at 2131886559 to 2131886561.
         */
        public static int activate_device = 2131886148;
        public static int activate_device_desc = 2131886149;
        public static int activate_radio = 2131886150;
        public static int activate_radio_success = 2131886151;
        public static int activating_radio_for = 2131886152;
        /**
         * The camelCase *_header names, such as actualDateAndTime_header, mark a family of header
         * labels spread through the class. Names are matched case-sensitively, so
         * actualPressure_header and a snake_case form would be different fields.
         */
        public static int actualDateAndTime_header = 2131886153;
        public static int actualPressure_header = 2131886154;
        public static int actualTemperature_header = 2131886155;
        /**
         * add_device, add_meter and add_repeater each have a _title partner directly after them.
         * add_nearby_* and add_wake_* give each of the three kinds two more fields.
         */
        public static int add_command = 2131886156;
        public static int add_device = 2131886158;
        public static int add_device_title = 2131886159;
        public static int add_meter = 2131886160;
        public static int add_meter_title = 2131886161;
        public static int add_nearby_devices = 2131886162;
        public static int add_nearby_meters = 2131886163;
        public static int add_nearby_repeaters = 2131886164;
        public static int add_repeater = 2131886166;
        public static int add_repeater_title = 2131886167;
        public static int add_wake_device = 2131886168;
        public static int add_wake_meter = 2131886169;
        public static int add_wake_repeater = 2131886170;
        public static int airInServiceEnd_header = 2131886172;
        public static int airInServiceStart_header = 2131886173;
        public static int alarmActiveInformation_header = 2131886174;
        public static int alarmFlags_header = 2131886175;
        /**
         * The alarm_* strings do not match the alarm_* drawables one for one. There is no
         * string.alarm_pressure_high, only alarm_ex_pressure_high at 2131886183, while
         * alarm_cable_cut has no drawable.
         */
        public static int alarm_air_bubbles = 2131886176;
        public static int alarm_ambient_temp_out_of_range = 2131886177;
        public static int alarm_any = 2131886178;
        public static int alarm_broken_pipe = 2131886179;
        /**
         * alarm_cable_cut is 2131886180 and alarm_empty_pipe 2131886181, and then
         * alarm_ex_pressure_high jumps to 2131886183, skipping one number.
         */
        public static int alarm_cable_cut = 2131886180;
        public static int alarm_empty_pipe = 2131886181;
        public static int alarm_ex_pressure_high = 2131886183;
        public static int alarm_ex_pressure_low = 2131886184;
        /**
         * The alarm_ex_* group, from 2131886183 to 2131886190, covers pressure, self-diagnosis and
         * temperature labels. It sorts between alarm_empty_pipe and alarm_header.
         */
        public static int alarm_ex_selfdiag_metrology_measure = 2131886185;
        public static int alarm_ex_selfdiag_metrology_params = 2131886186;
        public static int alarm_ex_selfdiag_radio = 2131886187;
        public static int alarm_ex_selfdiag_radio_params = 2131886188;
        public static int alarm_ex_temperature_high = 2131886189;
        public static int alarm_ex_temperature_low = 2131886190;
        public static int alarm_header = 2131886191;
        public static int alarm_historic_flag = 2131886192;
        public static int alarm_leakage = 2131886193;
        public static int alarm_leakage_period = 2131886194;

        public static int alarm_leakage_window = 2131886195;
        public static int alarm_low_battery = 2131886196;
        public static int alarm_low_battery_voltage = 2131886197;
        public static int alarm_magnetic_tampering = 2131886198;
        public static int alarm_meter_reversed = 2131886199;
        public static int alarm_metrology_unavailable = 2131886200;
        public static int alarm_no = 2131886201;
        public static int alarm_no_consumption = 2131886202;
        public static int alarm_overflow_duration = 2131886203;
        public static int alarm_overload = 2131886204;
        /**
         * alarm_reset_mode (2131886205) is one field. The reset_mode_daily through
         * reset_mode_yearly choices are separate, at 2131887857 to 2131887861.
         */
        public static int alarm_reset_mode = 2131886205;
        public static int alarm_reverse_flow = 2131886206;
        public static int alarm_sealing_expired = 2131886207;
        public static int alarm_sealing_month = 2131886208;
        public static int alarm_sealing_year = 2131886209;
        public static int alarm_specific_error = 2131886210;
        /**
         * alarm_threshold is 2131886212, two above alarm_specific_error (2131886210), so one
         * number is skipped.
         */
        public static int alarm_threshold = 2131886212;
        public static int alarm_unknown = 2131886213;
        public static int alarm_wrong_metrology_checksum = 2131886214;
        public static int alarms = 2131886215;
        public static int all_items_selected_value = 2131886216;
        public static int all_meters = 2131886217;
        public static int analogScaleSize_header = 2131886220;
        public static int analogSource_header = 2131886221;
        /**
         * api_configured_summary and api_not_configured_summary (2131886225, 2131886226) are a
         * state pair in which the configured form comes first.
         */
        public static int api_configured_summary = 2131886225;
        public static int api_not_configured_summary = 2131886226;
        public static int app_icon_content_description = 2131886227;
        /**
         * app_minimize_message and app_quit_message are 2131886229 and 2131886232, with app_name
         * and app_name_full between them.
         */
        public static int app_minimize_message = 2131886229;
        public static int app_name = 2131886230;
        public static int app_name_full = 2131886231;
        public static int app_quit_message = 2131886232;
        public static int apply_template = 2131886235;
        public static int applying_the_configuration = 2131886236;
        public static int armChannel_header = 2131886237;
        public static int ask_later = 2131886238;
        public static int at_o_clock = 2131886239;
        /**
         * The fourteen authentication_* strings are consecutive, from 2131886240 to 2131886253.
         * They run from the code prompt through the sending, sent and error states to the email
         * fallback.
         */
        public static int authentication_code = 2131886240;
        public static int authentication_code_invalid = 2131886241;
        public static int authentication_code_sending = 2131886242;
        public static int authentication_code_sent = 2131886243;
        public static int authentication_mode_app = 2131886244;
        public static int authentication_mode_configuration_required = 2131886245;
        public static int authentication_mode_email = 2131886246;
        public static int authentication_network_error = 2131886247;
        public static int authentication_required = 2131886248;
        public static int authentication_resend_code = 2131886249;
        public static int authentication_resend_code_server_error = 2131886250;
        public static int authentication_server_error = 2131886251;
        public static int authentication_success = 2131886252;
        public static int authentication_use_email_instead = 2131886253;
        /**
         * automatic_meters (2131886254) and manual_meters (2131887419) are far apart despite the
         * parallel names. automatic_read_description and manual_read_description are apart in the
         * same way.
         */
        public static int automatic_meters = 2131886254;
        public static int automatic_read_alarm_description = 2131886255;
        public static int automatic_read_description = 2131886256;
        public static int back = 2131886263;
        public static int backflowEnd_header = 2131886264;
        public static int backflowStart_header = 2131886265;
        public static int backflow_alarm_header = 2131886266;
        /**
         * backwardVolume (2131886267) and backwardVolume_header (2131886268) are two separate
         * fields for one quantity. Most other quantities here have only the _header form.
         */
        public static int backwardVolume = 2131886267;
        public static int backwardVolume_header = 2131886268;
        public static int batteryEndDetected_header = 2131886269;
        public static int batteryLowDetected_header = 2131886270;
        public static int batteryRemaining_header = 2131886271;
        public static int battery_charge_alarm_header = 2131886272;
        public static int billing_value = 2131886273;
        /**
         * The four biometric_login_summary_* strings (2131886274 to 2131886277) list three off
         * states before the on state, again by letter order.
         */
        public static int biometric_login_summary_off = 2131886274;
        public static int biometric_login_summary_off_not_supported = 2131886275;
        public static int biometric_login_summary_off_pin_not_set = 2131886276;
        public static int biometric_login_summary_on = 2131886277;
        public static int biometric_prompt_info_subtitle = 2131886278;
        public static int biometric_prompt_info_title = 2131886279;
        public static int biometric_prompt_info_use_app_password = 2131886280;
        public static int biometric_prompt_info_use_pin = 2131886281;
        /**
         * The brokenPipe* headers run End, Flow, Flow_title, Params, Start (2131886289 to
         * 2131886293), so Start has the highest id even though it begins the span it names.
         */
        public static int brokenPipeEnd_header = 2131886289;
        public static int brokenPipeFlow_header = 2131886290;
        public static int brokenPipeFlow_title = 2131886291;
        public static int brokenPipeParams_header = 2131886292;
        public static int brokenPipeStart_header = 2131886293;
        public static int btn_authorize = 2131886300;
        /**
         * The bup_timeout entries and values match at a fixed distance of 7. entry_120 is
         * 2131886301 and value_120 is 2131886308. The suffixes sort as text (120, 1200, 15, 30,
         * 300, 60, 600), so consecutive ids do not rise by the number in the name.
         */
        public static int bup_timeout_entry_120 = 2131886301;
        public static int bup_timeout_entry_1200 = 2131886302;
        public static int bup_timeout_entry_15 = 2131886303;
        public static int bup_timeout_entry_30 = 2131886304;
        public static int bup_timeout_entry_300 = 2131886305;
        public static int bup_timeout_entry_60 = 2131886306;
        public static int bup_timeout_entry_600 = 2131886307;
        public static int bup_timeout_value_120 = 2131886308;
        public static int bup_timeout_value_1200 = 2131886309;
        public static int bup_timeout_value_15 = 2131886310;
        public static int bup_timeout_value_30 = 2131886311;
        public static int bup_timeout_value_300 = 2131886312;
        public static int bup_timeout_value_60 = 2131886313;
        public static int bup_timeout_value_600 = 2131886314;
        /**
         * button_apply, button_label_continue, button_reset and button_send are consecutive, from
         * 2131886315 to 2131886318.
         */
        public static int button_apply = 2131886315;
        public static int button_label_continue = 2131886316;
        public static int button_reset = 2131886317;
        public static int button_send = 2131886318;
        /**
         * The run of 33 strings sharing this prefix fills 2131886319 to 2131886351 without gaps.
         * Its fourteen _status_ fields, from 2131886338 to 2131886351, close the run.
         */
        public static int cactus_as_login_error = 2131886319;
        public static int cactus_as_sync = 2131886320;
        public static int cactus_as_sync_error = 2131886321;
        public static int cactus_as_sync_success = 2131886322;
        public static int cactus_as_syncing = 2131886323;
        public static int cactus_cancel_configuration = 2131886324;
        public static int cactus_change_master_key = 2131886325;
        public static int cactus_configuring = 2131886326;
        public static int cactus_delete_certificate = 2131886327;
        public static int cactus_detail_certificate = 2131886328;
        public static int cactus_detail_change_key = 2131886329;
        public static int cactus_detail_main_command = 2131886330;
        public static int cactus_device_import_conflict = 2131886331;
        public static int cactus_install_certificate = 2131886332;
        public static int cactus_maintenance_command = 2131886333;
        public static int cactus_no_device_to_ready_configure = 2131886334;
        public static int cactus_skip_devices = 2131886335;
        public static int cactus_some_devices_not_ready_configure = 2131886336;
        public static int cactus_start_configuration = 2131886337;
        public static int cactus_status_cmd_rejected_nack = 2131886338;
        public static int cactus_status_cmd_rejected_pam = 2131886339;
        public static int cactus_status_command_defined = 2131886340;
        public static int cactus_status_command_not_saved = 2131886341;
        public static int cactus_status_device_not_found = 2131886342;
        public static int cactus_status_sign_error = 2131886343;
        public static int cactus_status_sks_internal_error = 2131886344;
        public static int cactus_status_sks_unknown_error = 2131886345;
        public static int cactus_status_submit_error = 2131886346;
        public static int cactus_status_successfully_configured = 2131886347;
        public static int cactus_status_successfully_signed = 2131886348;
        public static int cactus_status_successfully_submitted = 2131886349;
        public static int cactus_status_unknown_error = 2131886350;
        public static int cactus_status_user_not_authorized = 2131886351;
        /**
         * calibration_time is 2131886352 and cancel_all_configurations is 2131886360, which skips
         * seven numbers.
         */
        public static int calibration_time = 2131886352;
        public static int cancel_all_configurations = 2131886360;
        public static int cancel_all_tasks = 2131886361;
        public static int cancel_configuration = 2131886362;
        public static int cancelling = 2131886363;
        public static int cannot_copy_files = 2131886364;
        /**
         * cannot_copy_files (2131886364) and cannot_write_csv (2131886367) are three apart.
         * category_custom_fields (2131886369) and category_wmbus_counters (2131886376) follow,
         * with another gap between them.
         */
        public static int cannot_write_csv = 2131886367;
        public static int category_custom_fields = 2131886369;
        public static int category_wmbus_counters = 2131886376;
        public static int certificate_organization_unit = 2131886377;
        public static int change = 2131886378;
        public static int change_autoreset = 2131886379;
        public static int change_srf_key = 2131886390;
        public static int changes_saved = 2131886391;
        /**
         * The sixteen charset_* labels (2131886395 to 2131886410) and the sixteen
         * export_charset_*_value strings (2131886766 to 2131886781) line up with a difference of
         * 371. charset_utf8 is 2131886403 and export_charset_utf8_value is 2131886774.
         */
        public static int charset_gb18030 = 2131886395;
        public static int charset_iso8859_2 = 2131886396;
        public static int charset_iso8859_3 = 2131886397;
        public static int charset_iso8859_5 = 2131886398;
        public static int charset_iso8859_6 = 2131886399;
        public static int charset_iso8859_7 = 2131886400;
        public static int charset_iso8859_8 = 2131886401;
        public static int charset_iso8859_9 = 2131886402;
        public static int charset_utf8 = 2131886403;
        public static int charset_windows1250 = 2131886404;
        public static int charset_windows1251 = 2131886405;
        public static int charset_windows1252 = 2131886406;
        public static int charset_windows1253 = 2131886407;
        public static int charset_windows1254 = 2131886408;
        public static int charset_windows1255 = 2131886409;
        public static int charset_windows1256 = 2131886410;
        public static int choose_path_for_export = 2131886411;
        /**
         * city_and_zip_format is one of three address format strings. street_both_numbers_format
         * and street_one_number_format sit at 2131888044 and 2131888045.
         */
        public static int city_and_zip_format = 2131886413;
        /**
         * The clear_* strings, from 2131886414 to 2131886421, cover files, configured state and
         * read data. clear_configured has two text partners, the _selected_text form first.
         */
        public static int clear = 2131886414;
        public static int clear_configuration_warning = 2131886415;
        public static int clear_configured = 2131886416;
        public static int clear_configured_selected_text = 2131886417;
        public static int clear_configured_text = 2131886418;
        public static int clear_files = 2131886419;
        public static int clear_read_configuration = 2131886420;
        public static int clear_read_data = 2131886421;
        public static int clock = 2131886423;
        /**
         * The cm_server_* strings run from 2131886425 to 2131886431. The error texts for this
         * server are separate err_dialog_* and err_dialog_title_* fields further on.
         */
        public static int cm_server = 2131886425;
        public static int cm_server_export_billing = 2131886426;
        public static int cm_server_export_billing_on = 2131886427;
        public static int cm_server_export_counters_on = 2131886428;
        public static int cm_server_not_exported = 2131886429;
        public static int cm_server_options_category = 2131886430;
        public static int collapse_ui = 2131886431;
        public static int collection_canceled = 2131886432;
        /**
         * comm_log_summary_off comes before comm_log_summary_on (2131886434, 2131886435). The
         * pref_comm_logs_* summaries are a separate group at 2131887684 to 2131887688.
         */
        public static int comm_log_summary_off = 2131886434;
        public static int comm_log_summary_on = 2131886435;
        public static int command_bytes = 2131886437;
        public static int command_parameters = 2131886438;
        public static int commands_added = 2131886441;
        public static int comment_header = 2131886443;
        public static int communicating_with_the_nfc_tag = 2131886462;
        /**
         * The config_card_* strings run from 2131886463 to 2131886470. They share a prefix with
         * dimen.config_card_* but are unrelated numbers.
         */
        public static int config_card_day_of_month = 2131886463;
        public static int config_card_histogram_enable_detection_switch = 2131886464;
        public static int config_card_histogram_flow_histogram_title = 2131886465;
        public static int config_card_histogram_hourly_histogram_title = 2131886466;
        public static int config_card_histogram_start_date = 2131886467;
        public static int config_card_logging_disabled = 2131886468;
        public static int config_card_logging_interval = 2131886469;
        public static int config_card_title_fdr = 2131886470;
        public static int configuration_data_card_title = 2131886471;
        /**
         * The configuration_* outcomes are consecutive, from 2131886472 to 2131886478: date,
         * failed, not read, partially finished, read, successful and successfully finished.
         */
        public static int configuration_date = 2131886472;
        public static int configuration_failed = 2131886473;
        public static int configuration_not_read = 2131886474;
        public static int configuration_partially_finished = 2131886475;
        public static int configuration_read = 2131886476;
        public static int configuration_successful = 2131886477;
        public static int configuration_successfully_finished = 2131886478;
        public static int configure = 2131886479;
        /**
         * configured has three variants that follow it directly, for no encryption and the two
         * secure transfer protocols (2131886481 to 2131886483). not_configured is elsewhere, at
         * 2131887596.
         */
        public static int configured = 2131886480;
        public static int configured_no_encryption = 2131886481;
        public static int configured_with_ftps = 2131886482;
        public static int configured_with_sftp = 2131886483;
        /**
         * The confirm_* prompts, from 2131886484 to 2131886488, distinguish a single device from
         * selected devices and selected meters. Each has its own field.
         */
        public static int confirm_add_command = 2131886484;
        public static int confirm_delete_device = 2131886485;
        public static int confirm_delete_keys = 2131886486;
        public static int confirm_delete_selected_devices = 2131886487;
        public static int confirm_delete_selected_meters = 2131886488;
        public static int connect = 2131886491;
        public static int connecting_to_sirt = 2131886492;
        public static int copied_to_clipboard = 2131886493;
        public static int count_n_of_m = 2131886495;
        public static int counter_header = 2131886496;
        public static int counter_header_title = 2131886497;
        /**
         * cubic_meter_per_hour (2131886501), liters_per_second (2131887268) and the unit_* flow
         * units are unrelated fields. Nothing here converts between them.
         */
        public static int cubic_meter_per_hour = 2131886501;
        public static int currentFlow_header = 2131886502;
        public static int currentFlow_header_with_unit = 2131886503;
        public static int currently_read_meters = 2131886504;
        /**
         * custom_date_format_1 to _5 (2131886507 to 2131886511) and custom_time_format_1 to _4
         * (2131886515 to 2131886518) are each followed by a _label field. The array class groups
         * them through custom_date_format_entries and custom_time_format_entries.
         */
        public static int custom_date_format_1 = 2131886507;
        public static int custom_date_format_2 = 2131886508;
        public static int custom_date_format_3 = 2131886509;
        public static int custom_date_format_4 = 2131886510;
        public static int custom_date_format_5 = 2131886511;
        public static int custom_date_format_label = 2131886512;
        public static int custom_format_example_text = 2131886513;
        public static int custom_format_invalid = 2131886514;
        public static int custom_time_format_1 = 2131886515;
        public static int custom_time_format_2 = 2131886516;
        public static int custom_time_format_3 = 2131886517;
        public static int custom_time_format_4 = 2131886518;
        public static int custom_time_format_label = 2131886519;
        public static int customerSpecificText_header = 2131886521;
        public static int customer_portal_registration_description = 2131886523;
        public static int data = 2131886524;
        /**
         * The fifteen data_logger_interval entries and values line up with a difference of 15:
         * entry_1 is 2131886525 and value_1 is 2131886540. The suffixes sort as text, so entry_10
         * directly follows entry_1.
         */
        public static int data_logger_interval_entry_1 = 2131886525;
        public static int data_logger_interval_entry_10 = 2131886526;
        public static int data_logger_interval_entry_120 = 2131886527;
        public static int data_logger_interval_entry_1440 = 2131886528;
        public static int data_logger_interval_entry_15 = 2131886529;
        public static int data_logger_interval_entry_180 = 2131886530;
        public static int data_logger_interval_entry_2 = 2131886531;
        public static int data_logger_interval_entry_240 = 2131886532;
        public static int data_logger_interval_entry_3 = 2131886533;
        public static int data_logger_interval_entry_30 = 2131886534;
        public static int data_logger_interval_entry_360 = 2131886535;
        public static int data_logger_interval_entry_5 = 2131886536;
        public static int data_logger_interval_entry_6 = 2131886537;
        public static int data_logger_interval_entry_60 = 2131886538;
        public static int data_logger_interval_entry_720 = 2131886539;
        public static int data_logger_interval_value_1 = 2131886540;
        public static int data_logger_interval_value_10 = 2131886541;
        public static int data_logger_interval_value_120 = 2131886542;
        public static int data_logger_interval_value_1440 = 2131886543;
        public static int data_logger_interval_value_15 = 2131886544;
        public static int data_logger_interval_value_180 = 2131886545;
        public static int data_logger_interval_value_2 = 2131886546;
        public static int data_logger_interval_value_240 = 2131886547;
        public static int data_logger_interval_value_3 = 2131886548;
        public static int data_logger_interval_value_30 = 2131886549;
        public static int data_logger_interval_value_360 = 2131886550;
        public static int data_logger_interval_value_5 = 2131886551;
        public static int data_logger_interval_value_6 = 2131886552;
        public static int data_logger_interval_value_60 = 2131886553;
        public static int data_logger_interval_value_720 = 2131886554;
        public static int data_logger_title = 2131886555;
        /**
         * dayOfTheMonth_header, daylightSavingTime, fallBack, springForward and no_dst are spread
         * over the class, at 2131886557, 2131886558, 2131886815, 2131888028 and 2131887585.
         */
        public static int dayOfTheMonth_header = 2131886557;
        public static int daylightSavingTime = 2131886558;
        public static int deactivate_radio = 2131886559;
        public static int deactivate_radio_success = 2131886560;
        public static int deactivating_radio_for = 2131886561;
        /**
         * default_encryption_key and its _hint are adjacent. default_key_button_label is at
         * 2131886565, which skips one number.
         */
        public static int default_encryption_key = 2131886562;
        public static int default_encryption_key_hint = 2131886563;
        public static int default_key_button_label = 2131886565;
        public static int default_language = 2131886566;
        public static int default_scanner = 2131886567;
        /**
         * delete_* strings run from 2131886573 to 2131886584, with gaps. delete_device is
         * 2131886576 and delete_selected is 2131886580.
         */
        public static int delete = 2131886573;
        public static int delete_all = 2131886574;
        public static int delete_certificate_confirm = 2131886575;
        public static int delete_device = 2131886576;
        public static int delete_selected = 2131886580;
        public static int delete_successful = 2131886581;
        public static int delete_template = 2131886582;
        public static int delete_template_confirm = 2131886583;
        public static int delete_templates_title = 2131886584;
        /**
         * The four delimiter_* labels (comma, dot, semicolon, tabulator) are 2131886585 to
         * 2131886588. There are only three export_delimiter_*_value strings, for comma, semicolon
         * and tabulator, so dot has no value string.
         */
        public static int delimiter_comma = 2131886585;
        public static int delimiter_dot = 2131886586;
        public static int delimiter_semicolon = 2131886587;
        public static int delimiter_tabulator = 2131886588;
        /**
         * deviceTime (2131886593) starts a block of device_* strings up to devices_added at
         * 2131886607. device_category_* and device_mode_* are subgroups within that block.
         */
        public static int deviceTime = 2131886593;
        public static int device_added = 2131886594;
        public static int device_address_title = 2131886595;
        public static int device_already_active = 2131886596;
        public static int device_category_meter = 2131886597;
        public static int device_category_repeater = 2131886598;
        public static int device_category_sirt = 2131886599;
        public static int device_data_title = 2131886600;
        public static int device_import_success = 2131886601;
        public static int device_info_title = 2131886602;
        public static int device_mode_active = 2131886603;
        public static int device_mode_inactive = 2131886604;
        public static int device_type_title = 2131886605;
        public static int device_with_address_already_exists = 2131886606;
        public static int devices_added = 2131886607;
        public static int dialog_message_exporting_data = 2131886608;
        /**
         * The two dialog_*_already_connected pairs each put the description before the title:
         * 2131886614 and 2131886615, then 2131886617 and 2131886618.
         */
        public static int dialog_sirt_already_connected_description = 2131886614;
        public static int dialog_sirt_already_connected_title = 2131886615;
        public static int dialog_usb_already_connected_description = 2131886617;
        public static int dialog_usb_already_connected_title = 2131886618;
        public static int directionDetection_header = 2131886619;
        public static int disabled = 2131886620;
        /**
         * discard_button, discard_changes_message and discard_changes_title are consecutive, from
         * 2131886621 to 2131886623.
         */
        public static int discard_button = 2131886621;
        public static int discard_changes_message = 2131886622;
        public static int discard_changes_title = 2131886623;
        public static int disconnect = 2131886624;
        public static int discontinued_product = 2131886625;
        public static int dismiss_button_text = 2131886626;
        /**
         * duplicate_address and duplicate_command_multi and duplicate_command_single take
         * 2131886627 to 2131886629. The multi form comes before the single one.
         */
        public static int duplicate_address = 2131886627;
        public static int duplicate_command_multi = 2131886628;
        public static int duplicate_command_single = 2131886629;
        public static int email_app_unavailable = 2131886630;
        public static int empty_string = 2131886631;
        /**
         * enable (2131886633), enabled (2131886638) and disabled (2131886620) are three separate
         * fields. enabled is not next to enable.
         */
        public static int enable = 2131886633;
        public static int enable_biometric_login_title = 2131886634;
        public static int enable_biometric_settings_reminder = 2131886635;
        public static int enable_biometric_settings_reminder_title = 2131886636;
        public static int enabled = 2131886638;
        public static int encryption_header = 2131886639;
        public static int energy_header = 2131886640;
        /**
         * energy_header and energy_label are adjacent (2131886640, 2131886641). volume_header and
         * volume_label are the matching pair at 2131888272 and 2131888273.
         */
        public static int energy_label = 2131886641;
        public static int enhancedMbusAddress_header = 2131886642;
        public static int enter_active_mode = 2131886643;
        /**
         * The three pin prompts (2131886644 to 2131886646) are separate from verify_pin_label
         * (2131888269) and from the pin_* error strings (2131887661 to 2131887664).
         */
        public static int enter_new_pin_label = 2131886644;
        public static int enter_pin_label = 2131886645;
        public static int enter_pin_or_biometrics_label = 2131886646;
        public static int enter_test_mode = 2131886647;
        public static int ep_certificate_id = 2131886648;
        /**
         * The err_dialog_* bodies and err_dialog_title_* titles are not paired one for one.
         * err_dialog_ftp_send_failed (2131886674) has err_dialog_title_ftp_send_failed
         * (2131886703), but many bodies, such as err_dialog_decrypt_failed, have no title field.
         */
        public static int err_authorization_failed = 2131886649;
        public static int err_certificate_already_exists = 2131886650;
        public static int err_certificate_is_in_use = 2131886651;
        public static int err_device_storage_unavailable = 2131886652;
        /**
         * The err_dialog_*_old pairs (application and dashboard) put the title-like string
         * directly before its _description, at 2131886653 and 2131886654, and at 2131886663 and
         * 2131886664.
         */
        public static int err_dialog_application_old = 2131886653;
        public static int err_dialog_application_old_description = 2131886654;
        public static int err_dialog_bad_pam_status = 2131886655;
        public static int err_dialog_billing_without_volume = 2131886656;
        public static int err_dialog_bup_missed = 2131886657;
        public static int err_dialog_cannot_write_to_storage = 2131886658;
        public static int err_dialog_cm_server_not_configured = 2131886659;
        public static int err_dialog_cm_server_nothing_to_export = 2131886660;
        public static int err_dialog_cm_server_upload = 2131886661;
        public static int err_dialog_could_not_send_email = 2131886662;
        public static int err_dialog_dashboard_old = 2131886663;
        public static int err_dialog_dashboard_old_description = 2131886664;
        public static int err_dialog_decrypt_failed = 2131886665;
        public static int err_dialog_email_not_configured = 2131886666;
        public static int err_dialog_export_uri_inaccessible = 2131886667;
        public static int err_dialog_file_not_exists = 2131886668;
        public static int err_dialog_first_hop_unreachable = 2131886669;
        public static int err_dialog_ftp_bad_file_or_directory_path = 2131886670;
        public static int err_dialog_ftp_no_internet_connection = 2131886671;
        public static int err_dialog_ftp_no_permission = 2131886672;
        public static int err_dialog_ftp_not_configured = 2131886673;
        public static int err_dialog_ftp_send_failed = 2131886674;
        public static int err_dialog_ftp_unable_to_connect = 2131886675;
        public static int err_dialog_ftp_wrong_authorization = 2131886676;
        public static int err_dialog_gps_coordinates_incorrect = 2131886677;
        public static int err_dialog_gps_limits_exceed = 2131886678;
        public static int err_dialog_import_uri_inaccessible = 2131886679;
        public static int err_dialog_incompatible_application = 2131886680;
        public static int err_dialog_incompatible_application_description = 2131886681;
        public static int err_dialog_meters_not_in_route = 2131886682;
        public static int err_dialog_no_files_to_export = 2131886683;
        public static int err_dialog_no_such_route = 2131886684;

        /**
         * err_dialog_route_access_denied (2131886685) follows err_dialog_no_such_route
         * (2131886684) directly. The blank line between them does not stand for an unnamed id.
         */
        public static int err_dialog_route_access_denied = 2131886685;
        public static int err_dialog_route_finished = 2131886686;
        public static int err_dialog_sirt_comm_error = 2131886687;
        public static int err_dialog_sirt_not_connected = 2131886688;
        public static int err_dialog_smtp_not_configured = 2131886689;
        public static int err_dialog_title_bad_pam_status = 2131886690;
        public static int err_dialog_title_cannot_find_path_or_file = 2131886691;
        public static int err_dialog_title_cm_server_connection_failed = 2131886692;
        public static int err_dialog_title_cm_server_credentials = 2131886693;
        public static int err_dialog_title_cm_server_nothing_to_export = 2131886694;
        public static int err_dialog_title_cm_server_upload = 2131886695;
        public static int err_dialog_title_email_problem = 2131886696;
        public static int err_dialog_title_file_write_failed = 2131886697;
        public static int err_dialog_title_ftp_authorization_failed = 2131886698;
        public static int err_dialog_title_ftp_connection_failed = 2131886699;
        public static int err_dialog_title_ftp_insufficient_permission = 2131886700;
        public static int err_dialog_title_ftp_no_connection_available = 2131886701;
        public static int err_dialog_title_ftp_no_files_to_export = 2131886702;
        public static int err_dialog_title_ftp_send_failed = 2131886703;
        public static int err_dialog_title_semi_not_read = 2131886704;
        public static int err_dialog_title_send_failed = 2131886705;
        public static int err_dialog_title_signal_measure_failed = 2131886706;
        public static int err_dialog_title_unable_to_apply_configuration = 2131886707;
        public static int err_dialog_title_unable_to_read_configuration = 2131886708;
        public static int err_dialog_title_unsupported_semi = 2131886709;
        public static int err_dialog_title_uri_inaccessible = 2131886710;
        public static int err_dialog_unable_to_apply_configuration = 2131886711;
        public static int err_dialog_unable_to_read_configuration = 2131886712;
        public static int err_dialog_unexpected_error = 2131886713;
        public static int err_dialog_unsupported_semi = 2131886714;
        public static int err_dialog_wrong_certificate = 2131886715;
        public static int err_dialog_wrong_link_data = 2131886716;
        /**
         * The five err_import_encryption_keys_* strings (2131886717 to 2131886721) cover
         * decryption, extension, parsing, meter address and meter id.
         * err_import_local_encryption_keys_file_extension follows at 2131886722.
         */
        public static int err_import_encryption_keys_file_decryption = 2131886717;
        public static int err_import_encryption_keys_file_extension = 2131886718;
        public static int err_import_encryption_keys_file_parsing = 2131886719;
        public static int err_import_encryption_keys_meter_address = 2131886720;
        public static int err_import_encryption_keys_meter_id = 2131886721;
        public static int err_import_local_encryption_keys_file_extension = 2131886722;
        public static int err_server_address_invalid = 2131886723;
        public static int err_server_connection_failed = 2131886724;
        public static int err_unsupported_certificate_format = 2131886725;
        public static int err_unsupported_certificate_ou = 2131886726;
        public static int err_unsupported_import_format = 2131886727;
        public static int err_waiting_for_semi = 2131886728;
        /**
         * error_bluetooth_disabled opens the error_* group at 2131886730. The group has gaps, for
         * example from error_energy_budget_exceeded (2131886734) to error_logging_disabled
         * (2131886736).
         */
        public static int error_bluetooth_disabled = 2131886730;
        public static int error_caused_by = 2131886731;
        public static int error_caused_by_at_line = 2131886732;
        public static int error_configuration_contain_errors = 2131886733;
        public static int error_energy_budget_exceeded = 2131886734;
        public static int error_logging_disabled = 2131886736;
        public static int error_sirt_not_paired = 2131886742;
        public static int error_sirt_timeout_exception = 2131886743;
        public static int error_unable_to_communicate_with_sirt = 2131886744;
        public static int error_unable_to_connect_to_sirt = 2131886746;
        public static int error_unable_to_start_sirt_logging = 2131886748;
        /**
         * The four error_wmbus_* strings, from 2131886750 to 2131886753, cover duty cycle, frame
         * length, frame type and wrong parameter.
         */
        public static int error_wmbus_duty_cycle_exceeded = 2131886750;
        public static int error_wmbus_frame_too_long = 2131886751;
        public static int error_wmbus_frame_type = 2131886752;
        public static int error_wmbus_wrong_parameter = 2131886753;
        public static int even_value_in_range = 2131886754;
        public static int every_label = 2131886755;
        /**
         * exReadoutDate_header, exUnit_header and exValue_header are consecutive, from 2131886756
         * to 2131886758.
         */
        public static int exReadoutDate_header = 2131886756;
        public static int exUnit_header = 2131886757;
        public static int exValue_header = 2131886758;
        public static int execute = 2131886759;
        public static int expand_ui = 2131886761;
        public static int expected_time_remaining = 2131886762;
        public static int export = 2131886764;
        public static int export_all = 2131886765;
        public static int export_charset_gb18030_value = 2131886766;
        public static int export_charset_iso8859_2_value = 2131886767;
        public static int export_charset_iso8859_3_value = 2131886768;
        public static int export_charset_iso8859_5_value = 2131886769;
        public static int export_charset_iso8859_6_value = 2131886770;
        public static int export_charset_iso8859_7_value = 2131886771;
        public static int export_charset_iso8859_8_value = 2131886772;
        public static int export_charset_iso8859_9_value = 2131886773;
        public static int export_charset_utf8_value = 2131886774;
        public static int export_charset_windows1250_value = 2131886775;
        public static int export_charset_windows1251_value = 2131886776;
        public static int export_charset_windows1252_value = 2131886777;
        public static int export_charset_windows1253_value = 2131886778;
        public static int export_charset_windows1254_value = 2131886779;
        public static int export_charset_windows1255_value = 2131886780;
        public static int export_charset_windows1256_value = 2131886781;
        /**
         * Only the dot decimal separator has an export_decimal_separator_*_value string. Local is
         * expressed through export_separator_local_value (2131886790), and the thousands
         * separators have none and space values.
         */
        public static int export_decimal_separator_dot_value = 2131886782;
        public static int export_default_button_label = 2131886783;
        public static int export_delimiter_comma_value = 2131886784;
        public static int export_delimiter_semicolon_value = 2131886785;
        public static int export_delimiter_tabulator_value = 2131886786;
        public static int export_files_canceled = 2131886787;
        public static int export_files_started = 2131886788;
        public static int export_log_dialog_title = 2131886789;
        public static int export_separator_local_value = 2131886790;
        public static int export_thousands_separator_none_value = 2131886791;
        public static int export_thousands_separator_space_value = 2131886792;
        /**
         * The external_antena_* strings include one entry, for none, and three values. The array
         * class holds the matching external_antena_entries and external_antena_values.
         */
        public static int external_antena_none_entry = 2131886794;
        public static int external_antena_none_value = 2131886795;
        public static int external_antena_sensusrf_value = 2131886796;
        public static int external_antena_wmbus_value = 2131886797;
        public static int extraUnitFlags_header = 2131886798;
        /**
         * The eleven fail_* reasons are consecutive, from 2131886801 to 2131886811. They run from
         * encryption to unsupported command in letter order.
         */
        public static int fail_encryption = 2131886801;
        public static int fail_fdr_not_available = 2131886802;
        public static int fail_fdr_not_received = 2131886803;
        public static int fail_log_not_available = 2131886804;
        public static int fail_log_not_received = 2131886805;
        public static int fail_meter_locked = 2131886806;
        public static int fail_multi_command = 2131886807;
        public static int fail_out_of_range = 2131886808;
        public static int fail_reserved = 2131886809;
        public static int fail_to_wakeup = 2131886810;
        public static int fail_unsupported_command = 2131886811;
        public static int failed_description = 2131886812;
        public static int failed_to_load_scripts = 2131886813;
        public static int failed_to_save_scripts = 2131886814;
        public static int fallBack = 2131886815;
        /**
         * feature_trial_dialog_message and feature_trial_not_supported are adjacent. The plurals
         * class holds trial_dialog_message as a separate plural field.
         */
        public static int feature_trial_dialog_message = 2131886827;
        public static int feature_trial_not_supported = 2131886828;
        public static int fieldStrength_header = 2131886829;
        /**
         * file_format_csv and file_format_excel are each followed by their _value: 2131886830 and
         * 2131886831, then 2131886832 and 2131886833.
         */
        public static int file_format_csv = 2131886830;
        public static int file_format_csv_value = 2131886831;
        public static int file_format_excel = 2131886832;
        public static int file_format_excel_value = 2131886833;
        public static int file_name = 2131886834;
        public static int file_successfully_exported = 2131886835;
        public static int files_were_exported_successfully = 2131886836;
        /**
         * The filter_*_card_title strings have gaps: filter_alarm_card_title is 2131886838 and
         * filter_devices_card_title is 2131886845.
         */
        public static int filter_address_card_title = 2131886837;
        public static int filter_alarm_card_title = 2131886838;
        public static int filter_devices_card_title = 2131886845;
        public static int filter_protocols_card_title = 2131886850;
        public static int filter_signal_strength_card_hint = 2131886853;
        public static int filter_signal_strength_card_title = 2131886854;
        public static int filter_statuses_card_title = 2131886858;
        public static int finder_license_migration_notice = 2131886861;
        public static int finish_route = 2131886869;
        /**
         * The weekday choices are scattered: first_saturday 2131886871, first_sunday 2131886872,
         * fourth_sunday 2131886883, second_sunday 2131887891, and last_friday, last_saturday,
         * last_sunday at 2131887200, 2131887202 and 2131887203.
         */
        public static int first_saturday = 2131886871;
        public static int first_sunday = 2131886872;
        public static int fixedDateReadingContent_header = 2131886873;
        public static int flowUnit_header = 2131886874;
        /**
         * flow_unit_per_hour, flow_unit_per_minute and flow_unit_per_second are consecutive
         * (2131886875 to 2131886877) in letter order. key_flow_unit is the matching key string.
         */
        public static int flow_unit_per_hour = 2131886875;
        public static int flow_unit_per_minute = 2131886876;
        public static int flow_unit_per_second = 2131886877;
        public static int force_delete_undeletable_commands = 2131886878;
        public static int force_delete_undeletable_meters = 2131886879;
        public static int formatted_value_format = 2131886880;
        public static int forwardCounter_header = 2131886881;
        public static int forwardCounter_title = 2131886882;
        public static int fourth_sunday = 2131886883;
        public static int frame_header = 2131886884;
        public static int from_hour_header = 2131886885;
        /**
         * The ftp_* strings run from 2131886886 to 2131886897. The three ftp_protocol entries come
         * directly before the three values, so entry and value differ by 3.
         */
        public static int ftp_directory_summary = 2131886886;
        public static int ftp_directory_title = 2131886887;
        public static int ftp_export_directory_title = 2131886888;
        public static int ftp_import_directory_title = 2131886889;
        /**
         * ftp_port_default_value (2131886890), sftp_port_default_value (2131887929) and
         * mail_port_default_value (2131887402) are separate fields. None of them is derived from
         * another.
         */
        public static int ftp_port_default_value = 2131886890;
        public static int ftp_protocol_entry_ftp = 2131886891;
        public static int ftp_protocol_entry_ftps = 2131886892;
        public static int ftp_protocol_entry_sftp = 2131886893;
        public static int ftp_protocol_value_ftp = 2131886894;
        public static int ftp_protocol_value_ftps = 2131886895;
        public static int ftp_protocol_value_sftp = 2131886896;
        public static int ftp_user_summary = 2131886897;
        public static int get_and_save = 2131886903;
        public static int getting_routes = 2131886905;
        public static int google_scanner_get = 2131886910;
        public static int google_scanner_install = 2131886911;
        public static int google_scanner_unavailable = 2131886912;
        public static int has_wrong_key = 2131886915;
        /**
         * header_title_app_language is 2131886920 and header_title_common is 2131886922, which
         * skips one number inside the header_title_* run.
         */
        public static int header_base_meter_info = 2131886916;
        public static int header_export_file_format = 2131886917;
        public static int header_summary_encryption = 2131886918;
        public static int header_title_about = 2131886919;
        public static int header_title_app_language = 2131886920;
        public static int header_title_common = 2131886922;
        public static int header_title_display_settings = 2131886923;
        public static int header_title_dual_sirt = 2131886924;
        public static int header_title_encryption = 2131886925;
        public static int header_title_encryption_key = 2131886926;
        public static int header_title_encryption_key_import = 2131886927;
        public static int header_title_export = 2131886928;
        public static int header_title_export_directory = 2131886929;
        public static int header_title_ftp = 2131886930;
        public static int header_title_general = 2131886931;
        public static int header_title_import = 2131886932;
        public static int header_title_import_directory = 2131886933;
        public static int header_title_import_export = 2131886934;
        public static int header_title_import_export_charset = 2131886935;
        public static int header_title_import_export_decimal_separator = 2131886936;
        public static int header_title_import_export_delimiter = 2131886937;
        public static int header_title_import_export_thousands_separator = 2131886938;
        public static int header_title_info = 2131886939;
        public static int header_title_license = 2131886940;
        public static int header_title_local_storage = 2131886941;
        public static int header_title_logging_settings = 2131886942;
        /**
         * header_title_scanner (2131886945) comes three numbers after
         * header_title_logging_settings (2131886942).
         */
        public static int header_title_scanner = 2131886945;
        public static int header_title_security_pin = 2131886946;
        /**
         * header_title_sirt, header_title_sirt1 and header_title_sirt2 are consecutive (2131886948
         * to 2131886950). pref_sirt1_title and pref_sirt2_title are another pair at 2131887719 and
         * 2131887720.
         */
        public static int header_title_sirt = 2131886948;
        public static int header_title_sirt1 = 2131886949;
        public static int header_title_sirt2 = 2131886950;
        public static int header_title_sks = 2131886951;
        public static int header_title_sks_import_keys = 2131886952;
        public static int header_title_sks_settings = 2131886953;
        public static int header_title_smtp = 2131886954;
        /**
         * The high and low pressure and temperature headers each come in End, Params, Start order.
         * The high ones are at 2131886957 to 2131886962 and the low ones at 2131887365 to
         * 2131887370.
         */
        public static int highPressureEnd_header = 2131886957;
        public static int highPressureParams_header = 2131886958;
        public static int highPressureStart_header = 2131886959;
        public static int highTemperatureEnd_header = 2131886960;
        public static int highTemperatureParams_header = 2131886961;
        public static int highTemperatureStart_header = 2131886962;
        public static int histogram_reference_flow_header = 2131886963;
        public static int histogram_tab_title = 2131886964;
        public static int historicalErrorLimit_header = 2131886965;
        public static int hours_short = 2131886966;
        /**
         * The seven img_* strings are consecutive, from 2131886973 to 2131886979, and cover
         * buttons, icons, logo and status images.
         */
        public static int img_button = 2131886973;
        public static int img_custom_progress_circle = 2131886974;
        public static int img_icon = 2131886975;
        public static int img_logo = 2131886976;
        public static int img_readout_status = 2131886977;
        public static int img_sirt_disconnected = 2131886978;
        public static int img_sirt_status = 2131886979;
        /**
         * import_certificate_launch and import_certificate_title are adjacent. The import_devices,
         * import_file and import_meters_* strings follow with their own numbers.
         */
        public static int import_certificate_launch = 2131886980;
        public static int import_certificate_title = 2131886981;
        public static int import_devices = 2131886982;
        public static int import_devices_from_file = 2131886983;
        public static int import_encryption_keys_all_expired = 2131886984;
        public static int import_encryption_keys_hint_encryption_key = 2131886985;
        public static int import_encryption_keys_some_expired = 2131886986;
        public static int import_encryption_keys_success = 2131886987;
        /**
         * The four import_export_method_* labels are each directly followed by their _value:
         * cm_server 2131886988 and 2131886989, email, ftp, and local_storage ending at 2131886995.
         */
        public static int import_export_method_cm_server = 2131886988;
        public static int import_export_method_cm_server_value = 2131886989;
        public static int import_export_method_email = 2131886990;
        public static int import_export_method_email_value = 2131886991;
        public static int import_export_method_ftp = 2131886992;
        public static int import_export_method_ftp_value = 2131886993;
        public static int import_export_method_local_storage = 2131886994;
        public static int import_export_method_local_storage_value = 2131886995;
        public static int import_export_summary = 2131886996;
        public static int import_file = 2131886997;
        public static int import_meters_from_file = 2131886998;
        public static int imported_meters_used_remote_file = 2131886999;
        public static int imported_meters_written_remote_file = 2131887000;
        public static int importing = 2131887001;
        public static int importing_keys = 2131887002;
        public static int in_progress_description = 2131887003;
        public static int incorrect_application = 2131887004;
        /**
         * The incorrect_* and invalid_* validation strings run from 2131887004 to 2131887026.
         * invalid_repeater_address (2131887020) skips one number after invalid_meter_address
         * (2131887018).
         */
        public static int incorrect_command_data_length = 2131887005;
        public static int incorrect_pin_error = 2131887006;
        public static int individual_encryption_key = 2131887007;
        public static int infinite_license_valid = 2131887008;
        public static int input_device_address = 2131887009;
        public static int input_meter_address = 2131887010;
        public static int input_repeater_address = 2131887011;
        public static int insert_template_hint = 2131887012;
        public static int invalid_certificate_id = 2131887013;
        public static int invalid_command_number = 2131887014;
        public static int invalid_device_address = 2131887015;
        public static int invalid_encryption_key = 2131887016;
        public static int invalid_hex_command_format_4b = 2131887017;
        public static int invalid_meter_address = 2131887018;
        public static int invalid_repeater_address = 2131887020;
        public static int invalid_result_status = 2131887021;
        public static int invalid_template_name = 2131887024;
        public static int invalid_timestamp = 2131887025;
        public static int invalid_value = 2131887026;
        /**
         * item_removed is 2131887027 and items_removed is 2131887029, which skips one number
         * between the singular and plural forms.
         */
        public static int item_removed = 2131887027;
        public static int items_removed = 2131887029;
        public static int keep = 2131887030;
        /**
         * keep_display_off, keep_display_on, keep_display_on_pincode_warning and
         * keep_display_on_title are consecutive (2131887031 to 2131887034). key_keep_display_on is
         * the matching key.
         */
        public static int keep_display_off = 2131887031;
        public static int keep_display_on = 2131887032;
        public static int keep_display_on_pincode_warning = 2131887033;
        public static int keep_display_on_title = 2131887034;
        /**
         * The key_* strings run from 2131887035 to 2131887174. The comment block inside the run,
         * before key_sks_settings_header, does not break the numbering, which continues from
         * 2131887159 to 2131887160.
         */
        public static int key_about_header = 2131887035;
        public static int key_app_language = 2131887036;
        public static int key_asked_for_biometric = 2131887037;
        public static int key_biometric_login = 2131887041;
        public static int key_biometric_login_password_wrapper = 2131887042;
        public static int key_biometric_login_switch = 2131887043;
        public static int key_bluetooth = 2131887044;
        /**
         * Each key for the first device has a key_sirt2_* counterpart at no fixed distance.
         * key_bup_interval is 2131887045 and key_sirt2_bup_interval is 2131887138, while
         * key_wake_up_interval (2131887172) is above key_sirt2_wake_up_interval (2131887143).
         */
        public static int key_bup_interval = 2131887045;
        public static int key_comm_log_header = 2131887047;
        public static int key_comm_log_switch = 2131887048;
        public static int key_comm_logs_to_send = 2131887049;
        public static int key_custom_date_format = 2131887050;
        public static int key_custom_date_time_header = 2131887051;
        public static int key_custom_time_format = 2131887052;
        public static int key_display_header = 2131887053;
        /**
         * key_encryption_general_category, key_encryption_header and key_encryption_sks_category
         * are consecutive, from 2131887054 to 2131887056.
         */
        public static int key_encryption_general_category = 2131887054;
        public static int key_encryption_header = 2131887055;
        public static int key_encryption_sks_category = 2131887056;
        public static int key_export = 2131887057;
        public static int key_export_directory = 2131887058;
        public static int key_export_file_format = 2131887059;
        public static int key_external_antenna_usage = 2131887060;
        /**
         * key_fingerprint (2131887063) is one of five fingerprint keys. The legacy and secondary
         * forms each have a _hash partner directly after them.
         */
        public static int key_fingerprint = 2131887063;
        public static int key_flow_unit = 2131887064;
        /**
         * The nine key_ftp_* strings are consecutive, from 2131887065 to 2131887073: address,
         * directory, export and import directories, header, password, port, protocol and user.
         */
        public static int key_ftp_address = 2131887065;
        public static int key_ftp_directory = 2131887066;
        public static int key_ftp_export_directory = 2131887067;
        public static int key_ftp_header = 2131887068;
        public static int key_ftp_import_directory = 2131887069;
        public static int key_ftp_password = 2131887070;
        public static int key_ftp_port = 2131887071;
        public static int key_ftp_protocol = 2131887072;
        public static int key_ftp_user = 2131887073;
        public static int key_import = 2131887074;
        public static int key_import_directory = 2131887075;
        public static int key_import_export_charset = 2131887076;
        public static int key_import_export_decimal_separator = 2131887077;
        public static int key_import_export_delimiter = 2131887078;
        public static int key_import_export_directory = 2131887079;
        public static int key_import_export_header = 2131887080;
        public static int key_import_export_thousands_separator = 2131887081;
        /**
         * key_initial_media_drm_id (2131887082) and key_last_media_drm_id (2131887085) are
         * separate keys, with three other keys between them.
         */
        public static int key_initial_media_drm_id = 2131887082;
        public static int key_keep_display_on = 2131887083;
        public static int key_keycloak_address = 2131887084;
        public static int key_last_media_drm_id = 2131887085;
        /**
         * key_lat_interval_N is 2131887086, and key_sirt2_lat_interval_N is 54 higher, at
         * 2131887140.
         */
        public static int key_lat_interval_N = 2131887086;
        public static int key_legacy_fingerprint = 2131887087;
        public static int key_legacy_fingerprint_hash = 2131887088;
        public static int key_license_header = 2131887089;
        /**
         * key_license_id, key_license_key, key_license_pref_screen, key_license_status and
         * key_license_summary_category follow key_license_header, from 2131887089 to 2131887094.
         */
        public static int key_license_id = 2131887090;
        public static int key_license_key = 2131887091;
        public static int key_license_pref_screen = 2131887092;
        public static int key_license_status = 2131887093;
        public static int key_license_summary_category = 2131887094;
        public static int key_login_general_category = 2131887095;
        public static int key_login_header = 2131887096;
        /**
         * The nine key_mail_* strings are consecutive, from 2131887097 to 2131887105. The next
         * key, key_request_license, is at 2131887118, twelve unnamed numbers later.
         */
        public static int key_mail_alert_recipient = 2131887097;
        public static int key_mail_export_recipient = 2131887098;
        public static int key_mail_header = 2131887099;
        public static int key_mail_host = 2131887100;
        public static int key_mail_password = 2131887101;
        public static int key_mail_port = 2131887102;
        public static int key_mail_security = 2131887103;
        public static int key_mail_test_recipient = 2131887104;
        public static int key_mail_username = 2131887105;
        public static int key_request_license = 2131887118;
        public static int key_routing_data = 2131887121;
        public static int key_scanner = 2131887122;
        public static int key_secondary_fingerprint = 2131887123;
        public static int key_secondary_fingerprint_hash = 2131887124;
        public static int key_security_pin = 2131887125;
        public static int key_selected_storage = 2131887127;
        public static int key_sensory_header = 2131887128;
        public static int key_sensory_password = 2131887129;
        public static int key_sensory_username = 2131887130;
        public static int key_sensory_ws_url = 2131887131;
        public static int key_sensusrf_protocol_switch = 2131887132;
        /**
         * key_sirt and key_sirt2 (2131887136, 2131887137) come before the key_sirt2_* settings.
         * key_sirt2_name (2131887141) is lower than key_sirt_name (2131887149).
         */
        public static int key_sirt = 2131887136;
        public static int key_sirt2 = 2131887137;
        public static int key_sirt2_bup_interval = 2131887138;
        public static int key_sirt2_external_antenna_usage = 2131887139;
        public static int key_sirt2_lat_interval_N = 2131887140;
        public static int key_sirt2_name = 2131887141;
        public static int key_sirt2_sensusrf_protocol_switch = 2131887142;
        public static int key_sirt2_wake_up_interval = 2131887143;
        public static int key_sirt2_wmbus_protocol_switch = 2131887144;
        /**
         * The key_sirt_* settings run from 2131887145 to 2131887155 and cover debug, connection,
         * protocol, status and switch keys.
         */
        public static int key_sirt_ble_debug = 2131887145;
        public static int key_sirt_ble_debug_category = 2131887146;
        public static int key_sirt_connection_settings = 2131887147;
        public static int key_sirt_header = 2131887148;
        public static int key_sirt_name = 2131887149;
        public static int key_sirt_protocols_settings_category = 2131887150;
        public static int key_sirt_settings_category = 2131887151;
        public static int key_sirt_settings_screen = 2131887152;
        public static int key_sirt_status_category = 2131887153;
        public static int key_sirt_status_key = 2131887154;
        public static int key_sirt_switch = 2131887155;
        /**
         * key_sks_address, key_sks_enabled, key_sks_import_keys and key_sks_password are
         * 2131887156 to 2131887159. key_sks_settings_header and key_sks_username continue the run.
         */
        public static int key_sks_address = 2131887156;
        public static int key_sks_enabled = 2131887157;
        public static int key_sks_import_keys = 2131887158;
        public static int key_sks_password = 2131887159;

        /**
 * Android resource IDs.
         */
		public static int key_sks_settings_header = 2131887160;
		public static int key_sks_username = 2131887161;
		/**
		 * The key_srf_key* strings are consecutive, from 2131887162 to 2131887165. Two _written_
		 * forms and a password key follow key_srf_key.
		 */
		public static int key_srf_key = 2131887162;
		public static int key_srf_key_written_encryption_key = 2131887163;
		public static int key_srf_key_written_remote_file = 2131887164;
		public static int key_srf_keys_password = 2131887165;
		/**
		 * key_switch_off_timeout (2131887166) and key_theme (2131887169) skip two numbers.
		 * key_trial_dialog_was_shown and key_trial_end follow directly.
		 */
		public static int key_switch_off_timeout = 2131887166;
		public static int key_theme = 2131887169;
		public static int key_trial_dialog_was_shown = 2131887170;
		public static int key_trial_end = 2131887171;
		public static int key_wake_up_interval = 2131887172;
		public static int key_wmbus_protocol_switch = 2131887174;
		/**
		 * The seventeen label_wmbus_* strings are consecutive, from 2131887183 to 2131887199. They
		 * share base names with the id class's wmbus_*_label views but not their numbers.
		 */
		public static int label_wmbus_category = 2131887183;
		public static int label_wmbus_device = 2131887184;
		public static int label_wmbus_enhanced_category = 2131887185;
		public static int label_wmbus_flow_rate_date = 2131887186;
		public static int label_wmbus_generation = 2131887187;
		public static int label_wmbus_manufacturer = 2131887188;
		public static int label_wmbus_max_forward_flow_rate = 2131887189;
		public static int label_wmbus_mechanical_serial = 2131887190;
		public static int label_wmbus_medium = 2131887191;
		public static int label_wmbus_min_leakage_flow_rate = 2131887192;
		public static int label_wmbus_periodic_reading_date = 2131887193;
		public static int label_wmbus_periodic_reading_volume = 2131887194;
		public static int label_wmbus_serial = 2131887195;
		public static int label_wmbus_status = 2131887196;
		public static int label_wmbus_user_manufacturer = 2131887197;
		public static int label_wmbus_user_serial = 2131887198;
		public static int label_wmbus_version = 2131887199;
		/**
		 * last_in_month_value (2131887201) sits between last_friday (2131887200) and last_saturday
		 * (2131887202). A scan over the last_* weekdays by adjacent ids has to step over it.
		 */
		public static int last_friday = 2131887200;
		public static int last_in_month_value = 2131887201;
		public static int last_saturday = 2131887202;
		public static int last_sunday = 2131887203;
		public static int latInterval_header = 2131887204;
		/**
		 * lat_interval_1 to _4 (2131887205 to 2131887208) and lat_interval_entry_1 to _4
		 * (2131887209 to 2131887212) line up with a difference of 4.
		 */
		public static int lat_interval_1 = 2131887205;
		public static int lat_interval_2 = 2131887206;
		public static int lat_interval_3 = 2131887207;
		public static int lat_interval_4 = 2131887208;
		public static int lat_interval_entry_1 = 2131887209;
		public static int lat_interval_entry_2 = 2131887210;
		public static int lat_interval_entry_3 = 2131887211;
		public static int lat_interval_entry_4 = 2131887212;
		public static int latitude_header = 2131887213;
		/**
		 * leakEnd_header, leakStart_header and leakageParams_header are consecutive, from
		 * 2131887214 to 2131887216. leakageParams uses a longer stem than the other two.
		 */
		public static int leakEnd_header = 2131887214;
		public static int leakStart_header = 2131887215;
		public static int leakageParams_header = 2131887216;
		/**
		 * The six license_email_* strings run from 2131887226 to 2131887231 and cover expired,
		 * infinite, trial and dated states.
		 */
		public static int license_email_expired = 2131887226;
		public static int license_email_infinite_valid = 2131887227;
		public static int license_email_trial_expired = 2131887228;
		public static int license_email_trial_limited_feature = 2131887229;
		public static int license_email_trial_until = 2131887230;
		public static int license_email_until = 2131887231;
		public static int license_expired = 2131887232;
		public static int license_expired_dialog_message = 2131887233;
		public static int license_expired_dialog_title = 2131887234;
		/**
		 * The thirteen license_form_* strings are consecutive, from 2131887235 to 2131887247. Four
		 * _error_* messages sit among the field labels, in letter order.
		 */
		public static int license_form_company = 2131887235;
		public static int license_form_country = 2131887236;
		public static int license_form_distributor = 2131887237;
		public static int license_form_email = 2131887238;
		public static int license_form_error_empty_field = 2131887239;
		public static int license_form_error_invalid_email = 2131887240;
		public static int license_form_error_invalid_phone = 2131887241;
		public static int license_form_error_invalid_serial_number = 2131887242;
		public static int license_form_name = 2131887243;
		public static int license_form_phone = 2131887244;
		public static int license_form_serial_number = 2131887245;
		public static int license_form_serial_number_hint = 2131887246;
		public static int license_form_type = 2131887247;
		public static int license_id_title = 2131887248;
		public static int license_key_applied_successfully = 2131887249;
		public static int license_key_expired = 2131887250;
		public static int license_key_invalid = 2131887251;
		public static int license_key_summary = 2131887252;
		public static int license_key_title = 2131887253;
		public static int license_options_category = 2131887254;
		/**
		 * license_request_address, license_request_pilot, the hidden pilot type,
		 * license_request_productive and license_request_subject take 2131887255 to 2131887259.
		 * license_type_pilot and license_type_productive follow at 2131887262 and 2131887263.
		 */
		public static int license_request_address = 2131887255;
		public static int license_request_pilot = 2131887256;
		public static int license_request_pilot_type_hidden = 2131887257;
		public static int license_request_productive = 2131887258;
		public static int license_request_subject = 2131887259;
		public static int license_status_title = 2131887260;
		public static int license_summary_category_title = 2131887261;
		public static int license_type_pilot = 2131887262;
		public static int license_type_productive = 2131887263;
		public static int license_until = 2131887264;
		/**
		 * limited_feature_trial_nfc_summary and limited_feature_trial_summary are adjacent
		 * (2131887265, 2131887266). The NFC form comes first.
		 */
		public static int limited_feature_trial_nfc_summary = 2131887265;
		public static int limited_feature_trial_summary = 2131887266;
		public static int line_number_and_message = 2131887267;
		public static int liters_per_second = 2131887268;
		public static int load_template_title = 2131887269;
		public static int local_storage_summary = 2131887270;
		public static int location_not_available = 2131887275;
		public static int logContent_header = 2131887277;
		public static int log_card_status = 2131887278;
		public static int loggingInterval_header = 2131887281;
		/**
		 * The 32 logging_item_* strings are consecutive, from 2131887282 to 2131887313. Most
		 * extreme values, such as max_flow at 2131887293, have a _time partner one above.
		 * actual_pressure, counter and current_flow have none.
		 */
		public static int logging_item_actual_pressure = 2131887282;
		public static int logging_item_actual_temperature = 2131887283;
		public static int logging_item_alarm_state = 2131887284;
		public static int logging_item_backward_volume = 2131887285;
		public static int logging_item_broken_pipe_flow = 2131887286;
		public static int logging_item_broken_pipe_flow_time = 2131887287;
		public static int logging_item_counter = 2131887288;
		public static int logging_item_current_flow = 2131887289;
		public static int logging_item_current_power = 2131887290;
		public static int logging_item_extended_alarms = 2131887291;
		public static int logging_item_forward_counter = 2131887292;
		public static int logging_item_max_flow = 2131887293;
		public static int logging_item_max_flow_time = 2131887294;
		public static int logging_item_max_power = 2131887295;
		public static int logging_item_max_power_time = 2131887296;
		public static int logging_item_max_pressure = 2131887297;
		public static int logging_item_max_pressure_time = 2131887298;
		public static int logging_item_max_temperature = 2131887299;
		public static int logging_item_max_temperature_time = 2131887300;
		public static int logging_item_min_pressure = 2131887301;
		public static int logging_item_min_pressure_time = 2131887302;
		public static int logging_item_min_temperature = 2131887303;
		public static int logging_item_min_temperature_time = 2131887304;
		public static int logging_item_minimum_flow = 2131887305;
		public static int logging_item_minimum_flow_time = 2131887306;
		public static int logging_item_minimum_power = 2131887307;
		public static int logging_item_minimum_power_time = 2131887308;
		public static int logging_item_peak_flow = 2131887309;
		public static int logging_item_peak_flow_time = 2131887310;
		public static int logging_item_peak_power = 2131887311;
		public static int logging_item_peak_power_time = 2131887312;
		public static int logging_item_unknown = 2131887313;
		/**
		 * login_failed and login_in_progress are adjacent. login_server_password_expired
		 * (2131887321) and the login_settings pair (2131887324, 2131887325) follow after gaps.
		 */
		public static int login_failed = 2131887317;
		public static int login_in_progress = 2131887318;
		public static int login_server_password_expired = 2131887321;
		public static int login_settings_summary = 2131887324;
		public static int login_settings_title = 2131887325;
		public static int longitude_header = 2131887333;
		/**
		 * The lorawan_card_* labels run from 2131887334 to 2131887343. The error and info
		 * messages, the dialog titles and the entries follow up to 2131887354.
		 */
		public static int lorawan_card_app_key_hash = 2131887334;
		public static int lorawan_card_data_rate = 2131887335;
		public static int lorawan_card_device_eui = 2131887336;
		public static int lorawan_card_downlink_rssi = 2131887337;
		public static int lorawan_card_force_join = 2131887338;
		public static int lorawan_card_force_send = 2131887339;
		public static int lorawan_card_join_eui = 2131887340;
		public static int lorawan_card_modem_status = 2131887341;
		public static int lorawan_card_random_transmission_delay = 2131887342;
		public static int lorawan_card_tx_interval = 2131887343;
		public static int lorawan_configuration_not_available_error_msg = 2131887344;
		public static int lorawan_data_rate_dialog_title = 2131887345;
		public static int lorawan_data_rate_entry_adaptive = 2131887346;
		public static int lorawan_first_read_configuration_info_msg = 2131887347;
		public static int lorawan_interval_dialog_title = 2131887348;
		/**
		 * The six lorawan_interval_entry_* strings sort as text (12h, 1h, 24h, 5min, 6h, off),
		 * from 2131887349 to 2131887354, so the id order does not follow the interval length.
		 */
		public static int lorawan_interval_entry_12h = 2131887349;
		public static int lorawan_interval_entry_1h = 2131887350;
		public static int lorawan_interval_entry_24h = 2131887351;
		public static int lorawan_interval_entry_5min = 2131887352;
		public static int lorawan_interval_entry_6h = 2131887353;
		public static int lorawan_interval_entry_off = 2131887354;
		public static int lorawan_label = 2131887355;
		/**
		 * lorawan_mode_state_0 to _7 are consecutive, from 2131887356 to 2131887363, and
		 * lorawan_mode_state_unknown follows at 2131887364. Only the names tie each field to its
		 * state number.
		 */
		public static int lorawan_mode_state_0 = 2131887356;
		public static int lorawan_mode_state_1 = 2131887357;
		public static int lorawan_mode_state_2 = 2131887358;
		public static int lorawan_mode_state_3 = 2131887359;
		public static int lorawan_mode_state_4 = 2131887360;
		public static int lorawan_mode_state_5 = 2131887361;
		public static int lorawan_mode_state_6 = 2131887362;
		public static int lorawan_mode_state_7 = 2131887363;
		public static int lorawan_mode_state_unknown = 2131887364;
		public static int lowPressureEnd_header = 2131887365;
		public static int lowPressureParams_header = 2131887366;
		public static int lowPressureStart_header = 2131887367;
		public static int lowTemperatureEnd_header = 2131887368;
		public static int lowTemperatureParams_header = 2131887369;
		public static int lowTemperatureStart_header = 2131887370;
		/**
		 * mBusStatus_header and mBusTransmissionInterval_header (2131887387, 2131887388) are
		 * separate from transmissionInterval_header at 2131888156.
		 */
		public static int mBusStatus_header = 2131887387;
		public static int mBusTransmissionInterval_header = 2131887388;
		public static int magneticTamperEnd_header = 2131887389;
		public static int magneticTamperStart_header = 2131887390;
		/**
		 * magnetic_tempered_status has two value partners, no_tempered and tempered, directly
		 * after it. magnetic_tempered_time follows them at 2131887394.
		 */
		public static int magnetic_tempered_status = 2131887391;
		public static int magnetic_tempered_status_no_tempered = 2131887392;
		public static int magnetic_tempered_status_tempered = 2131887393;
		public static int magnetic_tempered_time = 2131887394;
		/**
		 * The mail_* strings mix _title, _summary and _default_value forms. mail_export_recipient
		 * has a summary and a title (2131887396, 2131887397), and mail_host has a default value
		 * and a title.
		 */
		public static int mail_address_title = 2131887395;
		public static int mail_export_recipient_summary = 2131887396;
		public static int mail_export_recipient_title = 2131887397;
		public static int mail_export_subject = 2131887398;
		public static int mail_host_default_value = 2131887399;
		public static int mail_host_title = 2131887400;
		public static int mail_password_summary = 2131887401;
		public static int mail_port_default_value = 2131887402;
		public static int mail_progress_dialog_text = 2131887403;
		public static int mail_security_title = 2131887404;
		public static int mail_send_test = 2131887405;
		public static int mail_smtp_configured_summary = 2131887406;
		/**
		 * The three mail security choices each put the _entry directly before the _value: smtp
		 * 2131887407 and 2131887409 are split by mail_smtp_not_configured_summary, while smtps and
		 * starttls are adjacent pairs.
		 */
		public static int mail_smtp_entry = 2131887407;
		public static int mail_smtp_not_configured_summary = 2131887408;
		public static int mail_smtp_value = 2131887409;
		public static int mail_smtps_entry = 2131887410;
		public static int mail_smtps_value = 2131887411;
		public static int mail_starttls_entry = 2131887412;
		public static int mail_starttls_value = 2131887413;
		public static int mail_test_email_subject = 2131887414;
		public static int mail_test_email_text = 2131887415;
		public static int mail_test_recipient_summary = 2131887416;
		public static int mail_test_recipient_title = 2131887417;
		public static int mail_username_summary = 2131887418;
		public static int manual_meters = 2131887419;
		public static int manual_read_description = 2131887420;
		/**
		 * maximumFlow_header (2131887450) and maximum_flow_header (2131887451) are two distinct
		 * fields that differ only in style. Each reference has to name the intended one.
		 */
		public static int maximumFlow_header = 2131887450;
		public static int maximum_flow_header = 2131887451;
		public static int measuring = 2131887452;
		public static int mediumAbsentEnd_header = 2131887453;
		public static int mediumAbsentStart_header = 2131887454;
		/**
		 * meterAddress_header, meterSerialId_header, meterSizeId_header and meterType_header are
		 * consecutive, from 2131887455 to 2131887458.
		 */
		public static int meterAddress_header = 2131887455;
		public static int meterSerialId_header = 2131887456;
		public static int meterSizeId_header = 2131887457;
		public static int meterType_header = 2131887458;
		public static int meter_added_to_working_list = 2131887459;
		public static int meter_has_no_gps_coordinates = 2131887461;
		/**
		 * meter_sealed_header is followed by its two values, sealed and unsealed (2131887467,
		 * 2131887468).
		 */
		public static int meter_sealed_header = 2131887466;
		public static int meter_sealed_value_sealed = 2131887467;
		public static int meter_sealed_value_unsealed = 2131887468;
		public static int meter_with_address_already_exists = 2131887469;
		public static int meter_with_ep_certificate_id_exists = 2131887470;
		public static int meters_added_to_working_list = 2131887471;
		public static int meters_are_not_selected = 2131887472;
		public static int meters_or_repeaters_are_not_selected = 2131887473;
		public static int metro_radio_flags = 2131887474;
		public static int minimumFlow_header = 2131887475;
		public static int minutes_short = 2131887476;
		public static int mode_header = 2131887479;
		public static int moduleRemovedEnd_header = 2131887480;
		public static int moduleRemovedStart_header = 2131887481;
		public static int more_options = 2131887482;
		/**
		 * navigation_drawer_close comes before navigation_drawer_open (2131887545, 2131887546).
		 */
		public static int navigation_drawer_close = 2131887545;
		public static int navigation_drawer_open = 2131887546;
		public static int nblot_label = 2131887547;
		public static int nearby_devices_menu_add_all = 2131887548;
		public static int new_value = 2131887551;
		public static int next_reading = 2131887552;
		/**
		 * The 26 nfc_* strings are consecutive, from 2131887553 to 2131887578, and cover
		 * availability, configuration, device identification, CRC and task results.
		 */
		public static int nfc_available_but_disabled = 2131887553;
		public static int nfc_communication_error = 2131887554;
		public static int nfc_configuration_device_configuration_title = 2131887555;
		public static int nfc_configuration_failed = 2131887556;
		public static int nfc_configuration_failed_with_code = 2131887557;
		public static int nfc_configuration_no_response_received = 2131887558;
		public static int nfc_configuration_successfully_read = 2131887559;
		public static int nfc_configuration_waiting_for_response = 2131887560;
		public static int nfc_configuring_device = 2131887561;
		public static int nfc_connecting_to_device = 2131887562;
		public static int nfc_could_not_identify_device = 2131887563;
		public static int nfc_device_dialog_readout_date_older_than_stored = 2131887564;
		public static int nfc_device_dialog_title_existing = 2131887565;
		public static int nfc_device_dialog_title_new = 2131887566;
		public static int nfc_device_is_not_ready = 2131887567;
		public static int nfc_device_rejected_command = 2131887568;
		public static int nfc_device_successfully_configured = 2131887569;
		public static int nfc_identifying_device = 2131887570;
		public static int nfc_invalid_crc = 2131887571;
		public static int nfc_nothing_to_configure = 2131887572;
		public static int nfc_tag_not_match = 2131887573;
		public static int nfc_tag_unsupported = 2131887574;
		public static int nfc_task_failed = 2131887575;
		public static int nfc_task_finished_successfully = 2131887576;
		public static int nfc_unexpected_response = 2131887577;
		public static int nfc_unknown_device = 2131887578;
		/**
		 * no (2131887579) is a single field. Its positive counterpart, if any, is not in this
		 * listing near it.
		 */
		public static int no = 2131887579;
		public static int no_alarms = 2131887580;
		public static int no_changes_in_configuration = 2131887581;
		public static int no_configuration_description = 2131887582;
		public static int no_data_to_show = 2131887583;
		public static int no_data_to_show_without_instructions = 2131887584;
		public static int no_dst = 2131887585;
		public static int no_photos_label = 2131887587;
		public static int no_saved_templates = 2131887589;
		public static int no_scripts_available = 2131887590;
		public static int no_sirt_available_value = 2131887591;
		public static int no_sirt_selected_value = 2131887592;
		public static int none_items_selected_value = 2131887594;
		/**
		 * not_completed_description, not_configured and not_configured_description, then
		 * not_read_description and not_read_meters (2131887599, 2131887600), skip 2131887598.
		 */
		public static int not_completed_description = 2131887595;
		public static int not_configured = 2131887596;
		public static int not_configured_description = 2131887597;
		public static int not_read_description = 2131887599;
		public static int not_read_meters = 2131887600;
		public static int not_set_mandatory = 2131887602;
		public static int nothing_to_display = 2131887603;
		/**
		 * numberOfDials_header is 2131887617, fourteen above nothing_to_display at 2131887603.
		 */
		public static int numberOfDials_header = 2131887617;
		public static int number_of_imported_keys = 2131887618;
		public static int number_of_stored_keys = 2131887619;
		public static int on_day_label = 2131887620;
		public static int on_month_label = 2131887621;
		/**
		 * The five one_tap_setup_* strings are consecutive, from 2131887622 to 2131887626.
		 */
		public static int one_tap_setup_add_and_apply = 2131887622;
		public static int one_tap_setup_battery_threshold = 2131887623;
		public static int one_tap_setup_create_template_first = 2131887624;
		public static int one_tap_setup_load_device_first = 2131887625;
		public static int one_tap_setup_remaining_credits = 2131887626;
		public static int open_settings = 2131887627;
		public static int operation_timed_out = 2131887628;
		public static int originalReceiver_header = 2131887629;
		public static int overflow_alarm_header = 2131887630;
		/**
		 * password_expired, password_not_set, password_set and password_title take 2131887632 to
		 * 2131887635. sks_password_not_set and sks_password_set are a separate pair.
		 */
		public static int password_expired = 2131887632;
		public static int password_not_set = 2131887633;
		public static int password_set = 2131887634;
		public static int password_title = 2131887635;
		public static int peakFlow_header = 2131887647;
		/**
		 * periodic_reading, periodic_reading_one, periodic_reading_title and periodic_reading_two
		 * are consecutive, from 2131887648 to 2131887651. The title sorts between one and two.
		 */
		public static int periodic_reading = 2131887648;
		public static int periodic_reading_one = 2131887649;
		public static int periodic_reading_title = 2131887650;
		public static int periodic_reading_two = 2131887651;
		/**
		 * The permission_unavailable_* messages (2131887653 to 2131887659) pair by topic with the
		 * rationale_* strings at 2131887772 to 2131887784, but only by name.
		 */
		public static int permission_fine_location_hint = 2131887652;
		public static int permission_unavailable = 2131887653;
		public static int permission_unavailable_barcode = 2131887654;
		public static int permission_unavailable_bt_connect = 2131887655;
		public static int permission_unavailable_bt_scan = 2131887656;
		public static int permission_unavailable_bt_scan_legacy = 2131887657;
		public static int permission_unavailable_location = 2131887658;
		public static int permission_unavailable_photo = 2131887659;
		/**
		 * pin_does_not_match_error, pin_is_not_set, pin_is_set and pin_short_error take 2131887661
		 * to 2131887664.
		 */
		public static int pin_does_not_match_error = 2131887661;
		public static int pin_is_not_set = 2131887662;
		public static int pin_is_set = 2131887663;
		public static int pin_short_error = 2131887664;
		public static int play_store_button = 2131887666;
		public static int please_tap_nfc_tag = 2131887667;
		/**
		 * pom_state_idle, pom_state_locked and pom_state_search are consecutive (2131887668 to
		 * 2131887670) in letter order.
		 */
		public static int pom_state_idle = 2131887668;
		public static int pom_state_locked = 2131887669;
		public static int pom_state_search = 2131887670;
		public static int port_title = 2131887671;
		public static int postpone_usb_scan = 2131887672;
		/**
		 * The pref_* strings run from 2131887675 to 2131887731. The bluetooth state labels
		 * (2131887675 to 2131887679) sit apart from pref_turning_bluetooth_off and _on at
		 * 2131887728 and 2131887729.
		 */
		public static int pref_bluetooth_off = 2131887675;
		public static int pref_bluetooth_on = 2131887676;
		public static int pref_bluetooth_settings = 2131887677;
		public static int pref_bluetooth_unavailable = 2131887678;
		public static int pref_bluetooth_unknown_state = 2131887679;
		public static int pref_bup_interval = 2131887680;
		public static int pref_bups_to_semi = 2131887681;
		public static int pref_comm_log_title = 2131887683;
		public static int pref_comm_logs_available_summary = 2131887684;
		public static int pref_comm_logs_export = 2131887685;
		public static int pref_comm_logs_none_summary = 2131887686;
		public static int pref_comm_logs_sirt_connected_summary = 2131887687;
		public static int pref_comm_logs_usb_connected_summary = 2131887688;
		public static int pref_connection_settings = 2131887689;
		public static int pref_connection_state = 2131887690;
		/**
		 * pref_default_bup, pref_default_ftp_protocol, pref_default_lat_interval_N,
		 * pref_default_sirt_timeout and pref_default_wake_up_interval are spread from 2131887691
		 * to 2131887698.
		 */
		public static int pref_default_bup = 2131887691;
		public static int pref_default_ftp_protocol = 2131887693;
		public static int pref_default_lat_interval_N = 2131887694;
		public static int pref_default_sirt_timeout = 2131887697;
		public static int pref_default_wake_up_interval = 2131887698;
		public static int pref_ftp_protocol = 2131887701;
		public static int pref_no_sirt_available = 2131887711;
		public static int pref_sirt1_title = 2131887719;
		public static int pref_sirt2_title = 2131887720;
		public static int pref_sirt_ble_debug = 2131887721;
		public static int pref_sirt_debug_logs_title = 2131887722;
		public static int pref_sirt_protocols_settings = 2131887723;
		public static int pref_sirt_settings = 2131887724;
		public static int pref_sirt_status = 2131887725;
		public static int pref_sirt_to_use = 2131887726;
		public static int pref_switch_off_timeout = 2131887727;
		public static int pref_turning_bluetooth_off = 2131887728;
		public static int pref_turning_bluetooth_on = 2131887729;
		public static int pref_use_external_antenna = 2131887730;
		public static int pref_wake_up_interval = 2131887731;
		public static int pressureCalibrationOffset_header = 2131887737;
		public static int pressureInterval_header = 2131887738;
		public static int pressureOffset_header = 2131887739;
		public static int pressureUnit_header = 2131887740;
		public static int proceed = 2131887741;
		/**
		 * Of the three protocol labels, only protocol_wmbus (2131887747) has its _value directly
		 * after it (2131887748). The combined label's value field drops the _and_ part of the
		 * name, so appending _value to a label name does not always give the value field.
		 */
		public static int protocol_sensusrf = 2131887743;
		public static int protocol_sensusrf_and_wmbus = 2131887744;
		public static int protocol_sensusrf_value = 2131887745;
		public static int protocol_sensusrf_wmbus_value = 2131887746;
		public static int protocol_wmbus = 2131887747;
		public static int protocol_wmbus_value = 2131887748;

        /**
         * pulseDivisor_header, pulseMode_header, pulseWeight_header and pulseWidthInterval_header
         * are consecutive, from 2131887750 to 2131887753.
         */
        public static int pulseDivisor_header = 2131887750;
        public static int pulseMode_header = 2131887751;
        public static int pulseWeight_header = 2131887752;
        public static int pulseWidthInterval_header = 2131887753;
        /**
         * The radio_* strings run from 2131887759 to 2131887771: two encryption modes, frame
         * kinds, two modes and counters.
         */
        public static int radio_encryption_aes_mode5 = 2131887759;
        public static int radio_encryption_aes_mode7 = 2131887760;
        public static int radio_every = 2131887761;
        public static int radio_frame_long = 2131887762;
        public static int radio_frame_long_leakage = 2131887763;
        public static int radio_frame_short_leakage = 2131887764;
        public static int radio_frame_short_oms = 2131887765;
        public static int radio_frame_tiny_oms = 2131887766;
        public static int radio_last_read = 2131887767;
        public static int radio_mode_c1 = 2131887768;
        public static int radio_mode_t1 = 2131887769;
        public static int radio_sent_bytes_counter = 2131887770;
        public static int radio_title = 2131887771;
        /**
         * The rationale_* strings have a gap from rationale_location_of_meter (2131887778) to
         * rationale_photo (2131887781). The three post-notification strings close the group.
         */
        public static int rationale_barcode = 2131887772;
        public static int rationale_ble_discovery = 2131887773;
        public static int rationale_bluetooth = 2131887774;
        public static int rationale_dialog_ok = 2131887775;
        public static int rationale_dialog_title = 2131887776;
        public static int rationale_exact_scheduler = 2131887777;
        public static int rationale_location_of_meter = 2131887778;
        public static int rationale_photo = 2131887781;
        public static int rationale_post_notifications = 2131887782;
        public static int rationale_post_notifications_reject = 2131887783;
        public static int rationale_post_notifications_title = 2131887784;
        /**
         * read_all_button_off and read_all_button_on (2131887787, 2131887788) are labels. The
         * dimen class has the read_all_button_* widths.
         */
        public static int read_all_button_off = 2131887787;
        public static int read_all_button_on = 2131887788;
        /**
         * read_meters is 2131887815, 27 above read_all_button_on, and read_with_alarm follows
         * directly.
         */
        public static int read_meters = 2131887815;
        public static int read_with_alarm = 2131887816;
        public static int reading_device_config = 2131887817;
        public static int reading_not_read_yet = 2131887820;
        public static int readout_date = 2131887822;
        public static int readout_time_deviation = 2131887823;
        public static int reboot_counter = 2131887826;
        public static int receiveTime_header = 2131887827;
        public static int redio_received_bytes_counter = 2131887828;
        /**
         * registration_required_title, reloading_app and remaining_battery_life_time take
         * 2131887829 to 2131887831. remember_this_device is at 2131887833.
         */
        public static int registration_required_title = 2131887829;
        public static int reloading_app = 2131887830;
        public static int remaining_battery_life_time = 2131887831;
        public static int remember_this_device = 2131887833;
        public static int remote_file_name = 2131887834;
        public static int remove_imported_keys_text = 2131887835;
        public static int remove_saved_biometric_settings = 2131887836;
        public static int remove_saved_biometric_settings_title = 2131887837;
        public static int rename = 2131887838;
        /**
         * repeater_address through repeater_with_address_already_exists are consecutive, from
         * 2131887839 to 2131887842.
         */
        public static int repeater_address = 2131887839;
        public static int repeater_auto_activation_battery_lifetime_warning = 2131887840;
        public static int repeater_cannot_be_used_for_multiconfig = 2131887841;
        public static int repeater_with_address_already_exists = 2131887842;
        /**
         * The request_* strings (fdr, license, license summary and title, logs, semi) take
         * 2131887843 to 2131887848. request_license also has a key at key_request_license.
         */
        public static int request_fdr = 2131887843;
        public static int request_license = 2131887844;
        public static int request_license_summary = 2131887845;
        public static int request_license_title = 2131887846;
        public static int request_logs = 2131887847;
        public static int request_semi = 2131887848;
        /**
         * The reset_* strings run from 2131887849 to 2131887861 with gaps. The five reset_mode_*
         * choices sort daily, manually, monthly, weekly, yearly.
         */
        public static int reset_alarms = 2131887849;
        public static int reset_device_state = 2131887852;
        public static int reset_flow = 2131887853;
        public static int reset_flow_and_alarms = 2131887854;
        public static int reset_mode_daily = 2131887857;
        public static int reset_mode_manually = 2131887858;
        public static int reset_mode_monthly = 2131887859;
        public static int reset_mode_weekly = 2131887860;
        public static int reset_mode_yearly = 2131887861;
        public static int retry = 2131887864;
        public static int retry_radio_activation_for = 2131887865;
        /**
         * routeName_header and routing_data_file_invalid are adjacent (2131887866, 2131887867).
         * key_routing_data is the related key.
         */
        public static int routeName_header = 2131887866;
        public static int routing_data_file_invalid = 2131887867;
        /**
         * save (2131887870) and saving (2131887874) bracket the two save_template_* strings.
         */
        public static int save = 2131887870;
        public static int save_template_fields_will_not_be_saved = 2131887872;
        public static int save_template_title = 2131887873;
        public static int saving = 2131887874;
        public static int scaled_avg_low_rate = 2131887875;
        /**
         * scanner_google and scanner_legacy (2131887876, 2131887877) are labels.
         * array.scanner_entries and array.scanner_values are separate array fields.
         */
        public static int scanner_google = 2131887876;
        public static int scanner_legacy = 2131887877;
        /**
         * The script_* strings run from 2131887878 to 2131887883. failed_to_load_scripts,
         * failed_to_save_scripts and no_scripts_available are elsewhere.
         */
        public static int script_execution_failed = 2131887878;
        public static int script_has_no_parameters = 2131887879;
        public static int script_parameters = 2131887880;
        public static int script_parsing_failed = 2131887881;
        public static int script_selection = 2131887882;
        public static int scripts_are_loading = 2131887883;
        public static int sealing_expiry_alarm_header = 2131887884;
        public static int search_for_nearby_meters_in_progress = 2131887885;
        public static int search_meters = 2131887887;
        public static int second_sunday = 2131887891;
        public static int seconds_short = 2131887892;
        public static int security_v2 = 2131887893;
        /**
         * seekbar_max_label comes before seekbar_min_label (2131887894, 2131887895), as
         * attr.absoluteMaxValue precedes absoluteMinValue.
         */
        public static int seekbar_max_label = 2131887894;
        public static int seekbar_min_label = 2131887895;
        /**
         * select, select_all and select_file_upload are at 2131887896, 2131887897 and 2131887899,
         * with select_template and selected_items_counter next.
         */
        public static int select = 2131887896;
        public static int select_all = 2131887897;
        public static int select_file_upload = 2131887899;
        public static int select_template = 2131887900;
        public static int selected_items_counter = 2131887902;
        public static int selected_script = 2131887903;
        public static int semiType_header = 2131887904;
        /**
         * The sensory_* strings run from 2131887906 to 2131887914 and include testfile checks. The
         * key_sensory_* keys are at 2131887128 to 2131887131.
         */
        public static int sensory = 2131887906;
        public static int sensory_missing_end_testfile = 2131887907;
        public static int sensory_missing_start_testfile = 2131887908;
        public static int sensory_no_supported_commands_found = 2131887909;
        public static int sensory_title = 2131887910;
        public static int sensory_unexpected_end_testfile = 2131887911;
        public static int sensory_unexpected_start_testfile = 2131887912;
        public static int sensory_ws_url = 2131887913;
        public static int sensory_ws_url_default_value = 2131887914;
        /**
         * separator_blank_space, separator_local and separator_none are consecutive (2131887915 to
         * 2131887917). They are labels, not the export_*_value strings.
         */
        public static int separator_blank_space = 2131887915;
        public static int separator_local = 2131887916;
        public static int separator_none = 2131887917;
        public static int sequenceNumber_header = 2131887919;
        /**
         * serial_id_summary and serial_id_title are adjacent, and server_address_title follows.
         */
        public static int serial_id_summary = 2131887920;
        public static int serial_id_title = 2131887921;
        public static int server_address_title = 2131887922;
        public static int service_alert_message = 2131887925;
        public static int service_alert_title = 2131887926;
        public static int settings = 2131887927;
        public static int settings_unavailable_location = 2131887928;
        public static int sftp_port_default_value = 2131887929;
        public static int sigfox_label = 2131887933;
        public static int signal_strength_format = 2131887934;
        /**
         * The 21 sirt* status strings are consecutive, from 2131887937 to 2131887957.
         * sirt1_connected and sirt2_connected come first.
         */
        public static int sirt1_connected = 2131887937;
        public static int sirt2_connected = 2131887938;
        public static int sirt_all_connected = 2131887939;
        public static int sirt_connected = 2131887940;
        public static int sirt_connected_successfully = 2131887941;
        public static int sirt_connection_active = 2131887942;
        public static int sirt_connection_inactive = 2131887943;
        public static int sirt_connection_pending = 2131887944;
        public static int sirt_disabled_usb_attached = 2131887945;
        public static int sirt_disconnected = 2131887946;
        public static int sirt_is_not_connected = 2131887947;
        public static int sirt_not_connected = 2131887948;
        public static int sirt_not_selected = 2131887949;
        public static int sirt_radio_active = 2131887950;
        public static int sirt_radio_inactive = 2131887951;
        public static int sirt_service_notification_channel = 2131887952;
        public static int sirt_service_notification_title = 2131887953;
        public static int sirt_status_icon_content_description = 2131887954;
        public static int sirt_status_message = 2131887955;
        public static int sirt_status_sirt_not_connected = 2131887956;
        public static int sirt_status_unable_to_get_sirt_status = 2131887957;
        public static int siteId_header = 2131887958;
        public static int siteRemark_header = 2131887959;
        public static int site_title = 2131887962;
        /**
         * The 25 sks_* strings are consecutive, from 2131887963 to 2131887987. The plurals class
         * also has sks_devices_unknown.
         */
        public static int sks_address = 2131887963;
        public static int sks_all_devices_have_keys = 2131887964;
        public static int sks_communication_error = 2131887965;
        public static int sks_configured = 2131887966;
        public static int sks_connection_failed = 2131887967;
        public static int sks_devices_updated = 2131887968;
        public static int sks_disabled = 2131887969;
        public static int sks_enable_title = 2131887970;
        public static int sks_enabled = 2131887971;
        public static int sks_import_confirmation = 2131887972;
        public static int sks_import_notification = 2131887973;
        public static int sks_import_title = 2131887974;
        public static int sks_internal_error = 2131887975;
        public static int sks_keycloak_address = 2131887976;
        public static int sks_keycloak_internal_error = 2131887977;
        public static int sks_keycloak_unauthorized_error = 2131887978;
        public static int sks_keycloak_url_default_value = 2131887979;
        public static int sks_no_device = 2131887980;
        public static int sks_not_configured = 2131887981;
        public static int sks_not_enabled_or_configured = 2131887982;
        public static int sks_password_not_set = 2131887983;
        public static int sks_password_set = 2131887984;
        public static int sks_password_title = 2131887985;
        public static int sks_url_default_value = 2131887986;
        public static int sks_username_title = 2131887987;
        /**
         * sniffing_error_file, sniffing_error_sirt, sniffing_finished and sniffing_in_progress are
         * consecutive, from 2131888022 to 2131888025.
         */
        public static int sniffing_error_file = 2131888022;
        public static int sniffing_error_sirt = 2131888023;
        public static int sniffing_finished = 2131888024;
        public static int sniffing_in_progress = 2131888025;
        public static int springForward = 2131888028;
        public static int srfAddress_header = 2131888029;
        public static int srf_key_v1_with_timestamp = 2131888030;
        /**
         * start is 2131888036 and stop 2131888041. The status_card_* and status_utc_time strings
         * lie between them.
         */
        public static int start = 2131888036;
        public static int status_card_export = 2131888038;
        public static int status_card_saved_files = 2131888039;
        public static int status_utc_time = 2131888040;
        public static int stop = 2131888041;
        public static int street_both_numbers_format = 2131888044;
        public static int street_one_number_format = 2131888045;
        public static int success_description = 2131888046;
        /**
         * summary_logging_settings_logging_off and _on are adjacent (2131888048, 2131888049), and
         * summary_title_custom_date_time_format follows at 2131888053.
         */
        public static int summary_logging_settings_logging_off = 2131888048;
        public static int summary_logging_settings_logging_on = 2131888049;
        public static int summary_title_custom_date_time_format = 2131888053;
        /**
         * The eight switch_off entries (2131888054 to 2131888061) and values (2131888062 to
         * 2131888069) line up with a difference of 8. The suffixes sort as text: 0, 1, 120, 15,
         * 180, 240, 30, 60.
         */
        public static int switch_off_entry_0 = 2131888054;
        public static int switch_off_entry_1 = 2131888055;
        public static int switch_off_entry_120 = 2131888056;
        public static int switch_off_entry_15 = 2131888057;
        public static int switch_off_entry_180 = 2131888058;
        public static int switch_off_entry_240 = 2131888059;
        public static int switch_off_entry_30 = 2131888060;
        public static int switch_off_entry_60 = 2131888061;
        public static int switch_off_value_0 = 2131888062;
        public static int switch_off_value_1 = 2131888063;
        public static int switch_off_value_120 = 2131888064;
        public static int switch_off_value_15 = 2131888065;
        public static int switch_off_value_180 = 2131888066;
        public static int switch_off_value_240 = 2131888067;
        public static int switch_off_value_30 = 2131888068;
        public static int switch_off_value_60 = 2131888069;
        /**
         * switch_selection_mode, switch_to_active_mode and switching_options_unavailable are
         * consecutive, from 2131888070 to 2131888072.
         */
        public static int switch_selection_mode = 2131888070;
        public static int switch_to_active_mode = 2131888071;
        public static int switching_options_unavailable = 2131888072;
        public static int system_default = 2131888080;
        public static int take_photo = 2131888083;
        /**
         * telegramBytes_header and the telegram_* strings take 2131888084 to 2131888089. The three
         * broken-pipe period labels sort as 1_4th, 3_4th and half.
         */
        public static int telegramBytes_header = 2131888084;
        public static int telegram_broken_pipe_1_4th_hour = 2131888085;
        public static int telegram_broken_pipe_3_4th_hour = 2131888086;
        public static int telegram_broken_pipe_half_hour = 2131888087;
        public static int telegram_detection_params = 2131888088;
        public static int telegram_protocol_header = 2131888089;
        public static int temperatureUnit_header = 2131888091;
        /**
         * template_loaded through template_with_same_name_already_exists are consecutive, from
         * 2131888092 to 2131888097. array.template_management_entries is the related array.
         */
        public static int template_loaded = 2131888092;
        public static int template_management_title = 2131888093;
        public static int template_name = 2131888094;
        public static int template_rename = 2131888095;
        public static int template_saved = 2131888096;
        public static int template_with_same_name_already_exists = 2131888097;
        /**
         * theme is 2131888098. The three theme_* labels and the three theme_value_* strings line
         * up with a difference of 3: theme_dark 2131888099 and theme_value_dark 2131888102.
         */
        public static int theme = 2131888098;
        public static int theme_dark = 2131888099;
        public static int theme_light = 2131888100;
        public static int theme_system = 2131888101;
        public static int theme_value_dark = 2131888102;
        public static int theme_value_light = 2131888103;
        public static int theme_value_system = 2131888104;
        public static int three_dots = 2131888105;
        /**
         * The time*_header strings run from 2131888106 to 2131888112. time_active and time_used
         * sit just after, at 2131888113 and 2131888116.
         */
        public static int timeOfBrokenPipe_header = 2131888106;
        public static int timeOfFDRReset_header = 2131888107;
        public static int timeOfLogReset_header = 2131888108;
        public static int timeOfMaximumFlow_header = 2131888109;
        public static int timeOfMaximum_header = 2131888110;
        public static int timeOfMinimum_header = 2131888111;
        public static int timeOfPeak_header = 2131888112;
        public static int time_active = 2131888113;
        public static int time_stamp_until_header = 2131888114;
        /**
         * time_trial_license_expired (2131888115) is a string. time_trial_license_expires_in is a
         * plural field at 2131755017.
         */
        public static int time_trial_license_expired = 2131888115;
        public static int time_used = 2131888116;
        public static int title_devices_with_counter = 2131888121;
        public static int title_export_default_option = 2131888122;
        public static int title_import_default_option = 2131888123;
        public static int to_hour_header = 2131888124;
        /**
         * The twelve toast_* strings are consecutive, from 2131888126 to 2131888137.
         */
        public static int toast_camera_unavailable = 2131888126;
        public static int toast_configuration_missing = 2131888127;
        public static int toast_connection_failed = 2131888128;
        public static int toast_email_send_failed = 2131888129;
        public static int toast_email_sent = 2131888130;
        public static int toast_export_failed = 2131888131;
        public static int toast_export_succeed = 2131888132;
        public static int toast_login_or_pwd_incorrect = 2131888133;
        public static int toast_max_photo_count_reached = 2131888134;
        public static int toast_no_camera_available = 2131888135;
        public static int toast_nothing_to_export = 2131888136;
        public static int toast_photo_folder_not_created = 2131888137;
        /**
         * The sixteen translated_language_* names are consecutive, from 2131888140 to 2131888155,
         * in letter order. array.translated_language_entries and _values are separate fields.
         */
        public static int translated_language_chinese = 2131888140;
        public static int translated_language_czech = 2131888141;
        public static int translated_language_danish = 2131888142;
        public static int translated_language_english = 2131888143;
        public static int translated_language_finnish = 2131888144;
        public static int translated_language_french = 2131888145;
        public static int translated_language_german = 2131888146;
        public static int translated_language_italian = 2131888147;
        public static int translated_language_polish = 2131888148;
        public static int translated_language_romanian = 2131888149;
        public static int translated_language_russian = 2131888150;
        public static int translated_language_slovak = 2131888151;
        public static int translated_language_spanish = 2131888152;
        public static int translated_language_swedish = 2131888153;
        public static int translated_language_thai = 2131888154;
        public static int translated_language_ukrainian = 2131888155;
        /**
         * transmission_days_error, transmission_days_header, transmission_month_error,
         * transmission_months_header and transmission_title take 2131888157 to 2131888161. The
         * month error uses month while the header uses months.
         */
        public static int transmissionInterval_header = 2131888156;
        public static int transmission_days_error = 2131888157;
        public static int transmission_days_header = 2131888158;
        public static int transmission_month_error = 2131888159;
        public static int transmission_months_header = 2131888160;
        public static int transmission_title = 2131888161;
        /**
         * trial_dialog_title (2131888162) is a string, while trial_dialog_message is a plural
         * field (2131755018). A caller reads them through different classes.
         */
        public static int trial_dialog_title = 2131888162;
        public static int trial_license_until = 2131888163;
        public static int turn_on = 2131888164;
        public static int unable_to_generate_serial_id = 2131888168;
        /**
         * undeletable_commands_notice and undeletable_meters_notice match
         * force_delete_undeletable_commands and _meters (2131886878, 2131886879) by name only.
         */
        public static int undeletable_commands_notice = 2131888169;
        public static int undeletable_meters_notice = 2131888170;
        public static int undo = 2131888171;
        public static int unexpected_db_error = 2131888172;
        public static int unexpected_error = 2131888173;
        /**
         * The 55 unit_* strings are consecutive, from 2131888174 to 2131888228. Many have an
         * _export partner directly after them, such as unit_celsius 2131888176 and
         * unit_celsius_export 2131888177. unit_kelvin, unit_bar and unit_kilo_liter have none.
         */
        public static int unit_ampers = 2131888174;
        public static int unit_bar = 2131888175;
        public static int unit_celsius = 2131888176;
        public static int unit_celsius_export = 2131888177;
        public static int unit_cubic_foot = 2131888178;
        public static int unit_cubic_foot_export = 2131888179;
        public static int unit_cubic_meter = 2131888180;
        public static int unit_cubic_meter_export = 2131888181;
        public static int unit_currency = 2131888182;
        public static int unit_days = 2131888183;
        public static int unit_fahrenheit = 2131888184;
        public static int unit_fahrenheit_export = 2131888185;
        public static int unit_giga_joule = 2131888186;
        public static int unit_giga_joule_export = 2131888187;
        public static int unit_header = 2131888188;
        public static int unit_hours = 2131888189;
        public static int unit_kelvin = 2131888190;
        public static int unit_kilo_gram = 2131888191;
        public static int unit_kilo_gram_export = 2131888192;
        public static int unit_kilo_joule = 2131888193;
        public static int unit_kilo_joule_export = 2131888194;
        public static int unit_kilo_liter = 2131888195;
        public static int unit_kilo_watt = 2131888196;
        public static int unit_kilo_watt_export = 2131888197;
        public static int unit_kilo_watt_hour = 2131888198;
        public static int unit_kilo_watt_hour_export = 2131888199;
        public static int unit_liter = 2131888200;
        public static int unit_liter_export = 2131888201;
        public static int unit_liter_per_hour = 2131888202;
        public static int unit_mega_joule = 2131888203;
        public static int unit_mega_joule_export = 2131888204;
        public static int unit_mega_pascal = 2131888205;
        public static int unit_mega_watt = 2131888206;
        public static int unit_mega_watt_export = 2131888207;
        public static int unit_mega_watt_hour = 2131888208;
        public static int unit_mega_watt_hour_export = 2131888209;
        public static int unit_meter = 2131888210;
        public static int unit_milliliter = 2131888211;
        public static int unit_milliliter_per_hour = 2131888212;
        public static int unit_minutes = 2131888213;
        public static int unit_months = 2131888214;
        public static int unit_percent = 2131888215;
        public static int unit_psi = 2131888216;
        public static int unit_seconds = 2131888217;
        public static int unit_uk_gallon = 2131888218;
        public static int unit_uk_gallon_export = 2131888219;
        public static int unit_unknown = 2131888220;
        public static int unit_us_gallon = 2131888221;
        public static int unit_us_gallon_export = 2131888222;
        public static int unit_volts = 2131888223;
        public static int unit_watt = 2131888224;
        public static int unit_watt_export = 2131888225;
        public static int unit_watt_hour = 2131888226;
        public static int unit_watt_hour_export = 2131888227;
        public static int unit_years = 2131888228;
        public static int unsupported_feature = 2131888230;
        public static int until_the_end_of_the_day = 2131888231;
        public static int update_readout = 2131888232;
        /**
         * The twelve usb_* strings are consecutive, from 2131888233 to 2131888244. The three
         * usb_not_attached_*_device forms follow usb_not_attached.
         */
        public static int usb_attached = 2131888233;
        public static int usb_attaching = 2131888234;
        public static int usb_communication_error = 2131888235;
        public static int usb_connected_label = 2131888236;
        public static int usb_ignored_sirt_connected = 2131888237;
        public static int usb_info_dialog_message = 2131888238;
        public static int usb_info_dialog_title = 2131888239;
        public static int usb_not_attached = 2131888240;
        public static int usb_not_attached_add_device = 2131888241;
        public static int usb_not_attached_read_device = 2131888242;
        public static int usb_not_attached_write_device = 2131888243;
        public static int usb_unable_to_attach = 2131888244;
        public static int use_current_time = 2131888245;
        public static int username = 2131888254;
        /**
         * The value_* strings run from 2131888258 to 2131888266. value_not_valid (2131888262) and
         * value_status_exceptional_above (2131888264) skip one number.
         */
        public static int value_and_unit = 2131888258;
        public static int value_header = 2131888259;
        public static int value_is_required = 2131888260;
        public static int value_not_available = 2131888261;
        public static int value_not_valid = 2131888262;
        public static int value_status_exceptional_above = 2131888264;
        public static int value_status_exceptional_below = 2131888265;
        public static int value_status_normal = 2131888266;
        /**
         * verify, verify_pin_label, verifying and version are consecutive, from 2131888268 to
         * 2131888271.
         */
        public static int verify = 2131888268;
        public static int verify_pin_label = 2131888269;
        public static int verifying = 2131888270;
        public static int version = 2131888271;
        public static int volume_header = 2131888272;
        public static int volume_label = 2131888273;
        /**
         * waiting_for_a_device_to_appear_use_magnet, waiting_for_bup and
         * waiting_for_semi_from_special_command are consecutive (2131888274 to 2131888276).
         */
        public static int waiting_for_a_device_to_appear_use_magnet = 2131888274;
        public static int waiting_for_bup = 2131888275;
        public static int waiting_for_semi_from_special_command = 2131888276;
        /**
         * wake_up_interval_3 and _6 (2131888277, 2131888278) and their _entry forms (2131888279,
         * 2131888280) line up with a difference of 2.
         */
        public static int wake_up_interval_3 = 2131888277;
        public static int wake_up_interval_6 = 2131888278;
        public static int wake_up_interval_entry_3 = 2131888279;
        public static int wake_up_interval_entry_6 = 2131888280;
        /**
         * whitelist_status_change is 2131888282, which skips 2131888281 after the wake-up entries.
         */
        public static int whitelist_status_change = 2131888282;
        /**
         * The twelve wmbus_description_* strings are consecutive, from 2131888283 to 2131888294.
         * The last of them is the highest string id listed.
         */
        public static int wmbus_description_access_code_developer = 2131888283;
        public static int wmbus_description_access_code_operator = 2131888284;
        public static int wmbus_description_access_code_sys_operator = 2131888285;
        public static int wmbus_description_access_code_user = 2131888286;
        public static int wmbus_description_access_number = 2131888287;
        public static int wmbus_description_actual_duration = 2131888288;
        public static int wmbus_description_ampers = 2131888289;
        public static int wmbus_description_avg_duration = 2131888290;
        public static int wmbus_description_baudrate = 2131888291;
        public static int wmbus_description_bus_address = 2131888292;
        public static int wmbus_description_control_signal = 2131888293;
        public static int wmbus_description_credit = 2131888294;
    }

    /**
     * Integers
     */
    public static final class integer {
        /**
         * Integer ids. The four fields form two adjacent pairs: 2131361797 and 2131361798, then
         * 2131361867 and 2131361868.
         */
        public static int card_second_line_meter_type_ems = 2131361797;
        public static int card_second_line_value_ems = 2131361798;
        /**
         * wmbus_counter_label_column_weight and wmbus_counter_value_column_weight match
         * id.wmbus_counter_label and id.wmbus_counter_value by name. The numbers are of a
         * different kind.
         */
        public static int wmbus_counter_label_column_weight = 2131361867;
        public static int wmbus_counter_value_column_weight = 2131361868;
    }

    /**
     * Layouts
     */
    public static final class layout {
        /**
         * Layout ids. The five about_* layouts (2131492892 to 2131492897, with about_fragment
         * among them) match drawable.about_icon_* and the id class's *_box views by name only.
         */
        public static int about_address = 2131492892;
        public static int about_email = 2131492893;
        public static int about_fax = 2131492894;
        public static int about_fragment = 2131492895;
        public static int about_telephone = 2131492896;
        public static int about_web = 2131492897;
        /**
         * The activity_* layouts have gaps: activity_launcher is 2131492900 and
         * activity_navigation_drawer is 2131492904.
         */
        public static int activity_about = 2131492898;
        public static int activity_launcher = 2131492900;
        public static int activity_navigation_drawer = 2131492904;
        public static int activity_nearby_devices = 2131492905;
        public static int activity_preference = 2131492906;
        public static int activity_service_alert = 2131492908;
        public static int activity_toolbar = 2131492909;
        /**
         * additional_text (2131492910) is the layout whose parts the id class names
         * additional_text_divider and additional_text_header.
         */
        public static int additional_text = 2131492910;
        public static int alarm_content = 2131492911;
        public static int alarm_view = 2131492912;
        public static int alarms_layout = 2131492913;
        /**
         * authentication_dialog and authentication_form are adjacent (2131492914, 2131492915).
         * banner and bottom_bar follow directly.
         */
        public static int authentication_dialog = 2131492914;
        public static int authentication_form = 2131492915;
        public static int banner = 2131492916;
        public static int bottom_bar = 2131492917;
        /**
         * card_content_lines and card_content_lines_var are adjacent (2131492923, 2131492924). The
         * _var form is a separate layout.
         */
        public static int card_content_lines = 2131492923;
        public static int card_content_lines_var = 2131492924;
        /**
         * The numbered card content lines sort as text: first 2131492925, fourth 2131492926,
         * second 2131492930 and third 2131492934, with other card layouts between them.
         */
        public static int card_first_content_line = 2131492925;
        public static int card_fourth_content_line = 2131492926;
        public static int card_left_status_box = 2131492927;
        public static int card_list_item = 2131492928;
        public static int card_progress_content_line = 2131492929;
        public static int card_second_content_line = 2131492930;
        public static int card_signal_strength_layout = 2131492931;
        public static int card_status = 2131492932;
        public static int card_status_filename = 2131492933;
        public static int card_third_content_line = 2131492934;
        /**
         * dialog_content_with_message_and_list and dialog_title_with_options_menu are adjacent.
         * empty_list_view follows at 2131492958.
         */
        public static int dialog_content_with_message_and_list = 2131492955;
        public static int dialog_title_with_options_menu = 2131492956;
        public static int empty_list_view = 2131492958;
        public static int expandable_card = 2131492960;
        /**
         * The ten filter_* layouts are consecutive, from 2131492961 to 2131492970. Several pair a
         * card with its _content layout.
         */
        public static int filter_alarms_card = 2131492961;
        public static int filter_checkbox = 2131492962;
        public static int filter_checkboxes_card = 2131492963;
        public static int filter_checkboxes_content = 2131492964;
        public static int filter_device_card = 2131492965;
        public static int filter_empty_card_content = 2131492966;
        public static int filter_protocol_card = 2131492967;
        public static int filter_readout_status_card = 2131492968;
        public static int filter_text_field_card = 2131492969;
        public static int filter_text_field_card_content = 2131492970;
        /**
         * The fragment_* layouts have gaps: fragment_long_click_actions_dialog is 2131492978 and
         * fragment_navigation_drawer is 2131492984.
         */
        public static int fragment_device_list = 2131492974;
        public static int fragment_dialog_picker = 2131492975;
        public static int fragment_get_device_by_srf_address = 2131492976;
        public static int fragment_long_click_actions_dialog = 2131492978;
        public static int fragment_navigation_drawer = 2131492984;
        public static int fragment_nearby_devices = 2131492985;
        public static int fragment_sniffer = 2131492986;
        public static int global_filter_dialog = 2131492987;
        public static int license_form_layout = 2131492994;
        public static int license_fragment = 2131492995;
        /**
         * list_preference_dialog and list_preference_item each have a _v21 form directly after
         * them (2131492999 to 2131493002). A caller picks one of the two fields itself.
         */
        public static int list_preference_dialog = 2131492999;
        public static int list_preference_dialog_v21 = 2131493000;
        public static int list_preference_item = 2131493001;
        public static int list_preference_item_v21 = 2131493002;
        /**
         * logging_item and long_click_action_item are adjacent. main_layout (2131493010) follows
         * after a gap.
         */
        public static int logging_item = 2131493003;
        public static int long_click_action_item = 2131493004;
        public static int main_layout = 2131493010;
        public static int measurement_status = 2131493025;
        /**
         * nav_drawer_divider and nav_drawer_item are adjacent (2131493084, 2131493085).
         * color.nav_drawer_divider is a different number.
         */
        public static int nav_drawer_divider = 2131493084;
        public static int nav_drawer_item = 2131493085;
        public static int photos_viewer = 2131493093;
        public static int photos_viewer_item = 2131493094;
        /**
         * pin_activity is 2131493095 and pincode_fragment is 2131493097. The two names use
         * different stems, and one number between them is not named.
         */
        public static int pin_activity = 2131493095;
        public static int pincode_fragment = 2131493097;
        /**
         * The preference_dialog_* layouts take 2131493101 to 2131493106 and skip 2131493104.
         * edit_two_text has a _base form directly after it.
         */
        public static int preference_dialog_datetime_format = 2131493101;
        public static int preference_dialog_edit_two_text = 2131493102;
        public static int preference_dialog_edit_two_text_base = 2131493103;
        public static int preference_dialog_edittext_with_barcode_scan = 2131493105;
        public static int preference_dialog_import_srf_keys = 2131493106;
        public static int preference_material_switch = 2131493113;
        /**
         * route_planning_layout exists both here (2131493120) and as a view id (2131296996), with
         * different numbers.
         */
        public static int route_planning_layout = 2131493120;
        public static int search_action_layout = 2131493121;
        /**
         * sirt_pref_layout and sirt_status_button are adjacent. text_input_layout and
         * text_input_with_barcode_scan follow at 2131493128 and 2131493129.
         */
        public static int sirt_pref_layout = 2131493125;
        public static int sirt_status_button = 2131493126;
        public static int text_input_layout = 2131493128;
        public static int text_input_with_barcode_scan = 2131493129;
        /**
         * toolbar_spinner, toolbar_spinner_item_actionbar and toolbar_spinner_item_dropdown are
         * consecutive (2131493130 to 2131493132).
         */
        public static int toolbar_spinner = 2131493130;
        public static int toolbar_spinner_item_actionbar = 2131493131;
        public static int toolbar_spinner_item_dropdown = 2131493132;
        /**
         * The eight wmbus_* layouts are consecutive, from 2131493133 to 2131493140. The enhanced
         * header has a _table form like the plain header.
         */
        public static int wmbus_alarm_row = 2131493133;
        public static int wmbus_counters = 2131493134;
        public static int wmbus_counters_row = 2131493135;
        public static int wmbus_counters_table = 2131493136;
        public static int wmbus_header = 2131493137;
        public static int wmbus_header_enhanced = 2131493138;
        public static int wmbus_header_enhanced_table = 2131493139;
        public static int wmbus_header_table = 2131493140;
        /**
         * The last layout, at 2131493142, skips one number after the wmbus layouts. It is the
         * highest layout id.
         */
        public static int zxing_barcode_scanner = 2131493142;
    }

    /**
     * Plurals
     */
    public static final class plurals {
        /**
         * Plural ids. The ten fields run from 2131755008 to 2131755019, skipping 2131755011 and
         * 2131755012 between month_period and sks_devices_unknown.
         */
        public static int days_value = 2131755008;
        /**
         * license_expires_in (2131755009) and time_trial_license_expires_in (2131755017) are
         * different plurals. The string class holds license_expired and
         * time_trial_license_expired.
         */
        public static int license_expires_in = 2131755009;
        public static int month_period = 2131755010;
        public static int sks_devices_unknown = 2131755013;
        public static int tasks_in_progress = 2131755014;
        /**
         * telegram_period_n_hours and telegram_period_n_minutes are adjacent, with hours first by
         * letter order.
         */
        public static int telegram_period_n_hours = 2131755015;
        public static int telegram_period_n_minutes = 2131755016;
        public static int time_trial_license_expires_in = 2131755017;
        public static int trial_dialog_message = 2131755018;
        public static int year_period = 2131755019;
    }

    /**
     * Menu
     */
    public static final class menu {
        /**
         * Menu ids. nearby_devices_menu is the only member. It shares its stem with
         * layout.fragment_nearby_devices, layout.activity_nearby_devices and
         * id.nearby_meters_fragment, each in another kind.
         */
        public static int nearby_devices_menu = 2131623942;
    }

    /**
     * Launcher icon ids. ic_launcher (2131689472) is the only member.
     * string.app_icon_content_description and id.app_icon are separate fields in other kinds.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689472;
    }
}
