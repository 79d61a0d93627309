/*
 * Holds a table of named int identifiers for drawable resources as public static final fields of
 * one final class, so other code can name an image or shape by a constant instead of a raw number.
 * Most fields are initialized inline with a literal, which makes each one a compile-time constant
 * that the Java compiler copies into every class that reads it. The four fields assigned in the
 * static initializer at the end are read at run time instead. There are no methods and no mutable
 * state, and the values rise in declaration order but skip in several places.
 */
package app.resources;

/**
 * Every member is static, so callers use the class only through its name, as in
 * DrawableResources.tooltip_frame_dark, and an instance would carry no data. Because the class is
 * final, no subclass can add identifiers or hide these ones behind new fields of the same name.
 * Changing an inline literal here changes nothing in classes already compiled against the old
 * value until those classes are recompiled.
 */
public final class DrawableResources {
    /**
     * The abc_ names start at 2131230721 and go up by one per field in alphabetical name order
     * until the first gap. Each value appears only once in the table, so a value leads back to a
     * single name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230721;
    public static final int abc_action_bar_item_background_material = 2131230722;
    public static final int abc_btn_borderless_material = 2131230723;
    public static final int abc_btn_check_material = 2131230724;
    public static final int abc_btn_check_material_anim = 2131230725;
    /**
     * The frame suffix in the name is not an offset from a base id. _000 and _015 are two separate
     * ids with consecutive values, 2131230726 and 2131230727, so 15 minus 0 in the names still
     * gives ids that differ by only 1.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230726;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230727;
    public static final int abc_btn_colored_material = 2131230728;
    public static final int abc_btn_default_mtrl_shape = 2131230729;
    public static final int abc_btn_radio_material = 2131230730;
    public static final int abc_btn_radio_material_anim = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230733;
    /**
     * The same holds for these two: suffixes 00001 and 00012 give consecutive ids 2131230734 and
     * 2131230735, so no code should compute an id from the number in the name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230734;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230735;
    public static final int abc_cab_background_internal_bg = 2131230736;
    public static final int abc_cab_background_top_material = 2131230737;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230738;
    public static final int abc_control_background_material = 2131230739;
    public static final int abc_dialog_material_background = 2131230740;
    public static final int abc_edit_text_material = 2131230741;
    public static final int abc_ic_ab_back_material = 2131230742;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230743;
    public static final int abc_ic_clear_material = 2131230744;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230745;
    public static final int abc_ic_go_search_api_material = 2131230746;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230747;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230748;
    public static final int abc_ic_menu_overflow_material = 2131230749;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230752;
    public static final int abc_ic_search_api_material = 2131230753;
    public static final int abc_ic_voice_search_api_material = 2131230754;
    public static final int abc_item_background_holo_dark = 2131230755;
    public static final int abc_item_background_holo_light = 2131230756;
    public static final int abc_list_divider_material = 2131230757;
    public static final int abc_list_divider_mtrl_alpha = 2131230758;
    public static final int abc_list_focused_holo = 2131230759;
    public static final int abc_list_longpressed_holo = 2131230760;
    public static final int abc_list_pressed_holo_dark = 2131230761;
    public static final int abc_list_pressed_holo_light = 2131230762;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230763;
    public static final int abc_list_selector_background_transition_holo_light = 2131230764;
    public static final int abc_list_selector_disabled_holo_dark = 2131230765;
    public static final int abc_list_selector_disabled_holo_light = 2131230766;
    public static final int abc_list_selector_holo_dark = 2131230767;
    public static final int abc_list_selector_holo_light = 2131230768;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230769;
    public static final int abc_popup_background_mtrl_mult = 2131230770;
    public static final int abc_ratingbar_indicator_material = 2131230771;
    public static final int abc_ratingbar_material = 2131230772;
    public static final int abc_ratingbar_small_material = 2131230773;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230774;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230775;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230776;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230777;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230778;
    public static final int abc_seekbar_thumb_material = 2131230779;
    public static final int abc_seekbar_tick_mark_material = 2131230780;
    public static final int abc_seekbar_track_material = 2131230781;
    public static final int abc_spinner_mtrl_am_alpha = 2131230782;
    public static final int abc_spinner_textfield_background_material = 2131230783;
    /**
     * The run breaks here. abc_spinner_textfield_background_material is 2131230783 and this field
     * is 2131230786, so adding an offset to one id to reach another only works within a run that
     * is unbroken in this table.
     */
    public static final int abc_switch_thumb_material = 2131230786;
    public static final int abc_switch_track_mtrl_alpha = 2131230787;
    public static final int abc_tab_indicator_material = 2131230788;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230789;
    public static final int abc_text_cursor_material = 2131230790;
    /**
     * There is another gap. abc_text_cursor_material is 2131230790 and this field is 2131230794.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230794;
    public static final int abc_textfield_default_mtrl_alpha = 2131230795;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230796;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230797;
    public static final int abc_textfield_search_material = 2131230798;
    public static final int abc_vector_test = 2131230799;
    /**
     * The btn_ names begin at 2131230803, four above abc_vector_test at 2131230799. The checkbox
     * and radio state ids and their transition ids sit side by side in name order.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230803;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230804;
    public static final int btn_checkbox_unchecked_mtrl = 2131230805;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230806;
    public static final int btn_radio_off_mtrl = 2131230807;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230808;
    public static final int btn_radio_on_mtrl = 2131230809;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230810;
    /**
     * The ic_ names jump from 2131230810 to 2131230905. Within each dark/light pair here the light
     * id is the dark id plus 1, for example 2131230905 and 2131230906.
     */
    public static final int ic_audiotrack_dark = 2131230905;
    public static final int ic_audiotrack_light = 2131230906;
    /**
     * The checked and unchecked checkbox ids are not neighbors: this one is 2131230909 and
     * ic_unchecked_checkbox is 2131231129. Pair them by name, never by value.
     */
    public static final int ic_checked_checkbox = 2131230909;
    public static final int ic_dialog_close_dark = 2131230913;
    public static final int ic_dialog_close_light = 2131230914;
    /**
     * These 16 frames, 00 through 15, form an unbroken run, so frame n has the id 2131230916 + n.
     * For example, n = 15 gives 2131230931, which matches ic_group_collapse_15.
     */
    public static final int ic_group_collapse_00 = 2131230916;
    public static final int ic_group_collapse_01 = 2131230917;
    public static final int ic_group_collapse_02 = 2131230918;
    public static final int ic_group_collapse_03 = 2131230919;
    public static final int ic_group_collapse_04 = 2131230920;
    public static final int ic_group_collapse_05 = 2131230921;
    public static final int ic_group_collapse_06 = 2131230922;
    public static final int ic_group_collapse_07 = 2131230923;
    public static final int ic_group_collapse_08 = 2131230924;
    public static final int ic_group_collapse_09 = 2131230925;
    public static final int ic_group_collapse_10 = 2131230926;
    public static final int ic_group_collapse_11 = 2131230927;
    public static final int ic_group_collapse_12 = 2131230928;
    public static final int ic_group_collapse_13 = 2131230929;
    public static final int ic_group_collapse_14 = 2131230930;
    public static final int ic_group_collapse_15 = 2131230931;
    /**
     * The expand frames start right after collapse_15, so frame n has the id 2131230932 + n. For
     * example, n = 15 gives 2131230947. A frame number outside 0 to 15 has no field here.
     */
    public static final int ic_group_expand_00 = 2131230932;
    public static final int ic_group_expand_01 = 2131230933;
    public static final int ic_group_expand_02 = 2131230934;
    public static final int ic_group_expand_03 = 2131230935;
    public static final int ic_group_expand_04 = 2131230936;
    public static final int ic_group_expand_05 = 2131230937;
    public static final int ic_group_expand_06 = 2131230938;
    public static final int ic_group_expand_07 = 2131230939;
    public static final int ic_group_expand_08 = 2131230940;
    public static final int ic_group_expand_09 = 2131230941;
    public static final int ic_group_expand_10 = 2131230942;
    public static final int ic_group_expand_11 = 2131230943;
    public static final int ic_group_expand_12 = 2131230944;
    public static final int ic_group_expand_13 = 2131230945;
    public static final int ic_group_expand_14 = 2131230946;
    public static final int ic_group_expand_15 = 2131230947;
    /**
     * Each media icon comes as a dark/light pair whose light id is the dark id plus 1, e.g. pause
     * 2131230949 and 2131230950. After ic_group_expand_15 at 2131230947 one value is skipped.
     */
    public static final int ic_media_pause_dark = 2131230949;
    public static final int ic_media_pause_light = 2131230950;
    public static final int ic_media_play_dark = 2131230951;
    public static final int ic_media_play_light = 2131230952;
    public static final int ic_media_stop_dark = 2131230953;
    public static final int ic_media_stop_light = 2131230954;
    /**
     * Frames 00 through 30 (31 frames, 62 fields) alternate dark then light without gaps, so frame
     * n dark is 2131230964 + 2n and its light is one more. For example, n = 30 gives 2131231024
     * and 2131231025.
     */
    public static final int ic_mr_button_connected_00_dark = 2131230964;
    public static final int ic_mr_button_connected_00_light = 2131230965;
    public static final int ic_mr_button_connected_01_dark = 2131230966;
    public static final int ic_mr_button_connected_01_light = 2131230967;
    public static final int ic_mr_button_connected_02_dark = 2131230968;
    public static final int ic_mr_button_connected_02_light = 2131230969;
    public static final int ic_mr_button_connected_03_dark = 2131230970;
    public static final int ic_mr_button_connected_03_light = 2131230971;
    public static final int ic_mr_button_connected_04_dark = 2131230972;
    public static final int ic_mr_button_connected_04_light = 2131230973;
    public static final int ic_mr_button_connected_05_dark = 2131230974;
    public static final int ic_mr_button_connected_05_light = 2131230975;
    public static final int ic_mr_button_connected_06_dark = 2131230976;
    public static final int ic_mr_button_connected_06_light = 2131230977;
    public static final int ic_mr_button_connected_07_dark = 2131230978;
    public static final int ic_mr_button_connected_07_light = 2131230979;
    public static final int ic_mr_button_connected_08_dark = 2131230980;
    public static final int ic_mr_button_connected_08_light = 2131230981;
    public static final int ic_mr_button_connected_09_dark = 2131230982;
    public static final int ic_mr_button_connected_09_light = 2131230983;
    public static final int ic_mr_button_connected_10_dark = 2131230984;
    public static final int ic_mr_button_connected_10_light = 2131230985;
    public static final int ic_mr_button_connected_11_dark = 2131230986;
    public static final int ic_mr_button_connected_11_light = 2131230987;
    public static final int ic_mr_button_connected_12_dark = 2131230988;
    public static final int ic_mr_button_connected_12_light = 2131230989;
    public static final int ic_mr_button_connected_13_dark = 2131230990;
    public static final int ic_mr_button_connected_13_light = 2131230991;
    public static final int ic_mr_button_connected_14_dark = 2131230992;
    public static final int ic_mr_button_connected_14_light = 2131230993;
    public static final int ic_mr_button_connected_15_dark = 2131230994;
    public static final int ic_mr_button_connected_15_light = 2131230995;
    public static final int ic_mr_button_connected_16_dark = 2131230996;
    public static final int ic_mr_button_connected_16_light = 2131230997;
    public static final int ic_mr_button_connected_17_dark = 2131230998;
    public static final int ic_mr_button_connected_17_light = 2131230999;
    public static final int ic_mr_button_connected_18_dark = 2131231000;
    public static final int ic_mr_button_connected_18_light = 2131231001;
    public static final int ic_mr_button_connected_19_dark = 2131231002;
    public static final int ic_mr_button_connected_19_light = 2131231003;
    public static final int ic_mr_button_connected_20_dark = 2131231004;
    public static final int ic_mr_button_connected_20_light = 2131231005;
    public static final int ic_mr_button_connected_21_dark = 2131231006;
    public static final int ic_mr_button_connected_21_light = 2131231007;
    public static final int ic_mr_button_connected_22_dark = 2131231008;
    public static final int ic_mr_button_connected_22_light = 2131231009;
    public static final int ic_mr_button_connected_23_dark = 2131231010;
    public static final int ic_mr_button_connected_23_light = 2131231011;
    public static final int ic_mr_button_connected_24_dark = 2131231012;
    public static final int ic_mr_button_connected_24_light = 2131231013;
    public static final int ic_mr_button_connected_25_dark = 2131231014;
    public static final int ic_mr_button_connected_25_light = 2131231015;
    public static final int ic_mr_button_connected_26_dark = 2131231016;
    public static final int ic_mr_button_connected_26_light = 2131231017;
    public static final int ic_mr_button_connected_27_dark = 2131231018;
    public static final int ic_mr_button_connected_27_light = 2131231019;
    public static final int ic_mr_button_connected_28_dark = 2131231020;
    public static final int ic_mr_button_connected_28_light = 2131231021;
    public static final int ic_mr_button_connected_29_dark = 2131231022;
    public static final int ic_mr_button_connected_29_light = 2131231023;
    public static final int ic_mr_button_connected_30_dark = 2131231024;
    public static final int ic_mr_button_connected_30_light = 2131231025;
    /**
     * The connecting frames continue straight on from connected_30_light at 2131231025, so frame n
     * dark is 2131231026 + 2n and its light is one more. For example, n = 30 gives 2131231086 and
     * 2131231087.
     */
    public static final int ic_mr_button_connecting_00_dark = 2131231026;
    public static final int ic_mr_button_connecting_00_light = 2131231027;
    public static final int ic_mr_button_connecting_01_dark = 2131231028;
    public static final int ic_mr_button_connecting_01_light = 2131231029;
    public static final int ic_mr_button_connecting_02_dark = 2131231030;
    public static final int ic_mr_button_connecting_02_light = 2131231031;
    public static final int ic_mr_button_connecting_03_dark = 2131231032;
    public static final int ic_mr_button_connecting_03_light = 2131231033;
    public static final int ic_mr_button_connecting_04_dark = 2131231034;
    public static final int ic_mr_button_connecting_04_light = 2131231035;
    public static final int ic_mr_button_connecting_05_dark = 2131231036;
    public static final int ic_mr_button_connecting_05_light = 2131231037;
    public static final int ic_mr_button_connecting_06_dark = 2131231038;
    public static final int ic_mr_button_connecting_06_light = 2131231039;
    public static final int ic_mr_button_connecting_07_dark = 2131231040;
    public static final int ic_mr_button_connecting_07_light = 2131231041;
    public static final int ic_mr_button_connecting_08_dark = 2131231042;
    public static final int ic_mr_button_connecting_08_light = 2131231043;
    public static final int ic_mr_button_connecting_09_dark = 2131231044;
    public static final int ic_mr_button_connecting_09_light = 2131231045;
    public static final int ic_mr_button_connecting_10_dark = 2131231046;
    public static final int ic_mr_button_connecting_10_light = 2131231047;
    public static final int ic_mr_button_connecting_11_dark = 2131231048;
    public static final int ic_mr_button_connecting_11_light = 2131231049;
    public static final int ic_mr_button_connecting_12_dark = 2131231050;
    public static final int ic_mr_button_connecting_12_light = 2131231051;
    public static final int ic_mr_button_connecting_13_dark = 2131231052;
    public static final int ic_mr_button_connecting_13_light = 2131231053;
    public static final int ic_mr_button_connecting_14_dark = 2131231054;
    public static final int ic_mr_button_connecting_14_light = 2131231055;
    public static final int ic_mr_button_connecting_15_dark = 2131231056;
    public static final int ic_mr_button_connecting_15_light = 2131231057;
    public static final int ic_mr_button_connecting_16_dark = 2131231058;
    public static final int ic_mr_button_connecting_16_light = 2131231059;
    public static final int ic_mr_button_connecting_17_dark = 2131231060;
    public static final int ic_mr_button_connecting_17_light = 2131231061;
    public static final int ic_mr_button_connecting_18_dark = 2131231062;
    public static final int ic_mr_button_connecting_18_light = 2131231063;
    public static final int ic_mr_button_connecting_19_dark = 2131231064;
    public static final int ic_mr_button_connecting_19_light = 2131231065;
    public static final int ic_mr_button_connecting_20_dark = 2131231066;
    public static final int ic_mr_button_connecting_20_light = 2131231067;
    public static final int ic_mr_button_connecting_21_dark = 2131231068;
    public static final int ic_mr_button_connecting_21_light = 2131231069;
    public static final int ic_mr_button_connecting_22_dark = 2131231070;
    public static final int ic_mr_button_connecting_22_light = 2131231071;
    public static final int ic_mr_button_connecting_23_dark = 2131231072;
    public static final int ic_mr_button_connecting_23_light = 2131231073;
    public static final int ic_mr_button_connecting_24_dark = 2131231074;
    public static final int ic_mr_button_connecting_24_light = 2131231075;
    public static final int ic_mr_button_connecting_25_dark = 2131231076;
    public static final int ic_mr_button_connecting_25_light = 2131231077;
    public static final int ic_mr_button_connecting_26_dark = 2131231078;
    public static final int ic_mr_button_connecting_26_light = 2131231079;
    public static final int ic_mr_button_connecting_27_dark = 2131231080;
    public static final int ic_mr_button_connecting_27_light = 2131231081;
    public static final int ic_mr_button_connecting_28_dark = 2131231082;
    public static final int ic_mr_button_connecting_28_light = 2131231083;
    public static final int ic_mr_button_connecting_29_dark = 2131231084;
    public static final int ic_mr_button_connecting_29_light = 2131231085;
    public static final int ic_mr_button_connecting_30_dark = 2131231086;
    public static final int ic_mr_button_connecting_30_light = 2131231087;
    /**
     * The disabled and disconnected pairs follow without a gap at 2131231088 to 2131231091, again
     * with the light id equal to the dark id plus 1.
     */
    public static final int ic_mr_button_disabled_dark = 2131231088;
    public static final int ic_mr_button_disabled_light = 2131231089;
    public static final int ic_mr_button_disconnected_dark = 2131231090;
    public static final int ic_mr_button_disconnected_light = 2131231091;
    /**
     * ic_mr_button_grey has no dark or light variant. After it the values jump from 2131231092 to
     * ic_unchecked_checkbox at 2131231129.
     */
    public static final int ic_mr_button_grey = 2131231092;
    public static final int ic_unchecked_checkbox = 2131231129;
    /**
     * ic_vol_mute (2131231133) and ic_vol_unmute (2131231140) are not adjacent, because the
     * speaker and tv ids fall between them in name order.
     */
    public static final int ic_vol_mute = 2131231133;
    /**
     * The light-equals-dark-plus-one rule does not hold in this group. The group names sort
     * between the two plain speaker names, so speaker_dark is 2131231134 but speaker_light is
     * 2131231137. The tv pair does keep it, at 2131231138 and 2131231139.
     */
    public static final int ic_vol_type_speaker_dark = 2131231134;
    public static final int ic_vol_type_speaker_group_dark = 2131231135;
    public static final int ic_vol_type_speaker_group_light = 2131231136;
    public static final int ic_vol_type_speaker_light = 2131231137;
    public static final int ic_vol_type_tv_dark = 2131231138;
    public static final int ic_vol_type_tv_light = 2131231139;
    public static final int ic_vol_unmute = 2131231140;
    /**
     * The mr_button_ ids start at 2131231150 and run unbroken. Each _static name follows its base
     * name, e.g. mr_button_dark 2131231154 and mr_button_dark_static 2131231155.
     */
    public static final int mr_button_connected_dark = 2131231150;
    public static final int mr_button_connected_light = 2131231151;
    public static final int mr_button_connecting_dark = 2131231152;
    public static final int mr_button_connecting_light = 2131231153;
    public static final int mr_button_dark = 2131231154;
    public static final int mr_button_dark_static = 2131231155;
    public static final int mr_button_light = 2131231156;
    public static final int mr_button_light_static = 2131231157;
    /**
     * This is a blank final with no initializer, so it is not a constant variable. Its value,
     * 2131231158, is set in the static initializer below. A read from another class is therefore
     * not inlined: it triggers class initialization and fetches the value at run time. Such a
     * field cannot serve as a switch case label or an annotation element value.
     */
    public static final int mr_cast_checkbox;
    /**
     * This inline value, 2131231159, sits between the two blank finals' values 2131231158 and
     * 2131231160. Once the static initializer has run, the ids from mr_button_connected_dark up to
     * mr_dialog_material_background_light form one unbroken run.
     */
    public static final int mr_cast_group_seekbar_track = 2131231159;
    /**
     * This field is another blank final, assigned 2131231160 in the static initializer. It has the
     * same limits as mr_cast_checkbox: it is read at run time, and it cannot be a case label.
     */
    public static final int mr_cast_mute_button;
    public static final int mr_cast_route_seekbar_track = 2131231161;
    public static final int mr_cast_stop = 2131231162;
    public static final int mr_cast_thumb = 2131231163;
    public static final int mr_dialog_close_dark = 2131231164;
    public static final int mr_dialog_close_light = 2131231165;
    public static final int mr_dialog_material_background_dark = 2131231166;
    public static final int mr_dialog_material_background_light = 2131231167;
    /**
     * Both group ids here are blank finals, assigned 2131231168 and 2131231169 below. They fill
     * the gap between mr_dialog_material_background_light at 2131231167 and mr_media_pause_dark at
     * 2131231170.
     */
    public static final int mr_group_collapse;
    public static final int mr_group_expand;
    /**
     * The inline literals resume here. As in the ic_media_ pairs, each mr_media_ and
     * mr_vol_type_audiotrack_ light id is its dark id plus 1.
     */
    public static final int mr_media_pause_dark = 2131231170;
    public static final int mr_media_pause_light = 2131231171;
    public static final int mr_media_play_dark = 2131231172;
    public static final int mr_media_play_light = 2131231173;
    public static final int mr_media_stop_dark = 2131231174;
    public static final int mr_media_stop_light = 2131231175;
    public static final int mr_vol_type_audiotrack_dark = 2131231176;
    public static final int mr_vol_type_audiotrack_light = 2131231177;
    /**
     * The notification ids start at 2131231184, after a gap from mr_vol_type_audiotrack_light at
     * 2131231177, and then run unbroken up to 2131231195.
     */
    public static final int notification_action_background = 2131231184;
    public static final int notification_bg = 2131231185;
    public static final int notification_bg_low = 2131231186;
    public static final int notification_bg_low_normal = 2131231187;
    public static final int notification_bg_low_pressed = 2131231188;
    public static final int notification_bg_normal = 2131231189;
    public static final int notification_bg_normal_pressed = 2131231190;
    public static final int notification_icon_background = 2131231191;
    public static final int notification_template_icon_bg = 2131231192;
    public static final int notification_template_icon_low_bg = 2131231193;
    public static final int notification_tile_bg = 2131231194;
    public static final int notify_panel_notification_icon_bg = 2131231195;
    /**
     * The tooltip pair holds the two largest values in the table, 2131231246 and 2131231247. Any
     * field added after it in name order would need an id above 2131231247 to keep the values
     * rising.
     */
    public static final int tooltip_frame_dark = 2131231246;
    public static final int tooltip_frame_light = 2131231247;

    static {
        // The static initializer runs once, when the class is first initialized. It gives each of
        // the four blank finals its one permitted assignment. The compiler rejects the class if
        // any of the four is left unassigned or is assigned twice, so removing a field above
        // requires removing its line here as well.
        mr_cast_checkbox = 2131231158;
        mr_cast_mute_button = 2131231160;
        // These two values are consecutive, 2131231168 and 2131231169, matching the order of
        // mr_group_collapse and mr_group_expand in the declarations.
        mr_group_collapse = 2131231168;
        mr_group_expand = 2131231169;
    }
}
