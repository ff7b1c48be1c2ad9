package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static stubs.server.StubHttp.quote;
import static stubs.server.StubHttp.readForm;
import static stubs.server.StubHttp.sendJson;

/**
 * Stand-in for the account portal (not the real service): accounts kept in memory, with the calls
 * PortalManagerOAuth makes, all POST with a form body and the raw header
 * "Authorization: Basic key:secret" (DefaultConfig's portal client of any environment):
 * <ul>
 * <li>m/client/login (email, password): 200 {success, error_code, error_reason, token}; a refusal is
 * success false with an error code below 100, which the login screen shows on the e-mail field.</li>
 * <li>m/client/register (email, password, first_name, last_name, date_of_birth d-MM-yyyy,
 * terms_agreed=yes): 200 with a token; a refusal is a non-200 with {error_code, error_reason}.</li>
 * <li>forgotten-password (email): 200 when the account exists, else 404.</li>
 * <li>m/client/token-login (user_token): 200 with the token while it is valid, else 401.</li>
 * </ul>
 * A token is issued only by a good login or a registration. Paths are matched by their end, so the
 * QA and developer prefixes work too. Every answer, errors included, is an uncompressed JSON body;
 * nothing redirects.
 */
public class PortalStub implements HttpHandler {

    // Codes below 100: the request is refused; the user can correct it.
    private static final int ERROR_MISSING_FIELD = 1;
    private static final int ERROR_UNKNOWN_ACCOUNT = 2;
    private static final int ERROR_WRONG_PASSWORD = 3;
    private static final int ERROR_ACCOUNT_EXISTS = 4;
    private static final int ERROR_INVALID_EMAIL = 5;
    private static final int ERROR_INVALID_DATE = 6;
    private static final int ERROR_TOO_YOUNG = 7;
    private static final int ERROR_TERMS_NOT_AGREED = 8;
    // 100 and over: the app starts over from the landing screen.
    private static final int ERROR_UNKNOWN_CLIENT = 101;
    private static final int ERROR_INVALID_TOKEN = 102;
    private static final int ERROR_NOT_FOUND = 104;

    private static final int MINIMUM_AGE = 16;

    private static final Pattern CLIENT = Pattern.compile("Basic lyra-android-([a-z]+):portal-secret-\\1");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter DATE_OF_BIRTH = DateTimeFormatter.ofPattern("d-MM-yyyy");

    private static final class Account {
        final String password;
        final String firstName;
        final String lastName;
        final LocalDate dateOfBirth;

        Account(String password, String firstName, String lastName, LocalDate dateOfBirth) {
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.dateOfBirth = dateOfBirth;
        }
    }

    /** Accounts by lower-cased e-mail address. */
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    /** Issued tokens and the e-mail address of their account. */
    private final Map<String, String> tokens = new HashMap<String, String>();

    public synchronized boolean isValidToken(String token) {
        return token != null && tokens.containsKey(token);
    }

    public synchronized boolean hasAccount(String email) {
        return email != null && accounts.containsKey(key(email));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendJson(exchange, 405, answer(false, ERROR_NOT_FOUND, "Only POST is supported", null));
            } else if (!isKnownClient(exchange.getRequestHeaders().getFirst("Authorization"))) {
                sendJson(exchange, 401, answer(false, ERROR_UNKNOWN_CLIENT, "Unknown client", null));
            } else if (path.endsWith("/m/client/login")) {
                login(exchange, readForm(exchange, true));
            } else if (path.endsWith("/m/client/register")) {
                register(exchange, readForm(exchange, true));
            } else if (path.endsWith("/m/client/token-login")) {
                tokenLogin(exchange, readForm(exchange, true));
            } else if (path.endsWith("/forgotten-password")) {
                forgottenPassword(exchange, readForm(exchange, true));
            } else {
                sendJson(exchange, 404, answer(false, ERROR_NOT_FOUND, "No such page: " + path, null));
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("email");
        String password = form.get("password");
        if (isBlank(email) || isBlank(password)) {
            sendJson(exchange, 200, answer(false, ERROR_MISSING_FIELD, "Please enter your e-mail address and password", null));
            return;
        }
        Account account = accounts.get(key(email));
        if (account == null) {
            sendJson(exchange, 200, answer(false, ERROR_UNKNOWN_ACCOUNT, "There is no account for this e-mail address", null));
        } else if (!account.password.equals(password)) {
            sendJson(exchange, 200, answer(false, ERROR_WRONG_PASSWORD, "The password is not correct", null));
        } else {
            sendJson(exchange, 200, answer(true, 0, "", issueToken(email)));
        }
    }

