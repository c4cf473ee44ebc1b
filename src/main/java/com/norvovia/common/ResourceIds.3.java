package com.norvovia.common;

/**
 * Simple class for resource ids
 */
public final class ResourceIds {

    /**
     * Ids
     */
    public static final class id {
        /**
         * Every field here is a public static int without final, so it is not a compile-time
         * constant. It cannot appear in a switch case label or an annotation value, and any code
         * can reassign it at run time. Each value must equal the id the packaged resource table
         * holds for that name. A mismatch fails only at run time, either as a missing resource or
         * as a lookup that silently returns a different resource. Within this class, values rise
         * with the ASCII order of the names, so CSV sorts before every lower-case name. Gaps
         * between neighbours, such as 2131296259 to 2131296272, are normal, so a new value can't
         * be derived by adding one to its neighbour. All values here fall in
         * 2131296259–2131297286, which overlaps no other nested class.
         */
        public static int CSV = 2131296259;
        public static int about_action = 2131296272;
        public static int about_content = 2131296273;
        public static int action_add_all = 2131296315;
        public static int action_search_view = 2131296341;
        public static int activity_content_stub = 2131296353;
        public static int additional_text_divider = 2131296355;
        public static int additional_text_header = 2131296356;
        public static int address_box = 2131296358;
        public static int address_view = 2131296360;
        /**
         * The same name appears in string with a different value (2131296363 here, 2131886179
         * there). Passing this view id where a string id is expected does not fail to compile.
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
        /**
         * This name also exists in layout as 2131492912. The view id is for finding the view, and
         * the layout id is for inflating it. Swapping them type-checks, because both are plain
         * ints.
         */
        public static int alarm_view = 2131296389;
        public static int alert_message = 2131296392;
        public static int app_icon = 2131296406;
        public static int app_name = 2131296407;
        public static int app_version = 2131296408;
        public static int authenticationCodeLayout = 2131296412;
        public static int authenticationForm = 2131296413;
        public static int authenticationLayout = 2131296414;
        /**
         * Shares its name with layout.banner (2131492916). The same caution as above applies to
         * bottom_bar, card_status, route_planning_layout and the wmbus_* table names.
         */
        public static int banner = 2131296424;
        public static int bannerButtonsContainer = 2131296425;
        public static int bannerContent = 2131296426;
        public static int bannerMessage = 2131296427;
        public static int bannerPrimaryActionButton = 2131296428;
        public static int bannerProgressBar = 2131296429;
        public static int bannerSecondaryActionButton = 2131296430;
        public static int barcode_scan_button = 2131296431;
        public static int bottom_bar = 2131296441;
        public static int bottom_bar_container = 2131296442;
        public static int button_panel = 2131296453;
        public static int card_content = 2131296459;
        public static int card_status = 2131296460;
        public static int card_status_content_layout = 2131296461;
        public static int card_status_custom_inner_content = 2131296462;
        public static int card_status_measuring = 2131296463;
        public static int card_view = 2131296464;
        public static int category_wmbus_label = 2131296467;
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
        public static int drawer_fragment_frame = 2131296590;
        public static int drawer_item_icon = 2131296591;
        public static int drawer_item_name = 2131296592;
        public static int drawer_item_open_in_new = 2131296593;
        public static int drawer_layout = 2131296594;
        public static int drawer_list = 2131296595;
        public static int editSecond = 2131296606;
        public static int email = 2131296611;
        public static int email_address = 2131296613;
        public static int email_box = 2131296614;
        public static int email_text = 2131296615;
        public static int empty_view = 2131296617;
        public static int empty_view_message = 2131296618;
        /**
         * The spelling is part of the name and must stay as it is.
         */
        public static int expadable_counter_card = 2131296630;
        public static int expandable_card_title = 2131296632;
        public static int exportMethod = 2131296635;
        public static int fab = 2131296636;
        public static int fax_box = 2131296638;
        public static int fax_number = 2131296639;
        public static int file = 2131296644;
        public static int file_name_text_view = 2131296645;
        public static int filter_address_card = 2131296650;
        public static int filter_checkbox_item = 2131296651;
        public static int filter_checkboxes_card = 2131296652;
        public static int filter_device_card = 2131296653;
        public static int filter_protocol_card = 2131296654;
        public static int filter_readout_status_card = 2131296655;
        public static int filter_spinner = 2131296656;
        public static int filter_switch = 2131296657;
        public static int fixed_items = 2131296670;
        public static int grey = 2131296684;
        public static int has_photos_icon = 2131296690;
        public static int has_semi_icon = 2131296691;
        public static int importMethod = 2131296712;
        public static int inner_layout = 2131296716;
        public static int is_configured = 2131296719;
        public static int left_content_stub = 2131296732;
        public static int license_form_view = 2131296734;
        public static int license_fragment_progress = 2131296735;
        public static int license_fragment_web_view = 2131296736;
        public static int list_fragment_container = 2131296742;
        public static int lock_image = 2131296748;
        public static int logging_item_content = 2131296749;
        public static int logging_item_state = 2131296750;
        public static int logging_item_switch = 2131296751;
        public static int long_click_actions_view = 2131296756;
        public static int main_container = 2131296760;
        public static int main_content_stub = 2131296761;
        public static int measuring_status = 2131296799;
        public static int menu_button = 2131296800;
        public static int meter_id_view = 2131296804;
        public static int meter_list = 2131296805;
        public static int meter_type_view = 2131296812;
        public static int multi_pane_detail_container = 2131296845;
        public static int name = 2131296847;
        public static int name_text = 2131296848;
        public static int navigation_view = 2131296856;
        public static int nearby_meters_fragment = 2131296857;
        public static int no_photo_message = 2131296873;
        public static int number_picker = 2131296882;
        public static int overlay = 2131296905;
        public static int phone = 2131296925;
        public static int phone_number = 2131296926;
        public static int phone_text = 2131296927;
        public static int photo_item = 2131296929;
        public static int photo_overlay = 2131296930;
        public static int photos_container = 2131296932;
        public static int pin_code_container = 2131296936;
        public static int pin_code_digits = 2131296937;
        public static int pin_code_keypad = 2131296938;
        public static int pin_code_message_view = 2131296939;
        public static int pref_dialog_title = 2131296944;
        public static int preference_item_button = 2131296945;
        public static int preference_item_text = 2131296946;
        public static int preference_list = 2131296947;
        public static int preview = 2131296954;
        public static int progressBar = 2131296955;
        public static int progress_message_view = 2131296958;
        public static int progress_status_view = 2131296959;
        public static int reading_view = 2131296974;
        public static int rememberThisDevice = 2131296979;
        public static int rightBox = 2131296985;
        public static int right_content_stub = 2131296988;
        public static int route_planning = 2131296994;
        public static int route_planning_gps = 2131296995;
        /**
         * Also present in layout with a different value. Keep the two in step with their own
         * resource types.
         */
        public static int route_planning_layout = 2131296996;
        public static int saved_files_layout = 2131297005;
        public static int send_to_ftp = 2131297036;
        public static int serial_number = 2131297039;
        public static int serial_number_text = 2131297040;
        public static int settings_action = 2131297042;
        public static int signal_strength_icon = 2131297049;
        public static int signal_strength_value = 2131297050;
        public static int signal_value_text = 2131297051;
        public static int sirt_status = 2131297060;
        public static int sirt_status_icon = 2131297061;
        public static int sirt_status_text = 2131297062;
        public static int siteRemarkView = 2131297065;
        public static int sks_import_keys_header = 2131297071;
        public static int sks_settings_header = 2131297072;
        public static int sliding_pane_layout = 2131297074;
        public static int srf_key_header = 2131297096;
        public static int srf_key_import_header = 2131297097;
        public static int state_progress_determinate = 2131297103;
        public static int state_progress_indeterminate = 2131297104;
        public static int state_static = 2131297105;
        public static int status_box = 2131297108;
        public static int status_icon = 2131297109;
        public static int status_measuring_in_progress = 2131297110;
        public static int street = 2131297113;
        public static int switchWidget = 2131297122;
        public static int synced_icon = 2131297124;
        public static int telegram_list = 2131297142;
        public static int telephone_box = 2131297143;
        public static int text_field = 2131297154;
        public static int time = 2131297164;
        public static int time_view = 2131297167;
        public static int title_text = 2131297171;
        public static int toggle_button = 2131297173;
        public static int toolbar = 2131297174;
        public static int toolbar_activity_main_content = 2131297175;
        public static int type = 2131297200;
        public static int type_text = 2131297201;
        public static int web_address = 2131297225;
        public static int web_box = 2131297226;
        public static int white = 2131297228;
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
        public static int wmbus_status = 2131297255;
        public static int wmbus_status_label = 2131297256;
        public static int wmbus_status_row = 2131297257;
        public static int wmbus_version = 2131297258;
        public static int wmbus_version_label = 2131297259;
        public static int zxing_barcode_surface = 2131297276;
        public static int zxing_status_view = 2131297285;
        public static int zxing_viewfinder_view = 2131297286;
    }

