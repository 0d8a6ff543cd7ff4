package cn.elnenix.cjmc.chart.s57lib;

/**
 * Looks up S-57 object classes by acronym ("WRECKS") or by code (159); null when unknown.
 */
public class S57ObjectsCatalog {

    public static E_S57Object getByAccronym(String acronym) {
        for (E_S57Object o : E_S57Object.values()) {
            if (o.name().equals(acronym)) return o;
        }
        return null;
    }

    public static E_S57Object getByCode(int code) {
        for (E_S57Object o : E_S57Object.values()) {
            if (o.code == code) return o;
        }
        return null;
    }
}
