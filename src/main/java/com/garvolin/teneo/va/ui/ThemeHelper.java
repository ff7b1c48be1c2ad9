/*
 * Holds one process-wide theme flag and maps light-theme resource ids to dark ones. Views ask
 * getThemedId for a color, drawable or style id. They get it back unchanged in the light theme, or
 * its dark counterpart when the flag is off. getColor does the same for color values. setTheme
 * only changes the flag, so views already styled keep their look until they look up their
 * resources again.
 */
package com.garvolin.teneo.va.ui;

import android.content.Context;
import android.graphics.Color;

import com.garvolin.teneo.va.prod.R;

/**
 * The theme helper provides global functions for enabling and disabling alternate UI themes.
 */
public final class ThemeHelper {
    /**
     * Static and not stored anywhere here, so it starts as light whenever the class is loaded.
     * Every themed lookup reads it at call time.
     */
    public static boolean lightTheme = true;

    public static boolean isThemeLight() {
        return lightTheme;
    }

    /**
     * Defined as the negation, so exactly one of light and dark holds at any time.
     */
    public static boolean isThemeDark() {
        return !isThemeLight();
    }

    /**
     * Affects only later getThemedId and getColor calls. Callers must restyle or recreate views
     * themselves.
     */
    public static void setTheme(boolean light) {
        lightTheme = light;
    }

    /**
     * Color, drawable and style ids share one switch, which compiles only because every case id is
     * distinct. Example: in the dark theme R.drawable.icon_mic_send becomes
     * R.drawable.icon_mic_send_dark, while in the light theme it comes back unchanged.
     */
    public static int getThemedId(int id) {
        // The light theme is the base, so every id, mapped or not, is returned as given.
        if (isThemeLight()) return id;

        switch (id) {
            // Three light colors, black and purple included, all map to the same dark color, so
            // the dark theme cannot tell them apart.
            case R.color.lyra_black:
            case R.color.lyra_purple:
            case R.color.lyra_light_gray:
                return R.color.lyra_light_gray_dark;

            case R.color.lyra_gray:
                return R.color.lyra_gray_dark;

            case R.color.lyra_dark_gray:
                return R.color.lyra_dark_gray_dark;

            case R.drawable.bg_swipe_help:
                return R.drawable.bg_swipe_help_dark;

            case R.drawable.bg_mic_help:
                return R.drawable.bg_mic_help_dark;

            case R.drawable.bg_favorites_help:
                return R.drawable.bg_favorites_help_dark;

            case R.drawable.bg_media_player_help:
                return R.drawable.bg_media_player_help_dark;

            case R.drawable.bg_media_player_help_no_music:
                return R.drawable.bg_media_player_help_no_music_dark;

            case R.drawable.bg_notes_help:
                return R.drawable.bg_notes_help_dark;

            case R.drawable.bg_reminders_help:
                return R.drawable.bg_reminders_help_dark;

            case R.style.HelpText:
                return R.style.HelpTextDark;

            // RoundedCornerMessageView uses this entry unless forceLightTheme is set.
            case R.drawable.bg_row_drop_shadow:
                return R.drawable.bg_row_drop_shadow_darker;

            case R.drawable.button_deactivated:
                return R.drawable.button_deactivated_dark;

            case R.drawable.ui_down_accessory_open:
                return R.drawable.ui_down_accessory_open_dark;

            case R.drawable.ui_down_accessory_closed:
                return R.drawable.ui_down_accessory_closed_dark;

            case R.drawable.icon_mic_inactive:
                return R.drawable.icon_mic_inactive_dark;

            case R.drawable.icon_mic_active_background:
                return R.drawable.icon_mic_active_background_dark;

            case R.drawable.icon_mic_active_animbegin:
                return R.drawable.icon_mic_active_animbegin_dark;

            case R.drawable.icon_mic_active_animend:
                return R.drawable.icon_mic_active_animend_dark;

            case R.drawable.icon_mic_send:
                return R.drawable.icon_mic_send_dark;

            // The dark name puts dark before active, unlike the light one.
            case R.drawable.icon_mic_send_active:
                return R.drawable.icon_mic_send_dark_active;

            case R.drawable.icon_yelp:
                return R.drawable.icon_yelp_dark;

            // Two light icons share one dark icon.
            case R.drawable.icon_lyra_purple:
            case R.drawable.icon_lyra_80:
                return R.drawable.icon_lyra_dark;

            case R.drawable.icon_twitter:
                return R.drawable.icon_twitter_dark;

            case R.drawable.icon_calendar:
                return R.drawable.icon_calendar_dark;

            case R.drawable.icon_reminder:
                return R.drawable.icon_reminder_dark;

            case R.drawable.icon_alarm:
                return R.drawable.icon_alarm_dark;

            case R.drawable.icon_contacts:
                return R.drawable.icon_contacts_dark;

            case R.drawable.icon_sms:
                return R.drawable.icon_sms_dark;

            case R.drawable.icon_speaker:
                return R.drawable.icon_speaker_dark;

            case R.drawable.icon_arrow:
                return R.drawable.icon_arrow_dark;

            case R.drawable.icon_valid_field:
                return R.drawable.icon_valid_field_dark;

            case R.drawable.settings_item_selector_selected:
                return R.drawable.settings_item_selector_selected_dark;

            case R.drawable.settings_item_selector:
                return R.drawable.settings_item_selector_dark_theme;

            case R.drawable.favourite_toggle_button:
                return R.drawable.favourite_toggle_button_dark;

            case R.drawable.media_play_button_resource:
                return R.drawable.media_play_button_resource_dark;

            case R.drawable.media_pause_button_resource:
                return R.drawable.media_pause_button_resource_dark;

            case R.drawable.icon_player_pause:
                return R.drawable.icon_player_pause_dark;

            case R.drawable.icon_player_play:
                return R.drawable.icon_player_play_dark;

            case R.drawable.icon_player_playing:
                return R.drawable.icon_player_playing_dark;

            case R.drawable.icon_player_shuffle_active:
                return R.drawable.icon_player_shuffle_active_dark;

            case R.drawable.icon_player_shuffle_inactive:
                return R.drawable.icon_player_shuffle_inactive_dark;

            case R.drawable.icon_player_repeat_active:
                return R.drawable.icon_player_repeat_active_dark;

            case R.drawable.icon_player_repeat_inactive:
                return R.drawable.icon_player_repeat_inactive_dark;

            // Maps to a small dark microphone, not a variant with the same base name.
            case R.drawable.icon_microphone_purple:
                return R.drawable.icon_microphone_dark_small;

            case R.drawable.icon_notes:
                return R.drawable.icon_notes_dark;

            // Used by LyraButton's background; its text style comes from the R.style.button entry
            // below.
            case R.drawable.button_background_resource:
                return R.drawable.button_background_resource_dark;

            // Used by LyraFeedbackButton together with R.style.feedback_button.
            case R.drawable.feedback_button_background_resource:
                return R.drawable.feedback_button_background_resource_dark;

            case R.style.button:
                return R.style.buttonDark;

            case R.style.feedback_button:
                return R.style.feedback_button_dark;

            case R.drawable.icon_feedback_confused:
                return R.drawable.icon_feedback_confused_dark;

            case R.drawable.icon_feedback_happy:
                return R.drawable.icon_feedback_happy_dark;

            case R.drawable.icon_feedback_unhappy:
                return R.drawable.icon_feedback_unhappy_dark;

            case R.drawable.icon_feedback_review:
                return R.drawable.icon_feedback_review_dark;

            case R.drawable.icon_feedback_wcid:
                return R.drawable.icon_feedback_wcid_dark;

            case R.drawable.icon_feedback_contact:
                return R.drawable.icon_feedback_contact_dark;

            case R.drawable.movie_rating_empty_star:
                return R.drawable.movie_rating_empty_star_dark;

            case R.drawable.movie_rating_half_star:
                return R.drawable.movie_rating_half_star_dark;

            case R.drawable.movie_rating_full_star:
                return R.drawable.movie_rating_full_star_dark;

            case R.drawable.icon_movie:
                return R.drawable.icon_movie_dark;

            // Any id without a case here shows the same resource in both themes, so a new dark
            // asset needs a case before it is used.
            default:
                return id;
        }
    }