    /**
     * Strings
     */
    public static final class string {
        /**
         * String ids follow the same ASCII ordering as id, so this upper-case name comes first.
         * The range here is 2131886080–2131886194, separate from every other class. Values rise
         * with the name, but not one by one: for example, 2131886080 and 2131886081 are followed
         * by 2131886109.
         */
        public static int NorvoviaRF_disabled_message = 2131886080;
        public static int NorvoviaRF_disabled_title = 2131886081;
        public static int about_address_first_line = 2131886109;
        public static int about_address_fourth_line = 2131886110;
        public static int about_address_latitude = 2131886111;
        public static int about_address_longitude = 2131886112;
        public static int about_address_second_line = 2131886113;
        public static int about_address_third_line = 2131886114;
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
        public static int action_deselect = 2131886127;
        public static int action_filter = 2131886128;
        public static int action_filter_refresh = 2131886129;
        public static int action_refresh = 2131886135;
        public static int activate_device = 2131886148;
        public static int activate_device_desc = 2131886149;
        public static int activate_radio = 2131886150;
        public static int activate_radio_success = 2131886151;
        public static int activating_radio_for = 2131886152;
        public static int actualDateAndTime_header = 2131886153;
        public static int actualPressure_header = 2131886154;
        public static int actualTemperature_header = 2131886155;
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
        public static int alarm_air_bubbles = 2131886176;
        public static int alarm_ambient_temp_out_of_range = 2131886177;
        public static int alarm_any = 2131886178;
        /**
         * Same name as id.alarm_broken_pipe but a different value. The class prefix decides which
         * resource is meant.
         */
        public static int alarm_broken_pipe = 2131886179;
        public static int alarm_cable_cut = 2131886180;
        /**
         * Same name as id.alarm_empty_pipe, with an unrelated value.
         */
        public static int alarm_empty_pipe = 2131886181;
        public static int alarm_ex_pressure_high = 2131886183;
        public static int alarm_ex_pressure_low = 2131886184;
        public static int alarm_ex_selfdiag_metrology_measure = 2131886185;
        public static int alarm_ex_selfdiag_metrology_params = 2131886186;
        public static int alarm_ex_selfdiag_radio = 2131886187;
        public static int alarm_ex_selfdiag_radio_params = 2131886188;
        public static int alarm_ex_temperature_high = 2131886189;
        public static int alarm_ex_temperature_low = 2131886190;
        public static int alarm_header = 2131886191;
        public static int alarm_historic_flag = 2131886192;
        /**
         * Same name as id.alarm_leakage. Only the nested class tells them apart.
         */
        public static int alarm_leakage = 2131886193;
        public static int alarm_leakage_period = 2131886194;
    }

