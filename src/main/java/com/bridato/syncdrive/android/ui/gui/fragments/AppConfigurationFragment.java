/*
 * Builds a help screen that explains how to disable and re-enable the app, giving each text label
 * one of two loaded typefaces and filling some labels through ApplicationLabelFormatter. The
 * wording then depends on NabUiUtils.isAppInSystemSpace. When it returns false, the disable and
 * enable headings and steps are overwritten with uninstall and reinstall text. When it returns
 * true, the extra enable steps 3 and 4 are made visible. All three fields must be set before
 * onCreateView runs, because it dereferences each of them without a check.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;
import app.font.FontLoader;

public class AppConfigurationFragment extends SyncBaseFragment {

    NabUiUtils nabUiUtils;

    FontLoader fontProvider;

    ApplicationLabelFormatter textStyler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null container means there is no parent to attach to, so no view is created and the
        // fragment shows nothing.
        if (container == null) {
            return null;
        }
        // Inflated with a null root, so no parent layout params are applied, and the unattached
        // view is returned for the fragment host to add.
        View view = inflater.inflate(R.layout.app_configuration_setting, null);
        // Both typefaces are loaded once per view creation and shared by every label below.
        Typeface robotoRegularTypeface = fontProvider.loadTypeface("RobotoRegular.ttf");
        Typeface robotoBoldTypeface = fontProvider.loadTypeface("RobotoBold.ttf");

        TextView tv = (TextView) view.findViewById(R.id.how_to_disable);
        tv.setTypeface(robotoBoldTypeface);

        tv = (TextView) view.findViewById(R.id.followSteps);
        textStyler.applyLabelToView(tv);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.app_disable_step_4);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.how_to_enable);
        tv.setTypeface(robotoBoldTypeface);

        tv = (TextView) view.findViewById(R.id.followEnableSteps);
        // This is the only null-checked lookup in the styling block, so the layout may omit
        // followEnableSteps; any other id missing from the layout makes findViewById return null
        // and the next call throw.
        if (tv != null) {
            textStyler.applyLabelToView(tv);
            tv.setTypeface(robotoRegularTypeface);
        }

        tv = (TextView) view.findViewById(R.id.NormalFontSize);
        textStyler.applyLabelToView(tv);

        tv = (TextView) view.findViewById(R.id.app_enable_step_1);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.app_enable_step_2);
        tv.setTypeface(robotoRegularTypeface);

        // Kept as LinearLayout references because the system-space branch changes their
        // visibility, not their text.
        LinearLayout step3 = (LinearLayout) view.findViewById(R.id.app_enable_step_3);
        LinearLayout step4 = (LinearLayout) view.findViewById(R.id.app_enable_step_4);

        tv = (TextView) view.findViewById(R.id.step_3_text);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.step_4_text);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.disable_app_step1);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.disable_app_step2);
        tv.setTypeface(robotoRegularTypeface);

        tv = (TextView) view.findViewById(R.id.disable_app_step3);
        tv.setTypeface(robotoRegularTypeface);

        // disable_app_step3 receives its typeface first, and this formatted string then replaces
        // whatever text the layout gave it.
        tv.setText(textStyler.getFormattedString(R.string.app_disable_step_3));

        Activity activity = getActivity();

        // getActivity is not null-checked, so this relies on the fragment being attached while its
        // view is created.
        if (!nabUiUtils.isAppInSystemSpace(activity.getApplicationContext())) {
            // The views styled above are looked up again and only their text changes, so the
            // typefaces set earlier stay in place.
            TextView howToPart1 = (TextView) view.findViewById(R.id.how_to_disable);
            howToPart1.setText(getString(R.string.how_to_uninstall));
            TextView howToPart2 = (TextView) view.findViewById(R.id.followSteps);
            howToPart2.setText(textStyler.getFormattedString(R.string.steps_to_follow_message_2));
            TextView uninstallStep = (TextView) view.findViewById(R.id.app_disable_step_4);
            uninstallStep.setText(getString(R.string.app_uninstall_step_4));
            TextView reinstall = (TextView) view.findViewById(R.id.how_to_enable);
            reinstall.setText(getString(R.string.how_to_reinstall));
            TextView reinstallSteps = (TextView) view.findViewById(R.id.followEnableSteps);
            // Repeats the earlier null check because followEnableSteps may be absent from the
            // layout.
            if (reinstallSteps != null) {
                reinstallSteps.setText(textStyler.getFormattedString(R.string.steps_to_follow_message_reinstall));
            }
            TextView reinstallStep = (TextView) view.findViewById(R.id.app_enable_step_1);
            reinstallStep.setText(textStyler.getFormattedString(R.string.app_reinstall_step_1));
            TextView reinstallStep2 = (TextView) view.findViewById(R.id.app_enable_step_2);
            reinstallStep2.setText(getString(R.string.app_reinstall_step_2));
        } else {
            // Only the system-space case reveals steps 3 and 4; in the other branch they keep
            // whatever visibility the layout declares.
            step3.setVisibility(View.VISIBLE);
            step4.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
