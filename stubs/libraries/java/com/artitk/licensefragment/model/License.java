// Replacement for com.artitk:licensefragment (not served by any reachable registry): one licence
// entry, from a LicenseType or from the text of a raw resource.
package com.artitk.licensefragment.model;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A library's name with the text of its licence. */
public class License {
  private final String title;
  private final String text;

  public License(Context context, String title, LicenseType type, String year, String owner) {
    this.title = title;
    this.text = type.format(year, owner);
  }

  /** The text is read from the raw resource rawRes; year and owner are not used then. */
  public License(Context context, String title, @RawRes int rawRes, String year, String owner) {
    this.title = title;
    this.text = readRaw(context, rawRes);
  }

  public String getTitle() {
    return title;
  }

  public String getLicense() {
    return text;
  }

  private static String readRaw(Context context, int rawRes) {
    try (InputStream in = context.getResources().openRawResource(rawRes)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read licence resource " + rawRes, e);
    }
  }
}
