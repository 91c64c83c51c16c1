/*
 * Reads panel definitions from the whats_new_panels XML resource and keeps only those that suit
 * the current device, user and version. loadPanels walks the parser, turns each paneldetails
 * element's attributes into a PanelDetails and hands it to addPanel. addPanel applies a chain of
 * filters and appends the survivors to the shared panels list. The filters consult feature flags,
 * stored upgrade settings and the platform API level, with isUpgradeVersionValid comparing
 * major.minor versions. Callers run loadPanels first, then read results through getPanelCount and
 * getPanel.
 */
package app.whatsnew;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Xml;

import app.config.PreferenceStore;
import app.config4.FeatureManager;
import app.resources2.AttrIds;
import app.util2.PathUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Provider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WhatsNewPanelLoader
{
    /**
     * Accepted panels in XML order. Only addPanel appends and nothing here clears it, so a second
     * loadPanels call appends again, with named repeats rejected as duplicates.
     */
    private ArrayList<PanelDetails> panels = new ArrayList<>();

    private Resources resources;

    private Provider<FeatureManager> featureFlags;

    private PreferenceStore appSettings;

    private Logger logger;

    private ApplicationLabelFormatter uiHelper;

    public WhatsNewPanelLoader(Resources inResources, Provider<FeatureManager> inFeatureFlags, PreferenceStore inAppSettings,
							   Logger inLogger, ApplicationLabelFormatter inUiHelper)
    {
        resources = inResources;
        featureFlags = inFeatureFlags;
        appSettings = inAppSettings;
        logger = inLogger;
        uiHelper = inUiHelper;
    }

    /**
     * Checks run in a fixed order, and the first failure logs and returns false without adding:
     * required fields and media type, feature flag, panel type against upgrade settings, minimum
     * API level, duplicate name, then the upgradeFrom and upgradeUntil bounds. Returns true only
     * after appending.
     */
    protected boolean addPanel(PanelDetails inPanelDetails)
    {
        boolean requiredPresent = inPanelDetails.getTitle() != null && inPanelDetails.getDescription() != null
												&& inPanelDetails.getMediaUrl() != null;
        boolean mediaValid = false;
		String type = inPanelDetails.getMediaType();
		if (requiredPresent && type != null)
		{
			mediaValid = "video".equalsIgnoreCase(type) || "image".equalsIgnoreCase(type);
		}

        if (!requiredPresent || !mediaValid)
        {
        	logger.debug("WhatsNewResource", "One or more required attributes in PanelDetails not present, not adding panelDetails to list");
            return false;
        }

        // A panel without a flag passes, and the FeatureManager is only obtained from its provider
        // when a flag is named.
        boolean featureFlagOk = inPanelDetails.getFeatureFlag() == null || featureFlags.get().isEnabled(inPanelDetails.getFeatureFlag());
        if (!featureFlagOk)
        {
        	logger.debug("WhatsNewResource", "Feature flag present in PanelDetails, but not enabled, not adding panelDetails to list");
            return false;
        }

        String panelType = inPanelDetails.getPanelType();

        // A missing panel type applies no audience filter. Otherwise only all, new and upgrade are
        // accepted, ignoring case: new is dropped when the stored app_upgraded_from_name is
        // non-empty or app_upgraded_from_same_level is true, upgrade is dropped when that name is
        // empty, and all passes this step.
        if (panelType != null)
        {
            if (!"all".equalsIgnoreCase(panelType) && !"new".equalsIgnoreCase(panelType) && !"upgrade".equalsIgnoreCase(panelType))
            {
            	logger.debug("WhatsNewResource", "Unexpected paneltype value present in PanelDetails, not adding panelDetails to list");
                return false;
            }
			else if ("new".equalsIgnoreCase(panelType) && !"".equalsIgnoreCase(appSettings.getString2("app_upgraded_from_name")))
            {
            	logger.debug("WhatsNewResource", "Found panel for new user only, but client has been upgraded, not adding panelDetails to list");
                return false;
            }
			else if (("new".equalsIgnoreCase(panelType) && (appSettings.getBoolean2("app_upgraded_from_same_level"))))
			{
            	logger.debug("WhatsNewResource", "Found panel for new user only, but client has been upgraded from from same level ex: 16.2 to 16.3,"
													+ " not adding panelDetails to list");
				return false;
			}
			else if ("upgrade".equalsIgnoreCase(panelType) && "".equalsIgnoreCase(appSettings.getString2("app_upgraded_from_name")))
            {
            	logger.debug("WhatsNewResource", "Found panel for upgraded existing users only, but if new user not adding panelDetails to list");
                return false;
            }
        }

        int requiredApilevel = inPanelDetails.getMinApiLevel();

        // A minimum of zero (the default read in loadPanels) or below means no API requirement;
        // e.g. minApiLevel 29 on a device reporting 28 is rejected.
        if (requiredApilevel > 0)
        {
            int currentApiLevel = Build.VERSION.SDK_INT;

            if (currentApiLevel < requiredApilevel)
            {
                logger
                        .debug("WhatsNewResource", "Found panel that requires a higher API level (%d) than current one (%d), not adding panelDetails to list", requiredApilevel, currentApiLevel);

                return false;
            }
        }

        // Names are compared ignoring case against panels already accepted, so the first one in
        // XML order wins; panels without a name are never treated as duplicates.
        if (inPanelDetails.getPanelName() != null)
        {
            String name = inPanelDetails.getPanelName();
            boolean duplicateFound = false;
            for (PanelDetails p : panels)
            {
                if(name.equalsIgnoreCase(p.getPanelName()))
                {
                    duplicateFound = true;
                    break;
                }
            }
            if(duplicateFound)
            {
            	logger.debug("WhatsNewResource", "Found panel with the same panelName as an existing Panel. not adding panelDetails to list");
                return false;
            }
        }

        String upgradeFrom = inPanelDetails.getUpgradeFrom();

        logger.debug("WhatsNewResource", PathUtils.concat("upgradeFrom=", upgradeFrom));

        // upgradeFrom passes when the previous version is at or above it, and upgradeUntil passes
        // when the previous version is at or below it; either bound is skipped when absent.
        if(null != upgradeFrom)
        {
            if(!isUpgradeVersionValid(upgradeFrom, false))
            {
            	logger.debug("WhatsNewResource", "upgradeFrom false");
                return false;
            }
        }

        String upgradeUntil = inPanelDetails.getUpgradeUntil();

        logger.debug("WhatsNewResource", PathUtils.concat("upgradeUntil=", upgradeUntil));

        if(null != upgradeUntil)
        {
            if(!isUpgradeVersionValid(upgradeUntil, true))
            {
            	logger.debug("WhatsNewResource", "upgradeUntil false");
                return false;
            }
        }
        panels.add(inPanelDetails);
        return true;
    }

    /**
     * Compares only the first two dot-separated numbers of the stored previous version with the
     * given version. For upgradeFrom (isUpgradeUntil false) the result is true when the previous
     * version is greater or equal; for upgradeUntil it is true when the given version is greater
     * or equal. E.g. with previous 16.2: from 16.1 gives true, from 16.3 false, until 17.0 true,
     * until 15.9 false. Fewer than two parts, an empty previous name or a non-numeric part gives
     * false.
     */
    protected boolean isUpgradeVersionValid(String version, boolean isUpgradeUntil)
    {
        if(null == version)
        {
            return false;
        }
		logger.debug("WhatsNewResource", PathUtils.concat("checkUpgradeFrom versions :", version));
        String upgradeFrom = appSettings.getString2("app_upgraded_from_name");
        logger.debug("WhatsNewResource", PathUtils.concat("upgrade from :", upgradeFrom));
        // an unknown previous version is treated as 14.3
		if("unknown".equalsIgnoreCase(upgradeFrom)) {
			upgradeFrom = "14.3";
		}
		// split takes a regex, so the dot is escaped; "16.2.1" yields three parts, of which only
		// the first two are read.
		String[] upgradeFromSplit = upgradeFrom.split("\\.");
		String[] upgradeTo = version.split("\\.");
        if (2 >  upgradeFromSplit.length || 2 > upgradeTo.length){
			return false;
		} else if (!"".equalsIgnoreCase(upgradeFrom)) {
			try {
				int oldMajor = Integer.parseInt(upgradeFromSplit[0]);
				int oldMinor = Integer.parseInt(upgradeFromSplit[1]);
				int currentMajor = Integer.parseInt(upgradeTo[0]);
				int currentMinor = Integer.parseInt(upgradeTo[1]);
				//same major version: compare minor versions
				if (oldMajor == currentMajor) {
					if (isUpgradeUntil && currentMinor >= oldMinor) {
						return true;
					} else if (!isUpgradeUntil && oldMinor >= currentMinor) {
						return true;
					}
				}
				//compare major versions
				if (isUpgradeUntil && currentMajor > oldMajor) {
					return true;
				} else if (!isUpgradeUntil && oldMajor > currentMajor) {
					return true;
				}
				return false;
			} catch (NumberFormatException e) {
            	logger.debug("WhatsNewResource", "checkUpgradeFrom :" + e);
			}
		}
        return false;
    }

    public int getPanelCount()
    {
        return panels.size();
    }

    /**
     * The index follows accepted order; an index outside 0 to getPanelCount() minus one throws
     * IndexOutOfBoundsException from the list.
     */
    public PanelDetails getPanel(int panelIndex)
    {
        return panels.get(panelIndex);
    }

    /**
     * Walks pull-parser events until END_DOCUMENT, handling only paneldetails start tags. The
     * current event is examined before next() is called, so the first event is also seen. Each
     * element's result from addPanel is ignored. Read and parse failures are rethrown unchecked,
     * and the parser is closed in every case.
     */
    public void loadPanels()
    {
        XmlResourceParser parser = resources.getXml(R.xml.whats_new_panels);
        try
        {
            int eventType = parser.getEventType();
            boolean end = false;

            while (!end)
            {
                if(XmlPullParser.START_TAG == eventType)
                {
                    String name = parser.getName();
                    if("paneldetails".equalsIgnoreCase(name))
                    {
                        AttributeSet as = Xml.asAttributeSet(parser); 
                        // The indices below follow the order of the WhatsNewPanel styleable, so
                        // reordering its attributes changes which field each index reads.
                        TypedArray a = resources.obtainAttributes(as, R.styleable.WhatsNewPanel);

                    	String mediaUrl = a.getString(5);
                        String mediaType = a.getString(6);
                        String title = a.getString(0);
                        String detail = a.getString(2);
                        String featureFlag = a.getString(3);
                        String panelType = a.getString(7);
                        String panelName = a.getString(10);
                        String subtitle = a.getString(1);
                        // An absent minimum API level defaults to 0, which addPanel treats as no
                        // requirement.
                        int requiredApiLevel = a.getInt(4, 0);
						String upgradeFrom = a.getString(8);
						String upgradeUntil = a.getString(9);
						PanelDetails pDetails = new PanelDetails(mediaUrl, mediaType, title, detail, featureFlag, panelType,
																		panelName, subtitle, requiredApiLevel, upgradeFrom, upgradeUntil, uiHelper);
                        
                        addPanel(pDetails);

                        a.recycle();
                    }
                }

                eventType = parser.next();
                end = (XmlPullParser.END_DOCUMENT == eventType);
            }
        }
        catch (IOException |
                XmlPullParserException e)
        {
            throw new RuntimeException("failed to load whats new panel list", e);
        }
        finally
        {
            parser.close();
        }
    }
}
