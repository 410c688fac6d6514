/*
 * Gives each string entry a fixed int ID, held in a public static final field, so callers refer to
 * an entry by name rather than by a raw number. There are no methods, no instance state and no
 * required call order. The values are compile-time constants, so Java copies them into every class
 * that reads them, and a changed value takes effect in those classes only once they are recompiled
 * too. Every value has the high half 0x7f08 and differs only in the low 16 bits, from 0x0000 up to
 * 0x0171. Fields are listed by name in ASCII order, so uppercase names come before lowercase ones.
 */
package com.quararex.client;

/**
 * Declared final and holding only static constant fields, so nothing here needs an instance.
 * Because each field is a constant variable, it can serve as a case label in a switch or as an
 * annotation value. Declaration order follows names rather than values, so the largest value in
 * use can only be found by scanning every field, not by reading the last one.
 */
public final class R$string {
    /**
     * The UM-prefixed fields fill offsets 0x164 through 0x171 with no gaps, fourteen fields for
     * fourteen values, and they hold the largest values in the class. For example, UMAppUpdate at
     * 0x7f08016c is 2131231084 in decimal: 0x7f080000 is 2131230720, plus 0x16c, which is 364. The
     * decimal form is how these IDs appear when printed as plain ints.
     */
    public static final int UMAppUpdate=0x7f08016c;
    public static final int UMBreak_Network=0x7f080164;
    public static final int UMDialog_InstallAPK=0x7f080170;
    public static final int UMGprsCondition=0x7f08016a;
    public static final int UMIgnore=0x7f08016e;
    public static final int UMNewVersion=0x7f080166;
    public static final int UMNotNow=0x7f08016d;
    public static final int UMTargetSize=0x7f080169;
    public static final int UMToast_IsUpdating=0x7f08016f;
    public static final int UMUpdateCheck=0x7f080171;
    public static final int UMUpdateContent=0x7f080167;
    public static final int UMUpdateNow=0x7f08016b;
    public static final int UMUpdateSize=0x7f080168;
    public static final int UMUpdateTitle=0x7f080165;
    /**
     * app_name has offset zero, the smallest value in the class: 0x7f080000, or 2131230720 in
     * decimal.
     */
    public static final int app_name=0x7f080000;
    /**
     * bookshlef_fastchange (0x012) sits in a low run where neighbouring values ignore prefixes.
     * Offsets 0x001 to 0x006 go to str_ and msg_ fields, 0x007 to 0x00f to pull_to_refresh_, 0x010
     * to btn_guide_enter, 0x011 to str_page_number, 0x012 to this field and 0x013 to msg_no_sd.
     */
    public static final int bookshlef_fastchange=0x7f080012;
    /**
     * The btn_ values are scattered: most fall between 0x10a and 0x13d, but btn_guide_enter sits
     * at 0x010, so a prefix does not imply a value range.
     */
    public static final int btn_bill_add_localbook=0x7f080110;
    public static final int btn_bill_add_storebook=0x7f080111;
    public static final int btn_collect_bill=0x7f08010f;
    public static final int btn_collect_bookbill=0x7f08010b;
    public static final int btn_createbill=0x7f08010a;
    public static final int btn_createbill_addbook=0x7f08012f;
    public static final int btn_createbill_deletebook=0x7f080130;
    public static final int btn_detial_addbook=0x7f08013c;
    public static final int btn_detial_catalogue=0x7f080139;
    public static final int btn_detial_morecomment=0x7f08013d;
    public static final int btn_detial_read=0x7f08013b;
    public static final int btn_detial_read_free=0x7f08013a;
    public static final int btn_guide_enter=0x7f080010;
    public static final int btn_hot_bill=0x7f08010e;
    public static final int btn_look=0x7f080118;
    public static final int btn_my_bookbill=0x7f08010c;
    public static final int btn_new_bill=0x7f08010d;
    /**
     * g_alert_ fields use two separate runs. The first, 0x061 through 0x071, holds seventeen
     * fields with no gaps; the second, 0x128 through 0x12d, holds six fields, among them
     * g_alert_comment and g_alert_billname_30.
     */
    public static final int g_alert_ask_update=0x7f08006a;
    public static final int g_alert_billinfo_140=0x7f08012b;
    public static final int g_alert_billname_30=0x7f08012a;
    public static final int g_alert_bing_error=0x7f080062;
    public static final int g_alert_bing_error_tip=0x7f080064;
    public static final int g_alert_book_less=0x7f08012d;
    public static final int g_alert_book_more=0x7f08012c;
    public static final int g_alert_btn_cancel=0x7f08006d;
    public static final int g_alert_btn_no=0x7f080071;
    public static final int g_alert_btn_noupdate=0x7f08006c;
    public static final int g_alert_btn_ok=0x7f08006f;
    public static final int g_alert_btn_unbing=0x7f08006e;
    public static final int g_alert_btn_update=0x7f08006b;
    public static final int g_alert_btn_yes=0x7f080070;
    public static final int g_alert_comment=0x7f080128;
    public static final int g_alert_comment_140=0x7f080129;
    public static final int g_alert_delete=0x7f080069;
    public static final int g_alert_fastlogin_error=0x7f080065;
    public static final int g_alert_fastlogin_error_tip=0x7f080067;
    public static final int g_alert_fastlogin_error_tip0=0x7f080066;
    public static final int g_alert_tip=0x7f080061;
    public static final int g_alert_unbing=0x7f080068;
    public static final int g_alert_yunyinshang=0x7f080063;
    /**
     * Together, g_store_ (0x03a–0x03d), g_main_bottom_ (0x03e–0x042), g_bookoperation_
     * (0x043–0x046) and g_readset_ (0x047–0x052) cover 0x03a to 0x052 without a gap, even though
     * their names are spread across the alphabetical order.
     */
    public static final int g_bookoperation_catalogue=0x7f080044;
    public static final int g_bookoperation_delete=0x7f080045;
    public static final int g_bookoperation_information=0x7f080043;
    public static final int g_bookoperation_sendshortcut=0x7f080046;
    /**
     * g_btn_ mostly takes 0x08b through 0x092, while g_btn_update (0x060) and g_btn_try_again
     * (0x0d5) lie outside that run.
     */
    public static final int g_btn_bing=0x7f08008d;
    public static final int g_btn_download=0x7f080092;
    public static final int g_btn_enter=0x7f08008b;
    public static final int g_btn_exchange=0x7f08008c;
    public static final int g_btn_modify=0x7f08008f;
    public static final int g_btn_save=0x7f080090;
    public static final int g_btn_submit=0x7f080091;
    public static final int g_btn_try_again=0x7f0800d5;
    public static final int g_btn_unbing=0x7f08008e;
    public static final int g_btn_update=0x7f080060;
    /**
     * g_msg_book_has_delete, this field and g_msg_is_newest_client take the consecutive values
     * 0x072, 0x073 and 0x074, even though their names are not adjacent.
     */
    public static final int g_check_updateclient=0x7f080073;
    public static final int g_main_bottom_bookbill=0x7f080041;
    public static final int g_main_bottom_bookshelf=0x7f08003e;
    public static final int g_main_bottom_bookstore=0x7f08003f;
    public static final int g_main_bottom_discovery=0x7f080040;
    public static final int g_main_bottom_my=0x7f080042;
    public static final int g_msg_book_has_delete=0x7f080072;
    public static final int g_msg_is_newest_client=0x7f080074;
    public static final int g_readset_catalogue=0x7f080047;
    public static final int g_readset_download=0x7f08004a;
    public static final int g_readset_flip_drag=0x7f080051;
    public static final int g_readset_flip_simulate=0x7f080050;
    public static final int g_readset_flip_slide=0x7f080052;
    public static final int g_readset_progress=0x7f08004b;
    public static final int g_readset_reader_mode=0x7f080049;
    public static final int g_readset_reader_set=0x7f080048;
    public static final int g_readset_str_brightness=0x7f08004d;
    public static final int g_readset_str_flip=0x7f08004f;
    public static final int g_readset_str_font=0x7f08004e;
    public static final int g_readset_str_theme=0x7f08004c;
    public static final int g_store_classify=0x7f08003b;
    public static final int g_store_search=0x7f08003d;
    public static final int g_store_sort=0x7f08003c;
    public static final int g_store_stroll=0x7f08003a;
    /**
     * Most g_str_ fields fill 0x0b9 through 0x0d4. The exceptions are the four g_str_login fields
     * at 0x05b to 0x05e, g_str_loading_books at 0x0eb, the two download fields at 0x0fb and 0x0fc,
     * and g_str_call at 0x145.
     */
    public static final int g_str_account_login=0x7f0800ce;
    public static final int g_str_bing=0x7f0800ca;
    public static final int g_str_binghe_explain=0x7f0800bf;
    public static final int g_str_call=0x7f080145;
    public static final int g_str_confirm_download=0x7f0800fb;
    public static final int g_str_delete=0x7f0800bd;
    public static final int g_str_fastbing=0x7f0800cc;
    public static final int g_str_fastlogin=0x7f0800d2;
    public static final int g_str_forget_password=0x7f0800d1;
    public static final int g_str_he=0x7f0800ba;
    public static final int g_str_load=0x7f0800c0;
    public static final int g_str_loading_books=0x7f0800eb;
    public static final int g_str_login=0x7f08005c;
    public static final int g_str_login_tip=0x7f08005d;
    public static final int g_str_login_tip1=0x7f08005e;
    public static final int g_str_login_title=0x7f08005b;
    /**
     * The numbered suffixes of the g_str_manua_explain_ fields do not follow value order: tip3 is
     * 0x0c8 while tip4 is 0x0c4, so a suffix number says nothing about position.
     */
    public static final int g_str_manua_explain=0x7f0800c1;
    public static final int g_str_manua_explain_phone=0x7f0800c6;
    public static final int g_str_manua_explain_tip=0x7f0800c2;
    public static final int g_str_manua_explain_tip2=0x7f0800c3;
    public static final int g_str_manua_explain_tip3=0x7f0800c8;
    public static final int g_str_manua_explain_tip4=0x7f0800c4;
    public static final int g_str_manua_explain_tip5=0x7f0800c5;
    public static final int g_str_manua_explain_tip6=0x7f0800c7;
    public static final int g_str_manua_explain_tip7=0x7f0800c9;
    public static final int g_str_manualbing=0x7f0800cd;
    public static final int g_str_manualogin=0x7f0800d3;
    public static final int g_str_manualregister=0x7f0800cf;
    public static final int g_str_qq=0x7f0800bb;
    public static final int g_str_reset_download=0x7f0800fc;
    public static final int g_str_save=0x7f0800be;
    public static final int g_str_sendmessage=0x7f0800d0;
    public static final int g_str_shark=0x7f0800b9;
    public static final int g_str_sina=0x7f0800bc;
    public static final int g_str_thirdbing=0x7f0800d4;
    public static final int g_str_unbing=0x7f0800cb;
    /**
     * Apart from g_title_pushset, the g_title_ fields fill 0x014 through 0x039, thirty-eight
     * fields for thirty-eight values, again in an order unrelated to their names.
     */
    public static final int g_title_accountlogin=0x7f080027;
    public static final int g_title_addlocalbook=0x7f08001f;
    public static final int g_title_bill_info=0x7f080039;
    public static final int g_title_bingheread=0x7f080025;
    public static final int g_title_bookbill=0x7f080014;
    public static final int g_title_bookdownload=0x7f080036;
    public static final int g_title_bookdownload_reset=0x7f080037;
    public static final int g_title_bookmark=0x7f080019;
    public static final int g_title_catalogue=0x7f080032;
    public static final int g_title_consume=0x7f080038;
    public static final int g_title_createbill=0x7f08002b;
    public static final int g_title_file=0x7f080029;
    public static final int g_title_manualbing=0x7f080026;
    public static final int g_title_manualregister=0x7f080028;
    public static final int g_title_mao=0x7f080030;
    public static final int g_title_mao_tip=0x7f080031;
    public static final int g_title_modifyusername=0x7f080023;
    public static final int g_title_myabout=0x7f08001e;
    public static final int g_title_myapplication=0x7f080020;
    public static final int g_title_mybookmanager=0x7f08001b;
    public static final int g_title_mycatalogue=0x7f080018;
    public static final int g_title_mycheckin=0x7f080015;
    public static final int g_title_mycomment=0x7f080017;
    public static final int g_title_myfreeback=0x7f08001d;
    public static final int g_title_myhorn=0x7f080021;
    public static final int g_title_mypoint=0x7f08002a;
    public static final int g_title_myrecentread=0x7f08001a;
    public static final int g_title_myupdate=0x7f08001c;
    public static final int g_title_order=0x7f080033;
    public static final int g_title_personal=0x7f080022;
    /**
     * g_title_pushset stands apart at 0x146, between g_str_call (0x145) and the first
     * umeng_common_ value (0x147).
     */
    public static final int g_title_pushset=0x7f080146;
    public static final int g_title_recharge=0x7f080034;
    public static final int g_title_recommends=0x7f080035;
    public static final int g_title_shark=0x7f08002c;
    public static final int g_title_shark_tip=0x7f08002d;
    public static final int g_title_store=0x7f080016;
    public static final int g_title_thridbing=0x7f080024;
    public static final int g_title_ye=0x7f08002e;
    public static final int g_title_ye_tip=0x7f08002f;
    /**
     * hint_ uses two runs: hint_phone through hint_password at 0x0e6 to 0x0ea, and hint_billname,
     * hint_billcomment and hint_billinfo at 0x114 to 0x116.
     */
    public static final int hint_billcomment=0x7f080115;
    public static final int hint_billinfo=0x7f080116;
    public static final int hint_billname=0x7f080114;
    public static final int hint_localphone=0x7f0800e9;
    public static final int hint_password=0x7f0800ea;
    public static final int hint_password2=0x7f0800e8;
    public static final int hint_phone=0x7f0800e6;
    public static final int hint_phone2=0x7f0800e7;
    /**
     * msg_ fields span nearly the whole range, from msg_double_exit at 0x002 up to
     * msg_uncollecting at 0x126, so a field's place in this list says nothing about its value.
     */
    public static final int msg_add_bookmark_error=0x7f080054;
    public static final int msg_add_bookmark_success=0x7f080053;
    public static final int msg_bill_creating=0x7f080120;
    public static final int msg_bill_must_input_info=0x7f08011b;
    public static final int msg_bill_must_input_name=0x7f08011a;
    public static final int msg_bill_must_out=0x7f080119;
    /**
     * The msg_ fields ending in _he, _qq and _sina occupy 0x098 through 0x0a7 as
     * success-then-error pairs. Each error value is one above its success value; for example,
     * msg_bing_success_qq is 0x09e and msg_bing_error_qq is 0x09f.
     */
    public static final int msg_bing_error_he=0x7f080099;
    public static final int msg_bing_error_qq=0x7f08009f;
    public static final int msg_bing_error_sina=0x7f0800a1;
    public static final int msg_bing_success_he=0x7f080098;
    public static final int msg_bing_success_qq=0x7f08009e;
    public static final int msg_bing_success_sina=0x7f0800a0;
    public static final int msg_chapter_end_must_small=0x7f0800f8;
    public static final int msg_chapter_error=0x7f080079;
    public static final int msg_chapter_must_in_30=0x7f0800f7;
    public static final int msg_checkining=0x7f080125;
    public static final int msg_clean_recentread=0x7f080097;
    public static final int msg_collecting=0x7f080124;
    public static final int msg_dont_download=0x7f080101;
    public static final int msg_double_exit=0x7f080002;
    public static final int msg_downalchapter_success=0x7f0800fa;
    public static final int msg_edit_cancel=0x7f0800aa;
    public static final int msg_edit_error=0x7f0800a9;
    public static final int msg_edit_success=0x7f0800a8;
    public static final int msg_error_create_bill=0x7f08011d;
    public static final int msg_font_biggest=0x7f080057;
    public static final int msg_font_smallest=0x7f080058;
    public static final int msg_freebook_isinbookshelf=0x7f080109;
    public static final int msg_has_inbookshlef=0x7f080081;
    public static final int msg_has_shortcut=0x7f080055;
    public static final int msg_is_first_page=0x7f080059;
    public static final int msg_is_last_page=0x7f08005a;
    public static final int msg_loading=0x7f080005;
    public static final int msg_loading_bookinfo=0x7f080075;
    public static final int msg_loading_chapter=0x7f080076;
    public static final int msg_loading_comments=0x7f0800e1;
    public static final int msg_loading_next_chapter=0x7f080077;
    public static final int msg_loading_previous_chapter=0x7f080078;
    public static final int msg_localbook_loading_no=0x7f080087;
    public static final int msg_localbook_loading_success=0x7f080086;
    public static final int msg_loding_recharge=0x7f08007d;
    public static final int msg_login_checking=0x7f08007e;
    public static final int msg_login_error=0x7f08007b;
    public static final int msg_login_error_he=0x7f08009b;
    public static final int msg_login_success=0x7f08007a;
    public static final int msg_login_success_he=0x7f08009a;
    public static final int msg_logining=0x7f08007c;
    public static final int msg_monthpay_subscribe=0x7f0800fe;
    public static final int msg_monthpay_unsubscribe=0x7f0800ff;
    public static final int msg_net_error=0x7f08008a;
    public static final int msg_netnotconnected=0x7f080102;
    public static final int msg_no_sd=0x7f080013;
    public static final int msg_password_empty=0x7f0800ae;
    public static final int msg_phone_empty=0x7f0800ac;
    public static final int msg_phone_error=0x7f0800ad;
    public static final int msg_register_error_he=0x7f08009d;
    public static final int msg_register_success_he=0x7f08009c;
    public static final int msg_remove_bookmark_success=0x7f080056;
    public static final int msg_sim_is_no_ready=0x7f080100;
    public static final int msg_start_downalchapter=0x7f0800f9;
    public static final int msg_submit_cancel=0x7f080095;
    public static final int msg_submit_empty=0x7f080096;
    public static final int msg_submit_error=0x7f080094;
    public static final int msg_submit_success=0x7f080093;
    public static final int msg_success_add_bill_book=0x7f08011f;
    public static final int msg_success_addbookshlef=0x7f080080;
    public static final int msg_success_create_bill=0x7f08011c;
    public static final int msg_success_delete_bill_book=0x7f08011e;
    public static final int msg_unbing_error_he=0x7f0800a3;
    public static final int msg_unbing_error_qq=0x7f0800a5;
    public static final int msg_unbing_error_sina=0x7f0800a7;
    public static final int msg_unbing_success_he=0x7f0800a2;
    public static final int msg_unbing_success_qq=0x7f0800a4;
    public static final int msg_unbing_success_sina=0x7f0800a6;
    public static final int msg_uncollecting=0x7f080126;
    public static final int msg_username_empty=0x7f0800ab;
    /**
     * myabout_, mymanagebook_, myrecentread_ and myupdate_ together fill 0x0d6 through 0x0e0.
     * myupdate_save_success at 0x0da sits between myabout_mail (0x0d9) and
     * mymanagebook_delete_success (0x0db), not beside the other myupdate_ fields at 0x0df and
     * 0x0e0.
     */
    public static final int myabout_mail=0x7f0800d9;
    public static final int myabout_phone=0x7f0800d6;
    public static final int myabout_qq=0x7f0800d7;
    public static final int myabout_qqun=0x7f0800d8;
    public static final int mymanagebook_delete_has_no_selected=0x7f0800dc;
    public static final int mymanagebook_delete_success=0x7f0800db;
    public static final int myrecentread_clean=0x7f0800dd;
    public static final int myrecentread_has_clean=0x7f0800de;
    public static final int myupdate_save=0x7f0800df;
    public static final int myupdate_save_has_no_book=0x7f0800e0;
    public static final int myupdate_save_success=0x7f0800da;
    /**
     * pull_to_refresh_ fills 0x007 through 0x00f, nine fields for nine values, and the three
     * footer fields take 0x00d to 0x00f.
     */
    public static final int pull_to_refresh_footer_pull_label=0x7f08000e;
    public static final int pull_to_refresh_footer_refreshing_label=0x7f08000f;
    public static final int pull_to_refresh_footer_release_label=0x7f08000d;
    public static final int pull_to_refresh_header_hint_loading=0x7f080009;
    public static final int pull_to_refresh_header_hint_normal=0x7f080008;
    public static final int pull_to_refresh_header_hint_ready=0x7f080007;
    public static final int pull_to_refresh_pull_label=0x7f08000a;
    public static final int pull_to_refresh_refreshing_label=0x7f08000c;
    public static final int pull_to_refresh_release_label=0x7f08000b;
    /**
     * str_ values run from str_loading_cpoy at 0x001 to str_verification at 0x144, mixed in with
     * other prefixes. The str_chapter_ fields alone take the unbroken run 0x0ee through 0x0f6.
     */
    public static final int str_addlocalbook=0x7f080088;
    public static final int str_ask_addbookshlef=0x7f080082;
    public static final int str_ask_create_bill=0x7f08012e;
    public static final int str_billinfo=0x7f080113;
    public static final int str_billname=0x7f080112;
    public static final int str_book_has_read=0x7f080105;
    public static final int str_bookmark_no=0x7f080083;
    public static final int str_category_temp=0x7f080104;
    public static final int str_chapter_10=0x7f0800ee;
    public static final int str_chapter_20=0x7f0800ef;
    public static final int str_chapter_bookname=0x7f0800f6;
    public static final int str_chapter_end=0x7f0800f3;
    public static final int str_chapter_end_ask=0x7f0800f4;
    public static final int str_chapter_isfree=0x7f0800f5;
    public static final int str_chapter_order=0x7f0800f0;
    public static final int str_chapter_start=0x7f0800f2;
    public static final int str_chapter_start_select=0x7f0800f1;
    public static final int str_chapter_tip=0x7f0800fd;
    public static final int str_checkin_about=0x7f08013f;
    public static final int str_click_number=0x7f080133;
    public static final int str_collect=0x7f080121;
    public static final int str_comment=0x7f080127;
    public static final int str_consume_data=0x7f080123;
    public static final int str_consumedata=0x7f080117;
    public static final int str_contact=0x7f080143;
    public static final int str_detial_author=0x7f080135;
    public static final int str_detial_click=0x7f080136;
    public static final int str_detial_comment=0x7f080134;
    public static final int str_detial_declare=0x7f08013e;
    public static final int str_detial_lastchapter=0x7f080138;
    public static final int str_detial_word=0x7f080137;
    public static final int str_freebooktitle1=0x7f080107;
    public static final int str_freebooktitle2=0x7f080108;
    public static final int str_go_boostroe=0x7f0800e5;
    public static final int str_has_more=0x7f080004;
    public static final int str_loading_cpoy=0x7f080001;
    public static final int str_loadmore=0x7f080006;
    public static final int str_localbook_nubmer=0x7f080085;
    public static final int str_manual_login_tip=0x7f080142;
    public static final int str_mycomments=0x7f0800e2;
    public static final int str_mycomments_bookname=0x7f0800e4;
    public static final int str_mypoint=0x7f080140;
    public static final int str_mypraise=0x7f0800e3;
    public static final int str_myspace_ticket=0x7f080103;
    public static final int str_next_free_book=0x7f080106;
    public static final int str_no_collect_books=0x7f080131;
    public static final int str_no_my_books=0x7f080132;
    public static final int str_page_number=0x7f080011;
    public static final int str_reset_chapter=0x7f0800ed;
    public static final int str_scaning=0x7f080089;
    public static final int str_search_btn=0x7f080084;
    public static final int str_share=0x7f080122;
    public static final int str_try_again=0x7f080003;
    public static final int str_tv_tip=0x7f080141;
    public static final int str_verification=0x7f080144;
    public static final int str_warm_order=0x7f08005f;
    /**
     * Most tip_ fields fill 0x0af through 0x0b8, while tip_scaning (0x07f) and tip_freeback
     * (0x0ec) lie outside that run.
     */
    public static final int tip_binging_he=0x7f0800b4;
    public static final int tip_binging_qq=0x7f0800b2;
    public static final int tip_binging_sina=0x7f0800b3;
    public static final int tip_cleaning_recentread=0x7f0800af;
    public static final int tip_freeback=0x7f0800ec;
    public static final int tip_modify_username=0x7f0800b0;
    public static final int tip_new_register=0x7f0800b1;
    public static final int tip_scaning=0x7f08007f;
    public static final int tip_submitting_freeback=0x7f0800b8;
    public static final int tip_unbinging_he=0x7f0800b7;
    public static final int tip_unbinging_qq=0x7f0800b5;
    public static final int tip_unbinging_sina=0x7f0800b6;
    /**
     * umeng_common_ fills 0x147 through 0x155 and umeng_fb_ fills 0x156 through 0x163, each with
     * no gaps. Together with the UM fields, the top 43 values, 0x147 to 0x171, therefore all
     * belong to these three prefixes.
     */
    public static final int umeng_common_action_cancel=0x7f08014b;
    public static final int umeng_common_action_continue=0x7f08014a;
    public static final int umeng_common_action_info_exist=0x7f080147;
    public static final int umeng_common_action_pause=0x7f080149;
    public static final int umeng_common_download_failed=0x7f080151;
    public static final int umeng_common_download_finish=0x7f080152;
    public static final int umeng_common_download_notification_prefix=0x7f08014c;
    public static final int umeng_common_icon=0x7f080155;
    public static final int umeng_common_info_interrupt=0x7f080148;
    public static final int umeng_common_network_break_alert=0x7f080150;
    public static final int umeng_common_patch_finish=0x7f080153;
    public static final int umeng_common_pause_notification_prefix=0x7f08014d;
    public static final int umeng_common_silent_download_finish=0x7f080154;
    public static final int umeng_common_start_download_notification=0x7f08014e;
    public static final int umeng_common_start_patch_notification=0x7f08014f;
    public static final int umeng_fb_back=0x7f080158;
    public static final int umeng_fb_contact_info=0x7f08015b;
    public static final int umeng_fb_contact_info_hint=0x7f080156;
    public static final int umeng_fb_contact_title=0x7f08015a;
    public static final int umeng_fb_contact_update_at=0x7f080157;
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f080163;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f080162;
    public static final int umeng_fb_notification_ticker_text=0x7f080161;
    public static final int umeng_fb_powered_by=0x7f080160;
    public static final int umeng_fb_reply_content_default=0x7f08015e;
    public static final int umeng_fb_reply_content_hint=0x7f08015c;
    public static final int umeng_fb_reply_date_default=0x7f08015f;
    public static final int umeng_fb_send=0x7f08015d;
    /**
     * umeng_fb_title (0x159) is last only by name; the largest value, 0x171, belongs to
     * UMUpdateCheck.
     */
    public static final int umeng_fb_title=0x7f080159;
}
