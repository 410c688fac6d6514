/*
 * Gives each style entry a fixed int ID as a public static final field, with no methods or state.
 * The values have the high half 0x7f09 and run from 0x0000 to 0x0012.
 */
package com.quararex.client;

/**
 * Names are in ASCII order except ActivityAnimation, which is placed last; its value, 0x7f09000b,
 * is 2131296267 in decimal.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f090000;
    public static final int AppTheme=0x7f090001;
    public static final int MyTheme=0x7f09000a;
    public static final int PopupAnimation=0x7f090003;
    public static final int book=0x7f090009;
    public static final int btn=0x7f090007;
    public static final int btn_small=0x7f090006;
    public static final int channel_item_classify=0x7f090012;
    public static final int channel_item_name=0x7f090011;
    public static final int dialog=0x7f090002;
    public static final int dot=0x7f090005;
    public static final int edit=0x7f090008;
    public static final int freebook_type=0x7f090010;
    public static final int rank_content=0x7f09000c;
    public static final int rank_desc=0x7f09000f;
    public static final int rank_title=0x7f09000e;
    public static final int recommend_content=0x7f09000d;
    public static final int title=0x7f090004;
    /**  Activity切换动画
     */
    public static final int ActivityAnimation=0x7f09000b;
}
