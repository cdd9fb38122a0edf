package com.artifex.mupdfdemo;

public final class R {
	public static final class animator {
		public static final int info = 0x7f050000;
	}
	public static final class color {
		public static final int black=0x7f06000e;
		public static final int blue=0x7f06000f;
		public static final int busy_indicator=0x7f060003;
		public static final int button_normal=0x7f060004;
		public static final int button_pressed=0x7f060005;
		public static final int canvas=0x7f060000;
		public static final int navyblue=0x7f06000d;
		public static final int page_indicator=0x7f060002;
		public static final int seek_progress=0x7f06000c;
		public static final int seek_thumb=0x7f06000b;
		public static final int text_border_focused=0x7f06000a;
		public static final int text_border_normal=0x7f060008;
		public static final int text_border_pressed=0x7f060009;
		public static final int text_normal=0x7f060006;
		public static final int text_pressed=0x7f060007;
		public static final int toolbar=0x7f060001;
		public static final int white=0x7f060010;
	}
	public static final class drawable {
		public static final int back_arrow=0x7f020005;
		public static final int back_arrow_press=0x7f020006;
		public static final int background_click=0x7f020007;
		public static final int book_icon=0x7f020008;
		public static final int btn_bookmark_selector=0x7f02000a;
		public static final int btn_search=0x7f020012;
		public static final int btn_toc_selector=0x7f020015;
		public static final int busy=0x7f020016;
		public static final int button=0x7f020017;
		public static final int darkdenim3=0x7f02001b;
		public static final int four_line_icon=0x7f02001e;
		public static final int ic_arrow_left=0x7f020022;
		public static final int ic_arrow_right=0x7f020023;
		public static final int ic_arrow_up=0x7f020024;
		public static final int ic_back=0x7f020025;
		public static final int ic_bmark=0x7f020026;
		public static final int ic_bmark_grid=0x7f020027;
		public static final int ic_bmark_selected=0x7f020028;
		public static final int ic_cancel=0x7f02002a;
		public static final int ic_clipboard=0x7f02002b;
		public static final int ic_dir=0x7f02002f;
		public static final int ic_doc=0x7f020030;
		public static final int ic_search=0x7f020036;
		public static final int ic_strike=0x7f020038;
		public static final int icon=0x7f02003a;
		public static final int page_num=0x7f020044;
		public static final int seek_progress=0x7f020050;
		public static final int seek_thumb=0x7f020051;
		public static final int text_click=0x7f020056;
		public static final int tg_button_bg=0x7f02005b;
		public static final int tiled_background=0x7f02005c;
		public static final int verticle_line=0x7f02005d;
	}
	public static final class id {
		public static final int backBtn=0x7f0a0012;
		public static final int backBtnIndex=0x7f0a00a7;
		public static final int cancel=0x7f0a001a;
		public static final int cancelSelectButton=0x7f0a001f;
		public static final int copySelectButton=0x7f0a0021;
		public static final int docNameText=0x7f0a0013;
		public static final int flGItemRoot=0x7f0a0053;
		public static final int gridViewBMark=0x7f0a00ac;
		public static final int gridViewTOC=0x7f0a00ab;
		public static final int icon=0x7f0a009d;
		public static final int imgVBMark=0x7f0a0099;
		public static final int imgVLine1=0x7f0a0017;
		public static final int imgVLine11=0x7f0a00a8;
		public static final int imgVLine2=0x7f0a0015;
		public static final int imgVTocThumb=0x7f0a0097;
		public static final int info=0x7f0a0025;
		public static final int llTOCListRow=0x7f0a00a5;
		public static final int lowerButtons=0x7f0a0022;
		public static final int name=0x7f0a009e;
		public static final int outlineButton=0x7f0a0016;
		public static final int page=0x7f0a009c;
		public static final int pageNumber=0x7f0a0024;
		public static final int pageSlider=0x7f0a0023;
		public static final int searchBack=0x7f0a001c;
		public static final int searchButton=0x7f0a0014;
		public static final int searchForward=0x7f0a001d;
		public static final int searchText=0x7f0a001b;
		public static final int strikeOutButton=0x7f0a0020;
		public static final int switcher=0x7f0a0010;
		public static final int tgBtnBookmark=0x7f0a0018;
		public static final int tgBtnToc=0x7f0a00a9;
		public static final int title=0x7f0a009b;
		public static final int topBar=0x7f0a0011;
		public static final int topBar2=0x7f0a0019;
		public static final int topBar3=0x7f0a001e;
		public static final int txtPageNo=0x7f0a00a6;
		public static final int txtTitle=0x7f0a009a;
		public static final int txtTocPNo=0x7f0a0098;
		public static final int vAnimator=0x7f0a00aa;
	}
	public static final class layout {
		public static final int buttons=0x7f030002;
		public static final int grid_view_item=0x7f030018;
		public static final int list_item=0x7f030019;
		public static final int outline_entry=0x7f03001b;
		public static final int picker_entry=0x7f03001c;
		public static final int textentry=0x7f030020;
		public static final int toc_list_row=0x7f030021;
		public static final int toc_view=0x7f030022;
	}
	public static final class string {
		public static final int app_name=0x7f070000;
		public static final int blank=0x7f070015;
		public static final int cancel=0x7f070006;
		public static final int content_failure=0x7f070005;
		public static final int copy=0x7f070013;
		public static final int enter_password=0x7f07000c;
		public static final int index=0x7f070016;
		public static final int link_control=0x7f07000f;
		public static final int no_further_occurences_found=0x7f070010;
		public static final int no_media_hint=0x7f070003;
		public static final int no_media_warning=0x7f070002;
		public static final int open_failed=0x7f070004;
		public static final int outline_title=0x7f07000b;
		public static final int picker_title=0x7f07000a;
		public static final int search=0x7f070012;
		public static final int search_backwards=0x7f070007;
		public static final int search_document=0x7f070009;
		public static final int search_forwards=0x7f070008;
		public static final int searching_=0x7f07000e;
		public static final int select=0x7f070011;
		public static final int strike_out=0x7f070014;
		public static final int text_not_found=0x7f07000d;
		public static final int version=0x7f070001;
	}
	public static final class style {
		public static final int FBReader_Activity=0x7f080000;
		public static final int FBReader_Dialog=0x7f080001;
		public static final int font_black_bold=0x7f080002;
		public static final int font_black_normal=0x7f080003;
		public static final int font_blue_normal=0x7f080006;
		public static final int font_white_bold=0x7f080004;
		public static final int font_white_normal=0x7f080005;
	}
}
