/*
 * Answers HTTP requests in the shape of Twitter's OAuth and REST endpoints from in-memory state.
 * handle picks a route by the end of the path and runs the token steps in order: a request token,
 * then authorize sets its verifier, then access_token trades the pair for an access token. /1.1/
 * calls go through signedInUser to api, which routes them to handlers that read and change the
 * shared users, tweets, messages and lists. Replies are JSON strings put together by hand with
 * Twitter's field names.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StubHttp.addPairs;
import static stubs.server.StubHttp.quote;
import static stubs.server.StubHttp.readBody;
import static stubs.server.StubHttp.send;
import static stubs.server.StubHttp.sendJson;

/**
 * Stand-in for Twitter's servers (not the real service), mounted at /twitter/: only the REST v1.1
 * and OAuth 1.0a endpoints that twitter4j 4.0.7 calls for the methods the app uses, with users,
 * tweets, direct messages and lists kept in memory and a small seed (the account holder, four
 * people they follow, two of whom follow back, a private "Lyra List" with two members, a few
 * recent tweets and direct messages).
 * <ul>
 * <li>oauth/request_token (POST, oauth_callback): a request token; oauth/authorize and
 * oauth/authenticate (GET, oauth_token): the account holder approves at once and the browser is
 * redirected (302) to the callback URL with oauth_token and oauth_verifier; oauth/access_token
 * (POST, oauth_token in the Authorization header, oauth_verifier): an access token
 * "&lt;user id&gt;-&lt;random&gt;" with user_id and screen_name. A request token is used once.</li>
 * <li>1.1/...: account/verify_credentials, users/show, users/lookup, friends/ids, followers/ids,
 * lists/list, lists/create, lists/members, lists/members/create, lists/members/destroy,
 * lists/statuses, statuses/update, statuses/retweet/:id, direct_messages/events/list,
 * direct_messages/events/new. Each needs an access token issued by the flow above (401 code 89
 * otherwise); errors are {"errors":[{"code","message"}]} as Twitter sends them.</li>
 * </ul>
 * OAuth signatures are not checked. Paths are matched by their end.
 */
public class TwitterStub implements HttpHandler {

    /** The account holder, who signs in through the authorize page. */
    public static final long OWNER_ID = 1001L;

    private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern RETWEET = Pattern.compile(".*/1\\.1/statuses/retweet/(\\d+)\\.json$");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    private static final class User {
        final long id;
        final String name;
        final String screenName;
        final String description;
        final Date createdAt;
        final Set<Long> following = new LinkedHashSet<Long>();

        User(long id, String name, String screenName, String description, Date createdAt) {
            this.id = id;
            this.name = name;
            this.screenName = screenName;
            this.description = description;
            this.createdAt = createdAt;
        }
    }

    private static final class Tweet {
        final long id;
        final long userId;
        final String text;
        final Date createdAt;
        final Tweet retweeted;
        final Set<Long> retweetedBy = new LinkedHashSet<Long>();

        Tweet(long id, long userId, String text, Date createdAt, Tweet retweeted) {
            this.id = id;
            this.userId = userId;
            this.text = text;
            this.createdAt = createdAt;
            this.retweeted = retweeted;
        }
    }

    private static final class Message {
        final long id;
        final long senderId;
        final long recipientId;
        final String text;
        final Date createdAt;

        Message(long id, long senderId, long recipientId, String text, Date createdAt) {
            this.id = id;
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    private static final class UserList {
        final long id;
        final long ownerId;
        final String name;
        final String description;
        final boolean isPublic;
        final Date createdAt;
        final Set<Long> members = new LinkedHashSet<Long>();

        UserList(long id, long ownerId, String name, String description, boolean isPublic, Date createdAt) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.description = description;
            this.isPublic = isPublic;
            this.createdAt = createdAt;
        }
    }

    private static final class RequestToken {
        final String secret;
        final String callback;
        String verifier;

