/*
 * Maps resource names to fixed int ids, grouped into eight nested classes named after resource
 * kinds (styleable, style, string, id, menu, layout, integer and drawable), and has no methods or
 * state beyond these constants. Every field is a public static final int with a literal
 * initializer, so it is a compile-time constant: other classes copy the number into their own
 * bytecode and can use it as a switch case label or an annotation value, and a changed value
 * reaches those callers only when they are recompiled. Across the nested classes the values share
 * one number line that rises in alphabetical order of the class names, from drawable (starting at
 * 1289) up to styleable (ending at 5418), while the file writes the classes in the reverse order.
 * No two class ranges overlap, so a number found here belongs to exactly one field. Within each
 * class, values rise by one in written order, which follows a character-code sort of the names,
 * with a few jumps between separate runs.
 */
package com.bd.mobogame.im;

/**
 * R2 itself declares no fields, so every constant is reached through a nested class, and the kind
 * is always part of the reference: R2.string.cancel (2944) and R2.id.cancel (1957) are different
 * constants with different values. R2 is final and has no instance fields, so an instance would
 * carry nothing and the class cannot be subclassed to add any. Reading the class bodies from top
 * to bottom, the number ranges fall from the five thousands in styleable down to 1289 in drawable.
 */
public final class R2 {
/**
 * The styleable constants here are plain int fields, numbered in the same space as the other
 * nested classes. They start at 3894, one above the last style value 3893, and end at 5418, the
 * highest number in R2. The class holds three separate runs, 3894 to 4185, 4310 to 4640 and 5237
 * to 5418, so the number of fields is not the difference between the first and the last value, and
 * a loop from one end to the other would meet numbers that no field here holds.
 */
public static final class styleable {

  /**
   * 3894 is the lowest styleable value and sits directly above style's highest value,
   * ucrop_WrapperRotateButton at 3893, so the style and styleable ranges meet with neither a gap
   * nor an overlap. The ActionBar_ group runs to ActionBar_titleTextStyle at 3922, which makes 29
   * entries, with the attribute parts in character-code order from background to titleTextStyle.
   */
  public static final int ActionBar_background = 3894;
  public static final int ActionBar_backgroundSplit = 3895;
  public static final int ActionBar_backgroundStacked = 3896;
  /**
   * contentInsetEnd (3897) comes before contentInsetEndWithActions (3898) because a name that is a
   * prefix of another sorts first. The same prefix rule puts contentInsetStart (3901) directly
   * before contentInsetStartWithNavigation (3902), while contentInsetLeft and contentInsetRight
   * sit between the End and Start pairs by letter.
   */
  public static final int ActionBar_contentInsetEnd = 3897;
  public static final int ActionBar_contentInsetEndWithActions = 3898;
  public static final int ActionBar_contentInsetLeft = 3899;
  public static final int ActionBar_contentInsetRight = 3900;
  public static final int ActionBar_contentInsetStart = 3901;
  public static final int ActionBar_contentInsetStartWithNavigation = 3902;
  public static final int ActionBar_customNavigationLayout = 3903;
  public static final int ActionBar_displayOptions = 3904;
  public static final int ActionBar_divider = 3905;
  public static final int ActionBar_elevation = 3906;
  public static final int ActionBar_height = 3907;
  public static final int ActionBar_hideOnContentScroll = 3908;
  public static final int ActionBar_homeAsUpIndicator = 3909;
  public static final int ActionBar_homeLayout = 3910;
  public static final int ActionBar_icon = 3911;
  public static final int ActionBar_indeterminateProgressStyle = 3912;
  public static final int ActionBar_itemPadding = 3913;
  public static final int ActionBar_logo = 3914;
  public static final int ActionBar_navigationMode = 3915;
  /**
   * ActionBar_popupTheme (3916) is one of several popupTheme constants in this class.
   * Toolbar_popupTheme is 5322 and AppCompatTheme_actionBarPopupTheme is 3991. Each group keeps
   * its own number for the attribute, so code must choose the constant by the group it is reading,
   * not by the attribute text.
   */
  public static final int ActionBar_popupTheme = 3916;
  public static final int ActionBar_progressBarPadding = 3917;
  public static final int ActionBar_progressBarStyle = 3918;
  public static final int ActionBar_subtitle = 3919;
  public static final int ActionBar_subtitleTextStyle = 3920;
  public static final int ActionBar_title = 3921;
  public static final int ActionBar_titleTextStyle = 3922;

  /**
   * ActionBarLayout_ follows every ActionBar_ entry, even though a plain sort of whole field names
   * would compare 'L' (76) with '_' (95) and put 3923 ahead of ActionBar_background. ActionBar is
   * a prefix of ActionBarLayout, so its group sorts first and ActionBarLayout takes the value
   * right after ActionBar_titleTextStyle.
   */
  public static final int ActionBarLayout_android_layout_gravity = 3923;

  /**
   * ActionMenuItemView follows ActionBarLayout because the seventh letters are 'M' and 'B'. A
   * group with a single entry still uses exactly one value, so if this field were removed and the
   * run renumbered, ActionMode_background and every later value in this run would move down by
   * one.
   */
  public static final int ActionMenuItemView_android_minWidth = 3924;

  /**
   * ActionMode_ repeats several attribute names from ActionBar_ (background, backgroundSplit,
   * height, subtitleTextStyle and titleTextStyle), but each copy has its own number.
   * ActionBar_height is 3907 while ActionMode_height is 3928, 21 apart, and ActionBar_background
   * at 3894 is 31 below ActionMode_background at 3925, so no single offset links the two groups.
   */
  public static final int ActionMode_background = 3925;
  public static final int ActionMode_backgroundSplit = 3926;
  public static final int ActionMode_closeItemLayout = 3927;
  public static final int ActionMode_height = 3928;
  public static final int ActionMode_subtitleTextStyle = 3929;
  public static final int ActionMode_titleTextStyle = 3930;

  /**
   * ActivityChooserView_ holds two entries, 3931 and 3932. expandActivityOverflowButtonDrawable
   * comes before initialActivityCount because 'e' is below 'i'. The group is one of the smallest
   * here, so a numbering change anywhere above it moves both values.
   */
  public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 3931;
  public static final int ActivityChooserView_initialActivityCount = 3932;

  /**
   * AlertDialog_android_layout is first in its group because 'a' is below 'b', 'l', 'm' and 's',
   * the first letters of the other attribute parts. The group holds eight entries, 3933 to 3940,
   * ending with singleChoiceItemLayout.
   */
  public static final int AlertDialog_android_layout = 3933;
  public static final int AlertDialog_buttonIconDimen = 3934;
  public static final int AlertDialog_buttonPanelSideLayout = 3935;
  public static final int AlertDialog_listItemLayout = 3936;
  public static final int AlertDialog_listLayout = 3937;
  public static final int AlertDialog_multiChoiceItemLayout = 3938;
  public static final int AlertDialog_showTitle = 3939;
  public static final int AlertDialog_singleChoiceItemLayout = 3940;

  /**
   * Three groups share the AnimatedStateListDrawable stem and are ordered Compat, Item, Transition
   * by the next letter ('C' < 'I' < 'T'). They take 3941 to 3946, 3947 to 3948 and 3949 to 3952.
   * Item and Transition each have an android_drawable entry, at 3947 and 3949, and the two cannot
   * be swapped.
   */
  public static final int AnimatedStateListDrawableCompat_android_constantSize = 3941;
  public static final int AnimatedStateListDrawableCompat_android_dither = 3942;
  public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 3943;
  public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 3944;
  public static final int AnimatedStateListDrawableCompat_android_variablePadding = 3945;
  public static final int AnimatedStateListDrawableCompat_android_visible = 3946;

  public static final int AnimatedStateListDrawableItem_android_drawable = 3947;
  public static final int AnimatedStateListDrawableItem_android_id = 3948;

  public static final int AnimatedStateListDrawableTransition_android_drawable = 3949;
  public static final int AnimatedStateListDrawableTransition_android_fromId = 3950;
  public static final int AnimatedStateListDrawableTransition_android_reversible = 3951;
  public static final int AnimatedStateListDrawableTransition_android_toId = 3952;

  /**
   * AppCompatImageView_android_src (3953) and AppCompatImageView_srcCompat (3954) are two separate
   * constants. The android_ form comes first because 'a' is below 's', and tint and tintMode
   * follow at 3955 and 3956 by the prefix rule.
   */
  public static final int AppCompatImageView_android_src = 3953;
  public static final int AppCompatImageView_srcCompat = 3954;
  public static final int AppCompatImageView_tint = 3955;
  public static final int AppCompatImageView_tintMode = 3956;

  /**
   * tickMark, tickMarkTint and tickMarkTintMode follow one another at 3958, 3959 and 3960, each
   * name being a prefix of the next. The android_thumb entry comes before them at 3957 because 'a'
   * is below 't'.
   */
  public static final int AppCompatSeekBar_android_thumb = 3957;
  public static final int AppCompatSeekBar_tickMark = 3958;
  public static final int AppCompatSeekBar_tickMarkTint = 3959;
  public static final int AppCompatSeekBar_tickMarkTintMode = 3960;

  /**
   * AppCompatTextHelper_ (3961 to 3967) comes before AppCompatTextView_ (3968 to 3988) because 'H'
   * is below 'V'. Both groups end or begin with android_textAppearance, at 3967 and 3968, so the
   * two constants are adjacent but distinct, and an off-by-one in either direction lands on the
   * other group's entry.
   */
  public static final int AppCompatTextHelper_android_drawableBottom = 3961;
  public static final int AppCompatTextHelper_android_drawableEnd = 3962;
  public static final int AppCompatTextHelper_android_drawableLeft = 3963;
  public static final int AppCompatTextHelper_android_drawableRight = 3964;
  public static final int AppCompatTextHelper_android_drawableStart = 3965;
  public static final int AppCompatTextHelper_android_drawableTop = 3966;
  public static final int AppCompatTextHelper_android_textAppearance = 3967;

  public static final int AppCompatTextView_android_textAppearance = 3968;
  /**
   * The five autoSize entries take 3969 to 3973 in the order MaxTextSize, MinTextSize,
   * PresetSizes, StepGranularity and TextType. That is the letter order of the text after
   * autoSize, so max comes before min here.
   */
  public static final int AppCompatTextView_autoSizeMaxTextSize = 3969;
  public static final int AppCompatTextView_autoSizeMinTextSize = 3970;
  public static final int AppCompatTextView_autoSizePresetSizes = 3971;
  public static final int AppCompatTextView_autoSizeStepGranularity = 3972;
  public static final int AppCompatTextView_autoSizeTextType = 3973;
  /**
   * The drawable entries sort by the side name: Bottom, End, Left, Right, Start, then drawableTint
   * and drawableTintMode, and only then drawableTopCompat at 3981, because 'Ti' is below 'To'. Top
   * and Bottom are therefore seven values apart (3974 and 3981).
   */
  public static final int AppCompatTextView_drawableBottomCompat = 3974;
  public static final int AppCompatTextView_drawableEndCompat = 3975;
  public static final int AppCompatTextView_drawableLeftCompat = 3976;
  public static final int AppCompatTextView_drawableRightCompat = 3977;
  public static final int AppCompatTextView_drawableStartCompat = 3978;
  public static final int AppCompatTextView_drawableTint = 3979;
  public static final int AppCompatTextView_drawableTintMode = 3980;
  public static final int AppCompatTextView_drawableTopCompat = 3981;
  public static final int AppCompatTextView_firstBaselineToTopHeight = 3982;
  public static final int AppCompatTextView_fontFamily = 3983;
  public static final int AppCompatTextView_fontVariationSettings = 3984;
  public static final int AppCompatTextView_lastBaselineToBottomHeight = 3985;
  /**
   * firstBaselineToTopHeight (3982) and lastBaselineToBottomHeight (3985) are separated by
   * fontFamily and fontVariationSettings, because 'fo' falls between 'fi' and 'la'. lineHeight
   * then follows at 3986, since 'li' is above 'la'.
   */
  public static final int AppCompatTextView_lineHeight = 3986;
  public static final int AppCompatTextView_textAllCaps = 3987;
  /**
   * textLocale (3988) closes AppCompatTextView_. textAllCaps comes before it because 'A' is below
   * 'L'. The next value, 3989, opens AppCompatTheme_ without a gap.
   */
  public static final int AppCompatTextView_textLocale = 3988;

  /**
   * AppCompatTheme_ is the largest group in styleable, 3989 to 4115, which is 127 entries. Its
   * android_ entries are not gathered at the front. android_windowAnimationStyle (4026) and
   * android_windowIsFloating (4027) sit between alertDialogTheme (4025) and
   * autoCompleteTextViewStyle (4028), placed only by their letters.
   */
  public static final int AppCompatTheme_actionBarDivider = 3989;
  public static final int AppCompatTheme_actionBarItemBackground = 3990;
  public static final int AppCompatTheme_actionBarPopupTheme = 3991;
  public static final int AppCompatTheme_actionBarSize = 3992;
  public static final int AppCompatTheme_actionBarSplitStyle = 3993;
  public static final int AppCompatTheme_actionBarStyle = 3994;
  public static final int AppCompatTheme_actionBarTabBarStyle = 3995;
  public static final int AppCompatTheme_actionBarTabStyle = 3996;
  public static final int AppCompatTheme_actionBarTabTextStyle = 3997;
  public static final int AppCompatTheme_actionBarTheme = 3998;
  public static final int AppCompatTheme_actionBarWidgetTheme = 3999;
  public static final int AppCompatTheme_actionButtonStyle = 4000;
  public static final int AppCompatTheme_actionDropDownStyle = 4001;
  public static final int AppCompatTheme_actionMenuTextAppearance = 4002;
  public static final int AppCompatTheme_actionMenuTextColor = 4003;
  /**
   * The actionMode entries run from 4004 to 4018 and sort on the rest of the name, so
   * actionModeCloseButtonStyle, actionModeCloseContentDescription and actionModeCloseDrawable sit
   * together at 4005 to 4007. The Copy, Cut and Find drawables follow at 4008 to 4010.
   */
  public static final int AppCompatTheme_actionModeBackground = 4004;
  public static final int AppCompatTheme_actionModeCloseButtonStyle = 4005;
  public static final int AppCompatTheme_actionModeCloseContentDescription = 4006;
  public static final int AppCompatTheme_actionModeCloseDrawable = 4007;
  public static final int AppCompatTheme_actionModeCopyDrawable = 4008;
  public static final int AppCompatTheme_actionModeCutDrawable = 4009;
  public static final int AppCompatTheme_actionModeFindDrawable = 4010;
  public static final int AppCompatTheme_actionModePasteDrawable = 4011;
  public static final int AppCompatTheme_actionModePopupWindowStyle = 4012;
  public static final int AppCompatTheme_actionModeSelectAllDrawable = 4013;
  public static final int AppCompatTheme_actionModeShareDrawable = 4014;
  public static final int AppCompatTheme_actionModeSplitBackground = 4015;
  public static final int AppCompatTheme_actionModeStyle = 4016;
  public static final int AppCompatTheme_actionModeTheme = 4017;
  public static final int AppCompatTheme_actionModeWebSearchDrawable = 4018;
  public static final int AppCompatTheme_actionOverflowButtonStyle = 4019;
  public static final int AppCompatTheme_actionOverflowMenuStyle = 4020;
  public static final int AppCompatTheme_activityChooserViewStyle = 4021;
  public static final int AppCompatTheme_alertDialogButtonGroupStyle = 4022;
  public static final int AppCompatTheme_alertDialogCenterButtons = 4023;
  public static final int AppCompatTheme_alertDialogStyle = 4024;
  public static final int AppCompatTheme_alertDialogTheme = 4025;
  public static final int AppCompatTheme_android_windowAnimationStyle = 4026;
  /**
   * The Theme_ group near the end of this class has a field with the same attribute part,
   * Theme_android_windowIsFloating at 5238. It is a different constant, 1211 above this one (5238
   * - 4027), so the two cannot stand in for each other.
   */
  public static final int AppCompatTheme_android_windowIsFloating = 4027;
  public static final int AppCompatTheme_autoCompleteTextViewStyle = 4028;
  public static final int AppCompatTheme_borderlessButtonStyle = 4029;
  public static final int AppCompatTheme_buttonBarButtonStyle = 4030;
  public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 4031;
  public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 4032;
  public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 4033;
  public static final int AppCompatTheme_buttonBarStyle = 4034;
  public static final int AppCompatTheme_buttonStyle = 4035;
  public static final int AppCompatTheme_buttonStyleSmall = 4036;
  public static final int AppCompatTheme_checkboxStyle = 4037;
  public static final int AppCompatTheme_checkedTextViewStyle = 4038;
  /**
   * AppCompatTheme_ and Theme_ share many attribute names. colorAccent is 4039 here and 5241 in
   * Theme_, and colorPrimary is 4046 here and 5246 there. The offsets differ (1202 against 1200),
   * because each group numbers its own list, so the group prefix must decide which constant a call
   * receives.
   */
  public static final int AppCompatTheme_colorAccent = 4039;
  public static final int AppCompatTheme_colorBackgroundFloating = 4040;
  public static final int AppCompatTheme_colorButtonNormal = 4041;
  public static final int AppCompatTheme_colorControlActivated = 4042;
  public static final int AppCompatTheme_colorControlHighlight = 4043;
  public static final int AppCompatTheme_colorControlNormal = 4044;
  public static final int AppCompatTheme_colorError = 4045;
  public static final int AppCompatTheme_colorPrimary = 4046;
  public static final int AppCompatTheme_colorPrimaryDark = 4047;
  public static final int AppCompatTheme_colorSwitchThumbNormal = 4048;
  public static final int AppCompatTheme_controlBackground = 4049;
  public static final int AppCompatTheme_dialogCornerRadius = 4050;
  public static final int AppCompatTheme_dialogPreferredPadding = 4051;
  public static final int AppCompatTheme_dialogTheme = 4052;
  public static final int AppCompatTheme_dividerHorizontal = 4053;
  public static final int AppCompatTheme_dividerVertical = 4054;
  public static final int AppCompatTheme_dropDownListViewStyle = 4055;
  /**
   * dropDownListViewStyle (4055) comes before dropdownListPreferredItemHeight (4056). The two
   * names first differ at the fifth character, 'D' against 'd', and the uppercase letter has the
   * lower code. A case-insensitive sort would put them the other way round.
   */
  public static final int AppCompatTheme_dropdownListPreferredItemHeight = 4056;
  public static final int AppCompatTheme_editTextBackground = 4057;
  public static final int AppCompatTheme_editTextColor = 4058;
  public static final int AppCompatTheme_editTextStyle = 4059;
  public static final int AppCompatTheme_homeAsUpIndicator = 4060;
  public static final int AppCompatTheme_imageButtonStyle = 4061;
  public static final int AppCompatTheme_listChoiceBackgroundIndicator = 4062;
  public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 4063;
  public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 4064;
  public static final int AppCompatTheme_listDividerAlertDialog = 4065;
  public static final int AppCompatTheme_listMenuViewStyle = 4066;
  public static final int AppCompatTheme_listPopupWindowStyle = 4067;
  public static final int AppCompatTheme_listPreferredItemHeight = 4068;
  public static final int AppCompatTheme_listPreferredItemHeightLarge = 4069;
  public static final int AppCompatTheme_listPreferredItemHeightSmall = 4070;
  /**
   * The four padding entries are ordered End, Left, Right and Start by letter, not by side, at
   * 4071 to 4074. Left and Right are therefore not the first pair even though the Theme_ group
   * lists only those two.
   */
  public static final int AppCompatTheme_listPreferredItemPaddingEnd = 4071;
  public static final int AppCompatTheme_listPreferredItemPaddingLeft = 4072;
  public static final int AppCompatTheme_listPreferredItemPaddingRight = 4073;
  public static final int AppCompatTheme_listPreferredItemPaddingStart = 4074;
  public static final int AppCompatTheme_panelBackground = 4075;
  public static final int AppCompatTheme_panelMenuListTheme = 4076;
  public static final int AppCompatTheme_panelMenuListWidth = 4077;
  public static final int AppCompatTheme_popupMenuStyle = 4078;
  public static final int AppCompatTheme_popupWindowStyle = 4079;
  public static final int AppCompatTheme_radioButtonStyle = 4080;
  public static final int AppCompatTheme_ratingBarStyle = 4081;
  public static final int AppCompatTheme_ratingBarStyleIndicator = 4082;
  public static final int AppCompatTheme_ratingBarStyleSmall = 4083;
  public static final int AppCompatTheme_searchViewStyle = 4084;
  public static final int AppCompatTheme_seekBarStyle = 4085;
  public static final int AppCompatTheme_selectableItemBackground = 4086;
  public static final int AppCompatTheme_selectableItemBackgroundBorderless = 4087;
  public static final int AppCompatTheme_spinnerDropDownItemStyle = 4088;
  public static final int AppCompatTheme_spinnerStyle = 4089;
  public static final int AppCompatTheme_switchStyle = 4090;
  public static final int AppCompatTheme_textAppearanceLargePopupMenu = 4091;
  public static final int AppCompatTheme_textAppearanceListItem = 4092;
  public static final int AppCompatTheme_textAppearanceListItemSecondary = 4093;
  public static final int AppCompatTheme_textAppearanceListItemSmall = 4094;
  public static final int AppCompatTheme_textAppearancePopupMenuHeader = 4095;
  public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 4096;
  public static final int AppCompatTheme_textAppearanceSearchResultTitle = 4097;
  public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 4098;
  public static final int AppCompatTheme_textColorAlertDialogListItem = 4099;
  public static final int AppCompatTheme_textColorSearchUrl = 4100;
  public static final int AppCompatTheme_toolbarNavigationButtonStyle = 4101;
  public static final int AppCompatTheme_toolbarStyle = 4102;
  public static final int AppCompatTheme_tooltipForegroundColor = 4103;
  public static final int AppCompatTheme_tooltipFrameBackground = 4104;
  public static final int AppCompatTheme_viewInflaterClass = 4105;
  public static final int AppCompatTheme_windowActionBar = 4106;
  public static final int AppCompatTheme_windowActionBarOverlay = 4107;
  public static final int AppCompatTheme_windowActionModeOverlay = 4108;
  public static final int AppCompatTheme_windowFixedHeightMajor = 4109;
  public static final int AppCompatTheme_windowFixedHeightMinor = 4110;
  public static final int AppCompatTheme_windowFixedWidthMajor = 4111;
  public static final int AppCompatTheme_windowFixedWidthMinor = 4112;
  public static final int AppCompatTheme_windowMinWidthMajor = 4113;
  public static final int AppCompatTheme_windowMinWidthMinor = 4114;
  /**
   * windowNoTitle closes AppCompatTheme_ at 4115, and the next group, BubbleLayout_, starts at
   * 4116 with no free value between them. Adding an AppCompatTheme_ attribute would therefore push
   * every later value in this run up by one.
   */
  public static final int AppCompatTheme_windowNoTitle = 4115;

