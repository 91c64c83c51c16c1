package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cache.disk.DiskCacheBuilder;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.elsadex.libs.spa.models.PaymentType;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.elsadex.libs.spa.utils.UploadTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import display.FadeInBitmapDisplayer;
import ixmerio.IxmeRioAdapter;
import listeners.CheckoutListener;
import listeners.ContactListener;
import listeners.DragListener;
import listeners.ImageTrayCallback;
import listeners.ThumbnailCallback;
import listeners.UploadListener;
import storage.CacheDirectoryUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FujifilmSPASDKActivity extends AppCompatActivity implements
		UploadListener, ThumbnailCallback, ContactListener,
		ImageTrayCallback, CheckoutListener, ToolbarManager.ToolbarHost {

	private static final String LOG_TAG = "fujifilm.spa.sdk";

	/**
	 * Milliseconds, as Timer.schedule expects: 20 seconds.
	 */
	private static final int SERVER_TIMEOUT = 20000;

	private static boolean sessionFlag = false;

	private final JsBridge jsBridge = new JsBridge();

	private final Object imagesLock = new Object();

	final static private String ACTION_GET_IMAGE_RESPONSE = "ACTION_GET_IMAGE_RESPONSE";
	private RemoteLogger logger;
	private IxmeRioAdapter gridAdapter;
	private LogUploader apiClient;
	private String authToken;
	private boolean addMorePhotosEnabled;
	private boolean isFirstLaunch;
	private boolean addMoreMode;
	private boolean isLocationRequested = false;
	private int imageCount;
	private boolean showWelcomePopup;
	private Timer locationTimeoutTimer;
	private final static String ACTION_DATA_RESPONSE = "ACTION_DATA_RESPONSE";

	private DragListener dragListener;
	private AlertDialog cartDialog;
	private AlertDialog locationDisabledDialog;
	private AlertDialog locationPermissionDialog;
	private AlertDialog locationFixErrorDialog;
	private boolean isImageUploadPending;
	private ToolbarManager flowState;
	private boolean isBrandingLoaded = false;

	private String brandingUrl = null;
	private FFBrandingInfo brandingInfo = null;
	private boolean hasPrerenderedOrder;
	private boolean ixmeRioShown;

	private String initialPage;
	private boolean continueShoppingClosesSdk;

	/**
	 * Reports the server as unavailable when the SPA has not sent its init data in time.
	 */
	private final class ServerTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// notify user
			if (!initDataSent) {
				handleStatusCode(FFSDKStatusCode.SERVER_UNAVAILABLE);
			}
		}
	}

	private ThumbnailManager imageDownloader;

	private float apertureTop;
	private float apertureBottom;

	WebView webView;

	private Dialog loadingDialog;

	private boolean imagesLoaded;
	private boolean allImagesLoaded;
	private FujifilmSPA.SdkEnvironment environment;

	private List<FFImage> images = ThreadSafeLists.newSynchronizedList();
	private List<FFImage> newImages;
	private LinkedHashMap<String, FFImage> imagesByIdentifier;
	private List<FFImage> cartImages;
	private boolean isSelectionMode;

	private Context hostContext;
	private String apiKey;

	private boolean checkedOut;
	boolean canExit;
	private FFUploadPhase uploadPhase;
	private boolean uploadCancelled;

	private boolean backButtonDisabled;
	private boolean activityFinishing;

	private String brandingName;
	private String entryPoint = "";

	private boolean hasLocationFix;
	private int nextImageIndex = 0;

	private JsonObject extraData;

	private boolean billingSaveAllowed;
	private boolean deferUpload;
	private String promoCode2;
	private String userId;
	private String launchLink;

	private boolean showVideoDurationOnly = false;

	private ArrayList<UploadTask> pendingUploads;

	private DisplayImageOptions displayImageOptions;

	private boolean active;

	private RecyclerView ixmeRio;

	private List<String> cartImageIds;

	// Forwards data responses sent through the local broadcast manager to onNewIntent.
	private final BroadcastReceiver dataResponseReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null && action.equals(ACTION_DATA_RESPONSE)) {
				FujifilmSPASDKActivity.this.onNewIntent(intent);
			}
		}

	};
	private PaymentType paymentType;
	private String currentTitle;
	private int maxHeight;
	private int maxWidth;
	private String userGroup = "";
	private boolean areUrlsRotated = false;
	private boolean areBase64sRotated = false;

	boolean alertShowing = false;

	private boolean hasCartItems;

	private boolean isConnected;

	private ResponseReceiver connectivityReceiver;

	/**
	 * CLOSE_SDK is checked before createDialogs, which runs before any dialog below is shown.
	 * Every finishWithStatus path returns early, leaving the remaining setup undone.
	 */
	private void setUpFromIntent() {

		hostContext = this;
		setContentView(com.minonia.syncdrive.btcloud.R.layout.activity_web);

		Set<String> foundImages = new HashSet<String>();

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getBooleanExtra("CLOSE_SDK", false)) {
				finishWithStatus(FFSDKStatusCode.FATAL_ERROR, "");
				return;
			}
		}
		createDialogs();

		// A missing or null branding extra falls back to the default branding.
		if ((intent != null) && intent.hasExtra("EXTRA_CUSTOM_BRANDING_INFO")) {
			FFBrandingInfo brandingInfo = (FFBrandingInfo)
					intent.getSerializableExtra("EXTRA_CUSTOM_BRANDING_INFO");

			if (brandingInfo == null) {
				this.brandingInfo = FFBrandingInfo.getDefault();
			}
			else {
				this.brandingInfo = brandingInfo;
			}
		} else {
			brandingInfo = FFBrandingInfo.getDefault();
		}

		Toolbar toolbar = (Toolbar) findViewById(com.minonia.syncdrive.btcloud.R.id.fujifilm_sdk_toolbar);

		// A font resource id of -1 means no custom font, and the toolbar keeps its default
		// typeface.
		if (brandingInfo.getFontResourceId() != -1) {
			Typeface typeFace = ResourcesCompat.getFont(FujifilmSPASDKActivity.this, brandingInfo.getFontResourceId());
			flowState = new ToolbarManager(toolbar, this, typeFace);
		} else {
			flowState = new ToolbarManager(toolbar, this);
		}

		flowState.attach(this, brandingInfo.titleCentered);


		loadingDialog.show();

		if (intent != null) {
			ArrayList<FFImage> uniqueImages = new ArrayList<>();
			// Initialize the data structures used for this batch
			cartImages = ThreadSafeLists.newSynchronizedList();
			newImages = ThreadSafeLists.newSynchronizedList();
			imagesByIdentifier = new LinkedHashMap<String, FFImage>();
			checkedOut = false;
			uploadPhase = FFUploadPhase.NOT_STARTED;
			uploadCancelled = false;
			backButtonDisabled = false;
			activityFinishing = false;
			hasLocationFix = false;
			brandingName = "";
			isImageUploadPending = false;
			imagesLoaded = true;
			deferUpload = false;
			allImagesLoaded = true;
			if (intent.hasExtra("EXTRA_WAIT_FOR_IMAGES")) {
				// A true EXTRA_WAIT_FOR_IMAGES marks both imagesLoaded and allImagesLoaded as
				// false. The extra must hold a Boolean for this cast.
				allImagesLoaded = imagesLoaded = !(Boolean) intent.getSerializableExtra("EXTRA_WAIT_FOR_IMAGES");
			}
			isFirstLaunch = intent.hasExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS");
			// Adding photos stays enabled unless ADD_MORE_PHOTOS_DISABLED is present and true.
			addMorePhotosEnabled = !(intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") &&
					intent.getBooleanExtra("ADD_MORE_PHOTOS_DISABLED", false));
			addMoreMode = intent.hasExtra("USE_BROADCAST_PICKER")
					&& intent.getBooleanExtra("USE_BROADCAST_PICKER", false);
			hasPrerenderedOrder = intent.hasExtra("EXTRA_PRERENDERED_ORDER");
			Log.d(LOG_TAG, String.format("onCreate: Should show add more photos: %s",
					addMorePhotosEnabled ? "True" : "False"));
			if (intent.hasExtra("URIS")) {
				ArrayList<FFImage> iv = (ArrayList<FFImage>) intent
						.getSerializableExtra("URIS");
				images = Collections.synchronizedList(iv);
			}

			// Keeps the first valid image for each unique identifier and skips invalid ones. Kept
			// images get consecutive indexes in list order: with A, invalid B, A again and C, A
			// gets 0 and C gets 1. Iterating a synchronized list needs its lock held, hence the
			// block.
			synchronized (images) {
				for (FFImage image : images) {
					String uniqueName = image.getUniqueIdentifier();
					// ignore duplicate images.
					if (image.getIsValid() && !foundImages.contains(uniqueName)) {
						foundImages.add(image.getUniqueIdentifier());
						image.index = nextImageIndex;
						nextImageIndex++;
						uniqueImages.add(image);
						cartImages.add(image);
						image.addUserImageSet("GLOBAL");
					}
				}
			}
			// The list is refilled in place rather than replaced, so the same synchronized wrapper
			// stays in use with only the deduplicated images.
			images.clear();
			images.addAll(uniqueImages);
			imageCount = images.size();

			Log.d(LOG_TAG, "No of Total images: " + imageCount);

			// Finishes only when no images remain and neither adding photos nor the broadcast
			// picker can supply more.
			if (!addMorePhotosEnabled && images.isEmpty() && !addMoreMode) {
				finishWithStatus(FFSDKStatusCode.NO_VALID_IMAGES, "");
				return;
			}

			apiKey = intent.getStringExtra("APIKEY");
			environment = (FujifilmSPA.SdkEnvironment) intent.getSerializableExtra("ENVIRONMENT");

			userId = intent.getStringExtra("USER_ID");
			// An absent user id becomes "", so the format check and the cart count lookup below
			// see a string.
			if (userId == null) userId = "";

			billingSaveAllowed = intent.getBooleanExtra(
					"SHOULD_RETAIN_USER_INFO", true);
			promoCode2 = intent.getStringExtra("PROMO_CODE");

			initialPage = intent.getStringExtra("EXTRA_INITIAL_PAGE");

			canExit = intent.getBooleanExtra("EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK", false);

			isSelectionMode = intent.getBooleanExtra("EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY", false);

			ixmeRioShown = intent.getBooleanExtra("EXTRA_SHOPPING_CART_BACK_BUTTON_CLOSE_SDK", false);
			continueShoppingClosesSdk = intent.getBooleanExtra("EXTRA_CONTINIUE_SHOPPING_CLOSE_SDK", false);
			// On MalformedURLException apiClient stays null and the logger is built with null.
			try {
				apiClient = new LogUploader(apiKey, environment);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			logger = new RemoteLogger(apiClient, authToken);

			if (intent.hasExtra("ENTRY_POINT")) {
				entryPoint = intent.getStringExtra("ENTRY_POINT");
			}

			if (intent.hasExtra("EXTRA_URLS_ROTATED")) {
				this.areUrlsRotated = intent.getBooleanExtra("EXTRA_URLS_ROTATED", false);
			}

			if (intent.hasExtra("EXTRA_BASE64S_ROTATED")) {
				this.areBase64sRotated = intent.getBooleanExtra("EXTRA_BASE64S_ROTATED", false);
			}

			if (intent.hasExtra("EXTRA_LAUNCH_LINK")) {
				launchLink = intent.getStringExtra("EXTRA_LAUNCH_LINK");

				if (launchLink != null) {
					launchLink = launchLink.trim();

					// The trimmed link is dropped when longer than 256 characters.
					if (launchLink == null || launchLink.length() > 256) {
						launchLink = "";
					}
				}
			} else {
				launchLink = "";
			}

			// A user id may contain only letters, digits and underscores, at most 50 characters.
			// An empty id passes.
			if ((userId != null)
					&& (userId.matches("^.*[^a-zA-Z0-9_].*$")
					|| userId.contains(" ") || (userId.length() > 50))) {
				finishWithStatus(FFSDKStatusCode.USERID_INVALID_FORMAT, "");
				return;
			}

			// Spaces are removed before the check, so "AB 12" passes. Any other character that is
			// not a letter or digit rejects the code, and a missing code is not checked.
			if ((promoCode2 != null)
					&& promoCode2.replaceAll(" ", "").matches("^.*[^a-zA-Z0-9].*$")) {
				finishWithStatus(FFSDKStatusCode.PROMOCODE_INVALID_FORMAT, "");
				return;
			}

			if (intent.hasExtra("EXTRA_USER_GROUP")) {
				userGroup = intent.getStringExtra("EXTRA_USER_GROUP");
			}

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());

			// When retention is off, saved shipping and billing info is deleted before anything
			// below reads the preferences.
			if (!billingSaveAllowed) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.remove("FujifilmSPAShippingInfo");
				edit.remove("FujifilmSPABillingInfo");
				edit.apply();
			}

			final boolean shouldRetainUserInfo = billingSaveAllowed;

			extraData = new JsonObject();

			KeyStoreCipher cipher = new KeyStoreCipher(
					this.getApplicationContext());

			prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());
			String storeJsonString = cipher.decrypt(prefs.getString(
					"FujifilmSPAPreferredStore", ""));

			JsonObject obj = new JsonObject();
			if (TextUtils.isEmpty(storeJsonString)) {
				Map<String, ?> map = prefs.getAll();
				Set<String> keys = map.keySet();
				Object[] keyitems = keys.toArray();
				int keyCount = keys.size();
				boolean foundFlag = false;
				ArrayList<String> ccPrefs = new ArrayList<String>();
				for (int i = 0; i < keyCount; i++) {
					String key = (String) keyitems[i];

					// Moves per-key preferred store entries into one encrypted entry. A key such
					// as "US_FujifilmSPAPreferredStore" becomes member "US_" of the combined
					// object. Matching keys with blank values are removed but add no member.
					if ((!key.equals("FujifilmSPAPreferredStore"))
							&& (key.endsWith("FujifilmSPAPreferredStore"))) {
						ccPrefs.add(key);
						String val = (String) map.get(key);
						if (val != null && !val.trim().equals("")) {
							JsonObject json = new JsonParser().parse(val)
									.getAsJsonObject();
							obj.add(
									key.replace("FujifilmSPAPreferredStore", ""),
									json);
						}
						foundFlag = true;
					}
				}

				// Stores "{}" when no matching keys exist. Otherwise it stores the combined
				// object, and all matched keys are removed in the same edit.
				storeJsonString = "{}";
				SharedPreferences.Editor editor = prefs.edit();
				if (foundFlag) {
					for (int j = 0; j < ccPrefs.size(); j++) {
						editor.remove((String) ccPrefs.get(j));
					}
					storeJsonString = String.format(Locale.US, "%s", obj);
				}

				storeJsonString = cipher.encrypt(storeJsonString);

				editor.putString("FujifilmSPAPreferredStore",
						storeJsonString);
				editor.apply();
			} else {
				obj = new JsonParser().parse(storeJsonString).getAsJsonObject();
			}

			extraData.add("FujifilmSPAPreferredStore", obj);

			// A missing or unparsable entry is skipped silently, leaving that key out of
			// extraData.
			if (shouldRetainUserInfo) {
				String value = cipher.decrypt(prefs
						.getString("FujifilmSPAShippingInfo", ""));
				if (value != null) {
					try {
						JsonObject json = new JsonParser().parse(value)
								.getAsJsonObject();
						extraData.add("FujifilmSPAShippingInfo", json);
					} catch (Exception e) {

					}
				}

				value = cipher.decrypt(prefs
						.getString("FujifilmSPABillingInfo", ""));
				if (value != null) {
					try {
						JsonObject json = new JsonParser().parse(value)
								.getAsJsonObject();
						extraData.add("FujifilmSPABillingInfo", json);
					} catch (Exception e) {
					}
				}
			}

			if (hasPrerenderedOrder) {
				PreRenderedOrder order = (PreRenderedOrder) intent.getSerializableExtra("EXTRA_PRERENDERED_ORDER");

				try {
					GsonBuilder gsonB = new GsonBuilder();
					Gson gson = gsonB.create();
					extraData.add("FujifilmOrder", gson.toJsonTree(order));
				} catch (Exception e) {
				}
			}

			// isSelectionMode comes from EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY. When set, the
			// welcome popup is both skipped and recorded as seen. Otherwise it shows unless "true"
			// was stored before.
			boolean skipWelcome = this.isSelectionMode;
			KeyStoreCipher keyStoreCipher = new KeyStoreCipher(getApplicationContext());

			if (skipWelcome) {

				SharedPreferences.Editor editor = prefs.edit();

				editor.putString("FujifilmSPASeenWelcomePopup",
						keyStoreCipher.encrypt("true"));
				editor.apply();
			} else {

				String value = prefs.getString("FujifilmSPASeenWelcomePopup", "");
				if (value != null) {
					value = keyStoreCipher.decrypt(value);
				}

				if (value != null && value.equals("true")) {
					skipWelcome = true;
				}
			}

			if (skipWelcome) {
				showWelcomePopup = false;

			} else {
				showWelcomePopup = true;
			}

			active = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_THUMBNAIL", false);
			isConnected = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_PREVIEW", false);

			// The image response receiver is registered only when a thumbnail or preview broadcast
			// is requested. The data response receiver is always registered.
			if (active || isConnected) {
				// Register the local broadcast receiver
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_GET_IMAGE_RESPONSE);
				LocalBroadcastManager.getInstance(this).registerReceiver(
						imageResponseReceiver, filter);
			}

			// Register the local broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_DATA_RESPONSE);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					dataResponseReceiver, filter);

			// Cart items count only for a non-empty user id whose stored "cartCount" entry, keyed
			// by the id, is above zero.
			this.hasCartItems = !(userId.isEmpty()) && (prefs.getInt(userId + "cartCount", 0) > 0);

			imageDownloader = new ThumbnailManager(active ? 3 : 1, active, this);
			imageDownloader.suspend();

			webView = (WebView) findViewById(com.evdavio.smartshow.R.id.webView);

			// Clearing the cache and LOAD_NO_CACHE make every launch fetch the page from the
			// network.
			webView.clearCache(true);
			WebSettings webSettings = webView.getSettings();
			// enable javascript
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// create the webview client
			SdkWebViewClient client = new SdkWebViewClient();
			webView.setWebViewClient(client);

			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// The page reaches jsBridge under the name "Android", so renaming it breaks calls from
			// the page.
			webView.addJavascriptInterface(jsBridge, "Android");

			// load the page from the url
			String sdkUrl;
			FujifilmSPA.SdkEnvironment env = environment;

			if (env == FujifilmSPA.SdkEnvironment.Stage) {
				sdkUrl = "https://stage.photo-api.example/spa/SDK";
				currentTitle = "https://stage.photo-api.example/spa/v3/Files";
			} else if (env == FujifilmSPA.SdkEnvironment.Production) {
				sdkUrl = "https://photo-api.example/spa/sdk/v4";
				currentTitle = "https://photo-api.example/spa/v3/Files";
			} else {
				sdkUrl = "https://preview.photo-api.example/spa/sdk/v4";
				currentTitle = "https://preview.photo-api.example/spa/v3/Files";
			}
			String fetchUrl = (env == FujifilmSPA.SdkEnvironment.Stage) ?
					"https://stage.photo-api.example/spa/SDK" : sdkUrl;

			connectivityReceiver = new ResponseReceiver();

			File cacheDir = CacheDirectoryUtils.getCacheDirectory(hostContext, "cloud-thumbnail-cache");
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.B(com.minonia.syncdrive.btcloud.R.drawable.placeholder);
			builder.A(com.minonia.syncdrive.btcloud.R.drawable.img_broken_media);
			builder.z(true);
			builder.u(true);
			builder.v(true);
			builder.w(true);
			builder.x(new FadeInBitmapDisplayer(300));
			DisplayImageOptions options = builder.build();

			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
			config.v(5);
			config.defaultDisplayImageOptions(options);
			config.u(3);
			config.r(new DiskCacheBuilder(cacheDir));
			config.tasksProcessingOrder(QueueProcessingType.FIFO);

			config.memoryCacheExtraOptions(360, 360);
			ImageLoaderConfiguration fullConfig = config.build();
			ImageLoader.getInstance().init(fullConfig);

			DisplayImageOptions.Builder thumbOptionsBuilder = new DisplayImageOptions.Builder();
			thumbOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
			thumbOptionsBuilder.w(false);

			displayImageOptions = thumbOptionsBuilder.build();

			// The timer starts before loadUrl, so the 20-second limit covers page loading. The
			// task runs on the Timer thread, not the UI thread.
			this.locationTimeoutTimer = new Timer();
			this.locationTimeoutTimer.schedule(new ServerTimeoutTask(),
					SERVER_TIMEOUT);

			webView.loadUrl(fetchUrl);

			// Returning true consumes the touch, so the web view ignores input while alertShowing
			// is set.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return alertShowing;
				}
			});

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// Both limits are at least 1500 px: a 1080 x 2340 screen gives maxWidth 1500 and
			// maxHeight 2340.
			maxWidth = Math.max(displaymetrics.widthPixels, 1500);
			maxHeight = Math.max(displaymetrics.heightPixels, 1500);
			dragListener = new DragListener(this);
			//allow this activity to become a drop target
			if (webView != null) {
				webView.setOnDragListener(dragListener);
			}

			// calculate the tray item size (width = height) from the screen width and density
			float density = hostContext.getResources().getDisplayMetrics().densityDpi;
			// Medium density or lower fits six items across the screen width, higher densities
			// five. For example, 1080 px at 420 dpi gives 216 px.
			int gridItemSize = (displaymetrics.widthPixels / ((density <= DisplayMetrics.DENSITY_MEDIUM)
					? 6 : 5));

			// retrieve the image tray pane view
			ixmeRio = (RecyclerView)findViewById(com.minonia.syncdrive.btcloud.R.id.ixmeRio);

			ixmeRio.D0(true);

			LinearLayoutManager llm = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
			ixmeRio.setLayoutManager(llm);

			ViewGroup.LayoutParams trayParams = ixmeRio.getLayoutParams();
			// The tray height equals the item size, so tray items are square.
			trayParams.height = gridItemSize;
			ixmeRio.setLayoutParams(trayParams);

			gridAdapter = new IxmeRioAdapter(
					sortByOrder(images),
					gridItemSize,
					addMorePhotosEnabled,
					this,
					active,
					brandingInfo);

			// The tray starts hidden.
			ixmeRio.setVisibility(View.GONE);
			// initialize the list of pending upload tasks.
			pendingUploads = new ArrayList<UploadTask>();
		}
	}

	/**
	 * Each entry of cartImageIds is parsed as a position in images, so every entry must be a
	 * decimal integer within the list's bounds. A call sends the page an array such as
	 * [{"imageIndex":0,"resourceLocation":...}].
	 */
	private void sendCartImages() {
		checkedOut = false;
		JSONArray promises = new JSONArray();
		for (String s : cartImageIds) {

			FFImage image = images.get(Integer.parseInt(s));

			try {
				JSONObject imageObj = new JSONObject();
				imageObj.put("imageIndex", image.index);
				imageObj.put("resourceLocation", image.getmSPAUrl());
				promises.put(imageObj);
			} catch (JSONException e) {
				e.printStackTrace();

				Log.e(LOG_TAG, "unable to format JSON for cart images");
				handleStatusCode(FFSDKStatusCode.FATAL_ERROR);
			}
		}

		evaluateJavascript(String.format(Locale.US, "fromAppGetImagesInCart('%s')", promises.toString()));
	}

	/**
	 * Acts only while a location request is outstanding. The page is told of the failure first,
	 * then a dialog is shown on the UI thread. A plain permission denial shows no dialog, and
	 * GPS_ONLY shows cartDialog.
	 */
	private void handleLocationFailure(final LocationFixFailReason reason) {
		if (isLocationRequested) {

			evaluateJavascript("fromAppGetGPSCoordinatesFailed()");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (reason) {
						case SERVICES_DISABLED:
							locationDisabledDialog.show();
							break;
						case PERMISSION_DENIED:
							break;
						case PERMISSION_DENIED_NEVER_ASK_AGAIN:
							locationPermissionDialog.show();
							break;
						case GPS_ONLY:
							cartDialog.show();
							break;
						default:
							locationFixErrorDialog.show();
							break;
					}

				}
			});
		}
	}

}
