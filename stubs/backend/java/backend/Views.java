// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// JSON shapes of the app's models (names and types as its Jackson models read them), built from the stand-in's data.
package backend;

import backend.Account.Rec;
import backend.Account.SeriesJob;
import backend.Catalog.Channel;
import backend.Catalog.Episode;
import backend.Catalog.Movie;
import backend.Catalog.Product;
import backend.Catalog.Prog;
import backend.Catalog.Season;
import backend.Catalog.Series;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.J.iso;
import static backend.BackendServer.J.isoSec;
import static backend.BackendServer.J.o;

/**
 * Builds the JSON maps for channels, EPG programs, recordings and series recordings, VOD movies,
 * series, seasons, episodes and lanes by passing key/value pairs to o(...), drawing on the catalog
 * and one Account. Account state fills in the per-user fields: watchlist keys set bookmarked,
 * multiroom bookmarks set watched seconds and progress (capped at 1.0), owned expiry times
 * compared with the current milliseconds decide ownership, and pcActive with fsk sets the parental
 * lock. EPG and recording times use now() in epoch seconds, while VOD availability offsets
 * state.startedAt in milliseconds. Series views nest: seriesFull starts from seriesItem and adds
 * season maps, which can add episode maps, and watchNext and continueAt build continueProxy
 * entries from "episode:series:season:episode" bookmark keys.
 */
final class Views {
  private Views() {}

  static long now() { return System.currentTimeMillis() / 1000; }

  // ------------------------------------------------------------------ channels and EPG

  static Map<String, Object> channel(Channel c, Integer number) {
    Channel sd = Catalog.sd(c);
    return o("id", c.id(), "ogcn", c.ogcn(), "sysName", c.sys(), "dispName", c.name(), "adult", c.adult(), "streaming", true,
      "networkStreaming", sd == null, "pvrStreaming", c.pvr(), "pvr", c.pvr(), "seriesPvr", c.pvr(), "recordTs", c.replay(),
      "ts", c.replay() ? 7 * 86400 : 0, "logo", c.logo(), "invLogo", "inv_" + c.logo(), "tv", c.tv(), "hd", c.hd(),
      "tsStart", c.replay() ? isoSec(now() - 7 * 86400) : null, "active", true, "number", number == null ? null : String.valueOf(number),
      "pRat", c.pRat(), "forwardWinding", c.replay(), "backwardWinding", c.replay(), "pvrForwardWinding", true, "pvrBackwardWinding", true,
      "instantRestart", c.replay(), "pauseSeekForward", c.replay(), "pauseSeekReverse", c.replay(), "livePauseDuration", c.replay() ? 7200L : null,
      "subChannel", sd == null ? null : channel(sd, null), "usesAds", Catalog.ads(c), "skipAds", false,
      "replayAdRights", Catalog.ads(c) ? o("forwardWinding", true, "reverseWinding", true, "stop", false) : null, "pvrAdRights", null, "inhomeCheckRequired", false);
  }

  static Map<String, Object> epg(Account a, Prog p, boolean withDetails) {
    Channel sd = Catalog.sd(p.ch());
    Account.Bookmark seen = a.multiroom.get("epg:" + p.id());
    return o("id", String.valueOf(p.id()), "start", isoSec(p.start()), "dur", p.dur(), "corrStart", null, "corrDur", null,
      "pRat", p.show().fsk(), "name", p.show().title(), "subname", p.subname(), "year", String.valueOf(p.show().year()),
      "img", p.img(), "shortDesc", p.show().desc(), "series", series(p), "rights", p.ch().rights(),
      "details", withDetails ? details(p) : null, "pipedEpgInfo", piped(p), "fallbackProgram", sd == null ? null : o("id", String.valueOf(sd.id() * Catalog.ID_BASE + p.start() / 60), "rights", sd.rights()), "order", null,
      "bookmarked", a.watchlist.containsKey("epg:" + p.id()), "progress", seen == null ? null : Math.min(1.0, seen.watched / (double) p.dur()),
      "watchedSeconds", seen == null ? 0 : seen.watched);
  }

  static Map<String, Object> series(Prog p) {
    if (!p.show().series()) return null;
    return o("id", p.seriesId(), "relay", p.season(), "count", 112, "numb", p.episode(), "name", p.show().title());
  }