  /**
   * Every BubbleLayout_ attribute carries the bl_ segment, so these eight names (4116 to 4123)
   * sort among themselves on the text after bl_: arrowDirection, arrowHeight, arrowPosition,
   * arrowWidth, then bubbleColor, cornersRadius, strokeColor and strokeWidth.
   */
  public static final int BubbleLayout_bl_arrowDirection = 4116;
  public static final int BubbleLayout_bl_arrowHeight = 4117;
  public static final int BubbleLayout_bl_arrowPosition = 4118;
  public static final int BubbleLayout_bl_arrowWidth = 4119;
  public static final int BubbleLayout_bl_bubbleColor = 4120;
  public static final int BubbleLayout_bl_cornersRadius = 4121;
  public static final int BubbleLayout_bl_strokeColor = 4122;
  public static final int BubbleLayout_bl_strokeWidth = 4123;

  /**
   * ButtonBarLayout follows BubbleLayout because their third letters are 'b' and 't'. Its single
   * entry, allowStacking, takes 4124, and Carousel_ begins at 4125.
   */
  public static final int ButtonBarLayout_allowStacking = 4124;

  /**
   * Each Carousel_ entry repeats carousel_ after the group name. Inside the group,
   * carousel_touchUpMode (4132) comes before carousel_touchUp_dampeningFactor (4133) because 'M'
   * (77) is below '_' (95), and carousel_touchUp_velocityThreshold at 4134 ends the group.
   */
  public static final int Carousel_carousel_backwardTransition = 4125;
  public static final int Carousel_carousel_emptyViewsBehavior = 4126;
  public static final int Carousel_carousel_firstView = 4127;
  public static final int Carousel_carousel_forwardTransition = 4128;
  public static final int Carousel_carousel_infinite = 4129;
  public static final int Carousel_carousel_nextState = 4130;
  public static final int Carousel_carousel_previousState = 4131;
  public static final int Carousel_carousel_touchUpMode = 4132;
  public static final int Carousel_carousel_touchUp_dampeningFactor = 4133;
  public static final int Carousel_carousel_touchUp_velocityThreshold = 4134;

  /**
   * CirclePageIndicator_ (4135 to 4143) comes before CircleProgressBar_ (4144 to 4156) because
   * after 'CircleP' the letters are 'a' and 'r'. Its two android_ entries lead the group, since
   * 'a' is below 'c', the first letter of centered.
   */
  public static final int CirclePageIndicator_android_background = 4135;
  public static final int CirclePageIndicator_android_orientation = 4136;
  public static final int CirclePageIndicator_centered = 4137;
  public static final int CirclePageIndicator_fillColor = 4138;
  public static final int CirclePageIndicator_pageColor = 4139;
  public static final int CirclePageIndicator_radius = 4140;
  public static final int CirclePageIndicator_snap = 4141;
  public static final int CirclePageIndicator_strokeColor = 4142;
  public static final int CirclePageIndicator_strokeWidth = 4143;

  /**
   * The mlpb_ entries sort on the text after that segment. mlpb_progress (4150) is followed by
   * mlpb_progress_color, mlpb_progress_stoke_width and the three mlpb_progress_text_ entries, and
   * mlpb_show_arrow ends the group at 4156.
   */
  public static final int CircleProgressBar_mlpb_arrow_height = 4144;
  public static final int CircleProgressBar_mlpb_arrow_width = 4145;
  public static final int CircleProgressBar_mlpb_background_color = 4146;
  public static final int CircleProgressBar_mlpb_enable_circle_background = 4147;
  public static final int CircleProgressBar_mlpb_inner_radius = 4148;
  public static final int CircleProgressBar_mlpb_max = 4149;
  public static final int CircleProgressBar_mlpb_progress = 4150;
  public static final int CircleProgressBar_mlpb_progress_color = 4151;
  public static final int CircleProgressBar_mlpb_progress_stoke_width = 4152;
  public static final int CircleProgressBar_mlpb_progress_text_color = 4153;
  public static final int CircleProgressBar_mlpb_progress_text_size = 4154;
  public static final int CircleProgressBar_mlpb_progress_text_visibility = 4155;
  public static final int CircleProgressBar_mlpb_show_arrow = 4156;

  /**
   * CircularImageView follows CircleProgressBar because 'Circul' and 'Circle' differ at the sixth
   * letter, 'u' after 'e'. Its two entries, borderColor and borderWidth, take 4157 and 4158.
   */
  public static final int CircularImageView_borderColor = 4157;
  public static final int CircularImageView_borderWidth = 4158;

  /**
   * ColorArcProgressBar_ spans 4159 to 4177, which is 19 entries. front_color1, front_color2 and
   * front_color3 take 4162 to 4164 in digit order, and is_need_content, is_need_dial,
   * is_need_title and is_need_unit take 4166 to 4169.
   */
  public static final int ColorArcProgressBar_back_color = 4159;
  public static final int ColorArcProgressBar_back_width = 4160;
  public static final int ColorArcProgressBar_current_value = 4161;
  public static final int ColorArcProgressBar_front_color1 = 4162;
  public static final int ColorArcProgressBar_front_color2 = 4163;
  public static final int ColorArcProgressBar_front_color3 = 4164;
  public static final int ColorArcProgressBar_front_width = 4165;
  public static final int ColorArcProgressBar_is_need_content = 4166;
  public static final int ColorArcProgressBar_is_need_dial = 4167;
  public static final int ColorArcProgressBar_is_need_title = 4168;
  public static final int ColorArcProgressBar_is_need_unit = 4169;
  public static final int ColorArcProgressBar_max_value = 4170;
  public static final int ColorArcProgressBar_pool_rate_value = 4171;
  /**
   * The string_ entries here are styleable constants whose attribute part starts with string_.
   * They are not members of the string class, and their values (4172 to 4175) lie far above that
   * class, whose highest value is 3491.
   */
  public static final int ColorArcProgressBar_string_pool_rate = 4172;
  public static final int ColorArcProgressBar_string_title = 4173;
  public static final int ColorArcProgressBar_string_unit = 4174;
  public static final int ColorArcProgressBar_string_win_rate = 4175;
  public static final int ColorArcProgressBar_total_engle = 4176;
  public static final int ColorArcProgressBar_win_rate_value = 4177;

  /**
   * ColorStateListItem_alpha (4178) and ColorStateListItem_android_alpha (4179) are separate
   * constants. The plain alpha sorts first because its second letter 'l' is below 'n'.
   */
  public static final int ColorStateListItem_alpha = 4178;
  public static final int ColorStateListItem_android_alpha = 4179;
  public static final int ColorStateListItem_android_color = 4180;

  /**
   * CompatTextView_textAllCaps (4181) is a different field from AppCompatTextView_textAllCaps
   * (3987). CompatTextView sorts after ColorStateListItem because the third letters are 'm' and
   * 'l'.
   */
  public static final int CompatTextView_textAllCaps = 4181;

  /**
   * CompoundButton_ holds four entries, 4182 to 4185. android_button comes first by letter, then
   * buttonCompat, buttonTint and buttonTintMode, with buttonTint before buttonTintMode by the
   * prefix rule.
   */
  public static final int CompoundButton_android_button = 4182;
  public static final int CompoundButton_buttonCompat = 4183;
  public static final int CompoundButton_buttonTint = 4184;
  public static final int CompoundButton_buttonTintMode = 4185;

  /**
   * The values jump here, from CompoundButton_buttonTintMode at 4185 to 4310, so the 124 numbers
   * from 4186 to 4309 belong to no field in R2. From this line the numbering is unbroken up to
   * 4640. The group's android_ entries come first, 4310 to 4334, ordered by the text after
   * android_.
   */
  public static final int ConstraintLayout_Layout_android_elevation = 4310;
  public static final int ConstraintLayout_Layout_android_layout_height = 4311;
  /**
   * android_layout_margin (4312) comes before its more specific forms marginBottom, marginEnd,
   * marginHorizontal, marginLeft, marginRight, marginStart, marginTop and marginVertical (4313 to
   * 4320). The short name is their common prefix, and the rest sort by letter, so Horizontal falls
   * between End and Left.
   */
  public static final int ConstraintLayout_Layout_android_layout_margin = 4312;
  public static final int ConstraintLayout_Layout_android_layout_marginBottom = 4313;
  public static final int ConstraintLayout_Layout_android_layout_marginEnd = 4314;
  public static final int ConstraintLayout_Layout_android_layout_marginHorizontal = 4315;
  public static final int ConstraintLayout_Layout_android_layout_marginLeft = 4316;
  public static final int ConstraintLayout_Layout_android_layout_marginRight = 4317;
  public static final int ConstraintLayout_Layout_android_layout_marginStart = 4318;
  public static final int ConstraintLayout_Layout_android_layout_marginTop = 4319;
  public static final int ConstraintLayout_Layout_android_layout_marginVertical = 4320;
  /**
   * android_layout_width lands at 4321, after all nine margin entries, because 'w' follows 'm'.
   * android_layout_height, by contrast, sits at 4311 before them, so width and height are ten
   * apart in this group.
   */
  public static final int ConstraintLayout_Layout_android_layout_width = 4321;
  public static final int ConstraintLayout_Layout_android_maxHeight = 4322;
  public static final int ConstraintLayout_Layout_android_maxWidth = 4323;
  public static final int ConstraintLayout_Layout_android_minHeight = 4324;
  public static final int ConstraintLayout_Layout_android_minWidth = 4325;
  public static final int ConstraintLayout_Layout_android_orientation = 4326;
  /**
   * The padding entries (4327 to 4333) follow the margin pattern: bare android_padding first, then
   * Bottom, End, Left, Right, Start and Top. Unlike the margins, this group lists no Horizontal or
   * Vertical padding entry, so there are seven padding values against nine margin values.
   */
  public static final int ConstraintLayout_Layout_android_padding = 4327;
  public static final int ConstraintLayout_Layout_android_paddingBottom = 4328;
  public static final int ConstraintLayout_Layout_android_paddingEnd = 4329;
  public static final int ConstraintLayout_Layout_android_paddingLeft = 4330;
  public static final int ConstraintLayout_Layout_android_paddingRight = 4331;
  public static final int ConstraintLayout_Layout_android_paddingStart = 4332;
  public static final int ConstraintLayout_Layout_android_paddingTop = 4333;
  /**
   * android_visibility (4334) ends the android_ part of this group. barrierAllowsGoneWidgets
   * follows at 4335 because 'b' is above 'a'.
   */
  public static final int ConstraintLayout_Layout_android_visibility = 4334;
  /**
   * barrierAllowsGoneWidgets, barrierDirection and barrierMargin appear in three groups: here at
   * 4335 to 4337, in ConstraintOverride at 0x116c to 0x116e (4460 to 4462) and in ConstraintSet at
   * 0x11da to 0x11dc (4570 to 4572). Each copy has its own number.
   */
  public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 4335;
  public static final int ConstraintLayout_Layout_barrierDirection = 4336;
  public static final int ConstraintLayout_Layout_barrierMargin = 4337;
  public static final int ConstraintLayout_Layout_chainUseRtl = 4338;
  public static final int ConstraintLayout_Layout_circularflow_angles = 4339;
  public static final int ConstraintLayout_Layout_circularflow_defaultAngle = 4340;
  public static final int ConstraintLayout_Layout_circularflow_defaultRadius = 4341;
  public static final int ConstraintLayout_Layout_circularflow_radiusInDP = 4342;
  /**
   * circularflow_viewCenter is the last decimal literal in this group, at 4343. The next field is
   * written 0x10f8, which is 4096 + 248 = 4344, so the run goes on by one despite the change of
   * notation. Java treats both literal forms as plain int values, so comparisons and case labels
   * behave the same.
   */
  public static final int ConstraintLayout_Layout_circularflow_viewCenter = 4343;
    /**
     * The fields form one unbroken run from 0x10f8 (4344) to 0x1220 (4640): 0x1220 - 0x10f8 + 1 =
     * 297 entries. Each line is one greater than the line before, with no gaps or repeats, and the
     * numeric order follows the name order. A new name cannot just be dropped in between two
     * neighbours. Either everything after it is renumbered, or it reuses a neighbour's value. Two
     * names with one value cannot be told apart by comparison, and as two case labels in one
     * switch they fail to compile.
     */

        /**
         * The ConstraintLayout_Layout group runs from 0x10f8 to 0x1148, which is 0x1148 - 0x10f8 +
         * 1 = 81 entries. Within it the names are in ascending order, and the values follow that
         * order.
         */
        public static final int ConstraintLayout_Layout_constraintSet = 0x10f8;

        /**
         * constraint_referenced_ids and constraint_referenced_tags (0x10f9, 0x10fa) follow
         * constraintSet because at the eleventh character 'S' (83) is below '_' (95). The _ids
         * form also appears at 0x1170 in ConstraintOverride and at 0x11df in ConstraintSet.
         */
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 0x10f9;

        public static final int ConstraintLayout_Layout_constraint_referenced_tags = 0x10fa;

        /**
         * The flow_ entries run from 0x10fb to 0x110c, 18 values (4347 to 4364). They sort by the
         * full text after flow_, so the first, horizontal, last, maxElementsWrap, vertical and
         * wrapMode names come in that order rather than grouped by axis.
         */
        public static final int ConstraintLayout_Layout_flow_firstHorizontalBias = 0x10fb;

        public static final int ConstraintLayout_Layout_flow_firstHorizontalStyle = 0x10fc;

        public static final int ConstraintLayout_Layout_flow_firstVerticalBias = 0x10fd;

        public static final int ConstraintLayout_Layout_flow_firstVerticalStyle = 0x10fe;

        public static final int ConstraintLayout_Layout_flow_horizontalAlign = 0x10ff;

        /**
         * The value crosses from 0x10ff to 0x1100 here, 4351 to 4352. Only the hex digits roll
         * over, and the step is still one.
         */
        public static final int ConstraintLayout_Layout_flow_horizontalBias = 0x1100;

        public static final int ConstraintLayout_Layout_flow_horizontalGap = 0x1101;

        public static final int ConstraintLayout_Layout_flow_horizontalStyle = 0x1102;

        public static final int ConstraintLayout_Layout_flow_lastHorizontalBias = 0x1103;

        public static final int ConstraintLayout_Layout_flow_lastHorizontalStyle = 0x1104;

        public static final int ConstraintLayout_Layout_flow_lastVerticalBias = 0x1105;

        public static final int ConstraintLayout_Layout_flow_lastVerticalStyle = 0x1106;

        public static final int ConstraintLayout_Layout_flow_maxElementsWrap = 0x1107;

        public static final int ConstraintLayout_Layout_flow_verticalAlign = 0x1108;

        public static final int ConstraintLayout_Layout_flow_verticalBias = 0x1109;

        public static final int ConstraintLayout_Layout_flow_verticalGap = 0x110a;

        public static final int ConstraintLayout_Layout_flow_verticalStyle = 0x110b;

        /**
         * The same suffix gets a different value in each group. flow_wrapMode is 0x110c here,
         * 0x1183 under ConstraintOverride and 0x11f4 under ConstraintSet. Always pair an attribute
         * with the constant from its own group prefix, never with a same-named one from a
         * neighbouring group.
         */
        public static final int ConstraintLayout_Layout_flow_wrapMode = 0x110c;

        /**
         * guidelineUseRtl (0x110d, 4365) sorts after flow_wrapMode because 'g' follows 'f', and
         * before layoutDescription because 'g' is below 'l'. It has counterparts at 0x1184 in
         * ConstraintOverride and 0x11f5 in ConstraintSet.
         */
        public static final int ConstraintLayout_Layout_guidelineUseRtl = 0x110d;

        /**
         * layoutDescription (0x110e) comes before every layout_ name because 'D' (68) is below '_'
         * (95). Among the three constraint groups only this one lists it, so ConstraintOverride
         * and ConstraintSet have no value to pair with it.
         */
        public static final int ConstraintLayout_Layout_layoutDescription = 0x110e;

        /**
         * layout_constrainedHeight and layout_constrainedWidth (0x110f, 0x1110) come before every
         * layout_constraint name. After the shared 'constrain', the next letters are 'e' and 't',
         * and 'e' is lower.
         */
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 0x110f;

        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 0x1110;

        /**
         * Each side or kind of constraint gets its own block in letter order: Baseline, Bottom,
         * Circle, DimensionRatio, End, Guide, Height, Horizontal, Left, Right, Start, Tag, Top,
         * Vertical and Width. Within a block, _creator sorts ahead of the _to...Of entries because
         * 'c' is below 't'.
         */
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 0x1111;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 0x1112;

        /**
         * Baseline can attach to a baseline, a bottom or a top, at 0x1112 to 0x1114. The three
         * sort as toBaselineOf, toBottomOf and toTopOf by the letter after 'to', so their order is
         * set by spelling alone.
         */
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBottomOf = 0x1113;

        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toTopOf = 0x1114;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 0x1115;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 0x1116;

        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 0x1117;

        /**
         * layout_constraintCircle (0x1118) is a prefix of CircleAngle and CircleRadius, so it
         * comes first and they follow at 0x1119 and 0x111a. ConstraintOverride lists no bare
         * Circle entry and starts its pair at CircleAngle, 0x1189.
         */
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 0x1118;

        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 0x1119;

        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 0x111a;

        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 0x111b;

        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 0x111c;

        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 0x111d;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 0x111e;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 0x111f;

        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 0x1120;

        /**
         * This group has the plain layout_constraintHeight at 0x1121 (4385), directly before the
         * _default, _max, _min and _percent forms at 0x1122 to 0x1125. Its presence here and its
         * absence in ConstraintSet is what changes the offset between those two groups further
         * down.
         */
        public static final int ConstraintLayout_Layout_layout_constraintHeight = 0x1121;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 0x1122;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 0x1123;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 0x1124;

        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 0x1125;

        /**
         * The horizontal chain entries sort bias, chainStyle and weight (0x1126 to 0x1128). The
         * vertical trio uses the same order at 0x1135 to 0x1137, exactly 15 values later.
         */
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 0x1126;

        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 0x1127;

        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 0x1128;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 0x1129;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 0x112a;

        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 0x112b;

        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 0x112c;

        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 0x112d;

        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 0x112e;

        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 0x112f;

        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 0x1130;

        /**
         * layout_constraintTag sits between the Start and Top blocks, since 'Ta' is below 'To'. It
         * is a single entry at 0x1131 (4401), and the three Top entries follow at 0x1132 to
         * 0x1134.
         */
        public static final int ConstraintLayout_Layout_layout_constraintTag = 0x1131;

        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 0x1132;

        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 0x1133;

        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 0x1134;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 0x1135;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 0x1136;

        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 0x1137;

