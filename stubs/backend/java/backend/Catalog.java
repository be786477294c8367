// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// The stand-in's programme data: TV and radio channels, an EPG computed for any day from per-channel
// rotations (so "now" is always covered), and a VOD catalogue of movies and series with seasons and episodes.
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds fixed channel and VOD data and derives every EPG query from day(), which builds one
 * channel's UTC day by cycling its shows from index (day + id % 200) mod the show count, cuts the
 * last event at midnight, and caches the list under channel id times a million plus day, emptying
 * the cache once it passes 5000 entries. range, at, byId, next and prev all read these day lists,
 * so next and prev reach into the neighbouring day when an event touches midnight. Event ids carry
 * the channel and the start minute, which lets byId rebuild the right day without a stored index.
 * The constructor fills movies and series once, and their lookups scan the lists and return null
 * for unknown ids.
 */
final class Catalog {
  static final long DAY = 86_400;
  /** Event ids are channelId * ID_BASE + start minute since the epoch (numeric, as the app parses them). */
  static final long ID_BASE = 1_000_000_000L;
  static final int RIGHTS_ALL = 0xEEEE, RIGHTS_NO_REPLAY = 0xE00E, RIGHTS_LIVE_ONLY = 0xE000;

  record Channel(int id, String sys, String name, boolean tv, boolean hd, boolean adult, int pRat, int colour,
         boolean replay, boolean pvr, Show[] shows) {
    String ogcn() { return "ogcn-" + id; }
    String logo() { return "logo_" + id + ".png"; }
    int rights() { return !tv ? RIGHTS_LIVE_ONLY : replay ? RIGHTS_ALL : RIGHTS_NO_REPLAY; }
  }

  record Show(String title, int minutes, int fsk, String cat, String genre, boolean series, int year, String desc) {}

  /** One EPG event. */
  record Prog(Channel ch, long id, long start, int dur, int showIdx, Show show, int episode) {
    long end() { return start + dur; }
    int seriesId() { return show.series ? ch.id * 100 + showIdx : 0; }
    String subname() { return show.series ? "Season " + season() + ", episode " + episode : null; }
    int season() { return 1 + (int) Math.floorMod(Math.floorDiv(start, DAY) / 7, 10L); }
    String img() { return "epg_" + ch.id + "_" + showIdx + ".jpg"; }
  }

  private static Show s(String t, int min, int fsk, String cat, String genre, boolean series, int year, String desc) {
    return new Show(t, min, fsk, cat, genre, series, year, desc);
  }

