package com.obsatec.belvonia;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int purple_500 = 2131034887;
        public static int purple_700 = 2131034888;
        public static int white = 2131034905;

        private color() {
        }
    }

    public static final class drawable {
        public static int splash_logo = 2131165438;

        private drawable() {
        }
    }

    public static final class id {
        public static int main = 2131230951;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int draw_suspense = 2131689472;
        public static int lose_sound = 2131689474;
        public static int win_sound = 2131689475;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int gcm_defaultSenderId = 2131755088;
        public static int google_api_key = 2131755089;
        public static int google_app_id = 2131755090;
        public static int google_crash_reporting_api_key = 2131755091;
        public static int google_storage_bucket = 2131755092;
        public static int project_id = 2131755276;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Belvonia = 2131820633;
        public static int Theme_Belvonia = 2131821109;
        public static int Theme_Belvonia_Main = 2131821110;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