        /**
         * The Width block (0x1138 to 0x113c) mirrors the Height block (0x1121 to 0x1125) at an
         * offset of 0x17, which is 23. For example, Height_max 0x1123 + 0x17 = 0x113a, which is
         * Width_max. This holds only inside this group: in ConstraintOverride Height is 0x118f and
         * Width 0x119e, 15 apart.
         */
        public static final int ConstraintLayout_Layout_layout_constraintWidth = 0x1138;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 0x1139;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 0x113a;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 0x113b;

        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 0x113c;

        /**
         * The editor_absoluteX and editor_absoluteY entries sit inside the same contiguous run as
         * the layout constraints. Code that walks a range of values therefore meets them alongside
         * the other layout attributes.
         */
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 0x113d;

        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 0x113e;

        /**
         * The seven goneMargin entries run 0x113f to 0x1145 in the order Baseline, Bottom, End,
         * Left, Right, Start and Top. layout_marginBaseline then follows at 0x1146, because 'g' is
         * below 'm'.
         */
        public static final int ConstraintLayout_Layout_layout_goneMarginBaseline = 0x113f;

        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 0x1140;

        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 0x1141;

        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 0x1142;

        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 0x1143;

        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 0x1144;

        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 0x1145;

        public static final int ConstraintLayout_Layout_layout_marginBaseline = 0x1146;

        /**
         * layout_optimizationLevel appears only in this group among the three constraint groups.
         * ConstraintOverride goes from layout_marginBaseline (0x11ac) straight to
         * layout_wrapBehaviorInParent (0x11ad).
         */
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 0x1147;

        /**
         * This closes ConstraintLayout_Layout at 0x1148 (4424). With the 34 decimal entries from
         * 4310, the whole group holds 115 constants, 4310 to 4424.
         */
        public static final int ConstraintLayout_Layout_layout_wrapBehaviorInParent = 0x1148;

        /**
         * The ConstraintLayout_ReactiveGuide group takes the four values 0x1149 to 0x114c. It
         * starts right after the last ConstraintLayout_Layout value, so lengthening the group
         * above would push these values along.
         */
        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_animateChange = 0x1149;

        /**
         * reactiveGuide_applyToAllConstraintSets (0x114a) comes before
         * reactiveGuide_applyToConstraintSet (0x114b) because after 'applyTo' the letters are 'A'
         * and 'C'. animateChange leads the group because 'n' is below 'p'.
         */
        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_applyToAllConstraintSets = 0x114a;

        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_applyToConstraintSet = 0x114b;

        public static final int ConstraintLayout_ReactiveGuide_reactiveGuide_valueId = 0x114c;

        /**
         * The ConstraintLayout_placeholder group holds only two entries, 0x114d and 0x114e.
         * ConstraintOverride picks up at the next value.
         */
        public static final int ConstraintLayout_placeholder_content = 0x114d;

        /**
         * The doubled placeholder in this name is part of the spelling callers must use. Its
         * sibling ConstraintLayout_placeholder_content is 0x114d, one below, since 'c' is below
         * 'p'.
         */
        public static final int ConstraintLayout_placeholder_placeholder_emptyVisibility = 0x114e;

        /**
         * The ConstraintOverride group runs from 0x114f to 0x11ba, which is 0x11ba - 0x114f + 1 =
         * 108 entries. Its android_-prefixed names come first and the remaining names follow in
         * ascending order. The numbering keeps that same order.
         */
        public static final int ConstraintOverride_android_alpha = 0x114f;

        /**
         * Compared with ConstraintLayout_Layout, this group adds android_alpha, android_id and the
         * rotation, scale, transformPivot and translation entries. It lists no bare
         * android_layout_margin, no marginHorizontal or marginVertical and no padding entries.
         */
        public static final int ConstraintOverride_android_elevation = 0x1150;

        public static final int ConstraintOverride_android_id = 0x1151;

        public static final int ConstraintOverride_android_layout_height = 0x1152;

        public static final int ConstraintOverride_android_layout_marginBottom = 0x1153;

        public static final int ConstraintOverride_android_layout_marginEnd = 0x1154;

        public static final int ConstraintOverride_android_layout_marginLeft = 0x1155;

        public static final int ConstraintOverride_android_layout_marginRight = 0x1156;

        public static final int ConstraintOverride_android_layout_marginStart = 0x1157;

        public static final int ConstraintOverride_android_layout_marginTop = 0x1158;

        /**
         * android_layout_height (0x1152) and android_layout_width (0x1159) are seven apart here,
         * with the six side margins between them. In ConstraintLayout_Layout the same two are 4311
         * and 4321, ten apart, because that group also has the bare margin and the Horizontal and
         * Vertical forms.
         */
        public static final int ConstraintOverride_android_layout_width = 0x1159;

        public static final int ConstraintOverride_android_maxHeight = 0x115a;

        public static final int ConstraintOverride_android_maxWidth = 0x115b;

        public static final int ConstraintOverride_android_minHeight = 0x115c;

        public static final int ConstraintOverride_android_minWidth = 0x115d;

        public static final int ConstraintOverride_android_orientation = 0x115e;

        /**
         * Rotation comes as rotation, rotationX and rotationY (0x115f to 0x1161), the bare name
         * first by the prefix rule. scaleX and scaleY follow at 0x1162 and 0x1163.
         */
        public static final int ConstraintOverride_android_rotation = 0x115f;

        public static final int ConstraintOverride_android_rotationX = 0x1160;

        public static final int ConstraintOverride_android_rotationY = 0x1161;

        public static final int ConstraintOverride_android_scaleX = 0x1162;

        public static final int ConstraintOverride_android_scaleY = 0x1163;

        public static final int ConstraintOverride_android_transformPivotX = 0x1164;

        public static final int ConstraintOverride_android_transformPivotY = 0x1165;

        /**
         * translationX, translationY and translationZ take 0x1166 to 0x1168, just before
         * android_visibility. 'transl' sorts after 'transf' because 'l' is above 'f', which is why
         * the transformPivot pair comes first.
         */
        public static final int ConstraintOverride_android_translationX = 0x1166;

        public static final int ConstraintOverride_android_translationY = 0x1167;

        public static final int ConstraintOverride_android_translationZ = 0x1168;

        public static final int ConstraintOverride_android_visibility = 0x1169;

        /**
         * After the android_ entries, numbering continues in name order without a break.
         * android_visibility is 0x1169 and animateCircleAngleTo is 0x116a.
         */
        public static final int ConstraintOverride_animateCircleAngleTo = 0x116a;

        /**
         * animateCircleAngleTo and animateRelativeTo (0x116a, 0x116b) also appear in ConstraintSet
         * at 0x11d8 and 0x11d9. The distance between the copies is 0x6e (110) at this point, and
         * it grows further on as the two groups' name lists differ.
         */
        public static final int ConstraintOverride_animateRelativeTo = 0x116b;

        public static final int ConstraintOverride_barrierAllowsGoneWidgets = 0x116c;

        public static final int ConstraintOverride_barrierDirection = 0x116d;

        public static final int ConstraintOverride_barrierMargin = 0x116e;

        public static final int ConstraintOverride_chainUseRtl = 0x116f;

        public static final int ConstraintOverride_constraint_referenced_ids = 0x1170;

        /**
         * drawPath sits between constraint_referenced_ids and the flow_ names because 'd' falls
         * between 'c' and 'f'. Its ConstraintSet copy is 0x11e2, which is 113 higher, three more
         * than the 110 seen at animateCircleAngleTo. The 113 offset holds through flow_wrapMode
         * (0x1183 against 0x11f4).
         */
        public static final int ConstraintOverride_drawPath = 0x1171;

        public static final int ConstraintOverride_flow_firstHorizontalBias = 0x1172;

        public static final int ConstraintOverride_flow_firstHorizontalStyle = 0x1173;

        public static final int ConstraintOverride_flow_firstVerticalBias = 0x1174;

        public static final int ConstraintOverride_flow_firstVerticalStyle = 0x1175;

        public static final int ConstraintOverride_flow_horizontalAlign = 0x1176;

        public static final int ConstraintOverride_flow_horizontalBias = 0x1177;

        public static final int ConstraintOverride_flow_horizontalGap = 0x1178;

        public static final int ConstraintOverride_flow_horizontalStyle = 0x1179;

        public static final int ConstraintOverride_flow_lastHorizontalBias = 0x117a;

        public static final int ConstraintOverride_flow_lastHorizontalStyle = 0x117b;

        public static final int ConstraintOverride_flow_lastVerticalBias = 0x117c;

        public static final int ConstraintOverride_flow_lastVerticalStyle = 0x117d;

        public static final int ConstraintOverride_flow_maxElementsWrap = 0x117e;

        public static final int ConstraintOverride_flow_verticalAlign = 0x117f;

        public static final int ConstraintOverride_flow_verticalBias = 0x1180;

        public static final int ConstraintOverride_flow_verticalGap = 0x1181;

        public static final int ConstraintOverride_flow_verticalStyle = 0x1182;

        public static final int ConstraintOverride_flow_wrapMode = 0x1183;

        public static final int ConstraintOverride_guidelineUseRtl = 0x1184;

        public static final int ConstraintOverride_layout_constrainedHeight = 0x1185;

        public static final int ConstraintOverride_layout_constrainedWidth = 0x1186;

        /**
         * In this group the _creator entries stand without any toXOf attachment entries. After
         * Baseline_creator (0x1187) comes Bottom_creator (0x1188) directly, whereas in
         * ConstraintLayout_Layout and ConstraintSet the toBaselineOf, toBottomOf and toTopOf
         * entries sit between them.
         */
        public static final int ConstraintOverride_layout_constraintBaseline_creator = 0x1187;

        public static final int ConstraintOverride_layout_constraintBottom_creator = 0x1188;

        public static final int ConstraintOverride_layout_constraintCircleAngle = 0x1189;

        public static final int ConstraintOverride_layout_constraintCircleRadius = 0x118a;

        public static final int ConstraintOverride_layout_constraintDimensionRatio = 0x118b;

        public static final int ConstraintOverride_layout_constraintGuide_begin = 0x118c;

        public static final int ConstraintOverride_layout_constraintGuide_end = 0x118d;

        public static final int ConstraintOverride_layout_constraintGuide_percent = 0x118e;

        /**
         * In this group the plain layout_constraintHeight entry (0x118f) sits directly before
         * layout_constraintHeight_default. The same pairing appears for layout_constraintWidth at
         * 0x119e.
         */
        public static final int ConstraintOverride_layout_constraintHeight = 0x118f;

        public static final int ConstraintOverride_layout_constraintHeight_default = 0x1190;

        public static final int ConstraintOverride_layout_constraintHeight_max = 0x1191;

        public static final int ConstraintOverride_layout_constraintHeight_min = 0x1192;

        public static final int ConstraintOverride_layout_constraintHeight_percent = 0x1193;

        public static final int ConstraintOverride_layout_constraintHorizontal_bias = 0x1194;

        public static final int ConstraintOverride_layout_constraintHorizontal_chainStyle = 0x1195;

        public static final int ConstraintOverride_layout_constraintHorizontal_weight = 0x1196;

        /**
         * Left_creator and Right_creator are adjacent here (0x1197, 0x1198) because no attachment
         * entries separate them. This group lists no End or Start entries either, so constraintTag
         * follows Right_creator directly at 0x1199.
         */
        public static final int ConstraintOverride_layout_constraintLeft_creator = 0x1197;

        public static final int ConstraintOverride_layout_constraintRight_creator = 0x1198;

        public static final int ConstraintOverride_layout_constraintTag = 0x1199;

        public static final int ConstraintOverride_layout_constraintTop_creator = 0x119a;

        public static final int ConstraintOverride_layout_constraintVertical_bias = 0x119b;

        public static final int ConstraintOverride_layout_constraintVertical_chainStyle = 0x119c;

        public static final int ConstraintOverride_layout_constraintVertical_weight = 0x119d;

        public static final int ConstraintOverride_layout_constraintWidth = 0x119e;

        public static final int ConstraintOverride_layout_constraintWidth_default = 0x119f;

        public static final int ConstraintOverride_layout_constraintWidth_max = 0x11a0;

        public static final int ConstraintOverride_layout_constraintWidth_min = 0x11a1;

        public static final int ConstraintOverride_layout_constraintWidth_percent = 0x11a2;

        /**
         * The editor_absolute pair sits at 0x11a3 and 0x11a4 here, 0x66 (102) above its
         * ConstraintLayout_Layout counterparts at 0x113d and 0x113e. ConstraintSet lists no
         * editor_absolute entries.
         */
        public static final int ConstraintOverride_layout_editor_absoluteX = 0x11a3;

        public static final int ConstraintOverride_layout_editor_absoluteY = 0x11a4;

        /**
         * The goneMargin block has the same seven names and order as in ConstraintLayout_Layout,
         * here at 0x11a5 to 0x11ab. ConstraintSet lists none of them.
         */
        public static final int ConstraintOverride_layout_goneMarginBaseline = 0x11a5;

        public static final int ConstraintOverride_layout_goneMarginBottom = 0x11a6;

        public static final int ConstraintOverride_layout_goneMarginEnd = 0x11a7;

        public static final int ConstraintOverride_layout_goneMarginLeft = 0x11a8;

        public static final int ConstraintOverride_layout_goneMarginRight = 0x11a9;

        public static final int ConstraintOverride_layout_goneMarginStart = 0x11aa;

        public static final int ConstraintOverride_layout_goneMarginTop = 0x11ab;

        public static final int ConstraintOverride_layout_marginBaseline = 0x11ac;

        public static final int ConstraintOverride_layout_wrapBehaviorInParent = 0x11ad;

        /**
         * The motion, pivot, quantize and transition names continue the same contiguous numbering
         * up to visibilityMode at 0x11ba. ConstraintSet starts at the next value, 0x11bb.
         */
        public static final int ConstraintOverride_motionProgress = 0x11ae;

        /**
         * motionProgress, motionStagger and motionTarget (0x11ae to 0x11b0) are ordered by the
         * letter after 'motion': P, S, T. They appear only in this group among the three
         * constraint groups.
         */
        public static final int ConstraintOverride_motionStagger = 0x11af;

        public static final int ConstraintOverride_motionTarget = 0x11b0;

        /**
         * pathMotionArc, pivotAnchor and polarRelativeTo (0x11b1 to 0x11b3) sort as 'pa', 'pi',
         * 'po'. The same attribute part appears as Transition_pathMotionArc (5355) and
         * ViewTransition_pathMotionArc (5397), each a separate constant.
         */
        public static final int ConstraintOverride_pathMotionArc = 0x11b1;

        public static final int ConstraintOverride_pivotAnchor = 0x11b2;

        public static final int ConstraintOverride_polarRelativeTo = 0x11b3;

        public static final int ConstraintOverride_quantizeMotionInterpolator = 0x11b4;

        public static final int ConstraintOverride_quantizeMotionPhase = 0x11b5;

        public static final int ConstraintOverride_quantizeMotionSteps = 0x11b6;

        /**
         * transformPivotTarget here (0x11b7, 4535) and Transform_transformPivotTarget (5347) near
         * the end of the class share an attribute name but not a value.
         * quantizeMotionInterpolator, Phase and Steps sit just before it.
         */
        public static final int ConstraintOverride_transformPivotTarget = 0x11b7;

        public static final int ConstraintOverride_transitionEasing = 0x11b8;

        public static final int ConstraintOverride_transitionPathRotate = 0x11b9;

        public static final int ConstraintOverride_visibilityMode = 0x11ba;

        /**
         * The ConstraintSet group runs from 0x11bb to 0x1220, which is 0x1220 - 0x11bb + 1 = 102
         * entries. Its set of names differs from ConstraintOverride's, so the two groups do not
         * line up value-for-value. Subtracting one group's first value from another's does not map
         * a name across them.
         */
        public static final int ConstraintSet_android_alpha = 0x11bb;

        public static final int ConstraintSet_android_elevation = 0x11bc;

        /**
         * android_id takes 0x11bd here and 0x1151 in ConstraintOverride. Other groups have their
         * own android_id fields as well, such as Transition_android_id (5348),
         * ViewStubCompat_android_id (5384) and ViewTransition_android_id (5389), so matching on
         * the attribute part alone would mix up unrelated constants.
         */
        public static final int ConstraintSet_android_id = 0x11bd;

        public static final int ConstraintSet_android_layout_height = 0x11be;

        public static final int ConstraintSet_android_layout_marginBottom = 0x11bf;

        public static final int ConstraintSet_android_layout_marginEnd = 0x11c0;

        public static final int ConstraintSet_android_layout_marginLeft = 0x11c1;

        public static final int ConstraintSet_android_layout_marginRight = 0x11c2;

        public static final int ConstraintSet_android_layout_marginStart = 0x11c3;

        public static final int ConstraintSet_android_layout_marginTop = 0x11c4;

        public static final int ConstraintSet_android_layout_width = 0x11c5;

        public static final int ConstraintSet_android_maxHeight = 0x11c6;

        public static final int ConstraintSet_android_maxWidth = 0x11c7;

        public static final int ConstraintSet_android_minHeight = 0x11c8;

        public static final int ConstraintSet_android_minWidth = 0x11c9;

        public static final int ConstraintSet_android_orientation = 0x11ca;

        /**
         * android_pivotX and android_pivotY appear in this group but not among the
         * ConstraintOverride android_ entries. From here on, ConstraintSet values are shifted
         * relative to the matching ConstraintOverride positions.
         */
        public static final int ConstraintSet_android_pivotX = 0x11cb;

        public static final int ConstraintSet_android_pivotY = 0x11cc;

        /**
         * From android_rotation (0x11cd) to android_translationZ (0x11d6), each android_ entry is
         * 0x6e (110) above its ConstraintOverride counterpart: rotation 0x115f + 0x6e = 0x11cd and
         * translationZ 0x1168 + 0x6e = 0x11d6. Before pivotX the difference is 0x6c (108), as
         * android_alpha at 0x114f and 0x11bb shows.
         */
        public static final int ConstraintSet_android_rotation = 0x11cd;

        public static final int ConstraintSet_android_rotationX = 0x11ce;

        public static final int ConstraintSet_android_rotationY = 0x11cf;

        public static final int ConstraintSet_android_scaleX = 0x11d0;

        public static final int ConstraintSet_android_scaleY = 0x11d1;

        public static final int ConstraintSet_android_transformPivotX = 0x11d2;

        public static final int ConstraintSet_android_transformPivotY = 0x11d3;

        public static final int ConstraintSet_android_translationX = 0x11d4;

        public static final int ConstraintSet_android_translationY = 0x11d5;

        public static final int ConstraintSet_android_translationZ = 0x11d6;

        public static final int ConstraintSet_android_visibility = 0x11d7;

        public static final int ConstraintSet_animateCircleAngleTo = 0x11d8;

        public static final int ConstraintSet_animateRelativeTo = 0x11d9;

        public static final int ConstraintSet_barrierAllowsGoneWidgets = 0x11da;

        public static final int ConstraintSet_barrierDirection = 0x11db;

        public static final int ConstraintSet_barrierMargin = 0x11dc;

        public static final int ConstraintSet_chainUseRtl = 0x11dd;

        /**
         * constraintRotate, constraint_referenced_tags and deriveConstraintsFrom are names that
         * ConstraintOverride does not list. Each one adds another step of offset between the two
         * groups.
         */
        public static final int ConstraintSet_constraintRotate = 0x11de;

        public static final int ConstraintSet_constraint_referenced_ids = 0x11df;

        public static final int ConstraintSet_constraint_referenced_tags = 0x11e0;

        public static final int ConstraintSet_deriveConstraintsFrom = 0x11e1;

        public static final int ConstraintSet_drawPath = 0x11e2;

        /**
         * The eighteen flow_ entries run 0x11e3 to 0x11f4 here, with the same names and order as
         * in the other two groups. Their first values are 0x10fb, 0x1172 and 0x11e3, so each
         * group's flow block starts at a different number.
         */
        public static final int ConstraintSet_flow_firstHorizontalBias = 0x11e3;

        public static final int ConstraintSet_flow_firstHorizontalStyle = 0x11e4;

        public static final int ConstraintSet_flow_firstVerticalBias = 0x11e5;

        public static final int ConstraintSet_flow_firstVerticalStyle = 0x11e6;

        public static final int ConstraintSet_flow_horizontalAlign = 0x11e7;

        public static final int ConstraintSet_flow_horizontalBias = 0x11e8;

        public static final int ConstraintSet_flow_horizontalGap = 0x11e9;

        public static final int ConstraintSet_flow_horizontalStyle = 0x11ea;

        public static final int ConstraintSet_flow_lastHorizontalBias = 0x11eb;

        public static final int ConstraintSet_flow_lastHorizontalStyle = 0x11ec;

        public static final int ConstraintSet_flow_lastVerticalBias = 0x11ed;

        public static final int ConstraintSet_flow_lastVerticalStyle = 0x11ee;

        public static final int ConstraintSet_flow_maxElementsWrap = 0x11ef;

