// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// One account (contract) from the settings file, with everything the run stores for it.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** One contract with everything the run stores for it. All access holds the account's lock. */
final class Account {
  final State state;
  final String contractId, email, world, name, group;
  String password;
  boolean passwordChangeRequired;
  final int maxDevices, concurrentStreams, pvrHours;
  final Map<String, Boolean> rights = new LinkedHashMap<>();
  final List<String> tokens = new ArrayList<>();
  final List<Device> devices = new ArrayList<>();
  // settings
  String pin, parentalPin, adultPin, sdFallback = "ask", replayActivation;
  long replayChanged;
  boolean pcActive = true;
  int fsk, prefix = 2, suffix = 5, failedPinTries;
  long pinLockedUntil;
  List<Integer> orderTv, orderRadio;
  // content
  final Map<Integer, Rec> recordings = new LinkedHashMap<>();
  final Map<Integer, SeriesJob> seriesJobs = new LinkedHashMap<>();
  final Map<String, Bookmark> watchlist = new LinkedHashMap<>();
  final Map<String, Bookmark> multiroom = new LinkedHashMap<>();
  final LinkedList<String> searchHistory = new LinkedList<>();
  final List<Message> messages = new ArrayList<>();
  final Map<String, Long> owned = new HashMap<>();
  final Map<String, String> downloads = new LinkedHashMap<>();
  final Map<Integer, Integer> views = new HashMap<>();
  final List<Box> boxes = new ArrayList<>();
  final List<String> logs = new LinkedList<>();

  Account(State state, JsonNode a) {
    this.state = state;
    contractId = req(a, "contractId");
    email = a.path("email").asText(contractId);
    password = req(a, "password");
    world = a.path("world").asText("");
    name = a.path("name").asText(email);
    group = a.path("group").asText("Standard");
    maxDevices = a.path("maxDevices").asInt(5);
    concurrentStreams = a.path("concurrentStreams").asInt(2);
    pvrHours = a.path("pvrHours").asInt(50);
    passwordChangeRequired = a.path("passwordChangeRequired").asBoolean(false);
    for (String r : new String[] {"pvr", "myContent", "radio", "tvGuide", "search", "multiroom", "watchlist", "vod", "vodHd", "vodSd", "vodAdult", "vodEst", "downloadOnly"})
      rights.put(r, a.path("rights").path(r).asBoolean(!r.equals("downloadOnly") && !r.equals("vodAdult")));
    a.path("tokens").forEach(t -> tokens.add(t.asText()));
    JsonNode p = a.path("pins");
    pin = p.path("pin").asText("0000");
    parentalPin = p.path("parentalPin").asText("1234");
    adultPin = p.path("adultPin").asText("1818");
    fsk = a.path("fsk").asInt(16);
    replayActivation = a.path("replayActivation").asText("2");
    int i = 0;
    for (JsonNode b : a.path("boxes")) boxes.add(new Box(b.path("serial").asText(contractId + "-STB-" + (++i)), b.path("name").asText("Set-top box " + i)));
    Catalog c = state.catalog;
    Catalog.Movie newest = c.movies.stream().max((x, y) -> Integer.compare(x.year(), y.year())).orElseThrow();
    messages.add(new Message(1, "Welcome, " + name, "Your contract " + contractId + " includes " + c.tv().size() + " TV channels and "
      + c.radio().size() + " radio stations. Have fun!", null));
    messages.add(new Message(2, "New in the video library", "\"" + newest.title() + "\" is now available.",
      BackendServer.J.o("type", "OpenVodDetails", "caption", "Show", "movieId", newest.id())));
    for (int n = 0; n < 2; n++)
      messages.add(new Message(3 + n, "Tip: " + c.tv().get(n).name(), "Watch " + c.tv().get(n).name() + " live or from the start.",
        BackendServer.J.o("type", "OpenChannel", "caption", "Watch", "channelId", c.tv().get(n).id())));
  }

  private static String req(JsonNode a, String k) {
    String v = a.path(k).asText(null);
    if (v == null || v.isBlank()) throw new IllegalStateException("backend: account entry without " + k + ": " + a);
    return v;
  }

  boolean right(String k) { return rights.getOrDefault(k, false); }

  /** A recording (single, manual or an episode of a series job). */
  static final class Rec {
    int jobId, chId, parentId;
    long eventId, start, created = System.currentTimeMillis() / 1000;
    int dur, prefix, suffix, watched;
    String title, subname, desc;
    boolean isNew = true;
    Catalog.Prog prog; // null for a manual recording

    /** Not started yet (padding included): a scheduled recording. */
    boolean scheduled(long now) { return now < start - prefix * 60L; }

    boolean inSeason(Integer season) { return season == null || season < 0 || prog == null || season == prog.season(); }
  }

  static final class SeriesJob {
    int jobId, chId, seriesId;
    String name;
    long from;
    boolean active = true;
    final long created = System.currentTimeMillis();
    final java.util.Set<Long> skipped = new java.util.HashSet<>(); // episodes deleted by the user
  }

  /** A watchlist entry or a multiroom (continue-watching) entry. */
  static final class Bookmark {
    String type; // epg, movie, series, episode, pvr
    long id;     // event id, movie id, series id or job id
    int season, episode;
    long added = System.currentTimeMillis();
    int watched;
  }

  static final class Message {
    final int id;
    final String title, text;
    final Map<String, Object> action;
    boolean confirmed;

    Message(int id, String title, String text, Map<String, Object> action) { this.id = id; this.title = title; this.text = text; this.action = action; }
  }

  /** A set-top box the app can remote-control; what it plays is kept here and long-polled by the app. */
  static final class Box {
    final String serial;
    String name;
    String type = "none";
    Integer channelId, jobId;
    String pid;
    long positionMs, since = System.currentTimeMillis();
    boolean playing;
    int streamType, version;
    final List<Integer> keys = new ArrayList<>();

    Box(String serial, String name) { this.serial = serial; this.name = name; }

    long currentMs() { return positionMs + (playing ? System.currentTimeMillis() - since : 0); }

    /** Starts playing something at a position (epoch ms); the caller then wakes the long polls. */
    void start(String type, Integer channelId, Integer jobId, String pid, long positionMs, int streamType) {
      this.type = type; this.channelId = channelId; this.jobId = jobId; this.pid = pid;
      this.positionMs = positionMs; this.streamType = streamType;
      since = System.currentTimeMillis(); playing = true; version++;
    }

    void setPlaying(boolean on) {
      positionMs = currentMs(); since = System.currentTimeMillis(); playing = on && !"none".equals(type); version++;
    }
  }

  void log(String line) {
    logs.add(line);
    while (logs.size() > 500) logs.remove(0);
  }
}
