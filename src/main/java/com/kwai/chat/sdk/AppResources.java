/*
 * Holds fixed int IDs for Android resources, grouped by resource kind into nested classes. It also
 * holds styleable int arrays, with constants naming the positions inside them. The nested classes
 * share no state and have no methods. Only the int arrays depend on order, because their positions
 * are addressed by the index constants. Every value is a literal, so the table changes only when
 * edited here.
 */
package com.kwai.chat.sdk;

/**
 * The int fields below are compile-time constants, so Java copies their values into every class
 * that reads them. Such classes must be recompiled before a changed value takes effect there.
 */
public final class AppResources {

    /**
     * Each int array lists attribute IDs in ascending numeric order, and each Array_attr constant
     * is a zero-based position in that array. When such an array is passed to
     * obtainStyledAttributes, the same position picks that attribute out of the returned
     * TypedArray.
     */
    public static final class Styleable {
        /**
         * A one-entry array whose only slot, index 0, holds the same ID as
         * AttrRes2.max_height_list_view.
         */
        public static final int[] AzerothMaxHeightListView = {2130969167};
        public static final int AzerothMaxHeightListView_max_height_list_view = 0;
        /**
         * Slots line up with AttrRes2. For example, FontFamily_fontProviderFetchTimeout is 3, and
         * FontFamily[3] is 2130968947, which equals AttrRes2.fontProviderFetchTimeout. The same
         * holds for all six slots.
         */
        public static final int[] FontFamily = {2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * The five smaller entries fill slots 0 to 4 and are named by the android_ constants.
         * Slots 5, 6 and 8 equal AttrRes2.font, fontStyle and fontWeight, while slots 7 and 9 have
         * no AttrRes2 field.
         */
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968942,
                2130968950, 2130968951, 2130968952, 2130969475};
        /**
         * The constants are declared by name, not by slot: android_fontWeight is 1 and
         * android_fontStyle is 2. Map each one to FontFamilyFont by its value, not by its line
         * position.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    /**
     * Attribute IDs, declared in no numeric order. Several of them reappear inside the Styleable
     * arrays above, so changing one here without the matching array entry leaves the two out of
     * step.
     */
    public static final class AttrRes2 {
        public static final int fontStyle = 2130968950;
        public static final int fontProviderQuery = 2130968949;
        public static final int fontWeight = 2130968952;
        public static final int max_height_list_view = 2130969167;
        public static final int fontProviderAuthority = 2130968944;
        public static final int fontProviderPackage = 2130968948;
        public static final int fontProviderFetchTimeout = 2130968947;
        public static final int fontProviderCerts = 2130968945;
        public static final int font = 2130968942;
        public static final int fontProviderFetchStrategy = 2130968946;
    }

    /**
     * A single boolean resource ID; the boolean it names is read through Resources, not stored
     * here.
     */
    public static final class BoolRes2 {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    /**
     * Color resource IDs. The four azeroth_upgrade_ entries take consecutive values from
     * 2131099683 to 2131099686, while the others stand apart.
     */
    public static final class ColorRes2 {
        public static final int azeroth_upgrade_blue = 2131099683;
        public static final int azeroth_upgrade_green = 2131099684;
        public static final int azeroth_upgrade_orange = 2131099685;
        public static final int azeroth_upgrade_red = 2131099686;
        public static final int notification_action_color_filter = 2131099896;
        public static final int notification_icon_bg_color = 2131099897;
        public static final int ripple_material_light = 2131099932;
        public static final int secondary_text_default_material_light = 2131099934;
    }

    /**
     * Dimension resource IDs in two consecutive runs: the five compat_ entries from 2131165277 to
     * 2131165281, and the fifteen notification_ entries from 2131165407 to 2131165421.
     */
    public static final class DimenRes2 {
        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int notification_action_icon_size = 2131165407;
        public static final int notification_action_text_size = 2131165408;
        public static final int notification_big_circle_margin = 2131165409;
        public static final int notification_content_margin_start = 2131165410;
        public static final int notification_large_icon_height = 2131165411;
        public static final int notification_large_icon_width = 2131165412;
        public static final int notification_main_column_padding_top = 2131165413;
        public static final int notification_media_narrow_margin = 2131165414;
        public static final int notification_right_icon_size = 2131165415;
        public static final int notification_right_side_padding_top = 2131165416;
        public static final int notification_small_icon_background_padding = 2131165417;
        public static final int notification_small_icon_size_as_large = 2131165418;
        public static final int notification_subtext_size = 2131165419;
        public static final int notification_top_pad = 2131165420;
        public static final int notification_top_pad_large_text = 2131165421;
    }

