package com.bd.mobogame.im;

/**
 * R2 holds only compile-time constants. Each field is a static final int set from a literal, so
 * javac copies the number into every class that reads it. A changed value reaches a caller only
 * after that caller is recompiled. The same property lets these names be used as switch case
 * labels and annotation arguments, where a non-constant field would not compile.
 */
public final class R2 {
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

    public static final int AnimHead = 3494;

    public static final int Animation_AppCompat_Dialog = 3495;

    public static final int Animation_AppCompat_DropDownUp = 3496;

    public static final int Animation_AppCompat_Tooltip = 3497;

    public static final int AppTheme = 3498;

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

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 3551;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 3552;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 3553;

    public static final int Base_ThemeOverlay_AppCompat = 3554;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 3555;

    public static final int Base_ThemeOverlay_AppCompat_Dark = 3556;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 3557;

    public static final int Base_ThemeOverlay_AppCompat_Dialog = 3558;

    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 3559;

    public static final int Base_ThemeOverlay_AppCompat_Light = 3560;

    public static final int Base_Theme_AppCompat = 3561;

    public static final int Base_Theme_AppCompat_CompactMenu = 3562;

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

    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 3584;

    public static final int Base_V21_Theme_AppCompat = 3585;

    public static final int Base_V21_Theme_AppCompat_Dialog = 3586;

    public static final int Base_V21_Theme_AppCompat_Light = 3587;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 3588;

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

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 3603;

    public static final int Base_V7_Widget_AppCompat_EditText = 3604;

    public static final int Base_V7_Widget_AppCompat_Toolbar = 3605;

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

    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 3628;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 3629;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 3630;

    public static final int Base_Widget_AppCompat_EditText = 3631;

    public static final int Base_Widget_AppCompat_ImageButton = 3632;

    public static final int Base_Widget_AppCompat_Light_ActionBar = 3633;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 3634;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 3635;

  }
public static final class styleable {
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

    public static final int Theme_dropdownListPreferredItemHeight = 5252;

    public static final int Theme_editTextBackground = 5253;

    public static final int Theme_editTextColor = 5254;

    public static final int Theme_homeAsUpIndicator = 5255;

    public static final int Theme_listChoiceBackgroundIndicator = 5256;

    public static final int Theme_listPopupWindowStyle = 5257;

    public static final int Theme_listPreferredItemHeight = 5258;

    public static final int Theme_listPreferredItemHeightLarge = 5259;

    public static final int Theme_listPreferredItemHeightSmall = 5260;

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

    public static final int Theme_windowFixedWidthMinor = 5289;

    public static final int TitlePageIndicator_android_background = 5290;

    public static final int TitlePageIndicator_android_textColor = 5291;

    public static final int TitlePageIndicator_android_textSize = 5292;

    public static final int TitlePageIndicator_clipPadding = 5293;

    public static final int TitlePageIndicator_footerColor = 5294;

    public static final int TitlePageIndicator_footerIndicatorHeight = 5295;

    public static final int TitlePageIndicator_footerIndicatorStyle = 5296;

    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 5297;

    public static final int TitlePageIndicator_footerLineHeight = 5298;

    public static final int TitlePageIndicator_footerPadding = 5299;

    public static final int TitlePageIndicator_linePosition = 5300;

    public static final int TitlePageIndicator_selectedBold = 5301;

    public static final int TitlePageIndicator_selectedColor = 5302;

    public static final int TitlePageIndicator_titlePadding = 5303;

    public static final int TitlePageIndicator_topPadding = 5304;

    public static final int Toolbar_android_gravity = 5305;

    public static final int Toolbar_android_minHeight = 5306;

    public static final int Toolbar_buttonGravity = 5307;

    public static final int Toolbar_collapseContentDescription = 5308;

    public static final int Toolbar_collapseIcon = 5309;

    public static final int Toolbar_contentInsetEnd = 5310;

    public static final int Toolbar_contentInsetEndWithActions = 5311;

    public static final int Toolbar_contentInsetLeft = 5312;

