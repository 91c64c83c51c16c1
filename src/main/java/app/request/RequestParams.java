/*
 * Base class for sets of request parameters. It holds the name and value pairs, a list of header
 * names, and the DateConverter, and it turns pairs into a query string.
 */
package app.request;

import com.minonia.android.util.DateConverter;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestParams {
    private final DateConverter utils;
    private List<RequestParam> params = new ArrayList<>();
    private List<String> keys = new ArrayList<>();

    protected RequestParams(DateConverter utils) {
        this.utils = utils;
    }

    public void addParam(String name, String value) {
        params.add(new RequestParam(name, value));
    }

    public List<RequestParam> getParams() {
        return params;
    }

    public List<String> getKeys() {
        return keys;
    }

    /**
     * Each pair with a non-null name and value becomes name=value&, with spaces changed to %20 and
     * no other encoding. For example ("q","a b") followed by ("n","2") gives "q=a%20b&n=2&",
     * trailing ampersand included. Incomplete pairs are skipped, and an empty list gives "".
     */
    protected String buildQuery(List<RequestParam> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for(RequestParam param : params) {
            if(param != null && param.getName() != null && param.getValue() != null) {
                String queryPairString = param.getName() + "=" + param.getValue() + "&";
                if(queryPairString != null) {
                    queryPairString = queryPairString.replace(" ", "%20");
                }
                stringBuilder.append(queryPairString);
            }
        }
        return stringBuilder.toString();
    }
}
