package cn.elnenix.cjmc.chart.s57lib;

/**
 * One attribute of a chart object: its catalogue entry and its value as text.
 */
public class S57Attribute {

    public S57CatalogAttributeElement name;
    public String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
