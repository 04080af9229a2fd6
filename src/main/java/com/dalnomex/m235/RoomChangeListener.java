package com.dalnomex.m235;

/**
 * Called from the thread that raised the change, often the poll timer thread.
 */
public interface RoomChangeListener {
	public void roomAdded(Room room);
	public void roomRemoved(Room room);
	public void roomChanged(Room room);
	public void roomRenamed(Room room, String newName);
}
