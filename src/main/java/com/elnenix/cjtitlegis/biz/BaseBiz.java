/*
 * Empty parent class for the static JSON parsing helpers; it adds no members.
 */
package com.elnenix.cjtitlegis.biz;

public class BaseBiz {
}
