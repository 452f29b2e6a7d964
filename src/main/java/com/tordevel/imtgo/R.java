package com.tordevel.imtgo;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int blue = 0x7f050022;

    public static int dark_blue = 0x7f050040;

    public static int dark_grey = 0x7f050041;

    public static int dark_yellow = 0x7f050042;

    public static int favorite_colors = 0x7f05006f;

    public static int favourite = 0x7f050070;

    public static int green = 0x7f050073;

    public static int ic_launcher_background = 0x7f050076;

    public static int light_grey = 0x7f0500ab;

    public static int main_blue = 0x7f05025f;

    public static int purple_200 = 0x7f050346;

    public static int purple_500 = 0x7f050347;

    public static int purple_700 = 0x7f050348;

    public static int red = 0x7f050349;

    public static int semi_soft_blue = 0x7f050350;

    public static int semi_transparent = 0x7f050351;

    public static int semi_transparent_white = 0x7f050352;

    public static int soft_blue = 0x7f050353;

    public static int teal_200 = 0x7f05035a;

    public static int teal_700 = 0x7f05035b;

    public static int transparent = 0x7f05035e;

    public static int white = 0x7f05035f;
  }

  public static final class dimen {
    private dimen() {}

    public static int big_dimen = 0x7f060052;

    public static int big_extra_dimen = 0x7f060053;

    public static int big_mid_dimen = 0x7f060054;

    public static int extra_dimen = 0x7f060095;

    public static int mid_dimen = 0x7f06033a;

    public static int mid_middle_dimen = 0x7f06033b;

    public static int midmid_dimen = 0x7f06033c;

    public static int minim_dimen = 0x7f06033d;

    public static int recycler_spacing = 0x7f060418;

    public static int small_dimen = 0x7f06041a;

    public static int tabs_height = 0x7f06041f;

    public static int ultramin_dimen = 0x7f060428;
  }

  public static final class drawable {
    private drawable() {}

    public static int accessibility_new = 0x7f070078;

    public static int allow_bar = 0x7f070079;

    public static int arrow_right = 0x7f07007a;

    public static int banner = 0x7f07007d;

    public static int buttons_browser_states = 0x7f070086;

    public static int buttons_states = 0x7f070087;

    public static int create_new_folder = 0x7f07009b;

    public static int deny_bar = 0x7f07009c;

    public static int error_outline = 0x7f0700a2;

    public static int favicons_wikipedia_org = 0x7f0700a3;

    public static int favorite_states = 0x7f0700a4;

    public static int form_button = 0x7f0700a5;

    public static int form_button_disabled = 0x7f0700a6;

    public static int ic_add = 0x7f0700a9;

    public static int ic_add_circle = 0x7f0700aa;

    public static int ic_arrow_back = 0x7f0700ab;

    public static int ic_arrow_drop_down = 0x7f0700ad;

    public static int ic_arrow_forward = 0x7f0700ae;

    public static int ic_article = 0x7f0700af;

    public static int ic_cancel = 0x7f0700b6;

    public static int ic_close = 0x7f0700b9;

    public static int ic_delete_forever = 0x7f0700ba;

    public static int ic_download = 0x7f0700bb;

    public static int ic_favorite = 0x7f0700bc;

    public static int ic_favorite_border = 0x7f0700bd;

    public static int ic_history = 0x7f0700be;

    public static int ic_home = 0x7f0700bf;

    public static int ic_keyboard_arrow_down = 0x7f0700c0;

    public static int ic_keyboard_arrow_up = 0x7f0700c1;

    public static int ic_launcher_background = 0x7f0700c3;

    public static int ic_launcher_foreground = 0x7f0700c4;

    public static int ic_link = 0x7f0700c5;

    public static int ic_more_horiz = 0x7f0700c9;

    public static int ic_more_vert = 0x7f0700ca;

    public static int ic_qr_code_scanner = 0x7f0700cf;

    public static int ic_refresh = 0x7f0700d0;

    public static int ic_search = 0x7f0700d1;

    public static int ic_share = 0x7f0700d3;

    public static int ic_star = 0x7f0700d5;

    public static int ic_star_border = 0x7f0700d6;

    public static int ic_window = 0x7f0700d7;

    public static int lock = 0x7f07010b;

    public static int logo = 0x7f07010c;

    public static int menu = 0x7f070122;

    public static int message = 0x7f070123;

    public static int noti = 0x7f07014a;

    public static int question_mark = 0x7f070158;

    public static int remove_red_eye = 0x7f070159;

    public static int rounded_corner = 0x7f07015a;

    public static int rounded_corner_tab = 0x7f07015b;

    public static int rounded_corner_tab_selected = 0x7f07015c;

    public static int signal_wifi_statusbar_connected_no_internet = 0x7f07015d;

    public static int square_shape = 0x7f07015e;

    public static int white_tab = 0x7f070162;
  }

  public static final class id {
    private id() {}

    public static int action_checkEnrollFragment_to_enrollActivity = 0x7f090046;

    public static int action_checkGeolocationPermissionFragment_to_defaultBrowserCheckFragment = 0x7f090047;

    public static int action_defaultBrowserCheckFragment_to_notificationPermissionsCheckerFragment2 = 0x7f09004a;

    public static int action_deviceAdminCheckerFragment_to_knoxLicenseCheckerFragment = 0x7f09004b;

    public static int action_internetAvailableCheckerFragment_to_deviceAdminCheckerFragment = 0x7f090051;

    public static int action_knoxLicenseCheckerFragment_to_overlayPermissionCheckerFragment = 0x7f090052;

    public static int action_menu_search_web = 0x7f090055;

    public static int action_menu_share_web = 0x7f090056;

    public static int action_notificationPermissionsCheckerFragment2_to_checkEnrollFragment = 0x7f09005a;

    public static int action_overlayPermissionCheckerFragment_to_checkGeolocationPermissionFragment = 0x7f09005b;

    public static int activity_main = 0x7f090060;

    public static int add_tab = 0x7f090062;

    public static int app_menu = 0x7f09006f;

    public static int browser_menu = 0x7f090098;

    public static int btn_desenroll = 0x7f090099;

    public static int btn_enroll_register = 0x7f09009a;

    public static int btn_records_all_time = 0x7f09009b;

    public static int btn_records_last_week = 0x7f09009c;

    public static int btn_records_this_month = 0x7f09009d;

    public static int btn_records_today = 0x7f09009e;

    public static int btn_records_yesterday = 0x7f09009f;

    public static int cameraView = 0x7f0900a5;

    public static int checkEnrollFragment = 0x7f0900b1;

    public static int checkGeolocationPermissionFragment = 0x7f0900b2;

    public static int cl_menu_favorites = 0x7f0900b7;

    public static int cl_record_item_data = 0x7f0900b8;

    public static int cl_records_buttons = 0x7f0900b9;

    public static int clear_icon = 0x7f0900ba;

    public static int close_search_toolbar = 0x7f0900bf;

    public static int cv_tab_expose_fragment_item = 0x7f0900df;

    public static int defaultBrowserCheckFragment = 0x7f0900e5;

    public static int deviceAdminCheckerFragment = 0x7f0900fb;

    public static int drawer_layout = 0x7f09010c;

    public static int enrollActivity = 0x7f09011b;

    public static int fragment_container_records = 0x7f090138;

    public static int header_fragment = 0x7f09015f;

    public static int i_btn_qr_scanner = 0x7f090168;

    public static int ib_close_tab = 0x7f090169;

    public static int ib_close_tab_expose_fragment_item = 0x7f09016a;

    public static int ic_more_actions_header = 0x7f09016b;

    public static int imageView_logo = 0x7f090173;

    public static int input_fields = 0x7f09017d;

    public static int internetAvailableCheckerFragment = 0x7f09017e;

    public static int ivLockScreenIcon = 0x7f090184;

    public static int iv_accessibility_help = 0x7f090185;

    public static int iv_accessibility_info = 0x7f090186;

    public static int iv_back = 0x7f090187;

    public static int iv_delete_bookmarks_fragment_item = 0x7f090188;

    public static int iv_delete_favorite = 0x7f090189;

    public static int iv_delete_file_download_item = 0x7f09018a;

    public static int iv_delete_message = 0x7f09018b;

    public static int iv_favicon_bookmarks_fragment_item = 0x7f09018c;

    public static int iv_favorite_favicon = 0x7f09018d;

    public static int iv_favorite_favicon_tab_expose_fragment_item = 0x7f09018e;

    public static int iv_file_icon_download_item = 0x7f09018f;

    public static int iv_header_bookmarks_fragment = 0x7f090190;

    public static int iv_logo = 0x7f090191;

    public static int iv_menu_browser = 0x7f090192;

    public static int iv_menu_downloads = 0x7f090193;

    public static int iv_menu_downloads_fragment = 0x7f090194;

    public static int iv_menu_favorites = 0x7f090195;

    public static int iv_menu_history = 0x7f090196;

    public static int iv_menu_messages_center = 0x7f090197;

    public static int iv_menu_tabs = 0x7f090198;

    public static int iv_messages_center = 0x7f090199;

    public static int iv_more_actions_header = 0x7f09019a;

    public static int iv_more_favorites = 0x7f09019b;

    public static int iv_record_item_delete = 0x7f09019c;

    public static int iv_record_item_favicon = 0x7f09019d;

    public static int iv_records_clear = 0x7f09019e;

    public static int iv_tab_expose_fragment_item = 0x7f09019f;

    public static int knoxLicenseCheckerFragment = 0x7f0901a2;

    public static int ll_all_header_fragment = 0x7f0901cf;

    public static int ll_bookmark_item = 0x7f0901d0;

    public static int ll_full_item = 0x7f0901d1;

    public static int ll_login = 0x7f0901d2;

    public static int ll_menu_browser = 0x7f0901d3;

    public static int ll_menu_downloads = 0x7f0901d4;

    public static int ll_menu_favorites = 0x7f0901d5;

    public static int ll_menu_history = 0x7f0901d6;

    public static int ll_menu_messages_center = 0x7f0901d7;

    public static int ll_menu_tabs = 0x7f0901d8;

    public static int lockScreenLayout = 0x7f0901da;

    public static int menu_back = 0x7f090206;

    public static int menu_bookmark = 0x7f090207;

    public static int menu_delete = 0x7f090208;

    public static int menu_download_share = 0x7f090209;

    public static int menu_forward = 0x7f09020a;

    public static int menu_home = 0x7f09020b;

    public static int menu_refresh = 0x7f09020c;

    public static int menu_search = 0x7f09020d;

    public static int menu_share = 0x7f09020e;

    public static int nav_browser = 0x7f090232;

    public static int nav_downloads = 0x7f090234;

    public static int nav_favorites = 0x7f090235;

    public static int nav_graph = 0x7f090236;

    public static int nav_history = 0x7f090237;

    public static int nav_host_fragment = 0x7f090238;

    public static int nav_tabs = 0x7f09023a;

    public static int nav_view = 0x7f09023b;

    public static int next_search_toolbar = 0x7f090247;

    public static int notificationPermissionsCheckerFragment2 = 0x7f09024d;

    public static int overlayPermissionCheckerFragment = 0x7f090265;

    public static int pb_header_fragment = 0x7f090273;

    public static int previous_search_toolbar = 0x7f090282;

    public static int progress_bar = 0x7f090283;

    public static int rl_menu_tabs_header_fragment = 0x7f09028f;

    public static int rv_bookmarks_fragment = 0x7f090296;

    public static int rv_downloads_fragment = 0x7f090297;

    public static int rv_expose_tabs_fragment = 0x7f090298;

    public static int rv_menu_favorites = 0x7f090299;

    public static int rv_menu_tabs = 0x7f09029a;

    public static int rv_messages = 0x7f09029b;

    public static int rv_records = 0x7f09029c;

    public static int search_count_single_page = 0x7f0902ac;

    public static int search_toolbar_single_page = 0x7f0902b3;

    public static int search_view_single_page = 0x7f0902b4;

    public static int sv_config = 0x7f0902e5;

    public static int sv_records = 0x7f0902e6;

    public static int tab_menu_page_name = 0x7f0902e8;

    public static int tiet_desenroll_code = 0x7f090307;

    public static int tiet_rename_file_dialog = 0x7f090308;

    public static int til_desenroll_code = 0x7f090309;

    public static int til_enroll_code = 0x7f09030a;

    public static int til_rename_file_dialog = 0x7f09030b;

    public static int tvNotConnected = 0x7f090325;

    public static int tv_bottom_info = 0x7f090326;

    public static int tv_date_tittle = 0x7f090327;

    public static int tv_date_value = 0x7f090328;

    public static int tv_empty_messages_center = 0x7f090329;

    public static int tv_favorite_name = 0x7f09032a;

    public static int tv_file_date_download_item = 0x7f09032b;

    public static int tv_file_name_download_item = 0x7f09032c;

    public static int tv_file_size_download_item = 0x7f09032d;

    public static int tv_json_config = 0x7f09032e;

    public static int tv_menu_browser = 0x7f09032f;

    public static int tv_menu_downloads = 0x7f090330;

    public static int tv_menu_favorites = 0x7f090331;

    public static int tv_menu_history = 0x7f090332;

    public static int tv_menu_tabs = 0x7f090333;

    public static int tv_menu_version_name = 0x7f090334;

    public static int tv_message_tittle = 0x7f090335;

    public static int tv_message_value = 0x7f090336;

    public static int tv_messages_center = 0x7f090337;

    public static int tv_name_tab_expose_fragment_item = 0x7f090338;

    public static int tv_record_item_time = 0x7f090339;

    public static int tv_record_item_url = 0x7f09033a;

    public static int tv_records_title = 0x7f09033b;

    public static int tv_title_bookmarks_fragment_item = 0x7f09033c;

    public static int tv_title_downloads_fragment = 0x7f09033d;

    public static int tv_tittle = 0x7f09033e;

    public static int url_action_layout = 0x7f090343;

    public static int url_input = 0x7f090344;

    public static int url_input_layout = 0x7f090345;

    public static int v_record_item_allowed = 0x7f090347;

    public static int waveHeader = 0x7f090353;

    public static int waveHeaderThree = 0x7f090354;

    public static int waveHeaderTwo = 0x7f090355;

    public static int web_back = 0x7f090356;

    public static int web_bookmark = 0x7f090357;

    public static int web_favicon = 0x7f090358;

    public static int web_forward = 0x7f090359;

    public static int web_home = 0x7f09035a;

    public static int web_refresh = 0x7f09035b;

    public static int web_share = 0x7f09035c;

    public static int web_view = 0x7f09035d;

    public static int webview_fragment_container = 0x7f09035e;
  }

  public static final class layout {
    private layout() {}

    public static int activity_browser = 0x7f0c001c;

    public static int activity_camera_scanner = 0x7f0c001d;

    public static int activity_enroll = 0x7f0c001e;

    public static int activity_lock_screen = 0x7f0c001f;

    public static int activity_lock_screen_not_connected = 0x7f0c0020;

    public static int activity_startup_validator = 0x7f0c0021;

    public static int bookmark_fragment_item = 0x7f0c0022;

    public static int bookmark_item = 0x7f0c0023;

    public static int download_item = 0x7f0c0036;

    public static int expose_tab_fragment_item = 0x7f0c0037;

    public static int fragment_access_folders_permission_checker = 0x7f0c0038;

    public static int fragment_bookmarks = 0x7f0c0039;

    public static int fragment_check_enroll = 0x7f0c003a;

    public static int fragment_check_geolocation_permission = 0x7f0c003b;

    public static int fragment_default_browser_check = 0x7f0c003c;

    public static int fragment_device_admin_checker = 0x7f0c003d;

    public static int fragment_downloads = 0x7f0c003e;

    public static int fragment_expose_tabs = 0x7f0c003f;

    public static int fragment_header = 0x7f0c0040;

    public static int fragment_internet_available_checker = 0x7f0c0041;

    public static int fragment_knox_license = 0x7f0c0042;

    public static int fragment_messages_center = 0x7f0c0043;

    public static int fragment_overlay_permission_checker = 0x7f0c0044;

    public static int fragment_post_notifications_permission_checker = 0x7f0c0045;

    public static int fragment_records = 0x7f0c0046;

    public static int fragment_single_page = 0x7f0c0047;

    public static int fragment_technician_dialog = 0x7f0c0048;

    public static int messages_center_message_item = 0x7f0c009a;

    public static int record_item = 0x7f0c00ca;

    public static int rename_file_dialog = 0x7f0c00cb;

    public static int tab_menu_item = 0x7f0c00d0;
  }

  public static final class menu {
    private menu() {}

    public static int menu_download_option = 0x7f0e0000;

    public static int more_actions_menu = 0x7f0e0001;

    public static int nav_menu = 0x7f0e0002;

    public static int web_menu = 0x7f0e0003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_foreground = 0x7f0f0001;

    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 0x7f100000;
  }

  public static final class string {
    private string() {}

    public static int Application_overriden = 0x7f130000;

    public static int Device_protected_by_Lazarus = 0x7f130001;

    public static int Ongoing_notification_description = 0x7f130002;

    public static int Ongoing_notification_title = 0x7f130003;

    public static int Overriden_application_is = 0x7f130004;

    public static int Press_back_to_continue = 0x7f130005;

    public static int VPN_check_description = 0x7f130006;

    public static int VPN_check_title = 0x7f130007;

    public static int Welcome = 0x7f130008;

    public static int accept_notifications = 0x7f130024;

    public static int accept_permissions = 0x7f130025;

    public static int accessibility_permission_message = 0x7f130026;

    public static int accessibility_service_description = 0x7f130027;

    public static int accessibility_service_label = 0x7f130028;

    public static int activate_admin = 0x7f130029;

    public static int add_admin_extra_app_text = 0x7f13002a;

    public static int admin_activated = 0x7f13002b;

    public static int admin_cancelled = 0x7f13002c;

    public static int all_time = 0x7f13002d;

    public static int app_name = 0x7f13002f;

    public static int back = 0x7f130031;

    public static int backwards_compatible_key_activation = 0x7f130032;

    public static int bookmark = 0x7f130033;

    public static int bookmark_added = 0x7f130034;

    public static int bookmark_removed = 0x7f130035;

    public static int browser = 0x7f13003c;

    public static int byod_mode = 0x7f13003d;

    public static int camera_permissions_required = 0x7f130045;

    public static int cancel = 0x7f130046;

    public static int code = 0x7f13004b;

    public static int code_not_found = 0x7f13004c;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f13004d;

    public static int connect = 0x7f130060;

    public static int connected_to = 0x7f130061;

    public static int create_res_folder_explain = 0x7f130063;

    public static int date = 0x7f130064;

    public static int deactivate_admin = 0x7f130065;

    public static int deactivating_admin = 0x7f130066;

    public static int default_browser_dialog_message = 0x7f130067;

    public static int default_browser_dialog_title = 0x7f130068;

    public static int default_url = 0x7f130069;

    public static int delete = 0x7f13006a;

    public static int delete_file = 0x7f13006b;

    public static int delete_file_confirmation = 0x7f13006c;

    public static int delete_message = 0x7f13006d;

    public static int delete_message_confirmation = 0x7f13006e;

    public static int denied_action = 0x7f13006f;

    public static int device_admin_disabled = 0x7f130071;

    public static int device_admin_enabled = 0x7f130072;

    public static int done_device_admin_activation = 0x7f130073;

    public static int download = 0x7f130074;

    public static int download_done = 0x7f130075;

    public static int download_error = 0x7f130076;

    public static int downloading_file = 0x7f130077;

    public static int downloading_new_version = 0x7f130078;

    public static int downloads = 0x7f130079;

    public static int elm_action_successful = 0x7f13007a;

    public static int empty_messages_center = 0x7f13007b;

    public static int empty_name_error = 0x7f13007c;

    public static int err_elm_code_unknown = 0x7f13007d;

    public static int err_elm_internal = 0x7f13007e;

    public static int err_elm_internal_server = 0x7f13007f;

    public static int err_elm_invalid_package_name = 0x7f130080;

    public static int err_elm_licence_invalid_license = 0x7f130081;

    public static int err_elm_licence_terminated = 0x7f130082;

    public static int err_elm_network_disconnected = 0x7f130083;

    public static int err_elm_network_general = 0x7f130084;

    public static int err_elm_not_current_date = 0x7f130085;

    public static int err_elm_null_params = 0x7f130086;

    public static int err_elm_sig_mismatch = 0x7f130087;

    public static int err_elm_unknown = 0x7f130088;

    public static int err_elm_user_disagrees_license_agreement = 0x7f130089;

    public static int err_elm_ver_code_mismatch = 0x7f13008a;

    public static int err_kpe_code_unknown = 0x7f13008b;

    public static int err_kpe_internal = 0x7f13008c;

    public static int err_kpe_internal_server = 0x7f13008d;

    public static int err_kpe_invalid_package_name = 0x7f13008e;

    public static int err_kpe_licence_invalid_license = 0x7f13008f;

    public static int err_kpe_licence_terminated = 0x7f130090;

    public static int err_kpe_license_activation_not_found = 0x7f130091;

    public static int err_kpe_license_deactivated = 0x7f130092;

    public static int err_kpe_license_expired = 0x7f130093;

    public static int err_kpe_license_quantity_exhausted = 0x7f130094;

    public static int err_kpe_license_quantity_exhausted_on_auto_release = 0x7f130095;

    public static int err_kpe_network_disconnected = 0x7f130096;

    public static int err_kpe_network_general = 0x7f130097;

    public static int err_kpe_not_current_date = 0x7f130098;

    public static int err_kpe_null_params = 0x7f130099;

    public static int err_kpe_unknown = 0x7f13009a;

    public static int err_kpe_user_disagrees_license_agreement = 0x7f13009b;

    public static int exceed_max_tabs = 0x7f13009e;

    public static int favorites = 0x7f1300ae;

    public static int favs_item_name_tools = 0x7f1300af;

    public static int file_size_format_to_mb = 0x7f1300b0;

    public static int files_access_permission = 0x7f1300b1;

    public static int finished_showing_app_list = 0x7f1300b2;

    public static int folder_access_granted = 0x7f1300b3;

    public static int forward = 0x7f1300b4;

    public static int gcm_defaultSenderId = 0x7f1300b5;

    public static int generic_ask_accept_permission = 0x7f1300b6;

    public static int go_permissions = 0x7f1300b7;

    public static int google_api_key = 0x7f1300b8;

    public static int google_app_id = 0x7f1300b9;

    public static int google_crash_reporting_api_key = 0x7f1300ba;

    public static int google_storage_bucket = 0x7f1300bb;

    public static int hello_blank_fragment = 0x7f1300bc;

    public static int history = 0x7f1300be;

    public static int home = 0x7f1300bf;

    public static int init_url = 0x7f1300c1;

    public static int install_play_store = 0x7f1300c2;

    public static int invalid_code = 0x7f1300c3;

    public static int is_bookmark = 0x7f1300c4;

    public static int kpe_activated_succesfully = 0x7f1300c6;

    public static int last_week = 0x7f1300c7;

    public static int license_progress = 0x7f1300ee;

    public static int message = 0x7f130117;

    public static int message_received = 0x7f130118;

    public static int messages_center = 0x7f130119;

    public static int navigation_drawer_close = 0x7f13015a;

    public static int navigation_drawer_open = 0x7f13015b;

    public static int new_tab = 0x7f13015c;

    public static int no_application_available = 0x7f13015d;

    public static int no_authorize = 0x7f13015e;

    public static int no_disabled_apps = 0x7f13015f;

    public static int no_enabled_apps = 0x7f130160;

    public static int no_intent = 0x7f130161;

    public static int no_intent_action = 0x7f130162;

    public static int no_results = 0x7f130164;

    public static int not_internet_please_connect = 0x7f130165;

    public static int ok = 0x7f130166;

    public static int open_with = 0x7f130167;

    public static int password = 0x7f130169;

    public static int permissions_not_granted = 0x7f13016f;

    public static int privacy_policy = 0x7f130170;

    public static int privacy_policy_message = 0x7f130171;

    public static int project_id = 0x7f130172;

    public static int qr = 0x7f130173;

    public static int refresh = 0x7f130174;

    public static int register = 0x7f130175;

    public static int remove = 0x7f130176;

    public static int rename = 0x7f130177;

    public static int rename_file = 0x7f130178;

    public static int requiered_permissions_storage_to_download = 0x7f130179;

    public static int result_count = 0x7f13017a;

    public static int search = 0x7f13017b;

    public static int server = 0x7f130180;

    public static int share = 0x7f130181;

    public static int share_url_with = 0x7f130182;

    public static int share_with = 0x7f130183;

    public static int showing_disabled_apps = 0x7f130184;

    public static int showing_enabled_apps = 0x7f130185;

    public static int sure_delete_all = 0x7f130189;

    public static int tabs = 0x7f13018a;

    public static int technician_mode = 0x7f13018b;

    public static int this_month = 0x7f13018c;

    public static int today = 0x7f13018d;

    public static int update_imtgo = 0x7f13018f;

    public static int update_required = 0x7f130190;

    public static int update_required_message = 0x7f130191;

    public static int url = 0x7f130192;

    public static int url_blocked = 0x7f130193;

    public static int url_input_hint = 0x7f130194;

    public static int user = 0x7f130195;

    public static int version = 0x7f130196;

    public static int version_name = 0x7f130197;

    public static int yesterday = 0x7f130198;
  }

  public static final class style {
    private style() {}

    public static int NavigationViewTitleStyle = 0x7f140138;

    public static int Theme_IMTGo = 0x7f140252;
  }

  public static final class xml {
    private xml() {}

    public static int accessibility_service_config = 0x7f170000;

    public static int backup_rules = 0x7f170001;

    public static int data_extraction_rules = 0x7f170002;

    public static int device_admin_receiver = 0x7f170003;

    public static int file_paths = 0x7f170004;
  }
}
