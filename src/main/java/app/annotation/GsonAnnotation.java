package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a Retrofit call whose body is JSON (Gson); RuntimeRetained marks the XML ones. RUNTIME
 * retention lets the converter factory see it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GsonAnnotation {
}
