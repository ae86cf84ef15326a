/*
 * Keeps a single, process-wide registry of weak handles to the app's screens and fragments, so
 * that code outside a screen can update, notify or close it. Screens register themselves through
 * the setters, and each activity setter also makes that screen the current activity, which later
 * serves as the context for toasts, dialogs and navigation. Nearly every action first checks the
 * handle with isReferenceNotNull and quietly does nothing when the screen is gone. Work that may
 * arrive off the main thread is posted with runOnUiThread. Stored data lives in the shared
 * DataController, and follow-up requests go through NetworkController.
 */
package com.renbevia.jallalor.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.ChangePasswordActivity;
import com.renbevia.jallalor.activities.DepositLimitsActivity;
import com.renbevia.jallalor.activities.ForgetPasswordActivity;
import com.renbevia.jallalor.activities.GameHistoryActivity;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.activities.NewMessagesActivity;
import com.renbevia.jallalor.activities.PersonalDataActivity;
import com.renbevia.jallalor.activities.ReadMessageActivity;
import com.renbevia.jallalor.activities.RegistrationActivity;
import com.renbevia.jallalor.activities.SelfExclusionActivity;
import com.renbevia.jallalor.activities.SignInActivity;
import com.renbevia.jallalor.activities.TermsAndConditionsActivity;
import com.renbevia.jallalor.activities.TournamentActivity;
import com.renbevia.jallalor.activities.WelcomeViewActivity;
import com.renbevia.jallalor.fragments.AdditionalFragment;
import com.renbevia.jallalor.fragments.CasinoHistoryFragment;
import com.renbevia.jallalor.fragments.DepositFragment;
import com.renbevia.jallalor.fragments.InboxMessagesFragment;
import com.renbevia.jallalor.fragments.MainHistoryFragment;
import com.renbevia.jallalor.fragments.PersonalFragment;
import com.renbevia.jallalor.fragments.SentMessagesFragment;
import com.renbevia.jallalor.fragments.WalletFragment;
import com.renbevia.jallalor.fragments.WithdrawFragment;
import com.renbevia.jallalor.fragments.jallalor.CreateTableFragment;
import com.renbevia.jallalor.fragments.jallalor.LobbyFragment;
import com.renbevia.jallalor.fragments.jallalor.tournament.PlayersFragment;
import com.renbevia.jallalor.interfaces.Constants;
import com.renbevia.jallalor.interfaces.OnAgreeDialogListener;
import com.renbevia.jallalor.navigationDrawer.NavigationDrawer;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.rey.material.app.SimpleDialog;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * Holds at most one handle per screen type. Registering a new instance of a type replaces the
 * earlier handle for that type.
 */
public class ViewController {

    /**
     * Created lazily by getViewController and never reset by this class. All callers therefore
     * share one set of registered handles.
     */
    private static ViewController controller;
    /**
     * Static, so it is shared through the singleton. It stays null until setNavigationDrawer is
     * called, and most readers here check it for null first.
     */
    private static NavigationDrawer navigationDrawer;
    /**
     * Reassigned to DataController.getInstance() on every getViewController call. The constructor
     * is private, so every instance is reached through that method and this field is set before
     * any instance method runs.
     */
    private static DataController dataController;
    public static boolean isFirstTimeLogin = true;
    public static boolean loginFromSetting;
    /**
     * Set by the hosting screen. replaceFragment reads it, so it must be set before that method is
     * called.
     */
    private FragmentManager fragmentManager;
    /**
     * The most recently registered activity. Every typed activity setter and setContext overwrite
     * it. Dialog, toast and navigation methods read it as their context.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Weak references let a destroyed screen be garbage-collected even though this singleton lives
     * on. A cleared or never-set handle counts as absent in isReferenceNotNull, so the matching
     * action is skipped.
     */
    private WeakReference<SelfExclusionActivity> selfExclusionActivity;
    private WeakReference<DepositLimitsActivity> depositLimitsActivity;
    private WeakReference<WelcomeViewActivity> welcomeActivity;
    private WeakReference<RegistrationActivity> registrationActivity;
    private WeakReference<SignInActivity> signInActivity;
    private WeakReference<GameInsideActivity> gameInsideActivity;
    private WeakReference<MainActivity> mainActivity;
    private WeakReference<TournamentActivity> tournamentActivity;
    private WeakReference<TermsAndConditionsActivity> termsAndConditionActivity;
    private WeakReference<PersonalDataActivity> personalDataActivity;
    private WeakReference<ChangePasswordActivity> changePasswordActivity;
    private WeakReference<GameHistoryActivity> gameHistoryActivity;
    private WeakReference<CashierTabsActivity> cashierTabsActivity;
    private WeakReference<ReadMessageActivity> readMessageActivity;
    private WeakReference<MainHistoryFragment> mainHistoryFragment;
    private WeakReference<LobbyFragment> lobbyFragment;
    private WeakReference<PlayersFragment> playersFragment;
    private WeakReference<CreateTableFragment> createTableFragment;
    private WeakReference<InboxMessagesFragment> inboxMessagesFragment;
    private WeakReference<SentMessagesFragment> sentMessageFragment;
    private WeakReference<DepositFragment> depositFragment;
    private WeakReference<WithdrawFragment> withdrawFragment;
    private WeakReference<AdditionalFragment> additionalFragment;
    private WeakReference<PersonalFragment> personalFragment;
    private WeakReference<WalletFragment> walletFragment;
    /**
     * Set to true by registrationSuccess(). Only setRegistrationSuccess clears it again.
     */
    private boolean registrationSuccess;
    /**
     * Accepted as a RelativeLayout but returned as a plain View. It is only stored here.
     */
    private View dialogContent;
    private WeakReference<CasinoHistoryFragment> casinoHistoryFragment;
    /**
     * A date range held on behalf of other screens. This class only stores and returns to and
     * from.
     */
    private Calendar to;
    private Calendar from;
    /**
     * The dialog most recently opened by showTournamentStartedMessage.
     * closeTournamentStartedMessage dismisses it. A later message replaces this reference, so only
     * the newest dialog can be closed that way.
     */
    private Dialog tournamentInfoDialog;

