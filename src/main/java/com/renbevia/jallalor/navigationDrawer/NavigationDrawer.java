/*
 * Builds and runs the app's side navigation drawer on top of an existing DrawerLayout. The
 * constructor looks up views, wires the toolbar toggle and menu items, applies config-driven
 * visibility, and then shows either the guest layout or the signed-in layout. Menu taps open
 * activities through one shared listener class, which does nothing when the target is already the
 * current screen. When signed in, the header switches between the main user menu and the account
 * menu, and isAccountOpen records which one is shown; the header click, setSelectedItem and
 * setSignInViews all read or reset that flag. Sign-in, sign-out and name updates post their view
 * changes to the activity's UI thread, while the two badge setters write directly.
 */
package com.renbevia.jallalor.navigationDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.ChangePasswordActivity;
import com.renbevia.jallalor.activities.DepositLimitsActivity;
import com.renbevia.jallalor.activities.GameHistoryActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.activities.MessagesTabsActivity;
import com.renbevia.jallalor.activities.PersonalDataActivity;
import com.renbevia.jallalor.activities.PersonalImageActivity;
import com.renbevia.jallalor.activities.SelfExclusionActivity;
import com.renbevia.jallalor.activities.SettingsActivity;
import com.renbevia.jallalor.activities.TermsAndConditionsActivity;
import com.renbevia.jallalor.activities.WelcomeViewActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.ourApps.activities.OurAppsActivity;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

public class NavigationDrawer {
    private Toolbar mToolbar;
    private RelativeLayout mDrawerHeader;
    private ImageView mAccountSwitcherArrow;
    private DrawerLayout mDrawerLayout;
    private ScrollView mDrawerRootView;
    /**
     * True while the account menu (userAccountMenu) should be shown in place of userMenu. It
     * starts false, the header click flips it, and setSignInViews resets it to false.
     */
    private boolean isAccountOpen = false;
    /**
     * guestMenu and logoNavigation are visible only when signed out. When signed in, exactly one
     * of userMenu and userAccountMenu is visible, chosen by isAccountOpen.
     */
    private View userMenu, userAccountMenu, guestMenu, logoNavigation;
    private TextView accountName, accountId;
    private RelativeLayout accountIdLayout;
    private ImageView avatar;
    /**
     * The drawer layout's own context. It is cast to Activity for the drawer toggle and for
     * runOnUiThread, so the layout must belong to an Activity or those casts throw
     * ClassCastException.
     */
    private Context mContext;
    private DataController dataController;
    private ViewController viewController;
    private NavigationDrawer navigationDrawer;
    private TextView iconLobby, iconCashier, iconHistory, iconSettings, iconSignIn, iconSignOutSettings, iconAccountNormal;
    private TextView iconChangePassword, iconVerifyAccount, iconSelfExclusion, iconDepositLimits, iconLogout;
    private TextView iconPersonalDetails, iconPersonalImage, iconFaqNormal, iconSignOutFaq, iconMessages, iconSignOutCopyright, iconCopyright;
    /**
     * Badge labels. setLobbiesCount writes tableCount; updateMessageCount writes messageCount and
     * leaves it empty when there are no unread messages.
     */
    private TextView tableCount, messageCount;
    private TextView helpOther;
    private TextView iconOurApss, iconOurApssLogOut;
    private RelativeLayout ourAppsMainLayoutLogIn,ourAppsMainLayoutLogOut;