  static String piped(Prog p) {
    return p.show().genre() + " | " + p.show().year() + (p.show().fsk() > 0 ? " | FSK " + p.show().fsk() : "");
  }

  static Map<String, Object> details(Prog p) {
    Catalog.Show s = p.show();
    boolean fiction = s.cat().equals("Movie") || s.cat().equals("Series");
    return o("desc", s.desc() + (p.subname() != null ? " (" + p.subname() + ")" : "") + " On " + p.ch().name() + ".",
      "image", List.of(p.img()), "cat", s.cat(), "genre", s.genre(),
      "actors", fiction ? List.of("Anna Berg", "Max Crane") : null, "presenter", fiction ? null : List.of("Jo Lane"),
      "director", fiction ? List.of("Tom Hale") : null, "author", null, "music", null, "camera", null, "production", List.of("Stand-in Studios"),
      "guest", null, "producer", null, "cutter", null);
  }

  /** A ProgramEntry; ch is the sysName in EPG lists and the channel id in search results and content lanes. */
  static Map<String, Object> entry(Account a, Prog p, String ch, Integer order) {
    return o("ch", ch, "epg", epg(a, p, false), "order", order);
  }

  // ------------------------------------------------------------------ recordings

  static String recState(Rec r, long now) {
    return r.scheduled(now) ? "Active" : now < r.start + r.dur + r.suffix * 60L ? "Recording" : "Done";
  }

  static int recSec(Rec r, long now) {
    long from = r.start - r.prefix * 60L, to = r.start + r.dur + r.suffix * 60L;
    return (int) Math.max(0, Math.min(now, to) - from);
  }

  static Map<String, Object> recording(Account a, Rec r, boolean withDetails, Integer order) {
    long now = now();
    Channel c = a.state.catalog.channel(r.chId);
    Prog p = r.prog;
    SeriesJob job = r.parentId != 0 ? a.seriesJobs.get(r.parentId) : null;
    Map<String, Object> schedule = job == null ? null : o("recorded", (int) a.recordings.values().stream()
        .filter(x -> x.parentId == job.jobId && x.start <= now).count(), "max", 0, "date", isoSec(r.start),
      "creationDate", iso(job.created), "info", job.active ? "Series recording" : "Series recording (stopped)");
    Integer next = null;
    if (job != null) next = a.recordings.values().stream().filter(x -> x.parentId == job.jobId && x.start > r.start)
      .map(x -> x.jobId).findFirst().orElse(null);
    return o("jobId", r.jobId, "chId", r.chId, "chName", c == null ? null : c.sys(), "isNew", r.isNew, "paused", null,
      "recSec", recSec(r, now), "parentId", r.parentId, "schedule", schedule, "prefix", r.prefix, "postfix", r.suffix,
      "order", order == null ? 0 : order, "watchNext", next == null ? null : o("jobId", next), "recordingState", recState(r, now),
      "recordingErrorText", null, "id", p == null ? null : String.valueOf(p.id()), "start", isoSec(r.start), "dur", r.dur,
      "corrStart", null, "corrDur", null, "pRat", p == null ? 0 : p.show().fsk(), "name", r.title, "subname", r.subname,
      "year", p == null ? null : String.valueOf(p.show().year()), "img", p == null ? null : p.img(), "shortDesc", r.desc,
      "series", p == null ? null : series(p), "rights", c == null ? Catalog.RIGHTS_ALL : c.rights(),
      "details", withDetails ? recDetails(r) : null);
  }

  static Map<String, Object> recDetails(Rec r) {
    if (r.prog != null) return details(r.prog);
    return o("desc", r.desc, "image", List.of(), "cat", "Recording", "genre", "Manual", "actors", null, "presenter", null,
      "director", null, "author", null, "music", null, "camera", null, "production", null, "guest", null, "producer", null, "cutter", null);
  }

