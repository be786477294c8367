// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// The VOD catalogue (overview, lanes, menus, subsets, genres, movies, series, seasons, episodes), entitlements
// and downloads, my-content lanes, the watchlist and the multiroom (continue-watching) list.
package backend;

import backend.Account.Bookmark;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Catalog.Episode;
import backend.Catalog.Movie;
import backend.Catalog.Product;
import backend.Catalog.Prog;
import backend.Catalog.Season;
import backend.Catalog.Series;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendServer.J.o;

final class VodApi {
  private VodApi() {}

  /** A movie or a series, the two kinds of items in movie lists. */
  record Item(Movie m, Series s) {
    int id() { return m != null ? m.id() : s.id(); }
    String title() { return m != null ? m.title() : s.title(); }
    int year() { return m != null ? m.year() : s.seasons().get(s.seasons().size() - 1).year(); }
    int genre() { return m != null ? m.genreId() : s.genreId(); }
    int fsk() { return m != null ? m.fsk() : s.fsk(); }
    boolean adult() { return m != null && m.adult(); }
    List<Product> products() { return m != null ? m.products() : Views.seriesProducts(s); }
  }

  static Bookmark bookmark(String key) {
    String[] k = key.split(":");
    Bookmark b = new Bookmark();
    b.type = k[0];
    b.id = Long.parseLong(k[1]);
    if (k.length > 3) { b.season = Integer.parseInt(k[2]); b.episode = Integer.parseInt(k[3]); }
    return b;
  }

  private static List<Item> all(State st) {
    List<Item> l = new ArrayList<>();
    st.catalog.movies.forEach(m -> l.add(new Item(m, null)));
    st.catalog.series.forEach(s -> l.add(new Item(null, s)));
    return l;
  }

  private static boolean purchased(Account a, Item i) {
    return i.products().stream().anyMatch(p -> !p.type().equals("Trailer") && !p.type().equals("SVOD") && Views.owned(a, p));
  }

  /** Items of a subset (by the app's Subset names) or of a genre, filtered and sorted by the query settings. */
  static List<Item> select(Req r, String subset, Integer genre, JsonNode q) {
    Account a = r.account;
    State st = a.state;
    List<Item> l = new ArrayList<>(all(st));
    Predicate<Item> adultOk = i -> !i.adult() || a.right("vodAdult") || (genre != null && genre == 6);
    l.removeIf(adultOk.negate());
    if (genre != null) l.removeIf(i -> i.genre() != genre);
    if (subset != null) switch (subset) {
      case "NewestMovies" -> l.sort(Comparator.comparingInt(Item::year).reversed());
      case "MostViewedMovies", "TopCollection" -> {
        l.sort(Comparator.comparingInt((Item i) -> -a.views.getOrDefault(i.id(), 0)).thenComparing(Comparator.comparingInt(Item::year).reversed()));
        if (subset.equals("TopCollection") && l.size() > 5) l = new ArrayList<>(l.subList(0, 5));
      }
      case "MyMovies" -> l.removeIf(i -> !purchased(a, i));
      case "PreviewMovies" -> l.removeIf(i -> i.m() == null || !i.m().preview());
      case "LastChanceMovies" -> l.removeIf(i -> i.m() == null || !i.m().lastChance());
      case "Promotion" -> l.removeIf(i -> i.products().stream().noneMatch(p -> p.type().equals("TVOD")));
      case "AllMovies", "None" -> { }
      default -> throw ApiError.notFound("Unknown subset " + subset);
    }
    if (q != null) {
      if (q.hasNonNull("fskLevel")) { int f = q.get("fskLevel").asInt(); l.removeIf(i -> i.fsk() > f); }
      Set<Integer> ex = new HashSet<>();
      q.path("excludedGenres").forEach(g -> { if (!g.isNull()) ex.add(g.asInt()); });
      l.removeIf(i -> ex.contains(i.genre()));
      String type = q.path("vodItemType").asText("").toLowerCase();
      if (type.startsWith("movie")) l.removeIf(i -> i.m() == null);
      if (type.startsWith("series")) l.removeIf(i -> i.s() == null);
      if (q.path("movieIds").isArray()) {
        List<Integer> ids = new ArrayList<>();
        q.get("movieIds").forEach(x -> ids.add(x.asInt()));
        l.removeIf(i -> !ids.contains(i.id()));
        l.sort(Comparator.comparingInt(i -> ids.indexOf(i.id())));
      }
      for (JsonNode s : q.path("sorters")) {
        String k = s.asText().toLowerCase();
        Comparator<Item> c = k.contains("title") || k.contains("name") ? Comparator.comparing(Item::title)
          : k.contains("year") || k.contains("new") || k.contains("date") ? Comparator.comparingInt(Item::year).reversed()
          : k.contains("view") || k.contains("popular") ? Comparator.comparingInt(i -> -a.views.getOrDefault(i.id(), 0)) : null;
        if (c != null) { l.sort(k.startsWith("-") || k.endsWith("desc") ? c.reversed() : c); break; }
      }
      if (q.hasNonNull("maxResults") && q.get("maxResults").asInt() > 0 && l.size() > q.get("maxResults").asInt())
        l = new ArrayList<>(l.subList(0, q.get("maxResults").asInt()));
    }
    return l;
  }

