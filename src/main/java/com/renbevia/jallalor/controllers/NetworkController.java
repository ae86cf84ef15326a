/*
 * Lazily created singleton that routes requests over two sockets and one HTTP call: a swarm socket
 * for account, balance, message and self-exclusion calls, a game socket for lobby, table,
 * card-play and tournament calls, and a Retrofit/OkHttp fetch of terms text from the CMS host.
 * Request bodies come from CallCreator, and sendData/sendDataGame check connectivity before
 * writing to a socket. Both sockets report back through onMessage/onMessageGame. Code 200 there
 * starts a session request, and any other code is handed to SocketResponseHandler.
 * initNetworkController must run with a Context before anything is sent, because it builds both
 * sockets and the handler. Subscription channel ids live in static fields of Update and are
 * cleared here when unsubscribing.
 */
package com.renbevia.jallalor.controllers;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.api.RetroClient;
import com.renbevia.jallalor.entities.CMSItem;
import com.renbevia.jallalor.entities.PageChildren;
import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;
import com.renbevia.jallalor.entities.constants.NetworkConstants;
import com.renbevia.jallalor.interfaces.ApiService;
import com.renbevia.jallalor.interfaces.ITermsAndConditionsGetter;
import com.renbevia.jallalor.networker.CallCreator;
import com.renbevia.jallalor.networker.MainConnectionHandler;
import com.renbevia.jallalor.networker.SocketResponseHandler;
import com.renbevia.jallalor.networker.Update;
import com.renbevia.jallalor.networker.interfaces.GameDataReceiver;
import com.renbevia.jallalor.networker.socket.GameSocketController;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserGameProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;
import com.renbevia.networker.utils.socket.SocketController;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

/**
 * Class for network functionality
 */

@SuppressWarnings("unused")
public class NetworkController implements DataReceiver, DataSender, GameDataReceiver {

    /**
     * Shared instance; null until the first getNetworkController call creates it.
     */
    private static NetworkController networkController;
    private Context context;
    /**
     * Static so the static isConnected(Context) can reach it; it stays null until
     * initNetworkController or isConnected(boolean) assigns it.
     */
    private static ConnectionChecker connectionChecker;
    /**
     * Socket for the account-side calls sent through sendData; created in initSocketController.
     */
    private SocketController swarmSocketController;
    /**
     * Socket for the game-side calls sent through sendDataGame; created in initSocketController.
     */
    private GameSocketController gameSocketController;
    private SocketResponseHandler responseHandler;
    private CallCreator callCreator;
    /**
     * Written only by isConnected(boolean), so it holds the result of that method's last check,
     * not of other connectivity checks.
     */
    public static boolean isConnected;
    private ApiService apiService;
    private DataController dataController;
    private NetworkConstants networkConstants;
    /**
     * Each flag goes false after the first code-200 event on its socket, so later 200s are handled
     * as reconnects; nothing in this class sets them back to true.
     */
    private boolean isFirstTime = true, isFirstTimeGame = true;

