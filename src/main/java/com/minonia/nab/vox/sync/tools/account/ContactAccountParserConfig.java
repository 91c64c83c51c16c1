/*
 * Loads contact account definitions and an account mode from XML. It reads a file on disk first
 * and falls back to a bundled XML resource. loadAndParse chooses the source and hands a pull
 * parser to parseXml, which walks the events and tracks the enclosing section in currentTag. On
 * each "account" start tag it builds an account with createAccount, and on the matching end tag it
 * adds that account to accounts. Results are read through getAccounts and getMode after parsing,
 * and a second loadAndParse appends to the same list.
 */
package com.minonia.nab.vox.sync.tools.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import text.TextUtils2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the contact accounts XML configuration: an optional "Mode" element selecting the
 * account mode, and "account" elements grouped in "default", "sim", "others",
 * "direct-provider" and "virtual-provider" sections.
 */
public class ContactAccountParserConfig {
	/**
	 * Receives every diagnostic this class writes; the constructor sets it.
	 */
	protected Logger logger = null;
	/**
	 * Not used for parsing here, only passed on to each ContactAccount that is created.
	 */
	private final TextUtils2 source;

	public enum AccountMode {
		SINGLE_ACCOUNT, MULTI_ACCOUNT, RW_ACCOUNT
	};

	/**
	 * Filled only by parseXml, in document order of the closing "account" tags.
	 */
	protected List<ContactAccount> accounts;
	protected ContactAccount currentAccount;
	/**
	 * Stays MULTI_ACCOUNT unless a Mode element names one of the three recognised values.
	 */
	protected AccountMode mode = AccountMode.MULTI_ACCOUNT;

	/**
	 * Name of the enclosing section element, or "" outside any section; createAccount reads it to
	 * pick per-section defaults.
	 */
	private String currentTag = "";

	public ContactAccountParserConfig(Logger log, TextUtils2 source) {
		this.logger = log;
		this.source = source;
		accounts = new ArrayList<>();
	}

