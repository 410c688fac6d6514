/*
 * Maps each drawable resource name to the int ID of the kind Android resource calls such as
 * View.setBackgroundResource take. The class has no methods and no mutable state: every member is
 * a public static final int with a constant initializer. Java therefore copies each value into any
 * class that reads it at compile time, so a changed value here reaches other classes only when
 * they are compiled again. All values share the high half 0x7f02, and the low 16 bits differ from
 * name to name.
 */
package com.quararex.client;

/**
 * A top-level class whose name contains a dollar sign, which Java allows in identifiers, so code
 * refers to it as R$drawable rather than through an enclosing R class. It is final, so it cannot
 * be subclassed, and nothing in it needs an instance.
 */
public final class R$drawable {
    /**
     * In the standard Android layout 0xPPTTEEEE, 0x7f020000 has package byte 0x7f, type byte 0x02
     * and entry index 0x0000. Because the package byte is never zero, none of these IDs is 0, the
     * value platform calls such as setBackgroundResource treat as no resource.
     */
    public static final int adapter_item_=0x7f020000;
    /**
     * The alert_ values run 0x7f0201a7, 0x7f0201a6, 0x7f0201a9, 0x7f0201a8, so each pressed ID is
     * one below its default. The block also sits far above the 0x7f0200xx values around it. The
     * fields follow name order but the numbers do not, so code cannot compute one ID from another
     * or rely on their order.
     */
    public static final int alert_left_default=0x7f0201a7;
    public static final int alert_left_pressed=0x7f0201a6;
    public static final int alert_right_default=0x7f0201a9;
    public static final int alert_right_pressed=0x7f0201a8;
    /**
     * ask_logo is 0x7f020001, one past adapter_item_. For most names the entry index counts up by
     * one in name order (0, 1, 2, ...); the exceptions are the values from 0x7f0201a4 upward.
     */
    public static final int ask_logo=0x7f020001;
    /**
     * back_btn_default and back_btn_pressed hold adjacent IDs, 0x7f020002 and 0x7f020003, only
     * because of name order. Nothing links the two, so each must be referenced by its own
     * constant.
     */
    public static final int back_btn_default=0x7f020002;
    public static final int back_btn_pressed=0x7f020003;
    public static final int bg=0x7f020004;
    public static final int bg_shadow_line=0x7f020005;
    public static final int black_bg=0x7f020006;
    public static final int book_default=0x7f020007;
    public static final int book_search_=0x7f020008;
    public static final int bookbg_bg=0x7f020009;
    public static final int bookmark_btn_day=0x7f02000a;
    public static final int bookmark_btn_night=0x7f02000b;
    public static final int bookmark_yes=0x7f02000c;
    public static final int bookread_guide_1=0x7f02000d;
    public static final int bookread_guide_2=0x7f02000e;
    public static final int bookread_guide_3=0x7f02000f;
    public static final int books_search_default=0x7f020010;
    public static final int books_search_pressed=0x7f020011;
    public static final int bookshelf_guide=0x7f020012;
    public static final int bookshelf_guide_1=0x7f020013;
    public static final int bookshelf_guide_2=0x7f020014;
    /**
     * btn_alert_left (0x7f020015) lies in the ordered run, while alert_left_default is 0x7f0201a7
     * in the high block. Similar names can therefore be far apart: 0x7f0201a7 minus 0x7f020015 is
     * 0x192, or 402 entries.
     */
    public static final int btn_alert_left=0x7f020015;
    public static final int btn_alert_right=0x7f020016;
    public static final int btn_back=0x7f020017;
    public static final int btn_bg=0x7f020018;
    public static final int btn_bg2=0x7f020019;
    public static final int btn_bg3=0x7f02001a;
    public static final int btn_blue_bg=0x7f02001b;
    public static final int btn_blue_default=0x7f02001c;
    public static final int btn_blue_pressed=0x7f02001d;
    public static final int btn_bookmark=0x7f02001e;
    public static final int btn_bookmark_default=0x7f02001f;
    public static final int btn_bookmark_pressed=0x7f020020;
    public static final int btn_caffe_bg=0x7f020021;
    public static final int btn_caffe_default=0x7f020022;
    public static final int btn_caffe_pressed=0x7f020023;
    public static final int btn_catalogue=0x7f020024;
    public static final int btn_catalogue_default=0x7f020025;
    public static final int btn_catalogue_pressed=0x7f020026;
    public static final int btn_default=0x7f020027;
    public static final int btn_fastchange=0x7f020028;
    public static final int btn_fastchange_default=0x7f020029;
    public static final int btn_fastchange_pressed=0x7f02002a;
    public static final int btn_format_list=0x7f02002b;
    public static final int btn_format_tiling=0x7f02002c;
    public static final int btn_freebokk_type_bg=0x7f02002d;
    public static final int btn_green_bg=0x7f02002e;
    public static final int btn_green_default=0x7f02002f;
    public static final int btn_green_pressed=0x7f020030;
    public static final int btn_grey_bg=0x7f020031;
    public static final int btn_grey_default=0x7f020032;
    public static final int btn_grey_pressed=0x7f020033;
    public static final int btn_inverted=0x7f020034;
    public static final int btn_inverted_default=0x7f020035;
    public static final int btn_inverted_pressed=0x7f020036;
    public static final int btn_off=0x7f020037;
    public static final int btn_on=0x7f020038;
    /**
     * btn_patch_bg_ is in the ordered run at 0x7f020039, but the next two names jump to 0x7f0201aa
     * and 0x7f0201ab. After them btn_positive resumes at 0x7f02003a, so the run itself has no hole
     * where the jump happens.
     */
    public static final int btn_patch_bg_=0x7f020039;
    public static final int btn_patch_bg_default=0x7f0201aa;
    public static final int btn_patch_bg_pressed=0x7f0201ab;
    public static final int btn_positive=0x7f02003a;
    public static final int btn_positive_default=0x7f02003b;
    public static final int btn_positive_pressed=0x7f02003c;
    public static final int btn_preessed=0x7f02003d;
    public static final int btn_purple_bg=0x7f02003e;
    public static final int btn_purple_default=0x7f02003f;
    public static final int btn_purple_pressed=0x7f020040;
    public static final int btn_round_bg=0x7f020041;
    public static final int btn_round_center_bg=0x7f020042;
    public static final int btn_round_center_default_=0x7f020043;
    public static final int btn_round_center_pressed_=0x7f020044;
    public static final int btn_round_left_bg=0x7f020045;
    public static final int btn_round_left_default_=0x7f020046;
    public static final int btn_round_left_pressed_=0x7f020047;
    public static final int btn_round_purple_center_bg=0x7f020048;
    public static final int btn_round_purple_center_default_=0x7f020049;
    public static final int btn_round_purple_center_pressed_=0x7f02004a;
    public static final int btn_round_purple_left_bg=0x7f02004b;
    public static final int btn_round_purple_left_default_=0x7f02004c;
    public static final int btn_round_purple_left_pressed_=0x7f02004d;
    public static final int btn_round_purple_right_bg=0x7f02004e;
    public static final int btn_round_purple_right_default_=0x7f02004f;
    public static final int btn_round_purple_right_pressed_=0x7f020050;
    public static final int btn_round_right_bg=0x7f020051;
    public static final int btn_round_right_default_=0x7f020052;
    public static final int btn_round_right_pressed_=0x7f020053;
    public static final int btn_small_bg=0x7f020054;
    public static final int btn_small_default=0x7f020055;
    public static final int btn_small_pressed=0x7f020056;
    public static final int btn_tag_bg=0x7f020057;
    public static final int btn_tag_default=0x7f020058;
    public static final int btn_tag_pressed=0x7f020059;
    public static final int btn_toggle=0x7f02005a;
    /**
     * btn_top_, btn_top_default and btn_top_pressed share a stem and hold 0x7f02005b, 0x7f02005c
     * and 0x7f02005d. Here they are three separate ints, and nothing in this class ties them
     * together.
     */
    public static final int btn_top_=0x7f02005b;
    public static final int btn_top_default=0x7f02005c;
    public static final int btn_top_pressed=0x7f02005d;
    public static final int btn_unenable=0x7f02005e;
    public static final int catalog_btn_=0x7f02005f;
    public static final int catalog_btn_default=0x7f020060;
    public static final int catalog_btn_pressed=0x7f020061;
    public static final int checkbox=0x7f020062;
    public static final int checkbox_checked=0x7f020063;
    public static final int checkbox_unchecked=0x7f020064;
    public static final int clean=0x7f020065;
    public static final int clean_default=0x7f020066;
    public static final int clean_logo=0x7f020067;
    public static final int clean_pressed=0x7f020068;
    /**
     * color2a, color3a and color48 hold 0x7f0201b0 to 0x7f0201b2, while colora, declared after
     * them, holds 0x7f0201af, one lower. Declaration order follows the names, not the values.
     */
    public static final int color2a=0x7f0201b0;
    public static final int color3a=0x7f0201b1;
    public static final int color48=0x7f0201b2;
    public static final int colora=0x7f0201af;
    public static final int comment_default=0x7f020069;
    public static final int comment_pressed=0x7f02006a;
    public static final int detial_comment_bg=0x7f02006b;
    public static final int detial_state_bg=0x7f02006c;
    public static final int dot_default=0x7f02006d;
    public static final int dot_grey=0x7f02006e;
    public static final int dot_orange=0x7f02006f;
    public static final int dot_selected_=0x7f020070;
    public static final int download_guide=0x7f020071;
    public static final int edit_bg=0x7f020072;
    public static final int enter_btn=0x7f020073;
    public static final int file_epub=0x7f020074;
    public static final int file_txt=0x7f020075;
    public static final int file_umd=0x7f020076;
    public static final int files_back_btn=0x7f020077;
    public static final int folder=0x7f020078;
    public static final int format_list_default=0x7f020079;
    public static final int format_list_pressed=0x7f02007a;
    public static final int format_tiling_default=0x7f02007b;
    public static final int format_tiling_pressed=0x7f02007c;
    public static final int free_taobao=0x7f02007d;
    public static final int freebook=0x7f02007e;
    public static final int freebook_shadow_=0x7f02007f;
    public static final int g_icon_bill_collect=0x7f020080;
    public static final int g_icon_bill_create=0x7f020081;
    public static final int g_icon_bill_my=0x7f020082;
    public static final int g_main_bookbill=0x7f020083;
    public static final int g_main_bookbill_default=0x7f020084;
    public static final int g_main_bookbill_pressed=0x7f020085;
    public static final int g_main_bookshelf=0x7f020086;
    public static final int g_main_bookshelf_default=0x7f020087;
    public static final int g_main_bookshelf_pressed=0x7f020088;
    public static final int g_main_bookstore=0x7f020089;
    public static final int g_main_bottom=0x7f02008a;
    public static final int g_main_discovery=0x7f02008b;
    public static final int g_main_discovery_default=0x7f02008c;
    public static final int g_main_discovery_default_with_dot=0x7f02008d;
    public static final int g_main_discovery_pressed=0x7f02008e;
    public static final int g_main_discovery_pressed_with_dot=0x7f02008f;
    public static final int g_main_discovery_with_dot=0x7f020090;
    public static final int g_main_my=0x7f020091;
    public static final int g_main_my_default=0x7f020092;
    public static final int g_main_my_pressed=0x7f020093;
    public static final int g_main_store_default=0x7f020094;
    public static final int g_main_store_pressed=0x7f020095;
    public static final int guide_bg1=0x7f020096;
    public static final int guide_bg2=0x7f020097;
    public static final int guide_bg3=0x7f020098;
    public static final int guide_bg_bottom=0x7f020099;
    public static final int guide_bottom=0x7f02009a;
    public static final int guide_dot=0x7f02009b;
    public static final int guide_dot_default=0x7f02009c;
    public static final int guide_dot_selected=0x7f02009d;
    public static final int guide_enter=0x7f02009e;
    public static final int guide_enter_default=0x7f02009f;
    public static final int guide_enter_pressed=0x7f0200a0;
    public static final int horn_bg=0x7f0200a1;
    public static final int ic_launcher=0x7f0200a2;
    public static final int ic_pulltorefresh_arrow=0x7f0200a3;
    public static final int icon=0x7f0200a4;
    public static final int icon_bill_collect_default=0x7f0200a5;
    public static final int icon_bill_collect_pressed=0x7f0200a6;
    public static final int icon_bill_create_defalut=0x7f0200a7;
    public static final int icon_bill_create_pressed=0x7f0200a8;
    public static final int icon_bill_my_default=0x7f0200a9;
    public static final int icon_bill_my_pressed=0x7f0200aa;
    public static final int ii=0x7f0200ab;
    public static final int item_bg_font_color=0x7f0200ac;
    /**
     * item_bg_pressed holds 0x7f0201a5 in the high block. Its neighbours item_bg_font_color
     * (0x7f0200ac) and layer_line_orange_bg (0x7f0200ad) are consecutive, so the ordered run
     * passes over this name without leaving a gap.
     */
    public static final int item_bg_pressed=0x7f0201a5;
    public static final int layer_line_orange_bg=0x7f0200ad;
    public static final int layer_line_orange_default=0x7f0200ae;
    public static final int layer_line_orange_selected=0x7f0200af;
    public static final int line_2949_h=0x7f0200b0;
    public static final int line_2949_v=0x7f0200b1;
    public static final int line_orange=0x7f0200b2;
    public static final int load_bg=0x7f0200b3;
    public static final int load_bg0=0x7f0200b4;
    public static final int load_logo=0x7f0200b5;
    public static final int local_book_cover=0x7f0200b6;
    public static final int logo_add_localbook=0x7f0200b7;
    public static final int logo_addlocalbook_default=0x7f0200b8;
    public static final int logo_addlocalbook_pressed=0x7f0200b9;
    public static final int logo_bookshelf=0x7f0200ba;
    public static final int logo_bookshelf_default=0x7f0200bb;
    public static final int logo_bookshelf_pressed=0x7f0200bc;
    public static final int logo_checkin_default=0x7f0200bd;
    public static final int logo_checkin_pressed=0x7f0200be;
    public static final int logo_default=0x7f0200bf;
    public static final int logo_discover_mao=0x7f0200c0;
    public static final int logo_discover_shark=0x7f0200c1;
    public static final int logo_discover_ye=0x7f0200c2;
    public static final int logo_he_bing=0x7f0200c3;
    public static final int logo_he_unbing=0x7f0200c4;
    public static final int logo_horn=0x7f0200c5;
    public static final int logo_horn_default=0x7f0200c6;
    public static final int logo_horn_pressed=0x7f0200c7;
    public static final int logo_myabout=0x7f0200c8;
    public static final int logo_myabout_default=0x7f0200c9;
    public static final int logo_myabout_pressed=0x7f0200ca;
    public static final int logo_myapplications=0x7f0200cb;
    public static final int logo_mycheckin=0x7f0200cc;
    public static final int logo_mycomment=0x7f0200cd;
    public static final int logo_mycomment_default=0x7f0200ce;
    public static final int logo_mycomment_pressed=0x7f0200cf;
    public static final int logo_myfreeback=0x7f0200d0;
    public static final int logo_myfreeback_default=0x7f0200d1;
    public static final int logo_myfreeback_pressed=0x7f0200d2;
    public static final int logo_myhorn=0x7f0200d3;
    public static final int logo_myrecentread=0x7f0200d4;
    public static final int logo_myrecentread_default=0x7f0200d5;
    public static final int logo_myrecentread_pressed=0x7f0200d6;
    public static final int logo_myupdate=0x7f0200d7;
    public static final int logo_myupdate_default=0x7f0200d8;
    public static final int logo_myupdate_pressed=0x7f0200d9;
    public static final int logo_push=0x7f0200da;
    public static final int logo_push_default=0x7f0200db;
    public static final int logo_push_pressed=0x7f0200dc;
    public static final int logo_qq_bing=0x7f0200dd;
    public static final int logo_qq_unbing=0x7f0200de;
    public static final int logo_scorestore=0x7f0200df;
    public static final int logo_scorestore_default=0x7f0200e0;
    public static final int logo_scorestore_pressed=0x7f0200e1;
    public static final int logo_sina_bing=0x7f0200e2;
    public static final int logo_sina_unbing=0x7f0200e3;
    public static final int logo_update=0x7f0200e4;
    public static final int main_menu_=0x7f0200e5;
    public static final int main_menu_default=0x7f0200e6;
    public static final int main_menu_pressed=0x7f0200e7;
    public static final int main_search_=0x7f0200e8;
    public static final int main_search_default=0x7f0200e9;
    public static final int main_search_pressed=0x7f0200ea;
    public static final int my_adapter_color=0x7f0200eb;
    public static final int my_adapter_first_color=0x7f0200ec;
    public static final int network_broken=0x7f0200ed;
    public static final int no_bookmarks=0x7f0200ee;
    public static final int no_collectbill=0x7f0200ef;
    public static final int no_consume=0x7f0200f0;
    public static final int no_createbill=0x7f0200f1;
    public static final int notice_icon=0x7f0200f2;
    public static final int operation_bg_color=0x7f0200f3;
    /**
     * orange (0x7f0201ad) and orange_30 (0x7f0201ae) are in the high block. operation_bg_color
     * before them is 0x7f0200f3 and p1 after them is 0x7f0200f4, so the run goes on by exactly
     * one.
     */
    public static final int orange=0x7f0201ad;
    public static final int orange_30=0x7f0201ae;
    public static final int p1=0x7f0200f4;
    public static final int praise_bg=0x7f0200f5;
    public static final int progress=0x7f0200f6;
    public static final int progress_=0x7f0200f7;
    public static final int progress_unable=0x7f0200f8;
    public static final int qr_logo=0x7f0200f9;
    public static final int readerset_catalogue_=0x7f0200fa;
    public static final int readerset_catalogue_default=0x7f0200fb;
    public static final int readerset_catalogue_pressed=0x7f0200fc;
    public static final int readerset_comment=0x7f0200fd;
    public static final int readerset_download_=0x7f0200fe;
    public static final int readerset_download_default=0x7f0200ff;
    public static final int readerset_download_pressed=0x7f020100;
    public static final int readerset_flip_drag_=0x7f020101;
    public static final int readerset_flip_drag_default=0x7f020102;
    public static final int readerset_flip_drag_pressed=0x7f020103;
    public static final int readerset_flip_simulat_=0x7f020104;
    public static final int readerset_flip_simulat_default=0x7f020105;
    public static final int readerset_flip_simulat_pressed=0x7f020106;
    public static final int readerset_flip_slide_=0x7f020107;
    public static final int readerset_flip_slide_default=0x7f020108;
    public static final int readerset_flip_slide_pressed=0x7f020109;
    public static final int readerset_font_add_=0x7f02010a;
    public static final int readerset_font_add_default=0x7f02010b;
    public static final int readerset_font_add_pressed=0x7f02010c;
    public static final int readerset_font_minus_=0x7f02010d;
    public static final int readerset_font_minus_default=0x7f02010e;
    public static final int readerset_font_minus_pressed=0x7f02010f;
    public static final int readerset_mode_ri_=0x7f020110;
    public static final int readerset_mode_ri_default=0x7f020111;
    public static final int readerset_mode_ri_pressed=0x7f020112;
    public static final int readerset_mode_ye_=0x7f020113;
    public static final int readerset_mode_ye_default=0x7f020114;
    public static final int readerset_mode_ye_pressed=0x7f020115;
    public static final int readerset_progress_=0x7f020116;
    public static final int readerset_progress_add_=0x7f020117;
    public static final int readerset_progress_add_default=0x7f020118;
    public static final int readerset_progress_add_pressed=0x7f020119;
    public static final int readerset_progress_default=0x7f02011a;
    public static final int readerset_progress_minus_=0x7f02011b;
    public static final int readerset_progress_minus_default=0x7f02011c;
    public static final int readerset_progress_minus_pressed=0x7f02011d;
    public static final int readerset_progress_pressed=0x7f02011e;
    public static final int readerset_readerset_=0x7f02011f;
    public static final int readerset_readerset_default=0x7f020120;
    public static final int readerset_readerset_pressed=0x7f020121;
    public static final int recommend_number_1=0x7f020122;
    public static final int recommend_number_2=0x7f020123;
    public static final int rect_orange_bg=0x7f020124;
    public static final int rect_orange_bg2=0x7f020125;
    public static final int right_arrow=0x7f020126;
    public static final int search_bg=0x7f020127;
    public static final int search_btn_=0x7f020128;
    public static final int search_btn_default=0x7f020129;
    public static final int search_btn_pressed=0x7f02012a;
    public static final int search_edit_bg_=0x7f02012b;
    public static final int search_small_logo=0x7f02012c;
    public static final int shadow_bg=0x7f02012d;
    public static final int shadow_bg_bottom=0x7f02012e;
    public static final int shadow_bg_bottom2=0x7f02012f;
    public static final int shadow_bg_top=0x7f020130;
    public static final int shark_bg=0x7f020131;
    public static final int shark_logo=0x7f020132;
    public static final int show_toast=0x7f020133;
    public static final int sign_=0x7f020134;
    public static final int sign_default=0x7f020135;
    public static final int sign_pressed=0x7f020136;
    public static final int sign_unable=0x7f020137;
    public static final int slip_line_background=0x7f020138;
    public static final int slip_line_progress=0x7f020139;
    public static final int slip_line_secondaryprogress=0x7f02013a;
    public static final int store_bg=0x7f02013b;
    public static final int store_bg_=0x7f02013c;
    public static final int taobao_logo=0x7f02013d;
    /**
     * theme10_ (0x7f02013e) comes before theme1_ (0x7f020141) because names are compared character
     * by character and '0' sorts before '_'. Code that picks a theme by its number therefore has
     * to map the number to its named constant, because the number's position does not match the ID
     * order.
     */
    public static final int theme10_=0x7f02013e;
    public static final int theme10_selected=0x7f02013f;
    public static final int theme10_unselected=0x7f020140;
    /**
     * From theme1_ to theme9_ each number holds three entries (the stem, _selected and
     * _unselected), so themeN_ equals 0x7f020141 + 3*(N-1) for N from 1 to 9. For example, theme4_
     * = 0x7f020141 + 9 = 0x7f02014a. theme10_ does not follow this stride.
     */
    public static final int theme1_=0x7f020141;
    public static final int theme1_selected=0x7f020142;
    public static final int theme1_unselected=0x7f020143;
    public static final int theme2_=0x7f020144;
    public static final int theme2_selected=0x7f020145;
    public static final int theme2_unselected=0x7f020146;
    public static final int theme3_=0x7f020147;
    public static final int theme3_selected=0x7f020148;
    public static final int theme3_unselected=0x7f020149;
    public static final int theme4_=0x7f02014a;
    public static final int theme4_selected=0x7f02014b;
    public static final int theme4_unselected=0x7f02014c;
    public static final int theme5_=0x7f02014d;
    public static final int theme5_selected=0x7f02014e;
    public static final int theme5_unselected=0x7f02014f;
    public static final int theme6_=0x7f020150;
    public static final int theme6_selected=0x7f020151;
    public static final int theme6_unselected=0x7f020152;
    public static final int theme7_=0x7f020153;
    public static final int theme7_selected=0x7f020154;
    public static final int theme7_unselected=0x7f020155;
    public static final int theme8_=0x7f020156;
    public static final int theme8_selected=0x7f020157;
    public static final int theme8_unselected=0x7f020158;
    public static final int theme9_=0x7f020159;
    public static final int theme9_selected=0x7f02015a;
    public static final int theme9_unselected=0x7f02015b;
    /**
     * theme_bg10 (0x7f02015d) lies between theme_bg1 (0x7f02015c) and theme_bg2 (0x7f02015e), so
     * theme_bg1 plus 1 gives theme_bg10, not theme_bg2.
     */
    public static final int theme_bg1=0x7f02015c;
    public static final int theme_bg10=0x7f02015d;
    public static final int theme_bg2=0x7f02015e;
    public static final int theme_bg3=0x7f02015f;
    public static final int theme_bg4=0x7f020160;
    public static final int theme_bg5=0x7f020161;
    public static final int theme_bg6=0x7f020162;
    public static final int theme_bg7=0x7f020163;
    public static final int theme_bg8=0x7f020164;
    public static final int theme_bg9=0x7f020165;
    public static final int thumb_=0x7f020166;
    public static final int thumb_bg=0x7f020167;
    public static final int thumb_default=0x7f020168;
    public static final int thumb_unable=0x7f020169;
    public static final int tip_picture=0x7f02016a;
    public static final int title_icon_cai=0x7f02016b;
    public static final int title_icon_da=0x7f02016c;
    public static final int title_icon_da_1=0x7f02016d;
    public static final int title_icon_huo=0x7f02016e;
    public static final int title_icon_jin=0x7f02016f;
    public static final int title_icon_mian_blue=0x7f020170;
    public static final int title_icon_nan=0x7f020171;
    public static final int title_icon_nv=0x7f020172;
    public static final int title_icon_qi=0x7f020173;
    public static final int title_icon_re=0x7f020174;
    public static final int title_icon_wei=0x7f020175;
    public static final int title_icon_yi=0x7f020176;
    public static final int title_icon_zhu=0x7f020177;
    public static final int toast_bg=0x7f020178;
    /**
     * transparent holds 0x7f0201a4, the lowest value in the high block, one above yellow_bg at
     * 0x7f0201a3. The ordered run and the high block meet with no gap between them.
     */
    public static final int transparent=0x7f0201a4;
    /**
     * The umeng_ names take 29 consecutive entries in name order, from 0x7f020179 to 0x7f020195
     * (0x195 - 0x179 = 0x1c = 28, plus one). One entry goes to each declared umeng_ name.
     */
    public static final int umeng_common_gradient_green=0x7f020179;
    public static final int umeng_common_gradient_orange=0x7f02017a;
    public static final int umeng_common_gradient_red=0x7f02017b;
    public static final int umeng_fb_reply_left_bg=0x7f02017c;
    public static final int umeng_fb_reply_right_bg=0x7f02017d;
    public static final int umeng_fb_tick_normal=0x7f02017e;
    public static final int umeng_fb_tick_selected=0x7f02017f;
    public static final int umeng_fb_tick_selector=0x7f020180;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020181;
    public static final int umeng_update_btn_check_off_holo_light=0x7f020182;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020183;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020184;
    public static final int umeng_update_btn_check_on_holo_light=0x7f020185;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020186;
    public static final int umeng_update_button_cancel_bg_focused=0x7f020187;
    public static final int umeng_update_button_cancel_bg_normal=0x7f020188;
    public static final int umeng_update_button_cancel_bg_selector=0x7f020189;
    public static final int umeng_update_button_cancel_bg_tap=0x7f02018a;
    public static final int umeng_update_button_check_selector=0x7f02018b;
    public static final int umeng_update_button_close_bg_selector=0x7f02018c;
    public static final int umeng_update_button_ok_bg_focused=0x7f02018d;
    public static final int umeng_update_button_ok_bg_normal=0x7f02018e;
    public static final int umeng_update_button_ok_bg_selector=0x7f02018f;
    public static final int umeng_update_button_ok_bg_tap=0x7f020190;
    public static final int umeng_update_close_bg_normal=0x7f020191;
    public static final int umeng_update_close_bg_tap=0x7f020192;
    public static final int umeng_update_dialog_bg=0x7f020193;
    public static final int umeng_update_title_bg=0x7f020194;
    public static final int umeng_update_wifi_disable=0x7f020195;
    public static final int video_seekbar=0x7f020196;
    public static final int video_seekbar_thumb=0x7f020197;
    public static final int view_bookshelf_guide2=0x7f020198;
    public static final int view_bookshelf_guide3=0x7f020199;
    /**
     * For n from 0 to 4, web_bg_logoN equals web_bg_logo0 plus n. For example, web_bg_logo3 =
     * 0x7f02019a + 3 = 0x7f02019d.
     */
    public static final int web_bg_logo0=0x7f02019a;
    public static final int web_bg_logo1=0x7f02019b;
    public static final int web_bg_logo2=0x7f02019c;
    public static final int web_bg_logo3=0x7f02019d;
    public static final int web_bg_logo4=0x7f02019e;
    public static final int web_progress=0x7f02019f;
    /**
     * white holds 0x7f0201ac, between btn_patch_bg_pressed (0x7f0201ab) and orange (0x7f0201ad).
     * In the high block the values are ordered differently from the alphabetical declarations.
     */
    public static final int white=0x7f0201ac;
    public static final int wybdb=0x7f0201a0;
    public static final int xsearch_loading=0x7f0201a1;
    public static final int xsearch_msg_pull_arrow_down=0x7f0201a2;
    /**
     * yellow_bg, 0x7f0201a3, ends the ordered run. Every higher value up to 0x7f0201b2 belongs to
     * the names that break name order.
     */
    public static final int yellow_bg=0x7f0201a3;
}
