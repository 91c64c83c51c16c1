package com.elsadex.libs.spa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import broadcast.LocalBroadcastHelper;
import callbacks.CheckoutListener;
import callbacks.ContactListener;
import callbacks.IxmeRioCallback;
import callbacks.ThumbnailCallback;
import callbacks.UploadListener;
import com.elsadex.libs.spa.ToolbarHost;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds exit analytics reported by the hosted page and exposes a script bridge that turns page
 * events into local broadcasts.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback, ContactListener, IxmeRioCallback, CheckoutListener, ToolbarHost {
    /**
     * Used to obtain the LocalBroadcastHelper instance for every broadcast the bridge sends.
     */
    private Context context;

    /**
     * These exit values are only stored, never broadcast from here. They are written from the
     * JavascriptBridge, which WebView calls on its own background thread rather than the main
     * thread.
     */
    private int itemsPurchased = 0;
    private String exitPoint = "";
    private String promoCode = "";
    private String exitMethod = "";
    private String deliveryType = "";
    private String pickupLocation = "";
    private int addressValidationErrors = 0;


    /**
     * Only intents with action ACTION_DATA_RESPONSE are passed on; intents with no action or
     * another action are ignored.
     */
    private final BroadcastReceiver dataResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("ACTION_DATA_RESPONSE")) {
                    // The broadcast intent is handed to onNewIntent as if it had been delivered to
                    // the activity directly.
                    onNewIntent(intent);
                }
            }
        }
    };

    // Called from the web page's JavaScript; turns analytics events into local broadcasts.
    public class JavascriptBridge {
        @JavascriptInterface
        public void sendAnalytics(String event, String eventData) {
            // One try wraps the whole dispatch. Any JSON or number parse failure on any attribute
            // drops the entire event with no broadcast. For exit, fields assigned before the
            // failure keep their new values.
            try {
                // eventData must be a JSON array of objects, each with an "attribute" string and a
                // "value". A missing "attribute" makes getString throw. Events that read no
                // attributes, like productEdited, are still dropped if this parse fails.
                JSONArray eventArray = new JSONArray(eventData);
                JSONObject eventObj;
                // Event names are matched case-sensitively, while attribute names below are not.
                // An unknown event does nothing, and a null event throws inside the try and is
                // only logged.
                switch (event) {
                    case "exit":
                        // Each exit only overwrites the fields it names. Attributes absent from
                        // this event keep their values from earlier exits, and if an attribute is
                        // repeated, the last one wins.
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            // Attribute keys are lowercased before the switch, so every case label
                            // must be written in lowercase to match.
                            switch (eventObj.getString("attribute").toLowerCase()) {
                                case "itemspurchased":
                                    // Integer.parseInt on the string form rejects fractions: a
                                    // value of 3 or "3" gives 3, but 3.5 or "3.0" throws. getInt,
                                    // used in later events, instead truncates, so 3.9 becomes 3.
                                    itemsPurchased = Integer.parseInt(eventObj.getString("value"));
                                    break;
                                case "exitpoint":
                                    exitPoint = eventObj.getString("value");
                                    break;
                                case "promocode":
                                    promoCode = eventObj.getString("value");
                                    break;
                                case "exitmethod":
                                    exitMethod = eventObj.getString("value");
                                    break;
                                case "deliverytype":
                                    deliveryType = eventObj.getString("value");
                                    break;
                                case "pickuplocation":
                                    pickupLocation = eventObj.getString("value");
                                    break;
                                case "addressvalidationerrors":
                                    addressValidationErrors = Integer.parseInt(eventObj.getString("value"));
                                    break;
                            }
                        }
                        break;
                    case "continueShopping":
                        String screen = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("screen"))
                                screen = eventObj.getString("value");
                        }
                        // continueShopping is only broadcast when a non-empty screen was supplied.
                        if (!screen.isEmpty()) {
                            // Every analytics broadcast uses this one action; receivers tell
                            // events apart by the FUJI_ANALYTICS_EVENT extra.
                            Intent broadcastIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_CONTINUE_SHOPPING");
                            broadcastIntent.putExtra("EXTRA_CONTINUE_SHOPPING_SCREEN", screen);
                            Log.d("fujifilm.spa.sdk", "Continue Shopping Broadcast Sent");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent);
                        }
                        break;
                    case "photoEdited":
                        boolean hasBeenEdited = false;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("hasBeenEdited"))
                                hasBeenEdited = eventObj.getBoolean("value");
                        }
                        // Sent even when hasBeenEdited is absent, in which case it reports false.
                        // getBoolean also accepts the strings "true" and "false".
                        Intent broadcastIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRINT_EDITED");
                        broadcastIntent.putExtra("EXTRA_HAS_BEEN_EDITED", hasBeenEdited);
                        Log.d("fujifilm.spa.sdk", "Print Edited Broadcast Sent");
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent);
                        break;
                    case "addToCart":
                        // -1 marks "no duration". The check below requires 0 or more, so a
                        // duration of 0 still counts.
                        long addDuration = -1L;
                        String addStatus = "", itemAdded = "", addedDelivery = "", addedPickup = "", addedProductCode = "", imageSource = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("status")) {
                                addStatus = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("duration")) {
                                // Parsed from the string form, so 1500 or "1500" works, but 1500.5
                                // throws and drops the event.
                                addDuration = Long.parseLong(eventObj.getString("value"));
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("itemAdded")) {
                                itemAdded = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedDelivery")) {
                                addedDelivery = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedPickup")) {
                                addedPickup = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedProductCode")) {
                                addedProductCode = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("imageSource")) {
                                imageSource = eventObj.getString("value");
                            }
                        }
                        // Status, duration, itemAdded, delivery and pickup are required.
                        // addedProductCode and imageSource are optional and go out as empty
                        // strings when absent.
                        if (addDuration > -1 && !itemAdded.isEmpty() && !addedDelivery.isEmpty() && !addedPickup.isEmpty() && !addStatus.isEmpty()) {
                            Intent broadcastIntent2 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent2.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_ADDED_TO_CART");
                            broadcastIntent2.putExtra("EXTRA_ITEMS_ADDED_TO_CART_SUCCESS", addStatus);
                            broadcastIntent2.putExtra("EXTRA_ITEMS_ADDED_TO_CART_DURATION", addDuration);
                            // itemAdded goes into EXTRA_PRODUCT_CODE and addedProductCode into
                            // EXTRA_PRODUCT_ID. itemPurchased and removedFromCart map their
                            // attributes onto these two extras in the same way.
                            broadcastIntent2.putExtra("EXTRA_PRODUCT_CODE", itemAdded);
                            broadcastIntent2.putExtra("EXTRA_DELIVERY_TYPE", addedDelivery);
                            broadcastIntent2.putExtra("EXTRA_PICKUP_LOCATION", addedPickup);
                            broadcastIntent2.putExtra("EXTRA_PRODUCT_ID", addedProductCode);
                            broadcastIntent2.putExtra("EXTRA_SOURCE", imageSource);
                            Log.d("fujifilm.spa.sdk", "Add to Cart Broadcast Sent");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent2);
                        }
                        break;
                    case "itemComposed":
                        String productSource = "", pickupItemLocation = "", deliveryItemLocation = "", productComposed = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productComposed")) {
                                productComposed = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedSource")) {
                                productSource = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedDelivery")) {
                                deliveryItemLocation = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedPickup")) {
                                pickupItemLocation = eventObj.getString("value");
                            }
                        }
                        // All four composed attributes must be non-empty, or nothing is sent.
                        if (!productComposed.isEmpty() && !productSource.isEmpty() && !deliveryItemLocation.isEmpty() && !pickupItemLocation.isEmpty()) {
                            Intent broadcastIntent3 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent3.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_COMPOSED");
                            broadcastIntent3.putExtra("EXTRA_PRODUCT_CODE", productComposed);
                            broadcastIntent3.putExtra("EXTRA_SOURCE", productSource);
                            broadcastIntent3.putExtra("EXTRA_DELIVERY_TYPE", deliveryItemLocation);
                            broadcastIntent3.putExtra("EXTRA_PICKUP_LOCATION", pickupItemLocation);
                            Log.d("fujifilm.spa.sdk", "Item Composed Broadcast Sent");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent3);
                        }
                        break;
                    case "detailsViewed":
                        // This local pickupLocation shadows the field of the same name, so
                        // detailsViewed never changes the pickupLocation recorded by the exit
                        // event.
                        String productDetails = "", viewedSource = "", deliveryLocation = "", pickupLocation = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("itemDetailsViewed")) {
                                productDetails = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedSource")) {
                                viewedSource = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedDelivery")) {
                                deliveryLocation = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedPickup")) {
                                pickupLocation = eventObj.getString("value");
                            }
                        }
                        // All four detail attributes must be non-empty, or nothing is sent.
                        if (!productDetails.isEmpty() && !viewedSource.isEmpty() && !deliveryLocation.isEmpty() && !pickupLocation.isEmpty()) {
                            Intent broadcastIntent4 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent4.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_DETAILS_VIEWED");
                            broadcastIntent4.putExtra("EXTRA_PRODUCT_CODE", productDetails);
                            broadcastIntent4.putExtra("EXTRA_SOURCE", viewedSource);
                            broadcastIntent4.putExtra("EXTRA_DELIVERY_TYPE", deliveryLocation);
                            broadcastIntent4.putExtra("EXTRA_PICKUP_LOCATION", pickupLocation);
                            Log.d("fujifilm.spa.sdk", "Details Viewed Broadcast Sent");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent4);
                        }
                        break;
                    case "itemPurchased":
                        int quantity = 0;
                        String purchasedDelivery = "", purchasedPickup = "", productCodePurchased = "", productIDPurchased = "", categoryNamePurchased = "";
                        double purchasedUnitPrice = 0.0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productPurchased")) {
                                productIDPurchased = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("quantityPurchased")) {
                                quantity = Integer.parseInt(eventObj.getString("value"));
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasedDelivery")) {
                                purchasedDelivery = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasePickup")) {
                                purchasedPickup = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("productCodePurchased")) {
                                productCodePurchased = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasedUnitPrice")) {
                                purchasedUnitPrice = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("categoryName")) {
                                categoryNamePurchased = eventObj.getString("value");
                            }
                        }
                        // Requires a product, a quantity above zero, delivery and pickup. Product
                        // ID, unit price and category are optional and default to "", 0.0 and "".
                        if (!productIDPurchased.isEmpty() && quantity > 0 && !purchasedDelivery.isEmpty() && !purchasedPickup.isEmpty()) {
                            Intent broadcastIntent5 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent5.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_PURCHASED");
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_CODE", productIDPurchased);
                            broadcastIntent5.putExtra("EXTRA_QTY_OF_ITEM_PURCHASED", quantity);
                            broadcastIntent5.putExtra("EXTRA_DELIVERY_TYPE", purchasedDelivery);
                            broadcastIntent5.putExtra("EXTRA_PICKUP_LOCATION", purchasedPickup);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_ID", productCodePurchased);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_UNIT_PRICE", purchasedUnitPrice);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_CATEGORY_NAME", categoryNamePurchased);
                            Log.d("fujifilm.spa.sdk", "Item Purchased Broadcast Sent");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent5);
                        }
                        break;
                    case "orderComplete":
                        int numberOfItems = 0, numberOfDistinctItems = 0;
                        String paymentType = "", currencyType = "", orderRetailer = "", orderServiceType = "", deliveryMethod = "", completedStoreNumber = "";
                        double orderSubtotal = 0.0, orderTax = 0.0, orderDiscount = 0.0, orderTotal = 0.0, orderShipping = 0.0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("numberOfItems")) {
                                // getInt truncates fractional numbers and accepts numeric strings:
                                // 2.7 or "2.7" gives 2.
                                numberOfItems = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("numberOfDistinctItems")) {
                                numberOfDistinctItems = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderPaymentType")) {
                                paymentType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderCurrencyType")) {
                                currencyType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderSubtotal")) {
                                orderSubtotal = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderTax")) {
                                orderTax = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderShipping")) {
                                orderShipping = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderDiscount")) {
                                orderDiscount = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderTotal")) {
                                orderTotal = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderRetailer")) {
                                orderRetailer = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderServiceType")) {
                                orderServiceType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderDeliveryMethod")) {
                                deliveryMethod = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("storeNumber")) {
                                completedStoreNumber = eventObj.getString("value");
                            }
                        }
                        // orderComplete is sent unconditionally. Any attribute not supplied goes
                        // out as 0, 0.0 or an empty string, so receivers cannot tell a missing
                        // value from a real zero.
                        Intent broadcastIntent6 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent6.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ORDER_COMPLETED");
                        broadcastIntent6.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", numberOfItems);
                        broadcastIntent6.putExtra("EXTRA_NUMBER_OF_DISTINCT_ITEMS", numberOfDistinctItems);
                        broadcastIntent6.putExtra("EXTRA_ORDER_PAYMENT_TYPE", paymentType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_CURRENCY_TYPE", currencyType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SUBTOTAL", orderSubtotal);
                        broadcastIntent6.putExtra("EXTRA_ORDER_TAX", orderTax);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SHIPPING", orderShipping);
                        broadcastIntent6.putExtra("EXTRA_ORDER_DISCOUNT", orderDiscount);
                        broadcastIntent6.putExtra("EXTRA_ORDER_TOTAL", orderTotal);
                        broadcastIntent6.putExtra("EXTRA_ORDER_RETAILER", orderRetailer);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SERVICE_TYPE", orderServiceType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_DELIVERY_METHOD", deliveryMethod);
                        broadcastIntent6.putExtra("EXTRA_STORE_NUMBER", completedStoreNumber);
                        Log.d("fujifilm.spa.sdk", "Order Complete Broadcast Sent");
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent6);
                        break;
                    case "checkoutStarted":
                        String currencyCS = "", retailerCS = "", orderServiceCS = "", checkoutStartedStoreNumber = "";
                        int numItemsCS = 0, numberDistinctCS = 0;
                        double orderSubtotalCS = 0.0;
                        boolean isPreservedCart = false;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("numberOfItems")) {
                                numItemsCS = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("numberOfDistinctItems")) {
                                numberDistinctCS = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderCurrencyType")) {
                                currencyCS = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderSubtotal")) {
                                orderSubtotalCS = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("isPreservedCart")) {
                                isPreservedCart = eventObj.getBoolean("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("storeNumber")) {
                                checkoutStartedStoreNumber = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderRetailer")) {
                                retailerCS = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderServiceType")) {
                                orderServiceCS = eventObj.getString("value");
                            }
                        }
                        // Sent unconditionally like orderComplete, reusing its attribute keys and
                        // its item-count extra names.
                        Intent broadcastIntent7 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent7.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_CHECKOUT_STARTED");
                        broadcastIntent7.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", numItemsCS);
                        broadcastIntent7.putExtra("EXTRA_NUMBER_OF_DISTINCT_ITEMS", numberDistinctCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_CURRENCY_TYPE", currencyCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_SUBTOTAL", orderSubtotalCS);
                        broadcastIntent7.putExtra("EXTRA_IS_PRESERVED_CART", isPreservedCart);
                        broadcastIntent7.putExtra("EXTRA_STORE_NUMBER", checkoutStartedStoreNumber);
                        broadcastIntent7.putExtra("EXTRA_ORDER_RETAILER", retailerCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_SERVICE_TYPE", orderServiceCS);
                        Log.d("fujifilm.spa.sdk", "Checkout Started Broadcast Sent");
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent7);
                        break;
                    case "storesSearched":
                        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not
                        // the most negative one. It marks "not supplied" here, so a real
                        // coordinate of 0.0 or -90.0 still counts as present.
                        double searchLatitude = Double.MIN_VALUE, searchLongitude = Double.MIN_VALUE;
                        String searchedZipCode = "";
                        int searchRadius = 0, searchResultsCount = 0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("searchLatitude") && !eventObj.isNull("value")) {
                                searchLatitude = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchLongitude") && !eventObj.isNull("value")) {
                                searchLongitude = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchZip") && !eventObj.isNull("value")) {
                                searchedZipCode = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchRadius")) {
                                searchRadius = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchResultsCount")) {
                                searchResultsCount = eventObj.getInt("value");
                            }
                        }
                        Intent broadcastIntent8 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent8.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_STORE_SEARCHED");
                        // Latitude and longitude extras are left out entirely when not supplied or
                        // null, so receivers must check hasExtra rather than read a default. The
                        // key names differ in form (SEARCH and SEARCHED) and must be used exactly
                        // as written.
                        if (searchLatitude != Double.MIN_VALUE) {
                            broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_LATITUDE", searchLatitude);
                        }
                        if (searchLongitude != Double.MIN_VALUE) {
                            broadcastIntent8.putExtra("EXTRA_STORE_SEARCHED_LONGITUDE", searchLongitude);
                        }
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_RADIUS", searchRadius);
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_ZIP_CODE", searchedZipCode);
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_RESULT_COUNT", searchResultsCount);
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent8);
                        break;
                    case "removedFromCart":
                        String productRemoved = "", productCodeRemoved = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productRemoved")) {
                                productRemoved = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("productCodeRemoved")) {
                                productCodeRemoved = eventObj.getString("value");
                            }
                        }
                        // Always sent; missing attributes go out as empty strings.
                        Intent broadcastIntent9 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent9.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRODUCT_REMOVED");
                        broadcastIntent9.putExtra("EXTRA_PRODUCT_CODE", productRemoved);
                        broadcastIntent9.putExtra("EXTRA_PRODUCT_ID", productCodeRemoved);
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent9);
                        break;
                    case "productEdited":
                        // No attributes are read; the event carries only its type.
                        Intent broadcastIntent10 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent10.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRODUCT_EDITED");
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent10);
                        break;
                    case "storeFavorited":
                        String favoritedStoreNumber = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("favoritedStoreNumber")) {
                                favoritedStoreNumber = eventObj.getString("value");
                            }
                        }
                        // Always sent, with an empty store number if none was supplied.
                        Intent broadcastIntent11 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent11.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_STORE_FAVORITED");
                        broadcastIntent11.putExtra("EXTRA_FAVORITED_STORE_NUMBER", favoritedStoreNumber);
                        LocalBroadcastHelper.getInstance(context).sendBroadcast(broadcastIntent11);
                        break;
                }
            } catch (Exception e) {
                // Catching Exception keeps any parse failure from propagating out of the bridge
                // method into the page's script call.
                e.printStackTrace();
                Log.e("fujifilm.spa.sdk", "Analytics Logging Error");
            }
        }
    }
}
