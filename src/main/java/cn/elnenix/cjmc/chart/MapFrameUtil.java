/*
 * Loads every chart sheet from the GBK CSV resource mapframe.csv into a Vector when the class
 * initialises, and finds the sheet whose Sector contains a position. The class itself is the list;
 * the static mapUtil holds the loaded sheets, and getMapFrameElementByLatLon searches mapUtil
 * whichever instance it is called on.
 */
package cn.elnenix.cjmc.chart;

import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.position.Sector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

/**
 * 获取图幅
 *
 */
public class MapFrameUtil extends Vector<MapFrameElement>{

	/**
	 * 存放所有图幅
	 */
	private static MapFrameUtil mapUtil;
	
	static{
		try{
			String src="assets/mapsource/mapframe.csv";
			InputStreamReader inputStream=new InputStreamReader(MapFrameUtil.class.getClassLoader().getResourceAsStream(src),"GBK");
			mapUtil=new MapFrameUtil(inputStream);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Used by getSingleton only when static loading left mapUtil null; it reads the CSV again
	 * through the reader constructor and copies those sheets in.
	 */
	private MapFrameUtil(){
        try{
            String src="assets/mapsource/mapframe.csv";
            InputStreamReader inputStream=new InputStreamReader(MapFrameUtil.class.getClassLoader().getResourceAsStream(src),"GBK");
            addAll(new MapFrameUtil(inputStream));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	
	public static MapFrameUtil getSingleton(){
		if(mapUtil==null) {
			synchronized(MapFrameUtil.class) {
				if(mapUtil==null) 
					mapUtil=new MapFrameUtil();
			}
		}
		return mapUtil;
	}
	
	private MapFrameUtil(InputStreamReader reader){
		// Initial capacity only; the list grows if the file has more rows.
		super(352);
		try{
			BufferedReader bufferedReader=new BufferedReader(reader);
			//跳过表头
			String line=bufferedReader.readLine();
			while((line=bufferedReader.readLine())!=null){
				// Splitting on "," between quoted fields leaves a quote on the first and last
				// pieces; columns read are 1 code, 2 name, 3 channel, 5 region name, 7 to 10
				// corners and 11 region code.
				String []fields=line.split("\",\"");
				String mapName=fields[2];
				String mapCode=fields[1];
				String mapChannel=fields[3];
				int mapRegion=Integer.parseInt(fields[11]);
				// Each corner takes the even column as latitude and the odd column before it as
				// longitude.
				Position pos1=new Position(Float.parseFloat(fields[8]), Float.parseFloat(fields[7]));
				Position pos2=new Position(Float.parseFloat(fields[10]),Float.parseFloat(fields[9]));
				Sector mapSector=new Sector(pos1,pos2);
				MapFrameElement element=new MapFrameElement(mapName, mapCode, mapChannel, mapRegion, mapSector);
                element.setMapRegionName(fields[5]);
				super.add(element);
			}
			bufferedReader.close();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public MapFrameElement getMapFrameElementByLatLon(double lat,double lon){
		MapFrameElement element=null;
		Position pos=new Position(lat,lon);
		for (Iterator<MapFrameElement> iterator=mapUtil.iterator();iterator.hasNext();) {
			element=iterator.next();
			// The first sheet in file order whose sector contains the point wins; null when none
			// does.
			if(element.getMapSector().contains(pos))
				return element;
		}
		return null;
	}
}
