/*
 * Maps symbolic names to fixed int identifiers, sorted into nested static classes by category such
 * as string, layout, id and drawable. Other code can then write
 * ReadResources.layout.activity_login instead of a raw number. No methods exist: callers only read
 * the public static fields, and the JVM initializes each nested class separately, on the first
 * access to one of its fields. One simple name can appear in several groups with different
 * numbers, so the group qualifier is part of the identity. The fields are not final, so they are
 * not compile-time constants, and any code can reassign them.
 */
package com.norvovia.read;

/**
 * Holds only nested classes and no fields of its own. Reading ReadResources.string.login therefore
 * initializes the nested string class alone, and none of the other groups.
 */
public final class ReadResources {

    /**
     * The private constructor stops code outside this class from creating a ReadResources
     * instance. The nested classes declare no constructor, so each one gets the implicit public
     * no-argument constructor that Java supplies. Creating one of those objects is pointless,
     * because every member is static.
     */
    private ReadResources() {
    }

    /**
     * Identifiers for array entries. Names ending in _entries and _values come in pairs with
     * neighbouring numbers, such as empty_map_list_entries 2130903052 and empty_map_list_values
     * 2130903053. Any code that looks the two up as a pair depends on both names staying present.
     */
    public static final class array{
        /**
         * Holds an identifier, not the array itself. Code must resolve 2130903052 through whatever
         * lookup takes these ids before it can get any elements.
         */
        public static int empty_map_list_entries = 2130903052;
        public static int empty_map_list_values = 2130903053;
        /**
         * fdr_range_entries (2130903067) directly precedes fdr_range_values (2130903068). The
         * string group has matching per-item names fdr_range_entry_0, _12 and _23 and
         * fdr_range_value_0, _12 and _23, three of each.
         */
        public static int fdr_range_entries = 2130903067;
        public static int fdr_range_values = 2130903068;
        /**
         * This pair matches the twelve read_all_timeout_entry_* and twelve
         * read_all_timeout_value_* string ids further down, whose suffixes are 1, 5, 10, 15, 20,
         * 30, 45, 60, 120, 180, 240 and never.
         */
        public static int read_all_timeout_entries = 2130903084;
        public static int read_all_timeout_values = 2130903085;
        /**
         * The numbers skip from read_all_timeout_values 2130903085 to storage_mode_entries
         * 2130903089. Ids are therefore not contiguous, and no id can be derived from another by
         * adding an offset.
         */
        public static int storage_mode_entries = 2130903089;
        public static int storage_mode_values = 2130903090;
        /**
         * A lone array id with no _entries/_values partner, unlike the other eight fields in this
         * group.
         */
        public static int sync_array = 2130903093;
    }

    /**
     * Identifiers for boolean entries. Each field is an int id, not the truth value itself:
     * reading is_tablet yields 2131034120, never true or false, so using it directly in a
     * condition will not compile.
     */
    public static final class bool{
        /**
         * is_landscape and is_tablet have consecutive ids, 2131034119 and 2131034120. Their
         * meaning depends on the values they resolve to, which this class does not contain.
         */
        public static int is_landscape = 2131034119;
        public static int is_tablet = 2131034120;
    }

    /**
     * Identifiers for dimension entries. The fields carry ids only, not sizes, so arithmetic on
     * them such as fdr_card_height * 2 yields a meaningless number rather than a doubled height.
     */
    public static final class dimen{
        /**
         * The six fdr_ names run from 2131165379 to 2131165384 with no gaps. They are listed here
         * in name order, which matches their numeric order.
         */
        public static int fdr_card_additional_padding = 2131165379;
        public static int fdr_card_header_height = 2131165380;
        public static int fdr_card_height = 2131165381;
        public static int fdr_item_height = 2131165382;
        public static int fdr_item_margin_horizontal = 2131165383;
        public static int fdr_item_padding = 2131165384;
        /**
         * login_edittext_margin and its _sw600dp twin are separate fields with separate ids
         * (2131165422 and 2131165423). Selecting between them is left to the caller, since this
         * class does only the name-to-number mapping.
         */
        public static int login_edittext_margin = 2131165422;
        public static int login_edittext_margin_sw600dp = 2131165423;
        /**
         * The norvovia_logo_ height, margin and width names each come with an _sw600dp twin. The
         * six ids run from 2131166096 to 2131166101, each base name followed directly by its twin.
         */
        public static int norvovia_logo_height = 2131166096;
        public static int norvovia_logo_height_sw600dp = 2131166097;
        public static int norvovia_logo_margin = 2131166098;
        public static int norvovia_logo_margin_sw600dp = 2131166099;
        public static int norvovia_logo_width = 2131166100;
        public static int norvovia_logo_width_sw600dp = 2131166101;
    }