        public static final int ConstraintSet_flow_verticalAlign = 0x11f0;

        public static final int ConstraintSet_flow_verticalBias = 0x11f1;

        public static final int ConstraintSet_flow_verticalGap = 0x11f2;

        public static final int ConstraintSet_flow_verticalStyle = 0x11f3;

        public static final int ConstraintSet_flow_wrapMode = 0x11f4;

        public static final int ConstraintSet_guidelineUseRtl = 0x11f5;

        public static final int ConstraintSet_layout_constrainedHeight = 0x11f6;

        public static final int ConstraintSet_layout_constrainedWidth = 0x11f7;

        public static final int ConstraintSet_layout_constraintBaseline_creator = 0x11f8;

        /**
         * Unlike ConstraintOverride, this group keeps the attachment entries.
         * Baseline_toBaselineOf, toBottomOf and toTopOf sit at 0x11f9 to 0x11fb, which is 231
         * (0xe7) above the same names in ConstraintLayout_Layout at 0x1112 to 0x1114.
         */
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 0x11f9;

        public static final int ConstraintSet_layout_constraintBaseline_toBottomOf = 0x11fa;

        public static final int ConstraintSet_layout_constraintBaseline_toTopOf = 0x11fb;

        public static final int ConstraintSet_layout_constraintBottom_creator = 0x11fc;

        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 0x11fd;

        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 0x11fe;

        /**
         * ConstraintSet keeps the bare layout_constraintCircle at 0x11ff, which ConstraintOverride
         * does not list, so CircleAngle and CircleRadius follow at 0x1200 and 0x1201 as in
         * ConstraintLayout_Layout.
         */
        public static final int ConstraintSet_layout_constraintCircle = 0x11ff;

        public static final int ConstraintSet_layout_constraintCircleAngle = 0x1200;

        public static final int ConstraintSet_layout_constraintCircleRadius = 0x1201;

        public static final int ConstraintSet_layout_constraintDimensionRatio = 0x1202;

        /**
         * End and Start attachments appear here (0x1203, 0x1204, 0x1215, 0x1216) without _creator
         * entries, the same as in ConstraintLayout_Layout. Baseline, Bottom, Left, Right and Top
         * each have a _creator entry.
         */
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 0x1203;

        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 0x1204;

        public static final int ConstraintSet_layout_constraintGuide_begin = 0x1205;

        public static final int ConstraintSet_layout_constraintGuide_end = 0x1206;

        public static final int ConstraintSet_layout_constraintGuide_percent = 0x1207;

        /**
         * No plain layout_constraintHeight entry sits between layout_constraintGuide_percent
         * (0x1207) and layout_constraintHeight_default (0x1208) in this group. The numbering stays
         * contiguous across that spot.
         */
        public static final int ConstraintSet_layout_constraintHeight_default = 0x1208;

        /**
         * The offset from ConstraintLayout_Layout drops here. Height_max is 0x1209 here and 0x1123
         * there, 230 apart, one less than the 231 seen up to Guide_percent, because the plain
         * Height entry that ConstraintLayout_Layout holds at 0x1121 has no counterpart in this
         * group.
         */
        public static final int ConstraintSet_layout_constraintHeight_max = 0x1209;

        public static final int ConstraintSet_layout_constraintHeight_min = 0x120a;

        public static final int ConstraintSet_layout_constraintHeight_percent = 0x120b;

        public static final int ConstraintSet_layout_constraintHorizontal_bias = 0x120c;

        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 0x120d;

        public static final int ConstraintSet_layout_constraintHorizontal_weight = 0x120e;

        public static final int ConstraintSet_layout_constraintLeft_creator = 0x120f;

        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 0x1210;

        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 0x1211;

        public static final int ConstraintSet_layout_constraintRight_creator = 0x1212;

        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 0x1213;

        public static final int ConstraintSet_layout_constraintRight_toRightOf = 0x1214;

        public static final int ConstraintSet_layout_constraintStart_toEndOf = 0x1215;

        public static final int ConstraintSet_layout_constraintStart_toStartOf = 0x1216;

        public static final int ConstraintSet_layout_constraintTag = 0x1217;

        public static final int ConstraintSet_layout_constraintTop_creator = 0x1218;

        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 0x1219;

        public static final int ConstraintSet_layout_constraintTop_toTopOf = 0x121a;

        public static final int ConstraintSet_layout_constraintVertical_bias = 0x121b;

        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 0x121c;

        public static final int ConstraintSet_layout_constraintVertical_weight = 0x121d;

        /**
         * No plain layout_constraintWidth entry sits between layout_constraintVertical_weight
         * (0x121d) and layout_constraintWidth_default (0x121e) in this group either.
         */
        public static final int ConstraintSet_layout_constraintWidth_default = 0x121e;

        /**
         * Width_max is 0x121f here and 0x113a in ConstraintLayout_Layout, 229 apart. That is two
         * less than the 231 at the start of the layout_ names, one step for each plain Height or
         * Width entry this group does not list.
         */
        public static final int ConstraintSet_layout_constraintWidth_max = 0x121f;

        /**
         * This is the highest value in the class, 0x1220. Any code that bounds a search or a table
         * by the last value depends on this entry staying last.
         */
        public static final int ConstraintSet_layout_constraintWidth_min = 0x1220;
    /**
     * Styleable ids are also one apart, from 5237 here to 5418 at the end: 182 fields, and 5418 -
     * 5237 = 181. No value in this block falls inside the style range 3492–3635, so a style id and
     * a styleable id never share a number. Keep that true when adding to either block.
     */
    public static final int Theme_activityChooserViewStyle = 5237;

    /**
     * The android_ segment is part of the field name. Toolbar_android_gravity (5305) and
     * Toolbar_buttonGravity (5307) are separate ids, not two spellings of one. The same holds for
     * each View_android_ and ViewStubCompat_android_ entry.
     */
    public static final int Theme_android_windowIsFloating = 5238;

    /**
     * The values jump before the Theme_ group: ConstraintSet ends at 0x1220 (4640) and Theme_
     * begins at 5237, so the 596 numbers from 4641 to 5236 belong to no field in R2. These Theme_
     * fields are styleable constants, separate from the style class's Theme_AppCompat names at
     * 3778 onward.
     */
    public static final int Theme_buttonBarButtonStyle = 5239;

    public static final int Theme_buttonBarStyle = 5240;

    public static final int Theme_colorAccent = 5241;

    public static final int Theme_colorButtonNormal = 5242;

    public static final int Theme_colorControlActivated = 5243;

    public static final int Theme_colorControlHighlight = 5244;

    public static final int Theme_colorControlNormal = 5245;

    public static final int Theme_colorPrimary = 5246;

    public static final int Theme_colorPrimaryDark = 5247;

    public static final int Theme_colorSwitchThumbNormal = 5248;

    public static final int Theme_dividerHorizontal = 5249;

    public static final int Theme_dividerVertical = 5250;

    public static final int Theme_dropDownListViewStyle = 5251;

    /**
     * dropDownListViewStyle and dropdownListPreferredItemHeight (5251, 5252) are ordered the same
     * way as in AppCompatTheme_, with uppercase 'D' first, even though both groups are numbered on
     * their own.
     */
    public static final int Theme_dropdownListPreferredItemHeight = 5252;

    public static final int Theme_editTextBackground = 5253;

    public static final int Theme_editTextColor = 5254;

    public static final int Theme_homeAsUpIndicator = 5255;

    public static final int Theme_listChoiceBackgroundIndicator = 5256;

    public static final int Theme_listPopupWindowStyle = 5257;

    public static final int Theme_listPreferredItemHeight = 5258;

    public static final int Theme_listPreferredItemHeightLarge = 5259;

    public static final int Theme_listPreferredItemHeightSmall = 5260;

    /**
     * Theme_ has only the Left and Right padding entries (5261, 5262), while AppCompatTheme_ also
     * has End and Start. The Theme_ list is a smaller selection of the same attribute names,
     * renumbered in its own run.
     */
    public static final int Theme_listPreferredItemPaddingLeft = 5261;

    public static final int Theme_listPreferredItemPaddingRight = 5262;

    public static final int Theme_panelBackground = 5263;

    public static final int Theme_panelMenuListTheme = 5264;

    public static final int Theme_panelMenuListWidth = 5265;

    public static final int Theme_popupMenuStyle = 5266;

    public static final int Theme_popupWindowStyle = 5267;

    public static final int Theme_searchViewStyle = 5268;

    public static final int Theme_selectableItemBackground = 5269;

    public static final int Theme_selectableItemBackgroundBorderless = 5270;

    public static final int Theme_spinnerDropDownItemStyle = 5271;

    public static final int Theme_spinnerStyle = 5272;

    public static final int Theme_switchStyle = 5273;

    public static final int Theme_textAppearanceLargePopupMenu = 5274;

    public static final int Theme_textAppearanceListItem = 5275;

    /**
     * Theme_ has textAppearanceListItem and textAppearanceListItemSmall (5275, 5276) but no
     * ListItemSecondary, so ListItemSmall directly follows ListItem here. In AppCompatTheme_
     * ListItemSecondary sits between them at 4093.
     */
    public static final int Theme_textAppearanceListItemSmall = 5276;

    public static final int Theme_textAppearanceSearchResultSubtitle = 5277;

    public static final int Theme_textAppearanceSearchResultTitle = 5278;

    public static final int Theme_textAppearanceSmallPopupMenu = 5279;

    public static final int Theme_textColorSearchUrl = 5280;

    public static final int Theme_toolbarNavigationButtonStyle = 5281;

    public static final int Theme_toolbarStyle = 5282;

    public static final int Theme_windowActionBar = 5283;

    public static final int Theme_windowActionBarOverlay = 5284;

    public static final int Theme_windowActionModeOverlay = 5285;

    public static final int Theme_windowFixedHeightMajor = 5286;

    public static final int Theme_windowFixedHeightMinor = 5287;

    public static final int Theme_windowFixedWidthMajor = 5288;

    /**
     * Theme_ ends at windowFixedWidthMinor (5289), with no windowMinWidth or windowNoTitle
     * entries, unlike AppCompatTheme_. TitlePageIndicator_ begins at 5290.
     */
    public static final int Theme_windowFixedWidthMinor = 5289;

    /**
     * TitlePageIndicator sorts after Theme because 'Ti' is above 'Th'. Its fifteen entries (5290
     * to 5304) start with three android_ names, then clipPadding and the footer entries.
     */
    public static final int TitlePageIndicator_android_background = 5290;

    public static final int TitlePageIndicator_android_textColor = 5291;

    public static final int TitlePageIndicator_android_textSize = 5292;

    public static final int TitlePageIndicator_clipPadding = 5293;

    /**
     * footerColor, footerIndicatorHeight, footerIndicatorStyle, footerIndicatorUnderlinePadding,
     * footerLineHeight and footerPadding take 5294 to 5299. The footerIndicator entries come
     * before footerLineHeight and footerPadding because 'I' is below 'L' and 'P'.
     */
    public static final int TitlePageIndicator_footerColor = 5294;

    public static final int TitlePageIndicator_footerIndicatorHeight = 5295;

    public static final int TitlePageIndicator_footerIndicatorStyle = 5296;

    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5297;

    public static final int TitlePageIndicator_footerLineHeight = 5298;

    public static final int TitlePageIndicator_footerPadding = 5299;

    public static final int TitlePageIndicator_linePosition = 5300;

    /**
     * TitlePageIndicator_selectedColor (5302) and UnderlinePageIndicator_selectedColor (5363) are
     * separate constants, 61 apart. selectedBold precedes selectedColor here because 'B' is below
     * 'C'.
     */
    public static final int TitlePageIndicator_selectedBold = 5301;

    public static final int TitlePageIndicator_selectedColor = 5302;

    public static final int TitlePageIndicator_titlePadding = 5303;

    public static final int TitlePageIndicator_topPadding = 5304;

    public static final int Toolbar_android_gravity = 5305;

    public static final int Toolbar_android_minHeight = 5306;

    public static final int Toolbar_buttonGravity = 5307;

    public static final int Toolbar_collapseContentDescription = 5308;

    public static final int Toolbar_collapseIcon = 5309;

    /**
     * Toolbar_ carries the same six contentInset names as ActionBar_, in the same order: 5310 to
     * 5315 here and 3897 to 3902 there, a steady offset of 1413 across those six. The offset does
     * not carry over to other shared names: Toolbar_logo is 5316 and ActionBar_logo 3914, which
     * are 1402 apart.
     */
    public static final int Toolbar_contentInsetEnd = 5310;

    public static final int Toolbar_contentInsetEndWithActions = 5311;

    public static final int Toolbar_contentInsetLeft = 5312;

    public static final int Toolbar_contentInsetRight = 5313;

    public static final int Toolbar_contentInsetStart = 5314;

    public static final int Toolbar_contentInsetStartWithNavigation = 5315;

    /**
     * Toolbar_logo and Toolbar_logoDescription (5316, 5317) follow the prefix rule.
     * maxButtonHeight and menu then follow at 5318 and 5319, since 'a' is below 'e' after 'm'.
     */
    public static final int Toolbar_logo = 5316;

    public static final int Toolbar_logoDescription = 5317;

    public static final int Toolbar_maxButtonHeight = 5318;

    public static final int Toolbar_menu = 5319;

    public static final int Toolbar_navigationContentDescription = 5320;

    public static final int Toolbar_navigationIcon = 5321;

    public static final int Toolbar_popupTheme = 5322;

    public static final int Toolbar_subtitle = 5323;

    public static final int Toolbar_subtitleTextAppearance = 5324;

    public static final int Toolbar_subtitleTextColor = 5325;

    /**
     * Toolbar_theme (5326) comes after subtitleTextColor because 't' is above 's', and before
     * Toolbar_title because 'he' is below 'it'.
     */
    public static final int Toolbar_theme = 5326;

    public static final int Toolbar_title = 5327;

    /**
     * titleMargin is followed by titleMarginBottom, End, Start and Top (5329 to 5332), and only
     * then by titleMargins at 5333. After 'titleMargin', the side forms continue with an uppercase
     * letter and the plural with 's', and uppercase codes are lower.
     */
    public static final int Toolbar_titleMargin = 5328;

    public static final int Toolbar_titleMarginBottom = 5329;

    public static final int Toolbar_titleMarginEnd = 5330;

    public static final int Toolbar_titleMarginStart = 5331;

    public static final int Toolbar_titleMarginTop = 5332;

    public static final int Toolbar_titleMargins = 5333;

    public static final int Toolbar_titleTextAppearance = 5334;

    public static final int Toolbar_titleTextColor = 5335;

    /**
     * Transform_ holds eleven android_ entries (5336 to 5346) and then transformPivotTarget at
     * 5347. The android_ names cover elevation, rotation, scale, transformPivot and translation in
     * the same order as ConstraintOverride's, with no alpha, id, layout or visibility entries.
     */
    public static final int Transform_android_elevation = 5336;

    public static final int Transform_android_rotation = 5337;

    public static final int Transform_android_rotationX = 5338;

    public static final int Transform_android_rotationY = 5339;

    public static final int Transform_android_scaleX = 5340;

    public static final int Transform_android_scaleY = 5341;

    public static final int Transform_android_transformPivotX = 5342;

    public static final int Transform_android_transformPivotY = 5343;

    public static final int Transform_android_translationX = 5344;

    public static final int Transform_android_translationY = 5345;

    public static final int Transform_android_translationZ = 5346;

    public static final int Transform_transformPivotTarget = 5347;

    /**
     * Transition_ (5348 to 5358) sorts after Transform_ because after 'Trans' the letters are 'i'
     * and 'f'. constraintSetEnd (5350) comes before constraintSetStart (5351) by letter alone.
     */
    public static final int Transition_android_id = 5348;

    public static final int Transition_autoTransition = 5349;

    public static final int Transition_constraintSetEnd = 5350;

    public static final int Transition_constraintSetStart = 5351;

    /**
     * Transition_duration (5352) and ViewTransition_duration (5391) share an attribute name.
     * motionInterpolator, pathMotionArc and transitionDisable also occur in both groups, each time
     * as a separate constant.
     */
    public static final int Transition_duration = 5352;

    public static final int Transition_layoutDuringTransition = 5353;

    public static final int Transition_motionInterpolator = 5354;

    public static final int Transition_pathMotionArc = 5355;

    public static final int Transition_staggered = 5356;

    public static final int Transition_transitionDisable = 5357;

    public static final int Transition_transitionFlags = 5358;

    /**
     * UnderlinePageIndicator_ (5359 to 5363) follows Transition_ since 'U' is above 'T'.
     * fadeDelay, fadeLength and fades sort as 'fadeD', 'fadeL', 'fades', with the uppercase
     * letters first.
     */
    public static final int UnderlinePageIndicator_android_background = 5359;

    public static final int UnderlinePageIndicator_fadeDelay = 5360;

    public static final int UnderlinePageIndicator_fadeLength = 5361;

    public static final int UnderlinePageIndicator_fades = 5362;

    public static final int UnderlinePageIndicator_selectedColor = 5363;

    /**
     * Variant_ (5364 to 5368) lists constraints first, then four region_ entries in the order
     * heightLessThan, heightMoreThan, widthLessThan and widthMoreThan.
     */
    public static final int Variant_constraints = 5364;

    public static final int Variant_region_heightLessThan = 5365;

    public static final int Variant_region_heightMoreThan = 5366;

    public static final int Variant_region_widthLessThan = 5367;

    public static final int Variant_region_widthMoreThan = 5368;

    /**
     * View_android_focusable and View_android_theme (5369, 5370) come before View_paddingEnd and
     * View_paddingStart because 'a' is below 'p'. View_theme closes the group at 5373, after the
     * padding pair.
     */
    public static final int View_android_focusable = 5369;

    public static final int View_android_theme = 5370;

    public static final int View_paddingEnd = 5371;

    public static final int View_paddingStart = 5372;

    public static final int View_theme = 5373;

    /**
     * Entries are grouped by the prefix before the first underscore, and each group keeps its own
     * attributes together. All View_ entries (5369–5373) therefore come before
     * ViewBackgroundHelper_, even though '_' has a higher character code than 'B'. Sorting the
     * whole field name plainly would interleave the groups.
     */
    public static final int ViewBackgroundHelper_android_background = 5374;

    public static final int ViewBackgroundHelper_backgroundTint = 5375;

    public static final int ViewBackgroundHelper_backgroundTintMode = 5376;

    /**
     * ViewPager2 sorts ahead of ViewPagerIndicator because '2' (50) is below 'I' (73). ViewPager2_
     * is a single entry at 5377, and ViewPagerIndicator_ takes 5378 to 5383.
     */
    public static final int ViewPager2_android_orientation = 5377;

    /**
     * The six vpi entries are ordered Circle, Icon, Line, Tab, Title and Underline (5378 to 5383)
     * by the text after 'vpi'. Tab comes before Title because 'a' is below 'i'.
     */
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 5378;

    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 5379;

    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 5380;

    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 5381;

    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 5382;

    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5383;

    /**
     * ViewStubCompat_ (5384 to 5386) holds only android_ entries: id, inflatedId and layout.
     * android_id comes before android_inflatedId because after the shared 'i' the letters are 'd'
     * and 'n'.
     */
    public static final int ViewStubCompat_android_id = 5384;

    public static final int ViewStubCompat_android_inflatedId = 5385;

    public static final int ViewStubCompat_android_layout = 5386;

    /**
     * SharedValue and SharedValueId (5387, 5388) lead ViewTransition_ because uppercase 'S' is
     * below every lowercase letter, so they come even before android_id at 5389.
     */
    public static final int ViewTransition_SharedValue = 5387;

    public static final int ViewTransition_SharedValueId = 5388;

    public static final int ViewTransition_android_id = 5389;

    public static final int ViewTransition_clearsTag = 5390;

    public static final int ViewTransition_duration = 5391;

    /**
     * ifTagNotSet (5392) comes before ifTagSet (5393) because after 'ifTag' the letters are 'N'
     * and 'S'. clearsTag and duration precede both by their first letters.
     */
    public static final int ViewTransition_ifTagNotSet = 5392;

    public static final int ViewTransition_ifTagSet = 5393;

    public static final int ViewTransition_motionInterpolator = 5394;

    public static final int ViewTransition_motionTarget = 5395;

    public static final int ViewTransition_onStateTransition = 5396;

    public static final int ViewTransition_pathMotionArc = 5397;

    public static final int ViewTransition_setsTag = 5398;

    public static final int ViewTransition_transitionDisable = 5399;

    public static final int ViewTransition_upDuration = 5400;

    /**
     * viewTransitionMode (5401) closes the last group led by an uppercase letter.
     * include_constraintSet follows at 5402 with no gap.
     */
    public static final int ViewTransition_viewTransitionMode = 5401;

    /**
     * Groups led by a lowercase letter, include_ and ucrop_, come after every uppercase-led group
     * because lowercase letters have higher character codes. This tail therefore closes the block
     * at 5418.
     */
    public static final int include_constraintSet = 5402;

