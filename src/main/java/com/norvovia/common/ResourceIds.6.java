package com.norvovia.common;

/**
 * Android resource IDs.
 */

public final class ResourceIds 
{
	/**
	 * Each field holds an Android string resource ID, passed to Context.getString or
	 * Resources.getString; the int is never the text itself. IDs follow the platform's 0xPPTTEEEE
	 * layout. For example, 2131887160 is 0x7F120438: package 0x7F, type 0x12, entry 0x0438. Every
	 * value in this class, up to 2131887748 (0x7F120684), shares the 0x7F12 prefix. Fields are
	 * listed in ASCII order of name, with uppercase before underscore, so latInterval_header
	 * precedes lat_interval_1. The IDs rise with that order, so a value that breaks the rising
	 * sequence is out of step with the table.
	 */
	public static final class string
	{
		/**
		 * These literals are copies of the IDs in the app's generated resource table, so they are
		 * valid only while that table assigns the same numbers. Adding, removing or renaming
		 * string resources can shift entries. A stale ID then resolves to a different string, or
		 * makes getString throw Resources.NotFoundException. The fields are static but not final,
		 * so they are not compile-time constants. They cannot serve as switch case labels, and
		 * every read sees whatever value was last assigned at run time.
		 */
		public static int key_sks_settings_header = 2131887160;
		public static int key_sks_username = 2131887161;
		public static int key_srf_key = 2131887162;
		public static int key_srf_key_written_encryption_key = 2131887163;
		public static int key_srf_key_written_remote_file = 2131887164;
		public static int key_srf_keys_password = 2131887165;
		public static int key_switch_off_timeout = 2131887166;
		public static int key_theme = 2131887169;
		public static int key_trial_dialog_was_shown = 2131887170;
		public static int key_trial_end = 2131887171;
		public static int key_wake_up_interval = 2131887172;
		public static int key_wmbus_protocol_switch = 2131887174;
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
		public static int last_friday = 2131887200;
		public static int last_in_month_value = 2131887201;
		public static int last_saturday = 2131887202;
		public static int last_sunday = 2131887203;
		public static int latInterval_header = 2131887204;
		/**
		 * lat_interval_n runs from 2131887205 to 2131887208 and lat_interval_entry_n from
		 * 2131887209 to 2131887212, so entry n sits 4 above value n. The two groups pair by
		 * suffix. That fixed gap of 4 holds only while both groups stay contiguous in the table.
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
		public static int leakEnd_header = 2131887214;
		public static int leakStart_header = 2131887215;
		public static int leakageParams_header = 2131887216;
		public static int license_email_expired = 2131887226;
		public static int license_email_infinite_valid = 2131887227;
		public static int license_email_trial_expired = 2131887228;
		public static int license_email_trial_limited_feature = 2131887229;
		public static int license_email_trial_until = 2131887230;
		public static int license_email_until = 2131887231;
		public static int license_expired = 2131887232;
		public static int license_expired_dialog_message = 2131887233;
		public static int license_expired_dialog_title = 2131887234;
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
		public static int login_failed = 2131887317;
		public static int login_in_progress = 2131887318;
		public static int login_server_password_expired = 2131887321;
		public static int login_settings_summary = 2131887324;
		public static int login_settings_title = 2131887325;
		public static int longitude_header = 2131887333;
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
		public static int lorawan_interval_entry_12h = 2131887349;
		public static int lorawan_interval_entry_1h = 2131887350;
		public static int lorawan_interval_entry_24h = 2131887351;
		public static int lorawan_interval_entry_5min = 2131887352;
		public static int lorawan_interval_entry_6h = 2131887353;
		public static int lorawan_interval_entry_off = 2131887354;
		public static int lorawan_label = 2131887355;
		/**
		 * lorawan_mode_state_n has ID 2131887356 + n for n from 0 to 7. For example, state 5 is
		 * 2131887361. lorawan_mode_state_unknown follows at 2131887364 and is the only label here
		 * for any other state number. An offset from state 0 holds only while these eight stay
		 * contiguous, so picking the field by name is the form that survives renumbering.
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
		public static int mBusStatus_header = 2131887387;
		public static int mBusTransmissionInterval_header = 2131887388;
		public static int magneticTamperEnd_header = 2131887389;
		public static int magneticTamperStart_header = 2131887390;
		public static int magnetic_tempered_status = 2131887391;
		public static int magnetic_tempered_status_no_tempered = 2131887392;
		public static int magnetic_tempered_status_tempered = 2131887393;
		public static int magnetic_tempered_time = 2131887394;
		public static int mail_address_title = 2131887395;
		public static int mail_export_recipient_summary = 2131887396;
		public static int mail_export_recipient_title = 2131887397;
		public static int mail_export_subject = 2131887398;
		/**
		 * This is the ID of the default host text, not the host itself. Resolve it with getString
		 * before use.
		 */
		public static int mail_host_default_value = 2131887399;
		public static int mail_host_title = 2131887400;
		public static int mail_password_summary = 2131887401;
		/**
		 * Like mail_host_default_value, this is the ID of a string resource, not a default port
		 * number. It must be resolved with getString and the resulting text parsed. Using the int
		 * itself as a port gives a value far outside the 0..65535 range.
		 */
		public static int mail_port_default_value = 2131887402;
		public static int mail_progress_dialog_text = 2131887403;
		public static int mail_security_title = 2131887404;
		public static int mail_send_test = 2131887405;
		public static int mail_smtp_configured_summary = 2131887406;
		/**
		 * Each security option has an entry ID and a value ID: smtp, smtps and starttls.
		 * mail_smtp_not_configured_summary lies between mail_smtp_entry and mail_smtp_value in the
		 * sequence. Entries and values are therefore matched by name, not by a constant offset.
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
		public static int maximumFlow_header = 2131887450;
		/**
		 * maximumFlow_header (2131887450) and maximum_flow_header (2131887451) are two separate
		 * resources despite the near-identical names, so one cannot stand in for the other.
		 */
		public static int maximum_flow_header = 2131887451;
		public static int measuring = 2131887452;
		public static int mediumAbsentEnd_header = 2131887453;
		public static int mediumAbsentStart_header = 2131887454;
		public static int meterAddress_header = 2131887455;
		public static int meterSerialId_header = 2131887456;
		public static int meterSizeId_header = 2131887457;
		public static int meterType_header = 2131887458;
		public static int meter_added_to_working_list = 2131887459;
		public static int meter_has_no_gps_coordinates = 2131887461;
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
		public static int navigation_drawer_close = 2131887545;
		public static int navigation_drawer_open = 2131887546;
		public static int nblot_label = 2131887547;
		public static int nearby_devices_menu_add_all = 2131887548;
		public static int new_value = 2131887551;
		public static int next_reading = 2131887552;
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
		public static int not_completed_description = 2131887595;
		public static int not_configured = 2131887596;
		public static int not_configured_description = 2131887597;
		public static int not_read_description = 2131887599;
		public static int not_read_meters = 2131887600;
		public static int not_set_mandatory = 2131887602;
		public static int nothing_to_display = 2131887603;
		public static int numberOfDials_header = 2131887617;
		public static int number_of_imported_keys = 2131887618;
		public static int number_of_stored_keys = 2131887619;
		public static int on_day_label = 2131887620;
		public static int on_month_label = 2131887621;
		public static int one_tap_setup_add_and_apply = 2131887622;
		public static int one_tap_setup_battery_threshold = 2131887623;
		public static int one_tap_setup_create_template_first = 2131887624;
		public static int one_tap_setup_load_device_first = 2131887625;
		public static int one_tap_setup_remaining_credits = 2131887626;
		public static int open_settings = 2131887627;
		public static int operation_timed_out = 2131887628;
		public static int originalReceiver_header = 2131887629;
		public static int overflow_alarm_header = 2131887630;
		public static int password_expired = 2131887632;
		public static int password_not_set = 2131887633;
		public static int password_set = 2131887634;
		public static int password_title = 2131887635;
		public static int peakFlow_header = 2131887647;
		public static int periodic_reading = 2131887648;
		public static int periodic_reading_one = 2131887649;
		public static int periodic_reading_title = 2131887650;
		public static int periodic_reading_two = 2131887651;
		public static int permission_fine_location_hint = 2131887652;
		public static int permission_unavailable = 2131887653;
		public static int permission_unavailable_barcode = 2131887654;
		public static int permission_unavailable_bt_connect = 2131887655;
		public static int permission_unavailable_bt_scan = 2131887656;
		public static int permission_unavailable_bt_scan_legacy = 2131887657;
		public static int permission_unavailable_location = 2131887658;
		public static int permission_unavailable_photo = 2131887659;
		public static int pin_does_not_match_error = 2131887661;
		public static int pin_is_not_set = 2131887662;
		public static int pin_is_set = 2131887663;
		public static int pin_short_error = 2131887664;
		public static int play_store_button = 2131887666;
		public static int please_tap_nfc_tag = 2131887667;
		public static int pom_state_idle = 2131887668;
		public static int pom_state_locked = 2131887669;
		public static int pom_state_search = 2131887670;
		public static int port_title = 2131887671;
		public static int postpone_usb_scan = 2131887672;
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
		public static int protocol_sensusrf = 2131887743;
		public static int protocol_sensusrf_and_wmbus = 2131887744;
		public static int protocol_sensusrf_value = 2131887745;
		/**
		 * The names in these pairs do not match one to one. protocol_sensusrf_and_wmbus goes with
		 * protocol_sensusrf_wmbus_value, while protocol_sensusrf and protocol_wmbus go with their
		 * own _value names. Pairing by string manipulation of the name would miss the combined
		 * entry.
		 */
		public static int protocol_sensusrf_wmbus_value = 2131887746;
		public static int protocol_wmbus = 2131887747;
		public static int protocol_wmbus_value = 2131887748;

	}
}
