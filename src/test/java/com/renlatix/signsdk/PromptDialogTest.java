package com.renlatix.signsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogTest {

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void promptRunsTheChosenTaskAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> ran = new ArrayList<>();
        Utils.promptDialog(activity, "证书已过期，是否更新？", () -> ran.add("update"), () -> ran.add("later"));

        assertTrue(Utils.currentDialog.isShowing());
        assertEquals("温馨提示", ((TextView) Utils.currentDialog.findViewById(id(activity, "title"))).getText().toString());
        assertEquals("证书已过期，是否更新？", ((TextView) Utils.currentDialog.findViewById(id(activity, "message"))).getText().toString());
        Utils.currentDialog.findViewById(id(activity, "negativeButton")).performClick();
        assertFalse(Utils.currentDialog.isShowing());
        assertEquals("later", ran.get(0));
        assertEquals(1, ran.size());
    }
}
