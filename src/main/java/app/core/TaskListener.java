/*
 * Listener with ten callbacks: errors and failures, received and available data snapshots,
 * progress with a count and start and end times, state changes, messages, named timings, request
 * completion and elapsed time.
 */
package app.core;

public interface TaskListener {

    void reportError(Exception exc);

    void onDataReceived(DataSnapshot snapshot);

    void onProgress(int count, long start, long end);

    void onDataAvailable(DataSnapshot snapshot);

    void onStateChanged(boolean state);

    void onMessage(String str);

    void onTimingRecorded(String name, long start, long end);

    void reportFailure(Exception exc);

    void onRequestCompleted(Request request, RequestResult result);

    void onElapsed(long time);
}
