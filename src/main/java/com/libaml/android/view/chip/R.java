package com.libaml.android.view.chip;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int chipColor_ = 2130903249;
        public static int chipDrawable_ = 2130903251;
        public static int chipLayoutDrawable_ = 2130903259;
        public static int chipPaddingBottom_ = 2130903262;
        public static int chipPaddingLeft_ = 2130903263;
        public static int chipPaddingRight_ = 2130903264;
        public static int chipPaddingTop_ = 2130903265;
        public static int chipPadding_ = 2130903266;
        public static int chipTextPaddingBottom_ = 2130903276;
        public static int chipTextPaddingLeft_ = 2130903277;
        public static int chipTextPaddingRight_ = 2130903278;
        public static int chipTextPaddingTop_ = 2130903279;
        public static int chipTextPadding_ = 2130903280;
        public static int deleteIcon_ = 2130903450;
        public static int hint_ = 2130903639;
        public static int hintColor_ = 2130903634;
        public static int labelPosition_ = 2130903713;
        public static int showDeleteButton_ = 2130904108;
        public static int showText_ = 2130904114;
        public static int textColor_ = 2130904263;
        public static int textSize_ = 2130904279;
        public static int threshold_ = 2130904288;
    }

    public static final class id {
        private id() {}

        public static int left = 2131296645;
        public static int right = 2131296947;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131886108;
    }

    public static final class styleable {
        private styleable() {}

        public static int chipLayout_android_gravity;
        public static int chipLayout_Layout_android_layout_gravity;
        public static int chip_layout_chipColor_;
        public static int chip_layout_chipDrawable_ = 1;
        public static int chip_layout_chipLayoutDrawable_ = 2;
        public static int chip_layout_chipPaddingBottom_ = 3;
        public static int chip_layout_chipPaddingLeft_ = 4;
        public static int chip_layout_chipPaddingRight_ = 5;
        public static int chip_layout_chipPaddingTop_ = 6;
        public static int chip_layout_chipPadding_ = 7;
        public static int chip_layout_chipTextPaddingBottom_ = 8;
        public static int chip_layout_chipTextPaddingLeft_ = 9;
        public static int chip_layout_chipTextPaddingRight_ = 10;
        public static int chip_layout_chipTextPaddingTop_ = 11;
        public static int chip_layout_chipTextPadding_ = 12;
        public static int chip_layout_deleteIcon_ = 13;
        public static int chip_layout_hintColor_ = 14;
        public static int chip_layout_hint_ = 15;
        public static int chip_layout_labelPosition_ = 16;
        public static int chip_layout_showDeleteButton_ = 17;
        public static int chip_layout_showText_ = 18;
        public static int chip_layout_textColor_ = 19;
        public static int chip_layout_textSize_ = 20;
        public static int chip_layout_threshold_ = 21;
        public static int[] chipLayout = {android.R.attr.gravity};
        public static int[] chipLayout_Layout = {android.R.attr.layout_gravity};
        public static int[] chip_layout = {2130903249, 2130903251, 2130903259, 2130903262, 2130903263, 2130903264,
                2130903265, 2130903266, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903450,
                2130903634, 2130903639, 2130903713, 2130904108, 2130904114, 2130904263, 2130904279, 2130904288};
    }
}