  private static final Show[] GENERAL = {
    s("Morning Magazine", 60, 0, "Magazine", "Lifestyle", false, 2024, "Guests, weather and today's topics."),
    s("News at the Hour", 15, 0, "News", "News", false, 2024, "The latest headlines."),
    s("City Detectives", 45, 12, "Series", "Crime", true, 2021, "Two detectives solve a puzzling case."),
    s("Quiz Time", 30, 0, "Show", "Quiz", false, 2023, "Three candidates play for the jackpot."),
    s("The Long Road", 105, 12, "Movie", "Drama", false, 2019, "A family drives across the country."),
    s("Hospital Hearts", 45, 6, "Series", "Drama", true, 2022, "Doctors between duty and love."),
    s("Late Talk", 60, 12, "Show", "Talk", false, 2024, "A late talk with guests.")};
  private static final Show[] KINO = {
    s("Midnight Express Train", 95, 12, "Movie", "Thriller", false, 2018, "A night train and a stolen briefcase."),
    s("Summer in Lisbon", 100, 0, "Movie", "Romance", false, 2020, "Two strangers share one summer."),
    s("Starfall", 120, 12, "Movie", "Science fiction", false, 2022, "A crew must stop a falling station."),
    s("Cinema News", 15, 0, "Magazine", "Film", false, 2024, "New films and festival reports."),
    s("The Last Heist", 110, 16, "Movie", "Action", false, 2017, "One final job goes wrong.")};
  private static final Show[] KIDS = {
    s("Rocket Rabbits", 25, 0, "Series", "Animation", true, 2023, "The rabbits fly to a new planet."),
    s("Science Lab", 30, 0, "Magazine", "Knowledge", false, 2022, "Experiments to try at home."),
    s("Dragon School", 25, 6, "Series", "Animation", true, 2021, "Young dragons learn to fly."),
    s("Story Time", 20, 0, "Show", "Children", false, 2020, "A story read aloud.")};
  private static final Show[] SPORT = {
    s("Football Live", 110, 0, "Sport", "Football", false, 2024, "The match of the day, live."),
    s("Sports News", 30, 0, "News", "Sport", false, 2024, "Results and interviews."),
    s("Tennis Classics", 90, 0, "Sport", "Tennis", false, 2015, "A great final from the archive."),
    s("Cycling Tour Stage", 120, 0, "Sport", "Cycling", true, 2024, "Today's stage through the mountains.")};
  private static final Show[] DOKU = {
    s("Wild Planet", 45, 0, "Documentary", "Nature", true, 2020, "Animals of the far north."),
    s("History Uncovered", 50, 6, "Documentary", "History", true, 2019, "Secrets of ancient cities."),
    s("Engineering Giants", 45, 0, "Documentary", "Technology", false, 2021, "How the largest bridges are built.")};
  private static final Show[] MUSIC = {
    s("Hit Parade", 60, 0, "Music", "Pop", false, 2024, "The charts of the week."),
    s("Live in Concert", 90, 0, "Music", "Rock", false, 2022, "A full concert recording."),
    s("Music Videos", 30, 0, "Music", "Clips", false, 2024, "Non-stop clips.")};
  private static final Show[] LATE = {
    s("After Midnight", 60, 18, "Show", "Erotic", false, 2020, "Late night entertainment for adults."),
    s("Night Stories", 45, 18, "Series", "Erotic", true, 2019, "Stories for adults only.")};
  private static final Show[] RADIO_POP = {
    s("Morning Show", 180, 0, "Radio", "Pop", false, 2024, "Music and news for the morning."),
    s("Afternoon Hits", 120, 0, "Radio", "Pop", false, 2024, "The best hits of today."),
    s("Evening Mix", 120, 0, "Radio", "Pop", false, 2024, "Mixed music into the night.")};
  private static final Show[] RADIO_CLASSIC = {
    s("Symphony Hour", 60, 0, "Radio", "Classical", false, 2024, "A symphony, complete."),
    s("Opera Night", 150, 0, "Radio", "Opera", false, 2024, "An opera from a great house.")};
  private static final Show[] RADIO_NEWS = {
    s("News Round", 30, 0, "Radio", "News", false, 2024, "News, traffic and weather."),
    s("Interview", 30, 0, "Radio", "Talk", false, 2024, "A talk on the topic of the day.")};

  final List<Channel> channels = List.of(
    new Channel(1, "one_hd", "One HD", true, true, false, 0, 0x1565C0, true, true, GENERAL),
    new Channel(2, "two_hd", "Two HD", true, true, false, 0, 0xC62828, true, true, rotate(GENERAL, 3)),
    new Channel(3, "kino_plus", "Kino Plus", true, true, false, 12, 0x6A1B9A, true, true, KINO),
    new Channel(4, "kids_fun", "Kids Fun", true, false, false, 0, 0xF9A825, true, true, KIDS),
    new Channel(5, "sport_live", "Sport Live", true, true, false, 0, 0x2E7D32, false, true, SPORT),
    new Channel(6, "doku_world", "Doku World", true, false, false, 0, 0x4E342E, true, true, DOKU),
    new Channel(7, "music_hits", "Music Hits", true, false, false, 0, 0xAD1457, true, false, MUSIC),
    new Channel(8, "late_night", "Late Night", true, false, true, 18, 0x212121, true, true, LATE),
    new Channel(101, "radio_pop", "Radio Pop", false, false, false, 0, 0xEF6C00, false, false, RADIO_POP),
    new Channel(102, "radio_classic", "Radio Classic", false, false, false, 0, 0x00695C, false, false, RADIO_CLASSIC),
    new Channel(103, "radio_news", "Radio News", false, false, false, 0, 0x37474F, false, false, RADIO_NEWS));

  /** SD sub channels, id 200 + their HD channel's: the same programmes, which the mobile network carries where the HD channel isn't. */
  private static final List<Channel> SD = List.of(
    new Channel(203, "kino_plus_sd", "Kino Plus SD", true, false, false, 12, 0x6A1B9A, true, true, KINO));

  /** Whether a channel shows ads: Doku World's are a pause ad (v2/ads/event-pause). */
  static boolean ads(Channel c) { return c.id == 6; }

