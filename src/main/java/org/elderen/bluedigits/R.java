package org.elderen.bluedigits;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int icon_push=0x7f07010d;
        public static final int notification=0x7f070153;
        public static final int shape_dialog_cancel_button=0x7f070197;
        public static final int shape_dialog_confirm_button=0x7f070198;

        private drawable() {}
    }
    public static final class id {
        public static final int btn_settings=0x7f080051;
        public static final int pushConnectionDesc=0x7f0801f7;
        public static final int pushConnectionExitApp=0x7f0801f8;
        public static final int pushReConnection=0x7f0801fa;

        private id() {}
    }
    public static final class layout {
        public static final int dialog_push_connection_layout=0x7f0a005e;
        public static final int main=0x7f0a0076;

        private layout() {}
    }
    public static final class raw {
        public static final int elderen=0x7f0d0000;

        private raw() {}
    }
    public static final class string {
        public static final int app_name=0x7f0e0028;
        public static final int hello=0x7f0e00c4;
        public static final int settings=0x7f0e0101;

        private string() {}
    }
}
