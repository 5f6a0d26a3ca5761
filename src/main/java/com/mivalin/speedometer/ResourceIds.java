/*
 * Defines a flat table of named integer identifiers, grouped in the nested holder class Id and
 * read as ResourceIds.Id.NAME. The code holds no state, no methods and no logic: each entry is a
 * static final int compile-time constant, so no initialization order or call order applies. The
 * 402 values run without gaps from 2131296256 to 2131296657, each one more than the entry before
 * it, so no two names share a value. Entries appear in the code-unit order of their names, with
 * names starting in capitals before those starting in lower case.
 */
package com.mivalin.speedometer;

/**
 * Outer holder that only nests Id; it declares no fields or methods of its own, so every value is
 * reached through the nested class rather than through an instance.
 */
public final class ResourceIds {
    /**
     * Namespace for the identifier constants. Every field is public static final int with a
     * literal initializer, so each is a constant expression. Java copies such values into any
     * class that reads them at compile time, so editing a number here does not reach
     * already-compiled callers until they are rebuilt. Because the values are constant
     * expressions, they can also serve directly as case labels in a switch, and their distinctness
     * is what keeps such a switch free of duplicate labels.
     */
    public static final class Id {
        /**
         * First and lowest value in the table, 2131296256. Every later entry is this base plus its
         * position, counting from zero: BOTTOM at position one is 2131296257, and CENTER at
         * position five is 2131296261.
         */
        public static final int ALT = 2131296256;
        public static final int BOTTOM = 2131296257;
        public static final int BOTTOM_CENTER = 2131296258;
        public static final int BOTTOM_LEFT = 2131296259;
        public static final int BOTTOM_RIGHT = 2131296260;
        /**
         * CENTER (2131296261) and the lower-case center (2131296335) are separate fields with
         * different values, because Java names are case-sensitive. Passing one where the other is
         * expected silently yields a different integer rather than a compile error.
         */
        public static final int CENTER = 2131296261;
        public static final int CTRL = 2131296262;
        public static final int FLOAT = 2131296263;
        public static final int FUNCTION = 2131296264;
        /**
         * HORIZONTAL sorts before HalfLineIndicator because the comparison is by character code:
         * capital O (79) comes before lower-case a (97). Being one position later,
         * HalfLineIndicator is 2131296266, one more than HORIZONTAL's 2131296265.
         */
        public static final int HORIZONTAL = 2131296265;
        public static final int HalfLineIndicator = 2131296266;
        public static final int INTEGER = 2131296267;
        public static final int KiteIndicator = 2131296268;
        /**
         * LEFT comes before LineIndicator since capital E (69) precedes lower-case i (105), giving
         * 2131296269 and then 2131296270.
         */
        public static final int LEFT = 2131296269;
        public static final int LineIndicator = 2131296270;
        public static final int META = 2131296271;
        public static final int NORMAL = 2131296272;
        public static final int NeedleIndicator = 2131296273;
        public static final int NoIndicator = 2131296274;
        public static final int NormalIndicator = 2131296275;
        public static final int NormalSmallIndicator = 2131296276;
        /**
         * QuarterLineIndicator, 2131296277, is the only name beginning with Q, so it sits directly
         * between NormalSmallIndicator and RIGHT.
         */
        public static final int QuarterLineIndicator = 2131296277;
        public static final int RIGHT = 2131296278;
        public static final int SHIFT = 2131296279;
        public static final int SYM = 2131296280;
        /**
         * SpindleIndicator follows SHIFT and SYM because capital H (72) and Y (89) both precede
         * lower-case p (112). It takes 2131296281.
         */
        public static final int SpindleIndicator = 2131296281;
        public static final int TOP = 2131296282;
        public static final int TOP_CENTER = 2131296283;
        public static final int TOP_LEFT = 2131296284;
        public static final int TOP_RIGHT = 2131296285;
        public static final int TriangleIndicator = 2131296286;
        /**
         * VERTICAL, 2131296287, is the last name that begins with a capital letter. The next
         * entry, action0, starts the lower-case names, since every capital letter's code is lower
         * than lower-case a.
         */
        public static final int VERTICAL = 2131296287;
        /**
         * action0 precedes action_bar because the digit 0 (48) sorts before the underscore (95).
         * It is 2131296288, thirty-two positions above ALT.
         */
        public static final int action0 = 2131296288;
        public static final int action_bar = 2131296289;
        public static final int action_bar_activity_content = 2131296290;
        public static final int action_bar_container = 2131296291;
        public static final int action_bar_root = 2131296292;
        public static final int action_bar_spinner = 2131296293;
        public static final int action_bar_subtitle = 2131296294;
        public static final int action_bar_title = 2131296295;
        public static final int action_container = 2131296296;
        public static final int action_context_bar = 2131296297;
        public static final int action_divider = 2131296298;
        public static final int action_image = 2131296299;
        public static final int action_menu_divider = 2131296300;
        public static final int action_menu_presenter = 2131296301;
        public static final int action_mode_bar = 2131296302;
        public static final int action_mode_bar_stub = 2131296303;
        public static final int action_mode_close_button = 2131296304;
        public static final int action_text = 2131296305;
        /**
         * actions follows every action_ name because the underscore (95) precedes lower-case s
         * (115), so it comes after action_text at 2131296306.
         */
        public static final int actions = 2131296306;
        public static final int activity_chooser_view_content = 2131296307;
        public static final int activity_main = 2131296308;
        public static final int activity_splash = 2131296309;
        public static final int adView = 2131296310;
        public static final int add = 2131296311;
        public static final int adjust_height = 2131296312;
        public static final int adjust_width = 2131296313;
        public static final int alertTitle = 2131296314;
        public static final int all = 2131296315;
        public static final int always = 2131296316;
        public static final int amu_text = 2131296317;
        public static final int async = 2131296318;
        public static final int auto = 2131296319;
        public static final int barrier = 2131296320;
        public static final int beginning = 2131296321;
        public static final int blocking = 2131296322;
        /**
         * bottom, 2131296323, is a separate constant from BOTTOM, 2131296257. The two values
         * differ by 66.
         */
        public static final int bottom = 2131296323;
        public static final int browser_actions_header_text = 2131296324;
        public static final int browser_actions_menu_item_icon = 2131296325;
        public static final int browser_actions_menu_item_text = 2131296326;
        public static final int browser_actions_menu_items = 2131296327;
        public static final int browser_actions_menu_view = 2131296328;
        public static final int btnStart = 2131296329;
        public static final int btn_cancel = 2131296330;
        public static final int buttonPanel = 2131296331;
        public static final int button_findRoutes = 2131296332;
        public static final int cancel_action = 2131296333;
        public static final int cardView = 2131296334;
        /**
         * center, center_horizontal and center_vertical take consecutive values 2131296335 to
         * 2131296337, because a name that is a prefix of another sorts first.
         */
        public static final int center = 2131296335;
        public static final int center_horizontal = 2131296336;
        public static final int center_vertical = 2131296337;
        public static final int chains = 2131296338;
        public static final int checkbox = 2131296339;
        public static final int chronometer = 2131296340;
        public static final int circular = 2131296341;
        public static final int clip_horizontal = 2131296342;
        public static final int clip_vertical = 2131296343;
        public static final int collapseActionView = 2131296344;
        public static final int constraintLayout = 2131296345;
        public static final int container = 2131296346;
        public static final int content = 2131296347;
        public static final int contentPanel = 2131296348;
        public static final int coordinator = 2131296349;
        public static final int custom = 2131296350;
        public static final int customPanel = 2131296351;
        public static final int cv = 2131296352;
        public static final int dark = 2131296353;
        public static final int decor_content_parent = 2131296354;
        public static final int default_activity_button = 2131296355;
        public static final int design_bottom_sheet = 2131296356;
        public static final int design_menu_item_action_area = 2131296357;
        public static final int design_menu_item_action_area_stub = 2131296358;
        public static final int design_menu_item_text = 2131296359;
        public static final int design_navigation_view = 2131296360;
        public static final int dimensions = 2131296361;
        public static final int direct = 2131296362;
        public static final int disableHome = 2131296363;
        public static final int distancetext = 2131296364;
        public static final int dynamic = 2131296365;
        public static final int editText_destinationLocation = 2131296366;
        public static final int editText_originLocation = 2131296367;
        public static final int editText_searchPlace = 2131296368;
        public static final int editText_speedLimit = 2131296369;
        public static final int edit_query = 2131296370;
        public static final int end = 2131296371;
        public static final int end_padder = 2131296372;
        public static final int enterAlways = 2131296373;
        public static final int enterAlwaysCollapsed = 2131296374;
        public static final int exitUntilCollapsed = 2131296375;
        public static final int expand_activities_button = 2131296376;
        public static final int expanded_menu = 2131296377;
        public static final int fab_speedLimit = 2131296378;
        public static final int fill = 2131296379;
        public static final int fill_horizontal = 2131296380;
        public static final int fill_vertical = 2131296381;
        public static final int filled = 2131296382;
        public static final int fixed = 2131296383;
        public static final int forever = 2131296384;
        public static final int ghost_view = 2131296385;
        public static final int give_us_a_review_landmine_button = 2131296386;
        public static final int give_us_a_review_landmine_main_layout = 2131296387;
        public static final int give_us_a_review_landmine_text_1 = 2131296388;
        public static final int give_us_a_review_landmine_text_2 = 2131296389;
        public static final int gone = 2131296390;
        public static final int group_divider = 2131296391;
        public static final int groups = 2131296392;
        public static final int home = 2131296393;
        public static final int homeAsUp = 2131296394;
        /**
         * horizontal, 2131296395, differs from HORIZONTAL's 2131296265 by 130. Comparing a value
         * against the wrong-case name therefore never matches.
         */
        public static final int horizontal = 2131296395;
        public static final int hybrid = 2131296396;
        public static final int icon = 2131296397;
        public static final int icon_group = 2131296398;
        public static final int icon_only = 2131296399;
        public static final int ifRoom = 2131296400;
        public static final int image = 2131296401;
        /**
         * imageView, 2131296402, comes before all imageView_ names because it is their prefix. In
         * the same way, imageView_location at 2131296408 precedes imageView_location_, which
         * carries a trailing underscore and is a distinct field at 2131296409.
         */
        public static final int imageView = 2131296402;
        public static final int imageView_app01 = 2131296403;
        public static final int imageView_app02 = 2131296404;
        public static final int imageView_app03 = 2131296405;
        public static final int imageView_carParkingGif = 2131296406;
        public static final int imageView_icon = 2131296407;
        public static final int imageView_location = 2131296408;
        public static final int imageView_location_ = 2131296409;
        public static final int imageView_mic = 2131296410;
        public static final int imageView_noAds = 2131296411;
        public static final int imageView_onOff = 2131296412;
        public static final int imageView_placeImageUrl = 2131296413;
        public static final int imageView_search = 2131296414;
        public static final int imageView_sound = 2131296415;
        public static final int imageView_traffic = 2131296416;
        public static final int include = 2131296417;
        public static final int include2 = 2131296418;
        public static final int include_traffic_layers = 2131296419;
        public static final int info = 2131296420;
        public static final int invisible = 2131296421;
        public static final int italic = 2131296422;
        public static final int item_touch_helper_previous_elevation = 2131296423;
        /**
         * iv, ivRecorder and iv_go run 2131296424 to 2131296426. A capital R (82) sorts before the
         * underscore (95), so the capitalised suffix precedes the underscored ones.
         */
        public static final int iv = 2131296424;
        public static final int ivRecorder = 2131296425;
        public static final int iv_go = 2131296426;
        public static final int iv_green = 2131296427;
        public static final int iv_hybrid_map = 2131296428;
        public static final int iv_normal_map = 2131296429;
        public static final int iv_red = 2131296430;
        public static final int iv_satellite_map = 2131296431;
        public static final int iv_terrain_map = 2131296432;
        public static final int iv_yellow = 2131296433;
        public static final int labeled = 2131296434;
        public static final int largeLabel = 2131296435;
        public static final int layout_analog = 2131296436;
        public static final int layout_bike = 2131296437;
        public static final int layout_carParkingFinder = 2131296438;
        public static final int layout_cityGuide = 2131296439;
        public static final int layout_currentLocation = 2131296440;
        public static final int layout_cycle = 2131296441;
        public static final int layout_digital = 2131296442;
        public static final int layout_findACar = 2131296443;
        public static final int layout_findAddress = 2131296444;
        public static final int layout_findRoutes = 2131296445;
        public static final int layout_locationHistroy = 2131296446;
        public static final int layout_lower = 2131296447;
        public static final int layout_mapType = 2131296448;
        public static final int layout_markLocation = 2131296449;
        public static final int layout_moreApps = 2131296450;
        public static final int layout_myLocation = 2131296451;
        public static final int layout_nearbyPlaces = 2131296452;
        public static final int layout_onMap = 2131296453;
        public static final int layout_rateUs = 2131296454;
        public static final int layout_routeFinder = 2131296455;
        public static final int layout_service = 2131296456;
        public static final int layout_share = 2131296457;
        public static final int layout_speedCameraDetector = 2131296458;
        public static final int layout_speedLimitCamera = 2131296459;
        public static final int layout_speedometer = 2131296460;
        public static final int layout_tv = 2131296461;
        public static final int layout_upper = 2131296462;
        public static final int layout_vehicle = 2131296463;
        public static final int layout_voiceNavigation = 2131296464;
        public static final int layout_voiceSearch = 2131296465;
        public static final int layout_weather = 2131296466;
        /**
         * left, 2131296467, is distinct from LEFT, 2131296269.
         */
        public static final int left = 2131296467;
        public static final int light = 2131296468;
        public static final int line1 = 2131296469;
        public static final int line3 = 2131296470;
        public static final int linearLayout_moreApps = 2131296471;
        public static final int listMode = 2131296472;
        public static final int list_item = 2131296473;
        /**
         * llAdView, llButton and llyourSpeed keep capital A and B before lower-case y, giving
         * 2131296474, 2131296475 and 2131296476.
         */
        public static final int llAdView = 2131296474;
        public static final int llButton = 2131296475;
        public static final int llyourSpeed = 2131296476;
        public static final int map = 2131296477;
        public static final int masked = 2131296478;
        public static final int md_buttonDefaultNegative = 2131296479;
        public static final int md_buttonDefaultNeutral = 2131296480;
        public static final int md_buttonDefaultPositive = 2131296481;
        public static final int md_content = 2131296482;
        public static final int md_contentListViewFrame = 2131296483;
        public static final int md_contentRecyclerView = 2131296484;
        public static final int md_contentScrollView = 2131296485;
        public static final int md_control = 2131296486;
        public static final int md_customViewFrame = 2131296487;
        public static final int md_icon = 2131296488;
        public static final int md_label = 2131296489;
        public static final int md_minMax = 2131296490;
        public static final int md_promptCheckbox = 2131296491;
        public static final int md_root = 2131296492;
        public static final int md_title = 2131296493;
        public static final int md_titleFrame = 2131296494;
        public static final int media_actions = 2131296495;
        public static final int message = 2131296496;
        public static final int middle = 2131296497;
        public static final int mini = 2131296498;
        public static final int mtrl_child_content_container = 2131296499;
        public static final int mtrl_internal_children_alpha_tag = 2131296500;
        public static final int multiply = 2131296501;
        public static final int navigation_header_container = 2131296502;
        public static final int never = 2131296503;
        public static final int none = 2131296504;
        /**
         * normal, 2131296505, is distinct from NORMAL, 2131296272, and from the NormalIndicator
         * entries.
         */
        public static final int normal = 2131296505;
        public static final int notification_background = 2131296506;
        public static final int notification_main_column = 2131296507;
        public static final int notification_main_column_container = 2131296508;
        public static final int outline = 2131296509;
        public static final int packed = 2131296510;
        public static final int parallax = 2131296511;
        public static final int parent = 2131296512;
        public static final int parentPanel = 2131296513;
        public static final int parent_matrix = 2131296514;
        public static final int pause = 2131296515;
        public static final int percent = 2131296516;
        public static final int pin = 2131296517;
        public static final int place_autocomplete_clear_button = 2131296518;
        public static final int place_autocomplete_powered_by_google = 2131296519;
        public static final int place_autocomplete_prediction_primary_text = 2131296520;
        public static final int place_autocomplete_prediction_secondary_text = 2131296521;
        public static final int place_autocomplete_progress = 2131296522;
        public static final int place_autocomplete_search_button = 2131296523;
        public static final int place_autocomplete_search_input = 2131296524;
        public static final int place_autocomplete_separator = 2131296525;
        public static final int progress_circular = 2131296526;
        public static final int progress_horizontal = 2131296527;
        public static final int radio = 2131296528;
        public static final int recyclerView = 2131296529;
        public static final int relativeLayout = 2131296530;
        /**
         * right, 2131296531, is distinct from RIGHT, 2131296278. It is followed by right_icon and
         * right_side at 2131296532 and 2131296533.
         */
        public static final int right = 2131296531;
        public static final int right_icon = 2131296532;
        public static final int right_side = 2131296533;
        /**
         * rl comes before rlWeather, which comes before the rl_ names, because a prefix sorts
         * first and capital W (87) precedes the underscore.
         */
        public static final int rl = 2131296534;
        public static final int rlWeather = 2131296535;
        public static final int rl_hybrid_map = 2131296536;
        public static final int rl_normal_map = 2131296537;
        public static final int rl_satellite_map = 2131296538;
        public static final int rl_terrain_map = 2131296539;
        public static final int rvItems = 2131296540;
        public static final int satellite = 2131296541;
        public static final int save_image_matrix = 2131296542;
        public static final int save_non_transition_alpha = 2131296543;
        public static final int save_scale_type = 2131296544;
        public static final int screen = 2131296545;
        public static final int scroll = 2131296546;
        public static final int scrollIndicatorDown = 2131296547;
        public static final int scrollIndicatorUp = 2131296548;
        public static final int scrollView = 2131296549;
        public static final int scrollable = 2131296550;
        public static final int search_badge = 2131296551;
        public static final int search_bar = 2131296552;
        public static final int search_button = 2131296553;
        public static final int search_close_btn = 2131296554;
        public static final int search_edit_frame = 2131296555;
        public static final int search_go_btn = 2131296556;
        public static final int search_mag_icon = 2131296557;
        public static final int search_plate = 2131296558;
        public static final int search_src_text = 2131296559;
        public static final int search_voice_btn = 2131296560;
        public static final int select_dialog_listview = 2131296561;
        public static final int selected = 2131296562;
        public static final int shortcut = 2131296563;
        public static final int showCustom = 2131296564;
        public static final int showHome = 2131296565;
        public static final int showTitle = 2131296566;
        public static final int smallLabel = 2131296567;
        public static final int snackbar_action = 2131296568;
        public static final int snackbar_text = 2131296569;
        public static final int snap = 2131296570;
        public static final int snapMargins = 2131296571;
        public static final int spacer = 2131296572;
        public static final int speedView = 2131296573;
        public static final int speedtext = 2131296574;
        public static final int split_action_bar = 2131296575;
        public static final int spread = 2131296576;
        public static final int spread_inside = 2131296577;
        public static final int src_atop = 2131296578;
        public static final int src_in = 2131296579;
        public static final int src_over = 2131296580;
        public static final int standard = 2131296581;
        public static final int start = 2131296582;
        public static final int status_bar_latest_event_content = 2131296583;
        public static final int stop = 2131296584;
        public static final int stretch = 2131296585;
        public static final int submenuarrow = 2131296586;
        public static final int submit_area = 2131296587;
        public static final int tabMode = 2131296588;
        public static final int tag_transition_group = 2131296589;
        public static final int tag_unhandled_key_event_manager = 2131296590;
        public static final int tag_unhandled_key_listeners = 2131296591;
        public static final int terrain = 2131296592;
        public static final int text = 2131296593;
        public static final int text2 = 2131296594;
        public static final int textSpacerNoButtons = 2131296595;
        public static final int textSpacerNoTitle = 2131296596;
        public static final int textStart = 2131296597;
        /**
         * textView, textView2 and the textView_ names sort by the character after the shared
         * prefix: the digit 2 (50) precedes the underscore (95). That order gives 2131296598,
         * 2131296599 and then 2131296600 for textView_cityName.
         */
        public static final int textView = 2131296598;
        public static final int textView2 = 2131296599;
        public static final int textView_cityName = 2131296600;
        public static final int textView_description = 2131296601;
        public static final int textView_exitNote = 2131296602;
        public static final int textView_moreApps = 2131296603;
        public static final int textView_no = 2131296604;
        public static final int textView_placeLatLng = 2131296605;
        public static final int textView_placeName = 2131296606;
        public static final int textView_searchedTime = 2131296607;
        public static final int textView_speedLimit = 2131296608;
        public static final int textView_temperature = 2131296609;
        public static final int textView_yes = 2131296610;
        public static final int textView_yourSpeed = 2131296611;
        /**
         * text_input_password_toggle comes after every textView_ name because capital V (86)
         * precedes the underscore (95). It is followed by texticon_new, since the underscore
         * precedes lower-case i.
         */
        public static final int text_input_password_toggle = 2131296612;
        public static final int texticon_new = 2131296613;
        public static final int textinput_counter = 2131296614;
        public static final int textinput_error = 2131296615;
        public static final int textinput_helper_text = 2131296616;
        public static final int time = 2131296617;
        public static final int timetext = 2131296618;
        public static final int title = 2131296619;
        public static final int titleDividerNoCustom = 2131296620;
        public static final int title_template = 2131296621;
        public static final int toolbar = 2131296622;
        public static final int toolbar3 = 2131296623;
        /**
         * top, 2131296624, is distinct from TOP, 2131296282. It sorts after toolbar3 because
         * lower-case o precedes p.
         */
        public static final int top = 2131296624;
        public static final int topPanel = 2131296625;
        public static final int touch_outside = 2131296626;
        public static final int transition_current_scene = 2131296627;
        public static final int transition_layout_save = 2131296628;
        public static final int transition_position = 2131296629;
        public static final int transition_scene_layoutid_cache = 2131296630;
        public static final int transition_transform = 2131296631;
        /**
         * tv is followed first by the capitalised tvDistance, tvKMH, tvMPH, tvTitle and tvVoice,
         * and then by the tv_ names, because capitals sort before the underscore. tv is
         * 2131296632, and tv_hybrid_map lands six positions later at 2131296638.
         */
        public static final int tv = 2131296632;
        public static final int tvDistance = 2131296633;
        public static final int tvKMH = 2131296634;
        public static final int tvMPH = 2131296635;
        public static final int tvTitle = 2131296636;
        public static final int tvVoice = 2131296637;
        public static final int tv_hybrid_map = 2131296638;
        public static final int tv_normal_map = 2131296639;
        public static final int tv_satellite_map = 2131296640;
        public static final int tv_terrain_map = 2131296641;
        public static final int uniform = 2131296642;
        public static final int unlabeled = 2131296643;
        public static final int up = 2131296644;
        public static final int useLogo = 2131296645;
        public static final int view_horizontal = 2131296646;
        public static final int view_offset_helper = 2131296647;
        public static final int view_vertical_1 = 2131296648;
        public static final int view_vertical_2 = 2131296649;
        public static final int visible = 2131296650;
        /**
         * webView and webview differ only in the case of one letter, and they are two separate
         * constants, 2131296651 and 2131296652. Capital V (86) sorts before lower-case v (118),
         * which puts webView first.
         */
        public static final int webView = 2131296651;
        public static final int webview = 2131296652;
        public static final int wide = 2131296653;
        public static final int window = 2131296654;
        public static final int withText = 2131296655;
        public static final int wrap = 2131296656;
        /**
         * Last and highest value in the table, 2131296657, which is 401 above ALT's 2131296256, so
         * the table holds 402 entries. The value is positive and stays well under the int maximum
         * of 2147483647, so the int field holds it as is.
         */
        public static final int wrap_content = 2131296657;
    }
}
