/*
 * Checks the scene list. With rooms running, the scene menu item must open SceneActivity carrying
 * both scene names in order. Picking the second entry and handing the result back must make the
 * device receive a recall for scene 1. On a first start with no active room, the same item must
 * open nothing.
 */
package com.dalnomex.m235;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class SceneTest extends AppTestBase {

    /**
     * The opcode the test looks for in the device's command log after a scene is picked.
     */
    static final int RECALL_SCENE = 32;

    @Test
    public void pickingTheSecondSceneRecallsIt() throws Exception {
        MainActivity activity = launchWithRooms();
        await("the scenes", () -> activity.controller.getSceneList().size() == 2);

        shadowOf((Activity) activity).clickMenuItem(R.id.scene_list);
        Intent intent = shadowOf((Activity) activity).getNextStartedActivity();
        // The names arrive in device order, so list index 1 is "All off".
        assertEquals(Arrays.asList("All on", "All off"), intent.getSerializableExtra(SceneActivity.SCENE_LIST));
        SceneActivity scenes = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        // The item's index, 1, is the parameter expected in the recall; the result is then handed
        // back by hand because Robolectric does not deliver it itself.
        shadowOf(scenes.getListView()).performItemClick(1);
        shadowOf((Activity) activity).receiveResult(intent, shadowOf(scenes).getResultCode(), shadowOf(scenes).getResultIntent());

        await("scene 1 recalled", () -> device.received(RECALL_SCENE, 1));
    }

    @Test
    public void theSceneListOpensNothingWhileNoRoomIsActive() {
        MainActivity activity = launch();
        // the room list of a first start
        shadowOf((Activity) activity).getNextStartedActivity();
        shadowOf((Activity) activity).clickMenuItem(R.id.scene_list);
        assertNull(shadowOf((Activity) activity).getNextStartedActivity());
    }
}
