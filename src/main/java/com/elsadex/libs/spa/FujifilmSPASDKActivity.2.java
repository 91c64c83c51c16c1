package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.List;

public class FujifilmSPASDKActivity extends AppCompatActivity implements m3.h_2,
		m3.g_2, m3.e_2, m3.a_2, m3.b_2, ToolbarManager.ToolbarHost {

	// Asks the user to confirm leaving the shop; confirming finishes the activity with USER_CANCELED.
	AlertDialog activeDialog;

	// Wait dialog with an indeterminate progress bar.
	private Dialog loadingDialog;

	// Shown when there is no internet connection; its only button leaves the shop.
	private AlertDialog connectivityDialog;

	// Shown on a fatal error. Pressing OK finishes the activity with the FATAL_ERROR code.
	private AlertDialog confirmDialog;

	// Asks the user to turn on GPS location services.
	private AlertDialog cartDialog;

	// Shown when the device location services are turned off.
	private AlertDialog locationDisabledDialog;

	// Shown when the location permission was denied; OK opens the app settings.
	private AlertDialog locationPermissionDialog;

	// There are times when location fails and we must inform the user.
	private AlertDialog locationFixErrorDialog;

	// This will be shown if storage permissions were denied.
	private AlertDialog storagePermissionDialog;

	// This will be shown if camera permissions were denied.
	private AlertDialog cameraPermissionDialog;

	// Web view that shows the shop.
	WebView webView;

	private static boolean isPreviewEnabled;
	private boolean isSelectionMode;

	// JS Bridge
	private final JsBridge jsBridge = new JsBridge();

	// Context used for the local broadcasts.
	private Context context;

	// True while one of the alert dialogs is showing.
	boolean alertShowing = false;

	// Whether the back key may cancel the shop.
	boolean allowsCancel = true;

	private boolean backButtonDisabled;

	private ToolbarManager flowState;

	// When set, cancelling finishes the activity without asking for confirmation.
	boolean canExit;

	// Promo code error sent back with the result; -1 when there is none.
	private int promoCodeStatus = -1;

	// This is used to track analytics for cart exit
	private int itemsPurchased = 0;
	private String exitPoint = "";
	private String promoCode = "";
	private String entryPoint = "";
	private String exitMethod = "";
	private String deliveryType = "";
	private String pickupLocation = "";
	private int addressValidationErrors = 0;
	boolean backPressed = false;

	private boolean uploadCancelled;
	private boolean isConnected;
	private boolean dialogShown;
	private boolean isReady;
	private boolean isLaunched = false;

	private String currentUrl;
	private String launchSource;
	private List<FFImage> images;


	/**
	 * Ends the shop. Order: tell the page, release resources, stop loading, send the exit
	 * analytics, reset state, set the result, send the closed broadcast, then finish and remove
	 * the task.
	 */
	private void finishActivityWithSDKStatus(FFSDKStatusCode code, String message) {
		Log.d("fujifilm.spa.sdk", "finishActivityWithSDKStatus " + code.toString() + " " + code.getValue());
		if (webView != null) {
			evaluateJavascript("fromAppExiting()");
		}
		releaseResources();
		// WebView calls belong on the UI thread, so stopLoading is posted instead of called
		// directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.stopLoading();
				}
			}
		});

		// 1 = done, 0 = back, 2 = cancel
		int exitMethodCode;
		// backPressed outranks ORDER_COMPLETE: a completed order left with the back key is
		// reported as "Back Button" (code 0), not "Done Button".
		if (code == FFSDKStatusCode.ORDER_COMPLETE && !backPressed) {
			exitMethod = "Done Button";
			exitMethodCode = 1;
		} else if (backPressed) {
			exitMethod = "Back Button";
			exitMethodCode = 0;
		} else {
			exitMethod = "Cancel Button";
			exitMethodCode = 2;
		}

		// exitMethod is always set by the branches above, so this broadcast depends only on an
		// exit point having been recorded; with an empty exitPoint no analytics event is sent.
		if (!exitPoint.isEmpty() && !exitMethod.isEmpty()) {
			Intent analyticsIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
			analyticsIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_EXIT");
			analyticsIntent.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", itemsPurchased);
			analyticsIntent.putExtra("EXTRA_EXIT_POINT", exitPoint);
			analyticsIntent.putExtra("EXTRA_PROMO_CODE", promoCode);
			analyticsIntent.putExtra("EXTRA_DELIVERY_TYPE", deliveryType);
			analyticsIntent.putExtra("EXTRA_ENTRY_POINT", entryPoint);
			analyticsIntent.putExtra("EXTRA_PICKUP_LOCATION", pickupLocation);
			analyticsIntent.putExtra("EXTRA_EXIT_METHOD", exitMethod);
			analyticsIntent.putExtra("EXTRA_ADDRESS_VALIDATION_ERRORS", addressValidationErrors);
			Log.d("fujifilm.spa.sdk", "Cancel Broadcast Sent");
			LocalBroadcastManager.getInstance(context).sendBroadcast(analyticsIntent);
		}

		// Marks uploads as cancelled and re-enables back before the activity goes away.
		uploadCancelled = true;
		backButtonDisabled = false;
		dismissDialogsExcept(null);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("STATUS_CODE", code.getValue());
		resultIntent.putExtra("STATUS_MESSAGE", FFSDKStatusCode.GetMessage(code, this, message));
		int promoError = promoCodeStatus;
		// PROMO_ERROR is added only when a promo code error was recorded, so its absence means no
		// error.
		if (promoError != -1) {
			resultIntent.putExtra("PROMO_ERROR", promoError);
		}
		resultIntent.putExtra("EXTRA_EXIT_METHOD", exitMethodCode);
		// The result code is 0 for every status, so callers must read STATUS_CODE from the extras
		// to tell success from failure.
		setResult(0, resultIntent);

		Intent closedIntent = new Intent("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
		closedIntent.putExtra("STATUS_CODE", code.getValue());
		// The broadcast carries the same status, message and exit method as the result intent, for
		// listeners that do not receive the activity result.
		closedIntent.putExtra("STATUS_MESSAGE", FFSDKStatusCode.GetMessage(code, this, message));
		closedIntent.putExtra("EXTRA_EXIT_METHOD", exitMethodCode);
		if (context == null) {
			context = this;
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(closedIntent);
		finishAndRemoveTask();
	}

	/**
	 * Only spaces are encoded; all other characters pass through unchanged, e.g. "my photo.jpg"
	 * becomes "my%20photo.jpg".
	 */
	private static String encodeUrlSpaces(String originalUrl)
	{
		return originalUrl.replace(" ", "%20");
	}

	/**
	 * Each dialog is built only while its field is null, so repeated calls reuse the existing
	 * instances.
	 */
	private void createDialogs() {

		if (activeDialog == null) {
			l4.b_2 alertBuilder = new l4.b_2(this);

			alertBuilder.D(com.minonia.syncdrive.btcloud.R.string.yes_txt,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.USER_CANCELED);
						}
					});

			alertBuilder.A(com.minonia.syncdrive.btcloud.R.string.no_txt,
					null);
			alertBuilder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every dialog clears alertShowing when dismissed, so the flag stays false
					// once no alert is open.
					alertShowing = false;
				}
			});

			alertBuilder.y(com.minonia.syncdrive.btcloud.R.string.are_you_sure_txt);

			this.activeDialog = alertBuilder.a();
			this.activeDialog.setCancelable(false);
		}

		if (loadingDialog == null) {
			View v = LayoutInflater.from(FujifilmSPASDKActivity.this).inflate(
                    com.minonia.syncdrive.btcloud.R.layout.progress_bar_indeterminate, null);
			l4.b_2 progressBuilder = new l4.b_2(FujifilmSPASDKActivity.this)
					.y(com.minonia.syncdrive.btcloud.R.string.wait_msg);
			progressBuilder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			progressBuilder.H(v);

			loadingDialog = progressBuilder.a();
			loadingDialog.setCancelable(false);

			loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (allowsCancel) {
							// Setting backPressed makes any later finish report the exit as "Back
							// Button".
							backPressed = true;
							// This returns false even after finishing or showing the confirmation,
							// so the key event is not consumed.
							if (canShowDialog(activeDialog)) {
								if (canExit) {
									// With canExit set, back finishes at once and the confirmation
									// dialog is skipped.
									FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
											FFSDKStatusCode.USER_CANCELED);
								} else

									activeDialog.show();
							}
						}
						else  {
							// In checkout, while the back button is disabled, the key is left
							// unhandled and the page is not told.
							if (backButtonDisabled && flowState.getTitle().equals("Checkout"))
								return false;
							else if (!backButtonDisabled && webView.canGoBack()) {
								// Web navigation is handed to the page script rather than
								// webView.goBack(), and the key is consumed.
								evaluateJavascript("fromAppGoBack()");
								return true;
							}
						}
					}
					return false;
				}
			});
		}

		if (connectivityDialog == null) {
			l4.b_2 connectivityBuilder = new l4.b_2(
					this);
			View v = LayoutInflater.from(FujifilmSPASDKActivity.this).inflate(
                    com.minonia.syncdrive.btcloud.R.layout.progress_bar_indeterminate, null);
			int padding = getResources().getDimensionPixelOffset(
					com.minonia.syncdrive.btcloud.R.dimen.progress_bar_padding);

			// Padding on three sides only; the bottom stays 0.
			v.setPadding(padding, padding, padding, 0);

			connectivityBuilder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			connectivityBuilder.D(
					com.minonia.syncdrive.btcloud.R.string.exit_shop_txt,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.USER_CANCELED);
						}
					});
			connectivityBuilder.x(false);
			connectivityBuilder.H(v);

			connectivityBuilder
					.y(com.minonia.syncdrive.btcloud.R.string.no_internet_error_msg);

			connectivityDialog = connectivityBuilder.a();
		}

		if (confirmDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.FATAL_ERROR);
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.handle_fatal_error);
			confirmDialog = builder.a();
			dialogShown = false;
			confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Showing the fatal error dialog closes every other dialog so it is the only
					// one left on screen.
					dismissDialogsExcept(confirmDialog);
				}
			});
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// dialogShown goes back to false on dismiss so the dialog can be shown again.
					dialogShown = false;
				}
			});
		}

		if (cartDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.A(android.R.string.cancel, null);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Without a location settings screen on the device, the dialog just
							// closes instead of crashing.
							try {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.location_services_gps_msg);
			cartDialog = builder.a();
		}

		if (locationDisabledDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.A(android.R.string.cancel, null);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.location_services_disabled_msg);
			locationDisabledDialog = builder.a();
		}

		if (locationPermissionDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.A(android.R.string.cancel, null);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// The package URI opens this app's own details page, where the
								// denied permission can be granted.
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.location_permission_denied_msg);
			locationPermissionDialog = builder.a();
		}

		if (locationFixErrorDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.location_fix_error_msg);
			locationFixErrorDialog = builder.a();
		}

		if (storagePermissionDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// A denied storage permission ends the shop with FATAL_ERROR, while a
							// denied camera permission only closes its dialog.
							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.FATAL_ERROR);
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.storage_permission_denied_msg);
			storagePermissionDialog = builder.a();
		}

		if (cameraPermissionDialog == null) {
			l4.b_2 builder = new l4.b_2(this);
			builder.x(false);
			builder.n(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.D(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			builder.y(com.minonia.syncdrive.btcloud.R.string.camera_permission_denied_msg);
			cameraPermissionDialog = builder.a();
		}
	}

	/**
	 * Returns the static isPreviewEnabled flag, which is shared by every instance of this
	 * activity.
	 */
	public static boolean isStarted() {
		return isPreviewEnabled;
	}
}
