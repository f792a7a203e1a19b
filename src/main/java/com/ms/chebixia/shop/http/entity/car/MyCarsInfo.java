/*
 * Holds a user's list of cars plus a server status, and derives summary answers from each car's
 * own status and default flag. The three lookup methods each walk userVehicle in list order and
 * treat a null or empty list as no match.
 */
package com.ms.chebixia.shop.http.entity.car;

import java.io.Serializable;
import java.util.List;

public class MyCarsInfo implements Serializable {

	private static final long serialVersionUID = -9003634709950952051L;
	private List<CarInfo> userVehicle;
    private int status;

    @Override
    public String toString() {
        return "MyCarsInfo [userVehicle=" + userVehicle + ", status=" + status
                + "]";
    }

    public List<CarInfo> getUserVehicle() {
        return userVehicle;
    }

    public void setUserVehicle(List<CarInfo> userVehicle) {
        this.userVehicle = userVehicle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 依据car里面的status信息得出汇总状态
     * 2审核中，3合格
     */
    public int getStatusFormCarInfos() {
        // Status 3 wins over 2. For statuses [2, 1, 3] the loop returns 3 at the third car; for
        // [1, 2] it sets the flag and ends with 2; a null list, an empty list or [1] gives -1. The
        // stored status field is not consulted.
        boolean isChecking = false;
        if (userVehicle != null && userVehicle.size() > 0) {
            for (CarInfo carInfo : userVehicle) {
                int status = carInfo.getStatus();
                if (3 == status) {
                    //合格优先级高，一旦检测到合格，立即返回合格
                    return 3;
                }

                if (2 == status) {
                    isChecking = true;
                }
            }
        }

        if (isChecking) {
            return 2;
        }

        return -1;
    }

    /**
     * Returns the earliest car in list order with status 3, or null if there is none.
     */
    public CarInfo getFirstCheckPassedCarInfo() {
        if (userVehicle != null && userVehicle.size() > 0) {
            for (CarInfo carInfo : userVehicle) {
                int status = carInfo.getStatus();
                if (3 == status) {
                    //返回第一辆合格的车
                    return carInfo;
                }
            }
        }

        return null;
    }

    /**
     * Picks the first car whose defaultcar value is 0, and returns null when no car has it.
     */
    public CarInfo getDefaultCarInfo() {
        if (userVehicle != null && userVehicle.size() > 0) {
            for (CarInfo carInfo : userVehicle) {
                int defaultcar = carInfo.getDefaultcar();
                if (0 == defaultcar) {
                    return carInfo;
                }
            }
        }

        return null;
    }
}
