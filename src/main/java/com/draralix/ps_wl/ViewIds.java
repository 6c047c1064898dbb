/*
 * Holds 1188 public static final int constants, each marked @IdRes, that name view ids for Android
 * APIs that take an id resource, such as lookups that compare a view's int id. The values run
 * without gaps from 2131361792 upward, one per name. They follow the names sorted by character
 * code, so uppercase-led names come first and a name's offset from ALT is its position in the
 * list. There are no methods, instances or mutable state: callers read the fields directly, and
 * because they are compile-time constants the compiler copies the numbers into calling code.
 */
package com.draralix.ps_wl;

import androidx.annotation.IdRes;

public final class ViewIds {
  /**
   * ALT is first in character-code order, so its value is the base of the run. Each later constant
   * is ALT plus its position in the list, which puts zoom, the last name, at ALT plus 1187. No two
   * constants share a value, so none can stand in for another.
   */
  @IdRes
  public static final int ALT = 2131361792;

  @IdRes
  public static final int BOTTOM_END = 2131361793;

  @IdRes
  public static final int BOTTOM_START = 2131361794;

  /**
   * CTRL is at offset 3 from ALT: ALT, BOTTOM_END and BOTTOM_START sort ahead of it, and a name
   * starting with C follows the names starting with A and B.
   */
  @IdRes
  public static final int CTRL = 2131361795;

  @IdRes
  public static final int FUNCTION = 2131361796;

  /**
   * FlImageVideoArea sits between FUNCTION and META. Its second character, lowercase l (108),
   * sorts after the U (85) of FUNCTION, while its leading F still keeps it ahead of the names that
   * start with M.
   */
  @IdRes
  public static final int FlImageVideoArea = 2131361797;

  @IdRes
  public static final int META = 2131361798;

  /**
   * NO_DEBUG is at offset 7. The uppercase-led names run from ALT at offset 0 to TOP_START at
   * offset 14, fifteen values in all, and come before every lowercase-led name.
   */
  @IdRes
  public static final int NO_DEBUG = 2131361799;

  @IdRes
  public static final int SHIFT = 2131361800;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131361801 to 2131361803.
   * They are ordered by the characters after SHOW_: A first, then PA, then PR.
   */
  @IdRes
  public static final int SHOW_ALL = 2131361801;

  @IdRes
  public static final int SHOW_PATH = 2131361802;

  @IdRes
  public static final int SHOW_PROGRESS = 2131361803;

  @IdRes
  public static final int SYM = 2131361804;

  @IdRes
  public static final int TOP_END = 2131361805;

  /**
   * TOP_START closes the uppercase-led block. It follows TOP_END for the same E-before-S reason as
   * the BOTTOM pair, so in both pairs the START name is exactly one above its END partner.
   */
  @IdRes
  public static final int TOP_START = 2131361806;

  /**
   * accelerate is at offset 15, straight after TOP_START. Every uppercase letter (65 to 90) has a
   * lower code than every lowercase letter (97 to 122), so the lowercase-led names start only
   * after the uppercase-led block ends.
   */
  @IdRes
  public static final int accelerate = 2131361807;

  /**
   * accessibility_action_clickable_span precedes the accessibility_custom_action_ names because,
   * in the word after accessibility_, a comes before c.
   */
  @IdRes
  public static final int accessibility_action_clickable_span = 2131361808;

  /**
   * accessibility_custom_action_0 to _31 are 32 constants filling 2131361809 to 2131361840, but
   * they are ordered as text, not as numbers: _0, _1, _10 to _19, _2, _20 to _29, _3, _30, _31,
   * then _4 to _9. Adding an index to _0 therefore lands on the wrong name; _0 plus 2 gives _10.
   */
  @IdRes
  public static final int accessibility_custom_action_0 = 2131361809;

  @IdRes
  public static final int accessibility_custom_action_1 = 2131361810;

  /**
   * accessibility_custom_action_10 is only 2 above _0 (2131361811 against 2131361809). The string
   * "10" sorts right after "1" because a longer string with the same start follows the shorter
   * one.
   */
  @IdRes
  public static final int accessibility_custom_action_10 = 2131361811;

  @IdRes
  public static final int accessibility_custom_action_11 = 2131361812;

  @IdRes
  public static final int accessibility_custom_action_12 = 2131361813;

  @IdRes
  public static final int accessibility_custom_action_13 = 2131361814;

  @IdRes
  public static final int accessibility_custom_action_14 = 2131361815;

  @IdRes
  public static final int accessibility_custom_action_15 = 2131361816;

  @IdRes
  public static final int accessibility_custom_action_16 = 2131361817;

  @IdRes
  public static final int accessibility_custom_action_17 = 2131361818;

  @IdRes
  public static final int accessibility_custom_action_18 = 2131361819;

  @IdRes
  public static final int accessibility_custom_action_19 = 2131361820;

  /**
   * accessibility_custom_action_2 is 12 above _0 (2131361821 minus 2131361809). _1 and the ten
   * names _10 to _19 sort between them, because "1" followed by any digit still sorts before "2".
   */
  @IdRes
  public static final int accessibility_custom_action_2 = 2131361821;

  @IdRes
  public static final int accessibility_custom_action_20 = 2131361822;

  @IdRes
  public static final int accessibility_custom_action_21 = 2131361823;

  @IdRes
  public static final int accessibility_custom_action_22 = 2131361824;

  @IdRes
  public static final int accessibility_custom_action_23 = 2131361825;

  @IdRes
  public static final int accessibility_custom_action_24 = 2131361826;

  @IdRes
  public static final int accessibility_custom_action_25 = 2131361827;

  @IdRes
  public static final int accessibility_custom_action_26 = 2131361828;

  @IdRes
  public static final int accessibility_custom_action_27 = 2131361829;

  @IdRes
  public static final int accessibility_custom_action_28 = 2131361830;

  @IdRes
  public static final int accessibility_custom_action_29 = 2131361831;

  /**
   * accessibility_custom_action_3 is 23 above _0 (2131361832 minus 2131361809). After _2 come _20
   * to _29, ten more names, so each tens block adds eleven to the gap: 12 for _2, 23 for _3.
   */
  @IdRes
  public static final int accessibility_custom_action_3 = 2131361832;

  @IdRes
  public static final int accessibility_custom_action_30 = 2131361833;

  /**
   * accessibility_custom_action_31 has the largest number in its name, yet _4 to _9 still follow
   * it, because the character 3 sorts before 4.
   */
  @IdRes
  public static final int accessibility_custom_action_31 = 2131361834;

  @IdRes
  public static final int accessibility_custom_action_4 = 2131361835;

  @IdRes
  public static final int accessibility_custom_action_5 = 2131361836;

  @IdRes
  public static final int accessibility_custom_action_6 = 2131361837;

  @IdRes
  public static final int accessibility_custom_action_7 = 2131361838;

  @IdRes
  public static final int accessibility_custom_action_8 = 2131361839;

  /**
   * accessibility_custom_action_9, at 2131361840 and 31 above _0, is the last of its group. In
   * this block the greatest value belongs to _9, not _31.
   */
  @IdRes
  public static final int accessibility_custom_action_9 = 2131361840;

  /**
   * account_number_edit_text and account_number_text_input_layout are one apart, 2131361841 and
   * 2131361842, because e sorts before t at the first differing character.
   */
  @IdRes
  public static final int account_number_edit_text = 2131361841;

  @IdRes
  public static final int account_number_text_input_layout = 2131361842;

  /**
   * action0, at offset 51, sorts before actionApply because the digit 0 (48) has a lower code than
   * A (65).
   */
  @IdRes
  public static final int action0 = 2131361843;

  @IdRes
  public static final int actionApply = 2131361844;

  @IdRes
  public static final int actionDown = 2131361845;

  /**
   * actionDownUp follows actionDown directly: a name that extends another sorts right after it
   * unless another name shares the longer prefix.
   */
  @IdRes
  public static final int actionDownUp = 2131361846;

  /**
   * actionUp precedes action_bar because uppercase U (85) sorts before the underscore (95). As a
   * result the camel-case names actionApply, actionDown, actionDownUp and actionUp all come ahead
   * of the action_ names.
   */
  @IdRes
  public static final int actionUp = 2131361847;

  /**
   * action_bar starts a block of seven action_bar names, 2131361848 to 2131361854. The bare name
   * comes first, then the suffixes _activity_content, _container, _root, _spinner, _subtitle and
   * _title in alphabetical order.
   */
  @IdRes
  public static final int action_bar = 2131361848;

  @IdRes
  public static final int action_bar_activity_content = 2131361849;

  @IdRes
  public static final int action_bar_container = 2131361850;

  @IdRes
  public static final int action_bar_root = 2131361851;

  @IdRes
  public static final int action_bar_spinner = 2131361852;

  @IdRes
  public static final int action_bar_subtitle = 2131361853;

  @IdRes
  public static final int action_bar_title = 2131361854;

  @IdRes
  public static final int action_close = 2131361855;

  @IdRes
  public static final int action_container = 2131361856;

  @IdRes
  public static final int action_context_bar = 2131361857;

  @IdRes
  public static final int action_divider = 2131361858;

  @IdRes
  public static final int action_events = 2131361859;

  @IdRes
  public static final int action_image = 2131361860;

  @IdRes
  public static final int action_lineup = 2131361861;

  @IdRes
  public static final int action_map = 2131361862;

  @IdRes
  public static final int action_menu_divider = 2131361863;

  @IdRes
  public static final int action_menu_presenter = 2131361864;

  /**
   * action_mode_bar, action_mode_bar_stub and action_mode_close_button take 2131361865 to
   * 2131361867. bar_stub sits before close_button because b comes before c.
   */
  @IdRes
  public static final int action_mode_bar = 2131361865;

  @IdRes
  public static final int action_mode_bar_stub = 2131361866;

  @IdRes
  public static final int action_mode_close_button = 2131361867;

  @IdRes
  public static final int action_my_schedule = 2131361868;

  @IdRes
  public static final int action_save = 2131361869;

  @IdRes
  public static final int action_schedule = 2131361870;

  @IdRes
  public static final int action_social = 2131361871;

  @IdRes
  public static final int action_text = 2131361872;

  @IdRes
  public static final int action_tickets = 2131361873;

  /**
   * actions (2131361874) follows action_tickets (2131361873). The s after action sorts after the
   * underscore (115 against 95), so the plural lands past the whole action_ block.
   */
  @IdRes
  public static final int actions = 2131361874;

  @IdRes
  public static final int activity_chooser_view_content = 2131361875;

  @IdRes
  public static final int activity_forgot_password_back = 2131361876;

  @IdRes
  public static final int add = 2131361877;

  @IdRes
  public static final int add_payment_method_card = 2131361878;

  /**
   * address1, address1_divider and address1_layout are consecutive, 2131361879 to 2131361881. The
   * address2 trio follows at 2131361882 to 2131361884, so each address2 name is exactly 3 above
   * its address1 counterpart.
   */
  @IdRes
  public static final int address1 = 2131361879;

  @IdRes
  public static final int address1_divider = 2131361880;

  @IdRes
  public static final int address1_layout = 2131361881;

  @IdRes
  public static final int address2 = 2131361882;

  @IdRes
  public static final int address2_divider = 2131361883;

  @IdRes
  public static final int address2_layout = 2131361884;

  @IdRes
  public static final int adjust_height = 2131361885;

  @IdRes
  public static final int adjust_width = 2131361886;

  @IdRes
  public static final int alertFragment = 2131361887;

  /**
   * alertLoaderView is one of several LoaderView names, among them checkoutLoaderView,
   * eventLoaderView, formLoaderView and webViewLoaderView. Each has its own value, so a lookup
   * must use the id of the view it means, not just any LoaderView id.
   */
  @IdRes
  public static final int alertLoaderView = 2131361888;

  @IdRes
  public static final int alertTitle = 2131361889;

  @IdRes
  public static final int aligned = 2131361890;

  @IdRes
  public static final int all = 2131361891;

  @IdRes
  public static final int allStates = 2131361892;

