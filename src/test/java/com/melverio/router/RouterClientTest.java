package com.melverio.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverio.router.annotations.RouterImp;
import com.melverio.router.annotations.RouterParam;
import com.melverio.router.annotations.RouterUri;
import com.melverio.router.uri.ACUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterClientTest {
    static final List<Object> calls = new ArrayList<>();

    public interface Bridge extends RouterService {
        @RouterImp(impClass = Impl.class)
        @RouterUri("method")
        void add(@RouterParam("context") Context context, RouterCallback<Integer> callBack,
                 @RouterParam(value = "a", type = int.class) int a, @RouterParam("b") Integer b,
                 @RouterParam("name") String name);

        @RouterImp(impClass = Activity.class)
        @RouterUri("activity")
        void open(RouterCallback callBack, @RouterParam("context") Context context, @RouterParam("positionId") String id);
    }

    public static class Impl {
        public void add(Context context, RouterCallback<Integer> callBack, int a, Integer b, String name) {
            calls.add(context);
            calls.add(name);
            callBack.callback(new RouterCallback.Result<>(0, "", a + (b == null ? 0 : b)));
        }
    }

    private final List<RouterCallback.Result> answers = new ArrayList<>();
    private final RouterCallback<Object> callback = answers::add;

    @Before
    public void register() {
        calls.clear();
        ACRouter.getACRouter().regist(new ServiceStub<Bridge>() {
            @Override
            public String initModule() {
                return "TestComponent";
            }
        });
    }

    @Test
    public void methodUriConvertsQueryValuesAndHandsInContextAndCallback() {
        Context context = RuntimeEnvironment.getApplication();
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("TestComponent://method/add?a=2&b=40&name=x%20y"), callback);
        assertEquals(42, answers.get(0).getData());
        assertSame(context, calls.get(0));
        assertEquals("x y", calls.get(1));
    }

    @Test
    public void misspelledMethodAndMissingValuesStillDispatch() {
        ACRouter.getACRouter().getmClient().invoke(null, new ACUri("TestComponent://mehtod/add?a=5"), callback);
        assertEquals(5, answers.get(0).getData());
        assertNull(calls.get(1));
    }

    @Test
    public void activityUriStartsTheActivityWithTheParamsAsExtras() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri("TestComponent://activity/open?positionId=p1"), callback);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", started.getStringExtra("positionId"));
        assertEquals(true, answers.get(0).getData());
        ACRouter.getACRouter().getmClient().invoke(new ACUri("TestComponent://activity/open?positionId=p2"), callback);
        assertEquals("p2", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("positionId"));
    }

    @Test
    public void unknownComponentOrMethodIsAnsweredWithoutCrashing() {
        ACRouter.getACRouter().getmClient().invoke(null, new ACUri("NoSuchComponent://method/add"), callback);
        ACRouter.getACRouter().getmClient().invoke(null, new ACUri("TestComponent://method/noSuchMethod"), callback);
        assertEquals(0, answers.size());
    }

    @Test
    public void subjectsNotifyTheirSubscribersUntilUnsubscribed() {
        RouterClient client = ACRouter.getACRouter().getmClient();
        client.subscribe("TestComponent", "changed", callback);
        SubjectTable.getInstance().getSubject("TestComponent", "changed").notify(new RouterCallback.Result<>(0, "", "first"));
        client.unSubscribe("TestComponent", "changed", callback);
        SubjectTable.getInstance().getSubject("TestComponent", "changed").notify(new RouterCallback.Result<>(0, "", "second"));
        assertEquals(1, answers.size());
        assertEquals("first", answers.get(0).getData());
    }
}
