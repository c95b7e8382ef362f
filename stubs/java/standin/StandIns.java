// Stand-in for the app's back-end server (REST API on :8081, clock Date header on :80) and for its
// SignalR hub (JSON hub protocol over WebSocket on :8081/hub, plus POST /push to send events to a box).
// Answers are computed from the request and stubs/data/backend.json, re-read when the file changes.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import okio.ByteString;

public final class StandIns implements Closeable {
  private static final String RS = "\u001e";
  private static final Gson GSON = new Gson();
  private static final DateTimeFormatter HTTP_DATE =
      DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

  private final Path file = Path.of("stubs/data/backend.json");
  private JsonObject data;
  private FileTime loadedAt;
  private volatile Duration clockOffset = Duration.ZERO;
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private final List<String> channelViews = new CopyOnWriteArrayList<>();
  private final List<String> invocations = new CopyOnWriteArrayList<>();
  private volatile boolean answerInvocations = true;
  private final Map<String, Set<WebSocket>> boxes = new ConcurrentHashMap<>();
  private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "standin-hub-pings");
    t.setDaemon(true);
    return t;
  });
  private ScheduledFuture<?> pings;
  private final MockWebServer api = new MockWebServer();
  private final MockWebServer clock = new MockWebServer();

  private StandIns() {}

  /** Loads stubs/data/backend.json (relative to the working directory) and listens on 127.0.0.1. */
  public static StandIns start(int apiPort, int clockPort) throws IOException {
    StandIns s = new StandIns();
    s.data();
    s.setPingInterval(Duration.ofSeconds(15));
    Dispatcher d = new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest req) { return s.dispatch(req); }
    };
    s.api.setDispatcher(d);
    s.clock.setDispatcher(d);
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    try {
      s.api.start(loopback, apiPort);   // fixed ports: MockWebServer sets SO_REUSEADDR, so a restart binds again
      s.clock.start(loopback, clockPort);
    } catch (IOException e) {
      s.close();
      throw e;
    }
    return s;
  }

  /** java standin.StandIns [apiPort=8081] [clockPort=80] */
  public static void main(String[] args) throws Exception {
    int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
    int clockPort = args.length > 1 ? Integer.parseInt(args[1]) : 80;
    StandIns s = start(apiPort, clockPort);
    System.out.println("Back-end stand-in: http://127.0.0.1:" + apiPort + "/api/..., hub /hub, push POST /push?mac=ID&target=NAME"
        + "; clock http://127.0.0.1:" + clockPort + "/; data " + s.file.toAbsolutePath());
    Thread.currentThread().join();
  }

  // ---- knobs for tests (data changes stay in memory until the file itself changes) ----

  /** The live data (re-read first if the file changed); edit it between requests. */
  public synchronized JsonObject data() {
    try {
      FileTime t = Files.getLastModifiedTime(file);
      if (data == null || !t.equals(loadedAt)) {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        loadedAt = t;
      }
    } catch (IOException | RuntimeException e) {
      if (data == null) throw new IllegalStateException("cannot read " + file.toAbsolutePath(), e);
      System.err.println("stand-in: keeping the last good data; " + e);
    }
    return data;
  }

  public synchronized void putDevice(String mac, String status, String subscriberNo, String message) {
    data().getAsJsonObject("devices").add(mac, obj("status", status, "subscriberNo", subscriberNo, "macNo", mac, "message", message));
  }

  public synchronized void setAppVersion(String latest) {
    data().getAsJsonObject("appVersion").addProperty("latestVersion", latest);
  }

  /** The Date header of every answer is the real time plus this offset (a server with a wrong clock). */
  public void setClockOffset(Duration offset) { clockOffset = offset; }

  /** Hub pings ({"type":6}) to every connected box at this interval; 15 s by default. */
  public synchronized void setPingInterval(Duration interval) {
    if (pings != null) pings.cancel(false);
    long ms = interval.toMillis();
    pings = pinger.scheduleAtFixedRate(() -> boxes.values().forEach(set -> set.forEach(ws -> send(ws, "{\"type\":6}"))),
        ms, ms, TimeUnit.MILLISECONDS);
  }

  /** "METHOD /path?query" of every request received, in order. */
  public List<String> requests() { return List.copyOf(requests); }

  /** "MAC TARGET" of every hub invocation a box sent (KeepAlive), in order. */
  public List<String> invocations() { return List.copyOf(invocations); }

  /** False: invocations get no completion (a hub whose socket stays open but no longer answers). */
  public void answerInvocations(boolean answer) { answerInvocations = answer; }

  /** Bodies of PostChannelView, in order. */
  public List<String> channelViews() { return List.copyOf(channelViews); }

  // ---- HTTP ----

  private MockResponse dispatch(RecordedRequest req) {
    requests.add(req.getMethod() + " " + req.getPath());
    MockResponse r;
    try {
      r = route(req.getMethod() + " " + req.getRequestUrl().encodedPath(), req.getRequestUrl(), req);
    } catch (RuntimeException e) {
      r = json(500, message(e.toString()));
    }
    return r.setHeader("Date", HTTP_DATE.format(Instant.now().plus(clockOffset)));
  }

  private MockResponse route(String call, HttpUrl url, RecordedRequest req) {
    switch (call) {
      case "GET /": return new MockResponse().setBody("OK");
      case "POST /hub/negotiate": {
        String token = UUID.randomUUID().toString();
        return json(200, "{\"negotiateVersion\":1,\"connectionId\":\"" + token + "\",\"connectionToken\":\"" + token
            + "\",\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}");
      }
      case "GET /hub":
        if (!"websocket".equalsIgnoreCase(req.getHeader("Upgrade"))) return json(400, message("WebSocket only"));
        return new MockResponse().withWebSocketUpgrade(new Box(url.queryParameter("mac")));
      case "POST /push": {
        String body = req.getBody().readUtf8().trim();
        int n = push(url.queryParameter("mac"), url.queryParameter("target"), body.isEmpty() ? null : body);
        return n == 0 ? json(404, message("box not connected")) : json(200, "{\"sent\":" + n + "}");
      }
      case "POST /api/ApplicationVersions/DownloadApk":
      case "GET /api/ApplicationVersions/DownloadApk": return download();
      case "POST /api/ChannelViews/PostChannelView":
        channelViews.add(req.getBody().readUtf8());
        return json(200, "{\"Success\":\"true\",\"Message\":\"Channel view recorded\",\"StatusCode\":200}");
      default:
        synchronized (this) { return api(call, url, req); }
    }
  }

  private MockResponse api(String call, HttpUrl url, RecordedRequest req) {
    JsonObject d = data();
    switch (call) {
      case "POST /api/Users/Login": {
        HttpUrl form = HttpUrl.get("http://form/?" + req.getBody().readUtf8());
        JsonObject user = find(d.getAsJsonArray("users"), "phone", form.queryParameter("phone"));
        if (user == null || !str(user, "password").equals(form.queryParameter("password"))) {
          return json(401, message("Invalid phone number or password"));
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        return json(200, answer);
      }
      case "GET /api/Hardware/GetHardwareStatus": {
        String serial = q(url, "serialNo");
        JsonObject device = d.getAsJsonObject("devices").getAsJsonObject(serial);
        JsonArray list = new JsonArray();
        if (device == null) {
          list.add(obj("isExist", "0", "macNo", serial, "message", "Device not registered"));
        } else if (!device.has("noRecord")) {
          JsonObject hw = device.deepCopy();
          hw.addProperty("isExist", "1");
          JsonObject sub = find(d.getAsJsonArray("subscribers"), "subscriberNo", str(device, "subscriberNo"));
          if (sub != null) hw.addProperty("subscriber", str(sub, "name"));
          list.add(hw);
        }
        return json(200, list);
      }
      case "GET /api/ApplicationVersions/GetAppVersion": return json(200, d.get("appVersion"));
      case "GET /api/Clients/GetClient": return json(200, byId(d.getAsJsonArray("clients"), q(url, "id")));
      case "GET /api/Menus/GetMenus": return json(200, d.get("menus"));
      case "GET /api/Categories/GetCategory": return json(200, d.get("categories"));
      case "GET /api/Plans/GetPlan": return json(200, byId(d.getAsJsonArray("plans"), q(url, "id")));
      case "GET /api/Channels/GetChannels": {
        String cat = q(url, "category");
        return json(200, filter(d.getAsJsonArray("channels"), c -> cat.isEmpty() || cat.equalsIgnoreCase(str(c, "category"))
            || cat.equalsIgnoreCase(str(c, "categoryName")) || cat.equals(str(c, "categoryId"))));
      }
      case "GET /api/Channels/GetUrl": {
        String clientId = unbase64(q(url, "clientId"));
        String channelId = unbase64(q(url, "channelId"));
        JsonArray list = new JsonArray();
        JsonObject c = find(d.getAsJsonArray("channels"), "id", channelId);
        if (c != null) list.add(obj("id", c.get("id"), "channelId", c.get("id"), "clientID", clientId,
            "channelName", c.get("name"), "url", c.get("channelURL"), "isActive", true, "isClientChannel", false));
        return json(200, list);
      }
      case "GET /api/Subscriptions/GetSubscription": {
        JsonObject sub = find(d.getAsJsonArray("subscribers"), "subscriberNo", q(url, "subscriberNo"));
        if (sub == null) return json(404, message("Subscriber not found"));
        return json(200, obj("subscriberName", sub.get("name"), "subscriberPhone", sub.get("phone"),
            "subscriberEmail", sub.get("email"), "vcNo", sub.get("vcNo"), "settopBoxNo", sub.get("settopBoxNo"),
            "macNo", q(url, "macNo"), "subscriptions", sub.get("subscriptions")));
      }
      case "GET /api/Channels/GetSubscriberChannel": {
        JsonObject sub = find(d.getAsJsonArray("subscribers"), "subscriberNo", q(url, "subscriberNo"));
        JsonArray list = new JsonArray();
        if (sub == null) return json(200, list);
        JsonObject plan = find(d.getAsJsonArray("plans"), "id", str(sub, "planId"));
        JsonArray inPlan = plan == null ? new JsonArray() : plan.getAsJsonArray("channelIds");
        for (JsonElement e : d.getAsJsonArray("channels")) {
          JsonObject c = e.getAsJsonObject().deepCopy();
          c.addProperty("isSubscribed", inPlan.contains(c.get("id")));
          list.add(c);
        }
        return json(200, list);
      }
      case "GET /api/EPG/GetEPG": {
        String serviceId = q(url, "serviceID");
        JsonObject c = find(d.getAsJsonArray("channels"), "serviceID", serviceId);
        if (c == null) return json(200, "{}");
        JsonElement programmes = d.getAsJsonObject("epg").get(serviceId);
        return json(200, obj("displayName", c.get("name"), "channel", c.get("name"), "channelLogo", c.get("logo"),
            "channelId", c.get("id"), "lcnNo", c.get("lcnNo"), "serviceID", c.get("serviceID"),
            "programmes", programmes == null ? new JsonArray() : programmes));
      }
      default: return json(404, message("Not found: " + call));
    }
  }

  private MockResponse download() {
    Path apk;
    synchronized (this) { apk = file.resolveSibling(str(data(), "updateFile")); }
    try {
      return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
          .setHeader("Content-Disposition", "attachment; filename=\"" + apk.getFileName() + "\"")
          .setBody(new Buffer().write(Files.readAllBytes(apk)));   // sets Content-Length
    } catch (IOException e) {
      return json(404, message("update file missing: " + apk));
    }
  }

  private static MockResponse json(int code, Object body) {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(body.toString());
  }

  private static JsonObject message(String text) { return obj("message", text); }

  /** A JSON object from name, value pairs. */
  private static JsonObject obj(Object... nameValues) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < nameValues.length; i += 2) o.add((String) nameValues[i], GSON.toJsonTree(nameValues[i + 1]));
    return o;
  }

  private static String q(HttpUrl url, String name) {
    String v = url.queryParameter(name);
    return v == null ? "" : v.trim();
  }

  private static String str(JsonObject o, String field) {
    JsonElement e = o.get(field);
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  /** The app sends ids Base64-encoded; '+' may arrive as a space. */
  private static String unbase64(String s) {
    return new String(Base64.getDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
  }

  private static JsonObject find(JsonArray a, String field, String value) {
    JsonArray hits = filter(a, o -> str(o, field).equals(value));
    return hits.isEmpty() ? null : hits.get(0).getAsJsonObject();
  }

  private static JsonArray byId(JsonArray a, String id) {
    return filter(a, o -> id.isEmpty() || str(o, "id").equals(id));
  }

  private static JsonArray filter(JsonArray a, Predicate<JsonObject> keep) {
    JsonArray out = new JsonArray();
    for (JsonElement e : a) if (keep.test(e.getAsJsonObject())) out.add(e);
    return out;
  }

  // ---- hub ----

  /** Sends invocation {@code target} (one JSON argument, or none) to every socket of {@code mac}; returns how many. */
  public int push(String mac, String target, String jsonArgumentOrNull) {
    Set<WebSocket> set = mac == null ? null : boxes.get(mac);
    if (set == null || set.isEmpty() || target == null) return 0;
    JsonArray args = new JsonArray();
    if (jsonArgumentOrNull != null) args.add(JsonParser.parseString(jsonArgumentOrNull));
    String m = obj("type", 1, "target", target, "arguments", args).toString();
    set.forEach(ws -> send(ws, m));
    return set.size();
  }

  /** True once a socket of that mac has finished the hub handshake. */
  public boolean isConnected(String mac) {
    return !boxes.getOrDefault(mac, Set.of()).isEmpty();
  }

  private static void send(WebSocket ws, String message) { ws.send(message + RS); }

  private void unregister(String mac, WebSocket ws) {
    if (mac != null) boxes.computeIfPresent(mac, (k, set) -> { set.remove(ws); return set.isEmpty() ? null : set; });
  }

  /** One box's socket: handshake, completions for its invocations (KeepAlive), close. */
  private final class Box extends WebSocketListener {
    private final String mac;
    private boolean handshaken;

    Box(String mac) { this.mac = mac; }

    // The app's Java client sends binary frames; text frames are handled the same way.
    @Override public void onMessage(WebSocket ws, ByteString bytes) { onMessage(ws, bytes.utf8()); }

    @Override public void onMessage(WebSocket ws, String text) {
      for (String record : text.split(RS)) {
        if (record.isBlank()) continue;
        JsonObject m = JsonParser.parseString(record).getAsJsonObject();
        // In this stub any first record completes the handshake, whatever protocol or version it
        // names. A SignalR server instead answers an unsupported protocol with an error in the
        // handshake response rather than {}.
        if (!handshaken) {                    // {"protocol":"json","version":1}
          handshaken = true;
          send(ws, "{}");
          if (mac != null) boxes.computeIfAbsent(mac, k -> ConcurrentHashMap.newKeySet()).add(ws);
        } else if (m.has("invocationId") && str(m, "type").equals("1")) {
          invocations.add(mac + " " + str(m, "target"));
          // In this stub the completion never carries a result or an error, whatever target was
          // invoked. A SignalR server includes the hub method's return value, if it has one, or
          // its error.
          if (answerInvocations) send(ws, "{\"type\":3,\"invocationId\":" + m.get("invocationId") + "}");
        } else if (str(m, "type").equals("7")) {
          ws.close(1000, null);
        }                                     // pings (6) and completions (3) need nothing
      }
    }

    @Override public void onClosing(WebSocket ws, int code, String reason) {
      unregister(mac, ws);
      ws.close(1000, null);
    }

    @Override public void onClosed(WebSocket ws, int code, String reason) { unregister(mac, ws); }

    @Override public void onFailure(WebSocket ws, Throwable t, okhttp3.Response r) { unregister(mac, ws); }
  }

  @Override public void close() {
    pinger.shutdownNow();
    boxes.values().forEach(set -> set.forEach(ws -> ws.close(1001, "server stopping")));
    boxes.clear();
    for (MockWebServer m : List.of(api, clock)) {
      try { m.shutdown(); } catch (IOException ignored) { }
    }
  }
}