  /** The SD sub channel of an HD channel, or null. */
  static Channel sd(Channel c) {
    for (Channel s : SD) if (s.id == 200 + c.id) return s;
    return null;
  }

  private static Show[] rotate(Show[] a, int k) {
    Show[] r = new Show[a.length];
    for (int i = 0; i < a.length; i++) r[i] = a[(i + k) % a.length];
    return r;
  }

  Channel channel(int id) {
    for (Channel c : channels) if (c.id == id) return c;
    for (Channel c : SD) if (c.id == id) return c;
    return null;
  }

  Channel channelBySys(String sys) {
    for (Channel c : channels) if (c.sys.equalsIgnoreCase(sys) || String.valueOf(c.id).equals(sys)) return c;
    return null;
  }

  List<Channel> tv() { return channels.stream().filter(Channel::tv).toList(); }

  List<Channel> radio() { return channels.stream().filter(c -> !c.tv).toList(); }

  // ------------------------------------------------------------------ EPG

  private final Map<Long, List<Prog>> days = new ConcurrentHashMap<>();

  /** The schedule of one channel for one UTC day: the channel's shows in rotation from 00:00, cut at 24:00. */
  List<Prog> day(Channel c, long day) {
    if (days.size() > 5000) days.clear(); // a bounded cache: every day can be computed again
    return days.computeIfAbsent(c.id * 1_000_000L + day, k -> {
      List<Prog> out = new ArrayList<>();
      long t = day * DAY, end = t + DAY;
      int n = c.shows.length, i = Math.floorMod(day + c.id % 200, n);
      int[] occ = new int[n];
      while (t < end) {
        int idx = i % n;
        Show sh = c.shows[idx];
        int dur = (int) Math.min(sh.minutes * 60L, end - t);
        int ep = sh.series ? (int) Math.floorMod(day, 7L) * 16 + occ[idx]++ + 1 : 0; // a season per week
        out.add(new Prog(c, c.id * ID_BASE + t / 60, t, dur, idx, sh, ep));
        t += dur;
        i++;
      }
      return List.copyOf(out);
    });
  }

  /** Events of a channel overlapping [from, to) (epoch seconds). */
  List<Prog> range(Channel c, long from, long to) {
    List<Prog> out = new ArrayList<>();
    for (long d = Math.floorDiv(from, DAY); d <= Math.floorDiv(to - 1, DAY); d++)
      for (Prog p : day(c, d)) if (p.end() > from && p.start < to) out.add(p);
    return out;
  }

  Prog at(Channel c, long t) {
    for (Prog p : day(c, Math.floorDiv(t, DAY))) if (p.start <= t && t < p.end()) return p;
    return null;
  }

  Prog byId(Channel c, long eventId) {
    if (c == null || eventId / ID_BASE != c.id) return null;
    long start = (eventId % ID_BASE) * 60;
    for (Prog p : day(c, Math.floorDiv(start, DAY))) if (p.start == start) return p;
    return null;
  }

  Prog byId(long eventId) { return byId(channel((int) (eventId / ID_BASE)), eventId); }

  Prog next(Prog p) { return at(p.ch, p.end()); }

  Prog prev(Prog p) { return at(p.ch, p.start - 1); }

  // ------------------------------------------------------------------ VOD

  record Product(String id, String type, String res, String price, String title) {}

  record Movie(int id, String title, int year, int genreId, int minutes, int fsk, String desc, List<String> actors,
        List<String> directors, boolean preview, boolean lastChance, boolean adult, List<Product> products) {}

  record Episode(int seriesId, int season, int number, int id, String title, int minutes, String desc) {}

  record Season(int number, int year, List<Episode> episodes, List<Product> products) {}

  record Series(int id, String title, int genreId, int fsk, String desc, List<String> actors, List<Season> seasons) {}

  static final String[][] GENRES = {{"1", "Action"}, {"2", "Comedy"}, {"3", "Drama"}, {"4", "Documentary"}, {"5", "Kids"}, {"6", "Adult"}};

  final List<Movie> movies = new ArrayList<>();
  final List<Series> series = new ArrayList<>();

