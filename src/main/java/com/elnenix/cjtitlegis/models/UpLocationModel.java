/*
 * Groups a list of UpdataLocationModel entries with an equipmentId and a deviceFlag string; the
 * setter keeps the caller's list reference itself, so later changes to that list show through
 * getJsonContent.
 */
package com.elnenix.cjtitlegis.models;

import java.util.List;

public class UpLocationModel {

    private List<UpdataLocationModel> jsonContent;
    private String equipmentId;
    private String deviceFlag;


    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public List<UpdataLocationModel> getJsonContent() {
        return jsonContent;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setJsonContent(List<UpdataLocationModel> jsonContent) {
        this.jsonContent = jsonContent;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }


}
