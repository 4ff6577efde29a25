package com.bratanor.club;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int colorAccent = 2131034163;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_notification = 2131165321;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623964;
        public static int facebook_app_id = 2131624014;
        public static int facebook_client_token = 2131624015;
        public static int gcm_defaultSenderId = 2131624017;
        public static int google_api_key = 2131624019;
        public static int google_app_id = 2131624020;
        public static int google_crash_reporting_api_key = 2131624021;
        public static int google_storage_bucket = 2131624022;
        public static int project_id = 2131624025;
    }
}
