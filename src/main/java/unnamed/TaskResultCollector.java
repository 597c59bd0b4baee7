/*
 * Continuation that ignores the task it is chained on and returns a new list of getResult values
 * from the stored tasks, in iteration order.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A Continuation that returns the results of the collected tasks in a List.
 */
public final class TaskResultCollector implements Continuation {
    public final Collection tasks;

    public TaskResultCollector(Collection collection) {
        super();
        tasks = collection;
    }

    @Override
    public final Object then(@NonNull Task task) throws Exception {
        List<Object> results = new ArrayList<>();
        Iterator iterator = tasks.iterator();
        while(iterator.hasNext()) {
            Task next = (Task)iterator.next();
            // Task.getResult throws for a task that is not complete or has failed, so every stored
            // task must have finished successfully first.
            results.add(next.getResult());
        }

        return results;
    }
}
