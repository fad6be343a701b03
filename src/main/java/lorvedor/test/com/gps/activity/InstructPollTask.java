/*
 * Each tick posts a counter increment to uiHandler and then calls sendSerialInstruct straight from
 * the Timer thread to start the query.
 */
package lorvedor.test.com.gps.activity;

import java.util.TimerTask;

/**
 * Runs every second on pollTimer while a command waits for its result. Each run counts one
 * poll and asks QUERY_INSTRUCT_RESULT; its reply (ConfirmInstructCallback) sends message 10, 20 or
 * 30, and message 20 gives up when pollCount reaches 20.
 */
class InstructPollTask extends TimerTask {
	final FunctionActivity activity;

	InstructPollTask(FunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count is kept on the UI thread, queued ahead of this poll's reply, so message 20
		// sees the number of the poll it answers.
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.pollCount++;
				System.out.println("查询指令结果  " + activity.pollCount);
			}
		});
		// The request is sent from the Timer thread; only the counter update is moved to the UI
		// thread.
		activity.sendSerialInstruct();
	}
}
