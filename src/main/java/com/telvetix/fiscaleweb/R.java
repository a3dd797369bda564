package com.telvetix.fiscaleweb;

public final class R {
    public static final class attr {
        public static final int dotCount=0x7f010000;
        public static final int activeDot=0x7f010001;
        public static final int dotDrawable=0x7f010002;
        public static final int dotSpacing=0x7f010003;
        public static final int gravity=0x7f010004;
        public static final int dotType=0x7f010005;
    }
    public static final class drawable {
                public static final int arrow=0x7f020000;
        public static final int back=0x7f020001;
                public static final int gallery_photo=0x7f020002;
                public static final int gd_page_indicator_dot_focused=0x7f020003;
                public static final int gd_page_indicator_dot_normal=0x7f020004;
                public static final int gd_page_indicator_dot_normal_focused=0x7f020005;
                public static final int gd_page_indicator_dot_normal_normal=0x7f020006;
                public static final int gd_page_indicator_dot_normal_pressed=0x7f020007;
                public static final int gd_page_indicator_dot_pressed=0x7f020008;
                public static final int gd_page_indicator_dot_selected=0x7f020009;
                public static final int gd_page_indicator_dot_selected_focused=0x7f02000a;
                public static final int gd_page_indicator_dot_selected_normal=0x7f02000b;
                public static final int gd_page_indicator_dot_selected_pressed=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ic_menu_search=0x7f02000e;
        public static final int ic_menu_share=0x7f02000f;
        public static final int next=0x7f020010;
        public static final int page_idicator=0x7f020011;
        public static final int search=0x7f020012;
        public static final int share=0x7f020013;
        public static final int splash=0x7f020014;
    }
    public static final class id {
        public static final int back=0x7f050012;
        public static final int bottom=0x7f050001;
        public static final int center=0x7f050006;
        public static final int center_horizontal=0x7f050005;
        public static final int center_vertical=0x7f050004;
        public static final int left=0x7f050002;
        public static final int menu_tabs=0x7f05001d;
        public static final int right=0x7f050003;
        public static final int search=0x7f050013;
        public static final int share=0x7f050014;
        public static final int top=0x7f050000;
        public static final int adv=0x7f05000a;
        public static final int adv_container=0x7f050009;
        public static final int adv_next_title=0x7f05000c;
        
        public static final int next=0x7f050015;
        public static final int foto=0x7f050016;
        public static final int image_big_article=0x7f050017;
        public static final int post_text=0x7f050018;
        public static final int category=0x7f050019;
        public static final int title=0x7f05001a;
        public static final int description=0x7f05001b;
        public static final int extra=0x7f05001c;
        public static final int first_row=0x7f050023;
        public static final int second_row=0x7f05002e;
        public static final int featured=0x7f05001e;
        public static final int other1=0x7f05001f;
        public static final int other2=0x7f050020;
        public static final int other3=0x7f050021;
        
        public static final int share_article=0x7f050043;
        public static final int single_article_viewpager=0x7f05000f;
        public static final int single_article_text=0x7f05003a;
        public static final int single_article_page=0x7f05003b;
        public static final int single_article_pretitle=0x7f05003c;
        public static final int single_article_title=0x7f05003d;
        public static final int single_article_image=0x7f05003f;
        public static final int link_photogalery=0x7f050040;
        public static final int frame_row=0x7f05003e;
        public static final int pageindicator=0x7f050010;
        
        
        public static final int gallery = 0x7f050039;
        
        public static final int action_bar=0x7f050011;
               
        public static final int LinearLayout01=0x7f050041;
        public static final int Search=0x7f050042;        
        public static final int admobhome=0x7f050022;

        public static final int block_1=0x7f050024;
        public static final int block_2=0x7f050029;
        public static final int block_3=0x7f05002f;
        public static final int block_4=0x7f050034;
        public static final int description_other1=0x7f050027;
        public static final int description_other2=0x7f05002c;
        public static final int description_other3=0x7f050032;
        public static final int description_other4=0x7f050037;
        public static final int extra_other1=0x7f050028;
        public static final int extra_other2=0x7f05002d;
        public static final int extra_other3=0x7f050033;
        public static final int extra_other4=0x7f050038;
        public static final int image_big_other_1=0x7f050025;
        public static final int image_big_other_2=0x7f05002a;
        public static final int image_big_other_3=0x7f050030;
        public static final int image_big_other_4=0x7f050035;
        
        public static final int single=0x7f050007;
        public static final int multiple=0x7f050008;
        
        public static final int prossimo=0x7f05000b;
        public static final int progressloading=0x7f05000d;
        public static final int search_edit=0x7f05000e;
        public static final int title_other1=0x7f050026;
        public static final int title_other2=0x7f05002b;
        public static final int title_other3=0x7f050031;
        public static final int title_other4=0x7f050036;
    }
    public static final class layout {
        public static final int advlayout=0x7f030000;
        public static final int advlayout_photo=0x7f030001;
        public static final int alert_dialog_text_entry=0x7f030002;
        public static final int article_layout=0x7f030003;
        
        public static final int homepage_lefty=0x7f030005;
        public static final int main=0x7f030007;
        public static final int other_layout=0x7f030008;
        public static final int photo_gallery=0x7f030009;
        
        public static final int single_article_page=0x7f03000a;
        public static final int single_article_page_first=0x7f03000b;
        public static final int single_article_page_first_photo=0x7f03000c;
        
        public static final int splash=0x7f03000d;
        public static final int homepage_righty=0x7f030006;
        public static final int fotopager=0x7f030004;
    }
    public static final class menu {
        public static final int home_menu=0x7f070000;
        public static final int single_menu=0x7f070001;
    }
    public static final class string {
        public static final int alert_dialog_cancel=0x7f04000a;
        public static final int alert_dialog_ok=0x7f040009;
        public static final int alert_dialog_text_entry=0x7f040008;
        public static final int app_name=0x7f040000;
        public static final int app_name_slug=0x7f040001;
        public static final int article_photo=0x7f040002;
        public static final int basepath=0x7f040004;
        public static final int parse_category=0x7f040006;
        public static final int parse_single=0x7f040007;
        public static final int parsemenu=0x7f040005;
        public static final int primo_piano= 0x7f040003;
    }
    public static final class style {
    	public static final int base=0x7f060000;
        public static final int textAppearancewidget=0x7f060002;
        public static final int textAppearance=0x7f060001;
        
    }
    public static final class styleable {
        public static final int[] PageIndicator = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int PageIndicator_dotCount = 0;
        public static final int PageIndicator_activeDot = 1;
        public static final int PageIndicator_dotDrawable = 2;
        public static final int PageIndicator_dotSpacing = 3;
        public static final int PageIndicator_gravity = 4;
        public static final int PageIndicator_dotType = 5;
    }
}
