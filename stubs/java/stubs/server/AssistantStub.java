/*
 * Each HTTP exchange runs in handle. A GET whose path contains /images/ gets a PNG of one colour,
 * taken from the file name's hash. Any other request must be a POST whose Authorization header
 * names the same env twice; past that check, all work runs while holding this object's lock,
 * because the per-token Session map and the per-request fields imageBase and original are shared
 * by every step. A form with actionresponse goes to answerActionResponse and otherwise userinput
 * goes to answerInput, where g cuts each matched group out of original. Both fill one list of
 * action maps, which Json.write sends back, while the data file is read once in the constructor
 * and left empty if it cannot be read.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubs.server.StubHttp.quote;
import static stubs.server.StubHttp.readForm;
import static stubs.server.StubHttp.send;
import static stubs.server.StubHttp.sendJson;

/**
 * Stand-in for the assistant ("KB"/solution) server (not the real service). The app POSTs a form
 * (raw header "Authorization: Basic lyra-kb-&lt;env&gt;:kb-secret-&lt;env&gt;"):
 * <ul>
 * <li>userinput, inputinfo (JSON), actionresponse (JSON or empty), token: answered with
 * {"actions":[...]}, each action {type, answer, hideAnswerText, isTemporaryText, ack, emotion,
 * extraData{action{name, parameters}, getUserInput}}; "type" picks the app's action class.
 * A user turn is mapped by a small keyword grammar ({@link #answerInput}); an action response
 * ({@link #answerActionResponse}) finishes the two-step flows (confirm, choose, found results).</li>
 * <li>vacode, token: accepted and answered {"result":"success"}; the code is not kept.</li>
 * <li>GET .../images/&lt;name&gt;.png: a small generated picture, so that the image URLs of the
 * data file work offline.</li>
 * </ul>
 * A token the portal does not know gives 401 (when a token check is set), an unknown client 403.
 * What a real assistant would look up (weather, movies, news, videos, places, computations,
 * translations, scores, definitions, capabilities) comes from stubs/data/assistant.json (system
 * property assistant.stub.data overrides the path), searched by the words of the input.
 */
public class AssistantStub implements HttpHandler {

    private static final Pattern CLIENT = Pattern.compile("Basic lyra-kb-([a-z]+):kb-secret-\\1");
    private static final String DATA_FILE = "stubs/data/assistant.json";

    /** What the conversation with one user (token) waits for. */
    private static final class Session {
        /** The type of the action waiting for "yes"/"no" (memo, reminder, calendar, sms, microblog). */
        String pendingType;
        /** What the contact being looked up is for: "call", "sms" or null. */
        String contactPurpose;
        String pendingMessage;
        boolean launchApp;
        /** What "next" reads on: "sms", "tweets", "dms" or null. */
        String reading;
        List<Object> messages = new ArrayList<Object>();
        int messageIndex;
        /** The location the app last sent with getInfo (latitude, longitude), or null. */
        Map<String, Object> location;
    }

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Object> data;
    private Predicate<String> tokenCheck;
    /** Base of this server's image URLs, from the request being answered. */
    private String imageBase = "";
    /** The input being answered as typed; the grammar matches its lower-case form. */
    private String original = "";

