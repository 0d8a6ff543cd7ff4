/*
 * Queries chart features through the GarraRio map SDK and turns the results into ChartObject
 * instances. The shared instance comes from getSingleton, and setmGarraRio must supply the SDK
 * handle before any query. Area queries ask the SDK for shapes in a small lat/lon box, skip the
 * SOUNDG_P class, map the first six characters of each class name to an S-57 object through
 * S57ObjectsCatalog, and keep only fields that S57AttributesCatalog knows as attributes.
 * getDetectRect does not use the SDK and only computes a bounding square from a course and
 * distance.
 */
package cn.elnenix.cjmc.chart;

import cn.elnenix.cjmc.chart.s57lib.E_S57Object;
import cn.elnenix.cjmc.chart.s57lib.S57Attribute;
import cn.elnenix.cjmc.chart.s57lib.S57AttributesCatalog;
import cn.elnenix.cjmc.chart.s57lib.S57CatalogAttributeElement;
import cn.elnenix.cjmc.chart.s57lib.S57ObjectsCatalog;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.position.Sector;

import com.garrario.hdmapsdk.geometry.LatLng;
import com.garrario.hdmapsdk.maps.GarraRio;
import com.garrario.hdmapsdk.models.chart.PlaceNameInfo;
import com.garrario.hdmapsdk.models.shapes.OneClassShape;
import com.garrario.hdmapsdk.models.shapes.ShapeData;
import com.garrario.hdmapsdk.models.shapes.SingleDbfObj;
import com.garrario.hdmapsdk.models.shapes.SingleShapeObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询海图物标
 *
 */
public class ChartObjectsUtil {
    /**
     * SDK接口对象
     */
    private GarraRio mGarraRio;

    /**
     * Volatile so the double-checked lock in getSingleton publishes a fully built instance to
     * other threads.
     */
    private volatile static ChartObjectsUtil cou;

    private ChartObjectsUtil(){}

    public static ChartObjectsUtil getSingleton(){
        if(cou==null){
            synchronized (ChartObjectsUtil.class){
                if(cou==null) cou=new ChartObjectsUtil();
            }
        }
        return cou;
    }

    private void ChartObjectUtil(){}

    /**
     * This must be called before any query method, because each of them dereferences mGarraRio.
     */
    public void setmGarraRio(GarraRio mGarraRio) {
        this.mGarraRio = mGarraRio;
    }

    /**
     * 根据当前位置、航向、航程获取投影矩形
     * @param lat 纬度
     * @param lon 经度
     * @param degree 航向
     * @param dis 航程
     * @return 投影矩形
     */
    public Sector getDetectRect(double lat,double lon,double degree,int dis){
        Position curPos=new Position(lat,lon);
        Position p1=Position.computeDestination2(curPos,degree,dis);
        Position p2=curPos;
        // The square is centred on the midpoint of start and destination, with half-side equal to
        // half the diagonal in degrees, so both endpoints lie inside; e.g. start (30, 120) and
        // destination (30.02, 120.02) give latdis = londis = 0.01, halfdis ≈ 0.01414 and centre
        // (30.01, 120.01), so the corners are 30.0241/119.9959 and 29.9959/120.0241.
        double latdis=Math.abs(p1.getLat().toDegrees()-p2.getLat().toDegrees())/2;
        double londis=Math.abs(p1.getLon().toDegrees()-p2.getLon().toDegrees())/2;
        double halfdis=Math.sqrt(latdis*latdis+londis*londis);
        Position center=new Position((p1.getLat().toDegrees()+p2.getLat().toDegrees())/2,
                (p1.getLon().toDegrees()+p2.getLon().toDegrees())/2);
        return new Sector(center.getLat().toDegrees()+halfdis,center.getLon().toDegrees()-halfdis,
                                                                                    center.getLat().toDegrees()-halfdis,center.getLon().toDegrees()+halfdis);
    }