    /**
     * Identifiers for drawable entries. Many names come in plain/_hl pairs with consecutive
     * numbers, for example meter_read 2131231051 and meter_read_hl 2131231052. Renaming one half
     * of a pair without the other breaks any code that builds or picks the pair by name.
     */
    public static final class drawable{
        /**
         * alarm_detail is the lowest drawable id listed, at 2131230855. The block rises in
         * declaration order up to zoom_out at 2131231208.
         */
        public static int alarm_detail = 2131230855;
        public static int cancel_path = 2131230902;
        public static int compass = 2131230926;
        public static int configure_wrong = 2131230928;
        public static int edit_read = 2131230936;
        /**
         * The grp_ family has eight names covering states such as in_progress, not_read, read,
         * read_timeout, read_with_alarms, read_without_value and wrong_key, with ids 2131230946
         * through 2131230953.
         */
        public static int grp_in_progress = 2131230946;
        public static int grp_in_progress_out_of_range = 2131230947;
        public static int grp_not_read = 2131230948;
        public static int grp_read = 2131230949;
        public static int grp_read_timeout = 2131230950;
        public static int grp_read_with_alarms = 2131230951;
        public static int grp_read_without_value = 2131230952;
        public static int grp_wrong_key = 2131230953;
        public static int ic_location = 2131230978;
        public static int info_detail = 2131231000;
        public static int layer_card_background = 2131231001;
        public static int map_draw_path_ico = 2131231022;
        public static int map_info_detail = 2131231023;
        public static int map_location = 2131231024;
        public static int map_navigate_online_ico = 2131231025;
        /**
         * The meter_ family mixes list-related names (meter_list_camera, meter_list_comment, the
         * meter_list_signature_ set) with per-state names. Most of the state names have an _hl
         * twin, but meter_read_with_alarms and meter_wrong_key also have twins while
         * meter_marker_icon and meter_signature_added do not.
         */
        public static int meter_add_signature = 2131231037;
        /**
         * meter_in_progress (2131231039) and meter_in_progress_hl (2131231040) are neighbours.
         * meter_add_signature, two lines above, is 2131231037, and the gap at 2131231038 is not
         * named in this group.
         */
        public static int meter_in_progress = 2131231039;
        public static int meter_in_progress_hl = 2131231040;
        public static int meter_list_camera = 2131231041;
        public static int meter_list_comment = 2131231042;
        public static int meter_list_signature_added = 2131231043;
        public static int meter_list_signature_missing = 2131231044;
        public static int meter_list_signature_required = 2131231045;
        public static int meter_marker_icon = 2131231046;
        public static int meter_not_read = 2131231047;
        public static int meter_not_read_hl = 2131231048;
        public static int meter_out_of_range = 2131231049;
        public static int meter_out_of_range_hl = 2131231050;
        public static int meter_read = 2131231051;
        public static int meter_read_hl = 2131231052;
        public static int meter_read_manual = 2131231053;
        public static int meter_read_manual_hl = 2131231054;
        public static int meter_read_with_alarms = 2131231055;
        public static int meter_read_with_alarms_hl = 2131231056;
        public static int meter_read_without_value = 2131231057;
        public static int meter_read_without_value_hl = 2131231058;
        public static int meter_signature_added = 2131231059;
        /**
         * meter_timeout here and grp_read_timeout and repeater_read_timeout elsewhere in this
         * group are three distinct ids. The same state has differently shaped names across
         * families, so a lookup built by string concatenation must match each family's spelling
         * exactly.
         */
        public static int meter_timeout = 2131231060;
        public static int meter_timeout_hl = 2131231061;
        public static int meter_wrong_key = 2131231062;
        public static int meter_wrong_key_hl = 2131231063;
        public static int navigation_compass = 2131231102;
        public static int navigation_point_off = 2131231104;
        public static int navigation_point_on = 2131231105;
        public static int north = 2131231108;
        public static int photo = 2131231125;
        public static int position_arrow = 2131231126;
        public static int position_marker = 2131231127;
        /**
         * position_ and position_unavailable_ names each come as an arrow and a marker, four ids
         * from 2131231126 to 2131231129.
         */
        public static int position_unavailable_arrow = 2131231128;
        public static int position_unavailable_marker = 2131231129;
        public static int read_all_notification_stop = 2131231132;
        /**
         * The repeater_ family has nine ids, 2131231137 through 2131231145, and no _hl variants.
         * Code that appends _hl for meters cannot reuse that logic for repeaters.
         */
        public static int repeater_in_progress = 2131231137;
        public static int repeater_marker_icon = 2131231138;
        public static int repeater_not_read = 2131231139;
        public static int repeater_out_of_range = 2131231140;
        public static int repeater_read = 2131231141;
        public static int repeater_read_timeout = 2131231142;
        public static int repeater_read_with_alarms = 2131231143;
        public static int repeater_read_without_value = 2131231144;
        public static int repeater_wrong_key = 2131231145;
        public static int selector_card_background = 2131231155;
        public static int settings_icon_map = 2131231168;
        public static int settings_icon_reading = 2131231169;
        /**
         * sync_default (2131231193) and sync_has_unsynced (2131231194) form a two-state pair.
         */
        public static int sync_default = 2131231193;
        public static int sync_has_unsynced = 2131231194;
        public static int zoom_in = 2131231207;
        public static int zoom_out = 2131231208;
    }

