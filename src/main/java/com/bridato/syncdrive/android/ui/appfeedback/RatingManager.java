/*
 * Decides whether to offer an app-rating prompt and drives the dialogs that follow it.
 * showRatingFlowIfConditionsAreMet evaluates a rating expression from the config, using variables
 * from ParamsEditor. A non-zero result opens the rating dialog, provided the user has not rated,
 * no dialog is in flow, and the screen state is NONE or NOW_OR_LATER. From the rating dialog, "no"
 * marks the user as rated, "rate" launches the rating module, and "feedback" opens a feedback
 * dialog whose cancel returns to the rating dialog. The inFlow flag is shared by all of these:
 * posting a dialog sets it, and dismissing or cancelling one clears it.
 */
package com.bridato.syncdrive.android.ui.appfeedback;

import app.analytics.AnalyticsTracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.appfeedback.AppInfo;
import com.minonia.android.features.appfeedback.config.Config;
import com.minonia.android.features.appfeedback.config.ConfigUpdater;
import com.minonia.android.features.appfeedback.logic.Expression;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import app.cleanup.ui.ActivityPresenter;
import app.cleanup.ui.ActivityPresenterFactory;
import app.cleanup.ui.FeedbackPresenter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.feedback.params.ParamsEditor;

import rating.ContentCleanupModule;

/** Manager class which coordinates between the various appenrich interfaces (Config, UI) **/

public class RatingManager {

    private static final String LOG_TAG = "AppEnrich.RatingManager";

    private final AppInfo appInfo;
    private final ConfigUpdater configManager;
    private final ParamsEditor paramsProvider;
    private final AppFeedbackSender feedbackSender;
    private final Logger logger;
    private final AnalyticsTracker analyticsTracker;
    private final DialogFactory dialogFactory;
    private final ActivityPresenterFactory ratingDialogFactory;
    /**
     * True while one of this manager's dialogs is posted. It is not synchronized, so it relies on
     * being touched from the UI thread's callbacks.
     */
    private boolean inFlow;

    public RatingManager(AppInfo appInfo,
                         ConfigUpdater configManager,
                         ParamsEditor paramsProvider,
                         AppFeedbackSender feedbackSender,
                         Logger logger,
                         AnalyticsTracker analyticsTracker,
                         ActivityPresenterFactory ratingDialogFactory, DialogFactory dialogFactory) {

        this.appInfo = appInfo;
        this.configManager = configManager;
        this.paramsProvider = paramsProvider;
        this.feedbackSender = feedbackSender;
        this.logger = logger;
        this.analyticsTracker = analyticsTracker;
        this.ratingDialogFactory = ratingDialogFactory;
        this.dialogFactory = dialogFactory;
    }

    public void setRatingScreenState(Config.RatingScreenState value) {
        this.configManager.setRatingScreenState(value);
    }

    /**
     * Each call reads the config several times through getConfig rather than keeping one
     * reference.
     */
    public void showRatingFlowIfConditionsAreMet(Activity activity) {

        // Should a user be shown a rating flow?
        boolean conditionsMeet = false;

        try {
            boolean hasRated = configManager.getConfig().hasRated();
            logger.debug(LOG_TAG, "doConditionsMeet: hasRated = " + hasRated);

            // Once the user has rated, the expression is not evaluated and no dialog is shown.
            if (hasRated) {
                logger.info(LOG_TAG, "### ==>> User has already rated!");
            } else {

                String expression = configManager.getConfig().getRatingLogic();
                logger.info(LOG_TAG, "Rating logic evaluation: expression = " + expression);

                if (expression != null) {

                    // Each param is set as a string variable on the expression before evaluation,
                    // so the params available decide which variables the expression can use.
                    Expression expressionObject = new Expression(expression);
                    for (Map.Entry<String, String> param : paramsProvider.getParams().entrySet()) {

                        expressionObject.setVariable(param.getKey(), param.getValue());
                        logger.debug(LOG_TAG, "Param: " + param.getKey() + " = " + param.getValue());
                    }

                    logger.debug(LOG_TAG, "RPN: " + expressionObject.toRPN());
                    // compareTo is used instead of equals because BigDecimal.equals also compares
                    // scale. A result of 0.00 equals new BigDecimal(0) under compareTo but not
                    // under equals, so it correctly counts as "not met".
                    conditionsMeet = (expressionObject.eval().compareTo(new BigDecimal(0)) != 0);
                    logger.info(LOG_TAG, "Rating logic evaluation: result = " + conditionsMeet);

                    // The decision is also passed to the config through
                    // setDontIncrementEventScores, whether it is true or false.
                    configManager.getConfig().setDontIncrementEventScores(conditionsMeet);
                }else{
                    logger.error(LOG_TAG, "### ==>> No Rating Logic Defined **** ");
                }
            }

        } catch (Exception e) {
            logger.error(LOG_TAG, "Error in evaluating rating logic.", e);
            conditionsMeet = false;
        }

        logger.debug(LOG_TAG, "showRatingFlowIfConditionsAreMet: conditionsMeet: " + conditionsMeet);
        if (conditionsMeet) {
            logger.debug(LOG_TAG, "RatingManager: show: ratingScreenState = " +
                configManager.getConfig().getRatingScreenState());

            // Stops a second rating dialog from being stacked on one already showing.
            if (inFlow) {
                logger.debug(LOG_TAG, "RatingManager: show: userInFlow true, User is already in flow!");
            } else {

                // Only the NONE and NOW_OR_LATER states open the dialog. Any other state shows
                // nothing, even when the expression is true.
                switch (configManager.getConfig().getRatingScreenState()) {

                    case NONE:
                        showRatingDialog(activity);
                        break;
                    case NOW_OR_LATER:
                        showRatingDialog(activity);
                        break;
                    default:
                        break;
                }

            }
        }

    }

