package com.melleria.crosswordsheb;

public final class R {

    public static final class anim {
        public static final int fragment_enter = 2130771996;
        public static final int fragment_exit = 2130771997;
        public static final int fragment_pop_enter = 2130771999;
        public static final int fragment_pop_exit = 2130772000;
        public static final int grid_layout_animation = 2130772003;
        public static final int score_down_animation = 2130772019;
        public static final int score_up_animation = 2130772020;
        public static final int slide_from_bottom = 2130772021;
        public static final int slide_in_left = 2130772022;
        public static final int slide_in_right = 2130772023;
        public static final int slide_out_left = 2130772024;
        public static final int slide_out_right = 2130772025;

        private anim() {
        }
    }

    public static final class array {
        public static final int theme_entries = 2130903042;
        public static final int theme_entries_values = 2130903043;

        private array() {
        }
    }

    private R() {
    }

    public static final class attr {
        public static final int cpb_backgroundColor = 2130969001;
        public static final int cpb_hasShadow = 2130969002;
        public static final int cpb_progressColor = 2130969003;
        public static final int cpb_strokeWidth = 2130969004;
        public static final int cpb_title = 2130969005;
        public static final int cpb_titleColor = 2130969006;
        public static final int cpb_titleTextSize = 2130969007;

        private attr() {
        }
    }

    public static final class bool {
        public static final int is_light_mode_on = 2131034118;

        private bool() {
        }
    }

    public static final class color {
        public static final int achievement_card_bg = 2131099675;
        public static final int achievement_card_collect_bg = 2131099676;
        public static final int activity_bg_color = 2131099677;
        public static final int bottom_nav_color = 2131099714;
        public static final int card_bg_color = 2131099729;
        public static final int circular_progress_default_background = 2131099734;
        public static final int circular_progress_default_progress = 2131099735;
        public static final int circular_progress_default_title = 2131099736;
        public static final int circular_progress_finished_progress = 2131099737;
        public static final int gold = 2131099823;
        public static final int gray = 2131099824;
        public static final int key_button_bg = 2131099827;
        public static final int leaderboard_1 = 2131099828;
        public static final int leaderboard_2 = 2131099829;
        public static final int letter_highlighted_bg_color = 2131099830;
        public static final int letter_highlighted_border_color = 2131099831;
        public static final int letter_partial_highlighted_bg_color = 2131099832;
        public static final int letter_view_bg_color = 2131099833;
        public static final int letter_view_bg_color_solved = 2131099834;
        public static final int letter_view_text_color = 2131099835;
        public static final int nav_color = 2131100490;
        public static final int primaryTextColor = 2131100495;
        public static final int primary_touch_selector = 2131100504;
        public static final int quiz_view_bg_color = 2131100505;
        public static final int quiz_view_text_color = 2131100506;
        public static final int systemBlue = 2131100520;
        public static final int systemBlueClicked = 2131100521;
        public static final int systemGray = 2131100522;
        public static final int systemGray2 = 2131100523;
        public static final int systemGray3 = 2131100524;
        public static final int systemGray4 = 2131100525;
        public static final int systemGray5 = 2131100526;
        public static final int systemGreen = 2131100527;
        public static final int systemIndigo = 2131100528;
        public static final int systemMint = 2131100529;
        public static final int systemRed = 2131100530;
        public static final int systemTeal = 2131100531;
        public static final int touch_selector = 2131100534;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_crossword_game_layout_game_bg_stroke_width = 2131165265;
        public static final int activity_crossword_top_bar_height = 2131165266;
        public static final int adapter_achievement_height = 2131165267;
        public static final int adapter_all_games_download_image_size = 2131165268;
        public static final int adapter_leaderboard_height = 2131165269;
        public static final int arrow_height_10 = 2131165314;
        public static final int arrow_height_11 = 2131165315;
        public static final int arrow_height_14 = 2131165316;
        public static final int arrow_height_16 = 2131165317;
        public static final int arrow_width_10 = 2131165318;
        public static final int arrow_width_11 = 2131165319;
        public static final int arrow_width_15 = 2131165320;
        public static final int arrow_width_16 = 2131165321;
        public static final int block_view_height = 2131165324;
        public static final int block_view_margin = 2131165325;
        public static final int block_view_width = 2131165326;
        public static final int fragment_logical_game_top_bar_height = 2131165413;
        public static final int fragment_logical_game_top_bar_icons_height = 2131165414;
        public static final int fragment_main_body_size = 2131165415;
        public static final int fragment_main_card_size = 2131165416;
        public static final int fragment_main_coins_image_size = 2131165417;
        public static final int fragment_main_cpb_text_size = 2131165418;
        public static final int fragment_main_solved_progress_bar_height = 2131165419;
        public static final int fragment_main_title_size = 2131165420;
        public static final int fragment_main_top_bar_size = 2131165421;
        public static final int fragment_main_top_bar_text_size = 2131165422;
        public static final int fragment_multiplayer_card_size = 2131165423;
        public static final int fragment_store_adapter_view_coin_image_size = 2131165424;
        public static final int fragment_store_adapter_view_size = 2131165425;
        public static final int image_info_icon_size = 2131165445;
        public static final int keys_margin = 2131165449;
        public static final int logical_block_size = 2131165450;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int activity_crossword_lock_button = 2131230849;
        public static final int activity_crossword_unlock_button = 2131230850;
        public static final int adapter_achievement_progress_bar = 2131230851;
        public static final int adapter_all_packs_progress_bar_background = 2131230852;
        public static final int adapter_games_progress_bar = 2131230853;
        public static final int adapter_leaderboard_self = 2131230854;
        public static final int adapter_multiplayer_score_progress_bar = 2131230855;
        public static final int adapter_multiplayer_score_progress_bar_opponent = 2131230856;
        public static final int adapter_subscription_discount_bg = 2131230857;
        public static final int btn_multiply = 2131230995;
        public static final int crosslates_helper_icon = 2131231043;
        public static final int daily_loading_bg = 2131231044;
        public static final int dialog_text_with_image_bg = 2131231050;
        public static final int down_arrow = 2131231052;
        public static final int down_left_arrow = 2131231053;
        public static final int facebook_like = 2131231054;
        public static final int fragment_account_invite_section_bg = 2131231055;
        public static final int fragment_top_bar_progress_bar = 2131231056;
        public static final int game_bg = 2131231068;
        public static final int gift_closed = 2131231069;
        public static final int gift_open = 2131231070;
        public static final int gold_coin = 2131231071;
        public static final int highlighted_partial_tv = 2131231074;
        public static final int highlighted_tv = 2131231075;
        public static final int ic_arrow_left = 2131231078;
        public static final int ic_bottom_account = 2131231079;
        public static final int ic_bottom_missions = 2131231080;
        public static final int ic_bottom_package = 2131231081;
        public static final int ic_bottom_play = 2131231082;
        public static final int ic_bottom_store = 2131231083;
        public static final int ic_check = 2131231090;
        public static final int ic_circle = 2131231091;
        public static final int ic_close = 2131231094;
        public static final int ic_cloud_done = 2131231095;
        public static final int ic_cloud_download = 2131231096;
        public static final int ic_clue_new = 2131231097;
        public static final int ic_coins_multiplayer = 2131231098;
        public static final int ic_content_copy = 2131231099;
        public static final int ic_crown = 2131231100;
        public static final int ic_crown_fill = 2131231101;
        public static final int ic_daily_tasks = 2131231102;
        public static final int ic_delete = 2131231103;
        public static final int ic_forward = 2131231104;
        public static final int ic_help = 2131231105;
        public static final int ic_home = 2131231106;
        public static final int ic_info_blue = 2131231107;
        public static final int ic_keyboard = 2131231108;
        public static final int ic_keyboard_voice = 2131231110;
        public static final int ic_leaderboards = 2131231111;
        public static final int ic_list = 2131231112;
        public static final int ic_lock = 2131231113;
        public static final int ic_lock_open = 2131231114;
        public static final int ic_multiplayer = 2131231122;
        public static final int ic_multiplayer_friend = 2131231123;
        public static final int ic_multiplayer_group = 2131231124;
        public static final int ic_multiplayer_random = 2131231125;
        public static final int ic_next_game = 2131231126;
        public static final int ic_no_ads = 2131231127;
        public static final int ic_notification = 2131231128;
        public static final int ic_palette = 2131231130;
        public static final int ic_question_mark = 2131231133;
        public static final int ic_share = 2131231135;
        public static final int ic_sound = 2131231136;
        public static final int ic_star = 2131231137;
        public static final int ic_star_outline = 2131231138;
        public static final int ic_text_to_speech = 2131231139;
        public static final int ic_time_reset = 2131231140;
        public static final int ic_trophy_1 = 2131231141;
        public static final int ic_trophy_2 = 2131231142;
        public static final int ic_trophy_3 = 2131231143;
        public static final int ic_user_info = 2131231144;
        public static final int ic_vibrate = 2131231145;
        public static final int instagram_follow = 2131231148;
        public static final int invite_friends = 2131231149;
        public static final int left_arrow = 2131231150;
        public static final int left_down_arrow = 2131231151;
        public static final int list_divider_item = 2131231152;
        public static final int loading_image = 2131231153;
        public static final int multiplayer_finished_progress_bar_opponent = 2131231221;
        public static final int multiplayer_finished_progress_bar_user = 2131231222;
        public static final int multiplayer_progress_bar_opponent = 2131231223;
        public static final int multiplayer_progress_bar_user = 2131231224;
        public static final int right_down_arrow = 2131231242;
        public static final int tiktok_follow = 2131231245;
        public static final int up_left_arrow = 2131231441;
        public static final int vi_sign = 2131231442;
        public static final int x_sign = 2131231443;
        public static final int youtube_btn = 2131231444;

