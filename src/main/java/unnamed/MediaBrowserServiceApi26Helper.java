/*
 * Looks up the private mFlags field of MediaBrowserService.Result once, when the class loads, and
 * makes it accessible for reflection.
 */
package unnamed;

import android.service.media.MediaBrowserService;

import java.lang.reflect.Field;

public class MediaBrowserServiceApi26Helper {
    /**
     * Stays null when the field is not found.
     */
    public static Field resultFlagsField;

    static {
        try {
            resultFlagsField = MediaBrowserService.Result.class.getDeclaredField("mFlags");
            resultFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
    }
}