    public AssistantStub() {
        Map<String, Object> loaded;
        try {
            Path path = Paths.get(System.getProperty("assistant.stub.data", DATA_FILE));
            loaded = asMap(Json.parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            loaded = new LinkedHashMap<String, Object>();
        }
        data = loaded;
    }

    /** Which tokens are known; without a check any non-empty token is accepted. */
    public synchronized void setTokenCheck(Predicate<String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.contains("/images/")) {
            sendImage(exchange, path.substring(path.lastIndexOf('/') + 1));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !CLIENT.matcher(authorization).matches()) {
            sendJson(exchange, 403, "{\"error\":\"unknown client\"}");
            return;
        }
        Map<String, String> form = readForm(exchange, false);
        String token = form.get("token");
        synchronized (this) {
            if (token == null || token.isEmpty() || (tokenCheck != null && !tokenCheck.test(token))) {
                sendJson(exchange, 401, "{\"error\":\"unknown token\"}");
                return;
            }
            Session session = sessions.get(token);
            if (session == null) {
                session = new Session();
                sessions.put(token, session);
            }
            if (form.containsKey("vacode")) {
                sendJson(exchange, 200, "{\"result\":\"success\"}");
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            imageBase = "http://" + host + path.substring(0, path.indexOf("/kb/") + 4) + "images/";

            List<Object> actions = new ArrayList<Object>();
            String actionResponse = form.getOrDefault("actionresponse", "").trim();
            String userInput = form.getOrDefault("userinput", "");
            try {
                if (!actionResponse.isEmpty()) {
                    answerActionResponse(session, asMap(Json.parse(actionResponse)), userInput, actions);
                } else {
                    answerInput(session, userInput, actions);
                }
            } catch (RuntimeException e) {
                // e.g. an action response that is not a JSON object
                sendJson(exchange, 500, "{\"error\":" + Json.write(String.valueOf(e)) + "}");
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("actions", actions);
            sendJson(exchange, 200, Json.write(answer));
        }
    }

    // ----- User turns: the keyword grammar -------------------------------------------------

    private static final Pattern TIME = Pattern.compile("\\b(?:at )?(\\d{1,2})(?::(\\d{2}))?\\s*(am|pm)?\\b", Pattern.CASE_INSENSITIVE);

    /**
     * The input, lower-cased and without quotes, is tried against the rules in order; the first
     * that matches answers.
     */
    private void answerInput(Session session, String rawInput, List<Object> actions) {
        String cleaned = rawInput.replace("'", "").replace("\"", "").trim().replaceAll("[?!.]+$", "").trim();
        String input = cleaned.toLowerCase(Locale.ROOT);
        // parameters keep the user's capitals where lower-casing kept the length
        original = cleaned.length() == input.length() ? cleaned : input;
        Matcher m;
        if (input.isEmpty()) {
            return;
        }

        // confirmation of a pending create/send
        if (session.pendingType != null && input.matches("yes|yeah|ok|okay|sure|save( it)?|send( it)?|do it|confirm")) {
            actions.add(action(session.pendingType, "Done.", "commit", null, false));
            session.pendingType = null;
            return;
        }
        if (session.pendingType != null && input.matches("no|nope|cancel|dont|stop|abort|forget it")) {
            actions.add(action(session.pendingType, "OK, I cancelled it.", "abort", null, false));
            session.pendingType = null;
            return;
        }

        // reading on
        if (input.matches("next|continue|next one|read the next( one)?") && session.reading != null) {
            readNext(session, actions);
            return;
        }

        if (input.matches("where am i|whats my location|what is my location")) {
            actions.add(text(session.location == null ? "I don't know where you are."
                    : "You are at " + session.location.get("latitude") + ", " + session.location.get("longitude") + ".", false));
        } else if (input.matches("(hello|hi|hey)( there)?( \\w+)?")) {
            actions.add(text("Hello! What can I do for you?", true));
        } else if (input.matches("what can you do|help|features|what do you do")) {
            actions.add(action("system", "Here are some of the things I can do.", "displayCapabilities",
                    object("capabilities", list(data.get("capabilities"))), false));
        } else if (input.matches("what time is it|whats the time|time")) {
            LocalTime now = LocalTime.now();
            actions.add(text(String.format(Locale.ROOT, "It is %d:%02d.", now.getHour(), now.getMinute()), false));
        } else if (input.contains("weather") || input.contains("forecast")) {
            weather(input, actions);
        } else if ((m = Pattern.compile("^remind me (?:to )?(.+)$").matcher(input)).matches()) {
            reminder(session, g(m, 1), actions);
        } else if (input.matches("(show |what are )?my reminders|(do i have )?any reminders")) {
            Map<String, Object> parameters = findEventsParameters();
            actions.add(action("reminder", "", "findCalendarEvents", parameters, false));
        } else if ((m = Pattern.compile("^(?:whats on |show |find )?my (?:calendar|agenda|meetings|appointments)( today| tomorrow)?$").matcher(input)).matches()) {
            Map<String, Object> parameters = findEventsParameters();
            if (m.group(1) != null) {
                // that day, from midnight to midnight
                long day = LocalDate.now().plusDays(m.group(1).contains("tomorrow") ? 1 : 0)
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                parameters.put("timeRange", Arrays.<Object>asList(day, day + 86400000L));
            }
            actions.add(action("calendar", "", "findCalendarEvents", parameters, false));
        } else if ((m = Pattern.compile("^(?:schedule|create (?:a )?meeting|add (?:a )?meeting|book) (.+)$").matcher(input)).matches()) {
            meeting(session, g(m, 1), actions);
        } else if ((m = Pattern.compile("^(?:set (?:an )?alarm(?: for)?|wake me up(?: at)?) (.+)$").matcher(input)).matches()) {
            alarm(g(m, 1), actions);
        } else if ((m = Pattern.compile("^(?:take a note|make a note|note|remember)(?: that)?:? (.+)$").matcher(input)).matches()) {
            actions.add(action("memo", "Shall I save this note?", "createMemo", object("memoText", g(m, 1)), true));
            session.pendingType = "memo";
        } else if ((m = Pattern.compile("^(?:find|show|search) (?:my )?notes(?: about| on| with)? ?(.*)$").matcher(input)).matches()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            if (g(m, 1).isEmpty()) {
                parameters.put("timeRange", Arrays.<Object>asList(0L, System.currentTimeMillis() + 86400000L));
            } else {
                parameters.put("timeRange", new ArrayList<Object>());
            }
            parameters.put("memoDescription", g(m, 1));
            actions.add(action("memo", "", "findMemos", parameters, false));
        } else if ((m = Pattern.compile("^(?:call|phone|dial) (.+)$").matcher(input)).matches()) {
            call(session, g(m, 1), actions);
        } else if ((m = Pattern.compile("^(?:text|sms|message|send a message to) (\\+?[\\d ]*\\d|\\w+) (?:saying |that )?(.+)$").matcher(input)).matches()) {
            sms(session, g(m, 1), g(m, 2), actions);
        } else if (input.matches("read my (messages|texts|sms)|(any )?new (messages|texts)|read (my )?last message")) {
            session.reading = "sms";
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("unreadOnly", !input.contains("last"));
            actions.add(action("sms", "", "readSMS", parameters, false));
        } else if ((m = Pattern.compile("^(find|show) contact (.+)$").matcher(input)).matches()) {
            session.contactPurpose = null;
            actions.add(action("contact", "", "find".equalsIgnoreCase(g(m, 1)) ? "findContacts" : "displayContact",
                    object("name", g(m, 2)), false));
        } else if ((m = Pattern.compile("^(?:search (?:the web )?for|look up|google) (.+)$").matcher(input)).matches()) {
            actions.add(link("browser", "Here are the search results.", "url",
                    "https://search.example/?q=" + encode(g(m, 1))));
        } else if ((m = Pattern.compile("^(?:email|e-mail|write an email to|mail) (\\S+@\\S+)$").matcher(input)).matches()) {
            actions.add(link("email", "Opening your mail.", "mailtourl", "mailto:" + g(m, 1)));
        } else if ((m = Pattern.compile("^(?:map of|where is|show me|directions to|navigate to) (.+?)(?: on the map)?$").matcher(input)).matches()
                && (input.startsWith("map") || input.startsWith("where") || input.startsWith("directions")
                || input.startsWith("navigate") || input.endsWith("on the map"))) {
            Map<String, Object> mapAction = text("Here is " + g(m, 1) + " on the map.", false);
            mapAction.put("type", "map");
            mapAction.put("outputs", object("url", "https://maps.example/?q=" + encode(g(m, 1))));
            actions.add(mapAction);
        } else if ((m = Pattern.compile("^open (?:the )?(?:web ?site|page|web page) (.+)$").matcher(input)).matches()) {
            String url = g(m, 1).startsWith("http") ? g(m, 1) : "https://" + g(m, 1);
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("url", url);
            parameters.put("openExternal", false);
            parameters.put("shareMessage", "Have a look at " + url);
            actions.add(action("webview", "Opening " + url + ".", "openUrl", parameters, false));
        } else if ((m = Pattern.compile("^(?:find|search for) (?:the )?apps? (.+)$").matcher(input)).matches()) {
            session.launchApp = false;
            actions.add(action("apps", "", "findApps", object("keywords", Arrays.<Object>asList(g(m, 1))), false));
        } else if ((m = Pattern.compile("^(?:open|launch|start) (?:the )?(?:app )?(.+)$").matcher(input)).matches()) {
            session.launchApp = true;
            actions.add(action("apps", "", "findApps", object("keywords", Arrays.<Object>asList(g(m, 1))), false));
        } else if ((m = Pattern.compile("^(?:calculate|compute|solve|what is the (?:square root|integral|derivative) of) ?(.*)$").matcher(input)).matches()) {
            computation(input, actions);
        } else if ((m = Pattern.compile("^translate (.+) (?:in)?to (\\w+)$").matcher(input)).matches()
                || (m = Pattern.compile("^how do (?:you|i) say (.+) in (\\w+)$").matcher(input)).matches()) {
            translation(g(m, 1), g(m, 2), actions);
        } else if (input.matches(".*\\b(score|scores|results|who won)\\b.*")) {
            Map<String, Object> score = best(list(data.get("scores")), input, true);
            actions.add(action("system", "Here are the latest results.", "displaySportsScoreBoard", score, false));
        } else if (input.matches("(define|definition of|meaning of) .+|what does .+ mean")) {
            Map<String, Object> highlight = best(list(data.get("highlights")), input, false);
            if (highlight == null) {
                actions.add(text("I don't know that word.", false));
            } else {
                actions.add(action("system", "", "displayHighlight", highlight, false));
            }
        } else if (input.matches("(whats|what is) playing|what song is this|which song is this")) {
            actions.add(action("media", "", "getMediaDetails", null, false));
        } else if (input.matches("pause|stop|resume|next song|previous song|skip|shuffle|repeat|play")) {
            String command = input.startsWith("next") || input.equals("skip") ? "next"
                    : input.startsWith("previous") ? "previous" : input.equals("resume") ? "play" : input;
            actions.add(action("media", "", "controlMedia", object("command", command), false));
        } else if (input.matches("(show )?(the )?media controls")) {
            actions.add(action("debug", "", "displayMediaControls", null, false));
        } else if ((m = Pattern.compile("^(?:play|listen to) (?:(?:some )?(?:music|songs) by |(?:the )?album |(?:the )?(?:song|track) )?(.+)$").matcher(input)).matches()) {
            media(input, g(m, 1), actions);
        } else if (input.matches("(whats|what is|what movies are) (playing|on) (at the cinema|in cinemas)|movies|what movies are playing|cinema")) {
            actions.add(action("movies", "Here is what is playing.", "displayMovieList",
                    movieList("Now playing", list(data.get("movies"))), false));
        } else if ((m = Pattern.compile("^who (?:stars|plays|acts) in (.+)$").matcher(input)).matches()) {
            moviePeople(g(m, 1), actions);
        } else if ((m = Pattern.compile("^(?:tell me about (?:the movie )?|movie |film )(.+)$").matcher(input)).matches()
                && byTitle(list(data.get("movies")), g(m, 1)) != null) {
            actions.add(action("movies", "", "displayMovieDetails", byTitle(list(data.get("movies")), g(m, 1)), false));
        } else if ((m = Pattern.compile("^(?:who is|tell me about) (.+)$").matcher(input)).matches()
                && byTitle(list(data.get("people")), g(m, 1)) != null) {
            actions.add(action("movies", "", "displayMoviePersonDetails", byTitle(list(data.get("people")), g(m, 1)), false));
        } else if (input.contains("news") || input.contains("headlines")) {
            actions.add(action("news", "Here is the news.", "displayNewsItem", best(list(data.get("news")), input, true), false));
        } else if (input.matches(".*\\b(video|videos|watch)\\b.*")) {
            actions.add(action("video", "Here is a video.", "displayVideoPlayer", best(list(data.get("videos")), input, true), false));
        } else if (input.matches(".*\\b(near me|nearby|around here|restaurants?|cafes?|places)\\b.*")) {
            places(input, actions);
        } else if (input.matches("read my (tweets|timeline)")) {
            session.reading = "tweets";
            actions.add(action("microblog", "", "findTweets", tweetQuery(), false));
        } else if (input.matches("read my (direct messages|dms)")) {
            session.reading = "dms";
            actions.add(action("microblog", "", "findDMs", tweetQuery(), false));
        } else if ((m = Pattern.compile("^tweet (.+)$").matcher(input)).matches()) {
            actions.add(action("microblog", "Shall I post this?", "sendTweet", outgoingTweet(g(m, 1), "Me", "@me"), true));
            session.pendingType = "microblog";
        } else if ((m = Pattern.compile("^send a direct message to @?(\\w+) (?:saying )?(.+)$").matcher(input)).matches()) {
            Map<String, Object> dm = outgoingTweet(g(m, 2), g(m, 1), g(m, 1));
            dm.put("imageUrl", imageBase + "contact.png");
            actions.add(action("microblog", "Shall I send this?", "sendDM", dm, true));
            session.pendingType = "microblog";
        } else if (input.matches("retweet( that| it)?") && "tweets".equals(session.reading) && currentMessage(session) != null) {
            Map<String, Object> tweet = currentMessage(session);
            Map<String, Object> parameters = outgoingTweet(String.valueOf(tweet.get("messageText")),
                    String.valueOf(tweet.get("userName")), String.valueOf(tweet.get("userHandle")));
            parameters.put("tweetid", tweet.get("tweetid"));
            actions.add(action("microblog", "Shall I share this?", "sendRetweet", parameters, true));
            session.pendingType = "microblog";
        } else if ((m = Pattern.compile("^find follower (.+)$").matcher(input)).matches()) {
            actions.add(action("microblog", "", "findTwitterContacts", object("xName", g(m, 1)), false));
        } else if ((m = Pattern.compile("^(?:update my status|post) (.+)$").matcher(input)).matches()) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("message", g(m, 1));
            parameters.put("displayControls", true);
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("id", "1");
            user.put("name", "Me");
            parameters.put("facebookUser", user);
            actions.add(action("status", "Here is your status.", "previewFacebookStatus", parameters, false));
        } else if ((m = Pattern.compile("^debug (\\w+)$").matcher(input)).matches()) {
            actions.add(action("debug", "", debugCommand(g(m, 1)), null, false));
        } else {
            actions.add(text("Sorry, I don't know how to help with \"" + rawInput.trim() + "\" yet.", false));
        }
    }

    /** Group i of a match on the lower-case input, taken from the input as typed. */
    private String g(Matcher m, int i) {
        return original.substring(m.start(i), m.end(i));
    }

    // ----- Action responses: the second step ------------------------------------------------

    private void answerActionResponse(Session session, Map<String, Object> response, String userInput, List<Object> actions) {
        String name = String.valueOf(response.get("action"));
        Object result = response.get("result");
        Object value = response.get("value");

        if ("error".equals(result) || "failure".equals(result)) {
            if ("readSMS".equals(name)) {
                session.reading = null;
                actions.add(text("You have no new messages.", false));
            } else {
                actions.add(text("Sorry, that did not work.", false));
            }
            return;
        }
        switch (name) {
            case "getInfo": {
                Map<String, Object> info = asMap(value);
                session.location = info == null ? null : asMap(info.get("location"));
                Object userName = info == null ? null : info.get("name");
                boolean named = userName != null && !String.valueOf(userName).isEmpty();
                actions.add(text("Hello" + (named ? " " + userName : "") + "! How can I help you?", false));
                if (!userInput.isEmpty()) {
                    answerInput(session, userInput, actions);
                }
                return;
            }
            case "commit":
            case "abort":
                // a button on the card (no result yet) stands for "yes"/"no"
                if (result == null && session.pendingType != null) {
                    answerInput(session, "commit".equals(name) ? "yes" : "no", actions);
                }
                return;
            case "findCalendarEvents":
            case "findCalendarEvent": {
                List<Object> events = list(value);
                if (events.isEmpty()) {
                    actions.add(text("You have nothing planned.", false));
                } else {
                    List<String> titles = new ArrayList<String>();
                    for (Object event : events) {
                        titles.add(String.valueOf(asMap(event).get("eventTitle")));
                    }
                    actions.add(text("You have " + events.size() + (events.size() == 1 ? " entry: " : " entries: ")
                            + String.join(", ", titles) + ".", false));
                }
                return;
            }
            case "findMemos": {
                int count = list(value).size();
                actions.add(text(count == 0 ? "I found no notes." : "I found " + count + (count == 1 ? " note." : " notes."), false));
                return;
            }
            case "findContacts": {
                contactChosen(session, list(value), actions);
                return;
            }
            case "displayContact":
                return;
            case "findApps": {
                List<Object> apps = list(asMap(value) == null ? null : asMap(value).get("apps"));
                if (apps.isEmpty()) {
                    actions.add(text("I couldn't find that app.", false));
                } else if (session.launchApp) {
                    Map<String, Object> app = asMap(apps.get(0));
                    actions.add(action("apps", "Opening " + app.get("name") + ".", "launchApp", object("app", app), false));
                } else {
                    actions.add(action("apps", "Here are the apps I found.", "displayClickableAppsList", object("apps", apps), false));
                }
                session.launchApp = false;
                return;
            }
            case "findMedia": {
                List<Object> tracks = list(value);
                if (tracks.isEmpty()) {
                    actions.add(text("I couldn't find that music.", false));
                } else {
                    Map<String, Object> track = asMap(tracks.get(0));
                    String title = String.valueOf(track.get("track"));
                    actions.add(action("media", "Playing " + (title.isEmpty() ? "music" : title) + " by " + track.get("artist") + ".",
                            "playMedia", object("mediaDetails", track), false));
                }
                return;
            }
            case "getMediaDetails": {
                Map<String, Object> track = asMap(value);
                actions.add(text(track == null ? "Nothing is playing." : "This is " + track.get("track") + " by " + track.get("artist") + ".", false));
                return;
            }
            case "displayClickableLocationsList": {
                List<Object> chosen = list(value);
                if (!chosen.isEmpty()) {
                    Map<String, Object> place = asMap(chosen.get(0));
                    actions.add(text(place.get("name") + " is at " + place.get("address") + ", " + place.get("city") + ".", false));
                }
                return;
            }
            case "displayMovieList":
            case "displayMoviePersonList": {
                Map<String, Object> chosen = asMap(value);
                boolean movie = "displayMovieList".equals(name);
                Map<String, Object> details = byId(list(data.get(movie ? "movies" : "people")), chosen == null ? null : chosen.get("id"));
                if (details != null) {
                    actions.add(action("movies", "", movie ? "displayMovieDetails" : "displayMoviePersonDetails", details, false));
                }
                return;
            }
            case "findTweets":
            case "findDMs": {
                session.messages = list(value);
                session.messageIndex = -1;
                if (session.messages.isEmpty()) {
                    actions.add(text("There is nothing new.", false));
                    session.reading = null;
                } else {
                    readNext(session, actions);
                }
                return;
            }
            case "findTwitterContacts": {
                int count = list(value).size();
                actions.add(text(count == 0 ? "I found nobody by that name." : "I found " + count + (count == 1 ? " person." : " people."), false));
                return;
            }
            case "reply":
                actions.add(text("What should I say? Start with \"text\" and the number, or \"tweet\".", true));
                return;
            case "retweet":
                answerInput(session, "retweet", actions);
                return;
            case "next":
                readNext(session, actions);
                return;
            case "": {
                // the debug command "packageManager" replies without an action name: launcher entries, then
                // "Package Name :...\nLaunch Intent For Package :...\nApplication Label :...\n" per launchable app
                List<String> labels = new ArrayList<String>();
                for (Object entry : list(value)) {
                    Matcher label = Pattern.compile("Application Label :(.*)").matcher(String.valueOf(entry));
                    if (label.find()) {
                        labels.add(label.group(1));
                    }
                }
                actions.add(text("Apps you can launch: " + String.join(", ", labels) + ".", false));
                return;
            }
            default:
                // results the card already shows (readSMS, openUrl, playMedia, displayTranslation, ...)
                return;
        }
    }

    // ----- The steps of the grammar ----------------------------------------------------------

    private void weather(String input, List<Object> actions) {
        Map<String, Object> place = best(list(data.get("weather")), input, true);
        if (place == null) {
            actions.add(text("I have no weather for that place.", false));
            return;
        }
        List<Object> days = list(place.get("forecast"));
        List<Object> info;
        String answer;
        if (input.contains("forecast") || input.contains("week")) {
            info = days;
            answer = "Here is the forecast for " + place.get("location") + ".";
        } else if (input.contains("tomorrow") && days.size() > 1) {
            info = Collections.singletonList(days.get(1));
            answer = "Tomorrow in " + place.get("location") + ": " + asMap(days.get(1)).get("weatherDesc") + ".";
        } else {
            info = Collections.singletonList(place.get("today"));
            answer = "Right now in " + place.get("location") + ": " + asMap(place.get("today")).get("weatherDesc") + ".";
        }
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("weatherLocation", place.get("location"));
        parameters.put("weatherInfo", info);
        parameters.put("displayScale", place.get("scale"));
        actions.add(action("weather", answer, "getWeather", parameters, false));
    }

    /** "remind me to call Ann at 5 pm tomorrow": title, then time and day taken out of it. */
    private void reminder(Session session, String rest, List<Object> actions) {
        long start = when(rest);
        String title = withoutTime(rest);
        Map<String, Object> parameters = eventParameters(title, start);
        parameters.put("displayReminder", true);
        actions.add(action("reminder", "Shall I save this reminder?", "createReminder", parameters, true));
        session.pendingType = "reminder";
    }

    private void meeting(Session session, String rest, List<Object> actions) {
        long start = when(rest);
        String title = withoutTime(rest);
        String location = "";
        int at = title.indexOf(" in ");
        if (at > 0) {
            location = title.substring(at + 4);
            title = title.substring(0, at);
        }
        Map<String, Object> parameters = eventParameters(title, start);
        parameters.put("eventLocation", location);
        parameters.put("eventAllDay", false);
        parameters.put("displayReminder", true);
        actions.add(action("calendar", "Shall I put this in your calendar?", "createCalendar", parameters, true));
        session.pendingType = "calendar";
    }

    private static Map<String, Object> eventParameters(String title, long start) {
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("eventStartTime", start);
        parameters.put("eventEndTime", start + 3600000L);
        parameters.put("eventTitle", title);
        parameters.put("eventDescription", title);
        parameters.put("eventAccess", "default");
        parameters.put("eventAvailability", "busy");
        parameters.put("calendarid", "1");
        return parameters;
    }

    private static Map<String, Object> findEventsParameters() {
        long now = System.currentTimeMillis();
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("returnFields", Arrays.<Object>asList("eventid", "eventTitle", "eventStartTime"));
        parameters.put("timeRange", Arrays.<Object>asList(now - 3600000L, now + 7 * 86400000L));
        parameters.put("eventTitle", "");
        parameters.put("eventDescription", "");
        parameters.put("display", true);
        return parameters;
    }

    /**
     * The time in the text ("5", "5:30", "5 pm", "17:30"), today or, with "tomorrow" or when it has
     * passed, tomorrow; without a time, in an hour (9:00 for "tomorrow").
     */
    private static long when(String text) {
        text = text.toLowerCase(Locale.ROOT);
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDate day = text.contains("tomorrow") ? now.toLocalDate().plusDays(1) : now.toLocalDate();
        Matcher m = findTime(text);
        LocalDateTime time;
        if (m != null) {
            int hour = Integer.parseInt(m.group(1)) % 24;
            if ("pm".equals(m.group(3)) && hour < 12) {
                hour += 12;
            } else if ("am".equals(m.group(3)) && hour == 12) {
                hour = 0;
            }
            int minute = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            time = day.atTime(hour, minute % 60);
            if (time.isBefore(now)) {
                time = time.plusDays(1);
            }
        } else {
            time = text.contains("tomorrow") ? day.atTime(9, 0) : now.plusHours(1);
        }
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * The first number that is a time: with minutes, am/pm or "at" before it ("buy 2 apples at 5"
     * gives 5); null when there is none.
     */
    private static Matcher findTime(String text) {
        Matcher m = TIME.matcher(text);
        while (m.find()) {
            if (m.group(2) != null || m.group(3) != null || m.group().startsWith("at ")) {
                return m;
            }
        }
        return null;
    }

    /** The text without its time and day words, e.g. "call ann at 5 tomorrow" gives "call ann". */
    private static String withoutTime(String text) {
        Matcher m = findTime(text);
        if (m != null) {
            text = text.substring(0, m.start()) + " " + text.substring(m.end());
        }
        return text.replaceAll("(?i)\\b(tomorrow|today|tonight)\\b", " ").replaceAll("\\s+", " ").trim();
    }

    private void alarm(String rest, List<Object> actions) {
        Matcher m = TIME.matcher(rest);
        if (!m.find()) {
            actions.add(text("At what time?", true));
            return;
        }
        long millis = when(rest.contains("at ") ? rest : "at " + rest);
        LocalTime time = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toLocalTime();
        String hhmm = String.format(Locale.ROOT, "%02d:%02d", time.getHour(), time.getMinute());
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("label", "Alarm");
        parameters.put("time", hhmm);
        actions.add(action("alarm", "Your alarm is set for " + hhmm + ".", "setAlarm", parameters, false));
    }

    private void call(Session session, String who, List<Object> actions) {
        if (who.matches("\\+?[\\d -]+")) {
            Map<String, Object> parameters = object("callString", "tel:" + who.replaceAll("[ -]", ""));
            actions.add(action("call", "Calling " + who + ".", "call", parameters, false));
        } else {
            session.contactPurpose = "call";
            actions.add(action("contact", "Which number?", "findContacts", object("name", who), false));
        }
    }

    private void sms(Session session, String who, String message, List<Object> actions) {
        if (who.matches("\\+?[\\d ]+")) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("contactNumber", who.replace(" ", ""));
            parameters.put("messageText", message);
            actions.add(action("sms", "Shall I send it?", "composeSMS", parameters, true));
            session.pendingType = "sms";
        } else {
            session.contactPurpose = "sms";
            session.pendingMessage = message;
            actions.add(action("contact", "Which number?", "findContacts", object("name", who), false));
        }
    }

    /** The contact the user picked: call it or text it when that was asked, else name it. */
    private void contactChosen(Session session, List<Object> chosen, List<Object> actions) {
        if (chosen.isEmpty()) {
            session.contactPurpose = null;
            actions.add(text("I couldn't find that contact.", false));
            return;
        }
        Map<String, Object> contact = asMap(chosen.get(0));
        Object phone = contact.get("phone");
        if (phone instanceof List) {
            phone = ((List<?>) phone).isEmpty() ? null : ((List<?>) phone).get(0);
        }
        if ("call".equals(session.contactPurpose) && phone != null) {
            actions.add(action("call", "Calling " + contact.get("name") + ".", "call", object("callString", "tel:" + String.valueOf(phone).replaceAll("[ -]", "")), false));
        } else if ("sms".equals(session.contactPurpose) && phone != null) {
            Map<String, Object> parameters = new LinkedHashMap<String, Object>();
            parameters.put("contactNumber", phone);
            parameters.put("contactName", contact.get("name"));
            parameters.put("messageText", session.pendingMessage);
            actions.add(action("sms", "Shall I send it?", "composeSMS", parameters, true));
            session.pendingType = "sms";
        } else {
            actions.add(text("You picked " + contact.get("name") + ".", false));
        }
        session.contactPurpose = null;
    }

    private void readNext(Session session, List<Object> actions) {
        if ("sms".equals(session.reading)) {
            actions.add(action("sms", "", "readSMS", object("unreadOnly", true), false));
            return;
        }
        session.messageIndex++;
        Map<String, Object> message = currentMessage(session);
        if (message == null) {
            session.reading = null;
            actions.add(text("That was the last one.", false));
            return;
        }
        boolean tweet = "tweets".equals(session.reading);
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("tts", message.get("userName") + " says: " + message.get("messageText"));
        parameters.put("text", message.get("messageText"));
        parameters.put("timestamp", message.get("timestamp"));
        parameters.put("name", message.get("userName"));
        parameters.put("username", message.get("userHandle"));
        parameters.put(tweet ? "tweetid" : "dmid", message.get(tweet ? "tweetid" : "dmid"));
        parameters.put("lastmessage", session.messageIndex >= session.messages.size() - 1);
        parameters.put(tweet ? "imageUrl" : "imageurl", message.get("imageurl"));
        parameters.put("returnConfirmation", false);
        actions.add(action("microblog", "", tweet ? "readTweet" : "readDM", parameters, false));
    }

    private static Map<String, Object> currentMessage(Session session) {
        if (session.messageIndex < 0 || session.messageIndex >= session.messages.size()) {
            return null;
        }
        return asMap(session.messages.get(session.messageIndex));
    }

    private static Map<String, Object> tweetQuery() {
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("maxAge", 7 * 24 * 3600);
        parameters.put("numResults", 10);
        return parameters;
    }

    private static Map<String, Object> outgoingTweet(String message, String name, String handle) {
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("message", message);
        parameters.put("twitterName", name);
        parameters.put("twitterHandle", handle);
        parameters.put("imageUrl", "");
        return parameters;
    }

    private void computation(String input, List<Object> actions) {
        Map<String, Object> found = best(list(data.get("computations")), input, false);
        if (found == null) {
            actions.add(text("I can't compute that.", false));
            return;
        }
        Map<String, Object> answer = text(String.valueOf(found.get("answer")), false);
        answer.put("type", "computation");
        answer.put("outputs", withImageUrls(object("results", found.get("results"))));
        actions.add(answer);
    }

    private void translation(String sourceText, String language, List<Object> actions) {
        Map<String, Object> found = null;
        for (Object entry : list(data.get("translations"))) {
            Map<String, Object> t = asMap(entry);
            if (sourceText.equalsIgnoreCase(String.valueOf(t.get("sourceText")))
                    && language.equalsIgnoreCase(String.valueOf(t.get("language")))) {
                found = t;
            }
        }
        if (found == null) {
            actions.add(text("I can't translate that yet.", false));
            return;
        }
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("captionText", "\"" + sourceText + "\" in " + found.get("language"));
        parameters.put("sourceText", found.get("sourceText"));
        parameters.put("translatedText", found.get("translatedText"));
        parameters.put("ttsLang", found.get("ttsLang"));
        actions.add(action("system", "", "displayTranslation", parameters, false));
    }

    private void media(String input, String query, List<Object> actions) {
        List<Object> fields;
        if (input.contains(" by ")) {
            fields = Arrays.<Object>asList("artist");
        } else if (input.contains("album")) {
            fields = Arrays.<Object>asList("album");
        } else if (input.contains("song") || input.contains("track")) {
            fields = Arrays.<Object>asList("track");
        } else {
            fields = Arrays.<Object>asList("artist", "album", "track");
        }
        boolean anything = query.toLowerCase(Locale.ROOT).matches("(some )?(music|songs|anything)");
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("queryWordList", Arrays.<Object>asList(anything ? "__RANDOM__" : query));
        parameters.put("queryFieldList", fields);
        actions.add(action("media", "", "findMedia", parameters, false));
    }

    private void moviePeople(String title, List<Object> actions) {
        Map<String, Object> movie = best(list(data.get("movies")), title, false);
        if (movie == null) {
            actions.add(text("I don't know that movie.", false));
            return;
        }
        List<Object> cast = new ArrayList<Object>();
        for (Object entry : list(data.get("people"))) {
            if (list(asMap(entry).get("movies")).contains(movie.get("title"))) {
                cast.add(entry);
            }
        }
        actions.add(action("movies", "", "displayMoviePersonList", movieList("Starring in " + movie.get("title"), cast), false));
    }

    private static Map<String, Object> movieList(String title, List<Object> entries) {
        List<Object> values = new ArrayList<Object>();
        for (Object entry : entries) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", asMap(entry).get("id"));
            item.put("name", asMap(entry).get("title"));
            values.add(item);
        }
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("title", title);
        parameters.put("values", values);
        return parameters;
    }

