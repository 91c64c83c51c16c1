/*
 * Appends the string for resourceId to the caller's builder, changing that builder, and returns
 * the builder's entire contents.
 */
package app.backup.di;

import android.content.res.Resources;

public final class StringResourceAppender {
	public static String appendResourceString(Resources resources, int resourceId, StringBuilder builder) {
        builder.append(resources.getString(resourceId));
        return builder.toString();
    }
}
