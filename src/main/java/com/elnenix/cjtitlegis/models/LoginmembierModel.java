package com.elnenix.cjtitlegis.models;

/**
 * 登录返回的会员信息（membier），应用中没有读取其中的字段
 */
public class LoginmembierModel {
}
