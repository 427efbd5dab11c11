/*
 * Holds the global pro flag, which is false unless something sets it.
 */
package vn.zenvodor.sexybutt.free.utils;

public class Configs {

  public static boolean isPro;
}
