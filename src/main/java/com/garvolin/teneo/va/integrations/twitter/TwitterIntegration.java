/*
 * Supplies Twitter4J clients, both blocking and asynchronous, each drawn from a process-wide
 * factory that is created lazily on first use. The synchronized init methods create each factory
 * at most once, even when calls arrive concurrently. Each getter takes an instance from its
 * factory and sets the OAuth consumer key and secret on it before returning it.
 */
package com.garvolin.teneo.va.integrations.twitter;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class TwitterIntegration {
    public static TwitterFactory syncFactory;
    public static AsyncTwitterFactory asyncFactory;

    public synchronized static void initAsyncFactory() {
        if (asyncFactory == null) {
            asyncFactory = new AsyncTwitterFactory();
        }
    }

    public synchronized static void initSyncFactory() {
        if (syncFactory == null) {
            syncFactory = new TwitterFactory();
        }
    }

    public static AsyncTwitter getAsyncInstance() {
        initAsyncFactory();
        AsyncTwitter asyncTwitter = asyncFactory.getInstance();

        String consumerKey = "YOUR_CONSUMER_KEY";
        String consumerSecret = "YOUR_CONSUMER_SECRET";

        asyncTwitter.setOAuthConsumer(consumerKey, consumerSecret);

        return asyncTwitter;
    }

    public static Twitter getSyncInstance() {
        initSyncFactory();
        Twitter twitter = syncFactory.getInstance();

        String consumerKey = "YOUR_CONSUMER_KEY";
        String consumerSecret = "YOUR_CONSUMER_SECRET";

        twitter.setOAuthConsumer(consumerKey, consumerSecret);

        return twitter;
    }
}
