package com.renlatix.fjcacertsdk;

public final class R {

    public static final class xml {
        public static final int network_security_config=2131886086;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout={2130968897, 2130969217};
        public static final int CoordinatorLayout_keylines=0;

        public static final int CoordinatorLayout_statusBarBackground=1;
        public static final int[] CoordinatorLayout_Layout={16842931, 2130968911, 2130968912, 2130968913, 2130968960, 2130968970, 2130968971};
        public static final int CoordinatorLayout_Layout_android_layout_gravity=0;

        public static final int CoordinatorLayout_Layout_layout_anchor=1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;

        public static final int CoordinatorLayout_Layout_layout_behavior=3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge=5;

        public static final int CoordinatorLayout_Layout_layout_keyline=6;

        public static final int[] ColorStateListItem={16843173, 16843551, 2130968622};
        public static final int ColorStateListItem_alpha=2;

        public static final int ColorStateListItem_android_alpha=1;

        public static final int ColorStateListItem_android_color=0;

        public static final int[] FontFamily={2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826};
        public static final int FontFamily_fontProviderAuthority=0;

        public static final int FontFamily_fontProviderCerts=1;

        public static final int FontFamily_fontProviderFetchStrategy=2;

        public static final int FontFamily_fontProviderFetchTimeout=3;

        public static final int FontFamily_fontProviderPackage=4;

        public static final int FontFamily_fontProviderQuery=5;

        public static final int[] FontFamilyFont={16844082, 16844083, 16844095, 2130968819, 2130968827, 2130968828};
        public static final int FontFamilyFont_android_font=0;

        public static final int FontFamilyFont_android_fontStyle=2;

        public static final int FontFamilyFont_android_fontWeight=1;

        public static final int FontFamilyFont_font=3;

        public static final int FontFamilyFont_fontStyle=4;

        public static final int FontFamilyFont_fontWeight=5;

    }

    public static final class style {
        public static final int RENLATIX_AppBaseTheme=2131755205;
        public static final int RENLATIX_AppTheme=2131755206;
        public static final int TextAppearance_Compat_Notification=2131755297;
        public static final int TextAppearance_Compat_Notification_Info=2131755298;
        public static final int TextAppearance_Compat_Notification_Info_Media=2131755299;
        public static final int TextAppearance_Compat_Notification_Line2=2131755300;
        public static final int TextAppearance_Compat_Notification_Line2_Media=2131755301;
        public static final int TextAppearance_Compat_Notification_Media=2131755302;
        public static final int TextAppearance_Compat_Notification_Time=2131755303;
        public static final int TextAppearance_Compat_Notification_Time_Media=2131755304;
        public static final int TextAppearance_Compat_Notification_Title=2131755305;
        public static final int TextAppearance_Compat_Notification_Title_Media=2131755306;
        public static final int Widget_Compat_NotificationActionContainer=2131755432;
        public static final int Widget_Compat_NotificationActionText=2131755433;
        public static final int Widget_Support_CoordinatorLayout=2131755446;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow=2131690140;
    }

    public static final class layout {
        public static final int renlatix_certinfo_layout=2131427991;
        public static final int notification_action=2131428123;
        public static final int notification_action_tombstone=2131428124;
        public static final int notification_media_action=2131428125;
        public static final int notification_media_cancel_action=2131428126;
        public static final int notification_template_big_media=2131428127;
        public static final int notification_template_big_media_custom=2131428128;
        public static final int notification_template_big_media_narrow=2131428129;
        public static final int notification_template_big_media_narrow_custom=2131428130;
        public static final int notification_template_custom_big=2131428131;
        public static final int notification_template_icon_group=2131428132;
        public static final int notification_template_lines_media=2131428133;
        public static final int notification_template_media=2131428134;
        public static final int notification_template_media_custom=2131428135;
        public static final int notification_template_part_chronometer=2131428136;
        public static final int notification_template_part_time=2131428137;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha=2131361797;
        public static final int status_bar_notification_info_maxnum=2131361808;
    }