    /**
     * Identifiers for view ids. Several simple names reappear in other groups with different
     * numbers: login is 2131296753 here, 2131623937 under menu and 2131887314 under string. Mixing
     * up the group qualifier silently hands the wrong number to a lookup, and the compiler cannot
     * catch it because all of these are plain ints.
     */
    public static final class id{
        /**
         * about_header is the lowest id listed in this group, 2131296274, and zoom_out_button at
         * the end is the highest, 2131297273.
         */
        public static int about_header = 2131296274;
        /**
         * Names here use both camelCase (actionButton, doLogin, mainView) and snake_case
         * (action_about). Java field names are case sensitive and must be typed exactly as
         * declared.
         */
        public static int actionButton = 2131296310;
        public static int action_about = 2131296314;
        public static int action_get_location = 2131296326;
        public static int action_global_filter = 2131296327;
        public static int action_logout = 2131296329;
        /**
         * The action_read_* ids are view ids. Their same-named counterparts in the string group,
         * for example action_read_meter at 2131886133 against 2131296336 here, belong to a
         * different group and are not interchangeable.
         */
        public static int action_read_fdrs = 2131296335;
        public static int action_read_meter = 2131296336;
        public static int action_read_semi = 2131296337;
        public static int action_reset_alarms = 2131296338;
        public static int action_save = 2131296339;
        public static int action_scan_barcode = 2131296340;
        public static int action_sort_distance = 2131296342;
        public static int action_sort_readout_date = 2131296343;
        public static int action_sort_sequence = 2131296344;
        public static int action_sort_site_id = 2131296345;
        public static int action_sort_street = 2131296346;
        public static int action_sync = 2131296347;
        public static int action_take_photo = 2131296348;
        public static int action_use_standard_editor = 2131296350;
        /**
         * address (2131296357) and address_card (2131296359) are separate ids. In the string group
         * the plain address is 2131886171, an unrelated number.
         */
        public static int address = 2131296357;
        public static int address_card = 2131296359;
        public static int alarm_card = 2131296364;
        public static int alarm_end_line = 2131296367;
        public static int alarm_end_value = 2131296368;
        public static int alarm_icon = 2131296369;
        public static int alarm_name = 2131296376;
        public static int alarm_name_layout = 2131296377;
        public static int alarm_start_line = 2131296384;
        public static int alarm_start_value = 2131296385;
        public static int alarms_layout = 2131296390;
        public static int amr_channel_card = 2131296397;
        public static int amr_device = 2131296398;
        public static int amr_meter_id = 2131296399;
        public static int amr_meter_id_card = 2131296400;
        public static int authenticationForm = 2131296413;
        public static int azureLogin = 2131296420;
        public static int back_button = 2131296421;
        public static int backward_table = 2131296422;
        public static int backward_volume = 2131296423;
        public static int bottom_action_container = 2131296440;
        public static int bottom_bar_container = 2131296442;
        public static int camera_button = 2131296456;
        public static int cancel_navigation_button = 2131296458;
        public static int category_flow_label = 2131296466;
        public static int centering_mode_button = 2131296473;
        public static int change_password_button = 2131296477;
        public static int channel = 2131296478;
        public static int city = 2131296483;
        public static int city_card = 2131296484;
        public static int click_overlay = 2131296487;
        public static int command_results_card = 2131296495;
        public static int comment = 2131296496;
        public static int comment_card = 2131296497;
        public static int comment_icon = 2131296498;
        public static int configuration_status_card = 2131296507;
        public static int configure_wrong_icon = 2131296508;
        public static int content_first_line = 2131296516;
        public static int content_second_line = 2131296519;
        public static int current_flow = 2131296530;
        public static int current_flow_label = 2131296531;
        public static int customComment = 2131296533;
        public static int custom_comment_row = 2131296535;
        public static int custom_field_label = 2131296536;
        public static int custom_field_value = 2131296537;
        public static int custom_fields_card = 2131296538;
        public static int custom_fields_table = 2131296539;
        public static int customer = 2131296540;
        public static int customerName = 2131296541;
        public static int customer_info = 2131296542;
        public static int customer_info_card = 2131296543;
        public static int customer_name_card = 2131296544;
        public static int date = 2131296548;
        public static int detail_content = 2131296563;
        public static int detail_progress_bar = 2131296564;
        public static int display_header = 2131296577;
        public static int doBiometricLogin = 2131296580;
        public static int doLogin = 2131296581;
        public static int drawer_layout = 2131296594;
        public static int emailButton = 2131296612;
        public static int exDate = 2131296625;
        public static int exMeterId = 2131296626;
        public static int exValue = 2131296627;
        public static int ex_meter_id_card = 2131296628;
        public static int exponent = 2131296634;
        public static int fdr_card = 2131296640;
        public static int fdr_item_date = 2131296641;
        public static int fdr_item_value = 2131296642;
        public static int fdr_list = 2131296643;
        public static int firmware_row = 2131296662;
        public static int firmware_version = 2131296663;
        public static int hardware_row = 2131296688;
        public static int hardware_version = 2131296689;
        public static int identification = 2131296705;
        public static int imageView = 2131296710;
        public static int language_header = 2131296727;
        public static int leftBox = 2131296730;
        public static int list_item = 2131296743;
        public static int location = 2131296745;
        public static int location_latitude = 2131296746;
        public static int location_longitude = 2131296747;
        public static int logging_settings_header = 2131296752;
        public static int login = 2131296753;
        public static int login_input_layout = 2131296754;
        public static int login_settings_header = 2131296755;
        public static int mainView = 2131296759;
        public static int main_container = 2131296760;
        public static int map_button = 2131296762;
        public static int map_draw_path = 2131296763;
        public static int map_draw_path_text = 2131296764;
        public static int map_navigate_online = 2131296765;
        public static int map_open_meter_details = 2131296766;
        public static int map_settings_header = 2131296767;
        public static int map_view = 2131296768;
        /**
         * The marker_ names are written in mixed case (deviceIdentifier, meterStatus, sideId). Any
         * lookup by string must match that spelling, including sideId, which differs from the
         * siteId field further down.
         */
        public static int marker_deviceIdentifier_image = 2131296769;
        public static int marker_meterStatus_image = 2131296770;
        public static int marker_sideId = 2131296771;
        public static int max_flow = 2131296797;
        public static int max_flow_label = 2131296798;
        public static int meterId = 2131296802;
        public static int meter_id_card = 2131296803;
        public static int meter_list = 2131296805;
        public static int meter_location_card = 2131296806;
        public static int meter_markers = 2131296807;
        public static int meter_row_view = 2131296808;
        public static int meter_signature_row = 2131296809;
        public static int meter_status_description = 2131296810;
        public static int meter_status_icon = 2131296811;
        public static int new_comment = 2131296861;
        public static int new_custom_comment = 2131296862;
        public static int new_meter_id = 2131296863;
        public static int new_password = 2131296864;
        public static int new_password_confirm = 2131296865;
        public static int new_password_confirm_input_layout = 2131296866;
        public static int new_password_input_layout = 2131296867;
        public static int new_value = 2131296868;
        public static int new_value_label = 2131296869;
        public static int no_alarms_text = 2131296872;
        public static int number = 2131296881;
        public static int orientation_button = 2131296902;
        /**
         * The pam_results_ set has five ids, 2131296908 through 2131296912.
         */
        public static int pam_results_card = 2131296908;
        public static int pam_results_click_overlay = 2131296909;
        public static int pam_results_item_status = 2131296910;
        public static int pam_results_item_type = 2131296911;
        public static int pam_results_list = 2131296912;
        public static int password = 2131296918;
        public static int password_input_layout = 2131296919;
        public static int photo_icon = 2131296928;
        public static int photos_card = 2131296931;
        public static int photos_view = 2131296933;
        public static int plain_alarms_text = 2131296940;
        public static int pressureRow = 2131296952;
        public static int pressureValue = 2131296953;
        public static int provider_name = 2131296960;
        public static int radio_address = 2131296963;
        public static int radio_address_row = 2131296964;
        public static int radius_card = 2131296965;
        /**
         * readMetersProgress (2131296967) and read_meters_progress (2131296972) differ only in
         * case style. They are two separate fields with separate numbers, so one cannot stand in
         * for the other.
         */
        public static int readMetersProgress = 2131296967;
        public static int read_all_button = 2131296968;
        public static int read_all_progress = 2131296969;
        public static int read_button = 2131296970;
        public static int read_meter_button = 2131296971;
        public static int read_meters_progress = 2131296972;
        public static int reading_settings_header = 2131296973;
        public static int readout_status_card = 2131296975;
        public static int remark = 2131296978;
        public static int repeater_address = 2131296980;
        public static int repeater_row = 2131296981;
        public static int rightBox = 2131296985;
        public static int rightColumn = 2131296986;
        public static int routeDescription = 2131296992;
        public static int routeName = 2131296993;
        public static int rssi = 2131297000;
        public static int save_button = 2131297002;
        public static int saving_progress = 2131297006;
        public static int scan_new_meter_id = 2131297009;
        public static int scanner_header = 2131297010;
        public static int scheduledDate = 2131297011;
        public static int semi_alarm_card = 2131297033;
        public static int semi_alarms_table = 2131297034;
        public static int semi_flow_card = 2131297035;
        /**
         * Placement follows the number rather than the name. norvoviaRF_settings (2131297037) sits
         * between semi_flow_card (2131297035) and sequence (2131297038) instead of in alphabetical
         * position.
         */
        public static int norvoviaRF_settings = 2131297037;
        public static int sequence = 2131297038;
        public static int server_settings = 2131297041;
        public static int signature_added_ico = 2131297052;
        public static int signature_ico = 2131297053;
        public static int signature_icon = 2131297054;
        public static int signature_pad = 2131297055;
        public static int signature_pad_description = 2131297056;
        public static int signature_remove_icon = 2131297057;
        public static int sirt_settings_header = 2131297059;
        /**
         * siteId (2131297063) and siteNo (2131297064) are distinct from site_id_card and
         * site_no_card, which sit three entries later.
         */
        public static int siteId = 2131297063;
        public static int siteNo = 2131297064;
        public static int site_id_card = 2131297066;
        public static int site_no_card = 2131297067;
        public static int site_remark_card = 2131297068;
        public static int sliding_tabs = 2131297075;
        public static int status_icon = 2131297109;
        public static int storage_settings_header = 2131297112;
        public static int street_card = 2131297114;
        public static int street_number_card = 2131297115;
        public static int switchFinished = 2131297121;
        public static int sync_settings_header = 2131297123;
        public static int synced_photo_icon = 2131297125;
        public static int temperatureRow = 2131297144;
        public static int temperatureValue = 2131297145;
        public static int text = 2131297146;
        public static int time_of_max_flow = 2131297165;
        public static int time_of_max_flow_label = 2131297166;
        public static int top_action_container = 2131297178;
        public static int unit = 2131297204;
        public static int value = 2131297208;
        public static int value_card = 2131297209;
        public static int value_status_card = 2131297210;
        public static int value_status_row = 2131297211;
        public static int value_status_text = 2131297212;
        public static int wrong_value_icon = 2131297264;
        public static int zoom_controls_container = 2131297271;
        public static int zoom_in_button = 2131297272;
        public static int zoom_out_button = 2131297273;
    }

