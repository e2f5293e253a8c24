package com.jalviren.androidutils;

public final class R {
    public static final class anim {
        public static final int animlayout=0x7f050011;
        public static final int cycle_7=0x7f050012;
        public static final int hyperspace_in=0x7f050013;
        public static final int hyperspace_out=0x7f050014;
        public static final int pageanim_fadein=0x7f050019;
        public static final int pageanim_fadeout=0x7f05001a;
        public static final int pageanim_push_left_in=0x7f05001b;
        public static final int pageanim_push_left_out=0x7f05001c;
        public static final int pageanim_push_up_in=0x7f05001d;
        public static final int pageanim_push_up_out=0x7f05001e;
        public static final int pageanim_zoomin=0x7f05001f;
        public static final int pageanim_zoomout=0x7f050020;
        public static final int push_left_in=0x7f050021;
        public static final int push_left_out=0x7f050022;
        public static final int push_up_in=0x7f050023;
        public static final int push_up_out=0x7f050024;
    }
    public static final class attr {
    	public static final int activeColor=0x7f010002;
        public static final int inactiveColor=0x7f010003;
        public static final int centered=0x7f010004;
        public static final int fadeOut=0x7f010005;
        public static final int inactiveType=0x7f010006;
        public static final int activeType=0x7f010007;
        public static final int border_width=0x7f010008;
        public static final int border_color=0x7f010009;
        public static final int adapterViewBackground=0x7f01000b;
        public static final int headerBackground=0x7f01000c;
        public static final int headerTextColor=0x7f01000d;
        public static final int mode2=0x7f01000e;
        public static final int sidebuffer=0x7f01001d;
    }
    public static final class color {
        public static final int menubar_fource=0x7f0a001a;
        public static final int menubar_normal=0x7f0a001b;
        public static final int none=0x7f0a001c;
    	public static final int pull_to_refresh_text_normal=0x7f0a0021;
    }
    public static final class dimen {
        public static final int manubar_height=0x7f07012f;
        public static final int manubar_icon_size=0x7f070130;
        public static final int margin=0x7f070000;
        public static final int margin_b1=0x7f070131;
        public static final int margin_b2=0x7f070132;
        public static final int margin_b3=0x7f070133;
        public static final int margin_b4=0x7f070134;
        public static final int margin_b5=0x7f070135;
        public static final int margin_b6=0x7f070136;
        public static final int margin_b7=0x7f070137;
        public static final int margin_s1=0x7f070139;
        public static final int margin_s2=0x7f07013a;
        public static final int margin_s3=0x7f07013b;
        public static final int margin_s4=0x7f07013c;
        public static final int margin_s5=0x7f07013d;
        public static final int menubar_padding=0x7f070143;
        public static final int qty_textsize=0x7f070147;
        public static final int qty_view_size=0x7f070148;
        public static final int qty_view_size_b1=0x7f070149;
        public static final int qty_view_size_b2=0x7f07014a;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020024;
        public static final int pull_down=0x7f020060;
        public static final int pull_down_pressed=0x7f020061;
        public static final int pulltorefresh_down_arrow=0x7f020062;
        public static final int pulltorefresh_up_arrow=0x7f020063;
        public static final int xmlbg_menubar_tab=0x7f020137;
        public static final int xmlbg_qtybg=0x7f020138;
        public static final int xmlbtn_green_to_darkgreen=0x7f02013c;
    }
    public static final class id {
        public static final int btn1=0x7f0b0001;
        public static final int both=0x7f0b008e;
        public static final int fill=0x7f0b008c;
        public static final int finish_loading_tv=0x7f0b0119;
        public static final int frame_layout=0x7f0b00a1;
        public static final int gridview=0x7f0b0020;
        public static final int loading_layout=0x7f0b0118;
        public static final int menu_tab_bg=0x7f0b0122;
        public static final int menubar_layout=0x7f0b00a0;
        public static final int pullDownFromTop=0x7f0b008f;
        public static final int pullUpFromBottom=0x7f0b0090;
        public static final int pull_to_refresh_image=0x7f0b012d;
        public static final int pull_to_refresh_progress=0x7f0b012c;
        public static final int pull_to_refresh_text=0x7f0b012b;
        public static final int qtyiv=0x7f0b012f;
        public static final int qtytv=0x7f0b0130;
        public static final int qtyview=0x7f0b012e;
        public static final int selected_view=0x7f0b0056;
        public static final int stroke=0x7f0b008d;
        public static final int tab_body=0x7f0b0123;
        public static final int tab_iv=0x7f0b0124;
        public static final int tab_label=0x7f0b0125;
        public static final int tag_qtyview=0x7f0b0126;
        public static final int textview1=0x7f0b005f;
        public static final int webview=0x7f0b008a;
    }
    public static final class layout {
        public static final int activity_fragment_menubar=0x7f040006;
        public static final int activity_menubar=0x7f04000f;
        public static final int activity_page=0x7f040010;
        public static final int main=0x7f040030;
        public static final int view_footer_loading_default=0x7f040046;
        public static final int view_menubar=0x7f04004b;
        public static final int view_menubar_fragment=0x7f04004c;
        public static final int view_menubar_tab=0x7f04004d;
        public static final int view_pull_to_refresh_header=0x7f040050;
        public static final int view_qty=0x7f040051;
    }
    public static final class string {
        public static final int app_name=0x7f08001a;
        public static final int hello=0x7f08005e;
        public static final int last_update_time=0x7f080076;
        public static final int pull_to_refresh_pull_label=0x7f0800af;
        public static final int pull_to_refresh_refreshing_label=0x7f0800b0;
        public static final int pull_to_refresh_release_label=0x7f0800b1;
        public static final int pull_to_refresh_tap_label=0x7f0800b2;
    }
    public static final class style {
        public static final int input_dialog_style=0x7f0d000d;
    }
    public static final class styleable {
        public static final int[] CircleFlowIndicator=new int[] {
        	 R.attr.activeColor,
        	R.attr.inactiveColor,
        	R.attr.centered,
        	R.attr.fadeOut,
            R.attr.inactiveType,
            R.attr.activeType
        };
        public static final int CircleFlowIndicator_activeColor=0;
        public static final int CircleFlowIndicator_inactiveColor=1;
        public static final int CircleFlowIndicator_centered=2;
        public static final int CircleFlowIndicator_fadeOut=3;
        public static final int CircleFlowIndicator_inactiveType=4;
        public static final int CircleFlowIndicator_activeType=5;
        public static final int[] CircleImageView = {
            R.attr.border_width, R.attr.border_color
        };
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;
    	public static final int[] PullToRefresh = {
    		R.attr.adapterViewBackground,
    		R.attr.headerBackground,
    		R.attr.headerTextColor,
    		R.attr.mode2
    	};
    	public static final int PullToRefresh_adapterViewBackground = 0;
    	public static final int PullToRefresh_headerBackground = 1;
    	public static final int PullToRefresh_headerTextColor = 2;
    	public static final int PullToRefresh_mode2 = 3;
        public static final int[] ViewFlow={
            R.attr.sidebuffer
        };
        public static final int ViewFlow_sidebuffer=0;
    }
}
