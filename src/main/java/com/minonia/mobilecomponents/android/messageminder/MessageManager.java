package com.minonia.mobilecomponents.android.messageminder;

import com.minonia.android.networkmanager.transport.listeners.BatteryState;

import com.minonia.mobilecomponents.android.messageminder.exception.MessageException;

import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;

import pause.PauseMonitor;
import app.api.model.MessageCounts;
import app.api.model.UsageStatsDto;
import app.api.model.MessageDto;
import app.task2.Cancellable;

/**
 * Entry point for scheduling backup and restore of messages by type.
 */
public interface MessageManager {

  /**
   * Each returned FutureTask must be run by the caller; maxFileSize and maxFiles are the call and
   * message counts to restore.
   */
  FutureTask<Boolean> scheduleRestore(ProgressListener listener, boolean wifiOnly, List<MessageType> types, String category, int maxFileSize, int maxFiles, Date start);

  FutureTask<Boolean> scheduleBackup(MessageSource source, boolean isWifi, List<MessageType> types, String seedDeviceId);

  MessageTarget createMessageStore(List<MessageType> types, RestoreOrder orderBy, Date start, PauseMonitor token, boolean isWifi, BatteryState state, ConnectionPolicy policy, String seedDeviceId);
  
  boolean isSupported(MessageType type);

  MessageCounts getStorageInfo();

  int getMessageCount(MessageType type);

  UsageStatsDto fetchMessagesByIds(List<Integer> ids);

  interface MessageTarget {
      /** Whether another message can be streamed. */
      boolean hasNext() throws MessageException;

      /** The next message; a cancelled restore ends the stream. */
      MessageDto next(Cancellable cancellable);
  }

  interface MessageSource {
  }

  /**
   * What a restore run reports to the screen that started it: progress, the date reached in the
   * restored range, pauses, errors, the finish reason and success.
   */
  interface Listener {
      void onProgress(long current, long pending, long total);

      void onMessagesRestoredDate(Date currentRestoredDate, Date rangeStartDate, Date rangeEndDate);

      void onPaused(int pauseReason);

      void onError(Exception e, int errorCode);

      void onFinished(int finishReason);

      void onSuccess();
  }

  interface ProgressListener {
      void onStarted();

      /**
       * bytesDiff is the change since the previous callback, while completed is the running total.
       */
      void onProgress(long totalBytes, long completed, long bytesDiff);

      void onStep(int step);

      void onError(Exception ex, int status);

      void onStatus(int status);

      void onTimestamps(Date earliest, Date latest, Date start);
  }

}
