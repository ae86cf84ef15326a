/*
 * Holds the app's shared session, configuration, lobby and tournament state in one lazily created
 * singleton, and turns amounts into display strings using the current currency settings.
 * getInstance builds the shared ProfileData, AppData, ProfileSettings and AppSettings before it
 * publishes the instance. initDataController must then supply a Context before anything reads
 * preferences, resources or the device id. Login credentials go into preferences through
 * initUserLogInFunctions; the two auto-login methods read them back and either pass them to
 * NetworkController.autoLogin or have ViewController end the welcome animation. Tournament updates
 * wait in a FIFO queue that is worked through one batch at a time.
 */
package com.renbevia.jallalor.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.api.RetrofitRequests;
import com.renbevia.jallalor.contries.CountryManager;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.renbevia.jallalor.controllers.containers.IconsContainer;
import com.renbevia.jallalor.controllers.containers.ProfileData;
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.entities.BetHistory;
import com.renbevia.jallalor.entities.Player;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.GameSettings;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.entities.jallalor.Tournament;
import com.renbevia.jallalor.entities.jallalor.TournamentContainer;
import com.renbevia.jallalor.entities.jallalor.TournamentPlayer;
import com.renbevia.jallalor.entities.jallalor.UpdateLobby;
import com.renbevia.jallalor.entities.jallalor.UpdateTournament;
import com.renbevia.jallalor.entities.constants.ApplicationConstants;
import com.renbevia.jallalor.entities.constants.NetworkConstants;
import com.renbevia.jallalor.entities.settings.AppSettings;
import com.renbevia.jallalor.entities.settings.CurrencySettings;
import com.renbevia.jallalor.entities.settings.ProfileSettings;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserGameProfile;
import com.renbevia.loginregistration.validator.FormValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Almost every field is plain state set by one caller and read by others; the methods with logic
 * are the login, preferences and currency ones.
 */
public class DataController {

    public IconsContainer iconsConteyner;
    private ApplicationConstants applicationConstants;
    private NetworkConstants networkConstants;
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile DataController dataController;

    // resource
    private Resources resources;

    /**
     * Both are static and created only inside getInstance, so every caller shares one copy.
     * getUserGameProfile and currencyConvert read profileData, so these calls need its user
     * profile to be filled first.
     */
    private static ProfileData profileData;
    private static AppData appData;
    private HashMap transTypeMap;
    private CountryManager countryManager;
    private int requestType;

    // user
    private String userName, password;
    /**
     * isSignIn and isGuest are kept from both being true only through setSignIn and setGuest;
     * initUserLogInFunctions sets isSignIn directly.
     */
    private boolean isSignIn = false;
    /**
     * rememberMe is the in-memory choice made before login and saved by initUserLogInFunctions.
     * isRememberMe (below) is the value read back from preferences and is what gates
     * initAutoLoginCall.
     */
    private boolean rememberMe = false;
    private boolean isGuest = false;
    /**
     * Unlike profileData, this is created when the class loads. setPlayer replaces it for every
     * caller, because it is static.
     */
    private static Player player = new Player();

    /**
     * The three loggedIn fields are filled only by getUserNameAndPassword from preferences. They
     * are separate from userName/password, which hold the credentials just typed and are what gets
     * saved.
     */
    private String userToken;
    private String loggedInUserName;
    private String loggedInUserPassword;
    private boolean isRememberMe;
    // video
    private String videoUrl = "";

    // context
    private Context context;

    // device width
    private float deviceWidth;
    private float deviceHeight;
    private boolean existAliveTable  =false;
    private int tableIdToViewOrPlay;

    //currency name
    private String currencyName;
    private String defaultCurrencyName;
    private RetrofitRequests.CreateTable createTableData;
    private HashSet<String> favoritesArray;