	/**
	 * success becomes true once the file opens and parseXml returns. Because parseXml logs and
	 * swallows its own parse errors, only failures creating the parser or opening the file lead to
	 * the resource fallback.
	 */
	public void loadAndParse(Context context, int resourceId, String xmlPath) {
		boolean success = false;

		if (xmlPath != null && !TextUtils.isEmpty(xmlPath)) {
			InputStream is = null;

			try {
				logger.d("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse xmlPath: " + xmlPath);
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				is = new FileInputStream(xmlPath);
				// With namespaces off, getName returns the raw tag name and
				// getAttributeValue(null, ...) matches plain attribute names.
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				// A null encoding lets the parser detect it from the document.
				parser.setInput(is, null);

				parseXml(context, parser);

				success = true;
			} catch (XmlPullParserException e) {
				logger.e("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse: XmlPullParserException", e);
			} catch (IOException e) {
				logger.e("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse: IOException", e);
			} finally {
				// Runs whether or not parsing succeeded, so the file stream is closed on every
				// path.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						logger.e("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse: IOException close", e);
					}
				}
			}
		} else {
			logger.i("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse xmlPath: invalid xmlPath");
		}

		// fall back to the bundled resource when the file could not be parsed
		if (!success) {
			// 0 is never a valid resource id, so with no usable file and no resource nothing is
			// loaded and mode keeps its current value.
			if (resourceId == 0) {
				logger.e("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse: invalid parameter");
				return;
			}

			logger.i("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse with resources xml file: "
					+ context.getResources().getResourceName(resourceId) + ", resID = " + resourceId);

			XmlResourceParser parser = context.getResources().getXml(resourceId);
			if (parser != null) {
				parseXml(context, parser);
			} else {
				logger.e("NabCoreServices", "ContactAccountParserConfig - NabAccount loadAndParse: invalid parameter, no parser found");
				return;
			}
		}
	}
	/**
	 * Starts from the parser's current event and advances with next() until END_DOCUMENT, mutating
	 * accounts, mode and currentTag as it goes.
	 */
	public void parseXml(Context context, XmlPullParser parser) {

		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					currentTag = "";
					break;

				case XmlPullParser.END_DOCUMENT:
					currentTag = "";
					break;

				case XmlPullParser.START_TAG:
					// The account is only built here; it joins the list on its end tag, so an
					// account whose end tag is never reached is not added.
					if (parser.getName().equalsIgnoreCase("account")) {
						currentAccount = createAccount(context, logger, source, parser, currentTag);
					} else if (parser.getName().equalsIgnoreCase("Mode")) {
						String modeString = parser.getAttributeValue(null, "value");
						// Matching ignores case, so "singleaccount" also selects SINGLE_ACCOUNT;
						// any other value leaves mode unchanged.
						if (modeString.compareToIgnoreCase("SingleAccount") == 0) {
							mode = AccountMode.SINGLE_ACCOUNT;
						} else if (modeString.compareToIgnoreCase("MultiAccount") == 0) {
							mode = AccountMode.MULTI_ACCOUNT;
						} else if (modeString.compareToIgnoreCase("RWAccount") == 0) {
                            mode = AccountMode.RW_ACCOUNT;
                        }
					} else if (parser.getName().equalsIgnoreCase("accounts")) {
						String versionStr = parser.getAttributeValue(null, "version");
						if (!TextUtils.isEmpty(versionStr)) {
							float version = Float.valueOf(versionStr);
						}
					} else if (parser.getName().equalsIgnoreCase("default") || parser.getName().equalsIgnoreCase("sim")
							|| parser.getName().equalsIgnoreCase("others") || parser.getName().equalsIgnoreCase("direct-provider")
							|| parser.getName().equalsIgnoreCase("virtual-provider")) {
						// Keeps the original case, which createAccount tolerates because it
						// compares with equalsIgnoreCase.
						currentTag = parser.getName();
					}
					break;

				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("account")) {
						// Adds the account built at the matching start tag and clears the slot for
						// the next one.
						accounts.add(currentAccount);
						currentAccount = null;
					} else if (parser.getName().equalsIgnoreCase("default") || parser.getName().equalsIgnoreCase("sim")
							|| parser.getName().equalsIgnoreCase("others") || parser.getName().equalsIgnoreCase("direct-provider")
							|| parser.getName().equalsIgnoreCase("virtual-provider")) {
						currentTag = "";
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			logger.e("NabCoreServices", "NabAccount loadAndParse", e);
		} catch (XmlPullParserException e) {
			logger.e("NabCoreServices", "NabAccount loadAndParse", e);
		}
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	private ContactAccount createAccount(Context context, Logger logger, TextUtils2 source, XmlPullParser parser, String flag) {
		// The defaults below are applied first, and the attribute loop after them can override any
		// of them.
		ContactAccount account = new ContactAccount(context, logger, source);
		account.empty();

		account.setNameVisible(false);

		// defaults taken from the enclosing section
		if (flag.equalsIgnoreCase("default")) {
			account.isDefault = true;
		} else if (flag.equalsIgnoreCase("sim")) {
			account.isSim = true;
			account.setExcluded(true);
		} else if (flag.equalsIgnoreCase("direct-provider")) {
			account.isSim = true;
			account.mSimVirtualProvider = false;
			account.setExcluded(true);
		} else if (flag.equalsIgnoreCase("virtual-provider")) {
			account.isSim = true;
			account.mSimVirtualProvider = true;
			account.setExcluded(true);
		}

		// Attributes are handled in document order, so a repeated attribute keeps its last value.
		// For example, issim="false" inside a "sim" section clears the isSim flag that the section
		// set.
		for (int index = 0; index < parser.getAttributeCount(); index++) {
			String name = parser.getAttributeName(index);
			if (name.equalsIgnoreCase("displayname")) {
				account.displayLabel = resolveString(context, parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("icon")) {
				// Only this one drawable reference is recognised; any other icon value leaves the
				// account without an icon.
				if (TextUtils.equals(parser.getAttributeValue(index), "@drawable/nab_vox_icon")) {
					account.icon = context.getResources().getDrawable(R.drawable.nab_vox_icon);
				} else {
					account.icon = null;
				}
			} else if (name.equalsIgnoreCase("name")) {
				account.name = resolveString(context, parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("issim")) {
				account.isSim = Boolean.parseBoolean(parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("type")) {
				account.type = resolveString(context, parser.getAttributeValue(index));
				// Called right after type is assigned, so it works from the type just parsed.
				account.setContactAuthority();
			} else if (name.equalsIgnoreCase("manufacturer")) {
				account._manufacturer = parser.getAttributeValue(index);
			} else if (name.equalsIgnoreCase("model")) {
				account._model = parser.getAttributeValue(index);
			} else if (name.equalsIgnoreCase("hidden")) {
				account.hidden = Boolean.parseBoolean(parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("forcetotarget")) {
				// The value must be a decimal integer, such as "2" or "-1".
				account.forcetotarget = Integer.parseInt(parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("default")) {
				account.isDefault = Boolean.parseBoolean(parser.getAttributeValue(index));
			} else if (name.equalsIgnoreCase("excluded")) {
				account.setExcluded(Boolean.parseBoolean(parser.getAttributeValue(index)));
			} else if (name.equalsIgnoreCase("slave")) {
				account.mSlave = Boolean.parseBoolean(parser.getAttributeValue(index));
			}
		}

		return account;
	}

	// resolves "@string/name" and "@<id>" references to string resources
	private String resolveString(Context context, String value) {
		// A null value falls through and is returned as null.
		if (value != null) {
			if (value.startsWith("@string/")) {
				// 8 is the length of "@string/". For example, "@string/app_name" looks up
				// "app_name"; if the lookup returns 0, the result is an empty string.
				String resName = value.substring(8);
				int resourceId = context.getResources().getIdentifier(resName, "string", context.getPackageName());
				return resourceId > 0 ? context.getResources().getString(resourceId) : "";
			}

			// For example, "@123" is read as resource id 123. A non-numeric tail is logged, and
			// like a non-positive id, the original text is returned unchanged.
			if (value.startsWith("@")) {
				int resourceId = 0;
				try {
					resourceId = Integer.valueOf(value.substring(1));
				} catch (NumberFormatException e) {
					logger.e("NabCoreServices", "NabAccount parseString", e);
				}
				return resourceId > 0 ? context.getResources().getString(resourceId) : value;
			}
		}
		return value;
	}
	/**
	 * Returns the internal list itself, so changes made by the caller are seen by later parses and
	 * the reverse.
	 */
	public List<ContactAccount> getAccounts() {
		return accounts;
	}

	/**
	 * Reflects the last recognised Mode element parsed so far, or MULTI_ACCOUNT if there was none.
	 */
	public AccountMode getMode() {
		return mode;
	}
}
