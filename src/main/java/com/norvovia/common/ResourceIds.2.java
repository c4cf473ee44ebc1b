package com.norvovia.common;

// Resource id constants for dimensions and drawables.
public final class ResourceIds {

	/**
	 * Dimension ids. Entries are declared in character order of their names, with uppercase before
	 * underscore, so cardView_ precedes card_. The ids rise strictly along that order. Every value
	 * here is below the smallest drawable id, so the two ranges do not overlap.
	 */
	public static final class dimen {
		/**
		 * A name ending in _sw600dp takes the id one above its base name, here 2131165265 and
		 * 2131165266. Every such pair in this class keeps that +1 step, and so do
		 * fab_margin_w840dp and the two navigation_drawer_width variants, which follow at +1 and
		 * +2.
		 */
		public static int about_info_margin = 2131165265;
		public static int about_info_margin_sw600dp = 2131165266;
		public static int about_page_margin = 2131165267;
		public static int about_page_margin_sw600dp = 2131165268;
		public static int activity_horizontal_margin = 2131165269;
		public static int activity_vertical_margin = 2131165270;
		public static int alarm_icon_size = 2131165271;
		public static int app_bar_action_button_end_padding = 2131165272;
		/**
		 * The ids are not contiguous: 2131165273 is absent. The difference between two ids
		 * therefore does not give the number of entries between them.
		 */
		public static int bottom_bar_height = 2131165274;
		public static int bottom_bar_height_sw600dp = 2131165275;
		public static int bottom_bar_horizontal_padding = 2131165276;
		public static int bottom_bar_horizontal_padding_sw600dp = 2131165277;
		public static int bottom_bar_progress_size = 2131165278;
		public static int bottom_bar_progress_size_sw600dp = 2131165279;
		public static int cardView_layout_margin = 2131165282;
		public static int cardView_padding_bottom = 2131165283;
		public static int cardView_padding_horizontal = 2131165284;
		public static int cardView_padding_top = 2131165285;
		public static int cardView_title_margin_bottom = 2131165286;
		public static int card_alarm_icon_margin = 2131165287;
		public static int card_alarm_icon_margin_sw600dp = 2131165288;
		public static int card_alarm_icon_padding = 2131165289;
		public static int card_alarm_icon_padding_sw600dp = 2131165290;
		public static int card_content_margin = 2131165291;
		public static int card_content_padding = 2131165292;
		public static int card_content_padding_top = 2131165293;
		public static int card_elevation = 2131165294;
		public static int card_items_spacing = 2131165295;
		public static int card_layout_horizontal_margin = 2131165296;
		public static int card_layout_vertical_margin = 2131165297;
		public static int card_layout_vertical_margin_wide = 2131165298;
		public static int card_padding = 2131165299;
		public static int card_status_icon_size = 2131165300;
		public static int card_status_icon_size_sw600dp = 2131165301;
		public static int config_card_clickable_item_height = 2131165313;
		public static int config_card_layout_padding_bottom = 2131165314;
		public static int config_card_layout_padding_sides = 2131165315;
		public static int config_card_margin_sides = 2131165316;
		public static int config_card_text_item_height = 2131165317;
		public static int config_card_title_height = 2131165318;
		public static int config_edit_text_width = 2131165319;
		public static int dropdown_item_padding = 2131165371;
		public static int dual_pane_detail_width = 2131165372;
		public static int dual_pane_list_width = 2131165373;
		public static int fab_margin = 2131165374;
		public static int fab_margin_w840dp = 2131165375;
		public static int formTable_row_margin_bottom = 2131165386;
		public static int formTable_space_between_label_and_value = 2131165387;
		public static int formTable_title_row_margin_bottom = 2131165388;
		public static int icon_button_icon_size_m = 2131165400;
		public static int icon_button_icon_size_s = 2131165401;
		public static int icon_button_icon_size_xs = 2131165402;
		public static int icon_button_size_m = 2131165403;
		public static int icon_button_size_s = 2131165404;
		public static int icon_button_size_xs = 2131165405;
		public static int icon_size_l = 2131165406;
		public static int icon_size_m = 2131165407;
		public static int icon_size_s = 2131165408;
		public static int layout_arrangement_spacing = 2131165412;
		public static int list_field_label_padding = 2131165413;
		public static int list_horizontal_margin = 2131165414;
		public static int list_item_height = 2131165415;
		public static int list_item_horizontal_margin = 2131165416;
		public static int list_item_spacing = 2131165417;
		public static int list_item_vertical_margin = 2131165418;
		public static int list_vertical_margin = 2131165419;
		public static int login_button_padding = 2131165420;
		public static int login_button_padding_sw600dp = 2131165421;
		public static int m2_appbar_elevation = 2131165424;
		/**
		 * The sequence jumps from 2131165424 to 2131165850, skipping 425 values, so no offset from
		 * the first id can be used to index these fields.
		 */
		public static int meter_detail_drawer_width = 2131165850;
		public static int minimum_touch_target = 2131165851;
		public static int nav_drawer_content_area_margin = 2131166050;
		public static int nav_drawer_item_height = 2131166051;
		public static int nav_drawer_item_padding = 2131166052;
		public static int nav_drawer_item_text_margin = 2131166053;
		public static int navigation_drawer_width = 2131166054;
		public static int navigation_drawer_width_sw360dp = 2131166055;
		public static int navigation_drawer_width_sw384dp = 2131166056;
		public static int padding_l = 2131166072;
		public static int padding_m = 2131166073;
		public static int padding_s = 2131166074;
		public static int padding_xl = 2131166075;
		public static int padding_xs = 2131166076;
		public static int padding_xxs = 2131166077;
		public static int photo_thumbnail_size = 2131166078;
		public static int pin_code_digit_size = 2131166079;
		public static int pin_code_digit_spacing = 2131166080;
		public static int pin_code_key_min_spacing = 2131166081;
		public static int pin_code_key_radius = 2131166082;
		public static int pin_code_key_text_size = 2131166083;
		public static int read_all_button_max_width = 2131166091;
		public static int read_all_button_max_width_sw600dp = 2131166092;
		public static int read_all_button_min_width = 2131166093;
		public static int read_all_button_min_width_sw600dp = 2131166094;
		public static int screen_content_padding = 2131166095;
		public static int sirt_button_icon_horizontal_margin_end = 2131166102;
		public static int sirt_status_icon_default_size = 2131166103;
		public static int sirt_status_text_size = 2131166104;
		public static int sirt_status_text_size_sw600dp = 2131166105;
		public static int street_delimiter_padding = 2131166106;
		public static int tabLayoutScrollableTabContentStart = 2131166107;
		public static int table_value_content_right_padding = 2131166108;
		public static int table_value_content_right_padding_sw600dp = 2131166109;
		public static int table_value_row_horizontal_padding = 2131166110;
		public static int text_size_large = 2131166111;
		public static int text_size_large_sw600dp = 2131166112;
		public static int text_size_larger = 2131166113;
		public static int text_size_larger_sw600dp = 2131166114;
		public static int text_size_normal = 2131166115;
		public static int text_size_normal_sw600dp = 2131166116;
		public static int text_size_small = 2131166117;
		public static int text_size_small_sw600dp = 2131166118;
		public static int toggle_button_height = 2131166119;
		public static int toggle_button_height_sw600dp = 2131166120;
	}

