package com.velbeno.widget;

/**
 * Resource ids of the widget module, by the names its views read them under. The values are those
 * of the generated com.velbeno.widget.R.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class SafeEditTextStyleable {
        public static final int[] ScoreSeekBar = R.styleable.ScoreSeekBar;
        public static final int ScoreSeekBar_scoreHorizontalSpace = R.styleable.ScoreSeekBar_scoreHorizontalSpace;
        public static final int ScoreSeekBar_scoreFillColor = R.styleable.ScoreSeekBar_scoreFillColor;
        public static final int ScoreSeekBar_scoreMaxNums = R.styleable.ScoreSeekBar_scoreMaxNums;
        public static final int ScoreSeekBar_scoreStartNum = R.styleable.ScoreSeekBar_scoreStartNum;
        public static final int ScoreSeekBar_scoreUseGradient = R.styleable.ScoreSeekBar_scoreUseGradient;
        public static final int ScoreSeekBar_scoreTextSize = R.styleable.ScoreSeekBar_scoreTextSize;
        public static final int ScoreSeekBar_scoreTextColor = R.styleable.ScoreSeekBar_scoreTextColor;
        public static final int ScoreSeekBar_scoreStartColor = R.styleable.ScoreSeekBar_scoreStartColor;
        public static final int ScoreSeekBar_scoreEndColor = R.styleable.ScoreSeekBar_scoreEndColor;
        public static final int ScoreSeekBar_scoreCoverColor = R.styleable.ScoreSeekBar_scoreCoverColor;
        public static final int[] SizeAdjustableTextView = R.styleable.SizeAdjustableTextView;
        public static final int SizeAdjustableTextView_textSizeAdjustable = R.styleable.SizeAdjustableTextView_textSizeAdjustable;
        public static final int SizeAdjustableTextView_textSizeAdjustWithHeight = R.styleable.SizeAdjustableTextView_textSizeAdjustWithHeight;
        public static final int SizeAdjustableTextView_minTextSize = R.styleable.SizeAdjustableTextView_minTextSize;
        public static final int[] IconifyTextView = R.styleable.IconifyTextView;
        public static final int IconifyTextView_anchorOffset = R.styleable.IconifyTextView_anchorOffset;
        public static final int IconifyTextView_anchorOffsetY = R.styleable.IconifyTextView_anchorOffsetY;
        public static final int[] SquareChildLinearLayout = R.styleable.SquareChildLinearLayout;
        public static final int SquareChildLinearLayout_sll_item_margin = R.styleable.SquareChildLinearLayout_sll_item_margin;
        public static final int SquareChildLinearLayout_sll_item_count = R.styleable.SquareChildLinearLayout_sll_item_count;
        public static final int[] StrokedTextView = R.styleable.StrokedTextView;
        public static final int StrokedTextView_textStrokeColor = R.styleable.StrokedTextView_textStrokeColor;
        public static final int StrokedTextView_textStrokeSize = R.styleable.StrokedTextView_textStrokeSize;
        public static final int[] KwaiRadiusImageView = R.styleable.KwaiRadiusImageView;
        public static final int KwaiRadiusImageView_is_cover_src = R.styleable.KwaiRadiusImageView_is_cover_src;
        public static final int KwaiRadiusImageView_is_circle = R.styleable.KwaiRadiusImageView_is_circle;
        public static final int KwaiRadiusImageView_border_width = R.styleable.KwaiRadiusImageView_border_width;
        public static final int KwaiRadiusImageView_border_color = R.styleable.KwaiRadiusImageView_border_color;
        public static final int KwaiRadiusImageView_inner_border_width = R.styleable.KwaiRadiusImageView_inner_border_width;
        public static final int KwaiRadiusImageView_inner_border_color = R.styleable.KwaiRadiusImageView_inner_border_color;
        public static final int KwaiRadiusImageView_corner_radius = R.styleable.KwaiRadiusImageView_corner_radius;
        public static final int KwaiRadiusImageView_corner_top_left_radius = R.styleable.KwaiRadiusImageView_corner_top_left_radius;
        public static final int KwaiRadiusImageView_corner_top_right_radius = R.styleable.KwaiRadiusImageView_corner_top_right_radius;
        public static final int KwaiRadiusImageView_corner_bottom_left_radius = R.styleable.KwaiRadiusImageView_corner_bottom_left_radius;
        public static final int KwaiRadiusImageView_corner_bottom_right_radius = R.styleable.KwaiRadiusImageView_corner_bottom_right_radius;
        public static final int KwaiRadiusImageView_mask_color = R.styleable.KwaiRadiusImageView_mask_color;
        public static final int[] StrokeEditLayout = R.styleable.StrokeEditLayout;
        public static final int StrokeEditLayout_hint = R.styleable.StrokeEditLayout_hint;
        public static final int StrokeEditLayout_strokeWidth = R.styleable.StrokeEditLayout_strokeWidth;
        public static final int StrokeEditLayout_strokeColor = R.styleable.StrokeEditLayout_strokeColor;
        public static final int StrokeEditLayout_textColor = R.styleable.StrokeEditLayout_textColor;
        public static final int StrokeEditLayout_textSize = R.styleable.StrokeEditLayout_textSize;
        public static final int[] IconifyRadioButton = R.styleable.IconifyRadioButton;
        public static final int IconifyRadioButton_irb_maxTextSize = R.styleable.IconifyRadioButton_irb_maxTextSize;
        public static final int IconifyRadioButton_irb_minTextSize = R.styleable.IconifyRadioButton_irb_minTextSize;
        public static final int IconifyRadioButton_irb_text = R.styleable.IconifyRadioButton_irb_text;
        public static final int IconifyRadioButton_irb_textColor = R.styleable.IconifyRadioButton_irb_textColor;
        public static final int IconifyRadioButton_irb_liveIcon = R.styleable.IconifyRadioButton_irb_liveIcon;
        public static final int[] SafeEditText = R.styleable.SafeEditText;
        public static final int SafeEditText_autoHintSize = R.styleable.SafeEditText_autoHintSize;
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int CircleProgressBar_progress_reached_color = R.styleable.CircleProgressBar_progress_reached_color;
        public static final int CircleProgressBar_progress_unreached_color = R.styleable.CircleProgressBar_progress_unreached_color;
        public static final int CircleProgressBar_progress_reached_bar_height = R.styleable.CircleProgressBar_progress_reached_bar_height;
        public static final int CircleProgressBar_progress_unreached_bar_height = R.styleable.CircleProgressBar_progress_unreached_bar_height;
        public static final int CircleProgressBar_progress_radius = R.styleable.CircleProgressBar_progress_radius;
        public static final int[] SpectrumView = R.styleable.SpectrumView;
        public static final int SpectrumView_color = R.styleable.SpectrumView_color;
        public static final int SpectrumView_bar_num = R.styleable.SpectrumView_bar_num;
        public static final int SpectrumView_bar_width = R.styleable.SpectrumView_bar_width;
        public static final int SpectrumView_frequence = R.styleable.SpectrumView_frequence;
        public static final int[] IndicatorSeekBar = R.styleable.IndicatorSeekBar;
        public static final int IndicatorSeekBar_thumb = R.styleable.IndicatorSeekBar_thumb;
        public static final int[] OvalRectangleSwitchView = R.styleable.OvalRectangleSwitchView;
        public static final int OvalRectangleSwitchView_fillColor = R.styleable.OvalRectangleSwitchView_fillColor;
        public static final int OvalRectangleSwitchView_rectRadius = R.styleable.OvalRectangleSwitchView_rectRadius;
        public static final int OvalRectangleSwitchView_initShape = R.styleable.OvalRectangleSwitchView_initShape;
        public static final int[] VericationCodeView = R.styleable.VericationCodeView;
        public static final int VericationCodeView_vcv_et_number = R.styleable.VericationCodeView_vcv_et_number;
        public static final int VericationCodeView_vcv_et_inputType = R.styleable.VericationCodeView_vcv_et_inputType;
        public static final int VericationCodeView_vcv_et_width = R.styleable.VericationCodeView_vcv_et_width;
        public static final int VericationCodeView_vcv_et_text_color = R.styleable.VericationCodeView_vcv_et_text_color;
        public static final int VericationCodeView_vcv_et_text_size = R.styleable.VericationCodeView_vcv_et_text_size;
        public static final int VericationCodeView_vcv_et_cursor = R.styleable.VericationCodeView_vcv_et_cursor;
        public static final int[] LyricsView = R.styleable.LyricsView;
        public static final int LyricsView_lrcHighlightColor = R.styleable.LyricsView_lrcHighlightColor;
        public static final int LyricsView_lrcColor = R.styleable.LyricsView_lrcColor;
        public static final int LyricsView_lrcTextSize = R.styleable.LyricsView_lrcTextSize;
        public static final int LyricsView_lrcPadding = R.styleable.LyricsView_lrcPadding;
        public static final int LyricsView_lrcEnableGradient = R.styleable.LyricsView_lrcEnableGradient;
        public static final int LyricsView_lrcEnableStroke = R.styleable.LyricsView_lrcEnableStroke;
        public static final int LyricsView_lrcMaxLine = R.styleable.LyricsView_lrcMaxLine;
        public static final int LyricsView_topPaddingLine = R.styleable.LyricsView_topPaddingLine;
        public static final int LyricsView_lrcLayoutType = R.styleable.LyricsView_lrcLayoutType;
        public static final int LyricsView_lrcEnableKara = R.styleable.LyricsView_lrcEnableKara;
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int StrokeTextView_stroke_text_view_enable_stroke = R.styleable.StrokeTextView_stroke_text_view_enable_stroke;
        public static final int StrokeTextView_stroke_text_view_stroke_color = R.styleable.StrokeTextView_stroke_text_view_stroke_color;
        public static final int StrokeTextView_stroke_text_view_text_color = R.styleable.StrokeTextView_stroke_text_view_text_color;
        public static final int[] SingleLineLyricView = R.styleable.SingleLineLyricView;
        public static final int SingleLineLyricView_singleLrcColor = R.styleable.SingleLineLyricView_singleLrcColor;
        public static final int SingleLineLyricView_singleLrcTextSize = R.styleable.SingleLineLyricView_singleLrcTextSize;
        public static final int SingleLineLyricView_singleLrcEnableStroke = R.styleable.SingleLineLyricView_singleLrcEnableStroke;
        public static final int[] CustomRefreshLayout = R.styleable.CustomRefreshLayout;
        public static final int CustomRefreshLayout_refreshLayout = R.styleable.CustomRefreshLayout_refreshLayout;
        public static final int CustomRefreshLayout_refreshViewWidth = R.styleable.CustomRefreshLayout_refreshViewWidth;
        public static final int[] ShootRefreshView = R.styleable.ShootRefreshView;
        public static final int ShootRefreshView_strokeColor = R.styleable.ShootRefreshView_strokeColor;
        public static final int ShootRefreshView_gradientStartColor = R.styleable.ShootRefreshView_gradientStartColor;
        public static final int ShootRefreshView_gradientEndColor = R.styleable.ShootRefreshView_gradientEndColor;
        public static final int ShootRefreshView_strokeWidth = R.styleable.ShootRefreshView_strokeWidth;
        public static final int[] KwaiProgressBar = R.styleable.KwaiProgressBar;
        public static final int KwaiProgressBar_selectColor = R.styleable.KwaiProgressBar_selectColor;
        public static final int KwaiProgressBar_progress = R.styleable.KwaiProgressBar_progress;
        public static final int KwaiProgressBar_unSelectColor = R.styleable.KwaiProgressBar_unSelectColor;
        public static final int KwaiProgressBar_radius = R.styleable.KwaiProgressBar_radius;
        public static final int[] KwaiDeepLevelRadioGroup = R.styleable.KwaiDeepLevelRadioGroup;
        public static final int KwaiDeepLevelRadioGroup_radioButtonIds = R.styleable.KwaiDeepLevelRadioGroup_radioButtonIds;
        public static final int[] CircleIndicatorView = R.styleable.CircleIndicatorView;
        public static final int CircleIndicatorView_centered = R.styleable.CircleIndicatorView_centered;
        public static final int CircleIndicatorView_pageColor = R.styleable.CircleIndicatorView_pageColor;
        public static final int CircleIndicatorView_circleFillColor = R.styleable.CircleIndicatorView_circleFillColor;
        public static final int CircleIndicatorView_indicatorRadius = R.styleable.CircleIndicatorView_indicatorRadius;
        public static final int CircleIndicatorView_circleMagin = R.styleable.CircleIndicatorView_circleMagin;
        public static final int[] KwaiSeekBar = R.styleable.KwaiSeekBar;
        public static final int KwaiSeekBar_KwaiSeekBarBackground = R.styleable.KwaiSeekBar_KwaiSeekBarBackground;
        public static final int KwaiSeekBar_KwaiSeekBarProgress = R.styleable.KwaiSeekBar_KwaiSeekBarProgress;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextColor = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextColor;
        public static final int KwaiSeekBar_KwaiSeekBarDisplayProgressText = R.styleable.KwaiSeekBar_KwaiSeekBarDisplayProgressText;
        public static final int KwaiSeekBar_KwaiSeekBarLimitProgressText100 = R.styleable.KwaiSeekBar_KwaiSeekBarLimitProgressText100;
        public static final int KwaiSeekBar_KwaiSeekBarShowProgressText = R.styleable.KwaiSeekBar_KwaiSeekBarShowProgressText;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextSize = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextSize;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextMargin = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextMargin;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingLeft = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingLeft;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingRight = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingRight;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingTop = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingTop;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingBottom = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingBottom;
        public static final int KwaiSeekBar_KwaiSeekBarThumb = R.styleable.KwaiSeekBar_KwaiSeekBarThumb;
        public static final int KwaiSeekBar_KwaiSeekBarDefaultIndicator = R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicator;
        public static final int KwaiSeekBar_KwaiSeekBarDefaultIndicatorPass = R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicatorPass;
        public static final int[] RotatingImageView = R.styleable.RotatingImageView;
        public static final int RotatingImageView_clv_duration = R.styleable.RotatingImageView_clv_duration;
        public static final int[] StepProgressBar = R.styleable.StepProgressBar;
        public static final int StepProgressBar_spb_step_color = R.styleable.StepProgressBar_spb_step_color;
        public static final int StepProgressBar_spb_step_space_width = R.styleable.StepProgressBar_spb_step_space_width;
        public static final int StepProgressBar_spb_max_step_count = R.styleable.StepProgressBar_spb_max_step_count;
        public static final int[] FoldingTextView = R.styleable.FoldingTextView;
        public static final int FoldingTextView_collapseText = R.styleable.FoldingTextView_collapseText;
        public static final int FoldingTextView_expandText = R.styleable.FoldingTextView_expandText;
        public static final int FoldingTextView_spannedNewline = R.styleable.FoldingTextView_spannedNewline;
        public static final int FoldingTextView_spannedTextColor = R.styleable.FoldingTextView_spannedTextColor;
        public static final int FoldingTextView_spannedTextBold = R.styleable.FoldingTextView_spannedTextBold;
        public static final int FoldingTextView_collapseShow = R.styleable.FoldingTextView_collapseShow;
    }

    public static final class styleable {
        public static final int[] ScoreSeekBar = R.styleable.ScoreSeekBar;
        public static final int ScoreSeekBar_scoreHorizontalSpace = R.styleable.ScoreSeekBar_scoreHorizontalSpace;
        public static final int ScoreSeekBar_scoreFillColor = R.styleable.ScoreSeekBar_scoreFillColor;
        public static final int ScoreSeekBar_scoreMaxNums = R.styleable.ScoreSeekBar_scoreMaxNums;
        public static final int ScoreSeekBar_scoreStartNum = R.styleable.ScoreSeekBar_scoreStartNum;
        public static final int ScoreSeekBar_scoreUseGradient = R.styleable.ScoreSeekBar_scoreUseGradient;
        public static final int ScoreSeekBar_scoreTextSize = R.styleable.ScoreSeekBar_scoreTextSize;
        public static final int ScoreSeekBar_scoreTextColor = R.styleable.ScoreSeekBar_scoreTextColor;
        public static final int ScoreSeekBar_scoreStartColor = R.styleable.ScoreSeekBar_scoreStartColor;
        public static final int ScoreSeekBar_scoreEndColor = R.styleable.ScoreSeekBar_scoreEndColor;
        public static final int ScoreSeekBar_scoreCoverColor = R.styleable.ScoreSeekBar_scoreCoverColor;
        public static final int[] SizeAdjustableTextView = R.styleable.SizeAdjustableTextView;
        public static final int SizeAdjustableTextView_textSizeAdjustable = R.styleable.SizeAdjustableTextView_textSizeAdjustable;
        public static final int SizeAdjustableTextView_textSizeAdjustWithHeight = R.styleable.SizeAdjustableTextView_textSizeAdjustWithHeight;
        public static final int SizeAdjustableTextView_minTextSize = R.styleable.SizeAdjustableTextView_minTextSize;
        public static final int[] IconifyTextView = R.styleable.IconifyTextView;
        public static final int IconifyTextView_anchorOffset = R.styleable.IconifyTextView_anchorOffset;
        public static final int IconifyTextView_anchorOffsetY = R.styleable.IconifyTextView_anchorOffsetY;
        public static final int[] SquareChildLinearLayout = R.styleable.SquareChildLinearLayout;
        public static final int SquareChildLinearLayout_sll_item_margin = R.styleable.SquareChildLinearLayout_sll_item_margin;
        public static final int SquareChildLinearLayout_sll_item_count = R.styleable.SquareChildLinearLayout_sll_item_count;
        public static final int[] StrokedTextView = R.styleable.StrokedTextView;
        public static final int StrokedTextView_textStrokeColor = R.styleable.StrokedTextView_textStrokeColor;
        public static final int StrokedTextView_textStrokeSize = R.styleable.StrokedTextView_textStrokeSize;
        public static final int[] KwaiRadiusImageView = R.styleable.KwaiRadiusImageView;
        public static final int KwaiRadiusImageView_is_cover_src = R.styleable.KwaiRadiusImageView_is_cover_src;
        public static final int KwaiRadiusImageView_is_circle = R.styleable.KwaiRadiusImageView_is_circle;
        public static final int KwaiRadiusImageView_border_width = R.styleable.KwaiRadiusImageView_border_width;
        public static final int KwaiRadiusImageView_border_color = R.styleable.KwaiRadiusImageView_border_color;
        public static final int KwaiRadiusImageView_inner_border_width = R.styleable.KwaiRadiusImageView_inner_border_width;
        public static final int KwaiRadiusImageView_inner_border_color = R.styleable.KwaiRadiusImageView_inner_border_color;
        public static final int KwaiRadiusImageView_corner_radius = R.styleable.KwaiRadiusImageView_corner_radius;
        public static final int KwaiRadiusImageView_corner_top_left_radius = R.styleable.KwaiRadiusImageView_corner_top_left_radius;
        public static final int KwaiRadiusImageView_corner_top_right_radius = R.styleable.KwaiRadiusImageView_corner_top_right_radius;
        public static final int KwaiRadiusImageView_corner_bottom_left_radius = R.styleable.KwaiRadiusImageView_corner_bottom_left_radius;
        public static final int KwaiRadiusImageView_corner_bottom_right_radius = R.styleable.KwaiRadiusImageView_corner_bottom_right_radius;
        public static final int KwaiRadiusImageView_mask_color = R.styleable.KwaiRadiusImageView_mask_color;
        public static final int[] StrokeEditLayout = R.styleable.StrokeEditLayout;
        public static final int StrokeEditLayout_hint = R.styleable.StrokeEditLayout_hint;
        public static final int StrokeEditLayout_strokeWidth = R.styleable.StrokeEditLayout_strokeWidth;
        public static final int StrokeEditLayout_strokeColor = R.styleable.StrokeEditLayout_strokeColor;
        public static final int StrokeEditLayout_textColor = R.styleable.StrokeEditLayout_textColor;
        public static final int StrokeEditLayout_textSize = R.styleable.StrokeEditLayout_textSize;
        public static final int[] IconifyRadioButton = R.styleable.IconifyRadioButton;
        public static final int IconifyRadioButton_irb_maxTextSize = R.styleable.IconifyRadioButton_irb_maxTextSize;
        public static final int IconifyRadioButton_irb_minTextSize = R.styleable.IconifyRadioButton_irb_minTextSize;
        public static final int IconifyRadioButton_irb_text = R.styleable.IconifyRadioButton_irb_text;
        public static final int IconifyRadioButton_irb_textColor = R.styleable.IconifyRadioButton_irb_textColor;
        public static final int IconifyRadioButton_irb_liveIcon = R.styleable.IconifyRadioButton_irb_liveIcon;
        public static final int[] SafeEditText = R.styleable.SafeEditText;
        public static final int SafeEditText_autoHintSize = R.styleable.SafeEditText_autoHintSize;
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int CircleProgressBar_progress_reached_color = R.styleable.CircleProgressBar_progress_reached_color;
        public static final int CircleProgressBar_progress_unreached_color = R.styleable.CircleProgressBar_progress_unreached_color;
        public static final int CircleProgressBar_progress_reached_bar_height = R.styleable.CircleProgressBar_progress_reached_bar_height;
        public static final int CircleProgressBar_progress_unreached_bar_height = R.styleable.CircleProgressBar_progress_unreached_bar_height;
        public static final int CircleProgressBar_progress_radius = R.styleable.CircleProgressBar_progress_radius;
        public static final int[] SpectrumView = R.styleable.SpectrumView;
        public static final int SpectrumView_color = R.styleable.SpectrumView_color;
        public static final int SpectrumView_bar_num = R.styleable.SpectrumView_bar_num;
        public static final int SpectrumView_bar_width = R.styleable.SpectrumView_bar_width;
        public static final int SpectrumView_frequence = R.styleable.SpectrumView_frequence;
        public static final int[] IndicatorSeekBar = R.styleable.IndicatorSeekBar;
        public static final int IndicatorSeekBar_thumb = R.styleable.IndicatorSeekBar_thumb;
        public static final int[] OvalRectangleSwitchView = R.styleable.OvalRectangleSwitchView;
        public static final int OvalRectangleSwitchView_fillColor = R.styleable.OvalRectangleSwitchView_fillColor;
        public static final int OvalRectangleSwitchView_rectRadius = R.styleable.OvalRectangleSwitchView_rectRadius;
        public static final int OvalRectangleSwitchView_initShape = R.styleable.OvalRectangleSwitchView_initShape;
        public static final int[] VericationCodeView = R.styleable.VericationCodeView;
        public static final int VericationCodeView_vcv_et_number = R.styleable.VericationCodeView_vcv_et_number;
        public static final int VericationCodeView_vcv_et_inputType = R.styleable.VericationCodeView_vcv_et_inputType;
        public static final int VericationCodeView_vcv_et_width = R.styleable.VericationCodeView_vcv_et_width;
        public static final int VericationCodeView_vcv_et_text_color = R.styleable.VericationCodeView_vcv_et_text_color;
        public static final int VericationCodeView_vcv_et_text_size = R.styleable.VericationCodeView_vcv_et_text_size;
        public static final int VericationCodeView_vcv_et_cursor = R.styleable.VericationCodeView_vcv_et_cursor;
        public static final int[] LyricsView = R.styleable.LyricsView;
        public static final int LyricsView_lrcHighlightColor = R.styleable.LyricsView_lrcHighlightColor;
        public static final int LyricsView_lrcColor = R.styleable.LyricsView_lrcColor;
        public static final int LyricsView_lrcTextSize = R.styleable.LyricsView_lrcTextSize;
        public static final int LyricsView_lrcPadding = R.styleable.LyricsView_lrcPadding;
        public static final int LyricsView_lrcEnableGradient = R.styleable.LyricsView_lrcEnableGradient;
        public static final int LyricsView_lrcEnableStroke = R.styleable.LyricsView_lrcEnableStroke;
        public static final int LyricsView_lrcMaxLine = R.styleable.LyricsView_lrcMaxLine;
        public static final int LyricsView_topPaddingLine = R.styleable.LyricsView_topPaddingLine;
        public static final int LyricsView_lrcLayoutType = R.styleable.LyricsView_lrcLayoutType;
        public static final int LyricsView_lrcEnableKara = R.styleable.LyricsView_lrcEnableKara;
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;
        public static final int StrokeTextView_stroke_text_view_enable_stroke = R.styleable.StrokeTextView_stroke_text_view_enable_stroke;
        public static final int StrokeTextView_stroke_text_view_stroke_color = R.styleable.StrokeTextView_stroke_text_view_stroke_color;
        public static final int StrokeTextView_stroke_text_view_text_color = R.styleable.StrokeTextView_stroke_text_view_text_color;
        public static final int[] SingleLineLyricView = R.styleable.SingleLineLyricView;
        public static final int SingleLineLyricView_singleLrcColor = R.styleable.SingleLineLyricView_singleLrcColor;
        public static final int SingleLineLyricView_singleLrcTextSize = R.styleable.SingleLineLyricView_singleLrcTextSize;
        public static final int SingleLineLyricView_singleLrcEnableStroke = R.styleable.SingleLineLyricView_singleLrcEnableStroke;
        public static final int[] CustomRefreshLayout = R.styleable.CustomRefreshLayout;
        public static final int CustomRefreshLayout_refreshLayout = R.styleable.CustomRefreshLayout_refreshLayout;
        public static final int CustomRefreshLayout_refreshViewWidth = R.styleable.CustomRefreshLayout_refreshViewWidth;
        public static final int[] ShootRefreshView = R.styleable.ShootRefreshView;
        public static final int ShootRefreshView_strokeColor = R.styleable.ShootRefreshView_strokeColor;
        public static final int ShootRefreshView_gradientStartColor = R.styleable.ShootRefreshView_gradientStartColor;
        public static final int ShootRefreshView_gradientEndColor = R.styleable.ShootRefreshView_gradientEndColor;
        public static final int ShootRefreshView_strokeWidth = R.styleable.ShootRefreshView_strokeWidth;
        public static final int[] KwaiProgressBar = R.styleable.KwaiProgressBar;
        public static final int KwaiProgressBar_selectColor = R.styleable.KwaiProgressBar_selectColor;
        public static final int KwaiProgressBar_progress = R.styleable.KwaiProgressBar_progress;
        public static final int KwaiProgressBar_unSelectColor = R.styleable.KwaiProgressBar_unSelectColor;
        public static final int KwaiProgressBar_radius = R.styleable.KwaiProgressBar_radius;
        public static final int[] KwaiDeepLevelRadioGroup = R.styleable.KwaiDeepLevelRadioGroup;
        public static final int KwaiDeepLevelRadioGroup_radioButtonIds = R.styleable.KwaiDeepLevelRadioGroup_radioButtonIds;
        public static final int[] CircleIndicatorView = R.styleable.CircleIndicatorView;
        public static final int CircleIndicatorView_centered = R.styleable.CircleIndicatorView_centered;
        public static final int CircleIndicatorView_pageColor = R.styleable.CircleIndicatorView_pageColor;
        public static final int CircleIndicatorView_circleFillColor = R.styleable.CircleIndicatorView_circleFillColor;
        public static final int CircleIndicatorView_indicatorRadius = R.styleable.CircleIndicatorView_indicatorRadius;
        public static final int CircleIndicatorView_circleMagin = R.styleable.CircleIndicatorView_circleMagin;
        public static final int[] KwaiSeekBar = R.styleable.KwaiSeekBar;
        public static final int KwaiSeekBar_KwaiSeekBarBackground = R.styleable.KwaiSeekBar_KwaiSeekBarBackground;
        public static final int KwaiSeekBar_KwaiSeekBarProgress = R.styleable.KwaiSeekBar_KwaiSeekBarProgress;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextColor = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextColor;
        public static final int KwaiSeekBar_KwaiSeekBarDisplayProgressText = R.styleable.KwaiSeekBar_KwaiSeekBarDisplayProgressText;
        public static final int KwaiSeekBar_KwaiSeekBarLimitProgressText100 = R.styleable.KwaiSeekBar_KwaiSeekBarLimitProgressText100;
        public static final int KwaiSeekBar_KwaiSeekBarShowProgressText = R.styleable.KwaiSeekBar_KwaiSeekBarShowProgressText;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextSize = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextSize;
        public static final int KwaiSeekBar_KwaiSeekBarProgressTextMargin = R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextMargin;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingLeft = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingLeft;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingRight = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingRight;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingTop = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingTop;
        public static final int KwaiSeekBar_KwaiSeekBarPaddingBottom = R.styleable.KwaiSeekBar_KwaiSeekBarPaddingBottom;
        public static final int KwaiSeekBar_KwaiSeekBarThumb = R.styleable.KwaiSeekBar_KwaiSeekBarThumb;
        public static final int KwaiSeekBar_KwaiSeekBarDefaultIndicator = R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicator;
        public static final int KwaiSeekBar_KwaiSeekBarDefaultIndicatorPass = R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicatorPass;
        public static final int[] RotatingImageView = R.styleable.RotatingImageView;
        public static final int RotatingImageView_clv_duration = R.styleable.RotatingImageView_clv_duration;
        public static final int[] StepProgressBar = R.styleable.StepProgressBar;
        public static final int StepProgressBar_spb_step_color = R.styleable.StepProgressBar_spb_step_color;
        public static final int StepProgressBar_spb_step_space_width = R.styleable.StepProgressBar_spb_step_space_width;
        public static final int StepProgressBar_spb_max_step_count = R.styleable.StepProgressBar_spb_max_step_count;
        public static final int[] FoldingTextView = R.styleable.FoldingTextView;
        public static final int FoldingTextView_collapseText = R.styleable.FoldingTextView_collapseText;
        public static final int FoldingTextView_expandText = R.styleable.FoldingTextView_expandText;
        public static final int FoldingTextView_spannedNewline = R.styleable.FoldingTextView_spannedNewline;
        public static final int FoldingTextView_spannedTextColor = R.styleable.FoldingTextView_spannedTextColor;
        public static final int FoldingTextView_spannedTextBold = R.styleable.FoldingTextView_spannedTextBold;
        public static final int FoldingTextView_collapseShow = R.styleable.FoldingTextView_collapseShow;
    }

    // part gifshow: the defaults of the gifshow widgets
    public static final class color {
        public static final int record_progress_color = R.color.record_progress_color;
        public static final int p_color_orange = R.color.p_color_orange;
        public static final int live_message_stroke_color = R.color.live_message_stroke_color;
    }

    public static final class Colors {
        public static final int live_message_stroke_color = R.color.live_message_stroke_color;
    }

    public static final class Dimen {
        public static final int text_size_14 = R.dimen.text_size_14;
    }

    public static final class EditMusicDrawableIds {
        public static final int icon_text_cursor = R.drawable.icon_text_cursor;
    }

    public static final class DimenIds {
        public static final int live_message_stroke_width = R.dimen.live_message_stroke_width;
        public static final int cover_editor_thumbnail_width_v3 = R.dimen.cover_editor_thumbnail_width_v3;
        public static final int cover_editor_thumbnail_height_v3 = R.dimen.cover_editor_thumbnail_height_v3;
    }

    public static final class DrawableIds {
        public static final int cover_seekbar_thumb_v3 = R.drawable.cover_seekbar_thumb_v3;
    }
}
