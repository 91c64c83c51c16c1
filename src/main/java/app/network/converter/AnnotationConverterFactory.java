/*
 * Chooses between a Gson and a SimpleXml Retrofit converter by looking at the annotations Retrofit
 * passes in. For request bodies only the method annotations are searched, and for response bodies
 * the single annotations array is searched. The first annotation that is either a GsonAnnotation
 * or a RuntimeRetained decides which wrapped factory builds the converter. If neither appears,
 * null is returned, which Retrofit treats as this factory declining so that the next registered
 * factory is asked.
 */
package app.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.annotation.GsonAnnotation;
import app.annotation.RuntimeRetained;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class AnnotationConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gsonFactory;
    private final SimpleXmlConverterFactory simpleXmlFactory;

    public AnnotationConverterFactory(GsonConverterFactory gsonConverterFactory, SimpleXmlConverterFactory simpleXmlConverterFactory) {
        this.gsonFactory = gsonConverterFactory;
        this.simpleXmlFactory = simpleXmlConverterFactory;
    }

    @Override // retrofit2.Converter.Factory
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Order in the array matters: if a method carries both annotations, whichever is listed
        // first wins, and later ones are never checked.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof GsonAnnotation) {
                return this.gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
            if (annotation instanceof RuntimeRetained) {
                return this.simpleXmlFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            }
        }
        // Null covers both an empty annotations array and one with no matching annotation.
        return null;
    }

    @Override // retrofit2.Converter.Factory
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof GsonAnnotation) {
                return this.gsonFactory.responseBodyConverter(type, annotations, retrofit);
            }
            if (annotation instanceof RuntimeRetained) {
                return this.simpleXmlFactory.responseBodyConverter(type, annotations, retrofit);
            }
        }
        return null;
    }
}
