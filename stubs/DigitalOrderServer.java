/*
 * Stand-in for the restaurant's DIGITAL_ORDER server (PHP scripts over the restaurant's database),
 * which can't be had here. It answers the app's POST form requests at /DIGITAL_ORDER/<name>.php in
 * the JSON keys that the app reads, from the records of one plain-text file (digital_order.txt),
 * and keeps the orders that it is sent in memory, printing each one.
 * Start: java stubs/DigitalOrderServer.java <port> [data file], bound to 127.0.0.1.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DigitalOrderServer {
    /** Records by kind ("item", "table", ...), each a map of the keys that its "keys" line names. */
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    /** Order headers by KOT id, and the lines stored under each, as the app sent them. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    public final Map<String, List<Map<String, String>>> orderLines = new LinkedHashMap<>();
    private boolean menuSynced;
    private final HttpServer server;

    public DigitalOrderServer(int port, Path data) throws IOException {
        Map<String, String[]> keys = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("keys")) {
                keys.put(f[1], Arrays.copyOfRange(f, 2, f.length));
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < f.length; i++) row.put(keys.get(f[0])[i - 1], f[i]);
            records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/DIGITAL_ORDER/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String name = ex.getRequestURI().getPath().substring("/DIGITAL_ORDER/".length());
        String answer = answer(name, p);
        byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String name, Map<String, String> p) {
        switch (name) {
            case "checkdatabase.php": {
                Map<String, String> db = records.get("database").get(0);
                boolean ok = db.get("database").equals(p.get("database")) && db.get("user").equals(p.get("user"))
                        && db.get("pass").equals(p.get("pass"));
                return json(Map.of("success", ok ? "1" : "0", "message", ok ? "Connected to " + p.get("database")
                        : "Access denied for user '" + p.get("user") + "' to database '" + p.get("database") + "'"));
            }
            case "checkapi.php": {
                List<Object> found = new ArrayList<>();
                for (Map<String, String> l : records.get("login"))
                    if (l.get("login").equals(p.get("login")) && l.get("password").equals(p.get("password")))
                        found.add(Map.of("loginid", l.get("loginid"), "siteid", l.get("siteid")));
                return json(Map.of("loginid", found));
            }
            case "menu_sync_decider.php":
                return data(List.of(Map.of("syncfalg", menuSynced ? "0" : "1")));
            case "menu_field_update.php":
                menuSynced = true;
                return json(Map.of("success", "1"));
            case "get_items.php":
                return data(ofSite("item", p));
            case "steward_list.php":
                return data(new ArrayList<>(records.get("steward")));
            case "table_master.php":
                return data(ofSite("table", p));
            case "get_main_menu.php":
                return data(ofSite("group", p));
            case "save_order_get_id.php": {
                String kotid = String.valueOf(orders.size() + 1);
                orders.put(kotid, p);
                orderLines.put(kotid, new ArrayList<>());
                System.out.println("KOT " + kotid + " header " + p);
                return json(Map.of("success", "1", "kotid", kotid, "branchid", String.valueOf(p.get("branchid"))));
            }
            case "save_order_kotdet.php": {
                List<Map<String, String>> lines = orderLines.get(p.get("kotid"));
                if (lines == null) return json(Map.of("success", "0"));
                lines.add(p);
                System.out.println("KOT " + p.get("kotid") + " line " + p);
                return json(Map.of("success", "1"));
            }
            default:
                return null;
        }
    }

    /** The records of one kind that belong to the posted siteid, without the siteid itself. */
    private List<Object> ofSite(String kind, Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : records.get(kind)) {
            if (!r.get("siteid").equals(p.get("siteid"))) continue;
            Map<String, String> row = new LinkedHashMap<>(r);
            row.remove("siteid");
            rows.add(row);
        }
        return rows;
    }

    private static String data(List<Object> rows) {
        return json(Map.of("data", rows));
    }

    private static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object e : (List<?>) o) sb.append(sb.length() > 1 ? "," : "").append(json(e));
            return sb.append(']').toString();
        }
        return '"' + String.valueOf(o).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/digital_order.txt");
        new DigitalOrderServer(Integer.parseInt(args[0]), data).start();
        System.out.println("DIGITAL_ORDER stand-in on http://127.0.0.1:" + args[0] + "/DIGITAL_ORDER/ from " + data);
    }
}