    /**
     * Private so that instances can only be obtained through getViewController.
     */
    private ViewController() {
    }

    /**
     * Creates the instance on first use and refreshes the shared DataController on every call. For
     * example, the first call builds the controller, and a later call returns the same object.
     */
    public static ViewController getViewController() {
        if (controller == null) {
            controller = new ViewController();
        }
        dataController = DataController.getInstance();
        return controller;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stores the drawer and at once calls setSelectedItem on it, so the argument must not be null.
     */
    public void setNavigationDrawer(NavigationDrawer nd) {
        navigationDrawer = nd;
        navigationDrawer.setSelectedItem();
    }

    /**
     * The same object is wrapped twice, once in the typed handle and once in currentActivity. Both
     * therefore point at the self-exclusion screen until another screen registers.
     */
    public void setSelfExclusionActivity(SelfExclusionActivity activity) {
        this.selfExclusionActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(selfExclusionActivity.get());
    }

    public void setDepositLimitsActivity(DepositLimitsActivity activity) {
        this.depositLimitsActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(depositLimitsActivity.get());
    }

    public void setWelcomeActivity(WelcomeViewActivity activity) {
        this.welcomeActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(welcomeActivity.get());
    }


    public void setRegistrationActivity(RegistrationActivity activity) {
        this.registrationActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(registrationActivity.get());
    }

    public void setMainActivity(MainActivity activity) {
        this.mainActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(mainActivity.get());
    }

    /**
     * Unlike the other getters, this returns the raw WeakReference. Callers must check both the
     * reference and its get() result themselves.
     */
    public WeakReference<TournamentActivity> getTournamentActivity() {
        return tournamentActivity;
    }

    /**
     * Same pattern as the other activity setters: the tournament screen becomes the current
     * activity.
     */
    public void setTournamentActivity(TournamentActivity activity) {
        this.tournamentActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>((tournamentActivity.get()));
    }


    public void setSignInActivity(SignInActivity activity) {
        this.signInActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(signInActivity.get());
    }

    public void setGameInsideActivity(GameInsideActivity activity) {
        this.gameInsideActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(gameInsideActivity.get());
    }

    public void setTermsAndConditionActivity(TermsAndConditionsActivity activity) {
        this.termsAndConditionActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(termsAndConditionActivity.get());
    }

    public void setPersonalDataActivity(PersonalDataActivity activity) {
        this.personalDataActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(personalDataActivity.get());
    }

    public void setChangePasswordActivity(ChangePasswordActivity activity) {
        this.changePasswordActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(changePasswordActivity.get());
    }

    public void setGameHistoryActivity(GameHistoryActivity activity) {
        this.gameHistoryActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(gameHistoryActivity.get());
    }

    public void setCashierTabsActivity(CashierTabsActivity activity) {
        this.cashierTabsActivity = new WeakReference<>(activity);
        this.currentActivity = new WeakReference<Activity>(cashierTabsActivity.get());
    }

    /**
     * Returns null when the screen was never registered or has already been collected.
     */
    public DepositLimitsActivity getDepositLimitsActivity() {
        return isReferenceNotNull(depositLimitsActivity) ? depositLimitsActivity.get() : null;
    }

    public SelfExclusionActivity getSelfExclusionActivity() {
        return isReferenceNotNull(selfExclusionActivity) ? selfExclusionActivity.get() : null;
    }

    public ChangePasswordActivity getChangePasswordActivity() {
        return isReferenceNotNull(changePasswordActivity) ? changePasswordActivity.get() : null;
    }

    public GameHistoryActivity getGameHistoryActivity() {
        return isReferenceNotNull(gameHistoryActivity) ? gameHistoryActivity.get() : null;
    }

    public CashierTabsActivity getCashierTabsActivity() {
        return isReferenceNotNull(cashierTabsActivity) ? cashierTabsActivity.get() : null;
    }

    public WelcomeViewActivity getWelcomeActivity() {
        return isReferenceNotNull(welcomeActivity) ? welcomeActivity.get() : null;
    }

    public RegistrationActivity getRegistrationActivity() {
        return isReferenceNotNull(registrationActivity) ? registrationActivity.get() : null;
    }

    public MainActivity getMainActivity() {
        return isReferenceNotNull(mainActivity) ? mainActivity.get() : null;
    }

    public SignInActivity getSignInActivity() {
        return isReferenceNotNull(signInActivity) ? signInActivity.get() : null;
    }

    public GameInsideActivity getGameInsideActivity() {
        return isReferenceNotNull(gameInsideActivity) ? gameInsideActivity.get() : null;
    }

    public TermsAndConditionsActivity getTermsAndConditionsActivity() {
        return isReferenceNotNull(termsAndConditionActivity) ? termsAndConditionActivity.get() : null;
    }

    public PersonalDataActivity getPersonalDataActivity() {
        return isReferenceNotNull(personalDataActivity) ? personalDataActivity.get() : null;
    }

    /**
     * Returns the raw handle, which is null before the first registration.
     */
    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Fragment setters only store a handle. Unlike the activity setters, they leave
     * currentActivity unchanged.
     */
    public void setMainHistoryFragment(MainHistoryFragment mainHistoryFragment) {
        this.mainHistoryFragment = new WeakReference<>(mainHistoryFragment);
    }

    public void setCreateTableFragment(CreateTableFragment createTableFragment) {
        this.createTableFragment = new WeakReference<>(createTableFragment);
    }

    public void setPlayersFragment(PlayersFragment playersFragment) {
        this.playersFragment = new WeakReference<>(playersFragment);
    }

    public void setLobbyFragment(LobbyFragment lobbyFragment) {
        this.lobbyFragment = new WeakReference<>(lobbyFragment);
    }

    public void setInboxMessagesFragment(InboxMessagesFragment inboxMessagesFragment) {
        this.inboxMessagesFragment = new WeakReference<>(inboxMessagesFragment);

    }

    public void setSentMessageFragment(SentMessagesFragment sentMessageFragment) {
        this.sentMessageFragment = new WeakReference<>(sentMessageFragment);
    }

    public void setWithdrawFragment(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = new WeakReference<>(withdrawFragment);
    }

    public void setDepositFragment(DepositFragment depositFragment) {
        this.depositFragment = new WeakReference<>(depositFragment);
    }

    public void setAdditionalFragment(AdditionalFragment additionalFragment) {
        this.additionalFragment = new WeakReference<>(additionalFragment);
    }

    public void setPersonalFragment(PersonalFragment personalFragment) {
        this.personalFragment = new WeakReference<>(personalFragment);
    }

    public void setWalletFragment(WalletFragment walletFragment) {
        this.walletFragment = new WeakReference<>(walletFragment);
    }

    public PersonalFragment getPersonalFragment() {
        return isReferenceNotNull(personalFragment) ? personalFragment.get() : null;
    }

    public WalletFragment getWalletFragment() {
        return isReferenceNotNull(walletFragment) ? walletFragment.get() : null;
    }

    public MainHistoryFragment getMainHistoryFragment() {
        return isReferenceNotNull(mainHistoryFragment) ? mainHistoryFragment.get() : null;
    }

    public PlayersFragment getPlayersFragment() {
        return isReferenceNotNull(playersFragment) ? playersFragment.get() : null;
    }

    public LobbyFragment getLobbyFragment() {
        return isReferenceNotNull(lobbyFragment) ? lobbyFragment.get() : null;
    }

    public CreateTableFragment getCreateTableFragment() {
        return isReferenceNotNull(createTableFragment) ? createTableFragment.get() : null;
    }

    public InboxMessagesFragment getInboxMessagesFragment() {
        return isReferenceNotNull(inboxMessagesFragment) ? inboxMessagesFragment.get() : null;
    }

    public DepositFragment getDepositFragment() {
        return isReferenceNotNull(depositFragment) ? depositFragment.get() : null;
    }

    public AdditionalFragment getAdditionalFragment() {
        return isReferenceNotNull(additionalFragment) ? additionalFragment.get() : null;
    }

    public boolean isRegistrationSuccess() {
        return registrationSuccess;
    }

    /**
     * Returns the current activity, or null when none is registered or it has been collected. The
     * activity may already be finishing.
     */
    public Activity getContext() {
        return isReferenceNotNull(currentActivity) ? currentActivity.get() : null;
    }

    /**
     * Lets a screen without a typed setter become the current activity. NewMessagesActivity and
     * ForgetPasswordActivity are reached in this class only by instanceof checks on this activity.
     */
    public void setContext(Activity activity) {
        this.currentActivity = new WeakReference<Activity>(activity);

    }

    public static NavigationDrawer getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * When the current screen is MainActivity, this only refreshes the lobby list over the
     * network. Otherwise it starts MainActivity from the current screen. In both cases any live
     * welcome, sign-in or registration screen is then finished, so those screens drop off the back
     * stack.
     */
    public void goToLobby() {

        if (isReferenceNotNull(currentActivity)) {

            if (currentActivity.get() instanceof MainActivity) {
                NetworkController.getNetworkController().getAllLobbyeList();
            } else {
                Intent mainActivity = new Intent(currentActivity.get(), MainActivity.class);
                currentActivity.get().startActivity(mainActivity);
            }
        }

        if (isReferenceNotNull(welcomeActivity)) {
            welcomeActivity.get().finish();
        }
        if (isReferenceNotNull(signInActivity)) {
            signInActivity.get().finish();
        }
        if (isReferenceNotNull(registrationActivity)) {
            registrationActivity.get().finish();
        }
    }

    /**
     * Stores the list first, so the fragment's initInfo reads the new data. The redraw runs only
     * while the fragment is attached, meaning getActivity() is not null.
     */
    public void initUserInboxMessages(List<Message> messages) {
        dataController.setInboxMessages(messages);

        if (isReferenceNotNull(inboxMessagesFragment) && inboxMessagesFragment.get().getActivity() != null) {
            inboxMessagesFragment.get().initInfo();
        }
    }

    /**
     * Stores the sent list, then redraws the sent-messages fragment if its handle is still live.
     */
    public void iniUserSentMessages(List<Message> messages) {

        dataController.setSentMessages(messages);

        if (isReferenceNotNull(sentMessageFragment)) {
            sentMessageFragment.get().initInfo();
        }
    }

    /**
     * Setting both lists to null clears them in the DataController.
     */
    public void clearUserMessages() {
        dataController.setSentMessages(null);
        dataController.setInboxMessages(null);
    }

    /**
     * Acts only when the current screen is the new-message composer. It shows a success toast,
     * clears the form, and requests the sent list again so the sent view picks up the new message.
     */
    public void messageSendSuccess() {
        if (isReferenceNotNull(currentActivity) && currentActivity.get() instanceof NewMessagesActivity) {
            DialogUtils.showToast(getContext(), dataController.getResources().getString(R.string.msg_success_message_view));
            ((NewMessagesActivity) currentActivity.get()).clearOldDataFromView();
            NetworkController.getNetworkController().getSentMessages();
        }
    }

    /**
     * Posts the toast onto the current activity's UI thread, so this method may be called from a
     * background thread. currentActivity is read again when the runnable runs.
     */
    public void showToast(final String errorMsg) {
        if (isReferenceNotNull(currentActivity)) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(currentActivity.get(), errorMsg);
                }
            });
        }
    }

    /**
     * Does nothing unless the user is signed in and a casino balance exists. The current screen
     * decides the target: MainActivity shows the balance on its toolbar, GameInsideActivity
     * refreshes itself, and CashierTabsActivity redraws the wallet fragment. Any other screen is
     * left unchanged.
     */
    public void updateBalance() {
        if (dataController.isSignIn()) {
            UserProfileGlobal userProfileGlobal = dataController.getProfileData().getUserProfileGlobal();
            if (userProfileGlobal.getCasinoBalance() != null) {
                if (getContext() != null && getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).setBalanceOnToolBar(userProfileGlobal.getCasinoBalance().getBalance());
                } else if (getContext() instanceof GameInsideActivity) {
                    ((GameInsideActivity) getContext()).updateBalance();
                } else if (getContext() instanceof CashierTabsActivity && isReferenceNotNull(walletFragment)) {
                    walletFragment.get().drawDataView();
                }
            }
        }
    }

    /**
     * Maps a view code to the screen whose loader should stop. Codes 3, 8 and 12 reach the cashier
     * screen, code 3 also reaches personal data, and 19 and 20 share the deposit-limits screen.
     * For example, disableLoaders(3) stops the loaders on both the cashier and personal-data
     * screens when both are registered. A code with no case does nothing.
     */
    public void disableLoaders(int whichView) {
        switch (whichView) {
            case 2:
                if (isReferenceNotNull(registrationActivity)) {
                    registrationActivity.get().disableLoader();
                }
                break;
            // Code 7 goes through the current activity because ForgetPasswordActivity has no typed
            // handle here.
            case 7:
                if (getContext() != null && getContext() instanceof ForgetPasswordActivity) {
                    ((ForgetPasswordActivity) getContext()).disableLoader();
                }
                break;
            case 5:
                if (isReferenceNotNull(personalDataActivity)) {
                    personalDataActivity.get().disableLoader();
                }
                break;
            case 6:
                if (isReferenceNotNull(changePasswordActivity)) {
                    changePasswordActivity.get().disableLoader();
                }
                break;
            case 19:
            case 20:
                if (isReferenceNotNull(depositLimitsActivity)) {
                    depositLimitsActivity.get().disableLoader();
                }
                break;
            case 21:
                if (isReferenceNotNull(selfExclusionActivity)) {
                    selfExclusionActivity.get().disableLoader();
                }
                break;
            case 8:
            case 12:
                if (isReferenceNotNull(cashierTabsActivity)) {
                    cashierTabsActivity.get().disableLoader();
                }
                break;
            case 3:
                if (isReferenceNotNull(cashierTabsActivity)) {
                    cashierTabsActivity.get().disableLoader();
                }
                if (isReferenceNotNull(personalDataActivity)) {
                    personalDataActivity.get().disableLoader();
                }
                break;
            // Like code 7, code 23 is reached only through the current activity.
            case 23:
                if (isReferenceNotNull(currentActivity) && currentActivity.get() instanceof NewMessagesActivity)
                    ((NewMessagesActivity) currentActivity.get()).disableLoader();
                break;
        }
    }


    /**
     * Tags the fragment with its simple class name so it can be looked up by tag later. Adding it
     * to the back stack lets Back pop it. The manager's host must contain R.id.main_container.
     */
    public void addFragment(Fragment f, FragmentManager manager) {
        manager.beginTransaction().add(R.id.main_container, f, f.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    /**
     * Uses the stored fragmentManager rather than taking one as a parameter. The replacement is
     * not added to the back stack, so Back does not restore the previous fragment.
     */
    public void replaceFragment(Fragment f) {
        getViewController().getFragmentManager().beginTransaction().replace(R.id.main_container,f).commit();
    }


    /**
     * When isEnable is false, only activityID 1 acts: it re-enables the sign-in button on both the
     * welcome and sign-in screens if they are live. When isEnable is true, only the welcome
     * screen's button is touched, whatever the ID.
     */
    public void enableButtons(int activityID, boolean isEnable) {
        if (!isEnable) {
            if (activityID == 1) {
                if (isReferenceNotNull(welcomeActivity)) {
                    welcomeActivity.get().enableSignInButton();
                }
                if (isReferenceNotNull(signInActivity)) {
                    signInActivity.get().enableSignInButton();
                }
            }
        } else {
            if (isReferenceNotNull(welcomeActivity)) {
                welcomeActivity.get().enableSignInButton();
            }
        }
    }


    /**
     * Raises the flag before showing the message, so the flag is set even when no registration
     * screen is live.
     */
    public void registrationSuccess() {
        setRegistrationSuccess(true);
        if (isReferenceNotNull(registrationActivity)) {
            registrationActivity.get().
                    showSuccessRegistration(dataController.getResources().getString(R.string.registration_success));
        }
    }

    /**
     * Casts the current activity to AppCompatActivity to reach its support fragment manager. A
     * current activity of another type would throw ClassCastException.
     */
    public void showErrorDialog(final String message) {
        if (getContext() != null) {
            DialogUtils.showErrorDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), message, false);
        }
    }

    public void showSignInDialog(String message) {
        if (getContext() != null) {
            DialogUtils.showSignInDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), message);
        }
    }

    /**
     * Besides showing the dialog, this stops the loaders on six screens, whichever of them are
     * still live, whether or not they are current. So any warning also ends a pending spinner on
     * those screens.
     */
    public void showWarningDialog(final String message) {
        if (getContext() != null) {
            DialogUtils.showWarningDialog(((AppCompatActivity) getContext()).getSupportFragmentManager(), message);
        }
        if (isReferenceNotNull(welcomeActivity)) {
            welcomeActivity.get().disableLoader();
        }
        if (isReferenceNotNull(signInActivity)) {
            signInActivity.get().disableLoader();
        }
        if (isReferenceNotNull(gameInsideActivity)) {
            gameInsideActivity.get().disableLoader();
        }
        if (isReferenceNotNull(mainActivity)) {
            mainActivity.get().disableLoader();
        }
        if (isReferenceNotNull(tournamentActivity)) {
            tournamentActivity.get().disableLoader();
        }
        if (isReferenceNotNull(selfExclusionActivity)) {
            selfExclusionActivity.get().disableLoader();
        }
    }

    /**
     * Builds and shows the dialog on the UI thread. getContext() is read again inside the
     * runnable.
     */
    public void showLogOutDialog() {
        if (getContext() == null) {
            return;
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.
                        shoLogoutDialogWithListener(getContext(),
                                getContext().getResources().
                                        getString(R.string.you_have_logged_in_from_another_device),
                                new DialogUtils.OnDismissListener() {
                                    @Override
                                    public void onDismissDialog(DialogInterface dialog) {
                                        // goToLobby runs before setSignOutView. setSignOutView
                                        // finishes the current screen unless it is MainActivity,
                                        // and lobby navigation has been started by then.
                                        goToLobby();
                                        setSignOutView();
                                        if (isReferenceNotNull(gameInsideActivity)) {
                                            gameInsideActivity.get().finish();
                                        }
                                    }
                                });
            }
        });
    }

    /**
     * Tells the deposit-limits screen to fill in its values. It is skipped when that screen is not
     * registered.
     */
    public void setDepositLimits() {
        if (isReferenceNotNull(depositLimitsActivity)) {
            depositLimitsActivity.get().setDepositLimitsValue();
        }
    }

    /**
     * Takes the label from the current activity's resources. This DialogUtils overload receives no
     * fragment manager.
     */
    public void setDepositLimitSuccess() {
        if (isReferenceNotNull(depositLimitsActivity)) {
            DialogUtils.showSuccessDialog(getContext().getResources().getString(R.string.ok), false);
        }
    }

    /**
     * The order matters here. Clear the signed-in flag, close any non-main screen, switch the main
     * screen and drawer to signed-out views, let DataController run its logout setup, then blank
     * both tokens. getProfileData() must not return null for the last two steps.
     */
    public void setSignOutView() {

        dataController.setSignIn(false);

        if (getContext() != null && !(getContext() instanceof MainActivity)) {
            getContext().finish();
        }

        if (isReferenceNotNull(mainActivity)) {
            mainActivity.get().setSignOutViews();
        }

        if (getNavigationDrawer() != null) {
            getNavigationDrawer().setSignOutView();
        }
        dataController.initLogOutFirstTime();

        dataController.getProfileData().getUserProfileGlobal().setCasinoToken("");
        dataController.getProfileData().getUserProfileGlobal().setAuthToken("");

    }


    /**
     * Skips the main screen when it is finishing. The drawer is updated only under the same
     * condition, which is checked again.
     */
    public void setSignInView() {
        if (isReferenceNotNull(mainActivity)) {
            if (!mainActivity.get().isFinishing()) {
                mainActivity.get().setSignInViews();
            }
            if (getNavigationDrawer() != null &&
                    isReferenceNotNull(mainActivity) && !mainActivity.get().isFinishing()) {
                getNavigationDrawer().setSignInViews();
            }
        }
    }

    public View getDialogContent() {
        return dialogContent;
    }

    public void setDialogContent(RelativeLayout dialogContent) {
        this.dialogContent = dialogContent;
    }

    /**
     * Opens the welcome screen from the current activity with flag true. With no current activity,
     * nothing happens.
     */
    public void goToLogin() {
        if (getContext() != null) {
            WelcomeViewActivity.startActivity(getContext(), true);
        }
    }

    /**
     * Opens the sign-in screen with flag false.
     */
    public void goToSignIn() {
        if (getContext() != null) {
            SignInActivity.startActivity(getContext(), false);
        }
    }

    /**
     * Always stops the welcome loader when that screen is live. If the main screen is registered,
     * it also requests lobby tables, open tables and tournament tables, then stops the main
     * loader.
     */
    public void animationEndWelcomeActivity() {

        if (isReferenceNotNull(welcomeActivity)) {
            welcomeActivity.get().disableLoader();
        }

        if (isReferenceNotNull(mainActivity)) {
            NetworkController.getNetworkController().getLobbyTables();
            NetworkController.getNetworkController().getLobbyOpenJallalorTables();
            NetworkController.getNetworkController().getTournamentTables();
            mainActivity.get().disableLoader();
        }
    }

    /**
     * Sends the same three lobby requests as animationEndWelcomeActivity, but only while the lobby
     * fragment is attached to an activity.
     */
    public void jallalorRequestSessionRecconect() {
        if (isReferenceNotNull(mainActivity) && lobbyFragment != null && lobbyFragment.get() != null) {
            if (lobbyFragment.get().getActivity() != null) {
                NetworkController.getNetworkController().getLobbyTables();
                NetworkController.getNetworkController().getLobbyOpenJallalorTables();
                NetworkController.getNetworkController().getTournamentTables();
                mainActivity.get().disableLoader();
            }
        }
    }

    /**
     * Nulls the handle after finish, so later checks treat the registration screen as absent at
     * once instead of waiting for garbage collection.
     */
    public void finishRegistrationActivity() {
        if (isReferenceNotNull(registrationActivity) && !registrationActivity.get().isFinishing()) {
            registrationActivity.get().finish();
            registrationActivity = null;
        }
    }

    public void setRegistrationSuccess(boolean registrationSuccess) {
        this.registrationSuccess = registrationSuccess;
    }

    /**
     * Shows the success dialog, then clears the wallet's transfer fields on the cashier UI thread.
     * That step reads getWalletFragment() when it runs, so a wallet fragment must be registered by
     * then.
     */
    public void transferSuccess() {
        if (isReferenceNotNull(cashierTabsActivity)) {
            DialogUtils.showSuccessDialog(cashierTabsActivity.get().getSupportFragmentManager(),
                    dataController.getResources().getString(R.string.msg_transfer_completed_wallet_child_view), false);


            cashierTabsActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWalletFragment().clearTransferData();
                }
            });
        }
    }

    /**
     * Payment dialogs appear only on the cashier screen and are skipped when it is gone.
     */
    public void paymentErrorDialog(String errorMsg) {

        if (isReferenceNotNull(cashierTabsActivity)) {
            DialogUtils.showErrorDialog(cashierTabsActivity.get().getSupportFragmentManager(), errorMsg, false);
        }
    }

    public void paymentSuccessDialog(String message) {

        if (isReferenceNotNull(cashierTabsActivity)) {
            DialogUtils.showSuccessDialog(cashierTabsActivity.get().getSupportFragmentManager(), message, false);
        }
    }

    /**
     * Starts auto-login on the welcome screen's UI thread. Without a live welcome screen, no
     * auto-login call is made.
     */
    public void goAutoLogin() {

        if (isReferenceNotNull(welcomeActivity)) {
            welcomeActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dataController.initAutoLoginCall();
                }
            });
        }
    }

    /**
     * All three network toasts share this shape: check for a context, then show a string on its UI
     * thread.
     */
    public void showUnknownHostToast() {
        if (getContext() != null) {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(getContext(), getContext().getString(R.string.unknown_host));
                }
            });
        }
    }

    public void showNoInternetToast() {
        if (getContext() != null) {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(getContext(), getContext().getString(R.string.check_internet_connection));
                }
            });
        }
    }

    /**
     * The text is a fixed literal rather than a string resource.
     */
    public void showUnknownException() {
        if (getContext() != null) {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast(getContext(), "UNKNOWN EXCEPTION");
                }
            });
        }
    }

    /**
     * Shows the success dialog on the personal-data screen, then refreshes the additional-settings
     * fragment on that screen's UI thread, but only if the fragment is still live.
     */
    public void successProfileUpdate() {

        if (isReferenceNotNull(personalDataActivity)) {

            DialogUtils.showSuccessDialog(personalDataActivity.get().getSupportFragmentManager()
                    , dataController.getResources().getString(R.string.personal_data_update), false);

            personalDataActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isReferenceNotNull(additionalFragment)) {
                        additionalFragment.get().setUserProfileSettingsData();
                    }
                }
            });


        }
    }

    /**
     * Refreshes the settings data on whichever of the two profile fragments is live. One missing
     * fragment does not stop the other from updating.
     */
    public void setUserProfileSettingsData() {
        if (isReferenceNotNull(personalFragment))
            personalFragment.get().setUserProfileSettingsData();
        if (isReferenceNotNull(additionalFragment))
            additionalFragment.get().setUserProfileSettingsData();
    }

    /**
     * Updates the drawer name and the personal fragment. The wallet is redrawn only while the
     * cashier screen is open and not finishing. The method ends with updateBalance, so the shown
     * balance follows the new profile.
     */
    public void setUserProfileData() {
        if (getNavigationDrawer() != null) {
            getNavigationDrawer().updateUserName();
        }
        if (isReferenceNotNull(personalFragment)) {
            personalFragment.get().setUserProfileData();
        }
        if (isReferenceNotNull(walletFragment)) {
            if (isReferenceNotNull(cashierTabsActivity) && !cashierTabsActivity.get().isFinishing()) {
                walletFragment.get().drawDataView();
            }

        }

        updateBalance();
    }

    /**
     * Reads the success text first. The click listener reads getContext() again when clicked,
     * saves the new password and then finishes that screen, so the current activity must still be
     * the change-password screen at click time.
     */
    public void changePasswordSuccess() {
        String message = dataController.getResources().getString(R.string.msg_success_change_password_view);

        if (getContext() != null && getContext() instanceof ChangePasswordActivity) {
            DialogUtils.showSuccessDialog(((ChangePasswordActivity) getContext()).getSupportFragmentManager(),
                    message, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChangePasswordActivity) getContext()).saveNewPassword();
                            getContext().finish();
                        }
                    });

        }
    }

    /**
     * Acts only when the current screen is ForgetPasswordActivity. This is the only success dialog
     * here that passes true as the last argument.
     */
    public void forgetPasswordActivityShowMessage() {
        if (getContext() != null && getContext() instanceof ForgetPasswordActivity) {
            String message = getContext().getResources().getString(R.string.msg_success_forgot_password_view);
            DialogUtils.showSuccessDialog(((ForgetPasswordActivity) getContext()).getSupportFragmentManager(),
                    message, true);

        }
    }

    /**
     * Acts only when the current screen is the deposit-limits screen.
     */
    public void setDepositLimitsFail() {

        if (getContext() != null && getContext() instanceof DepositLimitsActivity) {
            DialogUtils.showErrorDialog(((DepositLimitsActivity) getContext()).getSupportFragmentManager(),
                    dataController.getResources().getString(R.string.fail), false);
        }
    }

    /**
     * Posts the redraw onto the current activity's UI thread. That activity is assumed to be live,
     * because only the fragment handle is checked.
     */
    public void drawCasinoHistoryList() {
        if (isReferenceNotNull(casinoHistoryFragment)) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    casinoHistoryFragment.get().drawCasinoHistoryList();
                }
            });
        }
    }

    public void setCasinoHistoryFragment(CasinoHistoryFragment casinoHistoryFragment) {
        this.casinoHistoryFragment = new WeakReference<>(casinoHistoryFragment);
    }

    public CasinoHistoryFragment getCasinoHistoryFragment() {
        return isReferenceNotNull(casinoHistoryFragment) ? casinoHistoryFragment.get() : null;
    }

    /**
     * Uses the same pattern as drawCasinoHistoryList, for the main history fragment.
     */
    public void drawMainHistoryList() {
        if (isReferenceNotNull(mainHistoryFragment)) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainHistoryFragment.get().drawMainHistoryList();
                }
            });
        }
    }

    /**
     * Starts sign-in from the welcome screen itself, so it does nothing when that screen is not
     * registered.
     */
    public void openSignInActivity() {

        if (isReferenceNotNull(welcomeActivity)) {
            Intent signInIntent = new Intent(welcomeActivity.get(), SignInActivity.class);
            welcomeActivity.get().startActivity(signInIntent);
        }
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    /**
     * Returns the builder so the caller can keep adjusting or holding the dialog.
     */
    public SimpleDialog.Builder showSelfExclusionDialog(FragmentManager fragmentManager, String message, View.OnClickListener listener) {
        return DialogUtils.showWarningDialogSelfExclusion(fragmentManager, message, listener);
    }

    /**
     * Casts the current activity without a null check, so a current AppCompatActivity must exist.
     */
    public void showInfoLayout(String message) {

        DialogUtils.showInfoDialog(((AppCompatActivity) getContext()).
                getSupportFragmentManager(), message, dataController.getResources().getString(R.string.deposit_limits_info));

    }

    /**
     * Like finishRegistrationActivity, this nulls the handle after finishing.
     */
    public void finishSignInActivity() {
        if (isReferenceNotNull(signInActivity) && !signInActivity.get().isFinishing()) {
            signInActivity.get().finish();
            signInActivity = null;
        }
    }

    /**
     * Calls the drawer directly, so setNavigationDrawer must have run first.
     */
    public void updateMessageCount() {
        getNavigationDrawer().updateMessageCount();
    }

    /**
     * The flag picks the screen: true targets the registration screen and false the terms screen.
     * stopLoading and updateTermsInfo use the same mapping.
     */
    public void startLoading(boolean type) {
        if (type) {
            if (isReferenceNotNull(registrationActivity)) {
                registrationActivity.get().startLoader();
            }
        } else {

            if (isReferenceNotNull(termsAndConditionActivity)) {
                termsAndConditionActivity.get().startLoader();
            }
        }
    }

    public void stopLoading(boolean type) {
        if (type) {
            if (isReferenceNotNull(registrationActivity)) {
                registrationActivity.get().disableLoader();
            }
        } else {

            if (isReferenceNotNull(termsAndConditionActivity)) {
                termsAndConditionActivity.get().disableLoader();
            }
        }
    }

    /**
     * Reads the terms from DataController at call time, so the data must be stored before this is
     * called.
     */
    public void updateTermsInfo(boolean type) {
        if (type) {
            if (isReferenceNotNull(registrationActivity)) {
                registrationActivity.get().updateTermsInfo(dataController.getTermInfo());
            }
        } else {
            if (isReferenceNotNull(termsAndConditionActivity)) {
                termsAndConditionActivity.get().updateTermsInfo(dataController.getTermInfo());
            }
        }
    }

    /**
     * Dispatches only when the main screen is registered and the lobby fragment is attached.
     * isAdded is checked again inside the runnable because the fragment can detach before the
     * runnable runs.
     */
    public void setLobbyItemsFirst() {

        if (isReferenceNotNull(mainActivity)) {

            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {

                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lobbyFragment.get().isAdded()) {
                                lobbyFragment.get().lobbyGameFragment.setLobbyItemsFirst();
                                lobbyFragment.get().lobbyGameFragment.notifyAdapter();
                                mainActivity.get().disableLoader();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Same as setLobbyItemsFirst, for the open-tables list. This one also calls stopLoader,
     * reading the main screen through getMainActivity, before disableLoader.
     */
    public void setLobbyOpenJallalorItemsFirst() {

        if (isReferenceNotNull(mainActivity)) {
            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {
                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (lobbyFragment.get().isAdded()) {

                                getViewController().getMainActivity().stopLoader();
                                lobbyFragment.get().lobbyGameOpenJallalorFragment.setLobbyItemsFirst();
                                lobbyFragment.get().lobbyGameOpenJallalorFragment.notifyAdapter();
                                mainActivity.get().disableLoader();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * The tournament variant reorders items only. It neither notifies the adapter nor touches the
     * loader.
     */
    public void setTournamentItemsFirst() {
        if (isReferenceNotNull(mainActivity)) {
            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {
                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lobbyFragment.get().isAdded()) {
                                lobbyFragment.get().lobbyTournamentFragment.setLobbyItemsFirst();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Updates the items, reorders them, then notifies the adapter. Notifying last lets the list
     * redraw once with the final order.
     */
    public void updateLobbyItems() {
        if (isReferenceNotNull(mainActivity)) {
            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {
                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lobbyFragment.get().isAdded()) {
                                lobbyFragment.get().lobbyGameFragment.updateLobbyItems();
                                lobbyFragment.get().lobbyGameFragment.setLobbyItemsFirst();
                                lobbyFragment.get().lobbyGameFragment.notifyAdapter();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Same sequence as updateLobbyItems, for the open-tables fragment.
     */
    public void updateLobbyOpenJallalorItems() {
        if (isReferenceNotNull(mainActivity)) {
            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {
                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lobbyFragment.get().isAdded()) {
                                lobbyFragment.get().lobbyGameOpenJallalorFragment.updateLobbyItems();
                                lobbyFragment.get().lobbyGameOpenJallalorFragment.setLobbyItemsFirst();
                                lobbyFragment.get().lobbyGameOpenJallalorFragment.notifyAdapter();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Updates the tournament items and notifies the adapter without reordering them.
     */
    public void updateTournamentItems() {
        if (isReferenceNotNull(mainActivity)) {
            if (lobbyFragment != null && lobbyFragment.get() != null) {
                if (lobbyFragment.get().getActivity() != null) {
                    this.lobbyFragment.get().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lobbyFragment.get().isAdded()) {
                                lobbyFragment.get().lobbyTournamentFragment.updateLobbyItems();
                                lobbyFragment.get().lobbyTournamentFragment.notifyAdapter();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Starts any activity class from the current screen, and does nothing when there is none.
     */
    public void goToActivity(Class<?> activityClass) {
        if (getContext() != null) {
            getContext().startActivity(new Intent(getContext(), activityClass));
        }
    }

    /**
     * Reuses a live game screen by re-initialising it and stopping its loader. Otherwise it asks
     * the main screen to open a new one. The choice is made on the main UI thread.
     */
    public void openGameInsideActivity() {
        if (isReferenceNotNull(mainActivity)) {

            mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
                        gameInsideActivity.get().init();
                        gameInsideActivity.get().disableLoader();
                    } else {
                        mainActivity.get().openGameInsideActivity();
                    }

                }
            });
        }
    }


    /**
     * The handle and its activity are checked before posting. The redraw then runs on that
     * fragment's activity thread.
     */
    public void updateTournamentPlayers() {
        if (isReferenceNotNull(playersFragment) && playersFragment.get().getActivity() != null) {
            playersFragment.get().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playersFragment.get().updatePlayersList();
                }
            });
        }
    }

    /**
     * The type check runs inside the runnable, so it tests whichever screen is current when the
     * runnable executes.
     */
    public void updateTournamentJoinedStatus(final Constants.ButtonStates isJoined) {
        if (isReferenceNotNull(currentActivity)) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentActivity.get() instanceof TournamentActivity) {
                        ((TournamentActivity) currentActivity.get()).updateTournamentJoinedStatus(isJoined);
                    }

                }
            });
        }
    }

    /**
     * Both the handle and its referent must be non-null. For example, a handle wrapping a
     * collected screen returns false.
     */
    private <T> boolean isReferenceNotNull(WeakReference<T> weakReference) {
        return weakReference != null && weakReference.get() != null;
    }

    /**
     * Skips the update when the main screen is finishing.
     */
    public void updateActiveTableCount() {
        if (isReferenceNotNull(mainActivity) && !mainActivity.get().isFinishing()) {
            mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.get().updateActiveTablesCount();
                }
            });
        }
    }

    /**
     * Removes the create-table fragment by sending Back to the main screen, which pops it from the
     * back stack. It acts only while that fragment is added. The runnable is posted through the
     * current activity.
     */
    public void removeCreateTableFragment() {

        if (mainActivity != null && mainActivity.get() != null && !mainActivity.get().isFinishing()) {
            if (createTableFragment != null && createTableFragment.get() != null && createTableFragment.get().isAdded()) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.get().onBackPressed();
                        mainActivity.get().disableLoader();
                    }
                });
            }
        }
    }

    /**
     * Reads the text from the current activity, which must exist. Through showWarningDialog, it
     * also stops the listed loaders.
     */
    public void showWrongCombinationDialog() {
        showWarningDialog(getContext().getResources().getString(R.string.wrong_combination));
    }

    /**
     * Shows the start notice only while the current screen is live and not finishing. The dialog
     * is kept in tournamentInfoDialog so it can be closed later.
     */
    public void showTournamentStartedMessage(final String tableId) {

        if (isReferenceNotNull(currentActivity) && !currentActivity.get().isFinishing()) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tournamentInfoDialog = DialogUtils.showTournamentInfoDialog(getContext(),
                            getContext().getResources().getString(R.string.your_tournament_game_started), new OnAgreeDialogListener() {
                                @Override
                                public void onAgree() {
                                    // The table may have ended by the time the user agrees, so it
                                    // is checked again. For an inactive table, onCancel runs,
                                    // which does nothing.
                                    if (GameController.getInstance().containActiveTable(tableId)) {
                                        GameController.getInstance().setSelectedTableId(tableId);
                                        startGameInsideActivity();
                                    } else {
                                        onCancel();
                                    }
                                }

                                // On the main UI thread, this finishes any live game screen before
                                // opening a new one. That way the new game screen replaces the old
                                // one instead of stacking on it.
                                private void startGameInsideActivity() {

                                    if (isReferenceNotNull(mainActivity)) {
                                        mainActivity.get().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
                                                    gameInsideActivity.get().finish();
                                                }
                                                mainActivity.get().openGameInsideActivity();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            });
        }
    }

    /**
     * This and the next game-screen methods share one guard: the game screen must be live and not
     * finishing before the call is posted to its UI thread.
     */
    public void updateActiveTableInfo() {
        if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
            gameInsideActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameInsideActivity.get().updateActiveTableInfo();
                }
            });
        }
    }

    /**
     * Dismisses the stored dialog only if it is still showing. If none was opened, nothing
     * happens.
     */
    public void closeTournamentStartedMessage() {
        if (isReferenceNotNull(currentActivity) && !currentActivity.get().isFinishing()) {
            currentActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tournamentInfoDialog != null && tournamentInfoDialog.isShowing()) {
                        tournamentInfoDialog.dismiss();
                    }
                }
            });
        }
    }

    public void dismissChooseTheHighCardDialog() {
        if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
            gameInsideActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameInsideActivity.get().dismissChooseTheHighCardDialog();
                }
            });
        }
    }

    /**
     * Finishes the game screen on its own UI thread.
     */
    public void closeGameInsideActivity() {
        if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
            gameInsideActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameInsideActivity.get().finish();
                }
            });
        }
    }

    public void startLoaderOnGameActivity() {
        if (isReferenceNotNull(gameInsideActivity) && !gameInsideActivity.get().isFinishing()) {
            gameInsideActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameInsideActivity.get().startLoader();
                }
            });
        }
    }


    /**
     * Starts the main screen's loader. stopLoaderOnMainActivity reverses this with disableLoader.
     */
    public void startLoaderOnMainActivity() {
        if (isReferenceNotNull(mainActivity) && !mainActivity.get().isFinishing()) {
            mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.get().startLoader();
                }
            });
        }
    }

    public void stopLoaderOnMainActivity() {
        if (isReferenceNotNull(mainActivity) && !mainActivity.get().isFinishing()) {
            mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.get().disableLoader();
                }
            });
        }
    }

    /**
     * Registers the read-message screen as the current activity. No typed getter exists for it.
     */
    public void setReadMessageActivity(ReadMessageActivity activity) {
        readMessageActivity = new WeakReference<>(activity);
        currentActivity = new WeakReference<Activity>(readMessageActivity.get());
    }

    /**
     * Shows the success dialog, then finishes the screen 2000 ms later on the main thread. The
     * handle is checked again at that point because the screen may already be gone.
     */
    public void setSelfExclusionSuccess() {
        if (isReferenceNotNull(selfExclusionActivity)) {
            DialogUtils.showSuccessDialog(selfExclusionActivity.get().getSupportFragmentManager()
                    , dataController.getResources().getString(R.string.self_exclusion_period_set), false);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isReferenceNotNull(selfExclusionActivity)) {
                        selfExclusionActivity.get().finish();
                    }
                }
            }, 2000L);

        }

    }

    /**
     * Sends the logout request, then resets the local signed-out state right away. In this method,
     * the view reset does not depend on the request's result.
     */
    public void logoutView() {
        NetworkController.getNetworkController().getUserLogoutCall();
        getViewController().setSignOutView();
    }
}
