/*
 * Recalls a stored scene, with the scene index passed in param1 alongside opcode 32.
 */
package com.dalnomex.m235.mlib.action;

public class MLibActionRecallScene extends MLibSimpleAction {
	public MLibActionRecallScene() {
		super(MLibExecOpcode.MLIB_RECALL_SCENE);
	}

	public MLibActionRecallScene(int sceneIndex) {
		this();
		setSceneIndex(sceneIndex);
	}

	public void setSceneIndex(int sceneIndex) {
		setParam1(sceneIndex);
	}

	public int getSceneIndex() {
		return getParam1();
	}
}
