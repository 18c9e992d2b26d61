package com.welviren.watchdog;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_main=0x7f040003;
        public static final int package_not_found=0x7f040004;
        public static final int app_not_found=0x7f040005;
        public static final int restart_package_failed=0x7f040006;
        public static final int player_app_not_installed=0x7f040007;
        public static final int socket_creation_failed=0x7f040008;
        public static final int error_starting_server_thread=0x7f040009;
    }
}