  @IdRes
  public static final int alphaNumeric = 2131361893;

  @IdRes
  public static final int always = 2131361894;

  @IdRes
  public static final int android_pay = 2131361895;

  @IdRes
  public static final int android_pay_dark = 2131361896;

  @IdRes
  public static final int android_pay_light = 2131361897;

  @IdRes
  public static final int android_pay_light_with_border = 2131361898;

  @IdRes
  public static final int androidx_compose_ui_view_composition_context = 2131361899;

  @IdRes
  public static final int animateToEnd = 2131361900;

  @IdRes
  public static final int animateToStart = 2131361901;

  @IdRes
  public static final int antiClockwise = 2131361902;

  @IdRes
  public static final int anticipate = 2131361903;

  /**
   * appBarLayout (2131361904) and appbarLayout (2131361907) differ only in the case of one letter,
   * yet their values are 3 apart. appLogo and appbar sort between them because B (66) < L (76) < b
   * (98). A view given one of these ids does not match a lookup on the other.
   */
  @IdRes
  public static final int appBarLayout = 2131361904;

  @IdRes
  public static final int appLogo = 2131361905;

  @IdRes
  public static final int appbar = 2131361906;

  @IdRes
  public static final int appbarLayout = 2131361907;

  @IdRes
  public static final int arc = 2131361908;

  @IdRes
  public static final int asConfigured = 2131361909;

  @IdRes
  public static final int async = 2131361910;

  @IdRes
  public static final int auto = 2131361911;

  @IdRes
  public static final int autoComplete = 2131361912;

  @IdRes
  public static final int autoCompleteToEnd = 2131361913;

  @IdRes
  public static final int autoCompleteToStart = 2131361914;

  /**
   * bIVMapImg, at offset 123, sorts before badge because its second character, uppercase I (73),
   * comes before lowercase a (97).
   */
  @IdRes
  public static final int bIVMapImg = 2131361915;

  @IdRes
  public static final int badge = 2131361916;

  @IdRes
  public static final int bank_list = 2131361917;

  @IdRes
  public static final int barrier = 2131361918;

  @IdRes
  public static final int baseline = 2131361919;

  @IdRes
  public static final int beginOnFirstDraw = 2131361920;

  @IdRes
  public static final int beginning = 2131361921;

  @IdRes
  public static final int bestChoice = 2131361922;

  @IdRes
  public static final int billing_address_widget = 2131361923;

  @IdRes
  public static final int blocking = 2131361924;

  @IdRes
  public static final int book_now = 2131361925;

  @IdRes
  public static final int borderless = 2131361926;

  /**
   * bottom, bottomBar and bottomParentView come before bottom_sheet and bottom_spacer because
   * uppercase letters sort before the underscore. All five sit far after the uppercase BOTTOM_END
   * and BOTTOM_START, which are at offsets 1 and 2.
   */
  @IdRes
  public static final int bottom = 2131361927;

  @IdRes
  public static final int bottomBar = 2131361928;

  @IdRes
  public static final int bottomParentView = 2131361929;

  @IdRes
  public static final int bottom_sheet = 2131361930;

  @IdRes
  public static final int bottom_spacer = 2131361931;

  @IdRes
  public static final int bounce = 2131361932;

  @IdRes
  public static final int bounceBoth = 2131361933;

  @IdRes
  public static final int bounceEnd = 2131361934;

  @IdRes
  public static final int bounceStart = 2131361935;

  @IdRes
  public static final int brand_icon = 2131361936;

  @IdRes
  public static final int brand_logo = 2131361937;

  @IdRes
  public static final int browser_actions_header_text = 2131361938;

  @IdRes
  public static final int browser_actions_menu_item_icon = 2131361939;

  @IdRes
  public static final int browser_actions_menu_item_text = 2131361940;

  @IdRes
  public static final int browser_actions_menu_items = 2131361941;

  @IdRes
  public static final int browser_actions_menu_view = 2131361942;

  @IdRes
  public static final int bsb_edit_text = 2131361943;

  @IdRes
  public static final int bsb_text_input_layout = 2131361944;

  /**
   * btmNav (2131361945) precedes the btn names because m (109) sorts before n (110) in the third
   * character.
   */
  @IdRes
  public static final int btmNav = 2131361945;

  @IdRes
  public static final int btnAddOnMinus = 2131361946;

  @IdRes
  public static final int btnAddOnPlus = 2131361947;

  @IdRes
  public static final int btnAddOnSelect = 2131361948;

  @IdRes
  public static final int btnApply = 2131361949;

  /**
   * btnBack is at offset 158. Because these fields are compile-time constants they can be case
   * labels in a switch on an int id, and because no two values are equal such a switch compiles
   * without a duplicate-label error, whatever mix of these names it uses.
   */
  @IdRes
  public static final int btnBack = 2131361950;

  @IdRes
  public static final int btnBottomSheetCancel = 2131361951;

  @IdRes
  public static final int btnBottomSheetConfirm = 2131361952;

  @IdRes
  public static final int btnBuyTickets = 2131361953;

  @IdRes
  public static final int btnCancel = 2131361954;

  @IdRes
  public static final int btnClose = 2131361955;

  @IdRes
  public static final int btnConditionClose = 2131361956;

  @IdRes
  public static final int btnConditionCloseIcon = 2131361957;

  @IdRes
  public static final int btnConditionDone = 2131361958;

  @IdRes
  public static final int btnDesc = 2131361959;

  @IdRes
  public static final int btnDiscountCode = 2131361960;

  @IdRes
  public static final int btnDown = 2131361961;

  @IdRes
  public static final int btnForgotPassword = 2131361962;

  @IdRes
  public static final int btnGoBack = 2131361963;

  @IdRes
  public static final int btnLogin = 2131361964;

  @IdRes
  public static final int btnLogout = 2131361965;

  @IdRes
  public static final int btnMinus = 2131361966;

  @IdRes
  public static final int btnMySchedule = 2131361967;

  @IdRes
  public static final int btnNext = 2131361968;

  @IdRes
  public static final int btnNextBlack = 2131361969;

  @IdRes
  public static final int btnNextBlackMulti = 2131361970;

  @IdRes
  public static final int btnNextTicket = 2131361971;

  @IdRes
  public static final int btnOpenPerformer = 2131361972;

  @IdRes
  public static final int btnPlus = 2131361973;

  @IdRes
  public static final int btnRecoverPassword = 2131361974;

  @IdRes
  public static final int btnRedeem = 2131361975;

  @IdRes
  public static final int btnRetry = 2131361976;

  @IdRes
  public static final int btnSameInfo = 2131361977;

  @IdRes
  public static final int btnSelect = 2131361978;

  @IdRes
  public static final int btnSignUp = 2131361979;

  @IdRes
  public static final int btnSignUpLogin = 2131361980;

  @IdRes
  public static final int btnSubmit = 2131361981;

  @IdRes
  public static final int btnText = 2131361982;

  @IdRes
  public static final int btnTicketSubmit = 2131361983;

  /**
   * btnUp (2131361984) ends the camel-case btn block. btn_buyer_info follows at 2131361985, again
   * because uppercase letters sort before the underscore.
   */
  @IdRes
  public static final int btnUp = 2131361984;

  @IdRes
  public static final int btn_buyer_info = 2131361985;

  @IdRes
  public static final int buttonPanel = 2131361986;

  @IdRes
  public static final int button_container = 2131361987;

  @IdRes
  public static final int buttonsParent = 2131361988;

  /**
   * buyButton (2131361989) and buy_button (2131361990) are separate ids one apart. buy_now,
   * buy_with and buy_with_google follow at 2131361991 to 2131361993, with the longer
   * buy_with_google right after the buy_with it extends.
   */
  @IdRes
  public static final int buyButton = 2131361989;

  @IdRes
  public static final int buy_button = 2131361990;

  @IdRes
  public static final int buy_now = 2131361991;

  @IdRes
  public static final int buy_with = 2131361992;

  @IdRes
  public static final int buy_with_google = 2131361993;

  @IdRes
  public static final int buyer_info_linear_layout = 2131361994;

  /**
   * ca_brand_zone, ca_challenge_zone and ca_information_zone take 2131361995 to 2131361997,
   * ordered by the first letter after ca_: b, c, then i.
   */
  @IdRes
  public static final int ca_brand_zone = 2131361995;

  @IdRes
  public static final int ca_challenge_zone = 2131361996;

  @IdRes
  public static final int ca_information_zone = 2131361997;

  @IdRes
  public static final int cache_measures = 2131361998;

  @IdRes
  public static final int callMeasure = 2131361999;

  /**
   * cancel_action is at offset 208 and is the first value ending in 000 (2131362000). The run
   * carries across that point like any other, so there is no gap between callMeasure at 2131361999
   * and it.
   */
  @IdRes
  public static final int cancel_action = 2131362000;

  @IdRes
  public static final int cancel_button = 2131362001;

  @IdRes
  public static final int card = 2131362002;

  @IdRes
  public static final int cardInputWidget = 2131362003;

  @IdRes
  public static final int cardView = 2131362004;

  /**
   * The six card_ names, card_brand_view to card_number_text_input_layout, take 2131362005 to
   * 2131362010. They follow card, cardInputWidget and cardView because uppercase letters sort
   * before the underscore.
   */
  @IdRes
  public static final int card_brand_view = 2131362005;

  @IdRes
  public static final int card_loading = 2131362006;

  @IdRes
  public static final int card_multiline_widget = 2131362007;

  @IdRes
  public static final int card_multiline_widget_container = 2131362008;

  @IdRes
  public static final int card_number_edit_text = 2131362009;

  @IdRes
  public static final int card_number_text_input_layout = 2131362010;

  @IdRes
  public static final int carryVelocity = 2131362011;

  /**
   * cbTermsAndCondition and cbTermsAndConditionSignUp are 2131362012 and 2131362013; the longer
   * name follows straight after the shorter one it extends.
   */
  @IdRes
  public static final int cbTermsAndCondition = 2131362012;

  @IdRes
  public static final int cbTermsAndConditionSignUp = 2131362013;

  @IdRes
  public static final int center = 2131362014;

  @IdRes
  public static final int centerCrop = 2131362015;

  @IdRes
  public static final int centerInside = 2131362016;

  @IdRes
  public static final int center_horizontal = 2131362017;

  @IdRes
  public static final int center_vertical = 2131362018;

  @IdRes
  public static final int chain = 2131362019;

  @IdRes
  public static final int chain2 = 2131362020;

  @IdRes
  public static final int chains = 2131362021;

  @IdRes
  public static final int check_icon = 2131362022;

  @IdRes
  public static final int checkbox = 2131362023;

  @IdRes
  public static final int checked = 2131362024;

  @IdRes
  public static final int checkoutFragmentContainer = 2131362025;

  @IdRes
  public static final int checkoutLoaderView = 2131362026;

  @IdRes
  public static final int checkoutTicketName = 2131362027;

  @IdRes
  public static final int checkoutTicketValue = 2131362028;

  @IdRes
  public static final int chip = 2131362029;

  /**
   * chip1, chip2 and chip3 follow chip at 2131362030 to 2131362032. chip_group comes after them at
   * 2131362033 because digits (48 to 57) sort before the underscore.
   */
  @IdRes
  public static final int chip1 = 2131362030;

  @IdRes
  public static final int chip2 = 2131362031;

  @IdRes
  public static final int chip3 = 2131362032;

  @IdRes
  public static final int chip_group = 2131362033;

  @IdRes
  public static final int chronometer = 2131362034;

  @IdRes
  public static final int circle_center = 2131362035;

  @IdRes
  public static final int city = 2131362036;

  @IdRes
  public static final int city_layout = 2131362037;

  @IdRes
  public static final int city_postal_container = 2131362038;

  @IdRes
  public static final int city_postal_divider = 2131362039;

  /**
   * The five cl names, from clConfirmRedeemLayout to clViewBlogs (2131362040 to 2131362044), sort
   * before classic because their uppercase second letters come before lowercase a.
   */
  @IdRes
  public static final int clConfirmRedeemLayout = 2131362040;

