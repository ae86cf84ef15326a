/*
 * Shows the welcome screen where a user can sign in, register, enter as a guest or open password
 * recovery, and on first launch runs a startup sequence before that screen is usable. The startup
 * path is: getAppConfig fetches an AppConfig through Retrofit and stores it in DataController, the
 * storage and then phone-state permissions are checked in turn, and checkUpdate starts
 * CheckerUpdater in the background. CheckerUpdater probes the socket endpoint, compares version
 * codes, downloads an APK and launches the installer when they differ, then onPostExecute either
 * calls init or shows a blocking dialog. The static sIsNeedUpdate flag, cleared only after a check
 * that needs no update, decides whether later instances skip this sequence. The sign-in panel
 * state lives in isLoginLayoutOpen and clickedOnButton, toggled by goToLoginView and
 * goToInitialView through the expand and collapse height animations.
 */
package com.renbevia.jallalor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.contries.CountryManager;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.AppConfig;
import com.renbevia.jallalor.interfaces.IConfigGetter;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.LogUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.SnackBar;
import com.sjl.foreground.Foreground;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import retrofit.Call;
import retrofit.Callback;
import retrofit.JacksonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class WelcomeViewActivity extends BaseActivity
{
	/**
	 * Intent extra key; when it is true in the launching intent, onResume opens the sign-in fields
	 * 250 ms after resuming.
	 */
	public static final String TAG_SHOW_LOGIN_BAR_EXPANDED = "tag_show_login_bar_expanded";

	private EditText loginBtn;
	private EditText passwordBtn;
	private Button forgotPassword;
	private Button login;
	private Button registration;
	private Button enterAsGuest;
	private Button registerInSignin;
	private View loginLayout;
	private LinearLayout forgotPasswordPart;
	private View divLinePart;
	private View signArrowBackPart;
	private TextView arrowBackIcon;

	private Loader loader;

	/**
	 * Dialog id used with showDialog and dismissDialog; onCreateDialog builds the download
	 * progress dialog for it.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * True while the sign-in fields are expanded; login() and onBackPressed branch on it.
	 */
	private boolean isLoginLayoutOpen = false;
	/**
	 * Blocks repeated sign-in requests; login() sets it, and only enableSignInButton or the
	 * empty-field warning clears it.
	 */
	private boolean clickedOnButton = false;
	private boolean doubleBackToExitPressedOnce = false;
	private ViewController viewController;

	private String TAG = WelcomeViewActivity.class.getSimpleName();

	/**
	 * These three flags are written by CheckerUpdater on its worker thread and read in
	 * onPostExecute to choose between init and the error dialogs.
	 */
	private boolean connection = false;
	private boolean noServerConnection = false;
	private boolean needToUp = false;

	/**
	 * Server version code recorded by isNeedUpdate when it differs from the installed one.
	 */
	private String updateResult;

	private SnackBar snackBar;

	/**
	 * This field and filePath, checkingUrl and socketUrl are filled by checkUpdate from AppConfig
	 * before CheckerUpdater reads them.
	 */
	private String fileUrl;
	private static String userName;
	private static String password;
	private String filePath;
	/**
	 * Static, so it outlives a single instance: true makes onCreate run the config, permission and
	 * update sequence, while false calls init directly. It is reset to true by the startActivity
	 * helpers when their flag is set.
	 */
	private static boolean sIsNeedUpdate = true;
	private String checkingUrl;
	private String socketUrl;
	private ProgressDialog pDialog;

	/**
	 * Request codes that onRequestPermissionsResult uses to tell the two permission steps apart.
	 */
	private static final int WRITE_EXTERNAL_STORAGE = 1;
	private static final int PHONE_STATE = 2;

	private static String[] PERMISSIONS_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private static String[] PERMISSIONS_STORAGE_PHONE = { Manifest.permission.READ_PHONE_STATE };


	/**
	 * With flag set, activities above an existing instance are cleared and the startup sequence is
	 * forced to run again.
	 */
	public static void startActivity(Context context, boolean flag)
	{
		Intent intent = new Intent(context, WelcomeViewActivity.class);
		if (flag) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			sIsNeedUpdate = true;
		}
		context.startActivity(intent);
	}

	/**
	 * Also finishes the calling activity and the main activity held by ViewController; with flag
	 * set it adds NEW_TASK as well.
	 */
	public static void startActivity(Context context, Activity activity, boolean flag)
	{
		Intent intent = new Intent(activity, WelcomeViewActivity.class);
		if (flag) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			sIsNeedUpdate = true;
		}
		activity.startActivity(intent);
		activity.finish();
		ViewController.getViewController().getMainActivity().finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_view);
		ViewController.getViewController().setWelcomeActivity(this);
		//disconnect from socket if app is in background, reconnect when it comes to foreground
		try {
			Foreground.get().addListener(foregroundListener);
		} catch (Exception ignored) {
			// Any exception while registering the listener finishes the activity, but onCreate
			// still runs to its end because finish() does not return early.
			finish();
		}
		arrowBackIcon = (TextView) findViewById(R.id.arrow_back_icon);

		login = (Button) findViewById(R.id.login);
		registration = (Button) findViewById(R.id.b_register);
		enterAsGuest = (Button) findViewById(R.id.b_enter_as_guest);
		snackBar = (SnackBar) findViewById(R.id.main_sn);


		signArrowBackPart = findViewById(R.id.signin_back);
		signArrowBackPart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToInitialView();
			}
		});

		divLinePart = findViewById(R.id.div_line_part);

		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// viewController is assigned further down in onCreate, which works here because
				// clicks arrive only after onCreate has returned.
				if (!DataController.getInstance().isMobile()) {
					login(v);
				} else {
					viewController.openSignInActivity();
				}
			}
		});

		registration.setOnClickListener(new GoToRegistrationListener());

		enterAsGuest.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The guest flag is set before goToLobby so that the lobby already sees it.
				DataController.getInstance().setGuest(true);
				viewController.goToLobby();
			}
		});

		loader = (Loader) findViewById(R.id.loading_view);
		loginBtn = (EditText) findViewById(R.id.login_user_name);
		passwordBtn = (EditText) findViewById(R.id.login_user_password);

		loginLayout = findViewById(R.id.login_layout);
		forgotPasswordPart = (LinearLayout) findViewById(R.id.forgot_password_part);
		forgotPassword = (Button) findViewById(R.id.b_forgot_password);
		forgotPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToForgetPassword();
				loginBtn.setText("");
				passwordBtn.setText("");
			}
		});

		registerInSignin = (Button) findViewById(R.id.b_register_in_signin);
		registerInSignin.setOnClickListener(new GoToRegistrationListener());

		viewController = ViewController.getViewController();
		viewController.setWelcomeActivity(this);

		// The loader stays on through the asynchronous chain; init is reached later from
		// CheckerUpdater.onPostExecute.
		if (sIsNeedUpdate) {
			startLoader();
			getAppConfig();
		} else {
			init();
		}
		initDevice();
	}

	/**
	 * Stores the screen size in pixels in DataController; it runs on both onCreate branches.
	 */
	private void initDevice()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		DataController.getInstance().setDeviceWidth(width);
		DataController.getInstance().setDeviceHeight(height);
	}

	private void goToForgetPassword()
	{
		startActivity(new Intent(this, ForgetPasswordActivity.class));
	}

	private class GoToRegistrationListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		viewController.setContext(this);
		NetworkController.getNetworkController().updateLenguagePack(this);

		// Either static flag shows the loader once and is then cleared, so the next resume hides
		// the loader.
		if (ViewController.loginFromSetting || ViewController.isFirstTimeLogin) {
			startLoader();
			ViewController.loginFromSetting = false;
			ViewController.isFirstTimeLogin = false;
		} else {
			disableLoader();
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean(TAG_SHOW_LOGIN_BAR_EXPANDED, false)) {
			// Keeps the soft keyboard hidden while the sign-in fields open after the 250 ms delay.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					goToLoginView();
				}
			}, 250);
		}
	}

	@Override
	public void onBackPressed()
	{
		// With the sign-in panel open, back only closes it; otherwise two presses within 3500 ms
		// move the task to the background rather than finishing it.
		if (isLoginLayoutOpen) {
			goToInitialView();
		} else {
			if (doubleBackToExitPressedOnce) {
				moveTaskToBack(true);
				return;
			}
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, getResources().getString(R.string.msg_back_exit), Toast.LENGTH_LONG).show();
			// second press counts only while the LENGTH_LONG toast is shown
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					doubleBackToExitPressedOnce = false;
				}
			}, 3500);
		}
	}

	/**
	 * Reverses goToLoginView: clears the typed credentials, collapses the sign-in parts, restores
	 * the guest and registration controls and hides the keyboard.
	 */
	public void goToInitialView()
	{
		loginBtn.setText("");
		passwordBtn.setText("");
		collapse(forgotPasswordPart);
		collapse(loginLayout);
		collapse(signArrowBackPart);
		registration.setVisibility(View.VISIBLE);
		expand(enterAsGuest);
		expand(divLinePart);
		isLoginLayoutOpen = false;
		hideKeyboard();
	}

	private void hideKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (inputManager != null && getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The first call only expands the fields; a call with them open submits. Credentials are
	 * stored in DataController even when empty, and if isConnected(true) fails nothing else
	 * happens and clickedOnButton stays false.
	 */
	public void login(final View v)
	{
		if (isLoginLayoutOpen) {
			if (!clickedOnButton) {

				userName = loginBtn.getText().toString();
				password = passwordBtn.getText().toString();
				DataController.getInstance().setUserName(userName);
				DataController.getInstance().setPassword(password);

				if (!userName.equals("") && !password.equals("")) {
					if (NetworkController.getNetworkController().isConnected(true)) {
						// Set before the network call so that further taps are ignored until
						// enableSignInButton is called.
						clickedOnButton = true;
						startLoader();
						NetworkController.getNetworkController().login(userName, password);
						LogUtils.i(getClass().getSimpleName(), DataController.getInstance().getUserName());
					}
				} else {
					String message;

					// The user name is checked first: with both fields empty the user-name message
					// is shown; with name "a" and an empty password the password message is shown.
					if (userName.equals("")) {
						message = getResources().getString(R.string.msg_username_empty_login_view);
					} else {
						message = getResources().getString(R.string.msg_password_empty_login_view);
					}
					DialogUtils.showWarningDialog(getSupportFragmentManager(), message);
					clickedOnButton = false;
				}
			}
		} else {
			goToLoginView();
		}
	}

	public void goToLoginView()
	{
		expand(forgotPasswordPart);
		expand(loginLayout);
		expand(signArrowBackPart);
		registration.setVisibility(View.GONE);
		collapse(enterAsGuest);
		collapse(divLinePart);
		isLoginLayoutOpen = true;
	}

	/**
	 * Shrinks the view from its current measured height to zero and sets GONE on the last frame.
	 * The duration in ms equals the height in dp, so 300 px at density 2.0 gives 150 ms, and an
	 * unmeasured view gets 0 ms.
	 */
	public static void collapse(final View v)
	{
		final int initialHeight = v.getMeasuredHeight();

		Animation anim = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams params = v.getLayoutParams();
					params.height = initialHeight - (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		anim.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(anim);
	}

	/**
	 * Measures the view to find its full height, starts it at height 0 made VISIBLE, and grows it
	 * over as many ms as the height has dp.
	 */
	public static void expand(final View v)
	{
		v.measure(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// The last frame switches to WRAP_CONTENT so the view is not pinned to the
				// measured pixel height afterwards.
				v.getLayoutParams().height = interpolatedTime == 1 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
		};

		a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
		v.startAnimation(a);
	}

	/**
	 * Posted to the UI thread so that network callbacks can call it too; startLoader works the
	 * same way.
	 */
	public void disableLoader()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loader.end();
			}
		});
	}

	public void startLoader()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loader.start();
			}
		});
	}

	/**
	 * Allows another sign-in submission after one has been sent by login().
	 */
	public void enableSignInButton()
	{
		clickedOnButton = false;
	}

	/**
	 * With no active network, a retry dialog is shown; otherwise the config is fetched
	 * asynchronously from the host and path held in string resources.
	 */
	private void getAppConfig() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			showNoInternetDialog(R.string.splash_no_conn_dialog_msg);
		} else {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(getResources().getString(R.string.config_host))
					.addConverterFactory(JacksonConverterFactory.create())
					.build();
			IConfigGetter configService = retrofit.create(IConfigGetter.class);
			Call<AppConfig> getConfig = configService.getConfigJson(getResources().getString(R.string.config_path));
			getConfig.enqueue(new Callback<AppConfig>() {
				@Override
				public void onResponse(Response<AppConfig> response, Retrofit retrofit) {
					AppConfig responseBody = response.body();
					// With no error body either, only a log entry is written and no retry dialog
					// appears.
					if (responseBody == null) {
						LogUtils.e(TAG, "AppConfig == null");
						ResponseBody errorBody = response.errorBody();
						if (errorBody != null) {
							try {
								LogUtils.e(TAG, "responseBody = " + errorBody.string());
								LogUtils.i(TAG, "response:" + errorBody);
							} catch (IOException e) {
								e.printStackTrace();
							}
							showNoInternetDialog(R.string.msg_download_fail);
						} else {
							LogUtils.e(TAG, "responseBody == null");
						}
					} else {
						// The config is stored first because checkUpdate and initCountriMeneger
						// read it back from DataController.
						DataController.getInstance().setAppConfig(responseBody);
						DataController.getInstance().setDefaultCurrencyName(responseBody.getMain().getRegistrationConfig().getDefaultCurrency());
						DataController.getInstance().initSettingsTypes();
						LogUtils.v(TAG, "AppConfig successfully downloaded");
						verifyStoragePermissions(WelcomeViewActivity.this);
						initCountriMeneger();

					}
				}

				@Override
				public void onFailure(Throwable t) {
					LogUtils.e(TAG, "Couldn't download AppConfig: " + t.getMessage());
					showNoInternetDialog(R.string.msg_download_fail);
				}
			});
		}
	}

	/**
	 * Permission chain: storage, then phone state, then checkUpdate; a step that is not granted
	 * requests permission, and the chain continues in onRequestPermissionsResult.
	 */
	public static void verifyStoragePermissions(WelcomeViewActivity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, WRITE_EXTERNAL_STORAGE);
		}else{
			verifyPhonePermissions(activity);
		}
	}

	public static void verifyPhonePermissions(WelcomeViewActivity activity) {
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

		if (permission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE_PHONE, PHONE_STATE);
		}else{
			activity.checkUpdate();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		// A denial, or an empty grantResults from a cancelled request, shows the dialog whose OK
		// finishes the activity; other request codes are ignored.
		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					verifyPhonePermissions(this);
				}else{
					showPermissionDialog();
				}
				break;
			case PHONE_STATE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkUpdate();
				}else{
					showPermissionDialog();
				}
				break;
		}
	}

	/**
	 * Must run after setAppConfig; it copies the URLs into fields that the background task reads.
	 */
	private void checkUpdate()
	{
		fileUrl = DataController.getInstance().getAppConfig().getAndroidUrls().getApkPathBaseUrl(); //url for download APK
		filePath = DataController.getInstance().getAppConfig().getAndroidUrls().getFilePathBaseUrl(); //path for temporary load
		checkingUrl = DataController.getInstance().getAppConfig().getAndroidUrls().getVersionCheckBaseUrl(); //url for checking updates
		socketUrl = DataController.getInstance().getAppConfig().getEndPointConfig().getSwarmWebsocketWrl(); //url for checking socket connection

		new CheckerUpdater(this).execute();
	}

	private void showNoInternetDialog(int messageId)
	{
		// Not cancelable; its OK button restarts the whole config fetch.
		if (!isFinishing()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.msg_no_internet)
					.setMessage(messageId)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							getAppConfig();
						}
					})
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}

	/**
	 * Any difference counts, not only a newer server version: installed 12 with server "13" or
	 * "11" gives true, "12" gives false, and "" gives false. A true result also sets needToUp.
	 */
	private boolean isNeedUpdate()
	{
		boolean needUp = false;

		PackageInfo pInfo;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			pInfo = null;
		}
		int versionCode = pInfo.versionCode;
		String serverVersion = DataController.getInstance().getAppConfig().getMain().getVersionCode();
		if (!serverVersion.equals("")) {
			if (!serverVersion.equals("" + versionCode)) {
				updateResult = serverVersion;
				needUp = true;
				needToUp = true;
			}
		}
		return needUp;
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 0 builds a non-cancelable horizontal dialog ranging 0 to 100 and shows it; other ids
		// return null.
		switch (id) {
			case progress_bar_type: // we set this to 0
				pDialog = new ProgressDialog(this);
				pDialog.setMessage(getResources().getString(R.string.splash_download));
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(false);
				pDialog.show();
				return pDialog;
			default:
				return null;
		}
	}

	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground does the network
	 * work, and onPostExecute returns to the UI thread to pick init or a dialog.
	 */
	private class CheckerUpdater extends AsyncTask<String, String, String>
	{
		Activity activity;

		public CheckerUpdater(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (!activity.isFinishing()) {
				showDialog(progress_bar_type);
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			int count;
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			// No active network sets connection to false, which makes onPostExecute offer a retry
			// that runs a new CheckerUpdater.
			if (cm.getActiveNetworkInfo() == null) {
				connection = false;
				return "no connection";
			} else {
				connection = true;
			}
			// The socket probe comes first, so no version check or download runs while the server
			// is unreachable.
			if (!isServerConnected()) {
				noServerConnection = true;
			} else {
				if (isNeedUpdate()) {
					InputStream input = null;
					OutputStream output = null;
					try {
						URL url = new URL(fileUrl);
						URLConnection conection = url.openConnection();
						conection.connect();
						// getting file length
						int lenghtOfFile = conection.getContentLength();

						// input stream to read file - with 8k buffer
						input = new BufferedInputStream(conection.getInputStream(), 8192);

						// Output stream to write file
						output = new FileOutputStream(filePath);

						// Progress is a percentage of the content length: 500000 bytes read of
						// 2000000 publishes "25".
						byte data[] = new byte[1024];

						long total = 0;

						while ((count = input.read(data)) != -1) {
							total += count;
							// publishing the progress....
							// After this onProgressUpdate will be called
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
							// writing data to file
							output.write(data, 0, count);
						}

						// flushing output
						output.flush();

						// closing streams
						output.close();
						input.close();

						final Intent intent = new Intent(Intent.ACTION_VIEW);

						// Android 24 and higher needs a FileProvider uri
						if (android.os.Build.VERSION.SDK_INT > 23) {
							// The authority is the package name plus ".provider", which
							// FileProvider requires to match a provider declared for the app.
							Uri apkUri = FileProvider.getUriForFile(WelcomeViewActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
							intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
						} else {
							intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Lets the installer read the content URI handed to it.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent);
					} catch (Exception e) {
						// Any failure in the download or in starting the installer is only logged;
						// the finally block closes the streams again, and closeQuietly ignores
						// errors on streams already closed.
						LogUtils.e("UpdateAPP", "Update error! " + e.getMessage());
					} finally {
						closeQuietly(output);
						closeQuietly(input);
					}
					// Set whether or not the download succeeded, so onPostExecute shows the update
					// dialog in both cases.
					needToUp = true;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String file_url)
		{
			super.onPostExecute(file_url);

			// Decision order: no network shows a retry dialog, an unreachable server shows a
			// dialog that finishes, a pending update shows a dialog that finishes, and otherwise
			// the flag is cleared and init runs.
			if (connection) {
				if (!noServerConnection) {
					if (!needToUp) {
						sIsNeedUpdate = false;
						try {
							// dismissDialog throws IllegalArgumentException when showDialog was
							// never called, for example when the activity was finishing in
							// onPreExecute.
							dismissDialog(progress_bar_type);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						init();
					} else {
						showPermissionDialog();
					}
				} else {
					//show no server dialog
					if (!isFinishing()) {
						new AlertDialog.Builder(WelcomeViewActivity.this)
								.setTitle(R.string.splash_no_server_dialog_title)
								.setMessage(R.string.splash_no_server_dialog_msg)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										finish();
									}
								})
								.setCancelable(false)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.show();
					}
				}

			} else {
				//show no Internet Dialog
				if (!isFinishing()) {
					new AlertDialog.Builder(WelcomeViewActivity.this)
							.setTitle(R.string.msg_no_internet)
							.setMessage(R.string.splash_no_conn_dialog_msg)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// A fresh task is created because an AsyncTask instance can
									// execute only once.
									new CheckerUpdater(activity).execute();
								}
							})
							.setCancelable(false)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				}
			}
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			// setting progress percentage
			if (pDialog != null) {
				// pDialog stays null until onCreateDialog has run; values[0] is the percentage
				// string from doInBackground.
				pDialog.setProgress(Integer.parseInt(values[0]));
			}
		}
	}

	/**
	 * Used both for denied permissions and for a pending update; its only button finishes the
	 * activity.
	 */
	private void showPermissionDialog()
	{
		if (!isFinishing()) {
			new AlertDialog.Builder(WelcomeViewActivity.this)
					.setTitle(getResources().getString(R.string.splash_update_dialog_title))
					.setMessage(getResources().getString(R.string.splash_update_dialog_msg))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					})
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
		}
	}

	private void initControllers()
	{
		DataController.getInstance().initDataController(getApplicationContext());
		DataController.getInstance().setResources(getResources());

		NetworkController.getNetworkController().initNetworkController(getApplicationContext());
	}

	/**
	 * Reached either directly from onCreate or after a successful update check; the controllers
	 * receive the application context before the icon container is read.
	 */
	private void init() {
		// Initialisator NetworkController and DataController
		initControllers();

		ViewController.getViewController().setWelcomeActivity(this);

		IconsUtils.setIcon(arrowBackIcon, DataController.getInstance().iconsConteyner.icon_arrow_back, IconsTypeEnum.icon_arrow_back);
	}

	private boolean isServerConnected()
	{
		try {
			Uri uri = Uri.parse(socketUrl);
			int port;
			if (uri.getPort() != -1) {
				port = uri.getPort();
			} else {
				if (uri.getScheme().equals("wss")) {
					port = 443;
				} else {
					port = 80;
				}
			}
			Socket socket;
			if (uri.getScheme().equals("wss")) {
				socket = getSSLSocketFactory().createSocket(uri.getHost(), port);
			} else {
				socket = SocketFactory.getDefault().createSocket(uri.getHost(), port);
			}
			boolean res = socket.isConnected();
			socket.close();
			return res;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return false;
	}

	private SSLSocketFactory getSSLSocketFactory()
			throws NoSuchAlgorithmException, KeyManagementException
	{
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		// Null arguments make JSSE use its default key managers, trust managers and random source.
		sslcontext.init(null, null, null);

		SSLSocketFactory factory = sslcontext.getSocketFactory();
		return factory;
	}

	/**
	 * Static and shared by every instance: reconnects the NetworkController socket on foreground
	 * and disconnects it on background.
	 */
	static Foreground.Listener foregroundListener = new Foreground.Listener()
	{
		public void onBecameForeground()
		{
			NetworkController.getNetworkController().reconnectToSocket();
		}

		public void onBecameBackground()
		{
			NetworkController.getNetworkController().disconnectToSocket();
		}

	};

	/**
	 * Null is skipped and close errors are swallowed, so it can run in finally after an earlier
	 * close.
	 */
	private static void closeQuietly(Closeable closeable)
	{
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Copies the available and restricted country arrays from the registration config into lists
	 * and stores the resulting CountryManager in DataController.
	 */
	private void initCountriMeneger() {
		CountryManager countryManager = new CountryManager(this,
				new ArrayList<>(Arrays.asList(DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getAvailableCountries())),
				new ArrayList<>(Arrays.asList(DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().getRestrictedCountries())));
		DataController.getInstance().setCountyManager(countryManager);
	}
}