    /**
     * Identifiers for integer entries. The two fields hold ids, not the integers themselves, so
     * reading max_id_ems gives 2131361841 and not a count.
     */
    public static final class integer{
        public static int dialog_edit_text_ems = 2131361802;
        public static int max_id_ems = 2131361841;
    }

    /**
     * Identifiers for layout entries. Several layouts have an _sw600dp twin, and
     * meter_detail_content has a _w820dp twin. Each twin is a separate id, and the numbering does
     * not pick between them.
     */
    public static final class layout{
        /**
         * activity_detail (2131492899) and activity_login (2131492901) are not adjacent numbers, a
         * further sign that consecutive names need not have consecutive ids.
         */
        public static int activity_detail = 2131492899;
        public static int activity_login = 2131492901;
        public static int activity_meter_readout = 2131492902;
        public static int activity_meters = 2131492903;
        public static int activity_routes = 2131492907;
        public static int bottom_bar_left_content = 2131492918;
        public static int bottom_bar_right_content = 2131492919;
        public static int cm_filter_dialog = 2131492936;
        public static int custom_dropdown_item = 2131492939;
        public static int fragment_authentication = 2131492972;
        public static int fragment_change_password = 2131492973;
        public static int fragment_login = 2131492977;
        public static int fragment_map_container = 2131492979;
        public static int fragment_marker_info_dialog = 2131492980;
        public static int fragment_meter_detail = 2131492981;
        public static int fragment_meter_list = 2131492982;
        public static int fragment_meter_readout = 2131492983;
        public static int group_marker_dialog = 2131492988;
        public static int group_marker_item = 2131492989;
        public static int list_item_meter = 2131492996;
        public static int list_item_route = 2131492997;
        /**
         * list_item_route (2131492997) directly precedes its twin list_item_route_sw600dp
         * (2131492998).
         */
        public static int list_item_route_sw600dp = 2131492998;
        public static int menu_action_save = 2131493026;
        public static int meter_detail_action_row = 2131493027;
        /**
         * meter_detail_alarm and meter_detail_alarms are distinct ids (2131493028 and 2131493030)
         * with meter_detail_alarm_simple between them. A single letter separates the two names, so
         * they are easy to swap by mistake.
         */
        public static int meter_detail_alarm = 2131493028;
        public static int meter_detail_alarm_simple = 2131493029;
        public static int meter_detail_alarms = 2131493030;
        public static int meter_detail_content = 2131493031;
        public static int meter_detail_content_w820dp = 2131493032;
        public static int meter_detail_custom_field_row = 2131493033;
        public static int meter_detail_custom_fields = 2131493034;
        public static int meter_detail_ex_reading = 2131493035;
        public static int meter_detail_fdr = 2131493036;
        public static int meter_detail_fdr_item = 2131493037;
        public static int meter_detail_fdr_item_sw600dp = 2131493038;
        public static int meter_detail_fdr_list_header = 2131493039;
        public static int meter_detail_fdr_list_header_sw600dp = 2131493040;
        public static int meter_detail_flow = 2131493041;
        public static int meter_detail_info = 2131493042;
        public static int meter_detail_pam_results = 2131493043;
        public static int meter_detail_pam_results_item = 2131493044;
        public static int meter_detail_pam_results_item_sw600dp = 2131493045;
        public static int meter_detail_pam_results_list_header = 2131493046;
        public static int meter_detail_pam_results_list_header_sw600dp = 2131493047;
        public static int meter_detail_photos = 2131493048;
        public static int meter_detail_reading = 2131493049;
        public static int meter_detail_site = 2131493050;
        public static int meter_insert_signature_dialog = 2131493051;
    }

