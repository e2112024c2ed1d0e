/*
 * Holds no state: the only constructor accepts an AdBean and keeps nothing from it.
 */
package ads.manager;

import com.cysano.adadapter.AdBean;

public class AdapterHolder {

    public AdapterHolder(AdBean adBean) {
    }

}
