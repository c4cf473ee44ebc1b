/*
 * Supplies a new loader and receives data delivered for it.
 */
package app.lifecycle2;

import loading.DataLoader;

public interface ResultSink {

    DataLoader newLoader();

    void deliver(Object data);
}