        RequestToken(String secret, String callback) {
            this.secret = secret;
            this.callback = callback;
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    /** Newest last. */
    private final List<Tweet> tweets = new ArrayList<Tweet>();
    /** Newest last. */
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<Long, UserList> lists = new LinkedHashMap<Long, UserList>();
    private final Map<String, RequestToken> requestTokens = new HashMap<String, RequestToken>();
    /** Access token to the id of its user. */
    private final Map<String, Long> accessTokens = new HashMap<String, Long>();
    private long nextId = 900000001L;

    public TwitterStub() {
        long now = System.currentTimeMillis();
        Date joined = new Date(now - 400L * 24 * 3600 * 1000);
        addUser(new User(OWNER_ID, "Sam Rivers", "samrivers", "Trying out my assistant.", joined));
        addUser(new User(2001L, "Nora Quill", "noraquill", "Writer and tea drinker.", joined));
        addUser(new User(2002L, "Tom Baxter", "tombaxter", "Runner, cook, engineer.", joined));
        addUser(new User(2003L, "Ines Moreau", "inesmoreau", "Photos of places I like.", joined));
        addUser(new User(2004L, "Raj Patel", "rajpatel", "Mostly about football.", joined));
        users.get(OWNER_ID).following.add(2001L);
        users.get(OWNER_ID).following.add(2002L);
        users.get(OWNER_ID).following.add(2003L);
        users.get(OWNER_ID).following.add(2004L);
        users.get(2001L).following.add(OWNER_ID);
        users.get(2003L).following.add(OWNER_ID);

        UserList vip = new UserList(nextId++, OWNER_ID, "Lyra List", "List used by Lyra", false, joined);
        vip.members.add(2001L);
        vip.members.add(2002L);
        lists.put(vip.id, vip);

        tweets.add(new Tweet(nextId++, OWNER_ID, "Hello from my new phone!", minutesAgo(now, 2 * 24 * 60), null));
        tweets.add(new Tweet(nextId++, 2003L, "Sunrise over the harbour this morning.", minutesAgo(now, 90), null));
        tweets.add(new Tweet(nextId++, 2002L, "Anyone up for a run in the park tonight?", minutesAgo(now, 40), null));
        tweets.add(new Tweet(nextId++, 2004L, "What a match! Extra time again.", minutesAgo(now, 20), null));
        tweets.add(new Tweet(nextId++, 2001L, "Just finished the first chapter of my new book.", minutesAgo(now, 10), null));

        messages.add(new Message(nextId++, OWNER_ID, 2003L, "Lovely photos yesterday!", minutesAgo(now, 60)));
        messages.add(new Message(nextId++, 2003L, OWNER_ID, "Thanks! Are we still on for lunch tomorrow?", minutesAgo(now, 15)));
    }

    /**
     * Points twitter4j at a stand-in whose /twitter/ folder is at baseUrl (ending in "/"), through
     * twitter4j's own system properties. twitter4j reads them once, when it first builds its
     * configuration, so this must run before the app first uses twitter4j.
     */
    public static void configureClient(String baseUrl) {
        System.setProperty("twitter4j.restBaseURL", baseUrl + "1.1/");
        System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl + "oauth/request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", baseUrl + "oauth/authorize");
        System.setProperty("twitter4j.oauth.authenticationURL", baseUrl + "oauth/authenticate");
        System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl + "oauth/access_token");
    }

    // Views for tests.

    public synchronized boolean isValidAccessToken(String token) {
        return token != null && accessTokens.containsKey(token);
    }

    /** Texts of the tweets of a user, oldest first. */
    public synchronized List<String> tweetTexts(String screenName) {
        List<String> texts = new ArrayList<String>();
        User user = userByScreenName(screenName);
        for (Tweet tweet : tweets) {
            if (user != null && tweet.userId == user.id) {
                texts.add(tweet.text);
            }
        }
        return texts;
    }

    /** Texts of the direct messages sent to a user, oldest first. */
    public synchronized List<String> directMessageTexts(String recipientScreenName) {
        List<String> texts = new ArrayList<String>();
        User user = userByScreenName(recipientScreenName);
        for (Message message : messages) {
            if (user != null && message.recipientId == user.id) {
                texts.add(message.text);
            }
        }
        return texts;
    }

