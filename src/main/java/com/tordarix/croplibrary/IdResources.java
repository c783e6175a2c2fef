/*
 * Declares integer identifier constants in a holder class that has no methods, so callers read the
 * fields directly by name. Most fields are compile-time constants with literal initializers. The
 * seven crop-related names at the top are blank finals that get their values only when the static
 * initializer at the end of the class runs. Nothing in the class computes, checks or changes a
 * value after class initialization, and the numbers carry no meaning that the class itself
 * explains.
 */
package com.tordarix.croplibrary;

/**
 * Every member is a public static final int, so the class serves only as a namespace. Reading any
 * of the first seven fields forces class initialization, which runs the static block below.
 */
public final class IdResources {
    /**
     * Blank final: the declaration has no value, and the language requires the static block to
     * assign it exactly once. Because it is not a constant expression, other classes read it at
     * run time instead of copying the number in at compile time, and it cannot be used as a case
     * label in a switch statement.
     */
    public static final int CropOverlayView;

    public static final int CropProgressBar;

    public static final int ImageView_image;

    public static final int cropImageView;

    public static final int crop_image_menu_crop;

    public static final int crop_image_menu_rotate_left;

    public static final int crop_image_menu_rotate_right;

    /**
     * A literal initializer makes this a constant variable, so the compiler copies its number into
     * any class that reads it. After such a value changes, every class that uses it must be
     * recompiled, or it keeps the old number.
     */
    public static final int accessibility_action_clickable_span = 2131230757;

    /**
     * Values in this run rise in the string order of the names, not the numeric order of the
     * suffixes: _0 is 2131230758, _1 is 2131230759, _10 is 2131230760, and _2 comes only after
     * _19, at 2131230770. Look these up by name. Adding the suffix to the _0 value gives the wrong
     * field for every suffix above 1; for example, _0 plus 2 lands on _10.
     */
    public static final int accessibility_custom_action_0 = 2131230758;

    public static final int accessibility_custom_action_1 = 2131230759;

    public static final int accessibility_custom_action_10 = 2131230760;

    public static final int accessibility_custom_action_11 = 2131230761;

    public static final int accessibility_custom_action_12 = 2131230762;

    public static final int accessibility_custom_action_13 = 2131230763;

    public static final int accessibility_custom_action_14 = 2131230764;

    public static final int accessibility_custom_action_15 = 2131230765;

    public static final int accessibility_custom_action_16 = 2131230766;

    public static final int accessibility_custom_action_17 = 2131230767;

    public static final int accessibility_custom_action_18 = 2131230768;

    public static final int accessibility_custom_action_19 = 2131230769;

    public static final int accessibility_custom_action_2 = 2131230770;

    public static final int accessibility_custom_action_20 = 2131230771;

    public static final int accessibility_custom_action_21 = 2131230772;

    public static final int accessibility_custom_action_22 = 2131230773;

    public static final int accessibility_custom_action_23 = 2131230774;

    public static final int accessibility_custom_action_24 = 2131230775;

    public static final int accessibility_custom_action_25 = 2131230776;

    public static final int accessibility_custom_action_26 = 2131230777;

    public static final int accessibility_custom_action_27 = 2131230778;

    public static final int accessibility_custom_action_28 = 2131230779;

    public static final int accessibility_custom_action_29 = 2131230780;

    public static final int accessibility_custom_action_3 = 2131230781;

    public static final int accessibility_custom_action_30 = 2131230782;

    public static final int accessibility_custom_action_31 = 2131230783;

    public static final int accessibility_custom_action_4 = 2131230784;

    public static final int accessibility_custom_action_5 = 2131230785;

    public static final int accessibility_custom_action_6 = 2131230786;

    public static final int accessibility_custom_action_7 = 2131230787;

    public static final int accessibility_custom_action_8 = 2131230788;

    public static final int accessibility_custom_action_9 = 2131230789;

    /**
     * The numbers increase down the list but leave gaps, such as the jump from 2131230789 to
     * 2131230792 here, so no value can be derived from its neighbour by adding one.
     */
    public static final int action_bar = 2131230792;

    public static final int action_bar_activity_content = 2131230793;

    public static final int action_bar_container = 2131230794;

    public static final int action_bar_root = 2131230795;

    public static final int action_bar_spinner = 2131230796;

    public static final int action_bar_subtitle = 2131230797;

    public static final int action_bar_title = 2131230798;

    public static final int action_container = 2131230803;

    public static final int action_context_bar = 2131230804;

    public static final int action_divider = 2131230808;

    public static final int action_image = 2131230813;

    public static final int action_menu_divider = 2131230814;

    public static final int action_menu_presenter = 2131230815;

    public static final int action_mode_bar = 2131230816;

    public static final int action_mode_bar_stub = 2131230817;

    public static final int action_mode_close_button = 2131230818;

    public static final int action_text = 2131230823;

    public static final int actions = 2131230824;

    public static final int activity_chooser_view_content = 2131230825;

    public static final int add = 2131230827;

    public static final int alertTitle = 2131230828;

