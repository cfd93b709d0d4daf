package com.android.volley;

public final class R {
    public static final class attr {
        public static final int animate_changes = 2130771995;
        public static final int default_image = 2130771998;
        public static final int error_image = 2130772002;
        public static final int in_animation = 2130772005;
        public static final int out_animation = 2130772013;
    }

    public static final class color {
        public static final int photo_crop_dim_color = 2131165251;
        public static final int photo_crop_highlight_color = 2131165252;
        public static final int solid_black = 2131165253;
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131296299;
        public static final int photo_crop_width = 2131296300;
        public static final int photo_preview_size = 2131296301;
    }

    public static final class string {
        public static final int generic_error = 2131427404;
        public static final int generic_server_down = 2131427405;
        public static final int no_internet = 2131427410;
        public static final int no_network_connection_toast = 2131427411;
    }

    public static final class styleable {
        public static final int[] AnimateImageView = new int[]{com.android.volley.R.attr.animate_changes, com.android.volley.R.attr.in_animation, com.android.volley.R.attr.out_animation};
        public static final int AnimateImageView_animate_changes = 0;
        public static final int AnimateImageView_in_animation = 1;
        public static final int AnimateImageView_out_animation = 2;
        public static final int[] NetworkImageView = new int[]{com.android.volley.R.attr.default_image, com.android.volley.R.attr.error_image};
        public static final int NetworkImageView_default_image = 0;
        public static final int NetworkImageView_error_image = 1;
    }
}
