package app.player;

import ads.scheduler.AdCheckListener;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsProgressTracker implements AdCheckListener {
    private final AnalyticsSender analyticsSender;

    public AnalyticsProgressTracker(AnalyticsSender analyticsSender) {
        Intrinsics.checkNotNullParameter(analyticsSender, "analyticsSender");
        this.analyticsSender = analyticsSender;
    }

    /**
     * Sends one event only when tag is exactly 25, 50 or 75. A null tag or any other value is
     * ignored, and position is never read. Calls repeated with the same value send the event
     * again.
     */
    @Override
    public void checkAd(long position, Integer tag) {
        if (tag != null) {
            switch (tag.intValue()) {
                case 25:
                    this.analyticsSender.sendEvent(new AnalyticsEvent("fq", null, 2, null));
                    break;
                case 50:
                    this.analyticsSender.sendEvent(new AnalyticsEvent("sq", null, 2, null));
                    break;
                case 75:
                    this.analyticsSender.sendEvent(new AnalyticsEvent("tq", null, 2, null));
                    break;
            }
        }
    }
}
