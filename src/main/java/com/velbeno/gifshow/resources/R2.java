/*
 * Holds Android resource identifiers as compile-time int constants, grouped into one nested class
 * per resource kind: arrays, attributes, booleans, colors, dimensions, drawables, view IDs,
 * integers and strings. There are no methods, no mutable state and no required call order; callers
 * read the constants directly. Each field is a static final int with a literal initializer, so the
 * compiler copies the number into every class that uses it. Each field also carries the matching
 * android.support.annotation marker, which lets lint warn when, say, a color ID is passed where a
 * drawable ID is expected.
 */
package com.velbeno.gifshow.resources;

import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * The outer class declares no fields of its own; every constant lives in a static nested class, so
 * a use reads like R2.DrawableRes2.loading_0 and needs no R2 instance. Because the members are
 * compile-time constants, callers compiled earlier keep their own copy of each number. An edit to
 * a value here therefore reaches them only after they are recompiled.
 */
public final class R2 {

    /**
     * Holds the single array resource ID. Its value, 2130903041, is exactly 65536 below the first
     * attribute value (2130968577). The first values of all nine classes in this file differ from
     * one another by multiples of 65536, and each class's last value stays below the next class's
     * first, so the value ranges of the kinds never overlap.
     */
    public static final class ArrayRes2{
        @ArrayRes
        public static final int constellations = 2130903041;
    }

