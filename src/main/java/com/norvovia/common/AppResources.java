/*
 * Keeps integer resource identifiers in four nested holder classes, one for each resource kind, so
 * other code can name a resource through a field instead of a literal number. No code here
 * computes anything: every member is a public static field set by its initializer when its holder
 * class first loads, and callers only read it. The styleable group pairs each int array with small
 * index constants, so a reader picks an array entry by position rather than by value. None of the
 * fields is final, so the values are shared mutable static state, and Java does not inline them
 * into callers: each use reads the field at run time.
 */
package com.norvovia.common;

/**
 * The outer class is final, so it cannot be subclassed. It has no instance members, but since it
 * declares no constructor, Java still gives it a public no-argument one. Its only role is to scope
 * the four nested groups, which callers reach as AppResources.string, AppResources.style,
 * AppResources.styleable and AppResources.xml.
 */
public final class AppResources {

    /**
     * String identifiers, grouped by name prefix: wmbus_description_, wmbus_medium_,
     * wmbus_specific_label_, wmbus_type_, then plain names. Most values rise by one from line to
     * line, but not all of them, so never derive an id by adding an offset to a neighbour's value.
     * Always read the named field.
     */
    public static final class string {
        /**
         * Listed first, yet its value is one higher than the next line's:
         * wmbus_description_cumulative_max_power is 2131888296 and
         * wmbus_description_cumulation_counter is 2131888295. This shows that line order here does
         * not match value order.
         */
        public static int wmbus_description_cumulative_max_power = 2131888296;
        public static int wmbus_description_cumulation_counter = 2131888295;
        public static int wmbus_description_customer = 2131888297;
        public static int wmbus_description_customer_location = 2131888298;
        public static int wmbus_description_date_time_battery_change = 2131888299;
        public static int wmbus_description_day_of_week = 2131888300;
        public static int wmbus_description_debit = 2131888301;
        public static int wmbus_description_digital_input = 2131888302;
        public static int wmbus_description_digital_output = 2131888303;
        public static int wmbus_description_dimensionless = 2131888304;
        public static int wmbus_description_duration_of_tariff = 2131888305;
        public static int wmbus_description_duration_since_last_cum = 2131888306;
        public static int wmbus_description_duration_since_readout = 2131888307;
        /**
         * wmbus_description_error_flags (2131888308) and wmbus_description_error_mask (2131888309)
         * are separate ids. Code that means one must not use the other just because the names look
         * alike.
         */
        public static int wmbus_description_error_flags = 2131888308;
        public static int wmbus_description_error_mask = 2131888309;
        public static int wmbus_description_external_temperature = 2131888310;
        public static int wmbus_description_fabrication = 2131888311;
        public static int wmbus_description_firmware_version = 2131888312;
        public static int wmbus_description_first_storage = 2131888313;
        public static int wmbus_description_flow_temperature = 2131888314;
        public static int wmbus_description_hw_version = 2131888315;
        public static int wmbus_description_identification = 2131888316;
        public static int wmbus_description_last_storage = 2131888317;
        public static int wmbus_description_man_specific = 2131888318;
        public static int wmbus_description_manufacturer = 2131888319;
        public static int wmbus_description_mass = 2131888320;
        public static int wmbus_description_mass_flow = 2131888321;
        public static int wmbus_description_medium = 2131888322;
        public static int wmbus_description_model_version = 2131888323;
        public static int wmbus_description_on_time = 2131888324;
        public static int wmbus_description_operating_time = 2131888325;
        public static int wmbus_description_operating_time_battery = 2131888326;
        public static int wmbus_description_param_set_id = 2131888327;
        public static int wmbus_description_password = 2131888328;
        /**
         * The three period_of_tariff fields (base, _months, _years) hold three consecutive but
         * separate ids, 2131888329 to 2131888331. A caller that picks one by a unit must map each
         * unit to its own field. The same holds for the storage_interval trio at 2131888343 to
         * 2131888345.
         */
        public static int wmbus_description_period_of_tariff = 2131888329;
        public static int wmbus_description_period_of_tariff_months = 2131888330;
        public static int wmbus_description_period_of_tariff_years = 2131888331;
        public static int wmbus_description_power = 2131888332;
        public static int wmbus_description_pressure = 2131888333;
        public static int wmbus_description_raw_data = 2131888334;
        public static int wmbus_description_reset_counter = 2131888335;
        public static int wmbus_description_resp_delay_time = 2131888336;
        public static int wmbus_description_retry = 2131888337;
        public static int wmbus_description_return_temperature = 2131888338;
        public static int wmbus_description_size_storage_block = 2131888339;
        public static int wmbus_description_special_sup_information = 2131888340;
        public static int wmbus_description_start_of_tariff = 2131888341;
        public static int wmbus_description_state_par_activation = 2131888342;
        public static int wmbus_description_storage_interval = 2131888343;
        public static int wmbus_description_storage_interval_months = 2131888344;
        public static int wmbus_description_storage_interval_years = 2131888345;
        public static int wmbus_description_sw_version = 2131888346;
        public static int wmbus_description_temperature_diff = 2131888347;
        public static int wmbus_description_temperature_limit = 2131888348;
        public static int wmbus_description_time_point = 2131888349;
        public static int wmbus_description_time_point_day_change = 2131888350;
        public static int wmbus_description_units_hca = 2131888351;
        public static int wmbus_description_volts = 2131888352;
        public static int wmbus_description_volume_flow = 2131888353;
        public static int wmbus_description_volume_flow_ext = 2131888354;
        public static int wmbus_description_week_number = 2131888355;
        /**
         * The medium group runs from 2131888356 to 2131888376. wmbus_medium_unknown (2131888374)
         * and wmbus_medium_unknown_medium (2131888375) are distinct fields with distinct values,
         * so switching a caller from one to the other changes which resource it names.
         */
        public static int wmbus_medium_ad_converter = 2131888356;
        public static int wmbus_medium_bus_system = 2131888357;
        public static int wmbus_medium_cold_water = 2131888358;
        public static int wmbus_medium_compressed_air = 2131888359;
        public static int wmbus_medium_cooling_load_meter_inlet = 2131888360;
        public static int wmbus_medium_cooling_load_meter_outlet = 2131888361;
        public static int wmbus_medium_dual_water = 2131888362;
        public static int wmbus_medium_electricity = 2131888363;
        public static int wmbus_medium_gas = 2131888364;
        public static int wmbus_medium_heat_cooling_load_meter = 2131888365;
        public static int wmbus_medium_heat_cost_allocator = 2131888366;
        public static int wmbus_medium_heat_inlet = 2131888367;
        public static int wmbus_medium_heat_outlet = 2131888368;
        public static int wmbus_medium_hot_water = 2131888369;
        public static int wmbus_medium_oil = 2131888370;
        public static int wmbus_medium_other = 2131888371;
        public static int wmbus_medium_pressure = 2131888372;
        public static int wmbus_medium_steam = 2131888373;
        public static int wmbus_medium_unknown = 2131888374;
        public static int wmbus_medium_unknown_medium = 2131888375;
        public static int wmbus_medium_water = 2131888376;
        /**
         * wmbus_monthly_reading_date carries no description_, medium_ or specific_label_ part, yet
         * its value 2131888377 continues the same run. Grouping by prefix is a naming habit here,
         * not a separate numbering.
         */
        public static int wmbus_monthly_reading_date = 2131888377;
        /**
         * The archive_ labels (2131888378 to 2131888389) and the later non-archive labels with
         * similar names, such as wmbus_specific_label_bonus_energy at 2131888392, are different
         * ids. Choosing the wrong one of a pair names a different resource.
         */
        public static int wmbus_specific_label_archive_bonus_energy = 2131888378;
        public static int wmbus_specific_label_archive_cooling_energy = 2131888379;
        public static int wmbus_specific_label_archive_date = 2131888380;
        public static int wmbus_specific_label_archive_heat_energy = 2131888381;
        public static int wmbus_specific_label_archive_malus_energy = 2131888382;
        public static int wmbus_specific_label_archive_max_flow_rate = 2131888383;
        public static int wmbus_specific_label_archive_max_temperature_cold_pipe = 2131888384;
        public static int wmbus_specific_label_archive_max_temperature_warm_pipe = 2131888385;
        public static int wmbus_specific_label_archive_pulse_input_1_value = 2131888386;
        public static int wmbus_specific_label_archive_pulse_input_2_value = 2131888387;
        public static int wmbus_specific_label_archive_tariff_energy = 2131888388;
        public static int wmbus_specific_label_archive_volume = 2131888389;
        public static int wmbus_specific_label_available_radio_type = 2131888390;
        public static int wmbus_specific_label_battery_voltage = 2131888391;
        public static int wmbus_specific_label_bonus_energy = 2131888392;
        public static int wmbus_specific_label_cold_energy = 2131888393;
        public static int wmbus_specific_label_commissioning_date = 2131888394;
        public static int wmbus_specific_label_cooling_energy = 2131888395;
        public static int wmbus_specific_label_counter_backflow = 2131888396;
        public static int wmbus_specific_label_current_date_and_time = 2131888397;
        public static int wmbus_specific_label_date_time = 2131888398;
        public static int wmbus_specific_label_date_time_set_date = 2131888399;
        public static int wmbus_specific_label_daylight_saving_support = 2131888400;
        public static int wmbus_specific_label_device_active_time = 2131888401;
        public static int wmbus_specific_label_device_clock = 2131888402;
        public static int wmbus_specific_label_device_operation_time = 2131888403;
        public static int wmbus_specific_label_device_temperature = 2131888404;
        public static int wmbus_specific_label_energy = 2131888405;
        public static int wmbus_specific_label_energy_last_billing_date = 2131888406;
        public static int wmbus_specific_label_energy_month_value = 2131888407;
        public static int wmbus_specific_label_energy_set_date = 2131888408;
        public static int wmbus_specific_label_error_code = 2131888409;
        public static int wmbus_specific_label_error_hours = 2131888410;
        public static int wmbus_specific_label_flow_rate = 2131888411;
        public static int wmbus_specific_label_forward_temperature = 2131888412;
        public static int wmbus_specific_label_heat_energy = 2131888413;
        public static int wmbus_specific_label_historical_data = 2131888414;
        public static int wmbus_specific_label_infocode = 2131888415;
        public static int wmbus_specific_label_internal_version = 2131888416;
        public static int wmbus_specific_label_last_billing_date = 2131888417;
        public static int wmbus_specific_label_last_month_date_time = 2131888418;
        public static int wmbus_specific_label_malus_energy = 2131888419;
        public static int wmbus_specific_label_max_inlet_temperature = 2131888420;
        public static int wmbus_specific_label_max_outlet_temperature = 2131888421;
        public static int wmbus_specific_label_max_power = 2131888422;
        public static int wmbus_specific_label_max_volume_flow = 2131888423;
        public static int wmbus_specific_label_meter_trait = 2131888424;
        public static int wmbus_specific_label_meter_trait_compact = 2131888425;
        public static int wmbus_specific_label_meter_trait_meter = 2131888426;
        public static int wmbus_specific_label_meter_trait_separate = 2131888427;
        public static int wmbus_specific_label_module_temperature = 2131888428;
        public static int wmbus_specific_label_number_of_setups = 2131888429;
        public static int wmbus_specific_label_operating_time = 2131888430;
        public static int wmbus_specific_label_power = 2131888431;
        public static int wmbus_specific_label_profiles = 2131888432;
        public static int wmbus_specific_label_pulse_counter_1 = 2131888433;
        public static int wmbus_specific_label_pulse_counter_2 = 2131888434;
        public static int wmbus_specific_label_pulse_counter_3 = 2131888435;
        public static int wmbus_specific_label_pulse_counter_last_billing_date = 2131888436;
        public static int wmbus_specific_label_pulse_counter_month_value = 2131888437;
        public static int wmbus_specific_label_pulse_input_1_value = 2131888438;
        public static int wmbus_specific_label_pulse_input_2_value = 2131888439;
        public static int wmbus_specific_label_reference_date_time = 2131888440;
        public static int wmbus_specific_label_reference_energy = 2131888441;
        public static int wmbus_specific_label_reset_cause = 2131888442;
        public static int wmbus_specific_label_return_flow_temperature = 2131888443;
        public static int wmbus_specific_label_reverse_volume = 2131888444;
        public static int wmbus_specific_label_set_day = 2131888445;
        public static int wmbus_specific_label_system_resets = 2131888446;
        public static int wmbus_specific_label_target_date = 2131888447;
        public static int wmbus_specific_label_target_volume = 2131888448;
        public static int wmbus_specific_label_tariff_energy = 2131888449;
        public static int wmbus_specific_label_temperature_in_cold_pipe = 2131888450;
        public static int wmbus_specific_label_temperature_in_warm_pipe = 2131888451;
        public static int wmbus_specific_label_temperature_inlet = 2131888452;
        public static int wmbus_specific_label_temperature_outlet = 2131888453;
        public static int wmbus_specific_label_volume = 2131888454;
        public static int wmbus_specific_label_volume_at_set_day = 2131888455;
        public static int wmbus_specific_label_volume_flow = 2131888456;
        public static int wmbus_specific_label_volume_month_date = 2131888457;
        public static int wmbus_specific_label_volume_month_value = 2131888458;
        public static int wmbus_specific_label_volume_set_date = 2131888459;
        public static int wmbus_specific_label_watchdog_activations = 2131888460;
        public static int wmbus_specific_label_working_days_counter = 2131888461;
        /**
         * The four wmbus_type_ values are consecutive, from 2131888462 for instantaneous to
         * 2131888465 for value_during_error_state. A switch over them must list each field,
         * because nothing here ties them to an enum or an ordinal.
         */
        public static int wmbus_type_instantaneous_value = 2131888462;
        public static int wmbus_type_maximum_value = 2131888463;
        public static int wmbus_type_minimum_value = 2131888464;
        public static int wmbus_type_value_during_error_state = 2131888465;
        public static int wmbus_value_not_implemented = 2131888466;
        /**
         * The names without a wmbus prefix carry on the same numbering, from 2131888467 for
         * workdays onward, inside the same nested class.
         */
        public static int workdays = 2131888467;
        public static int writing_device_config = 2131888468;
        public static int wrong_commands_combination = 2131888469;
        public static int wrong_key = 2131888470;
        public static int wrong_key_description = 2131888471;
        public static int wrong_key_read_manually_description = 2131888472;
        public static int wrong_repeater_chain = 2131888473;
        public static int wrong_syntax = 2131888474;
        public static int wrs_request = 2131888475;
        /**
         * yes is 2131888477, while wrs_request just above it is 2131888475, so the run skips a
         * value at this point. That is one more reason never to compute an id from its neighbour.
         */
        public static int yes = 2131888477;
    }

