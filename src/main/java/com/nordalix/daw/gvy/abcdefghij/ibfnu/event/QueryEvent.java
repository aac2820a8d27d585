package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

import android.content.Context;

import com.mobile.bumptech.ordinary.sdk.integrate.util.QueryListener;

/**
 * A query of what MobclickAgent recorded: the latest value of attribute params of the events of
 * type request.
 */
public final class QueryEvent {
    final String request;
    final String params;
    final QueryListener callback;

    private QueryEvent(String request, String params, QueryListener callback) {
        this.request = request;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Answers callback on the agent's worker thread, after the events queued before it are
     * recorded, with the value or null.
     */
    public static void query(Context context, String request, String params, QueryListener callback) {
        MobclickAgent.open(context);
        MobclickAgent.worker.execute(new QueryCallback(new QueryEvent(request, params, callback)));
    }

    static String doQuery(String request, String params) {
        return MobclickAgent.records.getString(request + "." + params, null);
    }
}