    public static final class id {
        public static final int aboutView=2131296286;
        public static final int action0=2131296288;
        public static final int action_container=2131296296;
        public static final int action_divider=2131296298;
        public static final int action_image=2131296299;
        public static final int action_text=2131296305;
        public static final int actions=2131296306;
        public static final int async=2131296415;
        public static final int blocking=2131296465;
        public static final int bottom=2131296470;
        public static final int cancel_action=2131296581;
        public static final int cert_algorithm=2131296613;
        public static final int cert_begindate=2131296614;
        public static final int cert_bfz=2131296615;
        public static final int cert_enddate=2131296616;
        public static final int cert_idcard=2131296617;
        public static final int cert_name=2131296618;
        public static final int cert_sn=2131296619;
        public static final int chronometer=2131296650;
        public static final int end=2131296917;
        public static final int end_padder=2131296920;
        public static final int forever=2131297038;
        public static final int icon=2131297217;
        public static final int icon_group=2131297224;
        public static final int info=2131297319;
        public static final int italic=2131297354;
        public static final int left=2131297732;
        public static final int line1=2131297791;
        public static final int line3=2131297793;
        public static final int media_actions=2131297939;
        public static final int none=2131298057;
        public static final int normal=2131298058;
        public static final int notification_background=2131298060;
        public static final int notification_main_column=2131298061;
        public static final int notification_main_column_container=2131298062;
        public static final int right=2131298351;
        public static final int right_icon=2131298355;
        public static final int right_side=2131298361;
        public static final int start=2131298580;
        public static final int status_bar_latest_event_content=2131298595;
        public static final int tag_transition_group=2131298655;
        public static final int text=2131298663;
        public static final int text2=2131298664;
        public static final int time=2131298753;
        public static final int title=2131298767;
        public static final int titleBtn=2131298769;
        public static final int titleLayout=2131298773;
        public static final int titleMes=2131298774;
        public static final int top=2131298799;
    }

    public static final class drawable {
        public static final int renlatix_cert_img=2131231608;
        public static final int renlatix_cert_line=2131231609;
        public static final int renlatix_cert_logo=2131231610;
        public static final int renlatix_cert_text=2131231611;
        public static final int renlatix_certinfo_img=2131231612;
        public static final int renlatix_ic_arrow_back_white_24dp=2131231619;
        public static final int notification_action_background=2131231746;
        public static final int notification_bg=2131231747;
        public static final int notification_bg_low=2131231748;
        public static final int notification_bg_low_normal=2131231749;
        public static final int notification_bg_low_pressed=2131231750;
        public static final int notification_bg_normal=2131231751;
        public static final int notification_bg_normal_pressed=2131231752;
        public static final int notification_icon_background=2131231753;
        public static final int notification_template_icon_bg=2131231754;
        public static final int notification_template_icon_low_bg=2131231755;
        public static final int notification_tile_bg=2131231756;
        public static final int notify_panel_notification_icon_bg=2131231757;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=2131165312;
        public static final int compat_button_inset_vertical_material=2131165313;
        public static final int compat_button_padding_horizontal_material=2131165314;
        public static final int compat_button_padding_vertical_material=2131165315;
        public static final int compat_control_corner_material=2131165316;
        public static final int notification_action_icon_size=2131165573;
        public static final int notification_action_text_size=2131165574;
        public static final int notification_big_circle_margin=2131165575;
        public static final int notification_content_margin_start=2131165576;
        public static final int notification_large_icon_height=2131165577;
        public static final int notification_large_icon_width=2131165578;
        public static final int notification_main_column_padding_top=2131165579;
        public static final int notification_media_narrow_margin=2131165580;
        public static final int notification_right_icon_size=2131165581;
        public static final int notification_right_side_padding_top=2131165582;
        public static final int notification_small_icon_background_padding=2131165583;
        public static final int notification_small_icon_size_as_large=2131165584;
        public static final int notification_subtext_size=2131165585;
        public static final int notification_top_pad=2131165586;
        public static final int notification_top_pad_large_text=2131165587;
    }

    public static final class color {
        public static final int notification_action_color_filter=2131099909;
        public static final int notification_icon_bg_color=2131099910;
        public static final int notification_material_background_media_default_color=2131099911;
        public static final int primary_text_default_material_dark=2131099928;
        public static final int ripple_material_light=2131099943;
        public static final int secondary_text_default_material_dark=2131099956;
        public static final int secondary_text_default_material_light=2131099957;
    }

    public static final class attr {
        public static final int alpha=2130968622;
        public static final int coordinatorLayoutStyle=2130968729;
        public static final int font=2130968819;
        public static final int fontProviderAuthority=2130968821;
        public static final int fontProviderCerts=2130968822;
        public static final int fontProviderFetchStrategy=2130968823;
        public static final int fontProviderFetchTimeout=2130968824;
        public static final int fontProviderPackage=2130968825;
        public static final int fontProviderQuery=2130968826;
        public static final int fontStyle=2130968827;
        public static final int fontWeight=2130968828;
        public static final int keylines=2130968897;
        public static final int layout_anchor=2130968911;
        public static final int layout_anchorGravity=2130968912;
        public static final int layout_behavior=2130968913;
        public static final int layout_dodgeInsetEdges=2130968960;
        public static final int layout_insetEdge=2130968970;
        public static final int layout_keyline=2130968971;
        public static final int statusBarBackground=2130969217;
    }
}
