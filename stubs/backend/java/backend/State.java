// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// The run's in-memory state: accounts read from the settings file, logged-in devices and their Basic-auth
// credentials, stream tokens, remote-login tokens, labels. Per-account data is guarded by the account's lock.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class State {
  final BackendServer server;
  final Path accountsFile;
  final Catalog catalog = new Catalog();
  final long startedAt = System.currentTimeMillis();
  final List<Account> accounts = new ArrayList<>();
  final Map<String, Device> devices = new ConcurrentHashMap<>();
  final Map<String, Stream> streams = new ConcurrentHashMap<>();
  /** The ad tracking events the app sent (creativeView, close, ...), in order. */
  final List<String> adEvents = new java.util.concurrent.CopyOnWriteArrayList<>();
  final Map<String, RemoteToken> remoteTokens = new ConcurrentHashMap<>();
  final AtomicInteger ids = new AtomicInteger(5000);
  final String minAppVersion;
  final String pwRegex, pwAllowed;
  final int pwMinLength;
  private final Map<String, Map<String, String>> labels = new ConcurrentHashMap<>();
  private final Path labelsDir;
  private final SecureRandom random = new SecureRandom();

  State(BackendServer server, Path accountsFile, Path labelsDir) {
    this.server = server;
    this.accountsFile = accountsFile;
    this.labelsDir = labelsDir;
    JsonNode root;
    try { root = BackendServer.JSON.readTree(Files.readAllBytes(accountsFile)); } catch (IOException e) {
      throw new IllegalStateException("backend: cannot read " + accountsFile + ": " + e.getMessage(), e);
    }
    minAppVersion = root.path("minAppVersion").asText("0");
    JsonNode rules = root.path("passwordRules");
    pwRegex = rules.path("regex").asText("^(?=.*[A-Za-z])(?=.*[0-9]).+$");
    pwMinLength = rules.path("minLength").asInt(8);
    pwAllowed = rules.path("allowedCharacters").asText("!#$%&*+-.:;=?@_");
    for (JsonNode a : root.path("accounts")) accounts.add(new Account(this, a));
    if (accounts.isEmpty()) throw new IllegalStateException("backend: no accounts in " + accountsFile);
    JsonNode l = root.path("labels");
    l.fieldNames().forEachRemaining(lang -> {
      Map<String, String> m = new HashMap<>();
      l.get(lang).properties().forEach(e -> m.put(e.getKey(), e.getValue().asText()));
      labels.put("extra:" + lang, m);
    });
  }

  String token(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
  }

  int nextId() { return ids.incrementAndGet(); }

  /** The account for an e-mail address or a contract id (case-insensitive), or null. */
  Account account(String login) {
    if (login == null) return null;
    String k = login.trim();
    for (Account a : accounts) if (a.email.equalsIgnoreCase(k) || a.contractId.equalsIgnoreCase(k)) return a;
    return null;
  }

  /** The device whose Basic credentials are in the header, or null. */
  Device authenticate(String header) {
    if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
    String up;
    try { up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return null; }
    int c = up.indexOf(':');
    if (c < 0) return null;
    Device d = devices.get(up.substring(0, c));
    return d != null && d.password.equals(up.substring(c + 1)) ? d : null;
  }

  /** Logs a device in (a new one, or the saved one again) and issues fresh credentials. Caller holds the account lock. */
  Device login(Account a, String savedDeviceId, String name, int type) {
    Device d = savedDeviceId == null ? null : devices.get(savedDeviceId);
    if (d == null || d.account != a) {
      if (a.devices.size() >= a.maxDevices)
        throw new BackendServer.ApiError(403, 0x10003, "Device limit", "The maximum of " + a.maxDevices + " devices is reached. Remove a device first.");
      d = new Device(a, "dev-" + a.contractId + "-" + token(6), name, type);
      a.devices.add(d);
    }
    d.password = token(18);
    d.name = name != null && !name.isBlank() ? name : d.name;
    devices.put(d.username, d);
    a.notifyAll();
    return d;
  }

  void logout(Device d) {
    devices.remove(d.username);
    d.account.devices.remove(d);
    streams.values().removeIf(s -> s.device == d);
  }

  void wakeAll() { for (Account a : accounts) synchronized (a) { a.notifyAll(); } }

  // ------------------------------------------------------------------ labels

  /** Text for every key asked for: the app's raw/<lang>.json, then the settings file's labels, else made from the key. */
  Map<String, String> labels(String lang, Iterable<String> keys) {
    Map<String, String> app = appLabels(lang), appEn = appLabels("en");
    Map<String, String> extra = labels.getOrDefault("extra:" + lang, Map.of()), extraEn = labels.getOrDefault("extra:en", Map.of());
    Map<String, String> out = new LinkedHashMap<>();
    for (String k : keys) {
      String v = app.get(k);
      if (v == null) v = extra.get(k);
      if (v == null) v = appEn.get(k);
      if (v == null) v = extraEn.get(k);
      out.put(k, v != null ? v : humanize(k));
    }
    return out;
  }

  private Map<String, String> appLabels(String lang) {
    return labels.computeIfAbsent("app:" + lang, k -> {
      Map<String, String> m = new HashMap<>();
      Path f = labelsDir == null ? null : labelsDir.resolve(lang + ".json");
      if (f != null && Files.isRegularFile(f)) try {
        BackendServer.JSON.readTree(Files.readAllBytes(f)).properties().forEach(e -> m.put(e.getKey(), e.getValue().asText()));
      } catch (IOException ignored) {
        // an unreadable file gives no labels
      }
      return m;
    });
  }

  /** txt_new_caption -> "New caption". */
  static String humanize(String key) {
    String s = key.replaceFirst("^(txt|lbl|label)_", "").replace('_', ' ').trim();
    return s.isEmpty() ? key : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  // ------------------------------------------------------------------ records

  /** A stream handed out by a streaming call; its token is part of the DASH URLs. */
  static final class Stream {
    final String token, title, kind;
    final Device device;
    final int colour;
    final long created = System.currentTimeMillis();
    volatile long lastStatus = created;
    volatile boolean paused;
    final String watchKey;
    /** A live stream's start (ms): its running programme's, or its own without one. */
    volatile long from = created;
    /** The parts of its DASH stream served so far (init.mp4, seg-N.m4s). */
    final java.util.Set<String> served = java.util.concurrent.ConcurrentHashMap.newKeySet();

    Stream(String token, Device device, String kind, String title, int colour, String watchKey) {
      this.token = token;
      this.device = device;
      this.kind = kind;
      this.title = title;
      this.colour = colour;
      this.watchKey = watchKey;
    }
  }

  /** A remote-login token (shown as a QR code by a logged-in device, redeemed by v2/auth/token). */
  static final class RemoteToken {
    final String id;
    final Account account;
    final long expires;
    volatile boolean used;

    RemoteToken(String id, Account account, long expires) { this.id = id; this.account = account; this.expires = expires; }
  }
}
