/*
 * Describes a user's card as a type code, a balance and a consume type, and converts the balance
 * unit on read.
 */
package com.ms.chebixia.shop.http.entity.index;

import java.io.Serializable;

public class UserCard implements Serializable {
    public static final int CATEGORY_TYPE_COUNT = 1;//计次卡
    public static final int CATEGORY_TYPE_MONEY = 2;//充值卡
    private static final long serialVersionUID = -650838164422622291L;
    private int consumeCategory; //卡类型 1：计次卡 2：充值卡
    private float consumeCount; //计次卡是次数（单位：次），充值卡的钱（单位：分）
    private String consumeType; //计次卡类型：洗车or美容

    public int getConsumeCategory() {
        return consumeCategory;
    }

    public void setConsumeCategory(int consumeCategory) {
        this.consumeCategory = consumeCategory;
    }

    public float getConsumeCount() {
        // A money card stores cents and returns yuan here, so 2550 becomes 25.5. Any other
        // category, including the unset 0, returns the stored number as is.
        return consumeCategory == CATEGORY_TYPE_MONEY ? consumeCount / 100 : consumeCount;
    }

    /**
     * Takes the raw stored unit, so passing a money card's getter result back in would shrink the
     * balance by a factor of 100.
     */
    public void setConsumeCount(float consumeCount) {
        this.consumeCount = consumeCount;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    @Override
    public String toString() {
        return "UserCard [consumeCategory=" + consumeCategory
                + ", consumeCount=" + consumeCount + ", consumeType="
                + consumeType + "]";
    }

}
