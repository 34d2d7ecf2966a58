package com.labs.files;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int cycle = 2130771992;
        public static int fadein = 2130771997;
        public static int fadeout = 2130771998;
        public static int floating_up = 2130771999;
        public static int left_enter = 2130772001;
        public static int left_out = 2130772002;
        public static int right_enter = 2130772018;
        public static int right_out = 2130772019;
        public static int rotate = 2130772020;
        public static int rotation = 2130772021;
        public static int shake = 2130772022;
        public static int slide_from_left = 2130772023;
        public static int slide_from_right = 2130772024;
        public static int slide_in_bottom = 2130772025;
        public static int slide_in_down = 2130772026;
        public static int slide_in_left = 2130772027;
        public static int slide_in_right = 2130772028;
        public static int slide_in_up = 2130772029;
        public static int slide_out_down = 2130772030;
        public static int slide_out_left = 2130772031;
        public static int slide_out_right = 2130772032;
        public static int slide_out_up = 2130772033;
        public static int slide_to_left = 2130772034;
        public static int slide_to_right = 2130772035;
    }

    public static final class color {
        private color() {
        }

        public static int Black = 2131034112;
        public static int White = 2131034113;
        public static int black = 2131034147;
        public static int blue = 2131034148;
        public static int colorAccent = 2131034163;
        public static int gray = 2131034210;
        public static int light_blue_100 = 2131034213;
        public static int light_green_100 = 2131034214;
        public static int mtrl_textinput_default_box_stroke_color = 2131034864;
        public static int neo = 2131034869;
        public static int transparent = 2131034894;
        public static int white = 2131034895;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int batcheditor = 2131165305;
        public static int batchrenamer = 2131165306;
        public static int circle_shape = 2131165315;
        public static int curve_00 = 2131165316;
        public static int curve_05 = 2131165317;
        public static int curve_07 = 2131165318;
        public static int curve_10 = 2131165319;
        public static int curve_10_left = 2131165320;
        public static int curve_10_right = 2131165321;
        public static int curve_15 = 2131165322;
        public static int curve_20 = 2131165323;
        public static int curve_20_top = 2131165324;
        public static int curve_25 = 2131165325;
        public static int curve_30 = 2131165326;
        public static int file_ai = 2131165332;
        public static int file_apk = 2131165333;
        public static int file_audio = 2131165334;
        public static int file_code = 2131165335;
        public static int file_disc = 2131165336;
        public static int file_doc = 2131165337;
        public static int file_excel = 2131165338;
        public static int file_folder = 2131165339;
        public static int file_font = 2131165340;
        public static int file_img = 2131165341;
        public static int file_iso = 2131165342;
        public static int file_js = 2131165343;
        public static int file_mail = 2131165344;
        public static int file_mp3 = 2131165345;
        public static int file_mp4 = 2131165346;
        public static int file_music = 2131165347;
        public static int file_pdf = 2131165348;
        public static int file_ppt = 2131165349;
        public static int file_ps = 2131165350;
        public static int file_script = 2131165351;
        public static int file_sql = 2131165352;
        public static int file_svg = 2131165353;
        public static int file_text = 2131165354;
        public static int file_torrent = 2131165355;
        public static int file_txt = 2131165356;
        public static int file_unknown = 2131165357;
        public static int file_vector = 2131165358;
        public static int file_video = 2131165359;
        public static int file_word = 2131165360;
        public static int file_xls = 2131165361;
        public static int file_zip = 2131165362;
        public static int filesearch = 2131165363;
        public static int filesharer = 2131165364;
        public static int forward = 2131165365;
        public static int groupsformer = 2131165383;
        public static int ic_launcher = 2131165394;
        public static int ic_launcher_round = 2131165395;
        public static int labsfolder = 2131165405;
        public static int menu = 2131165427;
        public static int minus = 2131165428;
        public static int newfile = 2131165467;
        public static int newfolder = 2131165468;
        public static int pause = 2131165482;
        public static int play = 2131165483;
        public static int plus = 2131165484;
        public static int rewind = 2131165485;
        public static int save = 2131165486;
        public static int scissors = 2131165487;
        public static int share_receive = 2131165488;
        public static int share_send = 2131165489;
        public static int squircle_curved = 2131165490;
        public static int stroke_00 = 2131165491;
        public static int stroke_00_blue = 2131165492;
        public static int stroke_05 = 2131165493;
        public static int stroke_10 = 2131165494;
        public static int videogrid = 2131165498;
        public static int xmlidgen = 2131165499;
    }

    public static final class font {
        private font() {
        }

        public static int font = 2131230720;
        public static int font7 = 2131230721;
        public static int fontbold = 2131230722;
    }

    public static final class id {
        private id() {
        }

        public static int banner = 2131296345;
        public static int cancel = 2131296361;
        public static int col2 = 2131296381;
        public static int col3 = 2131296382;
        public static int content = 2131296388;
        public static int convert = 2131296392;
        public static int drawer_layout = 2131296429;
        public static int dream = 2131296430;
        public static int file_name = 2131296450;
        public static int fileic = 2131296451;
        public static int filename = 2131296452;
        public static int folder_name = 2131296465;
        public static int folderitems = 2131296466;
        public static int foldername = 2131296467;
        public static int grow = 2131296481;
        public static int img = 2131296496;
        public static int img0 = 2131296497;
        public static int include_layout = 2131296499;
        public static int info = 2131296502;
        public static int information = 2131296503;
        public static int init = 2131296504;
        public static int kmlabs = 2131296511;
        public static int layout = 2131296513;
        public static int location = 2131296522;
        public static int log = 2131296523;
        public static int main_content = 2131296525;
        public static int name = 2131296585;
        public static int nav1 = 2131296586;
        public static int nav2 = 2131296587;
        public static int nav3 = 2131296588;
        public static int nav4 = 2131296589;
        public static int nav5 = 2131296590;
        public static int nav6 = 2131296591;
        public static int nav7 = 2131296592;
        public static int nav_view = 2131296593;
        public static int navigation_layout = 2131296601;
        public static int noitems = 2131296607;
        public static int padding = 2131296635;
        public static int paddingc = 2131296636;
        public static int receive = 2131296655;
        public static int save = 2131296666;
        public static int send = 2131296690;
        public static int share = 2131296691;
        public static int sharefiles = 2131296694;
        public static int sidebar = 2131296699;
        public static int source = 2131296708;
        public static int submit = 2131296731;
        public static int time1 = 2131296765;
        public static int time2 = 2131296766;
        public static int title = 2131296767;
        public static int together = 2131296770;
        public static int top_ic1 = 2131296774;
        public static int topbar = 2131296775;
        public static int uname = 2131296788;
        public static int vid = 2131296801;
        public static int viewPager = 2131296802;
        public static int viewtofill = 2131296809;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_app_authkms = 2131492892;
        public static int activity_app_drawer = 2131492893;
        public static int activity_app_splash = 2131492894;
        public static int activity_files_batcheditor = 2131492895;
        public static int activity_files_batchrenamer = 2131492896;
        public static int activity_files_browser = 2131492897;
        public static int activity_files_groups = 2131492898;
        public static int activity_files_patternfinder = 2131492899;
        public static int activity_files_previewslider = 2131492900;
        public static int activity_files_texteditor = 2131492901;
        public static int activity_files_transfer = 2131492902;
        public static int activity_files_xmlstring_id = 2131492903;
        public static int dialog_add_file = 2131492920;
        public static int dialog_add_folder = 2131492921;
        public static int dialog_manage_video = 2131492922;
        public static int include_sidemenu = 2131492925;
        public static int row_file = 2131492983;
        public static int row_folder = 2131492984;
        public static int row_slider = 2131492985;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131689501;
        public static int mode = 2131689567;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131755019;
        public static int CurvedAlertDialog = 2131755299;
        public static int Dialog_Rounded = 2131755300;
        public static int SpinnerThemeLight = 2131755414;
    }

    public static final class xml {
        private xml() {
        }

        public static int provider_paths = 2131886080;
    }
}
