/*
 * Holds a user's sign-up and account state: the available feature plans, the chosen feature code,
 * option flags, user identity and response attributes. The static parser builds one from an
 * account summary response map, writes several of its values to shared preferences and caches the
 * result in a JsonStore; when the response has no features it returns the cached copy instead.
 * Lookup methods resolve the existing, default and contacts-only features from the features list,
 * and quota queries sort that list in place by ascending quota. The object travels between
 * components as a Parcelable, so its write and read orders must stay in step.
 */
package com.bridato.syncdrive.android.model.nab.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.util.AddOnListUtils;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import feature.Feature2;
import features.ServiceFlags;

public class SignUpObject implements Parcelable {
	public String lcid;
	public boolean needProvision;
	public String featureCode;
	public List<Feature2> features;
	public String syncType;
	public boolean allowFeatureChange;
	public String deactivateCloudType;
	public long sizeSelected;
	public boolean hasCalls;
	public boolean hasMessages;
	public boolean hasContacts;
	public boolean isTermsAccepted;

	private String nabUserId;
	private String email;
	/**
	 * Filled on the first getDefaultFeature call that finds a match and never cleared afterwards,
	 * even if features is replaced.
	 */
	private Feature2 defaultFeature;
	/**
	 * Cached like defaultFeature, on the first successful lookup.
	 */
	private Feature2 contactsOnlyFeature;
	/**
	 * Set once getSortedFeatures has run, so getNextAvailableFeature can skip sorting again.
	 */
	private boolean sorted;

	/**
	 * Package-private string map, written to the parcel as a Bundle.
	 */
	Map<String, String> attributes;

	/**
	 * Starts with an empty feature list and feature changes allowed.
	 */
	public SignUpObject() {
		allowFeatureChange = true;
		features = new ArrayList<Feature2>();
	}

	/**
	 * Holds the userName and userEmail values that the parser copies into the new object.
	 */
	private static SharedPreferences getSystemPreferences(final Context context) {
		return context.getSharedPreferences("system_session", Context.MODE_PRIVATE);
	}

	/**
	 * Creates a SignUpObject from the account summary response and stores related values in preferences.
	 *
	 * @param context
	 *            Context
	 * @param map
	 *            Map
	 * @return SignUpObject
	 */
	public static SignUpObject parseSignUpGetAccountSummaryResponse(final Context context,
			final Map<String, Object> map,
			final JsonStore jsonStore,
			final Logger log) {
		SignUpObject object = null;
		SharedPreferences chPreferences = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
		final SharedPreferences.Editor chPrefsEditor = chPreferences.edit();

		// The casts are unchecked, so the response must already hold Feature2 elements and String
		// attribute values; other types only fail later, where the elements are used.
		final List<Feature2> featureList = map.containsKey("available_feature_codes") ? (List<Feature2>) map
				.get("available_feature_codes") : null;
		final Map<String, String> attributes = map.containsKey("attributes") ? (Map<String, String>) map
				.get("attributes") : null;
		// Runs before the empty-features check, so archive values are stored even when parsing
		// returns early.
		saveArchiveData(map, chPrefsEditor);
		if (featureList == null || featureList.isEmpty()) {
			log.error("SignUpObject", "parseSignUpGetAccountSummaryResponse got null or empty features object, "
					+ "returning!");
			// Falls back to the last cached object, which is null if none was ever stored.
			return jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
		}
		final String existingFeatureCode;
		// Without an existing code, the first feature flagged default wins; for example, features
		// [A, B(default), C(default)] give B, and with no default the add-on lookup supplies the
		// code.
		if (!map.containsKey("existing_feature_code")) {
			// Use the default feature's code, falling back to the add-on list lookup
			String defaultFeatureCode = null;
			for (Feature2 f : featureList) {
				if (f.getDefault()) {
					defaultFeatureCode = f.getFeatureCode();
					break;
				}
			}
			if (defaultFeatureCode == null) {
				defaultFeatureCode = AddOnListUtils.getFirstAddOnName(featureList, null);
			}
			existingFeatureCode = defaultFeatureCode;
		} else {
			existingFeatureCode = (String) map.get("existing_feature_code");
		}
		AddOnListUtils.loadAddOnLists(log, featureList);

		// Copy the plan details flags onto each feature
		for (Feature2 f: featureList) {
			ServiceFlags serviceFlags = null;
			try {
				final String planDetails = f.getPlanDetails();
				// Gson returns null for null or empty plan details, and a syntax error is logged;
				// either way the feature keeps its current flags.
				serviceFlags = (new Gson()).fromJson(planDetails, ServiceFlags.class);
			} catch (final JsonSyntaxException e) {
				log.error("a", "getPlanDetails exception ", e);
			}
			if (serviceFlags != null) {
				f.setActive(serviceFlags.getVdrive());
				f.setPending((serviceFlags.isDefault()));
				f.setTrial((serviceFlags.getUnlimited()));
			}
		}

		if (map.containsKey("account-type")) {
			chPrefsEditor.putString("account-type", (String) map.get("account-type")).apply();
		}

		SharedPreferences preferences =
				context.getSharedPreferences(context.getString(R.string.cloud_preference_name), Context.MODE_PRIVATE);
		// The chosen code is stored in the preferences file whose name comes from a string
		// resource.
		preferences.edit().putString("existing_feature_code", existingFeatureCode).apply();
		if (map.containsKey("cloud_for_life_user_id")) {
			chPrefsEditor.putString("cloud_for_life_user_id", (String) map.get("cloud_for_life_user_id")).apply();
		}
		// The user id comes from stored preferences, not from the response.
		final String userName = getSystemPreferences(context).getString("userName", null);
		String lcidString = chPreferences.getString("lcid", null);
		final boolean isTermsAccepted = AddOnListUtils.hasUserEvents(map);
		// Boolean.parseBoolean yields false for a missing value or anything other than "true"
		// ignoring case.
		object =
				new SignUpObject(userName, lcidString, Boolean
						.parseBoolean((String) map.get("needProvision")),
						existingFeatureCode, featureList, attributes, isTermsAccepted);

		// Overrides the constructor's default of true only when the key is present; the value must
		// be a Boolean.
		if (map.containsKey("allow_feature_change")) {
			object.allowFeatureChange = Boolean.valueOf((Boolean) map.get("allow_feature_change"));
		}
		if (map.containsKey("deactivateCloudType")) {
			object.deactivateCloudType = ((String) map.get("deactivateCloudType"));
		}

		final String userEmail = getSystemPreferences(context).getString("userEmail", null);
		object.setEmail(userEmail);

		// Caching here is what feeds the early return when a later response has no features.
		if (jsonStore != null) {
			jsonStore.putObject("sign_up_object_13_5", object);
		}

		return object;
	}

