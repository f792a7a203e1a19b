/*
 * Carries a single flag telling whether a shop is present; it defaults to false when never set,
 * and toString prints it for logging.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

public class IndexHaveShop implements Serializable {

    private static final long serialVersionUID = 2397508753416638620L;
    private boolean haveShop;

    public boolean isHaveShop() {
        return haveShop;
    }

    public void setHaveShop(boolean haveShop) {
        this.haveShop = haveShop;
    }

    @Override
    public String toString() {
        return "IndexHaveShop [haveShop=" + haveShop + "]";
    }
}