        private drawable() {
        }
    }

    public static final class font {
        public static final int assistant_regular = 2131296256;
        public static final int assistant_semi_bold = 2131296257;
        public static final int ktav_yad = 2131296258;

        private font() {
        }
    }

    public static final class id {
        public static final int achievements_card = 2131361840;
        public static final int achievements_list = 2131361841;
        public static final int achievements_title = 2131361842;
        public static final int action_account = 2131361847;
        public static final int action_achievements = 2131361848;
        public static final int action_packs = 2131361865;
        public static final int action_play = 2131361866;
        public static final int action_store = 2131361868;
        public static final int ad_view_container = 2131361875;
        public static final int add_celeb_btn = 2131361877;
        public static final int add_word_btn = 2131361878;
        public static final int all_features_are_free = 2131361927;
        public static final int attr_tv = 2131361957;
        public static final int benefits_tv = 2131361976;
        public static final int body = 2131361979;
        public static final int body_1_tv = 2131361980;
        public static final int body_2_tv = 2131361981;
        public static final int body_tv = 2131361983;
        public static final int bottom_guildeline = 2131361985;
        public static final int bottom_navigation = 2131361986;
        public static final int cancel_btn = 2131362009;
        public static final int cancellation_tv = 2131362011;
        public static final int card = 2131362012;
        public static final int card_coins_view = 2131362013;
        public static final int celeb_et = 2131362017;
        public static final int celeb_iv = 2131362018;
        public static final int challenging_card = 2131362027;
        public static final int challenging_cpb = 2131362028;
        public static final int challenging_solved_tv = 2131362029;
        public static final int challenging_title = 2131362030;
        public static final int check_iv = 2131362031;
        public static final int claim_btn = 2131362036;
        public static final int clear_btn = 2131362037;
        public static final int close_btn = 2131362042;
        public static final int close_tie_tv = 2131362043;
        public static final int code_tv = 2131362045;
        public static final int coins_card = 2131362046;
        public static final int coins_container = 2131362047;
        public static final int coins_count_tv = 2131362048;
        public static final int coins_iv = 2131362049;
        public static final int coins_layout = 2131362050;
        public static final int coins_purchase_fragment = 2131362051;
        public static final int coins_recycler_view = 2131362052;
        public static final int coins_tv = 2131362053;
        public static final int contact_tv = 2131362071;
        public static final int continue_btn = 2131362076;
        public static final int copy_btn = 2131362079;
        public static final int copy_code_btn = 2131362080;
        public static final int cpb = 2131362086;
        public static final int create_btn = 2131362088;
        public static final int crosslate_time_reset_iv = 2131362090;
        public static final int crosslates_card = 2131362091;
        public static final int crosslates_divider_1 = 2131362092;
        public static final int crosslates_helper_btn = 2131362093;
        public static final int crosslates_leaderboards = 2131362094;
        public static final int crosslates_packs_btn = 2131362095;
        public static final int crosslates_sv = 2131362096;
        public static final int crosslates_title = 2131362097;
        public static final int crosswords_card = 2131362098;
        public static final int crosswords_leaderboards = 2131362099;
        public static final int crosswords_sv = 2131362100;
        public static final int crosswords_title = 2131362101;
        public static final int cur_month_chip = 2131362102;
        public static final int current_challenging_tv = 2131362104;
        public static final int current_standard_crosslates_tv = 2131362105;
        public static final int current_standard_tv = 2131362106;
        public static final int current_tv = 2131362107;
        public static final int current_user_tv = 2131362108;
        public static final int custom_buttons_layout = 2131362111;
        public static final int custom_iv = 2131362112;
        public static final int dailies_crosslates_solved_tv = 2131362114;
        public static final int dailies_solved_tv = 2131362115;
        public static final int daily_card = 2131362116;
        public static final int daily_cpb = 2131362117;
        public static final int daily_crosslate_card = 2131362118;
        public static final int daily_crosslate_cpb = 2131362119;
        public static final int daily_crosslate_load_failure_tv = 2131362120;
        public static final int daily_crosslate_loading_layout = 2131362121;
        public static final int daily_crosslate_progress_bar = 2131362122;
        public static final int daily_crosslate_time_left_tv = 2131362123;
        public static final int daily_crosslate_time_tv = 2131362124;
        public static final int daily_crosslate_title = 2131362125;
        public static final int daily_load_failure_tv = 2131362126;
        public static final int daily_loading_layout = 2131362127;
        public static final int daily_progress_bar = 2131362128;
        public static final int daily_tasks_btn = 2131362129;
        public static final int daily_tasks_recycler_view = 2131362130;
        public static final int daily_time_left_tv = 2131362131;
        public static final int daily_time_tv = 2131362132;
        public static final int daily_title = 2131362133;
        public static final int definition_et = 2131362140;
        public static final int delete_account_btn = 2131362141;
        public static final int description_tv = 2131362144;
        public static final int dialog_home_button = 2131362152;
        public static final int dialog_layout = 2131362153;
        public static final int dialog_next_button = 2131362154;
        public static final int dialog_share_button = 2131362155;
        public static final int discount_tv = 2131362162;
        public static final int divider = 2131362165;
        public static final int divider_1 = 2131362166;
        public static final int divider_2 = 2131362167;
        public static final int divider_3 = 2131362168;
        public static final int divider_4 = 2131362169;
        public static final int double_coins_iv = 2131362172;
        public static final int download_all_pack_iv = 2131362173;
        public static final int download_iv = 2131362174;
        public static final int edit_text = 2131362191;
        public static final int enter_code_tf = 2131362206;
        public static final int enter_code_tv = 2131362207;
        public static final int entrance_fee_gold_coin_iv = 2131362208;
        public static final int entrance_fee_title = 2131362209;
        public static final int entrance_fee_tv = 2131362210;
        public static final int examples = 2131362212;
        public static final int facebook_btn = 2131362223;
        public static final int finished_time_tv = 2131362229;
        public static final int first_star = 2131362230;
        public static final int for_example = 2131362242;
        public static final int free_trial_tv = 2131362247;
        public static final int friend_iv = 2131362248;
        public static final int friend_title = 2131362249;
        public static final int friends_progress_bar = 2131362250;
        public static final int friends_status_tv = 2131362251;
        public static final int game_layout = 2131362254;
        public static final int game_num_tv = 2131362255;
        public static final int game_percentage_tv = 2131362256;
        public static final int game_score_cpb = 2131362257;
        public static final int game_time_tv = 2131362258;
        public static final int game_title_tv = 2131362259;
        public static final int game_type_radio_group = 2131362260;
        public static final int games_grid = 2131362261;
        public static final int gift_open_iv = 2131362264;
        public static final int gold_coin = 2131362266;
        public static final int gold_coin_iv = 2131362267;
        public static final int group_iv = 2131362272;
        public static final int group_title = 2131362273;
        public static final int guideline = 2131362276;
        public static final int header_1_tv = 2131362278;
        public static final int header_2_tv = 2131362279;
        public static final int header_tv = 2131362282;
        public static final int hide_solved_cb = 2131362285;
        public static final int hint_btn = 2131362287;
        public static final int home_btn = 2131362290;
        public static final int icon = 2131362293;
        public static final int icon_frame = 2131362294;
        public static final int instagram_btn = 2131362310;
        public static final int invite_friends_card = 2131362315;
        public static final int invite_friends_fragment_view = 2131362316;
        public static final int invite_friends_iv = 2131362317;
        public static final int invite_friends_locked_tv = 2131362318;
        public static final int invite_friends_locked_view = 2131362319;
        public static final int invite_friends_progress_bar = 2131362320;
        public static final int invite_friends_title = 2131362321;
        public static final int is_active_tv = 2131362323;
        public static final int item_click_support = 2131362326;
        public static final int join_btn = 2131362328;
        public static final int keyboard = 2131362331;
        public static final int keyboard_assist = 2131362332;
        public static final int keyboard_voice_btn = 2131362333;
        public static final int leaders_list = 2131362337;
        public static final int left_separator = 2131362340;
        public static final int letter_tv = 2131362342;
        public static final int linear_progress_indicator = 2131362347;
        public static final int link_btn = 2131362348;
        public static final int loading_progress_bar = 2131362352;
        public static final int lock_btn = 2131362354;
        public static final int locked_layout = 2131362355;
        public static final int logical_crosswords_card = 2131362356;
        public static final int logical_crosswords_recycler_view = 2131362357;
        public static final int logical_crosswords_title = 2131362358;
        public static final int logical_packs_btn = 2131362359;
        public static final int logical_response_et = 2131362360;
        public static final int logical_response_layout = 2131362361;
        public static final int logical_response_message = 2131362362;
        public static final int login_btn = 2131362363;
        public static final int logo_iv = 2131362365;
        public static final int main_fragment = 2131362368;
        public static final int message_tv = 2131362399;
        public static final int month_choice_layout = 2131362405;
        public static final int multiplayer_body = 2131362439;
        public static final int multiplayer_card = 2131362440;
        public static final int multiplayer_card_container = 2131362441;
        public static final int multiplayer_friend_card = 2131362442;
        public static final int multiplayer_group_card = 2131362443;
        public static final int multiplayer_group_header = 2131362444;
        public static final int multiplayer_helper_btn = 2131362445;
        public static final int multiplayer_leaderboards = 2131362446;
        public static final int multiplayer_opponent_pro_iv = 2131362447;
        public static final int multiplayer_opponent_score_progress_bar = 2131362448;
        public static final int multiplayer_opponent_score_tv = 2131362449;
        public static final int multiplayer_opponent_tv = 2131362450;
        public static final int multiplayer_random_card = 2131362451;
        public static final int multiplayer_seperator = 2131362452;
        public static final int multiplayer_title = 2131362453;
        public static final int multiplayer_top_view = 2131362454;
        public static final int multiplayer_type_entrance_fragment = 2131362455;
        public static final int multiplayer_user_pro_iv = 2131362456;
        public static final int multiplayer_user_score_progress_bar = 2131362457;
        public static final int multiplayer_user_score_tv = 2131362458;
        public static final int multiplayer_user_tv = 2131362459;
        public static final int multiply_btn = 2131362461;
        public static final int name = 2131362462;
        public static final int name_tv = 2131362464;
        public static final int needed_to_unlock_tv = 2131362477;
        public static final int new_iv = 2131362482;
        public static final int next_button = 2131362483;
        public static final int next_game_btn = 2131362484;
        public static final int next_quiz_btn = 2131362485;
        public static final int no_ads_iv = 2131362488;
        public static final int number_tv = 2131362495;
        public static final int ok_btn = 2131362500;
        public static final int opponent_progress_bar = 2131362519;
        public static final int opponent_progress_tv = 2131362520;
        public static final int opponent_tv = 2131362521;
        public static final int pack_num_tv = 2131362525;
        public static final int pack_progress_bar = 2131362526;
        public static final int pack_progress_tv = 2131362527;
        public static final int packs_btn = 2131362529;
        public static final int packs_grid = 2131362530;
        public static final int pager = 2131362532;
        public static final int penalty_time_tv = 2131362544;
        public static final int play_iv = 2131362550;
        public static final int play_random_multiplayer_iv = 2131362551;
        public static final int play_standard_crosslates_iv = 2131362552;
        public static final int play_standard_iv = 2131362553;
        public static final int pref_layout = 2131362557;
        public static final int premium_access_iv = 2131362561;
        public static final int prev_month_chip = 2131362563;
        public static final int price_per_month_tv = 2131362564;
        public static final int price_tv = 2131362565;
        public static final int privacy_policy_btn = 2131362567;
        public static final int prize_title = 2131362568;
        public static final int prize_tv = 2131362569;
        public static final int pro_user_btn = 2131362570;
        public static final int pro_user_iv = 2131362571;
        public static final int pro_user_required_tv = 2131362572;
        public static final int progress_bar = 2131362573;
        public static final int progress_tv = 2131362576;
        public static final int purchase_adapter_price_tv = 2131362577;
        public static final int purchase_adapter_title_tv = 2131362578;
        public static final int purchase_btn = 2131362579;
        public static final int purchase_coins_card = 2131362580;
        public static final int purchase_coins_title = 2131362581;
        public static final int quiz_sign = 2131362582;
        public static final int quiz_tv = 2131362583;
        public static final int quizzes_list_btn = 2131362584;
        public static final int quizzes_list_recycler_view = 2131362585;
        public static final int radio_btn_crosslate = 2131362587;
        public static final int radio_btn_crossword = 2131362588;
        public static final int random_iv = 2131362589;
        public static final int random_title = 2131362590;
        public static final int rank_tv = 2131362591;
        public static final int recycler_view = 2131362594;
        public static final int reward_iv = 2131362600;
        public static final int reward_title_tv = 2131362601;
        public static final int reward_tv = 2131362602;
        public static final int reward_video_tv = 2131362603;
        public static final int ribbon_iv = 2131362608;
        public static final int right_separator = 2131362612;
        public static final int score_recycler_view = 2131362622;
        public static final int score_tv = 2131362623;
        public static final int scroll_view = 2131362629;
        public static final int second_star = 2131362641;
        public static final int section_1 = 2131362643;
        public static final int section_1_body = 2131362644;
        public static final int section_1_title = 2131362645;
        public static final int section_2 = 2131362646;
        public static final int section_2_body = 2131362647;
        public static final int section_2_title = 2131362648;
        public static final int send_response_btn = 2131362655;
        public static final int separator = 2131362657;
        public static final int share_btn = 2131362658;
        public static final int share_code_btn = 2131362659;
        public static final int social_links_view = 2131362678;
        public static final int solution_et = 2131362679;
        public static final int solution_tv = 2131362680;
        public static final int solved_count_tv = 2131362681;
        public static final int solved_crosslates_count_tv = 2131362682;
        public static final int solved_crosslates_progress_bar = 2131362683;
        public static final int solved_progress_bar = 2131362684;
        public static final int space_reward = 2131362686;
        public static final int standard_card = 2131362701;
        public static final int standard_cpb = 2131362702;
        public static final int standard_crosslates_card = 2131362703;
        public static final int standard_crosslates_cpb = 2131362704;
        public static final int standard_crosslates_title = 2131362705;
        public static final int standard_title = 2131362706;
        public static final int start_btn = 2131362711;
        public static final int status_progress_bar = 2131362715;
        public static final int status_tv = 2131362717;
        public static final int subscriptions_recycler_view = 2131362722;
        public static final int subtitle_tv = 2131362723;
        public static final int tab_layout = 2131362728;
        public static final int task_container = 2131362742;
        public static final int task_tv = 2131362743;
        public static final int terms_tv = 2131362744;
        public static final int text_to_speech_btn = 2131362756;
        public static final int third_star = 2131362764;
        public static final int tiers_recycler_view = 2131362766;
        public static final int tiktok_btn = 2131362767;
        public static final int time_reset_iv = 2131362769;
        public static final int time_reset_title_tv = 2131362770;
        public static final int time_reset_tv = 2131362771;
        public static final int time_tv = 2131362772;
        public static final int timer_Tv = 2131362773;
        public static final int title = 2131362774;
        public static final int title_tv = 2131362777;
        public static final int top_bar = 2131362781;
        public static final int top_guideline = 2131362782;
        public static final int top_layout = 2131362783;
        public static final int tournament_btns_id = 2131362787;
        public static final int tournament_bullets_tv = 2131362788;
        public static final int tournament_card = 2131362789;
        public static final int tournament_info_btn = 2131362790;
        public static final int tournament_leaderboard_btn = 2131362791;
        public static final int tournament_play_btn = 2131362792;
        public static final int tournament_prize_iv = 2131362793;
        public static final int tournament_subtitle_tv = 2131362794;
        public static final int tournament_timer_tv = 2131362795;
        public static final int tournament_title_tv = 2131362796;
        public static final int url_tv = 2131362816;
        public static final int user_card = 2131362818;
        public static final int user_iv = 2131362819;
        public static final int user_progress_bar = 2131362820;
        public static final int user_progress_tv = 2131362821;
        public static final int user_tv = 2131362822;
        public static final int users_entered_count_tv = 2131362823;
        public static final int users_entered_list = 2131362824;
        public static final int users_entered_title_tv = 2131362825;
        public static final int vertical_middle_guideline = 2131362826;
        public static final int vi_sign = 2131362828;
        public static final int watch_btn = 2131362838;
        public static final int watch_btn_progress_bar = 2131362839;
        public static final int win_count_gold_coin_iv = 2131362847;
        public static final int win_count_tv = 2131362848;
        public static final int winning_prize_gold_coin_iv = 2131362849;
        public static final int winning_prize_tv = 2131362850;
        public static final int xwords_scroll_view = 2131362859;
        public static final int youtube_btn = 2131362860;