    /**
     * Drawable resource IDs. shape_dialog_azeroth_sdk_upgrade comes first although it has the
     * largest value; since these are plain constants, line order carries no meaning.
     */
    public static final class DrawableRes2 {
        public static final int shape_dialog_azeroth_sdk_upgrade = 2131231104;
        public static final int notification_action_background = 2131231074;
        public static final int notification_bg = 2131231075;
        public static final int notification_bg_low = 2131231076;
        public static final int notification_bg_low_normal = 2131231077;
        public static final int notification_bg_low_pressed = 2131231078;
        public static final int notification_bg_normal = 2131231079;
        public static final int notification_bg_normal_pressed = 2131231080;
        public static final int notification_icon_background = 2131231081;
        public static final int notification_template_icon_bg = 2131231084;
        public static final int notification_template_icon_low_bg = 2131231085;
        public static final int notification_tile_bg = 2131231086;
        public static final int notify_panel_notification_icon_bg = 2131231087;
    }

    /**
     * View ID constants. All 29 values are distinct, so any one of them matches exactly one field
     * here.
     */
    public static final class IdRes2 {
        public static final int action_container = 2131296281;
        public static final int action_divider = 2131296283;
        public static final int action_image = 2131296284;
        public static final int action_text = 2131296290;
        public static final int actions = 2131296291;
        public static final int async = 2131296309;
        public static final int azeroth_lv_upgrade_info = 2131296318;
        public static final int azeroth_tv_known = 2131296319;
        public static final int blocking = 2131296326;
        public static final int chronometer = 2131296351;
        public static final int forever = 2131296456;
        public static final int icon = 2131296479;
        public static final int icon_group = 2131296480;
        public static final int info = 2131296491;
        public static final int italic = 2131296503;
        public static final int item_azeroth_tv_upgrade_alert = 2131296509;
        public static final int item_azeroth_tv_upgrade_info = 2131296510;
        public static final int line1 = 2131296547;
        public static final int line3 = 2131296548;
        public static final int normal = 2131296592;
        public static final int notification_background = 2131296593;
        public static final int notification_main_column = 2131296594;
        public static final int notification_main_column_container = 2131296595;
        public static final int right_icon = 2131296688;
        public static final int right_side = 2131296689;
        public static final int text = 2131296823;
        public static final int text2 = 2131296824;
        public static final int time = 2131296860;
        public static final int title = 2131296864;
    }

    /**
     * One integer resource ID; the integer it names is read through Resources, not held in this
     * class.
     */
    public static final class IntegerRes2 {
        public static final int status_bar_notification_info_maxnum = 2131361808;
    }

    /**
     * Layout resource IDs, the ints an inflater or setContentView takes to build a view tree.
     */
    public static final class LayoutRes2 {
        public static final int act_dialog_azeroth_sdk_upgrade = 2131492892;
        public static final int item_azeroth_sdk_upgarde = 2131492963;
        public static final int notification_action = 2131492993;
        public static final int notification_action_tombstone = 2131492994;
        public static final int notification_template_custom_big = 2131493001;
        public static final int notification_template_icon_group = 2131493002;
        public static final int notification_template_part_chronometer = 2131493006;
        public static final int notification_template_part_time = 2131493007;
    }

    /**
     * Raw resource IDs, the kind Resources.openRawResource takes to open the bundled file as a
     * stream. Unlike most sibling classes, this one has no 2 suffix.
     */
    public static final class RawRes {
        public static final int in_ca = 2131623945;
        public static final int out_ca = 2131623948;
        public static final int root_ca = 2131623949;
    }

    /**
     * Style resource IDs for text appearances and widget styles; as elsewhere here, each is an int
     * constant copied into callers at compile time.
     */
    public static final class Style {
        public static final int TextAppearance_Compat_Notification = 2131755310;
        public static final int TextAppearance_Compat_Notification_Info = 2131755311;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755313;
        public static final int TextAppearance_Compat_Notification_Time = 2131755316;
        public static final int TextAppearance_Compat_Notification_Title = 2131755318;
        public static final int Widget_Compat_NotificationActionContainer = 2131755518;
        public static final int Widget_Compat_NotificationActionText = 2131755519;
    }

    /**
     * String resource IDs; the int is only a key, and getString turns it into text at run time.
     */
    public static final class StringRes2 {
        public static final int app_name = 2131689521;
        public static final int azeroth_upgrade_forced = 2131689525;
        public static final int azeroth_upgrade_info = 2131689526;
        public static final int azeroth_upgrade_recommended = 2131689527;
        public static final int status_bar_notification_info_overflow = 2131689863;
    }
}
