/*
 * Holds fixed int resource ids, split into nested classes by resource type: attributes, booleans,
 * colors, dimensions, drawables, view ids, integers, layouts, strings, animations, styles and
 * styleables. Nothing is computed; every value is a literal. A lookup with one of these constants
 * reaches the intended resource only if the app's build assigned that same id. StyleableRes ties
 * the groups together: its int arrays list attribute ids, and its index constants give each
 * attribute's position in those arrays.
 */
package com.kwai.middleware.resource;

public final class AppResources {
  /**
   * The font attribute ids here reappear inside the StyleableRes arrays; for example
   * fontProviderAuthority (2130968889) is FontFamily[0].
   */
  public static final class AttrRes {
    public static final int font = 2130968887;

    public static final int fontProviderAuthority = 2130968889;

    public static final int fontProviderCerts = 2130968890;

    public static final int fontProviderFetchStrategy = 2130968891;

    public static final int fontProviderFetchTimeout = 2130968892;

    public static final int fontProviderPackage = 2130968893;

    public static final int fontProviderQuery = 2130968894;

    public static final int fontStyle = 2130968895;

    /**
     * The numbering skips 2130968896 between fontStyle and fontWeight. That id appears only as
     * FontFamilyFont[7], which is read through FontFamilyFont_fontVariationSettings.
     */
    public static final int fontWeight = 2130968897;

    /**
     * This id is also the only entry of StyleableRes.AzerothMaxHeightListView.
     */
    public static final int max_height_list_view = 2130969063;
  }

  public static final class BoolRes {
    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  /**
   * Declaration order is not numeric order here: the azeroth_upgrade ids are lower than the
   * notification ones. That is harmless, because every use picks a value by constant name.
   */
  public static final class ColorRes2 {
    public static final int notification_action_color_filter = 2131099883;

    public static final int notification_icon_bg_color = 2131099884;

    public static final int ripple_material_light = 2131099915;

    public static final int secondary_text_default_material_light = 2131099917;

    public static final int azeroth_upgrade_blue = 2131099683;

    public static final int azeroth_upgrade_green = 2131099684;

    public static final int azeroth_upgrade_orange = 2131099685;

    public static final int azeroth_upgrade_red = 2131099686;
  }

  /**
   * The compat button ids run consecutively from 2131165276 to 2131165280. The notification ids
   * run consecutively from 2131165401 to 2131165415.
   */
  public static final class DimenRes {
    public static final int compat_button_inset_horizontal_material = 2131165276;

    public static final int compat_button_inset_vertical_material = 2131165277;

    public static final int compat_button_padding_horizontal_material = 2131165278;

    public static final int compat_button_padding_vertical_material = 2131165279;

    public static final int compat_control_corner_material = 2131165280;

    public static final int notification_action_icon_size = 2131165401;

    public static final int notification_action_text_size = 2131165402;

    public static final int notification_big_circle_margin = 2131165403;

    public static final int notification_content_margin_start = 2131165404;

    public static final int notification_large_icon_height = 2131165405;

    public static final int notification_large_icon_width = 2131165406;

    public static final int notification_main_column_padding_top = 2131165407;

    public static final int notification_media_narrow_margin = 2131165408;

    public static final int notification_right_icon_size = 2131165409;

    public static final int notification_right_side_padding_top = 2131165410;

    public static final int notification_small_icon_background_padding = 2131165411;

    public static final int notification_small_icon_size_as_large = 2131165412;

    public static final int notification_subtext_size = 2131165413;

    public static final int notification_top_pad = 2131165414;

    public static final int notification_top_pad_large_text = 2131165415;
  }

  public static final class DrawableRes2 {
    public static final int notification_action_background = 2131230935;

    public static final int notification_bg = 2131230936;

    public static final int notification_bg_low = 2131230937;

    public static final int notification_bg_low_normal = 2131230938;

    public static final int notification_bg_low_pressed = 2131230939;

    public static final int notification_bg_normal = 2131230940;

    public static final int notification_bg_normal_pressed = 2131230941;

    public static final int notification_icon_background = 2131230942;

    public static final int notification_template_icon_bg = 2131230943;

    public static final int notification_template_icon_low_bg = 2131230944;

    public static final int notification_tile_bg = 2131230945;

    public static final int notify_panel_notification_icon_bg = 2131230946;

    public static final int shape_dialog_azeroth_sdk_upgrade = 2131230960;
  }

  /**
   * As in ColorRes2, the azeroth entries at the end are numerically lower than the entries before
   * them, so no code may rely on declaration order.
   */
  public static final class IdRes {
    public static final int action_container = 2131296273;

    public static final int action_divider = 2131296275;

    public static final int action_image = 2131296276;

    public static final int action_text = 2131296282;

    public static final int actions = 2131296283;

    public static final int async = 2131296298;

    public static final int blocking = 2131296311;

    public static final int chronometer = 2131296334;