    /**
     * Integers
     */
    public static final class integer {
        /**
         * Integer resource ids, not the integers themselves. The stored number must be resolved
         * through the resource system before use as a count or weight. The range is
         * 2131361797–2131361868.
         */
        public static int card_second_line_meter_type_ems = 2131361797;
        public static int card_second_line_value_ems = 2131361798;
        /**
         * This and the next id refer to a pair of column weights. Changing one resource without
         * the other changes the split between label and value columns.
         */
        public static int wmbus_counter_label_column_weight = 2131361867;
        public static int wmbus_counter_value_column_weight = 2131361868;
    }

    /**
     * Layouts
     */
    public static final class layout {
        /**
         * Layout ids for inflation, ranging 2131492892–2131493142 and ordered by name as in the
         * other classes. Several names repeat view ids from id with different values.
         */
        public static int about_address = 2131492892;
        public static int about_email = 2131492893;
        public static int about_fax = 2131492894;
        public static int about_fragment = 2131492895;
        public static int about_telephone = 2131492896;
        public static int about_web = 2131492897;
        public static int activity_about = 2131492898;
        public static int activity_launcher = 2131492900;
        public static int activity_navigation_drawer = 2131492904;
        public static int activity_nearby_devices = 2131492905;
        public static int activity_preference = 2131492906;
        public static int activity_service_alert = 2131492908;
        public static int activity_toolbar = 2131492909;
        public static int additional_text = 2131492910;
        public static int alarm_content = 2131492911;
        /**
         * Same name as id.alarm_view (2131296389). Inflating with that id instead of this one
         * type-checks but names a different resource.
         */
        public static int alarm_view = 2131492912;
        public static int alarms_layout = 2131492913;
        public static int authentication_dialog = 2131492914;
        public static int authentication_form = 2131492915;
        /**
         * Same name as id.banner. Use this value for inflation only.
         */
        public static int banner = 2131492916;
        public static int bottom_bar = 2131492917;
        public static int card_content_lines = 2131492923;
        public static int card_content_lines_var = 2131492924;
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
        public static int dialog_content_with_message_and_list = 2131492955;
        public static int dialog_title_with_options_menu = 2131492956;
        public static int empty_list_view = 2131492958;
        public static int expandable_card = 2131492960;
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
        public static int list_preference_dialog = 2131492999;
        /**
         * The _v21 entries are separate resources with their own ids. They are listed next to the
         * names without the suffix only because of the name ordering.
         */
        public static int list_preference_dialog_v21 = 2131493000;
        public static int list_preference_item = 2131493001;
        public static int list_preference_item_v21 = 2131493002;
        public static int logging_item = 2131493003;
        public static int long_click_action_item = 2131493004;
        public static int main_layout = 2131493010;
        public static int measurement_status = 2131493025;
        public static int nav_drawer_divider = 2131493084;
        public static int nav_drawer_item = 2131493085;
        public static int photos_viewer = 2131493093;
        public static int photos_viewer_item = 2131493094;
        public static int pin_activity = 2131493095;
        public static int pincode_fragment = 2131493097;
        public static int preference_dialog_datetime_format = 2131493101;
        public static int preference_dialog_edit_two_text = 2131493102;
        public static int preference_dialog_edit_two_text_base = 2131493103;
        public static int preference_dialog_edittext_with_barcode_scan = 2131493105;
        public static int preference_dialog_import_srf_keys = 2131493106;
        public static int preference_material_switch = 2131493113;
        public static int route_planning_layout = 2131493120;
        public static int search_action_layout = 2131493121;
        public static int sirt_pref_layout = 2131493125;
        public static int sirt_status_button = 2131493126;
        public static int text_input_layout = 2131493128;
        public static int text_input_with_barcode_scan = 2131493129;
        public static int toolbar_spinner = 2131493130;
        public static int toolbar_spinner_item_actionbar = 2131493131;
        public static int toolbar_spinner_item_dropdown = 2131493132;
        public static int wmbus_alarm_row = 2131493133;
        public static int wmbus_counters = 2131493134;
        public static int wmbus_counters_row = 2131493135;
        public static int wmbus_counters_table = 2131493136;
        public static int wmbus_header = 2131493137;
        public static int wmbus_header_enhanced = 2131493138;
        public static int wmbus_header_enhanced_table = 2131493139;
        public static int wmbus_header_table = 2131493140;
        public static int zxing_barcode_scanner = 2131493142;
    }

    /**
     * Plurals
     */
    public static final class plurals {
        /**
         * Plural ids name quantity strings, which are chosen by count rather than read as a single
         * string. Every entry lies in 2131755008–2131755019. The gap between 2131755010 and
         * 2131755013 is expected in this numbering.
         */
        public static int days_value = 2131755008;
        public static int license_expires_in = 2131755009;
        public static int month_period = 2131755010;
        public static int sks_devices_unknown = 2131755013;
        public static int tasks_in_progress = 2131755014;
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
         * The only menu id listed. Its value, 2131623942, is outside every other class's range.
         */
        public static int nearby_devices_menu = 2131623942;
    }

    /**
     * Unlike the other nested classes, this one has no doc comment. It holds a single launcher
     * icon id, 2131689472, which lies in a range of its own.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131689472;
    }

}
