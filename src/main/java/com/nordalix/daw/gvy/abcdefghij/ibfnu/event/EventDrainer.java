package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;

import app.text.StringDecoder;

final class EventDrainer implements Runnable {
	final AgentTask owner;
	final Context context;
	int remaining;

	EventDrainer(AgentTask owner, Context context) {
		this.owner = owner;
		this.context = context;
		remaining = 32;
	}

	@Override
	public final void run() {
		SystemClock.sleep(1000L);
		while( MobclickAgent.eventQueue.size() > 0 && remaining-- > 0 ) {
			SystemClock.sleep(3000L);
			HashMap<String, String> eventMap = MobclickAgent.eventQueue.poll();
			String logString = StringDecoder.decodeString("") + eventMap.toString();
			owner.agent.mRecordType = eventMap.get(StringDecoder.decodeString(""));
			eventMap.remove(StringDecoder.decodeString(""));
			String newLogString = StringDecoder.decodeString("") + eventMap.toString();
			MobclickAgent.recordEvent(owner.agent, eventMap, context);
		}
	}
	
}