    public static final class AttrRes2{
        /**
         * The eighteen entries that share this prefix take the consecutive values 2130968577
         * through 2130968594. The next entry, actionBarDivider, continues the run at 2130968595.
         */
        @AttrRes
        public static final int KwaiSeekBarBackground                        = 2130968577;
        @AttrRes
        public static final int KwaiSeekBarDefaultIndicator                  = 2130968578;
        @AttrRes
        public static final int KwaiSeekBarDefaultIndicatorPass              = 2130968579;
        @AttrRes
        public static final int KwaiSeekBarDisplayProgressText               = 2130968580;
        @AttrRes
        public static final int KwaiSeekBarHeight                            = 2130968581;
        @AttrRes
        public static final int KwaiSeekBarLimitProgressText100              = 2130968582;
        /**
         * The four padding entries take 2130968583 to 2130968586 in Bottom, Left, Right, Top
         * order, which is alphabetical order. View.setPadding takes its arguments as left, top,
         * right, bottom, so code that maps these IDs to sides must match them by name, not by
         * position.
         */
        @AttrRes
        public static final int KwaiSeekBarPaddingBottom                     = 2130968583;
        @AttrRes
        public static final int KwaiSeekBarPaddingLeft                       = 2130968584;
        @AttrRes
        public static final int KwaiSeekBarPaddingRight                      = 2130968585;
        @AttrRes
        public static final int KwaiSeekBarPaddingTop                        = 2130968586;
        /**
         * Progress (2130968587) sits just before the three ProgressText entries for color, margin
         * and size (2130968588 to 2130968590). Among the ProgressText entries, DisplayProgressText
         * (2130968580) and LimitProgressText100 (2130968582) come earlier in the run, and
         * ShowProgressText (2130968592) comes later.
         */
        @AttrRes
        public static final int KwaiSeekBarProgress                          = 2130968587;
        @AttrRes
        public static final int KwaiSeekBarProgressTextColor                 = 2130968588;
        @AttrRes
        public static final int KwaiSeekBarProgressTextMargin                = 2130968589;
        @AttrRes
        public static final int KwaiSeekBarProgressTextSize                  = 2130968590;
        @AttrRes
        public static final int KwaiSeekBarRadius                            = 2130968591;
        @AttrRes
        public static final int KwaiSeekBarShowProgressText                  = 2130968592;
        @AttrRes
        public static final int KwaiSeekBarThumb                             = 2130968593;
        @AttrRes
        public static final int KwaiSeekBarWidth                             = 2130968594;
        /**
         * The eleven actionBar entries take 2130968595 through 2130968605, from actionBarDivider
         * to actionBarWidgetTheme, with no other name between them.
         */
        @AttrRes
        public static final int actionBarDivider                             = 2130968595;
        @AttrRes
        public static final int actionBarItemBackground                      = 2130968596;
        @AttrRes
        public static final int actionBarPopupTheme                          = 2130968597;
        @AttrRes
        public static final int actionBarSize                                = 2130968598;
        @AttrRes
        public static final int actionBarSplitStyle                          = 2130968599;
        @AttrRes
        public static final int actionBarStyle                               = 2130968600;
        @AttrRes
        public static final int actionBarTabBarStyle                         = 2130968601;
        @AttrRes
        public static final int actionBarTabStyle                            = 2130968602;
        @AttrRes
        public static final int actionBarTabTextStyle                        = 2130968603;
        @AttrRes
        public static final int actionBarTheme                               = 2130968604;
        @AttrRes
        public static final int actionBarWidgetTheme                         = 2130968605;
        @AttrRes
        public static final int actionButtonStyle                            = 2130968606;
        @AttrRes
        public static final int actionDropDownStyle                          = 2130968607;
        @AttrRes
        public static final int actionLayout                                 = 2130968608;
        @AttrRes
        public static final int actionMenuTextAppearance                     = 2130968609;
        @AttrRes
        public static final int actionMenuTextColor                          = 2130968610;
        /**
         * The thirteen actionMode entries run from 2130968611 to 2130968623. For example,
         * actionModeCloseButtonStyle is 2130968612 and actionModeCloseDrawable is 2130968613, so
         * each name in the group maps to its own number.
         */
        @AttrRes
        public static final int actionModeBackground                         = 2130968611;
        @AttrRes
        public static final int actionModeCloseButtonStyle                   = 2130968612;
        @AttrRes
        public static final int actionModeCloseDrawable                      = 2130968613;
        @AttrRes
        public static final int actionModeCopyDrawable                       = 2130968614;
        @AttrRes
        public static final int actionModeCutDrawable                        = 2130968615;
        @AttrRes
        public static final int actionModeFindDrawable                       = 2130968616;
        @AttrRes
        public static final int actionModePasteDrawable                      = 2130968617;
        @AttrRes
        public static final int actionModePopupWindowStyle                   = 2130968618;
        @AttrRes
        public static final int actionModeSelectAllDrawable                  = 2130968619;
        @AttrRes
        public static final int actionModeShareDrawable                      = 2130968620;
        @AttrRes
        public static final int actionModeSplitBackground                    = 2130968621;
        @AttrRes
        public static final int actionModeStyle                              = 2130968622;
        @AttrRes
        public static final int actionModeWebSearchDrawable                  = 2130968623;
        @AttrRes
        public static final int actionOverflowButtonStyle                    = 2130968624;
        @AttrRes
        public static final int actionOverflowMenuStyle                      = 2130968625;
        @AttrRes
        public static final int actionProviderClass                          = 2130968626;
        @AttrRes
        public static final int actionViewClass                              = 2130968627;
        @AttrRes
        public static final int activityChooserViewStyle                     = 2130968628;
        /**
         * The three actualImage entries take 2130968629 to 2130968631 (Resource, ScaleType, Uri).
         * The failure, placeholder, progressBar and retry image entries further down follow the
         * same layout: each *ImageScaleType is exactly one above its image entry, as with
         * failureImage 2130968782 and failureImageScaleType 2130968783.
         */
        @AttrRes
        public static final int actualImageResource                          = 2130968629;
        @AttrRes
        public static final int actualImageScaleType                         = 2130968630;
        @AttrRes
        public static final int actualImageUri                               = 2130968631;
        /**
         * The four alertDialog entries take 2130968632 to 2130968635. allowStacking follows at
         * 2130968636, outside the prefix group.
         */
        @AttrRes
        public static final int alertDialogButtonGroupStyle                  = 2130968632;
        @AttrRes
        public static final int alertDialogCenterButtons                     = 2130968633;
        @AttrRes
        public static final int alertDialogStyle                             = 2130968634;
        @AttrRes
        public static final int alertDialogTheme                             = 2130968635;
        @AttrRes
        public static final int allowStacking                                = 2130968636;
        @AttrRes
        public static final int alpha                                        = 2130968637;
        @AttrRes
        public static final int alphabeticModifiers                          = 2130968638;
        @AttrRes
        public static final int anchor                                       = 2130968639;
        @AttrRes
        public static final int anchorOffset                                 = 2130968640;
        @AttrRes
        public static final int anchorOffsetY                                = 2130968641;
        @AttrRes
        public static final int arrowHeadLength                              = 2130968642;
        @AttrRes
        public static final int arrowShaftLength                             = 2130968643;
        @AttrRes
        public static final int autoCompleteTextViewStyle                    = 2130968644;
        @AttrRes
        public static final int autoHintSize                                 = 2130968645;
        /**
         * The five autoSize entries take 2130968646 to 2130968650. autoHintSize (2130968645) sits
         * just before them because "autoH" sorts before "autoS".
         */
        @AttrRes
        public static final int autoSizeMaxTextSize                          = 2130968646;
        @AttrRes
        public static final int autoSizeMinTextSize                          = 2130968647;
        @AttrRes
        public static final int autoSizePresetSizes                          = 2130968648;
        @AttrRes
        public static final int autoSizeStepGranularity                      = 2130968649;
        @AttrRes
        public static final int autoSizeTextType                             = 2130968650;
        /**
         * This attribute is 2130968651, while IdRes2.background is 2131492899. The same simple
         * name resolves to two unrelated numbers, so an unqualified static import of both classes
         * would be ambiguous and fail to compile.
         */
        @AttrRes
        public static final int background                                   = 2130968651;
        @AttrRes
        public static final int backgroundColor                              = 2130968652;
        @AttrRes
        public static final int backgroundImage                              = 2130968653;
        @AttrRes
        public static final int backgroundSplit                              = 2130968654;
        @AttrRes
        public static final int backgroundStacked                            = 2130968655;
        @AttrRes
        public static final int backgroundTint                               = 2130968656;
        @AttrRes
        public static final int backgroundTintMode                           = 2130968657;
        @AttrRes
        public static final int barLength                                    = 2130968658;
        /**
         * bar_num (2130968659) and bar_width (2130968660) fall between barLength (2130968658) and
         * barrierAllowsGoneWidgets (2130968661). In character order, 'L' comes before '_' and '_'
         * comes before 'r', which places them there.
         */
        @AttrRes
        public static final int bar_num                                      = 2130968659;
        @AttrRes
        public static final int bar_width                                    = 2130968660;
        @AttrRes
        public static final int barrierAllowsGoneWidgets                     = 2130968661;
        @AttrRes
        public static final int barrierDirection                             = 2130968662;
        /**
         * The five behavior_ entries take 2130968663 to 2130968667, from behavior_autoHide to
         * behavior_skipCollapsed.
         */
        @AttrRes
        public static final int behavior_autoHide                            = 2130968663;
        @AttrRes
        public static final int behavior_hideable                            = 2130968664;
        @AttrRes
        public static final int behavior_overlapTop                          = 2130968665;
        @AttrRes
        public static final int behavior_peekHeight                          = 2130968666;
        @AttrRes
        public static final int behavior_skipCollapsed                       = 2130968667;
        /**
         * borderWidth (2130968668), border_color (2130968669) and border_width (2130968670) are
         * three separate constants. borderWidth and border_width differ only in case and
         * underscore, yet they carry different numbers, so one cannot stand in for the other.
         */
        @AttrRes
        public static final int borderWidth                                  = 2130968668;
        @AttrRes
        public static final int border_color                                 = 2130968669;
        @AttrRes
        public static final int border_width                                 = 2130968670;
        @AttrRes
        public static final int borderlessButtonStyle                        = 2130968671;
        @AttrRes
        public static final int bottomSheetDialogTheme                       = 2130968672;
        @AttrRes
        public static final int bottomSheetStyle                             = 2130968673;
        /**
         * The five buttonBar entries take 2130968674 to 2130968678. The Negative, Neutral and
         * Positive button styles (2130968675 to 2130968677) lie between buttonBarButtonStyle and
         * buttonBarStyle.
         */
        @AttrRes
        public static final int buttonBarButtonStyle                         = 2130968674;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle                 = 2130968675;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle                  = 2130968676;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle                 = 2130968677;
        @AttrRes
        public static final int buttonBarStyle                               = 2130968678;
        @AttrRes
        public static final int buttonGravity                                = 2130968679;
        @AttrRes
        public static final int buttonPanelSideLayout                        = 2130968680;
        @AttrRes
        public static final int buttonStyle                                  = 2130968681;
        @AttrRes
        public static final int buttonStyleSmall                             = 2130968682;
        @AttrRes
        public static final int buttonTint                                   = 2130968683;
        @AttrRes
        public static final int buttonTintMode                               = 2130968684;
        @AttrRes
        public static final int centered                                     = 2130968685;
        /**
         * The four cerv_ entries take 2130968686 to 2130968689 in Bottom, Left, Right, Top order,
         * which is alphabetical, the same ordering as the padding entries above.
         */
        @AttrRes
        public static final int cerv_enableBottomFadingEdge                  = 2130968686;
        @AttrRes
        public static final int cerv_enableLeftFadingEdge                    = 2130968687;
        @AttrRes
        public static final int cerv_enableRightFadingEdge                   = 2130968688;
        @AttrRes
        public static final int cerv_enableTopFadingEdge                     = 2130968689;
        @AttrRes
        public static final int chainUseRtl                                  = 2130968690;
        @AttrRes
        public static final int checkboxStyle                                = 2130968691;
        @AttrRes
        public static final int checkedTextViewStyle                         = 2130968692;
        /**
         * The ten ci_ entries take 2130968693 to 2130968702. Pairs such as ci_animator
         * (2130968693) and ci_animator_reverse (2130968694), or ci_drawable (2130968695) and
         * ci_drawable_unselected (2130968696), are adjacent but distinct.
         */
        @AttrRes
        public static final int ci_animator                                  = 2130968693;
        @AttrRes
        public static final int ci_animator_reverse                          = 2130968694;
        @AttrRes
        public static final int ci_drawable                                  = 2130968695;
        @AttrRes
        public static final int ci_drawable_unselected                       = 2130968696;
        @AttrRes
        public static final int ci_gravity                                   = 2130968697;
        @AttrRes
        public static final int ci_height                                    = 2130968698;
        @AttrRes
        public static final int ci_margin                                    = 2130968699;
        @AttrRes
        public static final int ci_max_length                                = 2130968700;
        @AttrRes
        public static final int ci_orientation                               = 2130968701;
        @AttrRes
        public static final int ci_width                                     = 2130968702;
        /**
         * circleFillColor is 2130968703 and circleMagin is 2130968704. They sort after the ci_ run
         * because '_' comes before 'r' in character order.
         */
        @AttrRes
        public static final int circleFillColor                              = 2130968703;
        @AttrRes
        public static final int circleMagin                                  = 2130968704;
        @AttrRes
        public static final int closeIcon                                    = 2130968705;
        @AttrRes
        public static final int closeItemLayout                              = 2130968706;
        @AttrRes
        public static final int clv_duration                                 = 2130968707;
        /**
         * The collapse entries (collapseContentDescription to collapsedTitleTextAppearance) take
         * 2130968708 to 2130968713. collapsedTitleGravity (2130968712) follows collapseText
         * (2130968711) because 'T' sorts before 'd'.
         */
        @AttrRes
        public static final int collapseContentDescription                   = 2130968708;
        @AttrRes
        public static final int collapseIcon                                 = 2130968709;
        @AttrRes
        public static final int collapseShow                                 = 2130968710;
        @AttrRes
        public static final int collapseText                                 = 2130968711;
        @AttrRes
        public static final int collapsedTitleGravity                        = 2130968712;
        @AttrRes
        public static final int collapsedTitleTextAppearance                 = 2130968713;
        @AttrRes
        public static final int color                                        = 2130968714;
        @AttrRes
        public static final int colorAccent                                  = 2130968715;
        @AttrRes
        public static final int colorBackgroundFloating                      = 2130968716;
        @AttrRes
        public static final int colorButtonNormal                            = 2130968717;
        @AttrRes
        public static final int colorControlActivated                        = 2130968718;
        @AttrRes
        public static final int colorControlHighlight                        = 2130968719;
        @AttrRes
        public static final int colorControlNormal                           = 2130968720;
        @AttrRes
        public static final int colorError                                   = 2130968721;
        @AttrRes
        public static final int colorPrimary                                 = 2130968722;
        @AttrRes
        public static final int colorPrimaryDark                             = 2130968723;
        @AttrRes
        public static final int colorSwitchThumbNormal                       = 2130968724;
        @AttrRes
        public static final int commitIcon                                   = 2130968725;
        /**
         * constraintSet is 2130968726 and constraint_referenced_ids is 2130968727. The first uses
         * camel case and the second uses underscores, and each is its own constant.
         */
        @AttrRes
        public static final int constraintSet                                = 2130968726;
        @AttrRes
        public static final int constraint_referenced_ids                    = 2130968727;
        @AttrRes
        public static final int content                                      = 2130968728;
        @AttrRes
        public static final int contentDescription                           = 2130968729;
        /**
         * The six contentInset entries take 2130968730 to 2130968735. contentInsetEndWithActions
         * (2130968731) and contentInsetStartWithNavigation (2130968735) follow their shorter forms
         * directly.
         */
        @AttrRes
        public static final int contentInsetEnd                              = 2130968730;
        @AttrRes
        public static final int contentInsetEndWithActions                   = 2130968731;
        @AttrRes
        public static final int contentInsetLeft                             = 2130968732;
        @AttrRes
        public static final int contentInsetRight                            = 2130968733;
        @AttrRes
        public static final int contentInsetStart                            = 2130968734;
        @AttrRes
        public static final int contentInsetStartWithNavigation              = 2130968735;
        @AttrRes
        public static final int contentScrim                                 = 2130968736;
        @AttrRes
        public static final int controlBackground                            = 2130968737;
        @AttrRes
        public static final int coordinatorLayoutStyle                       = 2130968738;
        /**
         * The five corner_ radius entries take 2130968739 to 2130968743. corner_radius
         * (2130968741) falls between the two bottom entries and the two top entries because "r"
         * sorts between "b" and "t".
         */
        @AttrRes
        public static final int corner_bottom_left_radius                    = 2130968739;
        @AttrRes
        public static final int corner_bottom_right_radius                   = 2130968740;
        @AttrRes
        public static final int corner_radius                                = 2130968741;
        @AttrRes
        public static final int corner_top_left_radius                       = 2130968742;
        @AttrRes
        public static final int corner_top_right_radius                      = 2130968743;
        /**
         * The four counter entries take 2130968744 to 2130968747. currentProgress (2130968748)
         * follows them but is not part of the prefix group.
         */
        @AttrRes
        public static final int counterEnabled                               = 2130968744;
        @AttrRes
        public static final int counterMaxLength                             = 2130968745;
        @AttrRes
        public static final int counterOverflowTextAppearance                = 2130968746;
        @AttrRes
        public static final int counterTextAppearance                        = 2130968747;
        @AttrRes
        public static final int currentProgress                              = 2130968748;
        @AttrRes
        public static final int customNavigationLayout                       = 2130968749;
        @AttrRes
        public static final int defaultQueryHint                             = 2130968750;
        @AttrRes
        public static final int dialogPreferredPadding                       = 2130968751;
        @AttrRes
        public static final int dialogTheme                                  = 2130968752;
        @AttrRes
        public static final int displayOptions                               = 2130968753;
        /**
         * The five divider entries take 2130968754 to 2130968758, from divider itself to
         * dividerWidth.
         */
        @AttrRes
        public static final int divider                                      = 2130968754;
        @AttrRes
        public static final int dividerHorizontal                            = 2130968755;
        @AttrRes
        public static final int dividerPadding                               = 2130968756;
        @AttrRes
        public static final int dividerVertical                              = 2130968757;
        @AttrRes
        public static final int dividerWidth                                 = 2130968758;
        @AttrRes
        public static final int drawableSize                                 = 2130968759;
        @AttrRes
        public static final int drawerArrowStyle                             = 2130968760;
        @AttrRes
        public static final int dropDownListViewStyle                        = 2130968761;
        @AttrRes
        public static final int dropdownListPreferredItemHeight              = 2130968762;
        @AttrRes
        public static final int editTextBackground                           = 2130968763;
        @AttrRes
        public static final int editTextColor                                = 2130968764;
        @AttrRes
        public static final int editTextStyle                                = 2130968765;
        /**
         * elevation is 2130968766. It is one of several plain-word attribute names here, such as
         * alpha (2130968637) and font (2130968791), that need the AttrRes2 qualifier to be read
         * unambiguously.
         */
        @AttrRes
        public static final int elevation                                    = 2130968766;
        @AttrRes
        public static final int emptyVisibility                              = 2130968767;
        @AttrRes
        public static final int errorEnabled                                 = 2130968768;
        @AttrRes
        public static final int errorTextAppearance                          = 2130968769;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable         = 2130968770;
        @AttrRes
        public static final int expandText                                   = 2130968771;
        @AttrRes
        public static final int expanded                                     = 2130968772;
        /**
         * The seven expandedTitle entries take 2130968773 to 2130968779. expandedTitleMargin
         * (2130968774) is followed by its Bottom, End, Start and Top variants at 2130968775 to
         * 2130968778.
         */
        @AttrRes
        public static final int expandedTitleGravity                         = 2130968773;
        @AttrRes
        public static final int expandedTitleMargin                          = 2130968774;
        @AttrRes
        public static final int expandedTitleMarginBottom                    = 2130968775;
        @AttrRes
        public static final int expandedTitleMarginEnd                       = 2130968776;
        @AttrRes
        public static final int expandedTitleMarginStart                     = 2130968777;
        @AttrRes
        public static final int expandedTitleMarginTop                       = 2130968778;
        @AttrRes
        public static final int expandedTitleTextAppearance                  = 2130968779;
        @AttrRes
        public static final int fabSize                                      = 2130968780;
        @AttrRes
        public static final int fadeDuration                                 = 2130968781;
        @AttrRes
        public static final int failureImage                                 = 2130968782;
        @AttrRes
        public static final int failureImageScaleType                        = 2130968783;
        /**
         * The five fastScroll entries take 2130968784 to 2130968788. The Horizontal Thumb and
         * Track entries (2130968785, 2130968786) come before the Vertical ones (2130968787,
         * 2130968788).
         */
        @AttrRes
        public static final int fastScrollEnabled                            = 2130968784;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable            = 2130968785;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable            = 2130968786;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable              = 2130968787;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable              = 2130968788;
        @AttrRes
        public static final int fillColor                                    = 2130968789;
        @AttrRes
        public static final int fitType                                      = 2130968790;
        /**
         * The eleven font entries run from font (2130968791) to fontWeight (2130968801). The six
         * fontProvider entries inside that run take 2130968793 to 2130968798.
         */
        @AttrRes
        public static final int font                                         = 2130968791;
        @AttrRes
        public static final int fontFamily                                   = 2130968792;
        @AttrRes
        public static final int fontProviderAuthority                        = 2130968793;
        @AttrRes
        public static final int fontProviderCerts                            = 2130968794;
        @AttrRes
        public static final int fontProviderFetchStrategy                    = 2130968795;
        @AttrRes
        public static final int fontProviderFetchTimeout                     = 2130968796;
        @AttrRes
        public static final int fontProviderPackage                          = 2130968797;
        @AttrRes
        public static final int fontProviderQuery                            = 2130968798;
        @AttrRes
        public static final int fontStyle                                    = 2130968799;
        @AttrRes
        public static final int fontVariationSettings                        = 2130968800;
        @AttrRes
        public static final int fontWeight                                   = 2130968801;
        @AttrRes
        public static final int foregroundImage                              = 2130968802;
        @AttrRes
        public static final int foregroundInsidePadding                      = 2130968803;
        @AttrRes
        public static final int frequence                                    = 2130968804;
        @AttrRes
        public static final int gap                                          = 2130968805;
        @AttrRes
        public static final int gapBetweenBars                               = 2130968806;
        @AttrRes
        public static final int goIcon                                       = 2130968807;
        @AttrRes
        public static final int gradientEndColor                             = 2130968808;
        @AttrRes
        public static final int gradientStartColor                           = 2130968809;
        /**
         * The six gvp entries take 2130968810 to 2130968815 (ColumnMargin, ColumnNumber,
         * MinCellHeight, MinCellWidth, RowMargin, RowNumber).
         */
        @AttrRes
        public static final int gvpColumnMargin                              = 2130968810;
        @AttrRes
        public static final int gvpColumnNumber                              = 2130968811;
        @AttrRes
        public static final int gvpMinCellHeight                             = 2130968812;
        @AttrRes
        public static final int gvpMinCellWidth                              = 2130968813;
        @AttrRes
        public static final int gvpRowMargin                                 = 2130968814;
        @AttrRes
        public static final int gvpRowNumber                                 = 2130968815;
        @AttrRes
        public static final int headerLayout                                 = 2130968816;
        /**
         * This height attribute is 2130968817, while IdRes2.height is 2131492947. The numbers
         * differ by 524130, so code must pick the class that matches the API it calls.
         */
        @AttrRes
        public static final int height                                       = 2130968817;
        @AttrRes
        public static final int hideOnContentScroll                          = 2130968818;
        /**
         * The four hint entries take 2130968819 to 2130968822. hintAnimationEnabled (2130968820)
         * precedes hintEnabled (2130968821) because 'A' sorts before 'E'.
         */
        @AttrRes
        public static final int hint                                         = 2130968819;
        @AttrRes
        public static final int hintAnimationEnabled                         = 2130968820;
        @AttrRes
        public static final int hintEnabled                                  = 2130968821;
        @AttrRes
        public static final int hintTextAppearance                           = 2130968822;
        @AttrRes
        public static final int homeAsUpIndicator                            = 2130968823;
        @AttrRes
        public static final int homeLayout                                   = 2130968824;
        @AttrRes
        public static final int horizontalSpace                              = 2130968825;
        /**
         * This icon attribute is 2130968826, while IdRes2.icon is 2131492951. iconTint
         * (2130968827) and iconTintMode (2130968828) follow directly, and iconifiedByDefault
         * (2130968829) comes after them.
         */
        @AttrRes
        public static final int icon                                         = 2130968826;
        @AttrRes
        public static final int iconTint                                     = 2130968827;
        @AttrRes
        public static final int iconTintMode                                 = 2130968828;
        @AttrRes
        public static final int iconifiedByDefault                           = 2130968829;
        @AttrRes
        public static final int imageButtonStyle                             = 2130968830;
        @AttrRes
        public static final int indeterminateProgressStyle                   = 2130968831;
        @AttrRes
        public static final int indicatorRadius                              = 2130968832;
        @AttrRes
        public static final int initShape                                    = 2130968833;
        @AttrRes
        public static final int initialActivityCount                         = 2130968834;
        /**
         * inner_border_color (2130968835) and inner_border_width (2130968836) are separate from
         * border_color and border_width (2130968669, 2130968670) earlier in this class.
         */
        @AttrRes
        public static final int inner_border_color                           = 2130968835;
        @AttrRes
        public static final int inner_border_width                           = 2130968836;
        @AttrRes
        public static final int insetForeground                              = 2130968837;
        /**
         * The six irb_ entries take 2130968838 to 2130968843. IdRes2 has its own irb_ entries at
         * 2131492958 to 2131492962; the shared prefix does not tie their values together.
         */
        @AttrRes
        public static final int irb_liveIcon                                 = 2130968838;
        @AttrRes
        public static final int irb_maxTextSize                              = 2130968839;
        @AttrRes
        public static final int irb_minTextSize                              = 2130968840;
        @AttrRes
        public static final int irb_showNav                                  = 2130968841;
        @AttrRes
        public static final int irb_text                                     = 2130968842;
        @AttrRes
        public static final int irb_textColor                                = 2130968843;
        @AttrRes
        public static final int isLightTheme                                 = 2130968844;
        /**
         * is_circle (2130968845) and is_cover_src (2130968846) follow isLightTheme (2130968844)
         * because 'L' sorts before '_'.
         */
        @AttrRes
        public static final int is_circle                                    = 2130968845;
        @AttrRes
        public static final int is_cover_src                                 = 2130968846;
        /**
         * The five item entries take 2130968847 to 2130968851, from itemBackground to
         * itemTextColor.
         */
        @AttrRes
        public static final int itemBackground                               = 2130968847;
        @AttrRes
        public static final int itemIconTint                                 = 2130968848;
        @AttrRes
        public static final int itemPadding                                  = 2130968849;
        @AttrRes
        public static final int itemTextAppearance                           = 2130968850;
        @AttrRes
        public static final int itemTextColor                                = 2130968851;
        @AttrRes
        public static final int keylines                                     = 2130968852;
        /**
         * The seven label entries take 2130968853 to 2130968859. The four labelTextPadding sides
         * (2130968855 to 2130968858) run Bottom, Left, Right, Top.
         */
        @AttrRes
        public static final int labelBackground                              = 2130968853;
        @AttrRes
        public static final int labelTextColor                               = 2130968854;
        @AttrRes
        public static final int labelTextPaddingBottom                       = 2130968855;
        @AttrRes
        public static final int labelTextPaddingLeft                         = 2130968856;
        @AttrRes
        public static final int labelTextPaddingRight                        = 2130968857;
        @AttrRes
        public static final int labelTextPaddingTop                          = 2130968858;
        @AttrRes
        public static final int labelTextSize                                = 2130968859;
        /**
         * layout (2130968860) and layoutManager (2130968861) come before every layout_ entry,
         * which start at layout_anchor (2130968862), because 'M' sorts before '_'.
         */
        @AttrRes
        public static final int layout                                       = 2130968860;
        @AttrRes
        public static final int layoutManager                                = 2130968861;
        @AttrRes
        public static final int layout_anchor                                = 2130968862;
        @AttrRes
        public static final int layout_anchorGravity                         = 2130968863;
        @AttrRes
        public static final int layout_behavior                              = 2130968864;
        @AttrRes
        public static final int layout_collapseMode                          = 2130968865;
        @AttrRes
        public static final int layout_collapseParallaxMultiplier            = 2130968866;
        @AttrRes
        public static final int layout_constrainedHeight                     = 2130968867;
        @AttrRes
        public static final int layout_constrainedWidth                      = 2130968868;
        /**
         * The thirty-nine layout_constraint entries take 2130968869 to 2130968907 without
         * interruption. Any switch over these attribute IDs can therefore use them as distinct
         * case labels, since the compiler rejects two labels with the same value.
         */
        @AttrRes
        public static final int layout_constraintBaseline_creator            = 2130968869;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf       = 2130968870;
        @AttrRes
        public static final int layout_constraintBottom_creator              = 2130968871;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf           = 2130968872;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf              = 2130968873;
        /**
         * The three layout_constraintCircle entries take 2130968874 to 2130968876, and the three
         * Guide entries that follow shortly after take 2130968880 to 2130968882.
         */
        @AttrRes
        public static final int layout_constraintCircle                      = 2130968874;
        @AttrRes
        public static final int layout_constraintCircleAngle                 = 2130968875;
        @AttrRes
        public static final int layout_constraintCircleRadius                 = 2130968876;
        @AttrRes
        public static final int layout_constraintDimensionRatio              = 2130968877;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf                 = 2130968878;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf               = 2130968879;
        @AttrRes
        public static final int layout_constraintGuide_begin                 = 2130968880;
        @AttrRes
        public static final int layout_constraintGuide_end                   = 2130968881;
        @AttrRes
        public static final int layout_constraintGuide_percent               = 2130968882;
        /**
         * The Height default, max, min and percent entries take 2130968883 to 2130968886. Their
         * Width counterparts take 2130968904 to 2130968907 in the same order, so each Width value
         * is 21 above its Height twin.
         */
        @AttrRes
        public static final int layout_constraintHeight_default             = 2130968883;
        @AttrRes
        public static final int layout_constraintHeight_max                  = 2130968884;
        @AttrRes
        public static final int layout_constraintHeight_min                  = 2130968885;
        @AttrRes
        public static final int layout_constraintHeight_percent              = 2130968886;
        @AttrRes
        public static final int layout_constraintHorizontal_bias             = 2130968887;
        @AttrRes
        public static final int layout_constraintHorizontal_chainStyle       = 2130968888;
        @AttrRes
        public static final int layout_constraintHorizontal_weight           = 2130968889;
        /**
         * The five _creator entries are spread through the constraint run at 2130968869
         * (Baseline), 2130968871 (Bottom), 2130968890 (Left), 2130968893 (Right) and 2130968898
         * (Top). Each sits where its side name sorts.
         */
        @AttrRes
        public static final int layout_constraintLeft_creator                = 2130968890;
        @AttrRes
        public static final int layout_constraintLeft_toLeftOf               = 2130968891;
        @AttrRes
        public static final int layout_constraintLeft_toRightOf              = 2130968892;
        @AttrRes
        public static final int layout_constraintRight_creator               = 2130968893;
        @AttrRes
        public static final int layout_constraintRight_toLeftOf              = 2130968894;
        @AttrRes
        public static final int layout_constraintRight_toRightOf             = 2130968895;
        @AttrRes
        public static final int layout_constraintStart_toEndOf               = 2130968896;
        @AttrRes
        public static final int layout_constraintStart_toStartOf             = 2130968897;
        @AttrRes
        public static final int layout_constraintTop_creator                 = 2130968898;
        @AttrRes
        public static final int layout_constraintTop_toBottomOf              = 2130968899;
        @AttrRes
        public static final int layout_constraintTop_toTopOf                 = 2130968900;
        @AttrRes
        public static final int layout_constraintVertical_bias               = 2130968901;
        @AttrRes
        public static final int layout_constraintVertical_chainStyle         = 2130968902;
        @AttrRes
        public static final int layout_constraintVertical_weight             = 2130968903;
        @AttrRes
        public static final int layout_constraintWidth_default               = 2130968904;
        @AttrRes
        public static final int layout_constraintWidth_max                   = 2130968905;
        @AttrRes
        public static final int layout_constraintWidth_min                   = 2130968906;
        @AttrRes
        public static final int layout_constraintWidth_percent               = 2130968907;
        @AttrRes
        public static final int layout_dodgeInsetEdges                       = 2130968908;
        @AttrRes
        public static final int layout_editor_absoluteX                      = 2130968909;
        @AttrRes
        public static final int layout_editor_absoluteY                      = 2130968910;
        /**
         * The six layout_goneMargin entries take 2130968911 to 2130968916 (Bottom, End, Left,
         * Right, Start, Top).
         */
        @AttrRes
        public static final int layout_goneMarginBottom                      = 2130968911;
        @AttrRes
        public static final int layout_goneMarginEnd                         = 2130968912;
        @AttrRes
        public static final int layout_goneMarginLeft                        = 2130968913;
        @AttrRes
        public static final int layout_goneMarginRight                       = 2130968914;
        @AttrRes
        public static final int layout_goneMarginStart                       = 2130968915;
        @AttrRes
        public static final int layout_goneMarginTop                         = 2130968916;
        @AttrRes
        public static final int layout_insetEdge                             = 2130968917;
        @AttrRes
        public static final int layout_keyline                               = 2130968918;
        @AttrRes
        public static final int layout_optimizationLevel                     = 2130968919;
        @AttrRes
        public static final int layout_scrollFlags                           = 2130968920;
        @AttrRes
        public static final int layout_scrollInterpolator                    = 2130968921;
        /**
         * The six letter entries take 2130968922 to 2130968927. letterItemHeigh is 2130968923 and
         * must be referenced by exactly that name.
         */
        @AttrRes
        public static final int letterColor                                  = 2130968922;
        @AttrRes
        public static final int letterItemHeigh                              = 2130968923;
        @AttrRes
        public static final int letterSelectedBackgroundColor                = 2130968924;
        @AttrRes
        public static final int letterSelectedColor                          = 2130968925;
        @AttrRes
        public static final int letterSize                                   = 2130968926;
        @AttrRes
        public static final int letterUpper                                  = 2130968927;
        @AttrRes
        public static final int lineMargin                                   = 2130968928;
        /**
         * The list entries run from listChoiceBackgroundIndicator (2130968929) to
         * listPreferredItemPaddingRight (2130968939). The three listPreferredItemHeight sizes take
         * 2130968935 to 2130968937.
         */
        @AttrRes
        public static final int listChoiceBackgroundIndicator                 = 2130968929;
        @AttrRes
        public static final int listDividerAlertDialog                       = 2130968930;
        @AttrRes
        public static final int listItemLayout                               = 2130968931;
        @AttrRes
        public static final int listLayout                                   = 2130968932;
        @AttrRes
        public static final int listMenuViewStyle                            = 2130968933;
        @AttrRes
        public static final int listPopupWindowStyle                         = 2130968934;
        @AttrRes
        public static final int listPreferredItemHeight                      = 2130968935;
        @AttrRes
        public static final int listPreferredItemHeightLarge                 = 2130968936;
        @AttrRes
        public static final int listPreferredItemHeightSmall                 = 2130968937;
        @AttrRes
        public static final int listPreferredItemPaddingLeft                 = 2130968938;
        @AttrRes
        public static final int listPreferredItemPaddingRight                = 2130968939;
        @AttrRes
        public static final int logo                                         = 2130968940;
        @AttrRes
        public static final int logoDescription                              = 2130968941;
        /**
         * The nine lrc entries take 2130968942 to 2130968950. The three singleLrc entries are far
         * away, at 2130969085 to 2130969087, because they sort under "s".
         */
        @AttrRes
        public static final int lrcColor                                     = 2130968942;
        @AttrRes
        public static final int lrcEnableGradient                            = 2130968943;
        @AttrRes
        public static final int lrcEnableKara                                = 2130968944;
        @AttrRes
        public static final int lrcEnableStroke                              = 2130968945;
        @AttrRes
        public static final int lrcHighlightColor                            = 2130968946;
        @AttrRes
        public static final int lrcLayoutType                                = 2130968947;
        @AttrRes
        public static final int lrcMaxLine                                   = 2130968948;
        @AttrRes
        public static final int lrcPadding                                   = 2130968949;
        @AttrRes
        public static final int lrcTextSize                                  = 2130968950;
        /**
         * maskShape (2130968951) precedes mask_color (2130968952) because 'S' sorts before '_'.
         */
        @AttrRes
        public static final int maskShape                                    = 2130968951;
        @AttrRes
        public static final int mask_color                                   = 2130968952;
        @AttrRes
        public static final int maxActionInlineWidth                         = 2130968953;
        @AttrRes
        public static final int maxButtonHeight                              = 2130968954;
        @AttrRes
        public static final int maxSelect                                    = 2130968955;
        @AttrRes
        public static final int measureWithLargestChild                      = 2130968956;
        @AttrRes
        public static final int menu                                         = 2130968957;
        @AttrRes
        public static final int minTextSize                                  = 2130968958;
        @AttrRes
        public static final int multiChoiceItemLayout                        = 2130968959;
        @AttrRes
        public static final int navigationContentDescription                 = 2130968960;
        @AttrRes
        public static final int navigationIcon                               = 2130968961;
        @AttrRes
        public static final int navigationMode                               = 2130968962;
        @AttrRes
        public static final int numericModifiers                             = 2130968963;
        /**
         * offBg is 2130968964 and onBg is 2130968965. slipBg sits much later, at 2130969093.
         */
        @AttrRes
        public static final int offBg                                        = 2130968964;
        @AttrRes
        public static final int onBg                                         = 2130968965;
        @AttrRes
        public static final int overlapAnchor                                = 2130968966;
        @AttrRes
        public static final int overlayImage                                 = 2130968967;
        @AttrRes
        public static final int paddingBottomNoButtons                       = 2130968968;
        @AttrRes
        public static final int paddingEnd                                   = 2130968969;
        @AttrRes
        public static final int paddingStart                                 = 2130968970;
        @AttrRes
        public static final int paddingTopNoTitle                            = 2130968971;
        /**
         * The four page entries take 2130968972 to 2130968975, from pageColor to
         * pageIndicatorSize.
         */
        @AttrRes
        public static final int pageColor                                    = 2130968972;
        @AttrRes
        public static final int pageIndicatorDrawable                        = 2130968973;
        @AttrRes
        public static final int pageIndicatorMargin                          = 2130968974;
        @AttrRes
        public static final int pageIndicatorSize                            = 2130968975;
        @AttrRes
        public static final int panelBackground                              = 2130968976;
        @AttrRes
        public static final int panelMenuListTheme                           = 2130968977;
        @AttrRes
        public static final int panelMenuListWidth                           = 2130968978;
        /**
         * The five passwordToggle entries take 2130968979 to 2130968983. passwordToggleTint
         * (2130968982) and passwordToggleTintMode (2130968983) end the group.
         */
        @AttrRes
        public static final int passwordToggleContentDescription             = 2130968979;
        @AttrRes
        public static final int passwordToggleDrawable                       = 2130968980;
        @AttrRes
        public static final int passwordToggleEnabled                        = 2130968981;
        @AttrRes
        public static final int passwordToggleTint                           = 2130968982;
        @AttrRes
        public static final int passwordToggleTintMode                       = 2130968983;
        /**
         * placeholder (2130968984) and placeholderImage (2130968985) are distinct constants one
         * apart, and placeholderImageScaleType follows at 2130968986.
         */
        @AttrRes
        public static final int placeholder                                  = 2130968984;
        @AttrRes
        public static final int placeholderImage                             = 2130968985;
        @AttrRes
        public static final int placeholderImageScaleType                    = 2130968986;
        @AttrRes
        public static final int popupMenuStyle                               = 2130968987;
        @AttrRes
        public static final int popupTheme                                   = 2130968988;
        @AttrRes
        public static final int popupWindowStyle                             = 2130968989;
        @AttrRes
        public static final int preserveIconSpacing                          = 2130968990;
        @AttrRes
        public static final int pressedStateOverlayImage                     = 2130968991;
        @AttrRes
        public static final int pressedTranslationZ                          = 2130968992;
        /**
         * progress is 2130968993, the five progressBar entries take 2130968994 to 2130968998, and
         * the five progress_ entries take 2130968999 to 2130969003. Camel-case names sort ahead of
         * underscore names here because 'B' comes before '_'.
         */
        @AttrRes
        public static final int progress                                     = 2130968993;
        @AttrRes
        public static final int progressBarAutoRotateInterval                = 2130968994;
        @AttrRes
        public static final int progressBarImage                             = 2130968995;
        @AttrRes
        public static final int progressBarImageScaleType                    = 2130968996;
        @AttrRes
        public static final int progressBarPadding                           = 2130968997;
        @AttrRes
        public static final int progressBarStyle                             = 2130968998;
        @AttrRes
        public static final int progress_radius                              = 2130968999;
        @AttrRes
        public static final int progress_reached_bar_height                  = 2130969000;
        @AttrRes
        public static final int progress_reached_color                       = 2130969001;
        @AttrRes
        public static final int progress_unreached_bar_height                = 2130969002;
        @AttrRes
        public static final int progress_unreached_color                     = 2130969003;
        /**
         * The twenty-one psts entries take 2130969004 to 2130969024. The ten pstsIndicator entries
         * inside that run take 2130969006 to 2130969015.
         */
        @AttrRes
        public static final int pstsDividerColor                             = 2130969004;
        @AttrRes
        public static final int pstsDividerPadding                           = 2130969005;
        @AttrRes
        public static final int pstsIndicatorColor                           = 2130969006;
        @AttrRes
        public static final int pstsIndicatorHeight                          = 2130969007;
        @AttrRes
        public static final int pstsIndicatorMarginBottom                    = 2130969008;
        @AttrRes
        public static final int pstsIndicatorPadding                         = 2130969009;
        @AttrRes
        public static final int pstsIndicatorPaddingBottom                   = 2130969010;
        @AttrRes
        public static final int pstsIndicatorPaddingLeft                     = 2130969011;
        @AttrRes
        public static final int pstsIndicatorPaddingRight                    = 2130969012;
        @AttrRes
        public static final int pstsIndicatorPaddingTop                      = 2130969013;
        @AttrRes
        public static final int pstsIndicatorWidth                           = 2130969014;
        @AttrRes
        public static final int pstsIndicatorWidthFitText                    = 2130969015;
        @AttrRes
        public static final int pstsRainbowIndicator                         = 2130969016;
        @AttrRes
        public static final int pstsScrollOffset                             = 2130969017;
        @AttrRes
        public static final int pstsShouldExpand                             = 2130969018;
        @AttrRes
        public static final int pstsShouldOverScroll                         = 2130969019;
        @AttrRes
        public static final int pstsTabBackground                            = 2130969020;
        @AttrRes
        public static final int pstsTabPaddingLeftRight                      = 2130969021;
        @AttrRes
        public static final int pstsTextAllCaps                              = 2130969022;
        @AttrRes
        public static final int pstsUnderlineColor                           = 2130969023;
        @AttrRes
        public static final int pstsUnderlineHeight                          = 2130969024;
        @AttrRes
        public static final int queryBackground                              = 2130969025;
        @AttrRes
        public static final int queryHint                                    = 2130969026;
        /**
         * radioButtonIds (2130969027) and radioButtonStyle (2130969028) are adjacent. Neither
         * shares a number with IdRes2.radio (2131493002).
         */
        @AttrRes
        public static final int radioButtonIds                               = 2130969027;
        @AttrRes
        public static final int radioButtonStyle                             = 2130969028;
        /**
         * radius (2130969029) is one of several radius attributes with separate numbers, alongside
         * corner_radius (2130968741), indicatorRadius (2130968832), rectRadius (2130969033) and
         * roundedCornerRadius (2130969055).
         */
        @AttrRes
        public static final int radius                                       = 2130969029;
        /**
         * The three ratingBarStyle entries take 2130969030 to 2130969032 (plain, Indicator,
         * Small).
         */
        @AttrRes
        public static final int ratingBarStyle                               = 2130969030;
        @AttrRes
        public static final int ratingBarStyleIndicator                      = 2130969031;
        @AttrRes
        public static final int ratingBarStyleSmall                          = 2130969032;
        @AttrRes
        public static final int rectRadius                                   = 2130969033;
        @AttrRes
        public static final int recyclerViewId                               = 2130969034;
        /**
         * The three redPacket entries take 2130969035 to 2130969037, and the three refresh entries
         * that follow take 2130969038 to 2130969040.
         */
        @AttrRes
        public static final int redPacketProgressBarBackgroundColor          = 2130969035;
        @AttrRes
        public static final int redPacketProgressBarProgressColor            = 2130969036;
        @AttrRes
        public static final int redPacketProgressBarRingWidth                = 2130969037;
        @AttrRes
        public static final int refreshLayout                                = 2130969038;
        @AttrRes
        public static final int refreshViewLayout                            = 2130969039;
        @AttrRes
        public static final int refreshViewWidth                             = 2130969040;
        @AttrRes
        public static final int retryImage                                   = 2130969041;
        @AttrRes
        public static final int retryImageScaleType                          = 2130969042;
        @AttrRes
        public static final int reverseLayout                                = 2130969043;
        @AttrRes
        public static final int rippleColor                                  = 2130969044;
        /**
         * The fourteen round entries take 2130969045 to 2130969058. roundBottom End, Left, Right,
         * Start take 2130969046 to 2130969049, and the four roundTop entries take 2130969050 to
         * 2130969053 in the same order.
         */
        @AttrRes
        public static final int roundAsCircle                                = 2130969045;
        @AttrRes
        public static final int roundBottomEnd                               = 2130969046;
        @AttrRes
        public static final int roundBottomLeft                              = 2130969047;
        @AttrRes
        public static final int roundBottomRight                             = 2130969048;
        @AttrRes
        public static final int roundBottomStart                             = 2130969049;
        @AttrRes
        public static final int roundTopEnd                                  = 2130969050;
        @AttrRes
        public static final int roundTopLeft                                 = 2130969051;
        @AttrRes
        public static final int roundTopRight                                = 2130969052;
        @AttrRes
        public static final int roundTopStart                                = 2130969053;
        @AttrRes
        public static final int roundWithOverlayColor                        = 2130969054;
        @AttrRes
        public static final int roundedCornerRadius                          = 2130969055;
        @AttrRes
        public static final int roundingBorderColor                          = 2130969056;
        @AttrRes
        public static final int roundingBorderPadding                        = 2130969057;
        @AttrRes
        public static final int roundingBorderWidth                          = 2130969058;
        /**
         * The ten score entries take 2130969059 to 2130969068, from scoreCoverColor to
         * scoreUseGradient.
         */
        @AttrRes
        public static final int scoreCoverColor                              = 2130969059;
        @AttrRes
        public static final int scoreEndColor                                = 2130969060;
        @AttrRes
        public static final int scoreFillColor                               = 2130969061;
        @AttrRes
        public static final int scoreHorizontalSpace                         = 2130969062;
        @AttrRes
        public static final int scoreMaxNums                                 = 2130969063;
        @AttrRes
        public static final int scoreStartColor                              = 2130969064;
        @AttrRes
        public static final int scoreStartNum                                = 2130969065;
        @AttrRes
        public static final int scoreTextColor                               = 2130969066;
        @AttrRes
        public static final int scoreTextSize                                = 2130969067;
        @AttrRes
        public static final int scoreUseGradient                             = 2130969068;
        /**
         * scrimAnimationDuration (2130969069) and scrimVisibleHeightTrigger (2130969070) are
         * adjacent. The search entries follow at 2130969071 to 2130969073.
         */
        @AttrRes
        public static final int scrimAnimationDuration                       = 2130969069;
        @AttrRes
        public static final int scrimVisibleHeightTrigger                    = 2130969070;
        @AttrRes
        public static final int searchHintIcon                               = 2130969071;
        @AttrRes
        public static final int searchIcon                                   = 2130969072;
        @AttrRes
        public static final int searchViewStyle                              = 2130969073;
        @AttrRes
        public static final int seekBarStyle                                 = 2130969074;
        /**
         * selectColor is 2130969075 and selectType is 2130969076. unSelectColor sits far off at
         * 2130969199 because names sort with uppercase before lowercase.
         */
        @AttrRes
        public static final int selectColor                                  = 2130969075;
        @AttrRes
        public static final int selectType                                   = 2130969076;
        @AttrRes
        public static final int selectableItemBackground                     = 2130969077;
        @AttrRes
        public static final int selectableItemBackgroundBorderless           = 2130969078;
        /**
         * The show entries take 2130969079 to 2130969083. This class's showTitle (2130969082)
         * differs from IdRes2.showTitle (2131493034). show_progress_text (2130969083) comes last
         * because '_' sorts after uppercase letters.
         */
        @AttrRes
        public static final int showAsAction                                 = 2130969079;
        @AttrRes
        public static final int showDividers                                 = 2130969080;
        @AttrRes
        public static final int showText                                     = 2130969081;
        @AttrRes
        public static final int showTitle                                    = 2130969082;
        @AttrRes
        public static final int show_progress_text                           = 2130969083;
        @AttrRes
        public static final int singleChoiceItemLayout                       = 2130969084;
        @AttrRes
        public static final int singleLrcColor                               = 2130969085;
        @AttrRes
        public static final int singleLrcEnableStroke                        = 2130969086;
        @AttrRes
        public static final int singleLrcTextSize                            = 2130969087;
        /**
         * The five sl_ entries take 2130969088 to 2130969092. The two sll_ entries take 2130969094
         * and 2130969095, with slipBg (2130969093) between the two groups.
         */
        @AttrRes
        public static final int sl_cornerRadius                              = 2130969088;
        @AttrRes
        public static final int sl_dx                                        = 2130969089;
        @AttrRes
        public static final int sl_dy                                        = 2130969090;
        @AttrRes
        public static final int sl_shadowColor                               = 2130969091;
        @AttrRes
        public static final int sl_shadowRadius                              = 2130969092;
        @AttrRes
        public static final int slipBg                                       = 2130969093;
        @AttrRes
        public static final int sll_item_count                               = 2130969094;
        @AttrRes
        public static final int sll_item_margin                              = 2130969095;
        @AttrRes
        public static final int spanCount                                    = 2130969096;
        /**
         * The three spanned entries take 2130969097 to 2130969099, and the three spb_ entries
         * follow at 2130969100 to 2130969102.
         */
        @AttrRes
        public static final int spannedNewline                               = 2130969097;
        @AttrRes
        public static final int spannedTextBold                              = 2130969098;
        @AttrRes
        public static final int spannedTextColor                             = 2130969099;
        @AttrRes
        public static final int spb_max_step_count                           = 2130969100;
        @AttrRes
        public static final int spb_step_color                               = 2130969101;
        @AttrRes
        public static final int spb_step_space_width                         = 2130969102;
        @AttrRes
        public static final int spinBars                                     = 2130969103;
        @AttrRes
        public static final int spinnerDropDownItemStyle                     = 2130969104;
        @AttrRes
        public static final int spinnerStyle                                 = 2130969105;
        @AttrRes
        public static final int splitTrack                                   = 2130969106;
        @AttrRes
        public static final int srcCompat                                    = 2130969107;
        @AttrRes
        public static final int stackFromEnd                                 = 2130969108;
        /**
         * The three state_ entries take 2130969109 to 2130969111.
         */
        @AttrRes
        public static final int state_above_anchor                           = 2130969109;
        @AttrRes
        public static final int state_collapsed                              = 2130969110;
        @AttrRes
        public static final int state_collapsible                            = 2130969111;
        @AttrRes
        public static final int statusBarBackground                          = 2130969112;
        @AttrRes
        public static final int statusBarScrim                               = 2130969113;
        /**
         * strokeColor (2130969114) and strokeWidth (2130969115) precede the four stroke_text_view
         * entries (2130969116 to 2130969119). textStrokeColor and textStrokeSize are separate
         * attributes at 2130969164 and 2130969165.
         */
        @AttrRes
        public static final int strokeColor                                  = 2130969114;
        @AttrRes
        public static final int strokeWidth                                  = 2130969115;
        @AttrRes
        public static final int stroke_text_view_enable_stroke               = 2130969116;
        @AttrRes
        public static final int stroke_text_view_stroke_color                = 2130969117;
        @AttrRes
        public static final int stroke_text_view_stroke_size                 = 2130969118;
        @AttrRes
        public static final int stroke_text_view_text_color                  = 2130969119;
        @AttrRes
        public static final int subMenuArrow                                 = 2130969120;
        @AttrRes
        public static final int submitBackground                             = 2130969121;
        /**
         * The four subtitle entries take 2130969122 to 2130969125. subtitleTextAppearance,
         * subtitleTextColor and subtitleTextStyle are distinct numbers, not aliases.
         */
        @AttrRes
        public static final int subtitle                                     = 2130969122;
        @AttrRes
        public static final int subtitleTextAppearance                       = 2130969123;
        @AttrRes
        public static final int subtitleTextColor                            = 2130969124;
        @AttrRes
        public static final int subtitleTextStyle                            = 2130969125;
        @AttrRes
        public static final int suggestionRowLayout                          = 2130969126;
        /**
         * The four switch entries take 2130969127 to 2130969130, and switch_state follows at
         * 2130969131.
         */
        @AttrRes
        public static final int switchMinWidth                               = 2130969127;
        @AttrRes
        public static final int switchPadding                                = 2130969128;
        @AttrRes
        public static final int switchStyle                                  = 2130969129;
        @AttrRes
        public static final int switchTextAppearance                         = 2130969130;
        @AttrRes
        public static final int switch_state                                 = 2130969131;
        /**
         * The sixteen tab entries take 2130969132 to 2130969147. This class's tabMode (2130969139)
         * is not IdRes2.tabMode (2131493051).
         */
        @AttrRes
        public static final int tabBackground                                = 2130969132;
        @AttrRes
        public static final int tabContentStart                              = 2130969133;
        @AttrRes
        public static final int tabGravity                                   = 2130969134;
        @AttrRes
        public static final int tabIndicatorColor                            = 2130969135;
        @AttrRes
        public static final int tabIndicatorHeight                           = 2130969136;
        @AttrRes
        public static final int tabMaxWidth                                  = 2130969137;
        @AttrRes
        public static final int tabMinWidth                                  = 2130969138;
        @AttrRes
        public static final int tabMode                                      = 2130969139;
        @AttrRes
        public static final int tabPadding                                   = 2130969140;
        @AttrRes
        public static final int tabPaddingBottom                             = 2130969141;
        @AttrRes
        public static final int tabPaddingEnd                                = 2130969142;
        @AttrRes
        public static final int tabPaddingStart                              = 2130969143;
        @AttrRes
        public static final int tabPaddingTop                                = 2130969144;
        @AttrRes
        public static final int tabSelectedTextColor                         = 2130969145;
        @AttrRes
        public static final int tabTextAppearance                            = 2130969146;
        @AttrRes
        public static final int tabTextColor                                 = 2130969147;
        /**
         * textAllCaps is 2130969148, and the eight textAppearance entries take 2130969149 to
         * 2130969156.
         */
        @AttrRes
        public static final int textAllCaps                                  = 2130969148;
        @AttrRes
        public static final int textAppearanceLargePopupMenu                 = 2130969149;
        @AttrRes
        public static final int textAppearanceListItem                       = 2130969150;
        @AttrRes
        public static final int textAppearanceListItemSecondary              = 2130969151;
        @AttrRes
        public static final int textAppearanceListItemSmall                  = 2130969152;
        @AttrRes
        public static final int textAppearancePopupMenuHeader                = 2130969153;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle           = 2130969154;
        @AttrRes
        public static final int textAppearanceSearchResultTitle              = 2130969155;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu                 = 2130969156;
        /**
         * textColor (2130969157) and textColorAlertDialogListItem (2130969158) are followed in
         * value by attrResourceFirst and then textColorSearchUrl.
         */
        @AttrRes
        public static final int textColor                                    = 2130969157;
        @AttrRes
        public static final int textColorAlertDialogListItem                 = 2130969158;
        /**
         * attrResourceFirst is 2130969159. Despite its name, it is neither the smallest attribute
         * value here (2130968577) nor the first field. Callers get exactly 2130969159 wherever
         * they use it.
         */
        @AttrRes
        public static final int attrResourceFirst = 2130969159;
        @AttrRes
        public static final int textColorSearchUrl                           = 2130969160;
        /**
         * textSize (2130969161), textSizeAdjustWithHeight (2130969162) and textSizeAdjustable
         * (2130969163) are in that order because 'W' sorts before 'a'.
         */
        @AttrRes
        public static final int textSize                                     = 2130969161;
        @AttrRes
        public static final int textSizeAdjustWithHeight                     = 2130969162;
        @AttrRes
        public static final int textSizeAdjustable                           = 2130969163;
        @AttrRes
        public static final int textStrokeColor                              = 2130969164;
        @AttrRes
        public static final int textStrokeSize                               = 2130969165;
        @AttrRes
        public static final int theme                                        = 2130969166;
        @AttrRes
        public static final int thickness                                    = 2130969167;
        /**
         * The four thumb entries take 2130969168 to 2130969171, and the three tickMark entries
         * take 2130969172 to 2130969174.
         */
        @AttrRes
        public static final int thumb                                        = 2130969168;
        @AttrRes
        public static final int thumbTextPadding                             = 2130969169;
        @AttrRes
        public static final int thumbTint                                    = 2130969170;
        @AttrRes
        public static final int thumbTintMode                                = 2130969171;
        @AttrRes
        public static final int tickMark                                     = 2130969172;
        @AttrRes
        public static final int tickMarkTint                                 = 2130969173;
        @AttrRes
        public static final int tickMarkTintMode                             = 2130969174;
        /**
         * tint (2130969175) and tintMode (2130969176) are plain-word attribute IDs separate from
         * the many *Tint entries elsewhere in this class.
         */
        @AttrRes
        public static final int tint                                         = 2130969175;
        @AttrRes
        public static final int tintMode                                     = 2130969176;
        /**
         * The eleven title entries take 2130969177 to 2130969187. This class's title (2130969177)
         * differs from IdRes2.title (2131493080).
         */
        @AttrRes
        public static final int title                                        = 2130969177;
        @AttrRes
        public static final int titleEnabled                                 = 2130969178;
        @AttrRes
        public static final int titleMargin                                  = 2130969179;
        @AttrRes
        public static final int titleMarginBottom                            = 2130969180;
        @AttrRes
        public static final int titleMarginEnd                               = 2130969181;
        @AttrRes
        public static final int titleMarginStart                             = 2130969182;
        @AttrRes
        public static final int titleMarginTop                               = 2130969183;
        @AttrRes
        public static final int titleMargins                                 = 2130969184;
        @AttrRes
        public static final int titleTextAppearance                          = 2130969185;
        @AttrRes
        public static final int titleTextColor                               = 2130969186;
        @AttrRes
        public static final int titleTextStyle                               = 2130969187;
        /**
         * The three toolbar entries take 2130969188 to 2130969190, and the three tooltip entries
         * take 2130969191 to 2130969193.
         */
        @AttrRes
        public static final int toolbarId                                    = 2130969188;
        @AttrRes
        public static final int toolbarNavigationButtonStyle                 = 2130969189;
        @AttrRes
        public static final int toolbarStyle                                 = 2130969190;
        @AttrRes
        public static final int tooltipForegroundColor                       = 2130969191;
        @AttrRes
        public static final int tooltipFrameBackground                       = 2130969192;
        @AttrRes
        public static final int tooltipText                                  = 2130969193;
        @AttrRes
        public static final int topPaddingLine                               = 2130969194;
        /**
         * The three track entries take 2130969195 to 2130969197.
         */
        @AttrRes
        public static final int track                                        = 2130969195;
        @AttrRes
        public static final int trackTint                                    = 2130969196;
        @AttrRes
        public static final int trackTintMode                                = 2130969197;
        @AttrRes
        public static final int ttcIndex                                     = 2130969198;
        @AttrRes
        public static final int unSelectColor                                = 2130969199;
        @AttrRes
        public static final int useCompatPadding                             = 2130969200;
        /**
         * The seven vcv_et_ entries take 2130969201 to 2130969207.
         */
        @AttrRes
        public static final int vcv_et_bg                                    = 2130969201;
        @AttrRes
        public static final int vcv_et_cursor                                = 2130969202;
        @AttrRes
        public static final int vcv_et_inputType                             = 2130969203;
        @AttrRes
        public static final int vcv_et_number                                = 2130969204;
        @AttrRes
        public static final int vcv_et_text_color                            = 2130969205;
        @AttrRes
        public static final int vcv_et_text_size                             = 2130969206;
        @AttrRes
        public static final int vcv_et_width                                 = 2130969207;
        @AttrRes
        public static final int verticalSpace                                = 2130969208;
        @AttrRes
        public static final int viewAspectRatio                              = 2130969209;
        @AttrRes
        public static final int voiceIcon                                    = 2130969210;
        @AttrRes
        public static final int widthToHeightRatio                           = 2130969211;
        /**
         * The ten window entries take 2130969212 to 2130969221, from windowActionBar to
         * windowNoTitle.
         */
        @AttrRes
        public static final int windowActionBar                              = 2130969212;
        @AttrRes
        public static final int windowActionBarOverlay                       = 2130969213;
        @AttrRes
        public static final int windowActionModeOverlay                      = 2130969214;
        @AttrRes
        public static final int windowFixedHeightMajor                       = 2130969215;
        @AttrRes
        public static final int windowFixedHeightMinor                       = 2130969216;
        @AttrRes
        public static final int windowFixedWidthMajor                        = 2130969217;
        @AttrRes
        public static final int windowFixedWidthMinor                        = 2130969218;
        @AttrRes
        public static final int windowMinWidthMajor                          = 2130969219;
        @AttrRes
        public static final int windowMinWidthMinor                          = 2130969220;
        @AttrRes
        public static final int windowNoTitle                                = 2130969221;
        /**
         * wordMargin is the largest attribute value, 2130969222. The next class starts at
         * 2131034113, so 64890 numbers between the two classes are unused here.
         */
        @AttrRes
        public static final int wordMargin                                   = 2130969222;
    }

