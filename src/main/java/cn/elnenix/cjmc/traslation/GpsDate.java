/*
 * Mutable pair of a GPS week count and a time value; LocationTransUtil builds it from elapsed
 * milliseconds and reads it back through the getters.
 */
package cn.elnenix.cjmc.traslation;

public class GpsDate {

	private int gpsWeek;
	private int gpsTime;
	
	public GpsDate() {
	}
	
	public GpsDate(int gpsWeek, int gpsTime){
		super();
		this.gpsWeek = gpsWeek;
		this.gpsTime = gpsTime;
	}

	public int getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(int gpsTime) {
		this.gpsTime = gpsTime;
	}

	public int getGpsWeek() {
		return gpsWeek;
	}

	public void setGpsWeek(int gpsWeek) {
		this.gpsWeek = gpsWeek;
	}

}