        private id() {
        }
    }

    public static final class integer {
        public static final int duo_quiz_tv_max_text_size = 2131427338;
        public static final int fragment_anim_duration = 2131427339;
        public static final int packs_grid_count = 2131427400;
        public static final int quiz_tv_max_text_size = 2131427403;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131558428;
        public static final int adapter_daily_task = 2131558429;
        public static final int adapter_games_new = 2131558430;
        public static final int adapter_leaderboard = 2131558431;
        public static final int adapter_logical_game_blackened = 2131558432;
        public static final int adapter_logical_game_letter = 2131558433;
        public static final int adapter_logical_game_quiz = 2131558434;
        public static final int adapter_logical_packs_group = 2131558435;
        public static final int adapter_logical_packs_header = 2131558436;
        public static final int adapter_logical_quiz_header = 2131558437;
        public static final int adapter_logical_quiz_item = 2131558438;
        public static final int adapter_multiplayer_tiers = 2131558439;
        public static final int adapter_multiplayer_user = 2131558440;
        public static final int adapter_multiplayer_user_score = 2131558441;
        public static final int adapter_packs = 2131558442;
        public static final int adapter_simple_achievement = 2131558443;
        public static final int adapter_social_achievement = 2131558444;
        public static final int adapter_store_coins = 2131558445;
        public static final int adapter_subscription = 2131558446;
        public static final int card_coins_view = 2131558465;
        public static final int dialog_coins_reward = 2131558490;
        public static final int dialog_crosslates_helper = 2131558491;
        public static final int dialog_custom_game_finished = 2131558492;
        public static final int dialog_daily_tasks = 2131558493;
        public static final int dialog_daily_winners = 2131558494;
        public static final int dialog_download_games = 2131558495;
        public static final int dialog_find_next_game = 2131558496;
        public static final int dialog_fragment_leaderboards = 2131558497;
        public static final int dialog_fragment_multiplayer_leaderboards = 2131558498;
        public static final int dialog_game_finished = 2131558499;
        public static final int dialog_image_info = 2131558500;
        public static final int dialog_logical_game_finished = 2131558501;
        public static final int dialog_multiplayer_entrance = 2131558502;
        public static final int dialog_multiplayer_game_finished = 2131558503;
        public static final int dialog_multiplayer_group_game_finished = 2131558504;
        public static final int dialog_multiplayer_helper = 2131558505;
        public static final int dialog_multiplayer_user_score = 2131558506;
        public static final int dialog_referral_login = 2131558507;
        public static final int dialog_referral_reward = 2131558508;
        public static final int dialog_subscribe = 2131558509;
        public static final int dialog_tournament_info = 2131558510;
        public static final int dialog_tournament_leaderboard = 2131558511;
        public static final int fragment_account = 2131558514;
        public static final int fragment_achievements = 2131558515;
        public static final int fragment_add_words = 2131558516;
        public static final int fragment_coins_purchase = 2131558517;
        public static final int fragment_game = 2131558518;
        public static final int fragment_invite_friends = 2131558519;
        public static final int fragment_leaderboard = 2131558520;
        public static final int fragment_logical_crossword_game = 2131558521;
        public static final int fragment_logical_crosswords_packs = 2131558522;
        public static final int fragment_main = 2131558523;
        public static final int fragment_multiplayer_friendly_duo = 2131558524;
        public static final int fragment_multiplayer_friendly_group = 2131558525;
        public static final int fragment_multiplayer_head_to_head = 2131558526;
        public static final int fragment_multiplayer_head_to_head_tiers = 2131558527;
        public static final int fragment_pack_new = 2131558528;
        public static final int fragment_packs = 2131558529;
        public static final int fragment_packs_tab = 2131558530;
        public static final int fragment_social_links = 2131558531;
        public static final int fragment_store = 2131558532;
        public static final int keyboard_layout = 2131558563;
        public static final int pref_reset_button = 2131558658;
        public static final int pref_rtl_layout = 2131558659;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_menu = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int correct_sound_effect = 2131886085;

