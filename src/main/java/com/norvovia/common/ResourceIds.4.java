package com.norvovia.common;

/**
 * The annotation only silences unused-member warnings, because nothing in this file reads these
 * fields. It changes nothing at run time.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * Every field here is static but not final, so javac does not treat it as a compile-time
     * constant. Each use reads the field at run time, and no field can serve as a switch case
     * label, because a case label must be a constant expression. Any code that can see a field can
     * also reassign it, and every later read then sees the new value.
     */
    public static final class string {
        /**
         * Values rise strictly in the same order as the field names sorted by character code. In
         * that order an uppercase letter sorts before an underscore, and an underscore sorts
         * before a lowercase letter. So backflowEnd_header (2131886264) comes before
         * backflow_alarm_header (2131886266), and alarm_wrong_metrology_checksum (2131886214)
         * comes before alarms (2131886215). No two fields share a value. A duplicate would still
         * compile, but two names would then read the same int. Putting a new field at its sorted
         * place keeps such a clash easy to spot.
         */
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
        public static int alarm_reset_mode = 2131886205;
        public static int alarm_reverse_flow = 2131886206;
        public static int alarm_sealing_expired = 2131886207;
        public static int alarm_sealing_month = 2131886208;
        public static int alarm_sealing_year = 2131886209;
        public static int alarm_specific_error = 2131886210;
        /**
         * The sequence has gaps. alarm_specific_error is 2131886210 and this field is 2131886212,
         * so code must not assume that neighbouring names differ by one.
         */
        public static int alarm_threshold = 2131886212;
        public static int alarm_unknown = 2131886213;
        public static int alarm_wrong_metrology_checksum = 2131886214;
        public static int alarms = 2131886215;
        public static int all_items_selected_value = 2131886216;
        public static int all_meters = 2131886217;
        public static int analogScaleSize_header = 2131886220;
        public static int analogSource_header = 2131886221;
        public static int api_configured_summary = 2131886225;
        public static int api_not_configured_summary = 2131886226;
        public static int app_icon_content_description = 2131886227;
        public static int app_minimize_message = 2131886229;
        public static int app_name = 2131886230;
        public static int app_name_full = 2131886231;
        public static int app_quit_message = 2131886232;
        public static int apply_template = 2131886235;
        public static int applying_the_configuration = 2131886236;
        public static int armChannel_header = 2131886237;
        public static int ask_later = 2131886238;
        public static int at_o_clock = 2131886239;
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
        public static int automatic_meters = 2131886254;
        public static int automatic_read_alarm_description = 2131886255;
        public static int automatic_read_description = 2131886256;
        public static int back = 2131886263;
        public static int backflowEnd_header = 2131886264;
        public static int backflowStart_header = 2131886265;
        public static int backflow_alarm_header = 2131886266;
        public static int backwardVolume = 2131886267;
        public static int backwardVolume_header = 2131886268;
        public static int batteryEndDetected_header = 2131886269;
        public static int batteryLowDetected_header = 2131886270;
        public static int batteryRemaining_header = 2131886271;
        public static int battery_charge_alarm_header = 2131886272;
        public static int billing_value = 2131886273;
        public static int biometric_login_summary_off = 2131886274;
        public static int biometric_login_summary_off_not_supported = 2131886275;
        public static int biometric_login_summary_off_pin_not_set = 2131886276;
        public static int biometric_login_summary_on = 2131886277;
        public static int biometric_prompt_info_subtitle = 2131886278;
        public static int biometric_prompt_info_title = 2131886279;
        public static int biometric_prompt_info_use_app_password = 2131886280;
        public static int biometric_prompt_info_use_pin = 2131886281;
        public static int brokenPipeEnd_header = 2131886289;
        public static int brokenPipeFlow_header = 2131886290;
        public static int brokenPipeFlow_title = 2131886291;
        public static int brokenPipeParams_header = 2131886292;
        public static int brokenPipeStart_header = 2131886293;
        public static int btn_authorize = 2131886300;
        /**
         * The numeric suffixes sort as text, not as numbers. _120 (2131886301) and _1200
         * (2131886302) both come before _15 (2131886303), and _60 comes after _300. Sorting these
         * fields by value therefore does not put the suffixes in numeric order.
         */
        public static int bup_timeout_entry_120 = 2131886301;
        public static int bup_timeout_entry_1200 = 2131886302;
        public static int bup_timeout_entry_15 = 2131886303;
        public static int bup_timeout_entry_30 = 2131886304;
        public static int bup_timeout_entry_300 = 2131886305;
        public static int bup_timeout_entry_60 = 2131886306;
        public static int bup_timeout_entry_600 = 2131886307;
        /**
         * Each bup_timeout_value_N matches bup_timeout_entry_N by its suffix. The seven value
         * fields sit 7 above their entry fields, for example 2131886308 - 2131886301 = 7 for
         * suffix 120. That gap is only the count of pairs, since each field is its own literal and
         * nothing derives one from the other. Adding or removing a suffix means editing both
         * groups by hand.
         */
        public static int bup_timeout_value_120 = 2131886308;
        public static int bup_timeout_value_1200 = 2131886309;
        public static int bup_timeout_value_15 = 2131886310;
        public static int bup_timeout_value_30 = 2131886311;
        public static int bup_timeout_value_300 = 2131886312;
        public static int bup_timeout_value_60 = 2131886313;
        public static int bup_timeout_value_600 = 2131886314;
        public static int button_apply = 2131886315;
        public static int button_label_continue = 2131886316;
        public static int button_reset = 2131886317;
        public static int button_send = 2131886318;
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
        public static int calibration_time = 2131886352;
        public static int cancel_all_configurations = 2131886360;
        public static int cancel_all_tasks = 2131886361;
        public static int cancel_configuration = 2131886362;
        public static int cancelling = 2131886363;
        public static int cannot_copy_files = 2131886364;
        public static int cannot_write_csv = 2131886367;
        public static int category_custom_fields = 2131886369;
        public static int category_wmbus_counters = 2131886376;
        public static int certificate_organization_unit = 2131886377;
        public static int change = 2131886378;
        public static int change_autoreset = 2131886379;
        public static int change_srf_key = 2131886390;
        public static int changes_saved = 2131886391;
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
        public static int city_and_zip_format = 2131886413;
        public static int clear = 2131886414;
        public static int clear_configuration_warning = 2131886415;
        public static int clear_configured = 2131886416;
        public static int clear_configured_selected_text = 2131886417;
        public static int clear_configured_text = 2131886418;
        public static int clear_files = 2131886419;
        public static int clear_read_configuration = 2131886420;
        public static int clear_read_data = 2131886421;
        public static int clock = 2131886423;
        public static int cm_server = 2131886425;
        public static int cm_server_export_billing = 2131886426;
        public static int cm_server_export_billing_on = 2131886427;
        public static int cm_server_export_counters_on = 2131886428;
        public static int cm_server_not_exported = 2131886429;
        public static int cm_server_options_category = 2131886430;
        public static int collapse_ui = 2131886431;
        public static int collection_canceled = 2131886432;
        public static int comm_log_summary_off = 2131886434;
        public static int comm_log_summary_on = 2131886435;
        public static int command_bytes = 2131886437;
        public static int command_parameters = 2131886438;
        public static int commands_added = 2131886441;
        public static int comment_header = 2131886443;
        public static int communicating_with_the_nfc_tag = 2131886462;
        public static int config_card_day_of_month = 2131886463;
        public static int config_card_histogram_enable_detection_switch = 2131886464;
        public static int config_card_histogram_flow_histogram_title = 2131886465;
        public static int config_card_histogram_hourly_histogram_title = 2131886466;
        public static int config_card_histogram_start_date = 2131886467;
        public static int config_card_logging_disabled = 2131886468;
        public static int config_card_logging_interval = 2131886469;
        public static int config_card_title_fdr = 2131886470;
        public static int configuration_data_card_title = 2131886471;
        public static int configuration_date = 2131886472;
        public static int configuration_failed = 2131886473;
        public static int configuration_not_read = 2131886474;
        public static int configuration_partially_finished = 2131886475;
        public static int configuration_read = 2131886476;
        public static int configuration_successful = 2131886477;
        public static int configuration_successfully_finished = 2131886478;
        public static int configure = 2131886479;
        public static int configured = 2131886480;
        public static int configured_no_encryption = 2131886481;
        public static int configured_with_ftps = 2131886482;
        public static int configured_with_sftp = 2131886483;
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
        public static int cubic_meter_per_hour = 2131886501;
        public static int currentFlow_header = 2131886502;
        public static int currentFlow_header_with_unit = 2131886503;
        public static int currently_read_meters = 2131886504;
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
         * The fifteen suffixes run in text order: 1, 10, 120, 1440, 15, 180, 2, 240, 3, 30, 360,
         * 5, 6, 60, 720. Each one also appears in the data_logger_interval_value_N group below.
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
        /**
         * Each value field matches the entry field with the same suffix and sits 15 above it, for
         * example 2131886540 - 2131886525 = 15 for suffix 1. The gap equals the number of pairs
         * and holds only while both groups keep the same suffixes in the same order. No code here
         * computes one field from the other.
         */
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
        public static int dayOfTheMonth_header = 2131886557;
        public static int daylightSavingTime = 2131886558;
        public static int deactivate_radio = 2131886559;
        public static int deactivate_radio_success = 2131886560;
        public static int deactivating_radio_for = 2131886561;
        public static int default_encryption_key = 2131886562;
        public static int default_encryption_key_hint = 2131886563;
        public static int default_key_button_label = 2131886565;
        public static int default_language = 2131886566;
        public static int default_scanner = 2131886567;
        public static int delete = 2131886573;
        public static int delete_all = 2131886574;
        public static int delete_certificate_confirm = 2131886575;
        public static int delete_device = 2131886576;
        public static int delete_selected = 2131886580;
        public static int delete_successful = 2131886581;
        public static int delete_template = 2131886582;
        public static int delete_template_confirm = 2131886583;
        public static int delete_templates_title = 2131886584;
        public static int delimiter_comma = 2131886585;
        public static int delimiter_dot = 2131886586;
        public static int delimiter_semicolon = 2131886587;
        public static int delimiter_tabulator = 2131886588;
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
        public static int dialog_sirt_already_connected_description = 2131886614;
        public static int dialog_sirt_already_connected_title = 2131886615;
        public static int dialog_usb_already_connected_description = 2131886617;
        public static int dialog_usb_already_connected_title = 2131886618;
        public static int directionDetection_header = 2131886619;
        public static int disabled = 2131886620;
        public static int discard_button = 2131886621;
        public static int discard_changes_message = 2131886622;
        public static int discard_changes_title = 2131886623;
        public static int disconnect = 2131886624;
        public static int discontinued_product = 2131886625;
        public static int dismiss_button_text = 2131886626;
        public static int duplicate_address = 2131886627;
        public static int duplicate_command_multi = 2131886628;
        public static int duplicate_command_single = 2131886629;
        public static int email_app_unavailable = 2131886630;
        public static int empty_string = 2131886631;
        public static int enable = 2131886633;
        public static int enable_biometric_login_title = 2131886634;
        public static int enable_biometric_settings_reminder = 2131886635;
        public static int enable_biometric_settings_reminder_title = 2131886636;
        public static int enabled = 2131886638;
        public static int encryption_header = 2131886639;
        public static int energy_header = 2131886640;
        public static int energy_label = 2131886641;
        public static int enhancedMbusAddress_header = 2131886642;
        public static int enter_active_mode = 2131886643;
        public static int enter_new_pin_label = 2131886644;
        public static int enter_pin_label = 2131886645;
        public static int enter_pin_or_biometrics_label = 2131886646;
        public static int enter_test_mode = 2131886647;
        public static int ep_certificate_id = 2131886648;
        public static int err_authorization_failed = 2131886649;
        public static int err_certificate_already_exists = 2131886650;
        public static int err_certificate_is_in_use = 2131886651;
        public static int err_device_storage_unavailable = 2131886652;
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
        /**
         * The largest value here is 2131886684, which is 15596963 below Integer.MAX_VALUE
         * (2147483647), so every value is a positive int. A decimal literal above that bound would
         * not compile as an int.
         */
        public static int err_dialog_no_such_route = 2131886684;
    }
}
