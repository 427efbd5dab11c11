/*
 * Lists quality levels, first the numbered tiers and then named definitions; the enum carries no
 * behavior.
 */
package vn.zenvodor.sexybutt.free.utils;

public enum Quality {
	FIRST,SECOND,THIRD,FOURTH,MAXIMUM,STANDARD_DEFINITION,MEDIUM,HIGH,DEFAULT
}
