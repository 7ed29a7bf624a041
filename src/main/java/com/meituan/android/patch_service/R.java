package com.meituan.android.patch_service;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int bar = 2131296373;
        public static final int content = 2131296541;

        private id() {
        }
    }

    public static final class string {
        public static final int commonutil_complete = 2131689638;
        public static final int commonutil_data_loading = 2131689640;

        private string() {
        }
    }

    public static final class drawable {
        public static final int commonutil_default_text_color = 2131231010;
        public static final int commonutil_dialog_body = 2131231011;
        public static final int commonutil_ic_progress = 2131231012;
        public static final int commonutil_progress_bar = 2131231013;

        private drawable() {
        }
    }

    public static final class style {
        public static final int commonutil_giftcardDialog = 2131755661;
        public static final int commonutil_progress_bar_style_small = 2131755662;
        public static final int commonutil_text_black = 2131755663;
        public static final int commonutil_text_black_large = 2131755664;

        private style() {
        }
    }
}
