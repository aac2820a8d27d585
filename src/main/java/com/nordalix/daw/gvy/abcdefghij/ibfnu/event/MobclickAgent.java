package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.text.StringDecoder;

/**
 * Records the app's events in its own storage, never on a server. Events are queued and drained
 * one after another on a single worker thread, where queries run too.
 */
public final class MobclickAgent {

    static final Queue<HashMap<String, String>> eventQueue = new ConcurrentLinkedQueue<HashMap<String, String>>();
    static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The record of events, opened by the last call that had a context. */
    static SharedPreferences records;

    private static final MobclickAgent agent = new MobclickAgent();

    String mRecordType;

    private MobclickAgent() {
    }

    /**
     * Queues an event of the given type with its attributes and starts draining the queue.
     */
    public static void onEvent(Context context, String eventType, Map<String, String> attributes) {
        HashMap<String, String> event = new HashMap<String, String>(attributes);
        event.put(StringDecoder.decodeString(""), eventType);
        eventQueue.add(event);
        new AgentTask(agent).start(context.getApplicationContext());
    }

    static SharedPreferences open(Context context) {
        records = context.getApplicationContext().getSharedPreferences("mobclick_records",
                Context.MODE_PRIVATE);
        return records;
    }

    /**
     * Records each attribute of the event as "type.name", the latest value of a name winning.
     */
    static void recordEvent(MobclickAgent agent, Map<String, String> event, Context context) {
        SharedPreferences.Editor editor = open(context).edit();
        for (String name : event.keySet()) {
            editor.putString(agent.mRecordType + "." + name, String.valueOf(event.get(name)));
        }
        editor.commit();
    }
}