  static List<Map<String, Object>> json(Account a, List<Item> items) {
    List<Map<String, Object>> out = new ArrayList<>();
    for (Item i : items) out.add(i.m() != null ? Views.movie(a, i.m(), out.size()) : Views.seriesItem(a, i.s(), out.size()));
    return out;
  }

  private record LaneDef(int menuId, String caption, Integer genre, String subset, String action) {}

  private static List<LaneDef> laneDefs(Req r) {
    List<LaneDef> l = new ArrayList<>();
    l.add(new LaneDef(11, "New", null, "NewestMovies", "OpenSubsetVodCoverflow"));
    l.add(new LaneDef(12, "Most viewed", null, "MostViewedMovies", "OpenSubsetVodCoverflow"));
    l.add(new LaneDef(13, "My videos", null, "MyMovies", "OpenSubsetVodCoverflow"));
    l.add(new LaneDef(14, "Last chance", null, "LastChanceMovies", "OpenSubsetVodCoverflow"));
    l.add(new LaneDef(15, "Preview", null, "PreviewMovies", "OpenSubsetVodCoverflow"));
    for (String[] g : Catalog.GENRES) {
      int id = Integer.parseInt(g[0]);
      if (id != 6 || r.account.right("vodAdult")) l.add(new LaneDef(20 + id, g[1], id, null, id == 6 ? "OpenAdultVodCoverflow" : "OpenGenreVodCoverflow"));
    }
    return l;
  }

  private static Map<String, Object> lane(Req r, LaneDef d, JsonNode q) {
    Map<String, Object> lane = Views.lane(d.caption, d.genre, d.subset, d.menuId, d.action);
    lane.put("items", json(r.account, select(r, d.subset, d.genre, q)));
    lane.put("emptyString", "Nothing here yet");
    return lane;
  }

  private static LaneDef laneDef(Req r, int menuId) {
    return laneDefs(r).stream().filter(d -> d.menuId == menuId).findFirst().orElseThrow(() -> ApiError.notFound("No menu " + menuId));
  }

  static Series series(State st, int id) {
    Series s = st.catalog.seriesById(id);
    if (s == null) throw ApiError.notFound("No series " + id);
    return s;
  }

  static Season season(Series s, int n) {
    return s.seasons().stream().filter(x -> x.number() == n).findFirst().orElseThrow(() -> ApiError.notFound("No season " + n + " of " + s.title()));
  }

  static Episode episode(Season se, int n) {
    return se.episodes().stream().filter(x -> x.number() == n).findFirst().orElseThrow(() -> ApiError.notFound("No episode " + n));
  }

  /** True when the PINs sent along unlock content of that rating (no try is counted). */
  private static boolean unlocked(Account a, int fsk, boolean adult, Req r) {
    if (!Views.locked(a, fsk, adult)) return true;
    return adult ? a.adultPin.equals(r.str("adultPin")) : a.parentalPin.equals(r.str("fskPin"));
  }

