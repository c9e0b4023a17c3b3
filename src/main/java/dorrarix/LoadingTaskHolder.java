/*
 * Keeps one Future for a load in progress, with a cancel hook.
 */
package dorrarix;

import java.util.concurrent.Future;

public interface LoadingTaskHolder {

    Future getLoadingTask();

    void setLoadingTask(Future future);

    void cancelLoading();
}
