// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// Channels, the EPG, streaming objects and the DASH stream they point at, and recordings (single, series, manual).
package backend;

import backend.Account.Rec;
import backend.Account.SeriesJob;
import backend.BackendServer.ApiError;
import backend.BackendServer.Out;
import backend.BackendServer.Req;
import backend.Catalog.Channel;
import backend.Catalog.Prog;
import backend.State.Stream;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.J.isoSec;
import static backend.BackendServer.J.o;

final class TvApi {
  private TvApi() {}

  static void register(BackendServer s, State st) {
    channels(s, st);
    epg(s, st);
    streaming(s, st);
    recordings(s, st);
  }

  static Channel channel(State st, int id) {
    Channel c = st.catalog.channel(id);
    if (c == null) throw ApiError.notFound("No channel " + id);
    return c;
  }

  static Prog prog(State st, Channel c, String eventId) {
    Prog p;
    try { p = st.catalog.byId(c, Long.parseUnsignedLong(eventId)); } catch (NumberFormatException e) { p = null; }
    if (p == null) throw ApiError.notFound("No event " + eventId + " on channel " + c.id());
    return p;
  }

  /** Channels in the account's order (sorted ids first, the rest in the default order). */
  static List<Channel> ordered(State st, Account a, boolean tv) {
    List<Channel> all = new ArrayList<>(tv ? st.catalog.tv() : st.catalog.radio());
    List<Integer> order = tv ? a.orderTv : a.orderRadio;
    if (order != null) all.sort(Comparator.comparingInt(c -> { int i = order.indexOf(c.id()); return i < 0 ? 10_000 + c.id() : i; }));
    return all;
  }

  private static List<Map<String, Object>> list(State st, Account a, boolean tv) {
    List<Map<String, Object>> l = new ArrayList<>();
    int n = 1;
    for (Channel c : ordered(st, a, tv)) l.add(channel(st, c, n++));
    return l;
  }

  /** A channel's view; a provider that asks for the in-home check has its TV channels checked at home. */
  private static Map<String, Object> channel(State st, Channel c, Integer number) {
    Map<String, Object> m = Views.channel(c, number);
    m.put("inhomeCheckRequired", st.server.settings.inhomeCheckRequired && c.tv());
    return m;
  }

  private static void channels(BackendServer s, State st) {
    s.on("GET", "v2/channels", r -> {
      String type = r.q("type") == null ? "all" : r.q("type").toLowerCase();
      boolean tv = !type.equals("radio"), radio = !type.equals("tv") && r.account.right("radio");
      return o("tv", tv ? list(st, r.account, true) : List.of(), "radio", radio ? list(st, r.account, false) : List.of());
    });
    s.on("GET", "v2/channels/{channelId}", r -> {
      Channel c = channel(st, r.pInt(0));
      List<Channel> l = ordered(st, r.account, c.tv());
      return channel(st, c, l.indexOf(c) + 1);
    });
    s.on("POST", "v2/actions/channelsorting", r -> {
      String type = r.q("type") == null ? "tv" : r.q("type").toLowerCase();
      List<Integer> ids = new ArrayList<>();
      for (JsonNode n : r.body()) {
        Channel c = st.catalog.channel(n.asInt());
        if (c == null || c.tv() != !type.equals("radio")) throw ApiError.bad("Not a " + type + " channel: " + n.asText());
        if (!ids.contains(c.id())) ids.add(c.id());
      }
      if (type.equals("radio")) r.account.orderRadio = ids;
      else r.account.orderTv = ids;
      return null;
    });
    s.on("DELETE", "v2/actions/channelsorting", r -> { r.account.orderTv = null; r.account.orderRadio = null; return null; });
  }

  // ------------------------------------------------------------------ EPG

  private static List<Map<String, Object>> perChannel(State st, Account a, java.util.function.Function<Channel, Prog> pick) {
    List<Map<String, Object>> l = new ArrayList<>();
    for (boolean tv : new boolean[] {true, false})
      for (Channel c : ordered(st, a, tv)) {
        Prog p = pick.apply(c);
        if (p != null) l.add(Views.entry(a, p, c.sys(), 0));
      }
    return l;
  }

