package com.belnonia.Bauzoid.app;

/**
 * Exception thrown by the engine's own checks.
 */
public class BauzoidException extends Exception {
	private static final long serialVersionUID = 1L;

	public BauzoidException(String message) {
		super(message);
	}
}
