package unnamed;

import com.garvolin.teneo.va.actionmanager.ActionMedia;

/**
 * Extra filters of a findMedia search; an empty or null field adds no filter.
 */
public class MediaSearchQuery {

    public String artist;
    public String album;
    public String track;

    /**
     * Neither argument is stored.
     */
    public MediaSearchQuery(ActionMedia action, Object unused) {
    }
}