    private com.rey.material.widget.TextView mDrawerItemsHistory;
    private com.rey.material.widget.TextView mDrawerItemsLobby;
    private com.rey.material.widget.TextView mDrawerItemsCashier;
    private com.rey.material.widget.TextView mDrawerItemsChangePassword;
    private com.rey.material.widget.TextView mDrawerItemsLogout;
    private com.rey.material.widget.TextView mDrawerItemsSignIn;
    private com.rey.material.widget.TextView mDrawerItemsOurApps;
    private com.rey.material.widget.TextView mDrawerItemsOurAppsLogAut;
    private com.rey.material.widget.TextView mDrawerItemsSelfExclusion;
    private com.rey.material.widget.TextView mDrawerItemsPersonalData;
    private com.rey.material.widget.TextView mDrawerItemsPersonalImage;
    private com.rey.material.widget.TextView mDrawerItemsMessages;
    private com.rey.material.widget.TextView mDrawerItemsDepositLimits;
    private com.rey.material.widget.TextView mDrawerItemsVerifyAccount;
    private com.rey.material.widget.TextView mDrawerItemsSignOutSettings;
    private TextView mDrawerItemsSettings;


    public NavigationDrawer(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
        // The toolbar is looked up inside the drawer layout, so it must be a descendant of it.
        this.mToolbar = (Toolbar) mDrawerLayout.findViewById(R.id.toolbar);
        mDrawerRootView = (ScrollView) this.mDrawerLayout.findViewById(R.id.navigation_drawer);
        this.mContext = this.mDrawerLayout.getContext();
        dataController = DataController.getInstance();
        viewController = ViewController.getViewController();
        ourAppsMainLayoutLogIn = (RelativeLayout) this.mDrawerLayout.findViewById(R.id.our_apps_main_layout_login);
        ourAppsMainLayoutLogOut = (RelativeLayout) this.mDrawerLayout.findViewById(R.id.our_apps_main_layout_logout);
        // A single app-config flag shows or hides both the signed-in and the signed-out "our apps"
        // rows.
        if (dataController.getAppConfig().getMain().isHaveOurApps()) {
            ourAppsMainLayoutLogIn.setVisibility(View.VISIBLE);
            ourAppsMainLayoutLogOut.setVisibility(View.VISIBLE);
        } else {
            ourAppsMainLayoutLogIn.setVisibility(View.GONE);
            ourAppsMainLayoutLogOut.setVisibility(View.GONE);
        }
        // The order matters. initNavigationDrawer needs mContext and mDrawerRootView from above,
        // and initMenuItems must run before setSignInViews or setSignOutView, because those write
        // to guestMenu, userMenu, avatar, logoNavigation and messageCount.
        initNavigationDrawer();
        initMenuItems();
        // The initial layout follows the sign-in state at construction time; later changes arrive
        // through setSignInViews and setSignOutView.
        if (dataController.isSignIn()) {
            setSignInViews();
        } else {
            setSignOutView();
        }
    }

