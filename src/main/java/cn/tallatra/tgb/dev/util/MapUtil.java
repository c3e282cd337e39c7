/*
 * Gets the device position from the Baidu location client and reverse-geocodes it through Baidu's
 * geocoder. The resulting place name, address and "longitude:latitude" point are saved into the
 * application's user info. getNowLatLng starts a client whose listener keeps the first fix and
 * then stops it through stopLocation. The listener then passes the fix to getCityNameByLatLon. The
 * rest is plain maths: great-circle distance in metres between two points, given either as numbers
 * or as the stored point strings, plus half-up decimal rounding.
 */
package cn.tallatra.tgb.dev.util;

import android.content.Context;
import android.util.Log;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.bean.BDLocationBean;
import cn.tallatra.tgb.util.StringUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * 地图Util
 * 
 */
public class MapUtil {
	
	/**
	 * Last known position. It is reset to (0, 0) when a lookup starts and replaced when the
	 * location client reports a fix.
	 */
	public static LatLng nowLatLng;
	
	public static final double R=6371004;	//平均地球半径
	
	/**
	 * The running location client. stopLocation stops it and clears this field.
	 */
	private static LocationClient mLocationClient = null;
	
	public static boolean isFirst = false;
	
	public static void getNowLatLng(Context mContext){
		
		isFirst=false;
		
		// Stopping any earlier client first means only one client stays registered for updates.
		stopLocation();
		nowLatLng=new LatLng(0, 0);
		//定位初始化
		mLocationClient = new LocationClient(WhawkApplication.application); //声明LocationClient类
		mLocationClient.registerLocationListener(new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The first non-null fix is kept and sent for reverse geocoding, and then the
				// client is stopped. So the one-second scan interval yields a single reading
				// rather than a stream.
				if(location!=null){
					nowLatLng=new LatLng(location.getLatitude(), location.getLongitude());
					getCityNameByLatLon(nowLatLng);
					Log.d("MapUtil", StringUtil.append("获取经纬度:",location.getLatitude(),"-",location.getLongitude()));
					stopLocation();
				}
			}
		});
		
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates are returned in Baidu's bd09ll latitude/longitude system.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		
		mLocationClient.setLocOption(option);
		
		//开始定位
		mLocationClient.start();
	}
	
	public static void stopLocation() {
		// A client that was never started is left as it is. getNowLatLng replaces the field
		// anyway.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}
	
	private static void getCityNameByLatLon(final LatLng latLng){
		SimpleRequest s=new SimpleRequest(WhawkApplication.application, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				Gson gson=new Gson();
				BDLocationBean location=gson.fromJson(obj, BDLocationBean.class);
				
				// User info is changed and saved only when the reply names a city. The city field
				// gets the first point of interest's name. The address joins the city, the
				// district and that point's address.
				String cityName=location.getAddressComponent().getCity();
				if(StringUtil.isNotEmpty(cityName)){
					WhawkApplication.userInfo.city= StringUtil.toString(location.getPois().get(0).get("name"));
					WhawkApplication.userInfo.cityAddr=cityName+location.getAddressComponent().getDistrict()+StringUtil.toString(location.getPois().get(0).get("addr"));
					// The point is stored as longitude:latitude, which is the order the string
					// overloads of the distance methods read back.
					WhawkApplication.userInfo.cityPoint=latLng.longitude+":"+latLng.latitude;
					WhawkApplication.userInfo.save();
				}
			}
		});
		s.requestCustomer("http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&"
				+ "location="+latLng.latitude+","+latLng.longitude+"&output=json&pois=1");
	}
	
	/**
	  * 提供精确的小数位四舍五入处理。
	  * @param v 需要四舍五入的数字
	  * @param scale 表示表示需要精确到小数点以后几位。
	  * @return 四舍五入后的结果
	  */
	 public static double round(double v, int scale)
	 {
	  if (scale < 0)
	  {
	   throw new IllegalArgumentException(
	    "The   scale   must   be   a   positive   integer   or   zero");
	  }
	  // Going through Double.toString keeps the decimal digits as printed. Rounding half-up then
	  // gives, for example, round(2.345, 2) = 2.35.
	  BigDecimal b = new BigDecimal(Double.toString(v));
	  BigDecimal one = new BigDecimal("1");
	  return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	 }
	
	public static double rad(double d)
	 {
	    return d * Math.PI / 180.0;
	 }
	
	/**计算距离*/
	public static String calcDistanceString(double lat_a, double lng_a, double lat_b, double lng_b )
	{
	    double radLat1 = rad(lat_a);
	    double radLat2 = rad(lat_b);
	    double a = radLat1 - radLat2;
	    double b = rad(lng_a) - rad(lng_b);
	    // Haversine formula: s is the central angle in radians, and multiplying by R turns it into
	    // metres.
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
	     Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	    s = s * R;
	    
	    // The distance is rounded to four decimal places of a metre before the unit is chosen.
	    s = Math.round(s * 10000) / 10000.0;
		
		// Below 1000 m the result is whole metres, otherwise kilometres to two decimals. For
		// example, 1234.5 m gives "1.23km", while 999.6 m rounds up and prints "1000m".
		if(s<1000){
			return (int)round(s, 0)+"m";
		}else{
			return round(s/1000, 2)+"km";
		}
	}
	
	public static String calcDistanceString(String point1,String point2){
		// Each point is "longitude:latitude", so index 1 is passed as latitude and index 0 as
		// longitude.
		String[] point1Array=point1.split(":");
		String[] point2Array=point2.split(":");
		
		return calcDistanceString(StringUtil.toDouble(point1Array[1]), StringUtil.toDouble(point1Array[0]), StringUtil.toDouble(point2Array[1]), StringUtil.toDouble(point2Array[0]));
	}
	
	/**计算距离*/
	public static Integer calcDistance(double lat_a, double lng_a, double lat_b, double lng_b )
	{
	    double radLat1 = rad(lat_a);
	    double radLat2 = rad(lat_b);
	    double a = radLat1 - radLat2;
	    double b = rad(lng_a) - rad(lng_b);
	    double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
	     Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	    s = s * R;
	    
	    s = Math.round(s * 10000) / 10000.0;
		
		// Returns whole metres, using the same half-up rounding as the string version.
		return (int) round(s, 0);
	}
	
	public static Integer calcDistance(String point1,String point2){
		String[] point1Array=point1.split(":");
		String[] point2Array=point2.split(":");
		
		// Uses the same "longitude:latitude" order as the string overload of calcDistanceString.
		return calcDistance(StringUtil.toDouble(point1Array[1]), StringUtil.toDouble(point1Array[0]), StringUtil.toDouble(point2Array[1]), StringUtil.toDouble(point2Array[0]));
	}
}