    /**
     * Holds five boolean resource IDs, 2131034113 to 2131034117, all with the abc_ prefix. The
     * first value is 65536 above the first attribute value.
     */
    public static final class BoolRes2{
        @BoolRes
        public static final int abc_action_bar_embed_tabs                     = 2131034113;
        @BoolRes
        public static final int abc_allow_stacked_button_bar                  = 2131034114;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps              = 2131034115;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside        = 2131034116;
        /**
         * abc_config_showMenuShortcutsWhenKeyboardPresent is the last boolean, 2131034117. The
         * color IDs start 65536 above this class's first value, at 2131099649.
         */
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034117;
    }

    /**
     * Holds 168 color resource IDs, 2131099649 to 2131099816, a span of exactly 168 numbers. These
     * are the values lint expects for ContextCompat.getColor, unlike the color attributes in
     * AttrRes2.
     */
    public static final class ColorRes2 {
        /**
         * In every _dark/_light pair in this class the _dark value is one below the _light value,
         * as here (2131099649 and 2131099650), and through to tooltip_background_dark 2131099815
         * and tooltip_background_light 2131099816.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131099650;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 2131099651;
        @ColorRes
        public static final int abc_btn_colored_text_material = 2131099652;
        @ColorRes
        public static final int abc_color_highlight_material = 2131099653;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 2131099654;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 2131099655;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 2131099656;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131099657;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131099658;
        @ColorRes
        public static final int abc_primary_text_material_dark = 2131099659;
        @ColorRes
        public static final int abc_primary_text_material_light = 2131099660;
        /**
         * The four abc_search_url_text entries take 2131099661 to 2131099664 (base, normal,
         * pressed, selected).
         */
        @ColorRes
        public static final int abc_search_url_text = 2131099661;
        @ColorRes
        public static final int abc_search_url_text_normal = 2131099662;
        @ColorRes
        public static final int abc_search_url_text_pressed = 2131099663;
        @ColorRes
        public static final int abc_search_url_text_selected = 2131099664;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 2131099665;
        @ColorRes
        public static final int abc_secondary_text_material_light = 2131099666;
        /**
         * The abc_tint entries run from 2131099667 to 2131099673. colorResourceFirst takes
         * 2131099672, between abc_tint_spinner (2131099671) and abc_tint_switch_track
         * (2131099673).
         */
        @ColorRes
        public static final int abc_tint_btn_checkable = 2131099667;
        @ColorRes
        public static final int abc_tint_default = 2131099668;
        @ColorRes
        public static final int abc_tint_edittext = 2131099669;
        @ColorRes
        public static final int abc_tint_seek_thumb = 2131099670;
        @ColorRes
        public static final int abc_tint_spinner = 2131099671;
        /**
         * colorResourceFirst is 2131099672. It is neither the smallest color value (2131099649)
         * nor the first field, and callers receive exactly 2131099672.
         */
        @ColorRes
        public static final int colorResourceFirst = 2131099672;
        @ColorRes
        public static final int abc_tint_switch_track = 2131099673;
        @ColorRes
        public static final int accent_material_dark = 2131099674;
        @ColorRes
        public static final int accent_material_light = 2131099675;
        @ColorRes
        public static final int background_floating_material_dark = 2131099676;
        @ColorRes
        public static final int background_floating_material_light = 2131099677;
        @ColorRes
        public static final int background_material_dark = 2131099678;
        @ColorRes
        public static final int background_material_light = 2131099679;
        /**
         * background_pressed (2131099680) is a color ID and cannot substitute for
         * AttrRes2.background (2130968651) or IdRes2.background (2131492899).
         */
        @ColorRes
        public static final int background_pressed = 2131099680;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131099681;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 2131099682;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131099683;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 2131099684;
        @ColorRes
        public static final int bright_foreground_material_dark = 2131099685;
        @ColorRes
        public static final int bright_foreground_material_light = 2131099686;
        @ColorRes
        public static final int button_material_dark = 2131099687;
        @ColorRes
        public static final int button_material_light = 2131099688;
        @ColorRes
        public static final int default_shadow_color = 2131099689;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 2131099690;
        /**
         * The forty-eight design_color entries take 2131099691 to 2131099738. Their order is
         * character order of the full names, not numeric order of any digits inside them.
         */
        @ColorRes
        public static final int design_color_000000 = 2131099691;
        @ColorRes
        public static final int design_color_000000_alpha_12 = 2131099692;
        @ColorRes
        public static final int design_color_000000_alpha_20 = 2131099693;
        @ColorRes
        public static final int design_color_000000_alpha_24 = 2131099694;
        @ColorRes
        public static final int design_color_000000_alpha_32 = 2131099695;
        @ColorRes
        public static final int design_color_000000_alpha_38 = 2131099696;
        /**
         * design_color_000000_alpha_4 is 2131099697, after alpha_38 (2131099696) and before
         * alpha_50 (2131099698). The suffix is compared as text, so "4" sorts after "38".
         */
        @ColorRes
        public static final int design_color_000000_alpha_4 = 2131099697;
        @ColorRes
        public static final int design_color_000000_alpha_50 = 2131099698;
        @ColorRes
        public static final int design_color_000000_alpha_54 = 2131099699;
        @ColorRes
        public static final int design_color_000000_alpha_64 = 2131099700;
        @ColorRes
        public static final int design_color_000000_alpha_72 = 2131099701;
        @ColorRes
        public static final int design_color_000000_alpha_8 = 2131099702;
        @ColorRes
        public static final int design_color_000000_alpha_82 = 2131099703;
        @ColorRes
        public static final int design_color_000000_alpha_87 = 2131099704;
        @ColorRes
        public static final int design_color_121212 = 2131099705;
        /**
         * The three design_color_177fe2 entries take 2131099706 to 2131099708, and the three
         * e52556 entries take 2131099711 to 2131099713.
         */
        @ColorRes
        public static final int design_color_177fe2 = 2131099706;
        @ColorRes
        public static final int design_color_177fe2_alpha_38 = 2131099707;
        @ColorRes
        public static final int design_color_177fe2_alpha_87 = 2131099708;
        @ColorRes
        public static final int design_color_212121 = 2131099709;
        @ColorRes
        public static final int design_color_e2e2e2 = 2131099710;
        @ColorRes
        public static final int design_color_e52556 = 2131099711;
        @ColorRes
        public static final int design_color_e52556_alpha_70 = 2131099712;
        @ColorRes
        public static final int design_color_e52556_alpha_87 = 2131099713;
        @ColorRes
        public static final int design_color_ebebeb = 2131099714;
        @ColorRes
        public static final int design_color_f1f1f1 = 2131099715;
        @ColorRes
        public static final int design_color_f2a670 = 2131099716;
        @ColorRes
        public static final int design_color_f5f5f5 = 2131099717;
        @ColorRes
        public static final int design_color_f9d50e = 2131099718;
        @ColorRes
        public static final int design_color_f9d50e_alpha_8 = 2131099719;
        @ColorRes
        public static final int design_color_fafafa = 2131099720;
        @ColorRes
        public static final int design_color_ff0057 = 2131099721;
        @ColorRes
        public static final int design_color_ff5531 = 2131099722;
        @ColorRes
        public static final int design_color_ff6000 = 2131099723;
        @ColorRes
        public static final int design_color_ff8000 = 2131099724;
        @ColorRes
        public static final int design_color_ffb688 = 2131099725;
        /**
         * The twelve design_color_ffffff entries take 2131099726 to 2131099737. alpha_4
         * (2131099730) again follows alpha_38 (2131099729), and alpha_8 (2131099735) follows
         * alpha_72 (2131099734).
         */
        @ColorRes
        public static final int design_color_ffffff = 2131099726;
        @ColorRes
        public static final int design_color_ffffff_alpha_12 = 2131099727;
        @ColorRes
        public static final int design_color_ffffff_alpha_24 = 2131099728;
        @ColorRes
        public static final int design_color_ffffff_alpha_38 = 2131099729;
        @ColorRes
        public static final int design_color_ffffff_alpha_4 = 2131099730;
        @ColorRes
        public static final int design_color_ffffff_alpha_50 = 2131099731;
        @ColorRes
        public static final int design_color_ffffff_alpha_54 = 2131099732;
        @ColorRes
        public static final int design_color_ffffff_alpha_70 = 2131099733;
        @ColorRes
        public static final int design_color_ffffff_alpha_72 = 2131099734;
        @ColorRes
        public static final int design_color_ffffff_alpha_8 = 2131099735;
        @ColorRes
        public static final int design_color_ffffff_alpha_87 = 2131099736;
        @ColorRes
        public static final int design_color_ffffff_alpha_96 = 2131099737;
        /**
         * design_color_transparent (2131099738) ends the design_color run, and design_error
         * follows at 2131099739.
         */
        @ColorRes
        public static final int design_color_transparent = 2131099738;
        @ColorRes
        public static final int design_error = 2131099739;
        /**
         * The seven design_fab entries take 2131099740 to 2131099746: three shadow entries, then
         * four stroke entries.
         */
        @ColorRes
        public static final int design_fab_shadow_end_color = 2131099740;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 2131099741;
        @ColorRes
        public static final int design_fab_shadow_start_color = 2131099742;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 2131099743;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 2131099744;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 2131099745;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 2131099746;
        @ColorRes
        public static final int design_snackbar_background_color = 2131099747;
        @ColorRes
        public static final int design_tint_password_toggle = 2131099748;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131099749;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 2131099750;
        @ColorRes
        public static final int dim_foreground_material_dark = 2131099751;
        @ColorRes
        public static final int dim_foreground_material_light = 2131099752;
        @ColorRes
        public static final int edit_fragment_background = 2131099753;
        @ColorRes
        public static final int edit_orange = 2131099754;
        @ColorRes
        public static final int error_color_material = 2131099755;
        @ColorRes
        public static final int foreground_material_dark = 2131099756;
        @ColorRes
        public static final int foreground_material_light = 2131099757;
        @ColorRes
        public static final int highlighted_text_material_dark = 2131099758;
        @ColorRes
        public static final int highlighted_text_material_light = 2131099759;
        @ColorRes
        public static final int iconify_background_color = 2131099760;
        @ColorRes
        public static final int im_search_selected_color = 2131099761;
        @ColorRes
        public static final int list_divider_default_color = 2131099762;
        @ColorRes
        public static final int list_item_light_black = 2131099763;
        @ColorRes
        public static final int live_message_stroke_color = 2131099764;
        /**
         * The twelve material_ entries take 2131099765 to 2131099776. material_grey_50
         * (2131099772) comes after material_grey_300 (2131099771) because the digits compare as
         * text.
         */
        @ColorRes
        public static final int material_blue_grey_800 = 2131099765;
        @ColorRes
        public static final int material_blue_grey_900 = 2131099766;
        @ColorRes
        public static final int material_blue_grey_950 = 2131099767;
        @ColorRes
        public static final int material_deep_teal_200 = 2131099768;
        @ColorRes
        public static final int material_deep_teal_500 = 2131099769;
        @ColorRes
        public static final int material_grey_100 = 2131099770;
        @ColorRes
        public static final int material_grey_300 = 2131099771;
        @ColorRes
        public static final int material_grey_50 = 2131099772;
        @ColorRes
        public static final int material_grey_600 = 2131099773;
        @ColorRes
        public static final int material_grey_800 = 2131099774;
        @ColorRes
        public static final int material_grey_850 = 2131099775;
        @ColorRes
        public static final int material_grey_900 = 2131099776;
        @ColorRes
        public static final int music_cover_overlay = 2131099777;
        @ColorRes
        public static final int notification_action_color_filter = 2131099778;
        @ColorRes
        public static final int notification_icon_bg_color = 2131099779;
        @ColorRes
        public static final int notification_material_background_media_default_color = 2131099780;
        @ColorRes
        public static final int p_color_orange = 2131099781;
        /**
         * The four platform_ entries take 2131099782 to 2131099785.
         */
        @ColorRes
        public static final int platform_common_color = 2131099782;
        @ColorRes
        public static final int platform_contract_kwik_color = 2131099783;
        @ColorRes
        public static final int platform_facebook_color = 2131099784;
        @ColorRes
        public static final int platform_facebook_kwik_color = 2131099785;
        @ColorRes
        public static final int primary_dark_material_dark = 2131099786;
        @ColorRes
        public static final int primary_dark_material_light = 2131099787;
        @ColorRes
        public static final int primary_material_dark = 2131099788;
        @ColorRes
        public static final int primary_material_light = 2131099789;
        @ColorRes
        public static final int primary_text_default_material_dark = 2131099790;
        @ColorRes
        public static final int primary_text_default_material_light = 2131099791;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 2131099792;
        @ColorRes
        public static final int primary_text_disabled_material_light = 2131099793;
        @ColorRes
        public static final int record_progress_color = 2131099794;
        @ColorRes
        public static final int ripple_material_dark = 2131099795;
        @ColorRes
        public static final int ripple_material_light = 2131099796;
        @ColorRes
        public static final int secondary_text_default_material_dark = 2131099797;
        @ColorRes
        public static final int secondary_text_default_material_light = 2131099798;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 2131099799;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 2131099800;
        /**
         * surface_color1_normal (2131099801) and surface_color1_pressed (2131099802) are adjacent.
         */
        @ColorRes
        public static final int surface_color1_normal = 2131099801;
        @ColorRes
        public static final int surface_color1_pressed = 2131099802;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131099803;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 2131099804;
        @ColorRes
        public static final int switch_thumb_material_dark = 2131099805;
        @ColorRes
        public static final int switch_thumb_material_light = 2131099806;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 2131099807;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 2131099808;
        /**
         * The four text color entries take 2131099809 to 2131099812, and the two toast entries
         * follow at 2131099813 and 2131099814.
         */
        @ColorRes
        public static final int text_black_color = 2131099809;
        @ColorRes
        public static final int text_color_white = 2131099810;
        @ColorRes
        public static final int text_default_color = 2131099811;
        @ColorRes
        public static final int text_orange_color_2 = 2131099812;
        @ColorRes
        public static final int toast_error_color = 2131099813;
        @ColorRes
        public static final int toast_normal_color = 2131099814;
        @ColorRes
        public static final int tooltip_background_dark = 2131099815;
        /**
         * tooltip_background_light (2131099816) is the last color. The dimension IDs start 131072
         * above the first color value, at 2131230721.
         */
        @ColorRes
        public static final int tooltip_background_light = 2131099816;
    }