	/**
	 * Both values are saved only when the response carries an archive_response key; each apply
	 * commits asynchronously.
	 */
	static void saveArchiveData(final Map<String, Object> map, final SharedPreferences.Editor chPrefsEditor) {
		if (map.containsKey("archive_response")) {
			if (map.containsKey("dvusage")) {
				chPrefsEditor.putString("dvusage", (String) map.get("dvusage")).apply();
			}

			if (map.containsKey("plannedArchivePurgeTime")) {
				chPrefsEditor.putString("plannedArchivePurgeTime",
						(String) map.get("plannedArchivePurgeTime")).apply();
			}
		}
	}

	/**
	 * Sorts features in place, then compares the largest quota with the existing feature's: quotas
	 * [50, 10, 100] sort to [10, 50, 100], so an existing quota of 100 gives true.
	 */
	public boolean doWeHaveTheHighestAvailableQuota() {
		if (!features.isEmpty()) {
			Feature2 lastfeature = getSortedFeatures().get(features.size() - 1);
			return (lastfeature.getQuota() == getExistingFeature().getQuota());
		}
		return false;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	Set<String> getBundleKeySet(final Bundle bundle) {
		return bundle.keySet();
	}

	/**
	 * Returns the first contacts-only feature; when none exists the result is null and the next
	 * call searches again.
	 */
	public Feature2 getContactsOnlyFeature() {

		if (contactsOnlyFeature == null) {
			for (Feature2 f : features) {
				if (f.getContactsOnly()) {
					contactsOnlyFeature = f;
					break;
				}
			}
		}
		return contactsOnlyFeature;
	}

	/**
	 * Requires a contacts-only feature to exist.
	 */
	public String getContactsOnlyFeatureCode() {
		return getContactsOnlyFeature().getFeatureCode();
	}

	public Feature2 getDefaultFeature() {
		if (defaultFeature == null) {
			for (Feature2 f : features) {
				if (f.getDefault()) {
					defaultFeature = f;
					break;
				}
			}
		}
		return defaultFeature;
	}

	/**
	 * Requires a default feature to exist.
	 */
	public String getDefaultFeatureCode() {
		return getDefaultFeature().getFeatureCode();
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Searches on every call, so it follows changes to featureCode; features with null codes are
	 * skipped, and with no match the default feature is returned.
	 */
	public Feature2 getExistingFeature() {
		Feature2 f = null;
		for (Feature2 feature : features) {
			if (feature.getFeatureCode() != null && feature.getFeatureCode().equals(featureCode)) {
				f = feature;
				break;
			}
		}
		if (f == null) {
			f = getDefaultFeature();
		}
		return f;
	}

	public String getExistingFeatureCode() {
		return getExistingFeature().getFeatureCode();
	}

	/**
	 * The argument must be non-null because equals is called on it.
	 */
	public Feature2 getFeatureById(String featureCode) {
		for (Feature2 feature : features) {
			if (featureCode.equals(feature.getFeatureCode())) {
				return feature;
			}
		}
		return null;
	}

	public String getLcid() {
		return lcid;
	}

	public String getNabUserId() {
		return nabUserId;
	}

	/**
	 * After the ascending sort this returns the smallest sufficient plan: for quotas [10, 50,
	 * 100], a request of 40 returns 50 and a request of 200 returns null.
	 */
	public Feature2 getNextAvailableFeature(long quota) {
		if (!sorted) {
			getSortedFeatures();
		}
		for (Feature2 feature : features) {
			if (feature.getQuota() >= quota) {
				return feature;
			}
		}
		return null;
	}

	public List<Feature2> getSortedFeatures() {
		// Reorders the shared list itself, so every caller sees the new order; Long.compare avoids
		// overflow, and equal quotas keep their relative order because Collections.sort is stable.
		Collections.sort(features, new Comparator<Feature2>() {
			@Override
			public int compare(final Feature2 object1, final Feature2 object2) {
				return Long.compare(object1.getQuota(), object2.getQuota());
			}
		});
		sorted = true;
		return features;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	public void setNabUserId(final String nabUserId) {
		this.nabUserId = nabUserId;
	}

	// Parcelable
	@Override
	public int describeContents() {
		return 0;
	}

	// Parcelable
	@Override
	public void writeToParcel(final Parcel out, final int arg1) {

		out.writeInt(needProvision ? 1 : 0);
		out.writeString(featureCode);
		out.writeString(lcid);
		out.writeTypedList(features);
		out.writeString(syncType);
		out.writeInt(allowFeatureChange ? 1 : 0);
		out.writeString(deactivateCloudType);
		out.writeLong(sizeSelected);
		out.writeInt(hasCalls ? 1 : 0);
		out.writeInt(hasMessages ? 1 : 0);
		out.writeInt(hasContacts ? 1 : 0);
		out.writeInt(isTermsAccepted ? 1 : 0);
		out.writeString(nabUserId);
		// A Bundle is always written, even when attributes is null, so a round trip turns null
		// attributes into an empty map.
		Bundle bundle = new Bundle();
		if (attributes != null) {
			for (Map.Entry<String, String> e : attributes.entrySet()) {
				bundle.putString(e.getKey(), e.getValue());
			}
		}
		out.writeBundle(bundle);
		out.writeString(email);
	}

	/**
	 * The userName argument becomes nabUserId; the given list replaces the fresh one, so the
	 * caller's list is shared.
	 */
	public SignUpObject(final String userName, final String lcid, final boolean needProvision, final String featureCode,
			final List<Feature2> features, final Map<String, String> attributes, final boolean isTermsAccepted) {
		allowFeatureChange = true;
		this.features = new ArrayList<Feature2>();
		nabUserId = userName;
		this.needProvision = needProvision;
		this.featureCode = featureCode;
		this.features = features;
		this.lcid = lcid;
		this.attributes = attributes;
		this.isTermsAccepted = isTermsAccepted;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; cached features and the sorted
	 * flag start unset.
	 */
	public SignUpObject(final Parcel in) {
		allowFeatureChange = true;
		features = new ArrayList<Feature2>();
		needProvision = 1 == in.readInt();
		featureCode = in.readString();
		lcid = in.readString();
		in.readTypedList(features, Feature2.CREATOR);
		syncType = in.readString();
		allowFeatureChange = 1 == in.readInt();
		deactivateCloudType = in.readString();
		sizeSelected = in.readLong();
		hasCalls = 1 == in.readInt();
		hasMessages = 1 == in.readInt();
		hasContacts = 1 == in.readInt();
		isTermsAccepted = 1 == in.readInt();
		nabUserId = in.readString();
		// Uses this class's loader to unpack the Bundle.
		Bundle bundle = in.readBundle(getClass().getClassLoader());
		if (bundle != null) {
			attributes = new HashMap<String, String>();
			for (final String key : getBundleKeySet(bundle)) {
				attributes.put(key, bundle.getString(key));
			}
		}
		email = in.readString();
	}

	/**
	 * Lets Android rebuild SignUpObject instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public SignUpObject createFromParcel(final Parcel in) {
			return new SignUpObject(in);
		}

		@Override
		public SignUpObject[] newArray(final int size) {
			return new SignUpObject[size];
		}
	};

}