  private static Map<String, Object> entitle(Req r, List<Product> products, String productId, int fsk, boolean adult, String watchKey,
                       String title, String downloadKey) {
    Account a = r.account;
    if (!a.right("vod")) throw new ApiError(409, 0x15001, "Videos", "Videos are not part of your contract.");
    Product p = products.stream().filter(x -> x.id().equals(productId)).findFirst().orElseThrow(() -> ApiError.notFound("No product " + productId));
    boolean trailer = p.type().equals("Trailer");
    if (!trailer) {
      Api.parental(a, fsk, adult, r.str("fskPin"), r.str("adultPin") != null ? r.str("adultPin") : r.str("fskPin"));
      if (!Views.owned(a, p)) switch (p.type()) {
        case "TVOD" -> a.owned.put(p.id(), System.currentTimeMillis() + 48 * 3600_000L);
        case "EST" -> a.owned.put(p.id(), Long.MAX_VALUE);
        default -> throw ApiError.conflict("This product is not available.");
      }
    }
    if (downloadKey != null) {
      if (!(p.type().equals("EST") || p.type().equals("SVOD"))) throw ApiError.conflict("This product cannot be downloaded.");
      a.downloads.put(downloadKey, p.id());
    }
    return TvApi.stream(r, trailer ? "trailer" : "vod", title, Media.colourOf(title), trailer ? null : watchKey, null, null, null, null, Views.product(a, p));
  }

