/*
 * Answers a load either with a result event object or with a notice that it was skipped.
 */
package app.config;

public interface LoadCallback {
    void onResult(Object event);

    void onSkipped();
}