    public static final int forever = 2131296439;

    public static final int icon = 2131296459;

    public static final int icon_group = 2131296460;

    public static final int info = 2131296471;

    public static final int italic = 2131296478;

    public static final int line1 = 2131296519;

    public static final int line3 = 2131296520;

    public static final int normal = 2131296561;

    public static final int notification_background = 2131296562;

    public static final int notification_main_column = 2131296563;

    public static final int notification_main_column_container = 2131296564;

    public static final int right_icon = 2131296646;

    public static final int right_side = 2131296647;

    public static final int text = 2131296761;

    public static final int text2 = 2131296762;

    public static final int time = 2131296798;

    public static final int title = 2131296802;

    public static final int azeroth_lv_upgrade_info = 2131296304;

    public static final int azeroth_tv_known = 2131296305;

    public static final int item_azeroth_tv_upgrade_alert = 2131296484;

    public static final int item_azeroth_tv_upgrade_info = 2131296485;
  }

  public static final class IntegerRes {
    public static final int status_bar_notification_info_maxnum = 2131361808;
  }

  /**
   * The last two layout ids are lower than the notification ones declared before them, again
   * showing that order carries no meaning.
   */
  public static final class LayoutRes2 {
    public static final int notification_action = 2131492980;

    public static final int notification_action_tombstone = 2131492981;

    public static final int notification_template_custom_big = 2131492988;

    public static final int notification_template_icon_group = 2131492989;

    public static final int notification_template_part_chronometer = 2131492993;

    public static final int notification_template_part_time = 2131492994;

    public static final int act_dialog_azeroth_sdk_upgrade = 2131492892;

    public static final int item_azeroth_sdk_upgarde = 2131492954;
  }

  /**
   * app_name and the azeroth_upgrade_ ids are smaller than status_bar_notification_info_overflow,
   * although they are declared after it.
   */
  public static final class StringRes2 {
    public static final int status_bar_notification_info_overflow = 2131689837;

    public static final int app_name = 2131689517;

    public static final int azeroth_upgrade_forced = 2131689521;

    public static final int azeroth_upgrade_info = 2131689522;

    public static final int azeroth_upgrade_recommended = 2131689523;
  }

  public static final class AnimRes {
    public static final int in_ca = 2131623944;

    public static final int out_ca = 2131623946;

    public static final int root_ca = 2131623947;
  }

  public static final class CompatStyleRes {
    public static final int TextAppearance_Compat_Notification = 2131755305;

    public static final int TextAppearance_Compat_Notification_Info = 2131755306;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131755308;

    public static final int TextAppearance_Compat_Notification_Time = 2131755311;

    public static final int TextAppearance_Compat_Notification_Title = 2131755313;

    public static final int Widget_Compat_NotificationActionContainer = 2131755497;

    public static final int Widget_Compat_NotificationActionText = 2131755498;
  }

  /**
   * Each styleable comes as a pair: an int array of attribute ids to pass to
   * obtainStyledAttributes, and int indexes into the TypedArray that call returns, one index per
   * array slot.
   */
  public static final class StyleableRes {
    public static final int[] AzerothMaxHeightListView = {
            2130969063 };
    /**
     * Index 0 reads the single slot, the value of AttrRes.max_height_list_view.
     */
    public static final int AzerothMaxHeightListView_max_height_list_view = 0;
    /**
     * Six consecutive attribute ids, 2130968889 through 2130968894, which match
     * AttrRes.fontProviderAuthority through fontProviderQuery in the same order.
     */
    public static final int[] FontFamily = {
            2130968889,
            2130968890,
            2130968891,
            2130968892,
            2130968893,
            2130968894
    };
    /**
     * Indexes 0 to 5 follow the array order. For example, FontFamily_fontProviderFetchTimeout = 3
     * reads FontFamily[3] = 2130968892, the same id as AttrRes.fontProviderFetchTimeout.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Ten ids in ascending numeric order. The five smaller framework ids, reached through the
     * android_ indexes, fill slots 0 to 4, and the app's own attribute ids fill slots 5 to 9.
     */
    public static final int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968887,
            2130968895,
            2130968896,
            2130968897,
            2130969284
    };
    /**
     * The indexes follow the array's numeric order, not declaration or alphabetical order:
     * android_fontWeight is 1, so it reads slot 1 (16844083), while android_fontStyle is 2.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    /**
     * Slot 5 holds 2130968887, the same id as AttrRes.font. Likewise fontStyle (6) and fontWeight
     * (8) match AttrRes.fontStyle and AttrRes.fontWeight.
     */
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    /**
     * Slot 7 holds 2130968896, an attribute id that has no AttrRes constant, so this index is the
     * only way shown to read it.
     */
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    /**
     * The last slot, 9, holds 2130969284, the largest id in the array. Inserting or reordering
     * array entries means renumbering every FontFamilyFont_ index after the change.
     */
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
