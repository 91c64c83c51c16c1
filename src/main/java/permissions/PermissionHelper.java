/*
 * Puts permission requests behind the GatedHelper switch given at construction: requestPermissions
 * does nothing unless isEnabled() is true, while shouldShowRationale always asks the Activity.
 */
package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import helpers.GatedHelper;

public class PermissionHelper extends GatedHelper
{
	public PermissionHelper(boolean a_bIsFrogstarActive)
	{
		super(a_bIsFrogstarActive);
	}
	
	public void requestPermissions(Activity a_Activity, String[] a_asRequestedPermissions, int a_iRequestCode)
	{
		// When disabled no request is made, so the Activity gets no permission result callback for
		// this request code.
		if(this.isEnabled())
		{
			ActivityCompat.requestPermissions(a_Activity, a_asRequestedPermissions, a_iRequestCode);
		}
	}

	public boolean shouldShowRationale(Activity a_Activity, String a_sRequestedPermission)
	{
		return a_Activity.shouldShowRequestPermissionRationale(a_sRequestedPermission);
	}
}
