package com.download.library;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int download_files_public = 2131951616;

        private xml() {
        }
    }

    public static final class string {
        public static final int download_click_open = 2131755120;
        public static final int download_coming_soon_download = 2131755121;
        public static final int download_current_downloaded_length = 2131755122;
        public static final int download_current_downloading_progress = 2131755123;
        public static final int download_download_fail = 2131755124;
        public static final int download_file_download = 2131755126;
        public static final int download_paused = 2131755127;
        public static final int download_tips = 2131755128;
        public static final int download_trickter = 2131755129;

        private string() {
        }
    }
}
