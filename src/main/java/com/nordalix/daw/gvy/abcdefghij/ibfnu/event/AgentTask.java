package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

import android.content.Context;

/**
 * Drains the agent's event queue on its worker thread.
 */
final class AgentTask {
    final MobclickAgent agent;

    AgentTask(MobclickAgent agent) {
        this.agent = agent;
    }

    void start(Context context) {
        MobclickAgent.worker.execute(new EventDrainer(this, context));
    }
}
