package app.player;

import Xc.t_2;

import Yc.G_2;

import errors.PlayerException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import md.k_2;

import tv.brid.domain.Source;
import tv.brid.domain.Video;

/**
 * Maps a video's source renditions to display labels. setVideo must be called first. Both lookups
 * throw PlayerException with code 2 while no video is set.
 */
public final class RenditionResolver {
    /**
     * Keys are Source field names. Only getCurrentRendition reads this map; getRenditionMap takes
     * its labels from toRenditionLabel instead.
     */
    private final Map qualityLabels = G_2.i(
            t_2.a("ld", "240p"),
            t_2.a("sd", "360p"),
            t_2.a("hsd", "480p"),
            t_2.a("hd", "720p"),
            t_2.a("fhd", "1080"),
            t_2.a("streaming", "AUTO")

    );
    private Video video;

    /**
     * Reports one label by fixed precedence: streaming, hd, sd, ld, fhd, hsd. A source that has
     * both ld and fhd reports "240p", because ld is checked first.
     */
    public String getCurrentRendition() {
        Source source;
        Video localVideo = video;
        if (localVideo != null &&
                (source = localVideo.getSource()) != null
        ) {
            if (source.getStreaming() != null) {
                Object label = qualityLabels.get("streaming");
                k_2.d(label);
                return (String) label;
            }
            if (source.getHd() != null) {
                Object label = qualityLabels.get("hd");
                k_2.d(label);
                return (String) label;
            }
            if (source.getSd() != null) {
                Object label = qualityLabels.get("sd");
                k_2.d(label);
                return (String) label;
            }
            if (source.getLd() != null) {
                Object label = qualityLabels.get("ld");
                k_2.d(label);
                return (String) label;
            }
            if (source.getFhd() != null) {
                Object label = qualityLabels.get("fhd");
                k_2.d(label);
                return (String) label;
            }
            if (source.getHsd() != null) {
                Object label = qualityLabels.get("hsd");
                k_2.d(label);
                return (String) label;
            }
        }
        // Reached when the video is null, its source is null, or the source has no rendition set
        // at all.
        throw new PlayerException(2, "can't get rendition when video is null");
    }

    /**
     * Matches a rendition name to its label regardless of case, so "hd" or "HD" both give "720p".
     * Any unknown name, including "streaming", gives an empty string.
     */
    public final String toRenditionLabel(String renditionOption) {
        k_2.g(renditionOption, "renditionOption");
        // Locale.ROOT keeps the uppercasing independent of the device language.
        Locale locale = Locale.ROOT;
        k_2.f(locale, "ROOT");

        String upperForLd = renditionOption.toUpperCase(locale);
        k_2.f(upperForLd, "toUpperCase(...)");
        String label = "";
        if (k_2.b(upperForLd, "LD")) {
            label = "240p";
        } else {
            k_2.f(locale, "ROOT");
            String upperForSd = renditionOption.toUpperCase(locale);
            k_2.f(upperForSd, "toUpperCase(...)");
            if (k_2.b(upperForSd, "SD")) {
                label = "360p";
            } else {
                k_2.f(locale, "ROOT");
                String upperForHsd = renditionOption.toUpperCase(locale);
                k_2.f(upperForHsd, "toUpperCase(...)");
                if (k_2.b(upperForHsd, "HSD")) {
                    label = "480p";
                } else {
                    k_2.f(locale, "ROOT");
                    String upperForHd = renditionOption.toUpperCase(locale);
                    k_2.f(upperForHd, "toUpperCase(...)");
                    if (k_2.b(upperForHd, "HD")) {
                        label = "720p";
                    } else {
                        k_2.f(locale, "ROOT");
                        String upperForFhd = renditionOption.toUpperCase(locale);
                        k_2.f(upperForFhd, "toUpperCase(...)");
                        if (k_2.b(upperForFhd, "FHD")) {
                            label = "1080p";
                        }
                    }
                }
            }
        }

        return label;
    }

    public final void setVideo(Video video) {
        this.video = video;
    }


    /**
     * Builds one label-to-value entry for each rendition the source provides. For example, a
     * source with hd and sd gives "720p" mapped to its hd value and "360p" mapped to its sd value.
     * Renditions that are null are left out.
     */
    public Map getRenditionMap() {
        Video localVideo = video;
        if (localVideo == null) {
            throw new PlayerException(2, "can't get rendition when video is null");
        }
        Map renditionMap = new HashMap();
        Source source;
        if ((source = localVideo.getSource()) != null && source.getStreaming() != null) {
            Source videoStreaming;
            Source videoSource;

            Source source2;
            // With streaming present, "AUTO" maps to the key "streaming" rather than to the
            // source's streaming value. The remaining entries match the branch without streaming.
            renditionMap.put("AUTO", "streaming");
            if ((videoStreaming = localVideo.getSource()) != null && videoStreaming.getLd() != null) {
                renditionMap.put(toRenditionLabel("LD"), (videoSource = localVideo.getSource()) != null ? videoSource.getLd() : null);
            }

            if ((source2 = localVideo.getSource()) != null && source2.getSd() != null) {
                renditionMap.put(toRenditionLabel("SD"), (videoSource = localVideo.getSource()) != null ? videoSource.getSd() : null);
            }
            Source source3 = localVideo.getSource();
            if (source3 != null && source3.getHd() != null) {
                renditionMap.put(toRenditionLabel("HD"), (videoSource = localVideo.getSource()) != null ? videoSource.getHd() : null);
            }

            Source source4 = localVideo.getSource();
            if (source4 != null && source4.getHsd() != null) {
                renditionMap.put(toRenditionLabel("HSD"), (videoSource = localVideo.getSource()) != null ? videoSource.getHsd() : null);
            }
            Source source5 = localVideo.getSource();
            if (source5 != null && source5.getFhd() != null) {
                renditionMap.put(toRenditionLabel("FHD"), (videoSource = localVideo.getSource()) != null ? videoSource.getFhd() : null);
            }


        } else {
            // Without streaming there is no "AUTO" entry. A null source yields an empty map rather
            // than an exception.
            Source videoStreaming;
            Video localVideo2;

            Source videoSource2;
            if ((videoStreaming = localVideo.getSource()) != null && videoStreaming.getLd() != null) {
                renditionMap.put(toRenditionLabel("LD"), (localVideo2 = localVideo).getSource() != null ? localVideo2.getSource().getLd() : null);
            }

            if ((videoSource2 = localVideo.getSource()) != null && videoSource2.getSd() != null) {
                renditionMap.put(toRenditionLabel("SD"), (localVideo2 = localVideo).getSource() != null ? localVideo2.getSource().getSd() : null);
            }
            Source source6 = localVideo.getSource();
            if (source6 != null && source6.getHd() != null) {
                renditionMap.put(toRenditionLabel("HD"), (localVideo2 = localVideo).getSource() != null ? localVideo2.getSource().getHd() : null);
            }

            Source source7 = localVideo.getSource();
            if (source7 != null && source7.getHsd() != null) {
                renditionMap.put(toRenditionLabel("HSD"), (localVideo2 = localVideo).getSource() != null ? localVideo2.getSource().getHsd() : null);
            }
            Source source8 = localVideo.getSource();
            if (source8 != null && source8.getFhd() != null) {
                renditionMap.put(toRenditionLabel("FHD"), (localVideo2 = localVideo).getSource() != null ? localVideo2.getSource().getFhd() : null);
            }
        }
        return G_2.q(renditionMap);
    }
}
