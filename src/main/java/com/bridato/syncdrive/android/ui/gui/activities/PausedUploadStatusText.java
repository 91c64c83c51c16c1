/*
 * Builds the pause-status text for uploads and downloads on top of UploadDownloadStatusHelper,
 * using its inherited pauseCode, paused flag and resources. getPauseReasonText tests the
 * pause-code bits in a fixed order and returns a prefix string joined with one reason message. For
 * the 0x100 reason it also calls setAdditionalTextBattery. getAdditionalTextResId returns the
 * low_battery_body_resume string id to the base class.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Context;
import android.content.res.Resources;

import app.backup.di.StringResourceAppender;
import app.config4.ConfigManager;
import app.query.NameProvider;
import app.transfer.DownloadQueue;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.syncdrive.btcloud.R;

public class PausedUploadStatusText extends UploadDownloadStatusHelper {
	/**
	 * All arguments pass straight to the base constructor, and this class adds no state of its
	 * own.
	 */
	public PausedUploadStatusText(Logger logger, Context context,
			BaseActivityUtils baseActivityUtils,
			UploadQueue uploadQueue, DownloadQueue downloadQueue,
			ConfigManager configManager, Resources resources,
			DownloadDescriptionItemHolder transportConfig,
			NameProvider intentActions)
	{
		super(logger, context, baseActivityUtils, uploadQueue, downloadQueue,
				configManager, resources, transportConfig, intentActions);
	}

	@Override
	protected int getAdditionalTextResId() {
		return R.string.low_battery_body_resume;
	}

	// The first set bit of the pause code decides which message is shown.
	@Override
	protected String getPauseReasonText() {
		// Bits are tested in this order: 0x11 (either bit), 0x800, 2, 4, 0x100, 0x80, 0x200,
		// 0x400, and only the first match is used. For pauseCode 0x102, bit 2 is tested before
		// 0x100, so the tomobile_question message is returned and setAdditionalTextBattery is not
		// called.
		String statusText = null;
		if ((pauseCode & 0x11) != 0) {
			StringBuilder sb = new StringBuilder();
			// The prefix is R.string.paused when paused is false and R.string.backup_paused when
			// it is true; the same choice repeats in every branch except the 4 branch.
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			if(paused) {
				statusText = StringResourceAppender.appendResourceString(resources,
							R.string.wifi_dialog_backup_paused_noconnection, sb);
			} else {
				statusText = StringResourceAppender.appendResourceString(resources,
						R.string.wifi_dialog_paused_noconnection, sb);
			}
		} else if ((pauseCode & 0x800) != 0) {
			StringBuilder sb = new StringBuilder();
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			statusText = StringResourceAppender.appendResourceString(resources,
					R.string.wifi_dialog_paused_connection_not_allowed, sb);
		} else if ((pauseCode & 2) != 0) {
			StringBuilder sb = new StringBuilder();
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			if (paused)
				statusText = StringResourceAppender.appendResourceString(resources,
							R.string.wifi_dialog_backup_paused_tomobile_question, sb);
			else
				statusText = StringResourceAppender.appendResourceString(resources
						,R.string.wifi_dialog_paused_tomobile_question, sb);
		} else if ((pauseCode & 4) != 0) {
			StringBuilder sb = new StringBuilder();
			// This branch always uses R.string.paused, whatever the paused flag says.
			String statusString = resources.getString(R.string.paused);
			sb.append(statusString);
			statusText = StringResourceAppender.appendResourceString(resources
					,R.string.wifi_dialog_wait_for_sign_in, sb);
		} else if ((pauseCode & 0x100) != 0) {
			StringBuilder sb = new StringBuilder();
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			statusText = StringResourceAppender.appendResourceString(resources,
						R.string.wifi_dialog_paused_battery, sb);
			// Only this branch calls setAdditionalTextBattery, and it runs after the text is
			// built.
			setAdditionalTextBattery();
		} else if ((pauseCode & 0x80) != 0) {
			StringBuilder sb = new StringBuilder();
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			statusText = StringResourceAppender.appendResourceString(resources,
						R.string.wifi_dialog_paused_roaming, sb);
		} else if ((pauseCode & 0x200) != 0) {
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			// The figure from getAvailableStorageMb is a format argument of the limit message,
			// which is appended directly instead of through StringResourceAppender.
			int megabytes = getAvailableStorageMb();
			statusText = new StringBuilder().append(statusString)
					.append(resources.getString(
							R.string.wifi_dialog_paused_mobile_upload_limit, megabytes))
					.toString();
		} else if ((pauseCode & 0x400) != 0) {
			StringBuilder sb = new StringBuilder();
			String statusString = resources.getString(
					!paused ? R.string.paused : R.string.backup_paused);
			sb.append(statusString);
			statusText = StringResourceAppender.appendResourceString(resources,
						R.string.wifi_dialog_paused_service_unavailable, sb);
		} else if (pauseCode == 0) {
			statusText = resources.getString(R.string.wifi_notification_connecting);
		}
		return statusText;
	}
}