    private void places(String input, List<Object> actions) {
        List<Object> found = new ArrayList<Object>();
        Set<String> words = words(input);
        words.removeAll(Arrays.asList("near", "nearby", "around", "here", "places", "find", "show"));
        for (Object business : list(data.get("places"))) {
            if (score(business, words) > 0) {
                found.add(business);
            }
        }
        if (found.isEmpty()) {
            found = list(data.get("places"));
        }
        Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        parameters.put("businesses", found);
        parameters.put("distanceUnits", "km");
        actions.add(action("places", "Here is what I found nearby.", "displayClickableLocationsList", parameters, false));
    }

    private static String debugCommand(String word) {
        for (String name : new String[]{"showApps", "packageManager", "packageList", "playMedia", "pauseMedia", "nextMedia",
                "previousMedia", "displayMediaControls", "takePicture", "showFonts", "crashApp", "sendHandledException",
                "info", "memoryUse", "debug", "t1", "t2", "t3", "t4"}) {
            if (name.equalsIgnoreCase(word)) {
                return name;
            }
        }
        return word;
    }

    // ----- Building actions ---------------------------------------------------------------------

    /** A plain answer; with askBack the microphone opens after it. */
    private static Map<String, Object> text(String answer, boolean askBack) {
        Map<String, Object> action = new LinkedHashMap<String, Object>();
        action.put("type", "text");
        action.put("answer", answer);
        action.put("hideAnswerText", false);
        action.put("isTemporaryText", false);
        action.put("ack", false);
        action.put("emotion", "");
        action.put("extraData", object("getUserInput", askBack ? "true" : "false"));
        return action;
    }

