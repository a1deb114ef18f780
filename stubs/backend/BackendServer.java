package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (the hosts the code names under .example): a plain HTTP server
 * on 127.0.0.1 that answers each request from its input. It serves the config XML it was given
 * (with today's server date), the word games' questions from its data file (cntnt.json, next to this
 * file), registers users and accounts in memory, keeps the scores sent and answers score comparisons from
 * them, and accepts tokens and subscription updates.
 * The app reaches it through the backend_url setting.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    /** The remote questions (RemoteQuestions' JSON form), read from the project's root. */
    public static final String QUESTIONS_FILE = "stubs/backend/cntnt.json";

    private final String configXml;
    private final String questionsJson;
    private final HttpServer server;
    private final AtomicInteger nextUserId = new AtomicInteger(100);
    private final AtomicInteger nextAccountId = new AtomicInteger(1);
    /** Accounts by e-mail: password, name, user id and account id. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Account ids signed in (by signup or login) and not logged out since. */
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, Integer> submittedScores = new HashMap<>();
    /** The submitted scores by game type, each with its user id: the score comparisons are answered from them. */
    private final Map<Integer, List<String[]>> gameScores = new HashMap<>();

    public BackendServer(int port, String configXml) throws IOException {
        this.configXml = configXml;
        this.questionsJson = new String(Files.readAllBytes(Paths.get(QUESTIONS_FILE)), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Number of scores received for a user. */
    public synchronized int scoresOf(String userId) {
        Integer count = submittedScores.get(userId);
        return count == null ? 0 : count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // A form posted in the body (the scores upload) counts as part of the query.
        query.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String page = path.substring(path.lastIndexOf('/') + 1);
        String body;
        synchronized (this) {
            body = answer(page, query);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String page, Map<String, String> query) {
        switch (page) {
            case "datad.php":
                return configXml.replaceFirst("<serverDate>[^<]*</serverDate>|<serverDate/>",
                        "<serverDate>" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "</serverDate>");
            case "cntnt.php":
                return questionsJson;
            case "reg_new_user.php":
                return String.valueOf(nextUserId.getAndIncrement());
            case "signup.php":
                return signup(query);
            case "login.php":
                return login(query);
            case "profile.php":
                return profile(query);
            case "logout.php":
                return sessions.remove(query.get("account_id"))
                        ? "{\"status\":1}" : "{\"status\":0,\"message\":\"Not logged in\"}";
            case "delete_account.php":
                return deleteAccount(query.get("account_id"));
            case "update_account.php":
            case "update_user.php":
                return "{\"status\":1}";
            case "reset_password.php":
                return accounts.containsKey(query.get("email"))
                        ? "{\"status\":1,\"message\":\"We sent you an e-mail to reset your password\"}"
                        : "{\"status\":0,\"message\":\"No account uses this e-mail\"}";
            case "submit_scores_new.php":
                String userId = query.get("user_id");
                submittedScores.put(userId, scoresOf(userId) + 1);
                // "type_score_time/..." as PlayerManager.buildScoresPayload writes them; "true" is its success.
                for (String stamp : query.getOrDefault("scores", "").split("/")) {
                    String[] parts = stamp.split("_");
                    if (parts.length >= 2) {
                        gameScores.computeIfAbsent(Integer.parseInt(parts[0]), k -> new ArrayList<>()).add(new String[]{userId, parts[1]});
                    }
                }
                return "true";
            case "get_score_compare.php":
            case "get_firstscore_compare.php":
                return "<data><percent>" + percentBelow(query) + "</percent></data>";
            case "get_firststatsscores.php":
            case "get_brainscores.php":
                return brainScores();
            case "adsd.php":
                return "{\"banners\":[],\"rewardAdList\":[{\"adUnitId\":\"reward-ad-unit\"}]}";
            case "update_push_token.php":
            case "update_subscription.php":
            case "update_game_version.php":
                return "1";
            default:
                return "0";
        }
    }

    private String signup(Map<String, String> query) {
        String email = query.get("email");
        if (email == null || accounts.containsKey(email)) {
            return "{\"status\":0,\"message\":\"This e-mail already has an account\"}";
        }
        String[] account = {query.get("password"), query.get("name"), userIdOf(query), String.valueOf(nextAccountId.getAndIncrement())};
        accounts.put(email, account);
        sessions.add(account[3]);
        return accountJson(email, account, 1);
    }

    private String login(Map<String, String> query) {
        if (query.containsKey("social")) {
            String key = query.get("social") + ":" + query.get("social_id");
            String[] account = accounts.get(key);
            int newAccount = 0;
            if (account == null) {
                account = new String[]{"", query.get("name"), userIdOf(query), String.valueOf(nextAccountId.getAndIncrement())};
                accounts.put(key, account);
                newAccount = 1;
            }
            sessions.add(account[3]);
            return accountJson(query.get("email"), account, newAccount);
        }
        String[] account = accounts.get(query.get("email"));
        if (account == null) {
            return "{\"status\":0,\"message\":\"No account uses this e-mail\"}";
        }
        if (!account[0].equals(query.get("password"))) {
            return "{\"status\":0,\"message\":\"Wrong password\"}";
        }
        sessions.add(account[3]);
        return accountJson(query.get("email"), account, 0);
    }

    /** Removes the account; its session stays open until the app logs out. */
    private String deleteAccount(String accountId) {
        for (Map.Entry<String, String[]> entry : accounts.entrySet()) {
            if (entry.getValue()[3].equals(accountId)) {
                accounts.remove(entry.getKey());
                return "{\"status\":1,\"message\":\"Your account was deleted\"}";
            }
        }
        return "{\"status\":0,\"message\":\"No such account\"}";
    }

    /** The install's user id, or a new one when it has none. */
    private String userIdOf(Map<String, String> query) {
        return query.containsKey("user_id") && !"0".equals(query.get("user_id"))
                ? query.get("user_id") : String.valueOf(nextUserId.getAndIncrement());
    }

    /** A known account's profile: found, with no subscription bought elsewhere. */
    private String profile(Map<String, String> query) {
        for (String[] account : accounts.values()) {
            if (account[3].equals(query.get("account_id"))) {
                return "{\"status\":1,\"subscribed\":0,\"sub_type\":0}";
            }
        }
        return "{\"status\":0}";
    }

    private static String accountJson(String email, String[] account, int newAccount) {
        return "{\"status\":1,\"user_id\":\"" + account[2] + "\",\"account_id\":\"" + account[3]
                + "\",\"name\":\"" + (account[1] == null ? "" : account[1]) + "\",\"email\":\"" + email
                + "\",\"new_account\":\"" + newAccount + "\"}";
    }

    private static String brainScores() {
        StringBuilder xml = new StringBuilder("<data>");
        for (String area : new String[]{"iq", "memory", "attention", "speed", "flexibility", "problemsolving", "math", "language"}) {
            xml.append('<').append(area).append(">100</").append(area).append('>');
            xml.append('<').append(area).append("Compare>50</").append(area).append("Compare>");
            xml.append('<').append(area).append("Diff>0</").append(area).append("Diff>");
        }
        return xml.append("</data>").toString();
    }

    /** The share of the other players' scores of the game below the score asked about (50 while there are none). */
    private int percentBelow(Map<String, String> query) {
        List<Integer> others = new ArrayList<>();
        for (String[] stamp : gameScores.getOrDefault(Integer.parseInt(query.getOrDefault("game", "-1")), new ArrayList<>())) {
            if (!java.util.Objects.equals(stamp[0], query.get("user_id"))) others.add(Integer.parseInt(stamp[1]));
        }
        if (others.isEmpty()) {
            return 50;
        }
        int score = Integer.parseInt(query.getOrDefault("score", "0"));
        return (int) (100 * others.stream().filter(s -> s < score).count() / others.size());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
