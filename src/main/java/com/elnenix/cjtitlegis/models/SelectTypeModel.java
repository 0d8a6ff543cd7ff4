package com.elnenix.cjtitlegis.models;

/**
 * 选择城市界面的数据模型
 */

public class SelectTypeModel {
}
