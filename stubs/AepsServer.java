/*
 * Stub AePS server: a small working replacement of the real server, which cannot be had here, so
 * that the library can be run and tried on one machine. JDK only; from the project's root:
 *   java stubs/AepsServer.java [port]      (port 8080 by default)
 * Agents and customers come from stubs/aeps-data.txt. The app reaches it through Constants.BASE_URL.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AepsServer {

    // userId|mobileNumber -> the agent's record, as in the data file
    static final Map<String, String[]> agents = new HashMap<>();
    static final Map<String, String> customers = new HashMap<>();
    // userId|mobileNumber -> the session data last issued to that agent
    static final Map<String, String> sessions = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String line : Files.readAllLines(Path.of("stubs", "aeps-data.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("agent")) {
                agents.put(f[1] + "|" + f[2], f);
            } else if (f[0].equals("customer")) {
                customers.put(f[1], f[2]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/aeps/status", ex -> reply(ex, status(form(ex))));
        server.createContext("/aeps/mobileVerify", ex -> reply(ex, verify(form(ex))));
        server.start();
        System.out.println("AePS stub server on http://localhost:" + port + "/");
    }

    static String status(Map<String, String> form) {
        String key = form.get("userId") + "|" + form.get("mobileNumber");
        String[] agent = agents.get(key);
        if (agent == null) {
            return statusReply("", "003", "F", null);
        }
        String issued = sessions.get(key);
        if (issued == null || !issued.equals(form.get("sessionData"))) {
            // A follow-up that still lacks the session fails, so the app does not loop
            if ("true".equals(form.get("followUp"))) {
                return statusReply("", "003", "F", null);
            }
            String token = UUID.randomUUID().toString();
            sessions.put(key, token);
            return statusReply(token, "002", "K", null);
        }
        return statusReply(issued, agent[3], agent[4], agent);
    }

    // Without the agent's record the toggles are empty and no bank is enabled
    static String statusReply(String sessionData, String statusCode, String status, String[] agent) {
        String[] a = agent != null ? agent : new String[] {"", "", "", "", "", "", "", "", "", "false", "false", "false"};
        return "[{\"sessionData\":\"" + sessionData + "\",\"statusCode\":\"" + statusCode + "\",\"status\":\"" + status
                + "\",\"cashWithdrawStatus\":\"" + a[5] + "\",\"cashDepositStatus\":\"" + a[6]
                + "\",\"balanceInquiryStatus\":\"" + a[7] + "\",\"miniStatementStatus\":\"" + a[8]
                + "\",\"defaultBankEnabled\":" + a[9] + ",\"iciciBankEnabled\":" + a[10]
                + ",\"kotakBankEnabled\":" + a[11] + "}]";
    }

    static String verify(Map<String, String> form) {
        String mobile = form.getOrDefault("mobileNumber", "");
        if (!mobile.matches("\\d{10}")) {
            return "[{\"statusCode\":\"003\",\"message\":\"Please enter a valid 10 digit mobile number\"}]";
        }
        String name = customers.get(mobile);
        if (name == null) {
            return "[{\"statusCode\":\"002\",\"message\":\"Customer is not registered\"}]";
        }
        return "[{\"statusCode\":\"001\",\"message\":\"Customer found\",\"custName\":\"" + name + "\"}]";
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
