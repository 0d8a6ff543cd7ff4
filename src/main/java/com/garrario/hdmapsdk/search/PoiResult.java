/*
 * Carries one page of POI search results: a status code, a message, the POIs, the matching cities
 * and the paging counts. The fields are protected and exposed through read-only getters;
 * getTotalPoiNum reads total and getCurrentPageIndex reads pageIndex.
 */
package com.garrario.hdmapsdk.search;

import java.util.List;

public class PoiResult {
	protected int status;
	protected String message;
	protected List<PoiInfo> poiList;        // POI结果列表信息
	protected List<CityInfo> cityList;      // POI检索的城市列表信息
	protected int total;                    // POI总数
	protected int totalPageNum;             // 总分页数
	protected int	pageIndex;              // 当前页面页码
	protected int pageSize;                 // 页面大小

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	public List<CityInfo> getCityList() {
		return cityList;
	}

	public int getTotalPoiNum() {
		return total;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public int getCurrentPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}
}