  static void register(BackendServer s, State st) {
    s.on("POST", "v4/vod/movies/single/{id}", r -> {
      int id = r.pInt(0);
      Movie m = st.catalog.movie(id);
      Map<String, Object> j;
      if (m != null) {
        j = Views.movie(r.account, m, null);
        if (unlocked(r.account, m.fsk(), m.adult(), r)) j.put("parentalControlLocked", false);
        r.account.views.merge(id, 0, Integer::sum);
      } else j = Views.seriesItem(r.account, series(st, id), null);
      return j;
    });
    s.on("POST", "v4/vod/movies/multiple", r -> json(r.account, select(r, null, null, r.body())));
    s.on("POST", "v4/vod/movies/subset/{subset}", r -> json(r.account, select(r, r.p(0), null, r.body())));
    s.on("POST", "v4/vod/movies/genre/{genreId}", r -> json(r.account, select(r, null, r.pInt(0), r.body())));
    s.on("POST", "v4/vod/movies/overview", r -> {
      List<Map<String, Object>> lanes = new ArrayList<>();
      for (LaneDef d : laneDefs(r)) {
        Map<String, Object> lane = lane(r, d, r.body());
        if (!((List<?>) lane.get("items")).isEmpty()) lanes.add(lane);
      }
      Map<String, Object> series = Views.lane("Series", null, null, 30, "OpenVod");
      series.put("items", json(r.account, select(r, null, null, BackendServer.J.node().put("vodItemType", "series"))));
      lanes.add(series);
      return lanes;
    });
    s.on("POST", "v4/vod/movies/overview/subset/{subset}", r -> {
      LaneDef d = laneDefs(r).stream().filter(x -> r.p(0).equals(x.subset)).findFirst()
        .orElse(new LaneDef(0, r.p(0), null, r.p(0), "OpenSubsetVodCoverflow"));
      return lane(r, d, r.body());
    });
    s.on("POST", "v4/vod/movies/overview/genre/{genreId}", r -> lane(r, laneDef(r, 20 + r.pInt(0)), r.body()));
    s.on("POST", "v4/vod/movies/overview/menu/{menuId}", r -> {
      int menuId = r.pInt(0);
      List<Map<String, Object>> siblings = new ArrayList<>();
      for (LaneDef d : laneDefs(r)) siblings.add(Views.lane(d.caption, d.genre, d.subset, d.menuId, d.action));
      if (menuId == 30) {
        Map<String, Object> lane = Views.lane("Series", null, null, 30, "OpenVod");
        lane.put("items", json(r.account, select(r, null, null, BackendServer.J.node().put("vodItemType", "series"))));
        return o("parent", Views.lane("Series", null, null, 30, "OpenVod"), "siblings", siblings, "contentLanes", List.of(lane));
      }
      LaneDef d = laneDef(r, menuId);
      return o("parent", Views.lane(d.caption, d.genre, d.subset, d.menuId, d.action), "siblings", siblings, "contentLanes", List.of(lane(r, d, r.body())));
    });
    s.on("POST", "v4/vod/movies/series/{seriesId}", r -> Views.seriesFull(r.account, series(st, r.pInt(0)), Boolean.TRUE.equals(r.bool("addEpisodes"))));
    s.on("POST", "v4/vod/movies/series/{seriesId}/season/{seasonNumber}", r -> {
      Series se = series(st, r.pInt(0));
      return Views.season(r.account, se, season(se, r.pInt(1)), true);
    });
    s.on("POST", "v4/vod/movies/series/{seriesId}/season/{seasonNumber}/episode/{episodeNumber}", r -> {
      Series se = series(st, r.pInt(0));
      Season sn = season(se, r.pInt(1));
      Map<String, Object> j = Views.episode(r.account, se, sn, episode(sn, r.pInt(2)), null);
      if (unlocked(r.account, se.fsk(), false, r)) j.put("parentalControlLocked", false);
      return j;
    });
    for (boolean download : new boolean[] {false, true}) {
      String kind = download ? "download" : "entitlement";
      s.on("POST", "v4/vod/movies/" + kind + "/{movieId}/product/{productId}", r -> {
        Movie m = st.catalog.movie(r.pInt(0));
        if (m == null) throw ApiError.notFound("No movie " + r.p(0));
        r.account.views.merge(m.id(), 1, Integer::sum);
        return entitle(r, m.products(), r.p(1), m.fsk(), m.adult(), "movie:" + m.id(), m.title(), download ? "movie:" + m.id() : null);
      });
      s.on("POST", "v4/vod/movies/" + kind + "/series/{seriesId}/season/{seasonNumber}/episode/{episodeNumber}/product/{productId}", r -> {
        Series se = series(st, r.pInt(0));
        Season sn = season(se, r.pInt(1));
        Episode e = episode(sn, r.pInt(2));
        r.account.views.merge(se.id(), 1, Integer::sum);
        String key = Views.episodeKey(se.id(), sn.number(), e.number());
        return entitle(r, sn.products(), r.p(3), se.fsk(), false, key, e.title(), download ? key : null);
      });
    }
    s.on("POST", "v4/vod/movies/download/sync", r -> {
      Account a = r.account;
      Map<String, String> keep = new java.util.LinkedHashMap<>();
      List<Integer> movies = new ArrayList<>();
      List<Map<String, Object>> episodes = new ArrayList<>();
      for (JsonNode m : r.body().path("movies")) {
        String k = "movie:" + m.path("movieId").asInt();
        Movie mv = st.catalog.movie(m.path("movieId").asInt());
        String pid = a.downloads.get(k);
        if (mv != null && pid != null && mv.products().stream().anyMatch(p -> p.id().equals(pid) && Views.owned(a, p))) { keep.put(k, pid); movies.add(mv.id()); }
      }
      for (JsonNode e : r.body().path("episodes")) {
        String k = Views.episodeKey(e.path("seriesId").asInt(), e.path("seasonNumber").asInt(), e.path("episodeNumber").asInt());
        if (a.downloads.containsKey(k)) { keep.put(k, a.downloads.get(k)); episodes.add(o("seriesId", e.path("seriesId").asInt(),
          "seasonNumber", e.path("seasonNumber").asInt(), "episodeNumber", e.path("episodeNumber").asInt())); }
      }
      a.downloads.clear();
      a.downloads.putAll(keep);
      return o("movies", movies.stream().map(id -> o("movieId", id)).toList(), "episodes", episodes);
    });
    myContent(s, st);
    bookmarks(s, st);
  }

  // ------------------------------------------------------------------ my content

  private static final String[][] MY_LANES = {{"1", "Recordings", "OpenRecordings"}, {"2", "Series recordings", "OpenSeriesRecordings"},
    {"3", "Scheduled recordings", "OpenScheduledRecordings"}, {"4", "Watchlist", "OpenWatchlistCoverflow"},
    {"5", "Continue watching", "OpenMultiroomCoverflow"}, {"6", "My videos", "OpenSubsetVodCoverflow"}};

