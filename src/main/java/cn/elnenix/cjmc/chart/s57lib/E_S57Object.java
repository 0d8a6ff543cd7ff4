/*
 * Maps each shown S-57 object acronym to its numeric code and Chinese display name.
 * S57ObjectsCatalog scans values() comparing name() or code, so each constant's name must stay
 * equal to its acronym.
 */
package cn.elnenix.cjmc.chart.s57lib;

/**
 * S-57 object classes the chart shows, by acronym, with the standard object code (IHO S-57
 * Appendix A) and the name shown to the user.
 */
public enum E_S57Object {
    ACHARE(4, "锚地"),
    BCNCAR(5, "方位立标"),
    BCNISD(6, "孤立危险物立标"),
    BCNLAT(7, "侧面立标"),
    BCNSAW(8, "安全水域立标"),
    BCNSPP(9, "专用立标"),
    BERTHS(10, "泊位"),
    BRIDGE(11, "桥梁"),
    BUAARE(13, "建成区"),
    BOYCAR(14, "方位浮标"),
    BOYISD(16, "孤立危险物浮标"),
    BOYLAT(17, "侧面浮标"),
    BOYSAW(18, "安全水域浮标"),
    BOYSPP(19, "专用浮标"),
    CBLOHD(21, "架空电缆"),
    CBLSUB(22, "水下电缆"),
    DAMCON(38, "水坝"),
    DAYMAR(39, "日标"),
    DEPARE(42, "水深区"),
    DEPCNT(43, "等深线"),
    DISMAR(44, "里程标"),
    DRGARE(46, "疏浚区"),
    FAIRWY(51, "航道"),
    FERYRT(53, "渡船航线"),
    HRBFAC(64, "港口设施"),
    LNDARE(71, "陆地"),
    LNDMRK(74, "陆标"),
    LIGHTS(75, "灯标"),
    LOKBSN(79, "船闸"),
    MORFAC(84, "系泊设施"),
    NAVLNE(85, "导航线"),
    OBSTRN(86, "碍航物"),
    PILPNT(90, "桩"),
    PIPOHD(93, "架空管道"),
    PONTON(95, "趸船"),
    PYLONS(98, "桥墩"),
    RECTRC(109, "推荐航线"),
    RESARE(112, "限制区"),
    RIVERS(114, "河流"),
    SEAARE(119, "水域"),
    SLCONS(122, "岸线建筑物"),
    SOUNDG(129, "水深点"),
    TOPMAR(144, "顶标"),
    UWTROC(153, "礁石"),
    WATTUR(156, "紊流区"),
    WRECKS(159, "沉船");

    /**
     * No two constants share a code, so a code scan finds at most one match; a code absent here,
     * such as 12, makes getByCode return null.
     */
    public final int code;
    public final String objectClassName;

    E_S57Object(int code, String objectClassName) {
        this.code = code;
        this.objectClassName = objectClassName;
    }
}
