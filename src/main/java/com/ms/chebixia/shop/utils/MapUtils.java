/*
 * Formats the straight-line distance between two coordinates as metres or kilometres with two
 * decimals, or as an empty string beyond 100 km.
 */
package com.ms.chebixia.shop.utils;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.text.DecimalFormat;

public class MapUtils {

    public static String getDistance(double lat1,double lng1,double lat2,double lng2){
        LatLng latLng1=new LatLng(lat1,lng1);
        LatLng latLng2=new LatLng(lat2,lng2);
        String detailStr;
        float  distance = AMapUtils.calculateLineDistance(latLng1,latLng2);
        // The limit is in metres, so 100000 is 100 km.
        if(distance>100000.0f){
            return "";
        }
        String suffix;
        if(distance<1000.0f){
            suffix="m";
        }else{
            suffix="km";
            // For example, 2345.6 m becomes "2.35km", while 523 m stays in metres as "523.00m".
            distance = distance/1000.0f;
        }


        DecimalFormat df = new DecimalFormat("0.00");
        detailStr=df.format(distance)+suffix;
        return detailStr;
    }

}