        private raw() {
        }
    }

    public static final class string {
        public static final int ChallengingGameFinishedDialog_finished_dialog_body = 2131951616;
        public static final int ChallengingGameFinishedDialog_share_body = 2131951617;
        public static final int ChallengingGameFinishedDialog_share_body_first = 2131951618;
        public static final int CrosslateGameFinishedDialog_finished_dialog_body = 2131951619;
        public static final int CrosslateGameFinishedDialog_no_more_games_in_pack = 2131951620;
        public static final int CrosslateGameFinishedDialog_share_body = 2131951621;
        public static final int DailyCrosslateGameFinishedDialog_finished_dialog_body = 2131951622;
        public static final int DailyGameFinishedDialog_finished_dialog_body = 2131951623;
        public static final int DailyGameFinishedDialog_share_body = 2131951624;
        public static final int GameFinishedDialog_no_more_games_in_pack = 2131951625;
        public static final int GameFinishedDialog_share_body = 2131951626;
        public static final int achievement_claim = 2131951654;
        public static final int achievement_completed = 2131951655;
        public static final int achievement_prize_title = 2131951656;
        public static final int adapter_leaderboard_name = 2131951657;
        public static final int adapter_leaderboard_rank = 2131951658;
        public static final int adapter_leaderboard_score = 2131951659;
        public static final int adapter_subscription_discount_percentage = 2131951660;
        public static final int adapter_subscription_monthly = 2131951661;
        public static final int adapter_subscription_price_per_month = 2131951662;
        public static final int adapter_subscription_quarterly = 2131951663;
        public static final int adapter_subscription_yearly = 2131951664;
        public static final int admob_app_id = 2131951665;
        public static final int app_id = 2131951723;
        public static final int app_name = 2131951724;
        public static final int app_open_ads_ad_unit_id = 2131951725;
        public static final int banner_id = 2131951738;
        public static final int bottom_nav_account = 2131951739;
        public static final int bottom_nav_missions = 2131951740;
        public static final int bottom_nav_packs = 2131951741;
        public static final int bottom_nav_play = 2131951742;
        public static final int bottom_nav_store = 2131951743;
        public static final int buy_coins_achievement_description = 2131951750;
        public static final int buy_coins_achievement_title = 2131951751;
        public static final int cancel = 2131951759;
        public static final int cant_open_social_network = 2131951760;
        public static final int challenging_game_time = 2131951762;
        public static final int challenging_games_solved_achievement_description = 2131951763;
        public static final int challenging_games_solved_achievement_title = 2131951764;
        public static final int claim = 2131951768;
        public static final int clear_logical_crossword = 2131951769;
        public static final int coins_count_key = 2131951771;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951772;
        public static final int crosslate = 2131951816;
        public static final int crosslate_num = 2131951817;
        public static final int crosslates = 2131951818;
        public static final int crosslates_helper_body = 2131951819;
        public static final int crosslates_helper_examples = 2131951820;
        public static final int crosslates_helper_footer = 2131951821;
        public static final int crosslates_helper_for_example = 2131951822;
        public static final int crosslates_helper_title = 2131951823;
        public static final int crosslates_pack_count_key = 2131951824;
        public static final int crosslates_solved_achievement_description = 2131951825;
        public static final int crosslates_solved_achievement_title = 2131951826;
        public static final int crossword = 2131951827;
        public static final int crossword_interstitial_ad_unit_id = 2131951828;
        public static final int crossword_num = 2131951829;
        public static final int crosswords = 2131951830;
        public static final int current_challenging_crossword = 2131951831;
        public static final int current_challenging_crossword_percentage = 2131951832;
        public static final int current_challenging_crossword_saved_state = 2131951833;
        public static final int current_daily_crosslate = 2131951834;
        public static final int current_daily_crosslate_game_time = 2131951835;
        public static final int current_daily_crosslate_percentage = 2131951836;
        public static final int current_daily_crosslate_saved_state = 2131951837;
        public static final int current_daily_crosslate_time = 2131951838;
        public static final int current_daily_crossword = 2131951839;
        public static final int current_daily_crossword_percentage = 2131951840;
        public static final int current_daily_crossword_saved_state = 2131951841;
        public static final int current_daily_crosswrod_game_time = 2131951842;
        public static final int current_daily_crosswrod_time = 2131951843;
        public static final int custom_game_finished_default_link_text = 2131951844;
        public static final int custom_game_saved_state = 2131951845;
        public static final int daily_crosslates_solved_achievement_description = 2131951846;
        public static final int daily_crosslates_solved_achievement_title = 2131951847;
        public static final int daily_game_time = 2131951848;
        public static final int daily_games_solved_achievement_description = 2131951849;
        public static final int daily_games_solved_achievement_title = 2131951850;
        public static final int daily_task_did_claim = 2131951851;
        public static final int daily_task_finish_3_games = 2131951852;
        public static final int daily_task_progress = 2131951853;
        public static final int daily_task_solve_100 = 2131951854;
        public static final int daily_task_win_3_games = 2131951855;
        public static final int daily_tasks_resets_in = 2131951856;
        public static final int default_web_client_id = 2131951857;
        public static final int definitions_solved_achievement_description = 2131951858;
        public static final int definitions_solved_achievement_title = 2131951859;
        public static final int dialog_coins_reward_default_body = 2131951860;
        public static final int dialog_coins_reward_default_title = 2131951861;
        public static final int dialog_daily_tasks_title = 2131951862;
        public static final int dialog_daily_winners_body = 2131951863;
        public static final int dialog_daily_winners_title = 2131951864;
        public static final int dialog_download_games_error = 2131951865;
        public static final int dialog_find_next_game_body = 2131951866;
        public static final int dialog_find_next_game_btn = 2131951867;
        public static final int dialog_game_finished_title = 2131951868;
        public static final int dialog_multiplayer_chip_text = 2131951869;
        public static final int dialog_multiplayer_copied_code = 2131951870;
        public static final int dialog_multiplayer_enter_header = 2131951871;
        public static final int dialog_multiplayer_friend_card = 2131951872;
        public static final int dialog_multiplayer_friendly_6_digits_only = 2131951873;
        public static final int dialog_multiplayer_friendly_group_header = 2131951874;
        public static final int dialog_multiplayer_friendly_group_users_entered_title = 2131951875;
        public static final int dialog_multiplayer_friendly_invalid_code = 2131951876;
        public static final int dialog_multiplayer_friendly_status_tv = 2131951877;
        public static final int dialog_multiplayer_friendly_winning_prize = 2131951878;
        public static final int dialog_multiplayer_friends_create = 2131951879;
        public static final int dialog_multiplayer_friends_enter_code = 2131951880;
        public static final int dialog_multiplayer_friends_enter_code_hint = 2131951881;
        public static final int dialog_multiplayer_friends_join = 2131951882;
        public static final int dialog_multiplayer_game_finished_body_loser = 2131951883;
        public static final int dialog_multiplayer_game_finished_body_winner = 2131951884;
        public static final int dialog_multiplayer_game_finished_title_loser = 2131951885;
        public static final int dialog_multiplayer_game_finished_title_winner = 2131951886;
        public static final int dialog_multiplayer_game_that_was_close = 2131951887;
        public static final int dialog_multiplayer_group_card = 2131951888;
        public static final int dialog_multiplayer_group_create_game_pro_user_required = 2131951889;
        public static final int dialog_multiplayer_group_game_body_winner = 2131951890;
        public static final int dialog_multiplayer_helper_body = 2131951891;
        public static final int dialog_multiplayer_helper_header = 2131951892;
        public static final int dialog_multiplayer_leaderboards_body = 2131951893;
        public static final int dialog_multiplayer_leaderboards_title = 2131951894;
        public static final int dialog_multiplayer_penalty_time = 2131951895;
        public static final int dialog_multiplayer_radio_btn_crosslate = 2131951896;
        public static final int dialog_multiplayer_radio_btn_crossword = 2131951897;
        public static final int dialog_multiplayer_random_card = 2131951898;
        public static final int dialog_multiplayer_start_btn = 2131951899;
        public static final int dialog_multiplayer_status_phase_1 = 2131951900;
        public static final int dialog_multiplayer_status_phase_2 = 2131951901;
        public static final int dialog_multiplayer_tiers_entrance_fee = 2131951902;
        public static final int dialog_multiplayer_tiers_prize_title = 2131951903;
        public static final int dialog_multiplayer_user_score_title = 2131951904;
        public static final int dialog_referral_login_body = 2131951905;
        public static final int dialog_referral_login_continue_without_login = 2131951906;
        public static final int dialog_referral_login_title = 2131951907;
        public static final int dialog_referral_reward_is_new_user = 2131951908;
        public static final int dialog_referral_reward_multiple_friends_joined = 2131951909;
        public static final int dialog_referral_reward_one_friend_joined = 2131951910;
        public static final int dialog_standard_game_finished_body = 2131951911;
        public static final int dialog_subscribe_all_features_are_free = 2131951912;
        public static final int dialog_subscribe_cancel_anytime = 2131951913;
        public static final int dialog_subscribe_double_coins_body = 2131951914;
        public static final int dialog_subscribe_double_coins_title = 2131951915;
        public static final int dialog_subscribe_download_pack_body = 2131951916;
        public static final int dialog_subscribe_download_pack_title = 2131951917;
        public static final int dialog_subscribe_free_trial_header = 2131951918;
        public static final int dialog_subscribe_header = 2131951919;
        public static final int dialog_subscribe_no_ads_body = 2131951920;
        public static final int dialog_subscribe_no_ads_title = 2131951921;
        public static final int dialog_subscribe_premium_access_body = 2131951922;
        public static final int dialog_subscribe_premium_access_title = 2131951923;
        public static final int dialog_subscribe_title = 2131951924;
        public static final int did_solve_custom_game = 2131951925;
        public static final int error = 2131951926;
        public static final int error_creating_crossword = 2131951928;
        public static final int error_finished_all_challenging = 2131951929;
        public static final int error_loading_daily = 2131951931;
        public static final int exit = 2131951932;
        public static final int facebook_achievement_description = 2131951937;
        public static final int facebook_achievement_title = 2131951938;
        public static final int facebook_application_id = 2131951939;
        public static final int facebook_client_token = 2131951940;
        public static final int facebook_login_protocol_scheme = 2131951941;
        public static final int fast_crosslate_solved_achievement_description = 2131951945;
        public static final int fast_crosslate_solved_achievement_title = 2131951946;
        public static final int fast_games_solved_achievement_description = 2131951947;
        public static final int fast_games_solved_achievement_title = 2131951948;
        public static final int firebase_database_url = 2131951950;
        public static final int first_time_app_launched = 2131951952;
        public static final int force_update_dialog_btn = 2131951953;
        public static final int force_update_dialog_text = 2131951954;
        public static final int fragment_account_achievements_title = 2131951955;
        public static final int fragment_account_delete_account_alert = 2131951956;
        public static final int fragment_account_delete_account_btn = 2131951957;
        public static final int fragment_account_delete_account_failed_title = 2131951958;
        public static final int fragment_account_device_keyboard = 2131951959;
        public static final int fragment_account_manage_subscription = 2131951960;
        public static final int fragment_account_pro_user = 2131951961;
        public static final int fragment_account_sound = 2131951962;
        public static final int fragment_account_theme_title = 2131951963;
        public static final int fragment_account_user_delete_re_authenticate = 2131951964;
        public static final int fragment_account_user_deleted_successfully = 2131951965;
        public static final int fragment_account_user_failed_to_delete = 2131951966;
        public static final int fragment_account_vibrate = 2131951967;
        public static final int fragment_add_words_add_celeb_title = 2131951968;
        public static final int fragment_add_words_add_words_title = 2131951969;
        public static final int fragment_add_words_celeb_hint = 2131951970;
        public static final int fragment_add_words_celeb_success = 2131951971;
        public static final int fragment_add_words_definition_hint = 2131951972;
        public static final int fragment_add_words_send_button = 2131951973;
        public static final int fragment_add_words_solution_hint = 2131951974;
        public static final int fragment_add_words_validation_error_empty = 2131951975;
        public static final int fragment_add_words_validation_error_invalid_char = 2131951976;
        public static final int fragment_add_words_validation_error_time = 2131951977;
        public static final int fragment_add_words_word_success = 2131951978;
        public static final int fragment_all_packs_pack_num = 2131951979;
        public static final int fragment_challenging_crosswords_game_finished_first_time = 2131951980;
        public static final int fragment_daily_game_finished_first_time = 2131951981;
        public static final int fragment_daily_game_finished_not_first_time = 2131951982;
        public static final int fragment_game_clear_all_alert_message = 2131951983;
        public static final int fragment_game_keyboard_voice_invalid_length = 2131951984;
        public static final int fragment_game_keyboard_voice_not_in_hebrew = 2131951985;
        public static final int fragment_game_no_quiz_selected = 2131951986;
        public static final int fragment_game_quiz_already_solved = 2131951987;
        public static final int fragment_game_reveal_solution_add_time_alert_message = 2131951988;
        public static final int fragment_game_reveal_solution_alert_message = 2131951989;
        public static final int fragment_invite_friends_disabled_text = 2131951990;
        public static final int fragment_invite_friends_link_copied = 2131951991;
        public static final int fragment_invite_friends_link_creation_error = 2131951992;
        public static final int fragment_invite_friends_section_1_body = 2131951993;
        public static final int fragment_invite_friends_section_1_title = 2131951994;
        public static final int fragment_invite_friends_section_2_body = 2131951995;
        public static final int fragment_invite_friends_section_2_title = 2131951996;
        public static final int fragment_main_challenging_games_title = 2131951997;
        public static final int fragment_main_challenging_tooltip = 2131951998;
        public static final int fragment_main_crosslates_title = 2131951999;
        public static final int fragment_main_crosswords_title = 2131952000;
        public static final int fragment_main_daily_crosslate_games_title = 2131952001;
        public static final int fragment_main_daily_crosslate_tooltip = 2131952002;
        public static final int fragment_main_daily_games_title = 2131952003;
        public static final int fragment_main_daily_load_failure = 2131952004;
        public static final int fragment_main_daily_tooltip = 2131952005;
        public static final int fragment_main_multiplayer_body = 2131952006;
        public static final int fragment_main_multiplayer_title = 2131952007;
        public static final int fragment_main_standard_crosslates_title = 2131952008;
        public static final int fragment_main_standard_games_title = 2131952009;
        public static final int fragment_multiplayer_cant_use_hints = 2131952010;
        public static final int fragment_store_purchase_coins_title = 2131952011;
        public static final int fragment_store_watch_btn = 2131952012;
        public static final int fragment_store_watch_for_coins = 2131952013;
        public static final int game_precentage_key = 2131952107;
        public static final int game_save_key = 2131952108;
        public static final int game_sound_key = 2131952109;
        public static final int game_time_key = 2131952110;
        public static final int game_vibrate_flag_key = 2131952111;
        public static final int games_solved_achievement_description = 2131952112;
        public static final int games_solved_achievement_title = 2131952113;
        public static final int gcm_defaultSenderId = 2131952114;
        public static final int google_api_key = 2131952115;
        public static final int google_app_id = 2131952116;
        public static final int google_crash_reporting_api_key = 2131952117;
        public static final int google_storage_bucket = 2131952118;
        public static final int group_name_with_author = 2131952119;
        public static final int horizontal = 2131952121;
        public static final int images_solved_achievement_description = 2131952123;
        public static final int images_solved_achievement_title = 2131952124;
        public static final int instagram_achievement_description = 2131952125;
        public static final int instagram_achievement_title = 2131952126;
        public static final int invite_friends_achievement_body = 2131952127;
        public static final int invite_friends_achievement_title = 2131952128;
        public static final int invite_friends_title = 2131952129;
        public static final int is_device_keyboard_on = 2131952130;
        public static final int is_hiding_solved_key = 2131952131;
        public static final int is_hiding_solved_packs = 2131952132;
        public static final int last_crosslate_game_num = 2131952134;
        public static final int last_daily_crosslate_solved = 2131952135;
        public static final int last_daily_solved = 2131952136;
        public static final int last_game_for_packs_group = 2131952137;
        public static final int last_game_num = 2131952138;
        public static final int last_game_pack_num = 2131952139;
        public static final int last_game_pack_size = 2131952140;
        public static final int last_time_added_celeb = 2131952141;
        public static final int last_time_added_word = 2131952142;
        public static final int logical_crossword_num = 2131952143;
        public static final int logical_crossword_title_with_time = 2131952144;
        public static final int logical_crosswords = 2131952145;
        public static final int logical_game_all_in_group_finished = 2131952146;
        public static final int logical_game_finished_body = 2131952147;
        public static final int logical_pack_header = 2131952148;
        public static final int logical_packs_key = 2131952149;
        public static final int logical_send_response_button = 2131952150;
        public static final int logical_send_response_title = 2131952151;
        public static final int logical_send_response_toast = 2131952152;
        public static final int login = 2131952153;
        public static final int logout = 2131952154;
        public static final int multiplayer_friendly_play_description = 2131952258;
        public static final int multiplayer_friendly_play_title = 2131952259;
        public static final int multiplayer_group_play_with_friends_description = 2131952260;
        public static final int multiplayer_group_play_with_friends_title = 2131952261;
        public static final int multiplayer_leave_game_alert = 2131952262;
        public static final int multiplayer_penalty_time_key = 2131952263;
        public static final int multiplayer_win_acheivement_title = 2131952264;
        public static final int multiplayer_win_achievement_description = 2131952265;
        public static final int not_enough_coins_toast = 2131952269;
        public static final int not_signed_in = 2131952271;
        public static final int num = 2131952275;
        public static final int num_of_daily_crosslates_finished = 2131952276;
        public static final int num_of_daily_finished = 2131952277;
        public static final int ok = 2131952286;
        public static final int old_crosslates_pack_count_key = 2131952287;
        public static final int old_packs_count_key = 2131952288;
        public static final int packs = 2131952289;
        public static final int packs_adapter_needed_to_unlock = 2131952290;
        public static final int packs_adapter_needed_to_unlock_full = 2131952291;
        public static final int packs_count_key = 2131952292;
        public static final int percentage_solved = 2131952298;
        public static final int premium_user = 2131952300;
        public static final int privacy_policy = 2131952301;
        public static final int pro_user_required_message = 2131952302;
        public static final int pro_user_required_purchase_action = 2131952303;
        public static final int project_id = 2131952304;
        public static final int purchase = 2131952305;
        public static final int quiz_already_solved = 2131952306;
        public static final int referral_link_key = 2131952307;
        public static final int referring_user_key = 2131952308;
        public static final int reset_alert_message = 2131952309;
        public static final int reset_crosslates_button = 2131952310;
        public static final int reset_crosswords_button = 2131952311;
        public static final int rewarded_multiply_coins_ad_unit_id = 2131952312;
        public static final int secret_achievement_play_with_10_friends_achieved = 2131952324;
        public static final int secret_achievement_play_with_10_friends_description = 2131952325;
        public static final int secret_achievement_play_with_10_friends_title = 2131952326;
        public static final int show_achievements_badge_on_first_time = 2131952327;
        public static final int show_packs_badge_on_first_time = 2131952328;
        public static final int solved_divided_by_available = 2131952331;
        public static final int standard_game_time = 2131952332;
        public static final int start_trial_achievement_description = 2131952333;
        public static final int start_trial_achievement_title = 2131952334;
        public static final int subscribe_to_download_full_pack = 2131952336;
        public static final int theme_default_value = 2131952338;
        public static final int theme_key = 2131952339;
        public static final int tiktok_achievement_description = 2131952340;
        public static final int tiktok_achievement_title = 2131952341;
        public static final int to_store = 2131952342;
        public static final int tournament_contact_tv = 2131952343;
        public static final int tournament_dialog_body_1 = 2131952344;
        public static final int tournament_dialog_body_2 = 2131952345;
        public static final int tournament_dialog_first_prize = 2131952346;
        public static final int tournament_dialog_header_1 = 2131952347;
        public static final int tournament_dialog_header_2 = 2131952348;
        public static final int tournament_info_btn = 2131952349;
        public static final int tournament_leaderboard_btn = 2131952350;
        public static final int tournament_leaderboard_is_active = 2131952351;
        public static final int tournament_leaderboard_title_after = 2131952352;
        public static final int tournament_leaderboard_title_during = 2131952353;
        public static final int tournament_play_btn = 2131952354;
        public static final int tournament_terms_tv = 2131952355;
        public static final int tournament_timer_tv_during = 2131952356;
        public static final int tournament_timer_tv_ended = 2131952357;
        public static final int tournament_timer_tv_start = 2131952358;
        public static final int update_fcm_notification_token_for_old_users = 2131952510;
        public static final int used_hints_achievement_description = 2131952511;
        public static final int used_hints_achievement_title = 2131952512;
        public static final int user_cancelled = 2131952513;
        public static final int vertical = 2131952516;
        public static final int youtube_achievement_description = 2131952518;
        public static final int youtube_achievement_title = 2131952519;