  @IdRes
  public static final int clPaymentSummary = 2131362041;

  @IdRes
  public static final int clRedeemOfferLayout = 2131362042;

  @IdRes
  public static final int clSubmitButton = 2131362043;

  @IdRes
  public static final int clViewBlogs = 2131362044;

  @IdRes
  public static final int classic = 2131362045;

  @IdRes
  public static final int clear_text = 2131362046;

  @IdRes
  public static final int clip_horizontal = 2131362047;

  @IdRes
  public static final int clip_vertical = 2131362048;

  @IdRes
  public static final int clockwise = 2131362049;

  @IdRes
  public static final int closest = 2131362050;

  @IdRes
  public static final int collapseActionView = 2131362051;

  @IdRes
  public static final int compose_view_saveable_id_tag = 2131362052;

  @IdRes
  public static final int compress = 2131362053;

  @IdRes
  public static final int confirm_button = 2131362054;

  @IdRes
  public static final int confirmed_icon = 2131362055;

  @IdRes
  public static final int confirming_icon = 2131362056;

  @IdRes
  public static final int constraint = 2131362057;

  /**
   * constraintLayout, constraintLayout1 and constraintLayout3 are 2131362058 to 2131362060, so
   * constraintLayout3 is only 2 above constraintLayout. The digit in a name is not an offset.
   */
  @IdRes
  public static final int constraintLayout = 2131362058;

  @IdRes
  public static final int constraintLayout1 = 2131362059;

  @IdRes
  public static final int constraintLayout3 = 2131362060;

  @IdRes
  public static final int consume_window_insets_tag = 2131362061;

  @IdRes
  public static final int container = 2131362062;

  @IdRes
  public static final int content = 2131362063;

  @IdRes
  public static final int contentPanel = 2131362064;

  @IdRes
  public static final int contiguous = 2131362065;

  @IdRes
  public static final int continueLoaderView = 2131362066;

  @IdRes
  public static final int continue_button = 2131362067;

  @IdRes
  public static final int continuousVelocity = 2131362068;

  @IdRes
  public static final int controls_container = 2131362069;

  @IdRes
  public static final int coordinator = 2131362070;

  @IdRes
  public static final int cos = 2131362071;

  @IdRes
  public static final int counterclockwise = 2131362072;

  @IdRes
  public static final int country_autocomplete_aaw = 2131362073;

  @IdRes
  public static final int country_layout = 2131362074;

  @IdRes
  public static final int country_postal_divider = 2131362075;

  @IdRes
  public static final int currentState = 2131362076;

  @IdRes
  public static final int custom = 2131362077;

  @IdRes
  public static final int customPanel = 2131362078;

  @IdRes
  public static final int custom_action_left_button = 2131362079;

  @IdRes
  public static final int custom_action_right_button = 2131362080;

  @IdRes
  public static final int cut = 2131362081;

  @IdRes
  public static final int cvTicketDetail = 2131362082;

  @IdRes
  public static final int cvTickets = 2131362083;

  /**
   * cvc_edit_text (2131362084) comes right after cvTickets (2131362083) because uppercase T (84)
   * sorts before lowercase c (99) in the third character.
   */
  @IdRes
  public static final int cvc_edit_text = 2131362084;

  @IdRes
  public static final int cvc_text_input_layout = 2131362085;

  @IdRes
  public static final int cvv = 2131362086;

  /**
   * The nine czv_ names run from czv_entry_view at 2131362087 to czv_whitelisting_label at
   * 2131362095. The three whitelist_ names sort as no_button, radio_group, yes_button, and all
   * come before whitelisting because the underscore (95) sorts before i (105).
   */
  @IdRes
  public static final int czv_entry_view = 2131362087;

  @IdRes
  public static final int czv_header = 2131362088;

  @IdRes
  public static final int czv_info = 2131362089;

  @IdRes
  public static final int czv_resend_button = 2131362090;

  @IdRes
  public static final int czv_submit_button = 2131362091;

  @IdRes
  public static final int czv_whitelist_no_button = 2131362092;

  @IdRes
  public static final int czv_whitelist_radio_group = 2131362093;

  @IdRes
  public static final int czv_whitelist_yes_button = 2131362094;

  @IdRes
  public static final int czv_whitelisting_label = 2131362095;

  @IdRes
  public static final int dark = 2131362096;

  @IdRes
  public static final int date_picker_actions = 2131362097;

  @IdRes
  public static final int decelerate = 2131362098;

  @IdRes
  public static final int decelerateAndComplete = 2131362099;

  @IdRes
  public static final int decor_content_parent = 2131362100;

  @IdRes
  public static final int default_activity_button = 2131362101;

  @IdRes
  public static final int deltaRelative = 2131362102;

  @IdRes
  public static final int dependency_ordering = 2131362103;

  @IdRes
  public static final int description = 2131362104;

  @IdRes
  public static final int design_bottom_sheet = 2131362105;

  @IdRes
  public static final int design_menu_item_action_area = 2131362106;

  @IdRes
  public static final int design_menu_item_action_area_stub = 2131362107;

  @IdRes
  public static final int design_menu_item_text = 2131362108;

  @IdRes
  public static final int design_navigation_view = 2131362109;

  @IdRes
  public static final int details = 2131362110;

  @IdRes
  public static final int dialogHeader = 2131362111;

  @IdRes
  public static final int dialog_button = 2131362112;

  @IdRes
  public static final int dimensions = 2131362113;

  @IdRes
  public static final int direct = 2131362114;

  @IdRes
  public static final int disableHome = 2131362115;

  @IdRes
  public static final int disableIntraAutoTransition = 2131362116;

  @IdRes
  public static final int disablePostScroll = 2131362117;

  @IdRes
  public static final int disableScroll = 2131362118;

  @IdRes
  public static final int discountBarrier = 2131362119;

  @IdRes
  public static final int disjoint = 2131362120;

  @IdRes
  public static final int dob = 2131362121;

  @IdRes
  public static final int donate_with = 2131362122;

  @IdRes
  public static final int donate_with_google = 2131362123;

  /**
   * dragAnticlockwise to dragUp are eight values, 2131362124 to 2131362131, ordered by the
   * capitalised word: Anticlockwise, Clockwise, Down, End, Left, Right, Start, Up.
   */
  @IdRes
  public static final int dragAnticlockwise = 2131362124;

  @IdRes
  public static final int dragClockwise = 2131362125;

  @IdRes
  public static final int dragDown = 2131362126;

  @IdRes
  public static final int dragEnd = 2131362127;

  @IdRes
  public static final int dragLeft = 2131362128;

  @IdRes
  public static final int dragRight = 2131362129;

  @IdRes
  public static final int dragStart = 2131362130;

  @IdRes
  public static final int dragUp = 2131362131;

  @IdRes
  public static final int drawerHeader = 2131362132;

  @IdRes
  public static final int drawerSwipeRefresh = 2131362133;

  @IdRes
  public static final int drawer_layout = 2131362134;

  @IdRes
  public static final int drop_shadow_bottom = 2131362135;

  @IdRes
  public static final int drop_shadow_top = 2131362136;

  @IdRes
  public static final int dropdown_menu = 2131362137;

  @IdRes
  public static final int easeIn = 2131362138;

  @IdRes
  public static final int easeInOut = 2131362139;

  @IdRes
  public static final int easeOut = 2131362140;

  @IdRes
  public static final int east = 2131362141;

  @IdRes
  public static final int ebWebView = 2131362142;

  @IdRes
  public static final int edit = 2131362143;

  @IdRes
  public static final int edit_query = 2131362144;

  @IdRes
  public static final int elastic = 2131362145;

  /**
   * email, email_edit_text and email_text_input_layout take 2131362146 to 2131362148. This is the
   * same bare-name, edit_text, text_input_layout order seen for account_number and card_number.
   */
  @IdRes
  public static final int email = 2131362146;

  @IdRes
  public static final int email_edit_text = 2131362147;

  @IdRes
  public static final int email_text_input_layout = 2131362148;

  @IdRes
  public static final int end = 2131362149;

  @IdRes
  public static final int endToStart = 2131362150;

  @IdRes
  public static final int end_padder = 2131362151;

  @IdRes
  public static final int enterAlways = 2131362152;

  @IdRes
  public static final int enterAlwaysCollapsed = 2131362153;

  @IdRes
  public static final int errors = 2131362154;

  /**
   * etAddress1 (2131362155) to etZipCode (2131362189) are 35 camel-case et names. The et_ names
   * follow from 2131362190 because the uppercase letter after et sorts before the underscore.
   */
  @IdRes
  public static final int etAddress1 = 2131362155;

  @IdRes
  public static final int etAddress2 = 2131362156;

  @IdRes
  public static final int etBuyerBirthday = 2131362157;

  @IdRes
  public static final int etBuyerFirstName = 2131362158;

  @IdRes
  public static final int etBuyerLastName = 2131362159;

  @IdRes
  public static final int etBuyerPhoneNumber = 2131362160;

  @IdRes
  public static final int etCity = 2131362161;

  @IdRes
  public static final int etDiscount = 2131362162;

  @IdRes
  public static final int etEmail = 2131362163;

  @IdRes
  public static final int etForgetEmail = 2131362164;

  @IdRes
  public static final int etHeadingDialog = 2131362165;

  @IdRes
  public static final int etMultiline = 2131362166;

  @IdRes
  public static final int etPassword = 2131362167;

  @IdRes
  public static final int etPasswordDialog = 2131362168;

  @IdRes
  public static final int etSearch = 2131362169;

  @IdRes
  public static final int etSignUpEmail = 2131362170;

  @IdRes
  public static final int etSignUpFirstName = 2131362171;

  @IdRes
  public static final int etSignUpLastName = 2131362172;

  @IdRes
  public static final int etSignUpPassword = 2131362173;

  @IdRes
  public static final int etSingleLine = 2131362174;

  @IdRes
  public static final int etState = 2131362175;

  /**
   * etTicketOwnerAddress1 to etTicketOwnerZipCode are ten consecutive values, 2131362176 to
   * 2131362185, in alphabetical order of the word after TicketOwner.
   */
  @IdRes
  public static final int etTicketOwnerAddress1 = 2131362176;

  @IdRes
  public static final int etTicketOwnerAddress2 = 2131362177;

  @IdRes
  public static final int etTicketOwnerBirthday = 2131362178;

  @IdRes
  public static final int etTicketOwnerCity = 2131362179;

  @IdRes
  public static final int etTicketOwnerEmail = 2131362180;

  @IdRes
  public static final int etTicketOwnerFirstName = 2131362181;

  @IdRes
  public static final int etTicketOwnerLastName = 2131362182;

  @IdRes
  public static final int etTicketOwnerPhoneNumber = 2131362183;

  @IdRes
  public static final int etTicketOwnerState = 2131362184;

  @IdRes
  public static final int etTicketOwnerZipCode = 2131362185;

  @IdRes
  public static final int etTicketQuantity = 2131362186;

  @IdRes
  public static final int etWidget = 2131362187;

  @IdRes
  public static final int etWidgetPasswordDialog = 2131362188;

  @IdRes
  public static final int etZipCode = 2131362189;

  /**
   * et_address_line_one_aaw to et_state_aaw are eleven values, 2131362190 to 2131362200. The tl_
   * names later hold eleven names in matching order from 2131362776, so each tl_ value is 586
   * above the et_ value in the same position.
   */
  @IdRes
  public static final int et_address_line_one_aaw = 2131362190;

  @IdRes
  public static final int et_address_line_two_aaw = 2131362191;

  @IdRes
  public static final int et_card_number = 2131362192;

  @IdRes
  public static final int et_city_aaw = 2131362193;

  @IdRes
  public static final int et_cvc = 2131362194;

  @IdRes
  public static final int et_expiry = 2131362195;

  @IdRes
  public static final int et_name_aaw = 2131362196;

  @IdRes
  public static final int et_phone_number_aaw = 2131362197;

