package com.renrilio.toast;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int done=0x7f070099;
        public static final int done_bg=0x7f07009a;
        public static final int error=0x7f0700a2;
        public static final int error_bg=0x7f0700a3;
        public static final int toast_bg=0x7f0701c8;
        public static final int warning=0x7f0701db;
        public static final int warning_bg=0x7f0701dc;

        private drawable() {}
    }
    public static final class id {
        public static final int lin_bg=0x7f080151;
        public static final int toast_custom_iv=0x7f08027f;
        public static final int toast_custom_tv=0x7f080280;

        private id() {}
    }
    public static final class layout {
        public static final int toast_view=0x7f0a0096;

        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f0e0028;

        private string() {}
    }
}