    /** Screen names of the members of the account holder's list of that name (empty if none). */
    public synchronized List<String> listMemberScreenNames(String listName) {
        List<String> names = new ArrayList<String>();
        for (UserList list : lists.values()) {
            if (list.ownerId == OWNER_ID && list.name.equals(listName)) {
                for (long member : list.members) {
                    names.add(users.get(member).screenName);
                }
                break;
            }
        }
        return names;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = readParams(exchange);
            Map<String, String> oauth = readOAuthHeader(exchange.getRequestHeaders().getFirst("Authorization"));
            String method = exchange.getRequestMethod();
            if (path.endsWith("/oauth/request_token")) {
                requestToken(exchange, params);
            } else if (path.endsWith("/oauth/authorize") || path.endsWith("/oauth/authenticate")) {
                authorize(exchange, params);
            } else if (path.endsWith("/oauth/access_token")) {
                accessToken(exchange, oauth, params);
            } else if (path.contains("/1.1/")) {
                User me = signedInUser(oauth);
                if (me == null) {
                    sendError(exchange, 401, 89, "Invalid or expired token.");
                } else {
                    api(exchange, method, path, params, me);
                }
            } else {
                sendError(exchange, 404, 34, "Sorry, that page does not exist.");
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, 131, "Internal error: " + e);
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String method, String path, Map<String, String> params, User me)
            throws IOException {
        boolean post = "POST".equals(method);
        String base = imageBase(exchange);
        Matcher retweet = RETWEET.matcher(path);
        if (path.endsWith("/account/verify_credentials.json")) {
            sendJson(exchange, 200, userJson(me, base));
        } else if (path.endsWith("/users/show.json")) {
            User user = findUser(params.get("user_id"), params.get("screen_name"));
            if (user == null) {
                sendError(exchange, 404, 50, "User not found.");
            } else {
                sendJson(exchange, 200, userJson(user, base));
            }
        } else if (path.endsWith("/users/lookup.json")) {
            lookupUsers(exchange, params, base);
        } else if (path.endsWith("/friends/ids.json")) {
            User user = params.containsKey("user_id") || params.containsKey("screen_name")
                    ? findUser(params.get("user_id"), params.get("screen_name")) : me;
            sendIds(exchange, user == null ? null : new ArrayList<Long>(user.following));
        } else if (path.endsWith("/followers/ids.json")) {
            User user = params.containsKey("user_id") || params.containsKey("screen_name")
                    ? findUser(params.get("user_id"), params.get("screen_name")) : me;
            sendIds(exchange, user == null ? null : followersOf(user.id));
        } else if (path.endsWith("/lists/list.json")) {
            userLists(exchange, params, me, base);
        } else if (path.endsWith("/lists/create.json") && post) {
            createList(exchange, params, me, base);
        } else if (path.endsWith("/lists/members.json")) {
            listMembers(exchange, params, base);
        } else if (path.endsWith("/lists/members/create.json") && post) {
            changeMember(exchange, params, me, base, true);
        } else if (path.endsWith("/lists/members/destroy.json") && post) {
            changeMember(exchange, params, me, base, false);
        } else if (path.endsWith("/lists/statuses.json")) {
            listStatuses(exchange, params, base);
        } else if (path.endsWith("/statuses/update.json") && post) {
            updateStatus(exchange, params, me, base);
        } else if (retweet.matches() && post) {
            retweet(exchange, Long.parseLong(retweet.group(1)), me, base);
        } else if (path.endsWith("/direct_messages/events/list.json")) {
            directMessages(exchange, params, me);
        } else if (path.endsWith("/direct_messages/events/new.json") && post) {
            sendDirectMessage(exchange, me);
        } else {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
        }
    }

    // OAuth

    private synchronized void requestToken(HttpExchange exchange, Map<String, String> params) throws IOException {
        String callback = params.get("oauth_callback");
        String token = randomToken();
        String secret = randomToken();
        requestTokens.put(token, new RequestToken(secret, callback == null ? "oob" : callback));
        sendHtml(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
    }

    private synchronized void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
        RequestToken requestToken = requestTokens.get(params.get("oauth_token"));
        if (requestToken == null) {
            sendHtml(exchange, 401, "<html><body><p>This sign-in request is not valid any more.</p></body></html>");
            return;
        }
        requestToken.verifier = randomToken();
        String query = "oauth_token=" + encode(params.get("oauth_token")) + "&oauth_verifier=" + encode(requestToken.verifier);
        if ("oob".equals(requestToken.callback)) {
            sendHtml(exchange, 200, "<html><body><p>PIN: " + requestToken.verifier + "</p></body></html>");
            return;
        }
        String location = requestToken.callback + (requestToken.callback.contains("?") ? "&" : "?") + query;
        exchange.getResponseHeaders().set("Location", location);
        sendHtml(exchange, 302, "<html><body><a href=\"" + location + "\">Return to the app</a></body></html>");
    }

