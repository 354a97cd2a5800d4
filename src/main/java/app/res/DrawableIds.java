/*
 * Maps names to fixed int values through public static final fields, with no methods, shared state
 * or call order to respect. Every initializer is an int literal, so each field is a compile-time
 * constant that the Java compiler copies into any class that reads it. Editing a value here
 * therefore changes nothing in already compiled callers until they are rebuilt. No two fields
 * share a value, so a value read back from elsewhere matches exactly one name, and the fields can
 * serve as switch case labels. Within each block the fields ascend by value, but a few later
 * fields break that order, so the class as a whole is not sorted by value.
 */
package app.res;

/**
 * Being abstract, the class cannot be created with new; callers read the fields as
 * DrawableIds.name, and a subclass would gain nothing from them beyond what static access already
 * gives.
 */
public abstract class DrawableIds {

	/**
	 * Starts a run of 79 consecutive values, from 2131165224 here to 2131165302 at
	 * abc_vector_test, with names in alphabetical order, so a field's value is 2131165224 plus its
	 * position in the run; for example abc_btn_check_material is at offset 3 and holds 2131165227.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165224;
	public static final int abc_action_bar_item_background_material = 2131165225;
	public static final int abc_btn_borderless_material = 2131165226;
	public static final int abc_btn_check_material = 2131165227;
	public static final int abc_btn_check_material_anim = 2131165228;
	/**
	 * The numeric suffixes belong to the names only: _000 and _015 sit on adjacent values
	 * 2131165229 and 2131165230, so a suffix does not predict the gap between values.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165229;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165230;
	public static final int abc_btn_colored_material = 2131165231;
	public static final int abc_btn_default_mtrl_shape = 2131165232;
	public static final int abc_btn_radio_material = 2131165233;
	public static final int abc_btn_radio_material_anim = 2131165234;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165235;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165236;
	/**
	 * Likewise _00001 and _00012 hold neighbouring values 2131165237 and 2131165238.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165237;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165238;
	public static final int abc_cab_background_internal_bg = 2131165239;
	public static final int abc_cab_background_top_material = 2131165240;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165241;
	public static final int abc_control_background_material = 2131165242;
	public static final int abc_dialog_material_background = 2131165243;
	public static final int abc_edit_text_material = 2131165244;
	public static final int abc_ic_ab_back_material = 2131165245;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165246;
	public static final int abc_ic_clear_material = 2131165247;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165248;
	public static final int abc_ic_go_search_api_material = 2131165249;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165250;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165251;
	public static final int abc_ic_menu_overflow_material = 2131165252;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165253;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165254;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165255;
	public static final int abc_ic_search_api_material = 2131165256;
	public static final int abc_ic_voice_search_api_material = 2131165257;
	public static final int abc_item_background_holo_dark = 2131165258;
	public static final int abc_item_background_holo_light = 2131165259;
	public static final int abc_list_divider_material = 2131165260;
	public static final int abc_list_divider_mtrl_alpha = 2131165261;
	public static final int abc_list_focused_holo = 2131165262;
	public static final int abc_list_longpressed_holo = 2131165263;
	public static final int abc_list_pressed_holo_dark = 2131165264;
	public static final int abc_list_pressed_holo_light = 2131165265;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165266;
	public static final int abc_list_selector_background_transition_holo_light = 2131165267;
	public static final int abc_list_selector_disabled_holo_dark = 2131165268;
	public static final int abc_list_selector_disabled_holo_light = 2131165269;
	public static final int abc_list_selector_holo_dark = 2131165270;
	public static final int abc_list_selector_holo_light = 2131165271;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165272;
	public static final int abc_popup_background_mtrl_mult = 2131165273;
	public static final int abc_ratingbar_indicator_material = 2131165274;
	public static final int abc_ratingbar_material = 2131165275;
	public static final int abc_ratingbar_small_material = 2131165276;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165277;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165278;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165279;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165280;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165281;
	public static final int abc_seekbar_thumb_material = 2131165282;
	public static final int abc_seekbar_tick_mark_material = 2131165283;
	public static final int abc_seekbar_track_material = 2131165284;
	public static final int abc_spinner_mtrl_am_alpha = 2131165285;
	public static final int abc_spinner_textfield_background_material = 2131165286;
	public static final int abc_star_black_48dp = 2131165287;
	public static final int abc_star_half_black_48dp = 2131165288;
	public static final int abc_switch_thumb_material = 2131165289;
	public static final int abc_switch_track_mtrl_alpha = 2131165290;
	public static final int abc_tab_indicator_material = 2131165291;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165292;
	public static final int abc_text_cursor_material = 2131165293;
	public static final int abc_text_select_handle_left_mtrl = 2131165294;
	public static final int abc_text_select_handle_middle_mtrl = 2131165295;
	public static final int abc_text_select_handle_right_mtrl = 2131165296;
	public static final int abc_textfield_activated_mtrl_alpha = 2131165297;
	public static final int abc_textfield_default_mtrl_alpha = 2131165298;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165299;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165300;
	public static final int abc_textfield_search_material = 2131165301;
	/**
	 * Ends the first run; the next field starts four higher, at 2131165306, so past this line a
	 * value cannot be computed by adding an offset to abc_ab_share_pack_mtrl_alpha.
	 */
	public static final int abc_vector_test = 2131165302;
	
