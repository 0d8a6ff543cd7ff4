/*
 * Holds the server base URL, read once when the class loads.
 */
package com.elnenix.cjtitlegis;

/**
 * 服务器地址。取系统属性 matou.url，没有时指向本机。
 */
public class MtouConstants {
    public static String MATOU_URL = System.getProperty("matou.url", "http://localhost:8080");
}
