/*
 * Passes the contacts held by an ActionTwitter to the ActionManager singleton for display.
 */
package unnamed;

import com.garvolin.teneo.va.actionmanager.ActionManager;
import com.garvolin.teneo.va.actionmanager.ActionTwitter;

public class TwitterPostRunnable implements Runnable {

	public final ActionTwitter twitter;

	public TwitterPostRunnable(ActionTwitter twitter) {
		this.twitter = twitter;
	}

	@Override
	public void run() {
		ActionManager.getInstance().displayTwitterContact(ActionTwitter.getContacts(twitter));
	}
}