  static Map<String, Object> recordingSeries(Account a, SeriesJob j, Integer season) {
    long now = now();
    List<Rec> eps = a.recordings.values().stream().filter(r -> r.parentId == j.jobId && r.start <= now
      && (season == null || r.prog == null || season == r.prog.season())).toList();
    Channel c = a.state.catalog.channel(j.chId);
    List<String> imgs = eps.stream().map(r -> r.prog == null ? null : r.prog.img()).filter(x -> x != null).distinct().toList();
    long seasons = a.recordings.values().stream().filter(r -> r.parentId == j.jobId && r.prog != null)
      .map(r -> r.prog.season()).distinct().count();
    List<Map<String, Object>> cont = new ArrayList<>();
    eps.stream().filter(r -> r.watched > 0).forEach(r -> cont.add(o("jobId", r.jobId, "season", r.prog == null ? null : r.prog.season(),
      "episode", r.prog == null ? null : r.prog.episode(), "watchedSeconds", r.watched)));
    return o("id", j.jobId, "chName", c == null ? null : c.sys(), "name", j.name, "count", eps.size(), "season", season == null ? 0 : season,
      "lastRec", eps.isEmpty() ? null : isoSec(eps.get(eps.size() - 1).start), "unwatched", (int) eps.stream().filter(r -> r.isNew).count(),
      "img", imgs.isEmpty() ? null : imgs.get(0), "images", imgs, "pipedSeriesInfo", (c == null ? "" : c.name()) + " | " + eps.size() + " episodes",
      "isActive", j.active, "seasonCount", (int) seasons, "channelData", null, "continueAt", cont.isEmpty() ? null : cont);
  }

  // ------------------------------------------------------------------ VOD

  static Map<String, Object> image(String cache, String file) { return o("cache", cache, "fileName", file); }

  static boolean owned(Account a, Product p) {
    return switch (p.type()) {
      case "Trailer" -> true;
      case "SVOD" -> a.right("vod");
      default -> a.owned.getOrDefault(p.id(), 0L) > System.currentTimeMillis();
    };
  }

  static Map<String, Object> product(Account a, Product p) {
    return o("id", p.id(), "type", p.type(), "resType", p.res(), "title", p.title(), "price", p.price(), "owned", owned(a, p),
      "audioDescriptions", List.of(o("audioIndex", 0, "language", "en", "codec", "aac", "displayName", "English")), "dolby51", false);
  }

  static List<Map<String, Object>> products(Account a, List<Product> ps) { return ps.stream().map(p -> product(a, p)).toList(); }

  static Long expiry(Account a, List<Product> ps) {
    return ps.stream().filter(p -> p.type().equals("TVOD")).map(p -> a.owned.getOrDefault(p.id(), 0L))
      .filter(t -> t > System.currentTimeMillis() && t < Long.MAX_VALUE).max(Long::compare).orElse(null);
  }

  static boolean downloadable(Account a, List<Product> ps) {
    return ps.stream().anyMatch(p -> (p.type().equals("EST") || p.type().equals("SVOD")) && owned(a, p));
  }

  static boolean locked(Account a, int fsk, boolean adult) { return a.pcActive && (fsk > a.fsk || adult); }

  private static Map<String, Object> vodBase(Account a, int id, String title, String cacheKey, List<Product> ps, String desc, List<String> actors,
                       List<String> directors, int minutes, boolean adult, boolean lastChance, boolean preview, int fsk,
                       String watchKey, String piped, String type, Integer order) {
    Account.Bookmark w = a.multiroom.get(watchKey);
    Long exp = expiry(a, ps);
    boolean any = ps.stream().anyMatch(p -> !p.type().equals("Trailer") && owned(a, p));
    long start = a.state.startedAt;
    return o("id", id, "title", title, "poster", image("vod", "poster_" + cacheKey + ".jpg"), "anyProductOwned", any,
      "anyProductDownloadable", downloadable(a, ps), "expireDate", exp == null ? null : iso(exp), "desc", desc,
      "shortDesc", desc.length() > 60 ? desc.substring(0, 57) + "..." : desc, "stills", List.of(image("vod", "still_" + cacheKey + ".jpg")),
      "landscapePoster", image("vod", "landscape_" + cacheKey + ".jpg"), "actors", actors, "directors", directors,
      "availableFrom", iso(start - 30L * 86400000), "availableUntil", iso(start + (lastChance ? 3L : 365L) * 86400000),
      "products", products(a, ps), "dur", minutes * 60, "isAdult", adult, "isLastChance", lastChance, "isPreview", preview,
      "parentalControlLocked", locked(a, fsk, adult), "watchedSeconds", w == null ? 0 : w.watched, "pipedMovieInfo", piped,
      "minifiedPipedMovieInfo", piped.replace(" | ", " · "), "eventType", type, "order", order,
      "bookmarked", a.watchlist.containsKey(watchKey), "progress", w == null ? null : Math.min(1.0, w.watched / (minutes * 60.0)));
  }

