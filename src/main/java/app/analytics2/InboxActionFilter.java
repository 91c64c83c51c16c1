package app.analytics2;

import android.content.Context;
import android.view.View;

import com.localytics.androidx.InAppCampaign;
import com.localytics.androidx.InAppConfiguration;
import com.localytics.androidx.MessagingListenerV2Adapter;
import com.minonia.syncdrive.btcloud.R;

public class InboxActionFilter extends MessagingListenerV2Adapter
{
  private final Context context;

  public InboxActionFilter(Context paramContext)
  {
    context=paramContext;
  }

  @Override
  public InAppConfiguration localyticsWillDisplayInAppMessage(InAppCampaign paramIAction, InAppConfiguration paramIMessage)
  {
    // Hides the dismiss button only for the account-deleted step event whose Step attribute is "Next
    // button tapped"; all else passes unchanged.
    if (context.getString(R.string.event_account_deleted_step).equals(paramIAction.getEventName())
        && "Next button tapped".equals(paramIAction.getEventAttributes().get("Step")))
      paramIMessage.setDismissButtonVisibility(View.GONE);
    return paramIMessage;
  }
}
