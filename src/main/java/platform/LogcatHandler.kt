/*
 * Forwards java.util.logging records to AndroidLog with a coarser level.
 */
package platform

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord

object LogcatHandler : Handler() {

  override fun publish(record: LogRecord) {
	AndroidLog.log(
		record.loggerName,
		when {
		  // SEVERE and WARNING both map to WARN, and FINE and below map to DEBUG.
		  record.level.intValue() > Level.INFO.intValue() -> Log.WARN
		  record.level.intValue() == Level.INFO.intValue() -> Log.INFO
		  else -> Log.DEBUG
		},
		record.message,
		record.thrown
	)
  }

  override fun flush() {}

  override fun close() {}
}