    public static final int Toolbar_contentInsetRight = 5313;

    public static final int Toolbar_contentInsetStart = 5314;

    public static final int Toolbar_contentInsetStartWithNavigation = 5315;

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

    public static final int Toolbar_theme = 5326;

    public static final int Toolbar_title = 5327;

    public static final int Toolbar_titleMargin = 5328;

    public static final int Toolbar_titleMarginBottom = 5329;

    public static final int Toolbar_titleMarginEnd = 5330;

    public static final int Toolbar_titleMarginStart = 5331;

    public static final int Toolbar_titleMarginTop = 5332;

    public static final int Toolbar_titleMargins = 5333;

    public static final int Toolbar_titleTextAppearance = 5334;

    public static final int Toolbar_titleTextColor = 5335;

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

    public static final int Transition_android_id = 5348;

    public static final int Transition_autoTransition = 5349;

    public static final int Transition_constraintSetEnd = 5350;

    public static final int Transition_constraintSetStart = 5351;

    public static final int Transition_duration = 5352;

    public static final int Transition_layoutDuringTransition = 5353;

    public static final int Transition_motionInterpolator = 5354;

    public static final int Transition_pathMotionArc = 5355;

    public static final int Transition_staggered = 5356;

    public static final int Transition_transitionDisable = 5357;

    public static final int Transition_transitionFlags = 5358;

    public static final int UnderlinePageIndicator_android_background = 5359;

    public static final int UnderlinePageIndicator_fadeDelay = 5360;

    public static final int UnderlinePageIndicator_fadeLength = 5361;

    public static final int UnderlinePageIndicator_fades = 5362;

    public static final int UnderlinePageIndicator_selectedColor = 5363;

    public static final int Variant_constraints = 5364;

    public static final int Variant_region_heightLessThan = 5365;

    public static final int Variant_region_heightMoreThan = 5366;

    public static final int Variant_region_widthLessThan = 5367;

    public static final int Variant_region_widthMoreThan = 5368;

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

    public static final int ViewPager2_android_orientation = 5377;

    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 5378;

    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 5379;

    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 5380;

    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 5381;

    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 5382;

    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5383;

    public static final int ViewStubCompat_android_id = 5384;

    public static final int ViewStubCompat_android_inflatedId = 5385;

    public static final int ViewStubCompat_android_layout = 5386;

    public static final int ViewTransition_SharedValue = 5387;

    public static final int ViewTransition_SharedValueId = 5388;

    public static final int ViewTransition_android_id = 5389;

    public static final int ViewTransition_clearsTag = 5390;

    public static final int ViewTransition_duration = 5391;

    public static final int ViewTransition_ifTagNotSet = 5392;

    public static final int ViewTransition_ifTagSet = 5393;

    public static final int ViewTransition_motionInterpolator = 5394;

    public static final int ViewTransition_motionTarget = 5395;

    public static final int ViewTransition_onStateTransition = 5396;

    public static final int ViewTransition_pathMotionArc = 5397;

    public static final int ViewTransition_setsTag = 5398;

    public static final int ViewTransition_transitionDisable = 5399;

    public static final int ViewTransition_upDuration = 5400;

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

    public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 5404;

    public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 5405;

    public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 5406;

    public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 5407;

    public static final int ucrop_UCropView_ucrop_circle_dimmed_layer = 5408;

    public static final int ucrop_UCropView_ucrop_dimmed_color = 5409;

    public static final int ucrop_UCropView_ucrop_frame_color = 5410;

    public static final int ucrop_UCropView_ucrop_frame_stroke_size = 5411;

    public static final int ucrop_UCropView_ucrop_grid_color = 5412;

    public static final int ucrop_UCropView_ucrop_grid_column_count = 5413;

    public static final int ucrop_UCropView_ucrop_grid_row_count = 5414;

    public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5415;

    public static final int ucrop_UCropView_ucrop_show_frame = 5416;

    public static final int ucrop_UCropView_ucrop_show_grid = 5417;

    public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 5418;

  }
}
