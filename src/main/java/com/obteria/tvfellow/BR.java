/*
 * Integer ids that name the variables and bindable properties used by Android data binding,
 * numbered consecutively from 0 to 33 in name order.
 */
package com.obteria.tvfellow;

public class BR {
  /**
   * Id 0 is the data binding id for all properties at once, so notifying with it refreshes every
   * binding of an observable object rather than a single one.
   */
  public static final int _all = 0;

  public static final int buttonText = 1;

  public static final int channel = 2;

  public static final int channeltext = 3;

  public static final int device = 4;

  public static final int entryNext = 5;

  public static final int entryNow = 6;

  public static final int epgMatrixFragment = 7;

  public static final int fragment = 8;

  public static final int imageBackground = 9;

  public static final int isChannelLogoVisible = 10;

  public static final int item = 11;

  public static final int localization = 12;

  public static final int logoSizeHeight = 13;

  public static final int logoSizeWidth = 14;

  public static final int logosrc = 15;

  public static final int movie = 16;

  public static final int paretal_control_error = 17;

  public static final int programEntry = 18;

  public static final int programOverviewFragment = 19;

  public static final int programPerChannelFragment = 20;

  public static final int pvrIndicatorText = 21;

  public static final int resource = 22;

  public static final int resourceId = 23;

  public static final int scaleTypeValue = 24;

  public static final int series = 25;

  public static final int showFabMenu = 26;

  public static final int showProgressOverlay = 27;

  public static final int status = 28;

  public static final int throwable = 29;

  public static final int timeListener = 30;

  public static final int timeWithDate = 31;

  public static final int user = 32;

  /**
   * This is the highest id, 33. Bindings refer to each variable by these constant ids, so code
   * should use the names rather than the numbers.
   */
  public static final int viewmodel = 33;
}