  Catalog() {
    movie(1001, "Harbour Lights", 2023, 3, 104, 12, false, false, "svod", "A lighthouse keeper finds a message in a bottle.", "Anna Berg", "Tom Hale");
    movie(1002, "Speed of Night", 2022, 1, 98, 16, false, false, "tvod", "A courier has one night to cross the city.", "Max Crane", "Lia Stone");
    movie(1003, "The Garden Party", 2021, 2, 91, 0, false, true, "svod", "A garden party where everything goes wrong.", "Ella Pratt", "Sam Reed");
    movie(1004, "Ocean Deep", 2020, 4, 52, 0, false, false, "svod", "A dive to the deepest point of the ocean.", "Narrator: Jo Lane", "Kim Park");
    movie(1005, "Robo Friends", 2024, 5, 84, 0, true, false, "tvod", "A girl builds a robot that becomes her best friend.", "Mia Wood", "Ben Ash");
    movie(1006, "Last Train West", 2019, 1, 112, 12, false, false, "est", "Bandits stop the last train west.", "Carl Roy", "Ada Finch");
    movie(1007, "Two Kitchens", 2023, 2, 95, 6, false, false, "tvod", "Two rival cooks share one kitchen.", "Ida Moss", "Leo Hart");
    movie(1008, "Silent Valley", 2018, 3, 121, 16, false, true, "est", "A village keeps a secret for fifty years.", "Ruth Vale", "Nils Frey");
    movie(1009, "Mountain Kings", 2022, 4, 48, 0, false, false, "svod", "Life above the tree line.", "Narrator: Jo Lane", "Kim Park");
    movie(1010, "Night Club Stories", 2021, 6, 80, 18, false, false, "tvod", "For adults only.", "N. N.", "N. N.");
    series(2001, "Harbour Street", 3, 12, "Neighbours on a harbour street and their secrets.", 3, 6, true);
    series(2002, "Space Cadets", 5, 0, "Young cadets train on a space station.", 2, 5, false);
    series(2003, "Kitchen Masters", 2, 6, "Home cooks compete in a professional kitchen.", 2, 4, false);
  }

  private void movie(int id, String title, int year, int genre, int min, int fsk, boolean preview, boolean lastChance, String offer,
           String desc, String actor, String director) {
    List<Product> p = new ArrayList<>();
    String k = "m" + id;
    switch (offer) {
      case "svod" -> p.add(new Product(k + "-hd-svod", "SVOD", "HD", "0.00", "Included"));
      case "tvod" -> { p.add(new Product(k + "-sd-tvod", "TVOD", "SD", "2.99", "Rent SD (48 h)")); p.add(new Product(k + "-hd-tvod", "TVOD", "HD", "3.99", "Rent HD (48 h)")); }
      default -> { p.add(new Product(k + "-hd-est", "EST", "HD", "9.99", "Buy HD")); p.add(new Product(k + "-sd-tvod", "TVOD", "SD", "2.49", "Rent SD (48 h)")); }
    }
    p.add(new Product(k + "-hd-trailer", "Trailer", "HD", null, "Trailer"));
    movies.add(new Movie(id, title, year, genre, min, fsk, desc, List.of(actor, "Chris Vale"), List.of(director), preview, lastChance, genre == 6, p));
  }

  private void series(int id, String title, int genre, int fsk, String desc, int seasons, int eps, boolean included) {
    List<Season> ss = new ArrayList<>();
    for (int s = 1; s <= seasons; s++) {
      List<Episode> e = new ArrayList<>();
      for (int n = 1; n <= eps; n++)
        e.add(new Episode(id, s, n, id * 1000 + s * 100 + n, title + " – Episode " + n, 40 + (n % 3) * 5,
          "Season " + s + ", episode " + n + " of " + title + "."));
      String k = "s" + id + "-" + s;
      List<Product> p = included ? List.of(new Product(k + "-hd-svod", "SVOD", "HD", "0.00", "Included"))
        : List.of(new Product(k + "-hd-est", "EST", "HD", (5 + s) + ".99", "Buy season " + s), new Product(k + "-sd-tvod", "TVOD", "SD", "1.99", "Rent season " + s));
      ss.add(new Season(s, 2018 + s, e, p));
    }
    series.add(new Series(id, title, genre, fsk, desc, Arrays.asList("Paula Grey", "Jon Reyes"), ss));
  }

  Movie movie(int id) { return movies.stream().filter(m -> m.id == id).findFirst().orElse(null); }

  Series seriesById(int id) { return series.stream().filter(s -> s.id == id).findFirst().orElse(null); }

  static String genreName(int id) {
    for (String[] g : GENRES) if (Integer.parseInt(g[0]) == id) return g[1];
    return "Other";
  }
}
