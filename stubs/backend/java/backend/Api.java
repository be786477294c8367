// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// Endpoints for login, provider settings, rights, util, parental control and settings, messages, remote devices,
// images, ads and search. The TV/EPG/streaming/recording endpoints are in TvApi, the VOD ones in VodApi.
package backend;

import backend.Account.Box;
import backend.BackendServer.ApiError;
import backend.BackendServer.Out;
import backend.BackendServer.Req;
import backend.Catalog.Channel;
import backend.Catalog.Prog;
import backend.State.RemoteToken;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.J.iso;
import static backend.BackendServer.J.o;

final class Api {
  static final int PIN_LOCKED = 73728, ADULT_NEEDED = 73729, ADULT_WRONG = 73730, FSK_NEEDED = 73731, FSK_WRONG = 73732,
    GENERAL_NEEDED = 73733, GENERAL_WRONG = 73734;

  private Api() {}

  static void register(BackendServer s) {
    State st = s.state;
    auth(s, st);
    provider(s, st);
    util(s, st);
    settings(s, st);
    messages(s);
    remote(s, st);
    media(s, st);
    search(s, st);
    TvApi.register(s, st);
    VodApi.register(s, st);
  }

  // ------------------------------------------------------------------ auth

  private static Map<String, Object> credentials(Req r, Device d) {
    return o("username", d.username, "password", d.password, "domains", List.of(r.base()));
  }

  private static void auth(BackendServer s, State st) {
    s.open("POST", "v2/auth/login/email-password", r -> {
      String login = r.str("email", "contractId"), pw = r.str("password", "pin"), world = r.str("world");
      Account a = st.account(login);
      if (a == null || pw == null || !a.password.equals(pw))
        throw new ApiError(401, 0x10001, "Login failed", "Wrong e-mail address, contract id or password.");
      if (world != null && !world.isBlank() && !a.world.isBlank() && !a.world.equalsIgnoreCase(world))
        throw new ApiError(401, 0x10002, "Login failed", "This account does not belong to " + world + ".");
      synchronized (a) {
        Integer type = r.integer("type", "deviceType");
        return credentials(r, st.login(a, r.str("savedDeviceId"), r.str("device"), type == null ? 2 : type));
      }
    });
    s.open("POST", "v2/auth/token", r -> {
      String tok = r.str("token");
      RemoteToken rt = tok == null ? null : st.remoteTokens.get(tok);
      Account a = null;
      if (rt != null && !rt.used && rt.expires > System.currentTimeMillis()) a = rt.account;
      else if (tok != null) for (Account x : st.accounts) if (x.tokens.contains(tok)) a = x;
      if (a == null) throw new ApiError(401, 0x10004, "Login failed", "Unknown or expired token.");
      synchronized (a) {
        if (rt != null) rt.used = true;
        Device d = st.login(a, r.str("savedDeviceId"), r.str("device"), 2);
        a.notifyAll();
        return credentials(r, d);
      }
    });
    s.on("DELETE", "v2/auth/logout", r -> { st.logout(r.device); return null; });
    s.on("POST", "v2/auth/device-infos", r -> {
      r.device.info = r.body();
      String model = r.str("model");
      if ((r.device.name == null || r.device.name.isBlank()) && model != null) r.device.name = model;
      return null;
    });
  }

  // ------------------------------------------------------------------ provider, rights

  static Map<String, Object> loginThemeColors() {
    return o("screenBackColor", "0xFF1B2A3A", "screenBackgroundOverlay", "0x33000000", "screenForeColor", "0xFFFFFFFF",
      "cellBackground", "0xFF2C3E50", "cellForeground", "0xFFFFFFFF", "buttonForeColor", "0xFFFFFFFF", "buttonBackColor", "0xFF1E88E5",
      "errorBackColor", "0xFFD32F2F", "errorForeColor", "0xFFFFFFFF");
  }

  private static Map<String, Object> menuItem(int id, String name, int actionType, Integer widgetGroup) {
    return o("id", id, "action", o("type", actionType, "caption", name, "id", id), "subitems", null, "name", name, "caption", name,
      "widgetGroupId", widgetGroup, "protected", null, "parentalLevel", null);
  }

