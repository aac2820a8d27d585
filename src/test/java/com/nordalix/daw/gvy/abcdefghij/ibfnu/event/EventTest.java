/*
 * Tests the event agent's round trip through the mobclick_records preferences, where keys take the
 * form type.name. onEvent queues the event and drains it on the worker thread, so the first test
 * polls the store. QueryEvent answers on that same thread, so the second test waits on a latch.
 */
package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void queuedEventIsDrainedAndRecordedUnderItsType() throws InterruptedException {
        MobclickAgent.onEvent(app, "pay", Collections.singletonMap("item", "sword"));
        SharedPreferences records = app.getSharedPreferences("mobclick_records", Context.MODE_PRIVATE);
        // Polls up to 200 times at 50 ms, ten seconds in all, until the worker has written
        // anything.
        for (int i = 0; i < 200 && records.getAll().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonMap("pay.item", "sword"), records.getAll());
        assertTrue(MobclickAgent.eventQueue.isEmpty());
    }

    @Test
    public void queryAnswersListenerWithRecordedValue() throws InterruptedException {
        app.getSharedPreferences("mobclick_records", Context.MODE_PRIVATE).edit()
                .putString("pay.item", "shield").commit();
        final List<String> answers = new CopyOnWriteArrayList<String>();
        // One count per query; the single worker runs them in order, so answers lists the item's
        // value before the missing price's null.
        final CountDownLatch done = new CountDownLatch(2);
        QueryEvent.query(app, "pay", "item", result -> { answers.add(result); done.countDown(); });
        QueryEvent.query(app, "pay", "price", result -> { answers.add(result); done.countDown(); });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("shield", null), answers);
    }
}
