package com.game.tangguo;

/**
 * Told by CandyActivity when the activity pauses and resumes.
 */
public interface ActivityState {
	/**
	 * The implementer undoes this in act_resume.
	 */
	void act_pause();

	void act_resume();
}
