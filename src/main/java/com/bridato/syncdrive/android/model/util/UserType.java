/*
 * Classifies an account into one of nine types, each with a numeric code and an analytics label.
 * The inputs are a signup object, a prepaid flag, the session auth type and a stored account
 * status code. Signup-based and status-code-based classification are separate private steps; the
 * public predicates combine them and compare the results through getCode, which maps a missing
 * type to -1. getLocalyticsValue merges both steps into one ordered decision. Every input is read
 * from NabUtil preferences on each call, so results follow whatever those preferences hold at that
 * moment.
 */
package com.bridato.syncdrive.android.model.util;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

public enum UserType {

    FREE_USER(0, "Free User"), 
    CONTACT_ONLY_FREE_USER(1, "Contacts Only Free User"),
    PREMIUM_USER(2, "Premium User"), 
	SFO_BLOCKED_USER(3, "SFO Block"), 
    CONTACTS_ONLY_PREPAID_USER(4, "Prepaid - Contacts " + "Only Free User"),
    GOVERNMENT_ACCOUNT_USER(5, "Government Account"), 
    OTT_USER(6, "OTT User"), 
    PREMIUM_PREPAID_USER(7, "Prepaid - Premium User"), 
    PREMIUM_BUNDLED_USER(8, "Premium Bundled");

    /**
     * Numeric code returned by getCode; each constant has a distinct value from 0 to 8.
     */
    private int userCode;

    private String localyticsValue;

    /**
     * Bundle name that marks a premium bundled plan, compared ignoring case.
     */
    static final String HEXAGON = "Hexagon";

    private UserType(int value, String localyticsValue) {
        this.localyticsValue = localyticsValue;
        userCode = value;
    }

    /**
     * Determines the user type from the prepaid status, the OTT authorization or the signup object,
     * regardless of the dv status code set by the server.
     * 
     * @return the user type, or null if the signup object is not valid
     */
    private static UserType getUserTypeFromSignUp(SignUpObject signup, NabUtil nabUtil) {
        // Checks run in priority order: a server-reported prepaid account with a valid signup wins
        // over OTT, and OTT wins over the plain signup checks. OTT is returned even when the
        // signup is invalid.
        if (nabUtil.isPrepaidBasedOnServerCall() && isSignUpObjectValid(signup)) {
            if (isPrepayContactOnlyUser(signup, nabUtil)) {
                return CONTACTS_ONLY_PREPAID_USER;
            } else {
                return PREMIUM_PREPAID_USER;
            }
        } else if (isOTTUser(nabUtil)) {
            return OTT_USER;
        } else if (isSignUpObjectValid(signup)) {
            if (isPremiumBundledUser(signup)) {
                return PREMIUM_BUNDLED_USER;
            }
            // String.valueOf never returns null, so the quota test reduces to quota > 0. Example:
            // quota 0 with premium false gives FREE_USER, while quota 50 or premium true gives
            // PREMIUM_USER.
            String gbQuota = String.valueOf(signup.getExistingFeature().getQuota());
            return (gbQuota != null && Float.valueOf(gbQuota).floatValue() > 0 || signup
                    .getExistingFeature().getPremium().booleanValue()) ? PREMIUM_USER : FREE_USER;
        }
        return null;
    }

    /**
     * Method to return the user type based on the dv status code
     *
     * @param nabUtil nabUtil
     * @return the useType if dvstatuscode is present else null
     */
    private static UserType getUserTypeFromDvStatus(NabUtil nabUtil) {
        // A missing status key reads as 0, which matches none of the three codes and so gives
        // null.
        int dvStatusCode = nabUtil.getNabPreferences().getInt("dvAccountStatusCode", 0);
        if (4546 == dvStatusCode) {
            return CONTACT_ONLY_FREE_USER;
        } else if (4548 == dvStatusCode) {
            return SFO_BLOCKED_USER;
        } else if (4552 == dvStatusCode) {
            return GOVERNMENT_ACCOUNT_USER;
        }
        return null;
    }

    public static int getCode(UserType type) {
        // -1 stands for no type, so a null result never equals any constant's code.
        return (type != null) ? type.userCode : -1;
    }

    public int getUserCode() {
        return userCode;
    }

    public static int getUserTypeCode(SignUpObject signup, NabUtil nabUtil) {;
        return getCode(getUserTypeFromSignUp(signup, nabUtil));
    }

