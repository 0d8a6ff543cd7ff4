/*
 * An immutable name/value pair: both strings are set once in the constructor and have no setters.
 */
package cn.elnenix.cjmc.chart;

/**
 * One name/value row of an object's details.
 */
public class SearchViewObject {

    private String name;
    private String value;

    public SearchViewObject(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
