/*
 * Request-side HTTP data: a URL, form variables, an optional raw body, a gzip switch and a share
 * token whose presence selects share authentication. varsToString and varsToStringEncoded sort the
 * variables by key in place, then hand them to the HttpData joiners.
 */
package com.minonia.mobilecomponents.android.nornelin.model;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.DateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@AutoFactory(allowSubclasses = true)
public class HttpRequestData extends HttpData {

    private List<HttpElement> vars = new ArrayList<HttpElement>();
    private String url;

    private String stringBody;

    private boolean disableGzip;

    private String shareToken;

    public HttpRequestData(@Provided final DateConverter converter, final String url) {
        super(converter);
        this.url = url;
        // A new request starts with response code 200 and reason OK until these are set again.
        setResponseCode(200);
        setResponseReasonPhrase("OK");
    }

    /**
     * A null Integer throws NullPointerException from toString.
     */
    public void addVar(final String key, final Integer value) {
        addVar(key, value.toString());
    }

    /**
     * Variables are appended, so a key added twice appears twice.
     */
    public void addVar(final String key, final String value) {
        this.vars.add(new HttpElement(key, value));
    }

    public void addVar(final String key, final boolean value) {
        addVar(key, String.valueOf(value));
    }

    public boolean getDisableGzip() {
        return disableGzip;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getStringBody() {
        return stringBody;
    }

    public String getUrl() {
        return url;
    }

    public List<HttpElement> getVars() {
        return vars;
    }

    boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for any non-empty token; null and "" both mean no share auth.
     */
    public boolean isUsingShareAuth() {
        return !isEmpty(shareToken);
    }

    public void setDisableGzip(final boolean disableGzip) {
        this.disableGzip = disableGzip;
    }

    /**
     * The post body is kept in stringBody and read back through getStringBody.
     */
    public void setPostBody(final String postBody) {
        this.stringBody = postBody;
    }

    public void setShareToken(final String shareToken) {
        this.shareToken = shareToken;
    }

    /**
     * @return List of POST variables in the form: var1=val&var2=val...
     */
    public String varsToString() {
        // Sorts the stored list itself, so getVars returns the sorted order afterwards; the sort
        // is stable, so repeats of one key keep their insertion order. E.g. b=2 then a=1 yields
        // "a=1&b=2&".
        Collections.sort(this.vars, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                HttpElement p1 = (HttpElement) o1;
                HttpElement p2 = (HttpElement) o2;
                return p1.getKey().compareTo(p2.getKey());
            }
        });

        return listToString(this.vars);
    }

    public String varsToStringEncoded() {
        // Same in-place key sort as varsToString, then the encoded join that drops null entries.
        Collections.sort(this.vars, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                HttpElement p1 = (HttpElement) o1;
                HttpElement p2 = (HttpElement) o2;
                return p1.getKey().compareTo(p2.getKey());
            }
        });

        return listToStringEncoded(this.vars);
    }
}