    /**
     * Applies the same -1 rule as getUserTypeCode, but to the status-code step alone.
     */
    static int getUserTypeErrorCode(NabUtil nabUtil) {
        return getCode(getUserTypeFromDvStatus(nabUtil));
    }

    public static boolean isContactOnlyUser(SignUpObject signup) {
        // Reads the contacts-only flag only when the signup object and its feature are present;
        // otherwise returns false.
        return isSignUpObjectValid(signup) ? signup.getExistingFeature().getContactsOnly()
                : false;
    }

    /**
     * Checks that users is contact only by the dv status code; unlike
     * {@code isMediaUpgradeAllowableContactOnlyUser}, contacts only prepaid users are not excluded.
     *
     * @return true if user is contact only.
     */
    public static boolean isContactOnlyUserButMediaUpgradeAllowed(NabUtil nabUtil) {
    	return 4546 == nabUtil
                .getNabPreferences().getInt("dvAccountStatusCode", 0);
    }

    public static boolean isContactOnlyUserButMediaUpgradeNotAllowed(SignUpObject signup, NabUtil nabUtil) {
        // Counts a contacts-only prepaid signup or status code 4548 or 4552. Unlike
        // isContactOnlyUserByUserType, status 4546 alone does not count here.
        return UserType.CONTACTS_ONLY_PREPAID_USER.getUserCode() == getUserTypeCode(signup, nabUtil)
                || SFO_BLOCKED_USER.getUserCode() == getUserTypeErrorCode(nabUtil)
                || GOVERNMENT_ACCOUNT_USER.getUserCode() == getUserTypeErrorCode(nabUtil);
    }

    public static boolean isContactOnlyUserByUserType(SignUpObject signup, NabUtil nabUtil){
        UserType signUpUserType = getUserTypeFromSignUp(signup, nabUtil);
        UserType dvStatusUserType = getUserTypeFromDvStatus(nabUtil);
        return UserType.CONTACTS_ONLY_PREPAID_USER == signUpUserType ||
                UserType.SFO_BLOCKED_USER == dvStatusUserType ||
                UserType.GOVERNMENT_ACCOUNT_USER == dvStatusUserType ||
                UserType.CONTACT_ONLY_FREE_USER == dvStatusUserType;
    }

    public static boolean isContactsOnlyPrepaidUser(
            SignUpObject signup, NabUtil nabUtil) {
        UserType signUpUserType = getUserTypeFromSignUp(signup, nabUtil);
        return UserType.CONTACTS_ONLY_PREPAID_USER == signUpUserType;
    }

    public static boolean isFreeBundledUser(SignUpObject signup, NabUtil nabUtil) {
        // Short-circuits when the type is not bundled, so the quota is read only for bundled
        // users; true when that quota is zero or less.
        return PREMIUM_BUNDLED_USER.getUserCode() == getUserTypeCode(signup, nabUtil)
                && 0.0f >= Float.parseFloat(String.valueOf(signup.getExistingFeature().getQuota()));
    }

    /**
     * checks user does not have dv status error code present. 
     * and if user type is Free-user when sign-up object is not null
     */
    public static boolean isFreeUserAndNotDvDeactivatedNorSfoNorGov(
            SignUpObject signup, NabUtil nabUtil) {
        return FREE_USER.getUserCode() == getUserTypeCode(signup, nabUtil)
                && null == getUserTypeFromDvStatus(nabUtil);
    }

    public static boolean isGovtOrLegacyPrepayAccount(NabUtil nabUtil) {
        // 4552 is the same code that getUserTypeFromDvStatus maps to GOVERNMENT_ACCOUNT_USER.
        return 4552 == nabUtil.getNabPreferences().getInt(
                "dvAccountStatusCode", 0);
    }

    /**
     * Indicates contact only users that are not contacts only prepaid users.
     */
    public static boolean isMediaUpgradeAllowableContactOnlyUser(SignUpObject signup, NabUtil nabUtil) {
        return isContactOnlyUserButMediaUpgradeAllowed(nabUtil)
                && !isContactsOnlyPrepaidUser(signup, nabUtil);
    }
    
    public static boolean isNewUser(JsonStore jsonStore) {
    	// Reads the stored signup object from the JSON store; if none is stored, the user is not
    	// new.
    	SignUpObject signupObj = jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
        return null != signupObj && signupObj.needProvision;
    }

    public static boolean isOTTUser(NabUtil nabUtil) {
    	// A missing authType reads as an empty string, so both this and isVZTUser return false
    	// until one is stored.
    	return "OTT".equals(nabUtil
                .getSystemSessionPreferences().getString("authType", ""));
    }

