/*
 * Stand-in (stubs/) for the app's own server, which cannot be had. It listens on a free port on
 * 127.0.0.1 and does the work of the API that HttpUtils calls: register, login, feedback, logOff,
 * the banner list and the current version (these two read from server-data.json beside this file).
 * start() points HttpUtils at it through the system property mgnotebook.api.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welteno.mgnotebook.common.AESUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static ApiServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Map<String, Object>> usersByMobile = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<Map<String, Object>> problems = new ArrayList<>();
    private long nextUserId = 1;
    private final Gson gson = new Gson();

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("server-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once and points HttpUtils at it; gives its address. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new ApiServer();
        }
        String address = "http://127.0.0.1:" + running.server.getAddress().getPort();
        System.setProperty("mgnotebook.api", address);
        return address;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object answer;
        switch (path) {
            case "/api/user/register":
                answer = register(params.get("mobile"), params.get("password"));
                break;
            case "/api/user/login":
                answer = login(params.get("mobile"), params.get("password"));
                break;
            case "/api/user/logOff":
                answer = logOff(exchange.getRequestHeaders().getFirst("app"));
                break;
            case "/api/problem/save":
                answer = saveProblem(params.get("title"), params.get("mark"));
                break;
            case "/api/banner/get":
                answer = banners(exchange);
                break;
            case "/api/version/get":
                answer = data.get("version");
                break;
            case "/api/problem/add":
                page(exchange, "问题反馈", "请写下您的问题与建议。");
                return;
            case "/api/problem/good":
                page(exchange, "给个好评", "谢谢您的支持！");
                return;
            default:
                if (path.matches("/banner/\\d+\\.png")) {
                    sendBannerImage(exchange, path.substring("/banner/".length()));
                    return;
                }
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, "application/json", gson.toJson(answer));
    }

    /** The banners of the data file, their pictures' paths made into addresses on this server. */
    private List<Map<String, Object>> banners(HttpExchange exchange) {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        List<Map<String, Object>> banners = gson.fromJson(data.get("banners"), List.class);
        for (Map<String, Object> banner : banners) {
            banner.put("url", base + banner.get("url"));
        }
        return banners;
    }

    private static void sendBannerImage(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("banner" + name)) {
            if (in == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A taken mobile gives data null. */
    private Map<String, Object> register(String mobile, String password) {
        Map<String, Object> response = new HashMap<>();
        if (mobile != null && password != null && !usersByMobile.containsKey(mobile)) {
            Map<String, Object> user = new HashMap<>();
            user.put("userId", nextUserId++);
            user.put("mobile", mobile);
            usersByMobile.put(mobile, user);
            passwords.put(mobile, password);
            response.put("data", user);
        }
        return response;
    }

    /** A wrong mobile and password pair gives data null. */
    private Map<String, Object> login(String mobile, String password) {
        Map<String, Object> response = new HashMap<>();
        if (password != null && password.equals(passwords.get(mobile))) {
            response.put("data", usersByMobile.get(mobile));
        }
        return response;
    }

    /** The user is named by the "app" header: "userId,time" encrypted with AESUtil. */
    private Map<String, Object> logOff(String token) {
        Map<String, Object> response = new HashMap<>();
        try {
            String userId = AESUtil.decode(token).split(",")[0];
            for (Map.Entry<String, Map<String, Object>> entry : new ArrayList<>(usersByMobile.entrySet())) {
                if (userId.equals(String.valueOf(entry.getValue().get("userId")))) {
                    usersByMobile.remove(entry.getKey());
                    passwords.remove(entry.getKey());
                    response.put("data", entry.getValue());
                }
            }
        } catch (Exception e) {
            response.put("data", null);
        }
        return response;
    }

    private Map<String, Object> saveProblem(String title, String mark) {
        Map<String, Object> problem = new HashMap<>();
        problem.put("id", problems.size() + 1);
        problem.put("title", title);
        problem.put("mark", mark);
        problems.add(problem);
        return problem;
    }

    private static void page(HttpExchange exchange, String title, String text) throws IOException {
        send(exchange, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
