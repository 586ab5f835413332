package com.privino.landlord_yayavoice;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020001;
    }
}
