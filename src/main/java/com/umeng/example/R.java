package com.umeng.example;

public final class R {

    public static final class drawable {
        public static final int umeng_common_gradient_green = 2130837688;
        public static final int umeng_common_gradient_orange = 2130837689;
        public static final int umeng_common_gradient_red = 2130837690;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837691;
        public static final int umeng_update_btn_check_off_holo_light = 2130837692;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837693;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837694;
        public static final int umeng_update_btn_check_on_holo_light = 2130837695;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837696;
        public static final int umeng_update_button_cancel_bg_focused = 2130837697;
        public static final int umeng_update_button_cancel_bg_normal = 2130837698;
        public static final int umeng_update_button_cancel_bg_selector = 2130837699;
        public static final int umeng_update_button_cancel_bg_tap = 2130837700;
        public static final int umeng_update_button_check_selector = 2130837701;
        public static final int umeng_update_button_close_bg_selector = 2130837702;
        public static final int umeng_update_button_ok_bg_focused = 2130837703;
        public static final int umeng_update_button_ok_bg_normal = 2130837704;
        public static final int umeng_update_button_ok_bg_selector = 2130837705;
        public static final int umeng_update_button_ok_bg_tap = 2130837706;
        public static final int umeng_update_close_bg_normal = 2130837707;
        public static final int umeng_update_close_bg_tap = 2130837708;
        public static final int umeng_update_dialog_bg = 2130837709;
        public static final int umeng_update_title_bg = 2130837710;
        public static final int umeng_update_wifi_disable = 2130837711;
    }

    public static final class layout {
        public static final int umeng_common_download_notification = 2130903051;
        public static final int umeng_update_dialog = 2130903052;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131034136;
        public static final int UMBreak_Network = 2131034128;
        public static final int UMDialog_InstallAPK = 2131034140;
        public static final int UMGprsCondition = 2131034134;
        public static final int UMIgnore = 2131034138;
        public static final int UMNewVersion = 2131034130;
        public static final int UMNotNow = 2131034137;
        public static final int UMTargetSize = 2131034133;
        public static final int UMToast_IsUpdating = 2131034139;
        public static final int UMUpdateCheck = 2131034141;
        public static final int UMUpdateContent = 2131034131;
        public static final int UMUpdateNow = 2131034135;
        public static final int UMUpdateSize = 2131034132;
        public static final int UMUpdateTitle = 2131034129;
        public static final int umeng_common_action_cancel = 2131034117;
        public static final int umeng_common_action_continue = 2131034116;
        public static final int umeng_common_action_info_exist = 2131034113;
        public static final int umeng_common_action_pause = 2131034115;
        public static final int umeng_common_download_failed = 2131034123;
        public static final int umeng_common_download_finish = 2131034124;
        public static final int umeng_common_download_notification_prefix = 2131034118;
        public static final int umeng_common_icon = 2131034127;
        public static final int umeng_common_info_interrupt = 2131034114;
        public static final int umeng_common_network_break_alert = 2131034122;
        public static final int umeng_common_patch_finish = 2131034125;
        public static final int umeng_common_pause_notification_prefix = 2131034119;
        public static final int umeng_common_silent_download_finish = 2131034126;
        public static final int umeng_common_start_download_notification = 2131034120;
        public static final int umeng_common_start_patch_notification = 2131034121;
    }

    public static final class id {
        public static final int umeng_common_icon_view = 2131165215;
        public static final int umeng_common_notification_controller = 2131165216;
        public static final int umeng_common_rich_notification_continue = 2131165217;
        public static final int umeng_common_rich_notification_cancel = 2131165218;
        public static final int umeng_common_notification = 2131165219;
        public static final int umeng_common_title = 2131165220;
        public static final int umeng_common_progress_text = 2131165221;
        public static final int umeng_common_progress_bar = 2131165222;
        public static final int umeng_update_wifi_indicator = 2131165223;
        public static final int umeng_update_id_close = 2131165224;
        public static final int umeng_update_content = 2131165225;
        public static final int umeng_update_id_check = 2131165226;
        public static final int umeng_update_id_ok = 2131165227;
        public static final int umeng_update_id_cancel = 2131165228;
        public static final int umeng_update_id_ignore = 2131165229;
    }
}
