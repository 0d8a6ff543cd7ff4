/*
 * Maps a whole login response JSON string onto LoginModel with Gson; nothing here catches a parse
 * error, so it reaches the caller.
 */
package com.elnenix.cjtitlegis.biz;

import com.elnenix.cjtitlegis.models.LoginModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 登录的业务
 */
public class InitBiz extends BaseBiz{
    public static LoginModel goLogin(String json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json,LoginModel.class);
    }
}