  private static List<Map<String, Object>> menu(Account a) {
    List<Map<String, Object>> m = new ArrayList<>();
    m.add(menuItem(1, "Live TV", 1, 1));
    if (a.right("tvGuide")) m.add(menuItem(2, "TV guide", 50, null));
    if (a.right("pvr")) m.add(menuItem(3, "Recordings", 51, null));
    if (a.right("vod")) m.add(menuItem(4, "Videos", 126, null));
    if (a.right("radio")) m.add(menuItem(5, "Radio", 59, null));
    if (a.right("search")) m.add(menuItem(6, "Search", 63, null));
    if (a.right("myContent")) m.add(menuItem(7, "My content", 129, null));
    if (a.right("watchlist")) m.add(menuItem(8, "Watchlist", 119, null));
    if (a.right("multiroom")) m.add(menuItem(9, "Continue watching", 120, null));
    m.add(menuItem(10, "Messages", 118, null));
    m.add(menuItem(11, "Settings", 62, null));
    m.add(menuItem(12, "Log out", 107, null));
    return m;
  }

  static final Map<String, Integer> WIDGET_CODES = Map.of("EpgWidget", 40, "PvrWidget", 21, "PvrSpaceWidget", 50);

  /** The TV start screen's widgets of a menu item's group: group 1 (Live TV) shows now on the first channel and the recordings. */
  private static List<Map<String, Object>> widgetGroup(Account a, int id) {
    List<Map<String, Object>> bundles = new ArrayList<>();
    if (id != 1) return bundles;
    bundles.add(o("id", 1, "rowIndex", 0, "rowSize", 1, "columnIndex", 0, "columnSize", 2, "widgets", List.of(o("type", "EpgWidget",
      "timeType", "Now", "channelType", "FirstChannel", "channelSource", "Tv", "caption", "Now on TV"))));
    if (a.right("pvr")) {
      bundles.add(o("id", 2, "rowIndex", 1, "rowSize", 1, "columnIndex", 0, "columnSize", 1, "widgets", List.of(o("type", "PvrWidget",
        "pvrType", "SinglePvr", "caption", "Recordings"))));
      bundles.add(o("id", 3, "rowIndex", 1, "rowSize", 1, "columnIndex", 1, "columnSize", 1, "widgets", List.of(o("type", "PvrSpaceWidget",
        "caption", "Recording space"))));
    }
    return bundles;
  }