  /**
   * et_postal_code (2131362198) directly precedes et_postal_code_aaw (2131362199); the longer name
   * follows the shorter one it extends.
   */
  @IdRes
  public static final int et_postal_code = 2131362198;

  @IdRes
  public static final int et_postal_code_aaw = 2131362199;

  @IdRes
  public static final int et_state_aaw = 2131362200;

  @IdRes
  public static final int eventLoaderView = 2131362201;

  @IdRes
  public static final int event_bottom_nav_header = 2131362202;

  @IdRes
  public static final int event_nav_header_centered = 2131362203;

  @IdRes
  public static final int exitUntilCollapsed = 2131362204;

  /**
   * exoPlayer (2131362205) precedes the 24 exo_ names, which span 2131362206 (exo_ad_overlay) to
   * 2131362229 (exo_vr).
   */
  @IdRes
  public static final int exoPlayer = 2131362205;

  @IdRes
  public static final int exo_ad_overlay = 2131362206;

  @IdRes
  public static final int exo_artwork = 2131362207;

  @IdRes
  public static final int exo_buffering = 2131362208;

  @IdRes
  public static final int exo_content_frame = 2131362209;

  @IdRes
  public static final int exo_controller = 2131362210;

  /**
   * exo_controller_placeholder follows exo_controller directly at 2131362211. In the same way
   * exo_progress_placeholder follows exo_progress, at 2131362222 against 2131362221.
   */
  @IdRes
  public static final int exo_controller_placeholder = 2131362211;

  @IdRes
  public static final int exo_duration = 2131362212;

  @IdRes
  public static final int exo_error_message = 2131362213;

  @IdRes
  public static final int exo_ffwd = 2131362214;

  @IdRes
  public static final int exo_next = 2131362215;

  @IdRes
  public static final int exo_overlay = 2131362216;

  @IdRes
  public static final int exo_pause = 2131362217;

  @IdRes
  public static final int exo_play = 2131362218;

  @IdRes
  public static final int exo_position = 2131362219;

  @IdRes
  public static final int exo_prev = 2131362220;

  @IdRes
  public static final int exo_progress = 2131362221;

  @IdRes
  public static final int exo_progress_placeholder = 2131362222;

  @IdRes
  public static final int exo_repeat_toggle = 2131362223;

  @IdRes
  public static final int exo_rew = 2131362224;

  @IdRes
  public static final int exo_shuffle = 2131362225;

  @IdRes
  public static final int exo_shutter = 2131362226;

  @IdRes
  public static final int exo_subtitles = 2131362227;

  @IdRes
  public static final int exo_track_selection_view = 2131362228;

  @IdRes
  public static final int exo_vr = 2131362229;

  @IdRes
  public static final int expand_activities_button = 2131362230;

  @IdRes
  public static final int expand_arrow = 2131362231;

  @IdRes
  public static final int expand_container = 2131362232;

  @IdRes
  public static final int expand_label = 2131362233;

  @IdRes
  public static final int expand_text = 2131362234;

  @IdRes
  public static final int expanded_menu = 2131362235;

  @IdRes
  public static final int expiryDate = 2131362236;

  @IdRes
  public static final int expiry_date_edit_text = 2131362237;

  @IdRes
  public static final int expiry_date_text_input_layout = 2131362238;

  @IdRes
  public static final int extra_views_container = 2131362239;

  /**
   * fabActionEventButton is at offset 448 (2131362240). fade follows it because b comes before d
   * in the third character.
   */
  @IdRes
  public static final int fabActionEventButton = 2131362240;

  @IdRes
  public static final int fade = 2131362241;

  @IdRes
  public static final int fcvSettingsScreen = 2131362242;

  @IdRes
  public static final int fcvSuccessScreen = 2131362243;

  @IdRes
  public static final int fill = 2131362244;

  @IdRes
  public static final int fill_horizontal = 2131362245;

  @IdRes
  public static final int fill_vertical = 2131362246;

  @IdRes
  public static final int filled = 2131362247;

  @IdRes
  public static final int first_name = 2131362248;

  @IdRes
  public static final int fit = 2131362249;

  @IdRes
  public static final int fitCenter = 2131362250;

  @IdRes
  public static final int fitEnd = 2131362251;

  @IdRes
  public static final int fitStart = 2131362252;

  @IdRes
  public static final int fitToContents = 2131362253;

  @IdRes
  public static final int fitXY = 2131362254;

  @IdRes
  public static final int fixed = 2131362255;

  @IdRes
  public static final int fixed_height = 2131362256;

  @IdRes
  public static final int fixed_width = 2131362257;

  /**
   * flTicketOwnerCountryCode, flVideoPlayerContainer, fl_btn_next and flbuttonsParent take
   * 2131362258 to 2131362261. After fl the order is uppercase, then underscore, then lowercase;
   * flip and flivAlertsIcon follow because i sorts after b.
   */
  @IdRes
  public static final int flTicketOwnerCountryCode = 2131362258;

  @IdRes
  public static final int flVideoPlayerContainer = 2131362259;

  @IdRes
  public static final int fl_btn_next = 2131362260;

  @IdRes
  public static final int flbuttonsParent = 2131362261;

  @IdRes
  public static final int flip = 2131362262;

  @IdRes
  public static final int flivAlertsIcon = 2131362263;

  @IdRes
  public static final int floating = 2131362264;

  @IdRes
  public static final int footer_container = 2131362265;

  @IdRes
  public static final int forever = 2131362266;

  @IdRes
  public static final int forgetPasswordLoaderView = 2131362267;

  @IdRes
  public static final int formFragment = 2131362268;

  @IdRes
  public static final int formListFragment = 2131362269;

  @IdRes
  public static final int formLoaderView = 2131362270;

  /**
   * fragmentContainer, fragmentContainerView, fragment_container, fragment_container_parent,
   * fragment_container_view and fragment_container_view_tag are six consecutive values, 2131362271
   * to 2131362276. Names this alike still hold different ids, so a lookup with fragmentContainer
   * does not match a view given fragment_container.
   */
  @IdRes
  public static final int fragmentContainer = 2131362271;

  @IdRes
  public static final int fragmentContainerView = 2131362272;

  @IdRes
  public static final int fragment_container = 2131362273;

  @IdRes
  public static final int fragment_container_parent = 2131362274;

  @IdRes
  public static final int fragment_container_view = 2131362275;

  @IdRes
  public static final int fragment_container_view_tag = 2131362276;

  /**
   * The eight frameLayout names take 2131362277 to 2131362284, ordered by the words after
   * frameLayout: the three Buyer names first, then Country, CountryCode, Dropdown, Gender and
   * TicketOwnerState.
   */
  @IdRes
  public static final int frameLayoutBuyerCountry = 2131362277;

  @IdRes
  public static final int frameLayoutBuyerGender = 2131362278;

  @IdRes
  public static final int frameLayoutBuyerState = 2131362279;

  @IdRes
  public static final int frameLayoutCountry = 2131362280;

  @IdRes
  public static final int frameLayoutCountryCode = 2131362281;

  @IdRes
  public static final int frameLayoutDropdown = 2131362282;

  @IdRes
  public static final int frameLayoutGender = 2131362283;

  @IdRes
  public static final int frameLayoutTicketOwnerState = 2131362284;

  @IdRes
  public static final int frost = 2131362285;

  @IdRes
  public static final int fullscreen_button = 2131362286;

  @IdRes
  public static final int ghost_view = 2131362287;

  @IdRes
  public static final int ghost_view_holder = 2131362288;

  /**
   * glBottomNav to glVerticalThirtyTwo are eleven values, 2131362289 to 2131362299. The
   * spelled-out numbers in these names sort as words, so glVerticalEightyFive comes before
   * glVerticalFifteen and the numbers say nothing about order.
   */
  @IdRes
  public static final int glBottomNav = 2131362289;

  @IdRes
  public static final int glHorizontalEightThree = 2131362290;

  @IdRes
  public static final int glHorizontalFifty = 2131362291;

  @IdRes
  public static final int glHorizontalTwenty = 2131362292;

  @IdRes
  public static final int glHorizontalTwentyEight = 2131362293;

  @IdRes
  public static final int glVerticalEightyFive = 2131362294;

  @IdRes
  public static final int glVerticalFifteen = 2131362295;

  @IdRes
  public static final int glVerticalNinetyTwo = 2131362296;

  @IdRes
  public static final int glVerticalPointEight = 2131362297;

  @IdRes
  public static final int glVerticalSixtyEight = 2131362298;

  @IdRes
  public static final int glVerticalThirtyTwo = 2131362299;

  /**
   * glide_custom_view_target_tag (2131362300) follows all the gl camel-case names because, after
   * gl, uppercase letters sort before lowercase i.
   */
  @IdRes
  public static final int glide_custom_view_target_tag = 2131362300;

  @IdRes
  public static final int gone = 2131362301;

  @IdRes
  public static final int googleMaterial2 = 2131362302;

  /**
   * googlePayButton (2131362303) and google_pay_button (2131362304) are distinct ids one apart.
   * google_pay_button_content and google_pay_button_layout, at 2131362305 and 2131362306, extend
   * the second name.
   */
  @IdRes
  public static final int googlePayButton = 2131362303;

  @IdRes
  public static final int google_pay_button = 2131362304;

  @IdRes
  public static final int google_pay_button_content = 2131362305;

  @IdRes
  public static final int google_pay_button_layout = 2131362306;

  @IdRes
  public static final int google_pay_divider = 2131362307;

  @IdRes
  public static final int google_wallet_classic = 2131362308;

  @IdRes
  public static final int google_wallet_grayscale = 2131362309;

  @IdRes
  public static final int google_wallet_monochrome = 2131362310;

  @IdRes
  public static final int graph = 2131362311;

  @IdRes
  public static final int graph_wrap = 2131362312;

  @IdRes
  public static final int grayscale = 2131362313;

  /**
   * groupCreditCard to groupZeroDollarPayment are six values, 2131362314 to 2131362319.
   * group_divider follows at 2131362320 because uppercase letters sort before the underscore.
   */
  @IdRes
  public static final int groupCreditCard = 2131362314;

  @IdRes
  public static final int groupEventBrite = 2131362315;

  @IdRes
  public static final int groupList = 2131362316;

  @IdRes
  public static final int groupPromoSuite = 2131362317;

  @IdRes
  public static final int groupWebView = 2131362318;

  @IdRes
  public static final int groupZeroDollarPayment = 2131362319;

  @IdRes
  public static final int group_divider = 2131362320;

  @IdRes
  public static final int grouping = 2131362321;

  @IdRes
  public static final int groups = 2131362322;

  @IdRes
  public static final int guideline = 2131362323;

  @IdRes
  public static final int haveAPassword = 2131362324;

  @IdRes
  public static final int header = 2131362325;

  @IdRes
  public static final int header_title = 2131362326;

  @IdRes
  public static final int hide_in_inspector_tag = 2131362327;

  @IdRes
  public static final int hideable = 2131362328;

  @IdRes
  public static final int holo_dark = 2131362329;

  @IdRes
  public static final int holo_light = 2131362330;

  @IdRes
  public static final int home = 2131362331;

  @IdRes
  public static final int homeAsUp = 2131362332;

  @IdRes
  public static final int homeFragmentContainer = 2131362333;

  @IdRes
  public static final int home_address_1 = 2131362334;

  @IdRes
  public static final int home_address_2 = 2131362335;

  @IdRes
  public static final int honorRequest = 2131362336;

  @IdRes
  public static final int horizontal_only = 2131362337;

  @IdRes
  public static final int hybrid = 2131362338;

  /**
   * ibClose, ibCloseButton, ibDrawer and ibToolBarClose take 2131362339 to 2131362342.
   * ibCloseButton directly follows the ibClose it extends.
   */
  @IdRes
  public static final int ibClose = 2131362339;

  @IdRes
  public static final int ibCloseButton = 2131362340;

  @IdRes
  public static final int ibDrawer = 2131362341;

  @IdRes
  public static final int ibToolBarClose = 2131362342;

