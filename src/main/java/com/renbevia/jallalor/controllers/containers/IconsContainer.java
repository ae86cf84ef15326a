/*
 * Loads four icon typefaces from the app's font assets and parses a set of string resources as
 * HTML into Spanned icon text, one public final field per icon. The constructor must run before
 * the static maps are read: it creates both maps, loads the fonts and only then fills the maps.
 * The fill ties each IconsTypeEnum key to the typeface its text is drawn in, and each IconMastEnum
 * id constant to the Jallalor typeface. getMastIconById builds numbered mast text on demand by
 * resource name instead of reading a field.
 */
package com.renbevia.jallalor.controllers.containers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.gameinside.gutils.GUtils;

import java.util.HashMap;
import java.util.Map;

public class IconsContainer {

    /**
     * The four typefaces are static and reassigned by every constructor call; they are null until
     * the first IconsContainer is built, and addToMapFontIcons reads them, so it only sees loaded
     * fonts because it runs after they are assigned.
     */
    private static Typeface fontsIcons;
    private static Typeface fontsIconsBlack;
    private static Typeface fontsIconsJallalor;
    private static Typeface fontsIcons2;

    /**
     * Public and static, so code can read it without holding an instance; each constructor call
     * replaces it with a new HashMap, so a reference taken before a later construction keeps
     * pointing at the old map. A key that addToMapFontIcons never puts gives null from get.
     */
    public static Map<IconsTypeEnum, Typeface> mapper;
    /**
     * Keyed by IconMastEnum constants rather than IconsTypeEnum; a lookup chained after
     * IconMastEnum.findById("7") finds an entry, while an unknown id makes findById return null
     * and get(null) on this HashMap then also returns null, since no null key is ever put.
     */
    public static Map<IconMastEnum, Typeface> cardMastMapper;

    /**
     * Each field is final and assigned exactly once in the constructor from a string resource of
     * the same or a similar name; icon_winners, for example, reads R.string.icon_winner.
     */
    public final Spanned icon_game;
    public final Spanned icon_winners;
    public final Spanned icon_account;
    public final Spanned icon_arrow;
    public final Spanned icon_arrow_back;
    public final Spanned icon_arrow_little;
    public final Spanned icon_calendar;
    public final Spanned icon_cashier;
    public final Spanned icon_chat;
    public final Spanned icon_chip;
    public final Spanned icon_chip_arrow;
    public final Spanned icon_clear;
    public final Spanned icon_create;
    public final Spanned icon_done;
    public final Spanned icon_done_little;
    public final Spanned icon_double;
    public final Spanned icon_games_rules;
    public final Spanned icon_history;
    public final Spanned icon_inbox;
    public final Spanned icon_limit;
    public final Spanned icon_list;
    public final Spanned icon_verify_account;
    public final Spanned icon_menu;
    public final Spanned icon_menu_r;
    public final Spanned icon_messages;
    public final Spanned icon_picker_arrow;
    public final Spanned icon_repeat;
    public final Spanned icon_send;
    public final Spanned icon_settings;
    public final Spanned icon_star;
    public final Spanned icon_undo;
    public final Spanned icon_copyright;
    public final Spanned icon_change_password;
    public final Spanned icon_deposit_limits;
    public final Spanned icon_faq;
    public final Spanned icon_self_exclusion;
    public final Spanned icon_sign_out;
    public final Spanned icon_sign_in;
    public final Spanned icon_seatopen;
    public final Spanned icon_sitout;
    public final Spanned icon_split;
    public final Spanned icon_stand;
    public final Spanned icon_surrender;
    public final Spanned icon_double_43;
    public final Spanned icon_hit;
    public final Spanned icon_arrow_window;
    public final Spanned icon_info;
    public final Spanned icon_personal;
    public final Spanned icon_balance;
    public final Spanned icon_baccarat;
    public final Spanned icon_blackjack;
    public final Spanned icon_betonbaccarat;
    public final Spanned icon_betonpoker;
    public final Spanned icon_roullet;
    public final Spanned icon_set_split;
    public final Spanned icon_snakered;
    public final Spanned icon_snakeblack;
    public final Spanned icon_arrow_drop_down;
    public final Spanned icon_arrow_drop_up;
    public final Spanned icon_visibility;
    public final Spanned icon_visibility_off;
    public final Spanned icon_account_balance_wallet;
    public final Spanned icon_email;
    public final Spanned icon_error;
    public final Spanned icon_help_black;
    public final Spanned icon_history_black;
    public final Spanned icon_settings_black;
    public final Spanned icon_view_list;
    public final Spanned icon_sign_in_dark;
    public final Spanned icon_with_boy;
    public final Spanned icon_without_boy;
    public final Spanned icon_type_jallalor;
    public final Spanned icon_type_jallalor_open;
    public final Spanned icon_declare_combination;
    public final Spanned icon_without_combination;
    public final Spanned icon_with_combination;
    public final Spanned icon_tournament;
    public final Spanned icon_cash;
    public final Spanned icon_filter;
    public final Spanned icon_lock;
    public final Spanned icon_player_message;
    public final Spanned icon_mast_spades;
    public final Spanned icon_mast_clubs;
    public final Spanned icon_mast_diamonds;
    public final Spanned icon_mast_hearts;
    public final Spanned icon_icons_our_apps;