	/**
	 * The two avd_ fields hold adjacent values, and btn_checkbox_checked_mtrl then starts three
	 * higher.
	 */
	public static final int avd_hide_password = 2131165306;
	public static final int avd_show_password = 2131165307;
	/**
	 * Eight consecutive values follow, from 2131165310 through 2131165317, still in alphabetical
	 * name order.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165310;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165311;
	public static final int btn_checkbox_unchecked_mtrl = 2131165312;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165313;
	public static final int btn_radio_off_mtrl = 2131165314;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165315;
	public static final int btn_radio_on_mtrl = 2131165316;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165317;
	/**
	 * Five consecutive values, 2131165337 to 2131165341, starting twenty above
	 * btn_radio_on_to_off_mtrl_animation.
	 */
	public static final int design_fab_background = 2131165337;
	public static final int design_ic_visibility = 2131165338;
	public static final int design_ic_visibility_off = 2131165339;
	public static final int design_password_eye = 2131165340;
	public static final int design_snackbar_background = 2131165341;
	/**
	 * Six consecutive values, 2131165434 to 2131165439; because they are sorted by name, each base
	 * name and its _low variant are neighbours.
	 */
	public static final int ic_call_answer = 2131165434;
	public static final int ic_call_answer_low = 2131165435;
	public static final int ic_call_answer_video = 2131165436;
	public static final int ic_call_answer_video_low = 2131165437;
	public static final int ic_call_decline = 2131165438;
	public static final int ic_call_decline_low = 2131165439;
	/**
	 * From here the values step irregularly, 2131165441, then 2131165443, then 2131165459,
	 * followed by runs of three and four, yet alphabetical order still matches ascending value.
	 */
	public static final int ic_clear_black_24 = 2131165441;
	public static final int ic_clock_black_24dp = 2131165443;
	public static final int ic_keyboard_black_24dp = 2131165459;
	public static final int ic_m3_chip_check = 2131165461;
	public static final int ic_m3_chip_checked_circle = 2131165462;
	public static final int ic_m3_chip_close = 2131165463;
	public static final int ic_mtrl_checked_circle = 2131165469;
	public static final int ic_mtrl_chip_checked_black = 2131165470;
	public static final int ic_mtrl_chip_checked_circle = 2131165471;
	public static final int ic_mtrl_chip_close_circle = 2131165472;
	/**
	 * Starts the longest run: 59 consecutive values from 2131165704 to 2131165762 at
	 * navigation_empty_icon, again in name order; for example m3_tabs_background is 2131165704
	 * plus 7, giving 2131165711.
	 */
	public static final int m3_avd_hide_password = 2131165704;
	public static final int m3_avd_show_password = 2131165705;
	public static final int m3_bottom_sheet_drag_handle = 2131165706;
	public static final int m3_password_eye = 2131165707;
	public static final int m3_popupmenu_background_overlay = 2131165708;
	public static final int m3_radiobutton_ripple = 2131165709;
	public static final int m3_selection_control_ripple = 2131165710;
	public static final int m3_tabs_background = 2131165711;
	public static final int m3_tabs_line_indicator = 2131165712;
	public static final int m3_tabs_rounded_line_indicator = 2131165713;
	public static final int m3_tabs_transparent_background = 2131165714;
	public static final int material_cursor_drawable = 2131165715;
	public static final int material_ic_calendar_black_24dp = 2131165716;
	public static final int material_ic_clear_black_24dp = 2131165717;
	public static final int material_ic_edit_black_24dp = 2131165718;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165719;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165720;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165721;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165722;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131165723;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131165724;
	public static final int mtrl_bottomsheet_drag_handle = 2131165725;
	/**
	 * The mtrl_checkbox_button group takes ten consecutive values, 2131165726 to 2131165735; name
	 * sorting places the mtrl_checkbox_button_icon entries between
	 * mtrl_checkbox_button_checked_unchecked and mtrl_checkbox_button_unchecked_checked.
	 */
	public static final int mtrl_checkbox_button = 2131165726;
	public static final int mtrl_checkbox_button_checked_unchecked = 2131165727;
	public static final int mtrl_checkbox_button_icon = 2131165728;
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165729;
	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165730;
	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165731;
	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165732;
	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165733;
	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165734;
	public static final int mtrl_checkbox_button_unchecked_checked = 2131165735;
	public static final int mtrl_dialog_background = 2131165736;
	public static final int mtrl_dropdown_arrow = 2131165737;
	public static final int mtrl_ic_arrow_drop_down = 2131165738;
	public static final int mtrl_ic_arrow_drop_up = 2131165739;
	public static final int mtrl_ic_cancel = 2131165740;
	public static final int mtrl_ic_check_mark = 2131165741;
	public static final int mtrl_ic_checkbox_checked = 2131165742;
	public static final int mtrl_ic_checkbox_unchecked = 2131165743;
	public static final int mtrl_ic_error = 2131165744;
	public static final int mtrl_ic_indeterminate = 2131165745;
	public static final int mtrl_navigation_bar_item_background = 2131165746;
	public static final int mtrl_popupmenu_background = 2131165747;
	public static final int mtrl_popupmenu_background_overlay = 2131165748;
	/**
	 * Ten mtrl_switch_thumb fields occupy 2131165749 to 2131165758; the only link between a value
	 * and its name suffix is this table, so lookups must go through the field names rather than
	 * arithmetic.
	 */
	public static final int mtrl_switch_thumb = 2131165749;
	public static final int mtrl_switch_thumb_checked = 2131165750;
	public static final int mtrl_switch_thumb_checked_pressed = 2131165751;
	public static final int mtrl_switch_thumb_checked_unchecked = 2131165752;
	public static final int mtrl_switch_thumb_pressed = 2131165753;
	public static final int mtrl_switch_thumb_pressed_checked = 2131165754;
	public static final int mtrl_switch_thumb_pressed_unchecked = 2131165755;
	public static final int mtrl_switch_thumb_unchecked = 2131165756;
	public static final int mtrl_switch_thumb_unchecked_checked = 2131165757;
	public static final int mtrl_switch_thumb_unchecked_pressed = 2131165758;
	public static final int mtrl_switch_track = 2131165759;
	public static final int mtrl_switch_track_decoration = 2131165760;
	public static final int mtrl_tabs_default_indicator = 2131165761;
	/**
	 * Last field of this sorted block; the sequence continues at notification_action_background
	 * with 2131165763, one higher, but only after the two fields below that are out of order.
	 */
	public static final int navigation_empty_icon = 2131165762;
	