    /**
     * Style identifiers. Line order follows neither value nor name throughout:
     * App_PreferenceThemeOverlay (2131951631) comes after AppThemeOverlay_Toolbar_Theme
     * (2131951637), and NorvoviaCardView sits among the S names. The values also leave wide gaps,
     * such as from 2131951637 to BottomBar at 2131951915. Look styles up only by field name.
     */
    public static final class style {
        public static int AboutInfoLine = 2131951616;
        public static int ActivityDialogTheme = 2131951617;
        public static int AlarmImage = 2131951618;
        public static int AlarmLayout = 2131951619;
        public static int AppSwitchPreference = 2131951632;
        public static int AppTheme = 2131951633;
        public static int AppThemeMaterial = 2131951634;
        public static int AppThemeMaterial3 = 2131951635;
        public static int AppThemeOverlay_Toolbar_PopupTheme = 2131951636;
        public static int AppThemeOverlay_Toolbar_Theme = 2131951637;
        /**
         * Its value is lower than those of the five lines above it, although it is listed after
         * them: an example of listing order differing from value order.
         */
        public static int App_PreferenceThemeOverlay = 2131951631;
        public static int BottomBar = 2131951915;
        public static int BottomBarTextBig = 2131951916;
        public static int BottomBarTextSecondary = 2131951917;
        public static int ButtonImage = 2131951918;
        public static int ConfigCard = 2131951923;
        public static int ConfigCardLayoutStyle = 2131951930;
        public static int ConfigCardStyle = 2131951931;
        public static int ConfigCardTitle = 2131951932;
        public static int ConfigCardTitle_Small = 2131951933;
        public static int ConfigCard_Text = 2131951924;
        public static int ConfigCard_Text_Clickable = 2131951925;
        public static int ConfigCard_Text_Clickable_Title = 2131951926;
        public static int ConfigCard_Text_Clickable_Title_Switch = 2131951927;
        public static int ConfigCard_Text_Title = 2131951928;
        public static int ConfigCard_ToggleButton = 2131951929;
        public static int CustomProgressCircle = 2131951934;
        public static int Dialog = 2131951935;
        public static int Dialog_Alert = 2131951936;
        public static int DrawableButton = 2131951937;
        public static int ExpandArrowButton = 2131951939;
        public static int FilterCardSwitch = 2131951940;
        public static int FilterCardTitle = 2131951941;
        public static int FormTable = 2131951942;
        public static int FormTableLabel = 2131951943;
        /**
         * FormTableLabelText (2131951945) is listed before FormTableLabel_Flex (2131951944), again
         * out of value order. Both are separate ids from FormTableLabel (2131951943).
         */
        public static int FormTableLabelText = 2131951945;
        public static int FormTableLabel_Flex = 2131951944;
        public static int FormTableRow = 2131951946;
        public static int FormTableRow_Title = 2131951947;
        public static int FormTableValue = 2131951948;
        public static int FormTableValueInput = 2131951949;
        public static int FormTableValueText = 2131951950;
        public static int Hyperlink = 2131951951;
        public static int ImageButton = 2131951952;
        public static int ListTextBig = 2131951953;
        public static int ListTextBig_Bold = 2131951954;
        public static int ListTextSmall = 2131951955;
        public static int ListTextSmall_Bold = 2131951956;
        public static int MeterListSmallIcon = 2131951977;
        public static int SectionTitle = 2131952040;
        public static int SectionTitle_FormTable = 2131952041;
        public static int NorvoviaCardView = 2131952042;
        public static int SirtButtonText = 2131952105;
        public static int Snackbar = 2131952106;
        public static int SnifferListTitle = 2131952107;
        public static int SpinnerItem_DropDownItem = 2131952108;
        public static int TabLayout = 2131952109;
        public static int TextAppearance = 2131952110;
        public static int TextAppearance_App_Material3_BodySmall = 2131952111;
        public static int TextAppearance_App_MaterialComponents_Caption = 2131952112;
        public static int TextAppearance_Inverse = 2131952177;
        public static int TextAppearance_Inverse_ActionBar = 2131952178;
        public static int TextAppearance_Large = 2131952179;
        public static int TextInputHint = 2131952236;
        /**
         * In this run the values go 2131952355, 2131952356, 2131952344, 2131952345, and then
         * Theme_Widget at 2131952343. Any code that expects sorted ids here would break.
         */
        public static int ThemeOverlay_AppThemeMaterial3_HighContrast = 2131952355;
        public static int ThemeOverlay_AppThemeMaterial3_MediumContrast = 2131952356;
        public static int ThemeOverlay_App_Material3_AlertDialog = 2131952344;
        public static int ThemeOverlay_App_MaterialComponents_AlertDialog = 2131952345;
        public static int Theme_Widget = 2131952343;
        public static int ToggleButton = 2131952463;
        public static int ToggleButton_ReadAll = 2131952464;
        public static int Widget_ActionBar_TabView = 2131952466;
        public static int Widget_Button = 2131952540;
        public static int Widget_ListPopupWindow = 2131952554;
        public static int Widget_ListView = 2131952555;
        public static int Widget_MapIconButton = 2131952556;
        public static int Widget_MapIconButton_LastBottom = 2131952557;
        public static int Widget_MyApp_HeaderBar_Spinner = 2131952855;
        public static int Widget_Styled_ActionBar = 2131952856;
        public static int Widget_Styled_Button = 2131952857;
        /**
         * circleImageView is the only style name here that starts with a lowercase letter. It is
         * listed last, and at 2131952861 its value is also the highest in the group.
         */
        public static int circleImageView = 2131952861;
    }