    /**
     * Reads network constants and the ApiService but opens no socket; the Context and sockets come
     * later from initNetworkController.
     */
    private NetworkController() {
        callCreator = new CallCreator();
        dataController = DataController.getInstance();
        networkConstants = dataController.getNetworkConstants();
        apiService =RetroClient.getApiService();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static NetworkController getNetworkController() {
        return networkController != null ? networkController : (networkController = new NetworkController());
    }


    /**
     * Creates a checker if none exists, then stores the connectivity result in the static
     * isConnected flag as well as returning it; it uses the Context saved by
     * initNetworkController.
     */
    public boolean isConnected(boolean isShowWarning) {
        if (connectionChecker == null) {
            connectionChecker = new ConnectionChecker();
        }
        return isConnected = connectionChecker.isConnectionExist(context);
    }

    /**
     * Takes effect only once: after a Context is stored, later calls return at once, even with a
     * different Context.
     */
    public void initNetworkController(Context context) {
        if (this.context != null) return;
        this.context = context;
        connectionChecker = new ConnectionChecker();
        initSocketController();
        responseHandler = new SocketResponseHandler(context);
    }

    /**
     * Calls ResponseCodeValidator.getInstance with the given Context and discards the returned
     * object.
     */
    public void updateLenguagePack(Context context) {
        ResponseCodeValidator.getInstance(context);
    }


    /**
     * Re-reads the constants so the current hosts are used, then passes this object as the
     * listener for both sockets, which is how onMessage and onMessageGame are reached.
     */
    public void initSocketController() {
        networkConstants = dataController.getNetworkConstants();
        swarmSocketController = new MainConnectionHandler().initSocketController(context, networkConstants.getSwarmSocketHost(),this);
        gameSocketController = new MainConnectionHandler().initGameSocketController(context, networkConstants.getSocketHost(),this);
    }


    /**
     * Depends on connectionChecker already being set by initNetworkController or
     * isConnected(boolean); it does not create one.
     */
    public static boolean isConnected(Context context) {
        return connectionChecker.isConnectionExist(context);
    }


    /**
     * A 200 code means the swarm socket is connected. The first time, the constants are refreshed
     * and a session is requested with id 10; after that, each 200 requests one with id 30. Any
     * other code carries a server payload for the response handler.
     */
    @Override
    public void onMessage(String message, int sicketConnectionCode) {
        if (sicketConnectionCode == 200) {
            if (isFirstTime) {
                networkConstants = dataController.getNetworkConstants();
                swarmRequestSession(10);
                isFirstTime = false;
            } else {
                swarmRequestSession(30);
            }
        } else {
            responseHandler.parseOnMessage(message);
        }
    }

    /**
     * On the game socket, the first 200 requests a casino session with an empty token and id 49.
     * Later 200s resend the stored user token with id 67 through the singleton reference.
     */
    @Override
    public void onMessageGame(String message, int socketConnectionCode) {
        if (socketConnectionCode == 200) {
            if (isFirstTimeGame) {
                casinoRequestSession("", 49);
                isFirstTimeGame = false;
            } else {
                networkController.jallalorSetUserToken(dataController.getUserToken(), 67);
            }
        } else {
            responseHandler.parseOnGameMessage(message);
        }
    }

    /**
     * Writes straight to the swarm socket, skipping the connectivity check and toast in sendData;
     * the payload holds language, site id, the given id and the device unique id.
     */
    public void swarmRequestSession(int id) {
        swarmSocketController.sendData(callCreator.getRequestSession(networkConstants.getLanguage(), networkConstants.getSiteId(), id, DataController.getInstance().getDeviceUniqueId()));
    }

    /**
     * Writes straight to the game socket without the connectivity check in sendDataGame.
     */
    public void casinoRequestSession(String authToken, int id) {
        gameSocketController.sendData(callCreator.getCasinoRequestSession(networkConstants.getLanguage(), networkConstants.getSiteId(), authToken, id));
    }

    /**
     * Sends the user token on the game socket; like casinoRequestSession, it bypasses the
     * connectivity check.
     */
    public void jallalorSetUserToken(String userToken, int id) {
        gameSocketController.sendData(callCreator.getJallalorSetUserToken(networkConstants.getLanguage(), networkConstants.getSiteId(), userToken, id));
    }

    /**
     * Swarm errors go to the response handler with their code.
     */
    @Override
    public void onError(String message, int socketConnectionCode) {
        responseHandler.parseOnError(message, socketConnectionCode);
    }

    /**
     * Game socket errors are only printed to standard output and reach no handler.
     */
    @Override
    public void onErrorGame(String message, int socketConnectionCode) {
            System.out.println("ONERROR: " +message +"  calID: "+ socketConnectionCode);

    }

    /**
     * Shows a toast instead of sending when the checker reports no connection. If both context and
     * checker are null, the first test is false and the second throws NullPointerException, which
     * is caught and printed, so the message is dropped silently.
     */
    @Override
    public void sendData(String message) {
        try {
            if ((context != null && connectionChecker == null) || !connectionChecker.isConnectionExist(context)) {
                ViewController.getViewController().showToast(context.getString(R.string.check_internet_connection));
            } else {
                // request body is not logged, it may carry credentials
                System.out.println("NetworkController SWARM request sent");
                swarmSocketController.sendData(message);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same gate as sendData, but for the game socket; it logs only that a request went out, not
     * its body.
     */
    public void sendDataGame(String message) {
        try {
            if ((context != null && connectionChecker == null) || !connectionChecker.isConnectionExist(context)) {
                ViewController.getViewController().showToast(context.getString(R.string.check_internet_connection));
            } else {
                // request body is not logged, it may carry user tokens
                LogUtils.i("NetworkController GAME request= ", "sent");
                gameSocketController.sendData(message);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Login and the other account calls below are built by CallCreator and pass through sendData's
     * connectivity gate on the swarm socket.
     */
    public void login(String username, String password) {
        sendData(callCreator.getLoginCall(username, password));
    }

    public void autoLogin(String authToken, String userId) {
        sendData(callCreator.getAutoLoginCall(authToken, userId));
    }

    /**
     * Clears the stored balance subscription id before asking for the profile.
     */
    public void getUserProfile() {
        unsubscribeProfile();
        sendData(callCreator.getUserProfileCall());
    }

    /**
     * Only nulls the static id; it sends no unsubscribe command to the server.
     */
    private void unsubscribeProfile() {
        Update.BALANCE_SUID = null;
    }

    /**
     * Builds the JSON by string concatenation, and the rid field is left out when rid is 0. For
     * example, channel "abc" with rid 5 gives
     * {"command":"unsubscribe","params":{"subid":"abc"},"rid":"5"}. A null channel sends nothing.
     */
    private void unsubscribe(String channelName, int rid) {
        if (channelName == null) return;
        String params = "{\"command\":\"unsubscribe\",\"params\":{\"subid\":\"" + channelName + "\"}" + (rid != 0 ? ",\"rid\":\"" + rid + "\"" : "") + "}";
        sendData(params);
    }

    /**
     * Game socket unsubscribe event: channel "abc" yields {"event":"#unsubscribe","data":"abc"}; a
     * null channel sends nothing.
     */
    private void unsubscribeGameEvent(String channelName) {
        if (channelName == null) return;
        String params = "{\"event\":\"#unsubscribe\",\"data\":\"" + channelName + "\"}";
        sendDataGame(params);
    }

    public void registration(RegistrationUserProfile registrationUserProfile, String registrationUrl,
                             String currency, String promocode, String extra, boolean agreedTerms) {
        sendData(callCreator.getRegistrationCall(registrationUserProfile, registrationUrl, currency, promocode, extra, agreedTerms));
    }

    public void getUserProfileSettings() {
        sendData(callCreator.getUserProfileSettingsCall());
    }

    public void updateProfile(UserProfileGlobal userProfileGlobal, String accessToken) {
        sendData(callCreator.updateProfileCall(userProfileGlobal, accessToken));
    }

    public void changePassword(String oldPassword, String newPassword) {
        sendData(callCreator.changePasswordCall(oldPassword, newPassword));
    }

    public void getUserCurrency(String userID) {
        sendData(callCreator.getUserCurrencyData(userID));
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void resetUserPassword(String email) {
        sendData(callCreator.resetUserPasswordCall(email));
    }

    public void getUserBalanceCall() {
        sendData(callCreator.getUserBalanceCall());
    }

    public void getTransactionHistoryCall(String period) {
        sendData(callCreator.getTransactionHistoryCall(period));
    }

    public void getCasinoTransactionHistoryCall(String period) {
        sendData(callCreator.getCasinoTransactionHistoryCall(period));
    }

    /**
     * The amount is passed as a float, unchanged, to CallCreator.
     */
    public void initBalanceTransfer(float amount, String currency, String accountID) {
        sendData(callCreator.getBalanceTransferCall(amount, currency, accountID));
    }

    public void setSelfExclusion(String peroidInDays) {
        sendData(callCreator.setSelfExclusion(peroidInDays));
    }

    public void getDepositLimits() {
        sendData(callCreator.getDepositLimiitsCall());
    }

    public void setDepositLimits(DepositLimits depositLimits) {
        sendData(callCreator.setDepositLimiitsCall(depositLimits));
    }

    public void getUserLogoutCall() {
        sendData(callCreator.userLogout());
    }

    public void getInboxMessages() {
        sendData(callCreator.getInboxMessages());
    }

    public void getSentMessages() {
        sendData(callCreator.getSentMessages());
    }

    public void readUserMessage(String messageId) {
        sendData(callCreator.readNewMessage(messageId));
    }

    public void sendNewMessage(String title, String body) {
        sendData(callCreator.sendNewMessage(title, body));
    }

    /**
     * Each socket is reconnected only when its controller, socket client and inner client all
     * exist. Loaders start on both activities before the swarm reconnect. Before the game
     * reconnect, the stored auth token is blanked whenever profile data exists.
     */
    public void reconnectToSocket() {
        if (swarmSocketController != null && swarmSocketController.getSocketClient() != null && swarmSocketController.getSocketClient().getClient() != null) {
            ViewController.getViewController().startLoaderOnMainActivity();
            ViewController.getViewController().startLoaderOnGameActivity();
            swarmSocketController.getSocketClient().getClient().reconnect();
        }
        if (gameSocketController != null && gameSocketController.getSocketClient() != null && gameSocketController.getSocketClient().getClient() != null) {
            if (dataController.getProfileData() != null && dataController.getProfileData().getUserProfileGlobal() != null) {
                dataController.getProfileData().getUserProfileGlobal().setAuthToken("");
            }
            gameSocketController.getSocketClient().getClient().reconnect();
        }
    }

    public void updateLoginCall() {
            sendData(callCreator.getUpdateLoginCall());
    }

    /**
     * Disconnects each socket under the same three-level null guard as reconnectToSocket; a socket
     * that was never set up is skipped.
     */
    public void disconnectToSocket() {
        if (swarmSocketController != null && swarmSocketController.getSocketClient() != null && swarmSocketController.getSocketClient().getClient() != null) {
            swarmSocketController.getSocketClient().getClient().disconnect();
        }
        if (gameSocketController != null && gameSocketController.getSocketClient() != null && gameSocketController.getSocketClient().getClient() != null) {
            gameSocketController.getSocketClient().getClient().disconnect();
        }
    }

    public void updateCasinoTokenCall() {
        sendData(callCreator.updateCasinoTokenCall());
    }

    /**
     * Each call builds a fresh OkHttpClient with a 1 MiB disk cache (1024 * 1024 = 1,048,576
     * bytes) in the "responses" folder of the cache dir, plus the cache-control rewrite
     * interceptor. The loader starts before the request is queued, and each callback stops it.
     */
    public void getTermsInfo(final Context activityContext, final boolean isFromRegistration) {
        final String TAG = activityContext.getClass().getSimpleName();
        final OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(REWRITE_CACHE_CONTROL_INTERCEPTOR);
        long cacheSize = 1024 * 1024;
        File cacheDir = new File(activityContext.getCacheDir(), "responses");
        Cache cache = new Cache(cacheDir, cacheSize);
        client.setCache(cache);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(networkConstants.getCmsHost())
                .addConverterFactory(JacksonConverterFactory.create())
                .client(client)
                .build();

        startLoader(isFromRegistration);
        // The host, SSL flag, language, JSON flag and terms slug all come from the network
        // constants and are passed as request parameters.
        retrofit.create(ITermsAndConditionsGetter.class).getTermsJson(networkConstants.getCmsBaseHost(), networkConstants.getCmsSsl(), networkConstants.getLanguage(), networkConstants.getCmsJson(), networkConstants.getCmsSlugTermsAndConditions()).enqueue(new Callback<CMSItem>() {
            @Override
            public void onResponse(retrofit.Response<CMSItem> response, Retrofit retrofit) {
                // When the page content is exactly the empty string, the first child page's
                // content is used instead. The view is refreshed only when a body with a page
                // arrived, but the loader stops in every branch.
                if (response == null) {
                    LogUtils.e(TAG, "terms and conditions response is null");
                } else {
                    LogUtils.v(TAG, "terms and conditions response received");
                    if (response.body() != null && response.body().getPage() != null) {
                        if (response.body().getPage().getContent().equals("")) {
                            dataController.setTermInfo(((PageChildren) response.body().getPage().getChildren().get(0)).getContent());
                        } else {
                            dataController.setTermInfo(response.body().getPage().getContent());

                        }
                        ViewController.getViewController().updateTermsInfo(isFromRegistration);
                    }
                }
                disableLoader(isFromRegistration);
            }

            @Override
            public void onFailure(Throwable t) {
                // Logs the failure, stops the loader and shows a warning dialog. activityContext
                // must be an AppCompatActivity or the cast throws.
                LogUtils.e(TAG, "Couldn't get terms and conditions JSON:" + t.getMessage());
                disableLoader(isFromRegistration);
                DialogUtils.showWarningDialog(((AppCompatActivity) activityContext).getSupportFragmentManager(),
                        activityContext.getString(R.string.service_fault));
            }
        });

    }

    private void disableLoader(boolean isFromRegistration) {
        ViewController.getViewController().stopLoading(isFromRegistration);
    }

    private void startLoader(boolean isFromRegistration) {
        ViewController.getViewController().startLoading(isFromRegistration);
    }

    /**
     * Unlike casinoRequestSession, this goes through sendDataGame, so it is subject to the
     * connectivity check; it uses id 50.
     */
    public void initCasinoLogin(String userToken) {
        sendDataGame(callCreator.getCasinoRequestSession(networkConstants.getLanguage(), networkConstants.getSiteId(), userToken, 50));
    }

    /**
     * Returns the second set-cookie header (index 1) and throws if the response carries fewer than
     * two.
     */
    private String getSetCookiesRequest(retrofit.Response<UserGameProfile> response) {
        return response.headers().values("set-cookie").get(1);
    }


    public void initLogout() {
        sendDataGame(callCreator.casinoLogOut());
    }

    public void getLobbyTables() {
        sendDataGame(callCreator.getLobby());
    }

    public void getLobbyOpenJallalorTables() {
        sendDataGame(callCreator.getLobbyOpenJallalor());
    }

    public void getActiveTablesList() {
        sendDataGame(callCreator.getActiveTables());
    }

    /**
     * Forwards the table settings unchanged to CallCreator; this and the game calls below all go
     * through sendDataGame.
     */
    public void createTable(double minBet, double maxBet, double buyIn, boolean _static,
                            boolean _private, int round, boolean _open, String password, String tableName) {
        sendDataGame(callCreator.createTable(minBet, maxBet, buyIn, _static, _private, round, _open, password, tableName));
    }

    public void getGameSettings() {
        sendDataGame(callCreator.getSettings());
    }

    public void sitOnTable(String tableId, int seatId) {
        sendDataGame(callCreator.sitOnTable(tableId, seatId));
    }

    public void sitOnTable(String playerId) {
        sendDataGame(callCreator.sitOnTable(playerId));
    }

    public void getTableStatus(String tableId, boolean withData, int _send_cards, boolean resetEvent) {
        sendDataGame(callCreator.getTableStatus(tableId, withData, _send_cards, resetEvent));
    }

    public void getTableStatusesForActiveTables(String room_Id, boolean withData, int _send_cards,
                                                boolean resetEvent, long tableSeatId) {
        sendDataGame(callCreator.getTableStatusForActiveTables(room_Id, withData, _send_cards,
                resetEvent, tableSeatId));
    }

    public void agreeToPlay(String _table_id, boolean agreed, boolean rematch, int seat) {
        sendDataGame(callCreator.agreeToPlay(_table_id, agreed, rematch, seat));
    }

    /**
     * The caller supplies requestId and it is passed through unchanged.
     */
    public void playCard(String playerId, int seatId, String card, int requestId, boolean nonblocking) {
        sendDataGame(callCreator.playCard(playerId, seatId, card, requestId, nonblocking));
    }

    public void takeSuggestedTrump(String tablId, boolean taked, int oponentId, boolean swapTrump) {
        sendDataGame(callCreator.takeSuggestedTrump(tablId, taked, oponentId, swapTrump));
    }

    public void takeAnotherTrump(String tableId, String color, int oponentId, boolean thrown, boolean taked) {
        sendDataGame(callCreator.takeAnotherTrump(tableId, color, oponentId, thrown, taked));
    }

    public void declareCombination(String tableId, int seatId, boolean nonblocking, DeclareCombinationData data) {
        sendDataGame(callCreator.declareCombination(tableId, seatId, nonblocking, data));
    }

    public void showCombinationCards(String tableId, int seatId, boolean nonblocking, ArrayList<String> message) {
        sendDataGame(callCreator.showCombinationCards(tableId, seatId, nonblocking, message));
    }

    public void sayCombinationHighCard(String tableId, String playerId, int seatId, boolean ready, boolean nonblocking) {
        // The arguments reach CallCreator in a different order from this method's signature:
        // seatId comes before playerId.
        sendDataGame(callCreator.sayCombinationHighCard(tableId, seatId, playerId, ready, nonblocking));
    }

    public void throwCards(String playerId, int seatId, boolean nonblocking) {
        sendDataGame(callCreator.throwCards(playerId, seatId, nonblocking));
    }

    public void wantToPlayAgain(String tableId, int seatId, boolean nonblocking, boolean startOnFinish) {
        sendDataGame(callCreator.wantToPlayAgain(tableId, seatId, nonblocking, startOnFinish));
    }

    public void closeGame(String playerId, int seatId, boolean nonblocking, int when) {
        sendDataGame(callCreator.closeGame(playerId, seatId, nonblocking, when));
    }

    public void getTournamentTables() {
        sendDataGame(callCreator.getTournament());
    }

    /**
     * Looks up the channel for the table, sends an unsubscribe only if one is stored, then removes
     * the entry in either case.
     */
    public void unsubscribeTableStatus(String tableId) {
        String param = Update.TABLE_STATUS_CHANNEL_NAME.get(tableId);
        unsubscribeGameEvent(param);
        Update.TABLE_STATUS_CHANNEL_NAME.remove(tableId);
    }

    //tournamant
    public void getTournamentPlayersCall(String tournamentLinkId) {
        sendDataGame(callCreator.getTournamentPlayers(tournamentLinkId));
    }

    /**
     * Joining and leaving a tournament each send a single game socket request keyed by the
     * tournament link id.
     */
    public void joinTournament(String tournamentLinkId) {
        sendDataGame(callCreator.joinTournament(tournamentLinkId));
    }

    public void leaveTournament(String tournamentLinkId) {
        sendDataGame(callCreator.leaveTournament(tournamentLinkId));

    }

    public void viewCurrency(int playerId) {
        sendDataGame(callCreator.viewCurrency(playerId));
    }

    public void getPlayerHistory() {
        sendDataGame(callCreator.getPlayerHistory());
    }

    public void getPlayerGameHistory(String token) {
        sendDataGame(callCreator.getPlayerGameHistory(token));
    }


    public void subscribeTable() {
    }

    /**
     * Three separate requests are sent in order: lobby, open jallalor lobby, then tournaments.
     */
    public void getAllLobbyeList() {

        getLobbyTables();
        getLobbyOpenJallalorTables();
        getTournamentTables();
    }

    /**
     * Unsubscribes the lobby, tournament and open-lobby channels, nulling each stored id after its
     * request; null ids send nothing but are still cleared.
     */
    public void unsubscribeLobby() {
        unsubscribeGameEvent(Update.LOBBY_CHANNEL_NAME);
        Update.LOBBY_CHANNEL_NAME = null;
        unsubscribeGameEvent(Update.TOURNAMENT_CHANNEL_NAME);
        Update.TOURNAMENT_CHANNEL_NAME = null;
        unsubscribeGameEvent(Update.LOBBY_OPEN_JALLALOR_CHANNEL_NAME);
        Update.LOBBY_OPEN_JALLALOR_CHANNEL_NAME = null;
    }

    /**
     * Sent on the swarm socket, separately from setSelfExclusion, through its own CallCreator
     * call.
     */
    public void setClientSelfExclusion(String period) {
        sendData(callCreator.setClientSelfExclusion(period));
    }


    /**
     * Rewrites Cache-Control on network responses for getTermsInfo's client. When online it allows
     * caching for 604,800 seconds (60*60*24*7). When offline it asks for only-if-cached with up to
     * 2,419,200 seconds (60*60*24*28) of staleness. The check uses the Context stored by
     * initNetworkController, not the activity Context.
     */
    private final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (isConnected(context)) {
                int maxAge = 60 * 60 * 24 * 7; // read from cache for 1 week
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };

}