  private static void provider(BackendServer s, State st) {
    s.on("GET", "v2/provider/parameters", r -> {
      Account a = r.account;
      return o("logo", "provider_logo.png", "background", "provider_background.png", "chromecastAppId", "5A1E7C02",
        "tvGuide", o("timeWindow", 3, "rowCount", 8, "invertedChannelLogos", false, "showVerticalLine", true, "imageRefreshInterval", 4000,
          "seekShort", "02:00:00", "seekLong", "12:00:00", "showTime", true, "channelPadding", 10, "showReplayIcon", true),
        "mobileLaunchScreenLogo", "launch_logo.png", "lcnCustomOrder", false, "drmServer", null,
        "detailScreen", null, "mobileConnect", o("maxMobiles", a.maxDevices, "appQrCode", "app_qr.png"),
        "startScreen", null, "common", o("startUpEntryPoint", "", "startUpChannelId", st.catalog.tv().get(0).id(), "directNumberInputMask", ""),
        "panel", null, "screen", o("invertedChannelLogos", false, "alphamaskListSelector", "alphamaske_fokus.png"),
        "useMenuBarV2", false, "supportsOpenChannel", true, "selectNearestMenuItem", false, "hasMessaging", true,
        "supportsChannelSortingReset", true, "sdFallback", a.sdFallback, "sdFallbackActive", !"no".equals(a.sdFallback),
        "showEmissionRightIcons", true, "privacyURL", r.base() + "/dri/v2/util/webview?url=privacy",
        "baseSettings", o("contextMenuSelectorStyle", "circle", "passwordChangeAllowed", true, "passwordChangeRegex", st.pwRegex,
          "minPasswordLength", st.pwMinLength, "passwordAllowedCharacters", st.pwAllowed),
        "inhomeCheckRequired", s.settings.inhomeCheckRequired, "inhomeInfoUpdateIntervalSec", 3600L);
    });
    s.on("GET", "v2/provider/contract-infos", r -> o("username", r.account.email, "world", r.account.world,
      "contract", r.account.contractId, "group", r.account.group, "concurrentStreams", String.valueOf(r.account.concurrentStreams),
      "maxDevices", String.valueOf(r.account.maxDevices)));
    s.on("GET", "v2/provider/colors", r -> o("primary", "0xFF1E88E5", "primaryText", "0xFFFFFFFF", "accent", "0xFFFF9800",
      "accentText", "0xFF000000", "windowBackground", "0xFF121A24", "windowBackgroundText", "0xFFFFFFFF", "cellBackground", "0xFF1F2B38",
      "cellBackgroundText", "0xFFFFFFFF", "recordingFlag", "0xFFE53935", "currentSelection", "0xFF42A5F5", "recordingText", "0xFFFFFFFF"));
    s.on("GET", "v2/provider/colors/extended", r -> o()); // every group of ExtendedColors has defaults
    s.open("GET", "v4/provider/{worldId}/login-theme", r -> {
      String w = r.p(0);
      if (st.accounts.stream().noneMatch(a -> a.world.equalsIgnoreCase(w))) throw ApiError.notFound("Unknown world " + w);
      return o("colorProxy", loginThemeColors());
    });
    s.open("GET", "v4/provider/{worldId}/login_logo.png", r -> Out.bytes("image/png", Media.png(240, 80, 0x1E88E5)));
    s.open("GET", "v4/provider/{worldId}/login_background.png", r -> Out.bytes("image/png", Media.png(360, 640, 0x1B2A3A)));
    s.on("GET", "v2/provider/menus", r -> menu(r.account));
    s.on("POST", "v4/provider/menus", r -> {
      List<Integer> types = new ArrayList<>();
      r.body().path("actionTypes").forEach(t -> types.add(t.asInt()));
      return menu(r.account).stream().filter(m -> types.isEmpty() || types.contains(((Map<?, ?>) m.get("action")).get("type"))).toList();
    });
    s.on("GET", "v2/provider/webview-items", r -> java.util.stream.Stream.of("Privacy", "Imprint").map(n -> o("id", 900 + n.length(),
      "action", o("type", 123, "caption", n, "url", n.toLowerCase()), "subitems", null, "name", n,
      "caption", n, "widgetGroupId", null, "protected", null, "parentalLevel", null)).toList());
    s.on("GET", "v2/provider/widget-groups-test/{id}", r -> List.of()); // TV start screen: no widgets
    s.on("POST", "v4/provider/widget-groups-test/{id}", r -> {
      List<Integer> types = new ArrayList<>();
      r.body().path("widgetTypes").forEach(t -> types.add(t.asInt()));
      return widgetGroup(r.account, Integer.parseInt(r.p(0))).stream().filter(b -> ((List<?>) b.get("widgets")).stream()
        .allMatch(w -> types.isEmpty() || types.contains(WIDGET_CODES.get(((Map<?, ?>) w).get("type"))))).toList();
    });
    s.on("GET", "v2/permissions", r -> {
      Account a = r.account;
      return o("replayActivation", a.replayActivation, "replayActivationChanged", a.replayChanged == 0 ? null : iso(a.replayChanged),
        "pvr", a.right("pvr"), "myContent", a.right("myContent"), "radio", a.right("radio"), "tvGuide", a.right("tvGuide"),
        "search", a.right("search"), "multiroom", a.right("multiroom"), "watchlist", a.right("watchlist"),
        "vod", o("enabled", a.right("vod"), "hd", a.right("vodHd"), "sd", a.right("vodSd"), "adult", a.right("vodAdult"),
          "EST", a.right("vodEst"), "downloadOnly", a.right("downloadOnly")));
    });
    s.on("POST", "v2/permissions/replay-activation", r -> {
      Boolean on = r.bool("activated");
      if (on == null) throw ApiError.bad("activated is missing");
      r.account.replayActivation = on ? "2" : "3";
      r.account.replayChanged = System.currentTimeMillis();
      return null;
    });
  }

  // ------------------------------------------------------------------ util

