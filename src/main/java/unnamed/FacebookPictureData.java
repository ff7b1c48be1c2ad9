package unnamed;

import com.garvolin.teneo.va.actionmanager.FacebookData$FacebookUserData;

/**
 * A user's picture: its URL and whether it is only the default silhouette.
 */
public class FacebookPictureData {

    /**
     * The user this picture belongs to, as handed to the constructor.
     */
    public final FacebookData$FacebookUserData user;
    public final String url;
    public final boolean isSilhouette;

    public FacebookPictureData(FacebookData$FacebookUserData user, String url, boolean isSilhouette) {
        this.user = user;
        this.url = url;
        this.isSilhouette = isSilhouette;
    }
}