    /**
     * Identifiers for menu entries. The nine ids run from 2131623936 to 2131623945, and 2131623942
     * is not named in this group.
     */
    public static final class menu{
        public static int fdr_card_edit = 2131623936;
        public static int login = 2131623937;
        public static int meter_readout_activity = 2131623938;
        public static int meter_readout_card_edit = 2131623939;
        public static int meter_site_card_edit = 2131623940;
        public static int meters = 2131623941;
        public static int photo_card_edit = 2131623943;
        public static int radio_connection = 2131623944;
        public static int routes = 2131623945;
    }

    /**
     * Identifiers for plural-form entries, with only repeater_covers present. The string group
     * separately holds covers_1_meter, covers_n_meters and covers_no_meter as three plain string
     * ids, so the same idea exists in two forms under two groups.
     */
    public static final class plurals{
        public static int repeater_covers = 2131755012;
    }

    /**
     * Identifiers for raw entries. default_auth_config (2131820544) is an id only. This class does
     * not hold the content it refers to.
     */
    public static final class raw{
        public static int default_auth_config = 2131820544;
    }

    /**
     * Identifiers for string entries, the largest group here. Every field is an int id, not text.
     * For example, default_server_port holds 2131886569, which is not a port number, and code must
     * resolve it to text before parsing.
     */
    public static final class string{
        /**
         * action_get_location also appears in the id group as 2131296326. The value here,
         * 2131886130, belongs to the string group only.
         */
        public static int action_get_location = 2131886130;
        public static int action_logout = 2131886131;
        public static int action_read_fdrs = 2131886132;
        public static int action_read_meter = 2131886133;
        public static int action_read_semi = 2131886134;
        public static int action_reset_alarms = 2131886136;
        public static int action_scan_barcode = 2131886137;
        public static int action_server_settings = 2131886138;
        public static int action_sort_distance = 2131886139;
        public static int action_sort_readout_date = 2131886140;
        public static int action_sort_sequence = 2131886141;
        public static int action_sort_site_id = 2131886142;
        public static int action_sort_street = 2131886143;
        public static int action_sync_data = 2131886144;
        public static int action_sync_photos = 2131886145;
        public static int action_sync_processing = 2131886146;
        public static int action_use_standard_editor = 2131886147;
        public static int add_custom_comment = 2131886157;
        public static int add_note = 2131886165;
        public static int address = 2131886171;
        public static int alarm_end = 2131886182;
        public static int alarm_start = 2131886211;
        public static int alarms = 2131886215;
        public static int amr_device = 2131886218;
        public static int amr_meter_id = 2131886219;
        public static int app_name = 2131886230;
        public static int app_name_full = 2131886231;
        public static int automatic_read_in_progress = 2131886257;
        public static int autoreset_summary_off = 2131886258;
        public static int autoreset_summary_on = 2131886259;
        public static int azure_error = 2131886260;
        public static int azure_login = 2131886261;
        public static int azure_login_cancelled = 2131886262;
        public static int bottom_bar_progress_done = 2131886282;
        public static int cannot_show_path_no_destination = 2131886365;
        public static int cannot_show_path_no_location = 2131886366;
        public static int cant_change_mode_while_reading_toast = 2131886368;
        public static int category_ex_reading = 2131886370;
        public static int category_flow = 2131886371;
        public static int category_meter = 2131886372;
        public static int category_photos = 2131886373;
        public static int category_power = 2131886374;
        public static int category_reading = 2131886375;
        public static int change_key_summary_off = 2131886380;
        public static int change_key_summary_on = 2131886381;
        public static int change_password = 2131886382;
        public static int change_password_already_used = 2131886383;
        public static int change_password_cancelled = 2131886384;
        public static int change_password_failed = 2131886385;
        public static int change_password_in_progress = 2131886386;
        public static int change_password_missing_specific_character = 2131886387;
        public static int change_password_success = 2131886388;
        public static int change_password_too_short = 2131886389;
        public static int city = 2131886412;
        public static int close_anyway = 2131886424;
        /**
         * Names in this block that look like keys, urls or ids still hold only int identifiers.
         * The text they point to is not stored in this class.
         */
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886433;
        public static int command = 2131886436;
        public static int command_result = 2131886439;
        public static int command_status = 2131886440;
        public static int comment = 2131886442;
        public static int confirm_new_password = 2131886490;
        public static int covers_1_meter = 2131886498;
        public static int covers_n_meters = 2131886499;
        public static int covers_no_meter = 2131886500;
        public static int custom_comment = 2131886505;
        public static int custom_comment_none = 2131886506;
        public static int customer = 2131886520;
        public static int customer_info = 2131886522;
        public static int date = 2131886556;
        public static int default_server_address = 2131886568;
        public static int default_server_port = 2131886569;
        public static int default_server_protocol = 2131886570;
        public static int default_web_client_id = 2131886571;
        public static int delete_maps = 2131886577;
        public static int delete_routes_dialog_title = 2131886578;
        public static int delete_routes_warning = 2131886579;
        public static int destination_missing = 2131886589;
        public static int detail_button_camera = 2131886590;
        public static int detail_button_map = 2131886591;
        public static int detail_button_read = 2131886592;
        public static int dialog_message_mark_route_as_finished = 2131886609;
        public static int dialog_meter_already_read = 2131886610;
        public static int dialog_meter_already_read_semi = 2131886611;
        public static int dialog_remove_signature = 2131886612;
        public static int dialog_replace_gps_coordinates = 2131886613;
        public static int dialog_title_not_all_meters_read = 2131886616;
        public static int empty_value_signature_not_allowed = 2131886632;
        public static int enable_gps = 2131886637;
        public static int error_no_network_exception = 2131886737;
        public static int error_not_enough_space_for_map_file = 2131886738;
        public static int error_problem_processing_data = 2131886739;
        public static int error_remote_server_problem = 2131886740;
        public static int error_server_request_cancelled_exception = 2131886741;
        public static int error_unable_to_connect_to_server_exception = 2131886745;
        public static int error_unable_to_extract_map_file = 2131886747;
        public static int error_unable_to_store_map_file = 2131886749;
        public static int expecting_reading = 2131886763;
        public static int fast_mode_summary_off = 2131886816;
        public static int fast_mode_summary_on = 2131886817;
        public static int fdr_card_title = 2131886818;
        public static int fdr_header_date = 2131886819;
        public static int fdr_header_value = 2131886820;
        /**
         * The fdr_range_entry_* and fdr_range_value_* fields match on their suffixes 0, 12 and 23.
         * entry_0 is 2131886821 and value_0 is 2131886824, three apart because the three entries
         * are declared before the three values.
         */
        public static int fdr_range_entry_0 = 2131886821;
        public static int fdr_range_entry_12 = 2131886822;
        public static int fdr_range_entry_23 = 2131886823;
        public static int fdr_range_value_0 = 2131886824;
        public static int fdr_range_value_12 = 2131886825;
        public static int fdr_range_value_23 = 2131886826;
        public static int filter_amr_channel_card_title = 2131886839;
        public static int filter_amr_meter_id_card_title = 2131886840;
        public static int filter_city_card_title = 2131886841;
        public static int filter_comment_card_title = 2131886842;
        public static int filter_customer_info_card_title = 2131886843;
        public static int filter_customer_name_card_title = 2131886844;
        public static int filter_ex_meter_id_card_title = 2131886846;
        public static int filter_meter_id_card_title = 2131886847;
        public static int filter_meter_location_title = 2131886848;
        public static int filter_no_value_card_title = 2131886849;
        public static int filter_radius_card_hint = 2131886851;
        public static int filter_radius_card_title = 2131886852;
        public static int filter_site_id_card_title = 2131886855;
        public static int filter_site_no_card_title = 2131886856;
        public static int filter_site_remark_card_title = 2131886857;
        public static int filter_street_card_title = 2131886859;
        public static int filter_street_number_card_title = 2131886860;
        public static int firebase_database_url = 2131886870;
        public static int gcm_defaultSenderId = 2131886898;
        public static int general_settings = 2131886899;
        public static int getting_password_policy = 2131886904;
        public static int google_api_key = 2131886906;
        public static int google_app_id = 2131886907;
        public static int google_crash_reporting_api_key = 2131886908;
        public static int google_maps_not_available = 2131886909;
        public static int google_storage_bucket = 2131886913;
        public static int gps_failed = 2131886914;
        public static int header_title_collection = 2131886921;
        public static int header_title_map_settings = 2131886943;
        public static int header_title_reading_settings = 2131886944;
        public static int header_title_norvovia_rf = 2131886947;
        public static int header_title_storage_settings = 2131886955;
        public static int invalid_port_message = 2131887019;
        public static int invalid_server_address_message = 2131887022;
        public static int invalid_ssl_certificate = 2131887023;
        /**
         * The key_ names hold ids of strings, not the strings themselves. Code that needs the
         * text, for example to use it as a settings key, must resolve the id first, and comparing
         * the int with a text key can never match.
         */
        public static int key_autoreset_switch = 2131887038;
        public static int key_available_maps = 2131887039;
        public static int key_beep_option_switch = 2131887040;
        public static int key_change_encryption_key_switch = 2131887046;
        public static int key_fast_mode_switch = 2131887061;
        public static int key_fdr_range = 2131887062;
        public static int key_map_files_header = 2131887106;
        public static int key_maps_header = 2131887107;
        public static int key_maps_to_delete = 2131887108;
        public static int key_max_cluster_zoom_level = 2131887109;
        public static int key_mobile_photo_sync_switch = 2131887110;
        public static int key_read_after_configuration_switch = 2131887111;
        public static int key_read_all_timeout = 2131887112;
        public static int key_read_automatically = 2131887113;
        public static int key_read_general_category = 2131887114;
        public static int key_read_semi_category = 2131887115;
        public static int key_read_norvovia_rf_category = 2131887116;
        public static int key_reading_header = 2131887117;
        public static int key_reset_alarms_switch = 2131887119;
        public static int key_reset_flow_switch = 2131887120;
        public static int key_selected_map_for_navigation = 2131887126;
        public static int key_server_address = 2131887133;
        public static int key_server_port = 2131887134;
        public static int key_server_protocol = 2131887135;
        public static int key_sync_general_category = 2131887167;
        public static int key_sync_header = 2131887168;
        public static int key_wifi = 2131887173;
        public static int key_wrs_distance = 2131887175;
        /**
         * The label_ set has seven ids, 2131887176 through 2131887182, covering flow and power
         * variants.
         */
        public static int label_backward_volume = 2131887176;
        public static int label_current_flow = 2131887177;
        public static int label_current_power = 2131887178;
        public static int label_maximum_flow = 2131887179;
        public static int label_maximum_power = 2131887180;
        public static int label_time_of_max_flow = 2131887181;
        public static int label_time_of_max_power = 2131887182;
        public static int location = 2131887271;
        public static int location_accuracy_with_value = 2131887272;
        public static int location_in_progress_warning = 2131887273;
        public static int location_not_accurate = 2131887274;
        public static int location_reading_in_progress = 2131887276;
        public static int log_out = 2131887279;
        public static int log_out_sync_in_progress_message = 2131887280;
        public static int login = 2131887314;
        public static int login_cancelled = 2131887315;
        public static int login_connection_failed = 2131887316;
        public static int login_failed = 2131887317;
        public static int login_name = 2131887319;
        public static int login_no_network_connection = 2131887320;
        public static int login_server_version_mismatch = 2131887322;
        public static int login_server_version_mismatch_offline_login = 2131887323;
        public static int login_suspended = 2131887326;
        public static int login_temporary_disabled = 2131887327;
        public static int login_wrong_login_or_password = 2131887328;
        public static int login_wrong_login_or_password_with_biometric = 2131887329;
        public static int logout_dialog_message = 2131887330;
        public static int logout_forced_message = 2131887331;
        public static int logout_toast_message = 2131887332;
        public static int map_draw_path_to_meter = 2131887421;
        public static int map_draw_path_to_repeater = 2131887422;
        public static int map_is_not_selected = 2131887423;
        public static int map_navigate_online = 2131887424;
        public static int map_open_meter_details = 2131887425;
        public static int map_preparation_finished = 2131887426;
        public static int maps_cache_filename = 2131887427;
        public static int meter_channel = 2131887460;
        public static int meter_id = 2131887462;
        public static int meter_list_title = 2131887463;
        public static int meter_reading_in_progress = 2131887464;
        public static int meter_readout_fragment_photo_required = 2131887465;
        public static int mobile_photo_sync_summary = 2131887477;
        public static int mobile_photo_sync_title = 2131887478;
        public static int network_unavailable = 2131887549;
        public static int new_password = 2131887550;
        public static int no_gps_coordinates = 2131887586;
        public static int no_routes = 2131887588;
        public static int no_value_check_warning = 2131887593;
        public static int not_meter_id = 2131887598;
        public static int notification_action_stop = 2131887604;
        public static int notification_content_downloading_map = 2131887605;
        public static int notification_content_info = 2131887606;
        public static int notification_content_preparing_map = 2131887607;
        public static int notification_content_tap_to_stop = 2131887608;
        public static int notification_content_text_finished = 2131887609;
        public static int notification_content_text_in_progress = 2131887610;
        public static int notification_content_text_no_meters = 2131887611;
        public static int notification_content_text_preparation = 2131887612;
        public static int notification_content_text_reached_timeout = 2131887613;
        public static int notification_content_text_sirt_disconnected = 2131887614;
        public static int notification_content_text_stopped = 2131887615;
        public static int notification_content_title = 2131887616;
        public static int password = 2131887631;
        /**
         * The password_validation_ set has six ids, 2131887637 through 2131887642, separate from
         * the change_password_ ids above that use different numbers.
         */
        public static int password_validation_confirmation = 2131887637;
        public static int password_validation_digit_required = 2131887638;
        public static int password_validation_lowercase_required = 2131887639;
        public static int password_validation_special_character_required = 2131887640;
        public static int password_validation_too_short = 2131887641;
        public static int password_validation_uppercase_required = 2131887642;
        public static int photos_fragment_validation_error = 2131887660;
        public static int plausibility_check_warning = 2131887665;
        public static int pref_autoreset_title = 2131887673;
        public static int pref_available_maps = 2131887674;
        public static int pref_change_key_title = 2131887682;
        public static int pref_default_fdr_range = 2131887692;
        public static int pref_default_maximum_data_age_in_months = 2131887695;
        public static int pref_default_read_all_timeout = 2131887696;
        public static int pref_fast_mode_title = 2131887699;
        public static int pref_fdr_range = 2131887700;
        public static int pref_map_extension = 2131887702;
        public static int pref_map_folder = 2131887703;
        public static int pref_map_pack_extension = 2131887704;
        public static int pref_map_to_use_for_navigation = 2131887705;
        public static int pref_maps_folder = 2131887706;
        public static int pref_max_cluster_zoom_level = 2131887707;
        public static int pref_max_cluster_zoom_level_summary = 2131887708;
        public static int pref_no_downloaded_maps_found = 2131887709;
        public static int pref_no_maps_available = 2131887710;
        public static int pref_read_after_configuration = 2131887712;
        public static int pref_read_automatically = 2131887713;
        public static int pref_read_timeout = 2131887714;
        public static int pref_reset_alarms_title = 2131887715;
        public static int pref_reset_flow_title = 2131887716;
        public static int pref_section_map_files = 2131887717;
        public static int pref_section_map_options = 2131887718;
        public static int pref_wifi_settings_title = 2131887732;
        public static int pref_wrs_distance = 2131887733;
        public static int pref_wrs_distance_summary = 2131887734;
        public static int pressure = 2131887736;
        public static int project_id = 2131887742;
        public static int provider_rule_label = 2131887749;
        public static int radio_address = 2131887758;
        public static int rationale_location_of_readout = 2131887779;
        public static int rationale_location_on_map = 2131887780;
        public static int read_after_configuration_summary_off = 2131887785;
        public static int read_after_configuration_summary_on = 2131887786;
        /**
         * The read_all_timeout_entry_* fields are declared in name order, so entry_10 and
         * entry_120 come before entry_15. The declaration order is therefore not the numeric order
         * of the suffixes: entry_5 (2131887798) has a larger id than entry_240 (2131887795).
         */
        public static int read_all_timeout_entry_1 = 2131887789;
        public static int read_all_timeout_entry_10 = 2131887790;
        public static int read_all_timeout_entry_120 = 2131887791;
        public static int read_all_timeout_entry_15 = 2131887792;
        public static int read_all_timeout_entry_180 = 2131887793;
        public static int read_all_timeout_entry_20 = 2131887794;
        public static int read_all_timeout_entry_240 = 2131887795;
        public static int read_all_timeout_entry_30 = 2131887796;
        public static int read_all_timeout_entry_45 = 2131887797;
        public static int read_all_timeout_entry_5 = 2131887798;
        public static int read_all_timeout_entry_60 = 2131887799;
        public static int read_all_timeout_entry_never = 2131887800;
        /**
         * Each read_all_timeout_value_* id is twelve above the entry id with the same suffix. For
         * example, value_1 is 2131887801 and entry_1 is 2131887789, because all twelve entries are
         * declared before the twelve values.
         */
        public static int read_all_timeout_value_1 = 2131887801;
        public static int read_all_timeout_value_10 = 2131887802;
        public static int read_all_timeout_value_120 = 2131887803;
        public static int read_all_timeout_value_15 = 2131887804;
        public static int read_all_timeout_value_180 = 2131887805;
        public static int read_all_timeout_value_20 = 2131887806;
        public static int read_all_timeout_value_240 = 2131887807;
        public static int read_all_timeout_value_30 = 2131887808;
        public static int read_all_timeout_value_45 = 2131887809;
        public static int read_all_timeout_value_5 = 2131887810;
        public static int read_all_timeout_value_60 = 2131887811;
        public static int read_all_timeout_value_never = 2131887812;
        public static int read_count = 2131887813;
        public static int read_in_progress_warning = 2131887814;
        public static int reading_error = 2131887818;
        public static int reading_fdrs_in_progress = 2131887819;
        public static int reading_point = 2131887821;
        public static int really_close = 2131887824;
        public static int really_save = 2131887825;
        public static int remark = 2131887832;
        public static int reset_alarms_summary_off = 2131887850;
        public static int reset_alarms_summary_on = 2131887851;
        public static int reset_flow_summary_off = 2131887855;
        public static int reset_flow_summary_on = 2131887856;
        public static int resetting_alarms_in_progress = 2131887862;
        public static int resource_does_not_exists = 2131887863;
        public static int rssi = 2131887868;
        public static int rssi_percentage = 2131887869;
        public static int save = 2131887870;
        public static int save_anyway = 2131887871;
        public static int select_custom_comment = 2131887898;
        public static int select_the_map_settings = 2131887901;
        public static int semi_reading_in_progress = 2131887905;
        public static int sequence = 2131887918;
        public static int server_settings = 2131887923;
        public static int server_url_format = 2131887924;
        public static int showing_first_n_devices_only = 2131887930;
        public static int signature = 2131887935;
        public static int signature_agree_text = 2131887936;
        public static int site_id = 2131887960;
        public static int site_no = 2131887961;
        /**
         * sound_off (2131888026) and sound_on (2131888027) are a consecutive pair, as are
         * turned_off and turned_on further down (2131888165 and 2131888166).
         */
        public static int sound_off = 2131888026;
        public static int sound_on = 2131888027;
        /**
         * The five ssl_cert_ ids run from 2131888031 to 2131888035, and
         * ssl_cert_path_error_detailed comes right after ssl_cert_path_error.
         */
        public static int ssl_cert_crl_error = 2131888031;
        public static int ssl_cert_expired_error = 2131888032;
        public static int ssl_cert_not_yet_valid_error = 2131888033;
        public static int ssl_cert_path_error = 2131888034;
        public static int ssl_cert_path_error_detailed = 2131888035;
        public static int storage_type_internal = 2131888042;
        public static int storage_type_sd_card = 2131888043;
        public static int summary_map_settings = 2131888050;
        public static int summary_reading_settings = 2131888051;
        public static int summary_storage_no_sd_card = 2131888052;
        public static int sync_all = 2131888073;
        public static int sync_failed_version_mismatch = 2131888074;
        public static int sync_finished = 2131888075;
        public static int sync_metered_network_title = 2131888076;
        public static int sync_settings_summary = 2131888077;
        public static int sync_settings_title = 2131888078;
        public static int sync_without_photos = 2131888079;
        public static int tab_list = 2131888081;
        public static int tab_map = 2131888082;
        public static int temperature = 2131888090;
        public static int title_activity_meter_detail = 2131888117;
        public static int title_activity_meter_edit = 2131888118;
        public static int title_activity_meters = 2131888119;
        public static int title_activity_routes = 2131888120;
        public static int toast_calculation_in_progress = 2131888125;
        public static int toast_unable_to_show_path = 2131888138;
        public static int tone_after_readout = 2131888139;
        public static int turned_off = 2131888165;
        public static int turned_on = 2131888166;
        public static int unable_to_create_map_folder = 2131888167;
        public static int unsaved_changes = 2131888229;
        public static int use_internal_memory = 2131888246;
        public static int use_sd_card = 2131888247;
        public static int use_this_location = 2131888248;
        public static int value = 2131888257;
        public static int value_outside_range = 2131888263;
        public static int value_status_title = 2131888267;
        public static int warning_log_out_message = 2131888281;
        /**
         * wrs_timeout is the highest string id listed, at 2131888476. The previous field is
         * 2131888281, so the gap is far wider than elsewhere in this group.
         */
        public static int wrs_timeout = 2131888476;
    }

    /**
     * Identifiers for xml entries. These are the highest values in this class, starting at
     * 2132082688, above every other group.
     */
    public static final class xml{
        /**
         * backup_rules (2132082688) and legacy_backup_rules (2132082694) are separate ids, and
         * code that refers to one does not also cover the other.
         */
        public static int backup_rules = 2132082688;
        public static int file_paths = 2132082689;
        public static int fragment_general_map = 2132082691;
        public static int fragment_general_read = 2132082692;
        public static int fragment_general_sync = 2132082693;
        public static int legacy_backup_rules = 2132082694;
        /**
         * pref_main (2132082704) and pref_server (2132082706) are not consecutive, and 2132082705
         * is not named in this group.
         */
        public static int pref_main = 2132082704;
        public static int pref_server = 2132082706;
    }
}
