package com.norvovia.common;

/**
 * Holder of int identifiers, grouped under the nested class so that callers write
 * ResourceIds.string.name. It has no methods, and every value is fixed in its field initializer.
 */
public final class ResourceIds {
    /**
     * These fields are static but not final, so none of them is a compile-time constant. They
     * cannot be used as switch case labels, and each use reads the field when it runs rather than
     * being inlined. Any code that assigns one changes the value every later reader sees.
     */
    public static final class string {
        /**
         * Values rise strictly with the field order, and no two fields share a value, so an id
         * maps back to exactly one name here. The smallest is 2131886685 and the largest
         * 2131887159, both below Integer.MAX_VALUE (2147483647). Arithmetic across this range
         * therefore stays well clear of int overflow.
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
         * The numbers are not contiguous. 2131886729 falls between err_waiting_for_semi
         * (2131886728) and this field, and no field holds it. An id must be taken from its named
         * field, never computed by adding an offset to a neighbour.
         */
        public static int error_bluetooth_disabled = 2131886730;
        public static int error_caused_by = 2131886731;
        public static int error_caused_by_at_line = 2131886732;
        public static int error_configuration_contain_errors = 2131886733;
        public static int error_energy_budget_exceeded = 2131886734;
        /**
         * This is another break in the run: 2131886735 is skipped between
         * error_energy_budget_exceeded (2131886734) and this field. Counting fields between two
         * names does not give the difference of their values.
         */
        public static int error_logging_disabled = 2131886736;
        public static int error_sirt_not_paired = 2131886742;
        public static int error_sirt_timeout_exception = 2131886743;
        public static int error_unable_to_communicate_with_sirt = 2131886744;
        public static int error_unable_to_connect_to_sirt = 2131886746;
        public static int error_unable_to_start_sirt_logging = 2131886748;
        public static int error_wmbus_duty_cycle_exceeded = 2131886750;
        public static int error_wmbus_frame_too_long = 2131886751;
        public static int error_wmbus_frame_type = 2131886752;
        public static int error_wmbus_wrong_parameter = 2131886753;
        public static int even_value_in_range = 2131886754;
        public static int every_label = 2131886755;
        /**
         * The field order follows the character codes of the names, with upper case before lower
         * case. "exReadoutDate", "exUnit" and "exValue" come before "execute" because 'R', 'U' and
         * 'V' sort below 'e'. A new name slotted in by plain alphabetical order, ignoring case,
         * would break the rising sequence.
         */
        public static int exReadoutDate_header = 2131886756;
        public static int exUnit_header = 2131886757;
        public static int exValue_header = 2131886758;
        /**
         * This follows exValue_header (2131886758) by one, and the order is case-sensitive, as
         * noted above.
         */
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
        public static int external_antena_none_entry = 2131886794;
        public static int external_antena_none_value = 2131886795;
        public static int external_antena_sensusrf_value = 2131886796;
        public static int external_antena_wmbus_value = 2131886797;
        /**
         * Here "extr" sorts after "exte" because 'r' follows 'e', so this field comes after the
         * external_antena group.
         */
        public static int extraUnitFlags_header = 2131886798;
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
        /**
         * The capital B in this name does not affect its place. "fal" already sorts after "fai",
         * so this field follows failed_to_save_scripts.
         */
        public static int fallBack = 2131886815;
        public static int feature_trial_dialog_message = 2131886827;
        public static int feature_trial_not_supported = 2131886828;
        public static int fieldStrength_header = 2131886829;
        /**
         * Each display name and its "_value" partner are separate fields with different numbers.
         * file_format_csv is 2131886830 and file_format_csv_value is 2131886831, so one cannot
         * stand in for the other.
         */
        public static int file_format_csv = 2131886830;
        public static int file_format_csv_value = 2131886831;
        public static int file_format_excel = 2131886832;
        public static int file_format_excel_value = 2131886833;
        public static int file_name = 2131886834;
        public static int file_successfully_exported = 2131886835;
        public static int files_were_exported_successfully = 2131886836;
        public static int filter_address_card_title = 2131886837;
        public static int filter_alarm_card_title = 2131886838;
        public static int filter_devices_card_title = 2131886845;
        public static int filter_protocols_card_title = 2131886850;
        public static int filter_signal_strength_card_hint = 2131886853;
        public static int filter_signal_strength_card_title = 2131886854;
        public static int filter_statuses_card_title = 2131886858;
        public static int finder_license_migration_notice = 2131886861;
        public static int finish_route = 2131886869;
        public static int first_saturday = 2131886871;
        public static int first_sunday = 2131886872;
        public static int fixedDateReadingContent_header = 2131886873;
        public static int flowUnit_header = 2131886874;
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
        public static int ftp_directory_summary = 2131886886;
        public static int ftp_directory_title = 2131886887;
        public static int ftp_export_directory_title = 2131886888;
        public static int ftp_import_directory_title = 2131886889;
        public static int ftp_port_default_value = 2131886890;
        /**
         * The three "_entry_" fields here and the three "_value_" fields below pair up by their
         * last word: ftp, ftps and sftp. Within each triple the order is the same, so the entry
         * for a given protocol sits exactly three ids below its value. That spacing comes from the
         * listing, not from any rule, and code should select by name.
         */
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
        public static int header_title_scanner = 2131886945;
        public static int header_title_security_pin = 2131886946;
        public static int header_title_sirt = 2131886948;
        /**
         * Headers are numbered sirt1 and sirt2, but the plain header_title_sirt above has its own
         * id (2131886948). The three are distinct, and none is an alias of another.
         */
        public static int header_title_sirt1 = 2131886949;
        public static int header_title_sirt2 = 2131886950;
        public static int header_title_sks = 2131886951;
        public static int header_title_sks_import_keys = 2131886952;
        public static int header_title_sks_settings = 2131886953;
        public static int header_title_smtp = 2131886954;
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
        public static int img_button = 2131886973;
        public static int img_custom_progress_circle = 2131886974;
        public static int img_icon = 2131886975;
        public static int img_logo = 2131886976;
        public static int img_readout_status = 2131886977;
        public static int img_sirt_disconnected = 2131886978;
        public static int img_sirt_status = 2131886979;
        public static int import_certificate_launch = 2131886980;
        public static int import_certificate_title = 2131886981;
        public static int import_devices = 2131886982;
        public static int import_devices_from_file = 2131886983;
        public static int import_encryption_keys_all_expired = 2131886984;
        public static int import_encryption_keys_hint_encryption_key = 2131886985;
        public static int import_encryption_keys_some_expired = 2131886986;
        public static int import_encryption_keys_success = 2131886987;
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
        public static int item_removed = 2131887027;
        public static int items_removed = 2131887029;
        public static int keep = 2131887030;
        public static int keep_display_off = 2131887031;
        public static int keep_display_on = 2131887032;
        public static int keep_display_on_pincode_warning = 2131887033;
        public static int keep_display_on_title = 2131887034;
        public static int key_about_header = 2131887035;
        public static int key_app_language = 2131887036;
        public static int key_asked_for_biometric = 2131887037;
        public static int key_biometric_login = 2131887041;
        public static int key_biometric_login_password_wrapper = 2131887042;
        public static int key_biometric_login_switch = 2131887043;
        public static int key_bluetooth = 2131887044;
        public static int key_bup_interval = 2131887045;
        public static int key_comm_log_header = 2131887047;
        public static int key_comm_log_switch = 2131887048;
        public static int key_comm_logs_to_send = 2131887049;
        public static int key_custom_date_format = 2131887050;
        public static int key_custom_date_time_header = 2131887051;
        public static int key_custom_time_format = 2131887052;
        public static int key_display_header = 2131887053;
        public static int key_encryption_general_category = 2131887054;
        public static int key_encryption_header = 2131887055;
        public static int key_encryption_sks_category = 2131887056;
        public static int key_export = 2131887057;
        public static int key_export_directory = 2131887058;
        public static int key_export_file_format = 2131887059;
        public static int key_external_antenna_usage = 2131887060;
        public static int key_fingerprint = 2131887063;
        public static int key_flow_unit = 2131887064;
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
        public static int key_initial_media_drm_id = 2131887082;
        public static int key_keep_display_on = 2131887083;
        public static int key_keycloak_address = 2131887084;
        public static int key_last_media_drm_id = 2131887085;
        public static int key_lat_interval_N = 2131887086;
        public static int key_legacy_fingerprint = 2131887087;
        public static int key_legacy_fingerprint_hash = 2131887088;
        public static int key_license_header = 2131887089;
        public static int key_license_id = 2131887090;
        public static int key_license_key = 2131887091;
        public static int key_license_pref_screen = 2131887092;
        public static int key_license_status = 2131887093;
        public static int key_license_summary_category = 2131887094;
        public static int key_login_general_category = 2131887095;
        public static int key_login_header = 2131887096;
        public static int key_mail_alert_recipient = 2131887097;
        public static int key_mail_export_recipient = 2131887098;
        public static int key_mail_header = 2131887099;
        public static int key_mail_host = 2131887100;
        public static int key_mail_password = 2131887101;
        public static int key_mail_port = 2131887102;
        public static int key_mail_security = 2131887103;
        public static int key_mail_test_recipient = 2131887104;
        public static int key_mail_username = 2131887105;
        /**
         * The jump from key_mail_username (2131887105) to this field is 13, so a dozen numbers in
         * between are unused here. This is another place where neighbouring names are not
         * neighbouring ids.
         */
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
         * The second set of "key_sirt2" fields mirrors names that, in the first set, carry no "1".
         * key_sirt pairs with key_sirt2, and key_bup_interval with key_sirt2_bup_interval. Code
         * that builds one name from the other has to add or strip the "sirt2" part rather than
         * swap a digit.
         */
        public static int key_sirt = 2131887136;
        /**
         * key_sirt (2131887136) and key_sirt2 (2131887137) are adjacent. The sirt2 fields that
         * follow take the next numbers in name order, until key_sirt_ble_debug resumes the first
         * set at 2131887145.
         */
        public static int key_sirt2 = 2131887137;
        public static int key_sirt2_bup_interval = 2131887138;
        public static int key_sirt2_external_antenna_usage = 2131887139;
        public static int key_sirt2_lat_interval_N = 2131887140;
        public static int key_sirt2_name = 2131887141;
        public static int key_sirt2_sensusrf_protocol_switch = 2131887142;
        public static int key_sirt2_wake_up_interval = 2131887143;
        public static int key_sirt2_wmbus_protocol_switch = 2131887144;
        /**
         * The '_' after "key_sirt" sorts after '2', so every "key_sirt_" field follows the whole
         * "key_sirt2" block even though it belongs with key_sirt.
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
        public static int key_sks_address = 2131887156;
        public static int key_sks_enabled = 2131887157;
        public static int key_sks_import_keys = 2131887158;
        /**
         * This is the last and highest value in the listing. A new field whose name sorts after
         * this one would need a number above 2131887159 to keep the sequence rising.
         */
        public static int key_sks_password = 2131887159;
    }
}
