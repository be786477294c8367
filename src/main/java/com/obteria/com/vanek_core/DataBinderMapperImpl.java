/*
 * Maps Android layout resource ids to data binding objects for eighteen layouts, and converts
 * between layout tags, layout ids and property names. A layout id is first turned into a small
 * internal number through a sparse lookup, and the root view's tag is then checked against the one
 * string that layout expects before its binding class is built. The two nested holders keep static
 * tables for reverse lookups: tag string to layout id, and property number to property name.
 * Lookups for layouts not in the tables give 0 or null rather than failing, while a known layout
 * with a missing or wrong tag throws.
 */
package com.obteria.com.vanek_core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.com.vanek_core.databinding.ChannelLogoOrTextWidgetBindingImpl;
import com.obteria.com.vanek_core.databinding.PvrWidgetListItem12BindingImpl;
import com.obteria.com.vanek_core.databinding.PvrWidgetListItem22BindingImpl;
import com.obteria.com.vanek_core.databinding.PvrWidgetListItemBindingImpl;
import com.obteria.com.vanek_core.databinding.ValueSelectionViewBindingImpl;
import com.obteria.com.vanek_core.databinding.VodBannerWidget12BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetBookmarkBindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetBottomTextViewBindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetEmpty11BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetEpg11BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetEpg12BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetFooterBindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetHeaderBindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetMessagesBindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetPicture11BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetPicture12BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetPvr11BindingImpl;
import com.obteria.com.vanek_core.databinding.WidgetPvrSpace11BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses the androidx DataBinderMapper, so the data binding runtime calls these overrides with
 * the layout ids and tags of this module's layouts.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants number the layouts 1 to 18, matching the values stored in the lookup
   * below and the case labels in getDataBinder, which use the literal numbers.
   */
  private static final int LAYOUT_CHANNELLOGOORTEXTWIDGET = 1;
  
  private static final int LAYOUT_PVRWIDGETLISTITEM = 2;
  
  private static final int LAYOUT_PVRWIDGETLISTITEM12 = 3;
  
  private static final int LAYOUT_PVRWIDGETLISTITEM22 = 4;
  
  private static final int LAYOUT_VALUESELECTIONVIEW = 5;
  
  private static final int LAYOUT_VODBANNERWIDGET12 = 6;
  
  private static final int LAYOUT_WIDGETBOOKMARK = 7;
  
  private static final int LAYOUT_WIDGETBOTTOMTEXTVIEW = 8;
  
  private static final int LAYOUT_WIDGETEMPTY11 = 9;
  
  private static final int LAYOUT_WIDGETEPG11 = 10;
  
  private static final int LAYOUT_WIDGETEPG12 = 11;
  
  private static final int LAYOUT_WIDGETFOOTER = 12;
  
  private static final int LAYOUT_WIDGETHEADER = 13;
  
  private static final int LAYOUT_WIDGETMESSAGES = 14;
  
  private static final int LAYOUT_WIDGETPICTURE11 = 15;
  
  private static final int LAYOUT_WIDGETPICTURE12 = 16;
  
  private static final int LAYOUT_WIDGETPVR11 = 17;
  
  private static final int LAYOUT_WIDGETPVRSPACE11 = 18;
  
  /**
   * Sized for the eighteen entries filled in below; SparseIntArray.get returns 0 for a missing
   * key, which is why 0 is never used as an internal number.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);
  
  static {
    // Each put pairs a resource id with its internal number; adding a layout needs an entry here,
    // a case in getDataBinder and an entry in InnerLayoutIdLookup, or it will either return null
    // or fail its tag lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_logo_or_text_widget, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pvr_widget_list_item, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pvr_widget_list_item_1_2, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pvr_widget_list_item_2_2, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.value_selection_view, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vod_banner_widget_1_2, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bookmark, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_bottom_text_view, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_empty_1_1, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_epg_1_1, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_epg_1_2, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_footer, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_header, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_messages, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_picture_1_1, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_picture_1_2, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_pvr_1_1, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_pvr_space_1_1, 18);
  }
  
  /**
   * Returns a new binding for a single root view, or null when layoutId is not one of the eighteen
   * layouts here.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 from the sparse array, so the whole block is skipped and null
    // is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unrelated layouts are never
      // required to carry a tag.
      Object tag = view.getTag();
      // A known layout with no tag fails here with RuntimeException before any tag string is
      // compared.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      // each layout's tag is checked before its binding is created
      switch (localizedLayoutId) {
        // Each case compares the tag by calling equals on the string literal, so a tag that is not
        // a String, or a String for another layout, is rejected; for example
        // R.layout.widget_epg_1_2 maps to 11 and needs exactly "layout/widget_epg_1_2_0" to build
        // WidgetEpg12BindingImpl.
        case 1:
          if (!"layout/channel_logo_or_text_widget_0".equals(tag))
            throw new IllegalArgumentException("The tag for channel_logo_or_text_widget is invalid. Received: " + tag); 
          // The component and view are passed to the binding constructor as received.
          return new ChannelLogoOrTextWidgetBindingImpl(component, view);
        case 2:
          if (!"layout/pvr_widget_list_item_0".equals(tag))
            throw new IllegalArgumentException("The tag for pvr_widget_list_item is invalid. Received: " + tag); 
          return new PvrWidgetListItemBindingImpl(component, view);
        case 3:
          if (!"layout/pvr_widget_list_item_1_2_0".equals(tag))
            throw new IllegalArgumentException("The tag for pvr_widget_list_item_1_2 is invalid. Received: " + tag); 
          return new PvrWidgetListItem12BindingImpl(component, view);
        case 4:
          if (!"layout/pvr_widget_list_item_2_2_0".equals(tag))
            throw new IllegalArgumentException("The tag for pvr_widget_list_item_2_2 is invalid. Received: " + tag); 
          return new PvrWidgetListItem22BindingImpl(component, view);
        case 5:
          if (!"layout/value_selection_view_0".equals(tag))
            throw new IllegalArgumentException("The tag for value_selection_view is invalid. Received: " + tag); 
          return new ValueSelectionViewBindingImpl(component, view);
        case 6:
          if (!"layout/vod_banner_widget_1_2_0".equals(tag))
            throw new IllegalArgumentException("The tag for vod_banner_widget_1_2 is invalid. Received: " + tag); 
          return new VodBannerWidget12BindingImpl(component, view);
        case 7:
          if (!"layout/widget_bookmark_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_bookmark is invalid. Received: " + tag); 
          return new WidgetBookmarkBindingImpl(component, view);
        case 8:
          if (!"layout/widget_bottom_text_view_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_bottom_text_view is invalid. Received: " + tag); 
          return new WidgetBottomTextViewBindingImpl(component, view);
        case 9:
          if (!"layout/widget_empty_1_1_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_empty_1_1 is invalid. Received: " + tag); 
          return new WidgetEmpty11BindingImpl(component, view);
        case 10:
          if (!"layout/widget_epg_1_1_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_epg_1_1 is invalid. Received: " + tag); 
          return new WidgetEpg11BindingImpl(component, view);
        case 11:
          if (!"layout/widget_epg_1_2_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_epg_1_2 is invalid. Received: " + tag); 
          return new WidgetEpg12BindingImpl(component, view);
        case 12:
          if (!"layout/widget_footer_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_footer is invalid. Received: " + tag); 
          return new WidgetFooterBindingImpl(component, view);
        case 13:
          if (!"layout/widget_header_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_header is invalid. Received: " + tag); 
          return new WidgetHeaderBindingImpl(component, view);
        case 14:
          if (!"layout/widget_messages_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_messages is invalid. Received: " + tag); 
          return new WidgetMessagesBindingImpl(component, view);
        case 15:
          if (!"layout/widget_picture_1_1_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_picture_1_1 is invalid. Received: " + tag); 
          return new WidgetPicture11BindingImpl(component, view);
        case 16:
          if (!"layout/widget_picture_1_2_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_picture_1_2 is invalid. Received: " + tag); 
          return new WidgetPicture12BindingImpl(component, view);
        case 17:
          if (!"layout/widget_pvr_1_1_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_pvr_1_1 is invalid. Received: " + tag); 
          return new WidgetPvr11BindingImpl(component, view);
        case 18:
          if (!"layout/widget_pvr_space_1_1_0".equals(tag))
            throw new IllegalArgumentException("The tag for widget_pvr_space_1_1 is invalid. Received: " + tag); 
          return new WidgetPvrSpace11BindingImpl(component, view);
        // Every value stored in the lookup has its own case, so default is reached only for a
        // positive value outside 1 to 18, and it falls through to return null.
        default:
          break;
      } 
    } 
    // Null means this mapper has no binding for layoutId.
    return null;
  }
  
  /**
   * Multi-root variant: the only work it does is the tag check, and every path that does not throw
   * returns null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The check runs only for a non-null, non-empty array and a layout known to this mapper, and
    // it inspects the tag of the first view alone.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && 
      views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    // Reached for a null or empty array, an unknown layout, or a first view that has a tag.
    return null;
  }
  
  /**
   * Reverse of the tag check in getDataBinder: turns a tag such as "layout/widget_footer_0" into
   * R.layout.widget_footer.
   */
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the HashMap.
    if (tag == null)
      return 0; 
    // A tag missing from the map gives null from HashMap.get, which the next line turns into 0, so
    // callers cannot tell a null tag from an unknown one.
    Integer tmpVal = (Integer)(InnerLayoutIdLookup.sKeys.get(tag));
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  /**
   * Reads from InnerBrLookup, whose own numbering runs 0 to 12; SparseArray.get gives null for any
   * number outside that set, for example 13 or -1.
   */
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
  
  /**
   * Returns a single-element list holding the base adapters mapper from the androidx library, so
   * layouts and ids not handled here can be looked up there.
   */
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call rather than kept in a field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  /**
   * Nested so its table is built the first time convertBrIdToString reads sKeys, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Initial capacity 13 matches the entries put below, keyed 0 to 12.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);
    
    static {
      // The numbers here belong to this table alone: for example 1 gives "channel" and 12 gives
      // "timeWithDate".
      sKeys.put(0, "_all");
      sKeys.put(1, "channel");
      sKeys.put(2, "channeltext");
      sKeys.put(3, "imageBackground");
      sKeys.put(4, "isChannelLogoVisible");
      sKeys.put(5, "logoSizeHeight");
      sKeys.put(6, "logoSizeWidth");
      sKeys.put(7, "logosrc");
      sKeys.put(8, "programEntry");
      sKeys.put(9, "scaleTypeValue");
      sKeys.put(10, "status");
      sKeys.put(11, "throwable");
      sKeys.put(12, "timeWithDate");
    }
  }
  
  /**
   * Nested so the tag map is filled the first time getLayoutId reads it, after a non-null tag is
   * passed.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout, the same eighteen layouts listed in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);
    
    static {
      // Keys are the exact strings that getDataBinder requires as view tags, each the layout name
      // with a "layout/" prefix and a "_0" suffix, so a tag accepted there resolves to its layout
      // id here.
      sKeys.put("layout/channel_logo_or_text_widget_0", Integer.valueOf(R.layout.channel_logo_or_text_widget));
      sKeys.put("layout/pvr_widget_list_item_0", Integer.valueOf(R.layout.pvr_widget_list_item));
      sKeys.put("layout/pvr_widget_list_item_1_2_0", Integer.valueOf(R.layout.pvr_widget_list_item_1_2));
      sKeys.put("layout/pvr_widget_list_item_2_2_0", Integer.valueOf(R.layout.pvr_widget_list_item_2_2));
      sKeys.put("layout/value_selection_view_0", Integer.valueOf(R.layout.value_selection_view));
      sKeys.put("layout/vod_banner_widget_1_2_0", Integer.valueOf(R.layout.vod_banner_widget_1_2));
      sKeys.put("layout/widget_bookmark_0", Integer.valueOf(R.layout.widget_bookmark));
      sKeys.put("layout/widget_bottom_text_view_0", Integer.valueOf(R.layout.widget_bottom_text_view));
      sKeys.put("layout/widget_empty_1_1_0", Integer.valueOf(R.layout.widget_empty_1_1));
      sKeys.put("layout/widget_epg_1_1_0", Integer.valueOf(R.layout.widget_epg_1_1));
      sKeys.put("layout/widget_epg_1_2_0", Integer.valueOf(R.layout.widget_epg_1_2));
      sKeys.put("layout/widget_footer_0", Integer.valueOf(R.layout.widget_footer));
      sKeys.put("layout/widget_header_0", Integer.valueOf(R.layout.widget_header));
      sKeys.put("layout/widget_messages_0", Integer.valueOf(R.layout.widget_messages));
      sKeys.put("layout/widget_picture_1_1_0", Integer.valueOf(R.layout.widget_picture_1_1));
      sKeys.put("layout/widget_picture_1_2_0", Integer.valueOf(R.layout.widget_picture_1_2));
      sKeys.put("layout/widget_pvr_1_1_0", Integer.valueOf(R.layout.widget_pvr_1_1));
      sKeys.put("layout/widget_pvr_space_1_1_0", Integer.valueOf(R.layout.widget_pvr_space_1_1));
    }
  }
}
