/*
 * Models one contacts account as a name and type pair, plus sync, display and device attributes,
 * and exposes it through AccountEntry. Identity rests on name and type alone: equals and hashCode
 * ignore every other field, and the static comparator decides list order. setReadOnlyAuthority
 * asks the platform's sync adapters for the authority and the read-only flag, and
 * setFullDataDescriptor asks AccountManager and PackageManager for a label and icon. The
 * placeholder pair "none"/"none", written by empty(), marks an account that counts as empty.
 * Transient fields such as the context, logger, policy and icon are left out of serialization.
 */
package com.minonia.nab.vox.sync.tools.account;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.minonia.android.util.Logger;

import app.contacts.sync.AccountEntry;

import text.TextUtils2;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Objects;

public class ContactAccount implements AccountEntry, Serializable
{
    protected static final long serialVersionUID = 6034044314589513430L;
    private static final String LOG_TAG = "NabCoreServices";
    public final static String GOOGLE_ACCOUNT_TYPE = "com.google";

    public final static int MODE_READONLY = 1;
    public final static int MODE_READWRITE = 2;   

    public String type;
    public String name;
    public transient Drawable icon = null;
    public CharSequence displayLabel;
    public boolean readOnly;
    public boolean isSynchronised;
    public boolean isDefault;
    private boolean excluded;
    public boolean hidden;
    public boolean mSlave;
    public int forcetotarget;	// android version from which (included) target to same account instead of new one
    public long syncAccountId;	// Id used for synchronization (-1 if invalid)

    public String _model;
    public String _manufacturer;

    public String authority;
    public boolean isSim = false;
    public boolean mSimVirtualProvider = true;

    /**
     * The context is needed only by setFullDataDescriptor, which logs a warning and returns when
     * it is null.
     */
    protected transient Context mContext = null;
    protected final transient Logger mLog;
    private final transient TextUtils2 policy;
    protected boolean mbNameVisisble = true;

    public final static String EMPTY_ACCOUNT_NAME = "none";
    public final static String EMPTY_ACCOUNT_TYPE = "none";

    /**
     * The base constructor takes readOnly as given, without any sync-adapter lookup. isDefault,
     * isSynchronised and mSlave keep Java's default of false.
     */
    public ContactAccount(Context context, Logger logger, TextUtils2 policy, String accountName, String accountType, boolean isReadOnly)
    {
        mContext = context;
        this.mLog = logger;
        this.policy = policy;
        name = accountName;
        type = accountType;
        readOnly = isReadOnly;
        icon = null;
        displayLabel = null;
        authority = null;
        excluded = false;
        hidden = false;
        forcetotarget = -1;
        syncAccountId = -1;
        isSim = false;
        mSimVirtualProvider = true;
    }
    
    /**
     * Copies the other account's attributes, but takes the context, logger and policy from the
     * arguments. isSynchronised, _model, _manufacturer and the name-visibility flag are not
     * copied. The icon Drawable is shared by reference.
     */
    public ContactAccount(Context context, Logger logger, TextUtils2 policy, ContactAccount account)
    {
        this(context, logger, policy, account.name, account.type, account.readOnly);
        icon = account.icon;
        displayLabel = account.displayLabel;
        authority = account.authority;
        excluded = account.excluded;
        hidden = account.hidden;
        forcetotarget = account.forcetotarget;
        syncAccountId = account.syncAccountId;
        isSim = account.isSim;
        isDefault = account.isDefault;
        mSlave = account.mSlave;
        mSimVirtualProvider = account.mSimVirtualProvider;
    }

    /**
     * Unlike the base constructor, this one derives readOnly and authority from the installed sync
     * adapters through setReadOnlyAuthority. That call logs through the logger, so the logger must
     * be non-null here.
     */
    public ContactAccount(Context context, Logger logger, TextUtils2 policy, String name, String type)
    {
        this(context, logger, policy, name, type, false);
        this.authority = null;
        this.icon = null;
        this.displayLabel = null;
        this.excluded = false;
        this.hidden = false;
        this.forcetotarget = -1;
        this.syncAccountId = -1;
        this.isSim = false;
        this.mSimVirtualProvider = true;

        setReadOnlyAuthority(type);
    }
    /**
     * With a null name and type, isEmpty returns true until a name or type is set.
     */
    public ContactAccount(Context context, Logger logger, TextUtils2 policy)
    {
        this(context, logger, policy, null, null, false);
        this.authority = null;
        this.icon = null;
        this.displayLabel = null;
        this.excluded = false;
        this.hidden = false;
        this.forcetotarget = -1;
        this.syncAccountId = -1;
        this.isSim = false;
        this.mSimVirtualProvider = true;
    }
 