    private GameSettings gameSettingsList;
    private boolean isTableCreater;
    private CurrencySettings currencySettings;
    private ArrayList<Drawable> selectPersonageFaceImages;
    public boolean isWaitingForSecondPlayer;
    private String setCookie;
    private UserCasinoBalance userBalance;
    private List<History> casinohistory;
    private DepositLimits depositLimits;
    private List<Message> sentMessages;
    private List<Message> inboxMessages;
    private AppConfig appConfig;
    private String[] languageTypes;
    private BetHistory betHistory;
    private List<History> transactionList;
    private List<History> mainHistoryList;
    private String termInfo;
    /**
     * Stays false until initDataController runs checkMobile.
     */
    private boolean isMobile = false;

    //lobby data
    private List<Lobby> lobbyTables;
    private List<Lobby> lobbyTablesOpenJallalor;
    private List<UpdateLobby> updateLobbyTables;
    private List<UpdateLobby> updateLobbyOpenJallalor;
    private List<GameInfo> gameHistoryData;
    private List<Lobby> gameHistoryLobbyData;
    private int currentCharachterIndex;
    private List<Tournament> tournamentTables;
    private List<TournamentContainer> filteredTournamentsTables;
    private List<TournamentPlayer> tournamentPlayers;
    private String jallalorPlayerId;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setTableIdToViewOrPlay(int tableIdToViewOrPlay) {
        this.tableIdToViewOrPlay = tableIdToViewOrPlay;
    }

    public CountryManager getCountryManager() {
        return countryManager;
    }

