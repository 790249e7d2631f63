/*
 * A task completed once, with either a result or an exception. One lock guards all state: the
 * first setResult or setException wins and later calls return without effect, waiting threads are
 * woken with notifyAll, and each listener then runs on the completing thread while the lock is
 * held, after which the listener list is dropped.
 */
package concurrency;

import java.util.ArrayList;
import java.util.List;

import taskbase.BaseTask;
import taskbase.TaskListener;

public final class ResultTask<TResult> extends BaseTask<TResult> {
    private final Object lock = new Object();
    private boolean completed;
    private TResult result;
    private Exception exception;
    private List<TaskListener<TResult>> listeners = new ArrayList<>();

    private void notifyListeners() {
        synchronized (lock) {
            for (TaskListener<TResult> listener : this.listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    // Rethrown as is so the next catch doesn't wrap it; a throwing listener ends
                    // the loop, so later listeners are skipped.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            this.listeners = null;
        }
    }

    public final void setException(Exception exception) {
        synchronized (this.lock) {
            if (this.completed) {
                return;
            }
            this.completed = true;
            this.exception = exception;
            this.lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setResult(TResult result) {
        synchronized (this.lock) {
            if (this.completed) {
                return;
            }
            this.completed = true;
            this.result = result;
            this.lock.notifyAll();
            notifyListeners();
        }
    }
}
