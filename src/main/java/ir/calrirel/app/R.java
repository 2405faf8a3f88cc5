package ir.calrirel.app;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static int appWidgetInnerRadius = 2130968627;
        public static int appWidgetPadding = 2130968628;
        public static int appWidgetRadius = 2130968629;
    }
    public static final class color {
        private color() {}
        public static int black = 2131099682;
        public static int colorRed = 2131099696;
        public static int green = 2131099754;
        public static int light_blue_200 = 2131099757;
        public static int light_blue_50 = 2131099758;
        public static int light_blue_600 = 2131099759;
        public static int light_blue_900 = 2131099760;
        public static int notification_color = 2131100228;
        public static int price_widget_back_ground = 2131100230;
        public static int price_widget_dark_back_ground = 2131100231;
        public static int white = 2131100258;
    }
    public static final class dimen {
        private dimen() {}
        public static int widget_margin = 2131165768;
    }
    public static final class drawable {
        private drawable() {}
        public static int app_widget_background = 2131230806;
        public static int app_widget_inner_view_background = 2131230807;
        public static int dark_price_widget_preview = 2131230837;
        public static int double_dark_price_widget_preview = 2131230843;
        public static int double_price_widget_preview = 2131230844;
        public static int ic_launcher_background = 2131230852;
        public static int ic_launcher_foreground = 2131230853;
        public static int notification_icon = 2131230969;
        public static int notification_rounded_background = 2131230971;
        public static int open_app_text = 2131230976;
        public static int price_widge_preview = 2131230977;
        public static int progress_animation = 2131230978;
        public static int refresh_1 = 2131230979;
        public static int refresh_10 = 2131230980;
        public static int refresh_11 = 2131230981;
        public static int refresh_12 = 2131230982;
        public static int refresh_13 = 2131230983;
        public static int refresh_14 = 2131230984;
        public static int refresh_15 = 2131230985;
        public static int refresh_16 = 2131230986;
        public static int refresh_17 = 2131230987;
        public static int refresh_18 = 2131230988;
        public static int refresh_19 = 2131230989;
        public static int refresh_2 = 2131230990;
        public static int refresh_20 = 2131230991;
        public static int refresh_21 = 2131230992;
        public static int refresh_22 = 2131230993;
        public static int refresh_23 = 2131230994;
        public static int refresh_24 = 2131230995;
        public static int refresh_25 = 2131230996;
        public static int refresh_26 = 2131230997;
        public static int refresh_27 = 2131230998;
        public static int refresh_28 = 2131230999;
        public static int refresh_29 = 2131231000;
        public static int refresh_3 = 2131231001;
        public static int refresh_30 = 2131231002;
        public static int refresh_4 = 2131231003;
        public static int refresh_5 = 2131231004;
        public static int refresh_6 = 2131231005;
        public static int refresh_7 = 2131231006;
        public static int refresh_8 = 2131231007;
        public static int refresh_9 = 2131231008;
        public static int refresh_dark = 2131231009;
        public static int rounded_background = 2131231010;
        public static int rounded_light_background = 2131231011;
        public static int simple_dark_price_widget_preview = 2131231012;
        public static int simple_price_widget_preview = 2131231013;
        public static int time = 2131231016;
        public static int tlyn = 2131231017;
        public static int tlyn_ir = 2131231018;
        public static int tlyn_ir_dark = 2131231019;
        public static int updated_at = 2131231022;
        public static int widget_dark_back_ground = 2131231023;
        public static int widget_light_back_ground = 2131231024;
    }
    public static final class font {
        private font() {}
        public static int vazir_bold = 2131296256;
        public static int vazir_light = 2131296257;
        public static int vazir_medium = 2131296258;
        public static int vazir_normal = 2131296259;
        public static int vazir_thin = 2131296260;
    }
    public static final class id {
        private id() {}
        public static int button_open_app = 2131361893;
        public static int button_refresh = 2131361894;
        public static int buy_price = 2131361895;
        public static int buy_price_title = 2131361896;
        public static int date_description = 2131361938;
        public static int layout_root = 2131362030;
        public static int price_notification_switch = 2131362304;
        public static int progress_bar = 2131362145;
        public static int progress_bar_icon = 2131362146;
        public static int sell_price = 2131362182;
        public static int sell_price_title = 2131362183;
        public static int status = 2131362217;
        public static int time = 2131362258;
        public static int title = 2131362259;
        public static int updated_at = 2131362278;
        public static int webview = 2131362289;
        public static int widget_auto_update_switch = 2131362305;
        public static int widget_horizontal_white_bar = 2131362292;
        public static int widget_layout_main = 2131362293;
        public static int widget_layout_root = 2131362294;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main = 2131558428;
        public static int content_dark = 2131558429;
        public static int content_light = 2131558430;
        public static int dark_pirce_widget = 2131558432;
        public static int double_dark_price_widget = 2131558448;
        public static int double_price_widget = 2131558449;
        public static int expand_price_notification = 2131558450;
        public static int price = 2131558507;
        public static int price_notification = 2131558508;
        public static int price_widget = 2131558509;
        public static int simple_dark_price_widget = 2131558513;
        public static int simple_price_widget = 2131558514;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
    public static final class string {
        private string() {}
        public static int add_widget = 2131755035;
        public static int allow = 2131755036;
        public static int app_name = 2131755038;
        public static int app_widget_description = 2131755039;
        public static int appwidget_text = 2131755041;
        public static int battery_optimization = 2131755042;
        public static int battery_optimization_message = 2131755043;
        public static int buy = 2131755046;
        public static int cancel = 2131755047;
        public static int confirm_fingerprint = 2131755072;
        public static int data_not_found = 2131755073;
        public static int default_notification_channel_id = 2131755075;
        public static int default_web_client_id = 2131755076;
        public static int double_price_widget_description = 2131755077;
        public static int fingerprint_activated = 2131755083;
        public static int fingerprint_disabled = 2131755085;
        public static int fingerprint_error_message = 2131755089;
        public static int fingerprint_login = 2131755092;
        public static int gcm_defaultSenderId = 2131755094;
        public static int gold_price = 2131755098;
        public static int google_api_key = 2131755099;
        public static int google_app_id = 2131755100;
        public static int google_crash_reporting_api_key = 2131755101;
        public static int google_storage_bucket = 2131755102;
        public static int loading = 2131755106;
        public static int login = 2131755107;
        public static int no_application_available = 2131755199;
        public static int no_internet_access = 2131755200;
        public static int notification_permission_dialog_message = 2131755201;
        public static int notification_permission_dialog_title = 2131755202;
        public static int price_notification_switch = 2131755222;
        public static int price_widget_caption = 2131755208;
        public static int price_widget_description = 2131755209;
        public static int project_id = 2131755210;
        public static int sell = 2131755212;
        public static int setting = 2131755213;
        public static int simple_price_widget_description = 2131755214;
        public static int vazir = 2131755216;
        public static int web_title = 2131755217;
        public static int widget_auto_update_switch = 2131755223;
        public static int widget_error_alert_message = 2131755218;
        public static int widget_pending_alert_message = 2131755219;
        public static int widget_updated_alert_message = 2131755220;
        public static int widget_wait_alert_message = 2131755221;
    }
    public static final class style {
        private style() {}
        public static int AppTheme = 2131820552;
        public static int Base_Theme_MyApplication = 2131820660;
        public static int Theme_MyApplication = 2131821120;
        public static int Theme_MyApplication_AppWidgetContainer = 2131821121;
        public static int Theme_MyApplication_AppWidgetContainerParent = 2131821122;
        public static int Widget_Tlyn_AppWidget_Container = 2131821568;
        public static int Widget_Tlyn_AppWidget_InnerView = 2131821569;
    }
    public static final class styleable {
        private styleable() {}
        public static int[] AppWidgetAttrs = new int[] {
            2130968627, 2130968628, 2130968629
        };
        public static int AppWidgetAttrs_appWidgetInnerRadius = 0;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int dark_pirce_widget_info = 2131951617;
        public static int data_extraction_rules = 2131951618;
        public static int double_dark_price_widget_info = 2131951619;
        public static int double_price_widget_info = 2131951620;
        public static int gold_price_info = 2131951621;
        public static int network_security_config = 2131951622;
        public static int simple_dark_price_widget_info = 2131951623;
        public static int simple_price_widget_info = 2131951624;
    }
}
