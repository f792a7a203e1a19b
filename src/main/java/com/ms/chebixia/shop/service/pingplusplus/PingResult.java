/*
 * Data holder for the reply to a charge request: an integer flag named iszhifu and a charge
 * string, with getters, setters and a toString that prints both fields.
 */
package com.ms.chebixia.shop.service.pingplusplus;

public class PingResult
{
    private int iszhifu;
    private String charge;
    @Override
    public String toString()
    {
        return "PingResult [iszhifu=" + iszhifu + ", charge=" + charge + "]";
    }
    public int getIszhifu()
    {
        return iszhifu;
    }

    public void setIszhifu(int iszhifu)
    {
        this.iszhifu = iszhifu;
    }

    public String getCharge()
    {
        return charge;
    }

    public void setCharge(String charge)
    {
        this.charge = charge;
    }
    

    
}
