/*
 * Turns an Android layout resource id plus an inflated root view into the matching data binding
 * object, and answers the reverse and helper lookups that the data binding library asks of a
 * module mapper. getDataBinder maps the scattered R.layout id to a dense index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that index and checks the root view's tag against
 * the tags that layout accepts before constructing its binding class. getLayoutId maps a tag back
 * to an R.layout id, and convertBrIdToString maps a variable id to its name. All tables are
 * static, filled once in static initializers and only read afterwards.
 */
package com.obteria.tvfellow;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obteria.tvfellow.databinding.ActivityIntroBindingImpl;
import com.obteria.tvfellow.databinding.ActivityTestBindingImpl;
import com.obteria.tvfellow.databinding.AttributeItemBindingImpl;
import com.obteria.tvfellow.databinding.AttributePresenterBindingImpl;
import com.obteria.tvfellow.databinding.ChannelLogoOrTextBindingImpl;
import com.obteria.tvfellow.databinding.ChannelLogoOrTextWithIndicatorBindingImpl;
import com.obteria.tvfellow.databinding.ChannelOrderItemBindingImpl;
import com.obteria.tvfellow.databinding.ChannelProgramPagerFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ChannellistOrderFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ConnectFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ContextMenuBindingImpl;
import com.obteria.tvfellow.databinding.CurrentProgramFragmentBindingImpl;
import com.obteria.tvfellow.databinding.DatePickerLayoutBindingImpl;
import com.obteria.tvfellow.databinding.EpgMatrixBindingImpl;
import com.obteria.tvfellow.databinding.FabButtonBindingImpl;
import com.obteria.tvfellow.databinding.FloatingActionToolbarBindingImpl;
import com.obteria.tvfellow.databinding.FloatingActionToolbarBindingLandImpl;
import com.obteria.tvfellow.databinding.FragmentIntroBindingImpl;
import com.obteria.tvfellow.databinding.ImageButtonWithTextBindingImpl;
import com.obteria.tvfellow.databinding.ImageCarouselFragmentBindingImpl;
import com.obteria.tvfellow.databinding.LaunchActivityBindingImpl;
import com.obteria.tvfellow.databinding.LoginActivityBindingImpl;
import com.obteria.tvfellow.databinding.LoginActivityZxingBindingImpl;
import com.obteria.tvfellow.databinding.MessagesFragmentBindingImpl;
import com.obteria.tvfellow.databinding.MovieDetailFragmentBindingImpl;
import com.obteria.tvfellow.databinding.MovieEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.MovieOverviewFragmentBindingImpl;
import com.obteria.tvfellow.databinding.MyContentFragmentBindingImpl;
import com.obteria.tvfellow.databinding.PinCodeViewBindingImpl;
import com.obteria.tvfellow.databinding.PlayerActivityBindingImpl;
import com.obteria.tvfellow.databinding.PlayerErrorOverlayBindingImpl;
import com.obteria.tvfellow.databinding.PlayerProgramEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.PlayerProgramRowViewBindingImpl;
import com.obteria.tvfellow.databinding.PlayerRecordingEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.PlayerRecordingListFragmentBindingImpl;
import com.obteria.tvfellow.databinding.PlayerSiblingFragmentAltBindingImpl;
import com.obteria.tvfellow.databinding.ProgramContextViewComposeBindingImpl;
import com.obteria.tvfellow.databinding.ProgramEntryViewConstraintBindingImpl;
import com.obteria.tvfellow.databinding.ProgramListPageFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ProgramOverviewFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ProgramSelectionFragmentLayoutBindingImpl;
import com.obteria.tvfellow.databinding.ProgressLayoutBindingImpl;
import com.obteria.tvfellow.databinding.RadioEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.RecordingEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.RecordingOverviewFragmentBindingImpl;
import com.obteria.tvfellow.databinding.RecordingSeriesEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.RecordingSpaceEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.RemoteCompleteBindingImpl;
import com.obteria.tvfellow.databinding.RemoteCompleteBindingSw600dpLandImpl;
import com.obteria.tvfellow.databinding.RemoteCompleteBindingSw820dpLandImpl;
import com.obteria.tvfellow.databinding.RemoteControlDigitsViewBindingImpl;
import com.obteria.tvfellow.databinding.RemoteControlStreamViewBindingImpl;
import com.obteria.tvfellow.databinding.RemoteControlSwipeViewBindingImpl;
import com.obteria.tvfellow.databinding.RemoteDeviceEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.RemoteDevicesFragmentBindingImpl;
import com.obteria.tvfellow.databinding.ReplayActivationBindingImpl;
import com.obteria.tvfellow.databinding.SearchFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SearchFragmentComposeBindingImpl;
import com.obteria.tvfellow.databinding.SearchHistoryItemBindingImpl;
import com.obteria.tvfellow.databinding.SettingChangePasswordBindingImpl;
import com.obteria.tvfellow.databinding.SettingEntryItemBindingImpl;
import com.obteria.tvfellow.databinding.SettingsFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsInformationFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsMobileNetworkQualityFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsParentalControlFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsRecorderFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsTunnelingModeFragmentBindingImpl;
import com.obteria.tvfellow.databinding.SettingsWebviewFragmentBindingImpl;
import com.obteria.tvfellow.databinding.TimePickerLayoutBindingImpl;
import com.obteria.tvfellow.databinding.UserEntryViewBindingImpl;
import com.obteria.tvfellow.databinding.VodFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method is a lookup over the static tables below, and getDataBinder adds one
 * constructor call, so an instance holds no state of its own and any two instances answer
 * identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Dense indexes for the switch in getDataBinder start at 1, not 0, because SparseIntArray.get
   * returns 0 for a key it does not hold; 0 therefore means the layout id is not one of this
   * mapper's, and the test for a value above 0 in both getDataBinder overloads relies on no
   * constant ever being 0.
   */
  private static final int LAYOUT_ACTIVITYINTRO = 1;

  /**
   * Each constant must stay unique and must match both a put in the static block and a case label;
   * two equal values would make the switch fail to compile, while a constant with no put can never
   * be reached from a layout id.
   */
  private static final int LAYOUT_ACTIVITYTEST = 2;

  private static final int LAYOUT_ATTRIBUTEITEM = 3;

  private static final int LAYOUT_ATTRIBUTEPRESENTER = 4;

  private static final int LAYOUT_CHANNELLOGOORTEXT = 5;

  private static final int LAYOUT_CHANNELLOGOORTEXTWITHINDICATOR = 6;

  private static final int LAYOUT_CHANNELORDERITEM = 7;

  private static final int LAYOUT_CHANNELPROGRAMPAGERFRAGMENT = 8;

  /**
   * Indexes follow the layout file names in character order, which is why
   * channellist_order_fragment gets 9 after channel_program_pager_fragment at 8: the underscore in
   * channel_ sorts before the letter l in channell.
   */
  private static final int LAYOUT_CHANNELLISTORDERFRAGMENT = 9;

  private static final int LAYOUT_CONNECTFRAGMENT = 10;

  private static final int LAYOUT_CONTEXTMENU = 11;

  private static final int LAYOUT_CURRENTPROGRAMFRAGMENT = 12;

  private static final int LAYOUT_DATEPICKERLAYOUT = 13;

  private static final int LAYOUT_EPGMATRIX = 14;

  private static final int LAYOUT_FABBUTTON = 15;

  /**
   * One index serves both the default and the landscape variant of floating_action_toolbar, since
   * both share a single R.layout id; only the tag read in getDataBinder tells them apart.
   */
  private static final int LAYOUT_FLOATINGACTIONTOOLBAR = 16;

  private static final int LAYOUT_FRAGMENTINTRO = 17;

  private static final int LAYOUT_IMAGEBUTTONWITHTEXT = 18;

  private static final int LAYOUT_IMAGECAROUSELFRAGMENT = 19;

  private static final int LAYOUT_LAUNCHACTIVITY = 20;

  private static final int LAYOUT_LOGINACTIVITY = 21;

  private static final int LAYOUT_LOGINACTIVITYZXING = 22;

  private static final int LAYOUT_MESSAGESFRAGMENT = 23;

  private static final int LAYOUT_MOVIEDETAILFRAGMENT = 24;

  private static final int LAYOUT_MOVIEENTRYVIEW = 25;

  private static final int LAYOUT_MOVIEOVERVIEWFRAGMENT = 26;

  private static final int LAYOUT_MYCONTENTFRAGMENT = 27;

  private static final int LAYOUT_PINCODEVIEW = 28;

  private static final int LAYOUT_PLAYERACTIVITY = 29;

  private static final int LAYOUT_PLAYERERROROVERLAY = 30;

  private static final int LAYOUT_PLAYERPROGRAMENTRYVIEW = 31;

  private static final int LAYOUT_PLAYERPROGRAMROWVIEW = 32;

  private static final int LAYOUT_PLAYERRECORDINGENTRYVIEW = 33;

  private static final int LAYOUT_PLAYERRECORDINGLISTFRAGMENT = 34;

  private static final int LAYOUT_PLAYERSIBLINGFRAGMENTALT = 35;

  private static final int LAYOUT_PROGRAMCONTEXTVIEWCOMPOSE = 36;

  private static final int LAYOUT_PROGRAMENTRYVIEWCONSTRAINT = 37;

  private static final int LAYOUT_PROGRAMLISTPAGEFRAGMENT = 38;

  private static final int LAYOUT_PROGRAMOVERVIEWFRAGMENT = 39;

  private static final int LAYOUT_PROGRAMSELECTIONFRAGMENTLAYOUT = 40;

  private static final int LAYOUT_PROGRESSLAYOUT = 41;

  private static final int LAYOUT_RADIOENTRYVIEW = 42;

  private static final int LAYOUT_RECORDINGENTRYVIEW = 43;

  private static final int LAYOUT_RECORDINGOVERVIEWFRAGMENT = 44;

  private static final int LAYOUT_RECORDINGSERIESENTRYVIEW = 45;

  private static final int LAYOUT_RECORDINGSPACEENTRYVIEW = 46;

  /**
   * remote_complete likewise has one index for three variants, the default folder plus
   * sw600dp-land and sw820dp-land, again told apart only by tag.
   */
  private static final int LAYOUT_REMOTECOMPLETE = 47;

  private static final int LAYOUT_REMOTECONTROLDIGITSVIEW = 48;

  private static final int LAYOUT_REMOTECONTROLSTREAMVIEW = 49;

  private static final int LAYOUT_REMOTECONTROLSWIPEVIEW = 50;

  private static final int LAYOUT_REMOTEDEVICEENTRYVIEW = 51;

  private static final int LAYOUT_REMOTEDEVICESFRAGMENT = 52;

  private static final int LAYOUT_REPLAYACTIVATION = 53;

  private static final int LAYOUT_SEARCHFRAGMENT = 54;

  private static final int LAYOUT_SEARCHFRAGMENTCOMPOSE = 55;

  private static final int LAYOUT_SEARCHHISTORYITEM = 56;

  private static final int LAYOUT_SETTINGCHANGEPASSWORD = 57;

  private static final int LAYOUT_SETTINGENTRYITEM = 58;

  private static final int LAYOUT_SETTINGSFRAGMENT = 59;

  private static final int LAYOUT_SETTINGSINFORMATIONFRAGMENT = 60;

  private static final int LAYOUT_SETTINGSMOBILENETWORKQUALITYFRAGMENT = 61;

  private static final int LAYOUT_SETTINGSPARENTALCONTROLFRAGMENT = 62;

  private static final int LAYOUT_SETTINGSRECORDERFRAGMENT = 63;

  private static final int LAYOUT_SETTINGSTUNNELINGMODEFRAGMENT = 64;

  private static final int LAYOUT_SETTINGSWEBVIEWFRAGMENT = 65;

  private static final int LAYOUT_TIMEPICKERLAYOUT = 66;

  private static final int LAYOUT_USERENTRYVIEW = 67;

  /**
   * The highest index, 68, equals the number of layouts handled here and the initial capacity
   * given to INTERNAL_LAYOUT_ID_LOOKUP; adding a layout means a new constant 69, a put below, a
   * case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_VODFRAGMENT = 68;

  /**
   * Keys are R.layout resource ids, which are large and scattered, and values are the dense
   * indexes above; SparseIntArray stores both as primitive ints in sorted arrays, so a lookup is a
   * binary search with no boxing. The 68 is only a starting capacity and does not cap the number
   * of entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // Filled once when the class is initialized, before any method can run; the order of puts does
    // not matter because SparseIntArray keeps its keys sorted, but a second put with the same
    // R.layout id would silently replace the earlier index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attribute_item, LAYOUT_ATTRIBUTEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attribute_presenter, LAYOUT_ATTRIBUTEPRESENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_logo_or_text, LAYOUT_CHANNELLOGOORTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_logo_or_text_with_indicator, LAYOUT_CHANNELLOGOORTEXTWITHINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_order_item, LAYOUT_CHANNELORDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channel_program_pager_fragment, LAYOUT_CHANNELPROGRAMPAGERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.channellist_order_fragment, LAYOUT_CHANNELLISTORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_fragment, LAYOUT_CONNECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.context_menu, LAYOUT_CONTEXTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.current_program_fragment, LAYOUT_CURRENTPROGRAMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_picker_layout, LAYOUT_DATEPICKERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_matrix, LAYOUT_EPGMATRIX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fab_button, LAYOUT_FABBUTTON);
    // A single entry covers both floating_action_toolbar variants, because a resource qualifier
    // such as land does not change the R.layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.floating_action_toolbar, LAYOUT_FLOATINGACTIONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_intro, LAYOUT_FRAGMENTINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_button_with_text, LAYOUT_IMAGEBUTTONWITHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_carousel_fragment, LAYOUT_IMAGECAROUSELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.launch_activity, LAYOUT_LAUNCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity_zxing, LAYOUT_LOGINACTIVITYZXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.messages_fragment, LAYOUT_MESSAGESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movie_detail_fragment, LAYOUT_MOVIEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movie_entry_view, LAYOUT_MOVIEENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movie_overview_fragment, LAYOUT_MOVIEOVERVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_content_fragment, LAYOUT_MYCONTENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_code_view, LAYOUT_PINCODEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_activity, LAYOUT_PLAYERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_error_overlay, LAYOUT_PLAYERERROROVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_program_entry_view, LAYOUT_PLAYERPROGRAMENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_program_row_view, LAYOUT_PLAYERPROGRAMROWVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_recording_entry_view, LAYOUT_PLAYERRECORDINGENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_recording_list_fragment, LAYOUT_PLAYERRECORDINGLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_sibling_fragment_alt, LAYOUT_PLAYERSIBLINGFRAGMENTALT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_context_view_compose, LAYOUT_PROGRAMCONTEXTVIEWCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_entry_view_constraint, LAYOUT_PROGRAMENTRYVIEWCONSTRAINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_list_page_fragment, LAYOUT_PROGRAMLISTPAGEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_overview_fragment, LAYOUT_PROGRAMOVERVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.program_selection_fragment_layout, LAYOUT_PROGRAMSELECTIONFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_layout, LAYOUT_PROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_entry_view, LAYOUT_RADIOENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_entry_view, LAYOUT_RECORDINGENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_overview_fragment, LAYOUT_RECORDINGOVERVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_series_entry_view, LAYOUT_RECORDINGSERIESENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recording_space_entry_view, LAYOUT_RECORDINGSPACEENTRYVIEW);
    // The same single-entry rule holds for the three remote_complete variants: one R.layout id,
    // one index 47.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_complete, LAYOUT_REMOTECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_control_digits_view, LAYOUT_REMOTECONTROLDIGITSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_control_stream_view, LAYOUT_REMOTECONTROLSTREAMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_control_swipe_view, LAYOUT_REMOTECONTROLSWIPEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_device_entry_view, LAYOUT_REMOTEDEVICEENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_devices_fragment, LAYOUT_REMOTEDEVICESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.replay_activation, LAYOUT_REPLAYACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fragment, LAYOUT_SEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fragment_compose, LAYOUT_SEARCHFRAGMENTCOMPOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_history_item, LAYOUT_SEARCHHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_change_password, LAYOUT_SETTINGCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_entry_item, LAYOUT_SETTINGENTRYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_information_fragment, LAYOUT_SETTINGSINFORMATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_mobile_network_quality_fragment, LAYOUT_SETTINGSMOBILENETWORKQUALITYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_parental_control_fragment, LAYOUT_SETTINGSPARENTALCONTROLFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_recorder_fragment, LAYOUT_SETTINGSRECORDERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_tunneling_mode_fragment, LAYOUT_SETTINGSTUNNELINGMODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_webview_fragment, LAYOUT_SETTINGSWEBVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_picker_layout, LAYOUT_TIMEPICKERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_entry_view, LAYOUT_USERENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vod_fragment, LAYOUT_VODFRAGMENT);
  }

  /**
   * Resolves a binding for a single-root layout in three steps: R.layout id to dense index, index
   * to case, tag to concrete class. Example: layoutId R.layout.epg_matrix gives index 14 and case
   * LAYOUT_EPGMATRIX, and a tag of "layout/epg_matrix_0" returns a new
   * EpgMatrixBindingImpl(component, view). A layout id not in the table returns null without
   * reading the view, while a known id with a null or unexpected tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0 rather than an exception, and the test below turns that 0 into the
    // not-handled-here path.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every comparison in the chosen case; its folder prefix
      // and name identify which layout variant the view was inflated from.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to any variant, so this fails at
      // once with a RuntimeException instead of reaching the switch; for unknown layouts the view
      // is never checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case has the same shape: compare the tag with each accepted string, return the
      // binding whose string matches, otherwise throw IllegalArgumentException naming the layout
      // and the tag actually received. Every LAYOUT_ constant has a case here, so no positive
      // index falls through to the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINTRO: {
          // Calling equals on the literal rather than on the tag means a tag that is not a String,
          // such as an Integer set elsewhere, simply fails the comparison and ends in the throw
          // below instead of raising a ClassCastException.
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          // The message concatenates the received tag, so a tag belonging to some other layout
          // appears verbatim in the exception text and shows which layout the view really came
          // from.
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEST: {
          if ("layout/activity_test_0".equals(tag)) {
            return new ActivityTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTRIBUTEITEM: {
          if ("layout/attribute_item_0".equals(tag)) {
            return new AttributeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attribute_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ATTRIBUTEPRESENTER: {
          if ("layout/attribute_presenter_0".equals(tag)) {
            return new AttributePresenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for attribute_presenter is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELLOGOORTEXT: {
          if ("layout/channel_logo_or_text_0".equals(tag)) {
            return new ChannelLogoOrTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_logo_or_text is invalid. Received: " + tag);
        }
        // The accepted tag here starts with the text of the channel_logo_or_text tag, but equals
        // compares whole strings, so "layout/channel_logo_or_text_0" passed with this layout's id
        // is rejected rather than building the wrong binding.
        case  LAYOUT_CHANNELLOGOORTEXTWITHINDICATOR: {
          if ("layout/channel_logo_or_text_with_indicator_0".equals(tag)) {
            return new ChannelLogoOrTextWithIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_logo_or_text_with_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELORDERITEM: {
          if ("layout/channel_order_item_0".equals(tag)) {
            return new ChannelOrderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_order_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELPROGRAMPAGERFRAGMENT: {
          if ("layout/channel_program_pager_fragment_0".equals(tag)) {
            return new ChannelProgramPagerFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channel_program_pager_fragment is invalid. Received: " + tag);
        }
        // Index 9 is channellist_order_fragment and index 7 is channel_order_item; although the
        // names are close, each tag is checked only inside its own case, so a binding of one is
        // never built for a view of the other.
        case  LAYOUT_CHANNELLISTORDERFRAGMENT: {
          if ("layout/channellist_order_fragment_0".equals(tag)) {
            return new ChannellistOrderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for channellist_order_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONNECTFRAGMENT: {
          if ("layout/connect_fragment_0".equals(tag)) {
            return new ConnectFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for connect_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTEXTMENU: {
          if ("layout/context_menu_0".equals(tag)) {
            return new ContextMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for context_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_CURRENTPROGRAMFRAGMENT: {
          if ("layout/current_program_fragment_0".equals(tag)) {
            return new CurrentProgramFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for current_program_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DATEPICKERLAYOUT: {
          if ("layout/date_picker_layout_0".equals(tag)) {
            return new DatePickerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for date_picker_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EPGMATRIX: {
          if ("layout/epg_matrix_0".equals(tag)) {
            return new EpgMatrixBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epg_matrix is invalid. Received: " + tag);
        }
        case  LAYOUT_FABBUTTON: {
          if ("layout/fab_button_0".equals(tag)) {
            return new FabButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fab_button is invalid. Received: " + tag);
        }
        // Two accepted tags lead to two classes under one index:
        // "layout-land/floating_action_toolbar_0" yields FloatingActionToolbarBindingLandImpl and
        // "layout/floating_action_toolbar_0" yields FloatingActionToolbarBindingImpl. The tests
        // are exact string matches, so at most one can succeed and their order does not change the
        // result.
        case  LAYOUT_FLOATINGACTIONTOOLBAR: {
          if ("layout-land/floating_action_toolbar_0".equals(tag)) {
            return new FloatingActionToolbarBindingLandImpl(component, view);
          }
          if ("layout/floating_action_toolbar_0".equals(tag)) {
            return new FloatingActionToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_action_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRO: {
          if ("layout/fragment_intro_0".equals(tag)) {
            return new FragmentIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEBUTTONWITHTEXT: {
          if ("layout/image_button_with_text_0".equals(tag)) {
            return new ImageButtonWithTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_button_with_text is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGECAROUSELFRAGMENT: {
          if ("layout/image_carousel_fragment_0".equals(tag)) {
            return new ImageCarouselFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_carousel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAUNCHACTIVITY: {
          if ("layout/launch_activity_0".equals(tag)) {
            return new LaunchActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for launch_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITY: {
          if ("layout/login_activity_0".equals(tag)) {
            return new LoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        // login_activity and login_activity_zxing have separate indexes 21 and 22, so a view
        // tagged "layout/login_activity_0" but passed with R.layout.login_activity_zxing throws
        // here, even though that tag is valid for the other case.
        case  LAYOUT_LOGINACTIVITYZXING: {
          if ("layout/login_activity_zxing_0".equals(tag)) {
            return new LoginActivityZxingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity_zxing is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESFRAGMENT: {
          if ("layout/messages_fragment_0".equals(tag)) {
            return new MessagesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for messages_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVIEDETAILFRAGMENT: {
          if ("layout/movie_detail_fragment_0".equals(tag)) {
            return new MovieDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for movie_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVIEENTRYVIEW: {
          if ("layout/movie_entry_view_0".equals(tag)) {
            return new MovieEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for movie_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVIEOVERVIEWFRAGMENT: {
          if ("layout/movie_overview_fragment_0".equals(tag)) {
            return new MovieOverviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for movie_overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYCONTENTFRAGMENT: {
          if ("layout/my_content_fragment_0".equals(tag)) {
            return new MyContentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_content_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PINCODEVIEW: {
          if ("layout/pin_code_view_0".equals(tag)) {
            return new PinCodeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_code_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERACTIVITY: {
          if ("layout/player_activity_0".equals(tag)) {
            return new PlayerActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERERROROVERLAY: {
          if ("layout/player_error_overlay_0".equals(tag)) {
            return new PlayerErrorOverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_error_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERPROGRAMENTRYVIEW: {
          if ("layout/player_program_entry_view_0".equals(tag)) {
            return new PlayerProgramEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_program_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERPROGRAMROWVIEW: {
          if ("layout/player_program_row_view_0".equals(tag)) {
            return new PlayerProgramRowViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_program_row_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERRECORDINGENTRYVIEW: {
          if ("layout/player_recording_entry_view_0".equals(tag)) {
            return new PlayerRecordingEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_recording_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERRECORDINGLISTFRAGMENT: {
          if ("layout/player_recording_list_fragment_0".equals(tag)) {
            return new PlayerRecordingListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_recording_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERSIBLINGFRAGMENTALT: {
          if ("layout/player_sibling_fragment_alt_0".equals(tag)) {
            return new PlayerSiblingFragmentAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_sibling_fragment_alt is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMCONTEXTVIEWCOMPOSE: {
          if ("layout/program_context_view_compose_0".equals(tag)) {
            return new ProgramContextViewComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_context_view_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMENTRYVIEWCONSTRAINT: {
          if ("layout/program_entry_view_constraint_0".equals(tag)) {
            return new ProgramEntryViewConstraintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_entry_view_constraint is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMLISTPAGEFRAGMENT: {
          if ("layout/program_list_page_fragment_0".equals(tag)) {
            return new ProgramListPageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_list_page_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMOVERVIEWFRAGMENT: {
          if ("layout/program_overview_fragment_0".equals(tag)) {
            return new ProgramOverviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRAMSELECTIONFRAGMENTLAYOUT: {
          if ("layout/program_selection_fragment_layout_0".equals(tag)) {
            return new ProgramSelectionFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for program_selection_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSLAYOUT: {
          if ("layout/progress_layout_0".equals(tag)) {
            return new ProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOENTRYVIEW: {
          if ("layout/radio_entry_view_0".equals(tag)) {
            return new RadioEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radio_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGENTRYVIEW: {
          if ("layout/recording_entry_view_0".equals(tag)) {
            return new RecordingEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGOVERVIEWFRAGMENT: {
          if ("layout/recording_overview_fragment_0".equals(tag)) {
            return new RecordingOverviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGSERIESENTRYVIEW: {
          if ("layout/recording_series_entry_view_0".equals(tag)) {
            return new RecordingSeriesEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_series_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDINGSPACEENTRYVIEW: {
          if ("layout/recording_space_entry_view_0".equals(tag)) {
            return new RecordingSpaceEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recording_space_entry_view is invalid. Received: " + tag);
        }
        // Three accepted tags, three classes: "layout-sw600dp-land/remote_complete_0" yields
        // RemoteCompleteBindingSw600dpLandImpl, "layout/remote_complete_0" yields
        // RemoteCompleteBindingImpl and "layout-sw820dp-land/remote_complete_0" yields
        // RemoteCompleteBindingSw820dpLandImpl. The tests are exact, so their order is free, and
        // any other folder prefix for this layout throws.
        case  LAYOUT_REMOTECOMPLETE: {
          if ("layout-sw600dp-land/remote_complete_0".equals(tag)) {
            return new RemoteCompleteBindingSw600dpLandImpl(component, view);
          }
          if ("layout/remote_complete_0".equals(tag)) {
            return new RemoteCompleteBindingImpl(component, view);
          }
          if ("layout-sw820dp-land/remote_complete_0".equals(tag)) {
            return new RemoteCompleteBindingSw820dpLandImpl(component, view);
          }
          // Reached only when none of the three tags matched; the message names remote_complete
          // without saying which variant was expected.
          throw new IllegalArgumentException("The tag for remote_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTECONTROLDIGITSVIEW: {
          if ("layout/remote_control_digits_view_0".equals(tag)) {
            return new RemoteControlDigitsViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_control_digits_view is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTECONTROLSTREAMVIEW: {
          if ("layout/remote_control_stream_view_0".equals(tag)) {
            return new RemoteControlStreamViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_control_stream_view is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTECONTROLSWIPEVIEW: {
          if ("layout/remote_control_swipe_view_0".equals(tag)) {
            return new RemoteControlSwipeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_control_swipe_view is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTEDEVICEENTRYVIEW: {
          if ("layout/remote_device_entry_view_0".equals(tag)) {
            return new RemoteDeviceEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_device_entry_view is invalid. Received: " + tag);
        }
        case  LAYOUT_REMOTEDEVICESFRAGMENT: {
          if ("layout/remote_devices_fragment_0".equals(tag)) {
            return new RemoteDevicesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remote_devices_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REPLAYACTIVATION: {
          if ("layout/replay_activation_0".equals(tag)) {
            return new ReplayActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for replay_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if ("layout/search_fragment_0".equals(tag)) {
            return new SearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENTCOMPOSE: {
          if ("layout/search_fragment_compose_0".equals(tag)) {
            return new SearchFragmentComposeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment_compose is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHISTORYITEM: {
          if ("layout/search_history_item_0".equals(tag)) {
            return new SearchHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGCHANGEPASSWORD: {
          if ("layout/setting_change_password_0".equals(tag)) {
            return new SettingChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGENTRYITEM: {
          if ("layout/setting_entry_item_0".equals(tag)) {
            return new SettingEntryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for setting_entry_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if ("layout/settings_fragment_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSINFORMATIONFRAGMENT: {
          if ("layout/settings_information_fragment_0".equals(tag)) {
            return new SettingsInformationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_information_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSMOBILENETWORKQUALITYFRAGMENT: {
          if ("layout/settings_mobile_network_quality_fragment_0".equals(tag)) {
            return new SettingsMobileNetworkQualityFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_mobile_network_quality_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSPARENTALCONTROLFRAGMENT: {
          if ("layout/settings_parental_control_fragment_0".equals(tag)) {
            return new SettingsParentalControlFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_parental_control_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSRECORDERFRAGMENT: {
          if ("layout/settings_recorder_fragment_0".equals(tag)) {
            return new SettingsRecorderFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_recorder_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSTUNNELINGMODEFRAGMENT: {
          if ("layout/settings_tunneling_mode_fragment_0".equals(tag)) {
            return new SettingsTunnelingModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_tunneling_mode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSWEBVIEWFRAGMENT: {
          if ("layout/settings_webview_fragment_0".equals(tag)) {
            return new SettingsWebviewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_webview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEPICKERLAYOUT: {
          if ("layout/time_picker_layout_0".equals(tag)) {
            return new TimePickerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for time_picker_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERENTRYVIEW: {
          if ("layout/user_entry_view_0".equals(tag)) {
            return new UserEntryViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_entry_view is invalid. Received: " + tag);
        }
        // Last case, index 68; the switch needs no default branch because every index the lookup
        // can return has a case above.
        case  LAYOUT_VODFRAGMENT: {
          if ("layout/vod_fragment_0".equals(tag)) {
            return new VodFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vod_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id had no entry in INTERNAL_LAYOUT_ID_LOOKUP; null says this
    // mapper does not handle the layout, unlike the throws above, which mean it does handle it but
    // the view does not fit any accepted tag.
    return null;
  }

  /**
   * Overload for layouts whose content has several root views. It returns null on every path: a
   * null or empty array returns at once, and for a known layout the only further step is the tag
   * check on views[0], which throws when that tag is null. No layout in this mapper is turned into
   * a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Guards the views[0] access below; without it an empty array would raise
    // ArrayIndexOutOfBoundsException instead of returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same membership test as the single-view overload, so unknown layouts skip the tag check
    // entirely and return null.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      // Only the first view's tag is inspected; the other array elements are never read, and a
      // null element at index 0 would throw NullPointerException here.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its R.layout id. Several tags can give the same id:
   * "layout/remote_complete_0", "layout-sw600dp-land/remote_complete_0" and
   * "layout-sw820dp-land/remote_complete_0" all return R.layout.remote_complete. A null or unknown
   * tag returns 0, which Android never assigns as a resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // No null key is ever stored, so HashMap.get(null) would also miss; the early return gives the
    // same 0 without hashing.
    if (tag == null) {
      return 0;
    }
    // This is the only access to InnerLayoutIdLookup, so its 71 entries are built on the first
    // getLayoutId call rather than when the outer class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is checked before unboxing, because converting a null Integer to int would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id back to its name, for example 11 gives "item" and 33 gives
   * "viewmodel". SparseArray.get returns null for an id with no entry, such as 34 or -1, and that
   * null is returned unchanged to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Names the two other mappers this module relies on: the base adapters mapper from
   * androidx.databinding.library.baseAdapters and the mapper of the com.obteria.com.vanek_core
   * package. Each call builds a new list and new mapper instances, with the list's capacity set to
   * exactly those two entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obteria.com.vanek_core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable name table; because it is a separate nested class, its static block
   * runs on the first access to sKeys from convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys run from 0 to 33 with no gaps, matching the capacity of 34; SparseArray keeps them as
     * primitive int keys with String values.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(34);

    static {
      // Id 0 maps to "_all", and ids 1 to 33 follow in ascending character order of their names,
      // from "buttonText" to "viewmodel", so a name's position in this list is its id.
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonText");
      sKeys.put(2, "channel");
      sKeys.put(3, "channeltext");
      sKeys.put(4, "device");
      sKeys.put(5, "entryNext");
      sKeys.put(6, "entryNow");
      sKeys.put(7, "epgMatrixFragment");
      sKeys.put(8, "fragment");
      sKeys.put(9, "imageBackground");
      sKeys.put(10, "isChannelLogoVisible");
      sKeys.put(11, "item");
      sKeys.put(12, "localization");
      sKeys.put(13, "logoSizeHeight");
      sKeys.put(14, "logoSizeWidth");
      sKeys.put(15, "logosrc");
      sKeys.put(16, "movie");
      sKeys.put(17, "paretal_control_error");
      sKeys.put(18, "programEntry");
      sKeys.put(19, "programOverviewFragment");
      sKeys.put(20, "programPerChannelFragment");
      sKeys.put(21, "pvrIndicatorText");
      sKeys.put(22, "resource");
      sKeys.put(23, "resourceId");
      sKeys.put(24, "scaleTypeValue");
      sKeys.put(25, "series");
      sKeys.put(26, "showFabMenu");
      sKeys.put(27, "showProgressOverlay");
      sKeys.put(28, "status");
      sKeys.put(29, "throwable");
      sKeys.put(30, "timeListener");
      sKeys.put(31, "timeWithDate");
      sKeys.put(32, "user");
      sKeys.put(33, "viewmodel");
    }
  }

  /**
   * Holder for the tag-to-layout table, filled on first use. Its 71 entries are the 68 layouts,
   * plus one extra tag for the landscape floating_action_toolbar and two extra tags for the
   * sw600dp-land and sw820dp-land remote_complete variants; 71 is only the HashMap's initial
   * capacity.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(71);

    static {
      // Each tag string here must be identical to the one tested in the matching getDataBinder
      // case, otherwise getLayoutId would report an id for a tag that getDataBinder then rejects,
      // or the reverse.
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_test_0", R.layout.activity_test);
      sKeys.put("layout/attribute_item_0", R.layout.attribute_item);
      sKeys.put("layout/attribute_presenter_0", R.layout.attribute_presenter);
      sKeys.put("layout/channel_logo_or_text_0", R.layout.channel_logo_or_text);
      sKeys.put("layout/channel_logo_or_text_with_indicator_0", R.layout.channel_logo_or_text_with_indicator);
      sKeys.put("layout/channel_order_item_0", R.layout.channel_order_item);
      sKeys.put("layout/channel_program_pager_fragment_0", R.layout.channel_program_pager_fragment);
      sKeys.put("layout/channellist_order_fragment_0", R.layout.channellist_order_fragment);
      sKeys.put("layout/connect_fragment_0", R.layout.connect_fragment);
      sKeys.put("layout/context_menu_0", R.layout.context_menu);
      sKeys.put("layout/current_program_fragment_0", R.layout.current_program_fragment);
      sKeys.put("layout/date_picker_layout_0", R.layout.date_picker_layout);
      sKeys.put("layout/epg_matrix_0", R.layout.epg_matrix);
      sKeys.put("layout/fab_button_0", R.layout.fab_button);
      // Two tags, one value: both floating_action_toolbar variants resolve to the same R.layout
      // id, so getLayoutId cannot tell them apart; only getDataBinder picks a class per variant.
      sKeys.put("layout-land/floating_action_toolbar_0", R.layout.floating_action_toolbar);
      sKeys.put("layout/floating_action_toolbar_0", R.layout.floating_action_toolbar);
      sKeys.put("layout/fragment_intro_0", R.layout.fragment_intro);
      sKeys.put("layout/image_button_with_text_0", R.layout.image_button_with_text);
      sKeys.put("layout/image_carousel_fragment_0", R.layout.image_carousel_fragment);
      sKeys.put("layout/launch_activity_0", R.layout.launch_activity);
      sKeys.put("layout/login_activity_0", R.layout.login_activity);
      sKeys.put("layout/login_activity_zxing_0", R.layout.login_activity_zxing);
      sKeys.put("layout/messages_fragment_0", R.layout.messages_fragment);
      sKeys.put("layout/movie_detail_fragment_0", R.layout.movie_detail_fragment);
      sKeys.put("layout/movie_entry_view_0", R.layout.movie_entry_view);
      sKeys.put("layout/movie_overview_fragment_0", R.layout.movie_overview_fragment);
      sKeys.put("layout/my_content_fragment_0", R.layout.my_content_fragment);
      sKeys.put("layout/pin_code_view_0", R.layout.pin_code_view);
      sKeys.put("layout/player_activity_0", R.layout.player_activity);
      sKeys.put("layout/player_error_overlay_0", R.layout.player_error_overlay);
      sKeys.put("layout/player_program_entry_view_0", R.layout.player_program_entry_view);
      sKeys.put("layout/player_program_row_view_0", R.layout.player_program_row_view);
      sKeys.put("layout/player_recording_entry_view_0", R.layout.player_recording_entry_view);
      sKeys.put("layout/player_recording_list_fragment_0", R.layout.player_recording_list_fragment);
      sKeys.put("layout/player_sibling_fragment_alt_0", R.layout.player_sibling_fragment_alt);
      sKeys.put("layout/program_context_view_compose_0", R.layout.program_context_view_compose);
      sKeys.put("layout/program_entry_view_constraint_0", R.layout.program_entry_view_constraint);
      sKeys.put("layout/program_list_page_fragment_0", R.layout.program_list_page_fragment);
      sKeys.put("layout/program_overview_fragment_0", R.layout.program_overview_fragment);
      sKeys.put("layout/program_selection_fragment_layout_0", R.layout.program_selection_fragment_layout);
      sKeys.put("layout/progress_layout_0", R.layout.progress_layout);
      sKeys.put("layout/radio_entry_view_0", R.layout.radio_entry_view);
      sKeys.put("layout/recording_entry_view_0", R.layout.recording_entry_view);
      sKeys.put("layout/recording_overview_fragment_0", R.layout.recording_overview_fragment);
      sKeys.put("layout/recording_series_entry_view_0", R.layout.recording_series_entry_view);
      sKeys.put("layout/recording_space_entry_view_0", R.layout.recording_space_entry_view);
      // Three tags resolve to R.layout.remote_complete; the HashMap keys are the three distinct
      // strings, so none of these puts overwrites another even though the values are equal.
      sKeys.put("layout-sw600dp-land/remote_complete_0", R.layout.remote_complete);
      sKeys.put("layout/remote_complete_0", R.layout.remote_complete);
      sKeys.put("layout-sw820dp-land/remote_complete_0", R.layout.remote_complete);
      sKeys.put("layout/remote_control_digits_view_0", R.layout.remote_control_digits_view);
      sKeys.put("layout/remote_control_stream_view_0", R.layout.remote_control_stream_view);
      sKeys.put("layout/remote_control_swipe_view_0", R.layout.remote_control_swipe_view);
      sKeys.put("layout/remote_device_entry_view_0", R.layout.remote_device_entry_view);
      sKeys.put("layout/remote_devices_fragment_0", R.layout.remote_devices_fragment);
      sKeys.put("layout/replay_activation_0", R.layout.replay_activation);
      sKeys.put("layout/search_fragment_0", R.layout.search_fragment);
      sKeys.put("layout/search_fragment_compose_0", R.layout.search_fragment_compose);
      sKeys.put("layout/search_history_item_0", R.layout.search_history_item);
      sKeys.put("layout/setting_change_password_0", R.layout.setting_change_password);
      sKeys.put("layout/setting_entry_item_0", R.layout.setting_entry_item);
      sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
      sKeys.put("layout/settings_information_fragment_0", R.layout.settings_information_fragment);
      sKeys.put("layout/settings_mobile_network_quality_fragment_0", R.layout.settings_mobile_network_quality_fragment);
      sKeys.put("layout/settings_parental_control_fragment_0", R.layout.settings_parental_control_fragment);
      sKeys.put("layout/settings_recorder_fragment_0", R.layout.settings_recorder_fragment);
      sKeys.put("layout/settings_tunneling_mode_fragment_0", R.layout.settings_tunneling_mode_fragment);
      sKeys.put("layout/settings_webview_fragment_0", R.layout.settings_webview_fragment);
      sKeys.put("layout/time_picker_layout_0", R.layout.time_picker_layout);
      sKeys.put("layout/user_entry_view_0", R.layout.user_entry_view);
      sKeys.put("layout/vod_fragment_0", R.layout.vod_fragment);
    }
  }
}
