package app.player;

import java.util.Map;

/**
 * The qualities a video offers (label to source) and the one that plays.
 */
public class QualityInfo {
    private final Map<String, String> qualities;
    private final String currentQuality;

    public QualityInfo(Map<String, String> qualities, String currentQuality) {
        this.qualities = qualities;
        this.currentQuality = currentQuality;
    }

    public Map<String, String> getQualities() {
        return qualities;
    }

    public String getCurrentQuality() {
        return currentQuality;
    }
}
