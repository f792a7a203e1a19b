/*
 * Callback that an implementer receives when a delete item is chosen; the call carries no
 * arguments.
 */
package com.ms.chebixia.shop.interf;

public interface OnCollectItemSelectedListener
{
    public void onDeleteItemSelected();
    
}
