package com.elnenix.cjtitlegis.models;

/**
 * 问题反馈模型
 */

public class FeebackModel {
}
