package app.feedback.params;

import com.minonia.android.features.appfeedback.param.Params;

import java.util.Map;

/**
 * Where the app feedback parameters are kept between runs.
 */
public interface ParamsStore {

    boolean removeParam(String paramName);

    Params getAllParams();

    void saveParams(Map<String, String> all);
}