	/**
	 * This value and the next break ascending order: 2131165420 and 2131165506 are both lower than
	 * navigation_empty_icon above them, so any code that walks these fields in declaration order
	 * and assumes rising values, such as a binary search, would go wrong here.
	 */
	public static final int ic_arrow_back_black_24 = 2131165420;
	public static final int ic_search_black_24 = 2131165506;
	/**
	 * Thirteen consecutive values, 2131165763 to 2131165775, carry on directly from
	 * navigation_empty_icon's 2131165762.
	 */
	public static final int notification_action_background = 2131165763;
	public static final int notification_bg = 2131165764;
	public static final int notification_bg_low = 2131165765;
	public static final int notification_bg_low_normal = 2131165766;
	public static final int notification_bg_low_pressed = 2131165767;
	public static final int notification_bg_normal = 2131165768;
	public static final int notification_bg_normal_pressed = 2131165769;
	public static final int notification_icon_background = 2131165770;
	public static final int notification_oversize_large_icon_bg = 2131165771;
	public static final int notification_template_icon_bg = 2131165772;
	public static final int notification_template_icon_low_bg = 2131165773;
	public static final int notification_tile_bg = 2131165774;
	public static final int notify_panel_notification_icon_bg = 2131165775;
	/**
	 * Jumps five above notify_panel_notification_icon_bg to 2131165780; the two tooltip_frame
	 * fields follow at 2131165781 and 2131165782.
	 */
	public static final int test_level_drawable = 2131165780;
	public static final int tooltip_frame_dark = 2131165781;
	public static final int tooltip_frame_light = 2131165782;
	/**
	 * The last field is out of order as well: 2131165703 is one below m3_avd_hide_password, so by
	 * value it belongs just before the longest run even though it is declared at the end; a
	 * field's position in the class has no effect on its value.
	 */
	public static final int indeterminate_static = 2131165703;
}
