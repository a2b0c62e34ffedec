/*
 * Single-method sink that receives each AnalyticsEvent built by the progress tracker.
 */
package app.player;

public interface AnalyticsSender {
    void sendEvent(AnalyticsEvent event);
}