  private static void epg(BackendServer s, State st) {
    Catalog cat = st.catalog;
    s.on("GET", "v2/epgentries/now", r -> perChannel(st, r.account, c -> cat.at(c, Views.now())));
    s.on("GET", "v2/epgentries/next", r -> perChannel(st, r.account, c -> cat.next(cat.at(c, Views.now()))));
    s.on("GET", "v2/epgentries/prev", r -> perChannel(st, r.account, c -> cat.prev(cat.at(c, Views.now()))));
    s.on("GET", "v2/epgentries", r -> {
      long t = r.q("date") == null ? Views.now() : BackendServer.J.parseMs(r.q("date")) / 1000;
      return perChannel(st, r.account, c -> cat.at(c, t));
    });
    s.on("GET", "v4/channels/{channelId}/epgentries/current", r -> Views.epg(r.account, cat.at(channel(st, r.pInt(0)), Views.now()), false));
    s.on("GET", "v2/channels/{channelId}/epgentries/{eventId}/next", r -> Views.epg(r.account, cat.next(prog(st, channel(st, r.pInt(0)), r.p(1))), false));
    s.on("GET", "v2/channels/{channelId}/epgentries/{eventId}/prev", r -> Views.epg(r.account, cat.prev(prog(st, channel(st, r.pInt(0)), r.p(1))), false));
    s.on("GET", "v2/channels/{channelId}/epgentries/{eventId}/overview", r -> Views.epg(r.account, prog(st, channel(st, r.pInt(0)), r.p(1)), true));
    s.on("GET", "v2/channels/{channelId}/epgentries/{eventId}/details", r -> Views.details(prog(st, channel(st, r.pInt(0)), r.p(1))));
    s.on("GET", "v2/channels/{channelId}/epgentries/{eventId}/episodes", r -> {
      Prog p = prog(st, channel(st, r.pInt(0)), r.p(1));
      long now = Views.now();
      List<Map<String, Object>> past = new ArrayList<>(), future = new ArrayList<>();
      if (p.show().series())
        for (Prog x : cat.range(p.ch(), now - 7 * Catalog.DAY, now + 7 * Catalog.DAY))
          if (x.seriesId() == p.seriesId() && x.id() != p.id()) (x.start() < p.start() ? past : future).add(Views.epg(r.account, x, false));
      return o("past", past, "current", Views.epg(r.account, p, false), "future", future, "order", 0);
    });
    s.on("GET", "v2/channels/{channelId}/epgentries", r -> {
      Channel c = channel(st, r.pInt(0));
      long from = BackendServer.J.parseMs(r.q("start")) / 1000, to = BackendServer.J.parseMs(r.q("end")) / 1000;
      if (to <= from) throw ApiError.bad("end must be after start");
      if (to - from > 15 * Catalog.DAY) throw ApiError.bad("At most 15 days per call");
      boolean overlapStart = !Boolean.FALSE.equals(r.qBool("overlapStart")), overlapEnd = !Boolean.FALSE.equals(r.qBool("overlapEnd"));
      List<Map<String, Object>> l = new ArrayList<>();
      for (Prog p : cat.range(c, from, to))
        if ((overlapStart || p.start() >= from) && (overlapEnd || p.end() <= to)) l.add(Views.epg(r.account, p, false));
      return l;
    });
  }

  // ------------------------------------------------------------------ streaming

  /** Issues a stream token for the device and answers the app's StreamObject. Caller holds the account lock. */
  static Map<String, Object> stream(Req r, String kind, String title, int colour, String watchKey, Object program, Object prev, Object next,
                   Object recording, Object product) {
    State st = r.account.state;
    long now = System.currentTimeMillis();
    long others = st.streams.values().stream().filter(x -> x.device.account == r.account && x.device != r.device
      && now - x.lastStatus < 60_000).map(x -> x.device).distinct().count();
    if (others >= r.account.concurrentStreams)
      throw new ApiError(409, 0x13001, "Stream limit", "At most " + r.account.concurrentStreams + " streams can run at the same time.");
    List<Stream> mine = st.streams.values().stream().filter(x -> x.device == r.device).sorted(Comparator.comparingLong(x -> x.created)).toList();
    for (int i = 0; i < mine.size() - 3; i++) st.streams.remove(mine.get(i).token);
    String token = st.token(12);
    st.streams.put(token, new Stream(token, r.device, kind, title, colour, watchKey));
    if (watchKey != null) {
      Account.Bookmark b = r.account.multiroom.computeIfAbsent(watchKey, k -> VodApi.bookmark(k));
      b.added = now;
    }
    return o("accessToken", token, "drmToken", null, "url", r.base() + "/dri/v2/dash/" + token + (live(kind) ? "/manifest-live.mpd" : "/manifest.mpd"), "program", program,
      "prevProgram", prev, "nextProgram", next, "recording", recording, "fallback", false, "progress", null, "product", product,
      "adBlocks", List.of(), "drm", null);
  }