  static Map<String, Object> movie(Account a, Movie m, Integer order) {
    String piped = m.year() + " | " + Catalog.genreName(m.genreId()) + " | " + m.minutes() + " min" + (m.fsk() > 0 ? " | FSK " + m.fsk() : "");
    Map<String, Object> j = vodBase(a, m.id(), m.title(), "m" + m.id(), m.products(), m.desc(), m.actors(), m.directors(), m.minutes(),
      m.adult(), m.lastChance(), m.preview(), m.fsk(), "movie:" + m.id(), piped, "Movie", order);
    j.put("seriesId", 0);
    j.put("season", 0);
    j.put("episode", 0);
    j.put("seriesSeasonCount", null);
    return j;
  }

  static List<Product> seriesProducts(Series s) { return s.seasons().stream().flatMap(x -> x.products().stream()).toList(); }

  /** A series as it appears in movie lists (eventType Series). */
  static Map<String, Object> seriesItem(Account a, Series s, Integer order) {
    String piped = s.seasons().size() + " seasons | " + Catalog.genreName(s.genreId()) + (s.fsk() > 0 ? " | FSK " + s.fsk() : "");
    Map<String, Object> j = vodBase(a, s.id(), s.title(), "s" + s.id(), seriesProducts(s), s.desc(), s.actors(), List.of(),
      s.seasons().get(0).episodes().get(0).minutes(), false, false, false, s.fsk(), "series:" + s.id(), piped, "Series", order);
    j.put("seriesId", s.id());
    j.put("season", 0);
    j.put("episode", 0);
    j.put("seriesSeasonCount", s.seasons().size());
    return j;
  }

  static Map<String, Object> seriesFull(Account a, Series s, boolean withEpisodes) {
    Map<String, Object> j = seriesItem(a, s, null);
    List<Map<String, Object>> seasons = s.seasons().stream().map(se -> season(a, s, se, withEpisodes)).toList();
    Map<String, Object> perSeason = new LinkedHashMap<>();
    for (Season se : s.seasons()) perSeason.put(String.valueOf(se.number()), products(a, se.products()));
    j.put("still", image("vod", "still_s" + s.id() + ".jpg"));
    j.put("seasonCount", s.seasons().size());
    j.put("pipedSeriesInfo", s.seasons().size() + " seasons | " + Catalog.genreName(s.genreId()));
    j.put("seasons", seasons);
    j.put("watch", watchNext(a, s));
    j.put("continueAt", continueAt(a, s, null));
    j.put("productsPerSeason", perSeason);
    j.put("sorter", 0);
    return j;
  }

  static Map<String, Object> season(Account a, Series s, Season se, boolean withEpisodes) {
    boolean any = se.products().stream().anyMatch(p -> owned(a, p));
    return o("seriesId", s.id(), "seasonNumber", se.number(), "episodeCount", se.episodes().size(), "productionYear", se.year(),
      "landscapePoster", image("vod", "landscape_s" + s.id() + "_" + se.number() + ".jpg"), "poster", image("vod", "poster_s" + s.id() + ".jpg"),
      "still", image("vod", "still_s" + s.id() + "_" + se.number() + ".jpg"), "title", "Season " + se.number(),
      "desc", s.desc() + " Season " + se.number() + ".", "pipedSeasonInfo", se.year() + " | " + se.episodes().size() + " episodes",
      "episodes", withEpisodes ? se.episodes().stream().map(e -> episode(a, s, se, e, null)).toList() : null,
      "watch", watchNext(a, s), "products", products(a, se.products()), "anyProductOwned", any,
      "bookmarked", a.watchlist.containsKey("series:" + s.id()), "progress", null, "continueAt", continueAt(a, s, se.number()));
  }

