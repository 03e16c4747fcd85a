/*
 * Replacement for the app's servers, which can't be had here: the XML feed (update.example), the media
 * files the feed names, the JSON API (api.city-guide.example/id/1/) and the connectivity probe
 * (www.google.com). The app's JVM reaches it as its HTTP proxy (http.proxyHost/http.proxyPort), so the
 * hosts stay as the code names them; it answers by host and path from its content store
 * (data/store.txt, format described at its top) and its media files (data/media/).
 */
package replacementserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    static final String FEED_PATH = "/xml/muzeum/id/1/time/", API_PATH = "/id/1/";
    static final List<String> SECTIONS = Arrays.asList("appinfo", "jezyki", "wycieczki", "eksponaty", "kupony",
            "podstrony", "plany", "powiadomienia", "aktualnosci", "wydarzenia", "quizy", "pytania");
    static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ServerSocket socket;
    private static ExecutorService pool;
    private static File dir;

    // State per uuid: login (uuid -> android_id), last language, stamps on the current card and unused
    // granted coupons (uuid/campaign), codes used (uuid/code), coupons used (uuid/coupon id).
    private static final Map<String, String> logins = new HashMap<>(), langs = new HashMap<>();
    private static final Map<String, Integer> stamps = new HashMap<>(), granted = new HashMap<>();
    private static final Set<String> usedCodes = new HashSet<>(), usedCoupons = new HashSet<>();

    /** One item of the store: its section and its key/value lines in order. */
    static class Item {
        final String section;
        final List<String[]> fields = new ArrayList<>();

        Item(String section) { this.section = section; }

        String get(String key) {
            for (String[] f : fields) if (f[0].equals(key)) return f[1];
            return null;
        }

        List<String> all(String key) {
            List<String> values = new ArrayList<>();
            for (String[] f : fields) if (f[0].equals(key)) values.add(f[1]);
            return values;
        }

        long mod() { return get("_mod") != null ? Long.parseLong(get("_mod")) : 0; }
        int id() { return Integer.parseInt(get("id")); }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/replacementserver/data"));
        System.out.println("Replacement server listening on port " + port);
        Thread.currentThread().join();
    }

    /** Starts on the given port (0: any free one) with the store in stubs/replacementserver/data; returns the bound port. */
    public static int start(int port) throws IOException {
        return start(port, new File("stubs/replacementserver/data"));
    }

    public static synchronized int start(int port, File dataDir) throws IOException {
        stop();
        dir = dataDir;
        logins.clear(); langs.clear(); stamps.clear(); granted.clear(); usedCodes.clear(); usedCoupons.clear();
        ServerSocket listener = new ServerSocket(port);
        socket = listener;
        // daemon threads: a JVM whose tests forget stop() still ends
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        pool = threads;
        threads.execute(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    threads.execute(() -> serve(s));
                } catch (IOException closed) {
                }
            }
        });
        return listener.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        if (socket != null) {
            socket.close();
            pool.shutdownNow();
            socket = null;
        }
    }

    /**
     * One request per connection (HTTP/1.1 with Connection: close). A proxy request line carries the
     * absolute URI, whose path may be empty ("GET http://www.google.com HTTP/1.1").
     */
    private static void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in))
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            Object[] reply;
            try {
                reply = handle(request[0], URI.create(request[1]), headers.get("host"), body);
            } catch (IOException | RuntimeException e) {
                reply = new Object[]{500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
            }
            byte[] content = (byte[]) reply[2];
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply[0] + (reply[0].equals(200) ? " OK" : " Error") + "\r\nContent-Type: " + reply[1]
                    + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!request[0].equals("HEAD")) out.write(content);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException();
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    /** Returns {HTTP status, content type, body}. */
    private static Object[] handle(String method, URI uri, String hostHeader, byte[] body) throws IOException {
        String host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceFirst(":\\d+$", "");
        String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
        List<Item> store = load();
        if (host.equals("www.google.com"))
            return new Object[]{200, "text/plain", "online".getBytes(StandardCharsets.UTF_8)};
        if (host.equals("update.example") && path.startsWith(FEED_PATH) && method.equals("GET")) {
            String time = path.substring(FEED_PATH.length()).replace("/", "");
            return new Object[]{200, "text/xml; charset=utf-8", feed(store, time.isEmpty() ? null : Long.parseLong(time)).getBytes(StandardCharsets.UTF_8)};
        }
        if (host.equals("api.city-guide.example") && path.startsWith(API_PATH) && method.equals("POST")) {
            JsonObject json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            Object[] reply = api(store, path.substring(API_PATH.length()), json != null ? json : new JsonObject());
            return new Object[]{reply[0], "application/json; charset=utf-8", GSON.toJson(reply[1]).getBytes(StandardCharsets.UTF_8)};
        }
        File file = new File(new File(dir, "media"), path.substring(path.lastIndexOf('/') + 1));
        if (urls(store).contains("http://" + host + path) && file.isFile())
            return new Object[]{200, mediaType(path), Files.readAllBytes(file.toPath())};
        return new Object[]{404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
    }

    /** Reads the store afresh on every request, so edits to it show on the next one. */
    static List<Item> load() throws IOException {
        List<Item> items = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, "store.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("@")) items.add(new Item(line.substring(1).trim()));
            else if (!line.startsWith("#") && line.contains("=")) {
                String value = today(line.substring(line.indexOf('=') + 1));
                for (String key : line.substring(0, line.indexOf('=')).split(","))
                    items.get(items.size() - 1).fields.add(new String[]{key.trim(), value});
            }
        }
        return items;
    }

    private static String today(String value) {
        Matcher m = TODAY.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) != null ? Integer.parseInt(m.group(1)) : 0).toString());
        return m.appendTail(sb).toString();
    }

    // ---- feed ----

    /** The whole feed without a time; otherwise the items changed after it. App info and languages always. */
    static String feed(List<Item> store, Long since) {
        StringBuilder sb = new StringBuilder();
        int total = 0;
        for (String section : SECTIONS) {
            StringBuilder part = new StringBuilder();
            for (Item it : store) {
                if (!it.section.equals(section) || (since != null && it.mod() <= since && !section.equals("appinfo") && !section.equals("jezyki")))
                    continue;
                boolean info = section.equals("appinfo");
                part.append(info ? "" : "<item>");
                total += 1 + fields(part, it);
                part.append(info ? "" : "</item>");
            }
            if (part.length() > 0) sb.append('<').append(section).append('>').append(part).append("</").append(section).append('>');
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><muzeum><time>" + System.currentTimeMillis() / 1000
                + "</time><total>" + total + "</total>" + sb + "</muzeum>";
    }

    /** Writes an item's tags; returns the number of nested items (carousel slides), which the parser counts too. */
    private static int fields(StringBuilder sb, Item it) {
        Set<String> done = new HashSet<>();
        int nested = 0;
        for (String[] f : it.fields) {
            String key = f[0];
            if (key.startsWith("_") || !done.add(key) && (key.equals("obrazki") || key.equals("wycieczka") || key.equals("layout_carousel_slides")))
                continue;
            if (key.equals("obrazki")) {
                sb.append("<obrazki>");
                for (String v : it.all(key)) {
                    String[] pc = v.split("\\|", 2);
                    sb.append("<obrazek>").append(tag("plik", pc[0])).append(tag("podpis", pc.length > 1 ? pc[1] : "")).append("</obrazek>");
                }
                sb.append("</obrazki>");
            } else if (key.equals("wycieczka")) {
                sb.append("<wyc2eksp>");
                for (String v : it.all(key)) sb.append(tag("wycieczka", v));
                sb.append("</wyc2eksp>");
            } else if (key.equals("layout_carousel_slides")) {
                sb.append("<layout_carousel_slides>");
                for (String v : it.all(key)) sb.append(tag("item", v));
                nested += it.all(key).size();
                sb.append("</layout_carousel_slides>");
            } else sb.append(tag(key, f[1]));
        }
        return nested;
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    // ---- media ----

    static Set<String> urls(List<Item> store) {
        Set<String> urls = new HashSet<>();
        for (Item it : store)
            for (String[] f : it.fields)
                if (f[1].startsWith("http://")) urls.add(f[1].split("\\|", 2)[0]);
        return urls;
    }

    private static String mediaType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "svg": return "image/svg+xml";
            default: return "application/octet-stream";
        }
    }

    // ---- JSON API ----

    /** Returns {HTTP status, reply object}. */
    static synchronized Object[] api(List<Item> store, String endpoint, JsonObject body) {
        String uuid = str(body, "uuid");
        if (body.has("lang")) langs.put(uuid, str(body, "lang"));
        String lang = langs.containsKey(uuid) ? langs.get(uuid) : find(store, "jezyki", null, null).get("skrot");
        switch (endpoint) {
            case "user/login":
                if (uuid == null) return ok(basic(true, "Brak identyfikatora urządzenia"));
                logins.put(uuid, str(body, "android_id"));
                return ok(basic(false, "Zalogowano"));
            case "coupons/list": {
                List<Object> list = new ArrayList<>();
                for (Item c : store)
                    if (c.section.equals("kupony") && lang.equals(c.get("jezyk")) && available(c, uuid)) list.add(coupon(c, false));
                return ok(list);
            }
            case "coupons/details": {
                Item c = find(store, "kupony", str(body, "id"), null);
                return c != null ? ok(coupon(c, true)) : new Object[]{404, basic(true, "Nie ma takiego kuponu")};
            }
            case "coupons/usage": {
                Item c = find(store, "kupony", str(body, "coupon_id"), null);
                if (!logins.containsKey(uuid)) return ok(basic(true, "Użytkownik niezalogowany"));
                if (c == null || !available(c, uuid)) return ok(basic(true, "Kupon jest niedostępny"));
                if (c.get("_campaign") != null) granted.merge(uuid + "/" + c.get("_campaign"), -1, Integer::sum);
                else if (!"true".equals(c.get("_repeated"))) usedCoupons.add(uuid + "/" + c.id());
                return ok(basic(false, "Kupon wykorzystany"));
            }
            case "campaign/short": {
                List<Object> list = new ArrayList<>();
                for (Item k : store)
                    if (k.section.equals("kampanie") && lang.equals(k.get("jezyk")) && running(k)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("camp_id", k.get("id"));
                        m.put("camp_img", k.get("obrazek"));
                        m.put("camp_title", k.get("tytul"));
                        m.put("camp_expiries", shown(k.get("data_do")));
                        list.add(m);
                    }
                return ok(list);
            }
            case "campaign/details": {
                Item k = find(store, "kampanie", str(body, "id"), lang);
                if (k == null) return new Object[]{404, basic(true, "Nie ma takiej kampanii")};
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("camp_id", k.get("id"));
                m.put("camp_lang", k.get("jezyk"));
                m.put("camp_title", k.get("tytul"));
                m.put("camp_img", k.get("obrazek"));
                m.put("camp_desc", k.get("opis"));
                m.put("stamp_amount", k.get("liczba"));
                m.put("stamp_collected", String.valueOf(stamps.getOrDefault(uuid + "/" + k.get("id"), 0)));
                m.put("stamp_img", k.get("pieczatka"));
                m.put("camp_repeated", String.valueOf("tak".equals(k.get("powtarzalna"))));
                m.put("date_start", shown(k.get("data_od")));
                m.put("date_end", shown(k.get("data_do")));
                m.put("major", k.get("major"));
                m.put("minor", k.get("minor"));
                m.put("interval", Integer.parseInt(k.get("interwal")));
                return ok(m);
            }
            case "campaign/stamp/add":
                return ok(addStamp(store, uuid, lang, find(store, "kampanie", str(body, "id"), lang), null));
            case "campaign/stamp/add/code": {
                String code = str(body, "code"), id = str(body, "id");
                Item k = null;
                for (Item it : store)
                    if (it.section.equals("kampanie") && code != null && Arrays.asList(it.get("kody").split(",")).contains(code)
                            && (id == null || id.equals(it.get("id")))) k = it;
                return ok(addStamp(store, uuid, lang, k, code));
            }
            default:
                return new Object[]{404, basic(true, "Nieznane żądanie")};
        }
    }

    /** Adds one stamp; the stamp that fills the card grants the campaign's coupon and, where it repeats, starts a new card. */
    private static Map<String, Object> addStamp(List<Item> store, String uuid, String lang, Item k, String code) {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Object> coupons = new ArrayList<>();
        reply.put("couponsList", coupons);
        String key = k != null ? uuid + "/" + k.get("id") : null;
        int amount = k != null ? Integer.parseInt(k.get("liczba")) : 0;
        if (!logins.containsKey(uuid)) reply.put("response", basic(true, "Użytkownik niezalogowany"));
        else if (k == null) reply.put("response", basic(true, code != null ? "Nieprawidłowy kod" : "Nie ma takiej kampanii"));
        else if (!running(k)) reply.put("response", basic(true, "Kampania nie trwa"));
        else if (code != null && usedCodes.contains(uuid + "/" + code)) reply.put("response", basic(true, "Kod został już wykorzystany"));
        else if (stamps.getOrDefault(key, 0) >= amount) reply.put("response", basic(true, "Karta jest już pełna"));
        else {
            if (code != null) usedCodes.add(uuid + "/" + code);
            int collected = stamps.merge(key, 1, Integer::sum);
            if (collected == amount) {
                granted.merge(key, 1, Integer::sum);
                if ("tak".equals(k.get("powtarzalna"))) stamps.put(key, 0);
                for (Item c : store)
                    if (c.section.equals("kupony") && k.get("id").equals(c.get("_campaign")) && lang.equals(c.get("jezyk")))
                        coupons.add(Collections.singletonMap("coupon", Collections.singletonMap("coupon_id", String.valueOf(c.id()))));
            }
            reply.put("response", basic(false, "Dodano pieczątkę"));
        }
        return reply;
    }

    /** Active, valid today, not deleted; a campaign's coupon only while granted and unused, any other one until used unless repeatable. */
    private static boolean available(Item c, String uuid) {
        LocalDate today = LocalDate.now();
        if (!"tak".equals(c.get("active")) || "tak".equals(c.get("is_deleted")) || today.isBefore(date(c.get("waznosc_od"))) || today.isAfter(date(c.get("waznosc_do"))))
            return false;
        if (c.get("_campaign") != null) return granted.getOrDefault(uuid + "/" + c.get("_campaign"), 0) > 0;
        return "true".equals(c.get("_repeated")) || !usedCoupons.contains(uuid + "/" + c.id());
    }

    private static boolean running(Item k) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(date(k.get("data_od"))) && !today.isAfter(date(k.get("data_do")));
    }

    private static Map<String, Object> coupon(Item c, boolean details) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coupon_id", c.id());
        m.put("coupon_title", c.get("tytul"));
        if (details) m.put("coupon_desc", c.get("opis").replaceAll("<[^>]*>", ""));  // the API sends plain text
        m.put("coupon_img", c.all("obrazki").isEmpty() ? null : c.all("obrazki").get(0).split("\\|", 2)[0]);
        if (details) m.put("coupon_code", Long.parseLong(c.get("kod")));
        m.put("discount", (int) Double.parseDouble(c.get("rabat_ile")));
        m.put("discount_type", c.get("rabat_co"));
        m.put("expiration_date", shown(c.get("waznosc_do")));
        if (c.get("_campaign") != null) m.put("from_campaign", Integer.parseInt(c.get("_campaign")));
        if (details) m.put("repeated", String.valueOf("true".equals(c.get("_repeated"))));
        return m;
    }

    /** First item of the section with that id (any if null) and language (any if null). */
    private static Item find(List<Item> store, String section, String id, String lang) {
        Item any = null;
        for (Item it : store)
            if (it.section.equals(section) && (id == null || id.equals(it.get("id")))) {
                if (lang == null || lang.equals(it.get("jezyk"))) return it;
                if (any == null) any = it;
            }
        return any;
    }

    private static Object[] ok(Object reply) { return new Object[]{200, reply}; }

    private static Map<String, String> basic(boolean error, String status) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("error", String.valueOf(error));
        m.put("status", status);
        return m;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static LocalDate date(String value) { return LocalDate.parse(value.substring(0, 10)); }

    private static String shown(String value) { return date(value).format(SHOWN); }
}