    public List<ChartObject> findObjects(LatLng latLng){
        // Box of ±0.001 degrees around the point, passed as west, east, north, south bounds; if
        // the SDK returns null the method returns null rather than an empty list.
        List<OneClassShape> objList = this.mGarraRio.getSpecGeoRectShapeObjList(false,12,
                latLng.getLongitude() - 0.001,latLng.getLongitude() + 0.001,
                latLng.getLatitude() + 0.001,latLng.getLatitude() - 0.001);

        List<ChartObject> filterList = new ArrayList<ChartObject>();//存放查询到的物标

        if(objList == null){
            filterList = null;
        }else{
            System.out.println("===============================================");
            for(OneClassShape ocs : objList){
                //跳过水深点
                if(ocs.getClassName().equals("SOUNDG_P")){
                    continue;
                }
                System.out.println(">>>>>>>>>>>>物标名称："+ocs.getClassName()+";物标类型："+ocs.getGeoType());
                // The S-57 acronym is the first six characters of the class name, e.g. SOUNDG_P
                // gives SOUNDG; shorter names throw StringIndexOutOfBoundsException, and classes
                // unknown to the catalog are skipped.
                E_S57Object object = S57ObjectsCatalog.getByAccronym(ocs.getClassName().substring(0,6));
                if(object == null){
                    continue;
                }
                ArrayList<ShapeData> mShapeDataList = ocs.getShapeDataList();
                if(mShapeDataList != null){
                    for(ShapeData sd : mShapeDataList){
                        // One ChartObject per shape; it is added before its position and
                        // attributes are filled, which works because the list holds the same
                        // reference.
                        ChartObject cobj = new ChartObject(object);
                        filterList.add(cobj);
                        SingleShapeObj mShapeObj = sd.getShapeObj();
                        // Position is the centre of the shape's bounding box, with Y used as
                        // latitude and X as longitude.
                        cobj.setCenterPos(new Position((mShapeObj.getDfYMax() + mShapeObj.getDfYMin())/2 ,
                                (mShapeObj.getDfXMax() + mShapeObj.getDfXMin())/2));
                        ArrayList<SingleDbfObj> mDbfObjList = sd.getDbfObjList();
                        if(mDbfObjList != null){
                            for(SingleDbfObj sdo : mDbfObjList){
                                // Fields whose names are not S-57 attribute acronyms are dropped.
                                S57CatalogAttributeElement sattr = S57AttributesCatalog.getByAccronym(sdo.getFieldName());
                                if(sattr != null){
                                    S57Attribute sat = new S57Attribute();
                                    sat.name = sattr;
                                    sat.value = sdo.getFieldValue();
                                    cobj.addS57Attribute(sat);
                                }
                            }
                            System.out.println("搜索到的物标："+cobj);
                        }
                    }
                }
            }
        }
        return filterList;
    }

    /**
     * 根据名称搜索物标
     * @param name  物标名称
     * @return 物标简要信息列表
     */
    public ArrayList<PlaceNameInfo> searchObjectsByName(String name){
        // Delegates directly to the SDK; no filtering or conversion to ChartObject happens here.
        return this.mGarraRio.getMatchedPlaceName(name);
    }

    /**
     * 根据搜索结果获取物标详细信息
     * @param name 名称
     * @param objid 物标OBJID
     * @param lat 纬度
     * @param lon 经度
     * @param fileName HDM数据文件名称
     * @return 海图物标
     */
    public ChartObject findObjectByPlaceNameInfo(String name, String objid, int lat, int lon, String fileName){
        ChartObject sObj = null;
        int oid;
        try{
            // objid must be a numeric S-57 object class code; a parse failure returns null before
            // the SDK is called.
            oid = Integer.parseInt(objid);
        }catch(Exception e){
            return sObj;
        }

        HashMap<String,String> objList = this.mGarraRio.getPlaceInfoDetail(name,lat,lon,fileName);
        if(objList == null){
            sObj = null;
        }else{
            // An unknown code gives null even when the SDK returned details.
            E_S57Object object = S57ObjectsCatalog.getByCode(oid);
            if(object == null){
                return sObj;
            }else {
                sObj = new ChartObject(object);
                // Coordinates arrive as integers scaled by 10^7, e.g. lat 305000000 becomes 30.5
                // degrees.
                sObj.setCenterPos(new Position(lat/1e7,lon/1e7));
                // Each detail key is looked up as an attribute acronym; keys not in the catalog
                // are ignored.
                for(String key : objList.keySet()){
                    S57CatalogAttributeElement sattr = S57AttributesCatalog.getByAccronym(key);
                    if(sattr != null){
                        S57Attribute sat = new S57Attribute();
                        sat.name = sattr;
                        sat.value = objList.get(key);
                        sObj.addS57Attribute(sat);
                    }
                }
            }
        }
        return sObj;
    }

