/*
 * Serializable wrapper around a list of VipCard objects. The setter stores the given list by
 * reference and the getter returns that same instance, so changes made by callers are visible
 * here.
 */
package com.ms.chebixia.shop.http.entity.vip;

import java.io.Serializable;
import java.util.List;

public class VipCardListResponse implements Serializable {


    /**
     * Fixed serial version identifier, so serialized instances stay compatible as long as the
     * class shape is unchanged.
     */
    private static final long serialVersionUID = -2512671702414342628L;

    private List<VipCard> cards;

    /**
     * @return the cards
     */
    public List<VipCard> getCards() {
        return cards;
    }

    /**
     * @param cards the cards to set
     */
    public void setCards(List<VipCard> cards) {
        this.cards = cards;
    }
}