    /**
     * Holds 206 dimension IDs, 2131230721 to 2131230926, a span of exactly 206 numbers. Each field
     * name is followed by two spaces before the equals sign, which has no effect on the value.
     */
    public static final class DimenRes2{
        @DimenRes
        public static final int abc_action_bar_content_inset_material  = 2131230721;
        @DimenRes
        public static final int abc_action_bar_content_inset_with_nav  = 2131230722;
        /**
         * The fourteen abc_action_bar entries take 2131230721 to 2131230734, and the three
         * abc_action_button min sizes follow at 2131230735 to 2131230737.
         */
        @DimenRes
        public static final int abc_action_bar_default_height_material  = 2131230723;
        @DimenRes
        public static final int abc_action_bar_default_padding_end_material  = 2131230724;
        @DimenRes
        public static final int abc_action_bar_default_padding_start_material  = 2131230725;
        @DimenRes
        public static final int abc_action_bar_elevation_material  = 2131230726;
        @DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material  = 2131230727;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_end_material  = 2131230728;
        @DimenRes
        public static final int abc_action_bar_overflow_padding_start_material  = 2131230729;
        @DimenRes
        public static final int abc_action_bar_progress_bar_size  = 2131230730;
        @DimenRes
        public static final int abc_action_bar_stacked_max_height  = 2131230731;
        @DimenRes
        public static final int abc_action_bar_stacked_tab_max_width  = 2131230732;
        @DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material  = 2131230733;
        @DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material  = 2131230734;
        @DimenRes
        public static final int abc_action_button_min_height_material  = 2131230735;
        @DimenRes
        public static final int abc_action_button_min_width_material  = 2131230736;
        @DimenRes
        public static final int abc_action_button_min_width_overflow_material  = 2131230737;
        @DimenRes
        public static final int abc_alert_dialog_button_bar_height  = 2131230738;
        @DimenRes
        public static final int abc_button_inset_horizontal_material  = 2131230739;
        @DimenRes
        public static final int abc_button_inset_vertical_material  = 2131230740;
        /**
         * abc_button padding entries (2131230741, 2131230742) are separate from the compat_button
         * entries (2131230796 to 2131230799), which sort under "c".
         */
        @DimenRes
        public static final int abc_button_padding_horizontal_material  = 2131230741;
        @DimenRes
        public static final int abc_button_padding_vertical_material  = 2131230742;
        @DimenRes
        public static final int abc_cascading_menus_min_smallest_width  = 2131230743;
        @DimenRes
        public static final int abc_config_prefDialogWidth  = 2131230744;
        @DimenRes
        public static final int abc_control_corner_material  = 2131230745;
        @DimenRes
        public static final int abc_control_inset_material  = 2131230746;
        @DimenRes
        public static final int abc_control_padding_material  = 2131230747;
        /**
         * The eleven abc_dialog entries take 2131230748 to 2131230758. The four fixed size entries
         * (2131230748 to 2131230751) run height then width, each major then minor.
         */
        @DimenRes
        public static final int abc_dialog_fixed_height_major  = 2131230748;
        @DimenRes
        public static final int abc_dialog_fixed_height_minor  = 2131230749;
        @DimenRes
        public static final int abc_dialog_fixed_width_major  = 2131230750;
        @DimenRes
        public static final int abc_dialog_fixed_width_minor  = 2131230751;
        @DimenRes
        public static final int abc_dialog_list_padding_bottom_no_buttons  = 2131230752;
        @DimenRes
        public static final int abc_dialog_list_padding_top_no_title  = 2131230753;
        @DimenRes
        public static final int abc_dialog_min_width_major  = 2131230754;
        @DimenRes
        public static final int abc_dialog_min_width_minor  = 2131230755;
        @DimenRes
        public static final int abc_dialog_padding_material  = 2131230756;
        @DimenRes
        public static final int abc_dialog_padding_top_material  = 2131230757;
        @DimenRes
        public static final int abc_dialog_title_divider_material  = 2131230758;
        /**
         * abc_disabled_alpha_material_dark (2131230759) and _light (2131230760) are distinct from
         * disabled_alpha_material_dark and _light (2131230845, 2131230846).
         */
        @DimenRes
        public static final int abc_disabled_alpha_material_dark  = 2131230759;
        @DimenRes
        public static final int abc_disabled_alpha_material_light  = 2131230760;
        @DimenRes
        public static final int abc_dropdownitem_icon_width  = 2131230761;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_left  = 2131230762;
        @DimenRes
        public static final int abc_dropdownitem_text_padding_right  = 2131230763;
        @DimenRes
        public static final int abc_edit_text_inset_bottom_material  = 2131230764;
        @DimenRes
        public static final int abc_edit_text_inset_horizontal_material  = 2131230765;
        @DimenRes
        public static final int abc_edit_text_inset_top_material  = 2131230766;
        @DimenRes
        public static final int abc_floating_window_z  = 2131230767;
        @DimenRes
        public static final int abc_list_item_padding_horizontal_material  = 2131230768;
        @DimenRes
        public static final int abc_panel_menu_list_width  = 2131230769;
        @DimenRes
        public static final int abc_progress_bar_height_material  = 2131230770;
        @DimenRes
        public static final int abc_search_view_preferred_height  = 2131230771;
        @DimenRes
        public static final int abc_search_view_preferred_width  = 2131230772;
        @DimenRes
        public static final int abc_seekbar_track_background_height_material  = 2131230773;
        @DimenRes
        public static final int abc_seekbar_track_progress_height_material  = 2131230774;
        @DimenRes
        public static final int abc_select_dialog_padding_start_material  = 2131230775;
        @DimenRes
        public static final int abc_switch_padding  = 2131230776;
        /**
         * The eighteen abc_text_size entries take 2131230777 to 2131230794. The display_1 through
         * display_4 entries take 2131230781 to 2131230784 in numeric order, which matches their
         * text order because each has one digit.
         */
        @DimenRes
        public static final int abc_text_size_body_1_material  = 2131230777;
        @DimenRes
        public static final int abc_text_size_body_2_material  = 2131230778;
        @DimenRes
        public static final int abc_text_size_button_material  = 2131230779;
        @DimenRes
        public static final int abc_text_size_caption_material  = 2131230780;
        @DimenRes
        public static final int abc_text_size_display_1_material  = 2131230781;
        @DimenRes
        public static final int abc_text_size_display_2_material  = 2131230782;
        @DimenRes
        public static final int abc_text_size_display_3_material  = 2131230783;
        @DimenRes
        public static final int abc_text_size_display_4_material  = 2131230784;
        @DimenRes
        public static final int abc_text_size_headline_material  = 2131230785;
        @DimenRes
        public static final int abc_text_size_large_material  = 2131230786;
        @DimenRes
        public static final int abc_text_size_medium_material  = 2131230787;
        @DimenRes
        public static final int abc_text_size_menu_header_material  = 2131230788;
        @DimenRes
        public static final int abc_text_size_menu_material  = 2131230789;
        @DimenRes
        public static final int abc_text_size_small_material  = 2131230790;
        @DimenRes
        public static final int abc_text_size_subhead_material  = 2131230791;
        @DimenRes
        public static final int abc_text_size_subtitle_material_toolbar  = 2131230792;
        @DimenRes
        public static final int abc_text_size_title_material  = 2131230793;
        @DimenRes
        public static final int abc_text_size_title_material_toolbar  = 2131230794;
        @DimenRes
        public static final int common_popup_view_min_top_offset  = 2131230795;
        @DimenRes
        public static final int compat_button_inset_horizontal_material  = 2131230796;
        @DimenRes
        public static final int compat_button_inset_vertical_material  = 2131230797;
        @DimenRes
        public static final int compat_button_padding_horizontal_material  = 2131230798;
        @DimenRes
        public static final int compat_button_padding_vertical_material  = 2131230799;
        @DimenRes
        public static final int compat_control_corner_material  = 2131230800;
        /**
         * compat_notification_large_icon_max_height and _max_width (2131230801, 2131230802) are
         * separate from notification_large_icon_height and _width (2131230866, 2131230867).
         */
        @DimenRes
        public static final int compat_notification_large_icon_max_height  = 2131230801;
        @DimenRes
        public static final int compat_notification_large_icon_max_width  = 2131230802;
        @DimenRes
        public static final int cover_editor_thumbnail_height_v3  = 2131230803;
        @DimenRes
        public static final int cover_editor_thumbnail_width_v3  = 2131230804;
        /**
         * default_corner_radius (2131230805) and default_shadow_radius (2131230806) are adjacent.
         */
        @DimenRes
        public static final int default_corner_radius  = 2131230805;
        @DimenRes
        public static final int default_shadow_radius  = 2131230806;
        @DimenRes
        public static final int design_appbar_elevation  = 2131230807;
        /**
         * The nine design_bottom_navigation entries take 2131230808 to 2131230816.
         */
        @DimenRes
        public static final int design_bottom_navigation_active_item_max_width  = 2131230808;
        @DimenRes
        public static final int design_bottom_navigation_active_text_size  = 2131230809;
        @DimenRes
        public static final int design_bottom_navigation_elevation  = 2131230810;
        @DimenRes
        public static final int design_bottom_navigation_height  = 2131230811;
        @DimenRes
        public static final int design_bottom_navigation_item_max_width  = 2131230812;
        @DimenRes
        public static final int design_bottom_navigation_item_min_width  = 2131230813;
        @DimenRes
        public static final int design_bottom_navigation_margin  = 2131230814;
        @DimenRes
        public static final int design_bottom_navigation_shadow_height  = 2131230815;
        @DimenRes
        public static final int design_bottom_navigation_text_size  = 2131230816;
        @DimenRes
        public static final int design_bottom_sheet_modal_elevation  = 2131230817;
        @DimenRes
        public static final int design_bottom_sheet_peek_height_min  = 2131230818;
        /**
         * The six design_fab entries take 2131230819 to 2131230824. design_fab_size_mini
         * (2131230822) precedes design_fab_size_normal (2131230823).
         */
        @DimenRes
        public static final int design_fab_border_width  = 2131230819;
        @DimenRes
        public static final int design_fab_elevation  = 2131230820;
        @DimenRes
        public static final int design_fab_image_size  = 2131230821;
        @DimenRes
        public static final int design_fab_size_mini  = 2131230822;
        @DimenRes
        public static final int design_fab_size_normal  = 2131230823;
        @DimenRes
        public static final int design_fab_translation_z_pressed  = 2131230824;
        /**
         * The six design_navigation entries take 2131230825 to 2131230830.
         * design_navigation_separator_vertical_padding uses one space before its equals sign,
         * which has no effect on the value.
         */
        @DimenRes
        public static final int design_navigation_elevation  = 2131230825;
        @DimenRes
        public static final int design_navigation_icon_padding  = 2131230826;
        @DimenRes
        public static final int design_navigation_icon_size  = 2131230827;
        @DimenRes
        public static final int design_navigation_max_width  = 2131230828;
        @DimenRes
        public static final int design_navigation_padding_bottom  = 2131230829;
        @DimenRes
        public static final int design_navigation_separator_vertical_padding = 2131230830;
        /**
         * The ten design_snackbar entries take 2131230831 to 2131230840, and the four design_tab
         * entries follow at 2131230841 to 2131230844.
         */
        @DimenRes
        public static final int design_snackbar_action_inline_max_width  = 2131230831;
        @DimenRes
        public static final int design_snackbar_background_corner_radius  = 2131230832;
        @DimenRes
        public static final int design_snackbar_elevation  = 2131230833;
        @DimenRes
        public static final int design_snackbar_extra_spacing_horizontal  = 2131230834;
        @DimenRes
        public static final int design_snackbar_max_width  = 2131230835;
        @DimenRes
        public static final int design_snackbar_min_width  = 2131230836;
        @DimenRes
        public static final int design_snackbar_padding_horizontal  = 2131230837;
        @DimenRes
        public static final int design_snackbar_padding_vertical  = 2131230838;
        @DimenRes
        public static final int design_snackbar_padding_vertical_2lines  = 2131230839;
        @DimenRes
        public static final int design_snackbar_text_size  = 2131230840;
        @DimenRes
        public static final int design_tab_max_width  = 2131230841;
        @DimenRes
        public static final int design_tab_scrollable_min_width  = 2131230842;
        @DimenRes
        public static final int design_tab_text_size  = 2131230843;
        @DimenRes
        public static final int design_tab_text_size_2line  = 2131230844;
        @DimenRes
        public static final int disabled_alpha_material_dark  = 2131230845;
        @DimenRes
        public static final int disabled_alpha_material_light  = 2131230846;
        @DimenRes
        public static final int fastscroll_default_thickness  = 2131230847;
        @DimenRes
        public static final int fastscroll_margin  = 2131230848;
        @DimenRes
        public static final int fastscroll_minimum_range  = 2131230849;
        /**
         * The highlight entries run colored, dark, light (2131230850 to 2131230852), and the hint
         * and hint_pressed pairs follow at 2131230853 to 2131230856, dark before light.
         */
        @DimenRes
        public static final int highlight_alpha_material_colored  = 2131230850;
        @DimenRes
        public static final int highlight_alpha_material_dark  = 2131230851;
        @DimenRes
        public static final int highlight_alpha_material_light  = 2131230852;
        @DimenRes
        public static final int hint_alpha_material_dark  = 2131230853;
        @DimenRes
        public static final int hint_alpha_material_light  = 2131230854;
        @DimenRes
        public static final int hint_pressed_alpha_material_dark  = 2131230855;
        @DimenRes
        public static final int hint_pressed_alpha_material_light  = 2131230856;
        /**
         * The three item_touch_helper entries take 2131230857 to 2131230859.
         */
        @DimenRes
        public static final int item_touch_helper_max_drag_scroll_per_frame  = 2131230857;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_max_velocity  = 2131230858;
        @DimenRes
        public static final int item_touch_helper_swipe_escape_velocity  = 2131230859;
        @DimenRes
        public static final int live_message_stroke_width  = 2131230860;
        @DimenRes
        public static final int margin_default  = 2131230861;
        /**
         * The fifteen notification entries take 2131230862 to 2131230876.
         */
        @DimenRes
        public static final int notification_action_icon_size  = 2131230862;
        @DimenRes
        public static final int notification_action_text_size  = 2131230863;
        @DimenRes
        public static final int notification_big_circle_margin  = 2131230864;
        @DimenRes
        public static final int notification_content_margin_start  = 2131230865;
        @DimenRes
        public static final int notification_large_icon_height  = 2131230866;
        @DimenRes
        public static final int notification_large_icon_width  = 2131230867;
        @DimenRes
        public static final int notification_main_column_padding_top  = 2131230868;
        @DimenRes
        public static final int notification_media_narrow_margin  = 2131230869;
        @DimenRes
        public static final int notification_right_icon_size  = 2131230870;
        @DimenRes
        public static final int notification_right_side_padding_top  = 2131230871;
        @DimenRes
        public static final int notification_small_icon_background_padding  = 2131230872;
        @DimenRes
        public static final int notification_small_icon_size_as_large  = 2131230873;
        @DimenRes
        public static final int notification_subtext_size  = 2131230874;
        @DimenRes
        public static final int notification_top_pad  = 2131230875;
        @DimenRes
        public static final int notification_top_pad_large_text  = 2131230876;
        /**
         * The six radius_ entries take 2131230877 to 2131230882 in the order 12, 2, 20, 4, 45, 8.
         * Code that picks one by arithmetic on the number in its name would land on the wrong
         * field.
         */
        @DimenRes
        public static final int radius_12  = 2131230877;
        @DimenRes
        public static final int radius_2  = 2131230878;
        @DimenRes
        public static final int radius_20  = 2131230879;
        @DimenRes
        public static final int radius_4  = 2131230880;
        @DimenRes
        public static final int radius_45  = 2131230881;
        @DimenRes
        public static final int radius_8  = 2131230882;
        /**
         * The seven seek_bar entries take 2131230883 to 2131230889. The thumb sizes inner, middle,
         * outer (2131230887 to 2131230889) happen to sort in that word order.
         */
        @DimenRes
        public static final int seek_bar_progress_text_margin  = 2131230883;
        @DimenRes
        public static final int seek_bar_radius  = 2131230884;
        @DimenRes
        public static final int seek_bar_start_size_inner  = 2131230885;
        @DimenRes
        public static final int seek_bar_start_size_outer  = 2131230886;
        @DimenRes
        public static final int seek_bar_thumb_size_inner  = 2131230887;
        @DimenRes
        public static final int seek_bar_thumb_size_middle  = 2131230888;
        @DimenRes
        public static final int seek_bar_thumb_size_outer  = 2131230889;
        /**
         * The three side_bar entries take 2131230890 to 2131230892, and the four subtitle entries
         * take 2131230893 to 2131230896.
         */
        @DimenRes
        public static final int side_bar_background_radius  = 2131230890;
        @DimenRes
        public static final int side_bar_item_height  = 2131230891;
        @DimenRes
        public static final int side_bar_text_size  = 2131230892;
        @DimenRes
        public static final int subtitle_corner_radius  = 2131230893;
        @DimenRes
        public static final int subtitle_outline_width  = 2131230894;
        @DimenRes
        public static final int subtitle_shadow_offset  = 2131230895;
        @DimenRes
        public static final int subtitle_shadow_radius  = 2131230896;
        /**
         * The twenty-one text_size entries take 2131230897 to 2131230917 in text order.
         * text_size_5 is 2131230914, after text_size_30 (2131230913), so text_size_10 plus 5 gives
         * 2131230902, which is text_size_15.
         */
        @DimenRes
        public static final int text_size_10  = 2131230897;
        @DimenRes
        public static final int text_size_11  = 2131230898;
        @DimenRes
        public static final int text_size_12  = 2131230899;
        @DimenRes
        public static final int text_size_13  = 2131230900;
        @DimenRes
        public static final int text_size_14  = 2131230901;
        @DimenRes
        public static final int text_size_15  = 2131230902;
        @DimenRes
        public static final int text_size_16  = 2131230903;
        @DimenRes
        public static final int text_size_17  = 2131230904;
        @DimenRes
        public static final int text_size_18  = 2131230905;
        @DimenRes
        public static final int text_size_20  = 2131230906;
        @DimenRes
        public static final int text_size_22  = 2131230907;
        @DimenRes
        public static final int text_size_23  = 2131230908;
        @DimenRes
        public static final int text_size_24  = 2131230909;
        @DimenRes
        public static final int text_size_25  = 2131230910;
        @DimenRes
        public static final int text_size_26  = 2131230911;
        @DimenRes
        public static final int text_size_29  = 2131230912;
        @DimenRes
        public static final int text_size_30  = 2131230913;
        @DimenRes
        public static final int text_size_5  = 2131230914;
        @DimenRes
        public static final int text_size_50  = 2131230915;
        @DimenRes
        public static final int text_size_8  = 2131230916;
        @DimenRes
        public static final int text_size_9  = 2131230917;
        /**
         * title_bar_height is 2131230918. The eight tooltip entries that end the class take
         * 2131230919 to 2131230926.
         */
        @DimenRes
        public static final int title_bar_height  = 2131230918;
        @DimenRes
        public static final int tooltip_corner_radius  = 2131230919;
        @DimenRes
        public static final int tooltip_horizontal_padding  = 2131230920;
        @DimenRes
        public static final int tooltip_margin  = 2131230921;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset  = 2131230922;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold  = 2131230923;
        @DimenRes
        public static final int tooltip_vertical_padding  = 2131230924;
        @DimenRes
        public static final int tooltip_y_offset_non_touch  = 2131230925;
        @DimenRes
        public static final int tooltip_y_offset_touch  = 2131230926;
    }