    private synchronized void accessToken(HttpExchange exchange, Map<String, String> oauth, Map<String, String> params)
            throws IOException {
        String token = oauth.containsKey("oauth_token") ? oauth.get("oauth_token") : params.get("oauth_token");
        String verifier = params.containsKey("oauth_verifier") ? params.get("oauth_verifier") : oauth.get("oauth_verifier");
        RequestToken requestToken = token == null ? null : requestTokens.get(token);
        if (requestToken == null || requestToken.verifier == null || !requestToken.verifier.equals(verifier)) {
            sendHtml(exchange, 401, "Invalid request token.");
            return;
        }
        requestTokens.remove(token);
        User owner = users.get(OWNER_ID);
        String accessToken = owner.id + "-" + randomToken();
        accessTokens.put(accessToken, owner.id);
        sendHtml(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + randomToken()
                + "&user_id=" + owner.id + "&screen_name=" + owner.screenName);
    }

    private synchronized User signedInUser(Map<String, String> oauth) {
        Long id = accessTokens.get(oauth.get("oauth_token"));
        return id == null ? null : users.get(id);
    }

    // REST

    private synchronized void lookupUsers(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
        List<String> found = new ArrayList<String>();
        if (params.get("user_id") != null) {
            for (String id : params.get("user_id").split(",")) {
                User user = findUser(id.trim(), null);
                if (user != null) {
                    found.add(userJson(user, base));
                }
            }
        }
        if (params.get("screen_name") != null) {
            for (String name : params.get("screen_name").split(",")) {
                User user = findUser(null, name.trim());
                if (user != null) {
                    found.add(userJson(user, base));
                }
            }
        }
        if (found.isEmpty()) {
            sendError(exchange, 404, 17, "No user matches for specified terms.");
        } else {
            sendJson(exchange, 200, array(found));
        }
    }

