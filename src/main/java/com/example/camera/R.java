package com.example.camera;

public final class R {
	public static final class anim {
	    public static final int enlargein=0x7f040000;
	    public static final int enlargeout=0x7f040001;
	    public static final int in_from_left=0x7f040002;
	    public static final int in_from_right=0x7f040003;
	    public static final int out_to_left=0x7f040007;
	    public static final int out_to_right=0x7f040008;
	    public static final int zoomin=0x7f040010;
	    public static final int zoomout=0x7f040011;
	}
	public static final class color {
		public static final int TxtColor=0x7f090022;
		public static final int bg_Main=0x7f090021;
		public static final int bg_blue=0x7f090020;
		public static final int bkcolor=0x7f090004;
		public static final int black=0x7f09000c;
		public static final int blue=0x7f090007;
		public static final int brown=0x7f09000a;
		public static final int deepBrown=0x7f09000b;
		public static final int gold=0x7f090001;
		public static final int gray=0x7f09000d;
		public static final int green=0x7f090008;
		public static final int hightLightBlue=0x7f090003;
		public static final int lightGray=0x7f09000e;
		public static final int red=0x7f090005;
		public static final int tab_blue=0x7f09001e;
		public static final int tab_gray=0x7f09001f;
		public static final int transparent=0x7f090002;
		public static final int white=0x7f090000;
		public static final int yellow=0x7f090006;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int button_edittext_normal_height=0x7f06003b;
		public static final int formitem_height=0x7f06003e;
		public static final int frame_padding_btm=0x7f060047;
		public static final int frame_padding_left=0x7f060044;
		public static final int frame_padding_right=0x7f060045;
		public static final int frame_padding_top=0x7f060046;
		public static final int listitem_height=0x7f06003c;
		public static final int listitem_menu_height=0x7f06003d;
		public static final int margin_Large=0x7f06004b;
		public static final int margin_Max=0x7f06004c;
		public static final int margin_More=0x7f06004a;
		public static final int margin_Nomal=0x7f060049;
		public static final int margin_Small=0x7f060048;
		public static final int padding_Large=0x7f060042;
		public static final int padding_Max=0x7f060043;
		public static final int padding_More=0x7f060041;
		public static final int padding_Nomal=0x7f060040;
		public static final int padding_Small=0x7f06003f;
	}
	public static final class drawable {
		public static final int add=0x7f020000;
		public static final int arrow_left=0x7f020006;
		public static final int arrow_left_disable=0x7f020007;
		public static final int arrow_left_down=0x7f020008;
		public static final int arrow_left_up=0x7f020009;
		public static final int arrow_right=0x7f02000c;
		public static final int arrow_right_disable=0x7f02000d;
		public static final int arrow_right_down=0x7f02000e;
		public static final int arrow_right_up=0x7f02000f;
		public static final int bg_clip_2px=0x7f020020;
		public static final int bg_coloritem_down=0x7f020021;
		public static final int bg_listitem_order=0x7f02002a;
		public static final int bg_listitem_order_down=0x7f02002b;
		public static final int bg_listitem_order_up=0x7f02002c;
		public static final int bg_main=0x7f020032;
		public static final int bg_main01=0x7f020033;
		public static final int bg_spec_color_block=0x7f020038;
		public static final int bg_transparent_tile=0x7f020040;
		public static final int btn_brown_01=0x7f020049;
		public static final int btn_brown_01_down=0x7f02004a;
		public static final int btn_brown_01_up=0x7f02004b;
		public static final int camera_append=0x7f02007b;
		public static final int camera_append_press=0x7f02007c;
		public static final int camera_append_xml=0x7f02007d;
		public static final int ic_launcher=0x7f0200b3;
		public static final int img_transparent=0x7f0200ff;
		public static final int menu_arrow_right=0x7f020164;
	}
	public static final class id {
		public static final int ArrowLeft=0x7f0a0208;
		public static final int ArrowRight=0x7f0a0209;
		public static final int Color_Display=0x7f0a01fc;
		public static final int L1=0x7f0a01fb;
		public static final int L1_right=0x7f0a01fd;
		public static final int LColorsRound=0x7f0a0203;
		public static final int PhotoDisplayBlock_title=0x7f0a00a6;
		public static final int PhotoDisplayLayout=0x7f0a00a7;
		public static final int PictureView=0x7f0a00a1;
		public static final int btnMore=0x7f0a0298;
		public static final int btnOther=0x7f0a0297;
		public static final int btn_Cancel=0x7f0a00a2;
		public static final int btn_ChoosePhoto=0x7f0a01ff;
		public static final int btn_Photograph=0x7f0a01fe;
		public static final int btn_Posing=0x7f0a00a4;
		public static final int btn_Save=0x7f0a00a3;
		public static final int btn_add=0x7f0a0207;
		public static final int btn_cancel=0x7f0a0201;
		public static final int btn_ok=0x7f0a0202;
		public static final int camera_video_preview=0x7f0a0206;
		public static final int colorWrapperBackground=0x7f0a01f7;
		public static final int imgback=0x7f0a0295;
		public static final int incTopBar=0x7f0a0143;
		public static final int l3=0x7f0a0200;
		public static final int lPhotos=0x7f0a0205;
		public static final int lRoot=0x7f0a01fa;
		public static final int lScroll=0x7f0a0204;
		public static final int lay_PictureView=0x7f0a00a0;
		public static final int lay_btn=0x7f0a009d;
		public static final int lay_surfaceView=0x7f0a009c;
		public static final int linColorBlockBackground=0x7f0a01f9;
		public static final int linColorBlockBorder=0x7f0a01f8;
		public static final int r7=0x7f0a00a5;
		public static final int rlFrameMiddle=0x7f0a0144;
		public static final int rlRoot=0x7f0a0142;
		public static final int seekBar_Zoom=0x7f0a009f;
		public static final int surfaceView=0x7f0a009e;
		public static final int title=0x7f0a00c1;
		public static final int topbarBase=0x7f0a0294;
		public static final int topbarMiddle=0x7f0a0296;
		public static final int upload=0x7f0a00a8;
	}
	public static final class layout {
		public static final int camera=0x7f03001b;
		public static final int camera_main=0x7f03001c;
		public static final int inc_framelayout1=0x7f030051;
		public static final int inc_framelayout2=0x7f030052;
		public static final int inc_framelayout3=0x7f030053;
		public static final int photo_data_item=0x7f03007f;
		public static final int photo_detail=0x7f030080;
		public static final int photos_add=0x7f030081;
		public static final int photos_display=0x7f030082;
		public static final int photos_display2=0x7f030083;
		public static final int topbar_blue1=0x7f0300b3;
		public static final int topbar_blue2=0x7f0300b4;
	}
	public static final class raw {
		public static final int maindb_config=0x7f050001;
		public static final int mmc_config=0x7f050002;
		public static final int pro_city_dis=0x7f050005;
	}
	public static final class string {
		public static final int ConfigAttrName=0x7f07004e;
		public static final int ConfigAttrValue=0x7f07004f;
		public static final int ConfigTagName=0x7f070050;
		public static final int app_name=0x7f070000;
		public static final int data_save_fail=0x7f07004b;
		public static final int data_save_success=0x7f07004d;
		public static final int data_saving=0x7f07004c;
		public static final int hello_world=0x7f070002;
	}
	public static final class style {
		public static final int AppTheme=0x7f080001;
		public static final int NoTitleDialog=0x7f080020;
		public static final int btnBrown01=0x7f080021;
		public static final int normalTxt=0x7f08001d;
	}
}
