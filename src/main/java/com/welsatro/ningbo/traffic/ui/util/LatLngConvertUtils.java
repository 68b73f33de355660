package com.welsatro.ningbo.traffic.ui.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class LatLngConvertUtils {
    
    /**
     * 一般网上的数据都是 通用的GPS坐标，   百度地图使用的是 百度和谷歌的自定义地图， 两者间有个转化关系的
     *
     * @param latitude
     * @param longitude
     *
     * @return
     */
    public static LatLng ConverterCommon(double latitude,double longitude){
    	CoordinateConverter converter  = new CoordinateConverter();
    	converter.from(CoordinateConverter.CoordType.COMMON);
    	// sourceLatLng待转换坐标
    	converter.coord(new LatLng(latitude, longitude));
    	return converter.convert();
    	
    }
    
    /**
     * 这里是将 gps原始gps坐标转成 百度地图的自定义地图
     * @param latitude
     * @param longitude
     * @return
     */
    public static LatLng converterGPS(double latitude,double longitude){
    	CoordinateConverter converter  = new CoordinateConverter();
    	converter.from(CoordinateConverter.CoordType.GPS);
    	// sourceLatLng待转换坐标
    	converter.coord(new LatLng(latitude, longitude));
    	return converter.convert();
    }

}