    /**
     * In the ucrop entries the prefix before the first underscore is lowercase "ucrop". A second
     * "ucrop_" appears inside the attribute part, so the group split is AspectRatioTextView and
     * UCropView, ordered by character code. That places 5403–5405 before 5406–5418.
     */
    public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 5403;

    /**
     * ratio_title, ratio_x and ratio_y take 5403 to 5405, ordered 't' < 'x' < 'y'. The three
     * fields share the long ucrop_AspectRatioTextView_ucrop_artv_ prefix, so only the last word
     * tells them apart.
     */
    public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 5404;

    public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 5405;

    /**
     * The UCropView entries sort on the text after the second ucrop_: aspect_ratio_x and _y,
     * circle_dimmed_layer, dimmed_color, frame_color, frame_stroke_size, the four grid_ entries,
     * then show_frame, show_grid and show_oval_crop_frame (5416 to 5418).
     */
    public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 5406;

    public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 5407;

    public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 5408;

    public static final int ucrop_UCropView_ucrop_dimmed_color = 5409;

    public static final int ucrop_UCropView_ucrop_frame_color = 5410;

    public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5411;

    /**
     * The grid entries are color, column_count, row_count and stroke_size (5412 to 5415). color
     * comes before column_count because the fourth letters are 'o' and 'u'.
     */
    public static final int ucrop_UCropView_ucrop_grid_color = 5412;

    public static final int ucrop_UCropView_ucrop_grid_column_count = 5413;

    public static final int ucrop_UCropView_ucrop_grid_row_count = 5414;

    public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5415;

    public static final int ucrop_UCropView_ucrop_show_frame = 5416;

    public static final int ucrop_UCropView_ucrop_show_grid = 5417;

    /**
     * 5418 is the largest number in R2; no constant in any nested class is higher. A new styleable
     * name sorting after this one would take 5419.
     */
    public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 5418;

}
/**
 * The nested class names are lowercase, which breaks Java naming convention. Callers reach each
 * value as R2.style.<name> or R2.styleable.<name>, so renaming either class changes every such
 * reference.
 */
public static final class style {
    /**
     * Style ids run contiguously, one apart, from 3492 here to 3635 at
     * Base_Widget_AppCompat_Light_ActionBar_TabBar. That is 144 fields, and 3635 - 3492 = 143. A
     * field inserted in the middle needs either a number already held by a neighbour or a shift of
     * every value after it.
     */
    public static final int AlertDialog_AppCompat = 3492;

    public static final int AlertDialog_AppCompat_Light = 3493;

    /**
     * AnimHead sorts before Animation_AppCompat_Dialog because the fifth characters are 'H' (72)
     * and 'a' (97). A case-insensitive sort would put it after all three Animation_ names.
     */
    public static final int AnimHead = 3494;

    public static final int Animation_AppCompat_Dialog = 3495;

    public static final int Animation_AppCompat_DropDownUp = 3496;

    public static final int Animation_AppCompat_Tooltip = 3497;

    /**
     * AppTheme falls between the Animation_ names and the Base_ names: 'Ap' is above 'An', and 'A'
     * is below 'B'.
     */
    public static final int AppTheme = 3498;

    /**
     * Many styles appear both with and without Base_: AlertDialog_AppCompat is 3492 and
     * Base_AlertDialog_AppCompat is 3499. The prefix gathers all Base_ names into one run, so a
     * style and its Base_ form are never neighbours.
     */
    public static final int Base_AlertDialog_AppCompat = 3499;

    public static final int Base_AlertDialog_AppCompat_Light = 3500;

    public static final int Base_Animation_AppCompat_Dialog = 3501;

    public static final int Base_Animation_AppCompat_DropDownUp = 3502;

    public static final int Base_Animation_AppCompat_Tooltip = 3503;

    /**
     * Inside the style block, whole names are compared by character code. "TitleBackground"
     * precedes "Title_" because 'B' has a lower code than '_'. That is why this id, 3504, is one
     * below Base_DialogWindowTitle_AppCompat.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 3504;

    public static final int Base_DialogWindowTitle_AppCompat = 3505;

    /**
     * The Base_TextAppearance_AppCompat names run 3506 to 3550. Body1 and Body2 (3507, 3508) and
     * Display1 to Display4 (3511 to 3514) use single digits, so their text order matches their
     * number order.
     */
    public static final int Base_TextAppearance_AppCompat = 3506;

    public static final int Base_TextAppearance_AppCompat_Body1 = 3507;

    public static final int Base_TextAppearance_AppCompat_Body2 = 3508;

    public static final int Base_TextAppearance_AppCompat_Button = 3509;

    public static final int Base_TextAppearance_AppCompat_Caption = 3510;

    public static final int Base_TextAppearance_AppCompat_Display1 = 3511;

    public static final int Base_TextAppearance_AppCompat_Display2 = 3512;

    public static final int Base_TextAppearance_AppCompat_Display3 = 3513;

    public static final int Base_TextAppearance_AppCompat_Display4 = 3514;

    public static final int Base_TextAppearance_AppCompat_Headline = 3515;

    public static final int Base_TextAppearance_AppCompat_Inverse = 3516;

    public static final int Base_TextAppearance_AppCompat_Large = 3517;

    /**
     * Base_TextAppearance_AppCompat_Large (3517) is followed by Large_Inverse (3518), then the two
     * Light_Widget_PopupMenu entries, then Medium at 3521, because 'Lar' < 'Lig' < 'M'.
     */
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 3518;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 3519;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 3520;

    public static final int Base_TextAppearance_AppCompat_Medium = 3521;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 3522;

    public static final int Base_TextAppearance_AppCompat_Menu = 3523;

    public static final int Base_TextAppearance_AppCompat_SearchResult = 3524;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 3525;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 3526;

    public static final int Base_TextAppearance_AppCompat_Small = 3527;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 3528;

    public static final int Base_TextAppearance_AppCompat_Subhead = 3529;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 3530;

    public static final int Base_TextAppearance_AppCompat_Title = 3531;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 3532;

    public static final int Base_TextAppearance_AppCompat_Tooltip = 3533;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 3534;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 3535;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 3536;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 3537;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 3538;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 3539;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 3540;

    /**
     * Button (3541) comes before Button_Borderless_Colored (3542), Button_Colored and
     * Button_Inverse by the prefix rule. Among the three longer names, 'B' < 'C' < 'I' sets the
     * order.
     */
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 3541;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 3542;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 3543;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 3544;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 3545;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 3546;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 3547;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 3548;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 3549;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 3550;

    /**
     * After the AppCompat-led names, Base_TextAppearance_Widget_ names take 3551 to 3553, because
     * 'W' is above 'A'. They are a different family from Base_TextAppearance_AppCompat_Widget_ at
     * 3534 to 3550, despite the same words in another order.
     */
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3551;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3552;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 3553;

    /**
     * Base_ThemeOverlay_ (3554 to 3560) comes before Base_Theme_ (3561 to 3575) because 'O' (79)
     * is below '_' (95). It follows Base_TextAppearance_ because 'Th' is above 'Te'.
     */
    public static final int Base_ThemeOverlay_AppCompat = 3554;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 3555;

    public static final int Base_ThemeOverlay_AppCompat_Dark = 3556;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 3557;

    public static final int Base_ThemeOverlay_AppCompat_Dialog = 3558;

    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 3559;

    public static final int Base_ThemeOverlay_AppCompat_Light = 3560;

    public static final int Base_Theme_AppCompat = 3561;

    public static final int Base_Theme_AppCompat_CompactMenu = 3562;

    /**
     * Base_Theme_AppCompat_Dialog (3563) is followed by DialogWhenLarge (3564) and only then
     * Dialog_Alert (3565): after the shared 'Dialog', 'W' (87) is below '_' (95). Light_Dialog,
     * Light_DialogWhenLarge and Light_Dialog_Alert at 3570 to 3572 follow the same pattern.
     */
    public static final int Base_Theme_AppCompat_Dialog = 3563;

    public static final int Base_Theme_AppCompat_DialogWhenLarge = 3564;

    public static final int Base_Theme_AppCompat_Dialog_Alert = 3565;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 3566;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 3567;

    public static final int Base_Theme_AppCompat_Light = 3568;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 3569;

    public static final int Base_Theme_AppCompat_Light_Dialog = 3570;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 3571;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 3572;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 3573;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 3574;

    /**
     * Base_Theme_NoActionBar has no AppCompat segment. It sorts after every Base_Theme_AppCompat_
     * name because 'N' is above 'A', and the Base_V11 names follow because 'V' is above 'T'.
     */
    public static final int Base_Theme_NoActionBar = 3575;

    /**
     * Version-tagged names sort character by character, not by number. V11 and V14 come before
     * V21, and V7 lands after V28 at 3598–3605. Place a new version-tagged name by the same rule,
     * or it will break the run of one-step values.
     */
    public static final int Base_V11_Theme_AppCompat = 3576;

    public static final int Base_V11_Theme_AppCompat_Dialog = 3577;

    public static final int Base_V11_Theme_AppCompat_Light = 3578;

    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 3579;

    public static final int Base_V14_Theme_AppCompat = 3580;

    public static final int Base_V14_Theme_AppCompat_Dialog = 3581;

    public static final int Base_V14_Theme_AppCompat_Light = 3582;

    public static final int Base_V14_Theme_AppCompat_Light_Dialog = 3583;

    /**
     * Within V21, ThemeOverlay (3584) comes before Theme_ (3585 to 3588) by the 'O' before '_'
     * rule. V7 repeats the same pair at 3598 and 3599.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 3584;

    public static final int Base_V21_Theme_AppCompat = 3585;

    public static final int Base_V21_Theme_AppCompat_Dialog = 3586;

    public static final int Base_V21_Theme_AppCompat_Light = 3587;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 3588;

    /**
     * The version groups differ in size. V11, V14 and V21 each have four Theme entries, V22, V23
     * and V28 have two, and V26 has two Theme entries plus Widget_AppCompat_Toolbar at 3595.
     */
    public static final int Base_V22_Theme_AppCompat = 3589;

    public static final int Base_V22_Theme_AppCompat_Light = 3590;

    public static final int Base_V23_Theme_AppCompat = 3591;

    public static final int Base_V23_Theme_AppCompat_Light = 3592;

    public static final int Base_V26_Theme_AppCompat = 3593;

    public static final int Base_V26_Theme_AppCompat_Light = 3594;

    public static final int Base_V26_Widget_AppCompat_Toolbar = 3595;

    public static final int Base_V28_Theme_AppCompat = 3596;

    public static final int Base_V28_Theme_AppCompat_Light = 3597;

    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 3598;

    public static final int Base_V7_Theme_AppCompat = 3599;

    public static final int Base_V7_Theme_AppCompat_Dialog = 3600;

    public static final int Base_V7_Theme_AppCompat_Light = 3601;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 3602;

    /**
     * V7 has three Widget entries, AutoCompleteTextView, EditText and Toolbar (3603 to 3605). A
     * toolbar style also exists as Base_V26_Widget_AppCompat_Toolbar (3595) and as
     * Base_Widget_AppCompat_Toolbar (3665), three separate constants.
     */
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 3603;

    public static final int Base_V7_Widget_AppCompat_EditText = 3604;

    public static final int Base_V7_Widget_AppCompat_Toolbar = 3605;

    /**
     * Base_Widget_ names begin here at 3606 and continue past the 3635/3636 split into the next
     * part, ending at Base_Widget_AppCompat_Toolbar_Button_Navigation at 3666.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 3606;

    public static final int Base_Widget_AppCompat_ActionBar_Solid = 3607;

    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 3608;

    public static final int Base_Widget_AppCompat_ActionBar_TabText = 3609;

    public static final int Base_Widget_AppCompat_ActionBar_TabView = 3610;

    public static final int Base_Widget_AppCompat_ActionButton = 3611;

    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 3612;

    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 3613;

    public static final int Base_Widget_AppCompat_ActionMode = 3614;

    public static final int Base_Widget_AppCompat_ActivityChooserView = 3615;

    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 3616;

    public static final int Base_Widget_AppCompat_Button = 3617;

    /**
     * Button (3617) comes first as the prefix of everything that follows. ButtonBar (3618) and
     * ButtonBar_AlertDialog (3619) then come before Button_Borderless (3620), since 'B' (66) is
     * below '_' (95).
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 3618;

    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 3619;

    public static final int Base_Widget_AppCompat_Button_Borderless = 3620;

    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 3621;

    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 3622;

    public static final int Base_Widget_AppCompat_Button_Colored = 3623;

    public static final int Base_Widget_AppCompat_Button_Small = 3624;

    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 3625;

    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 3626;

    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 3627;

    /**
     * DrawerArrowToggle and DrawerArrowToggle_Common (3628, 3629) come before DropDownItem_Spinner
     * (3630) because 'Dra' is below 'Dro'.
     */
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 3628;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 3629;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 3630;

    public static final int Base_Widget_AppCompat_EditText = 3631;

    public static final int Base_Widget_AppCompat_ImageButton = 3632;

    /**
     * The Base_Widget_AppCompat_Light_ entries run 3633 to 3642 and cross the 3635/3636 split.
     * Nothing in the numbering marks that split, so the step is one on both sides.
     */
    public static final int Base_Widget_AppCompat_Light_ActionBar = 3633;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 3634;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 3635;

