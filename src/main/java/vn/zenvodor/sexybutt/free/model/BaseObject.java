/*
 * Serializable base type with a fixed serialVersionUID, so App and other subclasses can be
 * serialized.
 */
package vn.zenvodor.sexybutt.free.model;

import java.io.Serializable;

public class BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

}
