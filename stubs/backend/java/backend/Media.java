// Stand-in for the app's backend (its server can't be had), written for the tests and the start command.
// Media the stand-in makes itself: a clear DASH stream (MPD, fragmented-MP4 init and media segments holding
// a solid-colour H.264 Baseline picture made of I_PCM macroblocks followed by skipped P frames) and
// solid-colour placeholder PNG images. Nothing is downloaded; every byte is built here.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
  static final int W = 112, H = 480, FPS = 10, SEG_MS = 2000, TIMESCALE = 1000;
  private static final int MBS = (W / 16) * (H / 16), FRAMES_PER_SEG = FPS * SEG_MS / 1000;

  private Media() {}

  /** A static MPD of {@code seconds} seconds declaring {@code bandwidth} bit/s, whose segment URLs are relative to the manifest's own URL. */
  static String mpd(int seconds, String title, int bandwidth) {
    int segs = Math.max(1, (seconds * 1000 + SEG_MS - 1) / SEG_MS);
    return mpd("type=\"static\" mediaPresentationDuration=\"PT" + (segs * SEG_MS / 1000) + "S\"", title, bandwidth, "");
  }

  /**
   * A live MPD (dynamic) declaring {@code bandwidth} bit/s: segment N covers [(N-1)·2 s, N·2 s) since {@code fromMs} (the
   * running programme's start, where the app's positions count from), so its live edge is {@code nowMs}, which its
   * UTCTiming also gives; the whole programme so far can be wound back.
   */
  static String liveMpd(String title, int bandwidth, long fromMs, long nowMs) {
    String now = java.time.Instant.ofEpochMilli(nowMs).toString();
    return mpd("type=\"dynamic\" availabilityStartTime=\"" + java.time.Instant.ofEpochMilli(fromMs) + "\" publishTime=\"" + now
      + "\" minimumUpdatePeriod=\"PT30S\" suggestedPresentationDelay=\"PT6S\"", title, bandwidth,
      " <UTCTiming schemeIdUri=\"urn:mpeg:dash:utc:direct:2014\" value=\"" + now + "\"/>\n");
  }

  private static String mpd(String type, String title, int bandwidth, String tail) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
      + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" " + type
      + " minBufferTime=\"PT2S\">\n"
      + " <ProgramInformation><Title>" + xml(title) + "</Title></ProgramInformation>\n"
      + " <Period id=\"0\" start=\"PT0S\">\n"
      + "  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\" startWithSAP=\"1\">\n"
      + "   <Representation id=\"v0\" codecs=\"avc1.42C01E\" width=\"" + W + "\" height=\"" + H + "\" frameRate=\"" + FPS
      + "\" bandwidth=\"" + bandwidth + "\">\n"
      + "    <SegmentTemplate timescale=\"" + TIMESCALE + "\" duration=\"" + SEG_MS + "\" startNumber=\"1\""
      + " initialization=\"init.mp4\" media=\"seg-$Number$.m4s\"/>\n"
      + "   </Representation>\n  </AdaptationSet>\n </Period>\n" + tail + "</MPD>\n";
  }

  static int segmentCount(int seconds) { return Math.max(1, (seconds * 1000 + SEG_MS - 1) / SEG_MS); }

  private static String xml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  // ---------------------------------------------------------------- H.264 bitstream

  private static final class Bits {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    int cur, n;
    void u(int bits, long v) { for (int i = bits - 1; i >= 0; i--) bit((int) (v >> i) & 1); }
    void bit(int b) { cur = (cur << 1) | b; if (++n == 8) { out.write(cur); cur = 0; n = 0; } }
    void ue(int v) { int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x); u(len - 1, 0); u(len, x); }
    void se(int v) { ue(v <= 0 ? -2 * v : 2 * v - 1); }
    void align0() { while (n != 0) bit(0); }
    void trailing() { bit(1); align0(); }
    void bytes(byte[] b) { for (byte x : b) u(8, x & 0xff); }
  }

  /** NAL unit with header byte and emulation prevention. */
  private static byte[] nal(int refIdc, int type, byte[] rbsp) {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    o.write((refIdc << 5) | type);
    int zeros = 0;
    for (byte b : rbsp) {
      int v = b & 0xff;
      if (zeros >= 2 && v <= 3) { o.write(3); zeros = 0; }
      o.write(v);
      zeros = v == 0 ? zeros + 1 : 0;
    }
    return o.toByteArray();
  }

  static byte[] sps() {
    Bits b = new Bits();
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 30); // Baseline, constraint_set0/1, level 3.0
    b.ue(0);                   // seq_parameter_set_id
    b.ue(4);                   // log2_max_frame_num_minus4 -> 256
    b.ue(2);                   // pic_order_cnt_type 2 (output order = decoding order)
    b.ue(1);                   // max_num_ref_frames
    b.u(1, 0);                 // gaps_in_frame_num_value_allowed_flag
    b.ue(W / 16 - 1); b.ue(H / 16 - 1);
    b.u(1, 1); b.u(1, 1);      // frame_mbs_only, direct_8x8_inference
    b.u(1, 0); b.u(1, 0);      // no cropping, no VUI
    b.trailing();
    return nal(3, 7, b.out.toByteArray());
  }

  static byte[] pps() {
    Bits b = new Bits();
    b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0);
    b.u(1, 0); b.u(2, 0); b.se(0); b.se(0); b.se(0);
    b.u(1, 1); b.u(1, 0); b.u(1, 0); // deblocking control present, no constrained intra, no redundant pic cnt
    b.trailing();
    return nal(3, 8, b.out.toByteArray());
  }

  /** IDR picture: every macroblock I_PCM with one colour. */
  static byte[] idr(int rgb, int idrId) {
    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, bl = rgb & 0xff;
    int y = clamp(16 + (65.481 * r + 128.553 * g + 24.966 * bl) / 255.0);
    int cb = clamp(128 + (-37.797 * r - 74.203 * g + 112.0 * bl) / 255.0);
    int cr = clamp(128 + (112.0 * r - 93.786 * g - 18.214 * bl) / 255.0);
    Bits b = new Bits();
    b.ue(0); b.ue(7); b.ue(0); b.u(8, 0); b.ue(idrId); // first_mb, slice_type I, pps, frame_num, idr_pic_id
    b.u(1, 0); b.u(1, 0);                               // no_output_of_prior_pics, long_term_reference
    b.se(0); b.ue(1);                                   // slice_qp_delta, deblocking disabled
    for (int m = 0; m < MBS; m++) {
      b.ue(25); b.align0();                           // mb_type I_PCM
      for (int i = 0; i < 256; i++) b.u(8, y);
      for (int i = 0; i < 64; i++) b.u(8, cb);
      for (int i = 0; i < 64; i++) b.u(8, cr);
    }
    b.trailing();
    return nal(3, 5, b.out.toByteArray());
  }

  /** P picture whose macroblocks are all skipped (a copy of the previous picture). */
  static byte[] skipP(int frameNum) {
    Bits b = new Bits();
    b.ue(0); b.ue(5); b.ue(0); b.u(8, frameNum & 0xff);
    b.u(1, 0); b.u(1, 0);       // num_ref_idx_active_override, ref_pic_list_modification_flag_l0
    b.u(1, 0);                  // adaptive_ref_pic_marking_mode_flag
    b.se(0); b.ue(1);
    b.ue(MBS);                  // mb_skip_run covering the picture
    b.trailing();
    return nal(2, 1, b.out.toByteArray());
  }

  private static int clamp(double v) { return Math.max(1, Math.min(254, (int) Math.round(v))); }

  // ---------------------------------------------------------------- MP4 boxes

  private static final class Box {
    final ByteArrayOutputStream o = new ByteArrayOutputStream();
    Box i32(long v) { o.write((int) (v >>> 24)); o.write((int) (v >>> 16)); o.write((int) (v >>> 8)); o.write((int) v); return this; }
    Box i16(int v) { o.write(v >>> 8); o.write(v); return this; }
    Box i8(int v) { o.write(v); return this; }
    Box i64(long v) { i32(v >>> 32); return i32(v & 0xffffffffL); }
    Box raw(byte[] b) { o.write(b, 0, b.length); return this; }
    Box zeros(int n) { for (int i = 0; i < n; i++) o.write(0); return this; }
    Box str(String s) { return raw(s.getBytes(StandardCharsets.US_ASCII)); }
    Box matrix() { return i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000); }
    byte[] bytes() { return o.toByteArray(); }
  }

  private static byte[] box(String type, byte[]... parts) {
    int len = 8;
    for (byte[] p : parts) len += p.length;
    Box b = new Box().i32(len).str(type);
    for (byte[] p : parts) b.raw(p);
    return b.bytes();
  }

  private static byte[] full(String type, int version, int flags, byte[]... parts) {
    byte[][] all = new byte[parts.length + 1][];
    all[0] = new Box().i32(((long) version << 24) | flags).bytes();
    System.arraycopy(parts, 0, all, 1, parts.length);
    return box(type, all);
  }

  static byte[] init() {
    byte[] sps = sps(), pps = pps();
    byte[] avcC = box("avcC", new Box().i8(1).i8(sps[1] & 0xff).i8(sps[2] & 0xff).i8(sps[3] & 0xff).i8(0xFF).i8(0xE1)
      .i16(sps.length).raw(sps).i8(1).i16(pps.length).raw(pps).bytes());
    byte[] avc1 = box("avc1", new Box().zeros(6).i16(1).zeros(16).i16(W).i16(H).i32(0x480000).i32(0x480000).i32(0)
      .i16(1).zeros(32).i16(0x18).i16(0xFFFF).bytes(), avcC);
    byte[] stbl = box("stbl", full("stsd", 0, 0, new Box().i32(1).bytes(), avc1),
      full("stts", 0, 0, new Box().i32(0).bytes()), full("stsc", 0, 0, new Box().i32(0).bytes()),
      full("stsz", 0, 0, new Box().i32(0).i32(0).bytes()), full("stco", 0, 0, new Box().i32(0).bytes()));
    byte[] minf = box("minf", full("vmhd", 0, 1, new Box().zeros(8).bytes()),
      box("dinf", full("dref", 0, 0, new Box().i32(1).bytes(), full("url ", 0, 1))), stbl);
    byte[] mdia = box("mdia", full("mdhd", 0, 0, new Box().i32(0).i32(0).i32(TIMESCALE).i32(0).i16(0x55C4).i16(0).bytes()),
      full("hdlr", 0, 0, new Box().i32(0).str("vide").zeros(12).str("VideoHandler").i8(0).bytes()), minf);
    byte[] trak = box("trak", full("tkhd", 0, 3, new Box().i32(0).i32(0).i32(1).i32(0).i32(0).zeros(8).i16(0).i16(0)
      .i16(0).i16(0).matrix().i32((long) W << 16).i32((long) H << 16).bytes()), mdia);
    byte[] mvhd = full("mvhd", 0, 0, new Box().i32(0).i32(0).i32(TIMESCALE).i32(0).i32(0x10000).i16(0x100).zeros(10)
      .matrix().zeros(24).i32(2).bytes());
    byte[] mvex = box("mvex", full("trex", 0, 0, new Box().i32(1).i32(1).i32(0).i32(0).i32(0).bytes()));
    byte[] ftyp = box("ftyp", new Box().str("iso6").i32(0).str("iso6").str("isom").str("avc1").str("dash").bytes());
    return new Box().raw(ftyp).raw(box("moov", mvhd, trak, mvex)).bytes();
  }

  /** Media segment {@code number} (1-based): one IDR picture of the given colour, then skipped P pictures. */
  static byte[] segment(int number, int rgb) {
    byte[][] samples = new byte[FRAMES_PER_SEG][];
    samples[0] = idr(rgb, number & 0xffff);
    for (int i = 1; i < FRAMES_PER_SEG; i++) samples[i] = skipP(i);
    int frameDur = TIMESCALE / FPS;
    Box trunBody = new Box().i32(FRAMES_PER_SEG).i32(0);
    Box mdat = new Box();
    for (int i = 0; i < samples.length; i++) {
      trunBody.i32(frameDur).i32(samples[i].length + 4).i32(i == 0 ? 0x02000000 : 0x01010000);
      mdat.i32(samples[i].length).raw(samples[i]);
    }
    byte[] trunTemplate = trunBody.bytes();
    byte[] moof = moof(number, trunTemplate);
    // data_offset: from the start of moof to the first sample byte (after the mdat header)
    int off = moof.length + 8;
    trunTemplate[4] = (byte) (off >>> 24); trunTemplate[5] = (byte) (off >>> 16);
    trunTemplate[6] = (byte) (off >>> 8); trunTemplate[7] = (byte) off;
    moof = moof(number, trunTemplate);
    byte[] styp = box("styp", new Box().str("msdh").i32(0).str("msdh").str("msix").bytes());
    return new Box().raw(styp).raw(moof).raw(box("mdat", mdat.bytes())).bytes();
  }

  private static byte[] moof(int number, byte[] trunBody) {
    long base = (long) (number - 1) * SEG_MS * TIMESCALE / 1000;
    return box("moof", full("mfhd", 0, 0, new Box().i32(number).bytes()),
      box("traf", full("tfhd", 0, 0x020000, new Box().i32(1).bytes()),
        full("tfdt", 1, 0, new Box().i64(base).bytes()),
        full("trun", 0, 0x000701, trunBody)));
  }

  // ---------------------------------------------------------------- PNG

  static byte[] png(int w, int h, int rgb) {
    byte[] row = new byte[1 + w * 3];
    for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
    Deflater d = new Deflater(9);
    d.setInput(raw.toByteArray());
    d.finish();
    ByteArrayOutputStream z = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    while (!d.finished()) z.write(buf, 0, d.deflate(buf));
    d.end();
    Box out = new Box().raw(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    chunk(out, "IHDR", new Box().i32(w).i32(h).i8(8).i8(2).i8(0).i8(0).i8(0).bytes());
    chunk(out, "IDAT", z.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return out.bytes();
  }

  private static void chunk(Box out, String type, byte[] data) {
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    out.i32(data.length).raw(t).raw(data).i32(crc.getValue());
  }

  /** A stable colour for any name (used when an image or stream has no colour of its own). */
  static int colourOf(String name) {
    return PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
  }

  private static final int[] PALETTE = {0x1E88E5, 0x43A047, 0xE53935, 0xFB8C00, 0x8E24AA, 0x00897B, 0x3949AB, 0x6D4C41, 0xC0CA33, 0xD81B60};
}