    /**
     * Holds 258 drawable IDs, 2131296257 to 2131296514, a span of exactly 258 numbers. The first
     * value is 65536 above the first dimension value.
     */
    public static final class DrawableRes2{
        @DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha  = 2131296257;
        @DrawableRes
        public static final int abc_action_bar_item_background_material  = 2131296258;
        @DrawableRes
        public static final int abc_btn_borderless_material  = 2131296259;
        @DrawableRes
        public static final int abc_btn_check_material  = 2131296260;
        /**
         * abc_btn_check_to_on_mtrl_000 and _015 take 2131296261 and 2131296262. The radio pair
         * takes 2131296266 and 2131296267, and the switch pair takes 2131296268 and 2131296269.
         */
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000  = 2131296261;
        @DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015  = 2131296262;
        @DrawableRes
        public static final int abc_btn_colored_material  = 2131296263;
        @DrawableRes
        public static final int abc_btn_default_mtrl_shape  = 2131296264;
        @DrawableRes
        public static final int abc_btn_radio_material  = 2131296265;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000  = 2131296266;
        @DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015  = 2131296267;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001  = 2131296268;
        @DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012  = 2131296269;
        /**
         * The three abc_cab background entries take 2131296270 to 2131296272.
         */
        @DrawableRes
        public static final int abc_cab_background_internal_bg  = 2131296270;
        @DrawableRes
        public static final int abc_cab_background_top_material  = 2131296271;
        @DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha  = 2131296272;
        @DrawableRes
        public static final int abc_control_background_material  = 2131296273;
        @DrawableRes
        public static final int abc_dialog_material_background  = 2131296274;
        @DrawableRes
        public static final int abc_edit_text_material  = 2131296275;
        @DrawableRes
        public static final int abc_ic_ab_back_material  = 2131296276;
        @DrawableRes
        public static final int abc_ic_arrow_drop_right_black_24dp  = 2131296277;
        @DrawableRes
        public static final int abc_ic_clear_material  = 2131296278;
        @DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha  = 2131296279;
        @DrawableRes
        public static final int abc_ic_go_search_api_material  = 2131296280;
        @DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha  = 2131296281;
        @DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha  = 2131296282;
        @DrawableRes
        public static final int abc_ic_menu_overflow_material  = 2131296283;
        @DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha  = 2131296284;
        @DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha  = 2131296285;
        @DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha  = 2131296286;
        @DrawableRes
        public static final int abc_ic_search_api_material  = 2131296287;
        /**
         * The six star entries take 2131296288 to 2131296293: the 16dp, 36dp and 48dp full stars,
         * then the same three sizes as half stars.
         */
        @DrawableRes
        public static final int abc_ic_star_black_16dp  = 2131296288;
        @DrawableRes
        public static final int abc_ic_star_black_36dp  = 2131296289;
        @DrawableRes
        public static final int abc_ic_star_black_48dp  = 2131296290;
        @DrawableRes
        public static final int abc_ic_star_half_black_16dp  = 2131296291;
        @DrawableRes
        public static final int abc_ic_star_half_black_36dp  = 2131296292;
        @DrawableRes
        public static final int abc_ic_star_half_black_48dp  = 2131296293;
        @DrawableRes
        public static final int abc_ic_voice_search_api_material  = 2131296294;
        /**
         * The holo item and list entries run from 2131296295 to 2131296307, with each dark entry
         * one below its light twin.
         */
        @DrawableRes
        public static final int abc_item_background_holo_dark  = 2131296295;
        @DrawableRes
        public static final int abc_item_background_holo_light  = 2131296296;
        @DrawableRes
        public static final int abc_list_divider_mtrl_alpha  = 2131296297;
        @DrawableRes
        public static final int abc_list_focused_holo  = 2131296298;
        @DrawableRes
        public static final int abc_list_longpressed_holo  = 2131296299;
        @DrawableRes
        public static final int abc_list_pressed_holo_dark  = 2131296300;
        @DrawableRes
        public static final int abc_list_pressed_holo_light  = 2131296301;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark  = 2131296302;
        @DrawableRes
        public static final int abc_list_selector_background_transition_holo_light  = 2131296303;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_dark  = 2131296304;
        @DrawableRes
        public static final int abc_list_selector_disabled_holo_light  = 2131296305;
        @DrawableRes
        public static final int abc_list_selector_holo_dark  = 2131296306;
        @DrawableRes
        public static final int abc_list_selector_holo_light  = 2131296307;
        @DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult  = 2131296308;
        @DrawableRes
        public static final int abc_popup_background_mtrl_mult  = 2131296309;
        @DrawableRes
        public static final int abc_ratingbar_indicator_material  = 2131296310;
        @DrawableRes
        public static final int abc_ratingbar_material  = 2131296311;
        @DrawableRes
        public static final int abc_ratingbar_small_material  = 2131296312;
        /**
         * The five abc_scrubber entries take 2131296313 to 2131296317.
         */
        @DrawableRes
        public static final int abc_scrubber_control_off_mtrl_alpha  = 2131296313;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_000  = 2131296314;
        @DrawableRes
        public static final int abc_scrubber_control_to_pressed_mtrl_005  = 2131296315;
        @DrawableRes
        public static final int abc_scrubber_primary_mtrl_alpha  = 2131296316;
        @DrawableRes
        public static final int abc_scrubber_track_mtrl_alpha  = 2131296317;
        @DrawableRes
        public static final int abc_seekbar_thumb_material  = 2131296318;
        @DrawableRes
        public static final int abc_seekbar_tick_mark_material  = 2131296319;
        @DrawableRes
        public static final int abc_seekbar_track_material  = 2131296320;
        @DrawableRes
        public static final int abc_spinner_mtrl_am_alpha  = 2131296321;
        @DrawableRes
        public static final int abc_spinner_textfield_background_material  = 2131296322;
        @DrawableRes
        public static final int abc_switch_thumb_material  = 2131296323;
        @DrawableRes
        public static final int abc_switch_track_mtrl_alpha  = 2131296324;
        @DrawableRes
        public static final int abc_tab_indicator_material  = 2131296325;
        @DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha  = 2131296326;
        @DrawableRes
        public static final int abc_text_cursor_material  = 2131296327;
        /**
         * The six text_select_handle entries take 2131296328 to 2131296333 as left, middle, right,
         * each dark before light.
         */
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_dark  = 2131296328;
        @DrawableRes
        public static final int abc_text_select_handle_left_mtrl_light  = 2131296329;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_dark  = 2131296330;
        @DrawableRes
        public static final int abc_text_select_handle_middle_mtrl_light  = 2131296331;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_dark  = 2131296332;
        @DrawableRes
        public static final int abc_text_select_handle_right_mtrl_light  = 2131296333;
        @DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha  = 2131296334;
        @DrawableRes
        public static final int abc_textfield_default_mtrl_alpha  = 2131296335;
        @DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha  = 2131296336;
        @DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha  = 2131296337;
        @DrawableRes
        public static final int abc_textfield_search_material  = 2131296338;
        @DrawableRes
        public static final int abc_vector_test  = 2131296339;
        /**
         * avd_hide_password (2131296340) precedes avd_show_password (2131296341).
         */
        @DrawableRes
        public static final int avd_hide_password  = 2131296340;
        @DrawableRes
        public static final int avd_show_password  = 2131296341;
        @DrawableRes
        public static final int background_camera_button  = 2131296342;
        @DrawableRes
        public static final int background_orange_circle2  = 2131296343;
        @DrawableRes
        public static final int background_select_country_item  = 2131296344;
        @DrawableRes
        public static final int bg_list_item  = 2131296345;
        @DrawableRes
        public static final int bubble_hint_new_style_black  = 2131296346;
        @DrawableRes
        public static final int bubble_hint_new_style_triangle_down_black  = 2131296347;
        @DrawableRes
        public static final int button19  = 2131296348;
        @DrawableRes
        public static final int button_switchcam_black  = 2131296349;
        @DrawableRes
        public static final int button_switchcam_inner  = 2131296350;
        /**
         * circle_indicator_normal (2131296351) and circle_indirator_select (2131296352) must be
         * referenced by exactly these spellings.
         */
        @DrawableRes
        public static final int circle_indicator_normal  = 2131296351;
        @DrawableRes
        public static final int circle_indirator_select  = 2131296352;
        @DrawableRes
        public static final int circle_loading  = 2131296353;
        @DrawableRes
        public static final int circle_msg_sending  = 2131296354;
        @DrawableRes
        public static final int cover_seekbar_thumb_v3  = 2131296355;
        @DrawableRes
        public static final int design_bottom_navigation_item_background  = 2131296356;
        @DrawableRes
        public static final int design_fab_background  = 2131296357;
        @DrawableRes
        public static final int design_ic_visibility  = 2131296358;
        @DrawableRes
        public static final int design_ic_visibility_off  = 2131296359;
        @DrawableRes
        public static final int design_password_eye  = 2131296360;
        @DrawableRes
        public static final int design_snackbar_background  = 2131296361;
        @DrawableRes
        public static final int edit_btn_slider  = 2131296362;
        @DrawableRes
        public static final int edit_btn_slider_gray  = 2131296363;
        /**
         * The six edit_music_btn entries take 2131296364 to 2131296369 as loading, play and stop,
         * each normal before pressed.
         */
        @DrawableRes
        public static final int edit_music_btn_loading_normal  = 2131296364;
        @DrawableRes
        public static final int edit_music_btn_loading_pressed  = 2131296365;
        @DrawableRes
        public static final int edit_music_btn_play_normal  = 2131296366;
        @DrawableRes
        public static final int edit_music_btn_play_pressed  = 2131296367;
        @DrawableRes
        public static final int edit_music_btn_stop_normal  = 2131296368;
        @DrawableRes
        public static final int edit_music_btn_stop_pressed  = 2131296369;
        @DrawableRes
        public static final int icon_text_cursor  = 2131296370;
        @DrawableRes
        public static final int indexes_search_black_xs_normal  = 2131296371;
        @DrawableRes
        public static final int letter_bg  = 2131296372;
        /**
         * This loading drawable is 2131296373, while StringRes2.loading is 2132082730. The same
         * name appears in two kinds with different numbers.
         */
        @DrawableRes
        public static final int loading  = 2131296373;
        /**
         * loading01 to loading12 take 2131296374 to 2131296385. Their zero-padded names keep text
         * order equal to numeric order, so loading01 plus n minus 1 gives loadingN for n from 1 to
         * 12.
         */
        @DrawableRes
        public static final int loading01  = 2131296374;
        @DrawableRes
        public static final int loading02  = 2131296375;
        @DrawableRes
        public static final int loading03  = 2131296376;
        @DrawableRes
        public static final int loading04  = 2131296377;
        @DrawableRes
        public static final int loading05  = 2131296378;
        @DrawableRes
        public static final int loading06  = 2131296379;
        @DrawableRes
        public static final int loading07  = 2131296380;
        @DrawableRes
        public static final int loading08  = 2131296381;
        @DrawableRes
        public static final int loading09  = 2131296382;
        @DrawableRes
        public static final int loading10  = 2131296383;
        @DrawableRes
        public static final int loading11  = 2131296384;
        @DrawableRes
        public static final int loading12  = 2131296385;
        /**
         * loading_0 is 2131296386. The unpadded loading_N names are sorted as text, so loading_0
         * plus N does not give loading_N for N of 1 or more: loading_0 plus 2 is 2131296388, which
         * is loading_001.
         */
        @DrawableRes
        public static final int loading_0  = 2131296386;
        /**
         * loading_000 to loading_012 take 2131296387 to 2131296399 in numeric order because they
         * are padded to three digits.
         */
        @DrawableRes
        public static final int loading_000  = 2131296387;
        @DrawableRes
        public static final int loading_001  = 2131296388;
        @DrawableRes
        public static final int loading_002  = 2131296389;
        @DrawableRes
        public static final int loading_003  = 2131296390;
        @DrawableRes
        public static final int loading_004  = 2131296391;
        @DrawableRes
        public static final int loading_005  = 2131296392;
        @DrawableRes
        public static final int loading_006  = 2131296393;
        @DrawableRes
        public static final int loading_007  = 2131296394;
        @DrawableRes
        public static final int loading_008  = 2131296395;
        @DrawableRes
        public static final int loading_009  = 2131296396;
        @DrawableRes
        public static final int loading_010  = 2131296397;
        @DrawableRes
        public static final int loading_011  = 2131296398;
        @DrawableRes
        public static final int loading_012  = 2131296399;
        /**
         * loading_1 is 2131296400 and loading_10 is 2131296401. loading_10 through loading_19
         * continue to 2131296410 before loading_2 appears.
         */
        @DrawableRes
        public static final int loading_1  = 2131296400;
        @DrawableRes
        public static final int loading_10  = 2131296401;
        @DrawableRes
        public static final int loading_11  = 2131296402;
        @DrawableRes
        public static final int loading_12  = 2131296403;
        @DrawableRes
        public static final int loading_13  = 2131296404;
        @DrawableRes
        public static final int loading_14  = 2131296405;
        @DrawableRes
        public static final int loading_15  = 2131296406;
        @DrawableRes
        public static final int loading_16  = 2131296407;
        @DrawableRes
        public static final int loading_17  = 2131296408;
        @DrawableRes
        public static final int loading_18  = 2131296409;
        @DrawableRes
        public static final int loading_19  = 2131296410;
        /**
         * loading_2 is 2131296411, one above loading_19 (2131296410). Each single-digit loading_N
         * is followed by its ten two-digit names in the same way.
         */
        @DrawableRes
        public static final int loading_2  = 2131296411;
        @DrawableRes
        public static final int loading_20  = 2131296412;
        @DrawableRes
        public static final int loading_21  = 2131296413;
        @DrawableRes
        public static final int loading_22  = 2131296414;
        @DrawableRes
        public static final int loading_23  = 2131296415;
        @DrawableRes
        public static final int loading_24  = 2131296416;
        @DrawableRes
        public static final int loading_25  = 2131296417;
        @DrawableRes
        public static final int loading_26  = 2131296418;
        @DrawableRes
        public static final int loading_27  = 2131296419;
        @DrawableRes
        public static final int loading_28  = 2131296420;
        @DrawableRes
        public static final int loading_29  = 2131296421;
        @DrawableRes
        public static final int loading_3  = 2131296422;
        @DrawableRes
        public static final int loading_30  = 2131296423;
        @DrawableRes
        public static final int loading_31  = 2131296424;
        @DrawableRes
        public static final int loading_32  = 2131296425;
        @DrawableRes
        public static final int loading_33  = 2131296426;
        @DrawableRes
        public static final int loading_34  = 2131296427;
        @DrawableRes
        public static final int loading_35  = 2131296428;
        @DrawableRes
        public static final int loading_36  = 2131296429;
        @DrawableRes
        public static final int loading_37  = 2131296430;
        @DrawableRes
        public static final int loading_38  = 2131296431;
        @DrawableRes
        public static final int loading_39  = 2131296432;
        @DrawableRes
        public static final int loading_4  = 2131296433;
        @DrawableRes
        public static final int loading_40  = 2131296434;
        @DrawableRes
        public static final int loading_41  = 2131296435;
        @DrawableRes
        public static final int loading_42  = 2131296436;
        @DrawableRes
        public static final int loading_43  = 2131296437;
        @DrawableRes
        public static final int loading_44  = 2131296438;
        @DrawableRes
        public static final int loading_45  = 2131296439;
        @DrawableRes
        public static final int loading_46  = 2131296440;
        @DrawableRes
        public static final int loading_47  = 2131296441;
        @DrawableRes
        public static final int loading_48  = 2131296442;
        @DrawableRes
        public static final int loading_49  = 2131296443;
        @DrawableRes
        public static final int loading_5  = 2131296444;
        @DrawableRes
        public static final int loading_50  = 2131296445;
        @DrawableRes
        public static final int loading_51  = 2131296446;
        @DrawableRes
        public static final int loading_52  = 2131296447;
        @DrawableRes
        public static final int loading_53  = 2131296448;
        @DrawableRes
        public static final int loading_54  = 2131296449;
        @DrawableRes
        public static final int loading_55  = 2131296450;
        @DrawableRes
        public static final int loading_56  = 2131296451;
        @DrawableRes
        public static final int loading_57  = 2131296452;
        @DrawableRes
        public static final int loading_58  = 2131296453;
        @DrawableRes
        public static final int loading_59  = 2131296454;
        @DrawableRes
        public static final int loading_6  = 2131296455;
        @DrawableRes
        public static final int loading_60  = 2131296456;
        @DrawableRes
        public static final int loading_61  = 2131296457;
        @DrawableRes
        public static final int loading_62  = 2131296458;
        @DrawableRes
        public static final int loading_63  = 2131296459;
        @DrawableRes
        public static final int loading_64  = 2131296460;
        @DrawableRes
        public static final int loading_65  = 2131296461;
        @DrawableRes
        public static final int loading_66  = 2131296462;
        @DrawableRes
        public static final int loading_67  = 2131296463;
        @DrawableRes
        public static final int loading_68  = 2131296464;
        @DrawableRes
        public static final int loading_69  = 2131296465;
        /**
         * loading_7 is 2131296466 and loading_70 to loading_78 take 2131296467 to 2131296475.
         * loading_8 follows at 2131296476.
         */
        @DrawableRes
        public static final int loading_7  = 2131296466;
        @DrawableRes
        public static final int loading_70  = 2131296467;
        @DrawableRes
        public static final int loading_71  = 2131296468;
        @DrawableRes
        public static final int loading_72  = 2131296469;
        @DrawableRes
        public static final int loading_73  = 2131296470;
        @DrawableRes
        public static final int loading_74  = 2131296471;
        @DrawableRes
        public static final int loading_75  = 2131296472;
        @DrawableRes
        public static final int loading_76  = 2131296473;
        @DrawableRes
        public static final int loading_77  = 2131296474;
        @DrawableRes
        public static final int loading_78  = 2131296475;
        @DrawableRes
        public static final int loading_8  = 2131296476;
        /**
         * loading_9 (2131296477) ends the unpadded loading_ run, so the run covers loading_0 to
         * loading_78.
         */
        @DrawableRes
        public static final int loading_9  = 2131296477;
        @DrawableRes
        public static final int magicemoji_control_color  = 2131296478;
        /**
         * The six music_collect_icon entries take 2131296479 to 2131296484. The plain pressed
         * entry (2131296482) comes after the orange pair because "o" sorts before "p".
         */
        @DrawableRes
        public static final int music_collect_icon_normal  = 2131296479;
        @DrawableRes
        public static final int music_collect_icon_orange_normal  = 2131296480;
        @DrawableRes
        public static final int music_collect_icon_orange_pressed  = 2131296481;
        @DrawableRes
        public static final int music_collect_icon_pressed  = 2131296482;
        @DrawableRes
        public static final int music_collect_icon_white_normal  = 2131296483;
        @DrawableRes
        public static final int music_collect_icon_white_pressed  = 2131296484;
        @DrawableRes
        public static final int nav_badge_live  = 2131296485;
        @DrawableRes
        public static final int nav_btn_city_triangle  = 2131296486;
        @DrawableRes
        public static final int navigation_empty_icon  = 2131296487;
        /**
         * The notification drawables take 2131296488 to 2131296499. The four notification_bg_low
         * and _normal variants take 2131296491 to 2131296494.
         */
        @DrawableRes
        public static final int notification_action_background  = 2131296488;
        @DrawableRes
        public static final int notification_bg  = 2131296489;
        @DrawableRes
        public static final int notification_bg_low  = 2131296490;
        @DrawableRes
        public static final int notification_bg_low_normal  = 2131296491;
        @DrawableRes
        public static final int notification_bg_low_pressed  = 2131296492;
        @DrawableRes
        public static final int notification_bg_normal  = 2131296493;
        @DrawableRes
        public static final int notification_bg_normal_pressed  = 2131296494;
        @DrawableRes
        public static final int notification_icon_background  = 2131296495;
        @DrawableRes
        public static final int notification_template_icon_bg  = 2131296496;
        @DrawableRes
        public static final int notification_template_icon_low_bg  = 2131296497;
        @DrawableRes
        public static final int notification_tile_bg  = 2131296498;
        @DrawableRes
        public static final int notify_panel_notification_icon_bg  = 2131296499;
        @DrawableRes
        public static final int progressbar  = 2131296500;
        /**
         * The four shot_button entries take 2131296501 to 2131296504 as arrow, then camera, each
         * normal before pressed.
         */
        @DrawableRes
        public static final int shot_button_arrow_normal  = 2131296501;
        @DrawableRes
        public static final int shot_button_arrow_pressed  = 2131296502;
        @DrawableRes
        public static final int shot_button_camera_normal  = 2131296503;
        @DrawableRes
        public static final int shot_button_camera_pressed  = 2131296504;
        @DrawableRes
        public static final int tab_badge_default  = 2131296505;
        @DrawableRes
        public static final int tag_btn_shooting_normal  = 2131296506;
        @DrawableRes
        public static final int toast_bubbles_triangle_down_orange  = 2131296507;
        @DrawableRes
        public static final int tooltip_frame_dark  = 2131296508;
        @DrawableRes
        public static final int tooltip_frame_light  = 2131296509;
        /**
         * The four universal_icon_collect entries take 2131296510 to 2131296513, and
         * universal_indexes_bubble_black ends the class at 2131296514.
         */
        @DrawableRes
        public static final int universal_icon_collect_black_normal  = 2131296510;
        @DrawableRes
        public static final int universal_icon_collect_black_pressed  = 2131296511;
        @DrawableRes
        public static final int universal_icon_collect_orange_normal  = 2131296512;
        @DrawableRes
        public static final int universal_icon_collect_orange_pressed  = 2131296513;
        @DrawableRes
        public static final int universal_indexes_bubble_black  = 2131296514;
    }