    /**
     * Takes Resources for the icon strings and a Context whose assets supply the fonts; the two
     * are used independently. Every construction reloads all fonts and rebuilds both shared maps,
     * so building a second instance resets the static state the first one set up.
     */
    public IconsContainer(final Resources resources, final Context activity) {
        // Both maps are replaced before the fonts load, so while the constructor runs the static
        // maps stay empty until addToMapFontIcons fills them at the end.
        mapper = new HashMap<>();
        cardMastMapper = new HashMap<>();

        // Each font is read from the app's assets by relative path; a path here must match a file
        // under assets/fonts or the typeface cannot be created.
        fontsIcons = Typeface.createFromAsset(activity.getAssets(), "fonts/Live-Casino_android.ttf");
        fontsIconsBlack = Typeface.createFromAsset(activity.getAssets(), "fonts/icomoon.ttf");
        fontsIconsJallalor = Typeface.createFromAsset(activity.getAssets(), "fonts/Jallalor_font.ttf");
        fontsIcons2 = Typeface.createFromAsset(activity.getAssets(), "fonts/sportsbook_icons_set2.ttf");

        // Html.fromHtml parses the resource text as HTML, so character references in it become the
        // characters themselves and any markup becomes spans on the returned Spanned.
        icon_game = Html.fromHtml(resources.getString(R.string.icon_game));
        icon_winners = Html.fromHtml(resources.getString(R.string.icon_winner));
        icon_account = Html.fromHtml(resources.getString(R.string.icon_account));
        icon_arrow = Html.fromHtml(resources.getString(R.string.icon_arrow));
        icon_arrow_back = Html.fromHtml(resources.getString(R.string.icon_arrow_back));
        icon_arrow_little = Html.fromHtml(resources.getString(R.string.icon_arrow_little));
        icon_calendar = Html.fromHtml(resources.getString(R.string.icon_calendar));
        icon_cashier = Html.fromHtml(resources.getString(R.string.icon_cashier));
        icon_chat = Html.fromHtml(resources.getString(R.string.icon_chat));
        icon_chip = Html.fromHtml(resources.getString(R.string.icon_chip));
        icon_chip_arrow = Html.fromHtml(resources.getString(R.string.icon_chip_arrow));
        icon_clear = Html.fromHtml(resources.getString(R.string.icon_clear));
        icon_create = Html.fromHtml(resources.getString(R.string.icon_create));
        icon_done = Html.fromHtml(resources.getString(R.string.icon_done));
        icon_done_little = Html.fromHtml(resources.getString(R.string.icon_done_little));
        icon_double = Html.fromHtml(resources.getString(R.string.icon_double));
        icon_games_rules = Html.fromHtml(resources.getString(R.string.icon_games_rules));
        icon_history = Html.fromHtml(resources.getString(R.string.icon_history));
        icon_inbox = Html.fromHtml(resources.getString(R.string.icon_inbox));
        icon_limit = Html.fromHtml(resources.getString(R.string.icon_limit));
        icon_list = Html.fromHtml(resources.getString(R.string.icon_list));
        icon_verify_account = Html.fromHtml(resources.getString(R.string.icon_verify_account));
        icon_menu = Html.fromHtml(resources.getString(R.string.icon_menu));
        icon_menu_r = Html.fromHtml(resources.getString(R.string.icon_menu_r));
        icon_messages = Html.fromHtml(resources.getString(R.string.icon_messages));
        icon_picker_arrow = Html.fromHtml(resources.getString(R.string.icon_picker_arrow));
        icon_repeat = Html.fromHtml(resources.getString(R.string.icon_repeat));
        icon_send = Html.fromHtml(resources.getString(R.string.icon_send));
        icon_settings = Html.fromHtml(resources.getString(R.string.icon_settings));
        icon_star = Html.fromHtml(resources.getString(R.string.icon_star));
        icon_undo = Html.fromHtml(resources.getString(R.string.icon_undo));
        icon_copyright = Html.fromHtml(resources.getString(R.string.icon_copyright));
        icon_change_password = Html.fromHtml(resources.getString(R.string.icon_change_password));
        icon_deposit_limits = Html.fromHtml(resources.getString(R.string.icon_deposit_limits));
        icon_faq = Html.fromHtml(resources.getString(R.string.icon_faq));
        icon_self_exclusion = Html.fromHtml(resources.getString(R.string.icon_self_exclusion));
        icon_sign_out = Html.fromHtml(resources.getString(R.string.icon_sign_out));
        icon_sign_in = Html.fromHtml(resources.getString(R.string.icon_sign_in));
        icon_seatopen = Html.fromHtml(resources.getString(R.string.icon_seatopen));
        icon_sitout = Html.fromHtml(resources.getString(R.string.icon_sitout));
        icon_split = Html.fromHtml(resources.getString(R.string.icon_split));
        icon_stand = Html.fromHtml(resources.getString(R.string.icon_stand));
        icon_surrender = Html.fromHtml(resources.getString(R.string.icon_surrender));
        // icon_double_43 is a separate resource, field and map key from icon_double; both are
        // drawn in the first typeface.
        icon_double_43 = Html.fromHtml(resources.getString(R.string.icon_double_43));
        icon_hit = Html.fromHtml(resources.getString(R.string.icon_hit));
        icon_arrow_window = Html.fromHtml(resources.getString(R.string.icon_arrow_window));
        icon_info = Html.fromHtml(resources.getString(R.string.icon_info));
        icon_personal = Html.fromHtml(resources.getString(R.string.icon_personal));
        icon_balance = Html.fromHtml(resources.getString(R.string.icon_balance));
        icon_baccarat = Html.fromHtml(resources.getString(R.string.icon_baccarat));
        icon_blackjack = Html.fromHtml(resources.getString(R.string.icon_blackjack));
        icon_betonbaccarat = Html.fromHtml(resources.getString(R.string.icon_betonbaccarat));
        icon_betonpoker = Html.fromHtml(resources.getString(R.string.icon_betonpoker));
        icon_roullet = Html.fromHtml(resources.getString(R.string.icon_roullet));
        icon_set_split = Html.fromHtml(resources.getString(R.string.icon_set_split));
        icon_snakered = Html.fromHtml(resources.getString(R.string.icon_snakered));
        icon_snakeblack = Html.fromHtml(resources.getString(R.string.icon_snakeblack));
        // From here the resource names add an ic_ prefix and a _black suffix that most field names
        // drop, so renaming a field does not rename its resource; these are the icons mapped to
        // the second typeface.
        icon_arrow_drop_down = Html.fromHtml(resources.getString(R.string.icon_ic_arrow_drop_down_black));
        icon_arrow_drop_up = Html.fromHtml(resources.getString(R.string.icon_ic_arrow_drop_up_black));
        icon_visibility = Html.fromHtml(resources.getString(R.string.icon_ic_visibility_black));
        icon_visibility_off = Html.fromHtml(resources.getString(R.string.icon_ic_visibility_off_black));
        icon_account_balance_wallet = Html.fromHtml(resources.getString(R.string.icon_ic_account_balance_wallet_black));
        icon_email = Html.fromHtml(resources.getString(R.string.icon_ic_email_black));
        icon_error = Html.fromHtml(resources.getString(R.string.icon_ic_error_black));
        icon_help_black = Html.fromHtml(resources.getString(R.string.icon_ic_help_black));
        icon_history_black = Html.fromHtml(resources.getString(R.string.icon_ic_history_black));
        icon_settings_black = Html.fromHtml(resources.getString(R.string.icon_ic_settings_black));
        icon_view_list = Html.fromHtml(resources.getString(R.string.icon_ic_view_list_black));
        icon_sign_in_dark = Html.fromHtml(resources.getString(R.string.icon_ic_sign_in_black));
        // The icons from here on are mapped to the Jallalor typeface and read resources whose
        // names equal their field names.
        icon_with_boy = Html.fromHtml(resources.getString(R.string.icon_with_boy));
        icon_without_boy = Html.fromHtml(resources.getString(R.string.icon_without_boy));
        icon_type_jallalor = Html.fromHtml(resources.getString(R.string.icon_type_jallalor));
        icon_type_jallalor_open = Html.fromHtml(resources.getString(R.string.icon_type_jallalor_open));
        icon_declare_combination = Html.fromHtml(resources.getString(R.string.icon_declare_combination));
        icon_without_combination = Html.fromHtml(resources.getString(R.string.icon_without_combination));
        icon_with_combination = Html.fromHtml(resources.getString(R.string.icon_with_combination));
        icon_tournament = Html.fromHtml(resources.getString(R.string.icon_tournament));
        icon_cash = Html.fromHtml(resources.getString(R.string.icon_cash));
        icon_filter = Html.fromHtml(resources.getString(R.string.icon_filter));
        icon_lock = Html.fromHtml(resources.getString(R.string.icon_lock));
        icon_player_message = Html.fromHtml(resources.getString(R.string.icon_player_message));
        // These four fields read named resources (spades, clubs, diamonds, hearts), which differ
        // from the numbered icon_mast_ names used by getMastIconById and IconMastEnum.
        icon_mast_spades = Html.fromHtml(resources.getString(R.string.icon_mast_spades));
        icon_mast_clubs = Html.fromHtml(resources.getString(R.string.icon_mast_clubs));
        icon_mast_diamonds = Html.fromHtml(resources.getString(R.string.icon_mast_diamonds));
        icon_mast_hearts = Html.fromHtml(resources.getString(R.string.icon_mast_hearts));
        // Reads icon_ic_apps_black_24px, a name unlike the field's own; this is the only icon
        // mapped to fontsIcons2.
        icon_icons_our_apps = Html.fromHtml(resources.getString(R.string.icon_ic_apps_black_24px));

        // Must stay after the font loading above: addToMapFontIcons copies the current static
        // typeface references into the maps, so calling it earlier would store null on first
        // construction, or the previous instance's fonts on later ones.
        addToMapFontIcons();
    }

