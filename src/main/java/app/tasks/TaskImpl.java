/*
 * Holds the single outcome of a task. Whichever of setResult or setException runs first records
 * its value and marks completion; any later call returns without effect. All of this happens under
 * lock, which wakes threads waiting on it and then runs each listener with this task.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

public final class TaskImpl<TResult> extends r7.b_2<TResult> {
    private final Object lock;
    private boolean isComplete;
    /** Initialized if isComplete is true && this.exception == null. */
    private TResult result;
    /** Initialized if the task completed with an exception. */
    private Exception exception;
    private List<r7.a_2<TResult>> listeners;

    public TaskImpl()
    {
        lock = new Object();
        listeners = new ArrayList<>();
    }

    private void notifyListeners()
    {
        synchronized (lock)
        {
            for (r7.a_2<TResult> listener : listeners)
            {
                try
                {
                    // Listeners run while lock is held. A listener that throws ends the loop, so
                    // the rest are skipped and listeners stays set, and the exception leaves the
                    // setter after completion was already recorded.
                    listener.a(this);
                }
                catch (RuntimeException exc)
                {
                    throw exc;
                }
                catch (Exception exc)
                {
                    throw new RuntimeException(exc);
                }
            }
            listeners = null;
        }
    }

    public final void setException(Exception exc)
    {
        synchronized (lock)
        {
            if (isComplete)
            {
                return;
            }

            this.isComplete = true;
            this.exception = exc;
            this.lock.notifyAll();

            notifyListeners();
        }
    }

    public final void setResult(TResult value)
    {
        synchronized (lock)
        {
            if (isComplete)
            {
                return;
            }

            this.isComplete = true;
            this.result = value;
            this.lock.notifyAll();

            notifyListeners();
        }
    }
}
