package com.elnenix.cjtitlegis.models;

/**
 * 船舶详细信息模型
 */

public class ShipDetailModel {
}
