package cn.elnenix.cjmc.chart.s57lib;

/**
 * One S-57 attribute of the catalogue: standard code, acronym and the name shown to the user.
 */
public class S57CatalogAttributeElement {

    public final int code;
    public final String acronym;
    public final String name;

    public S57CatalogAttributeElement(int code, String acronym, String name) {
        this.code = code;
        this.acronym = acronym;
        this.name = name;
    }

    @Override
    public String toString() {
        return acronym;
    }
}
