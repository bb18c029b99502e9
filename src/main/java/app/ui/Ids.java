package app.ui;

/**
 * View id constants. The fields are not final, so they are not compile-time constants: each read
 * fetches the current value, and reassigning one changes every later lookup.
 */
public abstract class Ids {
    /**
     * Each id must stay unique within this class, since two names with one value cannot be told
     * apart when a view is looked up by id. The values rise in the same order as the names, with
     * gaps.
     */
    public static int action0 = 2131230773;
    public static int action_bar = 2131230777;
    public static int action_bar_activity_content = 2131230778;
    public static int action_bar_container = 2131230779;
    public static int action_bar_root = 2131230780;
    public static int action_bar_spinner = 2131230781;
    public static int action_bar_subtitle = 2131230782;
    public static int action_bar_title = 2131230783;
    public static int action_container = 2131230784;
    public static int action_context_bar = 2131230785;
    public static int action_divider = 2131230786;
    public static int action_image = 2131230787;
    public static int action_menu_divider = 2131230788;
    public static int action_menu_presenter = 2131230789;
    public static int action_mode_bar = 2131230790;
    public static int action_mode_bar_stub = 2131230791;
    public static int action_mode_close_button = 2131230792;
    public static int action_text = 2131230793;
    public static int actions = 2131230794;
    public static int activity_chooser_view_content = 2131230795;
    public static int add = 2131230797;
    public static int alertTitle = 2131230798;
    public static int always = 2131230802;
    /**
     * The banner ids here must match the ids the mz_banner layouts in Layouts give their views, or
     * lookups return nothing.
     */
    public static int banner_indicator_container = 2131230819;
    public static int beginning = 2131230823;
    public static int bottom = 2131230826;
    public static int buttonPanel = 2131230848;
    public static int cancel_action = 2131230852;
    public static int center = 2131230858;
    public static int checkbox = 2131230866;
    public static int chronometer = 2131230870;
    public static int collapseActionView = 2131230877;
    public static int contentPanel = 2131230886;
    public static int custom = 2131230894;
    public static int customPanel = 2131230895;
    public static int decor_content_parent = 2131230904;
    public static int default_activity_button = 2131230905;
    public static int disableHome = 2131230919;
    public static int edit_query = 2131230938;
    public static int end = 2131230945;
    public static int end_padder = 2131230947;
    public static int expand_activities_button = 2131230951;
    public static int expanded_menu = 2131230952;
    public static int home = 2131230996;
    public static int homeAsUp = 2131230997;
    public static int icon = 2131231001;
    public static int icon_group = 2131231002;
    public static int ifRoom = 2131231003;
    public static int image = 2131231006;
    public static int info = 2131231016;
    public static int left = 2131231085;
    public static int line1 = 2131231089;
    public static int line3 = 2131231090;
    public static int listMode = 2131231092;
    public static int list_item = 2131231093;
    public static int media_actions = 2131231158;
    public static int middle = 2131231160;
    public static int multiply = 2131231192;
    public static int mz_banner_item_tag = 2131231195;
    public static int mzbanner_vp = 2131231196;
    public static int never = 2131231205;
    public static int none = 2131231210;
    public static int normal = 2131231211;
    public static int notification_background = 2131231213;
    public static int notification_main_column = 2131231214;
    public static int notification_main_column_container = 2131231215;
    public static int parentPanel = 2131231240;
    public static int progress_circular = 2131231262;
    public static int progress_horizontal = 2131231263;
    public static int radio = 2131231281;
    public static int right = 2131231289;
    public static int right_icon = 2131231291;
    public static int right_side = 2131231292;
    public static int screen = 2131231346;
    public static int scrollIndicatorDown = 2131231348;
    public static int scrollIndicatorUp = 2131231349;
    public static int scrollView = 2131231350;
    public static int search_badge = 2131231352;
    public static int search_bar = 2131231353;
    public static int search_button = 2131231354;
    public static int search_close_btn = 2131231355;
    public static int search_edit_frame = 2131231356;
    public static int search_go_btn = 2131231357;
    public static int search_mag_icon = 2131231358;
    public static int search_plate = 2131231359;
    public static int search_src_text = 2131231360;
    public static int search_voice_btn = 2131231361;
    public static int select_dialog_listview = 2131231363;
    public static int shortcut = 2131231368;
    public static int showCustom = 2131231369;
    public static int showHome = 2131231370;
    public static int showTitle = 2131231371;
    public static int spacer = 2131231382;
    public static int split_action_bar = 2131231385;
    public static int src_atop = 2131231390;
    public static int src_in = 2131231391;
    public static int src_over = 2131231392;
    public static int status_bar_latest_event_content = 2131231400;
    public static int submenuarrow = 2131231403;
    public static int submit_area = 2131231404;
    public static int tabMode = 2131231408;
    public static int text = 2131231422;
    public static int text2 = 2131231423;
    public static int textSpacerNoButtons = 2131231425;
    public static int textSpacerNoTitle = 2131231426;
    /**
     * Ids are looked up by value at runtime, so renaming a field is safe but changing its value
     * breaks every view declared with the old value.
     */
    public static int time = 2131231438;
    public static int title = 2131231439;
    public static int titleDividerNoCustom = 2131231440;
    public static int title_template = 2131231445;
    public static int top = 2131231447;
    public static int topPanel = 2131231448;
    public static int up = 2131231575;
    public static int useLogo = 2131231576;
    public static int withText = 2131231599;
    public static int wrap_content = 2131231603;
}
