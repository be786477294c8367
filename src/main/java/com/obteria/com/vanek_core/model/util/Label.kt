/*
 * Holds the keys for the app's display texts as read-only string properties of one companion
 * object, and lists those keys at run time through reflection. In each declaration shown, the
 * value spells out its own property name. Callers read a key directly, such as Label.txt_ok.
 * getInputLabels instead walks the companion's properties and returns their names, not their
 * values. The two paths yield the same strings only while each value equals its name, so that
 * match is the rule to keep when a key is added, renamed or removed. Nothing here is mutable, and
 * the reflected list is rebuilt on every call.
 */
package com.obteria.com.vanek_core.model.util

import kotlin.reflect.full.companionObject
import kotlin.reflect.full.memberProperties

/**
 * Label has no constructor parameters, fields or instance members, so an instance carries nothing.
 * Every key is reached through the companion, and no Label object is needed to read one.
 */
class Label {
    companion object {
        /**
         * The value repeats the property name character for character. getInputLabels reports
         * names, not values, so renaming only one side breaks the match. For example, renaming
         * txt_delete to txt_remove while keeping the string "txt_delete" puts txt_remove in the
         * reflected list, yet reading the property still yields txt_delete.
         */
        val txt_delete: String = "txt_delete"
        val txt_error: String = "txt_error"
        val txt_question: String = "txt_question"
        val txt_info: String = "txt_info"
        val txt_warning: String = "txt_warning"
        val txt_new_caption: String = "txt_new_caption"
        val txt_ok: String = "txt_ok"
        val txt_yes: String = "txt_yes"
        val txt_no: String = "txt_no"
        val txt_cancel: String = "txt_cancel"
        val txt_all: String = "txt_all"
        /**
         * txt_today, txt_tomorrow and txt_yesterday are separate keys from txt_today_on_v2,
         * txt_tomorrow_at_v2 and txt_yesterday_on_v2 further down. Nothing links the two sets, so
         * editing one leaves the other as it is.
         */
        val txt_today: String = "txt_today"
        val txt_tomorrow: String = "txt_tomorrow"
        val txt_yesterday: String = "txt_yesterday"
        val txt_skip: String = "txt_skip"
        val txt_save: String = "txt_save"
        val txt_save_question: String = "txt_save_question"
        val txt_close: String = "txt_close"
        val txt_try_again: String = "txt_try_again"
        val txt_show_all: String = "txt_show_all"
        val txt_version: String = "txt_version"
        val txt_clear_shared_cache: String = "txt_clear_shared_cache"
        val txt_clear_image_cache: String = "txt_clear_image_cache"
        /**
         * This general unknown-error key is separate from txt_streaming_error_unknown and
         * txt_streaming_error_timeout_unknown in the streaming block, so a general failure and a
         * streaming failure can carry different texts.
         */
        val txt_unknown_error: String = "txt_unknown_error"
        val txt_service_unavailable: String = "txt_service_unavailable"
        val txt_until: String = "txt_until"
        val txt_details: String = "txt_details"
        val txt_action: String = "txt_action"
        val txt_action_caption: String = "txt_action_caption"
        val txt_menu_exit: String = "txt_menu_exit"
        val txt_loading_data: String = "txt_loading_data"
        /**
         * Short unit keys are spread across the companion: minutes here, and txt_days_short and
         * txt_hours_short near the end. The full txt_minutes sits in the player block. No full
         * days or hours key and no short seconds key is declared, so code that formats durations
         * can only choose among these.
         */
        val txt_minutes_short: String = "txt_minutes_short"
        val txt_live: String = "txt_live"
        val txt_inactive: String = "txt_inactive"
        val txt_menu_main_menu: String = "txt_menu_main_menu"
        val txt_menu_stream_settings: String = "txt_menu_stream_settings"
        /**
         * The initializer is wrapped onto the next line only for width. It is still one string
         * literal equal to the name, and getInputLabels treats it the same as a one-line key.
         */
        val txt_error_deprecated_hardware: String =
            "txt_error_deprecated_hardware"
        /**
         * txt_on and txt_off are a separate pair from txt_active near the player keys and
         * txt_inactive above. Reading one pair never yields the other's value.
         */
        val txt_on: String = "txt_on"
        val txt_off: String = "txt_off"
        /**
         * The four fallback keys cover recording, pause/play, seek and replay. Each is its own
         * key, so a fallback for another action would need a new declaration rather than a shared
         * text.
         */
        val txt_recording_fallback: String = "txt_recording_fallback"
        val txt_pause_play_fallback: String = "txt_pause_play_fallback"
        val txt_seek_fallback: String = "txt_seek_fallback"
        val txt_replay_fallback: String = "txt_replay_fallback"
        val txt_messagebox_hint: String = "txt_messagebox_hint"
        val txt_messagebox_sd_fallback_live: String = "txt_messagebox_sd_fallback_live"
        val txt_not_all_fields_filled: String = "txt_not_all_fields_filled"
        val txt_auth_email_failed: String = "txt_auth_email_failed"
        /**
         * The login help keys (start_mobile, access_camera, scan_qr_description, ready) and the
         * scan and connection keys below are independent strings. Nothing in this class puts them
         * in an order.
         */
        val txt_login_welcome: String = "txt_login_welcome"
        val txt_login_help_start_mobile: String =
            "txt_login_help_start_mobile"
        val txt_login_help_access_camera: String =
            "txt_login_help_access_camera"
        val txt_login_help_scan_qr_description: String =
            "txt_login_help_scan_qr_description"
        val txt_login_help_ready: String = "txt_login_help_ready"
        val txt_login_scan_qr_caption: String =
            "txt_login_scan_qr_caption"
        val txt_login_scan_qr_description: String =
            "txt_login_scan_qr_description"
        val txt_login_access_camera: String =
            "txt_login_access_camera"
        val txt_login_goto_settings_camera: String =
            "txt_login_goto_settings_camera"
        val txt_login_connection_caption: String =
            "txt_login_connection_caption"
        /**
         * txt_login_password is a different key from txt_password and the txt_password_ family
         * further down, so login and password-change screens can show different texts.
         */
        val txt_login_email: String = "txt_login_email"
        val txt_login_password: String = "txt_login_password"
        val txt_login_domain: String = "txt_login_domain"
        val txt_login_button_connect: String =
            "txt_login_button_connect"
        val txt_login_button_delete_connection: String =
            "txt_login_button_delete_connection"
        val txt_login_delete_connection_confirm: String =
            "txt_login_delete_connection_confirm"
        /**
         * The QR flow has two error keys, one for processing and one for reading, and they never
         * share a value.
         */
        val txt_login_qr_processing_error: String =
            "txt_login_qr_processing_error"
        val txt_login_qr_reading_error: String =
            "txt_login_qr_reading_error"
        val txt_login_outdated_system: String =
            "txt_login_outdated_system"
        /**
         * The txt_messagebox_title_ keys form one prefix family. txt_multiroom_messagebox_title,
         * txt_logout_messagebox_title and the txt_inhome_messagebox_title_ keys further down use
         * another word order, so a search on the prefix txt_messagebox_title_ does not find them.
         */
        val txt_messagebox_title_recording: String =
            "txt_messagebox_title_recording"
        val txt_messagebox_title_seriesrecording: String =
            "txt_messagebox_title_seriesrecording"
        val txt_messagebox_title_replay: String =
            "txt_messagebox_title_replay"
        val txt_messagebox_title_parentalcontrol: String =
            "txt_messagebox_title_parentalcontrol"
        val txt_messagebox_title_movie: String =
            "txt_messagebox_title_movie"
        val txt_messagebox_title_livepause: String =
            "txt_messagebox_title_livepause"
        val txt_messagebox_title_recommendation: String =
            "txt_messagebox_title_recommendation"
        val txt_messagebox_title_technicalerror: String =
            "txt_messagebox_title_technicalerror"
        val txt_messagebox_title_activation: String =
            "txt_messagebox_title_activation"
        val txt_messagebox_title_powersaving: String =
            "txt_messagebox_title_powersaving"
        val txt_messagebox_title_mobiledevice: String =
            "txt_messagebox_title_mobiledevice"
        val txt_messagebox_title_tvguide: String =
            "txt_messagebox_title_tvguide"
        val txt_messagebox_title_settings: String =
            "txt_messagebox_title_settings"
        val txt_messagebox_title_adultpin: String =
            "txt_messagebox_title_adultpin"
        val txt_messagebox_title_geoblocking: String =
            "txt_messagebox_title_geoblocking"
        val txt_messagebox_title_radio: String =
            "txt_messagebox_title_radio"
        val txt_messagebox_title_channelsorting: String =
            "txt_messagebox_title_channelsorting"
        val txt_messagebox_title_security: String =
            "txt_messagebox_title_security"
        val txt_messagebox_title_tv: String =
            "txt_messagebox_title_tv"
        val txt_messagebox_title_support: String =
            "txt_messagebox_title_support"
        val txt_messagebox_title_chan_prot: String =
            "txt_messagebox_title_chan_prot"
        val txt_messagebox_title_conflict: String =
            "txt_messagebox_title_conflict"
        /**
         * Even at this length, the name and the value stay identical, and getInputLabels returns
         * the full name.
         */
        val txt_messagebox_title_recording_program_scheduled_in_reminder: String =
            "txt_messagebox_title_recording_program_scheduled_in_reminder"
        val txt_free_access_hint: String =
            "txt_free_access_hint"
        /**
         * The messaging menu key and the two messaging content keys are the only keys with this
         * prefix, so the no-messages text and the received-on text are each reachable under
         * exactly one name.
         */
        val txt_menu_messaging: String =
            "txt_menu_messaging"
        val txt_messaging_no_messages: String =
            "txt_messaging_no_messages"
        val txt_messaging_message_received_on: String =
            "txt_messaging_message_received_on"
        /**
         * The mobile keys split into menu entries (txt_menu_mobile and its _info, _connect and
         * _devices forms) and the txt_mobile_devices_ details below, including separate online and
         * offline status keys.
         */
        val txt_mobile_infotext_mobilescreen: String =
            "txt_mobile_infotext_mobilescreen"
        val txt_list_of_active_mobiles: String =
            "txt_list_of_active_mobiles"
        val txt_mobile_add_device: String =
            "txt_mobile_add_device"
        val txt_mobile_devices_description: String =
            "txt_mobile_devices_description"
        val txt_maximum_nr_of_mobiles_reached: String =
            "txt_maximum_nr_of_mobiles_reached"
        /**
         * The x in this name is part of the key itself. Any number shown with the text is supplied
         * outside this class.
         */
        val txt_code_available_for_x_seconds: String =
            "txt_code_available_for_x_seconds"
        val txt_menu_mobile: String =
            "txt_menu_mobile"
        val txt_mobile_info_description: String =
            "txt_mobile_info_description"
        val txt_mobile_connect_description: String =
            "txt_mobile_connect_description"
        val txt_mobile_devices_additional_devices: String =
            "txt_mobile_devices_additional_devices"
        val txt_mobile_devices_additional_device: String =
            "txt_mobile_devices_additional_device"
        val txt_mobile_devices_no_additional_device: String =
            "txt_mobile_devices_no_additional_device"
        val txt_mobile_devices_status: String =
            "txt_mobile_devices_status"
        val txt_mobile_devices_status_online: String =
            "txt_mobile_devices_status_online"
        val txt_mobile_devices_status_offline: String =
            "txt_mobile_devices_status_offline"
        val txt_mobile_devices_device_name: String =
            "txt_mobile_devices_device_name"
        val txt_mobile_devices_device: String =
            "txt_mobile_devices_device"
        val txt_mobile_devices_added_on: String =
            "txt_mobile_devices_added_on"
        val txt_menu_mobile_info: String =
            "txt_menu_mobile_info"
        val txt_menu_mobile_connect: String =
            "txt_menu_mobile_connect"
        val txt_menu_mobile_devices: String =
            "txt_menu_mobile_devices"
        val txt_menu_vod: String =
            "txt_menu_vod"
        /**
         * Watchlist texts appear under three separate prefixes: txt_movie_watchlist_, the
         * txt_watchlist_button_ pair, and
         * txt_watchlist_messagebox_item_content_added_to_watchlist. Each one must be updated on
         * its own.
         */
        val txt_movie_watchlist_caption: String =
            "txt_movie_watchlist_caption"
        val txt_movie_watchlist_add: String =
            "txt_movie_watchlist_add"
        val txt_movie_watchlist_remove: String =
            "txt_movie_watchlist_remove"
        val txt_movie_watchlist_remove_confirm: String =
            "txt_movie_watchlist_remove_confirm"
        /**
         * Three PIN kinds get their own caption and message keys here: pin, parentalpin and
         * adultpin. The settings block adds fskpin, and the change dialogs add epin, as further
         * separate families. A PIN dialog must pick its key by kind name.
         */
        val txt_pinbox_pin_caption: String =
            "txt_pinbox_pin_caption"
        val txt_pinbox_parentalpin_caption: String =
            "txt_pinbox_parentalpin_caption"
        val txt_pinbox_adultpin_caption: String =
            "txt_pinbox_adultpin_caption"
        val txt_wrong_pin: String =
            "txt_wrong_pin"
        /**
         * This unsuffixed retries key stands apart from the four variants at the end of the PIN
         * block. Those split by wrongentry or wrongentries and by blockedminute or blockedminutes.
         * Nothing here picks a variant, so calling code chooses one of the four.
         */
        val txt_pinunlock_remaining_retries_message: String =
            "txt_pinunlock_remaining_retries_message"
        val txt_pinbox_parentalpin_msg: String =
            "txt_pinbox_parentalpin_msg"
        val txt_pinbox_adultpin_msg: String =
            "txt_pinbox_adultpin_msg"
        /**
         * Beside these unsuffixed long forms, later keys add _minute, _minutes, _second and
         * _seconds endings. The disabled message has only minute forms, while next possible input
         * has both minute and second forms. There is no disabled-message key in seconds.
         */
        val txt_pinunlock_next_possible_input_long: String =
            "txt_pinunlock_next_possible_input_long"
        val txt_pinunlock_disabled_message_long: String =
            "txt_pinunlock_disabled_message_long"
        val txt_parental_locked_content: String =
            "txt_parental_locked_content"
        val txt_adult_locked_content: String =
            "txt_adult_locked_content"
        /**
         * Each of epin, parentalpin and pin has five keys that follow one pattern:
         * txt_change_<kind>, txt_change_<kind>_description, txt_current_<kind>_description,
         * txt_new_<kind> and txt_repeat_new_<kind>. A new PIN kind needs all five to keep the
         * pattern whole.
         */
        val txt_change_epin: String =
            "txt_change_epin"
        val txt_change_epin_description: String =
            "txt_change_epin_description"
        val txt_repeat_new_epin: String =
            "txt_repeat_new_epin"
        val txt_current_epin_description: String =
            "txt_current_epin_description"
        val txt_new_epin: String =
            "txt_new_epin"
        val txt_change_parentalpin: String =
            "txt_change_parentalpin"
        val txt_change_parentalpin_description: String =
            "txt_change_parentalpin_description"
        val txt_current_parentalpin_description: String =
            "txt_current_parentalpin_description"
        val txt_new_parentalpin: String =
            "txt_new_parentalpin"
        val txt_repeat_new_parentalpin: String =
            "txt_repeat_new_parentalpin"
        val txt_change_pin: String =
            "txt_change_pin"
        val txt_change_pin_description: String =
            "txt_change_pin_description"
        val txt_current_pin_description: String =
            "txt_current_pin_description"
        val txt_new_pin: String =
            "txt_new_pin"
        val txt_repeat_new_pin: String =
            "txt_repeat_new_pin"
        /**
         * The security menu key, the parental-control menu key and the unlock key are distinct.
         * Menu entries and actions never resolve to the same value.
         */
        val txt_menu_setting_security: String =
            "txt_menu_setting_security"
        val txt_menu_parentalcontrol: String =
            "txt_menu_parentalcontrol"
        val txt_parentalcontrol_unlock: String =
            "txt_parentalcontrol_unlock"
        val txt_pinbox_pin_msg: String =
            "txt_pinbox_pin_msg"
        /**
         * The short disabled and next-input keys pair with the long forms above. Both lengths
         * exist side by side, so a caller chooses the length by choosing the key.
         */
        val txt_pinunlock_disabled_message_short: String =
            "txt_pinunlock_disabled_message_short"
        val txt_pinunlock_next_possible_input_short: String =
            "txt_pinunlock_next_possible_input_short"
        val txt_pinunlock_disabled_message_long_minute: String =
            "txt_pinunlock_disabled_message_long_minute"
        val txt_pinunlock_disabled_message_long_minutes: String =
            "txt_pinunlock_disabled_message_long_minutes"
        val txt_pinunlock_next_possible_input_long_minute: String =
            "txt_pinunlock_next_possible_input_long_minute"
        val txt_pinunlock_next_possible_input_long_minutes: String =
            "txt_pinunlock_next_possible_input_long_minutes"
        val txt_pinunlock_next_possible_input_long_second: String =
            "txt_pinunlock_next_possible_input_long_second"
        val txt_pinunlock_next_possible_input_long_seconds: String =
            "txt_pinunlock_next_possible_input_long_seconds"
        /**
         * These four keys cover every pairing of singular or plural wrong entries with singular or
         * plural blocked minutes. There is no seconds variant for this message.
         */
        val txt_pinunlock_remaining_retries_message_wrongentry_blockedminute: String =
            "txt_pinunlock_remaining_retries_message_wrongentry_blockedminute"
        val txt_pinunlock_remaining_retries_message_wrongentries_blockedminute: String =
            "txt_pinunlock_remaining_retries_message_wrongentries_blockedminute"
        val txt_pinunlock_remaining_retries_message_wrongentry_blockedminutes: String =
            "txt_pinunlock_remaining_retries_message_wrongentry_blockedminutes"
        val txt_pinunlock_remaining_retries_message_wrongentries_blockedminutes: String =
            "txt_pinunlock_remaining_retries_message_wrongentries_blockedminutes"
        /**
         * Spellings differ: this key and txt_powersafemode_confirmation_mobile use powersafe,
         * while txt_messagebox_title_powersaving uses powersaving. Because values repeat names, a
         * string typed with the other spelling matches no key, so the property is the one to
         * reference.
         */
        val txt_menu_setting_powersafe: String =
            "txt_menu_setting_powersafe"
        val txt_setting_powersafemode_timeout_displayname: String =
            "txt_setting_powersafemode_timeout_displayname"
        val txt_ui_setting_powersafemode_timeout_description: String =
            "txt_ui_setting_powersafemode_timeout_description"
        /**
         * The empty-state texts for the guide are spread over txt_no_data, txt_no_info_available,
         * txt_program_no_data and txt_program_no_details. Each is its own key, and none falls back
         * to another.
         */
        val txt_menu_tv_guide: String =
            "txt_menu_tv_guide"
        val txt_no_channels_available: String =
            "txt_no_channels_available"
        val txt_no_data: String =
            "txt_no_data"
        val txt_now_on: String =
            "txt_now_on"
        val txt_date_picker_caption: String =
            "txt_date_picker_caption"
        val txt_date_picker_headline: String =
            "txt_date_picker_headline"
        val txt_program_set_time: String =
            "txt_program_set_time"
        val txt_to_channel: String =
            "txt_to_channel"
        val txt_to_beginning_of_program: String =
            "txt_to_beginning_of_program"
        val txt_season: String =
            "txt_season"
        val txt_episode: String =
            "txt_episode"
        val txt_no_info_available: String =
            "txt_no_info_available"
        val txt_actors: String =
            "txt_actors"
        val txt_direction: String =
            "txt_direction"
        val txt_production: String =
            "txt_production"
        /**
         * The rating key has a negated twin, txt_not_parental_rating_short, so each of the two
         * states has its own text.
         */
        val txt_parental_rating_short: String =
            "txt_parental_rating_short"
        val txt_not_parental_rating_short: String =
            "txt_not_parental_rating_short"
        val txt_program_channellist_tvapp: String =
            "txt_program_channellist_tvapp"
        val txt_program_channel_filter: String =
            "txt_program_channel_filter"
        val txt_program_no_data: String =
            "txt_program_no_data"
        val txt_program_no_details: String =
            "txt_program_no_details"
        val txt_program_next: String =
            "txt_program_next"
        val txt_program_other: String =
            "txt_program_other"
        /**
         * The program captions all end in _caption, apart from txt_program_contributors_caption,
         * which sits further down near the availability keys. A search by position in the file
         * misses it.
         */
        val txt_program_date_time_caption: String =
            "txt_program_date_time_caption"
        val txt_program_channel_filter_error: String =
            "txt_program_channel_filter_error"
        val txt_program_epg_end: String =
            "txt_program_epg_end"
        val txt_program_description_caption: String =
            "txt_program_description_caption"
        val txt_program_presenter_caption: String =
            "txt_program_presenter_caption"
        val txt_program_author_caption: String =
            "txt_program_author_caption"
        val txt_program_music_caption: String =
            "txt_program_music_caption"
        val txt_program_camera_caption: String =
            "txt_program_camera_caption"
        val txt_program_guest_caption: String =
            "txt_program_guest_caption"
        val txt_program_producer_caption: String =
            "txt_program_producer_caption"
        val txt_program_cutter_caption: String =
            "txt_program_cutter_caption"
        val txt_program_description_load_error: String =
            "txt_program_description_load_error"
        val txt_screen_epg_details: String =
            "txt_screen_epg_details"
        val txt_menu_channel_list: String =
            "txt_menu_channel_list"
        val txt_menu_programme_list: String =
            "txt_menu_programme_list"
        val txt_menu_programme: String =
            "txt_menu_programme"
        val txt_menu_channels: String =
            "txt_menu_channels"
        val txt_menu_detailview: String =
            "txt_menu_detailview"
        /**
         * The _v2 suffix is part of each key. The unsuffixed names, such as txt_previously_on, are
         * not declared, so dropping the suffix gives a string that getInputLabels never reports.
         */
        val txt_previously_on_v2: String =
            "txt_previously_on_v2"
        val txt_soon_on_v2: String =
            "txt_soon_on_v2"
        val txt_today_on_v2: String =
            "txt_today_on_v2"
        val txt_yesterday_on_v2: String =
            "txt_yesterday_on_v2"
        val txt_at_time_on_v2: String =
            "txt_at_time_on_v2"
        val txt_tomorrow_at_v2: String =
            "txt_tomorrow_at_v2"
        /**
         * The channel sorting keys are split: the reset key is here, while the descriptions, save
         * and change-position keys sit in the settings block.
         */
        val txt_channel_no_permissions: String =
            "txt_channel_no_permissions"
        val txt_channel_sorting_reset_channelorder: String =
            "txt_channel_sorting_reset_channelorder"
        /**
         * The radio keys here cover the menu and two empty or not-found states. The radio mode
         * keys in the player block are separate.
         */
        val txt_menu_radio: String =
            "txt_menu_radio"
        val txt_no_radiochannels: String =
            "txt_no_radiochannels"
        val txt_radio_filter_not_found: String =
            "txt_radio_filter_not_found"
        /**
         * Recorder menus have three list keys (recordings, scheduled, series) besides the recorder
         * entry. txt_recordings further down is yet another key with no link to them.
         */
        val txt_menu_recorder: String =
            "txt_menu_recorder"
        val txt_menu_recordings: String =
            "txt_menu_recordings"
        val txt_menu_scheduled_recordings: String =
            "txt_menu_scheduled_recordings"
        val txt_menu_series_recordings: String =
            "txt_menu_series_recordings"
        val txt_my_pvr_consumption: String =
            "txt_my_pvr_consumption"
        val txt_record_past_episodes: String =
            "txt_record_past_episodes"
        val txt_episodes: String =
            "txt_episodes"
        val txt_last_recording: String =
            "txt_last_recording"
        val txt_no_recordings: String =
            "txt_no_recordings"
        val txt_no_episodes: String =
            "txt_no_episodes"
        val txt_no_seasons: String =
            "txt_no_seasons"
        /**
         * The three episode-range options (only future, from current, from a given episode) are
         * separate keys, plus txt_pvr_from_season_episode below. Which option applies is decided
         * outside this class.
         */
        val txt_only_future_episodes: String =
            "txt_only_future_episodes"
        val txt_from_current_episode: String =
            "txt_from_current_episode"
        val txt_from_episode: String =
            "txt_from_episode"
        /**
         * Removal texts come in many variants: a single job, a scheduled job, a scheduled series,
         * a single episode with full title, title only or no subname, all episodes, and a failure.
         * Callers must pick the variant that matches the item.
         */
        val txt_remove_recordingjob_v2: String =
            "txt_remove_recordingjob_v2"
        val txt_remove_scheduled_recordingjob_v2: String =
            "txt_remove_scheduled_recordingjob_v2"
        val txt_remove_scheduled_seriesrecordingiob_v2: String =
            "txt_remove_scheduled_seriesrecordingiob_v2"
        val txt_remove_single_episode_v2: String =
            "txt_remove_single_episode_v2"
        val txt_remove_single_episode_title_only_v2: String =
            "txt_remove_single_episode_title_only_v2"
        val txt_pvr_delete_success: String =
            "txt_pvr_delete_success"
        val txt_remove_recordingjob_failure_v2: String =
            "txt_remove_recordingjob_failure_v2"
        val txt_remove_all_episodes_v2: String =
            "txt_remove_all_episodes_v2"
        /**
         * Resume and restart texts are scattered: the pvr choice key, txt_start_from_scratch,
         * txt_resume_at_xx, txt_resume, txt_resume_at_season_episode,
         * txt_contextmenu_start_from_scratch and txt_streaming_start_from_beginning. Changing one
         * leaves the others as they are.
         */
        val txt_pvr_from_scratch_or_resume: String =
            "txt_pvr_from_scratch_or_resume"
        val txt_start_from_scratch: String =
            "txt_start_from_scratch"
        val txt_resume_at_xx: String =
            "txt_resume_at_xx"
        /**
         * Recording a single program, a series and episodes have three distinct keys: txt_record,
         * txt_record_series and txt_record_episodes.
         */
        val txt_record: String =
            "txt_record"
        val txt_record_series: String =
            "txt_record_series"
        val txt_add_recordingjob_success_v2: String =
            "txt_add_recordingjob_success_v2"
        val txt_total: String =
            "txt_total"
        val txt_free: String =
            "txt_free"
        val txt_current: String =
            "txt_current"
        /**
         * These keys cover recording being unavailable for three different reasons: feature
         * disabled, no channels, no memory. Each has its own text.
         */
        val txt_recording_feature_disabled: String =
            "txt_recording_feature_disabled"
        val txt_pvr_no_channels: String =
            "txt_pvr_no_channels"
        val txt_pvr_no_memory: String =
            "txt_pvr_no_memory"
        val txt_pvr_from_season_episode: String =
            "txt_pvr_from_season_episode"
        val txt_pvr_delete_button: String =
            "txt_pvr_delete_button"
        /**
         * Manual recording has separate start, duration and end keys, so all three can be labelled
         * at once.
         */
        val txt_pvr_manual_caption: String =
            "txt_pvr_manual_caption"
        val txt_pvr_manual_add: String =
            "txt_pvr_manual_add"
        val txt_pvr_manual_title: String =
            "txt_pvr_manual_title"
        val txt_pvr_manual_channel: String =
            "txt_pvr_manual_channel"
        val txt_pvr_manual_start: String =
            "txt_pvr_manual_start"
        val txt_pvr_manual_duration: String =
            "txt_pvr_manual_duration"
        val txt_pvr_manual_end: String =
            "txt_pvr_manual_end"
        val txt_pvr_subtitle: String =
            "txt_pvr_subtitle"
        val txt_pvr_description: String =
            "txt_pvr_description"
        /**
         * Recording space texts use txt_pvr_space_total_hours and txt_pvr_space_scheduled. These
         * are separate from the generic txt_total, txt_free and txt_current above.
         */
        val txt_pvr_space_total_hours: String =
            "txt_pvr_space_total_hours"
        val txt_pvr_space_scheduled: String =
            "txt_pvr_space_scheduled"
        val txt_pvr_label_recording: String =
            "txt_pvr_label_recording"
        val txt_pvr_label_series_recording: String =
            "txt_pvr_label_series_recording"
        val txt_remove_seriesrecordingjob_job_only: String =
            "txt_remove_seriesrecordingjob_job_only"
        val txt_remove_seriesrecordingjob_v2: String =
            "txt_remove_seriesrecordingjob_v2"
        val txt_remove_single_episode_no_subname_v2: String =
            "txt_remove_single_episode_no_subname_v2"
        val txt_recordings: String =
            "txt_recordings"
        val txt_pvr_delete: String =
            "txt_pvr_delete"
        val txt_pvr_add_recording_success: String =
            "txt_pvr_add_recording_success"
        val txt_pvr_delete_series_button: String =
            "txt_pvr_delete_series_button"
        val txt_pvr_show_episodes: String =
            "txt_pvr_show_episodes"
        val txt_add_seriesjob_success_v2: String =
            "txt_add_seriesjob_success_v2"
        val txt_remove_seriesrecordingjob_success_v2: String =
            "txt_remove_seriesrecordingjob_success_v2"
        val txt_remove_all_episodes_success_v2: String =
            "txt_remove_all_episodes_success_v2"
        val txt_recording_not_allowed_from_start: String =
            "txt_recording_not_allowed_from_start"
        val txt_resume: String =
            "txt_resume"
        val txt_program_part_of_series_v2: String =
            "txt_program_part_of_series_v2"
        val txt_single: String =
            "txt_single"
        val txt_series: String =
            "txt_series"
        val txt_pvr_no_season: String =
            "txt_pvr_no_season"
        val txt_pvr_delete_season_messagebox: String =
            "txt_pvr_delete_season_messagebox"
        val txt_pvr_delete_season_confirm_messagebox: String =
            "txt_pvr_delete_season_confirm_messagebox"
        val txt_coverflow_item_pvr: String =
            "txt_coverflow_item_pvr"
        val txt_pvr_serialrecording_creationdate: String =
            "txt_pvr_serialrecording_creationdate"
        val txt_episode_overview: String =
            "txt_episode_overview"
        val txt_record_episodes: String =
            "txt_record_episodes"
        /**
         * Remote-control texts split into device types, layout names, buttons and an AirPlay
         * playback key. txt_remote_device_no_vod_streaming sits much further down with the content
         * keys.
         */
        val txt_remote_device_header: String =
            "txt_remote_device_header"
        val txt_remote_device_phone: String =
            "txt_remote_device_phone"
        val txt_remote_device_settopbox: String =
            "txt_remote_device_settopbox"
        val txt_remote_device_chromecast: String =
            "txt_remote_device_chromecast"
        val txt_remote_device_airplay_bt: String =
            "txt_remote_device_airplay_bt"
        val txt_remote_device_other: String =
            "txt_remote_device_other"
        val txt_remote_layout_numeric_keys: String =
            "txt_remote_layout_numeric_keys"
        val txt_remote_layout_navigation: String =
            "txt_remote_layout_navigation"
        val txt_remote_layout_playback: String =
            "txt_remote_layout_playback"
        val txt_remote_button_connect: String =
            "txt_remote_button_connect"
        val txt_remote_button_disconnect: String =
            "txt_remote_button_disconnect"
        val txt_remote_button_start_remote: String =
            "txt_remote_button_start_remote"
        val txt_remote_button_turn_off: String =
            "txt_remote_button_turn_off"
        val txt_remote_playback_airplay: String =
            "txt_remote_playback_airplay"
        val txt_remote_layout_navigation_trackpad: String =
            "txt_remote_layout_navigation_trackpad"
        /**
         * Replay activation texts live under txt_replay_activation_,
         * txt_setting_replay_activation_ and plain txt_replay_ prefixes. Dates appear twice, for
         * example as txt_replay_activated_date and as txt_setting_replay_activation_activated_at.
         * These are distinct keys with distinct values.
         */
        val txt_replay_activation_caption: String =
            "txt_replay_activation_caption"
        val txt_setting_replay_activation_useraction_pending: String =
            "txt_setting_replay_activation_useraction_pending"
        val txt_replay_activation_activate_now: String =
            "txt_replay_activation_activate_now"
        val txt_replay_activation_do_not_show_again: String =
            "txt_replay_activation_do_not_show_again"
        val txt_replay_activation_activate_later: String =
            "txt_replay_activation_activate_later"
        val txt_setting_replay_activation_deactivation_succeeded: String =
            "txt_setting_replay_activation_deactivation_succeeded"
        val txt_ui_setting_replay_activated_description: String =
            "txt_ui_setting_replay_activated_description"
        val txt_replay_active: String =
            "txt_replay_active"
        val txt_replay_deactive: String =
            "txt_replay_deactive"
        val txt_replay_button_confirm: String =
            "txt_replay_button_confirm"
        val txt_replay_activate: String =
            "txt_replay_activate"
        val txt_replay_deactivate: String =
            "txt_replay_deactivate"
        val txt_replay_activated_date: String =
            "txt_replay_activated_date"
        val txt_replay_deactivated_date: String =
            "txt_replay_deactivated_date"
        val txt_replay_activation_confirm: String =
            "txt_replay_activation_confirm"
        val txt_replay_deactivation_confirm: String =
            "txt_replay_deactivation_confirm"
        val txt_replay_button_activate_description: String =
            "txt_replay_button_activate_description"
        val txt_setting_replay_activation_confirmation_message: String =
            "txt_setting_replay_activation_confirmation_message"
        val txt_setting_replay_activation_activated_at: String =
            "txt_setting_replay_activation_activated_at"
        val txt_setting_replay_activation_deactivated_at: String =
            "txt_setting_replay_activation_deactivated_at"
        val txt_setting_replay_activation_confirm_deactivation: String =
            "txt_setting_replay_activation_confirm_deactivation"
        val txt_replay_activation_activation_succeeded: String =
            "txt_replay_activation_activation_succeeded"
        val txt_menu_settings_activation: String =
            "txt_menu_settings_activation"
        /**
         * The search keys here are joined by the txt_results_ keys further down and
         * txt_results_channels near the end. The result categories are not grouped in one place.
         */
        val txt_menu_search: String =
            "txt_menu_search"
        val txt_x_results: String =
            "txt_x_results"
        val txt_search_delete_history: String =
            "txt_search_delete_history"
        val txt_enter_search_phrase: String =
            "txt_enter_search_phrase"
        val txt_no_searchterms: String =
            "txt_no_searchterms"
        val txt_replay: String =
            "txt_replay"
        val txt_movie: String =
            "txt_movie"
        val txt_coverflow_item_search: String =
            "txt_coverflow_item_search"
        /**
         * Settings keys mostly start with txt_setting_, but some sit under txt_settings_,
         * txt_ui_setting_ or txt_menu_. A prefix search for txt_setting_ misses those.
         */
        val txt_menu_settings: String =
            "txt_menu_settings"
        val txt_information: String =
            "txt_information"
        val txt_menu_tv_channel_order: String =
            "txt_menu_tv_channel_order"
        val txt_menu_radio_channel_order: String =
            "txt_menu_radio_channel_order"
        val txt_channel_sorting_description2: String =
            "txt_channel_sorting_description2"
        val txt_channel_sorting_description3: String =
            "txt_channel_sorting_description3"
        val txt_channel_sorting_save_data: String =
            "txt_channel_sorting_save_data"
        val txt_setting_version: String =
            "txt_setting_version"
        val txt_setting_device_name: String =
            "txt_setting_device_name"
        val txt_setting_device_id: String =
            "txt_setting_device_id"
        val txt_setting_imprint: String =
            "txt_setting_imprint"
        val txt_menu_privacy_policy: String =
            "txt_menu_privacy_policy"
        val txt_setting_channel_caption: String =
            "txt_setting_channel_caption"
        val txt_setting_streaming_caption: String =
            "txt_setting_streaming_caption"
        val txt_setting_streaming_quality_caption: String =
            "txt_setting_streaming_quality_caption"
        /**
         * Streaming quality has three level keys (best, standard, low) beside the caption and
         * description keys.
         */
        val txt_setting_streaming_quality_best: String =
            "txt_setting_streaming_quality_best"
        val txt_setting_streaming_quality_standard: String =
            "txt_setting_streaming_quality_standard"
        val txt_setting_streaming_quality_low: String =
            "txt_setting_streaming_quality_low"
        val txt_setting_streaming_quality_description: String =
            "txt_setting_streaming_quality_description"
        val txt_setting_use_mobile_network: String =
            "txt_setting_use_mobile_network"
        val txt_setting_use_air_play: String =
            "txt_setting_use_air_play"
        val txt_setting_use_hw_decoding: String =
            "txt_setting_use_hw_decoding"
        val txt_setting_logout_caption: String =
            "txt_setting_logout_caption"
        val txt_setting_logout_question: String =
            "txt_setting_logout_question"
        val txt_setting_cache_caption: String =
            "txt_setting_cache_caption"
        val txt_licences: String =
            "txt_licences"
        val txt_setting_pip: String =
            "txt_setting_pip"
        val txt_saving_success: String =
            "txt_saving_success"
        val txt_saving_failed: String =
            "txt_saving_failed"
        val txt_channel_sorting_change_position_caption: String =
            "txt_channel_sorting_change_position_caption"
        val txt_channel_sorting_change_position_description: String =
            "txt_channel_sorting_change_position_description"
        /**
         * Setting display names use txt_setting_ and their descriptions use txt_ui_setting_, for
         * prefix, suffix, the PIN defaults, SD fallback, power saving and replay activation. The
         * audio-video synchronisation pair differs: both of its keys start with txt_setting_.
         */
        val txt_setting_prefix_displayname: String =
            "txt_setting_prefix_displayname"
        val txt_ui_setting_prefix_description: String =
            "txt_ui_setting_prefix_description"
        val txt_setting_suffix_displayname: String =
            "txt_setting_suffix_displayname"
        val txt_ui_setting_suffix_description: String =
            "txt_ui_setting_suffix_description"
        val txt_setting_ask_user_whether_to_save_changes: String =
            "txt_setting_ask_user_whether_to_save_changes"
        val txt_menu_general: String =
            "txt_menu_general"
        val txt_settings_clear_cache_success_message: String =
            "txt_settings_clear_cache_success_message"
        val txt_settings_clear_cache_failed_message: String =
            "txt_settings_clear_cache_failed_message"
        val txt_setting_default_pin_displayname: String =
            "txt_setting_default_pin_displayname"
        val txt_ui_setting_default_pin_description: String =
            "txt_ui_setting_default_pin_description"
        val txt_setting_default_adultpin_displayname: String =
            "txt_setting_default_adultpin_displayname"
        val txt_ui_setting_default_adultpin_description: String =
            "txt_ui_setting_default_adultpin_description"
        val txt_setting_default_fskpin_displayname: String =
            "txt_setting_default_fskpin_displayname"
        val txt_ui_setting_default_fskpin_description: String =
            "txt_ui_setting_default_fskpin_description"
        /**
         * SD fallback has a display name, a description, a value key for asking, and
         * txt_messagebox_sd_fallback_live near the top. All four are separate keys.
         */
        val txt_setting_sd_fallback_displayname: String =
            "txt_setting_sd_fallback_displayname"
        val txt_ui_setting_sd_fallback_description: String =
            "txt_ui_setting_sd_fallback_description"
        val txt_setting_sd_fallback_value_ask: String =
            "txt_setting_sd_fallback_value_ask"
        val txt_help_channels_yellow: String =
            "txt_help_channels_yellow"
        val txt_watch: String =
            "txt_watch"
        val txt_menu_details: String =
            "txt_menu_details"
        val txt_streaming_channels: String =
            "txt_streaming_channels"
        val txt_streaming_programme: String =
            "txt_streaming_programme"
        val txt_streaming_options: String =
            "txt_streaming_options"
        /**
         * The player settings keys for video, audio and subtitles sit under
         * txt_streaming_setting_. txt_setting_mobile_network_save_data_volume falls between them
         * but belongs to the settings prefix.
         */
        val txt_streaming_setting_video_automatic: String =
            "txt_streaming_setting_video_automatic"
        val txt_setting_mobile_network_save_data_volume: String =
            "txt_setting_mobile_network_save_data_volume"
        val txt_streaming_setting_video_caption: String =
            "txt_streaming_setting_video_caption"
        val txt_streaming_setting_audio_caption: String =
            "txt_streaming_setting_audio_caption"
        val txt_streaming_setting_subtitle: String =
            "txt_streaming_setting_subtitle"
        val txt_streaming_connected_to: String =
            "txt_streaming_connected_to"
        val txt_streaming_connected_airplay: String =
            "txt_streaming_connected_airplay"
        val txt_streaming_connected_chromecast: String =
            "txt_streaming_connected_chromecast"
        val txt_streaming_next_channel: String =
            "txt_streaming_next_channel"
        val txt_streaming_previous_channel: String =
            "txt_streaming_previous_channel"
        val txt_streaming_next_programme: String =
            "txt_streaming_next_programme"
        val txt_streaming_previous_programme: String =
            "txt_streaming_previous_programme"
        val txt_streaming_goto_live: String =
            "txt_streaming_goto_live"
        val txt_streaming_start_from_beginning: String =
            "txt_streaming_start_from_beginning"
        val txt_streaming_back_to_stream: String =
            "txt_streaming_back_to_stream"
        val txt_streaming_pause: String =
            "txt_streaming_pause"
        val txt_streaming_resume: String =
            "txt_streaming_resume"
        val txt_streaming_stop_recording: String =
            "txt_streaming_stop_recording"
        /**
         * Each streaming error has its own key under txt_streaming_error_, so adding a new error
         * case means adding a new key here.
         */
        val txt_streaming_error_unknown: String =
            "txt_streaming_error_unknown"
        val txt_streaming_error_screencapture: String =
            "txt_streaming_error_screencapture"
        val txt_streaming_error_rooted_device: String =
            "txt_streaming_error_rooted_device"
        val txt_streaming_error_external_device: String =
            "txt_streaming_error_external_device"
        val txt_streaming_error_digital_rights: String =
            "txt_streaming_error_digital_rights"
        val txt_streaming_error_invalid_license: String =
            "txt_streaming_error_invalid_license"
        val txt_streaming_error_timeout: String =
            "txt_streaming_error_timeout"
        val txt_streaming_error_server: String =
            "txt_streaming_error_server"
        val txt_streaming_error_timeout_unknown: String =
            "txt_streaming_error_timeout_unknown"
        val txt_streaming_error_format_unsupported: String =
            "txt_streaming_error_format_unsupported"
        val txt_streaming_error_no_wifi: String =
            "txt_streaming_error_no_wifi"
        val txt_streaming_error_prohibited: String =
            "txt_streaming_error_prohibited"
        val txt_powersafemode_confirmation_mobile: String =
            "txt_powersafemode_confirmation_mobile"
        /**
         * One key exists per active playback mode (replay, VOD, PVR, radio, radio replay), plus
         * two cancel keys that lead to live or replay.
         */
        val txt_replay_active_switch_to_livetv: String =
            "txt_replay_active_switch_to_livetv"
        val txt_live_tv: String =
            "txt_live_tv"
        val txt_vod_mode_active: String =
            "txt_vod_mode_active"
        val txt_pvr_mode_active: String =
            "txt_pvr_mode_active"
        val txt_radio_mode_active: String =
            "txt_radio_mode_active"
        val txt_radio_replay_mode_active: String =
            "txt_radio_replay_mode_active"
        val txt_replay_mode_active: String =
            "txt_replay_mode_active"
        val txt_cancel_and_go_to_live: String =
            "txt_cancel_and_go_to_live"
        val txt_cancel_and_go_to_replay: String =
            "txt_cancel_and_go_to_replay"
        val txt_nolivepause_messagebox: String =
            "txt_nolivepause_messagebox"
        val txt_replay_messagebox_program_not_available_withintime: String =
            "txt_replay_messagebox_program_not_available_withintime"
        /**
         * The sleep timer has a general key and an end-of-program key. Duration units come from
         * txt_minutes below.
         */
        val txt_sleeptimer: String =
            "txt_sleeptimer"
        val txt_sleeptimer_end_of_program: String =
            "txt_sleeptimer_end_of_program"
        val txt_button_livetv: String =
            "txt_button_livetv"
        val txt_button_lock: String =
            "txt_button_lock"
        val txt_button_restart: String =
            "txt_button_restart"
        val txt_button_unlock_display: String =
            "txt_button_unlock_display"
        val txt_button_lock_display: String =
            "txt_button_lock_display"
        /**
         * The double-tap keys pair a skip label with a seconds label. The number of seconds is not
         * part of either key.
         */
        val txt_double_tap_skip_seconds: String =
            "txt_double_tap_skip_seconds"
        val txt_double_tap_seconds: String =
            "txt_double_tap_seconds"
        val txt_minutes: String =
            "txt_minutes"
        val txt_active: String =
            "txt_active"
        val txt_button_streaming: String =
            "txt_button_streaming"
        val txt_button_streaming_programme_v2: String =
            "txt_button_streaming_programme_v2"
        val txt_or: String =
            "txt_or"
        val txt_login_with_qrcode_caption: String =
            "txt_login_with_qrcode_caption"
        /**
         * The advertising keys separate start, start time, fast forward and skip time, so each
         * stage can show its own text.
         */
        val txt_program_item_start_ad_time: String =
            "txt_program_item_start_ad_time"
        val txt_program_item_start_ad: String =
            "txt_program_item_start_ad"
        val txt_program_item_fast_forward_ad: String =
            "txt_program_item_fast_forward_ad"
        val txt_program_item_skip_ad_time: String =
            "txt_program_item_skip_ad_time"
        /**
         * A required update and a recommended update each have caption and description keys. The
         * exit and update buttons are shared between them.
         */
        val txt_update_required_caption: String =
            "txt_update_required_caption"
        val txt_update_required_description: String =
            "txt_update_required_description"
        val txt_exit_app_button: String =
            "txt_exit_app_button"
        val txt_update_recommended_caption: String =
            "txt_update_recommended_caption"
        val txt_update_recommended_description: String =
            "txt_update_recommended_description"
        val txt_update_app_button: String =
            "txt_update_app_button"
        /**
         * txt_contextmenu_ keys share words with other families, such as
         * txt_contextmenu_pvr_delete and txt_pvr_delete, but are separate keys with separate
         * values.
         */
        val txt_contextmenu_mainmenu: String =
            "txt_contextmenu_mainmenu"
        val txt_contextmenu_details_epg: String =
            "txt_contextmenu_details_epg"
        val txt_contextmenu_details_pvr: String =
            "txt_contextmenu_details_pvr"
        val txt_contextmenu_details_film: String =
            "txt_contextmenu_details_film"
        val txt_contextmenu_program: String =
            "txt_contextmenu_program"
        val txt_contextmenu_channels: String =
            "txt_contextmenu_channels"
        val txt_contextmenu_livetv: String =
            "txt_contextmenu_livetv"
        val txt_contextmenu_start_from_scratch: String =
            "txt_contextmenu_start_from_scratch"
        val txt_contextmenu_switch_to_last_stream: String =
            "txt_contextmenu_switch_to_last_stream"
        val txt_contextmenu_pvr_delete: String =
            "txt_contextmenu_pvr_delete"
        val txt_contextmenu_stream_settings: String =
            "txt_contextmenu_stream_settings"
        val txt_contextmenu_teletext: String =
            "txt_contextmenu_teletext"
        val txt_forward_rewind_not_allowed_legal_reasons: String =
            "txt_forward_rewind_not_allowed_legal_reasons"
        val txt_menu_legal: String =
            "txt_menu_legal"
        val txt_contextmenu_stop_playback: String =
            "txt_contextmenu_stop_playback"
        /**
         * Unlike the other setting pairs, this description uses the txt_setting_ prefix rather
         * than txt_ui_setting_.
         */
        val txt_setting_audio_video_synchronisation_displayname: String =
            "txt_setting_audio_video_synchronisation_displayname"
        val txt_setting_audio_video_synchronisation_description: String =
            "txt_setting_audio_video_synchronisation_description"
        val txt_dolby_audio: String =
            "txt_dolby_audio"
        val txt_available_audiolanguages: String =
            "txt_available_audiolanguages"
        val txt_mobile_purchase_info: String =
            "txt_mobile_purchase_info"
        val txt_mobile_purchase_info_description: String =
            "txt_mobile_purchase_info_description"
        val txt_locked_vod_label: String =
            "txt_locked_vod_label"
        val txt_coverflow_item_vod: String =
            "txt_coverflow_item_vod"
        val txt_no_movies_in_category: String =
            "txt_no_movies_in_category"
        /**
         * Availability wording comes in five distinct keys: available until, available till,
         * available as of, available at, and unlocked until. Choosing among them is left to
         * callers.
         */
        val txt_available_until: String =
            "txt_available_until"
        val txt_available_till: String =
            "txt_available_till"
        val txt_available_as_of: String =
            "txt_available_as_of"
        val txt_unlocked_until: String =
            "txt_unlocked_until"
        val txt_program_contributors_caption: String =
            "txt_program_contributors_caption"
        /**
         * These four result keys plus txt_results_channels near the end make up the result
         * categories.
         */
        val txt_results_replay: String =
            "txt_results_replay"
        val txt_results_tv: String =
            "txt_results_tv"
        val txt_results_recordings: String =
            "txt_results_recordings"
        val txt_results_vod: String =
            "txt_results_vod"
        val txt_available_at: String =
            "txt_available_at"
        val txt_unlocked: String =
            "txt_unlocked"
        val txt_select_audiostream_message: String =
            "txt_select_audiostream_message"
        val txt_remote_device_no_vod_streaming: String =
            "txt_remote_device_no_vod_streaming"
        val txt_pvr_delete_scheduled_recordings: String =
            "txt_pvr_delete_scheduled_recordings"
        val txt_pvr_delete_season_selection_button: String =
            "txt_pvr_delete_season_selection_button"
        val txt_pvr_delete_scheduled_recording_button: String =
            "txt_pvr_delete_scheduled_recording_button"
        /**
         * Seasons and episodes have plain keys (txt_seasons, txt_episodes) and coverflow item keys
         * (txt_coverflow_item_season, txt_coverflow_item_episode), so a list header and an item
         * label can differ.
         */
        val txt_seasons: String =
            "txt_seasons"
        val txt_coverflow_item_season: String =
            "txt_coverflow_item_season"
        val txt_coverflow_item_episode: String =
            "txt_coverflow_item_episode"
        val txt_publication_year: String =
            "txt_publication_year"
        val txt_menu_my_contents: String =
            "txt_menu_my_contents"
        val txt_vod_trailer_watch: String =
            "txt_vod_trailer_watch"
        /**
         * Offline and download texts start here and continue with the download buttons, settings,
         * error and space keys further down.
         */
        val txt_my_video_library_downloads_offline_no_data: String =
            "txt_my_video_library_downloads_offline_no_data"
        val txt_offline_currently_offline: String =
            "txt_offline_currently_offline"
        val txt_offline_no_content_available: String =
            "txt_offline_no_content_available"
        val txt_download_button: String =
            "txt_download_button"
        val txt_download_cancel_button: String =
            "txt_download_cancel_button"
        val txt_download_delete_button: String =
            "txt_download_delete_button"
        val txt_show_more: String =
            "txt_show_more"
        val txt_watchlist_button_add: String =
            "txt_watchlist_button_add"
        val txt_watchlist_button_remove: String =
            "txt_watchlist_button_remove"
        val txt_pvr_delete_season_button: String =
            "txt_pvr_delete_season_button"
        /**
         * The no-data keys for watchlist and multiroom exist twice: under txt_vod_my_contents_
         * here and as txt_watchlist_coverflow_no_data and txt_multiroom_coverflow_no_data near the
         * end. Updating one does not update the other.
         */
        val txt_vod_my_contents_watchlist_coverflow_no_data: String =
            "txt_vod_my_contents_watchlist_coverflow_no_data"
        val txt_vod_my_contents_multiroom_coverflow_no_data: String =
            "txt_vod_my_contents_multiroom_coverflow_no_data"
        val txt_vod_my_contents_recordings_no_data: String =
            "txt_vod_my_contents_recordings_no_data"
        val txt_vod_my_contents_serial_recordings_no_data: String =
            "txt_vod_my_contents_serial_recordings_no_data"
        val txt_vod_my_contents_my_video_library_no_data: String =
            "txt_vod_my_contents_my_video_library_no_data"
        val txt_coverflow_item_content: String =
            "txt_coverflow_item_content"
        val txt_coverflow_item_pvr_series: String =
            "txt_coverflow_item_pvr_series"
        val txt_locked_vod_label_episode: String =
            "txt_locked_vod_label_episode"
        val txt_vod_coverflow_no_data: String =
            "txt_vod_coverflow_no_data"
        val txt_multiroom_messagebox_title: String =
            "txt_multiroom_messagebox_title"
        val txt_vod_select_time_to_continue_content: String =
            "txt_vod_select_time_to_continue_content"
        val txt_resume_at_season_episode: String =
            "txt_resume_at_season_episode"
        val txt_hdtrailer: String =
            "txt_hdtrailer"
        val txt_sdtrailer: String =
            "txt_sdtrailer"
        val txt_coverflow_watchlist_item: String =
            "txt_coverflow_watchlist_item"
        val txt_coverflow_multiroom_item: String =
            "txt_coverflow_multiroom_item"
        val txt_contextmenu_next_episode: String =
            "txt_contextmenu_next_episode"
        /**
         * The download settings keys offer a mobile-data choice and a WLAN-only choice as separate
         * texts, under the txt_setting_downloads_ prefix.
         */
        val txt_setting_downloads_caption: String =
            "txt_setting_downloads_caption"
        val txt_setting_downloads_allow_download_via_mobile_data: String =
            "txt_setting_downloads_allow_download_via_mobile_data"
        val txt_setting_downloads_download_only_via_wlan: String =
            "txt_setting_downloads_download_only_via_wlan"
        val txt_menu_my_downloads: String =
            "txt_menu_my_downloads"
        val txt_multiroom_delete_from_lastviewed: String =
            "txt_multiroom_delete_from_lastviewed"
        val txt_days_short: String =
            "txt_days_short"
        val txt_hours_short: String =
            "txt_hours_short"
        val txt_download_delete_content: String =
            "txt_download_delete_content"
        val txt_download_error: String =
            "txt_download_error"
        val txt_pvr_recording_failed: String =
            "txt_pvr_recording_failed"
        val txt_clear_download_cache: String =
            "txt_clear_download_cache"
        val txt_watchlist_messagebox_item_content_added_to_watchlist: String =
            "txt_watchlist_messagebox_item_content_added_to_watchlist"
        val txt_vod_messagebox_item_select_download_quality: String =
            "txt_vod_messagebox_item_select_download_quality"
        /**
         * These five keys differ only by the number in their names. There is no numeric lookup in
         * this class, so mapping a rating to a key means naming one of these exactly, and a number
         * outside the five has no key.
         */
        val txt_settings_fsk_0: String =
            "txt_settings_fsk_0"
        val txt_settings_fsk_6: String =
            "txt_settings_fsk_6"
        val txt_settings_fsk_12: String =
            "txt_settings_fsk_12"
        val txt_settings_fsk_16: String =
            "txt_settings_fsk_16"
        val txt_settings_fsk_18: String =
            "txt_settings_fsk_18"
        val txt_download_insufficient_space: String =
            "txt_download_insufficient_space"
        /**
         * The logout flow has a title, a cancellation message, a button for logging out anyway,
         * and txt_menu_logout. txt_setting_logout_caption and txt_setting_logout_question in the
         * settings block are separate from them.
         */
        val txt_logout_messagebox_title: String =
            "txt_logout_messagebox_title"
        val txt_logout_messagebox_item_cancellation_no_access: String =
            "txt_logout_messagebox_item_cancellation_no_access"
        val txt_button_logout_nevertheless: String =
            "txt_button_logout_nevertheless"
        val txt_menu_logout: String =
            "txt_menu_logout"
        val txt_contextmenu_details_episode: String =
            "txt_contextmenu_details_episode"
        val txt_pvr_more_episodes: String =
            "txt_pvr_more_episodes"
        val txt_channel_number: String =
            "txt_channel_number"
        val txt_current_program: String =
            "txt_current_program"
        val txt_results_channels: String =
            "txt_results_channels"
        /**
         * The password keys cover the first-registration prompt, the labels for old, new and
         * repeated passwords, and the validation messages (incorrect, minimum length, characters
         * not allowed, new same as old). Each validation case has its own text.
         */
        val txt_login_first_registration_change_password: String =
            "txt_login_first_registration_change_password"
        val txt_password: String =
            "txt_password"
        val txt_password_description: String =
            "txt_password_description"
        val txt_password_change: String =
            "txt_password_change"
        val txt_password_incorrect: String =
            "txt_password_incorrect"
        val txt_password_new_incorrect: String =
            "txt_password_new_incorrect"
        val txt_password_new_minimum_length: String =
            "txt_password_new_minimum_length"
        val txt_password_new_not_allowed_characters: String =
            "txt_password_new_not_allowed_characters"
        val txt_password_old: String =
            "txt_password_old"
        val txt_password_new: String =
            "txt_password_new"
        val txt_password_new_repeat: String =
            "txt_password_new_repeat"
        val txt_password_change_button: String =
            "txt_password_change_button"
        val txt_password_changed_successfully: String =
            "txt_password_changed_successfully"
        val txt_password_messagebox_item_change_password_cancel: String =
            "txt_password_messagebox_item_change_password_cancel"
        val txt_password_new_different_to_old: String =
            "txt_password_new_different_to_old"
        val txt_watchlist_coverflow_no_data: String =
            "txt_watchlist_coverflow_no_data"
        val txt_multiroom_coverflow_no_data: String =
            "txt_multiroom_coverflow_no_data"
        /**
         * In-home detection keys mix the txt_inhome_ and txt_mobile_inhome_ prefixes. Location
         * prompts use the mobile prefix, while buttons and the Wi-Fi messages mostly do not.
         */
        val txt_inhome_messagebox_title_inhome_detection: String =
            "txt_inhome_messagebox_title_inhome_detection"
        val txt_mobile_inhome_messagebox_item_location_access: String =
            "txt_mobile_inhome_messagebox_item_location_access"
        val txt_mobile_inhome_messagebox_item_select_exact_location: String =
            "txt_mobile_inhome_messagebox_item_select_exact_location"
        val txt_mobile_inhome_button_set_location: String =
            "txt_mobile_inhome_button_set_location"
        val txt_mobile_inhome_button_switch_on_location: String =
            "txt_mobile_inhome_button_switch_on_location"
        val txt_mobile_inhome_messagebox_item_location_deactivated: String =
            "txt_mobile_inhome_messagebox_item_location_deactivated"
        val txt_inhome_button_yes: String =
            "txt_inhome_button_yes"
        val txt_inhome_button_no_ask_later: String =
            "txt_inhome_button_no_ask_later"
        val txt_inhome_bad_bandwidth: String =
            "txt_inhome_bad_bandwidth"
        val txt_inhome_messagebox_title_wifi_deactivated: String =
            "txt_inhome_messagebox_title_wifi_deactivated"
        val txt_inhome_messagebox_item_channel_only_available_in_wifi: String =
            "txt_inhome_messagebox_item_channel_only_available_in_wifi"
        val txt_inhome_button_specify_main_device: String =
            "txt_inhome_button_specify_main_device"



        // Names of all label properties declared in this companion, read via reflection.
        fun getInputLabels(): Array<String> {
            // companionObject is null only for a class without a companion, and Label has one. The
            // safe calls carry a null through map, so labels can be null. memberProperties gives
            // every property declared in the companion, so any later non-label property would be
            // listed too. Functions are left out, so getInputLabels itself never appears. Names
            // come from the declarations, so no getter runs and no value is read. The order is
            // whatever kotlin-reflect returns; nothing here sorts it.
            val labels: List<String>? = Label::class.companionObject?.memberProperties?.map { it.name }
            // toTypedArray builds a new array on each call, so a caller can change the result
            // without affecting later calls. If labels is null, the elvis returns an empty array
            // rather than null. Nothing is cached, so every call repeats the reflection work.
            return labels?.toTypedArray() ?: arrayOf()
        }
    }
}