    /**
     * Holds 238 view ID constants, 2131492865 to 2131493102, a span of exactly 238 numbers. These
     * are the values lint expects for findViewById and View.setTag with a key. The first value is
     * 196608 above the first drawable value.
     */
    public static final class IdRes2{
        /**
         * The eight all-uppercase IDs take 2131492865 to 2131492872 and sort ahead of every
         * lowercase name. CENTER (2131492865) and center (2131492908) are different constants, as
         * are END and end, NONE and none, and START and start.
         */
        @IdRes
        public static final int CENTER                           = 2131492865;
        @IdRes
        public static final int END                              = 2131492866;
        @IdRes
        public static final int FIT                              = 2131492867;
        @IdRes
        public static final int MULTI                            = 2131492868;
        @IdRes
        public static final int NONE                             = 2131492869;
        @IdRes
        public static final int SINGLE                           = 2131492870;
        @IdRes
        public static final int SINGLE_IRREVOCABLY               = 2131492871;
        @IdRes
        public static final int START                            = 2131492872;
        /**
         * The action IDs run from action0 (2131492873) to actions (2131492891).
         * action_bar_subtitle and action_bar_title take 2131492879 and 2131492880.
         */
        @IdRes
        public static final int action0                          = 2131492873;
        @IdRes
        public static final int action_bar                       = 2131492874;
        @IdRes
        public static final int action_bar_activity_content      = 2131492875;
        @IdRes
        public static final int action_bar_container             = 2131492876;
        @IdRes
        public static final int action_bar_root                  = 2131492877;
        @IdRes
        public static final int action_bar_spinner               = 2131492878;
        @IdRes
        public static final int action_bar_subtitle              = 2131492879;
        @IdRes
        public static final int action_bar_title                 = 2131492880;
        @IdRes
        public static final int action_container                 = 2131492881;
        @IdRes
        public static final int action_context_bar               = 2131492882;
        @IdRes
        public static final int action_divider                   = 2131492883;
        @IdRes
        public static final int action_image                     = 2131492884;
        @IdRes
        public static final int action_menu_divider              = 2131492885;
        @IdRes
        public static final int action_menu_presenter            = 2131492886;
        @IdRes
        public static final int action_mode_bar                  = 2131492887;
        @IdRes
        public static final int action_mode_bar_stub             = 2131492888;
        @IdRes
        public static final int action_mode_close_button         = 2131492889;
        @IdRes
        public static final int action_text                      = 2131492890;
        @IdRes
        public static final int actions                          = 2131492891;
        @IdRes
        public static final int activity_chooser_view_content    = 2131492892;
        @IdRes
        public static final int add                              = 2131492893;
        @IdRes
        public static final int alertTitle                       = 2131492894;
        @IdRes
        public static final int always                           = 2131492895;
        @IdRes
        public static final int arrow_view                       = 2131492896;
        @IdRes
        public static final int async                            = 2131492897;
        @IdRes
        public static final int auto                             = 2131492898;
        @IdRes
        public static final int background                       = 2131492899;
        @IdRes
        public static final int barrier                          = 2131492900;
        @IdRes
        public static final int beginning                        = 2131492901;
        @IdRes
        public static final int blocking                         = 2131492902;
        @IdRes
        public static final int bottom                           = 2131492903;
        @IdRes
        public static final int bubble_arrow                     = 2131492904;
        @IdRes
        public static final int bubble_hint                      = 2131492905;
        @IdRes
        public static final int buttonPanel                      = 2131492906;
        @IdRes
        public static final int cancel_action                    = 2131492907;
        /**
         * center (2131492908), centerCrop (2131492909) and centerInside (2131492910) are adjacent
         * and distinct from CENTER (2131492865).
         */
        @IdRes
        public static final int center                           = 2131492908;
        @IdRes
        public static final int centerCrop                       = 2131492909;
        @IdRes
        public static final int centerInside                     = 2131492910;
        @IdRes
        public static final int chains                           = 2131492911;
        @IdRes
        public static final int checkbox                         = 2131492912;
        @IdRes
        public static final int chronometer                      = 2131492913;
        @IdRes
        public static final int collapseActionView               = 2131492914;
        @IdRes
        public static final int container                        = 2131492915;
        @IdRes
        public static final int contentPanel                     = 2131492916;
        @IdRes
        public static final int coordinator                      = 2131492917;
        @IdRes
        public static final int custom                           = 2131492918;
        @IdRes
        public static final int customPanel                      = 2131492919;
        @IdRes
        public static final int decor_content_parent             = 2131492920;
        @IdRes
        public static final int default_activity_button          = 2131492921;
        /**
         * The design IDs take 2131492922 to 2131492926, including the two
         * design_menu_item_action_area entries at 2131492923 and 2131492924.
         */
        @IdRes
        public static final int design_bottom_sheet              = 2131492922;
        @IdRes
        public static final int design_menu_item_action_area         = 2131492923;
        @IdRes
        public static final int design_menu_item_action_area_stub      = 2131492924;
        @IdRes
        public static final int design_menu_item_text            = 2131492925;
        @IdRes
        public static final int design_navigation_view           = 2131492926;
        @IdRes
        public static final int dimensions                       = 2131492927;
        @IdRes
        public static final int direct                           = 2131492928;
        @IdRes
        public static final int disableHome                      = 2131492929;
        @IdRes
        public static final int edit_query                       = 2131492930;
        /**
         * end is 2131492931 and END is 2131492866. A switch can use both as separate labels
         * because their values differ.
         */
        @IdRes
        public static final int end                              = 2131492931;
        @IdRes
        public static final int end_padder                       = 2131492932;
        @IdRes
        public static final int expand_activities_button         = 2131492933;
        @IdRes
        public static final int expanded_menu                    = 2131492934;
        @IdRes
        public static final int fill                             = 2131492935;
        /**
         * The five fit IDs take 2131492936 to 2131492940 (fitBottomStart, fitCenter, fitEnd,
         * fitStart, fitXY).
         */
        @IdRes
        public static final int fitBottomStart                   = 2131492936;
        @IdRes
        public static final int fitCenter                        = 2131492937;
        @IdRes
        public static final int fitEnd                           = 2131492938;
        @IdRes
        public static final int fitStart                         = 2131492939;
        @IdRes
        public static final int fitXY                            = 2131492940;
        @IdRes
        public static final int fixed                            = 2131492941;
        @IdRes
        public static final int flag_iv                          = 2131492942;
        @IdRes
        public static final int focusCrop                        = 2131492943;
        @IdRes
        public static final int forever                          = 2131492944;
        @IdRes
        public static final int ghost_view                       = 2131492945;
        @IdRes
        public static final int gone                             = 2131492946;
        /**
         * This height ID is 2131492947, distinct from AttrRes2.height (2130968817).
         */
        @IdRes
        public static final int height                           = 2131492947;
        @IdRes
        public static final int home                             = 2131492948;
        @IdRes
        public static final int homeAsUp                         = 2131492949;
        @IdRes
        public static final int horizontal                       = 2131492950;
        /**
         * This icon ID is 2131492951, distinct from AttrRes2.icon (2130968826). icon_group follows
         * at 2131492952.
         */
        @IdRes
        public static final int icon                             = 2131492951;
        @IdRes
        public static final int icon_group                       = 2131492952;
        @IdRes
        public static final int ifRoom                           = 2131492953;
        @IdRes
        public static final int image                            = 2131492954;
        @IdRes
        public static final int image_reload_runnable                     = 2131492955;
        @IdRes
        public static final int info                             = 2131492956;
        @IdRes
        public static final int invisible                        = 2131492957;
        /**
         * The five irb_ IDs take 2131492958 to 2131492962 and share no values with the irb_
         * attributes in AttrRes2.
         */
        @IdRes
        public static final int irb_iconify                      = 2131492958;
        @IdRes
        public static final int irb_iconify_live                 = 2131492959;
        @IdRes
        public static final int irb_iconify_num                  = 2131492960;
        @IdRes
        public static final int irb_nav_btn_triangle             = 2131492961;
        @IdRes
        public static final int irb_radioButton                  = 2131492962;
        @IdRes
        public static final int italic                           = 2131492963;
        /**
         * item_touch_helper_previous_elevation (2131492964) is followed by item_view_bind_data
         * (2131492965) and item_view_position (2131492966).
         */
        @IdRes
        public static final int item_touch_helper_previous_elevation       = 2131492964;
        @IdRes
        public static final int item_view_bind_data                 = 2131492965;
        @IdRes
        public static final int item_view_position                = 2131492966;
        @IdRes
        public static final int largeLabel                       = 2131492967;
        @IdRes
        public static final int left                             = 2131492968;
        @IdRes
        public static final int letters_bar                      = 2131492969;
        @IdRes
        public static final int line1                            = 2131492970;
        @IdRes
        public static final int line3                            = 2131492971;
        @IdRes
        public static final int list                             = 2131492972;
        @IdRes
        public static final int listMode                         = 2131492973;
        @IdRes
        public static final int list_item                        = 2131492974;
        @IdRes
        public static final int masked                           = 2131492975;
        @IdRes
        public static final int media_actions                    = 2131492976;
        @IdRes
        public static final int message                          = 2131492977;
        @IdRes
        public static final int middle                           = 2131492978;
        @IdRes
        public static final int mini                             = 2131492979;
        @IdRes
        public static final int multiply                         = 2131492980;
        @IdRes
        public static final int name_tv                          = 2131492981;
        @IdRes
        public static final int navigation_header_container      = 2131492982;
        @IdRes
        public static final int never                            = 2131492983;
        /**
         * none is 2131492984 and NONE is 2131492869. normal follows at 2131492985.
         */
        @IdRes
        public static final int none                             = 2131492984;
        @IdRes
        public static final int normal                           = 2131492985;
        /**
         * The three notification IDs take 2131492986 to 2131492988.
         */
        @IdRes
        public static final int notification_background          = 2131492986;
        @IdRes
        public static final int notification_main_column         = 2131492987;
        @IdRes
        public static final int notification_main_column_container = 2131492988;
        @IdRes
        public static final int number                           = 2131492989;
        @IdRes
        public static final int numberPassword                   = 2131492990;
        @IdRes
        public static final int oval                             = 2131492991;
        @IdRes
        public static final int packed                           = 2131492992;
        @IdRes
        public static final int parallax                         = 2131492993;
        @IdRes
        public static final int parent                           = 2131492994;
        @IdRes
        public static final int parentPanel                      = 2131492995;
        @IdRes
        public static final int parent_matrix                    = 2131492996;
        @IdRes
        public static final int percent                          = 2131492997;
        @IdRes
        public static final int pin                              = 2131492998;
        @IdRes
        public static final int progress_circular                = 2131492999;
        @IdRes
        public static final int progress_horizontal              = 2131493000;
        @IdRes
        public static final int progress_small                   = 2131493001;
        @IdRes
        public static final int radio                            = 2131493002;
        @IdRes
        public static final int radio_area                       = 2131493003;
        @IdRes
        public static final int rectangle                        = 2131493004;
        @IdRes
        public static final int right                            = 2131493005;
        @IdRes
        public static final int right_icon                       = 2131493006;
        @IdRes
        public static final int right_side                       = 2131493007;
        @IdRes
        public static final int root                             = 2131493008;
        @IdRes
        public static final int save_image_matrix                 = 2131493009;
        @IdRes
        public static final int save_non_transition_alpha                 = 2131493010;
        @IdRes
        public static final int save_scale_type              = 2131493011;
        @IdRes
        public static final int screen                           = 2131493012;
        @IdRes
        public static final int scrollIndicatorDown              = 2131493013;
        @IdRes
        public static final int scrollIndicatorUp                = 2131493014;
        @IdRes
        public static final int scrollView                       = 2131493015;
        @IdRes
        public static final int scrollable                       = 2131493016;
        /**
         * The ten search IDs take 2131493017 to 2131493026, from search_badge to search_voice_btn.
         */
        @IdRes
        public static final int search_badge                     = 2131493017;
        @IdRes
        public static final int search_bar                       = 2131493018;
        @IdRes
        public static final int search_button                    = 2131493019;
        @IdRes
        public static final int search_close_btn                 = 2131493020;
        @IdRes
        public static final int search_edit_frame                = 2131493021;
        @IdRes
        public static final int search_go_btn                    = 2131493022;
        @IdRes
        public static final int search_mag_icon                  = 2131493023;
        @IdRes
        public static final int search_plate                     = 2131493024;
        @IdRes
        public static final int search_src_text                  = 2131493025;
        @IdRes
        public static final int search_voice_btn                 = 2131493026;
        @IdRes
        public static final int section_tv                         = 2131493027;
        @IdRes
        public static final int select_dialog_listview           = 2131493028;
        @IdRes
        public static final int selectd_letter                      = 2131493029;
        @IdRes
        public static final int selected_letter_tv                    = 2131493030;
        @IdRes
        public static final int shortcut                         = 2131493031;
        @IdRes
        public static final int showCustom                       = 2131493032;
        @IdRes
        public static final int showHome                         = 2131493033;
        @IdRes
        public static final int showTitle                        = 2131493034;
        @IdRes
        public static final int side_bar                             = 2131493035;
        @IdRes
        public static final int smallLabel                       = 2131493036;
        @IdRes
        public static final int snackbar_action                  = 2131493037;
        @IdRes
        public static final int snackbar_text                    = 2131493038;
        @IdRes
        public static final int spacer                           = 2131493039;
        @IdRes
        public static final int split_action_bar                 = 2131493040;
        @IdRes
        public static final int spread                           = 2131493041;
        @IdRes
        public static final int spread_inside                    = 2131493042;
        /**
         * src_atop, src_in and src_over take 2131493043 to 2131493045. multiply (2131492980) and
         * screen (2131493012) sit elsewhere in the run by name.
         */
        @IdRes
        public static final int src_atop                         = 2131493043;
        @IdRes
        public static final int src_in                           = 2131493044;
        @IdRes
        public static final int src_over                         = 2131493045;
        @IdRes
        public static final int standard                         = 2131493046;
        /**
         * start is 2131493047 and START is 2131492872.
         */
        @IdRes
        public static final int start                            = 2131493047;
        @IdRes
        public static final int status_bar_latest_event_content  = 2131493048;
        @IdRes
        public static final int submenuarrow                     = 2131493049;
        @IdRes
        public static final int submit_area                      = 2131493050;
        @IdRes
        public static final int tabMode                          = 2131493051;
        @IdRes
        public static final int tab_text                                 = 2131493052;
        /**
         * The eighteen tag_ IDs take 2131493053 to 2131493070. Because they are plain ints,
         * View.setTag with one of them as a key keeps each tag's slot separate only while the
         * numbers stay distinct.
         */
        @IdRes
        public static final int tag_key_data                             = 2131493053;
        @IdRes
        public static final int tag_key_position                         = 2131493054;
        /**
         * The twelve tag_log IDs take 2131493055 to 2131493066.
         */
        @IdRes
        public static final int tag_log_card_show_action                 = 2131493055;
        @IdRes
        public static final int tag_log_content_package                  = 2131493056;
        @IdRes
        public static final int tag_log_element                          = 2131493057;
        @IdRes
        public static final int tag_log_forbidden_page_show              = 2131493058;
        @IdRes
        public static final int tag_log_index                            = 2131493059;
        @IdRes
        public static final int tag_log_login_source                     = 2131493060;
        @IdRes
        public static final int tag_log_module                           = 2131493061;
        @IdRes
        public static final int tag_log_page_uri                         = 2131493062;
        @IdRes
        public static final int tag_log_page_uri_params                  = 2131493063;
        @IdRes
        public static final int tag_log_view_enable_card_show            = 2131493064;
        @IdRes
        public static final int tag_log_view_enable_sub_card_show        = 2131493065;
        @IdRes
        public static final int tag_log_view_module                      = 2131493066;
        @IdRes
        public static final int tag_transition_group               = 2131493067;
        @IdRes
        public static final int tag_unhandled_key_event_manager    = 2131493068;
        @IdRes
        public static final int tag_unhandled_key_listeners        = 2131493069;
        @IdRes
        public static final int tag_view_name                            = 2131493070;
        /**
         * text (2131493071) and text2 (2131493072) are adjacent, and textPassword follows at
         * 2131493073.
         */
        @IdRes
        public static final int text                             = 2131493071;
        @IdRes
        public static final int text2                            = 2131493072;
        @IdRes
        public static final int textPassword                     = 2131493073;
        @IdRes
        public static final int textSpacerNoButtons              = 2131493074;
        @IdRes
        public static final int textSpacerNoTitle                = 2131493075;
        @IdRes
        public static final int text_input_password_toggle       = 2131493076;
        @IdRes
        public static final int textinput_counter                = 2131493077;
        @IdRes
        public static final int textinput_error                  = 2131493078;
        @IdRes
        public static final int time                             = 2131493079;
        @IdRes
        public static final int title                            = 2131493080;
        @IdRes
        public static final int titleDividerNoCustom              = 2131493081;
        @IdRes
        public static final int title_template                   = 2131493082;
        @IdRes
        public static final int toast_content                    = 2131493083;
        @IdRes
        public static final int toast_root                       = 2131493084;
        @IdRes
        public static final int top                              = 2131493085;
        @IdRes
        public static final int topPanel                         = 2131493086;
        @IdRes
        public static final int touch_outside                    = 2131493087;
        /**
         * The five transition IDs take 2131493088 to 2131493092.
         */
        @IdRes
        public static final int transition_current_scene         = 2131493088;
        @IdRes
        public static final int transition_layout_save           = 2131493089;
        @IdRes
        public static final int transition_position              = 2131493090;
        @IdRes
        public static final int transition_scene_layoutid_cache  = 2131493091;
        @IdRes
        public static final int transition_transform             = 2131493092;
        @IdRes
        public static final int uniform                          = 2131493093;
        @IdRes
        public static final int up                               = 2131493094;
        @IdRes
        public static final int useLogo                          = 2131493095;
        @IdRes
        public static final int vertical                         = 2131493096;
        @IdRes
        public static final int view_offset_helper               = 2131493097;
        @IdRes
        public static final int visible                          = 2131493098;
        @IdRes
        public static final int width                            = 2131493099;
        @IdRes
        public static final int withText                         = 2131493100;
        @IdRes
        public static final int wrap                             = 2131493101;
        /**
         * wrap_content (2131493102) is the last ID. The integer IDs start 65536 above this class's
         * first value, at 2131558401.
         */
        @IdRes
        public static final int wrap_content                     = 2131493102;
    }

