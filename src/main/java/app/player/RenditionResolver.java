/*
 * Turns the source fields of the current video into quality labels such as 720p. setVideo must be
 * called first, because getCurrentRendition and getRenditionMap throw PlayerException with code 2
 * when no video is set. getCurrentRendition reports one label, for the first present source in a
 * fixed order. getRenditionMap lists every present source under a label built through
 * toRenditionLabel.
 */
package app.player;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import errors.PlayerException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import tv.brid.domain.Source;
import tv.brid.domain.Video;

public final class RenditionResolver {
    /**
     * Keys are Source field names. Only getCurrentRendition reads this map, and every key it looks
     * up is present, so its checkNotNull calls do not fail.
     */
    private final Map qualityLabels = MapsKt.mapOf(
            TuplesKt.to("ld", "240p"),
            TuplesKt.to("sd", "360p"),
            TuplesKt.to("hsd", "480p"),
            TuplesKt.to("hd", "720p"),
            TuplesKt.to("fhd", "1080p"),
            TuplesKt.to("streaming", "AUTO")

    );
    /**
     * Null until setVideo; it holds the reference passed in, so later changes to that Video show
     * up in later calls.
     */
    private Video video;

    /**
     * Checks the fields in the order streaming, hd, sd, ld, fhd, hsd and returns the label of the
     * first non-null one. For example, a source with both hd and fhd reports 720p, not 1080p.
     */
    public String getCurrentRendition() {
        Source source;
        Video localVideo = video;
        // A null source, or a source whose six fields are all null, falls through to the same
        // exception as a missing video.
        if (localVideo != null &&
                (source = localVideo.getSource()) != null
        ) {
            if (source.getStreaming() != null) {
                Object label = qualityLabels.get("streaming");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
            if (source.getHd() != null) {
                Object label = qualityLabels.get("hd");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
            if (source.getSd() != null) {
                Object label = qualityLabels.get("sd");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
            if (source.getLd() != null) {
                Object label = qualityLabels.get("ld");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
            if (source.getFhd() != null) {
                Object label = qualityLabels.get("fhd");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
            if (source.getHsd() != null) {
                Object label = qualityLabels.get("hsd");
                Intrinsics.checkNotNull(label);
                return (String) label;
            }
        }
        throw new PlayerException(2, "can't get rendition when video is null");
    }

    public final String toRenditionLabel(String renditionOption) {
        Intrinsics.checkNotNullParameter(renditionOption, "renditionOption");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");

        // Locale.ROOT keeps uppercasing independent of the device locale, so the match is
        // case-insensitive: hsd becomes HSD and maps to 480p.
        String upperForLd = renditionOption.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperForLd, "toUpperCase(...)");
        // Stays at its initial value for any input outside the five names, including streaming and
        // AUTO; no exception is thrown.
        String label = "";
        if (Intrinsics.areEqual(upperForLd, "LD")) {
            label = "240p";
        } else {
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String upperForSd = renditionOption.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperForSd, "toUpperCase(...)");
            if (Intrinsics.areEqual(upperForSd, "SD")) {
                label = "360p";
            } else {
                Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                String upperForHsd = renditionOption.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperForHsd, "toUpperCase(...)");
                if (Intrinsics.areEqual(upperForHsd, "HSD")) {
                    label = "480p";
                } else {
                    Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                    String upperForHd = renditionOption.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(upperForHd, "toUpperCase(...)");
                    if (Intrinsics.areEqual(upperForHd, "HD")) {
                        label = "720p";
                    } else {
                        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                        String upperForFhd = renditionOption.toUpperCase(locale);
                        Intrinsics.checkNotNullExpressionValue(upperForFhd, "toUpperCase(...)");
                        if (Intrinsics.areEqual(upperForFhd, "FHD")) {
                            label = "1080p";
                        }
                    }
                }
            }
        }

        return label;
    }

    /**
     * Replaces the video for both lookups; passing null makes them throw again.
     */
    public final void setVideo(Video video) {
        this.video = video;
    }


    /**
     * Maps each label to its source value for every non-null field, building labels through
     * toRenditionLabel, so HD becomes 720p.
     */
    public Map getRenditionMap() {
        Video localVideo = video;
        // Unlike getCurrentRendition, a set video whose source is null gives an empty map instead
        // of throwing.
        if (localVideo == null) {
            throw new PlayerException(2, "can't get rendition when video is null");
        }
        Map renditionMap = new HashMap();
        Source source;
        // Only a non-null streaming field adds the AUTO entry, and its value is the fixed string
        // streaming rather than the streaming field itself.
        if ((source = localVideo.getSource()) != null && source.getStreaming() != null) {
            Source ldSource;
            Source videoSource;

            Source sdSource;
            renditionMap.put("AUTO", "streaming");
            if ((ldSource = localVideo.getSource()) != null && ldSource.getLd() != null) {
                // The second getSource call repeats the null check, so the stored value is the
                // same field that was just confirmed to be non-null.
                renditionMap.put(toRenditionLabel("LD"), (videoSource = localVideo.getSource()) != null ? videoSource.getLd() : null);
            }

            if ((sdSource = localVideo.getSource()) != null && sdSource.getSd() != null) {
                renditionMap.put(toRenditionLabel("SD"), (videoSource = localVideo.getSource()) != null ? videoSource.getSd() : null);
            }
            Source hdSource = localVideo.getSource();
            if (hdSource != null && hdSource.getHd() != null) {
                renditionMap.put(toRenditionLabel("HD"), (videoSource = localVideo.getSource()) != null ? videoSource.getHd() : null);
            }

            Source hsdSource = localVideo.getSource();
            if (hsdSource != null && hsdSource.getHsd() != null) {
                renditionMap.put(toRenditionLabel("HSD"), (videoSource = localVideo.getSource()) != null ? videoSource.getHsd() : null);
            }
            Source fhdSource = localVideo.getSource();
            if (fhdSource != null && fhdSource.getFhd() != null) {
                renditionMap.put(toRenditionLabel("FHD"), (videoSource = localVideo.getSource()) != null ? videoSource.getFhd() : null);
            }


        } else {
            // Without streaming the same five fields are checked, just with no AUTO key. For
            // example, ld and hd alone give 240p for ld and 720p for hd.
            Source ldSource;
            Video sameVideo;

            Source sdSource;
            if ((ldSource = localVideo.getSource()) != null && ldSource.getLd() != null) {
                renditionMap.put(toRenditionLabel("LD"), (sameVideo = localVideo).getSource() != null ? sameVideo.getSource().getLd() : null);
            }

            if ((sdSource = localVideo.getSource()) != null && sdSource.getSd() != null) {
                renditionMap.put(toRenditionLabel("SD"), (sameVideo = localVideo).getSource() != null ? sameVideo.getSource().getSd() : null);
            }
            Source hdSource = localVideo.getSource();
            if (hdSource != null && hdSource.getHd() != null) {
                renditionMap.put(toRenditionLabel("HD"), (sameVideo = localVideo).getSource() != null ? sameVideo.getSource().getHd() : null);
            }

            Source hsdSource = localVideo.getSource();
            if (hsdSource != null && hsdSource.getHsd() != null) {
                renditionMap.put(toRenditionLabel("HSD"), (sameVideo = localVideo).getSource() != null ? sameVideo.getSource().getHsd() : null);
            }
            Source fhdSource = localVideo.getSource();
            if (fhdSource != null && fhdSource.getFhd() != null) {
                renditionMap.put(toRenditionLabel("FHD"), (sameVideo = localVideo).getSource() != null ? sameVideo.getSource().getFhd() : null);
            }
        }
        // Entries were collected in a HashMap, so the result's iteration order does not follow the
        // insertion order above.
        return MapsKt.toMap(renditionMap);
    }
}