    /** Orders accounts: empty type first, then the default account, Google accounts, then by type */
    public static final Comparator<ContactAccount> sAccountComparator =
        new Comparator<ContactAccount>(){
        // "none" sorts first, before the default check. Two "none" accounts compare as equal.
        public int compare(ContactAccount one, ContactAccount theOther)
        {
            if ("none".equals(one.type))
                return "none".equals(theOther.type) ? 0 : -1;

            if ("none".equals(theOther.type))
                return 1;
            
            //  Default account first
            if (one.isDefault && !theOther.isDefault)
                return -1;
            
            if (!one.isDefault && theOther.isDefault)
                return 1;
            
            // When both accounts are Google they compare as equal. Non-default, non-Google
            // types fall through to type order, which throws if type is null.
            if (GOOGLE_ACCOUNT_TYPE.equals(one.type))
                return GOOGLE_ACCOUNT_TYPE.equals(theOther.type) ? 0 : -1;

            if (GOOGLE_ACCOUNT_TYPE.equals(theOther.type))
                return 1;

            return one.type.compareTo(theOther.type);
        }            
    };
  
    /**
     * A type of "none" returns at once and leaves authority and readOnly untouched. For any other
     * type, the first adapter whose authority equals "com.android.contacts" (ignoring case) and
     * whose account type matches sets the authority and makes readOnly the opposite of
     * supportsUploading. A null type never matches, so it ends read-only.
     */
    public void setReadOnlyAuthority(String accountType)
    {
        if (accountType != null && accountType.equals(EMPTY_ACCOUNT_TYPE))
        {
            return;
        }
        else
        {
            try
            {
                for (SyncAdapterType saType : ContentResolver.getSyncAdapterTypes())
                {
                    if ("com.android.contacts".equalsIgnoreCase(saType.authority))
                    {
                        if (saType.accountType.equals(accountType))
                        {
                            authority = saType.authority;
                            readOnly = !saType.supportsUploading();
                            
                            mLog.d(LOG_TAG, "ContactAccount - setReadOnlyAuthority: type=" + accountType + ", auth=" + authority + ", readonly=" + readOnly);
                            return;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                mLog.e(LOG_TAG, "ContactAccount - setReadOnlyAuthority: exception: ", e);
            }
        }

        // Reached when no adapter matched or the lookup threw; the account is made read-only, and
        // any authority set earlier is kept.
        readOnly = true;
        mLog.d(LOG_TAG, "ContactAccount - setReadOnlyAuthority: sync adapter not found for type=" + accountType + ", set readonly=" + readOnly);
    }
    
    public void setContactAuthority()
    {
        this.authority = "com.android.contacts";
    }

    /**
     * Tests whether the account has neither type nor name, or the placeholder ones
     */
    public boolean isEmpty()
    {
        // Both fields empty, or both set to the placeholder
        // An empty type and empty name count as empty. Otherwise only the exact placeholder pair
        // "none"/"none" counts, and a half-empty account does not.
        if (TextUtils.isEmpty(type))
        {
            if (TextUtils.isEmpty(name))
                return true;
        }
        return EMPTY_ACCOUNT_TYPE.equals(type) && EMPTY_ACCOUNT_NAME.equals(name);
    }

    public boolean isExcluded() { return excluded; }
    public void setExcluded(boolean exclude) { this.excluded = exclude; }

    public boolean isForceToTarget()
    {
        // False on devices whose brand is "google". Otherwise forcetotarget must be positive and
        // no greater than the running SDK level. For example, forcetotarget 26 on SDK 28 gives
        // true, and the default of -1 always gives false.
        return !"google".equalsIgnoreCase(Build.BRAND) && (forcetotarget>0 && Build.VERSION.SDK_INT>=forcetotarget);
    }

    /**
     * Runs the lookup only while the label is empty and the icon is null, so once either one is
     * set, later calls change nothing. Only the first authenticator whose type matches is used.
     * With no match, both stay unset.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setFullDataDescriptor()
    {
        if (mContext == null)
        {
            mLog.w(LOG_TAG, "ContactAccount - setFullDataDescriptor: no context.");
            return;
        }
        
        //  Already defined ?
        Objects.requireNonNull(policy);
        if (TextUtils.isEmpty(displayLabel) && icon == null)
        {
            //  Not yet.  Retrieve explicitly the full descriptor
            try
            {
                final AccountManager am = AccountManager.get(mContext);
                for (final AuthenticatorDescription desc : am.getAuthenticatorTypes())
                {
                    if (desc.type.equals(type))
                    {
                        final String pkgName = desc.packageName;
                        final PackageManager pm = mContext.getPackageManager();
                        if (desc.labelId != 0)
                        {
                            displayLabel = pm.getText(pkgName, desc.labelId, null);
                            if (displayLabel == null)
                            {
                                mLog.d(LOG_TAG, "ContactAccount - setFullDataDescriptor: LabelID provided, but label not found");
                                // An empty label rather than null keeps getDisplayName returning
                                // "" and records that the lookup took place.
                                displayLabel = "";
                            }
                        }
                        else
                            displayLabel = "";

                        if (desc.iconId != 0)
                        {
                            icon = pm.getDrawable(pkgName, desc.iconId, null);
                            if (icon == null)
                            {
                                mLog.d(LOG_TAG, "ContactAccount - setFullDataDescriptor: IconID provided, but drawable not found");
                                // When the package gives no usable icon, the platform's default
                                // application icon takes its place, so a matched account always
                                // ends with a non-null icon unless an exception intervenes.
                                icon = mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                            }
                        }
                        else
                            icon = mContext.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                // Failures from AccountManager or PackageManager are only logged, leaving whatever
                // label or icon was set before the exception.
                mLog.d(LOG_TAG, "ContactAccount - setFullDataDescriptor: exception ", e);
            }
        }
    }
    
    /**
     * Writes the placeholder pair so that isEmpty returns true. isDefault, isSynchronised,
     * mSimVirtualProvider, syncAccountId's owner fields _model/_manufacturer and the context are
     * left as they were.
     */
    public void empty() 
    {
        name = EMPTY_ACCOUNT_NAME;
        type = EMPTY_ACCOUNT_TYPE;
        icon = null;
        displayLabel = null;
        readOnly = false;
        excluded = false;
        hidden = false;
        forcetotarget = -1;
        authority = null;
        isSim = false;
        syncAccountId = -1;
        mSlave = false;
    }
    
    @Override
    public String toString()
    {
    	return getName()+"/"+getType();
    }

    public String toStringEx()
    {
        // Fields are joined with "/" in this order: name, type, slave flag, excluded, the computed
        // force-to-target result, and label, which prints "null" when unset.
        return getName()+"/"+getType()+"/"+isSlave()+"/"+excluded+"/"+isForceToTarget()+"/"+displayLabel;
    }

    public void setNameVisible(boolean visible)
    {
        mbNameVisisble = visible;
    }
    
    // implements @AccountEntry
    public String getName()
    {
    	return name;
    }

    public String getType()
    {
    	return type;
    }

    public void setType(String newType)
    {
        type = newType;
    }

    public void setName(String newmName)
    {
        name = newmName;
    }

    @Override
    public String getDisplayName()
    {
        // A null label gives "", so callers never receive null from this method.
        return (displayLabel == null?"":displayLabel.toString());
    }

    @Override
    public boolean isDefault()
    {
        return isDefault;
    }

    @Override
    public boolean isSelected()
    {
        // Selection in AccountEntry terms is the same as the isSynchronised flag; select() writes
        // it.
        return isSynchronised;
    }

    @Override
    public void select(boolean select)
    {
        isSynchronised = select;
    }

    public boolean isSlave()    {return mSlave;}

    public boolean isSim()
    {
        return isSim;
    }

    @Override
    public int hashCode()
    {
        // Combines name and type in the same way as equals, so equal accounts share a hash. With
        // both null, the result is 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class matching means an instance of a subclass never equals a base ContactAccount,
        // even when the name and type match.
        if (getClass() != obj.getClass())
            return false;
        final ContactAccount other = (ContactAccount) obj;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else
        if (!name.equals(other.name))
            return false;
        if (type == null)
        {
            if (other.type != null)
                return false;
        }
        else
        if (!type.equals(other.type))
            return false;
        return true;
    }
}