    /**
     * Finds the menu containers and item views and gives each navigable item a listener that
     * carries its target activity class.
     */
    private void initMenuItems() {
        logoNavigation = mDrawerLayout.findViewById(R.id.logo_navigation);
        guestMenu = mDrawerLayout.findViewById(R.id.guest_menu);
        userMenu = mDrawerLayout.findViewById(R.id.user_menu);
        userAccountMenu = mDrawerLayout.findViewById(R.id.user_account_menu);
        avatar = (ImageView) mDrawerLayout.findViewById(R.id.avatar);
        mDrawerItemsLobby = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_lobby);
        mDrawerItemsLobby.setOnClickListener(new OnMenuItemClickListener(MainActivity.class));
        mDrawerItemsHistory = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_history);
        mDrawerItemsHistory.setOnClickListener(new OnMenuItemClickListener(GameHistoryActivity.class));
        helpOther = (TextView) mDrawerLayout.findViewById(R.id.item_help_and_other);
        helpOther.setOnClickListener(new OnMenuItemClickListener(TermsAndConditionsActivity.class));
        mDrawerItemsCashier = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_cashier);
        mDrawerItemsCashier.setOnClickListener(new OnMenuItemClickListener(CashierTabsActivity.class));
        mDrawerItemsSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_settings);
        mDrawerItemsSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));
        mDrawerItemsSignOutSettings = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_out_settings);
        // The settings row in the guest menu opens the same SettingsActivity as the signed-in
        // settings row.
        mDrawerItemsSignOutSettings.setOnClickListener(new OnMenuItemClickListener(SettingsActivity.class));

        mDrawerItemsMessages = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_messages);
        mDrawerItemsMessages.setOnClickListener(new OnMenuItemClickListener(MessagesTabsActivity.class));
        mDrawerItemsChangePassword = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_change_password);
        mDrawerItemsChangePassword.setOnClickListener(new OnMenuItemClickListener(ChangePasswordActivity.class));

        mDrawerItemsDepositLimits = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_deposit_limits);
        mDrawerItemsDepositLimits.setOnClickListener(new OnMenuItemClickListener(DepositLimitsActivity.class));
        mDrawerItemsSelfExclusion = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_self_exclusion);
        mDrawerItemsSelfExclusion.setOnClickListener(new OnMenuItemClickListener(SelfExclusionActivity.class));
        mDrawerItemsPersonalData = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_personal_details);
        mDrawerItemsPersonalData.setOnClickListener(new OnMenuItemClickListener(PersonalDataActivity.class));
        mDrawerItemsPersonalImage = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_personal_image);
        mDrawerItemsPersonalImage.setOnClickListener(new OnMenuItemClickListener(PersonalImageActivity.class));
        mDrawerItemsVerifyAccount = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_verify_account);

        mDrawerItemsSignIn = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_sign_in);
        mDrawerItemsSignIn.setOnClickListener(new OnMenuItemClickListener(WelcomeViewActivity.class));
        mDrawerItemsLogout = (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_logout);
        mDrawerItemsOurApps =  (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps_logout);
        mDrawerItemsOurAppsLogAut =  (com.rey.material.widget.TextView) mDrawerLayout.findViewById(R.id.item_our_apps);

        mDrawerItemsOurApps .setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));
        mDrawerItemsOurAppsLogAut .setOnClickListener(new OnMenuItemClickListener(OurAppsActivity.class));
        // Logout has no target activity, so it gets its own listener. It asks NetworkController
        // for the logout call and then tells ViewController to switch to the signed-out view, in
        // that order.
        mDrawerItemsLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkController.getNetworkController().getUserLogoutCall();
                ViewController.getViewController().setSignOutView();

            }
        });
        tableCount = (TextView) mDrawerLayout.findViewById(R.id.text_table_count);
        messageCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
    }


    /**
     * Sets up the header, the toolbar toggle, the account labels and all menu icons, then shows or
     * hides each optional row from the network constants and app config.
     */
    private void initNavigationDrawer() {
        mDrawerHeader = (RelativeLayout) mDrawerLayout.findViewById(R.id.header_section);
        // On API 19 and below, the header gets a fixed height from the dimension resource and zero
        // margins; newer versions keep the layout's own sizing. These LinearLayout params only
        // apply if the header's parent is a LinearLayout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Fixed header height on KitKat and below
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.nav_drawer_account_section_default_height_mobile)
            );
            params.setMargins(0, 0, 0, 0);
            mDrawerHeader.setLayoutParams(params);
        }
        mAccountSwitcherArrow = (ImageView) mDrawerHeader.findViewById(R.id.account_header_text_switcher);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle((Activity) mContext, mDrawerLayout, mToolbar,
                R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of the real offset keeps the toolbar's drawer indicator in its
                // closed shape while the drawer slides.
                super.onDrawerSlide(drawerView, 0.0f);
            }
        };
        // The toggle must be registered as the drawer listener to receive open, close and slide
        // events; syncState then makes the indicator match the drawer's current state.
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // Header taps do nothing while signed out. When signed in, a tap with the account menu
        // closed (flag false) shows the up arrow, shows the account menu and sets the flag to
        // true; a second tap reverses all three.
        mDrawerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataController.isSignIn()) {
                    if (isAccountOpen) {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                    } else {
                        mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                    }
                    // This call must come before the flag is flipped, because it picks the menu to
                    // show from the old value.
                    animateContentAndLoadingIndicator();
                    isAccountOpen = !isAccountOpen;
                }
            }
        });

        accountName = (TextView) mDrawerRootView.findViewById(R.id.account_name);
        accountIdLayout = (RelativeLayout) mDrawerRootView.findViewById(R.id.account_id_layout);
        accountId = (TextView) mDrawerRootView.findViewById(R.id.account_id);

        // Account labels are filled from the player only if the user is signed in at construction;
        // otherwise they stay as the layout defines them until setSignOutView clears them.
        if (dataController.isSignIn()) {
            accountName.setText(DataController.getPlayer().getUserName());
            accountName.setVisibility(View.VISIBLE);
            accountIdLayout.setVisibility(View.VISIBLE);
            accountId.setText(DataController.getPlayer().getId());
        }

        // Each icon TextView gets its glyph from IconsUtils, using the matching container value
        // and enum type. Lobby and history share icon_list, and personal details and personal
        // image share icon_personal.
        iconLobby = (TextView) mDrawerLayout.findViewById(R.id.icon_lobby);
        IconsUtils.setIcon(iconLobby, dataController.iconsConteyner.icon_list, IconsTypeEnum.icon_list);
        iconHistory = (TextView) mDrawerLayout.findViewById(R.id.icon_history);
        IconsUtils.setIcon(iconHistory, dataController.iconsConteyner.icon_list, IconsTypeEnum.icon_list);
        iconCashier = (TextView) mDrawerLayout.findViewById(R.id.icon_cashier);
        IconsUtils.setIcon(iconCashier, dataController.iconsConteyner.icon_cashier, IconsTypeEnum.icon_cashier);
        iconSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_settings);
        IconsUtils.setIcon(iconSettings, dataController.iconsConteyner.icon_settings, IconsTypeEnum.icon_settings);

        iconMessages = (TextView) mDrawerLayout.findViewById(R.id.icon_messages);
        IconsUtils.setIcon(iconMessages, dataController.iconsConteyner.icon_messages, IconsTypeEnum.icon_messages);

        iconOurApss = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps);
        iconOurApssLogOut = (TextView) mDrawerLayout.findViewById(R.id.icon_our_apps_logout);
        IconsUtils.setIcon(iconOurApss, dataController.iconsConteyner.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);
        IconsUtils.setIcon(iconOurApssLogOut, dataController.iconsConteyner.icon_icons_our_apps, IconsTypeEnum.icon_icons_our_apps);

        iconAccountNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_account_normal);
        IconsUtils.setIcon(iconAccountNormal, dataController.iconsConteyner.icon_account, IconsTypeEnum.icon_account);
        iconPersonalDetails = (TextView) mDrawerLayout.findViewById(R.id.icon_personal_details);
        IconsUtils.setIcon(iconPersonalDetails, dataController.iconsConteyner.icon_personal, IconsTypeEnum.icon_personal);
        iconPersonalImage = (TextView) mDrawerLayout.findViewById(R.id.icon_personal_image);
        IconsUtils.setIcon(iconPersonalImage, dataController.iconsConteyner.icon_personal, IconsTypeEnum.icon_personal);
        iconChangePassword = (TextView) mDrawerLayout.findViewById(R.id.icon_change_password);
        IconsUtils.setIcon(iconChangePassword, dataController.iconsConteyner.icon_change_password, IconsTypeEnum.icon_change_password);
        iconVerifyAccount = (TextView) mDrawerLayout.findViewById(R.id.icon_verify_account);
        IconsUtils.setIcon(iconVerifyAccount, dataController.iconsConteyner.icon_verify_account, IconsTypeEnum.icon_verify_account);
        iconSelfExclusion = (TextView) mDrawerLayout.findViewById(R.id.icon_self_exclusion);
        IconsUtils.setIcon(iconSelfExclusion, dataController.iconsConteyner.icon_self_exclusion, IconsTypeEnum.icon_self_exclusion);
        iconDepositLimits = (TextView) mDrawerLayout.findViewById(R.id.icon_deposit_limits);
        IconsUtils.setIcon(iconDepositLimits, dataController.iconsConteyner.icon_deposit_limits, IconsTypeEnum.icon_deposit_limits);
        iconLogout = (TextView) mDrawerLayout.findViewById(R.id.icon_logout);

        IconsUtils.setIcon(iconLogout, dataController.iconsConteyner.icon_sign_out, IconsTypeEnum.icon_sign_out);
        iconFaqNormal = (TextView) mDrawerLayout.findViewById(R.id.icon_faq_normal);
        IconsUtils.setIcon(iconFaqNormal, dataController.iconsConteyner.icon_faq, IconsTypeEnum.icon_faq);
        iconCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_copyright);
        IconsUtils.setIcon(iconCopyright, dataController.iconsConteyner.icon_copyright, IconsTypeEnum.icon_copyright);
        iconSignIn = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_in);
        // When isMobile is true, the sign-in row uses the dark variant of the sign-in icon;
        // otherwise it uses the normal one.
        if (!dataController.isMobile()) {
            IconsUtils.setIcon(iconSignIn, dataController.iconsConteyner.icon_sign_in, IconsTypeEnum.icon_sign_in);
        } else {
            IconsUtils.setIcon(iconSignIn, dataController.iconsConteyner.icon_sign_in_dark, IconsTypeEnum.icon_sign_in_dark);
        }
        iconSignOutSettings = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_settings);
        IconsUtils.setIcon(iconSignOutSettings, dataController.iconsConteyner.icon_settings, IconsTypeEnum.icon_settings);
        iconSignOutFaq = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_faq);
        IconsUtils.setIcon(iconSignOutFaq, dataController.iconsConteyner.icon_faq, IconsTypeEnum.icon_faq);
        iconSignOutCopyright = (TextView) mDrawerLayout.findViewById(R.id.icon_sign_out_copyright);
        IconsUtils.setIcon(iconSignOutCopyright, dataController.iconsConteyner.icon_copyright, IconsTypeEnum.icon_copyright);

        mDrawerLayout.findViewById(R.id.menu_item_copyright).setVisibility(View.GONE);
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_copyright).setVisibility(View.GONE);

        // Each feature flag maps true to VISIBLE and false to GONE. GONE also removes the row's
        // space, so the rows below move up.
        int selfExclusionVisibility = dataController.getNetworkConstants().isSelfExclusionEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_self_exclusion).setVisibility(selfExclusionVisibility);
        int faqVisibility = dataController.getNetworkConstants().isFaqEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_faq).setVisibility(faqVisibility);
        // The single FAQ flag controls both the signed-in and the signed-out FAQ rows.
        mDrawerLayout.findViewById(R.id.menu_item_sign_out_faq).setVisibility(faqVisibility);
        int depositLimitsVisibility = dataController.getNetworkConstants().isDepositLimitsEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_deposit_limits).setVisibility(depositLimitsVisibility);

        int verifyVisibility = dataController.getNetworkConstants().isVerifyEnabled() ? View.VISIBLE : View.GONE;
        mDrawerLayout.findViewById(R.id.menu_item_verify_account).setVisibility(verifyVisibility);

        if (!(dataController.getNetworkConstants().isCopyrightEnabled() || dataController.getNetworkConstants().isFaqEnabled()|| dataController.getNetworkConstants().isTermsAndConditionsEnabled())) {
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.GONE);
            mDrawerLayout.findViewById(R.id.help_other).setVisibility(View.GONE);
        } else {
            mDrawerLayout.findViewById(R.id.help_other).setVisibility(View.VISIBLE);
            mDrawerLayout.findViewById(R.id.menu_item_help_and_other).setVisibility(View.VISIBLE);

        }
        // The messages row follows the app config, not the network constants used for the rows
        // above.
        int messagesVisibility = dataController.getAppConfig().getMain().isHaveMessages() ?  View.VISIBLE: View.GONE  ;
        mDrawerLayout.findViewById(R.id.menu_item_messages).setVisibility(messagesVisibility);

    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    /**
     * Swaps the two signed-in menus without animation. The first view chosen is made visible and
     * the second is hidden. With isAccountOpen false, userAccountMenu is shown and userMenu is
     * hidden, which matches the state the header click sets right afterward by flipping the flag
     * to true.
     */
    public void animateContentAndLoadingIndicator() {
        View toBeHideFist;
        View toBeVisibleAfter;
        if (isAccountOpen) {
            toBeHideFist = userMenu;
            toBeVisibleAfter = userAccountMenu;
        } else {
            toBeHideFist = userAccountMenu;
            toBeVisibleAfter = userMenu;
        }
        toBeHideFist.setVisibility(View.VISIBLE);
        toBeVisibleAfter.setVisibility(View.GONE);
    }

    /**
     * A click handler that opens one fixed activity class from the drawer's activity.
     */
    private class OnMenuItemClickListener implements View.OnClickListener {

        private Class activityClass;

        public OnMenuItemClickListener(Class activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void onClick(View v) {
            // An exact class comparison against ViewController's current activity stops a tap on
            // the current screen from starting it again. A subclass of the target counts as a
            // different class here.
            Class currentActivityClass = ViewController.getViewController().getContext().getClass();
            if (!activityClass.equals(currentActivityClass)) {
                // The intent is started from mContext with no extra flags, so a new instance of
                // the target is opened over the current one.
                Intent intent = new Intent(mContext, activityClass);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Reads the unread count from the global profile. If there is no profile yet, it returns and
     * leaves the badge as it is. A count of 5 shows "5", and 0 or less clears the text. It does
     * not post to the UI thread, so callers must already be on it.
     */
    public void updateMessageCount() {
        if(dataController.getProfileData().getUserProfileGlobal()==null){
            return;
        }
        int messageCountTrue = dataController.getProfileData().getUserProfileGlobal().getUnreadCount();
        if (messageCountTrue > 0) {
            messageCount.setText(String.valueOf(messageCountTrue));
        } else {
            messageCount.setText("");
        }
    }

    /**
     * Refreshes the account labels and avatar from the global profile on the UI thread. It does
     * nothing while the profile is null.
     */
    public void updateUserName() {
        final UserProfileGlobal userProfile = dataController.getProfileData().getUserProfileGlobal();
        if (userProfile != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The label is first name, a space, then last name. A null part is
                    // concatenated as the text "null".
                    accountName.setText(userProfile.getFirstName() + " " + userProfile.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountIdLayout.setVisibility(View.VISIBLE);
                    accountId.setText(userProfile.getId());
                    // The avatar is stored in preferences as a drawable name under
                    // PrefUtils.AVATAR plus the user id, and is resolved in the app package with
                    // getIdentifier.
                    String avatarName = PrefUtils.getString(mContext, PrefUtils.AVATAR + userProfile.getId(), null);
                    // With no stored name, the avatar keeps its current image but is still made
                    // visible.
                    if (avatarName != null) {
                        avatar.setImageResource(mContext.getResources().getIdentifier(avatarName, "drawable", mContext.getPackageName()));
                    }
                    avatar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Brings the signed-in menus and arrow back in line with isAccountOpen, or resets to the guest
     * layout, and then highlights the row for the activity ViewController reports as current.
     */
    public void setSelectedItem() {
        Activity context = ViewController.getViewController().getContext();
        int selectedColor = mContext.getResources().getColor(R.color.myTextPrimaryColorLight);
        RelativeLayout selectedMenuItem = null;
        TextView selectedLabel = null;
        if (dataController.isSignIn()) {
            guestMenu.setVisibility(View.GONE);
            if (isAccountOpen) {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_up);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.VISIBLE);
            } else {
                mAccountSwitcherArrow.setImageResource(R.drawable.icon_arrow_account_down);
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
            }
            // These checks use instanceof, so subclasses of these activities also select the row.
            // This differs from the exact class check in OnMenuItemClickListener.
            if ((context instanceof MainActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_lobby);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.text_lobby);
                iconLobby.setTextColor(selectedColor);
            } else if ((context instanceof CashierTabsActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_cashier);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.text_cashier);
                iconCashier.setTextColor(selectedColor);
            } else if ((context instanceof SettingsActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_settings);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.text_settings);
                iconSettings.setTextColor(selectedColor);
            } else if ((context instanceof ChangePasswordActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_self_exclusion);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.text_self_exclusion);
                iconSelfExclusion.setTextColor(selectedColor);
            } else if ((context instanceof MessagesTabsActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_item_messages);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.text_messages);
                iconMessages.setTextColor(selectedColor);
                // An empty badge is left unchanged. A badge with a number gets a green background
                // and the light label style.
                if (messageCount.getText() == null || messageCount.getText().toString().isEmpty()) {

                } else {
                    TextView pulsingCount;
                    pulsingCount = (TextView) mDrawerLayout.findViewById(R.id.text_message_count);
                    pulsingCount.setBackgroundColor(context.getResources().getColor(R.color.myContentGreenColor));
                    pulsingCount.setTextAppearance(context, R.style.TextLightSmallForLabels);
                }
            }
        } else {
            // When signed out, the guest layout is restored (which also closes the drawer), and
            // settings is the only guest row that can be highlighted.
            setSignOutView();
            if ((context instanceof SettingsActivity)) {
                selectedMenuItem = (RelativeLayout) mDrawerLayout.findViewById(R.id.menu_sign_out_settings);
                selectedLabel = (TextView) mDrawerLayout.findViewById(R.id.sigh_out_settings);
                iconSignOutSettings.setTextColor(selectedColor);
            }
        }

        // selectedMenuItem and selectedLabel are always set together, so a non-null item means a
        // label was found. Only the label's text style is changed.
        if (selectedMenuItem != null) {
            selectedLabel.setTextAppearance(context, R.style.TextLightSmallForLabels);
        }
    }

    /**
     * Clears the account labels, shows the guest menu and logo, hides both user menus and the
     * avatar, and closes any open drawer. All of it runs on the UI thread.
     */
    public void setSignOutView() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                accountName.setText("");
                accountName.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.GONE);
                guestMenu.setVisibility(View.VISIBLE);
                userMenu.setVisibility(View.GONE);
                userAccountMenu.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.VISIBLE);
                mDrawerLayout.closeDrawers();
            }
        });

    }

    /**
     * Shows the signed-in layout on the UI thread. The flag is reset to false, so the main user
     * menu is shown first, and the guest menu and logo are hidden.
     */
    public void setSignInViews() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isAccountOpen = false;
                userMenu.setVisibility(View.VISIBLE);
                userAccountMenu.setVisibility(View.GONE);
                guestMenu.setVisibility(View.GONE);
                logoNavigation.setVisibility(View.GONE);
                accountIdLayout.setVisibility(View.VISIBLE);
                UserProfileGlobal userProfileGlobal = dataController.getProfileData().getUserProfileGlobal();
                if (userProfileGlobal != null) {
                    accountName.setText(userProfileGlobal.getFirstName() + " " + userProfileGlobal.getLastName());
                    accountName.setVisibility(View.VISIBLE);
                    accountId.setText(userProfileGlobal.getId());
                }
                // This is already on the UI thread, so updateUserName's runOnUiThread runs at
                // once. It sets the name fields again and also loads the avatar;
                // updateMessageCount then refreshes the unread badge.
                updateUserName();
                updateMessageCount();
            }
        });

    }

    /**
     * Shows the count as decimal text, so 12 shows "12". This does not post to the UI thread, so
     * callers must already be on it.
     */
    public void setLobbiesCount(int count) {
        tableCount.setText(String.valueOf(count));
    }
}