        private string() {
        }
    }

    public static final class style {
        public static final int LeaderboardsTab = 2132017544;
        public static final int MyStyle = 2132017579;
        public static final int SyncDialog = 2132017707;
        public static final int TextAppearance_MyApp_TextAppearanceButton = 2132017830;
        public static final int Widget = 2132018056;
        public static final int Widget_ProgressBar_CircularProgressBar_InGame = 2132018440;
        public static final int Widget_ProgressBar_CircularProgressBar_MainFragment = 2132018441;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircularProgressBar_cpb_backgroundColor = 0;
        public static final int CircularProgressBar_cpb_hasShadow = 1;
        public static final int CircularProgressBar_cpb_progressColor = 2;
        public static final int CircularProgressBar_cpb_strokeWidth = 3;
        public static final int CircularProgressBar_cpb_title = 4;
        public static final int CircularProgressBar_cpb_titleColor = 5;
        public static final int CircularProgressBar_cpb_titleTextSize = 6;
        public static final int[] CircularProgressBar = {com.melleria.crosswordsheb.R.attr.cpb_backgroundColor, com.melleria.crosswordsheb.R.attr.cpb_hasShadow, com.melleria.crosswordsheb.R.attr.cpb_progressColor, com.melleria.crosswordsheb.R.attr.cpb_strokeWidth, com.melleria.crosswordsheb.R.attr.cpb_title, com.melleria.crosswordsheb.R.attr.cpb_titleColor, com.melleria.crosswordsheb.R.attr.cpb_titleTextSize};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132148228;
        public static final int preference = 2132148229;

        private xml() {
        }
    }
}
