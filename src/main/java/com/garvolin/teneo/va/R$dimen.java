/*
 * Holds 26 dimension identifiers, each 0x7f040000 (2130968576) plus an index 0 to 25 in name
 * order. That order groups the compat_ entries at 0 to 6, the notification_ entries at 7 to 21 and
 * the subtitle_ entries at 22 to 25. The values are compile-time int constants and are copied into
 * reading classes when those compile.
 */
package com.garvolin.teneo.va;

public final class R$dimen {
    public static final int compat_button_inset_horizontal_material = 2130968576;
    public static final int compat_button_inset_vertical_material = 2130968577;
    public static final int compat_button_padding_horizontal_material = 2130968578;
    public static final int compat_button_padding_vertical_material = 2130968579;
    public static final int compat_control_corner_material = 2130968580;
    /**
     * Height comes before width only because of name order: max_height is index 5 (2130968581 −
     * 2130968576) and max_width is 6, just as notification_large_icon_height is 11 and its width
     * is 12.
     */
    public static final int compat_notification_large_icon_max_height = 2130968581;
    public static final int compat_notification_large_icon_max_width = 2130968582;
    public static final int notification_action_icon_size = 2130968583;
    public static final int notification_action_text_size = 2130968584;
    public static final int notification_big_circle_margin = 2130968585;
    public static final int notification_content_margin_start = 2130968586;
    public static final int notification_large_icon_height = 2130968587;
    public static final int notification_large_icon_width = 2130968588;
    public static final int notification_main_column_padding_top = 2130968589;
    public static final int notification_media_narrow_margin = 2130968590;
    public static final int notification_right_icon_size = 2130968591;
    public static final int notification_right_side_padding_top = 2130968592;
    public static final int notification_small_icon_background_padding = 2130968593;
    public static final int notification_small_icon_size_as_large = 2130968594;
    public static final int notification_subtext_size = 2130968595;
    public static final int notification_top_pad = 2130968596;
    public static final int notification_top_pad_large_text = 2130968597;
    public static final int subtitle_corner_radius = 2130968598;
    public static final int subtitle_outline_width = 2130968599;
    public static final int subtitle_shadow_offset = 2130968600;
    public static final int subtitle_shadow_radius = 2130968601;
}
