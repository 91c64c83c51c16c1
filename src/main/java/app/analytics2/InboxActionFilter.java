package app.analytics2;

import android.content.Context;

import com.localytics.androidx.l0_2;
import com.localytics.androidx.n0_2;
import com.localytics.androidx.o3_2;
import com.minonia.syncdrive.btcloud.R;

public class InboxActionFilter extends o3_2
{
  private final Context context;

  public InboxActionFilter(Context paramContext)
  {
    context=paramContext;
  }

  @Override
  public n0_2 g(l0_2 paramIAction, n0_2 paramIMessage)
  {
    // Sets 8 on the message only for the account-deleted step event whose Step attribute is "Next
    // button tapped"; all else passes unchanged.
    if (context.getString(R.string.event_account_deleted_step).equals(paramIAction.w())
        && "Next button tapped".equals(paramIAction.v().get("Step")))
      paramIMessage.s(8);
    return paramIMessage;
  }
}
