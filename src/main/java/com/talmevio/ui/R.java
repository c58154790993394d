package com.talmevio.ui;

public final class R {

    public static final class drawable {
        public static final int charge_ui_bg = 2130837549;
        public static final int charge_ui_close = 2130837550;
        public static final int charge_ui_close_click = 2130837551;
        public static final int charge_ui_close_selector = 2130837552;
        public static final int charge_ui_gray = 2130837553;
        public static final int charge_ui_gray_click = 2130837554;
        public static final int charge_ui_gray_selector = 2130837555;
        public static final int charge_ui_icon_info = 2130837556;
        public static final int charge_ui_orange = 2130837557;
        public static final int charge_ui_orange_click = 2130837558;
        public static final int charge_ui_orange_selector = 2130837559;
        public static final int charge_ui_title1_bg = 2130837560;
    }

    public static final class layout {
        public static final int dialog_charge = 2130903041;
        public static final int dialog_charge2 = 2130903042;
        public static final int dialog_tip = 2130903043;
        public static final int dialog_tip2 = 2130903044;
    }

    public static final class style {
        public static final int dialog_charge_style = 2130968578;
        public static final int dialog_style = 2130968579;
    }

    public static final class string {
        public static final int app_name = 2131034112;
    }

    public static final class id {
        public static final int btn_orange = 2131165194;
        public static final int btn_gray = 2131165196;
        public static final int image_close = 2131165191;
        public static final int text_goodname = 2131165192;
        public static final int text_price = 2131165193;
        public static final int imageView1 = 2131165195;
        public static final int text_tip = 2131165197;
    }
}
