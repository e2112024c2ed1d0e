/*
 * Constructor takes an AdBean but keeps no state from it.
 */
package ads.manager;

import com.cysano.adadapter.AdBean;

public class SplashAdHolder {

    public SplashAdHolder(AdBean adData) {
    }

}
