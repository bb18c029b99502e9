package com.beltenor.common;

/** The common module's resources under the names medialib reads them by; the values are com.beltenor.common.R's. */
public final class AppResources {
    private AppResources() {
    }

    public static final class string {
        public static final int txt_audio_title = R.string.txt_audio_title;
        public static final int txt_audio_hint = R.string.txt_audio_hint;
        public static final int txt_to_set = R.string.txt_to_set;
        public static final int txt_cancel = R.string.txt_cancel;
    }

    public static final class layout {
        public static final int layout_snack_bar = R.layout.layout_snack_bar;
    }

    public static final class id {
        public static final int ivAppIcon = R.id.ivAppIcon;
        public static final int title = R.id.title;
        public static final int tvMsg = R.id.tvMsg;
    }
}