    /**
     * Returns a color value. In the light theme the two resource ids below are resolved and any
     * other input comes back as given. In the dark theme the first two cases compare against
     * resource ids and return the resolved dark color, the others compare against literal ARGB
     * values, and anything unmatched is returned unchanged.
     */
    public static int getColor(int color, Context context) {
        if (ThemeHelper.isThemeLight()) {
            if (color == R.color.lyra_lighter_gray || color == R.color.lyra_dark_gray) {
                return context.getResources().getColor(color);
            }
            return color;
        }

        // Resource-id cases and ARGB cases share one switch, so a color value equal to one of the
        // two resource ids is handled as that id.
        switch (color) {
            case R.color.lyra_lighter_gray:
                return context.getResources().getColor(R.color.lyra_gray_dark);

            case R.color.lyra_dark_gray:
                return context.getResources().getColor(R.color.lyra_not_so_light_gray_dark);

            // Resolved through resources, unlike the black and transparent cases, which return
            // constants.
            case Color.WHITE:
                return context.getResources().getColor(R.color.lyra_dark_gray_dark);

            // Example: in the dark theme Color.BLACK, 0xFF000000, comes back as Color.WHITE, so
            // black text turns white.
            case Color.BLACK:
                return Color.WHITE;

            // Transparent, value 0, becomes opaque black in the dark theme, so a see-through area
            // there turns solid.
            case Color.TRANSPARENT:
                return Color.BLACK;

            default:
                return color;
        }
    }
}
