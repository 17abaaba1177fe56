/*
 * Asks Baidu's IP location service for a position, for a given IP or for the caller's own address.
 * It parses the JSON into a GetBaiduCityResponse, stores any returned point as the app's saved
 * location and then returns the full response.
 */
package com.jk.module.base.module.pickercity.http;

import android.text.TextUtils;

import app.api.AppConfig;

import app.http.ApiException;
import app.http.OssUploader;

import app.user.AppSettings;

public class OssAction extends AppConfig {

	/**
	 * 通过百度IP定位接口定位城市
	 * @param ip 为空则由百度根据请求来源IP定位
	 */
	public static GetBaiduCityResponse getLocateCity(String ip) throws ApiException {
		String url;
		if (!TextUtils.isEmpty(ip)) {
			// 通过网络IP定位，获取经纬度坐标
			url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&ip=" + ip;
		} else {
			// 只有百度自身IP定位
			url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK";
		}
		GetBaiduCityResponse response = OssUploader.getInstance().fetchJson(localServer(url), GetBaiduCityResponse.class);
		if (null != response.getContent() && null != response.getContent().getPoint()) {
			GetBaiduCityResponse.Content.Point point = response.getContent().getPoint();
			// Both coordinates must be non-empty before parsing. Y goes in as the first
			// saveLocation argument and X as the second.
			if (!TextUtils.isEmpty(point.getX()) && !TextUtils.isEmpty(point.getY())) {
				AppSettings.saveLocation(Double.parseDouble(point.getY()), Double.parseDouble(point.getX()));
			}
		}

		return response;
	}

}
