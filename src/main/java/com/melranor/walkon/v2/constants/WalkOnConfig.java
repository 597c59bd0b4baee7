/*
 * Gathers fixed app settings into nested holder classes, each with a private constructor: the
 * content provider authority and MIME type prefixes, font file paths, the database name and
 * numbers, deep link URIs and paging sizes. All of them are plain constants read by other code.
 */
package com.melranor.walkon.v2.constants;

import android.net.Uri;

public final class WalkOnConfig {

	public final class Provider {
		private Provider() {
		}

		public static final String AUTHORITY = "com.melranor.walkon.contentprovider";
		public final Uri BASE_CONTENT_URI = Uri.parse(String.format("content://%s", AUTHORITY));
		public static final String CONTENT_TYPE_APP_BASE = "walkon.";
		/**
		 * Both prefixes end with a dot so a type name can be appended, following the Android
		 * convention of "dir" for a set of rows and "item" for a single row.
		 */
		public static final String CONTENT_TYPE_BASE = "vnd.android.cursor.dir/vnd." +CONTENT_TYPE_APP_BASE;
		public static final String CONTENT_ITEM_TYPE_BASE = "vnd.android.cursor.item/vnd." + CONTENT_TYPE_APP_BASE;
	}

	public final class Fonts {
		private Fonts() {
		}

		/**
		 * Relative paths to the font files for each weight.
		 */
		public static final String BOLD = "fonts/NotoSansKR-Bold-Hestia.otf";
		public static final String REG = "fonts/NotoSansKR-Regular-Hestia.otf";
		public static final String MEDIUM = "fonts/NotoSansKR-Medium-Hestia.otf";
		public static final String BLACK = "fonts/NotoSansKR-Black-Hestia.otf";
	}

	public final class SqLite {
		private SqLite() {
		}

		public static final String NAME = "WalkON.db";
		public static final int DB_VERSION = 100;
		public static final int BASE_NUM = 1000;
	}


    public final class DeepLinkUri {
        private DeepLinkUri() {
        }
        public static final String SCHEME = "walkon://";
        public static final String SCHEME_DEV = "walkondev://";

        public static final String HOME = "walkon://home/step_infographic";
        public static final String CHALLENGE = "walkon://home/challenge";
        public static final String TIMELINE = "walkon://home/timeline";
        public static final String MY_COMMUNITY = "walkon://home/my_community";
        public static final String WALKWAY = "walkon://home/walkway_recommended";
        public static final String WALKWAY_DETAIL_MAP = "walkon://home/walkway_recommended/detail/map";
        public static final String STATISTIC = "walkon://home/statistic";
        public static final String POPUP = "walkon://home/popup";
        public static final String SPONSOR_LIST = "walkon://home/sponsor_list";
        public static final String AROUND_LIST = "walkon://home/around";
        public static final String CHARITY_LIST = "walkon://home/charity";
        public static final String WHOLE_COMMUNITY = "walkon://home/community";
        public static final String REWARDS = "walkon://home/rewards";
        public static final String BRANDPOINT = "walkon://home/brandpoint";
        public static final String PROGRAM = "walkon://home/program";

    }

	public final class Paging {
		private Paging() {
		}

		public static final int CHALLENGE_BOARD_LIMIT = 50;

		public static final int RANK_OFFSET = 100;
	}
}