    private synchronized void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("email");
        String password = form.get("password");
        String firstName = form.get("first_name");
        String lastName = form.get("last_name");
        String dateOfBirth = form.get("date_of_birth");
        if (isBlank(email) || isBlank(password) || isBlank(firstName) || isBlank(lastName) || isBlank(dateOfBirth)) {
            sendJson(exchange, 400, answer(false, ERROR_MISSING_FIELD, "Please fill in every field", null));
            return;
        }
        if (!EMAIL.matcher(email.trim()).matches()) {
            sendJson(exchange, 400, answer(false, ERROR_INVALID_EMAIL, "Please provide a valid email address", null));
            return;
        }
        if (accounts.containsKey(key(email))) {
            sendJson(exchange, 409, answer(false, ERROR_ACCOUNT_EXISTS, "An account with this e-mail address already exists", null));
            return;
        }
        LocalDate born;
        try {
            born = LocalDate.parse(dateOfBirth.trim(), DATE_OF_BIRTH);
        } catch (DateTimeParseException e) {
            sendJson(exchange, 400, answer(false, ERROR_INVALID_DATE, "The date of birth is not valid", null));
            return;
        }
        if (Period.between(born, LocalDate.now()).getYears() < MINIMUM_AGE) {
            sendJson(exchange, 400, answer(false, ERROR_TOO_YOUNG, "You must be 16 or older to register", null));
            return;
        }
        if (!"yes".equals(form.get("terms_agreed"))) {
            sendJson(exchange, 400, answer(false, ERROR_TERMS_NOT_AGREED, "The terms of use must be accepted", null));
            return;
        }
        accounts.put(key(email), new Account(password, firstName.trim(), lastName.trim(), born));
        sendJson(exchange, 200, answer(true, 0, "", issueToken(email)));
    }

    private synchronized void tokenLogin(HttpExchange exchange, Map<String, String> form) throws IOException {
        String token = form.get("user_token");
        if (isValidToken(token)) {
            sendJson(exchange, 200, answer(true, 0, "", token));
        } else {
            sendJson(exchange, 401, answer(false, ERROR_INVALID_TOKEN, "The session has expired, please log in again", null));
        }
    }

    private synchronized void forgottenPassword(HttpExchange exchange, Map<String, String> form) throws IOException {
        String email = form.get("email");
        if (isBlank(email)) {
            sendJson(exchange, 400, answer(false, ERROR_MISSING_FIELD, "Please enter your e-mail address", null));
        } else if (!accounts.containsKey(key(email))) {
            sendJson(exchange, 404, answer(false, ERROR_UNKNOWN_ACCOUNT, "There is no account for this e-mail address", null));
        } else {
            sendJson(exchange, 200, answer(true, 0, "", null));
        }
    }

    private String issueToken(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, key(email));
        return token;
    }

    private static boolean isKnownClient(String authorization) {
        return authorization != null && CLIENT.matcher(authorization.trim()).matches();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String answer(boolean success, int errorCode, String errorReason, String token) {
        StringBuilder json = new StringBuilder();
        json.append("{\"success\":").append(success)
                .append(",\"error_code\":").append(errorCode)
                .append(",\"error_reason\":").append(quote(errorReason));
        if (token != null) {
            json.append(",\"token\":").append(quote(token));
        }
        return json.append('}').toString();
    }
}
