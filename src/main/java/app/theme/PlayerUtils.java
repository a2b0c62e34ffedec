/*
 * Static helpers for the player UI and ad requests, with no instance state. replaceMacros gathers
 * device, app, video, player and location values and passes each one to replaceMacro, which lets
 * the caller's map win; a final pass then fills any other [key] the map holds. svgToDrawable sizes
 * its output through dpToPx, and setPlayPauseButton takes its icons and animation from the
 * DrawableIds and AnimationIds fields. The only static field, supportedLanguages, is read by
 * normalizeLanguage.
 */
package app.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tv.brid.domain.Player;
import tv.brid.domain.Video;
import tv.brid.sdk.brid_network.network.location.Location;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public abstract class PlayerUtils {

    /**
     * These are exact, case-sensitive codes; normalizeLanguage accepts only strings that appear
     * here verbatim.
     */
    public static final String[] supportedLanguages = {"en", "es", "de", "fr", "it", "ru", "pt", "sr", "me", "hr", "bs", "sl"};

    public static int dpToPx(int dp, Context applicationContext) {
        Resources resources = applicationContext.getResources();
        // densityDpi over 160 gives the scale. At 480 dpi the scale is 3.0, so 24 dp becomes 72 px
        // after rounding to the nearest int.
        float density = resources.getDisplayMetrics().densityDpi / 160f;
        return Math.round(dp * density);
    }

    /**
     * Input without "><" or without a space in its opening tag, like a parse error, returns null
     * instead of a drawable.
     */
    public static Drawable svgToDrawable(String svgString, Context applicationContext) {
        try {
            // A limit of 2 splits at the first "><" only, which removes the ">" ending the opening
            // tag and the "<" starting the next element; the "<" is added back below. A null
            // svgString throws NullPointerException, which is not caught.
            String[] split = svgString.split("><", 2);
            // Reading svgAttributes[1] throws when the opening tag has no space. The original
            // attributes, viewBox included, are not carried over.
            String[] svgAttributes = split[0].split(" ");
            String svgName = svgAttributes[0];
            String svgVersion = svgAttributes[1];

            int dp = PlayerUtils.dpToPx(24, applicationContext);
            // Replaces the original opening tag with one sized 24 dp, converted to pixels, square.
            // Everything after the first "><" is kept as the body, with the original closing tag.
            String resized = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + dp + "\" height=\"" + dp + "\">";
            SVG svg = SVG.getFromString(resized + "<" + split[1]);

            // The viewBox is forced to 0 0 24 24, so the source artwork must be drawn on a 24-unit
            // grid to fill the square.
            svg.setDocumentViewBox(0f, 0f, 24f, 24f);
            Picture picture = svg.renderToPicture();
            return new PictureDrawable(picture);
        } catch (SVGParseException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String normalizeLanguage(String language) {
        // A null or unlisted code, or one in another case such as "EN", falls back to "en".
        return Arrays.asList(supportedLanguages).contains(language) ? language : "en";
    }

    public static void log(Class<?> clazz, String message, String... extras) {
        logWithTag("MediaSdk - Log", clazz, message, extras);
    }

    /**
     * The body is empty, so both log and logWithTag discard every argument.
     */
    public static void logWithTag(String tag, Class<?> clazz, String message, String... extras) {
        // Logging is disabled.
    }

    public static String replaceMacros(Context context, String vastUrl, HashMap macros, long microsecond, int width, int height, Video video, Player player, Location location) {

        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A label given as a resource id is resolved through getString. A labelRes of 0 means the
        // label is plain text, read from nonLocalizedLabel.
        String applicationName = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getApplicationContext().getString(stringId);

        String app_store = "";
        String device_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the title and description are percent-encoded. Every other built-in value, such as
        // Build.MODEL, goes into the URL as it is.
        String video_title = urlEncode(video.getName());
        String description = urlEncode(video.getDescription());
        String duration = String.valueOf(video.getDuration());
        String vpmute = String.valueOf(player.getForce_muted());
        String video_id = String.valueOf(video.getId());
        String player_id = String.valueOf(player.getId());
        String autoplay = String.valueOf(player.getAutoplay());

        String longitude = "";
        String latitude = "";
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
        }



        System.out.println("macro before replace url: " + vastUrl);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        String user_ip = Formatter.formatIpAddress(ip);

        String video_origin = video.getOrigin_video();

        // Each built-in macro goes through replaceMacro, so a macros entry with the same key takes
        // precedence. page_url, referrer_url, user_agent and app_bundle all receive the package
        // name, and app_store_url is always empty. For example,
        // "ad?w=[player_width]&t=[timestamp]" with width 640 and macros {timestamp: "7"} becomes
        // "ad?w=640&t=7".
        vastUrl = replaceMacro(vastUrl, "timestamp", String.valueOf(microsecond), macros);
                vastUrl = replaceMacro(vastUrl, "page_url", context.getApplicationContext().getPackageName(), macros);
                vastUrl = replaceMacro(vastUrl, "referrer_url", context.getApplicationContext().getPackageName(), macros);
                vastUrl = replaceMacro(vastUrl, "user_agent", context.getApplicationContext().getPackageName(), macros);
                vastUrl = replaceMacro(vastUrl, "app_bundle", context.getApplicationContext().getPackageName(), macros);
                vastUrl = replaceMacro(vastUrl, "app_name", applicationName, macros);
                vastUrl = replaceMacro(vastUrl, "app_store_url", app_store, macros);
                vastUrl = replaceMacro(vastUrl, "device_make", Build.MANUFACTURER, macros);
        vastUrl = replaceMacro(vastUrl, "device_model", Build.MODEL, macros);
        vastUrl = replaceMacro(vastUrl, "player_width", String.valueOf(width), macros);
        vastUrl = replaceMacro(vastUrl, "player_height", String.valueOf(height), macros);
        vastUrl = replaceMacro(vastUrl, "device_id", device_id, macros);
        vastUrl = replaceMacro(vastUrl, "user_ip", user_ip, macros);
        vastUrl = replaceMacro(vastUrl, "latitude", latitude, macros);
        vastUrl = replaceMacro(vastUrl, "longitude", longitude, macros);
        vastUrl = replaceMacro(vastUrl, "video_title", video_title, macros);
        vastUrl = replaceMacro(vastUrl, "description", description, macros);
        vastUrl = replaceMacro(vastUrl, "video_duration", duration, macros);
        vastUrl = replaceMacro(vastUrl, "vpmute", vpmute, macros);
        vastUrl = replaceMacro(vastUrl, "video_id", video_id, macros);
        vastUrl = replaceMacro(vastUrl, "player_id", player_id, macros);
        vastUrl = replaceMacro(vastUrl, "autoplay", autoplay, macros);
        vastUrl = replaceMacro(vastUrl, "video_origin", video_origin, macros);

        // Fills any remaining [key] for every map entry, built-in names included, using the raw
        // value. Keys must be Strings and values CharSequences, or the casts throw
        // ClassCastException. A macro found in neither set stays in the URL as literal bracketed
        // text.
        for (Object o : macros.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            CharSequence value = (CharSequence) entry.getValue();
            vastUrl = vastUrl.replace("[" + key + "]", value);
        }
        System.out.println("macro replace url: " + vastUrl);
        return vastUrl;
    }

    public static String formatDuration(String duration) {
        try {
            // The input is in whole seconds. A null or non-numeric string throws
            // NumberFormatException, and the method then returns "0".
            int duration_int = Integer.parseInt(duration);
            int hours = (duration_int / 3600);
            int minutes = (duration_int % 3600) / 60;
            int rest = (duration_int % 60);


            // Under a minute, 45 gives "45 sec". Under an hour, both parts are padded as MM:SS, so
            // 600 gives "10:00". Otherwise the form is H:MM:SS with hours unpadded, so 3725 (1 h,
            // 2 min, 5 s) gives "1:02:05".
            if (hours == 0 && minutes == 0) {
                duration = rest + " sec";
            } else if (hours == 0) {
                if (minutes >= 10) {
                    if (rest >= 10) {
                        duration = minutes + ":" + rest;
                    } else {
                        duration = minutes + ":0" + rest;
                    }
                } else {
                    if (rest >= 10) {
                        duration = "0" + minutes + ":" + rest;
                    } else {
                        duration = "0" + minutes + ":0" + rest;
                    }
                }
            } else {
                if (minutes >= 10) {
                    if (rest >= 10) {
                        duration = hours + ":" + minutes + ":" + rest;
                    } else {
                        duration = hours + ":" + minutes + ":0" + rest;
                    }
                } else {
                    if (rest >= 10) {
                        duration = hours + ":0" + minutes + ":" + rest;
                    } else {
                        duration = hours + ":0" + minutes + ":0" + rest;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            duration = "0";
        }
        return duration;
    }

    public static String replaceMacro(String vastUrl, String key, String replace, HashMap macros) {

        // A map value wins over replace, and when both are null the macro becomes "".
        // String.replace substitutes every occurrence of [key], and a non-String map value throws
        // ClassCastException.
        String macro = (String) macros.get(key);
        if (macro == null) {
            if (replace == null) {
                replace = "";
            }
            macro = replace;
        }
        return vastUrl.replace("[" + key + "]", macro);
    }

    public static void setPlayPauseButton(boolean isReady, Context applicationContext, ImageButton playPauseButton) {
        Animation animation = AnimationUtils.loadAnimation(applicationContext, AnimationIds.buttonAnimation);
        // When isReady is true the button shows the pause icon, and when false the play icon; the
        // animation starts only after the image is swapped.
        if (isReady) {
            playPauseButton.setImageResource(DrawableIds.drawablePause);
        } else {
            playPauseButton.setImageResource(DrawableIds.drawablePlay);
        }
        playPauseButton.startAnimation(animation);
    }

    public static boolean isAgeAtLeast(DatePicker datePicker, int age) {
        int _year = datePicker.getYear();
        int _month = datePicker.getMonth();
        int _day = datePicker.getDayOfMonth();

        // Calendar.getInstance also carries the current time of day, but only year, month and day
        // are compared. DatePicker months are 0-based like Calendar's, so they are passed straight
        // in.
        Calendar birthDate = Calendar.getInstance();
        birthDate.set(_year, _month, _day);

        Calendar today = Calendar.getInstance();

        int age_ = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

        // Subtracts a year when this year's birthday has not yet come; a birthday falling on today
        // counts as reached. For someone born 18 years ago on the day after today's date, the year
        // gap of 18 drops to 17, so an age of 18 returns false.
        if (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH) || birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) && birthDate.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
            age_--;
        }

        return age_ >= age;
    }
    public static String thumbnailFromVtt (String thumbnailPath) {
        // Only a trailing, lower-case ".vtt" is swapped, so "thumbs/sprite.vtt" becomes
        // "thumbs/sprite.jpg". Null and all other paths come back unchanged.
        return thumbnailPath != null && thumbnailPath.endsWith(".vtt") ? thumbnailPath.replaceAll("\\.vtt$",".jpg") : thumbnailPath;
    }

    public static String urlEncode(String content) {
        if (content == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, and the replaces turn its output into
            // percent-encoding: "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". Java always
            // supports UTF-8.
            return URLEncoder.encode(content, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String getLocalizedError(Context context, String errorType, String categoryErrorMessageOrHashCode) {
        try {
            int resId;
            // Looks up a string resource named errorType_code, then network_error_code, and
            // returns errorType itself when neither exists; getIdentifier returns 0 for a missing
            // name. For errorType "playback" and code "404", it tries playback_404 and then
            // network_error_404.
            String resName = errorType + "_" + categoryErrorMessageOrHashCode;
            resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());

            if (resId != 0) return context.getString(resId);

            resName = "network_error_" + categoryErrorMessageOrHashCode;
            resId = context.getResources().getIdentifier(resName, "string", context.getPackageName());

            if (resId != 0) return context.getString(resId);
        } catch (Resources.NotFoundException ignoredException) {
        }
        return errorType;
    }
}
