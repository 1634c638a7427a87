package com.quaviro.yytv.tvbox.api;

/**
 * An error of the web service, carrying its message.
 */
public class WSError extends Exception {
	/**
	 * Exception is Serializable, so this class declares its own version id.
	 */
	private static final long serialVersionUID = 1L;

	public WSError(String message) {
		super(message);
	}
}