    private Map<String, Object> action(String type, String answer, String name, Map<String, Object> parameters, boolean askBack) {
        Map<String, Object> action = text(answer, askBack);
        action.put("type", type);
        Map<String, Object> step = object("name", name);
        if (parameters != null) {
            step.put("parameters", withImageUrls(parameters));
        }
        asMap(action.get("extraData")).put("action", step);
        return action;
    }

    /** Browser and e-mail links travel in extraData itself. */
    private static Map<String, Object> link(String type, String answer, String key, String url) {
        Map<String, Object> action = text(answer, false);
        action.put("type", type);
        asMap(action.get("extraData")).put(key, url);
        return action;
    }

    private static Map<String, Object> object(String key, Object value) {
        Map<String, Object> object = new LinkedHashMap<String, Object>();
        object.put(key, value);
        return object;
    }

    /** A copy in which the data file's "images/..." become URLs of this server. */
    @SuppressWarnings("unchecked")
    private <T> T withImageUrls(T value) {
        if (value instanceof String && ((String) value).startsWith("images/")) {
            return (T) (imageBase + ((String) value).substring("images/".length()));
        } else if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copy.put(entry.getKey(), withImageUrls(entry.getValue()));
            }
            return (T) copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (List<Object>) value) {
                copy.add(withImageUrls(item));
            }
            return (T) copy;
        }
        return value;
    }

    // ----- Searching the data file --------------------------------------------------------------

    /** The entry sharing most words with the text (in any of its strings), or null (the first one with orFirst). */
    private static Map<String, Object> best(List<Object> entries, String text, boolean orFirst) {
        Set<String> words = words(text);
        Map<String, Object> best = null;
        int bestScore = 0;
        for (Object entry : entries) {
            int score = score(entry, words);
            if (score > bestScore) {
                best = asMap(entry);
                bestScore = score;
            }
        }
        if (best == null && orFirst && !entries.isEmpty()) {
            best = asMap(entries.get(0));
        }
        return best;
    }

    /** The entry whose title shares the most words with the text, or null (a cast list does not count). */
    private static Map<String, Object> byTitle(List<Object> entries, String text) {
        List<Object> titles = new ArrayList<Object>();
        for (Object entry : entries) {
            titles.add(object("title", asMap(entry).get("title")));
        }
        Map<String, Object> found = best(titles, text, false);
        return found == null ? null : asMap(entries.get(titles.indexOf(found)));
    }

    private static int score(Object entry, Set<String> words) {
        Set<String> entryWords = new LinkedHashSet<String>();
        collectWords(entry, entryWords);
        int score = 0;
        for (String word : words) {
            if (entryWords.contains(word)) {
                score++;
            }
        }
        return score;
    }

    private static void collectWords(Object value, Set<String> into) {
        if (value instanceof String && !((String) value).startsWith("images/") && !((String) value).startsWith("http")) {
            into.addAll(words((String) value));
        } else if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                collectWords(item, into);
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                collectWords(item, into);
            }
        }
    }

    private static final Set<String> STOP_WORDS = new LinkedHashSet<String>(Arrays.asList("the", "and", "for", "what", "whats",
            "show", "me", "tell", "about", "is", "in", "of", "a", "an", "to", "my", "on", "at", "with", "how", "who", "some"));

    private static Set<String> words(String text) {
        Set<String> words = new LinkedHashSet<String>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 1 && !STOP_WORDS.contains(word)) {
                words.add(word);
            }
        }
        return words;
    }

    private static Map<String, Object> byId(List<Object> entries, Object id) {
        for (Object entry : entries) {
            if (String.valueOf(asMap(entry).get("id")).equals(String.valueOf(id))) {
                return asMap(entry);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
    }

    // ----- HTTP ---------------------------------------------------------------------------------

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    /** A plain picture whose colour depends on its name. */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xffffff);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    // ----- JSON, the little the stand-in needs (plain JDK) ---------------------------------------

    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        /** Objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.skipSpace();
            if (json.pos != text.length()) {
                throw new IllegalArgumentException("JSON: unexpected text at " + json.pos);
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("JSON: unexpected end");
            }
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<String, Object>();
                pos++;
                skipSpace();
                if (peek('}')) {
                    return object;
                }
                do {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    object.put(key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return object;
            } else if (c == '[') {
                List<Object> array = new ArrayList<Object>();
                pos++;
                skipSpace();
                if (peek(']')) {
                    return array;
                }
                do {
                    array.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return array;
            } else if (c == '"') {
                return string();
            } else if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            } else if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            } else if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            pos++;
            return out.toString();
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("JSON: expected '" + c + "' at " + pos);
            }
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof String) {
                out.append(quote((String) value));
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(String.valueOf(entry.getKey()), out);
                    out.append(':');
                    write(entry.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        out.append(',');
                    }
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else {
                out.append(value);
            }
        }
    }
}