  private static Map<String, Object> myLane(Req r, int menuId, Integer max) {
    Account a = r.account;
    String[] def = MY_LANES[menuId - 1];
    Map<String, Object> lane = Views.lane(def[1], null, menuId == 6 ? "MyMovies" : null, menuId, def[2]);
    long now = Views.now();
    int limit = max == null || max <= 0 ? Integer.MAX_VALUE : max;
    int[] order = {0};
    switch (menuId) {
      case 1 -> lane.put("recordingItems", a.recordings.values().stream().filter(x -> x.parentId == 0 && !x.scheduled(now))
        .sorted(Comparator.comparingLong((Account.Rec x) -> -x.start)).limit(limit).map(x -> Views.recording(a, x, false, order[0]++)).toList());
      case 2 -> lane.put("seriesRecordingItems", a.seriesJobs.values().stream().limit(limit).map(j -> Views.recordingSeries(a, j, null)).toList());
      case 3 -> lane.put("scheduledSeriesRecordingItems", a.recordings.values().stream().filter(x -> x.scheduled(now))
        .sorted(Comparator.comparingLong((Account.Rec x) -> x.start)).limit(limit).map(x -> Views.recording(a, x, false, order[0]++)).toList());
      case 4 -> fill(r, lane, a.watchlist.values(), limit, false);
      case 5 -> fill(r, lane, a.multiroom.values(), limit, true);
      default -> lane.put("vodItems", json(a, select(r, "MyMovies", null, null)).stream().limit(limit).toList());
    }
    lane.put("emptyString", "Nothing here yet");
    return lane;
  }

  /** Bookmarks as JSON, newest first (or oldest first), grouped by kind (epg, vod, episode, pvr), with one running order. */
  private static Map<String, List<Object>> grouped(Account a, java.util.Collection<Bookmark> marks, int limit, boolean asc, Set<String> types, Integer fsk) {
    Map<String, List<Object>> out = new java.util.LinkedHashMap<>();
    for (String k : new String[] {"epg", "vod", "episode", "pvr"}) out.put(k, new ArrayList<>());
    List<Bookmark> l = new ArrayList<>(marks);
    l.sort(Comparator.comparingLong((Bookmark b) -> asc ? b.added : -b.added));
    int order = 0;
    for (Bookmark b : l) {
      if (order >= limit) break;
      if (!types.isEmpty() && !types.contains(b.type) && !(b.type.equals("movie") && types.contains("vod"))) continue;
      Map<String, Object> item = item(a, b, order);
      if (item == null || fsk != null && item.get("epg") instanceof Map<?, ?> e && e.get("pRat") instanceof Integer p && p > fsk) continue;
      order++;
      out.get(b.type.equals("movie") || b.type.equals("series") ? "vod" : b.type).add(item);
    }
    return out;
  }

  private static void fill(Req r, Map<String, Object> lane, java.util.Collection<Bookmark> marks, int limit, boolean multiroom) {
    Map<String, List<Object>> g = grouped(r.account, marks, limit, false, Set.of(), null);
    lane.put("programItems", g.get("epg"));
    lane.put(multiroom ? "items" : "vodItems", g.get("vod"));
    lane.put("episodeItems", g.get("episode"));
    lane.put("recordingItems", g.get("pvr"));
  }

  /** The JSON of a bookmarked thing, or null when it no longer exists. */
  static Map<String, Object> item(Account a, Bookmark b, int order) {
    State st = a.state;
    switch (b.type) {
      case "epg" -> {
        Prog p = st.catalog.byId(b.id);
        return p == null ? null : Views.entry(a, p, String.valueOf(p.ch().id()), order);
      }
      case "movie" -> { Movie m = st.catalog.movie((int) b.id); return m == null ? null : Views.movie(a, m, order); }
      case "series" -> { Series s = st.catalog.seriesById((int) b.id); return s == null ? null : Views.seriesItem(a, s, order); }
      case "episode" -> {
        Series s = st.catalog.seriesById((int) b.id);
        Season se = s == null ? null : s.seasons().stream().filter(x -> x.number() == b.season).findFirst().orElse(null);
        Episode e = se == null ? null : se.episodes().stream().filter(x -> x.number() == b.episode).findFirst().orElse(null);
        return e == null ? null : Views.episode(a, s, se, e, order);
      }
      case "pvr" -> { Account.Rec x = a.recordings.get((int) b.id); return x == null ? null : Views.recording(a, x, false, order); }
      default -> { return null; }
    }
  }

