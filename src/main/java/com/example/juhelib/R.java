package com.example.juhelib;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int icon = 0x7f030009;
        public static final int title = 0x7f03000f;
    }

    public static final class id {
        private id() {}

        public static final int line1 = 0x7f05003f;
    }
}
