package com.bd.mobogame.im;

/**
 * Holds only static final int fields grouped by resource kind, with no state or behavior. Each
 * field is a compile-time constant, so javac copies the number into every class that reads it.
 * Changing a value here does not reach callers that are already compiled until they are rebuilt as
 * well.
 */
public final class R2 {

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
    }

    /**
     * This group covers 3636 to 3893, 258 entries, under the same rules as the string group: one
     * value per name, consecutive with no gaps, rising in character-code order of the names.
     */
    public static final class style {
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
        public static final int MYdialog = 3669;
        /**
         * PictureThemeDialogFragmentAnim (3670) sorts before Picture_Theme_AlertDialog (3673)
         * because 'T' has a lower character code than '_'. A case-insensitive or underscore-blind
         * sort would put these in a different order.
         */
        public static final int PictureThemeDialogFragmentAnim = 3670;
        public static final int PictureThemeDialogWindowStyle = 3671;
        public static final int PictureThemeWindowStyle = 3672;
        public static final int Picture_Theme_AlertDialog = 3673;
        public static final int Picture_Theme_Dialog = 3674;
        public static final int Picture_Theme_Dialog_AudioStyle = 3675;
        public static final int Picture_Theme_Translucent = 3676;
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
}
