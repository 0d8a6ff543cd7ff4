/*
 * Loads mileage points from the GBK resource KiloMeterInfo.txt into per-region lists when the
 * class initialises, and returns the point in a region nearest to a position.
 */
package cn.elnenix.cjmc.chart;

import cn.elnenix.cjmc.position.Distance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 里程辅助类
 *
 */
public class MileageUtil {

	/**
	 * 存放所有里程点
	 */
	private static List<List<MileageElement>> listList=new ArrayList<List<MileageElement>>();
	private static MileageUtil mileageUtil;
	
	static{
		try{
			String src="assets/mapsource/KiloMeterInfo.txt";
			InputStreamReader inputStream=new InputStreamReader(MapFrameUtil.class.getClassLoader().getResourceAsStream(src),"GBK");
			mileageUtil=new MileageUtil(inputStream);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private MileageUtil(){}
	
	public static MileageUtil getSingleton(){
		if(mileageUtil==null) {
			synchronized(MileageUtil.class) {
				if(mileageUtil==null) 
					mileageUtil=new MileageUtil();
			}
		}
		return mileageUtil;
	}
	
	private MileageUtil(InputStreamReader reader){
		try{
			BufferedReader bufferedReader=new BufferedReader(reader);
			String line;
			List<MileageElement> alist=null;
			while((line=bufferedReader.readLine())!=null){
				//短行表示新区域的开始
				if(line.length()<10){
					alist=new ArrayList<MileageElement>();
					listList.add(0, alist);
					continue;
				}
				String []fields=line.split(",");
				// Column 0 is parsed as an int, then columns 2 and 1 as floats, in that order, for
				// the MileageElement constructor.
				MileageElement element=new MileageElement(Integer.parseInt(fields[0]),Float.parseFloat(fields[2]),Float.parseFloat(fields[1]));
				alist.add(element);
			}
			bufferedReader.close();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public MileageElement getMileageElementByLatLon(int region,double lat,double lon){
		// region counts from 1; a value outside 1 to the number of blocks throws
		// IndexOutOfBoundsException.
		List<MileageElement> regionList=listList.get(region-1);
		// Points at 10000 or more in Distance.GetDistance units are never chosen, and an empty
		// region gives null.
		double distance_tmp=10000.0;
		double distance_min=10000.0;
		int min=-1;
		for (int i=0;i<regionList.size();i++){
			MileageElement ele=regionList.get(i);
			distance_tmp=Distance.GetDistance(lat, lon,ele.getLat(),ele.getLon());
			if(distance_tmp<distance_min){
				distance_min=distance_tmp;
				min=i;
			}
		}
		return min==-1?null:regionList.get(min);
	}
}