    /**
     * Holds ten integer resource IDs, 2131558401 to 2131558410.
     */
    public static final class IntegerRes2{
        @IntegerRes
        public static final int abc_config_activityDefaultDur                 = 2131558401;
        @IntegerRes
        public static final int abc_config_activityShortDur                  = 2131558402;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration              = 2131558403;
        @IntegerRes
        public static final int bottom_sheet_slide_duration                  = 2131558404;
        @IntegerRes
        public static final int cancel_button_image_alpha                    = 2131558405;
        @IntegerRes
        public static final int config_tooltipAnimTime                       = 2131558406;
        @IntegerRes
        public static final int design_snackbar_text_max_lines               = 2131558407;
        /**
         * hide_password_duration (2131558408) and show_password_duration (2131558409) are
         * adjacent.
         */
        @IntegerRes
        public static final int hide_password_duration                       = 2131558408;
        @IntegerRes
        public static final int show_password_duration                       = 2131558409;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum          = 2131558410;
    }

    /**
     * Holds 49 string IDs, 2132082689 to 2132082737, a span of exactly 49 numbers, and the first
     * value is 524288 above the first integer value. The largest number in the file, 2132082737,
     * is below Integer.MAX_VALUE (2147483647), so every literal fits an int without a suffix.
     * Every value in the file is positive and none is 0.
     */
    public static final class StringRes2 {

