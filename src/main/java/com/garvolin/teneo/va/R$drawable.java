/*
 * Holds 279 drawable identifiers, each 0x7f050000 (2131034112) plus an entry index from 0 to 278,
 * assigned in name order. The 16-bit entry field leaves room for up to 65536 entries of this type.
 * Many images come as a base name plus a _dark variant, but the gap between the two indices
 * depends on which names sort between them. Code should therefore name each variant by its own
 * field instead of adding an offset. Like the other resource tables, these are compile-time
 * constants and are inlined into every class that reads them.
 */
package com.garvolin.teneo.va;

public final class R$drawable {
    /**
     * This is index 0. The bg_ entries run to bg_widget at 19, and each _help image has its _dark
     * variant at the next index.
     */
    public static final int bg_error_popup = 2131034112;
    public static final int bg_favorites_help = 2131034113;
    public static final int bg_favorites_help_dark = 2131034114;
    public static final int bg_media_player_help = 2131034115;
    public static final int bg_media_player_help_dark = 2131034116;
    public static final int bg_media_player_help_no_music = 2131034117;
    public static final int bg_media_player_help_no_music_dark = 2131034118;
    public static final int bg_mic_help = 2131034119;
    public static final int bg_mic_help_dark = 2131034120;
    public static final int bg_notes_help = 2131034121;
    public static final int bg_notes_help_dark = 2131034122;
    public static final int bg_reminders_help = 2131034123;
    public static final int bg_reminders_help_dark = 2131034124;
    /**
     * bg_row_drop_shadow at 13 is followed by _dark, _darker and _darker_old at 14 to 16, so this
     * family has four members rather than a base/dark pair.
     */
    public static final int bg_row_drop_shadow = 2131034125;
    public static final int bg_row_drop_shadow_dark = 2131034126;
    public static final int bg_row_drop_shadow_darker = 2131034127;
    public static final int bg_row_drop_shadow_darker_old = 2131034128;
    public static final int bg_swipe_help = 2131034129;
    public static final int bg_swipe_help_dark = 2131034130;
    public static final int bg_widget = 2131034131;
    /**
     * button_active is 20 and button_active_dark is 21. The five button_ pairs fill 20 to 29, and
     * each dark variant comes directly after its base.
     */
    public static final int button_active = 2131034132;
    public static final int button_active_dark = 2131034133;
    public static final int button_background_resource = 2131034134;
    public static final int button_background_resource_dark = 2131034135;
    public static final int button_deactivated = 2131034136;
    public static final int button_deactivated_dark = 2131034137;
    public static final int button_normal = 2131034138;
    public static final int button_normal_dark = 2131034139;
    public static final int button_text_color = 2131034140;
    public static final int button_text_color_dark = 2131034141;
    public static final int calendar_date_highlight = 2131034142;
    public static final int common_full_open_on_phone = 2131034143;
    /**
     * The common_google_signin_btn_ drawables fill indices 32 to 49, 18 entries in all.
     */
    public static final int common_google_signin_btn_icon_dark = 2131034144;
    public static final int common_google_signin_btn_icon_dark_focused = 2131034145;
    public static final int common_google_signin_btn_icon_dark_normal = 2131034146;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131034147;
    public static final int common_google_signin_btn_icon_disabled = 2131034148;
    public static final int common_google_signin_btn_icon_light = 2131034149;
    public static final int common_google_signin_btn_icon_light_focused = 2131034150;
    public static final int common_google_signin_btn_icon_light_normal = 2131034151;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131034152;
    /**
     * The value 2131034153 (index 41) differs from the 2130903040 of the same-named field in
     * R$color because the type byte differs (05 here, 03 there).
     */
    public static final int common_google_signin_btn_text_dark = 2131034153;
    public static final int common_google_signin_btn_text_dark_focused = 2131034154;
    public static final int common_google_signin_btn_text_dark_normal = 2131034155;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131034156;
    public static final int common_google_signin_btn_text_disabled = 2131034157;
    public static final int common_google_signin_btn_text_light = 2131034158;
    public static final int common_google_signin_btn_text_light_focused = 2131034159;
    public static final int common_google_signin_btn_text_light_normal = 2131034160;
    public static final int common_google_signin_btn_text_light_normal_background = 2131034161;
    public static final int favourite_toggle_button = 2131034162;
    public static final int favourite_toggle_button_dark = 2131034163;
    /**
     * feedback_button is 52 but feedback_button_dark is 55, because the two
     * feedback_button_background_resource entries (53, 54) sort between them. An offset of one
     * would land on the background resource instead.
     */
    public static final int feedback_button = 2131034164;
    public static final int feedback_button_background_resource = 2131034165;
    public static final int feedback_button_background_resource_dark = 2131034166;
    public static final int feedback_button_dark = 2131034167;
    public static final int feedback_button_pressed = 2131034168;
    public static final int feedback_button_pressed_dark = 2131034169;
    /**
     * Neither googleg_ entry (58 and 59) has a _dark counterpart.
     */
    public static final int googleg_disabled_color_18 = 2131034170;
    public static final int googleg_standard_color_18 = 2131034171;
    public static final int headerlogo = 2131034172;
    /**
     * icon at 61 sorts ahead of every icon_ name, so the icon_ block starts at icon_alarm, 62, and
     * ends at icon_yelp_dark, 170.
     */
    public static final int icon = 2131034173;
    public static final int icon_alarm = 2131034174;
    public static final int icon_alarm_dark = 2131034175;
    public static final int icon_albumart_placeholder = 2131034176;
    public static final int icon_app = 2131034177;
    public static final int icon_arrow = 2131034178;
    public static final int icon_arrow_dark = 2131034179;
    public static final int icon_avatar_placeholder = 2131034180;
    public static final int icon_avatar_placeholder_small = 2131034181;
    public static final int icon_calendar = 2131034182;
    public static final int icon_calendar_dark = 2131034183;
    public static final int icon_contacts = 2131034184;
    public static final int icon_contacts_dark = 2131034185;
    public static final int icon_facebook = 2131034186;
    public static final int icon_facebook_dark = 2131034187;
    public static final int icon_favourite_star_off = 2131034188;
    public static final int icon_favourite_star_off_dark = 2131034189;
    public static final int icon_favourite_star_on = 2131034190;
    public static final int icon_favourite_star_on_dark = 2131034191;
    /**
     * The twelve icon_feedback_ entries occupy 80 to 91 as six base/dark pairs.
     */
    public static final int icon_feedback_confused = 2131034192;
    public static final int icon_feedback_confused_dark = 2131034193;
    public static final int icon_feedback_contact = 2131034194;
    public static final int icon_feedback_contact_dark = 2131034195;
    public static final int icon_feedback_happy = 2131034196;
    public static final int icon_feedback_happy_dark = 2131034197;
    public static final int icon_feedback_review = 2131034198;
    public static final int icon_feedback_review_dark = 2131034199;
    public static final int icon_feedback_unhappy = 2131034200;
    public static final int icon_feedback_unhappy_dark = 2131034201;
    public static final int icon_feedback_wcid = 2131034202;
    public static final int icon_feedback_wcid_dark = 2131034203;
    /**
     * icon_invalid_field at 92 has no _dark entry, while icon_valid_field at 164 has one at 165.
     */
    public static final int icon_invalid_field = 2131034204;
    public static final int icon_lyra_80 = 2131034205;
    public static final int icon_lyra_dark = 2131034206;
    public static final int icon_lyra_purple = 2131034207;
    public static final int icon_menu_features = 2131034208;
    public static final int icon_menu_home = 2131034209;
    public static final int icon_menu_settings = 2131034210;
    /**
     * The mic animation frames are animbegin 99, animbegin_dark 100, animend 101 and animend_dark
     * 102. Begin precedes end here only because "b" sorts before "e".
     */
    public static final int icon_mic_active_animbegin = 2131034211;
    public static final int icon_mic_active_animbegin_dark = 2131034212;
    public static final int icon_mic_active_animend = 2131034213;
    public static final int icon_mic_active_animend_dark = 2131034214;
    public static final int icon_mic_active_background = 2131034215;
    public static final int icon_mic_active_background_dark = 2131034216;
    public static final int icon_mic_disabled = 2131034217;
    public static final int icon_mic_disabled_dark = 2131034218;
    public static final int icon_mic_inactive = 2131034219;
    public static final int icon_mic_inactive_dark = 2131034220;
    /**
     * icon_mic_send is 109 and icon_mic_send_dark is 111, because icon_mic_send_active at 110
     * sorts between them. The four send states are 109 base, 110 active, 111 dark and 112 dark
     * active.
     */
    public static final int icon_mic_send = 2131034221;
    public static final int icon_mic_send_active = 2131034222;
    public static final int icon_mic_send_dark = 2131034223;
    public static final int icon_mic_send_dark_active = 2131034224;
    /**
     * icon_mic_widget (113) sorts before icon_microphone_dark_small (114) because "_" (0x5F) comes
     * before "r" in character order.
     */
    public static final int icon_mic_widget = 2131034225;
    public static final int icon_microphone_dark_small = 2131034226;
    public static final int icon_microphone_purple = 2131034227;
    public static final int icon_movie = 2131034228;
    public static final int icon_movie_dark = 2131034229;
    public static final int icon_notes = 2131034230;
    public static final int icon_notes_dark = 2131034231;
    public static final int icon_notif_close = 2131034232;
    /**
     * The icon_player_ block spans 121 to 154. next has four states: 121 base, 122 dark, 123
     * pressed and 124 pressed dark.
     */
    public static final int icon_player_next = 2131034233;
    public static final int icon_player_next_dark = 2131034234;
    public static final int icon_player_next_pressed = 2131034235;
    public static final int icon_player_next_pressed_dark = 2131034236;
    /**
     * The eight icon_player_notification_ entries at 125 to 132 have _pressed variants but no
     * _dark ones, which is unlike the other player icons.
     */
    public static final int icon_player_notification_next = 2131034237;
    public static final int icon_player_notification_next_pressed = 2131034238;
    public static final int icon_player_notification_pause = 2131034239;
    public static final int icon_player_notification_pause_pressed = 2131034240;
    public static final int icon_player_notification_play = 2131034241;
    public static final int icon_player_notification_play_pressed = 2131034242;
    public static final int icon_player_notification_stop = 2131034243;
    public static final int icon_player_notification_stop_pressed = 2131034244;
    public static final int icon_player_pause = 2131034245;
    public static final int icon_player_pause_dark = 2131034246;
    public static final int icon_player_pause_pressed = 2131034247;
    public static final int icon_player_pause_pressed_dark = 2131034248;
    /**
     * icon_player_play (137 to 140 with its variants) and icon_player_playing (141, dark 142) are
     * separate images. playing sorts after all four play entries because "_" comes before "i".
     */
    public static final int icon_player_play = 2131034249;
    public static final int icon_player_play_dark = 2131034250;
    public static final int icon_player_play_pressed = 2131034251;
    public static final int icon_player_play_pressed_dark = 2131034252;
    public static final int icon_player_playing = 2131034253;
    public static final int icon_player_playing_dark = 2131034254;
    public static final int icon_player_previous = 2131034255;
    public static final int icon_player_previous_dark = 2131034256;
    public static final int icon_player_previous_pressed = 2131034257;
    public static final int icon_player_previous_pressed_dark = 2131034258;
    /**
     * repeat takes 147 to 150 and shuffle takes 151 to 154. Each has active and inactive images,
     * and each image has a _dark variant at the next index.
     */
    public static final int icon_player_repeat_active = 2131034259;
    public static final int icon_player_repeat_active_dark = 2131034260;
    public static final int icon_player_repeat_inactive = 2131034261;
    public static final int icon_player_repeat_inactive_dark = 2131034262;
    public static final int icon_player_shuffle_active = 2131034263;
    public static final int icon_player_shuffle_active_dark = 2131034264;
    public static final int icon_player_shuffle_inactive = 2131034265;
    public static final int icon_player_shuffle_inactive_dark = 2131034266;
    public static final int icon_reminder = 2131034267;
    public static final int icon_reminder_dark = 2131034268;
    public static final int icon_send_text_purple = 2131034269;
    public static final int icon_sms = 2131034270;
    public static final int icon_sms_dark = 2131034271;
    public static final int icon_speaker = 2131034272;
    public static final int icon_speaker_dark = 2131034273;
    public static final int icon_twitter = 2131034274;
    public static final int icon_twitter_dark = 2131034275;
    public static final int icon_valid_field = 2131034276;
    public static final int icon_valid_field_dark = 2131034277;
    /**
     * The three icon_widget_ images at 166 to 168 have no _dark variants.
     */
    public static final int icon_widget_purple_lyralogo = 2131034278;
    public static final int icon_widget_purple_mic = 2131034279;
    public static final int icon_widget_red_mic = 2131034280;
    public static final int icon_yelp = 2131034281;
    public static final int icon_yelp_dark = 2131034282;
    public static final int logo_lyra_medium = 2131034283;
    public static final int lyra_icon_all_transparent_bg_small = 2131034284;
    public static final int lyra_icon_transparent_bg_small = 2131034285;
    /**
     * The media_ button resources fill 174 to 185. next, pause, play and previous each have a
     * _dark variant. The four media_notification_ entries at 176 to 179 have none, and only that
     * group includes a stop entry.
     */
    public static final int media_next_button_resource = 2131034286;
    public static final int media_next_button_resource_dark = 2131034287;
    public static final int media_notification_next_button_resource = 2131034288;
    public static final int media_notification_pause_button_resource = 2131034289;
    public static final int media_notification_play_button_resource = 2131034290;
    public static final int media_notification_stop_button_resource = 2131034291;
    public static final int media_pause_button_resource = 2131034292;
    public static final int media_pause_button_resource_dark = 2131034293;
    public static final int media_play_button_resource = 2131034294;
    public static final int media_play_button_resource_dark = 2131034295;
    public static final int media_previous_button_resource = 2131034296;
    public static final int media_previous_button_resource_dark = 2131034297;
    public static final int microphone_button_background_resource = 2131034298;
    public static final int movie_poster_placeholder = 2131034299;
    /**
     * The movie_rating stars sit at empty 188, full 190 and half 192, and each is followed by its
     * _dark variant. Their order comes from spelling, not from how full the star is.
     */
    public static final int movie_rating_empty_star = 2131034300;
    public static final int movie_rating_empty_star_dark = 2131034301;
    public static final int movie_rating_full_star = 2131034302;
    public static final int movie_rating_full_star_dark = 2131034303;
    public static final int movie_rating_half_star = 2131034304;
    public static final int movie_rating_half_star_dark = 2131034305;
    /**
     * The five mpaa_ entries take 194 to 198 in the spelling order g, nc17, pg, pg13, r.
     */
    public static final int mpaa_g = 2131034306;
    public static final int mpaa_nc17 = 2131034307;
    public static final int mpaa_pg = 2131034308;
    public static final int mpaa_pg13 = 2131034309;
    public static final int mpaa_r = 2131034310;
    /**
     * The notification_ drawables run from 199 to 209. notify_panel_notification_icon_bg (210)
     * sorts after them because "notifi" comes before "notify".
     */
    public static final int notification_action_background = 2131034311;
    public static final int notification_bg = 2131034312;
    public static final int notification_bg_low = 2131034313;
    public static final int notification_bg_low_normal = 2131034314;
    public static final int notification_bg_low_pressed = 2131034315;
    public static final int notification_bg_normal = 2131034316;
    public static final int notification_bg_normal_pressed = 2131034317;
    public static final int notification_icon_background = 2131034318;
    public static final int notification_template_icon_bg = 2131034319;
    public static final int notification_template_icon_low_bg = 2131034320;
    public static final int notification_tile_bg = 2131034321;
    public static final int notify_panel_notification_icon_bg = 2131034322;
    public static final int play_video = 2131034323;
    public static final int round_corners = 2131034324;
    public static final int send_text_button_background_resource = 2131034325;
    /**
     * The settings_item_ drawables run 214 to 223, and their dark variants use two suffixes.
     * pressed, regular and selector use _dark_theme (215, 217, 221), while selected and
     * selector_selected use _dark (219, 223). A name built by appending one fixed suffix would
     * miss some of them.
     */
    public static final int settings_item_pressed = 2131034326;
    public static final int settings_item_pressed_dark_theme = 2131034327;
    public static final int settings_item_regular = 2131034328;
    public static final int settings_item_regular_dark_theme = 2131034329;
    public static final int settings_item_selected = 2131034330;
    public static final int settings_item_selected_dark = 2131034331;
    public static final int settings_item_selector = 2131034332;
    public static final int settings_item_selector_dark_theme = 2131034333;
    public static final int settings_item_selector_selected = 2131034334;
    public static final int settings_item_selector_selected_dark = 2131034335;
    /**
     * stars_large_0 is 224. From a rating of 1 upward in half steps, the index is 223 + 2 ×
     * rating; for example, 3.5 gives 230, which is 2131034342 for stars_large_3_5. There is no 0_5
     * entry, so the formula does not hold at 0.
     */
    public static final int stars_large_0 = 2131034336;
    public static final int stars_large_1 = 2131034337;
    public static final int stars_large_1_5 = 2131034338;
    public static final int stars_large_2 = 2131034339;
    public static final int stars_large_2_5 = 2131034340;
    public static final int stars_large_3 = 2131034341;
    public static final int stars_large_3_5 = 2131034342;
    public static final int stars_large_4 = 2131034343;
    public static final int stars_large_4_5 = 2131034344;
    public static final int stars_large_5 = 2131034345;
    /**
     * The closed state takes 234 and 235 and the open state takes 236 and 237, each as a base/dark
     * pair.
     */
    public static final int ui_down_accessory_closed = 2131034346;
    public static final int ui_down_accessory_closed_dark = 2131034347;
    public static final int ui_down_accessory_open = 2131034348;
    public static final int ui_down_accessory_open_dark = 2131034349;
    /**
     * weather_large_00NN has index 237 + NN for NN from 1 to 40; for example, 0017 gives 254,
     * which is 2131034366. The four-digit zero padding keeps name order equal to numeric order;
     * unpadded, 10 would sort ahead of 2.
     */
    public static final int weather_large_0001 = 2131034350;
    public static final int weather_large_0002 = 2131034351;
    public static final int weather_large_0003 = 2131034352;
    public static final int weather_large_0004 = 2131034353;
    public static final int weather_large_0005 = 2131034354;
    public static final int weather_large_0006 = 2131034355;
    public static final int weather_large_0007 = 2131034356;
    public static final int weather_large_0008 = 2131034357;
    public static final int weather_large_0009 = 2131034358;
    public static final int weather_large_0010 = 2131034359;
    public static final int weather_large_0011 = 2131034360;
    public static final int weather_large_0012 = 2131034361;
    public static final int weather_large_0013 = 2131034362;
    public static final int weather_large_0014 = 2131034363;
    public static final int weather_large_0015 = 2131034364;
    public static final int weather_large_0016 = 2131034365;
    public static final int weather_large_0017 = 2131034366;
    public static final int weather_large_0018 = 2131034367;
    public static final int weather_large_0019 = 2131034368;
    public static final int weather_large_0020 = 2131034369;
    public static final int weather_large_0021 = 2131034370;
    public static final int weather_large_0022 = 2131034371;
    public static final int weather_large_0023 = 2131034372;
    public static final int weather_large_0024 = 2131034373;
    public static final int weather_large_0025 = 2131034374;
    public static final int weather_large_0026 = 2131034375;
    public static final int weather_large_0027 = 2131034376;
    public static final int weather_large_0028 = 2131034377;
    public static final int weather_large_0029 = 2131034378;
    public static final int weather_large_0030 = 2131034379;
    public static final int weather_large_0031 = 2131034380;
    public static final int weather_large_0032 = 2131034381;
    public static final int weather_large_0033 = 2131034382;
    public static final int weather_large_0034 = 2131034383;
    public static final int weather_large_0035 = 2131034384;
    public static final int weather_large_0036 = 2131034385;
    public static final int weather_large_0037 = 2131034386;
    public static final int weather_large_0038 = 2131034387;
    public static final int weather_large_0039 = 2131034388;
    public static final int weather_large_0040 = 2131034389;
    /**
     * This is the highest index, 278 (0x116), one below the count of 279 entries.
     */
    public static final int yelp_logo_100x50 = 2131034390;
}