  private static void myContent(BackendServer s, State st) {
    s.on("POST", "v5/contract/my-content/overview", r -> {
      TvApi.refreshSeries(r.account);
      Integer max = r.integer("maxResults");
      List<Map<String, Object>> lanes = new ArrayList<>();
      for (int i = 1; i <= MY_LANES.length; i++) {
        if (i <= 3 && !r.account.right("pvr") || i == 4 && !r.account.right("watchlist") || i == 5 && !r.account.right("multiroom")) continue;
        lanes.add(myLane(r, i, max == null ? 20 : max));
      }
      return o("parent", null, "siblings", null, "contentLanes", lanes);
    });
    s.on("POST", "v5/contract/my-content/overview/menu/{menuId}", r -> {
      int id = r.pInt(0);
      if (id < 1 || id > MY_LANES.length) throw ApiError.notFound("No menu " + id);
      TvApi.refreshSeries(r.account);
      Map<String, Object> lane = myLane(r, id, null);
      return o("parent", Views.lane(MY_LANES[id - 1][1], null, null, id, MY_LANES[id - 1][2]), "siblings", null, "contentLanes", List.of(lane));
    });
  }

  // ------------------------------------------------------------------ watchlist and multiroom

  /** The bookmark key for a WatchlistBodyProxy (read leniently: the app's callers use several names). */
  static String key(Req r) {
    String type = r.str("type");
    if (type == null) throw ApiError.bad("type is missing");
    type = type.toLowerCase();
    String id = r.str("eventId", "id", "eventId_s_VKNKU", "jobId", "pvrId");
    if (id == null) throw ApiError.bad("id is missing");
    long n;
    try { n = Long.parseUnsignedLong(id); } catch (NumberFormatException e) { throw ApiError.bad("Bad id " + id); }
    State st = r.account.state;
    switch (type) {
      case "epg" -> { if (st.catalog.byId(n) == null) throw ApiError.notFound("No event " + id); return "epg:" + n; }
      case "movie", "series" -> {
        if (st.catalog.movie((int) n) != null) return "movie:" + n;
        if (st.catalog.seriesById((int) n) != null) return "series:" + n;
        throw ApiError.notFound("No movie or series " + id);
      }
      case "episode" -> {
        Integer season = r.integer("seasonNumber", "season"), ep = r.integer("episodeNumber", "episode");
        if (season == null || ep == null) throw ApiError.bad("season and episode are needed");
        episode(season(series(st, (int) n), season), ep);
        return Views.episodeKey((int) n, season, ep);
      }
      case "pvr" -> {
        String job = r.str("jobId", "pvrId", "id");
        TvApi.rec(r, Integer.parseInt(job));
        return "pvr:" + job;
      }
      default -> throw ApiError.bad("Unknown type " + type);
    }
  }

  private static Map<String, Object> lists(Req r, java.util.Collection<Bookmark> marks, boolean multiroom) {
    Integer max = r.integer("maxResults");
    Set<String> types = new HashSet<>();
    r.body().path("bookmarkContentTypes").forEach(t -> types.add(t.asText().toLowerCase()));
    String sort = r.str("bookmarkSorting");
    Map<String, List<Object>> g = grouped(r.account, marks, max == null || max <= 0 ? Integer.MAX_VALUE : max,
      sort != null && sort.toLowerCase().contains("asc"), types, r.integer("fskLevel"));
    if (!multiroom) { g.get("vod").addAll(g.get("episode")); return o("epgs", g.get("epg"), "vods", g.get("vod")); }
    return o("epgs", g.get("epg"), "movies", g.get("vod"), "episodes", g.get("episode"), "recordings", g.get("pvr"));
  }

  private static void bookmarks(BackendServer s, State st) {
    s.on("POST", "v4/util/watchlist/add", r -> {
      if (!r.account.right("watchlist")) throw ApiError.conflict("The watchlist is not part of your contract.");
      String k = key(r);
      r.account.watchlist.remove(k);
      r.account.watchlist.put(k, bookmark(k));
      return null;
    });
    s.on("DELETE", "v4/util/watchlist/remove", r -> {
      if (r.account.watchlist.remove(key(r)) == null) throw ApiError.notFound("Not on the watchlist");
      return null;
    });
    s.on("POST", "v4/util/watchlist", r -> lists(r, r.account.watchlist.values(), false));
    s.on("POST", "v4/util/multiroom-events", r -> lists(r, r.account.multiroom.values(), true));
    s.on("DELETE", "v4/util/multiroom-events/remove", r -> {
      if (r.account.multiroom.remove(key(r)) == null) throw ApiError.notFound("Not in the list");
      return null;
    });
  }
}
