/*
 * Holds the int resource IDs for the mipmap images that the rest of the app passes to Android
 * resource lookups, such as the frames of several fade, USB, monster_edge and light-effect
 * animations, style thumbnails and color-style swatches. Every value shares the upper half 0x7f0b
 * and has a low half that counts up by one per name, in strict alphabetical order of the names.
 * Because the order is alphabetical and not numeric, frame IDs cannot be reached by adding a frame
 * number to the first frame's ID. Each frame has to be named or listed.
 */
package com.vivo.globalanimation;

/**
 * The class is final and has a private constructor, so it is never instantiated or subclassed and
 * only serves as a namespace of constants. Its name contains a dollar sign, so Java source must
 * refer to it as R$mipmap exactly as written.
 */
public final class R$mipmap {
    /**
     * Each constant is a static final int initialised with a literal, so Java treats it as a
     * compile-time constant and copies the value into every class that uses it, including switch
     * case labels. If a value here changes, classes compiled against the old value keep the old
     * number until they are recompiled. This first entry has the low half 0x0000, and the sequence
     * runs without gaps up to 0x0158 on the last entry.
     */
    public static final int color_picker_select_null = 0x7f0b0000;
    public static final int color_style_custom = 0x7f0b0001;
    public static final int color_style_null = 0x7f0b0002;
    /**
     * Names sort by character code, so colorful_color_style_0 comes after color_style_null. The
     * underscore (0x5f) is lower than the letter f (0x66), so "color_" sorts before "colorf".
     */
    public static final int colorful_color_style_0 = 0x7f0b0003;
    /**
     * The landscape "off" fade set has fourteen entries, 0x7f0b0004 through 0x7f0b0011, with
     * suffixes 0 to 10 and 12 to 14. Its IDs follow string order, not frame order.
     */
    public static final int fade_anim_landscape_off_0 = 0x7f0b0004;
    public static final int fade_anim_landscape_off_1 = 0x7f0b0005;
    /**
     * Suffix 10 sits right after suffix 1, because "10" sorts before "2" as text. Tracing the
     * order gives 0 at 0x04, 1 at 0x05, 10 at 0x06, 12 to 14 at 0x07 to 0x09, and only then 2 at
     * 0x0a. Adding 2 to the ID of frame 0 therefore gives 0x7f0b0006, which is frame 10, not frame
     * 2.
     */
    public static final int fade_anim_landscape_off_10 = 0x7f0b0006;
    public static final int fade_anim_landscape_off_12 = 0x7f0b0007;
    public static final int fade_anim_landscape_off_13 = 0x7f0b0008;
    public static final int fade_anim_landscape_off_14 = 0x7f0b0009;
    /**
     * Frame 2 lands at offset 6 from frame 0 of this set, 0x0a minus 0x04. The offset comes from
     * the six names 0, 1, 10, 12, 13 and 14, which all sort ahead of it.
     */
    public static final int fade_anim_landscape_off_2 = 0x7f0b000a;
    public static final int fade_anim_landscape_off_3 = 0x7f0b000b;
    public static final int fade_anim_landscape_off_4 = 0x7f0b000c;
    public static final int fade_anim_landscape_off_5 = 0x7f0b000d;
    public static final int fade_anim_landscape_off_6 = 0x7f0b000e;
    public static final int fade_anim_landscape_off_7 = 0x7f0b000f;
    public static final int fade_anim_landscape_off_8 = 0x7f0b0010;
    public static final int fade_anim_landscape_off_9 = 0x7f0b0011;
    /**
     * The landscape "on" set mirrors the "off" set, with the same fourteen suffixes (0 to 10 and
     * 12 to 14) in the same string order. It runs from 0x7f0b0012 to 0x7f0b001f, so an "on" ID is
     * always its "off" counterpart plus 0x0e.
     */
    public static final int fade_anim_landscape_on_0 = 0x7f0b0012;
    public static final int fade_anim_landscape_on_1 = 0x7f0b0013;
    public static final int fade_anim_landscape_on_10 = 0x7f0b0014;
    public static final int fade_anim_landscape_on_12 = 0x7f0b0015;
    public static final int fade_anim_landscape_on_13 = 0x7f0b0016;
    public static final int fade_anim_landscape_on_14 = 0x7f0b0017;
    public static final int fade_anim_landscape_on_2 = 0x7f0b0018;
    public static final int fade_anim_landscape_on_3 = 0x7f0b0019;
    public static final int fade_anim_landscape_on_4 = 0x7f0b001a;
    public static final int fade_anim_landscape_on_5 = 0x7f0b001b;
    public static final int fade_anim_landscape_on_6 = 0x7f0b001c;
    public static final int fade_anim_landscape_on_7 = 0x7f0b001d;
    public static final int fade_anim_landscape_on_8 = 0x7f0b001e;
    public static final int fade_anim_landscape_on_9 = 0x7f0b001f;
    /**
     * The magical "off" set has fifteen entries, suffixes 0 to 14, from 0x7f0b0020 to 0x7f0b002e.
     * Here suffix 11 is present, so frame 2 lands at offset 7 (0x27 minus 0x20), after 0, 1 and 10
     * through 14.
     */
    public static final int fade_anim_magical_off_0 = 0x7f0b0020;
    public static final int fade_anim_magical_off_1 = 0x7f0b0021;
    public static final int fade_anim_magical_off_10 = 0x7f0b0022;
    public static final int fade_anim_magical_off_11 = 0x7f0b0023;
    public static final int fade_anim_magical_off_12 = 0x7f0b0024;
    public static final int fade_anim_magical_off_13 = 0x7f0b0025;
    public static final int fade_anim_magical_off_14 = 0x7f0b0026;
    public static final int fade_anim_magical_off_2 = 0x7f0b0027;
    public static final int fade_anim_magical_off_3 = 0x7f0b0028;
    public static final int fade_anim_magical_off_4 = 0x7f0b0029;
    public static final int fade_anim_magical_off_5 = 0x7f0b002a;
    public static final int fade_anim_magical_off_6 = 0x7f0b002b;
    public static final int fade_anim_magical_off_7 = 0x7f0b002c;
    public static final int fade_anim_magical_off_8 = 0x7f0b002d;
    public static final int fade_anim_magical_off_9 = 0x7f0b002e;
    /**
     * The "_pad" variants sort after the plain magical "off" names, because the digit 9 (0x39) is
     * lower than the letter p (0x70). This set has twenty entries, suffixes 0 to 19, from
     * 0x7f0b002f to 0x7f0b0042.
     */
    public static final int fade_anim_magical_off_pad_0 = 0x7f0b002f;
    public static final int fade_anim_magical_off_pad_1 = 0x7f0b0030;
    public static final int fade_anim_magical_off_pad_10 = 0x7f0b0031;
    public static final int fade_anim_magical_off_pad_11 = 0x7f0b0032;
    public static final int fade_anim_magical_off_pad_12 = 0x7f0b0033;
    public static final int fade_anim_magical_off_pad_13 = 0x7f0b0034;
    public static final int fade_anim_magical_off_pad_14 = 0x7f0b0035;
    public static final int fade_anim_magical_off_pad_15 = 0x7f0b0036;
    public static final int fade_anim_magical_off_pad_16 = 0x7f0b0037;
    public static final int fade_anim_magical_off_pad_17 = 0x7f0b0038;
    public static final int fade_anim_magical_off_pad_18 = 0x7f0b0039;
    public static final int fade_anim_magical_off_pad_19 = 0x7f0b003a;
    /**
     * Pad frame 2 is at 0x7f0b003b, offset 12 from pad frame 0. Twelve names come before it: 0, 1
     * and the ten two-digit names 10 through 19.
     */
    public static final int fade_anim_magical_off_pad_2 = 0x7f0b003b;
    public static final int fade_anim_magical_off_pad_3 = 0x7f0b003c;
    public static final int fade_anim_magical_off_pad_4 = 0x7f0b003d;
    public static final int fade_anim_magical_off_pad_5 = 0x7f0b003e;
    public static final int fade_anim_magical_off_pad_6 = 0x7f0b003f;
    public static final int fade_anim_magical_off_pad_7 = 0x7f0b0040;
    public static final int fade_anim_magical_off_pad_8 = 0x7f0b0041;
    public static final int fade_anim_magical_off_pad_9 = 0x7f0b0042;
    /**
     * The "_pad_port" set follows the "_pad" set, because "_pad_9" sorts before "_pad_port". It
     * also has twenty entries, suffixes 0 to 19, and runs from 0x7f0b0043 to 0x7f0b0056.
     */
    public static final int fade_anim_magical_off_pad_port_0 = 0x7f0b0043;
    public static final int fade_anim_magical_off_pad_port_1 = 0x7f0b0044;
    public static final int fade_anim_magical_off_pad_port_10 = 0x7f0b0045;
    public static final int fade_anim_magical_off_pad_port_11 = 0x7f0b0046;
    public static final int fade_anim_magical_off_pad_port_12 = 0x7f0b0047;
    public static final int fade_anim_magical_off_pad_port_13 = 0x7f0b0048;
    public static final int fade_anim_magical_off_pad_port_14 = 0x7f0b0049;
    public static final int fade_anim_magical_off_pad_port_15 = 0x7f0b004a;
    public static final int fade_anim_magical_off_pad_port_16 = 0x7f0b004b;
    public static final int fade_anim_magical_off_pad_port_17 = 0x7f0b004c;
    public static final int fade_anim_magical_off_pad_port_18 = 0x7f0b004d;
    public static final int fade_anim_magical_off_pad_port_19 = 0x7f0b004e;
    public static final int fade_anim_magical_off_pad_port_2 = 0x7f0b004f;
    public static final int fade_anim_magical_off_pad_port_3 = 0x7f0b0050;
    public static final int fade_anim_magical_off_pad_port_4 = 0x7f0b0051;
    public static final int fade_anim_magical_off_pad_port_5 = 0x7f0b0052;
    public static final int fade_anim_magical_off_pad_port_6 = 0x7f0b0053;
    public static final int fade_anim_magical_off_pad_port_7 = 0x7f0b0054;
    public static final int fade_anim_magical_off_pad_port_8 = 0x7f0b0055;
    public static final int fade_anim_magical_off_pad_port_9 = 0x7f0b0056;
    /**
     * The magical "on" groups repeat the "off" layout in the same order: fifteen plain frames,
     * then twenty "_pad" frames, then twenty "_pad_port" frames. Together they span 0x7f0b0057 to
     * 0x7f0b008d, so each "on" ID equals its matching "off" ID plus 0x37.
     */
    public static final int fade_anim_magical_on_0 = 0x7f0b0057;
    public static final int fade_anim_magical_on_1 = 0x7f0b0058;
    public static final int fade_anim_magical_on_10 = 0x7f0b0059;
    public static final int fade_anim_magical_on_11 = 0x7f0b005a;
    public static final int fade_anim_magical_on_12 = 0x7f0b005b;
    public static final int fade_anim_magical_on_13 = 0x7f0b005c;
    public static final int fade_anim_magical_on_14 = 0x7f0b005d;
    public static final int fade_anim_magical_on_2 = 0x7f0b005e;
    public static final int fade_anim_magical_on_3 = 0x7f0b005f;
    public static final int fade_anim_magical_on_4 = 0x7f0b0060;
    public static final int fade_anim_magical_on_5 = 0x7f0b0061;
    public static final int fade_anim_magical_on_6 = 0x7f0b0062;
    public static final int fade_anim_magical_on_7 = 0x7f0b0063;
    public static final int fade_anim_magical_on_8 = 0x7f0b0064;
    public static final int fade_anim_magical_on_9 = 0x7f0b0065;
    /**
     * The "on" "_pad" set, 0x7f0b0066 to 0x7f0b0079, has the same twenty suffixes as the "off" pad
     * set and the same offset of 12 for frame 2.
     */
    public static final int fade_anim_magical_on_pad_0 = 0x7f0b0066;
    public static final int fade_anim_magical_on_pad_1 = 0x7f0b0067;
    public static final int fade_anim_magical_on_pad_10 = 0x7f0b0068;
    public static final int fade_anim_magical_on_pad_11 = 0x7f0b0069;
    public static final int fade_anim_magical_on_pad_12 = 0x7f0b006a;
    public static final int fade_anim_magical_on_pad_13 = 0x7f0b006b;
    public static final int fade_anim_magical_on_pad_14 = 0x7f0b006c;
    public static final int fade_anim_magical_on_pad_15 = 0x7f0b006d;
    public static final int fade_anim_magical_on_pad_16 = 0x7f0b006e;
    public static final int fade_anim_magical_on_pad_17 = 0x7f0b006f;
    public static final int fade_anim_magical_on_pad_18 = 0x7f0b0070;
    public static final int fade_anim_magical_on_pad_19 = 0x7f0b0071;
    public static final int fade_anim_magical_on_pad_2 = 0x7f0b0072;
    public static final int fade_anim_magical_on_pad_3 = 0x7f0b0073;
    public static final int fade_anim_magical_on_pad_4 = 0x7f0b0074;
    public static final int fade_anim_magical_on_pad_5 = 0x7f0b0075;
    public static final int fade_anim_magical_on_pad_6 = 0x7f0b0076;
    public static final int fade_anim_magical_on_pad_7 = 0x7f0b0077;
    public static final int fade_anim_magical_on_pad_8 = 0x7f0b0078;
    public static final int fade_anim_magical_on_pad_9 = 0x7f0b0079;
    /**
     * The "on" "_pad_port" set runs from 0x7f0b007a to 0x7f0b008d and closes the magical group.
     * The portrait sets follow, because "magical" sorts before "portrait".
     */
    public static final int fade_anim_magical_on_pad_port_0 = 0x7f0b007a;
    public static final int fade_anim_magical_on_pad_port_1 = 0x7f0b007b;
    public static final int fade_anim_magical_on_pad_port_10 = 0x7f0b007c;
    public static final int fade_anim_magical_on_pad_port_11 = 0x7f0b007d;
    public static final int fade_anim_magical_on_pad_port_12 = 0x7f0b007e;
    public static final int fade_anim_magical_on_pad_port_13 = 0x7f0b007f;
    public static final int fade_anim_magical_on_pad_port_14 = 0x7f0b0080;
    public static final int fade_anim_magical_on_pad_port_15 = 0x7f0b0081;
    public static final int fade_anim_magical_on_pad_port_16 = 0x7f0b0082;
    public static final int fade_anim_magical_on_pad_port_17 = 0x7f0b0083;
    public static final int fade_anim_magical_on_pad_port_18 = 0x7f0b0084;
    public static final int fade_anim_magical_on_pad_port_19 = 0x7f0b0085;
    public static final int fade_anim_magical_on_pad_port_2 = 0x7f0b0086;
    public static final int fade_anim_magical_on_pad_port_3 = 0x7f0b0087;
    public static final int fade_anim_magical_on_pad_port_4 = 0x7f0b0088;
    public static final int fade_anim_magical_on_pad_port_5 = 0x7f0b0089;
    public static final int fade_anim_magical_on_pad_port_6 = 0x7f0b008a;
    public static final int fade_anim_magical_on_pad_port_7 = 0x7f0b008b;
    public static final int fade_anim_magical_on_pad_port_8 = 0x7f0b008c;
    public static final int fade_anim_magical_on_pad_port_9 = 0x7f0b008d;
    /**
     * The portrait "off" and "on" sets have the same fourteen suffixes as the landscape sets, 0 to
     * 10 and 12 to 14. They span 0x7f0b008e to 0x7f0b00a9, and an "on" ID equals its "off" ID plus
     * 0x0e.
     */
    public static final int fade_anim_portrait_off_0 = 0x7f0b008e;
    public static final int fade_anim_portrait_off_1 = 0x7f0b008f;
    public static final int fade_anim_portrait_off_10 = 0x7f0b0090;
    public static final int fade_anim_portrait_off_12 = 0x7f0b0091;
    public static final int fade_anim_portrait_off_13 = 0x7f0b0092;
    public static final int fade_anim_portrait_off_14 = 0x7f0b0093;
    public static final int fade_anim_portrait_off_2 = 0x7f0b0094;
    public static final int fade_anim_portrait_off_3 = 0x7f0b0095;
    public static final int fade_anim_portrait_off_4 = 0x7f0b0096;
    public static final int fade_anim_portrait_off_5 = 0x7f0b0097;
    public static final int fade_anim_portrait_off_6 = 0x7f0b0098;
    public static final int fade_anim_portrait_off_7 = 0x7f0b0099;
    public static final int fade_anim_portrait_off_8 = 0x7f0b009a;
    public static final int fade_anim_portrait_off_9 = 0x7f0b009b;
    public static final int fade_anim_portrait_on_0 = 0x7f0b009c;
    public static final int fade_anim_portrait_on_1 = 0x7f0b009d;
    public static final int fade_anim_portrait_on_10 = 0x7f0b009e;
    public static final int fade_anim_portrait_on_12 = 0x7f0b009f;
    public static final int fade_anim_portrait_on_13 = 0x7f0b00a0;
    public static final int fade_anim_portrait_on_14 = 0x7f0b00a1;
    public static final int fade_anim_portrait_on_2 = 0x7f0b00a2;
    public static final int fade_anim_portrait_on_3 = 0x7f0b00a3;
    public static final int fade_anim_portrait_on_4 = 0x7f0b00a4;
    public static final int fade_anim_portrait_on_5 = 0x7f0b00a5;
    public static final int fade_anim_portrait_on_6 = 0x7f0b00a6;
    public static final int fade_anim_portrait_on_7 = 0x7f0b00a7;
    public static final int fade_anim_portrait_on_8 = 0x7f0b00a8;
    public static final int fade_anim_portrait_on_9 = 0x7f0b00a9;
    /**
     * Three single fade thumbnails follow, one each for landscape, magical and portrait. They are
     * separate constants rather than members of a frame sequence.
     */
    public static final int fade_style_thumb_landscape = 0x7f0b00aa;
    public static final int fade_style_thumb_magical = 0x7f0b00ab;
    public static final int fade_style_thumb_portrait = 0x7f0b00ac;
    /**
     * Five gesture thumbnails, 0x7f0b00ad to 0x7f0b00b1, appear in alphabetical order of their
     * suffix names: default, dot, heart, square, star.
     */
    public static final int gesture_style_thumb_default = 0x7f0b00ad;
    public static final int gesture_style_thumb_dot = 0x7f0b00ae;
    public static final int gesture_style_thumb_heart = 0x7f0b00af;
    public static final int gesture_style_thumb_square = 0x7f0b00b0;
    public static final int gesture_style_thumb_star = 0x7f0b00b1;
    /**
     * The plain frame name sorts before the "_large" name because it is a prefix of it, so the two
     * get adjacent IDs 0x00b2 and 0x00b3.
     */
    public static final int ic_selected_frame = 0x7f0b00b2;
    public static final int ic_selected_frame_large = 0x7f0b00b3;
    /**
     * The light-effect thumbnails have single-digit suffixes 0 to 5, so here string order matches
     * numeric order. Thumbnail k is 0x7f0b00b4 + k; for example, suffix 3 gives 0x00b7.
     */
    public static final int light_effect_style_thumb_0 = 0x7f0b00b4;
    public static final int light_effect_style_thumb_1 = 0x7f0b00b5;
    public static final int light_effect_style_thumb_2 = 0x7f0b00b6;
    public static final int light_effect_style_thumb_3 = 0x7f0b00b7;
    public static final int light_effect_style_thumb_4 = 0x7f0b00b8;
    public static final int light_effect_style_thumb_5 = 0x7f0b00b9;
    /**
     * "lighteffect" sorts after "light_effect", because the underscore (0x5f) is lower than e
     * (0x65). The six lighteffect entries are named variants, not a numbered sequence.
     */
    public static final int lighteffect_breath = 0x7f0b00ba;
    public static final int lighteffect_breath_full_screen = 0x7f0b00bb;
    public static final int lighteffect_breath_full_screen_land = 0x7f0b00bc;
    public static final int lighteffect_breath_pad_land = 0x7f0b00bd;
    public static final int lighteffect_glow = 0x7f0b00be;
    public static final int lighteffect_glow_full_screen = 0x7f0b00bf;
    /**
     * The monster_edge_anim set starts at suffix 10 and ends at 28, nineteen entries from
     * 0x7f0b00c0 to 0x7f0b00d2. Every suffix has two digits, so text order equals numeric order
     * and frame k is at 0x7f0b00c0 + (k - 10). For example, frame 20 is 0xc0 + 10 = 0xca.
     */
    public static final int monster_edge_anim_10 = 0x7f0b00c0;
    public static final int monster_edge_anim_11 = 0x7f0b00c1;
    public static final int monster_edge_anim_12 = 0x7f0b00c2;
    public static final int monster_edge_anim_13 = 0x7f0b00c3;
    public static final int monster_edge_anim_14 = 0x7f0b00c4;
    public static final int monster_edge_anim_15 = 0x7f0b00c5;
    public static final int monster_edge_anim_16 = 0x7f0b00c6;
    public static final int monster_edge_anim_17 = 0x7f0b00c7;
    public static final int monster_edge_anim_18 = 0x7f0b00c8;
    public static final int monster_edge_anim_19 = 0x7f0b00c9;
    public static final int monster_edge_anim_20 = 0x7f0b00ca;
    public static final int monster_edge_anim_21 = 0x7f0b00cb;
    public static final int monster_edge_anim_22 = 0x7f0b00cc;
    public static final int monster_edge_anim_23 = 0x7f0b00cd;
    public static final int monster_edge_anim_24 = 0x7f0b00ce;
    public static final int monster_edge_anim_25 = 0x7f0b00cf;
    public static final int monster_edge_anim_26 = 0x7f0b00d0;
    public static final int monster_edge_anim_27 = 0x7f0b00d1;
    public static final int monster_edge_anim_28 = 0x7f0b00d2;
    /**
     * The multi_color and single_color style sets each have suffixes 0 to 4, all single digits. So
     * style k is the base ID plus k: 0x00d3 + k for multi, and 0x00d8 + k for single.
     */
    public static final int multi_color_style_0 = 0x7f0b00d3;
    public static final int multi_color_style_1 = 0x7f0b00d4;
    public static final int multi_color_style_2 = 0x7f0b00d5;
    public static final int multi_color_style_3 = 0x7f0b00d6;
    public static final int multi_color_style_4 = 0x7f0b00d7;
    public static final int single_color_style_0 = 0x7f0b00d8;
    public static final int single_color_style_1 = 0x7f0b00d9;
    public static final int single_color_style_2 = 0x7f0b00da;
    public static final int single_color_style_3 = 0x7f0b00db;
    public static final int single_color_style_4 = 0x7f0b00dc;
    /**
     * The usb_anim set has fifty-eight entries, suffixes 0 to 57, from 0x7f0b00dd to 0x7f0b0116.
     * Because of text order, the last ID belongs to suffix 9, not 57.
     */
    public static final int usb_anim_0 = 0x7f0b00dd;
    public static final int usb_anim_1 = 0x7f0b00de;
    public static final int usb_anim_10 = 0x7f0b00df;
    public static final int usb_anim_11 = 0x7f0b00e0;
    public static final int usb_anim_12 = 0x7f0b00e1;
    public static final int usb_anim_13 = 0x7f0b00e2;
    public static final int usb_anim_14 = 0x7f0b00e3;
    public static final int usb_anim_15 = 0x7f0b00e4;
    public static final int usb_anim_16 = 0x7f0b00e5;
    public static final int usb_anim_17 = 0x7f0b00e6;
    public static final int usb_anim_18 = 0x7f0b00e7;
    public static final int usb_anim_19 = 0x7f0b00e8;
    /**
     * Frame 2 is at 0x7f0b00e9, offset 12 from frame 0, after 0, 1 and 10 through 19. Frame 3
     * follows the same pattern after the twenties, at 0x00f4.
     */
    public static final int usb_anim_2 = 0x7f0b00e9;
    public static final int usb_anim_20 = 0x7f0b00ea;
    public static final int usb_anim_21 = 0x7f0b00eb;
    public static final int usb_anim_22 = 0x7f0b00ec;
    public static final int usb_anim_23 = 0x7f0b00ed;
    public static final int usb_anim_24 = 0x7f0b00ee;
    public static final int usb_anim_25 = 0x7f0b00ef;
    public static final int usb_anim_26 = 0x7f0b00f0;
    public static final int usb_anim_27 = 0x7f0b00f1;
    public static final int usb_anim_28 = 0x7f0b00f2;
    public static final int usb_anim_29 = 0x7f0b00f3;
    public static final int usb_anim_3 = 0x7f0b00f4;
    public static final int usb_anim_30 = 0x7f0b00f5;
    public static final int usb_anim_31 = 0x7f0b00f6;
    public static final int usb_anim_32 = 0x7f0b00f7;
    public static final int usb_anim_33 = 0x7f0b00f8;
    public static final int usb_anim_34 = 0x7f0b00f9;
    public static final int usb_anim_35 = 0x7f0b00fa;
    public static final int usb_anim_36 = 0x7f0b00fb;
    public static final int usb_anim_37 = 0x7f0b00fc;
    public static final int usb_anim_38 = 0x7f0b00fd;
    public static final int usb_anim_39 = 0x7f0b00fe;
    /**
     * Frame 4 is at 0x7f0b00ff, and frame 40 is the very next ID at 0x0100. Adjacent IDs in this
     * set can therefore hold frame numbers that differ by 36.
     */
    public static final int usb_anim_4 = 0x7f0b00ff;
    public static final int usb_anim_40 = 0x7f0b0100;
    public static final int usb_anim_41 = 0x7f0b0101;
    public static final int usb_anim_42 = 0x7f0b0102;
    public static final int usb_anim_43 = 0x7f0b0103;
    public static final int usb_anim_44 = 0x7f0b0104;
    public static final int usb_anim_45 = 0x7f0b0105;
    public static final int usb_anim_46 = 0x7f0b0106;
    public static final int usb_anim_47 = 0x7f0b0107;
    public static final int usb_anim_48 = 0x7f0b0108;
    public static final int usb_anim_49 = 0x7f0b0109;
    public static final int usb_anim_5 = 0x7f0b010a;
    public static final int usb_anim_50 = 0x7f0b010b;
    public static final int usb_anim_51 = 0x7f0b010c;
    public static final int usb_anim_52 = 0x7f0b010d;
    public static final int usb_anim_53 = 0x7f0b010e;
    public static final int usb_anim_54 = 0x7f0b010f;
    public static final int usb_anim_55 = 0x7f0b0110;
    public static final int usb_anim_56 = 0x7f0b0111;
    public static final int usb_anim_57 = 0x7f0b0112;
    public static final int usb_anim_6 = 0x7f0b0113;
    public static final int usb_anim_7 = 0x7f0b0114;
    public static final int usb_anim_8 = 0x7f0b0115;
    public static final int usb_anim_9 = 0x7f0b0116;
    /**
     * The usb_anim_style_1 set has thirty-one entries, suffixes 0 to 30, from 0x7f0b0117 to
     * 0x7f0b0135. Frame 3 sits at offset 23 (0x117 + 0x17 = 0x12e), after 0, 1, 10 to 19, 2 and 20
     * to 29.
     */
    public static final int usb_anim_style_1_0 = 0x7f0b0117;
    public static final int usb_anim_style_1_1 = 0x7f0b0118;
    public static final int usb_anim_style_1_10 = 0x7f0b0119;
    public static final int usb_anim_style_1_11 = 0x7f0b011a;
    public static final int usb_anim_style_1_12 = 0x7f0b011b;
    public static final int usb_anim_style_1_13 = 0x7f0b011c;
    public static final int usb_anim_style_1_14 = 0x7f0b011d;
    public static final int usb_anim_style_1_15 = 0x7f0b011e;
    public static final int usb_anim_style_1_16 = 0x7f0b011f;
    public static final int usb_anim_style_1_17 = 0x7f0b0120;
    public static final int usb_anim_style_1_18 = 0x7f0b0121;
    public static final int usb_anim_style_1_19 = 0x7f0b0122;
    public static final int usb_anim_style_1_2 = 0x7f0b0123;
    public static final int usb_anim_style_1_20 = 0x7f0b0124;
    public static final int usb_anim_style_1_21 = 0x7f0b0125;
    public static final int usb_anim_style_1_22 = 0x7f0b0126;
    public static final int usb_anim_style_1_23 = 0x7f0b0127;
    public static final int usb_anim_style_1_24 = 0x7f0b0128;
    public static final int usb_anim_style_1_25 = 0x7f0b0129;
    public static final int usb_anim_style_1_26 = 0x7f0b012a;
    public static final int usb_anim_style_1_27 = 0x7f0b012b;
    public static final int usb_anim_style_1_28 = 0x7f0b012c;
    public static final int usb_anim_style_1_29 = 0x7f0b012d;
    public static final int usb_anim_style_1_3 = 0x7f0b012e;
    public static final int usb_anim_style_1_30 = 0x7f0b012f;
    public static final int usb_anim_style_1_4 = 0x7f0b0130;
    public static final int usb_anim_style_1_5 = 0x7f0b0131;
    public static final int usb_anim_style_1_6 = 0x7f0b0132;
    public static final int usb_anim_style_1_7 = 0x7f0b0133;
    public static final int usb_anim_style_1_8 = 0x7f0b0134;
    public static final int usb_anim_style_1_9 = 0x7f0b0135;
    /**
     * The usb_anim_style_2 set has twenty-eight entries, suffixes 0 to 27, from 0x7f0b0136 to
     * 0x7f0b0151. Its final ID again belongs to suffix 9.
     */
    public static final int usb_anim_style_2_0 = 0x7f0b0136;
    public static final int usb_anim_style_2_1 = 0x7f0b0137;
    public static final int usb_anim_style_2_10 = 0x7f0b0138;
    public static final int usb_anim_style_2_11 = 0x7f0b0139;
    public static final int usb_anim_style_2_12 = 0x7f0b013a;
    public static final int usb_anim_style_2_13 = 0x7f0b013b;
    public static final int usb_anim_style_2_14 = 0x7f0b013c;
    public static final int usb_anim_style_2_15 = 0x7f0b013d;
    public static final int usb_anim_style_2_16 = 0x7f0b013e;
    public static final int usb_anim_style_2_17 = 0x7f0b013f;
    public static final int usb_anim_style_2_18 = 0x7f0b0140;
    public static final int usb_anim_style_2_19 = 0x7f0b0141;
    public static final int usb_anim_style_2_2 = 0x7f0b0142;
    public static final int usb_anim_style_2_20 = 0x7f0b0143;
    public static final int usb_anim_style_2_21 = 0x7f0b0144;
    public static final int usb_anim_style_2_22 = 0x7f0b0145;
    public static final int usb_anim_style_2_23 = 0x7f0b0146;
    public static final int usb_anim_style_2_24 = 0x7f0b0147;
    public static final int usb_anim_style_2_25 = 0x7f0b0148;
    public static final int usb_anim_style_2_26 = 0x7f0b0149;
    public static final int usb_anim_style_2_27 = 0x7f0b014a;
    public static final int usb_anim_style_2_3 = 0x7f0b014b;
    public static final int usb_anim_style_2_4 = 0x7f0b014c;
    public static final int usb_anim_style_2_5 = 0x7f0b014d;
    public static final int usb_anim_style_2_6 = 0x7f0b014e;
    public static final int usb_anim_style_2_7 = 0x7f0b014f;
    public static final int usb_anim_style_2_8 = 0x7f0b0150;
    public static final int usb_anim_style_2_9 = 0x7f0b0151;
    /**
     * Three USB style thumbnails follow the frame sets and appear in alphabetical order of their
     * suffix names: bloom, iceflame, surge.
     */
    public static final int usb_style_thumb_bloom = 0x7f0b0152;
    public static final int usb_style_thumb_iceflame = 0x7f0b0153;
    public static final int usb_style_thumb_surge = 0x7f0b0154;
    /**
     * The four vigour entries are the last in the alphabet and take IDs 0x0155 to 0x0158. They are
     * standalone images, not part of any frame sequence.
     */
    public static final int vigour_btn_title_back_normal_dark = 0x7f0b0155;
    public static final int vigour_progress_horizontal_background_bg_light = 0x7f0b0156;
    public static final int vigour_progress_horizontal_progress_bg_light = 0x7f0b0157;
    public static final int vigour_progress_horizontal_secondery_bg_light = 0x7f0b0158;

    /**
     * Being private, the constructor can only be called from inside this class, and nothing here
     * calls it. Every use goes through the static fields.
     */
    private R$mipmap() {
    }
}