    /**
     * This group covers 3636 to 3893, 258 entries, under the same rules as the string group: one
     * value per name, consecutive with no gaps, rising in character-code order of the names.
     */
        /**
         * Base_ names come first because nothing in this group sorts below them. The first one,
         * Base_Widget_AppCompat_Light_ActionBar_TabText, takes 3636.
         */
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 3636;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 3637;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 3638;
        public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 3639;
        public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 3640;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 3641;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 3642;
        /**
         * ListMenuView follows the Light_ entries because 'Lis' is above 'Lig'. ListMenuView,
         * ListPopupWindow and ListView then follow by 'M' < 'P' < 'V'.
         */
        public static final int Base_Widget_AppCompat_ListMenuView = 3643;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 3644;
        public static final int Base_Widget_AppCompat_ListView = 3645;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 3646;
        public static final int Base_Widget_AppCompat_ListView_Menu = 3647;
        public static final int Base_Widget_AppCompat_PopupMenu = 3648;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 3649;
        public static final int Base_Widget_AppCompat_PopupWindow = 3650;
        public static final int Base_Widget_AppCompat_ProgressBar = 3651;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 3652;
        public static final int Base_Widget_AppCompat_RatingBar = 3653;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 3654;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 3655;
        public static final int Base_Widget_AppCompat_SearchView = 3656;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 3657;
        public static final int Base_Widget_AppCompat_SeekBar = 3658;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 3659;
        public static final int Base_Widget_AppCompat_Spinner = 3660;
        /**
         * The Base_ family has Spinner_DropDown_ActionBar (3661) without a plain Spinner_DropDown,
         * while the Widget_AppCompat_ family has both, Spinner_DropDown at 3870 and
         * Spinner_DropDown_ActionBar at 3871.
         */
        public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 3661;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 3662;
        public static final int Base_Widget_AppCompat_TextView = 3663;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 3664;
        public static final int Base_Widget_AppCompat_Toolbar = 3665;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 3666;
        /**
         * CustomDialogStyle follows the last Base_ entry directly, 3666 then 3667, because 'C'
         * comes after 'B'.
         */
        public static final int CustomDialogStyle = 3667;
        public static final int CustomProgressDialogStyle = 3668;
        /**
         * MYdialog sorts after both Custom names because 'M' is above 'C', and before the Picture
         * names because 'M' is below 'P'. Its second letter 'Y' plays no part in either
         * comparison.
         */
        public static final int MYdialog = 3669;
        /**
         * PictureThemeDialogFragmentAnim (3670) sorts before Picture_Theme_AlertDialog (3673)
         * because 'T' has a lower character code than '_'. A case-insensitive or underscore-blind
         * sort would put these in a different order.
         */
        public static final int PictureThemeDialogFragmentAnim = 3670;
        public static final int PictureThemeDialogWindowStyle = 3671;
        public static final int PictureThemeWindowStyle = 3672;
        /**
         * The Picture_Theme_ names (3673 to 3676) come after the three PictureTheme names and
         * before Platform_ at 3677, since 'Pi' is below 'Pl'.
         */
        public static final int Picture_Theme_AlertDialog = 3673;
        public static final int Picture_Theme_Dialog = 3674;
        public static final int Picture_Theme_Dialog_AudioStyle = 3675;
        public static final int Picture_Theme_Translucent = 3676;
        /**
         * Platform_ names take 3677 to 3688. Platform_ThemeOverlay_ (3681 to 3683) comes after
         * Platform_AppCompat_ because 'T' is above 'A', and Platform_V21 and Platform_V25 (3684 to
         * 3687) follow because 'V' is above 'T'.
         */
        public static final int Platform_AppCompat = 3677;
        public static final int Platform_AppCompat_Dialog = 3678;
        public static final int Platform_AppCompat_Light = 3679;
        public static final int Platform_AppCompat_Light_Dialog = 3680;
        public static final int Platform_ThemeOverlay_AppCompat = 3681;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 3682;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 3683;
        public static final int Platform_V21_AppCompat = 3684;
        public static final int Platform_V21_AppCompat_Light = 3685;
        public static final int Platform_V25_AppCompat = 3686;
        public static final int Platform_V25_AppCompat_Light = 3687;
        public static final int Platform_Widget_AppCompat_Spinner = 3688;
        /**
         * RtlOverlay_ runs 3689 to 3705 and RtlUnderlay_ takes 3706 and 3707, since 'O' is below
         * 'U'.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 3689;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 3690;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 3691;
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 3692;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 3693;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 3694;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 3695;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 3696;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 3697;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 3698;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 3699;
        /**
         * SearchView_MagIcon (3700) comes before Search_DropDown (3701): after 'Search', 'V' (86)
         * is below '_' (95). The Search_DropDown names then run to 3705, with Icon1 and Icon2
         * before Query and Text.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 3700;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 3701;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 3702;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 3703;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 3704;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 3705;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 3706;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 3707;
        /**
         * The TextAppearance_ run spans 3708 to 3768, 61 entries. It keeps AppCompat, Compat and
         * Widget names together only because they share the TextAppearance_ prefix.
         */
        public static final int TextAppearance_AppCompat = 3708;
        public static final int TextAppearance_AppCompat_Body1 = 3709;
        public static final int TextAppearance_AppCompat_Body2 = 3710;
        public static final int TextAppearance_AppCompat_Button = 3711;
        public static final int TextAppearance_AppCompat_Caption = 3712;
        public static final int TextAppearance_AppCompat_Display1 = 3713;
        public static final int TextAppearance_AppCompat_Display2 = 3714;
        public static final int TextAppearance_AppCompat_Display3 = 3715;
        public static final int TextAppearance_AppCompat_Display4 = 3716;
        public static final int TextAppearance_AppCompat_Headline = 3717;
        public static final int TextAppearance_AppCompat_Inverse = 3718;
        public static final int TextAppearance_AppCompat_Large = 3719;
        public static final int TextAppearance_AppCompat_Large_Inverse = 3720;
        /**
         * Light_SearchResult (3721, 3722) and the Light_Widget_PopupMenu pair (3723, 3724) sit
         * between Large_Inverse and Medium because 'Lig' is above 'Lar'. The SearchResult pair
         * without Light_ is at 3728 and 3729.
         */
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 3721;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 3722;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 3723;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 3724;
        public static final int TextAppearance_AppCompat_Medium = 3725;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 3726;
        public static final int TextAppearance_AppCompat_Menu = 3727;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 3728;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 3729;
        public static final int TextAppearance_AppCompat_Small = 3730;
        public static final int TextAppearance_AppCompat_Small_Inverse = 3731;
        public static final int TextAppearance_AppCompat_Subhead = 3732;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 3733;
        public static final int TextAppearance_AppCompat_Title = 3734;
        public static final int TextAppearance_AppCompat_Title_Inverse = 3735;
        public static final int TextAppearance_AppCompat_Tooltip = 3736;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 3737;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 3738;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 3739;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 3740;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 3741;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 3742;
        /**
         * TextAppearance_ has Inverse forms of the ActionMode subtitle and title (3743, 3745). The
         * Base_TextAppearance_ family has only ActionMode_Subtitle and ActionMode_Title, at 3539
         * and 3540.
         */
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 3743;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 3744;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 3745;
        public static final int TextAppearance_AppCompat_Widget_Button = 3746;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 3747;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 3748;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 3749;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 3750;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 3751;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 3752;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 3753;
        public static final int TextAppearance_AppCompat_Widget_Switch = 3754;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 3755;
        /**
         * The Compat_Notification names (3756 to 3765) pair each base name with a _Media form:
         * Info, Line2, Time and Title. The plain Notification_Media at 3761 falls after
         * Line2_Media because 'M' is above 'L'.
         */
        public static final int TextAppearance_Compat_Notification = 3756;
        public static final int TextAppearance_Compat_Notification_Info = 3757;
        public static final int TextAppearance_Compat_Notification_Info_Media = 3758;
        public static final int TextAppearance_Compat_Notification_Line2 = 3759;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 3760;
        public static final int TextAppearance_Compat_Notification_Media = 3761;
        public static final int TextAppearance_Compat_Notification_Time = 3762;
        public static final int TextAppearance_Compat_Notification_Time_Media = 3763;
        public static final int TextAppearance_Compat_Notification_Title = 3764;
        public static final int TextAppearance_Compat_Notification_Title_Media = 3765;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3766;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3767;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 3768;
        /**
         * ThemeOverlay_AppCompat (3769) comes before Theme_AppCompat (3778) for the same reason as
         * the Picture entries: 'O' sorts below '_'. The Theme_ run therefore starts only after all
         * nine ThemeOverlay_ names.
         */
        public static final int ThemeOverlay_AppCompat = 3769;
        public static final int ThemeOverlay_AppCompat_ActionBar = 3770;
        public static final int ThemeOverlay_AppCompat_Dark = 3771;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 3772;
        public static final int ThemeOverlay_AppCompat_DayNight = 3773;
        public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 3774;
        public static final int ThemeOverlay_AppCompat_Dialog = 3775;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 3776;
        public static final int ThemeOverlay_AppCompat_Light = 3777;
        /**
         * Theme_AppCompat_ names run 3778 to 3800. The DayNight variants (3780 to 3786) come
         * before Dialog (3787) because 'Da' is below 'Di'.
         */
        public static final int Theme_AppCompat = 3778;
        public static final int Theme_AppCompat_CompactMenu = 3779;
        public static final int Theme_AppCompat_DayNight = 3780;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 3781;
        public static final int Theme_AppCompat_DayNight_Dialog = 3782;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 3783;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 3784;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 3785;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 3786;
        public static final int Theme_AppCompat_Dialog = 3787;
        public static final int Theme_AppCompat_DialogWhenLarge = 3788;
        public static final int Theme_AppCompat_Dialog_Alert = 3789;
        public static final int Theme_AppCompat_Dialog_MinWidth = 3790;
        /**
         * Empty falls between Dialog_MinWidth and Light because 'E' lies between 'D' and 'L'.
         */
        public static final int Theme_AppCompat_Empty = 3791;
        public static final int Theme_AppCompat_Light = 3792;
        public static final int Theme_AppCompat_Light_DarkActionBar = 3793;
        public static final int Theme_AppCompat_Light_Dialog = 3794;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 3795;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 3796;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 3797;
        public static final int Theme_AppCompat_Light_NoActionBar = 3798;
        /**
         * This is the only FullScreen variant, and it takes 3799 directly after
         * Theme_AppCompat_Light_NoActionBar at 3798. Being a longer name with the same prefix, it
         * sorts after the shorter one.
         */
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 3799;
        public static final int Theme_AppCompat_NoActionBar = 3800;
        /**
         * Theme_PopupMenu and Theme_PopupMenuStyle (3801, 3802) follow every Theme_AppCompat_ name
         * since 'P' is above 'A'. Theme_dialog (3803) comes after them because lowercase 'd' has a
         * higher code than 'P'.
         */
        public static final int Theme_PopupMenu = 3801;
        public static final int Theme_PopupMenuStyle = 3802;
        public static final int Theme_dialog = 3803;
        public static final int Widget_AppCompat_ActionBar = 3804;
        public static final int Widget_AppCompat_ActionBar_Solid = 3805;
        public static final int Widget_AppCompat_ActionBar_TabBar = 3806;
        public static final int Widget_AppCompat_ActionBar_TabText = 3807;
        public static final int Widget_AppCompat_ActionBar_TabView = 3808;
        public static final int Widget_AppCompat_ActionButton = 3809;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 3810;
        public static final int Widget_AppCompat_ActionButton_Overflow = 3811;
        public static final int Widget_AppCompat_ActionMode = 3812;
        public static final int Widget_AppCompat_ActivityChooserView = 3813;
        public static final int Widget_AppCompat_AutoCompleteTextView = 3814;
        public static final int Widget_AppCompat_Button = 3815;
        /**
         * Widget_AppCompat_ButtonBar (3816) comes before Widget_AppCompat_Button_Borderless
         * (3818). 'B' sorts below '_', so ButtonBar names come ahead of Button_ names.
         */
        public static final int Widget_AppCompat_ButtonBar = 3816;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 3817;
        public static final int Widget_AppCompat_Button_Borderless = 3818;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 3819;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 3820;
        public static final int Widget_AppCompat_Button_Colored = 3821;
        public static final int Widget_AppCompat_Button_Small = 3822;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 3823;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 3824;
        public static final int Widget_AppCompat_CompoundButton_Switch = 3825;
        public static final int Widget_AppCompat_DrawerArrowToggle = 3826;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 3827;
        public static final int Widget_AppCompat_EditText = 3828;
        public static final int Widget_AppCompat_ImageButton = 3829;
        public static final int Widget_AppCompat_Light_ActionBar = 3830;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 3831;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 3832;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 3833;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 3834;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 3835;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 3836;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 3837;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 3838;
        public static final int Widget_AppCompat_Light_ActionButton = 3839;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 3840;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 3841;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 3842;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 3843;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 3844;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 3845;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 3846;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 3847;
        public static final int Widget_AppCompat_Light_PopupMenu = 3848;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 3849;
        public static final int Widget_AppCompat_Light_SearchView = 3850;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 3851;
        public static final int Widget_AppCompat_ListMenuView = 3852;
        public static final int Widget_AppCompat_ListPopupWindow = 3853;
        public static final int Widget_AppCompat_ListView = 3854;
        public static final int Widget_AppCompat_ListView_DropDown = 3855;
        public static final int Widget_AppCompat_ListView_Menu = 3856;
        public static final int Widget_AppCompat_PopupMenu = 3857;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 3858;
        public static final int Widget_AppCompat_PopupWindow = 3859;
        public static final int Widget_AppCompat_ProgressBar = 3860;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 3861;
        public static final int Widget_AppCompat_RatingBar = 3862;
        public static final int Widget_AppCompat_RatingBar_Indicator = 3863;
        public static final int Widget_AppCompat_RatingBar_Small = 3864;
        public static final int Widget_AppCompat_SearchView = 3865;
        public static final int Widget_AppCompat_SearchView_ActionBar = 3866;
        public static final int Widget_AppCompat_SeekBar = 3867;
        public static final int Widget_AppCompat_SeekBar_Discrete = 3868;
        public static final int Widget_AppCompat_Spinner = 3869;
        public static final int Widget_AppCompat_Spinner_DropDown = 3870;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 3871;
        public static final int Widget_AppCompat_Spinner_Underlined = 3872;
        public static final int Widget_AppCompat_TextView = 3873;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 3874;
        public static final int Widget_AppCompat_Toolbar = 3875;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 3876;
        public static final int Widget_Compat_NotificationActionContainer = 3877;
        public static final int Widget_Compat_NotificationActionText = 3878;
        public static final int Widget_Support_CoordinatorLayout = 3879;
        /**
         * Lowercase names go last, starting at 3880 right after Widget_Support_CoordinatorLayout
         * at 3879, since every lowercase letter has a higher code than every uppercase one.
         */
        public static final int dialog_animate = 3880;
        public static final int im_tip_bar = 3881;
        public static final int insurance_help_dialog = 3882;
        public static final int no_button = 3883;
        public static final int ok_button = 3884;
        public static final int style_dialog_dim = 3885;
        public static final int timepopwindow_anim_style = 3886;
        public static final int titleStyle1 = 3887;
        /**
         * The ucrop_ entries end the group, as 'u' is the highest leading letter here.
         */
        public static final int ucrop_ImageViewWidgetIcon = 3888;
        public static final int ucrop_TextViewCropAspectRatio = 3889;
        public static final int ucrop_TextViewWidget = 3890;
        public static final int ucrop_TextViewWidgetText = 3891;
        public static final int ucrop_WrapperIconState = 3892;
        /**
         * This is the highest style value, 3893 = 3636 + 257, matching the 258 entries.
         */
        public static final int ucrop_WrapperRotateButton = 3893;
}
    /**
     * The nested class name stays lowercase because callers reach the ids as R2.string.name. This
     * group covers 2883 to 2946, 64 entries with one distinct value per name. The style group
     * starts at 3636, so the two ranges never overlap and no id here equals a style id.
     */
public static final class string {
        /**
         * Names are ordered by plain character code, not case-insensitively. Uppercase initials
         * come before lowercase ones, which is why this entry gets the lowest value in the group,
         * 2883, ahead of every abc_ name.
         */
        public static final int Tribal_permissions = 2883;
        public static final int Tribal_permissions_close = 2884;
        public static final int Tribal_permissions_open = 2885;
        /**
         * Each next name gets the previous value plus one. A name that is a prefix of another
         * sorts first, so abc_action_bar_home_description is 2886 and
         * abc_action_bar_home_description_format is 2887.
         */
        public static final int abc_action_bar_home_description = 2886;
        public static final int abc_action_bar_home_description_format = 2887;
        public static final int abc_action_bar_home_subtitle_description_format = 2888;
        public static final int abc_action_bar_up_description = 2889;
        public static final int abc_action_menu_overflow_description = 2890;
        public static final int abc_action_mode_done = 2891;
        public static final int abc_activity_chooser_view_see_all = 2892;
        public static final int abc_activitychooserview_choose_application = 2893;
        public static final int abc_capital_off = 2894;
        public static final int abc_capital_on = 2895;
        public static final int abc_font_family_body_1_material = 2896;
        public static final int abc_font_family_body_2_material = 2897;
        public static final int abc_font_family_button_material = 2898;
        public static final int abc_font_family_caption_material = 2899;
        public static final int abc_font_family_display_1_material = 2900;
        public static final int abc_font_family_display_2_material = 2901;
        public static final int abc_font_family_display_3_material = 2902;
        public static final int abc_font_family_display_4_material = 2903;
        public static final int abc_font_family_headline_material = 2904;
        public static final int abc_font_family_menu_material = 2905;
        public static final int abc_font_family_subhead_material = 2906;
        public static final int abc_font_family_title_material = 2907;
        public static final int abc_menu_alt_shortcut_label = 2908;
        public static final int abc_menu_ctrl_shortcut_label = 2909;
        public static final int abc_menu_delete_shortcut_label = 2910;
        public static final int abc_menu_enter_shortcut_label = 2911;
        public static final int abc_menu_function_shortcut_label = 2912;
        public static final int abc_menu_meta_shortcut_label = 2913;
        public static final int abc_menu_shift_shortcut_label = 2914;
        public static final int abc_menu_space_shortcut_label = 2915;
        public static final int abc_menu_sym_shortcut_label = 2916;
        public static final int abc_prepend_shortcut_label = 2917;
        public static final int abc_search_hint = 2918;
        public static final int abc_searchview_description_clear = 2919;
        public static final int abc_searchview_description_query = 2920;
        public static final int abc_searchview_description_search = 2921;
        public static final int abc_searchview_description_submit = 2922;
        public static final int abc_searchview_description_voice = 2923;
        public static final int abc_shareactionprovider_share_with = 2924;
        public static final int abc_shareactionprovider_share_with_application = 2925;
        public static final int abc_toolbar_collapse_description = 2926;
        /**
         * The abc_ run ends at 2926 and this entry carries on at 2927 with no gap. Adding or
         * removing a name mid-group would mean moving every later value by one to keep the run
         * contiguous and in name order.
         */
        public static final int add_contact = 2927;
        public static final int add_failure = 2928;
        public static final int add_success = 2929;
        public static final int app = 2930;
        public static final int app_name = 2931;
        public static final int applying = 2932;
        public static final int area_name_africa = 2933;
        public static final int area_name_asia = 2934;
        public static final int area_name_europe = 2935;
        public static final int area_name_north = 2936;
        public static final int area_name_pacific = 2937;
        public static final int area_name_south = 2938;
        public static final int back = 2939;
        public static final int camera_unavailable = 2940;
        public static final int can_not_add_meself = 2941;
        public static final int can_not_delete_meself = 2942;
        public static final int can_not_see = 2943;
        public static final int cancel = 2944;
        public static final int club = 2945;
        /**
         * This is the highest string value, 2946 = 2883 + 63, matching the 64 entries.
         */
        public static final int club_control_chips_request_message_subtitle = 2946;
    /**
     * String values run from 3432 to 3491 with no gaps: 60 fields take 60 consecutive numbers.
     * This run sits above every other range in the class.
     */
        public static final int title_club_reject_dialog = 3432;
        public static final int title_club_request = 3433;
        public static final int title_create_club = 3434;
        public static final int title_join_club = 3435;
        public static final int title_remark_modify = 3436;
        public static final int title_request_add_club = 3437;
        public static final int toast_club_count_limit = 3438;
        public static final int toast_create_group_failure = 3439;
        public static final int toast_dismiss_club_fail = 3440;
        public static final int toast_group_count_limit = 3441;
        public static final int toast_invite_to_club = 3442;
        public static final int toast_no_club_data = 3443;
        public static final int toast_no_data = 3444;
        public static final int toast_search_input = 3445;
        public static final int toast_selected_contacts_tips = 3446;
        public static final int toast_send_request_failure = 3447;
        public static final int toast_send_request_success = 3448;
        public static final int today_limit = 3449;
        public static final int today_no_limit = 3450;
        public static final int today_start_limit = 3451;
        public static final int tribe_msg = 3452;
        public static final int tribe_record = 3453;
        public static final int tribe_request_message = 3454;
        public static final int txt_chips = 3455;
        public static final int txt_club_add_max_rang = 3456;
        public static final int txt_club_fund_apply_agreed = 3457;
        public static final int txt_club_fund_apply_pending = 3458;
        public static final int txt_club_fund_apply_reject = 3459;
        public static final int txt_club_fund_apply_title = 3460;
        public static final int txt_club_join_yet = 3461;
        public static final int txt_club_member_creator = 3462;
        public static final int txt_club_member_manager = 3463;
        public static final int txt_club_member_option = 3464;
        public static final int txt_club_member_over = 3465;
        public static final int txt_club_member_setting1 = 3466;
        public static final int txt_club_member_setting2 = 3467;
        public static final int txt_club_more_members = 3468;
        public static final int txt_club_out_of_rang = 3469;
        public static final int txt_credit_init_value = 3470;
        public static final int txt_credit_unlimit = 3471;
        /**
         * The capital F in txt_fund_apply_Failed is part of the name, and any reference has to
         * match it exactly. It sorts before txt_fund_apply_successful either way, since F comes
         * before s.
         */
        public static final int txt_fund_apply_Failed = 3472;
        public static final int txt_fund_apply_successful = 3473;
        public static final int txt_remark_is_invalid = 3474;
        public static final int txt_remark_is_null = 3475;
        public static final int txt_remark_save_tip = 3476;
        public static final int txt_running_min = 3477;
        public static final int txt_running_unlimited = 3478;
        public static final int txt_voice_message = 3479;
        public static final int ucrop_crop = 3480;
        public static final int ucrop_error_input_data_is_absent = 3481;
        public static final int ucrop_gif_tag = 3482;
        public static final int ucrop_label_edit_photo = 3483;
        public static final int ucrop_label_original = 3484;
        public static final int ucrop_menu_crop = 3485;
        public static final int ucrop_mutate_exception_hint = 3486;
        public static final int ucrop_not_crop = 3487;
        public static final int ucrop_rotate = 3488;
        public static final int ucrop_scale = 3489;
        public static final int up_fund = 3490;
        public static final int website = 3491;
}
    /**
     * The nested class names match the Android resource type names, so callers write
     * R2.id.btn_send in the same shape as R.id.btn_send.
     */
public static final class id {
        /**
         * The names are sorted by character code, not case-insensitively. So NO_DEBUG, SHOW_ALL,
         * SHOW_PATH and SHOW_PROGRESS come first, because capital letters sort before lowercase
         * ones. Each value is one more than the field above it.
         */
        public static final int NO_DEBUG = 1826;
        public static final int SHOW_ALL = 1827;
        public static final int SHOW_PATH = 1828;
        public static final int SHOW_PROGRESS = 1829;
        public static final int above = 1830;
        public static final int accelerate = 1831;
        public static final int accessibility_action_clickable_span = 1832;
        public static final int accessibility_custom_action_0 = 1833;
        public static final int accessibility_custom_action_1 = 1834;
        /**
         * Numeric suffixes are sorted as text, not as numbers. Here accessibility_custom_action_10
         * = 1835 directly follows accessibility_custom_action_1 = 1834.
         */
        public static final int accessibility_custom_action_10 = 1835;
        public static final int accessibility_custom_action_11 = 1836;
        public static final int accessibility_custom_action_12 = 1837;
        public static final int accessibility_custom_action_13 = 1838;
        public static final int accessibility_custom_action_14 = 1839;
        public static final int accessibility_custom_action_15 = 1840;
        public static final int accessibility_custom_action_16 = 1841;
        public static final int accessibility_custom_action_17 = 1842;
        public static final int accessibility_custom_action_18 = 1843;
        public static final int accessibility_custom_action_19 = 1844;
        /**
         * Because of that text order, accessibility_custom_action_2 = 1845 lands after
         * accessibility_custom_action_19 = 1844. The suffix number cannot be used to compute the
         * value. For example, action_2 is not action_0 + 2, since 1833 + 2 = 1835, which is the
         * value of action_10.
         */
        public static final int accessibility_custom_action_2 = 1845;
        public static final int accessibility_custom_action_20 = 1846;
        public static final int accessibility_custom_action_21 = 1847;
        public static final int accessibility_custom_action_22 = 1848;
        public static final int accessibility_custom_action_23 = 1849;
        public static final int accessibility_custom_action_24 = 1850;
        public static final int accessibility_custom_action_25 = 1851;
        public static final int accessibility_custom_action_26 = 1852;
        public static final int accessibility_custom_action_27 = 1853;
        public static final int accessibility_custom_action_28 = 1854;
        public static final int accessibility_custom_action_29 = 1855;
        public static final int accessibility_custom_action_3 = 1856;
        public static final int accessibility_custom_action_30 = 1857;
        public static final int accessibility_custom_action_31 = 1858;
        public static final int accessibility_custom_action_4 = 1859;
        public static final int accessibility_custom_action_5 = 1860;
        public static final int accessibility_custom_action_6 = 1861;
        public static final int accessibility_custom_action_7 = 1862;
        public static final int accessibility_custom_action_8 = 1863;
        public static final int accessibility_custom_action_9 = 1864;
        /**
         * action0 = 1865 comes after every accessibility_ name, because "accessibility" sorts
         * before "action".
         */
        public static final int action0 = 1865;
        public static final int actionDown = 1866;
        public static final int actionDownUp = 1867;
        public static final int actionUp = 1868;
        public static final int action_bar = 1869;
        public static final int action_bar_activity_content = 1870;
        public static final int action_bar_container = 1871;
        public static final int action_bar_root = 1872;
        public static final int action_bar_spinner = 1873;
        public static final int action_bar_subtitle = 1874;
        public static final int action_bar_title = 1875;
        public static final int action_container = 1876;
        public static final int action_context_bar = 1877;
        public static final int action_divider = 1878;
        public static final int action_image = 1879;
        public static final int action_menu_divider = 1880;
        public static final int action_menu_presenter = 1881;
        public static final int action_mode_bar = 1882;
        public static final int action_mode_bar_stub = 1883;
        public static final int action_mode_close_button = 1884;
        public static final int action_text = 1885;
        public static final int actions = 1886;
        public static final int activity_chooser_view_content = 1887;
        public static final int add = 1888;
        public static final int add_btn_id = 1889;
        public static final int alertTitle = 1890;
        public static final int alert_switch = 1891;
        public static final int aligned = 1892;
        public static final int allStates = 1893;
        public static final int always = 1894;
        public static final int animateToEnd = 1895;
        public static final int animateToStart = 1896;
        public static final int antiClockwise = 1897;
        public static final int anticipate = 1898;
        public static final int asConfigured = 1899;
        public static final int async = 1900;
        public static final int auto = 1901;
        public static final int autoComplete = 1902;
        public static final int autoCompleteToEnd = 1903;
        public static final int autoCompleteToStart = 1904;
        public static final int avatar = 1905;
        public static final int base_rv = 1906;
        public static final int baseline = 1907;
        public static final int beginning = 1908;
        public static final int bestChoice = 1909;
        public static final int blew = 1910;
        public static final int blocking = 1911;
        public static final int bn_add_club = 1912;
        public static final int bn_add_member = 1913;
        public static final int bn_cancel_set_picture = 1914;
        public static final int bn_change = 1915;
        public static final int bn_complete_create = 1916;
        public static final int bn_dissolve_club = 1917;
        public static final int bn_issue_fund = 1918;
        public static final int bn_ok = 1919;
        public static final int bn_quit_club = 1920;
        public static final int bn_recharge = 1921;
        public static final int bn_reset = 1922;
        public static final int bottom = 1923;
        public static final int bottom_line = 1924;
        public static final int bottom_nar_bar = 1925;
        public static final int bounce = 1926;
        public static final int btnCancel = 1927;
        public static final int btnCheck = 1928;
        public static final int btnOk = 1929;
        public static final int btnSubmit = 1930;
        public static final int btn_accept = 1931;
        public static final int btn_add = 1932;
        public static final int btn_cancel = 1933;
        public static final int btn_chat = 1934;
        public static final int btn_club = 1935;
        public static final int btn_commit = 1936;
        public static final int btn_contacts = 1937;
        public static final int btn_count = 1938;
        public static final int btn_create_game = 1939;
        public static final int btn_dismiss_group = 1940;
        public static final int btn_done = 1941;
        public static final int btn_group = 1942;
        public static final int btn_list = 1943;
        public static final int btn_negative = 1944;
        public static final int btn_phone_contacts = 1945;
        public static final int btn_positive = 1946;
        public static final int btn_read = 1947;
        public static final int btn_reject = 1948;
        public static final int btn_retry = 1949;
        public static final int btn_search = 1950;
        public static final int btn_send = 1951;
        public static final int btn_send_req = 1952;
        public static final int btn_test = 1953;
        public static final int btn_test2 = 1954;
        public static final int buttonPanel = 1955;
        public static final int callMeasure = 1956;
        public static final int cancel = 1957;
        public static final int cancel_action = 1958;
        public static final int cancel_voice = 1959;
        public static final int carryVelocity = 1960;
        public static final int cb_default = 1961;
        public static final int cb_everyday = 1962;
        public static final int cb_item_select = 1963;
        public static final int cb_original = 1964;
        public static final int cb_select_all = 1965;
        public static final int cb_today = 1966;
        public static final int center = 1967;
        public static final int center_circle = 1968;
        public static final int chain = 1969;
        public static final int chain2 = 1970;
        public static final int chapterName = 1971;
        public static final int chat_input_bt_line = 1972;
        public static final int chat_input_btn_emoji = 1973;
        public static final int chat_input_btn_record = 1974;
        public static final int chat_input_btn_send = 1975;
        public static final int chat_input_btn_send_package = 1976;
        public static final int chat_input_emoji_container = 1977;
        public static final int chat_input_emoji_view_pager = 1978;
        public static final int chat_input_msg_container = 1979;
        public static final int chat_input_txt_msg = 1980;
        public static final int chat_input_txt_record = 1981;
        public static final int checkbox = 1982;
        public static final int checked = 1983;
        public static final int choose_cancel_tv = 1984;
        public static final int choose_message_tv = 1985;
        public static final int choose_sure_tv = 1986;
        public static final int choose_title_tv = 1987;
        public static final int chronometer = 1988;
        public static final int classic = 1989;
        public static final int clockwise = 1990;
        public static final int close_button = 1991;
        public static final int closest = 1992;
        public static final int club_avater_normal = 1993;
        public static final int club_avater_official = 1994;
        public static final int clubmessage_unread_dot = 1995;
        public static final int collapseActionView = 1996;
        public static final int confirm = 1997;
        public static final int constraint = 1998;
        public static final int content = 1999;
        public static final int contentPanel = 2000;
        public static final int content_container = 2001;
        public static final int continuousVelocity = 2002;
        public static final int controls_shadow = 2003;
        public static final int controls_wrapper = 2004;
        public static final int convert_dialog_title = 2005;
        public static final int cos = 2006;
        public static final int create_club_desc_continer = 2007;
        public static final int create_club_item = 2008;
        public static final int credit_change = 2009;
        public static final int currentState = 2010;
        public static final int custom = 2011;
        public static final int customPanel = 2012;
        public static final int custom_dialog_layout = 2013;
        public static final int day = 2014;
        public static final int decelerate = 2015;
        public static final int decelerateAndComplete = 2016;
        public static final int decor_content_parent = 2017;
        public static final int default_activity_button = 2018;
        /**
         * deltaRelative = 2019 is the last id value. In this class the following range starts in
         * integer at 2652.
         */
        public static final int deltaRelative = 2019;
    /**
     * Id constants follow the same rule as the drawables: one apart, in ascending name order, and
     * all distinct. They run from 2566 to 2651, which makes 86 entries. The names mix several
     * casing styles, such as useLogo, viewBorder and wrap_content. Each name must be kept exactly
     * as written, because readers refer to the field by its spelling.
     */
        /**
         * 2566 is the lowest id value. It is well above the last drawable value, 1631, so ids and
         * drawables never collide even though each class is numbered on its own.
         */
        public static final int txt_delete_history = 2566;
        public static final int txt_detail = 2567;
        public static final int txt_fund_amount = 2568;
        public static final int txt_group_name = 2569;
        public static final int txt_group_name_right = 2570;
        public static final int txt_group_omaha_label = 2571;
        public static final int txt_group_time = 2572;
        /**
         * The spelling of this name has to stay as it is. Renaming it changes the field that every
         * reader refers to, and any class compiled against the old name will no longer compile.
         */
        public static final int txt_histoyr_credit = 2573;
        public static final int txt_insurance = 2574;
        public static final int txt_member_flag = 2575;
        public static final int txt_message_alert = 2576;
        public static final int txt_msg = 2577;
        public static final int txt_msg_tip = 2578;
        public static final int txt_name = 2579;
        public static final int txt_nick = 2580;
        public static final int txt_operator = 2581;
        public static final int txt_opt_time = 2582;
        public static final int txt_result = 2583;
        public static final int txt_subtitle = 2584;
        public static final int txt_time = 2585;
        public static final int txt_time_center = 2586;
        public static final int txt_time_top = 2587;
        public static final int txt_tip_message = 2588;
        public static final int txt_title = 2589;
        public static final int txt_type = 2590;
        public static final int txt_unread_count = 2591;
        public static final int txt_voice_duration = 2592;
        /**
         * The sorting is case-sensitive name order. Here the entries starting with "u" run in
         * order: ucrop, its underscore-suffixed forms, then unchecked, underline, uniform and up.
         */
        public static final int ucrop = 2593;
        public static final int ucrop_frame = 2594;
        public static final int ucrop_multiple = 2595;
        public static final int ucrop_photobox = 2596;
        public static final int unchecked = 2597;
        public static final int underline = 2598;
        public static final int uniform = 2599;
        public static final int up = 2600;
        /**
         * useLogo sorts after up because 'p' comes before 's'. The capital letter in the middle
         * does not affect where the name falls.
         */
        public static final int useLogo = 2601;
        public static final int vertical_only = 2602;
        public static final int video_line = 2603;
        public static final int viewBorder = 2604;
        public static final int view_add = 2605;
        public static final int view_chips = 2606;
        /**
         * These view_club_message_header_ names share a long prefix, so their order is decided by
         * the suffix after it. For example, club_layout comes before club_layout_container, since
         * a shorter name sorts ahead of a longer name that begins with it.
         */
        public static final int view_club_message_header_club_layout = 2607;
        public static final int view_club_message_header_club_layout_container = 2608;
        public static final int view_club_message_header_club_layout_icon = 2609;
        public static final int view_club_message_header_club_layout_subtitle = 2610;
        public static final int view_club_message_header_club_layout_title = 2611;
        public static final int view_club_message_header_club_layout_txt_time_top = 2612;
        public static final int view_club_message_header_club_layout_unread_count = 2613;
        public static final int view_club_message_header_tribe_layout = 2614;
        public static final int view_club_message_header_tribe_layout_icon_container = 2615;
        public static final int view_club_message_header_tribe_layout_img_icon = 2616;
        public static final int view_club_message_header_tribe_layout_txt_unread_count = 2617;
        public static final int view_control_chips_layout_icon_container = 2618;
        public static final int view_control_chips_layout_img_icon = 2619;
        public static final int view_control_chips_layout_txt_unread_count = 2620;
        public static final int view_control_chips_tribe_layout = 2621;
        public static final int view_current_select = 2622;
        public static final int view_ic_coin = 2623;
        public static final int view_overlay = 2624;
        public static final int view_recharge = 2625;
        public static final int view_transition = 2626;
        public static final int view_tree_lifecycle_owner = 2627;
        public static final int view_tree_saved_state_registry_owner = 2628;
        public static final int view_tree_view_model_store_owner = 2629;
        public static final int visible = 2630;
        public static final int visible_removing_fragment_view_tag = 2631;
        public static final int voice_indicator = 2632;
        public static final int voice_normal = 2633;
        public static final int voice_progress = 2634;
        public static final int voice_progress_bg = 2635;
        public static final int voice_unread_tip = 2636;
        public static final int vs_contacts_search_view = 2637;
        public static final int web_content = 2638;
        public static final int webview = 2639;
        public static final int west = 2640;
        /**
         * withText comes before wrap because 'i' sorts before 'r'. The capital T plays no part in
         * this position.
         */
        public static final int withText = 2641;
        public static final int wrap = 2642;
        /**
         * wrap_content and wrap_content_constrained are separate constants, 2643 and 2644, even
         * though one name begins with the other. Matching ids by name prefix would therefore treat
         * the two as the same.
         */
        public static final int wrap_content = 2643;
        public static final int wrap_content_constrained = 2644;
        public static final int wrapper_controls = 2645;
        public static final int wrapper_reset_rotate = 2646;
        public static final int wrapper_rotate_by_angle = 2647;
        public static final int wrapper_states = 2648;
        public static final int x_left = 2649;
        public static final int x_right = 2650;
        /**
         * 2651 is the highest id value. year is the last name in sort order, so a new id added at
         * the end would take 2652.
         */
        public static final int year = 2651;
}
    /**
     * Only two menu fields exist, 2881 and 2882. They sit directly after the last layout value,
     * 2880.
     */
public static final class menu {
        public static final int club_popup_menu = 2881;
        public static final int ucrop_menu_activity = 2882;
}
    /**
     * Layout values run from 2667 to 2880 with no gaps: 214 fields take 214 consecutive numbers.
     * The run starts one above the last integer value, 2666, and ends one below the first menu
     * value, 2881.
     */
public static final class layout {
        /**
         * The abc_ names take the lowest layout numbers only because they sort first
         * alphabetically. Order in this class carries no other meaning.
         */
        public static final int abc_action_bar_title_item = 2667;
        public static final int abc_action_bar_up_container = 2668;
        public static final int abc_action_bar_view_list_nav_layout = 2669;
        public static final int abc_action_menu_item_layout = 2670;
        public static final int abc_action_menu_layout = 2671;
        public static final int abc_action_mode_bar = 2672;
        public static final int abc_action_mode_close_item_material = 2673;
        public static final int abc_activity_chooser_view = 2674;
        public static final int abc_activity_chooser_view_include = 2675;
        public static final int abc_activity_chooser_view_list_item = 2676;
        public static final int abc_alert_dialog_button_bar_material = 2677;
        public static final int abc_alert_dialog_material = 2678;
        public static final int abc_alert_dialog_title_material = 2679;
        public static final int abc_cascading_menu_item_layout = 2680;
        public static final int abc_dialog_title_material = 2681;
        public static final int abc_expanded_menu_layout = 2682;
        public static final int abc_list_menu_item_checkbox = 2683;
        public static final int abc_list_menu_item_icon = 2684;
        public static final int abc_list_menu_item_layout = 2685;
        public static final int abc_list_menu_item_radio = 2686;
        public static final int abc_popup_menu_header_item_layout = 2687;
        public static final int abc_popup_menu_item_layout = 2688;
        public static final int abc_screen_content_include = 2689;
        public static final int abc_screen_simple = 2690;
        public static final int abc_screen_simple_overlay_action_mode = 2691;
        public static final int abc_screen_toolbar = 2692;
        public static final int abc_search_dropdown_item_icons_2line = 2693;
        public static final int abc_search_view = 2694;
        public static final int abc_select_dialog_material = 2695;
        public static final int abc_simple_dropdown_hint = 2696;
        public static final int abc_tooltip = 2697;
        public static final int act_match_message = 2698;
        public static final int act_test = 2699;
        public static final int activity_chat = 2700;
        public static final int activity_chat_edit_field = 2701;
        public static final int activity_chat_setting = 2702;
        public static final int activity_choose_area = 2703;
        public static final int activity_choose_city = 2704;
        public static final int activity_club_add = 2705;
        public static final int activity_club_add_member = 2706;
        public static final int activity_club_all_member = 2707;
        public static final int activity_club_credit = 2708;
        public static final int activity_club_credit_opt_record = 2709;
        public static final int activity_club_credit_set = 2710;
        public static final int activity_club_detail = 2711;
        public static final int activity_club_edit_brief = 2712;
        public static final int activity_club_edit_name = 2713;
        public static final int activity_club_fund = 2714;
        public static final int activity_club_fund_issue = 2715;
        public static final int activity_club_list = 2716;
        public static final int activity_club_member_credit_set = 2717;
        public static final int activity_club_member_recharge = 2718;
        public static final int activity_club_permit_settle_credit = 2719;
        public static final int activity_club_recharge = 2720;
        public static final int activity_club_request = 2721;
        public static final int activity_club_settle_credit = 2722;
        public static final int activity_club_settle_credit_sent = 2723;
        public static final int activity_contacts = 2724;
        public static final int activity_contacts_detail = 2725;
        public static final int activity_create_club = 2726;
        public static final int activity_ctrl_manager = 2727;
        public static final int activity_fund_assgin_switch = 2728;
        public static final int activity_group = 2729;
        public static final int activity_group_all_member = 2730;
        public static final int activity_main = 2731;
        public static final int activity_modify_credit = 2732;
        public static final int activity_request = 2733;
        public static final int activity_search_club = 2734;
        public static final int activity_search_club_result = 2735;
        public static final int activity_set_remark = 2736;
        public static final int activity_sng_singup_message = 2737;
        public static final int add_sub_view = 2738;
        public static final int apply_base_notification = 2739;
        public static final int chat_game_msg_recv = 2740;
        public static final int chat_game_msg_send = 2741;
        public static final int chat_inbox_item = 2742;
        public static final int chat_input = 2743;
        public static final int chat_setting_avatar = 2744;
        public static final int chat_sng_msg_recv = 2745;
        public static final int chat_sng_msg_send = 2746;
        public static final int chat_text_msg_recv = 2747;
        public static final int chat_text_msg_send = 2748;
        public static final int chat_text_system_msg = 2749;
        public static final int chat_tip_bar = 2750;
        public static final int city_hot_item = 2751;
        public static final int club_area_list_item = 2752;
        public static final int club_city_list_item_choose_city = 2753;
        public static final int club_credit_list_item = 2754;
        public static final int club_credit_opt_list_item = 2755;
        public static final int club_fund_item = 2756;
        public static final int club_hot_item = 2757;
        public static final int club_member_item = 2758;
        public static final int common_dialog_layout = 2759;
        public static final int common_dialog_layout1 = 2760;
        /**
         * context_menu_text_item = 2761 sorts after common_dialog_layout1 = 2760, because "con"
         * comes after "com". The "1" suffix sorts after the unsuffixed common_dialog_layout =
         * 2759.
         */
        public static final int context_menu_text_item = 2761;
        public static final int custom_dialog = 2762;
        public static final int custom_progress_dialog_loading = 2763;
        public static final int def_toast = 2764;
        public static final int dialog_avater_selection = 2765;
        public static final int dialog_detail_more = 2766;
        public static final int dialog_request_add_friend = 2767;
        public static final int dialog_request_reject = 2768;
        public static final int dialog_send_club_join_req = 2769;
        public static final int dialog_web = 2770;
        public static final int empty = 2771;
        public static final int fragment_chat = 2772;
        public static final int fragment_chat_list = 2773;
        public static final int fragment_choose_area = 2774;
        public static final int fragment_club_detail = 2775;
        public static final int fragment_club_detail_manager = 2776;
        public static final int fragment_club_detail_ower = 2777;
        public static final int fragment_container = 2778;
        public static final int fragment_message_clubmessage = 2779;
        public static final int fragment_message_systemmessage = 2780;
        public static final int fund_operator_record_item = 2781;
        public static final int game_info_edit_remark_name = 2782;
        public static final int group_all_member_item = 2783;
        public static final int header_match_message_view = 2784;
        public static final int im_chat_voice_record_indicator = 2785;
        public static final int im_emoji_item = 2786;
        public static final int im_emoji_page = 2787;
        public static final int include_optionspicker = 2788;
        public static final int include_timepicker = 2789;
        public static final int item_base_text = 2790;
        public static final int layout_base_recycler_view = 2791;
        public static final int layout_classic_footer = 2792;
        public static final int layout_club_avater = 2793;
        public static final int layout_google_footer = 2794;
        public static final int layout_google_header = 2795;
        public static final int layout_google_hook_footer = 2796;
        public static final int layout_google_hook_header = 2797;
        public static final int layout_item_pop = 2798;
        public static final int layout_twitter_header = 2799;
        public static final int listview_club_item = 2800;
        public static final int listview_club_request_item = 2801;
        public static final int listview_contacts_item = 2802;
        public static final int listview_ctrl_manager_item = 2803;
        public static final int listview_group_add_contacts_item = 2804;
        public static final int listview_group_item = 2805;
        public static final int listview_load_footer_view = 2806;
        public static final int listview_load_head_view = 2807;
        public static final int listview_match_message_item = 2808;
        public static final int listview_request_item = 2809;
        public static final int loading = 2810;
        public static final int loading_process_dialog_color = 2811;
        public static final int login = 2812;
        public static final int notification_action = 2813;
        public static final int notification_action_tombstone = 2814;
        public static final int notification_media_action = 2815;
        public static final int notification_media_cancel_action = 2816;
        public static final int notification_template_big_media = 2817;
        public static final int notification_template_big_media_custom = 2818;
        public static final int notification_template_big_media_narrow = 2819;
        public static final int notification_template_big_media_narrow_custom = 2820;
        public static final int notification_template_custom_big = 2821;
        public static final int notification_template_icon_group = 2822;
        public static final int notification_template_lines_media = 2823;
        public static final int notification_template_media = 2824;
        public static final int notification_template_media_custom = 2825;
        public static final int notification_template_part_chronometer = 2826;
        public static final int notification_template_part_time = 2827;
        public static final int popupwindow_base_yes_choose = 2828;
        public static final int popuwindow_base_list = 2829;
        public static final int ps_activity_container = 2830;
        public static final int ps_album_folder_item = 2831;
        public static final int ps_alert_dialog = 2832;
        public static final int ps_bottom_nav_bar = 2833;
        public static final int ps_common_dialog = 2834;
        public static final int ps_complete_selected_layout = 2835;
        public static final int ps_custom_preview_image = 2836;
        public static final int ps_dialog_camera_selected = 2837;
        public static final int ps_empty = 2838;
        public static final int ps_fragment_preview = 2839;
        public static final int ps_fragment_selector = 2840;
        public static final int ps_item_grid_audio = 2841;
        public static final int ps_item_grid_camera = 2842;
        public static final int ps_item_grid_image = 2843;
        public static final int ps_item_grid_video = 2844;
        public static final int ps_preview_audio = 2845;
        public static final int ps_preview_gallery_item = 2846;
        public static final int ps_preview_image = 2847;
        public static final int ps_preview_video = 2848;
        public static final int ps_remind_dialog = 2849;
        public static final int ps_title_bar = 2850;
        public static final int ps_window_folder = 2851;
        public static final int pw_options = 2852;
        public static final int pw_time = 2853;
        public static final int recyclerview_item_layout = 2854;
        public static final int register_base_test = 2855;
        public static final int select_dialog_item_material = 2856;
        public static final int select_dialog_multichoice_material = 2857;
        public static final int select_dialog_singlechoice_material = 2858;
        public static final int sng_request_list_item = 2859;
        public static final int support_simple_spinner_dropdown_item = 2860;
        public static final int text = 2861;
        public static final int text_base = 2862;
        public static final int text_btn = 2863;
        public static final int title_popup = 2864;
        public static final int titlebar_common_view = 2865;
        public static final int toast_my = 2866;
        public static final int toolbar_layout = 2867;
        public static final int ucrop_activity_multiple = 2868;
        public static final int ucrop_activity_photobox = 2869;
        public static final int ucrop_aspect_ratio = 2870;
        public static final int ucrop_controls = 2871;
        public static final int ucrop_fragment_photobox = 2872;
        public static final int ucrop_gallery_adapter_item = 2873;
        public static final int ucrop_layout_rotate_wheel = 2874;
        public static final int ucrop_layout_scale_wheel = 2875;
        public static final int ucrop_view = 2876;
        public static final int view_club_message_header = 2877;
        public static final int view_empty = 2878;
        public static final int viewstub_phone_contacts_header_view = 2879;
        public static final int viewstub_search_contacts_header_view = 2880;
}
    /**
     * Integer values run from 2652 to 2666 with no gaps: 15 fields take 15 consecutive numbers.
     * This is the lowest range after id and precedes layout.
     */
public static final class integer {
        /**
         * These are resource ids for integer resources, not the configured integers themselves.
         * For example, abc_max_action_buttons is 2654 here regardless of how many buttons are
         * configured.
         */
        public static final int abc_config_activityDefaultDur = 2652;
        public static final int abc_config_activityShortDur = 2653;
        public static final int abc_max_action_buttons = 2654;
        public static final int cancel_button_image_alpha = 2655;
        public static final int config_tooltipAnimTime = 2656;
        public static final int default_circle_indicator_orientation = 2657;
        public static final int default_title_indicator_footer_indicator_style = 2658;
        public static final int default_title_indicator_line_position = 2659;
        public static final int default_underline_indicator_fade_delay = 2660;
        public static final int default_underline_indicator_fade_length = 2661;
        public static final int rc_audio_encoding_bit_rate = 2662;
        public static final int rc_image_quality = 2663;
        public static final int rc_image_size = 2664;
        public static final int status_bar_notification_info_maxnum = 2665;
        /**
         * ucrop_progress_loading_anim_time = 2666 is the last integer value. layout continues at
         * 2667.
         */
        public static final int ucrop_progress_loading_anim_time = 2666;
}
    /**
     * Drawable constants are numbered one apart and follow ascending name order. The first is 1289
     * and the last is 1631, which makes 343 entries. Every value in this class is distinct. A
     * switch over these constants therefore compiles, because two case labels with the same value
     * would be a compile error. To keep the sequence unbroken, a name added in the middle needs
     * every later value raised by one.
     */
public static final class drawable {
        /**
         * 1289 is the lowest drawable value. It sits below the id range, which starts at 2566, so
         * the two classes share no number. A value tested against both classes can match in at
         * most one of them.
         */
        public static final int abc_ab_share_pack_holo_dark = 1289;
        public static final int abc_ab_share_pack_holo_light = 1290;
        public static final int abc_ab_share_pack_mtrl_alpha = 1291;
        public static final int abc_action_bar_item_background_material = 1292;
        public static final int abc_btn_borderless_material = 1293;
        public static final int abc_btn_check_material = 1294;
        public static final int abc_btn_check_material_anim = 1295;
        public static final int abc_btn_check_to_on_mtrl_000 = 1296;
        public static final int abc_btn_check_to_on_mtrl_015 = 1297;
        public static final int abc_btn_colored_material = 1298;
        public static final int abc_btn_default_mtrl_shape = 1299;
        public static final int abc_btn_radio_material = 1300;
        public static final int abc_btn_radio_material_anim = 1301;
        public static final int abc_btn_radio_to_on_mtrl_000 = 1302;
        public static final int abc_btn_radio_to_on_mtrl_015 = 1303;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 1304;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 1305;
        public static final int abc_cab_background_internal_bg = 1306;
        public static final int abc_cab_background_top_material = 1307;
        public static final int abc_cab_background_top_mtrl_alpha = 1308;
        public static final int abc_control_background_material = 1309;
        public static final int abc_dialog_material_background = 1310;
        public static final int abc_edit_text_material = 1311;
        public static final int abc_ic_ab_back_material = 1312;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 1313;
        public static final int abc_ic_arrow_drop_right_black_24dp = 1314;
        public static final int abc_ic_clear_material = 1315;
        public static final int abc_ic_clear_mtrl_alpha = 1316;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 1317;
        public static final int abc_ic_go_search_api_material = 1318;
        public static final int abc_ic_go_search_api_mtrl_alpha = 1319;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 1320;
        public static final int abc_ic_menu_cut_mtrl_alpha = 1321;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 1322;
        public static final int abc_ic_menu_overflow_material = 1323;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 1324;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 1325;
        public static final int abc_ic_menu_share_mtrl_alpha = 1326;
        public static final int abc_ic_search_api_material = 1327;
        public static final int abc_ic_search_api_mtrl_alpha = 1328;
        public static final int abc_ic_star_black_16dp = 1329;
        public static final int abc_ic_star_black_36dp = 1330;
        public static final int abc_ic_star_black_48dp = 1331;
        public static final int abc_ic_star_half_black_16dp = 1332;
        public static final int abc_ic_star_half_black_36dp = 1333;
        public static final int abc_ic_star_half_black_48dp = 1334;
        public static final int abc_ic_voice_search_api_material = 1335;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 1336;
        public static final int abc_item_background_holo_dark = 1337;
        public static final int abc_item_background_holo_light = 1338;
        public static final int abc_list_divider_material = 1339;
        public static final int abc_list_divider_mtrl_alpha = 1340;
        public static final int abc_list_focused_holo = 1341;
        public static final int abc_list_longpressed_holo = 1342;
        public static final int abc_list_pressed_holo_dark = 1343;
        public static final int abc_list_pressed_holo_light = 1344;
        public static final int abc_list_selector_background_transition_holo_dark = 1345;
        public static final int abc_list_selector_background_transition_holo_light = 1346;
        public static final int abc_list_selector_disabled_holo_dark = 1347;
        public static final int abc_list_selector_disabled_holo_light = 1348;
        public static final int abc_list_selector_holo_dark = 1349;
        public static final int abc_list_selector_holo_light = 1350;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 1351;
        public static final int abc_popup_background_mtrl_mult = 1352;
        public static final int abc_ratingbar_indicator_material = 1353;
        public static final int abc_ratingbar_material = 1354;
        public static final int abc_ratingbar_small_material = 1355;
        public static final int abc_scrubber_control_off_mtrl_alpha = 1356;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 1357;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 1358;
        public static final int abc_scrubber_primary_mtrl_alpha = 1359;
        public static final int abc_scrubber_track_mtrl_alpha = 1360;
        public static final int abc_seekbar_thumb_material = 1361;
        public static final int abc_seekbar_tick_mark_material = 1362;
        public static final int abc_seekbar_track_material = 1363;
        public static final int abc_spinner_mtrl_am_alpha = 1364;
        public static final int abc_spinner_textfield_background_material = 1365;
        public static final int abc_star_black_48dp = 1366;
        public static final int abc_star_half_black_48dp = 1367;
        public static final int abc_switch_thumb_material = 1368;
        public static final int abc_switch_track_mtrl_alpha = 1369;
        public static final int abc_tab_indicator_material = 1370;
        public static final int abc_tab_indicator_mtrl_alpha = 1371;
        public static final int abc_text_cursor_material = 1372;
        public static final int abc_text_select_handle_left_mtrl = 1373;
        public static final int abc_text_select_handle_left_mtrl_dark = 1374;
        public static final int abc_text_select_handle_left_mtrl_light = 1375;
        public static final int abc_text_select_handle_middle_mtrl = 1376;
        public static final int abc_text_select_handle_middle_mtrl_dark = 1377;
        public static final int abc_text_select_handle_middle_mtrl_light = 1378;
        public static final int abc_text_select_handle_right_mtrl = 1379;
        public static final int abc_text_select_handle_right_mtrl_dark = 1380;
        public static final int abc_text_select_handle_right_mtrl_light = 1381;
        public static final int abc_textfield_activated_mtrl_alpha = 1382;
        public static final int abc_textfield_default_mtrl_alpha = 1383;
        public static final int abc_textfield_search_activated_mtrl_alpha = 1384;
        public static final int abc_textfield_search_default_mtrl_alpha = 1385;
        public static final int abc_textfield_search_material = 1386;
        public static final int abc_vector_test = 1387;
        public static final int add_and_sub_bg = 1388;
        public static final int add_club_bg = 1389;
        public static final int background_tab = 1390;
        public static final int bar_yellow_normal_add_friends = 1391;
        public static final int bar_yellow_normal_details = 1392;
        public static final int bg_above_timepicker = 1393;
        public static final int bg_line_timepicker = 1394;
        public static final int bg_recv_msg = 1395;
        public static final int bg_recv_msg_pressed = 1396;
        public static final int bg_send_msg = 1397;
        public static final int bg_send_msg_pressed = 1398;
        public static final int bn_add_bg_focus = 1399;
        public static final int bn_add_bg_nor = 1400;
        public static final int btn_back_normal = 1401;
        public static final int btn_back_pressed = 1402;
        public static final int btn_checkbox_checked_mtrl = 1403;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 1404;
        public static final int btn_checkbox_unchecked_mtrl = 1405;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 1406;
        public static final int btn_edit_search = 1407;
        public static final int btn_golden_frame_normal = 1408;
        public static final int btn_golden_frame_pressed = 1409;
        public static final int btn_golden_normal = 1410;
        public static final int btn_golden_pressed = 1411;
        public static final int btn_group_add_normal = 1412;
        public static final int btn_group_add_pressed = 1413;
        public static final int btn_radio_off_mtrl = 1414;
        public static final int btn_radio_off_to_on_mtrl_animation = 1415;
        public static final int btn_radio_on_mtrl = 1416;
        public static final int btn_radio_on_to_off_mtrl_animation = 1417;
        public static final int chat_send_bg_nor = 1418;
        public static final int chat_send_bg_pre = 1419;
        public static final int chat_send_bg_selector = 1420;
        public static final int chat_system_msg_bg = 1421;
        public static final int chips_icon_selector = 1422;
        public static final int club_add_ctrl_selector = 1423;
        public static final int club_add_selector = 1424;
        public static final int club_list_bg_selector = 1425;
        public static final int club_list_dot_gray = 1426;
        public static final int club_list_dot_halo = 1427;
        public static final int club_list_dot_hilight = 1428;
        public static final int club_member_creator = 1429;
        public static final int club_member_manager = 1430;
        public static final int club_member_setting = 1431;
        public static final int club_member_setting_hot = 1432;
        public static final int club_member_setting_selector = 1433;
        public static final int club_recharge_chips_selector = 1434;
        public static final int club_recharge_select = 1435;
        public static final int club_recharge_select_hot = 1436;
        public static final int club_sub_selector = 1437;
        public static final int common_label = 1438;
        public static final int ctrl_manager_cb_selector = 1439;
        public static final int ctrl_manager_txt_color_selector = 1440;
        public static final int dialog_btn_cancel_normal = 1441;
        public static final int dialog_btn_cancel_pressed = 1442;
        public static final int dialog_btn_confirm_disable = 1443;
        public static final int dialog_btn_confirm_normal = 1444;
        public static final int dialog_btn_confirm_pressed = 1445;
        public static final int dialog_no = 1446;
        public static final int dialog_no_btn_bg_selector = 1447;
        public static final int dialog_no_down = 1448;
        public static final int dialog_style_xml_color = 1449;
        public static final int dialogs_collect_gold_icon = 1450;
        public static final int drawable_voice = 1451;
        public static final int edit_bg = 1452;
        public static final int edit_name_btn = 1453;
        public static final int edit_name_btn_sel = 1454;
        public static final int flag_club = 1455;
        public static final int flag_omaha = 1456;
        public static final int flag_sng = 1457;
        public static final int gambling_club_search_shape = 1458;
        public static final int group_dot_bg_shape = 1459;
        public static final int hot_icon = 1460;
        public static final int ic_add = 1461;
        public static final int ic_add_hot = 1462;
        public static final int ic_arrow_right = 1463;
        public static final int ic_arrow_right_hot = 1464;
        public static final int ic_avatar_gold = 1465;
        public static final int ic_back = 1466;
        public static final int ic_checkbox_selected = 1467;
        public static final int ic_checkbox_unchecked = 1468;
        public static final int ic_checkbox_unselected = 1469;
        public static final int ic_chip = 1470;
        public static final int ic_chips = 1471;
        public static final int ic_chips_disable = 1472;
        public static final int ic_clear_edit_bg = 1473;
        public static final int ic_club_members = 1474;
        public static final int ic_club_message = 1475;
        public static final int ic_coin = 1476;
        public static final int ic_ctrl_add = 1477;
        public static final int ic_ctrl_add_disable = 1478;
        public static final int ic_ctrl_add_hot = 1479;
        public static final int ic_default_group = 1480;
        public static final int ic_edit_clean_btn = 1481;
        public static final int ic_empty = 1482;
        public static final int ic_friend_message = 1483;
        public static final int ic_friends_request_message = 1484;
        public static final int ic_group_message = 1485;
        public static final int ic_info = 1486;
        public static final int ic_insurance = 1487;
        public static final int ic_location = 1488;
        public static final int ic_match_message = 1489;
        public static final int ic_model = 1490;
        public static final int ic_more = 1491;
        public static final int ic_msg_notifcation = 1492;
        public static final int ic_msg_notification_lolipop = 1493;
        public static final int ic_phone_contacts = 1494;
        public static final int ic_record_message = 1495;
        public static final int ic_red_tip = 1496;
        public static final int ic_red_tip_small = 1497;
        public static final int ic_request_message = 1498;
        public static final int ic_retry_red_a700_24dp = 1499;
        public static final int ic_search = 1500;
        public static final int ic_sub = 1501;
        public static final int ic_sub_disable = 1502;
        public static final int ic_sub_hot = 1503;
        public static final int ic_switch_off = 1504;
        public static final int ic_switch_on = 1505;
        public static final int ic_system_message = 1506;
        public static final int ic_time = 1507;
        public static final int ic_tip_warn = 1508;
        public static final int ic_white_gold = 1509;
        public static final int icon_cb_checked = 1510;
        public static final int icon_cb_unchecked = 1511;
        public static final int icon_club = 1512;
        public static final int icon_club_indicate = 1513;
        public static final int icon_default_club = 1514;
        public static final int icon_default_tribe1 = 1515;
        public static final int icon_omaha_game = 1516;
        public static final int icon_radio_btn_checked = 1517;
        public static final int icon_radio_btn_unchecked = 1518;
        public static final int icon_sng_game = 1519;
        public static final int icon_voice = 1520;
        public static final int icon_voice_cancel = 1521;
        public static final int im_add_friend_btn_selector = 1522;
        public static final int im_bg_game_status_playing = 1523;
        public static final int im_bg_game_status_prepare = 1524;
        public static final int im_bg_input_edittext = 1525;
        public static final int im_bg_record_normal = 1526;
        public static final int im_bg_record_pressed = 1527;
        public static final int im_black_normal_chat_expression_icon = 1528;
        public static final int im_black_normal_chat_more_icon = 1529;
        public static final int im_black_normal_chat_voice_icon = 1530;
        public static final int im_btn_clear = 1531;
        public static final int im_btn_club_normal = 1532;
        public static final int im_btn_club_pressed = 1533;
        public static final int im_btn_contacts_normal = 1534;
        public static final int im_btn_contacts_pressed = 1535;
        public static final int im_btn_create_game_normal = 1536;
        public static final int im_btn_create_game_pressed = 1537;
        public static final int im_btn_emoj_normal = 1538;
        public static final int im_btn_emoj_pressed = 1539;
        public static final int im_btn_group_normal = 1540;
        public static final int im_btn_group_pressed = 1541;
        public static final int im_btn_input_keyboard_normal = 1542;
        public static final int im_btn_input_keyboard_pressed = 1543;
        public static final int im_btn_record_normal = 1544;
        public static final int im_btn_record_pressed = 1545;
        public static final int im_btn_request_normal = 1546;
        public static final int im_btn_request_pressed = 1547;
        public static final int im_emoji_navigation = 1548;
        public static final int im_emoji_navigation_selected = 1549;
        public static final int im_emoji_remove = 1550;
        public static final int im_ic_add = 1551;
        public static final int im_ic_add_pressed = 1552;
        public static final int im_ic_chat_setting_normal = 1553;
        public static final int im_ic_chat_setting_pressed = 1554;
        public static final int im_ic_game_cover = 1555;
        public static final int im_ic_game_msg_poker = 1556;
        public static final int im_ic_group_normal = 1557;
        public static final int im_ic_group_pressed = 1558;
        public static final int im_ic_remove = 1559;
        public static final int im_ic_remove_pressed = 1560;
        public static final int im_input_buttom_divider = 1561;
        public static final int im_list_divider = 1562;
        public static final int im_msg_recv_bg = 1563;
        public static final int im_msg_recv_bg_hover = 1564;
        public static final int im_msg_recv_selector = 1565;
        public static final int im_msg_send_bg = 1566;
        public static final int im_msg_send_bg_hover = 1567;
        public static final int im_msg_send_selector = 1568;
        /**
         * The emoji entries are ordered by name as text, not by the number in the name. So
         * im_pending_emoji_n is not 1569 + n. For n = 0 and n = 1 the sum happens to be right
         * (1569 and 1570). For n = 2 the sum gives 1571, which is im_pending_emoji_10, while the
         * real value is 1581. Code that picks an emoji by index has to go through these names, for
         * example through an array listing them in numeric order, rather than through arithmetic
         * on the first value.
         */
        public static final int im_pending_emoji_0 = 1569;
        public static final int im_pending_emoji_1 = 1570;
        /**
         * Here the suffix 10 follows 1 directly, because in text order the characters "10" come
         * before "2". The same holds for 11 to 19, which all come before 2.
         */
        public static final int im_pending_emoji_10 = 1571;
        public static final int im_pending_emoji_11 = 1572;
        public static final int im_pending_emoji_12 = 1573;
        public static final int im_pending_emoji_13 = 1574;
        public static final int im_pending_emoji_14 = 1575;
        public static final int im_pending_emoji_15 = 1576;
        public static final int im_pending_emoji_16 = 1577;
        public static final int im_pending_emoji_17 = 1578;
        public static final int im_pending_emoji_18 = 1579;
        public static final int im_pending_emoji_19 = 1580;
        /**
         * After the run of entries with suffixes 10 to 19, this is where suffix 2 lands. It is
         * followed by 20 to 29, then 3 and 30 to 39, and so on. Suffixes 0 to 45 give 46 entries
         * in total, covering 1569 to 1614 with no gaps.
         */
        public static final int im_pending_emoji_2 = 1581;
        public static final int im_pending_emoji_20 = 1582;
        public static final int im_pending_emoji_21 = 1583;
        public static final int im_pending_emoji_22 = 1584;
        public static final int im_pending_emoji_23 = 1585;
        public static final int im_pending_emoji_24 = 1586;
        public static final int im_pending_emoji_25 = 1587;
        public static final int im_pending_emoji_26 = 1588;
        public static final int im_pending_emoji_27 = 1589;
        public static final int im_pending_emoji_28 = 1590;
        public static final int im_pending_emoji_29 = 1591;
        public static final int im_pending_emoji_3 = 1592;
        public static final int im_pending_emoji_30 = 1593;
        public static final int im_pending_emoji_31 = 1594;
        public static final int im_pending_emoji_32 = 1595;
        public static final int im_pending_emoji_33 = 1596;
        public static final int im_pending_emoji_34 = 1597;
        public static final int im_pending_emoji_35 = 1598;
        public static final int im_pending_emoji_36 = 1599;
        public static final int im_pending_emoji_37 = 1600;
        public static final int im_pending_emoji_38 = 1601;
        public static final int im_pending_emoji_39 = 1602;
        public static final int im_pending_emoji_4 = 1603;
        public static final int im_pending_emoji_40 = 1604;
        public static final int im_pending_emoji_41 = 1605;
        public static final int im_pending_emoji_42 = 1606;
        public static final int im_pending_emoji_43 = 1607;
        public static final int im_pending_emoji_44 = 1608;
        public static final int im_pending_emoji_45 = 1609;
        public static final int im_pending_emoji_5 = 1610;
        public static final int im_pending_emoji_6 = 1611;
        public static final int im_pending_emoji_7 = 1612;
        public static final int im_pending_emoji_8 = 1613;
        /**
         * The single-digit suffixes 5 to 9 come last because no two-digit suffix here starts with
         * those digits. This is why the highest emoji value belongs to suffix 9 rather than to
         * suffix 45.
         */
        public static final int im_pending_emoji_9 = 1614;
        public static final int im_record = 1615;
        public static final int im_record_down = 1616;
        public static final int im_sel_btn_club = 1617;
        public static final int im_sel_btn_contacts = 1618;
        public static final int im_sel_btn_create_game = 1619;
        public static final int im_sel_btn_group = 1620;
        public static final int im_sel_btn_request = 1621;
        public static final int im_sel_btn_system = 1622;
        public static final int im_sel_btn_talk = 1623;
        public static final int im_sel_ic_add = 1624;
        public static final int im_sel_ic_remove = 1625;
        public static final int im_sel_input_btn_keyboard = 1626;
        public static final int im_selector_btn_emoj = 1627;
        public static final int im_selector_btn_record = 1628;
        public static final int im_voice_left = 1629;
        public static final int im_voice_left1 = 1630;
        /**
         * 1631 is the highest drawable value. A new name that sorts after this one would take 1632
         * and keep the one-apart sequence.
         */
        public static final int im_voice_left2 = 1631;
}
}
