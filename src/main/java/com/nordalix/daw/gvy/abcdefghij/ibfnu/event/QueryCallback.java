package com.nordalix.daw.gvy.abcdefghij.ibfnu.event;

final class QueryCallback implements Runnable {
	final QueryEvent event;

	QueryCallback(QueryEvent event) {
		this.event = event;
	}

	@Override
	public final void run() {
		String result = QueryEvent.doQuery(event.request, event.params);
		event.callback.queryCallBack(result);
	}
}