    public void setCountyManager(CountryManager countryManager) {
        this.countryManager = countryManager;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Follows profileData to its global user profile, so it fails until that profile has been set
     * on the shared ProfileData.
     */
    public UserGameProfile getUserGameProfile() {
        return profileData.getUserProfileGlobal().getUserGameProfile();

    }

    /**
     * The first null check skips locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each building one. The static companions are
     * assigned before the volatile write, so any thread that sees a non-null instance also sees
     * them. Each first call replaces appSettings with AppSettings.getInstance().
     */
    public static DataController getInstance() {
        if (dataController == null) {
            synchronized (DataController.class) {
                if (dataController == null) {
                    profileSettings = new ProfileSettings();
                    appData = new AppData();
                    profileData = new ProfileData();
                    appSettings = AppSettings.getInstance();
                    dataController = new DataController();
                }
            }
        }
        return dataController;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }



    public AppData getAppData() {
        return appData;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setDefaultCurrencyName(String defaultCurrencyName) {
        this.defaultCurrencyName = defaultCurrencyName;

    }

    /**
     * Must run before auto-login, logout, login, checkMobile or getDeviceUniqueId, since all of
     * them use the stored context. It does not set the resources field; that is done separately
     * through setResources.
     */
    public void initDataController(Context context) {
        this.context = context;
        iconsConteyner = new IconsContainer(context.getResources(), context);
        networkConstants = new NetworkConstants(context.getResources());
        applicationConstants = new ApplicationConstants(context.getResources());
        isMobile = checkMobile();

    }

    /**
     * Reads a boolean resource, so the result comes from whichever resource configuration Android
     * picks for the device.
     */
    private boolean checkMobile() {
        return context.getResources().getBoolean(R.bool.isMobile);
    }

    public static final long DURATION = 4000;
    public static AppSettings appSettings;
    public static ProfileSettings profileSettings;

    public static Player getPlayer() {
        return player;
    }
    public static void setPlayer(Player player) {
        DataController.player = player;
    }
    public AppSettings getAppSettings() {
        return appSettings;
    }

    public void setAppSettings(AppSettings appSettings1) {
        appSettings = appSettings1;
    }




    public NetworkConstants getNetworkConstants() {
        return networkConstants;
    }

    /**
     * Unlike initAutoLoginCall, this ignores the stored remember-me flag. With saved name "a",
     * password "b" and remember-me false, this path calls autoLogin, while initAutoLoginCall ends
     * the welcome animation instead.
     */
    public void initAutoLoginCallAfterReconnectSwarm() {

        getUserNameAndPassword();
        if (!loggedInUserName.equals("") && !loggedInUserPassword.equals("")) {
            NetworkController.getNetworkController().autoLogin(loggedInUserName, loggedInUserPassword);
        } else {
            ViewController.getViewController().animationEndWelcomeActivity();
        }
    }

    /**
     * Auto-logs in only when both stored strings are non-empty and remember-me was saved as true;
     * any other case moves the UI on through ViewController.
     */
    public void initAutoLoginCall() {

        getUserNameAndPassword();
        if (!loggedInUserName.equals("") && !loggedInUserPassword.equals("") && isRememberMe) {
            NetworkController.getNetworkController().autoLogin(loggedInUserName, loggedInUserPassword);
        } else {
            ViewController.getViewController().animationEndWelcomeActivity();
        }
    }

    /**
     * With no context yet, nothing is read and the three fields keep their previous values.
     */
    private void getUserNameAndPassword() {
        if (context != null) {
            loggedInUserName = PrefUtils.getString(context, "__USERNAME__", "");
            loggedInUserPassword = PrefUtils.getString(context, "__PASSWORD__", "");
            isRememberMe = PrefUtils.getBoolean(context, "__REMEMBER_ME__", false);
        }
    }

    /**
     * Writes empty credentials and a false remember-me flag, so a later initAutoLoginCall or
     * initAutoLoginCallAfterReconnectSwarm fails the non-empty check and ends the welcome
     * animation instead of logging in. It also resets two static flags on ViewController.
     */
    public void initLogOutFirstTime() {
        setSignIn(false);
        ViewController.loginFromSetting = false;
        ViewController.isFirstTimeLogin = false;
        setRememberMe(false);
        PrefUtils.putBoolean(context, "__REMEMBER_ME__", false);
        PrefUtils.putString(context, "__USERNAME__", "");
        PrefUtils.putString(context, "__PASSWORD__", "");
    }

    /**
     * Saves the credentials on every login but writes the remember-me flag only when it is true. A
     * false choice therefore leaves the previously stored flag in place; only initLogOutFirstTime
     * stores false. The saved credentials are what both auto-login paths use.
     */
    public void initUserLogInFunctions() {
        isSignIn = true;
        if (isRememberMe()) {
            PrefUtils.putBoolean(context, "__REMEMBER_ME__", true);
        }
        PrefUtils.putString(context, "__USERNAME__", getUserName());
        PrefUtils.putString(context, "__PASSWORD__", getPassword());
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    /**
     * Signing in clears guest mode; passing false leaves isGuest as it was.
     */
    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
        if (signIn) {
            isGuest = false;
        }
    }

    public boolean isGuest() {
        return isGuest;
    }

    /**
     * Becoming a guest clears the signed-in flag; passing false leaves isSignIn as it was.
     */
    public void setGuest(boolean guest) {
        isGuest = guest;
        if (guest) {
            isSignIn = false;
        }
    }

    public boolean isExistAliveTable() {
        return existAliveTable;
    }

    public void setExistAliveTable(boolean existAliveTable) {
        this.existAliveTable = existAliveTable;
    }

    public void setUserBalance(UserCasinoBalance userBalance) {
        this.userBalance = userBalance;
    }

    public void setCasinoHistoryList(List<History> historyList) {
        this.casinohistory = historyList;
    }

    public DepositLimits getDepositLimits() {
        return depositLimits;
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        this.depositLimits = depositLimits;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public List<Message> getSentMessages() {
        return sentMessages;
    }

    public void setSentMessages(List<Message> sentMessages) {
        this.sentMessages = sentMessages;
    }

    public List<Message> getInboxMessages() {
        return inboxMessages;
    }

    public void setInboxMessages(List<Message> inboxMessages) {
        this.inboxMessages = inboxMessages;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getDefaultCurrencyName() {
        return defaultCurrencyName;
    }

    /**
     * An empty configured pattern accepts any password; otherwise FormValidator checks it against
     * that pattern. Needs setAppConfig to have run.
     */
    public boolean isValidPassword(String password) {
        return appConfig.getMain().getRegistrationConfig().getPasswordPattern().isEmpty() || (FormValidator.isValidPassword(password, appConfig.getMain().getRegistrationConfig().getPasswordPattern()));
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Fills languageTypes in the same order as the configured available languages, so index i here
     * matches config entry i. It must run after setAppConfig; zero configured languages gives an
     * empty array.
     */
    public void initSettingsTypes() {
        AppConfig.MainConfig.AvailableLanguagesConfig[] configs = appConfig.getMain().getAvailableLanguages();
        languageTypes = new String[configs.length];
        for (int i = 0; i < configs.length; i++) {
            languageTypes[i] = configs[i].getFullName();
        }
    }

    public void setBetHistory(BetHistory betHistory) {
        this.betHistory = betHistory;
    }

    public BetHistory getBetHistory() {
        return betHistory;
    }

    public List<History> getCasinoHistoryList() {
        return casinohistory;
    }

    public List<History> getMainHistoryList() {
        return mainHistoryList;
    }

    public void setMainHistoryList(List<History> mainHistoryList) {
        this.mainHistoryList = mainHistoryList;
    }

    public void setTransTypeMap(HashMap transTypeMap) {
        this.transTypeMap = transTypeMap;
    }

    public HashMap getTransTypeMap() {
        return transTypeMap;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public float getDeviceWidth() {
        return deviceWidth;
    }

    public float getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceWidth(float deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setDeviceHeight(float deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public String getTermInfo() {
        return termInfo;
    }

    public void setTermInfo(String termInfo) {
        this.termInfo = termInfo;
    }

    public String[] getLanguageTypes() {
        return languageTypes;
    }

    public List<Lobby> getLobbyTables() {
        return lobbyTables;
    }

    public void setLobbyTables(List<Lobby> lobbyTables) {
        this.lobbyTables = lobbyTables;
    }

    public List<Lobby> getLobbyTablesOpenJallalor() {
        return lobbyTablesOpenJallalor;
    }

    public void setLobbyTablesOpenJallalor(List<Lobby> lobbyTablesOpenJallalor) {
        this.lobbyTablesOpenJallalor = lobbyTablesOpenJallalor;
    }

    public List<UpdateLobby> getUpdateLobbyTables() {
        return updateLobbyTables;
    }

    public void setUpdateLobbyTables(List<UpdateLobby> updateLobbyTables) {
        this.updateLobbyTables = updateLobbyTables;
    }

    public List<Lobby> getGameHistoryLobbyData() {
        return gameHistoryLobbyData;
    }

    public void setGameHistoryLobbyData(List<Lobby> gameHistoryLobbyData) {
        this.gameHistoryLobbyData = gameHistoryLobbyData;
    }

    public List<GameInfo> getGameHistoryData() {
        return gameHistoryData;
    }

    public void setGameHistoryData(List<GameInfo> gameHistoryData) {
        this.gameHistoryData = gameHistoryData;
    }

    public void setUpdateLobbyOpenJallalor(List<UpdateLobby> updateLobbyOpenJallalor) {
        this.updateLobbyOpenJallalor = updateLobbyOpenJallalor;
    }

    public List<UpdateLobby> getUpdateLobbyOpenJallalor() {
        return updateLobbyOpenJallalor;
    }

    public GameSettings getGameSettingsList() {
        return gameSettingsList;
    }

    public void setGameSettingsList(GameSettings gameSettings) {
        this.gameSettingsList = gameSettings;
    }

    public List<Tournament> getTournamentTables() {
        return tournamentTables;
    }

    public void setTournamentTables(List<Tournament> tournamentTables) {
        this.tournamentTables = tournamentTables;
    }

    //update tournament list
    private Queue<List<UpdateTournament>> updateTournamentQueue = new LinkedList<>();

    /**
     * Copies the incoming list into a new ArrayList, so later changes the caller makes to its own
     * list do not change the queued batch. Adding does not notify anyone; checkQueueUpdate has to
     * be called for ViewController to react.
     */
    public void setUpdateTournamentTables(ArrayList<UpdateTournament> list) {
        addUpdateTableToQueue(list);
    }

    /**
     * Asks ViewController to update tournament items only while at least one batch is waiting.
     */
    public void checkQueueUpdate() {
        if (updateTournamentQueue.size() > 0) {
            ViewController.getViewController().updateTournamentItems();
        }
    }

    public List<TournamentPlayer> getTournamentPlayers() {
        return tournamentPlayers;
    }

    public void setTournamentPlayers(List<TournamentPlayer> playerList) {
        this.tournamentPlayers = playerList;
    }

    /**
     * Returns the live queue; its head is the batch currently being applied, and it stays there
     * until removeUpdatedItemFromQueue is called.
     */
    public Queue<List<UpdateTournament>> getUpdateTournamentQueue() {
        return updateTournamentQueue;
    }



    private void addUpdateTableToQueue(ArrayList<UpdateTournament> list) {
        updateTournamentQueue.add(new ArrayList<UpdateTournament>(list));
    }

    /**
     * Drops the batch just applied and checks again, so each call starts the next batch until the
     * queue is empty. With three batches queued, one call leaves two and calls
     * updateTournamentItems again. On an empty queue it only re-checks.
     */
    public void removeUpdatedItemFromQueue() {
        if (updateTournamentQueue.size() > 0) {
            updateTournamentQueue.poll();
        }
        checkQueueUpdate();
    }

    public CurrencySettings getCurrencySettings() {
        return currencySettings;
    }

    public void setCurrencySettings(CurrencySettings currencySettings) {
        this.currencySettings = currencySettings;
    }

    /**
     * With main currency chosen, koeff 2.5 and amount 10, currencyConvert gives "25.0", followed
     * by a space and the currency name. With no settings, or main currency not chosen, the raw
     * amount is shown as "10.0 C".
     */
    public String currencyConverterForText(double amount) {
        if (currencySettings != null)
            if (currencySettings.getMainCurrencyChoosen())
                return currencyConvert(amount) + " " + currencySettings.getCurrencyName();
            else
                return String.valueOf(amount) + " C";
        else
            return String.valueOf(amount) + " C";
    }

    public String currencyConvert(double amount) {
        if (currencySettings != null)
            if (currencySettings.getMainCurrencyChoosen()) {
                 // Multiplies by koeff and rounds HALF_UP to the currency object's rounding, or to
                 // 0 places when no currency object is set. Amount 1.25 with koeff 2 gives 2.5,
                 // which rounds to "3.0" at 0 places and stays "2.5" at 2 places. Converting back
                 // through doubleValue drops trailing zeros, so "2.50" is never produced.
                 return String.valueOf(BigDecimal.valueOf(amount * currencySettings.getKoeff())
                        .setScale(profileData.getUserProfileGlobal().getCurrencyObject()!=null?profileData.getUserProfileGlobal().getCurrencyObject().getRounding():0, RoundingMode.HALF_UP).doubleValue());
            } else
                return String.valueOf(amount);
        else
            return String.valueOf(amount);


    }

    /**
     * Works in the opposite direction from currencyConvert. With main currency chosen, the amount
     * is taken as already in that currency and only formatted; otherwise it is divided by koeff
     * and labelled "C". For example, amount 10 with koeff 2 formats 5.0 with " C". Null settings
     * give an empty string, whereas the other two formatters fall back to " C".
     */
    public String currencyConvertForBalance(double amount) {
        if(currencySettings==null)
            return "";
        else
        if (currencySettings.getMainCurrencyChoosen()) {
            return UtilsDevice.balanceWithFormat(amount) + " " + currencySettings.getCurrencyName();
        } else
            return UtilsDevice.balanceWithFormat(BigDecimal.valueOf(amount / currencySettings.getKoeff())
                    .doubleValue()) + " C";
    }

    public List<TournamentContainer> getFilteredTournamentsTables() {
        return filteredTournamentsTables;
    }

    public void setFilteredTournamentsTables(List<TournamentContainer> filteredTournamentsTables) {
        this.filteredTournamentsTables = filteredTournamentsTables;
    }

    public void setJallalorPlayerId(String jallalorPlayerId) {
        this.jallalorPlayerId = jallalorPlayerId;
    }

    public String getJallalorPlayerId() {
        return jallalorPlayerId;
    }

    /**
     * Reads ANDROID_ID from Settings.Secure through the stored context, so initDataController must
     * have been called.
     */
    public String getDeviceUniqueId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