  static String episodeKey(int seriesId, int season, int episode) { return "episode:" + seriesId + ":" + season + ":" + episode; }

  static Map<String, Object> episode(Account a, Series s, Season se, Episode e, Integer order) {
    Account.Bookmark w = a.multiroom.get(episodeKey(s.id(), se.number(), e.number()));
    Episode nextEp = se.episodes().stream().filter(x -> x.number() == e.number() + 1).findFirst().orElse(null);
    String piped = "S" + se.number() + " E" + e.number() + " | " + e.minutes() + " min";
    long start = a.state.startedAt;
    Long exp = expiry(a, se.products());
    return o("seasonNumber", se.number(), "episodeNumber", e.number(), "seriesTitle", s.title(), "pipedEpisodeInfo", piped,
      "seasonProducts", products(a, se.products()), "anyProductDownloadable", downloadable(a, se.products()), "watchNext", nextEp == null ? null : continueProxy(a, s, se, nextEp),
      "seriesId", s.id(), "id", e.id(), "bookmarked", a.watchlist.containsKey(episodeKey(s.id(), se.number(), e.number())),
      "desc", e.desc(), "title", e.title(), "actors", s.actors(), "directors", List.of(), "availableFrom", iso(start - 30L * 86400000),
      "availableUntil", iso(start + 365L * 86400000), "season", se.number(), "episode", e.number(), "products", products(a, se.products()),
      "dur", e.minutes() * 60, "isLastChance", false, "isPreview", false, "parentalControlLocked", locked(a, s.fsk(), false),
      "watchedSeconds", w == null ? 0 : w.watched, "pipedMovieInfo", piped, "minifiedPipedMovieInfo", piped, "eventType", "Episode",
      "order", order, "progress", w == null ? null : Math.min(1.0, w.watched / (e.minutes() * 60.0)),
      "landscapePoster", image("vod", "landscape_e" + e.id() + ".jpg"), "expireDate", exp == null ? null : iso(exp),
      "stills", List.of(image("vod", "still_e" + e.id() + ".jpg")), "poster", image("vod", "poster_s" + s.id() + ".jpg"),
      "shortDesc", e.desc());
  }

  static Map<String, Object> continueProxy(Account a, Series s, Season se, Episode e) {
    Account.Bookmark w = a.multiroom.get(episodeKey(s.id(), se.number(), e.number()));
    Product p = se.products().stream().filter(x -> owned(a, x)).findFirst().orElse(se.products().get(0));
    return o("watchedSeconds", w == null ? null : w.watched, "seriesId", s.id(), "seasonNumber", se.number(), "episodeNumber", e.number(), "productId", p.id());
  }

  /** The episode to go on with: the one after the last watched one, else the first. */
  static Map<String, Object> watchNext(Account a, Series s) {
    Account.Bookmark last = a.multiroom.values().stream().filter(b -> b.type.equals("episode") && b.id == s.id())
      .max((x, y) -> Long.compare(x.added, y.added)).orElse(null);
    for (Season se : s.seasons()) for (Episode e : se.episodes()) {
      if (last == null) return continueProxy(a, s, se, e);
      if (se.number() == last.season && e.number() == last.episode) {
        int len = e.minutes() * 60;
        if (last.watched < len * 0.9) return continueProxy(a, s, se, e);
        last = null; // the next one
      }
    }
    return null;
  }

  static List<Map<String, Object>> continueAt(Account a, Series s, Integer season) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Season se : s.seasons()) {
      if (season != null && se.number() != season) continue;
      for (Episode e : se.episodes()) if (a.multiroom.containsKey(episodeKey(s.id(), se.number(), e.number()))) out.add(continueProxy(a, s, se, e));
    }
    return out.isEmpty() ? null : out;
  }

  static Map<String, Object> lane(String caption, Integer genreId, String subset, Integer menuId, String actionType) {
    return o("caption", caption, "genreId", genreId, "subset", subset, "menuId", menuId, "items", null, "vodItems", null, "episodeItems", null,
      "programItems", null, "recordingItems", null, "seriesRecordingItems", null, "scheduledSeriesRecordingItems", null,
      "emptyString", null, "menuActionType", actionType);
  }
}
