package com.norvovia.common;

/**
 * Holds integer identifiers grouped by kind in nested classes. Every field is public, static and
 * not final, so each can be reassigned at run time and every later reader sees the new value. None
 * of them is a compile-time constant, so none can serve as a switch case label or an annotation
 * argument.
 */
public final class ResourceIds {

    /**
     * The nested class name is lower-case and must stay so, because code refers to these ids as
     * ResourceIds.string.name. Renaming the class or any field breaks every such reference.
     */
    public static final class string {
        /**
         * Identifiers rise in the order the fields are declared, and the declarations run roughly
         * alphabetically by name. The numbering has gaps, so an identifier cannot be derived by
         * adding an offset to a neighbour, and the distance between two ids carries no meaning.
         * Each value is distinct from every other value in this class.
         */
        public static int pulseDivisor_header = 2131887750;
        public static int pulseMode_header = 2131887751;
        public static int pulseWeight_header = 2131887752;
        public static int pulseWidthInterval_header = 2131887753;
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
        public static int read_all_button_off = 2131887787;
        public static int read_all_button_on = 2131887788;
        public static int read_meters = 2131887815;
        public static int read_with_alarm = 2131887816;
        public static int reading_device_config = 2131887817;
        public static int reading_not_read_yet = 2131887820;
        public static int readout_date = 2131887822;
        public static int readout_time_deviation = 2131887823;
        public static int reboot_counter = 2131887826;
        public static int receiveTime_header = 2131887827;
        public static int redio_received_bytes_counter = 2131887828;
        public static int registration_required_title = 2131887829;
        public static int reloading_app = 2131887830;
        public static int remaining_battery_life_time = 2131887831;
        public static int remember_this_device = 2131887833;
        public static int remote_file_name = 2131887834;
        public static int remove_imported_keys_text = 2131887835;
        public static int remove_saved_biometric_settings = 2131887836;
        public static int remove_saved_biometric_settings_title = 2131887837;
        public static int rename = 2131887838;
        public static int repeater_address = 2131887839;
        public static int repeater_auto_activation_battery_lifetime_warning = 2131887840;
        public static int repeater_cannot_be_used_for_multiconfig = 2131887841;
        public static int repeater_with_address_already_exists = 2131887842;
        public static int request_fdr = 2131887843;
        public static int request_license = 2131887844;
        public static int request_license_summary = 2131887845;
        public static int request_license_title = 2131887846;
        public static int request_logs = 2131887847;
        public static int request_semi = 2131887848;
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
        public static int routeName_header = 2131887866;
        public static int routing_data_file_invalid = 2131887867;
        public static int save = 2131887870;
        public static int save_template_fields_will_not_be_saved = 2131887872;
        public static int save_template_title = 2131887873;
        public static int saving = 2131887874;
        public static int scaled_avg_low_rate = 2131887875;
        public static int scanner_google = 2131887876;
        public static int scanner_legacy = 2131887877;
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
        public static int seekbar_max_label = 2131887894;
        public static int seekbar_min_label = 2131887895;
        public static int select = 2131887896;
        public static int select_all = 2131887897;
        public static int select_file_upload = 2131887899;
        public static int select_template = 2131887900;
        public static int selected_items_counter = 2131887902;
        public static int selected_script = 2131887903;
        public static int semiType_header = 2131887904;
        public static int sensory = 2131887906;
        public static int sensory_missing_end_testfile = 2131887907;
        public static int sensory_missing_start_testfile = 2131887908;
        public static int sensory_no_supported_commands_found = 2131887909;
        public static int sensory_title = 2131887910;
        public static int sensory_unexpected_end_testfile = 2131887911;
        public static int sensory_unexpected_start_testfile = 2131887912;
        public static int sensory_ws_url = 2131887913;
        /**
         * Like every field here, this holds an identifier from the same numbered range, not the
         * default value itself. The text must be looked up through the identifier before it is
         * used.
         */
        public static int sensory_ws_url_default_value = 2131887914;
        public static int separator_blank_space = 2131887915;
        public static int separator_local = 2131887916;
        public static int separator_none = 2131887917;
        public static int sequenceNumber_header = 2131887919;
        public static int serial_id_summary = 2131887920;
        public static int serial_id_title = 2131887921;
        public static int server_address_title = 2131887922;
        public static int service_alert_message = 2131887925;
        public static int service_alert_title = 2131887926;
        public static int settings = 2131887927;
        public static int settings_unavailable_location = 2131887928;
        /**
         * This is an identifier, not a port number. For example, passing this int straight to a
         * socket call would use the large identifier value as the port rather than the looked-up
         * default.
         */
        public static int sftp_port_default_value = 2131887929;
        public static int sigfox_label = 2131887933;
        public static int signal_strength_format = 2131887934;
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
        /**
         * This is an identifier for a default text, not the address text. It has to be resolved
         * before anything is built from it.
         */
        public static int sks_keycloak_url_default_value = 2131887979;
        public static int sks_no_device = 2131887980;
        public static int sks_not_configured = 2131887981;
        public static int sks_not_enabled_or_configured = 2131887982;
        public static int sks_password_not_set = 2131887983;
        public static int sks_password_set = 2131887984;
        public static int sks_password_title = 2131887985;
        /**
         * This is an identifier, like the other default_value fields. The text it stands for is
         * not stored in this class.
         */
        public static int sks_url_default_value = 2131887986;
        public static int sks_username_title = 2131887987;
        public static int sniffing_error_file = 2131888022;
        public static int sniffing_error_sirt = 2131888023;
        public static int sniffing_finished = 2131888024;
        public static int sniffing_in_progress = 2131888025;
        public static int springForward = 2131888028;
        public static int srfAddress_header = 2131888029;
        public static int srf_key_v1_with_timestamp = 2131888030;
        public static int start = 2131888036;
        public static int status_card_export = 2131888038;
        public static int status_card_saved_files = 2131888039;
        public static int status_utc_time = 2131888040;
        public static int stop = 2131888041;
        public static int street_both_numbers_format = 2131888044;
        public static int street_one_number_format = 2131888045;
        public static int success_description = 2131888046;
        public static int summary_logging_settings_logging_off = 2131888048;
        public static int summary_logging_settings_logging_on = 2131888049;
        public static int summary_title_custom_date_time_format = 2131888053;
        /**
         * The eight switch_off_entry fields pair by numeric suffix with the eight switch_off_value
         * fields below. Any list built from one set needs the matching member of the other at the
         * same position. Suffixes sort here as text (0, 1, 120, 15, 180, 240, 30, 60), so
         * declaration order and id order are not numeric order. Any ordering by the number has to
         * parse the suffix.
         */
        public static int switch_off_entry_0 = 2131888054;
        public static int switch_off_entry_1 = 2131888055;
        public static int switch_off_entry_120 = 2131888056;
        public static int switch_off_entry_15 = 2131888057;
        public static int switch_off_entry_180 = 2131888058;
        public static int switch_off_entry_240 = 2131888059;
        public static int switch_off_entry_30 = 2131888060;
        public static int switch_off_entry_60 = 2131888061;
        /**
         * Each value field must have an entry field with the same suffix. Adding a suffix to one
         * set without the other leaves one side unpaired.
         */
        public static int switch_off_value_0 = 2131888062;
        public static int switch_off_value_1 = 2131888063;
        public static int switch_off_value_120 = 2131888064;
        public static int switch_off_value_15 = 2131888065;
        public static int switch_off_value_180 = 2131888066;
        public static int switch_off_value_240 = 2131888067;
        public static int switch_off_value_30 = 2131888068;
        public static int switch_off_value_60 = 2131888069;
        public static int switch_selection_mode = 2131888070;
        public static int switch_to_active_mode = 2131888071;
        public static int switching_options_unavailable = 2131888072;
        public static int system_default = 2131888080;
        public static int take_photo = 2131888083;
        public static int telegramBytes_header = 2131888084;
        public static int telegram_broken_pipe_1_4th_hour = 2131888085;
        public static int telegram_broken_pipe_3_4th_hour = 2131888086;
        public static int telegram_broken_pipe_half_hour = 2131888087;
        public static int telegram_detection_params = 2131888088;
        public static int telegram_protocol_header = 2131888089;
        public static int temperatureUnit_header = 2131888091;
        public static int template_loaded = 2131888092;
        public static int template_management_title = 2131888093;
        public static int template_name = 2131888094;
        public static int template_rename = 2131888095;
        public static int template_saved = 2131888096;
        public static int template_with_same_name_already_exists = 2131888097;
        public static int theme = 2131888098;
        /**
         * theme_dark, theme_light and theme_system pair with theme_value_dark, theme_value_light
         * and theme_value_system by suffix. The three pairs must be kept together when one is
         * added or removed.
         */
        public static int theme_dark = 2131888099;
        public static int theme_light = 2131888100;
        public static int theme_system = 2131888101;
        public static int theme_value_dark = 2131888102;
        public static int theme_value_light = 2131888103;
        public static int theme_value_system = 2131888104;
        public static int three_dots = 2131888105;
        public static int timeOfBrokenPipe_header = 2131888106;
        public static int timeOfFDRReset_header = 2131888107;
        public static int timeOfLogReset_header = 2131888108;
        public static int timeOfMaximumFlow_header = 2131888109;
        public static int timeOfMaximum_header = 2131888110;
        public static int timeOfMinimum_header = 2131888111;
        public static int timeOfPeak_header = 2131888112;
        public static int time_active = 2131888113;
        public static int time_stamp_until_header = 2131888114;
        public static int time_trial_license_expired = 2131888115;
        public static int time_used = 2131888116;
        public static int title_devices_with_counter = 2131888121;
        public static int title_export_default_option = 2131888122;
        public static int title_import_default_option = 2131888123;
        public static int to_hour_header = 2131888124;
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
         * One identifier per language, sixteen in all, ordered by the language name in English.
         * Adding a language means adding a field here with a fresh, unused identifier.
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
        public static int transmissionInterval_header = 2131888156;
        public static int transmission_days_error = 2131888157;
        public static int transmission_days_header = 2131888158;
        public static int transmission_month_error = 2131888159;
        public static int transmission_months_header = 2131888160;
        public static int transmission_title = 2131888161;
        public static int trial_dialog_title = 2131888162;
        public static int trial_license_until = 2131888163;
        public static int turn_on = 2131888164;
        public static int unable_to_generate_serial_id = 2131888168;
        public static int undeletable_commands_notice = 2131888169;
        public static int undeletable_meters_notice = 2131888170;
        public static int undo = 2131888171;
        public static int unexpected_db_error = 2131888172;
        public static int unexpected_error = 2131888173;
        /**
         * Several unit fields have a companion with an _export suffix, for example
         * unit_cubic_meter and unit_cubic_meter_export. Others, such as unit_kelvin, unit_bar and
         * unit_percent, have none. Code that picks the _export id for a unit must handle units
         * that lack one.
         */
        public static int unit_ampers = 2131888174;
        public static int unit_bar = 2131888175;
        public static int unit_celsius = 2131888176;
        /**
         * The companion id of a unit always follows it directly, one higher (2131888176 then
         * 2131888177). That adjacency is only a fact of this listing and holds for no rule a
         * caller could rely on.
         */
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
        public static int value_and_unit = 2131888258;
        public static int value_header = 2131888259;
        public static int value_is_required = 2131888260;
        public static int value_not_available = 2131888261;
        public static int value_not_valid = 2131888262;
        public static int value_status_exceptional_above = 2131888264;
        public static int value_status_exceptional_below = 2131888265;
        public static int value_status_normal = 2131888266;
        public static int verify = 2131888268;
        public static int verify_pin_label = 2131888269;
        public static int verifying = 2131888270;
        public static int version = 2131888271;
        public static int volume_header = 2131888272;
        public static int volume_label = 2131888273;
        public static int waiting_for_a_device_to_appear_use_magnet = 2131888274;
        public static int waiting_for_bup = 2131888275;
        public static int waiting_for_semi_from_special_command = 2131888276;
        /**
         * wake_up_interval_3 and wake_up_interval_6 pair by suffix with wake_up_interval_entry_3
         * and wake_up_interval_entry_6. Both sets must gain or lose members together.
         */
        public static int wake_up_interval_3 = 2131888277;
        public static int wake_up_interval_6 = 2131888278;
        /**
         * The entry fields are declared after both plain fields, so ids run 3, 6, entry 3, entry
         * 6. Position in the class does not line up the pairs.
         */
        public static int wake_up_interval_entry_3 = 2131888279;
        public static int wake_up_interval_entry_6 = 2131888280;
        public static int whitelist_status_change = 2131888282;
        /**
         * The wmbus_description fields share one prefix and are listed alphabetically by the rest
         * of the name. The set shown here stops at wmbus_description_credit.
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
}