    private synchronized void userLists(HttpExchange exchange, Map<String, String> params, User me, String base)
            throws IOException {
        User owner = params.containsKey("user_id") || params.containsKey("screen_name")
                ? findUser(params.get("user_id"), params.get("screen_name")) : me;
        if (owner == null) {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        List<String> found = new ArrayList<String>();
        // Only lists the user owns are returned; Twitter's lists/list also returns the lists the
        // user subscribes to.
        for (UserList list : lists.values()) {
            // Someone else's private lists are not shown.
            if (list.ownerId == owner.id && (list.isPublic || owner.id == me.id)) {
                found.add(listJson(list, base));
            }
        }
        sendJson(exchange, 200, array(found));
    }

    private synchronized void createList(HttpExchange exchange, Map<String, String> params, User me, String base)
            throws IOException {
        String name = params.get("name");
        if (name == null || name.trim().isEmpty()) {
            sendError(exchange, 403, 0, "You must specify a name for the list.");
            return;
        }
        String description = params.get("description") == null ? "" : params.get("description");
        UserList list = new UserList(nextId++, me.id, name.trim(), description, !"private".equals(params.get("mode")), new Date());
        lists.put(list.id, list);
        sendJson(exchange, 200, listJson(list, base));
    }

    private synchronized void listMembers(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
        // Lists are found by list_id only, here and in changeMember and listStatuses. Twitter also
        // accepts a slug with owner_screen_name or owner_id, which gets a 404 here.
        UserList list = findList(params.get("list_id"));
        if (list == null) {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        int count = params.get("count") != null && NUMBER.matcher(params.get("count")).matches()
                ? Integer.parseInt(params.get("count")) : 20;
        if (count <= 0) {
            count = 20;
        }
        // A cursor is the offset of the page; -1 (or none) is the first page, 0 means no more.
        long cursor = params.get("cursor") != null && NUMBER.matcher(params.get("cursor")).matches()
                ? Long.parseLong(params.get("cursor")) : -1L;
        int offset = cursor <= 0 ? 0 : (int) cursor;
        List<Long> members = new ArrayList<Long>(list.members);
        List<String> page = new ArrayList<String>();
        for (int i = offset; i < members.size() && i < offset + count; i++) {
            page.add(userJson(users.get(members.get(i)), base));
        }
        long next = offset + count < members.size() ? offset + count : 0;
        long previous = offset == 0 ? 0 : -offset;
        sendJson(exchange, 200, "{\"users\":" + array(page) + ",\"next_cursor\":" + next + ",\"next_cursor_str\":\"" + next
                + "\",\"previous_cursor\":" + previous + ",\"previous_cursor_str\":\"" + previous + "\"}");
    }

    private synchronized void changeMember(HttpExchange exchange, Map<String, String> params, User me, String base,
            boolean add) throws IOException {
        UserList list = findList(params.get("list_id"));
        User member = findUser(params.get("user_id"), params.get("screen_name"));
        if (list == null || member == null) {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
        } else if (list.ownerId != me.id) {
            sendError(exchange, 403, 0, "You are not allowed to change this list.");
        } else {
            if (add) {
                list.members.add(member.id);
            } else {
                list.members.remove(member.id);
            }
            sendJson(exchange, 200, listJson(list, base));
        }
    }

    private synchronized void listStatuses(HttpExchange exchange, Map<String, String> params, String base) throws IOException {
        UserList list = findList(params.get("list_id"));
        if (list == null) {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        int count = params.get("count") != null && NUMBER.matcher(params.get("count")).matches()
                ? Integer.parseInt(params.get("count")) : 20;
        if (count <= 0) {
            count = 20;
        }
        List<String> found = new ArrayList<String>();
        // Only count limits this page; since_id and max_id are ignored here, while Twitter's
        // lists/statuses pages with them.
        for (int i = tweets.size() - 1; i >= 0 && found.size() < count; i--) {
            if (list.members.contains(tweets.get(i).userId)) {
                found.add(statusJson(tweets.get(i), base));
            }
        }
        sendJson(exchange, 200, array(found));
    }

    private synchronized void updateStatus(HttpExchange exchange, Map<String, String> params, User me, String base)
            throws IOException {
        String text = params.get("status");
        if (text == null || text.trim().isEmpty()) {
            sendError(exchange, 403, 170, "Missing required parameter: status.");
            return;
        }
        // Length is counted here as code points against 280. Twitter's own count weighs
        // characters, counting a URL as a fixed length and many CJK characters as two, so some
        // texts are accepted or refused here that Twitter treats otherwise.
        if (text.codePointCount(0, text.length()) > 280) {
            sendError(exchange, 403, 186, "Tweet needs to be a bit shorter.");
            return;
        }
        Tweet tweet = new Tweet(nextId++, me.id, text, new Date(), null);
        tweets.add(tweet);
        sendJson(exchange, 200, statusJson(tweet, base));
    }

    private synchronized void retweet(HttpExchange exchange, long id, User me, String base) throws IOException {
        Tweet original = null;
        for (Tweet tweet : tweets) {
            if (tweet.id == id) {
                original = tweet.retweeted != null ? tweet.retweeted : tweet;
            }
        }
        if (original == null) {
            sendError(exchange, 404, 144, "No status found with that ID.");
            return;
        }
        if (!original.retweetedBy.add(me.id)) {
            sendError(exchange, 403, 327, "You have already retweeted this Tweet.");
            return;
        }
        Tweet tweet = new Tweet(nextId++, me.id, "RT @" + users.get(original.userId).screenName + ": " + original.text,
                new Date(), original);
        tweets.add(tweet);
        sendJson(exchange, 200, statusJson(tweet, base));
    }

    private synchronized void directMessages(HttpExchange exchange, Map<String, String> params, User me) throws IOException {
        int count = params.get("count") != null && NUMBER.matcher(params.get("count")).matches()
                ? Integer.parseInt(params.get("count")) : 20;
        if (count <= 0 || count > 50) {
            count = 20;
        }
        // Sent and received messages, newest first, as Twitter lists the events.
        List<String> events = new ArrayList<String>();
        // Any cursor parameter is ignored and no next_cursor is sent, so everything up to count
        // comes back as one page; Twitter pages these events with a cursor.
        for (int i = messages.size() - 1; i >= 0 && events.size() < count; i--) {
            Message message = messages.get(i);
            if (message.senderId == me.id || message.recipientId == me.id) {
                events.add(eventJson(message));
            }
        }
        sendJson(exchange, 200, "{\"events\":" + array(events) + "}");
    }

    @SuppressWarnings("unchecked")
    private synchronized void sendDirectMessage(HttpExchange exchange, User me) throws IOException {
        Object body;
        try {
            body = AssistantStub.Json.parse(readBody(exchange));
        } catch (RuntimeException e) {
            sendError(exchange, 400, 0, "The body is not valid JSON.");
            return;
        }
        Object recipientId = path(body, "event", "message_create", "target", "recipient_id");
        Object text = path(body, "event", "message_create", "message_data", "text");
        User recipient = recipientId == null ? null : findUser(String.valueOf(recipientId), null);
        if (recipient == null) {
            sendError(exchange, 403, 108, "Cannot find specified user.");
        } else if (!(text instanceof String) || ((String) text).trim().isEmpty()) {
            sendError(exchange, 403, 0, "The message is empty.");
        } else if (!recipient.following.contains(me.id) && recipient.id != me.id) {
            sendError(exchange, 403, 150, "You cannot send messages to users who are not following you.");
        } else {
            Message message = new Message(nextId++, me.id, recipient.id, (String) text, new Date());
            messages.add(message);
            sendJson(exchange, 200, "{\"event\":" + eventJson(message) + "}");
        }
    }

    // Model helpers

    private void addUser(User user) {
        users.put(user.id, user);
    }

    private List<Long> followersOf(long id) {
        List<Long> followers = new ArrayList<Long>();
        for (User user : users.values()) {
            if (user.following.contains(id)) {
                followers.add(user.id);
            }
        }
        return followers;
    }

    private synchronized User findUser(String id, String screenName) {
        if (id != null) {
            return NUMBER.matcher(id).matches() ? users.get(Long.parseLong(id)) : null;
        }
        return screenName == null ? null : userByScreenName(screenName);
    }

    private User userByScreenName(String screenName) {
        String name = screenName.startsWith("@") ? screenName.substring(1) : screenName;
        for (User user : users.values()) {
            if (user.screenName.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    private UserList findList(String id) {
        return id != null && NUMBER.matcher(id).matches() ? lists.get(Long.parseLong(id)) : null;
    }

    private static Date minutesAgo(long now, long minutes) {
        return new Date(now - minutes * 60 * 1000);
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // JSON in Twitter's shapes

    private String userJson(User user, String base) {
        int statuses = 0;
        for (Tweet tweet : tweets) {
            if (tweet.userId == user.id) {
                statuses++;
            }
        }
        int listed = 0;
        for (UserList list : lists.values()) {
            if (list.members.contains(user.id)) {
                listed++;
            }
        }
        String image = base + "profile_images/" + user.id + "/" + user.screenName + "_normal.png";
        // Location, url, protected, verified and favourites_count are fixed values here rather
        // than kept per user as on Twitter.
        return "{\"id\":" + user.id + ",\"id_str\":\"" + user.id + "\",\"name\":" + quote(user.name)
                + ",\"screen_name\":" + quote(user.screenName) + ",\"location\":\"\",\"description\":" + quote(user.description)
                + ",\"url\":null,\"protected\":false,\"verified\":false"
                + ",\"followers_count\":" + followersOf(user.id).size() + ",\"friends_count\":" + user.following.size()
                + ",\"listed_count\":" + listed + ",\"favourites_count\":0,\"statuses_count\":" + statuses
                + ",\"created_at\":" + quote(date(user.createdAt)) + ",\"lang\":\"en\",\"geo_enabled\":false"
                + ",\"profile_image_url\":" + quote(image) + ",\"profile_image_url_https\":" + quote(image)
                + ",\"default_profile\":true,\"default_profile_image\":false}";
    }

    private String statusJson(Tweet tweet, String base) {
        Tweet counted = tweet.retweeted != null ? tweet.retweeted : tweet;
        // Entities are always empty and favorite_count is fixed at 0, unlike Twitter, which fills
        // hashtags, mentions and URLs from the text.
        return "{\"created_at\":" + quote(date(tweet.createdAt)) + ",\"id\":" + tweet.id + ",\"id_str\":\"" + tweet.id + "\""
                + ",\"text\":" + quote(tweet.text) + ",\"truncated\":false,\"source\":\"web\",\"lang\":\"en\""
                + ",\"entities\":{\"hashtags\":[],\"symbols\":[],\"user_mentions\":[],\"urls\":[]}"
                + ",\"user\":" + userJson(users.get(tweet.userId), base)
                + ",\"retweet_count\":" + counted.retweetedBy.size() + ",\"favorite_count\":0,\"favorited\":false"
                + ",\"retweeted\":" + (tweet.retweeted != null)
                + (tweet.retweeted != null ? ",\"retweeted_status\":" + statusJson(tweet.retweeted, base) : "") + "}";
    }

    private String listJson(UserList list, String base) {
        User owner = users.get(list.ownerId);
        String slug = list.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        return "{\"id\":" + list.id + ",\"id_str\":\"" + list.id + "\",\"name\":" + quote(list.name)
                + ",\"slug\":" + quote(slug) + ",\"full_name\":" + quote("@" + owner.screenName + "/" + slug)
                + ",\"uri\":" + quote("/" + owner.screenName + "/lists/" + slug)
                + ",\"description\":" + quote(list.description) + ",\"mode\":\"" + (list.isPublic ? "public" : "private") + "\""
                + ",\"member_count\":" + list.members.size() + ",\"subscriber_count\":0,\"following\":false"
                + ",\"created_at\":" + quote(date(list.createdAt)) + ",\"user\":" + userJson(owner, base) + "}";
    }

    private static String eventJson(Message message) {
        return "{\"type\":\"message_create\",\"id\":\"" + message.id + "\",\"created_timestamp\":\"" + message.createdAt.getTime()
                + "\",\"message_create\":{\"target\":{\"recipient_id\":\"" + message.recipientId + "\"},\"sender_id\":\""
                + message.senderId + "\",\"message_data\":{\"text\":" + quote(message.text)
                + ",\"entities\":{\"hashtags\":[],\"symbols\":[],\"user_mentions\":[],\"urls\":[]}}}}";
    }

    private void sendIds(HttpExchange exchange, List<Long> ids) throws IOException {
        if (ids == null) {
            sendError(exchange, 404, 34, "Sorry, that page does not exist.");
            return;
        }
        StringBuilder json = new StringBuilder("{\"ids\":[");
        for (int i = 0; i < ids.size(); i++) {
            json.append(i == 0 ? "" : ",").append(ids.get(i));
        }
        // Every id goes in one page with all cursors fixed at 0, and any cursor or count parameter
        // is ignored; Twitter returns up to 5000 ids a page with a next cursor.
        json.append("],\"next_cursor\":0,\"next_cursor_str\":\"0\",\"previous_cursor\":0,\"previous_cursor_str\":\"0\"}");
        sendJson(exchange, 200, json.toString());
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String array(List<String> items) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            json.append(i == 0 ? "" : ",").append(items.get(i));
        }
        return json.append(']').toString();
    }

    @SuppressWarnings("unchecked")
    private static Object path(Object json, String... keys) {
        Object current = json;
        for (String key : keys) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<String, Object>) current).get(key);
        }
        return current;
    }

    // HTTP helpers

    /** Where the profile images of this stand-in's users are said to be. */
    private static String imageBase(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "localhost" : host) + "/twitter/";
    }

    private static Map<String, String> readOAuthHeader(String authorization) throws IOException {
        Map<String, String> oauth = new HashMap<String, String>();
        if (authorization != null && authorization.startsWith("OAuth ")) {
            Matcher m = HEADER_PARAM.matcher(authorization);
            while (m.find()) {
                oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
        }
        return oauth;
    }

    /** Query and form-body parameters (a JSON body is left for the handler to read). */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        addPairs(params, exchange.getRequestURI().getRawQuery(), true);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod()) && (type == null || !type.contains("json"))) {
            addPairs(params, readBody(exchange), true);
        }
        return params;
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void sendError(HttpExchange exchange, int status, int code, String message) throws IOException {
        sendJson(exchange, status, "{\"errors\":[{\"code\":" + code + ",\"message\":" + quote(message) + "}]}");
    }

    private static void sendHtml(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/html; charset=utf-8", body);
    }
}
