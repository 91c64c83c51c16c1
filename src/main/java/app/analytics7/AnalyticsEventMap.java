/*
 * Holds the lookup table that turns an analytics broadcast's event name into what gets reported.
 * Each entry has a title string resource and an ordered list of bundle extra keys, each paired
 * with the label it is reported under. The table is built on the first getEvents call and cached
 * in events, so later calls return the same map. The receiver in this package fetches a definition
 * by name, reads each key from the intent extras and tracks the values under their labels. Seven
 * event names are defined, and one of them has no attribute list.
 */
package app.analytics7;

import com.minonia.syncdrive.btcloud.R;

import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsEventMap {
    /**
     * Null until getEvents first runs; after that it holds the cached table and is never rebuilt.
     */
    private Map<String, EventDefinition> events;
    /**
     * Package-private so the receiver can log through this same logger while it collects attribute
     * values.
     */
    Logger log;

    /**
     * Base pairing for a bundle extra key, which is looked up verbatim in the incoming intent
     * extras.
     */
    static class Attribute {
        protected String key;

        Attribute(String key) {
            this.key = key;
        }
    }

    /**
     * One reportable event: its title resource and the attributes to pull from the broadcast
     * extras.
     */
    class EventDefinition {
        /**
         * Assigned after construction. It stays null for an event with nothing to read, which the
         * receiver treats as an empty attribute set. List order is the order in which values are
         * read and logged.
         */
        List<LabeledAttribute> attributes;
        /**
         * String resource ID handed to the tracker as the event's title.
         */
        protected final int titleResId;

        EventDefinition(String name, int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * Adds the label under which the value of key is put in the tracked map. Two attributes with
     * the same label in one event would overwrite each other there.
     */
    class LabeledAttribute extends Attribute {
        protected String label;

        LabeledAttribute(String key, String label) {
            super(key);
            this.label = label;
        }
    }

    public AnalyticsEventMap(Logger logger) {
        this.log = logger;
    }

    // Builds the event mapping lazily on first use.
    Map<String, EventDefinition> getEvents() {
        // Returns the cached table when present, so the build below runs only while events is
        // still null.
        Map<String, EventDefinition> map = this.events;
        if (map != null) {
            return map;
        }
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load all defined events and attributes we need to search for");
        // The field is assigned before any entries are added, so each put below goes straight into
        // the cached map.
        this.events = new HashMap();
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load ItemAddedToCart event and attributes we need to search for");
        EventDefinition addedToCart = new EventDefinition("ACTION_ITEM_ADDED_TO_CART", R.string.event_cloud_print_item_added_to_cart);
        ArrayList addedToCartAttributes = new ArrayList();
        // The same extra key can carry different labels per event. For example, EXTRA_PRODUCT_CODE
        // is reported as Item Added here but as Item Browsed and Item Purchased below.
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_ITEMS_ADDED_TO_CART_SUCCESS", "Status"));
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_ITEMS_ADDED_TO_CART_DURATION", "Duration"));
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_PRODUCT_CODE", "Item Added"));
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_DELIVERY_TYPE", "Delivery Type"));
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_PICKUP_LOCATION", "Pickup Location"));
        addedToCartAttributes.add(new LabeledAttribute("EXTRA_SOURCE", "Source"));
        addedToCart.attributes = addedToCartAttributes;
        // The map key matches the event name read from the broadcast extras; the receiver drops a
        // name with no entry here.
        this.events.put("ACTION_ITEM_ADDED_TO_CART", addedToCart);
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadViewItemBrowsed event and attributes we need to search for");
        EventDefinition detailsViewed = new EventDefinition("ACTION_ITEM_DETAILS_VIEWED", R.string.event_cloud_print_item_detail_viewed);
        ArrayList detailsViewedAttributes = new ArrayList();
        detailsViewedAttributes.add(new LabeledAttribute("EXTRA_PRODUCT_CODE", "Item Browsed"));
        detailsViewedAttributes.add(new LabeledAttribute("EXTRA_SOURCE", "Source"));
        detailsViewedAttributes.add(new LabeledAttribute("EXTRA_DELIVERY_TYPE", "Delivery Type"));
        detailsViewedAttributes.add(new LabeledAttribute("EXTRA_PICKUP_LOCATION", "Pickup Location"));
        detailsViewed.attributes = detailsViewedAttributes;
        this.events.put("ACTION_ITEM_DETAILS_VIEWED", detailsViewed);
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadItemsPurchased event and attributes we need to handle");
        EventDefinition itemPurchased = new EventDefinition("ACTION_ITEM_PURCHASED", R.string.event_cloud_print_items_purchased);
        ArrayList itemPurchasedAttributes = new ArrayList();
        itemPurchasedAttributes.add(new LabeledAttribute("EXTRA_PRODUCT_CODE", "Item Purchased"));
        itemPurchasedAttributes.add(new LabeledAttribute("EXTRA_QTY_OF_ITEM_PURCHASED", "Quantity"));
        itemPurchasedAttributes.add(new LabeledAttribute("EXTRA_DELIVERY_TYPE", "Delivery Type"));
        itemPurchasedAttributes.add(new LabeledAttribute("EXTRA_PICKUP_LOCATION", "Pickup Location"));
        itemPurchased.attributes = itemPurchasedAttributes;
        this.events.put("ACTION_ITEM_PURCHASED", itemPurchased);
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadImageEdit event and attributes we need to handle");
        // No attribute list is set, so a received edit event is tracked with an empty value map.
        this.events.put("ACTION_PRINT_EDITED", new EventDefinition("ACTION_PRINT_EDITED", R.string.event_cloud_print_photo_edited));
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadContinueShopping event and attributes we need to handle");
        EventDefinition continueShopping = new EventDefinition("ACTION_CONTINUE_SHOPPING", R.string.event_cloud_print_continue_shopping);
        ArrayList continueShoppingAttributes = new ArrayList();
        continueShoppingAttributes.add(new LabeledAttribute("EXTRA_CONTINUE_SHOPPING_SCREEN", "Screen"));
        continueShopping.attributes = continueShoppingAttributes;
        this.events.put("ACTION_CONTINUE_SHOPPING", continueShopping);
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadExit event and attributes we need to handle");
        EventDefinition exit = new EventDefinition("ACTION_EXIT", R.string.event_cloud_print_shop_exit);
        ArrayList exitAttributes = new ArrayList();
        exitAttributes.add(new LabeledAttribute("EXTRA_NUMBER_OF_ITEMS_PURCHASED", "Items Purchased"));
        exitAttributes.add(new LabeledAttribute("EXTRA_EXIT_POINT", "Exit Point"));
        exitAttributes.add(new LabeledAttribute("EXTRA_PROMO_CODE", "Promo Code Used"));
        exitAttributes.add(new LabeledAttribute("EXTRA_ADDRESS_VALIDATION_ERRORS", "Address Validation Errors"));
        exitAttributes.add(new LabeledAttribute("EXTRA_ENTRY_POINT", "Entry Point"));
        exitAttributes.add(new LabeledAttribute("EXTRA_EXIT_METHOD", "Exit Method"));
        exitAttributes.add(new LabeledAttribute("EXTRA_DELIVERY_TYPE", "Delivery Type"));
        exitAttributes.add(new LabeledAttribute("EXTRA_PICKUP_LOCATION", "Pickup Location"));
        exit.attributes = exitAttributes;
        this.events.put("ACTION_EXIT", exit);
        this.log.debug("PrintServiceAnalyticsReceiver.PbEventUtil", "load loadItemComposed event and attributes we need to search for");
        EventDefinition itemComposed = new EventDefinition("ACTION_ITEM_COMPOSED", R.string.event_cloud_print_item_composed);
        ArrayList itemComposedAttributes = new ArrayList();
        // Same four keys and labels as the details-viewed event, so the two differ only by title
        // resource.
        itemComposedAttributes.add(new LabeledAttribute("EXTRA_PRODUCT_CODE", "Item Browsed"));
        itemComposedAttributes.add(new LabeledAttribute("EXTRA_SOURCE", "Source"));
        itemComposedAttributes.add(new LabeledAttribute("EXTRA_DELIVERY_TYPE", "Delivery Type"));
        itemComposedAttributes.add(new LabeledAttribute("EXTRA_PICKUP_LOCATION", "Pickup Location"));
        itemComposed.attributes = itemComposedAttributes;
        this.events.put("ACTION_ITEM_COMPOSED", itemComposed);
        return this.events;
    }
}