  @IdRes
  public static final int icon = 2131362343;

  @IdRes
  public static final int icon_group = 2131362344;

  @IdRes
  public static final int icon_only = 2131362345;

  @IdRes
  public static final int ifRoom = 2131362346;

  @IdRes
  public static final int ignore = 2131362347;

  @IdRes
  public static final int ignoreRequest = 2131362348;

  @IdRes
  public static final int image = 2131362349;

  @IdRes
  public static final int imageGradient = 2131362350;

  @IdRes
  public static final int imgMap = 2131362351;

  @IdRes
  public static final int immediateStop = 2131362352;

  @IdRes
  public static final int includeArtist = 2131362353;

  @IdRes
  public static final int included = 2131362354;

  @IdRes
  public static final int info = 2131362355;

  @IdRes
  public static final int inspection_slot_table_set = 2131362356;

  @IdRes
  public static final int invisible = 2131362357;

  @IdRes
  public static final int inward = 2131362358;

  @IdRes
  public static final int is_pooling_container_tag = 2131362359;

  @IdRes
  public static final int issuer_image = 2131362360;

  @IdRes
  public static final int italic = 2131362361;

  @IdRes
  public static final int item_touch_helper_previous_elevation = 2131362362;

  @IdRes
  public static final int ivAddonClose = 2131362363;

  @IdRes
  public static final int ivAlertsDotIcon = 2131362364;

  @IdRes
  public static final int ivAlertsIcon = 2131362365;

  @IdRes
  public static final int ivAppIcon = 2131362366;

  @IdRes
  public static final int ivAppbarBg = 2131362367;

  @IdRes
  public static final int ivBackButton = 2131362368;

  @IdRes
  public static final int ivFullScreen = 2131362369;

  @IdRes
  public static final int ivIcon = 2131362370;

  @IdRes
  public static final int ivLogo = 2131362371;

  @IdRes
  public static final int ivLogoForget = 2131362372;

  @IdRes
  public static final int ivOnlineIcon = 2131362373;

  @IdRes
  public static final int ivPostImage = 2131362374;

  @IdRes
  public static final int ivSectionImage = 2131362375;

  @IdRes
  public static final int ivSocialMediaBtn = 2131362376;

  @IdRes
  public static final int ivVariationImage = 2131362377;

  @IdRes
  public static final int joinText = 2131362378;

  @IdRes
  public static final int jumpToEnd = 2131362379;

  @IdRes
  public static final int jumpToStart = 2131362380;

  @IdRes
  public static final int label = 2131362381;

  @IdRes
  public static final int labeled = 2131362382;

  @IdRes
  public static final int last_name = 2131362383;

  @IdRes
  public static final int lavLoader = 2131362384;

  @IdRes
  public static final int layout = 2131362385;

  @IdRes
  public static final int layoutSeat = 2131362386;

  @IdRes
  public static final int left = 2131362387;

  @IdRes
  public static final int leftToRight = 2131362388;

  @IdRes
  public static final int legacy = 2131362389;

  @IdRes
  public static final int light = 2131362390;

  @IdRes
  public static final int line1 = 2131362391;

  @IdRes
  public static final int line3 = 2131362392;

  @IdRes
  public static final int lineSeparator = 2131362393;

  @IdRes
  public static final int linear = 2131362394;

  @IdRes
  public static final int linearLayout = 2131362395;

  @IdRes
  public static final int linearLayout1 = 2131362396;

  @IdRes
  public static final int linearLayout2 = 2131362397;

  @IdRes
  public static final int linearLayoutSearchTickets = 2131362398;

  @IdRes
  public static final int lineupLoaderView = 2131362399;

  @IdRes
  public static final int link_auth = 2131362400;

  @IdRes
  public static final int link_button = 2131362401;

  @IdRes
  public static final int listMode = 2131362402;

  @IdRes
  public static final int list_item = 2131362403;

  @IdRes
  public static final int live_video_indicator = 2131362404;

  /**
   * llAddonSoldOut to llVariationImage cover 25 consecutive values, 2131362405 to 2131362429.
   */
  @IdRes
  public static final int llAddonSoldOut = 2131362405;

  @IdRes
  public static final int llAttendeePhoneNumber = 2131362406;

  @IdRes
  public static final int llBackButton = 2131362407;

  @IdRes
  public static final int llBackToBuyTickets = 2131362408;

  @IdRes
  public static final int llBuyerCountryLayout = 2131362409;

  @IdRes
  public static final int llBuyerGenderLayout = 2131362410;

  @IdRes
  public static final int llBuyerPhoneNumber = 2131362411;

  @IdRes
  public static final int llBuyerState = 2131362412;

  @IdRes
  public static final int llBuyerStateLayout = 2131362413;

  @IdRes
  public static final int llCountryLayout = 2131362414;

  @IdRes
  public static final int llDiscountCode = 2131362415;

  @IdRes
  public static final int llEventRefundPolicy = 2131362416;

  @IdRes
  public static final int llEventTAndC = 2131362417;

  @IdRes
  public static final int llGenderLayout = 2131362418;

  @IdRes
  public static final int llPhoneHeading = 2131362419;

  @IdRes
  public static final int llRefundPolicy = 2131362420;

  @IdRes
  public static final int llSortIcon = 2131362421;

  @IdRes
  public static final int llTermsAndCondition = 2131362422;

  @IdRes
  public static final int llTermsAndConditionsDialog = 2131362423;

  @IdRes
  public static final int llTicketOwnerLayout = 2131362424;

  @IdRes
  public static final int llTicketOwnerPhoneHeading = 2131362425;

  @IdRes
  public static final int llTicketOwnerState = 2131362426;

  @IdRes
  public static final int llTicketSoldOut = 2131362427;

  @IdRes
  public static final int llTicketTextLayout = 2131362428;

  @IdRes
  public static final int llVariationImage = 2131362429;

  /**
   * loaderView is at offset 638 (2131362430). Because these are static final ints set by constant
   * expressions, the compiler copies the number itself into code that names loaderView. Code
   * compiled before a value here changes keeps the old number until it is recompiled.
   */
  @IdRes
  public static final int loaderView = 2131362430;

  @IdRes
  public static final int lock_icon = 2131362431;

  @IdRes
  public static final int loginRoot = 2131362432;

  @IdRes
  public static final int logo_only = 2131362433;

  @IdRes
  public static final int mainLoaderView = 2131362434;

  @IdRes
  public static final int mandate_acceptance_text_view = 2131362435;

  @IdRes
  public static final int mapDetailFragment = 2131362436;

  @IdRes
  public static final int mapLoaderView = 2131362437;

  @IdRes
  public static final int masked = 2131362438;

  @IdRes
  public static final int masked_card_item = 2131362439;

  @IdRes
  public static final int match_constraint = 2131362440;

  @IdRes
  public static final int match_parent = 2131362441;

  /**
   * material (2131362442) precedes the nineteen material_ names, which end at material_value_index
   * (2131362461).
   */
  @IdRes
  public static final int material = 2131362442;

  @IdRes
  public static final int material_clock_display = 2131362443;

  @IdRes
  public static final int material_clock_face = 2131362444;

  @IdRes
  public static final int material_clock_hand = 2131362445;

  @IdRes
  public static final int material_clock_period_am_button = 2131362446;

  @IdRes
  public static final int material_clock_period_pm_button = 2131362447;

  @IdRes
  public static final int material_clock_period_toggle = 2131362448;

  @IdRes
  public static final int material_hour_text_input = 2131362449;

  @IdRes
  public static final int material_hour_tv = 2131362450;

  @IdRes
  public static final int material_label = 2131362451;

  @IdRes
  public static final int material_minute_text_input = 2131362452;

  @IdRes
  public static final int material_minute_tv = 2131362453;

  @IdRes
  public static final int material_textinput_timepicker = 2131362454;

  @IdRes
  public static final int material_timepicker_cancel_button = 2131362455;

  @IdRes
  public static final int material_timepicker_container = 2131362456;

  @IdRes
  public static final int material_timepicker_edit_text = 2131362457;

  @IdRes
  public static final int material_timepicker_mode_button = 2131362458;

  @IdRes
  public static final int material_timepicker_ok_button = 2131362459;

  @IdRes
  public static final int material_timepicker_view = 2131362460;

  @IdRes
  public static final int material_value_index = 2131362461;

  @IdRes
  public static final int media_actions = 2131362462;

  @IdRes
  public static final int menu_button = 2131362463;

  @IdRes
  public static final int menu_root = 2131362464;

  @IdRes
  public static final int message = 2131362465;

  @IdRes
  public static final int middle = 2131362466;

  @IdRes
  public static final int mini = 2131362467;

  @IdRes
  public static final int monochrome = 2131362468;

  @IdRes
  public static final int month_grid = 2131362469;

  @IdRes
  public static final int month_navigation_bar = 2131362470;

  @IdRes
  public static final int month_navigation_fragment_toggle = 2131362471;

  @IdRes
  public static final int month_navigation_next = 2131362472;

  @IdRes
  public static final int month_navigation_previous = 2131362473;

  @IdRes
  public static final int month_title = 2131362474;

  @IdRes
  public static final int motion_base = 2131362475;

  /**
   * The mtrl_ names fill 23 values, from mtrl_anchor_parent (2131362476) to
   * mtrl_view_tag_bottom_padding (2131362498).
   */
  @IdRes
  public static final int mtrl_anchor_parent = 2131362476;

  @IdRes
  public static final int mtrl_calendar_day_selector_frame = 2131362477;

  @IdRes
  public static final int mtrl_calendar_days_of_week = 2131362478;

  @IdRes
  public static final int mtrl_calendar_frame = 2131362479;

  @IdRes
  public static final int mtrl_calendar_main_pane = 2131362480;

  @IdRes
  public static final int mtrl_calendar_months = 2131362481;

  @IdRes
  public static final int mtrl_calendar_selection_frame = 2131362482;

  @IdRes
  public static final int mtrl_calendar_text_input_frame = 2131362483;

  @IdRes
  public static final int mtrl_calendar_year_selector_frame = 2131362484;

  @IdRes
  public static final int mtrl_card_checked_layer_id = 2131362485;

  @IdRes
  public static final int mtrl_child_content_container = 2131362486;

  @IdRes
  public static final int mtrl_internal_children_alpha_tag = 2131362487;

  @IdRes
  public static final int mtrl_motion_snapshot_view = 2131362488;

  @IdRes
  public static final int mtrl_picker_fullscreen = 2131362489;

  @IdRes
  public static final int mtrl_picker_header = 2131362490;

  @IdRes
  public static final int mtrl_picker_header_selection_text = 2131362491;

  @IdRes
  public static final int mtrl_picker_header_title_and_selection = 2131362492;

  @IdRes
  public static final int mtrl_picker_header_toggle = 2131362493;

  @IdRes
  public static final int mtrl_picker_text_input_date = 2131362494;

  @IdRes
  public static final int mtrl_picker_text_input_range_end = 2131362495;

  @IdRes
  public static final int mtrl_picker_text_input_range_start = 2131362496;

  @IdRes
  public static final int mtrl_picker_title_text = 2131362497;

  @IdRes
  public static final int mtrl_view_tag_bottom_padding = 2131362498;

  @IdRes
  public static final int multiply = 2131362499;

  @IdRes
  public static final int myScheduleLoaderView = 2131362500;

  /**
   * nSVTickets (2131362501) comes before name because uppercase S sorts before lowercase a.
   * nsvRoot, spelled in lowercase, sorts much later at 2131362526, so these two similar prefixes
   * are 25 apart.
   */
  @IdRes
  public static final int nSVTickets = 2131362501;

  /**
   * name, name_edit_text and name_text_input_layout take 2131362502 to 2131362504, in the same
   * bare-name, edit_text, text_input_layout order as email.
   */
  @IdRes
  public static final int name = 2131362502;

  @IdRes
  public static final int name_edit_text = 2131362503;

  @IdRes
  public static final int name_text_input_layout = 2131362504;

  @IdRes
  public static final int nav_controller_view_tag = 2131362505;

