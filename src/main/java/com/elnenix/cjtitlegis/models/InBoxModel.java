/*
 * Holds one inbox message as text fields, each with a plain getter and setter, and is Serializable
 * so a message can be passed whole between components. Most setters are declared before their
 * fields, which Java permits and which has no effect on behaviour.
 */
package com.elnenix.cjtitlegis.models;

import java.io.Serializable;

/**
 * 收件箱模型
 */

public class InBoxModel   implements Serializable {

 private String id;//消息id
 private String title;//消息标题
 public void setTitle(String title){
  this.title=title;
 }

 public String getTitle() {
  return title;
 }

 public void setPushMemberId(String pushMemberId) {
  this.pushMemberId = pushMemberId;
 }

 public void setMessageRange(String messageRange) {
  this.messageRange = messageRange;
 }

 public void setPublistDate(String publistDate) {
  this.publistDate = publistDate;
 }

 public void setContent(String content) {
  this.content = content;
 }

 public void setIsRead(String isRead) {
  this.isRead = isRead;
 }

 public void setCreateDate(String createDate) {
  this.createDate = createDate;
 }

 public void setCreateUserId(String createUserId) {
  this.createUserId = createUserId;
 }

 public void setWerw234werw(String werw234werw) {
  this.werw234werw = werw234werw;
 }

 /**
  * These fields start null and nothing fills defaults, so a message built from partial data
  * returns null from the getters of the missing fields.
  */
 private String pushMemberId;
 private String messageRange;
 private String publistDate;
 private String  content;
 /**
  * The read state is kept as text rather than a boolean, so callers compare strings and must
  * handle null for a message whose state was never set.
  */
 private String isRead;
 private String createDate;
 private String createUserId;
 private String werw234werw;

 public String getId() {
  return id;
 }

 public String getPushMemberId() {
  return pushMemberId;
 }

 public String getMessageRange() {
  return messageRange;
 }

 public String getPublistDate() {
  return publistDate;
 }

 public String getContent() {
  return content;
 }

 public String getIsRead() {
  return isRead;
 }

 public String getCreateDate() {
  return createDate;
 }

 public String getCreateUserId() {
  return createUserId;
 }

 public String getWerw234werw() {
  return werw234werw;
 }

 public void setId(String id) {
  this.id = id;
 }
}
