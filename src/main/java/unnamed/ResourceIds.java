/*
 * Groups fixed int constants by resource kind into nested classes that are referenced by name;
 * none of them has behavior. Each value is a compile-time constant, so code that reads one gets
 * the number copied in when it is compiled, and changing a value here means those callers must be
 * rebuilt too. FontFamilyIds differs from the other groups: it pairs two int arrays with index
 * constants that select positions within them.
 */
package unnamed;

public final class ResourceIds {

    /**
     * Color-named entries; as in every group here, the values are plain int literals and nothing
     * checks them at run time.
     */
    public static final class ColorIds {
        public static final int notification_action_color_filter = 2131099755;
        public static final int notification_icon_bg_color = 2131099756;
        public static final int ripple_material_light = 2131099770;
        public static final int secondary_text_default_material_light = 2131099772;
    }

    /**
     * Dimension-named entries for compat button and notification layout parts; reading one costs
     * no lookup, because the value is inlined where it is used.
     */
    public static final class DimenIds {
        public static final int compat_button_inset_horizontal_material = 2131165270;
        public static final int compat_button_inset_vertical_material = 2131165271;
        public static final int compat_button_padding_horizontal_material = 2131165272;
        public static final int compat_button_padding_vertical_material = 2131165273;
        public static final int compat_control_corner_material = 2131165274;
        public static final int notification_action_icon_size = 2131165368;
        public static final int notification_action_text_size = 2131165369;
        public static final int notification_big_circle_margin = 2131165370;
        public static final int notification_content_margin_start = 2131165371;
        public static final int notification_large_icon_height = 2131165372;
        public static final int notification_large_icon_width = 2131165373;
        public static final int notification_main_column_padding_top = 2131165374;
        public static final int notification_media_narrow_margin = 2131165375;
        public static final int notification_right_icon_size = 2131165376;
        public static final int notification_right_side_padding_top = 2131165377;
        public static final int notification_small_icon_background_padding = 2131165378;
        public static final int notification_small_icon_size_as_large = 2131165379;
        public static final int notification_subtext_size = 2131165380;
        public static final int notification_top_pad = 2131165381;
        public static final int notification_top_pad_large_text = 2131165382;
    }

    /**
     * Drawable-named entries, all tied by name to notification backgrounds and icons.
     */
    public static final class DrawableIds {
        public static final int notification_action_background = 2131231002;
        public static final int notification_bg = 2131231003;
        public static final int notification_bg_low = 2131231004;
        public static final int notification_bg_low_normal = 2131231005;
        public static final int notification_bg_low_pressed = 2131231006;
        public static final int notification_bg_normal = 2131231007;
        public static final int notification_bg_normal_pressed = 2131231008;
        public static final int notification_icon_background = 2131231009;
        public static final int notification_template_icon_bg = 2131231010;
        public static final int notification_template_icon_low_bg = 2131231011;
        public static final int notification_tile_bg = 2131231012;
        public static final int notify_panel_notification_icon_bg = 2131231013;
    }

    /**
     * Layout-named entries for notification templates and their parts.
     */
    public static final class NotificationLayoutIds {
        public static final int notification_action = 2131427409;
        public static final int notification_action_tombstone = 2131427410;
        public static final int notification_template_custom_big = 2131427417;
        public static final int notification_template_icon_group = 2131427418;
        public static final int notification_template_part_chronometer = 2131427422;
        public static final int notification_template_part_time = 2131427423;
    }

    /**
     * View-named entries. Several have generic names such as text, title and icon, so qualify them
     * with ViewIds wherever another class defines the same names.
     */
    public static final class ViewIds {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296296;
        public static final int blocking = 2131296304;
        public static final int chronometer = 2131296342;
        public static final int forever = 2131296403;
        public static final int icon = 2131296411;
        public static final int icon_group = 2131296412;
        public static final int info = 2131296451;
        public static final int italic = 2131296458;
        public static final int line1 = 2131296477;
        public static final int line3 = 2131296478;
        public static final int normal = 2131296549;
        public static final int notification_background = 2131296550;
        public static final int notification_main_column = 2131296551;
        public static final int notification_main_column_container = 2131296552;
        public static final int right_icon = 2131296587;
        public static final int right_side = 2131296588;
        public static final int text = 2131296647;
        public static final int text2 = 2131296648;
        public static final int time = 2131296661;
        public static final int title = 2131296666;
    }

    /**
     * Single-entry holder; StatusBarMaxIds below follows the same shape.
     */
    public static final class StatusBarIds {
        public static final int status_bar_notification_info_overflow = 2131558634;
    }

    /**
     * The index constants select slots in the two arrays: FontFamily_* run from 0 to 5 across the
     * six FontFamily elements, and FontFamilyFont_* run from 0 to 2 across the three
     * FontFamilyFont elements. For example, FontFamily[FontFamily_fontProviderQuery] is
     * FontFamily[5], the last element. Adding an array entry needs a matching index constant in
     * the same order.
     */
    public static final class FontFamilyIds {
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * final fixes only the array reference; any caller can still reassign its elements, which
         * would change what every index above selects.
         */
        public static final int[] FontFamily = {2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753};
        public static final int[] FontFamilyFont = {2130968746, 2130968754, 2130968755};
    }

    public static final class StatusBarMaxIds {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }
}