  @IdRes
  public static final int nav_view = 2131362506;

  @IdRes
  public static final int navigation_bar_item_active_indicator_view = 2131362507;

  @IdRes
  public static final int navigation_bar_item_icon_container = 2131362508;

  @IdRes
  public static final int navigation_bar_item_icon_view = 2131362509;

  @IdRes
  public static final int navigation_bar_item_labels_group = 2131362510;

  @IdRes
  public static final int navigation_bar_item_large_label_view = 2131362511;

  @IdRes
  public static final int navigation_bar_item_small_label_view = 2131362512;

  @IdRes
  public static final int navigation_header_container = 2131362513;

  @IdRes
  public static final int never = 2131362514;

  @IdRes
  public static final int neverCompleteToEnd = 2131362515;

  @IdRes
  public static final int neverCompleteToStart = 2131362516;

  @IdRes
  public static final int noScroll = 2131362517;

  @IdRes
  public static final int noState = 2131362518;

  @IdRes
  public static final int none = 2131362519;

  @IdRes
  public static final int normal = 2131362520;

  @IdRes
  public static final int north = 2131362521;

  @IdRes
  public static final int notes = 2131362522;

  @IdRes
  public static final int notification_background = 2131362523;

  @IdRes
  public static final int notification_main_column = 2131362524;

  @IdRes
  public static final int notification_main_column_container = 2131362525;

  @IdRes
  public static final int nsvRoot = 2131362526;

  @IdRes
  public static final int number = 2131362527;

  @IdRes
  public static final int off = 2131362528;

  /**
   * on (2131362529) precedes onInterceptTouchReturnSwipe (2131362530) and one (2131362531). The
   * bare prefix sorts first, then uppercase I (73) before lowercase e (101).
   */
  @IdRes
  public static final int on = 2131362529;

  @IdRes
  public static final int onInterceptTouchReturnSwipe = 2131362530;

  @IdRes
  public static final int one = 2131362531;

  @IdRes
  public static final int openBlog = 2131362532;

  @IdRes
  public static final int outline = 2131362533;

  @IdRes
  public static final int outward = 2131362534;

  @IdRes
  public static final int overshoot = 2131362535;

  @IdRes
  public static final int packed = 2131362536;

  @IdRes
  public static final int panel = 2131362537;

  @IdRes
  public static final int parallax = 2131362538;

  @IdRes
  public static final int parent = 2131362539;

  @IdRes
  public static final int parentPanel = 2131362540;

  @IdRes
  public static final int parentRelative = 2131362541;

  @IdRes
  public static final int parent_matrix = 2131362542;

  @IdRes
  public static final int password_toggle = 2131362543;

  @IdRes
  public static final int path = 2131362544;

  @IdRes
  public static final int pathRelative = 2131362545;

  @IdRes
  public static final int payment_system_image = 2131362546;

  @IdRes
  public static final int peekHeight = 2131362547;

  @IdRes
  public static final int percent = 2131362548;

  @IdRes
  public static final int phone = 2131362549;

  @IdRes
  public static final int phone_web = 2131362550;

  @IdRes
  public static final int pin = 2131362551;

  @IdRes
  public static final int play_pause_button = 2131362552;

  @IdRes
  public static final int pooling_container_listener_holder_tag = 2131362553;

  @IdRes
  public static final int popUpBackground = 2131362554;

  /**
   * popUpBackground, popUpDialog, popUpDivider and popUpGroup take 2131362554 to 2131362557.
   * Dialog precedes Divider because a comes before v in the third letter.
   */
  @IdRes
  public static final int popUpDialog = 2131362555;

  @IdRes
  public static final int popUpDivider = 2131362556;

  @IdRes
  public static final int popUpGroup = 2131362557;

  @IdRes
  public static final int position = 2131362558;

  @IdRes
  public static final int postLayout = 2131362559;

  /**
   * postal_code and its four longer names take 2131362560 to 2131362564. After postal_code_ they
   * run container, edit_text, layout, text_input_layout.
   */
  @IdRes
  public static final int postal_code = 2131362560;

  @IdRes
  public static final int postal_code_container = 2131362561;

  @IdRes
  public static final int postal_code_edit_text = 2131362562;

  @IdRes
  public static final int postal_code_layout = 2131362563;

  @IdRes
  public static final int postal_code_text_input_layout = 2131362564;

  @IdRes
  public static final int price = 2131362565;

  @IdRes
  public static final int primary_button = 2131362566;

  @IdRes
  public static final int production = 2131362567;

  @IdRes
  public static final int progress = 2131362568;

  /**
   * progress, progressBar and progress_bar are three separate ids, 2131362568 to 2131362570, and
   * progress_circular and progress_horizontal follow. A view placed under one of these ids does
   * not match a lookup on another.
   */
  @IdRes
  public static final int progressBar = 2131362569;

  @IdRes
  public static final int progress_bar = 2131362570;

  @IdRes
  public static final int progress_circular = 2131362571;

  @IdRes
  public static final int progress_horizontal = 2131362572;

  @IdRes
  public static final int radial = 2131362573;

  @IdRes
  public static final int radio = 2131362574;

  @IdRes
  public static final int ratio = 2131362575;

  /**
   * rbCard and rbGooglepay are at offsets 784 and 785 (2131362576 and 2131362577); C sorts before
   * G.
   */
  @IdRes
  public static final int rbCard = 2131362576;

  @IdRes
  public static final int rbGooglepay = 2131362577;

  @IdRes
  public static final int rectangles = 2131362578;

  /**
   * recycler (2131362579) and recycler_view (2131362580) are distinct ids, like the other
   * near-duplicate pairs in this list.
   */
  @IdRes
  public static final int recycler = 2131362579;

  @IdRes
  public static final int recycler_view = 2131362580;

  @IdRes
  public static final int redeemOfferFragment = 2131362581;

  @IdRes
  public static final int redeemOfferLoaderView = 2131362582;

  @IdRes
  public static final int reverseSawtooth = 2131362583;

  /**
   * rgPages, rgPaymentType and rgSlider take 2131362584 to 2131362586. rgPages comes first because
   * g (103) precedes y (121) in the fourth letter.
   */
  @IdRes
  public static final int rgPages = 2131362584;

  @IdRes
  public static final int rgPaymentType = 2131362585;

  @IdRes
  public static final int rgSlider = 2131362586;

  @IdRes
  public static final int right = 2131362587;

  @IdRes
  public static final int rightToLeft = 2131362588;

  @IdRes
  public static final int right_icon = 2131362589;

  @IdRes
  public static final int right_side = 2131362590;

  @IdRes
  public static final int root = 2131362591;

  @IdRes
  public static final int rounded = 2131362592;

  @IdRes
  public static final int rowLinearLayout = 2131362593;

  @IdRes
  public static final int row_index_key = 2131362594;

  /**
   * Eleven rv names run from rvAddOnsList at 2131362595 to rvTickets at 2131362605.
   */
  @IdRes
  public static final int rvAddOnsList = 2131362595;

  @IdRes
  public static final int rvAlerts = 2131362596;

  @IdRes
  public static final int rvCheckOutPaymentList = 2131362597;

  @IdRes
  public static final int rvDateList = 2131362598;

  @IdRes
  public static final int rvDynamicForm = 2131362599;

  @IdRes
  public static final int rvList = 2131362600;

  @IdRes
  public static final int rvMySchedule = 2131362601;

  @IdRes
  public static final int rvNavigationDrawer = 2131362602;

  @IdRes
  public static final int rvSettings = 2131362603;

  @IdRes
  public static final int rvSocialMedia = 2131362604;

  @IdRes
  public static final int rvTickets = 2131362605;

  @IdRes
  public static final int sandbox = 2131362606;

  @IdRes
  public static final int satellite = 2131362607;

  @IdRes
  public static final int save_non_transition_alpha = 2131362608;

  @IdRes
  public static final int save_overlay_view = 2131362609;

  @IdRes
  public static final int sawtooth = 2131362610;

  @IdRes
  public static final int scale = 2131362611;

  @IdRes
  public static final int screen = 2131362612;

  @IdRes
  public static final int scroll = 2131362613;

  @IdRes
  public static final int scrollIndicatorDown = 2131362614;

  @IdRes
  public static final int scrollIndicatorUp = 2131362615;

  /**
   * scrollView, scrollView2 and scroll_view are consecutive, 2131362616 to 2131362618. scrollView2
   * extends scrollView and so follows it, and both precede scroll_view because V sorts before the
   * underscore.
   */
  @IdRes
  public static final int scrollView = 2131362616;

  @IdRes
  public static final int scrollView2 = 2131362617;

  @IdRes
  public static final int scroll_view = 2131362618;

  @IdRes
  public static final int scrollable = 2131362619;

  @IdRes
  public static final int search_badge = 2131362620;

  @IdRes
  public static final int search_bar = 2131362621;

  @IdRes
  public static final int search_button = 2131362622;

  @IdRes
  public static final int search_close_btn = 2131362623;

  @IdRes
  public static final int search_edit_frame = 2131362624;

  @IdRes
  public static final int search_go_btn = 2131362625;

  @IdRes
  public static final int search_mag_icon = 2131362626;

  @IdRes
  public static final int search_plate = 2131362627;

  @IdRes
  public static final int search_src_text = 2131362628;

  @IdRes
  public static final int search_voice_btn = 2131362629;

  @IdRes
  public static final int second_row_layout = 2131362630;

  @IdRes
  public static final int select_dialog_listview = 2131362631;

  @IdRes
  public static final int select_group = 2131362632;

  @IdRes
  public static final int select_shipping_method_widget = 2131362633;

  @IdRes
  public static final int selected = 2131362634;

  @IdRes
  public static final int selected_icon = 2131362635;

  @IdRes
  public static final int selectionDetails = 2131362636;

  @IdRes
  public static final int selection_type = 2131362637;

  @IdRes
  public static final int separator = 2131362638;

  @IdRes
  public static final int sharedValueSet = 2131362639;

  @IdRes
  public static final int sharedValueUnset = 2131362640;

  @IdRes
  public static final int shipping_flow_viewpager = 2131362641;

  @IdRes
  public static final int shipping_info_widget = 2131362642;

  @IdRes
  public static final int shipping_methods = 2131362643;

  @IdRes
  public static final int shortcut = 2131362644;

  @IdRes
  public static final int showBestAvailable = 2131362645;

  @IdRes
  public static final int showBestAvailableMulti = 2131362646;

  @IdRes
  public static final int showCustom = 2131362647;

  @IdRes
  public static final int showHome = 2131362648;

  @IdRes
  public static final int showTitle = 2131362649;

  @IdRes
  public static final int signUpLoaderView = 2131362650;

  @IdRes
  public static final int sin = 2131362651;

  @IdRes
  public static final int skipCollapsed = 2131362652;

  @IdRes
  public static final int skipped = 2131362653;

  @IdRes
  public static final int slide = 2131362654;

  @IdRes
  public static final int snackbar_action = 2131362655;

  @IdRes
  public static final int snackbar_text = 2131362656;

  @IdRes
  public static final int snap = 2131362657;

  @IdRes
  public static final int snapMargins = 2131362658;

  @IdRes
  public static final int socialLoaderView = 2131362659;

  @IdRes
  public static final int south = 2131362660;

  @IdRes
  public static final int spacer = 2131362661;

  @IdRes
  public static final int special_effects_controller_view_tag = 2131362662;

  @IdRes
  public static final int spherical_gl_surface_view = 2131362663;

  /**
   * spinner (2131362664) and nine camel-case spinner names up to spinnerTicketOwnerState
   * (2131362673) make ten consecutive values.
   */
  @IdRes
  public static final int spinner = 2131362664;

  @IdRes
  public static final int spinnerBuyerCountry = 2131362665;

  @IdRes
  public static final int spinnerBuyerGender = 2131362666;

  @IdRes
  public static final int spinnerBuyerState = 2131362667;

  @IdRes
  public static final int spinnerCountry = 2131362668;

