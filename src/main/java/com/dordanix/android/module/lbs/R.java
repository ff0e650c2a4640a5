package com.dordanix.android.module.lbs;

public final class R {

	public static final class style {
	    public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
	}

	public static final class menu {
		public static final int main=0x7f0c0001;
		public static final int one = 0x7f0c0003;
	}

	public static final class layout {
		public static final int activity_main=0x7f030005;
		public static final int activity_one = 0x7f030009;
	}

	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
	}

	public static final class string {
		public static final int action_settings=0x7f070001;
		public static final int hello_world=0x7f070002;
		public static final int app_name=0x7f070000;
		public static final int title_activity_one = 0x7f070003;
	}

	public static final class id {
		public static final int action_settings=0x7f0a0307;
		public static final int tv = 0x7f0a0049;
		public static final int tv1 = 0x7f0a004a;
		public static final int b1 = 0x7f0a004b;
		public static final int b2 = 0x7f0a004c;
	}

	public static final class drawable {
        public static final int ic_launcher=0x7f0200b3;
	}
}