    /**
     * Checks that user does not contain a dv status error, is not a VZT user,
     * and is a premium user according to the signup object
     */
    public static boolean isPlainPremiumUser(SignUpObject signup, NabUtil nabUtil) {
        // The validity check runs first, so the later feature reads never see a null feature. A
        // status code, the CID auth type or a non-standard plan each rules the user out.
        return isSignUpObjectValid(signup) && null == getUserTypeFromDvStatus(nabUtil) &&
                !isVZTUser(nabUtil) && ! signup.getExistingFeature().isNonStandardPlan()
                && PREMIUM_USER.getUserCode() == getUserTypeCode(signup, nabUtil);
    }

    public static boolean isPremiumBundledUser(SignUpObject signup) {
        // Does not check the signup itself, so pass one for which isSignUpObjectValid holds; the
        // bundle name matters only on premium plans.
        if (signup.getExistingFeature().getPremium()) {
            return HEXAGON.equalsIgnoreCase((signup.getExistingFeature().getBundleName()));
        }
        return false; 
    }
    public static boolean isPremiumUser(SignUpObject signup, NabUtil nabUtil) {
        int userTypeCode = getUserTypeCode(signup, nabUtil);
        // Premium, premium prepaid and premium bundled codes all count; OTT users do not.
        return (PREMIUM_USER.getUserCode() == userTypeCode
                || PREMIUM_PREPAID_USER.getUserCode() == userTypeCode
                || PREMIUM_BUNDLED_USER.getUserCode() == userTypeCode);
    }

    public static boolean isPrepaidUser(SignUpObject signup, NabUtil nabUtil) {
        UserType signUpUserType = getUserTypeFromSignUp(signup, nabUtil);
        return (UserType.CONTACTS_ONLY_PREPAID_USER == signUpUserType
                || UserType.PREMIUM_PREPAID_USER == signUpUserType);
    }

    public static boolean isPrepayContactOnlyUser(SignUpObject signup, NabUtil nabUtil) {
        // Either the signup's contacts-only flag or status code 4552 marks a prepaid account as
        // contacts-only.
        return isContactOnlyUser(signup) || isGovtOrLegacyPrepayAccount(nabUtil);
    }
    public static boolean isSignUpObjectValid(SignUpObject signup) {
        return (signup != null && signup.getExistingFeature() != null);
    }

    public static boolean isVZTUser(NabUtil nabUtil) {
        return "CID".equals(nabUtil
                .getSystemSessionPreferences().getString("authType", ""));
    }

    public String getLocalyticsValue() {
        return localyticsValue;
    }

    public static String getLocalyticsValue(SignUpObject signup, NabUtil nabUtil) {
        // Follows the same order as getUserTypeFromSignUp, except that the status codes are tested
        // after OTT and before the signup checks, so a status code overrides any signup-derived
        // type. Example: status 4548 with a premium signup gives "SFO Block", but prepaid or OTT
        // accounts still win.
        UserType userType = null;

        int dvStatusCode = nabUtil
                .getNabPreferences().getInt("dvAccountStatusCode", 0);

        if (nabUtil.isPrepaidBasedOnServerCall() && isSignUpObjectValid(signup)) {
            if (isPrepayContactOnlyUser(signup, nabUtil)) {
                userType = CONTACTS_ONLY_PREPAID_USER;
            } else {
                userType = PREMIUM_PREPAID_USER;
            }

        } else if (isOTTUser(nabUtil)) {
            userType = OTT_USER;
        } else if (4546 == dvStatusCode) {
            userType = CONTACT_ONLY_FREE_USER;
        } else if (4548 == dvStatusCode) {
            userType = SFO_BLOCKED_USER;
        } else if (4552 == dvStatusCode) {
            userType = GOVERNMENT_ACCOUNT_USER;
        } else if (isSignUpObjectValid(signup)) {
            if (isPremiumBundledUser(signup)) {
                userType = PREMIUM_BUNDLED_USER;
            } else {
                if ((String.valueOf(signup.getExistingFeature().getQuota()) != null && Float
                        .valueOf(String.valueOf(signup.getExistingFeature().getQuota())) > 0)
                        || signup.getExistingFeature().getPremium()) {
                    userType = PREMIUM_USER;
                } else {
                    userType = FREE_USER;
                }
            }
        } 
        // Null when no rule applies, for example an invalid signup with no OTT auth type and no
        // status code.
        return userType != null ? userType.getLocalyticsValue() : null;
    }
}
