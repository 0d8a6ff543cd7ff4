/*
 * Looks up a height value for a position from the GBK text resource HeitInfo.txt, loaded once into
 * a static list when the class initialises. getHeitByLatLon picks a row by longitude and returns
 * its value only if the latitude is within 4 degrees of that row, otherwise 0.
 */
package cn.elnenix.cjmc.chart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取底高
 *
 */
public class HeitUtil {

	/**
	 * Static, so every instance, including one from the no-argument constructor, reads the rows
	 * loaded by the static block.
	 */
	private static List<HeitElement> hList=new ArrayList<HeitElement>();
	private static HeitUtil heitUtil;
	
	static{
		try{
			String src="assets/mapsource/HeitInfo.txt";
			InputStreamReader inputStream=new InputStreamReader(HeitUtil.class.getClassLoader().getResourceAsStream(src),"GBK");
			heitUtil=new HeitUtil(inputStream);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private HeitUtil(){}
	
	public static HeitUtil getSingleton(){
		if(heitUtil ==null){
			synchronized(HeitUtil.class) {
				if(heitUtil ==null)
					heitUtil =new HeitUtil();
			}
		}
		return heitUtil;
	}
	
	private HeitUtil(InputStreamReader reader){
		try{
			BufferedReader bufferedReader=new BufferedReader(reader);
			String line;
			while((line=bufferedReader.readLine())!=null){
				// Columns 1 to 3 feed HeitElement and column 0 is not read; a malformed row stops
				// loading there, keeping earlier rows.
				String []fields=line.split(",");
				HeitElement element=new HeitElement(Float.parseFloat(fields[1]),Float.parseFloat(fields[2]),Integer.parseInt(fields[3]));
				hList.add(element);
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

	public int getHeitByLatLon(double lat,double lon){
		int i;
		for(i=0;i<hList.size();i++){
			HeitElement element=hList.get(i);
			// A row matches when lon is above its longitude and below the previous row's, so rows
			// are expected in descending longitude; e.g. rows at 120, 118, 116 and lon 117 match
			// the third, and lon above 120 matches the first.
			if(lon>element.getLon()){
				if(i==0){
					if(Math.abs(lat-element.getLat())<4){
						return element.getHeit();
					}else{
						return 0;
					}
				}else{
					if(lon<hList.get(i-1).getLon()){
						if(Math.abs(lat-element.getLat())<4){
							return element.getHeit();
						}else{
							return 0;
						}
					}
				}
			}
		}
		// When no row brackets lon, the last row is used, under the same 4-degree latitude rule;
		// with no rows loaded the result is 0.
		if(i==hList.size()&&i>0){
			HeitElement element=hList.get(i-1);
			if(Math.abs(lat-element.getLat())<4){
				return element.getHeit();
			}else{
				return 0;
			}
		}
		return 0;
	}
}