    /**
     * Fills both static maps by key; the values are the same Typeface objects held in the static
     * fields, not copies, and HashMap.put replaces any earlier value, so a key put twice would
     * keep the later font.
     */
    private void addToMapFontIcons() {
        // Entries from here through icon_snakeblack take the first typeface loaded in the
        // constructor.
        mapper.put(IconsTypeEnum.icon_account, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_back, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_little, fontsIcons);
        mapper.put(IconsTypeEnum.icon_calendar, fontsIcons);
        mapper.put(IconsTypeEnum.icon_cashier, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip, fontsIcons);
        mapper.put(IconsTypeEnum.icon_chip_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_clear, fontsIcons);
        mapper.put(IconsTypeEnum.icon_create, fontsIcons);
        mapper.put(IconsTypeEnum.icon_done, fontsIcons);
        mapper.put(IconsTypeEnum.icon_done_little, fontsIcons);
        mapper.put(IconsTypeEnum.icon_double, fontsIcons);
        mapper.put(IconsTypeEnum.icon_games_rules, fontsIcons);
        mapper.put(IconsTypeEnum.icon_history, fontsIcons);
        mapper.put(IconsTypeEnum.icon_inbox, fontsIcons);
        mapper.put(IconsTypeEnum.icon_limit, fontsIcons);
        mapper.put(IconsTypeEnum.icon_list, fontsIcons);
        mapper.put(IconsTypeEnum.icon_verify_account, fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu, fontsIcons);
        mapper.put(IconsTypeEnum.icon_menu_r, fontsIcons);
        mapper.put(IconsTypeEnum.icon_messages, fontsIcons);
        mapper.put(IconsTypeEnum.icon_picker_arrow, fontsIcons);
        mapper.put(IconsTypeEnum.icon_repeat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_send, fontsIcons);
        mapper.put(IconsTypeEnum.icon_settings, fontsIcons);
        mapper.put(IconsTypeEnum.icon_star, fontsIcons);
        mapper.put(IconsTypeEnum.icon_undo, fontsIcons);
        mapper.put(IconsTypeEnum.icon_copyright, fontsIcons);
        mapper.put(IconsTypeEnum.icon_change_password, fontsIcons);
        mapper.put(IconsTypeEnum.icon_deposit_limits, fontsIcons);
        mapper.put(IconsTypeEnum.icon_faq, fontsIcons);
        mapper.put(IconsTypeEnum.icon_self_exclusion, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_out, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sign_in, fontsIcons);
        mapper.put(IconsTypeEnum.icon_seatopen, fontsIcons);
        mapper.put(IconsTypeEnum.icon_sitout, fontsIcons);
        mapper.put(IconsTypeEnum.icon_split, fontsIcons);
        mapper.put(IconsTypeEnum.icon_stand, fontsIcons);
        mapper.put(IconsTypeEnum.icon_surrender, fontsIcons);
        mapper.put(IconsTypeEnum.icon_double_43, fontsIcons);
        mapper.put(IconsTypeEnum.icon_hit, fontsIcons);
        mapper.put(IconsTypeEnum.icon_arrow_window, fontsIcons);
        mapper.put(IconsTypeEnum.icon_info, fontsIcons);
        mapper.put(IconsTypeEnum.icon_personal, fontsIcons);
        mapper.put(IconsTypeEnum.icon_balance, fontsIcons);
        mapper.put(IconsTypeEnum.icon_baccarat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_blackjack, fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonbaccarat, fontsIcons);
        mapper.put(IconsTypeEnum.icon_betonpoker, fontsIcons);
        mapper.put(IconsTypeEnum.icon_roullet, fontsIcons);
        mapper.put(IconsTypeEnum.icon_set_split, fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakered, fontsIcons);
        mapper.put(IconsTypeEnum.icon_snakeblack, fontsIcons);
        // These keys take the second typeface and match the fields whose resource names carry the
        // ic_ prefix and _black suffix.
        mapper.put(IconsTypeEnum.icon_arrow_drop_down, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_arrow_drop_up, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_visibility_off, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_account_balance_wallet, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_email, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_error, fontsIconsBlack);
        // The key here is icon_help while the matching field is icon_help_black, so field names
        // and key names do not always line up.
        mapper.put(IconsTypeEnum.icon_help, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_history_black, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_settings_black, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_view_list, fontsIconsBlack);
        mapper.put(IconsTypeEnum.icon_sign_in_dark, fontsIconsBlack);
        // The Jallalor-specific icons, including the four suit glyphs, use the Jallalor font.
        mapper.put(IconsTypeEnum.icon_with_boy, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_without_boy, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_type_jallalor, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_type_jallalor_open, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_declare_combination, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_without_combination, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_with_combination, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_tournament, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_cash, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_filter, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_lock, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_player_message, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_mast_spades, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_mast_clubs, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_mast_diamonds, fontsIconsJallalor);
        mapper.put(IconsTypeEnum.icon_mast_hearts, fontsIconsJallalor);
        // All four IconMastEnum constants share the Jallalor font, so cardMastMapper.get gives the
        // same typeface for any of them.
        cardMastMapper.put(IconMastEnum.icon_mast_5, fontsIconsJallalor);
        cardMastMapper.put(IconMastEnum.icon_mast_6, fontsIconsJallalor);
        cardMastMapper.put(IconMastEnum.icon_mast_7, fontsIconsJallalor);
        cardMastMapper.put(IconMastEnum.icon_mast_8, fontsIconsJallalor);
        // Put last and apart from the other groups, this is the only key given fontsIcons2.
        mapper.put(IconsTypeEnum.icon_icons_our_apps, fontsIcons2);
    }

    /**
     * Looks the text up by name through GUtils.getStringResourceByName, using the main activity
     * that ViewController holds at call time rather than the Resources given to the constructor,
     * so a ViewController with a main activity must exist when this is called. The id is not
     * checked against IconMastEnum, and a null id becomes the name icon_mast_null through string
     * concatenation.
     */
    public Spanned getMastIconById(String id) {
        // For id "8" the name is icon_mast_8, which equals the IconMastEnum constant name, so the
        // same id can reach both this text and, through findById, the cardMastMapper typeface.
        String iconName = "icon_mast_" + id;
        // A new Spanned is parsed on every call, unlike the fields, which are parsed once in the
        // constructor.
        return Html.fromHtml(GUtils.getStringResourceByName(ViewController.getViewController().getMainActivity(), iconName));
    }
}