  private static Map<String, Object> live(Req r, Channel c) {
    Catalog cat = r.account.state.catalog;
    Prog p = cat.at(c, Views.now());
    Api.parental(r.account, Math.max(c.pRat(), p == null ? 0 : p.show().fsk()), c.adult(), r.str("fskPin"), r.str("adultPin"));
    Map<String, Object> stream = stream(r, c.tv() ? "tv" : "radio", c.name(), c.colour(), null, p == null ? null : Views.epg(r.account, p, false),
      p == null ? null : Views.epg(r.account, cat.prev(p), false), p == null ? null : Views.epg(r.account, cat.next(p), false), null, null);
    if (p != null) r.account.state.streams.get((String) stream.get("accessToken")).from = p.start() * 1000;
    return stream;
  }

  private static Map<String, Object> event(Req r, Channel c, Prog p) {
    Account a = r.account;
    long now = Views.now();
    if (p.start() > now) throw ApiError.conflict("\"" + p.show().title() + "\" has not started yet.");
    if (!c.replay()) throw ApiError.conflict(c.name() + " offers no replay.");
    if (p.end() < now - 7 * Catalog.DAY) throw ApiError.conflict("This programme is no longer available for replay.");
    if (!a.replayActivation.equals("2") && !a.replayActivation.equals("0"))
      throw new ApiError(409, 0x13002, "Replay", "Replay is not activated. Activate it in the settings.");
    Api.parental(a, p.show().fsk(), c.adult(), r.str("fskPin"), r.str("adultPin"));
    Map<String, Object> stream = stream(r, "replay", p.show().title(), c.colour(), p.end() <= now ? "epg:" + p.id() : null, Views.epg(a, p, false),
      Views.epg(a, a.state.catalog.prev(p), false), Views.epg(a, a.state.catalog.next(p), false), null, null);
    // A channel with ads has an ad block at its programmes' start: winding on from inside it shows a fast-forward ad.
    if (Catalog.ads(c)) stream.put("adBlocks", List.of(o("start", isoSec(p.start() - 60), "end", isoSec(p.start() + 600))));
    return stream;
  }

  static Rec rec(Req r, int jobId) {
    Rec rec = r.account.recordings.get(jobId);
    if (rec == null) throw ApiError.notFound("No recording " + jobId);
    return rec;
  }

  private static Map<String, Object> recordingStream(Req r, Rec rec) {
    if (rec.start - rec.prefix * 60L > Views.now()) throw ApiError.conflict("\"" + rec.title + "\" has not been recorded yet.");
    Channel c = r.account.state.catalog.channel(rec.chId);
    Api.parental(r.account, rec.prog == null ? 0 : rec.prog.show().fsk(), c != null && c.adult(), r.str("fskPin"), r.str("adultPin"));
    rec.isNew = false;
    return stream(r, "pvr", rec.title, c == null ? 0x607D8B : c.colour(), "pvr:" + rec.jobId, null, null, null,
      Views.recording(r.account, rec, false, null), null);
  }