    /**
     * The feedback dialog is not cancelable, so only its onCancel and onSend callbacks end it.
     */
    public void showFeedbackDialog(final Activity activity) {
        final FeedbackPresenter feedbackPresenter = new FeedbackPresenter(activity, logger, analyticsTracker);
        feedbackPresenter.setListener(new FeedbackPresenter.FeedbackListener() {

            @Override
            public void onCancel() {

                // Cancelling feedback resets the state to NONE and reopens the rating dialog.
                // dismissDialog clears inFlow first, and showRatingDialog then sets it again.
                setRatingScreenState(Config.RatingScreenState.NONE);

                logger.debug(LOG_TAG, "FeedbackDialog: onCancel");
                dismissDialog(RatingManager.this, feedbackPresenter);

                showRatingDialog(activity);
            }

            @Override
            public void onSend(String subject) {

                logger.debug(LOG_TAG, "FeedbackDialog: onSend: message = " + subject);

                setRatingScreenState(Config.RatingScreenState.NONE);
                dismissDialog(RatingManager.this, feedbackPresenter);

                // A blank or whitespace-only message is not passed to the sender. The user is
                // still marked as rated.
                if (subject != null && !subject.trim().isEmpty()) {
                    feedbackSender.setSubject(subject);
                }

                // After this, later calls to showRatingFlowIfConditionsAreMet stop at the hasRated
                // check.
                configManager.updateRated(true);
            }
        });

        feedbackPresenter.setCancelable(false);
        dialogFactory.postShow(feedbackPresenter.getOwnerActivity(), feedbackPresenter);
        inFlow = true;
    }

    public void showRatingDialog(final Activity activity) {
        final ActivityPresenter activityPresenter = ratingDialogFactory.createPresenter(activity);
        // The rating dialog can be cancelled with back or an outside tap. Its error dialog uses
        // the same cancel listener, so either way inFlow is cleared.
        activityPresenter.setCancelable(true);
        // Back or a tap outside ends the flow, for this dialog and for its error dialog.
        final DialogInterface.OnCancelListener endFlowOnCancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                inFlow = false;
            }
        };
        activityPresenter.setOnCancelListener(endFlowOnCancel);

        activityPresenter.setListener(new ActivityPresenter.ActivityListener() {
            @Override
            public void onNo() {
                logger.debug(LOG_TAG, "onNo - User selected not to rate - never ask again");

                // Declining sets the state to CANCEL and marks the user as rated, so the flow is
                // never offered again.
                setRatingScreenState(Config.RatingScreenState.CANCEL);
                configManager.updateRated(true);
                dismissDialog(RatingManager.this, activityPresenter);
            }

            @Override
            public void onRate() {
                setRatingScreenState(Config.RatingScreenState.RATED);
                dismissDialog(RatingManager.this, activityPresenter);

                try {
                    // Launches the rating module with the app name under the "package" key. The
                    // anonymous HashMap subclass fills that entry in its initializer.
                    new ContentCleanupModule(1).launch(activity, new HashMap<String, String>() {
                        private static final long serialVersionUID = -694675257796646910L;

                        {
                            put("package", appInfo.getAppName());
                        }
                    });
                    // This line is reached only when the launch does not throw. If the launch
                    // fails, the state is already RATED but the user is not marked as rated.
                    configManager.updateRated(true);

                } catch(IllegalArgumentException e){
                    showErrorDialog(activity.getString(R.string.appenrich_rating_provider_no_google_play));
                } catch(ActivityNotFoundException e) {
                    showErrorDialog(activity.getString(R.string.appenrich_rating_error));
                }
            }

            private void showErrorDialog(String string) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                AlertDialog dialog = alertBuilder.create();

                dialog.setTitle(activity.getString(R.string.appenrich_oops));
                dialog.setMessage(string);
                // The owner activity must be set here because showDialog and dismissDialog pass
                // getOwnerActivity to the dialog factory.
                dialog.setOwnerActivity(activity);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                      activity.getString(R.string.appenrich_ok),
                      new RatingDialogClickListener(RatingManager.this, dialog));
                dialog.setOnCancelListener(endFlowOnCancel);
                // Sets inFlow to true again. The OK button clears it through
                // RatingDialogClickListener, and cancelling clears it through endFlowOnCancel.
                showDialog(RatingManager.this, dialog);
            }

            @Override
            public void onFeedback() {
                logger.debug(LOG_TAG, "onFeedback - User selected send feedback");

                // The rating dialog is dismissed before the feedback dialog is shown, so inFlow
                // briefly becomes false before showFeedbackDialog sets it again.
                setRatingScreenState(Config.RatingScreenState.NONE);
                dismissDialog(RatingManager.this, activityPresenter);

                showFeedbackDialog(activity);
            }
        });
        dialogFactory.postShow(activityPresenter.getOwnerActivity(), activityPresenter);
        inFlow = true;
    }

    /**
     * These helpers are static and package-visible so that the anonymous listeners and
     * RatingDialogClickListener can reach the private dialogFactory and inFlow.
     */
    static void dismissDialog(RatingManager callbacks, Dialog activityPresenter) {
        callbacks.dialogFactory.postDismiss(activityPresenter.getOwnerActivity(), activityPresenter);
        callbacks.inFlow = false;
    }

    static void showDialog(RatingManager ratingManager, Dialog dialog) {
        ratingManager.dialogFactory.postShow(dialog.getOwnerActivity(), dialog);
        ratingManager.inFlow = true;
    }
}
