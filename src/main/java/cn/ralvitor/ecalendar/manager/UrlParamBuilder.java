/*
 * Builds a query string by joining name=value pairs with &, URL-encoding only the value as UTF-8.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParamBuilder {
    int count = 0;
    
    private StringBuffer params = new StringBuffer();
    
    public String build() {
        return params.toString();
    }
    
    public void append(String paramName, String paramValue) {
        // count places the separator before every pair except the first; for example, a=1 followed
        // by b="x y" gives a=1&b=x+y.
        if(count != 0) {
            params.append("&");
        }
        try {
            params.append(paramName + "=" + URLEncoder.encode(paramValue, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        count++;
    }
}
