package org.obvinia.almahdyoonbriefcase;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int rotation_infinite = 2130837550;
        public static int slide_in_left = 2130837551;
        public static int slide_in_right = 2130837552;
        public static int slide_out_left = 2130837553;
        public static int slide_out_right = 2130837554;
    }

    public static final class array {
        private array() {
        }

        public static int a3mal_3an_imam = 2130903040;
        public static int a3mal_3an_imam2 = 2130903041;
        public static int a3mal_3ibadia = 2130903042;
        public static int a3mal_40_days = 2130903043;
        public static int a3mal_imam = 2130903044;
        public static int a3mal_rajab = 2130903045;
        public static int ad3ia = 2130903046;
        public static int al_ayat = 2130903047;
        public static int almonajat = 2130903048;
        public static int almonajat_1 = 2130903049;
        public static int almonajat_10 = 2130903050;
        public static int almonajat_11 = 2130903051;
        public static int almonajat_12 = 2130903052;
        public static int almonajat_13 = 2130903053;
        public static int almonajat_14 = 2130903054;
        public static int almonajat_15 = 2130903055;
        public static int almonajat_2 = 2130903056;
        public static int almonajat_3 = 2130903057;
        public static int almonajat_4 = 2130903058;
        public static int almonajat_5 = 2130903059;
        public static int almonajat_6 = 2130903060;
        public static int almonajat_7 = 2130903061;
        public static int almonajat_8 = 2130903062;
        public static int almonajat_9 = 2130903063;
        public static int days_pray = 2130903064;
        public static int do3a2_al2amn = 2130903065;
        public static int do3a2_al3ahd = 2130903066;
        public static int do3a2_albaha2 = 2130903067;
        public static int do3a2_aldakhira = 2130903068;
        public static int do3a2_alfaraj = 2130903069;
        public static int do3a2_almojir = 2130903070;
        public static int do3a2_alnodba = 2130903071;
        public static int do3a2_alsaba7 = 2130903072;
        public static int do3a2_alsimat = 2130903073;
        public static int do3a2_altawasol = 2130903074;
        public static int do3a2_alyamani = 2130903075;
        public static int do3a2_chifa2 = 2130903076;
        public static int do3a2_ghayba_al9a2im = 2130903077;
        public static int do3a2_komail = 2130903078;
        public static int do3a2_tamali = 2130903079;
        public static int iydan = 2130903080;
        public static int jomo3a = 2130903081;
        public static int notif_times_array = 2130903082;
        public static int pray_3asr_friday = 2130903083;
        public static int pray_all_names = 2130903084;
        public static int pray_friday = 2130903085;
        public static int pray_monday = 2130903086;
        public static int pray_names = 2130903087;
        public static int pray_saturday = 2130903088;
        public static int pray_sunday = 2130903089;
        public static int pray_thursday = 2130903090;
        public static int pray_tuesday = 2130903091;
        public static int pray_wednesday = 2130903092;
        public static int prayer_ali = 2130903093;
        public static int prayer_imam = 2130903094;
        public static int prayer_komail = 2130903095;
        public static int prayer_yamany = 2130903096;
        public static int prays = 2130903097;
        public static int quran_names = 2130903098;
        public static int salam_imam = 2130903099;
        public static int wodo2 = 2130903100;
        public static int worships = 2130903101;
        public static int ziyarat = 2130903102;
        public static int ziyarat_3achora2 = 2130903103;
        public static int ziyarat_amin_allah = 2130903104;
        public static int ziyarat_friday = 2130903105;
        public static int ziyarat_monday = 2130903106;
        public static int ziyarat_saturday = 2130903107;
        public static int ziyarat_sunday = 2130903108;
        public static int ziyarat_thursday = 2130903109;
        public static int ziyarat_tuesday = 2130903110;
        public static int ziyarat_wednesday = 2130903111;
    }

    public static final class color {
        private color() {
        }

        public static int colorAccent = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int colorSecondary = 2131099702;
        public static int darkGray = 2131099714;
        public static int df_background = 2131099753;
        public static int grey_10 = 2131099762;
        public static int grey_20 = 2131099763;
        public static int grey_3 = 2131099764;
        public static int grey_40 = 2131099765;
        public static int grey_5 = 2131099766;
        public static int grey_60 = 2131099767;
        public static int grey_80 = 2131099768;
        public static int grey_90 = 2131099769;
        public static int ic_launcher_background = 2131099772;
        public static int iconColor = 2131099773;
        public static int iconColorTrans = 2131099774;
        public static int orangeColor = 2131100473;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int book = 2131230841;
        public static int clock = 2131230850;
        public static int compass = 2131230870;
        public static int edit_document = 2131230876;
        public static int form = 2131230877;
        public static int form_green = 2131230878;
        public static int gps_indicator = 2131230881;
        public static int gradient_vertical = 2131230882;
        public static int ic_about = 2131230883;
        public static int ic_arrow_back_black_24dp = 2131230885;
        public static int ic_backgroung_color = 2131230886;
        public static int ic_baseline_arrow_circle_down_16 = 2131230887;
        public static int ic_bookmark_black_24dp = 2131230888;
        public static int ic_bookmark_border_black_24dp = 2131230889;
        public static int ic_close = 2131230898;
        public static int ic_close_black_24dp = 2131230899;
        public static int ic_expand_more_black_24dp = 2131230900;
        public static int ic_grid_world = 2131230901;
        public static int ic_help_outline_black_24dp = 2131230902;
        public static int ic_home_black_24dp = 2131230903;
        public static int ic_launcher_background = 2131230905;
        public static int ic_launcher_foreground = 2131230906;
        public static int ic_list_black_24dp = 2131230907;
        public static int ic_notifications_active_black_24dp = 2131230915;
        public static int ic_person_black_24dp = 2131230917;
        public static int ic_power_settings_new_black_24dp = 2131230918;
        public static int ic_reload = 2131230919;
        public static int ic_search_black_24dp = 2131230921;
        public static int ic_settings_black_24dp = 2131230922;
        public static int ic_settings_menu = 2131230923;
        public static int ic_share_black_24dp = 2131230924;
        public static int ic_star = 2131230925;
        public static int ic_text_fields_black_24dp = 2131230926;
        public static int icon = 2131230927;
        public static int list = 2131230929;
        public static int map_pin_marked = 2131230941;
        public static int news = 2131230994;
        public static int pin_location = 2131231008;
        public static int prayer = 2131231012;
        public static int qibla_compass = 2131231013;
        public static int quran = 2131231018;
        public static int search_cursor = 2131231019;
        public static int shape_rounded = 2131231020;
    }

    public static final class font {
        private font() {
        }

        public static int cairo = 2131296256;
        public static int cairo_bold = 2131296257;
        public static int cairo_regular = 2131296258;
        public static int casa = 2131296259;
        public static int casa_bold = 2131296260;
        public static int quran = 2131296261;
        public static int quran_regular = 2131296262;
    }

    public static final class id {
        private id() {
        }

        public static int Wrapper = 2131361806;
        public static int action_about = 2131361845;
        public static int action_background = 2131361846;
        public static int action_bookmark = 2131361854;
        public static int action_edit = 2131361858;
        public static int action_filter_search = 2131361859;
        public static int action_fonts_size = 2131361860;
        public static int action_rate = 2131361867;
        public static int action_search = 2131361868;
        public static int action_setting = 2131361869;
        public static int action_share = 2131361870;
        public static int action_website = 2131361872;
        public static int activity_search_view_check = 2131361875;
        public static int adanRecyclerView = 2131361876;
        public static int adanTextView = 2131361877;
        public static int app_bar_layout = 2131361890;
        public static int appbar = 2131361891;
        public static int bookmarkRecyclerView = 2131361905;
        public static int bookmarkTextView = 2131361906;
        public static int bottom_sheet = 2131361908;
        public static int bt_reload = 2131361918;
        public static int bt_return = 2131361919;
        public static int bt_save = 2131361920;
        public static int buttonCancel = 2131361921;
        public static int buttonDate = 2131361922;
        public static int buttonGPS = 2131361923;
        public static int buttonIgnore = 2131361924;
        public static int buttonIgnoreGPS = 2131361925;
        public static int buttonLocation = 2131361926;
        public static int buttonNeverShow = 2131361927;
        public static int buttonOk = 2131361928;
        public static int buttonRate = 2131361930;
        public static int buttonReadMore = 2131361931;
        public static int buttonShare = 2131361932;
        public static int buttonWebsite = 2131361933;
        public static int buttonWhiteList = 2131361934;
        public static int buttonWhiteListIgnore = 2131361935;
        public static int card1 = 2131361940;
        public static int card2 = 2131361941;
        public static int card3 = 2131361942;
        public static int cardView = 2131361943;
        public static int cardView7 = 2131361944;
        public static int cardView8 = 2131361945;
        public static int cardView9 = 2131361946;
        public static int cardViewAdan1 = 2131361947;
        public static int cardViewCompass = 2131361948;
        public static int cardViewDate1 = 2131361949;
        public static int cardViewDoher = 2131361950;
        public static int cardViewFajer = 2131361951;
        public static int cardViewMaghreb = 2131361952;
        public static int cardViewPrays = 2131361953;
        public static int cardViewSalat = 2131361954;
        public static int cardViewSalat1 = 2131361955;
        public static int cardViewWorships = 2131361956;
        public static int cardViewَAdan = 2131361957;
        public static int childTextView = 2131361969;
        public static int cityTextView = 2131361972;
        public static int cityTitleTextView = 2131361973;
        public static int collapse_toolbar = 2131361980;
        public static int collapsing_toolbar = 2131361981;
        public static int compassImageView = 2131361982;
        public static int contentLayout = 2131361988;
        public static int coordinator = 2131361992;
        public static int coordinatorLayout = 2131361993;
        public static int dateTextView = 2131362002;
        public static int descriptionTextView = 2131362010;
        public static int detailTextView = 2131362016;
        public static int downloadButton = 2131362025;
        public static int drawer_layout = 2131362034;
        public static int editTextLatitude = 2131362041;
        public static int editTextLongitude = 2131362042;
        public static int editTextSearch = 2131362043;
        public static int fab = 2131362057;
        public static int fontSizeBar = 2131362071;
        public static int gpsLayout = 2131362079;
        public static int group_1 = 2131362082;
        public static int group_2 = 2131362083;
        public static int guideline = 2131362087;
        public static int guideline10 = 2131362088;
        public static int guideline11 = 2131362089;
        public static int guideline12 = 2131362090;
        public static int guideline13 = 2131362091;
        public static int guideline2 = 2131362092;
        public static int guideline3 = 2131362093;
        public static int guideline4 = 2131362094;
        public static int guideline5 = 2131362095;
        public static int guideline6 = 2131362096;
        public static int guideline7 = 2131362097;
        public static int guideline8 = 2131362098;
        public static int guidelineBottomWhiteList = 2131362099;
        public static int guidelineGPS = 2131362100;
        public static int guidelineGPS2 = 2131362101;
        public static int guidelineTopWhiteList = 2131362102;
        public static int imageButton1 = 2131362118;
        public static int imageButton2 = 2131362119;
        public static int imageButton3 = 2131362120;
        public static int imageButtonClose = 2131362121;
        public static int imageView = 2131362122;
        public static int imageView10 = 2131362123;
        public static int imageView11 = 2131362124;
        public static int imageView12 = 2131362125;
        public static int imageView13 = 2131362126;
        public static int imageView14 = 2131362127;
        public static int imageView15 = 2131362128;
        public static int imageView16 = 2131362129;
        public static int imageView17 = 2131362130;
        public static int imageView2 = 2131362131;
        public static int imageView3 = 2131362132;
        public static int imageView4 = 2131362133;
        public static int imageView5 = 2131362134;
        public static int imageView6 = 2131362135;
        public static int imageView7 = 2131362136;
        public static int imageView8 = 2131362137;
        public static int imageView9 = 2131362138;
        public static int imageViewGPS = 2131362139;
        public static int imageViewWhiteList = 2131362140;
        public static int image_header = 2131362141;
        public static int layout1 = 2131362154;
        public static int layout2 = 2131362155;
        public static int layout3 = 2131362156;
        public static int layoutContainer = 2131362157;
        public static int linearLayout1 = 2131362165;
        public static int linearLayout2 = 2131362166;
        public static int linearLayout3 = 2131362167;
        public static int loadLayout = 2131362170;
        public static int main_content = 2131362172;
        public static int map = 2131362173;
        public static int nav_close = 2131362264;
        public static int nav_compass = 2131362265;
        public static int nav_home = 2131362266;
        public static int nav_pray = 2131362267;
        public static int nav_salat = 2131362268;
        public static int nav_settings = 2131362269;
        public static int nav_view = 2131362270;
        public static int nav_worship = 2131362271;
        public static int nested_scroll_view = 2131362279;
        public static int notif_settings = 2131362288;
        public static int parentTextView = 2131362322;
        public static int prayTimeTextView = 2131362350;
        public static int progressBar = 2131362352;
        public static int progressBar2 = 2131362353;
        public static int progressBar3 = 2131362354;
        public static int progressText = 2131362355;
        public static int recyclerView = 2131362361;
        public static int recyclerViewBottomSheet = 2131362362;
        public static int reloadImageView = 2131362363;
        public static int searchEditText = 2131362383;
        public static int searchRecyclerView = 2131362384;
        public static int searchToolbar = 2131362385;
        public static int search_bar = 2131362387;
        public static int seekBarDate = 2131362396;
        public static int seekBarTimeZone = 2131362397;
        public static int sizeTextView = 2131362408;
        public static int switch1 = 2131362441;
        public static int switch2 = 2131362442;
        public static int switch3 = 2131362443;
        public static int tab_layout = 2131362445;
        public static int textInputLatitude = 2131362463;
        public static int textInputLongitude = 2131362464;
        public static int textView = 2131362469;
        public static int textView10 = 2131362470;
        public static int textView11 = 2131362471;
        public static int textView12 = 2131362472;
        public static int textView13 = 2131362473;
        public static int textView14 = 2131362474;
        public static int textView15 = 2131362475;
        public static int textView16 = 2131362476;
        public static int textView2 = 2131362477;
        public static int textView21 = 2131362478;
        public static int textView22 = 2131362479;
        public static int textView3 = 2131362480;
        public static int textView31 = 2131362481;
        public static int textView32 = 2131362482;
        public static int textView4 = 2131362483;
        public static int textView5 = 2131362484;
        public static int textView6 = 2131362485;
        public static int textView7 = 2131362486;
        public static int textView8 = 2131362487;
        public static int textView9 = 2131362488;
        public static int textViewAbout = 2131362489;
        public static int textViewAdan = 2131362490;
        public static int textViewAdanDoher = 2131362491;
        public static int textViewAdanFajer = 2131362492;
        public static int textViewAdanMaghreb = 2131362493;
        public static int textViewAdanMessage = 2131362494;
        public static int textViewAdanMessage1 = 2131362495;
        public static int textViewAdanTitle = 2131362496;
        public static int textViewAdanTitle1 = 2131362497;
        public static int textViewAdjustementDate = 2131362498;
        public static int textViewAnswer1 = 2131362499;
        public static int textViewAnswer2 = 2131362500;
        public static int textViewAnswer3 = 2131362501;
        public static int textViewCompass = 2131362502;
        public static int textViewDate = 2131362503;
        public static int textViewDateMessage1 = 2131362504;
        public static int textViewDateTitle1 = 2131362505;
        public static int textViewDoherTitle = 2131362506;
        public static int textViewGPS = 2131362507;
        public static int textViewInLooking = 2131362508;
        public static int textViewLocation = 2131362509;
        public static int textViewMaghrebTitle = 2131362510;
        public static int textViewNoResults = 2131362511;
        public static int textViewNotifDoher = 2131362512;
        public static int textViewNotifFajer = 2131362513;
        public static int textViewNotifMaghreb = 2131362514;
        public static int textViewPrayTime = 2131362515;
        public static int textViewPrayTimeName = 2131362516;
        public static int textViewPrays = 2131362517;
        public static int textViewQuestion1 = 2131362518;
        public static int textViewQuestion2 = 2131362519;
        public static int textViewQuestion3 = 2131362520;
        public static int textViewQuestionTitle1 = 2131362521;
        public static int textViewQuestionTitle2 = 2131362522;
        public static int textViewQuestionTitle3 = 2131362523;
        public static int textViewSalat = 2131362524;
        public static int textViewSalatMessage1 = 2131362525;
        public static int textViewSalatTitle1 = 2131362526;
        public static int textViewTimeZone = 2131362527;
        public static int textViewTitle = 2131362528;
        public static int textViewWorship = 2131362529;
        public static int textViewWrapper = 2131362530;
        public static int textViewwhiteList = 2131362531;
        public static int timeTitleTextView = 2131362542;
        public static int titleTextView = 2131362545;
        public static int toolbar = 2131362548;
        public static int urlEditText = 2131362567;
        public static int view = 2131362570;
        public static int view2 = 2131362571;
        public static int view_pager = 2131362573;
        public static int whitelistLayout = 2131362582;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_about = 2131558428;
        public static int activity_adan_download = 2131558429;
        public static int activity_compass = 2131558430;
        public static int activity_imam_answers = 2131558431;
        public static int activity_main = 2131558432;
        public static int activity_quran = 2131558433;
        public static int activity_salat = 2131558434;
        public static int activity_salat_lancher = 2131558435;
        public static int activity_settings = 2131558436;
        public static int activity_splash = 2131558437;
        public static int activity_test = 2131558438;
        public static int activity_worship = 2131558439;
        public static int activity_worships = 2131558440;
        public static int adan_download_row = 2131558441;
        public static int dialog_manual_search = 2131558460;
        public static int dialog_settings_date = 2131558461;
        public static int dialog_sound_adan = 2131558462;
        public static int fragment_notification = 2131558463;
        public static int fragment_search = 2131558464;
        public static int fragment_search_quran = 2131558465;
        public static int fragment_worship = 2131558466;
        public static int grid_menu = 2131558467;
        public static int map_bottom_sheet = 2131558475;
        public static int nav_drawer_header = 2131558537;
        public static int row = 2131558562;
        public static int row_color = 2131558563;
        public static int row_nav_child = 2131558564;
        public static int row_nav_parent = 2131558565;
        public static int row_pray_bottom_sheet = 2131558566;
        public static int search_row = 2131558567;
        public static int search_toolbar = 2131558568;
        public static int worship_row = 2131558573;
    }

    public static final class menu {
        private menu() {
        }

        public static int about_menu = 2131689472;
        public static int drawer_menu = 2131689473;
        public static int main_menu = 2131689474;
        public static int menu_home = 2131689475;
        public static int menu_search = 2131689476;
        public static int menu_search_quran = 2131689477;
        public static int menu_settings = 2131689478;
        public static int salat_menu = 2131689479;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;
    }

    public static final class raw {
        private raw() {
        }

        public static int adan = 2131886080;
    }

    public static final class string {
        private string() {
        }

        public static int about = 2131951643;
        public static int about_us = 2131951644;
        public static int ad3iya = 2131951645;
        public static int akhir_alakhbar = 2131951646;
        public static int al_asr = 2131951647;
        public static int al_chrok = 2131951648;
        public static int al_dohr = 2131951649;
        public static int al_ghorob = 2131951650;
        public static int al_imsak = 2131951651;
        public static int al_maghreb = 2131951652;
        public static int alfajer = 2131951653;
        public static int app_name = 2131951655;
        public static int aw9at_salat = 2131951657;
        public static int background = 2131951658;
        public static int bookmark = 2131951659;
        public static int compass_city = 2131951695;
        public static int date = 2131951697;
        public static int date_home = 2131951698;
        public static int date_title = 2131951699;
        public static int default_web_client_id = 2131951700;
        public static int firebase_database_url = 2131951710;
        public static int font_size = 2131951711;
        public static int gcm_defaultSenderId = 2131951712;
        public static int google_api_key = 2131951713;
        public static int google_app_id = 2131951714;
        public static int google_crash_reporting_api_key = 2131951715;
        public static int google_maps_key = 2131951716;
        public static int google_storage_bucket = 2131951717;
        public static int gps_enabled = 2131951718;
        public static int gps_title = 2131951719;
        public static int hello_blank_fragment = 2131951720;
        public static int home = 2131951722;
        public static int ibadat = 2131951723;
        public static int idayn_description_min = 2131951725;
        public static int idayn_title = 2131951726;
        public static int idhar_alkol = 2131951727;
        public static int imamAnswers = 2131951728;
        public static int itijah_al9ibla = 2131951730;
        public static int jomo3a_description_min = 2131951731;
        public static int jomo3a_title = 2131951732;
        public static int kossof_description_min = 2131951733;
        public static int kossof_title = 2131951734;
        public static int lat_long_sample = 2131951735;
        public static int latitue_title = 2131951736;
        public static int location_permission_text = 2131951741;
        public static int logout = 2131951742;
        public static int longitude_title = 2131951743;
        public static int manually_search_text = 2131951760;
        public static int minuit = 2131951819;
        public static int navigation_drawer_close = 2131951882;
        public static int navigation_drawer_open = 2131951883;
        public static int next = 2131951884;
        public static int next1 = 2131951885;
        public static int next2 = 2131951886;
        public static int open_location_settings = 2131951889;
        public static int page0_description = 2131951890;
        public static int page0_title = 2131951891;
        public static int page1_description = 2131951892;
        public static int page1_title = 2131951893;
        public static int page2_description = 2131951894;
        public static int page2_title = 2131951895;
        public static int page3_description = 2131951896;
        public static int page3_title = 2131951897;
        public static int page4_description = 2131951898;
        public static int page4_title = 2131951899;
        public static int page5_description = 2131951900;
        public static int page5_title = 2131951901;
        public static int page6_description = 2131951902;
        public static int pick_notif_time_message = 2131951911;
        public static int pick_notif_time_title = 2131951912;
        public static int pray_time = 2131951921;
        public static int pray_times_text = 2131951922;
        public static int project_id = 2131951923;
        public static int question1 = 2131951924;
        public static int question2 = 2131951925;
        public static int question3 = 2131951926;
        public static int quran = 2131951927;
        public static int quran_search_text = 2131951928;
        public static int rate = 2131951929;
        public static int response1 = 2131951930;
        public static int response2 = 2131951931;
        public static int response3 = 2131951932;
        public static int salat_time_title = 2131951933;
        public static int search = 2131951934;
        public static int search_city = 2131951935;
        public static int settings = 2131951940;
        public static int share = 2131951941;
        public static int share_app = 2131951942;
        public static int time_sample = 2131951946;
        public static int user = 2131951947;
        public static int website = 2131951948;
        public static int white_list_message = 2131951949;
        public static int wodo2_description = 2131951950;
        public static int wodo2_title = 2131951951;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2132017163;
        public static int AppTheme_NoActionBar = 2132017164;
        public static int AppTheme_NoShadow = 2132017165;
        public static int Base_Theme_Obvinia_briefcase = 2132017230;
        public static int NavigationDrawerStyle = 2132017466;
        public static int Theme_Obvinia_briefcase = 2132017690;
        public static int large_style = 2132018294;
        public static int large_style_bold = 2132018295;
        public static int medium_style = 2132018304;
        public static int medium_style_bold = 2132018305;
        public static int quran_medium_style = 2132018306;
        public static int small_style = 2132018307;
        public static int small_style_bold = 2132018308;
        public static int small_style_bold_white = 2132018309;
        public static int textCaption = 2132018310;
        public static int title_style_bold = 2132018311;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_descriptor = 2132148224;
        public static int backup_rules = 2132148225;
        public static int data_extraction_rules = 2132148226;
    }
}
