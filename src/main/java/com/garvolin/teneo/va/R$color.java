/*
 * Holds 35 color identifiers, each 0x7f030000 (2130903040) plus an entry index from 0 to 34 taken
 * in name order. Type byte 03 keeps them apart from the attribute, dimension and drawable numbers
 * in the same package. As static final int constants, they are inlined into each reading class at
 * compile time.
 */
package com.garvolin.teneo.va;

public final class R$color {
    /**
     * The same name appears in R$drawable as 2131034153. Because both are plain ints, passing this
     * color where a drawable is expected compiles but yields an identifier of the other type.
     */
    public static final int common_google_signin_btn_text_dark = 2130903040;
    public static final int common_google_signin_btn_text_dark_default = 2130903041;
    public static final int common_google_signin_btn_text_dark_disabled = 2130903042;
    public static final int common_google_signin_btn_text_dark_focused = 2130903043;
    public static final int common_google_signin_btn_text_dark_pressed = 2130903044;
    public static final int common_google_signin_btn_text_light = 2130903045;
    public static final int common_google_signin_btn_text_light_default = 2130903046;
    public static final int common_google_signin_btn_text_light_disabled = 2130903047;
    public static final int common_google_signin_btn_text_light_focused = 2130903048;
    public static final int common_google_signin_btn_text_light_pressed = 2130903049;
    public static final int common_google_signin_btn_tint = 2130903050;
    /**
     * The lyra_ colors take indices 11 to 27. Some of them, such as lyra_gray_text_dark at 17 and
     * lyra_white_dark at 27, have no name without the _dark suffix, so stripping that suffix may
     * not give an existing field.
     */
    public static final int lyra_black = 2130903051;
    public static final int lyra_black_dark = 2130903052;
    public static final int lyra_dark_gray = 2130903053;
    public static final int lyra_dark_gray_dark = 2130903054;
    public static final int lyra_gray = 2130903055;
    public static final int lyra_gray_dark = 2130903056;
    public static final int lyra_gray_text_dark = 2130903057;
    public static final int lyra_light_gray = 2130903058;
    public static final int lyra_light_gray_dark = 2130903059;
    public static final int lyra_light_purple = 2130903060;
    public static final int lyra_lighter_gray = 2130903061;
    public static final int lyra_lighter_purple = 2130903062;
    public static final int lyra_not_so_dark_gray_dark = 2130903063;
    public static final int lyra_not_so_light_gray_dark = 2130903064;
    public static final int lyra_purple = 2130903065;
    public static final int lyra_very_light_gray = 2130903066;
    public static final int lyra_white_dark = 2130903067;
    public static final int notification_action_color_filter = 2130903068;
    public static final int notification_icon_bg_color = 2130903069;
    public static final int notification_material_background_media_default_color = 2130903070;
    public static final int primary_text_default_material_dark = 2130903071;
    public static final int ripple_material_light = 2130903072;
    public static final int secondary_text_default_material_dark = 2130903073;
    public static final int secondary_text_default_material_light = 2130903074;
}
