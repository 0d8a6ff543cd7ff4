/*
 * Checks lookups that read the app's bundled data. These are the map frame and mileage for a
 * point, the detection rectangle ahead of a ship, and the S-57 object and attribute catalogues.
 */
package cn.elnenix.cjmc.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.elnenix.cjmc.chart.s57lib.E_S57Object;
import cn.elnenix.cjmc.chart.s57lib.S57AttributesCatalog;
import cn.elnenix.cjmc.chart.s57lib.S57ObjectsCatalog;
import cn.elnenix.cjmc.position.Position;
import cn.elnenix.cjmc.position.Sector;

import org.junit.Test;

public class ChartLookupTest {

    @Test
    public void frameAndMileageFromTheDataFiles() {
        // Frame lookups take latitude first, then longitude. The frame's region number then
        // selects the mileage table, so mileage is always looked up in the region that the frame
        // lookup returned.
        MapFrameElement wuhan = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(30.58, 114.30);
        assertEquals("武桥水道", wuhan.getMapChannel());
        assertEquals("下游", wuhan.getMapRegionName());
        assertEquals(1043, MileageUtil.getSingleton()
                .getMileageElementByLatLon(wuhan.getMapRegion(), 30.58, 114.30).getMileage());
        MapFrameElement chongqing = MapFrameUtil.getSingleton().getMapFrameElementByLatLon(29.58, 106.58);
        assertEquals(1, chongqing.getMapRegion());
        assertEquals(660, MileageUtil.getSingleton()
                .getMileageElementByLatLon(chongqing.getMapRegion(), 29.58, 106.58).getMileage());
        // A point that lies in no frame gives null rather than a nearest frame.
        assertNull(MapFrameUtil.getSingleton().getMapFrameElementByLatLon(35.0, 110.0));
    }

    @Test
    public void detectRectHoldsShipAndPointAhead() {
        Position ship = new Position(30.58, 114.30);
        // For a ship heading 90 degrees with a length of 1500 m, the rectangle reaches ahead to
        // the east. The ship itself and a point 1400 m east fall inside, while a point 1400 m west
        // falls outside.
        Sector rect = ChartObjectsUtil.getSingleton().getDetectRect(30.58, 114.30, 90, 1500);
        assertTrue(rect.contains(ship));
        assertTrue(rect.contains(Position.computeDestination2(ship, 90, 1400)));
        assertFalse(rect.contains(Position.computeDestination2(ship, 270, 1400)));
    }

    @Test
    public void catalogueKnowsStandardCodes() {
        assertEquals(159, S57ObjectsCatalog.getByAccronym("WRECKS").code);
        assertEquals(E_S57Object.BOYLAT, S57ObjectsCatalog.getByCode(17));
        // An unknown code or acronym gives null instead of throwing.
        assertNull(S57ObjectsCatalog.getByCode(26021));
        assertEquals("中文名称", S57AttributesCatalog.getByAccronym("NOBJNM").name);
        assertNull(S57AttributesCatalog.getByAccronym("FID"));
    }
}