        @StringRes
        public static final int abc_action_bar_home_description                      = 2132082689;
        /**
         * stringResourceFirst (2132082690) and stringResourceSecond (2132082691) sit between
         * abc_action_bar_home_description (2132082689) and abc_action_bar_up_description
         * (2132082692).
         */
        @StringRes
        public static final int stringResourceFirst = 2132082690;
        @StringRes
        public static final int stringResourceSecond = 2132082691;
        @StringRes
        public static final int abc_action_bar_up_description                        = 2132082692;
        @StringRes
        public static final int abc_action_menu_overflow_description                 = 2132082693;
        @StringRes
        public static final int abc_action_mode_done                                 = 2132082694;
        @StringRes
        public static final int abc_activity_chooser_view_see_all                    = 2132082695;
        @StringRes
        public static final int abc_activitychooserview_choose_application           = 2132082696;
        @StringRes
        public static final int abc_capital_off                                      = 2132082697;
        @StringRes
        public static final int abc_capital_on                                       = 2132082698;
        /**
         * The twelve abc_font_family entries take 2132082699 to 2132082710. display_1 to display_4
         * take 2132082703 to 2132082706.
         */
        @StringRes
        public static final int abc_font_family_body_1_material                      = 2132082699;
        @StringRes
        public static final int abc_font_family_body_2_material                      = 2132082700;
        @StringRes
        public static final int abc_font_family_button_material                      = 2132082701;
        @StringRes
        public static final int abc_font_family_caption_material                     = 2132082702;
        @StringRes
        public static final int abc_font_family_display_1_material                   = 2132082703;
        @StringRes
        public static final int abc_font_family_display_2_material                   = 2132082704;
        @StringRes
        public static final int abc_font_family_display_3_material                   = 2132082705;
        @StringRes
        public static final int abc_font_family_display_4_material                   = 2132082706;
        @StringRes
        public static final int abc_font_family_headline_material                    = 2132082707;
        @StringRes
        public static final int abc_font_family_menu_material                        = 2132082708;
        @StringRes
        public static final int abc_font_family_subhead_material                     = 2132082709;
        @StringRes
        public static final int abc_font_family_title_material                       = 2132082710;
        @StringRes
        public static final int abc_search_hint                                      = 2132082711;
        /**
         * The five abc_searchview_description entries take 2132082712 to 2132082716.
         */
        @StringRes
        public static final int abc_searchview_description_clear                     = 2132082712;
        @StringRes
        public static final int abc_searchview_description_query                     = 2132082713;
        @StringRes
        public static final int abc_searchview_description_search                    = 2132082714;
        @StringRes
        public static final int abc_searchview_description_submit                    = 2132082715;
        @StringRes
        public static final int abc_searchview_description_voice                     = 2132082716;
        @StringRes
        public static final int abc_shareactionprovider_share_with                   = 2132082717;
        @StringRes
        public static final int abc_shareactionprovider_share_with_application       = 2132082718;
        @StringRes
        public static final int abc_toolbar_collapse_description                     = 2132082719;
        /**
         * app_name is 2132082720.
         */
        @StringRes
        public static final int app_name                                             = 2132082720;
        @StringRes
        public static final int appbar_scrolling_view_behavior                       = 2132082721;
        @StringRes
        public static final int bottom_sheet_behavior                                = 2132082722;
        @StringRes
        public static final int character_counter_pattern                            = 2132082723;
        /**
         * The six font_family entries take 2132082724 to 2132082729 (black, condensed, light,
         * medium, regular, thin).
         */
        @StringRes
        public static final int font_family_black = 2132082724;
        @StringRes
        public static final int font_family_condensed = 2132082725;
        @StringRes
        public static final int font_family_light = 2132082726;
        @StringRes
        public static final int font_family_medium = 2132082727;
        @StringRes
        public static final int font_family_regular = 2132082728;
        @StringRes
        public static final int font_family_thin = 2132082729;
        @StringRes
        public static final int loading = 2132082730;
        @StringRes
        public static final int password_toggle_content_description = 2132082731;
        /**
         * The four path_password entries take 2132082732 to 2132082735.
         */
        @StringRes
        public static final int path_password_eye = 2132082732;
        @StringRes
        public static final int path_password_eye_mask_strike_through = 2132082733;
        @StringRes
        public static final int path_password_eye_mask_visible = 2132082734;
        @StringRes
        public static final int path_password_strike_through = 2132082735;
        @StringRes
        public static final int search_menu_title = 2132082736;
        /**
         * status_bar_notification_info_overflow is the last string ID and the largest value in the
         * file, 2132082737.
         */
        @StringRes
        public static final int status_bar_notification_info_overflow = 2132082737;
    }
}
