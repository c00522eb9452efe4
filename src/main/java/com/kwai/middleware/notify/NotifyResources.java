/*
 * Holds fixed int constants grouped by kind into nested classes, plus Styleable int arrays and the
 * index constants that pick entries from them. Several array entries repeat Attr values, so an
 * Attr value and the arrays holding it must change together. Being static final ints, these values
 * are inlined into any class that reads them, so changing one here takes effect there only after
 * that code is recompiled.
 */
package com.kwai.middleware.notify;

public final class NotifyResources {
  /**
   * Values here reappear in Styleable. fontProviderAuthority through fontProviderQuery fill
   * FontFamily in that order. font, fontStyle and fontWeight sit at FontFamilyFont indices 5, 6
   * and 8. max_height_list_view is the only entry of AzerothMaxHeightListView.
   */
  public static final class Attr {
    public static final int font = 0x7f04016e;
    public static final int fontProviderAuthority = 0x7f040170;
    public static final int fontProviderCerts = 0x7f040171;
    public static final int fontProviderFetchStrategy = 0x7f040172;
    public static final int fontProviderFetchTimeout = 0x7f040173;
    public static final int fontProviderPackage = 0x7f040174;
    public static final int fontProviderQuery = 0x7f040175;
    public static final int fontStyle = 0x7f040176;
    /**
     * No constant in this class holds the value found at FontFamilyFont index 7 or 9.
     */
    public static final int fontWeight = 0x7f040178;
    public static final int max_height_list_view = 0x7f04024f;

  }
  public static final class Bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }
  public static final class Color2 {
    public static final int azeroth_upgrade_blue = 0x7f060023;
    public static final int azeroth_upgrade_green = 0x7f060024;
    public static final int azeroth_upgrade_orange = 0x7f060025;
    public static final int azeroth_upgrade_red = 0x7f060026;
    public static final int notification_action_color_filter = 0x7f0600f8;
    public static final int notification_icon_bg_color = 0x7f0600f9;
    public static final int ripple_material_light = 0x7f06011c;
    public static final int secondary_text_default_material_light = 0x7f06011e;
  }
  public static final class Dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07005d;
    public static final int compat_button_inset_vertical_material = 0x7f07005e;
    public static final int compat_button_padding_horizontal_material = 0x7f07005f;
    public static final int compat_button_padding_vertical_material = 0x7f070060;
    public static final int compat_control_corner_material = 0x7f070061;
    public static final int notification_action_icon_size = 0x7f0700df;
    public static final int notification_action_text_size = 0x7f0700e0;
    public static final int notification_big_circle_margin = 0x7f0700e1;
    public static final int notification_content_margin_start = 0x7f0700e2;
    public static final int notification_large_icon_height = 0x7f0700e3;
    public static final int notification_large_icon_width = 0x7f0700e4;
    public static final int notification_main_column_padding_top = 0x7f0700e5;
    public static final int notification_media_narrow_margin = 0x7f0700e6;
    public static final int notification_right_icon_size = 0x7f0700e7;
    public static final int notification_right_side_padding_top = 0x7f0700e8;
    public static final int notification_small_icon_background_padding = 0x7f0700e9;
    public static final int notification_small_icon_size_as_large = 0x7f0700ea;
    public static final int notification_subtext_size = 0x7f0700eb;
    public static final int notification_top_pad = 0x7f0700ec;
    public static final int notification_top_pad_large_text = 0x7f0700ed;
  }
  public static final class Drawable2 {
    public static final int notification_action_background = 0x7f080162;
    public static final int notification_bg = 0x7f080163;
    public static final int notification_bg_low = 0x7f080164;
    public static final int notification_bg_low_normal = 0x7f080165;
    public static final int notification_bg_low_pressed = 0x7f080166;
    public static final int notification_bg_normal = 0x7f080167;
    public static final int notification_bg_normal_pressed = 0x7f080168;
    public static final int notification_icon_background = 0x7f080169;
    public static final int notification_template_icon_bg = 0x7f08016c;
    public static final int notification_template_icon_low_bg = 0x7f08016d;
    public static final int notification_tile_bg = 0x7f08016e;
    public static final int notify_panel_notification_icon_bg = 0x7f08016f;
    public static final int shape_dialog_azeroth_sdk_upgrade = 0x7f080180;
  }
  /**
   * Values rise with declaration order except the last two, which fall between async and blocking.
   * Nothing in this file depends on declaration order.
   */
  public static final class Id {
    public static final int action_container = 0x7f090019;
    public static final int action_divider = 0x7f09001b;
    public static final int action_image = 0x7f09001c;
    public static final int action_text = 0x7f090022;
    public static final int actions = 0x7f090023;
    public static final int async = 0x7f090035;
    public static final int blocking = 0x7f090046;
    public static final int chronometer = 0x7f09005f;
    public static final int forever = 0x7f0900c8;
    public static final int icon = 0x7f0900df;
    public static final int icon_group = 0x7f0900e0;
    public static final int info = 0x7f0900eb;
    public static final int italic = 0x7f0900f7;
    public static final int item_azeroth_tv_upgrade_alert = 0x7f0900fd;
    public static final int item_azeroth_tv_upgrade_info = 0x7f0900fe;
    public static final int line1 = 0x7f090123;
    public static final int line3 = 0x7f090124;
    public static final int normal = 0x7f090150;
    public static final int notification_background = 0x7f090151;
    public static final int notification_main_column = 0x7f090152;
    public static final int notification_main_column_container = 0x7f090153;
    public static final int right_icon = 0x7f0901b0;
    public static final int right_side = 0x7f0901b1;
    public static final int text = 0x7f090237;
    public static final int text2 = 0x7f090238;
    public static final int time = 0x7f09025c;
    public static final int title = 0x7f090260;
    public static final int azeroth_lv_upgrade_info = 0x7f09003e;
    public static final int azeroth_tv_known = 0x7f09003f;
  }
  /**
   * Inside NotifyResources this nested class shadows java.lang.Integer, so any code added in this
   * file that means the JDK type must write java.lang.Integer.
   */
  public static final class Integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a0010;
  }
  public static final class Layout2 {
    public static final int act_dialog_azeroth_sdk_upgrade = 0x7f0c001c;
    public static final int item_azeroth_sdk_upgarde = 0x7f0c0063;
    public static final int notification_action = 0x7f0c0081;
    public static final int notification_action_tombstone = 0x7f0c0082;
    public static final int notification_template_custom_big = 0x7f0c0089;
    public static final int notification_template_icon_group = 0x7f0c008a;
    public static final int notification_template_part_chronometer = 0x7f0c008e;
    public static final int notification_template_part_time = 0x7f0c008f;
  }
  public static final class Raw {
    public static final int in_ca = 0x7f0e0009;
    public static final int out_ca = 0x7f0e000c;
    public static final int root_ca = 0x7f0e000d;
  }
  /**
   * Inside NotifyResources this nested class shadows java.lang.String, so code added anywhere in
   * this file that needs text must write java.lang.String.
   */
  public static final class String {
    public static final int app_name = 0x7f0f0031;
    public static final int azeroth_upgrade_forced = 0x7f0f0035;
    public static final int azeroth_upgrade_info = 0x7f0f0036;
    public static final int azeroth_upgrade_recommended = 0x7f0f0037;
    public static final int status_bar_notification_info_overflow = 0x7f0f0187;
  }
  public static final class Style {
    public static final int TextAppearance_Compat_Notification = 0x7f10012e;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f10012f;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100131;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f100134;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f100136;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1001fe;
    public static final int Widget_Compat_NotificationActionText = 0x7f1001ff;
  }
  /**
   * Each index constant is a position in the array named by its prefix. For example,
   * FontFamily_fontProviderFetchTimeout = 3 picks FontFamily[3], which equals
   * Attr.fontProviderFetchTimeout. An index and its array must be edited together, or lookups
   * return the wrong entry or run out of range.
   */
  public static final class Styleable {
    /**
     * One entry, equal to Attr.max_height_list_view, so the only valid index is 0.
     */
    public static final int[] AzerothMaxHeightListView = { 0x7f04024f };
    public static final int AzerothMaxHeightListView_max_height_list_view = 0;
    /**
     * Six entries, so valid indices are 0 to 5, matching the FontFamily_ constants below.
     */
    public static final int[] FontFamily = {
      0x7f040170, 0x7f040171, 0x7f040172, 0x7f040173,
      0x7f040174, 0x7f040175
    };
    /**
     * Ten entries, indices 0 to 9. The android_ constants cover 0 to 4 and the unprefixed ones 5
     * to 9.
     */
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f04016e, 0x7f040176, 0x7f040177,
      0x7f040178, 0x7f040383
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Declaration order is alphabetical, not index order: android_fontWeight is 1 and
     * android_fontStyle is 2. Always index through these constants rather than by position in the
     * list.
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    /**
     * Entries 5, 6 and 8 equal Attr.font, Attr.fontStyle and Attr.fontWeight. Entries 7 and 9 have
     * no matching Attr constant.
     */
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