  private static void streaming(BackendServer s, State st) {
    BackendServer.Handler tv = r -> live(r, channel(st, r.pInt(0))), recording = r -> recordingStream(r, rec(r, r.pInt(0)));
    BackendServer.Handler radio = r -> {
      Channel c = channel(st, r.pInt(0));
      if (c.tv()) throw ApiError.bad(c.name() + " is not a radio station");
      return live(r, c);
    };
    BackendServer.Handler event = r -> {
      Channel c = channel(st, r.pInt(0));
      return event(r, c, prog(st, c, r.p(1)));
    };
    s.on("POST", "v4/streaming/tv/{channelId}/current", tv);
    s.on("POST", "v4/streaming/radio/{channelId}", radio);
    s.on("POST", "v4/streaming/tv/{channelId}/epgentries/{eventId}", event);
    s.on("POST", "v4/streaming/recording/{jobId}", recording);
    // The same streams for a Cast receiver, which GETs the URL the app's ChromeCastPlayer hands it.
    s.on("GET", "v2/streaming/tv/{channelId}", tv);
    s.on("GET", "v2/streaming/radio/{channelId}", radio);
    s.on("GET", "v2/streaming/tv/{channelId}/epgentries/{eventId}", event);
    s.on("GET", "v2/streaming/recording/{jobId}", recording);
    s.on("POST", "v4/streaming/check-inhome/{channelId}", r -> {
      Channel c = channel(st, r.pInt(0));
      if (Boolean.TRUE.equals(r.bool("isCellular")) && Boolean.TRUE.equals(channel(st, c, null).get("inhomeCheckRequired")))
        throw new ApiError(403, 0x19000, "In-home", c.name() + " is only available at home.");
      return null;
    });
    s.on("POST", "v4/streaming/status", r -> {
      long now = System.currentTimeMillis();
      Stream cur = st.streams.values().stream().filter(x -> x.device == r.device).max(Comparator.comparingLong(x -> x.created)).orElse(null);
      if (cur == null) return null;
      boolean paused = Boolean.TRUE.equals(r.bool("paused"));
      if (!cur.paused && cur.watchKey != null) {
        Account.Bookmark b = r.account.multiroom.get(cur.watchKey);
        if (b != null) b.watched += (int) Math.min(60, (now - cur.lastStatus) / 1000);
        if (cur.watchKey.startsWith("pvr:")) {
          Rec rec = r.account.recordings.get(Integer.parseInt(cur.watchKey.substring(4)));
          if (rec != null && b != null) rec.watched = b.watched;
        }
      }
      cur.paused = paused;
      cur.lastStatus = now;
      return null;
    });
    s.on("DELETE", "v2/streaming/off", r -> {
      st.streams.values().forEach(x -> { if (x.device == r.device) x.lastStatus = 0; });
      return Out.text("text/plain", "OK");
    });
    s.open("GET", "v2/dash/{token}/manifest.mpd", r -> Out.text("application/dash+xml", Media.mpd(st.server.settings.streamSeconds, dash(st, r).title, st.server.settings.streamBandwidth)));
    s.open("GET", "v2/dash/{token}/manifest-live.mpd", r -> {
      Stream x = dash(st, r);
      return Out.text("application/dash+xml", Media.liveMpd(x.title, st.server.settings.streamBandwidth, x.from, System.currentTimeMillis()));
    });
    s.open("GET", "v2/dash/{token}/init.mp4", r -> { dash(st, r).served.add("init.mp4"); return Out.bytes("video/mp4", Media.init()); });
    s.open("GET", "v2/dash/{token}/seg-{n}.m4s", r -> {
      Stream x = dash(st, r);
      int n = r.pInt(1);
      // A live stream's segments are numbered by the clock from its start: one is there once it has begun.
      if (n < 1 || (live(x.kind) ? x.from + (n - 1L) * Media.SEG_MS > System.currentTimeMillis() : n > Media.segmentCount(st.server.settings.streamSeconds)))
        throw ApiError.notFound("No segment " + n);
      x.served.add("seg-" + n + ".m4s");
      Out o = Out.bytes("video/iso.segment", Media.segment(n, x.colour));
      o.rate = st.server.settings.streamRate;
      return o;
    });
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> cast(Object m) { return (Map<String, Object>) m; }

  /** A live channel's or radio station's stream (a replay, recording or VOD stream is not). */
  private static boolean live(String kind) { return kind.equals("tv") || kind.equals("radio"); }

  private static Stream dash(State st, Req r) {
    Stream x = st.streams.get(r.p(0));
    if (x == null) throw new ApiError(403, 0x13003, "Stream", "Unknown or ended stream");
    return x;
  }

  // ------------------------------------------------------------------ recordings

  static long quotaUsed(Account a) {
    long now = Views.now(), used = 0;
    for (Rec r : a.recordings.values()) used += r.scheduled(now) ? r.dur + (r.prefix + r.suffix) * 60L : Views.recSec(r, now);
    return used;
  }

  private static Rec newRec(Account a, Channel c, Prog p, int parent) {
    Rec r = new Rec();
    r.jobId = a.state.nextId();
    r.chId = c.id();
    r.parentId = parent;
    r.prog = p;
    r.eventId = p.id();
    r.start = p.start();
    r.dur = p.dur();
    r.title = p.show().title();
    r.subname = p.subname();
    r.desc = p.show().desc();
    r.prefix = a.prefix;
    r.suffix = a.suffix;
    a.recordings.put(r.jobId, r);
    return r;
  }

  private static void checkSpace(Account a, long need) {
    if (quotaUsed(a) + need > a.pvrHours * 3600L) throw new ApiError(409, 0x14001, "Recording space", "Your recording space is full.");
  }

  /** Adds the upcoming episodes (3 days ahead) of every active series recording. */
  static void refreshSeries(Account a) {
    long until = Views.now() + 3 * Catalog.DAY;
    for (SeriesJob j : a.seriesJobs.values()) {
      if (!j.active) continue;
      Channel c = a.state.catalog.channel(j.chId);
      for (Prog p : a.state.catalog.range(c, j.from, until)) {
        if (p.seriesId() != j.seriesId || j.skipped.contains(p.id())) continue;
        if (a.recordings.values().stream().anyMatch(x -> x.eventId == p.id())) continue;
        if (quotaUsed(a) + p.dur() > a.pvrHours * 3600L) return;
        newRec(a, c, p, j.jobId);
      }
      j.from = Math.max(j.from, until);
    }
  }

  private static void stopSeries(Account a, SeriesJob j) {
    long now = Views.now();
    j.active = false;
    a.recordings.values().removeIf(x -> x.parentId == j.jobId && x.scheduled(now));
    if (a.recordings.values().stream().noneMatch(x -> x.parentId == j.jobId)) a.seriesJobs.remove(j.jobId);
  }

  private static List<Rec> sortedRecs(Account a) {
    return a.recordings.values().stream().sorted(Comparator.comparingLong((Rec x) -> x.start)).toList();
  }

  private static void recordings(BackendServer s, State st) {
    s.on("GET", "v2/recordings/single", r -> {
      Account a = r.account;
      refreshSeries(a);
      long now = Views.now();
      String type = r.q("type") == null ? "" : r.q("type").toLowerCase();
      Integer count = r.qInt("count"), lastId = r.qInt("lastId");
      boolean details = Boolean.TRUE.equals(r.qBool("addDetails"));
      List<Rec> l = new ArrayList<>(sortedRecs(a).stream().filter(x -> switch (type) {
        case "content" -> !x.scheduled(now) && x.parentId == 0;
        case "schedule" -> x.scheduled(now);
        case "series" -> x.parentId != 0 && !x.scheduled(now);
        default -> true;
      }).toList());
      if (type.equals("content")) java.util.Collections.reverse(l);
      if (lastId != null && lastId > 0) {
        int i = l.stream().map(x -> x.jobId).toList().indexOf(lastId);
        l = i < 0 ? l : l.subList(i + 1, l.size());
      }
      if (count != null && count > 0 && l.size() > count) l = l.subList(0, count);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec x : l) out.add(Views.recording(a, x, details, 0));
      return out;
    });
    s.on("POST", "v2/recordings/single", r -> {
      Account a = r.account;
      if (!a.right("pvr")) throw new ApiError(409, 0x14002, "Recording", "Recording is not part of your contract.");
      Integer chId = r.integer("channelId");
      String ev = r.str("eventId");
      if (chId == null || ev == null) throw ApiError.bad("channelId and eventId are needed");
      Channel c = channel(st, chId);
      Prog p = prog(st, c, ev);
      if (!c.pvr()) throw ApiError.conflict(c.name() + " cannot be recorded.");
      long now = Views.now();
      if (p.end() <= now && (!c.replay() || p.end() < now - 7 * Catalog.DAY)) throw ApiError.conflict("This programme is over.");
      for (Rec x : a.recordings.values()) if (x.eventId == p.id()) return o("jobId", x.jobId);
      checkSpace(a, p.dur() + (a.prefix + a.suffix) * 60L);
      return o("jobId", newRec(a, c, p, 0).jobId);
    });
    s.on("POST", "v2/recordings/manual", r -> {
      Account a = r.account;
      Integer chId = r.integer("channelId"), dur = r.integer("dur");
      String title = r.str("title");
      if (chId == null || dur == null || dur <= 0 || title == null || title.isBlank()) throw ApiError.bad("channelId, title, start and dur are needed");
      Channel c = channel(st, chId);
      long start = BackendServer.J.parseMsNode(r.body().get("start")) / 1000;
      if (start + dur <= Views.now()) throw ApiError.conflict("The time is in the past.");
      checkSpace(a, dur);
      Rec x = new Rec();
      x.jobId = st.nextId();
      x.chId = c.id();
      x.start = start;
      x.dur = dur;
      x.title = title.trim();
      x.subname = r.str("subtitle");
      x.desc = r.str("desc");
      a.recordings.put(x.jobId, x);
      return o("jobId", x.jobId);
    });
    s.on("GET", "v2/recordings/single/{jobId}", r -> Views.recording(r.account, rec(r, r.pInt(0)), true, 0));
    s.on("GET", "v2/recordings/single/{jobId}/details", r -> Views.recDetails(rec(r, r.pInt(0))));
    s.on("DELETE", "v2/recordings/single/{jobId}", r -> {
      Rec x = rec(r, r.pInt(0));
      r.account.recordings.remove(x.jobId);
      SeriesJob j = r.account.seriesJobs.get(x.parentId);
      if (j != null) {
        j.skipped.add(x.eventId);
        if (!j.active && r.account.recordings.values().stream().noneMatch(y -> y.parentId == j.jobId)) r.account.seriesJobs.remove(j.jobId);
      }
      r.account.multiroom.remove("pvr:" + x.jobId);
      return null;
    });
    s.on("POST", "v2/recordings/single/{jobId}/watchtime", r -> {
      Rec x = rec(r, r.pInt(0));
      Integer w = r.integer("watched");
      if (w == null || w < 0) throw ApiError.bad("watched is needed");
      x.watched = w;
      x.isNew = false;
      return null;
    });
    s.on("POST", "v2/recordings/series", r -> {
      Account a = r.account;
      Integer chId = r.integer("channelId");
      String ev = r.str("eventId");
      if (chId == null || ev == null) throw ApiError.bad("channelId and eventId are needed");
      Channel c = channel(st, chId);
      Prog p = prog(st, c, ev);
      if (!c.pvr() || !p.show().series()) throw ApiError.conflict("\"" + p.show().title() + "\" cannot be recorded as a series.");
      for (SeriesJob j : a.seriesJobs.values())
        if (j.chId == c.id() && j.seriesId == p.seriesId()) { j.active = true; refreshSeries(a); return o("jobId", j.jobId); }
      checkSpace(a, p.dur());
      SeriesJob j = new SeriesJob();
      j.jobId = st.nextId();
      j.chId = c.id();
      j.seriesId = p.seriesId();
      j.name = p.show().title();
      j.from = Math.min(p.start(), Views.now());
      a.seriesJobs.put(j.jobId, j);
      for (Rec x : a.recordings.values()) // single recordings of the series become its episodes
        if (x.parentId == 0 && x.chId == c.id() && x.prog != null && x.prog.seriesId() == j.seriesId) x.parentId = j.jobId;
      refreshSeries(a);
      return o("jobId", j.jobId);
    });
    s.on("GET", "v2/recordings/series", r -> {
      Account a = r.account;
      refreshSeries(a);
      long now = Views.now();
      boolean split = Boolean.TRUE.equals(r.qBool("splitSeason")), empty = Boolean.TRUE.equals(r.qBool("addEmptySeriesRecordings"))
        || Boolean.TRUE.equals(r.qBool("includeScheduled"));
      List<Map<String, Object>> out = new ArrayList<>();
      for (SeriesJob j : a.seriesJobs.values()) {
        boolean any = a.recordings.values().stream().anyMatch(x -> x.parentId == j.jobId && x.start <= now);
        if (!any && !empty) continue;
        if (!split || !any) { out.add(Views.recordingSeries(a, j, null)); continue; }
        a.recordings.values().stream().filter(x -> x.parentId == j.jobId && x.prog != null && x.start <= now)
          .map(x -> x.prog.season()).distinct().sorted()
          .forEach(season -> out.add(Views.recordingSeries(a, j, season)));
      }
      Integer count = r.qInt("count");
      return count != null && count > 0 && out.size() > count ? out.subList(0, count) : out;
    });
    s.on("GET", "v2/recordings/series/{jobId}/episodes", r -> {
      Account a = r.account;
      refreshSeries(a);
      SeriesJob j = a.seriesJobs.get(r.pInt(0));
      if (j == null) throw ApiError.notFound("No series recording " + r.p(0));
      Integer season = r.qInt("season");
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec x : sortedRecs(a))
        if (x.parentId == j.jobId && x.inSeason(season))
          out.add(Views.recording(a, x, false, 0));
      return out;
    });
    s.on("DELETE", "v2/recordings/series/{jobId}/episodes", r -> {
      Account a = r.account;
      SeriesJob j = a.seriesJobs.get(r.pInt(0));
      if (j == null) throw ApiError.notFound("No series recording " + r.p(0));
      Integer season = r.qInt("season");
      long now = Views.now();
      a.recordings.values().removeIf(x -> {
        boolean hit = x.parentId == j.jobId && !x.scheduled(now)
          && x.inSeason(season);
        if (hit) j.skipped.add(x.eventId);
        return hit;
      });
      if (!j.active && a.recordings.values().stream().noneMatch(x -> x.parentId == j.jobId)) a.seriesJobs.remove(j.jobId);
      return null;
    });
    s.on("DELETE", "v2/recordings/series/{jobId}/job", r -> {
      SeriesJob j = r.account.seriesJobs.get(r.pInt(0));
      if (j == null) throw ApiError.notFound("No series recording " + r.p(0));
      stopSeries(r.account, j);
      return null;
    });
    s.on("DELETE", "v2/recordings/seriesSchedule", r -> {
      String ch = r.str("channel");
      Integer sid = r.integer("seriesId");
      Channel c = ch == null ? null : st.catalog.channelBySys(ch);
      SeriesJob j = r.account.seriesJobs.values().stream().filter(x -> c != null && x.chId == c.id() && sid != null && x.seriesId == sid)
        .findFirst().orElseThrow(() -> ApiError.notFound("No series recording for " + ch + "/" + sid));
      stopSeries(r.account, j);
      return null;
    });
    s.on("GET", "v2/recordings/widget-data", r -> {
      Account a = r.account;
      long now = Views.now();
      Integer t = r.qInt("pvrType");
      List<Rec> l = new ArrayList<>(sortedRecs(a).stream().filter(x -> t != null && t == 2 ? x.scheduled(now)
        : !x.scheduled(now)).toList());
      if (t == null || t != 2) java.util.Collections.reverse(l);
      List<Map<String, Object>> out = new ArrayList<>();
      for (Rec x : l.subList(0, Math.min(10, l.size()))) out.add(Views.recording(a, x, false, out.size() + 1));
      return out;
    });
    s.on("GET", "v2/recordings/space", r -> {
      Account a = r.account;
      refreshSeries(a);
      long now = Views.now();
      int content = 0, contentCount = 0, scheduled = 0, scheduledCount = 0, seriesContent = 0;
      for (Rec x : a.recordings.values()) {
        if (x.scheduled(now)) { scheduled += x.dur + (x.prefix + x.suffix) * 60; scheduledCount++; }
        else { content += Views.recSec(x, now); contentCount++; if (x.parentId != 0) seriesContent++; }
      }
      return o("total", a.pvrHours * 3600, "totalCount", a.recordings.size(), "content", content, "contentCount", contentCount,
        "scheduled", scheduled, "scheduledCount", scheduledCount, "seriesCount", a.seriesJobs.size(), "seriesContentCount", seriesContent);
    });
    s.on("GET", "v2/recordings/mapping", r -> {
      Account a = r.account;
      refreshSeries(a);
      Map<String, Map<String, Object>> byChannel = new LinkedHashMap<>();
      java.util.function.Function<Integer, Map<String, Object>> entry = id -> byChannel.computeIfAbsent(st.catalog.channel(id).sys(),
        k -> o("ch", k, "eventIds", new LinkedHashMap<String, Integer>(), "seriesMapping", new LinkedHashMap<String, Object>()));
      for (Rec x : a.recordings.values()) if (x.prog != null) cast(entry.apply(x.chId).get("eventIds")).put(String.valueOf(x.eventId), x.jobId);
      for (SeriesJob j : a.seriesJobs.values()) {
        Map<String, Object> ev = new LinkedHashMap<>();
        for (Rec x : a.recordings.values()) if (x.parentId == j.jobId) ev.put(String.valueOf(x.eventId), x.jobId);
        cast(entry.apply(j.chId).get("seriesMapping")).put(String.valueOf(j.seriesId), o("active", j.active, "eventIds", ev));
      }
      return new ArrayList<>(byChannel.values());
    });
  }
}
