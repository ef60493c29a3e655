/*
 * A generic task-callback base whose hooks are all empty, so subclasses override only the ones
 * they need.
 */
package mobi.dravitro.sanguo;

public class TaskListener<Progress, Result> {
	
	public void onStart() {
	}
	
	public void onProgressUpdate(Progress... values) {
	}

	public void onSuccess(Result result) {
	}

	public void onCancelled() {
	}

	public void onError(Throwable t) {
	}

	public void onFinish() {
	}
	
}
