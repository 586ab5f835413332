package com.privino.common;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