    /**
     * Styleable data comes in sets: an int array named after a component, plus index constants
     * named Component_attribute that give zero-based positions into that array. A reader fetches
     * an entry as Component[Component_attribute]. The entries in each array here rise in value,
     * and the index constants count up from zero in the same order as the array, so both must stay
     * aligned.
     */
    public static final class styleable {
        /**
         * Index 0 selects DateTimePreference[0], which is 2130969158.
         * DateTimePreference_useSimpleSummaryProvider, at index 1, selects 2130969948.
         */
        public static int DateTimePreference_formatType = 0x00000000;
        public static int DateTimePreference_useSimpleSummaryProvider = 0x00000001;
        /**
         * If an entry is inserted into this array or removed from it, every index constant after
         * that point must move by one. Otherwise lookups silently read a neighbouring attribute's
         * value instead of failing.
         */
        public static int[] DateTimePreference = {2130969158, 2130969948};
        public static int DependentPreference_dependentKey = 0x00000000;
        /**
         * Single-entry arrays, such as this one and the LicensedFeaturePreference and
         * PreferenceWithNeutralButton arrays, have only index 0 as a valid position. Any larger
         * index throws ArrayIndexOutOfBoundsException.
         */
        public static int[] DependentPreference = {2130968983};
        public static int ExtendedInputPreference_android_inputType = 0x00000000;
        public static int ExtendedInputPreference_inputHint = 0x00000001;
        /**
         * The first entry, 16843296, is far smaller than the second, 2130969228, but order within
         * the array is all that the indexes depend on. ExtendedInputPreference_android_inputType
         * (0) reads 16843296, and ExtendedInputPreference_inputHint (1) reads 2130969228.
         */
        public static int[] ExtendedInputPreference = {16843296, 2130969228};
        public static int ExtendedSummaryPreference_summaryWhenNotSet = 0x00000000;
        public static int ExtendedSummaryPreference_summaryWhenSet = 0x00000001;
        public static int[] ExtendedSummaryPreference = {2130969750, 2130969751};
        public static int LicensedFeaturePreference_licensedFeature = 0x00000000;
        public static int[] LicensedFeaturePreference = {2130969363};
        /**
         * The five PinCodeDigitsView index constants run from 0 to 4 and match the five array
         * entries one for one. For example, PinCodeDigitsView_empty_drawable is 3, and it selects
         * PinCodeDigitsView[3], which is 2130969041.
         */
        public static int PinCodeDigitsView_digit_size = 0x00000000;
        public static int PinCodeDigitsView_digit_spacing = 0x00000001;
        public static int PinCodeDigitsView_digits = 0x00000002;
        public static int PinCodeDigitsView_empty_drawable = 0x00000003;
        public static int PinCodeDigitsView_filled_drawable = 0x00000004;
        /**
         * The array length, 5, must equal the number of PinCodeDigitsView_ index constants. If the
         * two drift apart, the highest index either falls off the end or leaves an entry that
         * nothing reads.
         */
        public static int[] PinCodeDigitsView = {2130968993, 2130968994, 2130968995, 2130969041, 2130969102};
        /**
         * PinCodeKeypadView_digits_view is index 0, giving 2130968996. The three key_ constants
         * that follow, at indexes 1 to 3, give 2130969268, 2130969269 and 2130969270.
         */
        public static int PinCodeKeypadView_digits_view = 0x00000000;
        public static int PinCodeKeypadView_key_min_spacing = 0x00000001;
        public static int PinCodeKeypadView_key_radius = 0x00000002;
        public static int PinCodeKeypadView_key_text_size = 0x00000003;
        public static int[] PinCodeKeypadView = {2130968996, 2130969268, 2130969269, 2130969270};
        public static int PreferenceWithNeutralButton_neutralButtonText = 0x00000000;
        public static int[] PreferenceWithNeutralButton = {2130969526};
        /**
         * RangeSeekBar_singleThumb, at index 2, selects RangeSeekBar[2], which is 2130969686. The
         * two absolute bounds at indexes 0 and 1 give the adjacent values 2130968578 and
         * 2130968579.
         */
        public static int RangeSeekBar_absoluteMaxValue = 0x00000000;
        public static int RangeSeekBar_absoluteMinValue = 0x00000001;
        public static int RangeSeekBar_singleThumb = 0x00000002;
        public static int[] RangeSeekBar = {2130968578, 2130968579, 2130969686};
        public static int SirtPreference_configFragment = 0x00000000;
        public static int SirtPreference_sirtNumber = 0x00000001;
        public static int[] SirtPreference = {2130968910, 2130969687};
        /**
         * SirtStatusButton has five entries, at indexes 0 to 4. SirtStatusButton_textColor is 4
         * and reads 2130969839, the last entry. A sixth attribute would need both a new array slot
         * and index 5.
         */
        public static int SirtStatusButton_iconPadding = 0x00000000;
        public static int SirtStatusButton_iconSize = 0x00000001;
        public static int SirtStatusButton_iconType = 0x00000002;
        public static int SirtStatusButton_textAppearance = 0x00000003;
        public static int SirtStatusButton_textColor = 0x00000004;
        public static int[] SirtStatusButton = {2130969201, 2130969202, 2130969207, 2130969796, 2130969839};
        /**
         * UriPreference_target is 2 and selects 2130969790. Because the array is public and
         * non-final, a write to any element here changes the value every reader sees for the rest
         * of the process.
         */
        public static int UriPreference_fileFilter = 0x00000000;
        public static int UriPreference_relatedTo = 0x00000001;
        public static int UriPreference_target = 0x00000002;
        public static int[] UriPreference = {2130969101, 2130969620, 2130969790};
    }

    /**
     * XML resource identifiers. Values rise with each line but skip some numbers, such as from
     * 2132082690 to 2132082695 and from 2132082703 to 2132082705, so no id can be inferred from
     * another's position.
     */
    public static final class xml {
        public static int fragment_general_login = 2132082690;
        public static int pref_display = 2132082695;
        /**
         * pref_dual_sirt (2132082696) and its two _config fields (2132082697 and 2132082698) are
         * three separate ids. A caller that chooses between the two config screens by a number
         * must map each number to its own field.
         */
        public static int pref_dual_sirt = 2132082696;
        public static int pref_dual_sirt1_config = 2132082697;
        public static int pref_dual_sirt2_config = 2132082698;
        public static int pref_encryption = 2132082699;
        public static int pref_expimp = 2132082700;
        public static int pref_ftp = 2132082701;
        public static int pref_general_logging = 2132082702;
        public static int pref_license = 2132082703;
        public static int pref_sensory = 2132082705;
        public static int pref_sirt = 2132082707;
        public static int pref_sks = 2132082708;
        public static int pref_smtp = 2132082709;
        public static int usb_device_filter = 2132082710;
    }
}