  @IdRes
  public static final int spinnerCountryCode = 2131362669;

  @IdRes
  public static final int spinnerDropdown = 2131362670;

  @IdRes
  public static final int spinnerGender = 2131362671;

  @IdRes
  public static final int spinnerTicketOwnerCountryCode = 2131362672;

  @IdRes
  public static final int spinnerTicketOwnerState = 2131362673;

  @IdRes
  public static final int spline = 2131362674;

  @IdRes
  public static final int split_action_bar = 2131362675;

  @IdRes
  public static final int spread = 2131362676;

  @IdRes
  public static final int spread_inside = 2131362677;

  @IdRes
  public static final int spring = 2131362678;

  @IdRes
  public static final int square = 2131362679;

  @IdRes
  public static final int src_atop = 2131362680;

  @IdRes
  public static final int src_in = 2131362681;

  @IdRes
  public static final int src_over = 2131362682;

  @IdRes
  public static final int standard = 2131362683;

  @IdRes
  public static final int start = 2131362684;

  @IdRes
  public static final int startHorizontal = 2131362685;

  @IdRes
  public static final int startToEnd = 2131362686;

  @IdRes
  public static final int startVertical = 2131362687;

  @IdRes
  public static final int state = 2131362688;

  @IdRes
  public static final int state_divider = 2131362689;

  @IdRes
  public static final int state_layout = 2131362690;

  @IdRes
  public static final int staticLayout = 2131362691;

  @IdRes
  public static final int staticPostLayout = 2131362692;

  @IdRes
  public static final int status_bar_latest_event_content = 2131362693;

  @IdRes
  public static final int stop = 2131362694;

  @IdRes
  public static final int stretch = 2131362695;

  @IdRes
  public static final int strict_sandbox = 2131362696;

  /**
   * The eight stripe_ names take 2131362697 to 2131362704, ordered by their suffixes: 3ds2 first,
   * since digits sort before letters.
   */
  @IdRes
  public static final int stripe_3ds2_default_challenge_zone_select_view_id = 2131362697;

  @IdRes
  public static final int stripe_add_payment_method_footer = 2131362698;

  @IdRes
  public static final int stripe_add_payment_method_form = 2131362699;

  @IdRes
  public static final int stripe_default_reader_id = 2131362700;

  @IdRes
  public static final int stripe_payment_methods_add_card = 2131362701;

  @IdRes
  public static final int stripe_payment_methods_add_fpx = 2131362702;

  @IdRes
  public static final int stripe_payment_methods_add_netbanking = 2131362703;

  @IdRes
  public static final int stripe_payment_methods_footer = 2131362704;

  @IdRes
  public static final int submenuarrow = 2131362705;

  @IdRes
  public static final int submit_area = 2131362706;

  @IdRes
  public static final int successView = 2131362707;

  @IdRes
  public static final int supportScrollUp = 2131362708;

  @IdRes
  public static final int surface_view = 2131362709;

  @IdRes
  public static final int swEventType = 2131362710;

  @IdRes
  public static final int swTheme = 2131362711;

  @IdRes
  public static final int swipeRefresh = 2131362712;

  @IdRes
  public static final int switchSetting = 2131362713;

  @IdRes
  public static final int tabMode = 2131362714;

  /**
   * tag_accessibility_actions to tag_window_insets_animation_callback are thirteen values,
   * 2131362715 to 2131362727.
   */
  @IdRes
  public static final int tag_accessibility_actions = 2131362715;

  @IdRes
  public static final int tag_accessibility_clickable_spans = 2131362716;

  @IdRes
  public static final int tag_accessibility_heading = 2131362717;

  @IdRes
  public static final int tag_accessibility_pane_title = 2131362718;

  @IdRes
  public static final int tag_on_apply_window_listener = 2131362719;

  @IdRes
  public static final int tag_on_receive_content_listener = 2131362720;

  @IdRes
  public static final int tag_on_receive_content_mime_types = 2131362721;

  @IdRes
  public static final int tag_screen_reader_focusable = 2131362722;

  @IdRes
  public static final int tag_state_description = 2131362723;

  @IdRes
  public static final int tag_transition_group = 2131362724;

  @IdRes
  public static final int tag_unhandled_key_event_manager = 2131362725;

  @IdRes
  public static final int tag_unhandled_key_listeners = 2131362726;

  @IdRes
  public static final int tag_window_insets_animation_callback = 2131362727;

  @IdRes
  public static final int terrain = 2131362728;

  @IdRes
  public static final int test = 2131362729;

  /**
   * The four test_ names take 2131362730 to 2131362733, between test (2131362729) and testmode
   * (2131362734), because the underscore (95) sorts before m (109).
   */
  @IdRes
  public static final int test_checkbox_android_button_tint = 2131362730;

  @IdRes
  public static final int test_checkbox_app_button_tint = 2131362731;

  @IdRes
  public static final int test_radiobutton_android_button_tint = 2131362732;

  @IdRes
  public static final int test_radiobutton_app_button_tint = 2131362733;

  @IdRes
  public static final int testmode = 2131362734;

  @IdRes
  public static final int text = 2131362735;

  @IdRes
  public static final int text2 = 2131362736;

  @IdRes
  public static final int textEnd = 2131362737;

  @IdRes
  public static final int textSpacerNoButtons = 2131362738;

  @IdRes
  public static final int textSpacerNoTitle = 2131362739;

  @IdRes
  public static final int textStart = 2131362740;

  @IdRes
  public static final int textTop = 2131362741;

  /**
   * textView, textView1, textView2, textView3, textView32, textView4, textView5 and textView6 take
   * 2131362742 to 2131362749. Names compare character by character, so textView32 sits between
   * textView3 and textView4, only 1 above textView3.
   */
  @IdRes
  public static final int textView = 2131362742;

  @IdRes
  public static final int textView1 = 2131362743;

  @IdRes
  public static final int textView2 = 2131362744;

  @IdRes
  public static final int textView3 = 2131362745;

  @IdRes
  public static final int textView32 = 2131362746;

  @IdRes
  public static final int textView4 = 2131362747;

  @IdRes
  public static final int textView5 = 2131362748;

  @IdRes
  public static final int textView6 = 2131362749;

  @IdRes
  public static final int text_entry = 2131362750;

  @IdRes
  public static final int text_input_card_number = 2131362751;

  @IdRes
  public static final int text_input_cvc = 2131362752;

  @IdRes
  public static final int text_input_end_icon = 2131362753;

  @IdRes
  public static final int text_input_error_icon = 2131362754;

  @IdRes
  public static final int text_input_expiry_date = 2131362755;

  @IdRes
  public static final int text_input_start_icon = 2131362756;

  @IdRes
  public static final int text_only = 2131362757;

  @IdRes
  public static final int textinput_counter = 2131362758;

  @IdRes
  public static final int textinput_error = 2131362759;

  @IdRes
  public static final int textinput_helper_text = 2131362760;

  @IdRes
  public static final int textinput_placeholder = 2131362761;

  @IdRes
  public static final int textinput_prefix_text = 2131362762;

  @IdRes
  public static final int textinput_suffix_text = 2131362763;

  @IdRes
  public static final int texture_view = 2131362764;

  @IdRes
  public static final int ticketCheckoutViewPager = 2131362765;

  @IdRes
  public static final int ticketSubtitle = 2131362766;

  @IdRes
  public static final int ticketWidget = 2131362767;

  @IdRes
  public static final int tilPhone = 2131362768;

  @IdRes
  public static final int tilSearchTickets = 2131362769;

  @IdRes
  public static final int tilTicketOwnerPhone = 2131362770;

  @IdRes
  public static final int tilWidget = 2131362771;

  @IdRes
  public static final int time = 2131362772;

  @IdRes
  public static final int title = 2131362773;

  @IdRes
  public static final int titleDividerNoCustom = 2131362774;

  @IdRes
  public static final int title_template = 2131362775;

  /**
   * The tl_ names fill 2131362776 to 2131362786. Each is 586 above the et_ name in the same
   * position; for example tl_cvc is 2131362780 and et_cvc is 2131362194.
   */
  @IdRes
  public static final int tl_address_line1_aaw = 2131362776;

  @IdRes
  public static final int tl_address_line2_aaw = 2131362777;

  @IdRes
  public static final int tl_card_number = 2131362778;

  @IdRes
  public static final int tl_city_aaw = 2131362779;

  @IdRes
  public static final int tl_cvc = 2131362780;

  @IdRes
  public static final int tl_expiry = 2131362781;

  @IdRes
  public static final int tl_name_aaw = 2131362782;

  @IdRes
  public static final int tl_phone_number_aaw = 2131362783;

  @IdRes
  public static final int tl_postal_code = 2131362784;

  @IdRes
  public static final int tl_postal_code_aaw = 2131362785;

  @IdRes
  public static final int tl_state_aaw = 2131362786;

  @IdRes
  public static final int toggle = 2131362787;

  @IdRes
  public static final int toolBarTitle = 2131362788;

  @IdRes
  public static final int toolbar = 2131362789;

  @IdRes
  public static final int top = 2131362790;

  @IdRes
  public static final int topPanel = 2131362791;

  @IdRes
  public static final int topParentView = 2131362792;

  @IdRes
  public static final int top_container = 2131362793;

  @IdRes
  public static final int top_message = 2131362794;

  @IdRes
  public static final int touch_outside = 2131362795;

  @IdRes
  public static final int transitionToEnd = 2131362796;

  @IdRes
  public static final int transitionToStart = 2131362797;

  @IdRes
  public static final int transition_current_scene = 2131362798;

  @IdRes
  public static final int transition_layout_save = 2131362799;

  @IdRes
  public static final int transition_position = 2131362800;

  @IdRes
  public static final int transition_scene_layoutid_cache = 2131362801;

  @IdRes
  public static final int transition_transform = 2131362802;

  @IdRes
  public static final int triangle = 2131362803;

  /**
   * tvActionTitle opens the largest single-prefix block: 127 tv names, from 2131362804 to
   * tvWidgetError at 2131362930.
   */
  @IdRes
  public static final int tvActionTitle = 2131362804;

  @IdRes
  public static final int tvAddOnSoldOut = 2131362805;

  @IdRes
  public static final int tvAddOnTitle = 2131362806;

  @IdRes
  public static final int tvArtistName = 2131362807;

  @IdRes
  public static final int tvBackToBuyTickets = 2131362808;

  /**
   * tvBuyerCountry, tvBuyerGender and tvBuyerState each have Heading, RequireError and Required at
   * three consecutive values, for example 2131362809 to 2131362811 for Country. RequireError
   * precedes Required because E (69) sorts before d (100).
   */
  @IdRes
  public static final int tvBuyerCountryHeading = 2131362809;

  @IdRes
  public static final int tvBuyerCountryRequireError = 2131362810;

  @IdRes
  public static final int tvBuyerCountryRequired = 2131362811;

  @IdRes
  public static final int tvBuyerGenderHeading = 2131362812;

  @IdRes
  public static final int tvBuyerGenderRequireError = 2131362813;

  @IdRes
  public static final int tvBuyerGenderRequired = 2131362814;

  @IdRes
  public static final int tvBuyerStateHeading = 2131362815;

  @IdRes
  public static final int tvBuyerStateRequireError = 2131362816;

  @IdRes
  public static final int tvBuyerStateRequired = 2131362817;

  @IdRes
  public static final int tvComfirmTitle = 2131362818;

  @IdRes
  public static final int tvConfirmSubtitle = 2131362819;

  @IdRes
  public static final int tvContinueAsGuest = 2131362820;

  @IdRes
  public static final int tvContinueAsGuestLogin = 2131362821;

  @IdRes
  public static final int tvCountdownTimer = 2131362822;

  /**
   * tvCountryHeading, tvCountryRequireError and tvCountryRequired repeat that three-step pattern
   * at 2131362823 to 2131362825, without the Buyer prefix.
   */
  @IdRes
  public static final int tvCountryHeading = 2131362823;

  @IdRes
  public static final int tvCountryRequireError = 2131362824;

