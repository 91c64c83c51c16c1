/*
 * Request parameters for one item: a key used as the base URL, an optional token, and a query
 * string sorted by name and built by RequestParams.buildQuery. Instances come from
 * ItemRequestParamsFactory, which supplies the DateConverter.
 */
package app.request;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@AutoFactory(allowSubclasses = true)
public class ItemRequestParams extends RequestParams {
    private String token;
    private String key;
    private List<RequestParam> params = new ArrayList<>();

    public ItemRequestParams(@Provided DateConverter utils, String key) {
        super(utils);
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public boolean hasToken() {
        // A null token and an empty token both count as no token.
        if(token == null || token.length() == 0) {
            return false;
        }
        return true;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets the query in alphabetical ascending order.
     * @return string of query in ascending order
     */
    public String getSortedQuery() {
        // Sorts this class's own params list in place by name with String.compareTo, which is
        // case-sensitive, so "Zeta" comes before "alpha". The list is re-sorted on every call
        // before the query is built.
        Collections.sort(params, new Comparator<RequestParam>() {
            @Override
            public int compare(RequestParam o1, RequestParam o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return buildQuery(params);
    }
}