	/**
	 * Drawable ids use the same name ordering and likewise rise strictly, starting at 2131230839.
	 * That is above the last dimension id, 2131166120.
	 */
	public static final class drawable {
		public static int about_icon_address = 2131230839;
		public static int about_icon_email = 2131230840;
		public static int about_icon_fax = 2131230841;
		public static int about_icon_telephone = 2131230842;
		public static int about_icon_web = 2131230843;
		public static int action_bar_background = 2131230844;
		public static int action_cancel_request = 2131230845;
		public static int action_delete_all = 2131230846;
		public static int action_ftp_upload = 2131230847;
		public static int action_refresh = 2131230848;
		public static int action_write_configuration = 2131230849;
		public static int alarm = 2131230850;
		public static int alarm_air_bubbles = 2131230851;
		public static int alarm_ambient_temp_out_of_range = 2131230852;
		public static int alarm_ambient_temperature_high = 2131230853;
		public static int alarm_broken_pipe = 2131230854;
		/**
		 * 2131230855 is absent between these two entries. Gaps like this recur further down, for
		 * example from 2131231010 to 2131231036, so neighbouring names need not differ by one.
		 */
		public static int alarm_empty_pipe = 2131230856;
		public static int alarm_leakage = 2131230857;
		public static int alarm_low_battery = 2131230858;
		public static int alarm_low_battery_voltage = 2131230859;
		public static int alarm_magnetic_tampering = 2131230860;
		public static int alarm_meter_reversed = 2131230861;
		public static int alarm_module_removed = 2131230862;
		public static int alarm_no_consumption = 2131230863;
		public static int alarm_overload = 2131230864;
		public static int alarm_pressure_high = 2131230865;
		public static int alarm_pressure_low = 2131230866;
		public static int alarm_reverse_flow = 2131230867;
		public static int alarm_sealing_expired = 2131230868;
		public static int alarm_specific_error = 2131230869;
		public static int alarm_temperature_high = 2131230870;
		public static int alarm_temperature_low = 2131230871;
		public static int alarm_wrong_metrology_checksum = 2131230872;
		public static int arrow_button = 2131230873;
		public static int arrow_down_black = 2131230874;
		public static int arrow_up_black = 2131230875;
		public static int baseline_bluetooth_24 = 2131230878;
		public static int baseline_location_on_24 = 2131230879;
		public static int baseline_notifications_active_24 = 2131230880;
		public static int baseline_sms_24 = 2131230881;
		public static int baseline_videocam_24 = 2131230882;
		public static int bluetooth_state_off = 2131230883;
		public static int bluetooth_state_on = 2131230884;
		public static int borderless_button = 2131230885;
		public static int bottom_bar_background = 2131230886;
		public static int button_background = 2131230895;
		public static int button_disabled = 2131230896;
		public static int button_disabled_rounded_corners = 2131230897;
		public static int button_normal_rounded_corners = 2131230898;
		public static int button_pressed_rounded_corners = 2131230899;
		public static int camera = 2131230900;
		public static int camera_icon = 2131230901;
		public static int circular_progressbar = 2131230903;
		public static int close_detail = 2131230904;
		public static int cloud_done_white_24dp = 2131230905;
		public static int cloud_with_camera = 2131230906;
		public static int configuration_failed = 2131230927;
		public static int configured = 2131230929;
		public static int empty_dot = 2131230937;
		public static int fab_add = 2131230938;
		public static int file_icon = 2131230939;
		public static int filled_dot = 2131230940;
		public static int filter_list_white = 2131230941;
		public static int has_semi = 2131230954;
		public static int hyperlink_underline = 2131230955;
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
		public static int icon_settings = 2131230997;
		public static int in_progress = 2131230998;
		public static int list_focused_norvovia = 2131231002;
		public static int list_popup_background = 2131231003;
		public static int list_pressed_norvovia = 2131231004;
		public static int log_item_state_error = 2131231005;
		public static int log_item_state_success = 2131231006;
		public static int login_icon = 2131231007;
		public static int logo_norvovia_xylem_by_theme = 2131231008;
		public static int logo_norvovia_xylem_gray = 2131231009;
		public static int logo_norvovia_xylem_rgb = 2131231010;
		public static int meter = 2131231036;
		public static int meter_configured = 2131231038;
		public static int missing_key = 2131231064;
		public static int nfc = 2131231106;
		public static int no_signal = 2131231107;
		public static int not_read = 2131231109;
		public static int open_in_new = 2131231123;
		public static int pencil_edit = 2131231124;
		public static int progress = 2131231131;
		public static int read_automatic = 2131231133;
		public static int read_manual = 2131231134;
		public static int read_manual_without_value = 2131231135;
		public static int read_success = 2131231136;
		public static int route_planning = 2131231146;
		public static int route_planning_gps = 2131231147;
		public static int security_v2 = 2131231148;
		public static int seek_thumb_disabled = 2131231149;
		public static int seek_thumb_normal = 2131231150;
		public static int seek_thumb_pressed = 2131231151;
		public static int selectable_background_norvovia = 2131231152;
		public static int selectable_solid_background = 2131231153;
		public static int selectable_solid_circular_background = 2131231154;
		public static int sensory_script = 2131231156;
		public static int norvovia_notification_small = 2131231157;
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
		public static int settings_icon_sirt = 2131231173;
		public static int settings_icon_sirt_connected = 2131231174;
		public static int settings_icon_sirt_disconnected = 2131231175;
		public static int settings_icon_sms = 2131231176;
		public static int settings_icon_sync = 2131231177;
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
		public static int spinner_arrow_background = 2131231188;
		public static int spinner_background = 2131231189;
		public static int spinner_default = 2131231190;
		public static int spinner_disabled = 2131231191;
		public static int spinner_pressed = 2131231192;
		public static int tab_indicator_ab_norvovia = 2131231195;
		public static int tab_selected_pressed_norvovia = 2131231196;
		public static int tab_selected_norvovia = 2131231197;
		public static int tab_unselected_pressed_norvovia = 2131231198;
		public static int toggle_button_background = 2131231200;
		public static int units_settings_icon = 2131231203;
		public static int wrong_key = 2131231204;
	}
}