    public static final int async = 2131230833;

    public static final int blocking = 2131230838;

    public static final int buttonPanel = 2131230859;

    public static final int center = 2131230868;

    public static final int centerCrop = 2131230869;

    public static final int centerInside = 2131230870;

    public static final int checkbox = 2131230874;

    public static final int checked = 2131230875;

    public static final int chronometer = 2131230881;

    public static final int content = 2131230892;

    public static final int contentPanel = 2131230893;

    public static final int custom = 2131230903;

    public static final int customPanel = 2131230904;

    public static final int decor_content_parent = 2131230908;

    public static final int default_activity_button = 2131230909;

    public static final int dialog_button = 2131230916;

    public static final int edit_query = 2131230920;

    public static final int expand_activities_button = 2131230926;

    public static final int expanded_menu = 2131230927;

    public static final int fitCenter = 2131230934;

    public static final int forever = 2131230938;

    public static final int group_divider = 2131230946;

    public static final int home = 2131230950;

    public static final int icon = 2131230952;

    public static final int icon_group = 2131230953;

    public static final int image = 2131230957;

    public static final int info = 2131230965;

    public static final int italic = 2131230966;

    public static final int line1 = 2131230972;

    public static final int line3 = 2131230973;

    public static final int listMode = 2131230976;

    public static final int list_item = 2131230977;

    public static final int message = 2131230981;

    public static final int multiply = 2131231013;

    public static final int none = 2131231022;

    public static final int normal = 2131231023;

    public static final int notification_background = 2131231024;

    public static final int notification_main_column = 2131231025;

    public static final int notification_main_column_container = 2131231026;

    public static final int off = 2131231027;

    public static final int on = 2131231028;

    public static final int onTouch = 2131231029;

    public static final int oval = 2131231035;

    public static final int parentPanel = 2131231037;

    public static final int progress_circular = 2131231045;

    public static final int progress_horizontal = 2131231046;

    public static final int radio = 2131231047;

    public static final int rectangle = 2131231049;

    public static final int right_icon = 2131231053;

    public static final int right_side = 2131231054;

    public static final int screen = 2131231065;

    public static final int scrollIndicatorDown = 2131231067;

    public static final int scrollIndicatorUp = 2131231068;

    public static final int scrollView = 2131231069;

    public static final int search_badge = 2131231071;

    public static final int search_bar = 2131231072;

    public static final int search_button = 2131231073;

    public static final int search_close_btn = 2131231074;

    public static final int search_edit_frame = 2131231075;

    public static final int search_go_btn = 2131231076;

    public static final int search_mag_icon = 2131231077;

    public static final int search_plate = 2131231078;

    public static final int search_src_text = 2131231079;

    public static final int search_voice_btn = 2131231080;

    public static final int select_dialog_listview = 2131231081;

    public static final int shortcut = 2131231083;

    public static final int spacer = 2131231095;

    public static final int split_action_bar = 2131231096;

    public static final int src_atop = 2131231097;

    public static final int src_in = 2131231098;

    public static final int src_over = 2131231099;

    public static final int submenuarrow = 2131231104;

    public static final int submit_area = 2131231105;

    public static final int tabMode = 2131231106;

    public static final int tag_accessibility_actions = 2131231108;

    public static final int tag_accessibility_clickable_spans = 2131231109;

    public static final int tag_accessibility_heading = 2131231110;

    public static final int tag_accessibility_pane_title = 2131231111;

    public static final int tag_screen_reader_focusable = 2131231112;

    public static final int tag_transition_group = 2131231113;

    public static final int tag_unhandled_key_event_manager = 2131231114;

    public static final int tag_unhandled_key_listeners = 2131231115;

    public static final int text = 2131231120;

    public static final int text2 = 2131231121;

    public static final int textSpacerNoButtons = 2131231124;

    public static final int textSpacerNoTitle = 2131231125;

    public static final int time = 2131231136;

    public static final int title = 2131231137;

    public static final int titleDividerNoCustom = 2131231138;

    public static final int title_template = 2131231139;

    public static final int topPanel = 2131231145;

    public static final int unchecked = 2131231156;

    public static final int uniform = 2131231157;

    public static final int up = 2131231159;

    public static final int wrap_content = 2131231166;

    static {
        // Runs once, when the class is first initialized, and gives the seven blank finals their
        // values. Any outside read of one of them triggers this block first, so no caller sees
        // them unassigned.
        CropOverlayView = 2131230730;
        CropProgressBar = 2131230731;
        ImageView_image = 2131230740;
        // cropImageView and the three menu names after it hold four consecutive numbers,
        // 2131230895 to 2131230898. The first three blank finals sit lower, below every literal
        // value in the list.
        cropImageView = 2131230895;
        // StringResources has fields with these same three menu names but different numbers, so
        // each value must be taken from the class that matches its use; the two sets are not
        // interchangeable.
        crop_image_menu_crop = 2131230896;
        crop_image_menu_rotate_left = 2131230897;
        crop_image_menu_rotate_right = 2131230898;
    }
}
