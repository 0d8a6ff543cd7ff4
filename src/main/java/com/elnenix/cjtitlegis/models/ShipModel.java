/*
 * Carries an id, a ship team name and a description as plain text, each with a getter and setter
 * and no defaults, so unset fields read null.
 */
package com.elnenix.cjtitlegis.models;

/**
 * EventBus 传过来的模型
 */

public class ShipModel {

 private String id;
 private String shipTeamName;
 private String desc;

 public String getId() {
  return id;
 }

 public String getShipTeamName() {
  return shipTeamName;
 }

 public String getDesc() {
  return desc;
 }

 public void setId(String id) {
  this.id = id;
 }

 public void setShipTeamName(String shipTeamName) {
  this.shipTeamName = shipTeamName;
 }

 public void setDesc(String desc) {
  this.desc = desc;
 }
}
