// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// A small HTTP server on 127.0.0.1 that answers the app's REST calls under /dri/v2|v4|v5/... from data it
// holds in memory for the run. Start: new BackendServer(settings).start(); port(); stop(). Standalone: main.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
  static final ObjectMapper JSON = new ObjectMapper();

  /** Settings of a run. Every field has a default; see {@link #fromSystemProperties()}. */
  public static final class Settings {
    /** Port on 127.0.0.1; 0 picks any free port. */
    public int port = 0;
    /** Accounts file; null finds stubs/backend/accounts.json from the working directory upward. */
    public Path accountsFile;
    /** Folder with the app's label files (raw/&lt;lang&gt;.json); null looks for src/main/res/raw of the repository. */
    public Path labelsDir;
    /** Upper bound, in seconds, of the long-polling calls (remote stream, remote token). */
    public int longPollMaxSeconds = 30;
    /** Length, in seconds, of every served DASH stream. */
    public int streamSeconds = 20;
    /** Bit rate, in bit/s, that every served DASH stream declares (an HD channel's stream declares millions). */
    public int streamBandwidth = 64000;
    /** Bit rate, in bit/s, at which stream segments reach the app (its connection); 0 sends them at once. */
    public int streamRate;
    /** App versions below this one must update (v2/util/check-version); null takes minAppVersion of the accounts file. */
    public String minAppVersion;
    /** App versions below this one are asked to update (UpdateSuggested); null suggests none. */
    public String suggestedAppVersion;
    /** Whether the provider asks for the in-home check (provider parameters' inhomeCheckRequired). */
    public boolean inhomeCheckRequired;

    public Settings port(int p) { port = p; return this; }
    public Settings accountsFile(Path p) { accountsFile = p; return this; }
    public Settings minAppVersion(String v) { minAppVersion = v; return this; }
    public Settings suggestedAppVersion(String v) { suggestedAppVersion = v; return this; }
    public Settings inhomeCheckRequired(boolean b) { inhomeCheckRequired = b; return this; }

    /** Reads backend.port, backend.accounts, backend.labels, backend.longPollMax, backend.streamSeconds, backend.minAppVersion,
     *  backend.suggestedAppVersion, backend.inhomeCheckRequired. */
    public static Settings fromSystemProperties() {
      Settings s = new Settings();
      s.port = Integer.getInteger("backend.port", 0);
      String a = System.getProperty("backend.accounts"), l = System.getProperty("backend.labels");
      if (a != null && !a.isBlank()) s.accountsFile = Paths.get(a);
      if (l != null && !l.isBlank()) s.labelsDir = Paths.get(l);
      s.longPollMaxSeconds = Integer.getInteger("backend.longPollMax", 30);
      s.streamSeconds = Integer.getInteger("backend.streamSeconds", 20);
      s.minAppVersion = System.getProperty("backend.minAppVersion");
      s.suggestedAppVersion = System.getProperty("backend.suggestedAppVersion");
      s.inhomeCheckRequired = Boolean.getBoolean("backend.inhomeCheckRequired");
      return s;
    }
  }

  final Settings settings;
  final State state;
  private final List<Route> routes = new ArrayList<>();
  private HttpServer server;
  private ExecutorService pool;

  public BackendServer() { this(Settings.fromSystemProperties()); }

  public BackendServer(int port) { this(Settings.fromSystemProperties().port(port)); }

  public BackendServer(Settings settings) {
    this.settings = settings;
    Path accounts = settings.accountsFile != null ? settings.accountsFile : findUp("stubs/backend/accounts.json");
    if (accounts == null || !Files.isRegularFile(accounts))
      throw new IllegalStateException("backend: accounts file not found (" + accounts + "); set backend.accounts");
    Path labels = settings.labelsDir;
    if (labels == null) { // <repo>/stubs/backend/accounts.json -> <repo>/src/main/res/raw
      Path root = accounts.toAbsolutePath().getParent();
      for (int i = 0; i < 2 && root != null; i++) root = root.getParent();
      labels = root == null ? null : root.resolve("src/main/res/raw");
    }
    this.state = new State(this, accounts, labels);
    Api.register(this);
  }

  private static Path findUp(String rel) {
    for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
      Path p = d.resolve(rel);
      if (Files.isRegularFile(p)) return p;
    }
    return null;
  }

  public synchronized BackendServer start() throws IOException {
    if (server != null) return this;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), settings.port), 64);
    AtomicInteger n = new AtomicInteger();
    pool = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "backend-" + n.incrementAndGet());
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(pool);
    server.createContext("/", this::handle);
    server.start();
    return this;
  }

  public synchronized void stop() {
    if (server == null) return;
    state.wakeAll();
    server.stop(0);
    pool.shutdownNow();
    server = null;
  }

  /** The bound port (after start), else the configured one. */
  public synchronized int port() { return server != null ? server.getAddress().getPort() : settings.port; }

  /** http://127.0.0.1:PORT, the value for the app's domain setting. */
  public String baseUrl() { return "http://127.0.0.1:" + port(); }

  public static void main(String[] args) throws Exception {
    Settings s = Settings.fromSystemProperties();
    if (args.length > 0) s.port = Integer.parseInt(args[0]);
    if (args.length > 1) s.accountsFile = Paths.get(args[1]);
    BackendServer b = new BackendServer(s).start();
    System.out.println("backend stand-in listening on " + b.baseUrl() + " (accounts: " + b.state.accountsFile + ")");
    Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
    Thread.currentThread().join();
  }

  // ------------------------------------------------------------------ routing

  interface Handler { Object handle(Req r) throws Exception; }

  private record Route(String method, Pattern pattern, boolean open, Handler h) {}

  /** Registers a route; the path is relative to /dri/, with {name} parts matching one segment. */
  void on(String method, String path, Handler h) { add(method, path, false, h); }

  /** A route that needs no Basic auth (login, labels, images, streams). */
  void open(String method, String path, Handler h) { add(method, path, true, h); }

  private void add(String method, String path, boolean open, Handler h) {
    String re = "/dri/" + path.replaceAll("\\{[^/]+}", "([^/]+)");
    routes.add(new Route(method, Pattern.compile(re), open, h));
  }

  private void handle(HttpExchange ex) {
    Out out;
    try {
      out = dispatch(ex);
    } catch (ApiError e) {
      out = Out.error(e);
    } catch (Exception e) {
      out = Out.error(new ApiError(500, 0x1000, "Server error", String.valueOf(e)));
    }
    try {
      if (out.type != null) ex.getResponseHeaders().set("Content-Type", out.type);
      out.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
      boolean noBody = out.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
      ex.sendResponseHeaders(out.status, noBody ? -1 : out.body.length);
      if (!noBody) try (OutputStream os = ex.getResponseBody()) {
        // A body with a rate goes out at that many bit/s, as over the viewer's line.
        for (int i = 0, step = out.rate > 0 ? 8192 : out.body.length; i < out.body.length; i += step) {
          os.write(out.body, i, Math.min(step, out.body.length - i));
          if (out.rate > 0) { os.flush(); Thread.sleep(step * 8000L / out.rate); }
        }
      }
    } catch (IOException | InterruptedException ignored) {
      // the client went away, or the server stopped while pacing a body
    } finally {
      ex.close();
    }
  }

  private Out dispatch(HttpExchange ex) throws Exception {
    String path = ex.getRequestURI().getRawPath(), method = ex.getRequestMethod();
    if ("HEAD".equals(method)) method = "GET";
    boolean pathKnown = false;
    for (Route rt : routes) {
      Matcher m = rt.pattern.matcher(path);
      if (!m.matches()) continue;
      pathKnown = true;
      if (!rt.method.equals(method)) continue;
      Req r = new Req(this, ex, m);
      if (!rt.open) {
        r.device = state.authenticate(ex.getRequestHeaders().getFirst("Authorization"));
        if (r.device == null) throw new ApiError(401, 0x10010, "Unauthorized", "Missing or invalid credentials");
        r.account = r.device.account;
        r.device.lastActive = System.currentTimeMillis();
        synchronized (r.account) { return Out.of(rt.h.handle(r)); }
      }
      return Out.of(rt.h.handle(r));
    }
    if (pathKnown) throw new ApiError(405, 0x1001, "Method not allowed", method + " " + path);
    throw new ApiError(404, 0x1002, "Not found", "No such endpoint: " + method + " " + path);
  }

  // ------------------------------------------------------------------ request / response

  static final class Req {
    final BackendServer server;
    final HttpExchange ex;
    final List<String> params = new ArrayList<>();
    final Map<String, String> query = new HashMap<>();
    final byte[] raw;
    private JsonNode body;
    Device device;
    Account account;

    Req(BackendServer server, HttpExchange ex, Matcher m) throws IOException {
      this.server = server;
      this.ex = ex;
      for (int i = 1; i <= m.groupCount(); i++) params.add(decode(m.group(i)));
      String q = ex.getRequestURI().getRawQuery();
      if (q != null) for (String kv : q.split("&")) {
        if (kv.isEmpty()) continue;
        int eq = kv.indexOf('=');
        query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
      }
      try (InputStream in = ex.getRequestBody()) { raw = in.readAllBytes(); }
    }

    private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    String p(int i) { return params.get(i); }

    int pInt(int i) {
      try { return Integer.parseInt(params.get(i)); } catch (NumberFormatException e) { throw ApiError.bad("Not a number: " + params.get(i)); }
    }

    String q(String k) { return query.get(k); }

    Integer qInt(String k) {
      String v = query.get(k);
      if (v == null || v.isEmpty() || v.equals("null")) return null;
      try { return Integer.valueOf(v); } catch (NumberFormatException e) { throw ApiError.bad("Bad " + k + ": " + v); }
    }

    Boolean qBool(String k) { String v = query.get(k); return v == null || v.isEmpty() ? null : Boolean.valueOf(v); }

    String header(String k) { return ex.getRequestHeaders().getFirst(k); }

    /** The request body as JSON; an empty body reads as {}. */
    JsonNode body() {
      if (body == null) {
        if (raw.length == 0) body = JsonNodeFactory.instance.objectNode();
        else try { body = JSON.readTree(raw); } catch (IOException e) { throw ApiError.bad("Body is not JSON: " + e.getMessage()); }
      }
      return body;
    }

    String str(String... names) {
      for (String n : names) { JsonNode v = body().get(n); if (v != null && !v.isNull()) return v.asText(); }
      return null;
    }

    Integer integer(String... names) {
      String s = str(names);
      if (s == null || s.isEmpty()) return null;
      try { return (int) Double.parseDouble(s); } catch (NumberFormatException e) { throw ApiError.bad("Bad number " + names[0] + ": " + s); }
    }

    Boolean bool(String... names) { String s = str(names); return s == null ? null : Boolean.valueOf(s); }

    /** http://host:port the client used, so that the URLs handed out point back here. */
    String base() {
      String h = header("Host");
      return "http://" + (h != null && !h.isBlank() ? h : "127.0.0.1:" + server.port());
    }

    /** First language of Accept-Language (e.g. "de" from "de,q=1.0;en-US,q=0.9"), "en" when none. */
    String lang() {
      String h = header("Accept-Language");
      if (h == null || h.isBlank()) return "en";
      String first = h.trim().split("[,;\\-_ ]")[0].toLowerCase();
      return first.isEmpty() || first.equals("*") ? "en" : first;
    }
  }

  static final class Out {
    int status = 200;
    String type;
    byte[] body = new byte[0];
    /** Bit/s at which the body is sent; 0 sends it at once. */
    int rate;
    final Map<String, String> headers = new LinkedHashMap<>();

    static Out status(int status) { Out o = new Out(); o.status = status; return o; }

    static Out bytes(String type, byte[] b) { Out o = new Out(); o.type = type; o.body = b; return o; }

    static Out text(String type, String s) { return bytes(type, s.getBytes(StandardCharsets.UTF_8)); }

    static Out json(int status, Object v) {
      try {
        Out o = bytes("application/json", JSON.writeValueAsBytes(v));
        o.status = status;
        return o;
      } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static Out error(ApiError e) {
      return json(e.status, J.o("status", e.status, "code", e.code, "title", e.title, "message", e.getMessage(),
        "info", null, "message2", null, "smallMessage", null));
    }

    static Out of(Object v) { return v == null ? status(200) : v instanceof Out o ? o : json(200, v); }
  }

  /** An error answered as the app's ServiceError JSON (Content-Type exactly application/json). */
  static final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status, code;
    final String title;

    ApiError(int status, int code, String title, String message) {
      super(message, null, false, false);
      this.status = status;
      this.code = code;
      this.title = title;
    }

    static ApiError bad(String msg) { return new ApiError(400, 0x1003, "Bad request", msg); }

    static ApiError notFound(String msg) { return new ApiError(404, 0x1002, "Not found", msg); }

    static ApiError conflict(String msg) { return new ApiError(409, 0x1004, "Not possible", msg); }
  }

  /** JSON and time helpers. */
  static final class J {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'Z'");

    /** An ordered map from key/value pairs; null values stay (the app's models use Include.ALWAYS). */
    static Map<String, Object> o(Object... kv) {
      Map<String, Object> m = new LinkedHashMap<>();
      for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
      return m;
    }

    /** ISO-8601 UTC at second precision, e.g. 2024-05-01T18:15:00Z (what Jackson reads into java.util.Date). */
    static String iso(long epochMs) { return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochSecond(Math.floorDiv(epochMs, 1000))); }

    static String isoSec(long epochSec) { return iso(epochSec * 1000); }

    /** Reads the app's time forms: yyyy-MM-dd'T'HH:mm'Z', any ISO-8601 instant or offset time, or epoch ms. */
    static long parseMs(String s) {
      if (s == null || s.isBlank()) throw ApiError.bad("Missing time");
      s = s.trim();
      try {
        if (s.matches("-?\\d+")) return Long.parseLong(s);
        if (s.matches("-?\\d+\\.\\d+")) return (long) (Double.parseDouble(s) * 1000);
        if (s.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\dZ")) return LocalDateTime.parse(s, MINUTE).toInstant(ZoneOffset.UTC).toEpochMilli();
        if (s.endsWith("Z")) return Instant.parse(s).toEpochMilli();
        if (s.matches(".*[+-]\\d\\d:?\\d\\d$")) return OffsetDateTime.parse(s.matches(".*[+-]\\d{4}$")
          ? s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2) : s).toInstant().toEpochMilli();
        return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
      } catch (RuntimeException e) {
        throw ApiError.bad("Bad time: " + s);
      }
    }

    static long parseMsNode(JsonNode n) {
      if (n == null || n.isNull()) return System.currentTimeMillis();
      return n.isNumber() ? n.asLong() : parseMs(n.asText());
    }

    static ObjectNode node() { return JsonNodeFactory.instance.objectNode(); }
  }
}