  static int compareVersions(String a, String b) {
    String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
      if (p != q) return Integer.compare(p, q);
    }
    return 0;
  }

  static String passwordProblem(State st, String pw) {
    if (pw == null || pw.length() < st.pwMinLength) return "The password needs at least " + st.pwMinLength + " characters.";
    for (char c : pw.toCharArray())
      if (!(Character.isLetterOrDigit(c) && c < 128) && st.pwAllowed.indexOf(c) < 0) return "The character '" + c + "' is not allowed.";
    if (!pw.matches(st.pwRegex)) return "The password must contain letters and digits.";
    return null;
  }

  private static void util(BackendServer s, State st) {
    s.open("POST", "v2/util/check-version", r -> {
      String v = r.str("version");
      if (v == null) throw ApiError.bad("version is missing");
      String min = s.settings.minAppVersion != null ? s.settings.minAppVersion : st.minAppVersion, suggested = s.settings.suggestedAppVersion;
      return o("versionStatus", compareVersions(v, min) < 0 ? "UpdateRequired"
        : suggested != null && compareVersions(v, suggested) < 0 ? "UpdateSuggested" : "NoUpdateRequired");
    });
    s.on("GET", "v4/util/password-change-required", r -> o("passwordChangeRequired", r.account.passwordChangeRequired,
      "passwordRegex", st.pwRegex, "minPasswordLength", st.pwMinLength, "passwordAllowedCharacters", st.pwAllowed));
    s.on("PUT", "v4/contract/change-password", r -> {
      String old = r.str("oldPassword"), neu = r.str("newPassword");
      if (old == null || !old.equals(r.account.password)) throw new ApiError(400, 0x10020, "Password", "The current password is wrong.");
      String problem = passwordProblem(st, neu);
      if (problem != null) throw new ApiError(400, 0x10021, "Password", problem);
      if (neu.equals(old)) throw new ApiError(400, 0x10022, "Password", "The new password must differ from the old one.");
      r.account.password = neu;
      r.account.passwordChangeRequired = false;
      return null;
    });
    s.open("POST", "v2/util/labels", r -> {
      List<String> keys = new ArrayList<>();
      r.body().forEach(k -> keys.add(k.asText()));
      return Out.text("application/json", BackendServer.JSON.writeValueAsString(st.labels(r.lang(), keys)));
    });
    s.on("POST", "v2/util/logs", r -> {
      for (JsonNode l : r.body()) r.account.log(l.path("timestamp").asText() + " [" + l.path("level").asInt() + "] " + l.path("message").asText());
      return null;
    });
    s.on("GET", "v2/util/emission-device-type", r -> o("type", r.device.inhome && !"true".equals(r.header("Cellular-Connection")) ? "MobileInhome" : "MobileOtt"));
    s.on("POST", "v4/util/initialize-inhome", r -> {
      Boolean cell = r.bool("isCellular");
      r.device.inhome = r.str("wifiSSID") != null && !Boolean.TRUE.equals(cell);
      return null;
    });
    s.on("GET", "v2/util/date-time", r -> Out.text("text/plain", iso(System.currentTimeMillis())));
    s.open("GET", "v2/util/webview", r -> {
      String page = r.q("url") == null ? "info" : r.q("url").replaceAll("[^A-Za-z0-9 _-]", "");
      return Out.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + page + "</title></head><body><h1>"
        + State.humanize(page) + "</h1><p>This page is served by the backend stand-in.</p></body></html>");
    });
    s.on("POST", "v2/actions/set-welcome-page-shown", r -> null);
  }

  // ------------------------------------------------------------------ parental control and settings

  /** Checks one PIN (null = not given); a wrong one counts towards the lock. */
  static void checkPin(Account a, String given, String expected, int needed, int wrong, String what) {
    long now = System.currentTimeMillis();
    if (a.pinLockedUntil > now)
      throw new ApiError(403, PIN_LOCKED, "PIN locked", "Too many wrong PINs. Try again in " + ((a.pinLockedUntil - now) / 60000 + 1) + " minutes.");
    if (given == null || given.isEmpty()) throw new ApiError(403, needed, "PIN required", "Please enter your " + what + ".");
    if (!given.equals(expected)) {
      if (++a.failedPinTries >= 3) {
        a.failedPinTries = 0;
        a.pinLockedUntil = now + 10 * 60_000L;
        throw new ApiError(403, PIN_LOCKED, "PIN locked", "Too many wrong PINs. Try again in 10 minutes.");
      }
      throw new ApiError(403, wrong, "Wrong PIN", "The " + what + " is wrong.");
    }
    a.failedPinTries = 0;
  }

  /** Parental check for content of the given age rating, with the PINs sent along. */
  static void parental(Account a, int fsk, boolean adult, String fskPin, String adultPin) {
    if (adult) checkPin(a, adultPin, a.adultPin, ADULT_NEEDED, ADULT_WRONG, "adult PIN");
    else if (a.pcActive && fsk > a.fsk) checkPin(a, fskPin, a.parentalPin, FSK_NEEDED, FSK_WRONG, "parental PIN");
  }

  private static final int[] FSK_LEVELS = {0, 6, 12, 16, 18};

  private static void settings(BackendServer s, State st) {
    s.on("POST", "v4/settings/parental-control/check-pin", r -> {
      Account a = r.account;
      String type = r.str("pinType");
      switch (type == null ? "none" : type.toLowerCase()) {
        case "parental", "fsk" -> checkPin(a, r.str("fskPin"), a.parentalPin, FSK_NEEDED, FSK_WRONG, "parental PIN");
        case "adult" -> checkPin(a, r.str("adultPin"), a.adultPin, ADULT_NEEDED, ADULT_WRONG, "adult PIN");
        case "pin", "general" -> checkPin(a, r.str("generalPin", "pin"), a.pin, GENERAL_NEEDED, GENERAL_WRONG, "PIN");
        case "none" -> { }
        default -> throw ApiError.bad("Unknown pinType " + type);
      }
      return o("valid", true);
    });
    s.on("GET", "v2/settings/parental-control", r -> {
      Account a = r.account;
      return o("active", a.pcActive, "pin", a.pin, "parentalPin", a.parentalPin, "adultPin", a.adultPin, "fsk", a.fsk,
        "fskLabel", "FSK " + a.fsk, "hasAdultContent", a.right("vodAdult") || st.catalog.channels.stream().anyMatch(Channel::adult),
        "menuPINProtection", o("type", "parental", "fsk", a.fsk), "maxUnlockTries", 3, "pinLockedDur", 10, "pinResetDur", 10, "hideAdultPin", false);
    });
    s.on("POST", "v2/settings/parental-control", r -> {
      String[] names = {"pin", "parentalPin", "adultPin"};
      for (String n : names) {
        String v = r.str(n);
        if (v != null && !v.matches("\\d{4}")) throw new ApiError(400, 0x12100, "PIN", "A PIN has exactly four digits.");
      }
      Account a = r.account;
      if (r.str("pin") != null) a.pin = r.str("pin");
      if (r.str("parentalPin") != null) a.parentalPin = r.str("parentalPin");
      if (r.str("adultPin") != null) a.adultPin = r.str("adultPin");
      return null;
    });
    s.on("GET", "v2/settings/parental-control/fsk-levels", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (int f : FSK_LEVELS) l.add(o("id", f, "icon", "fsk_" + f + ".png", "name", f == 0 ? "No restriction below 6" : "Up to FSK " + f, "selected", f == r.account.fsk));
      return l;
    });
    s.on("POST", "v4/settings/parental-control/fsk-level", r -> {
      Integer id = r.integer("id");
      if (id == null || java.util.Arrays.stream(FSK_LEVELS).noneMatch(f -> f == id)) throw ApiError.bad("Unknown FSK level " + id);
      checkPin(r.account, r.str("fskPin"), r.account.parentalPin, FSK_NEEDED, FSK_WRONG, "parental PIN");
      r.account.fsk = id;
      return null;
    });
    s.on("GET", "v2/settings/sd-fallback", r -> o("sdFallback", r.account.sdFallback));
    s.on("POST", "v2/settings/sd-fallback", r -> {
      String v = r.str("sdFallback") == null ? null : r.str("sdFallback").toLowerCase();
      if (v == null || !v.matches("yes|no|ask")) throw ApiError.bad("sdFallback must be yes, no or ask");
      r.account.sdFallback = v;
      return null;
    });
    s.on("GET", "v2/settings/recording", r -> o("suffix", r.account.suffix, "suffixUpper", 20, "suffixLower", 0,
      "prefix", r.account.prefix, "prefixUpper", 20, "prefixLower", 0));
    s.on("PUT", "v2/settings/recording", r -> {
      Integer pre = r.integer("prefix"), suf = r.integer("suffix", "postfix");
      if (pre == null || suf == null || pre < 0 || pre > 20 || suf < 0 || suf > 20) throw ApiError.bad("prefix and suffix must be 0 to 20 minutes");
      r.account.prefix = pre;
      r.account.suffix = suf;
      return null;
    });
  }

  // ------------------------------------------------------------------ messages

  private static void messages(BackendServer s) {
    s.on("GET", "v2/messages/all", r -> r.account.messages.stream().map(m -> o("id", m.id, "showText", true, "confirmed", m.confirmed,
      "backgroundColor", "0xFF1F2B38", "visibleFrom", iso(r.account.state.startedAt), "action", m.action, "title", m.title, "text", m.text,
      "previewText", m.text.length() > 50 ? m.text.substring(0, 47) + "..." : m.text, "backgroundImage", null, "titleAlign", "left",
      "textAlign", "left", "actionLabel", m.action == null ? null : m.action.get("caption"))).toList());
    s.on("POST", "v2/messages/{id}/confirm", r -> {
      int id = r.pInt(0);
      Account.Message m = r.account.messages.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> ApiError.notFound("No message " + id));
      m.confirmed = true;
      return null;
    });
  }

  // ------------------------------------------------------------------ remote devices

  static Box box(Req r, String snr) {
    if (snr == null) throw ApiError.bad("snr is missing");
    return r.account.boxes.stream().filter(b -> b.serial.equals(snr)).findFirst().orElseThrow(() -> ApiError.notFound("No device " + snr));
  }

  /** Waits on the account's lock (released meanwhile) until done() or the bounded timeout. */
  static void waitFor(Account a, int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
    long until = System.currentTimeMillis() + Math.min(seconds, a.state.server.settings.longPollMaxSeconds) * 1000L;
    for (long left; !done.getAsBoolean() && (left = until - System.currentTimeMillis()) > 0; ) a.wait(left);
  }

  private static void remote(BackendServer s, State st) {
    s.on("GET", "v2/remote/devices", r -> {
      List<Map<String, Object>> l = new ArrayList<>();
      for (Box b : r.account.boxes)
        l.add(o("active", true, "deleteable", false, "type", 1, "serial", b.serial, "name", b.name, "online", true, "currentDevice", false,
          "remoteAllowed", true, "addedAt", iso(st.startedAt), "lastActiveAt", iso(System.currentTimeMillis())));
      for (Device d : r.account.devices)
        l.add(o("active", true, "deleteable", d != r.device, "type", 2, "serial", d.username, "name", d.name, "online",
          System.currentTimeMillis() - d.lastActive < 300_000, "currentDevice", d == r.device, "remoteAllowed", false,
          "addedAt", iso(d.addedAt), "lastActiveAt", iso(d.lastActive)));
      return l;
    });
    s.on("PUT", "v2/remote/devices/{snr}/displayname", r -> {
      String name = r.str("displayname", "displayName", "name");
      if (name == null || name.isBlank()) throw ApiError.bad("displayname is missing");
      Device d = r.account.devices.stream().filter(x -> x.username.equals(r.p(0))).findFirst().orElse(null);
      if (d != null) d.name = name.trim();
      else box(r, r.p(0)).name = name.trim();
      return null;
    });
    s.on("DELETE", "v2/remote/logout", r -> {
      String snr = r.str("snr");
      Device d = r.account.devices.stream().filter(x -> x.username.equals(snr)).findFirst().orElseThrow(() -> ApiError.notFound("No device " + snr));
      st.logout(d);
      return null;
    });
    s.on("POST", "v2/remote/start-channel", r -> {
      Box b = box(r, r.q("snr"));
      Integer ch = r.integer("channelId");
      Channel c = ch == null ? null : st.catalog.channel(ch);
      if (c == null) throw ApiError.notFound("No channel " + ch);
      long t = BackendServer.J.parseMsNode(r.body().get("timestamp")), now = System.currentTimeMillis();
      if (t > now) t = now;
      Prog p = st.catalog.at(c, t / 1000);
      b.start(c.tv() ? "tv" : "radio", c.id(), null, p == null ? null : String.valueOf(p.id()), t, now - t < 60_000 ? 1 : 2);
      r.account.notifyAll();
      return null;
    });
    s.on("POST", "v2/remote/start-recording", r -> {
      Box b = box(r, r.q("snr"));
      Integer job = r.integer("jobId");
      Account.Rec rec = job == null ? null : r.account.recordings.get(job);
      if (rec == null) throw ApiError.notFound("No recording " + job);
      Integer played = r.integer("played");
      b.start("pvr", rec.chId, rec.jobId, rec.prog == null ? null : String.valueOf(rec.prog.id()),
        (rec.start - rec.prefix * 60L) * 1000 + (played == null ? 0 : played * 1000L), 0);
      r.account.notifyAll();
      return null;
    });
    for (String cmd : new String[] {"pause", "play"})
      s.on("POST", "v2/remote/devices/{snr}/stream/" + cmd, r -> {
        box(r, r.p(0)).setPlaying(cmd.equals("play"));
        r.account.notifyAll();
        return null;
      });
    s.on("GET", "v2/actions/sendkey", r -> {
      Box b = box(r, r.q("snr"));
      Integer key = r.qInt("keyCode");
      if (key == null) throw ApiError.bad("keyCode is missing");
      b.keys.add(key);
      if (b.keys.size() > 100) b.keys.remove(0);
      return null;
    });
    s.on("GET", "v2/remote/stream", r -> {
      Box b = box(r, r.q("snr"));
      Integer timeout = r.qInt("timeout");
      int seen = b.version;
      if (timeout != null && timeout > 0) waitFor(r.account, timeout, () -> b.version != seen);
      return o("type", b.type, "cid", b.channelId, "pid", b.pid, "jid", b.jobId, "time", "none".equals(b.type) ? null : iso(b.currentMs()),
        "playing", b.playing, "streamType", b.streamType);
    });
    s.on("GET", "v2/remote/token", r -> {
      String id = st.token(6).toUpperCase().replaceAll("[^A-Z0-9]", "X");
      RemoteToken t = new RemoteToken(id, r.account, System.currentTimeMillis() + 300_000);
      st.remoteTokens.put(id, t);
      return o("id", id, "exp", iso(t.expires), "image", "qr_" + id + ".png");
    });
    s.on("GET", "v2/remote/token/{tokenId}", r -> {
      RemoteToken t = st.remoteTokens.get(r.p(0));
      if (t == null || t.account != r.account) throw ApiError.notFound("Unknown token");
      Integer timeout = r.qInt("timeout");
      if (timeout != null && timeout > 0) waitFor(r.account, timeout, () -> t.used || t.expires < System.currentTimeMillis());
      return t.used ? null : t.expires < System.currentTimeMillis() ? Out.status(410) : Out.status(408);
    });
    s.on("GET", "v2/remote/app-qr-code", r -> Out.bytes("image/png", Media.png(200, 200, 0x000000)));
  }

  // ------------------------------------------------------------------ images and ads

  private static void media(BackendServer s, State st) {
    java.util.regex.Pattern own = java.util.regex.Pattern.compile("(?:inv_)?(logo|epg)_(\\d+)[._].*");
    s.open("GET", "v2/images/{cache}/files/{filename}", r -> {
      String cache = r.p(0), name = r.p(1);
      java.util.regex.Matcher m = own.matcher(name);
      Channel c = m.matches() ? st.catalog.channel(Integer.parseInt(m.group(2))) : null;
      int colour = c == null ? Media.colourOf(cache + "/" + name) : m.group(1).equals("logo") ? c.colour() : c.colour() ^ (name.hashCode() & 0x3f3f3f);
      boolean logo = cache.equals("logo"), poster = name.startsWith("poster"), qr = cache.equals("qr");
      Out o = Out.bytes("image/png", Media.png(qr ? 200 : logo || poster ? 200 : 320, qr ? 200 : logo ? 120 : poster ? 300 : 180, qr ? 0 : colour));
      o.headers.put("Cache-Control", "max-age=3600");
      return o;
    });
    for (String ad : new String[] {"recording-pause", "recording-ffwd", "recording-preroll"})
      s.on("GET", "v2/ads/" + ad, r -> o("url", "")); // no ad
    for (String kind : new String[] {"pause", "preroll", "ffwd"})
      s.on("GET", "v2/ads/event-" + kind, r -> {
        Channel c = st.catalog.tv().stream().filter(x -> x.ogcn().equals(r.q("ogcn"))).findFirst().orElse(null);
        return o("url", c != null && Catalog.ads(c) ? r.base() + "/dri/v2/vast/" + kind + ".xml" : "");
      });
    // The pause ad: a VAST document with one still image, skippable after 5 s; its tracking calls are counted.
    s.open("GET", "v2/vast/pause.xml", r -> Out.text("application/xml", """
      <VAST version="3.0"><Ad id="pause"><InLine><AdSystem>stand-in</AdSystem><AdTitle>Pause</AdTitle>
      <Error>%1$s/dri/v2/vast/track/error</Error><Creatives><Creative><NonLinearAds>
      <NonLinear width="640" height="360" maintainAspectRatio="true" minSuggestedDuration="00:00:05">
      <StaticResource creativeType="image/png">%1$s/dri/v2/images/ad/files/pause_ad.png</StaticResource></NonLinear>
      <TrackingEvents><Tracking event="creativeView">%1$s/dri/v2/vast/track/creativeView</Tracking>
      <Tracking event="close">%1$s/dri/v2/vast/track/close</Tracking></TrackingEvents>
      </NonLinearAds></Creative></Creatives></InLine></Ad></VAST>
      """.formatted(r.base())));
    // The pre-roll and the fast-forward ad: a VAST document with one linear ad of 6 s, its media an HLS stream
    // of three 2 s segments. The pre-roll has a description ("1 1", ad 1 of 1); the fast-forward ad has none
    // and may be skipped after 2 s.
    for (String kind : new String[] {"preroll", "ffwd"})
      s.open("GET", "v2/vast/" + kind + ".xml", r -> Out.text("application/xml", """
        <VAST version="3.0"><Ad id="%2$s"><InLine><AdSystem>stand-in</AdSystem><AdTitle>%2$s</AdTitle>%3$s
        <Impression>%1$s/dri/v2/vast/track/impression</Impression>
        <Error>%1$s/dri/v2/vast/track/error</Error><Creatives><Creative><Linear%4$s><Duration>00:00:06</Duration>
        <TrackingEvents><Tracking event="start">%1$s/dri/v2/vast/track/start</Tracking>
        <Tracking event="skip">%1$s/dri/v2/vast/track/skip</Tracking>
        <Tracking event="complete">%1$s/dri/v2/vast/track/complete</Tracking></TrackingEvents>
        <MediaFiles><MediaFile delivery="streaming" type="application/x-mpegURL" width="112" height="480">%1$s/dri/v2/vast/ad.m3u8</MediaFile>
        </MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>
        """.formatted(r.base(), kind, kind.equals("preroll") ? "<Description>1 1</Description>" : "",
          kind.equals("ffwd") ? " skipoffset=\"00:00:02\"" : "")));
    s.open("GET", "v2/vast/ad.m3u8", r -> Out.text("application/x-mpegURL",
      "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MAP:URI=\"ad-init.mp4\"\n"
        + "#EXTINF:2.0,\nad-1.m4s\n#EXTINF:2.0,\nad-2.m4s\n#EXTINF:2.0,\nad-3.m4s\n#EXT-X-ENDLIST\n"));
    s.open("GET", "v2/vast/ad-init.mp4", r -> Out.bytes("video/mp4", Media.init()));
    s.open("GET", "v2/vast/ad-{n}.m4s", r -> Out.bytes("video/iso.segment", Media.segment(r.pInt(0), 0xFFB300)));
    s.open("GET", "v2/vast/track/{event}", r -> { st.adEvents.add(r.p(0)); return null; });
  }

  // ------------------------------------------------------------------ search

  private static void search(BackendServer s, State st) {
    s.on("GET", "v4/actions/search/{value}", r -> {
      Account a = r.account;
      String v = r.p(0).trim(), k = v.toLowerCase();
      if (k.length() < 2) throw ApiError.bad("Search needs at least two characters");
      a.searchHistory.remove(v);
      a.searchHistory.addFirst(v);
      while (a.searchHistory.size() > 20) a.searchHistory.removeLast();
      int[] order = {1};
      long now = Views.now();
      List<Map<String, Object>> channels = new ArrayList<>();
      if (!Boolean.FALSE.equals(r.qBool("channels")))
        for (Channel c : st.catalog.channels)
          if (c.name().toLowerCase().contains(k) || c.sys().contains(k)) {
            Prog p = st.catalog.at(c, now);
            channels.add(o("channel", Views.channel(c, null), "epgName", p == null ? null : p.show().title(),
              "pipedEpgInfo", p == null ? null : Views.piped(p), "order", order[0]++));
          }
      Map<String, Prog> found = new LinkedHashMap<>();
      for (Channel c : st.catalog.tv())
        for (Prog p : st.catalog.range(c, now - 7 * Catalog.DAY, now + 7 * Catalog.DAY))
          if ((p.show().title().toLowerCase().contains(k) || p.show().genre().toLowerCase().contains(k)) && (p.end() > now || c.replay()))
            // Per channel and title the next showing and the last one that has started (the app lists them apart).
            found.merge(c.id() + ":" + p.show().title() + (p.start() > now ? ":next" : ":aired"), p,
              (x, y) -> Math.abs(y.start() - now) < Math.abs(x.start() - now) ? y : x);
      List<Map<String, Object>> epg = new ArrayList<>();
      found.values().stream().sorted((x, y) -> Long.compare(Math.abs(x.start() - now), Math.abs(y.start() - now))).limit(40)
        .forEach(p -> epg.add(Views.entry(a, p, String.valueOf(p.ch().id()), order[0]++)));
      List<Map<String, Object>> pvr = new ArrayList<>();
      for (Account.Rec rec : a.recordings.values())
        if (rec.title != null && rec.title.toLowerCase().contains(k)) pvr.add(Views.recording(a, rec, false, order[0]++));
      List<Map<String, Object>> vod = new ArrayList<>();
      for (Catalog.Movie m : st.catalog.movies)
        if ((m.title().toLowerCase().contains(k) || m.actors().stream().anyMatch(x -> x.toLowerCase().contains(k)))
          && (!m.adult() || a.right("vodAdult"))) vod.add(Views.movie(a, m, order[0]++));
      for (Catalog.Series se : st.catalog.series)
        if (se.title().toLowerCase().contains(k)) vod.add(Views.seriesItem(a, se, order[0]++));
      return o("epg", epg, "pvr", pvr, "vod", vod, "channels", channels);
    });
    s.on("GET", "v2/search/history", r -> new ArrayList<>(r.account.searchHistory));
    s.on("DELETE", "v2/search/history", r -> { r.account.searchHistory.clear(); return null; });
    s.on("DELETE", "v2/search/history/{value}", r -> {
      if (!r.account.searchHistory.remove(r.p(0))) throw ApiError.notFound("Not in the history: " + r.p(0));
      return null;
    });
  }
}