  @IdRes
  public static final int tvCountryRequired = 2131362825;

  @IdRes
  public static final int tvDate = 2131362826;

  @IdRes
  public static final int tvDay = 2131362827;

  @IdRes
  public static final int tvDescription = 2131362828;

  @IdRes
  public static final int tvDiscount = 2131362829;

  @IdRes
  public static final int tvDiscountLabel = 2131362830;

  @IdRes
  public static final int tvDropDownError = 2131362831;

  @IdRes
  public static final int tvDropDownRequired = 2131362832;

  @IdRes
  public static final int tvDropdownHeading = 2131362833;

  @IdRes
  public static final int tvEditTextCounter = 2131362834;

  @IdRes
  public static final int tvEditTextHeading = 2131362835;

  @IdRes
  public static final int tvEditTextRequired = 2131362836;

  @IdRes
  public static final int tvEmptyStateView = 2131362837;

  @IdRes
  public static final int tvEnjoyTitle = 2131362838;

  @IdRes
  public static final int tvEventDate = 2131362839;

  @IdRes
  public static final int tvEventName = 2131362840;

  @IdRes
  public static final int tvEventRefundPolicy = 2131362841;

  @IdRes
  public static final int tvEventTAndC = 2131362842;

  @IdRes
  public static final int tvGenderHeading = 2131362843;

  @IdRes
  public static final int tvGenderRequireError = 2131362844;

  @IdRes
  public static final int tvGenderRequired = 2131362845;

  @IdRes
  public static final int tvGoBack = 2131362846;

  @IdRes
  public static final int tvHashTag = 2131362847;

  @IdRes
  public static final int tvLoaderTitle = 2131362848;

  @IdRes
  public static final int tvLogin = 2131362849;

  @IdRes
  public static final int tvLoginUserName = 2131362850;

  @IdRes
  public static final int tvLogout = 2131362851;

  @IdRes
  public static final int tvMessage = 2131362852;

  @IdRes
  public static final int tvNoAlertFound = 2131362853;

  @IdRes
  public static final int tvNoEventFound = 2131362854;

  @IdRes
  public static final int tvNoForms = 2131362855;

  @IdRes
  public static final int tvNoLineUpEventFound = 2131362856;

  @IdRes
  public static final int tvNoMapFound = 2131362857;

  @IdRes
  public static final int tvNoMyScheduleEventFound = 2131362858;

  @IdRes
  public static final int tvNoPostsFound = 2131362859;

  /**
   * tvOff (2131362860) comes before tvOn (2131362861) because f precedes n.
   */
  @IdRes
  public static final int tvOff = 2131362860;

  @IdRes
  public static final int tvOn = 2131362861;

  /**
   * tvPasswordNoTicket, tvPasswordNoTicketMulti, tvPasswordTicket and tvPasswordTicketMulti take
   * 2131362862 to 2131362865. Each Multi name directly follows the name it extends.
   */
  @IdRes
  public static final int tvPasswordNoTicket = 2131362862;

  @IdRes
  public static final int tvPasswordNoTicketMulti = 2131362863;

  @IdRes
  public static final int tvPasswordTicket = 2131362864;

  @IdRes
  public static final int tvPasswordTicketMulti = 2131362865;

  @IdRes
  public static final int tvPaymentSuccessMessage = 2131362866;

  @IdRes
  public static final int tvPaymentSuccessTitle = 2131362867;

  @IdRes
  public static final int tvPaymentType = 2131362868;

  @IdRes
  public static final int tvPhoneError = 2131362869;

  @IdRes
  public static final int tvPhoneHeading = 2131362870;

  @IdRes
  public static final int tvPhoneRequired = 2131362871;

  @IdRes
  public static final int tvPlatformTOC = 2131362872;

  @IdRes
  public static final int tvProcessingTOC = 2131362873;

  @IdRes
  public static final int tvReadMore = 2131362874;

  @IdRes
  public static final int tvRefundPolicy = 2131362875;

  @IdRes
  public static final int tvReply = 2131362876;

  @IdRes
  public static final int tvReplyfast = 2131362877;

  @IdRes
  public static final int tvSearchTicketText = 2131362878;

  @IdRes
  public static final int tvSelectedTickets = 2131362879;

  @IdRes
  public static final int tvServiceFee = 2131362880;

  @IdRes
  public static final int tvServiceFeeLabel = 2131362881;

  @IdRes
  public static final int tvSignUp = 2131362882;

  @IdRes
  public static final int tvSocialPost = 2131362883;

  @IdRes
  public static final int tvSpinnerRow = 2131362884;

  @IdRes
  public static final int tvSpinnerText = 2131362885;

  @IdRes
  public static final int tvStageName = 2131362886;

  @IdRes
  public static final int tvStartTime = 2131362887;

  @IdRes
  public static final int tvSubTotal = 2131362888;

  @IdRes
  public static final int tvSubTotalLabel = 2131362889;

  @IdRes
  public static final int tvSubtitle = 2131362890;

  @IdRes
  public static final int tvSuccess = 2131362891;

  @IdRes
  public static final int tvSuggestion = 2131362892;

  @IdRes
  public static final int tvTaxes = 2131362893;

  @IdRes
  public static final int tvTaxesLabel = 2131362894;

  @IdRes
  public static final int tvTermsAndConditionSignUp = 2131362895;

  @IdRes
  public static final int tvTermsAndConditions = 2131362896;

  @IdRes
  public static final int tvTermsCondition = 2131362897;

  @IdRes
  public static final int tvTermsConditionDialog = 2131362898;

  @IdRes
  public static final int tvTicketAmount = 2131362899;

  @IdRes
  public static final int tvTicketCount = 2131362900;

  @IdRes
  public static final int tvTicketDescription = 2131362901;

  @IdRes
  public static final int tvTicketDropImage = 2131362902;

  @IdRes
  public static final int tvTicketMaxCount = 2131362903;

  @IdRes
  public static final int tvTicketName = 2131362904;

  @IdRes
  public static final int tvTicketOwnerPhoneError = 2131362905;

  @IdRes
  public static final int tvTicketOwnerPhoneHeading = 2131362906;

  @IdRes
  public static final int tvTicketOwnerPhoneRequired = 2131362907;

  @IdRes
  public static final int tvTicketOwnerStateHeading = 2131362908;

  @IdRes
  public static final int tvTicketOwnerStateRequireError = 2131362909;

  @IdRes
  public static final int tvTicketOwnerStateRequired = 2131362910;

  @IdRes
  public static final int tvTicketPrice = 2131362911;

  @IdRes
  public static final int tvTicketSoldOut = 2131362912;

  @IdRes
  public static final int tvTicketTitle = 2131362913;

  @IdRes
  public static final int tvTicketType = 2131362914;

  @IdRes
  public static final int tvTicketsLeft = 2131362915;

  @IdRes
  public static final int tvTime = 2131362916;

  /**
   * tvTitle and tvTitle1 are 2131362917 and 2131362918. tvToolbarTitle, tvToolbarTitle2 and
   * tvToolbarTitleSuccess follow at 2131362919 to 2131362921, with the digit 2 sorting before S.
   */
  @IdRes
  public static final int tvTitle = 2131362917;

  @IdRes
  public static final int tvTitle1 = 2131362918;

  @IdRes
  public static final int tvToolbarTitle = 2131362919;

  @IdRes
  public static final int tvToolbarTitle2 = 2131362920;

  @IdRes
  public static final int tvToolbarTitleSuccess = 2131362921;

  @IdRes
  public static final int tvTotal = 2131362922;

  @IdRes
  public static final int tvTotalLabel = 2131362923;

  @IdRes
  public static final int tvVariationCount = 2131362924;

  @IdRes
  public static final int tvVariationName = 2131362925;

  @IdRes
  public static final int tvVariationPrice = 2131362926;

  @IdRes
  public static final int tvVenue = 2131362927;

  @IdRes
  public static final int tvVersion = 2131362928;

  @IdRes
  public static final int tvViewMore = 2131362929;

  @IdRes
  public static final int tvWidgetError = 2131362930;

  /**
   * unchecked (2131362931) follows tvWidgetError, the last tv name, because u sorts after t.
   */
  @IdRes
  public static final int unchecked = 2131362931;

  @IdRes
  public static final int uniform = 2131362932;

  @IdRes
  public static final int unlabeled = 2131362933;

  @IdRes
  public static final int up = 2131362934;

  @IdRes
  public static final int useLogo = 2131362935;

  @IdRes
  public static final int vertical_only = 2131362936;

  @IdRes
  public static final int video_decoder_gl_surface_view = 2131362937;

  @IdRes
  public static final int video_title = 2131362938;

  @IdRes
  public static final int view = 2131362939;

  @IdRes
  public static final int viewButtonMargin = 2131362940;

  @IdRes
  public static final int viewCheckOutPaymentLine = 2131362941;

  @IdRes
  public static final int viewLine = 2131362942;

  @IdRes
  public static final int viewPager = 2131362943;

  @IdRes
  public static final int viewRect = 2131362944;

  @IdRes
  public static final int viewShadowRect = 2131362945;

  @IdRes
  public static final int view_offset_helper = 2131362946;

  @IdRes
  public static final int view_stub = 2131362947;

  @IdRes
  public static final int view_transition = 2131362948;

  /**
   * The four view_tree_ names take 2131362949 to 2131362952, ordered lifecycle, on_back_pressed,
   * saved_state, view_model.
   */
  @IdRes
  public static final int view_tree_lifecycle_owner = 2131362949;

  @IdRes
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131362950;

  @IdRes
  public static final int view_tree_saved_state_registry_owner = 2131362951;

  @IdRes
  public static final int view_tree_view_model_store_owner = 2131362952;

  @IdRes
  public static final int visible = 2131362953;

  @IdRes
  public static final int visible_removing_fragment_view_tag = 2131362954;

  @IdRes
  public static final int vpSlider = 2131362955;

  /**
   * webView, webViewLoaderView, web_view and web_view_container are four distinct ids, 2131362956
   * to 2131362959. Camel-case names sort ahead of the underscore ones.
   */
  @IdRes
  public static final int webView = 2131362956;

  @IdRes
  public static final int webViewLoaderView = 2131362957;

  @IdRes
  public static final int web_view = 2131362958;

  @IdRes
  public static final int web_view_container = 2131362959;

  @IdRes
  public static final int west = 2131362960;

  @IdRes
  public static final int when_playing = 2131362961;

  @IdRes
  public static final int why_arrow = 2131362962;

  @IdRes
  public static final int why_container = 2131362963;

  @IdRes
  public static final int why_label = 2131362964;

  @IdRes
  public static final int why_text = 2131362965;

  @IdRes
  public static final int wide = 2131362966;

  @IdRes
  public static final int withText = 2131362967;

  @IdRes
  public static final int withinBounds = 2131362968;

  @IdRes
  public static final int wrap = 2131362969;

  @IdRes
  public static final int wrap_content = 2131362970;

  @IdRes
  public static final int wrap_content_constrained = 2131362971;

  @IdRes
  public static final int wrapped_composition_tag = 2131362972;

  /**
   * x_left and x_right take 2131362973 and 2131362974.
   */
  @IdRes
  public static final int x_left = 2131362973;

  @IdRes
  public static final int x_right = 2131362974;

  /**
   * yTPlayerView (2131362975) precedes youtube_button (2131362976) because uppercase T sorts
   * before lowercase o.
   */
  @IdRes
  public static final int yTPlayerView = 2131362975;

  @IdRes
  public static final int youtube_button = 2131362976;

  @IdRes
  public static final int youtube_player_seekbar = 2131362977;

  /**
   * All values here are positive and above two billion, so none equals View.NO_ID (-1), the id a
   * view has when it is given none.
   */
  @IdRes
  public static final int zero_corner_chip = 2131362978;

  /**
   * zoom, the last name, is 1187 above ALT at 2131362979. That is still 16120668 below
   * Integer.MAX_VALUE (2147483647), so the int type holds every value here without overflow.
   */
  @IdRes
  public static final int zoom = 2131362979;
}
