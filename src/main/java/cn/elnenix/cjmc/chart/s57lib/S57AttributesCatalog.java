/*
 * Keeps a fixed table of the S-57 attributes the app knows, each with code, acronym and Chinese
 * display name, and finds an entry by acronym. The lookup is a linear scan of the array in
 * declaration order, so the 36 entries cost at most 36 comparisons per call; an acronym not in the
 * table gives null.
 */
package cn.elnenix.cjmc.chart.s57lib;

/**
 * S-57 attributes of the chart objects, with their standard codes (IHO S-57 Appendix A). Fields
 * that are not listed here are not S-57 attributes for the app and are left out of object details.
 */
public class S57AttributesCatalog {

    /**
     * Private and never handed out, so entries are reached only through getByAccronym. Entries are
     * listed by code, but the lookup does not depend on that order; the 300-range entries are the
     * Chinese-text counterparts of INFORM, OBJNAM and TXTDSC.
     */
    private static final S57CatalogAttributeElement[] ATTRIBUTES = {
            new S57CatalogAttributeElement(2, "BCNSHP", "立标形状"),
            new S57CatalogAttributeElement(4, "BOYSHP", "浮标形状"),
            new S57CatalogAttributeElement(8, "CATACH", "锚地类别"),
            new S57CatalogAttributeElement(9, "CATBRG", "桥梁类别"),
            new S57CatalogAttributeElement(30, "CATHAF", "港口设施类别"),
            new S57CatalogAttributeElement(36, "CATLAM", "侧面标类别"),
            new S57CatalogAttributeElement(37, "CATLIT", "灯类别"),
            new S57CatalogAttributeElement(42, "CATOBS", "碍航物类别"),
            new S57CatalogAttributeElement(56, "CATREA", "限制区类别"),
            new S57CatalogAttributeElement(66, "CATSPM", "专用标类别"),
            new S57CatalogAttributeElement(69, "CATWAT", "紊流类别"),
            new S57CatalogAttributeElement(71, "CATWRK", "沉船类别"),
            new S57CatalogAttributeElement(75, "COLOUR", "颜色"),
            new S57CatalogAttributeElement(76, "COLPAT", "颜色图案"),
            new S57CatalogAttributeElement(81, "CONDTN", "状况"),
            new S57CatalogAttributeElement(87, "DRVAL1", "最小水深"),
            new S57CatalogAttributeElement(88, "DRVAL2", "最大水深"),
            new S57CatalogAttributeElement(90, "ELEVAT", "高程"),
            new S57CatalogAttributeElement(95, "HEIGHT", "高度"),
            new S57CatalogAttributeElement(98, "HORCLR", "净宽"),
            new S57CatalogAttributeElement(102, "INFORM", "信息"),
            new S57CatalogAttributeElement(107, "LITCHR", "灯质"),
            new S57CatalogAttributeElement(116, "OBJNAM", "名称"),
            new S57CatalogAttributeElement(117, "ORIENT", "方向"),
            new S57CatalogAttributeElement(131, "RESTRN", "限制"),
            new S57CatalogAttributeElement(141, "SIGGRP", "信号组"),
            new S57CatalogAttributeElement(142, "SIGPER", "信号周期"),
            new S57CatalogAttributeElement(149, "STATUS", "状态"),
            new S57CatalogAttributeElement(158, "TXTDSC", "说明"),
            new S57CatalogAttributeElement(171, "TOPSHP", "顶标形状"),
            new S57CatalogAttributeElement(179, "VALSOU", "水深"),
            new S57CatalogAttributeElement(181, "VERCLR", "净空高度"),
            new S57CatalogAttributeElement(187, "WATLEV", "水位影响"),
            new S57CatalogAttributeElement(300, "NINFOM", "中文信息"),
            new S57CatalogAttributeElement(301, "NOBJNM", "中文名称"),
            new S57CatalogAttributeElement(304, "NTXTDS", "中文说明"),
    };

    /**
     * Returns the first entry whose acronym equals the argument exactly and case-sensitively, so
     * "objnam" or " OBJNAM" give null. A null argument also gives null, because equals is called
     * on the table entry. A null result is how a caller learns that a field is not in the table.
     */
    public static S57CatalogAttributeElement getByAccronym(String acronym) {
        for (S57CatalogAttributeElement a : ATTRIBUTES) {
            if (a.acronym.equals(acronym)) return a;
        }
        return null;
    }
}
