package com.daldatra.basecommon_jar;

public final class R {

    public static final class drawable {
        public static final int base_btn_menu = 2130837516;
        public static final int base_driver_1 = 2130837517;
        public static final int base_pop_item = 2130837518;
        public static final int base_pop_pressed = 2130837519;
        public static final int base_popmenu_bg = 2130837520;
        public static final int base_xlistview_arrow = 2130837521;
    }

    public static final class layout {
        public static final int base_pomenu_item = 2130903051;
        public static final int base_popmenu = 2130903052;
        public static final int base_xlistview_footer = 2130903053;
        public static final int base_xlistview_header = 2130903054;
        public static final int list_item = 2130903063;
        public static final int testlistview = 2130903082;
    }

    public static final class dimen {
        public static final int base_popmenu_width = 2131034112;
        public static final int base_popmenu_yoff = 2131034113;
    }

    public static final class string {
        public static final int xlistview_footer_hint_normal = 2131099652;
        public static final int xlistview_footer_hint_ready = 2131099653;
        public static final int xlistview_header_hint_loading = 2131099650;
        public static final int xlistview_header_hint_normal = 2131099648;
        public static final int xlistview_header_hint_ready = 2131099649;
        public static final int xlistview_header_last_time = 2131099651;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }

    public static final class id {
        public static final int listView = 2131427376;
        public static final int list_item_textview = 2131427417;
        public static final int popup_view_cont = 2131427375;
        public static final int textView = 2131427374;
        public static final int xListView = 2131427503;
        public static final int xlistview_footer_content = 2131427377;
        public static final int xlistview_footer_hint_textview = 2131427379;
        public static final int xlistview_footer_progressbar = 2131427378;
        public static final int xlistview_header_arrow = 2131427384;
        public static final int xlistview_header_content = 2131427380;
        public static final int xlistview_header_hint_textview = 2131427382;
        public static final int xlistview_header_progressbar = 2131427385;
        public static final int xlistview_header_text = 2131427381;
        public static final int xlistview_header_time = 2131427383;
    }
}
