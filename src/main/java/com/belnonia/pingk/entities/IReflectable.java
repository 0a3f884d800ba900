/*
 * Contract for objects that may bounce a Ball, given the frame's delta time.
 */
package com.belnonia.pingk.entities;

public interface IReflectable {

	public void reflect(Ball ball, float dt);

}