    /**
     * 根据物标的名称和位置查询物标
     * @param name 物标名称
     * @param latLng 物标位置
     * @return 物标
     */
    public ChartObject findObjectByNameAndLocation(String name, LatLng latLng){
        // Same class filtering as findObjects but a tighter box of ±0.0001 degrees.
        List<OneClassShape> objList = this.mGarraRio.getSpecGeoRectShapeObjList(false,12,
                latLng.getLongitude() - 0.0001,latLng.getLongitude()
                        + 0.0001, latLng.getLatitude() + 0.0001, latLng.getLatitude() - 0.0001);
        ChartObject sObj = null;
        if(objList == null){
            sObj = null;
        }else{
            System.out.println("检索物标===============================================" + name);
            for(OneClassShape ocs : objList){
                if(ocs.getClassName().equals("SOUNDG_P")){
                    continue;
                }
                System.out.println(">>>>>>>>>>>>物标名称："+ocs.getClassName()+";物标类型："+ocs.getGeoType());
                E_S57Object object = S57ObjectsCatalog.getByAccronym(ocs.getClassName().substring(0, 6));
                if(object == null){
                    continue;
                }
                ArrayList<ShapeData> mShapeDataList = ocs.getShapeDataList();
                if(mShapeDataList != null){
                    for(ShapeData sd : mShapeDataList){
                        // Matching uses the NOBJNM field; since getFeatureValue returns 未知 when
                        // that field is absent, a name of 未知 matches shapes without it.
                        String objName = this.getFeatureValue(sd.getDbfObjList(),"NOBJNM");
                        if(name.equals(objName)){
                            sObj = new ChartObject(object);
                            // The result's position is the query point, not the shape's
                            // bounding-box centre.
                            sObj.setCenterPos(new Position(latLng.getLatitude(),latLng.getLongitude()));
                            ArrayList<SingleDbfObj> mDbfObjList = sd.getDbfObjList();
                            if(mDbfObjList != null){
                                for(SingleDbfObj sdo : mDbfObjList){
                                    S57CatalogAttributeElement sattr = S57AttributesCatalog.getByAccronym(sdo.getFieldName());
                                    if(sattr != null){
                                        S57Attribute sat = new S57Attribute();
                                        sat.name = sattr;
                                        sat.value = sdo.getFieldValue();
                                        sObj.addS57Attribute(sat);
                                    }
                                }
                                System.out.println("搜索到的物标："+sObj);
                                // After a match with attributes scanning continues, so a later
                                // matching shape replaces sObj and the last match wins; a match
                                // with no attribute list stops scanning that class's shapes only.
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return sObj;
    }

    /**
     * 获取属性值
     * @param mDbfObjList 属性信息集
     * @param featureName 属性名称
     * @return 属性值
     */
    private String getFeatureValue(ArrayList<SingleDbfObj> mDbfObjList,String featureName) {
        // The loop never breaks, so if several fields share the name the last one wins; a null
        // list or no match yields 未知.
        String reVal="未知";
        if (mDbfObjList != null) {
            for (SingleDbfObj sdo : mDbfObjList) {
                if(sdo.getFieldName().equals(featureName))
                    reVal=sdo.getFieldValue();
            }
        }
        return reVal;
    }
}
