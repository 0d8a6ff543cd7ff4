/*
 * Describes one chart sheet: its name, chart number, sheet number, region code and region name,
 * and the Sector it covers; MapFrameUtil builds these from a CSV resource and searches them by
 * position.
 */
package cn.elnenix.cjmc.chart;

import cn.elnenix.cjmc.position.Sector;

/**
 * 图幅实体类
 *
 */
public class MapFrameElement {
	
	/**
	 * 图幅名称
	 */
	private String mapName;

    /**
     * 图幅所在区域名称
     */
    private String mapRegionName;
	
	/**
	 * 图幅海图编号，如：xx/yyy
	 */
	private String mapCode;
	
	/**
	 * 图幅编号
	 */
	private String mapChannel;
	
	/**
	 * 图幅对应区域代号
	 */
	private int mapRegion;
	
	/**
	 * 图幅范围
	 */
	private Sector mapSector;

	public MapFrameElement() {
		
	}
	
	/**
	 * Argument order differs from field order, and mapRegionName stays null here; MapFrameUtil
	 * sets it separately from the CSV.
	 */
	public MapFrameElement(String mapName,String mapCode,String mapChannel,int mapRegion,Sector mapSector){
		this.mapName=mapName;
		this.mapCode=mapCode;
		this.mapChannel=mapChannel;
		this.mapRegion=mapRegion;
		this.mapSector=mapSector;
	}

    public String getMapRegionName() {
        return mapRegionName;
    }

    public void setMapRegionName(String mapRegionName) {
        this.mapRegionName = mapRegionName;
    }

    public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapCode() {
		return mapCode;
	}

	public void setMapCode(String mapCode) {
		this.mapCode = mapCode;
	}

	public String getMapChannel() {
		return mapChannel;
	}

	public void setMapChannel(String mapChannel) {
		this.mapChannel = mapChannel;
	}

	public int getMapRegion() {
		return mapRegion;
	}

	public void setMapRegion(int mapRegion) {
		this.mapRegion = mapRegion;
	}

	public Sector getMapSector() {
		return mapSector;
	}

	public void setMapSector(Sector mapSector) {
		this.mapSector = mapSector;
	}

	/**
	 * mapRegionName is not included in this string.
	 */
	@Override
	public String toString() {
		return "MapFrameElement{mapName='" + mapName + "', mapCode='"
				+ mapCode + "', mapChannel='" + mapChannel + "', mapRegion="
				+ mapRegion + ", mapSector=" + mapSector + "}";
	}
	
	
}
