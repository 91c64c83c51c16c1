package logging;

import com.elsadex.libs.spa.FujifilmSPA;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Where the print shop posts its log entries, per SDK environment; on the same hosts as the shop's
 * pages.
 */
public class LogEndpoint {

    private final URL url;

    public LogEndpoint(FujifilmSPA.SdkEnvironment environment) throws MalformedURLException {
        String host;
        if (environment == FujifilmSPA.SdkEnvironment.Stage) {
            host = "https://stage.photo-api.example";
        } else if (environment == FujifilmSPA.SdkEnvironment.Preview) {
            host = "https://preview.photo-api.example";
        } else {
            host = "https://photo-api.example";
        }
        url = new URL(host + "/spa/v3/Logs");
    }

    public URL getUrl() {
        return url;
    }
}
