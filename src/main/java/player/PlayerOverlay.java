/*
 * Looks up and drives the player's overlay views, with a different set of views for each
 * orientation. The constructor resolves views from root and container once, choosing portrait or
 * landscape views by the orientation at that moment, so fields for the other orientation stay
 * null. Later methods check the orientation again and touch only that orientation's fields, so
 * they rely on it matching the one seen at construction. bindPlayer applies a Player's flags to
 * the buttons, and showLogo loads, places and links the logo image.
 */
package player;

import ui.AdContainerIds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import tv.brid.domain.Player;

public class PlayerOverlay {

    private Context context;
    private FrameLayout root;
    private ImageView logoView;
    private TextView cogwheelText;
    private TextView portraitTitle;
    private TextView landscapeTitle;
    /**
     * The volume, share and fullscreen buttons are looked up only in portrait; cogwheelButton and
     * landscapeTitle only in landscape.
     */
    private ImageButton volumeButton;
    private ImageButton shareButton;
    private ImageButton fullscreenButton;
    private ImageButton playlistButton;
    private ImageButton cogwheelButton;

    /**
     * controlsFrame and bottomBar are found in container only in portrait, and landscapeBar only
     * in landscape.
     */
    private FrameLayout controlsFrame;
    private View landscapeBar;
    private LinearLayout bottomBar;
    private View container;

    public PlayerOverlay(Context context, FrameLayout root, View container) {
        this.context = context;
        this.root = root;

        logoView = root.findViewById(ViewIds.logo);
        cogwheelText = root.findViewById(ViewIds.cogwheelLabel);
        portraitTitle = root.findViewById(ViewIds.title);
        this.container = container;

        // The playlist button is looked up in both orientations, unlike the buttons below.
        playlistButton = root.findViewById(ViewIds.playlistButton);
        // Orientation is sampled once here; every field for the other orientation is left null.
        if (!DeviceUtils.isLandscape(context)) {
            volumeButton = root.findViewById(ViewIds.volumeButton);
            fullscreenButton = root.findViewById(ViewIds.fullscreenButton);
            shareButton = root.findViewById(ViewIds.shareButton);
            controlsFrame = container.findViewById(ViewIds.controlsFrame);
            bottomBar = container.findViewById(AdContainerIds.controlBar);
        } else {
            landscapeTitle = root.findViewById(ViewIds.landscapeTitle);
            cogwheelButton = root.findViewById(ViewIds.cogwheelButton);
            landscapeBar = container.findViewById(ViewIds.landscapeBar);
        }
    }

    /**
     * In portrait, copies the bottom bar's current visibility to the controls frame so both show
     * or hide together; in landscape it does nothing.
     */
    public void syncBar() {
        if (!DeviceUtils.isLandscape(context)) {
            controlsFrame.setVisibility(bottomBar.getVisibility());
        }
    }

    public void showLogo(int position, String src, String link) {

        // Glide loads the image asynchronously into logoView, scaled to 150 by 150 pixels.
        Glide.with(this.context).load(src).apply(new RequestOptions().override(150, 150)).into(logoView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The logo is made visible before the switch, so an unknown position hides it again
        // through hideLogo.
        logoView.setVisibility(View.VISIBLE);

        // Positions 0 to 3 place it top-left, top-right, bottom-left or bottom-right with 25-pixel
        // margins; any other value, such as 4 or -1, hides the logo.
        switch (position) {
            case 0 -> {
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.setMargins(25, 25, 25, 25);
                logoView.setLayoutParams(params);
            }
            case 1 -> {
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.setMargins(25, 25, 25, 25);
                logoView.setLayoutParams(params);
            }
            case 2 -> {
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.setMargins(25, 25, 25, 25);
                logoView.setLayoutParams(params);
            }
            case 3 -> {
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.setMargins(25, 25, 25, 25);
                logoView.setLayoutParams(params);
            }
            default -> hideLogo();
        }

        // The click handler is set for every position, including a hidden logo; with a null link,
        // clicks do nothing.
        logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (link != null) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(link));
                    // Opens the link through an ACTION_VIEW intent, started from the context
                    // stored at construction.
                    contextOf(PlayerOverlay.this).startActivity(openURL);
                }
            }
        });
    }

    /**
     * Portrait shows or hides the bottom bar and controls frame together. Landscape only hides the
     * playlist and cogwheel buttons; a true value changes nothing there.
     */
    public void setControlsVisible(Boolean visible) {
        if (!DeviceUtils.isLandscape(context)) {
            if (visible)  {
                bottomBar.setVisibility(View.VISIBLE);
                controlsFrame.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
                controlsFrame.setVisibility(View.GONE);
            }
        } else {
            if (!visible) {
                playlistButton.setVisibility(View.GONE);
                cogwheelButton.setVisibility(View.GONE);
            }
        }
    }

    public void setIconVisible(Boolean visibility, ImageView view) {
        // A null view, such as a button not looked up in this orientation, is skipped.
        if (view == null) { return; }

        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * In portrait, each button follows its Player flag, and a null flag leaves the button as it
     * is; the cogwheel label shows only for an explicit true.
     */
    public void bindPlayer(Player player) {
        if (!DeviceUtils.isLandscape(context)) {
            if (player.getVolume() != null) {
                setIconVisible(player.getVolume(), volumeButton);
            }
            if (player.getFullscreen() != null) {
                setIconVisible(player.getFullscreen(), fullscreenButton);
            }
            if (player.getPlaylistScreen() != null) {
                setIconVisible(player.getPlaylistScreen(), playlistButton);
            }
            if (player.getShareScreen() != null) {
                setIconVisible(player.getShareScreen(), shareButton);
            }
            if (Boolean.TRUE.equals(player.getCogwheel())) {
                cogwheelText.setVisibility(View.VISIBLE);
            } else {
                cogwheelText.setVisibility(View.GONE);
            }
        } else {
            // In landscape these portrait-only buttons are null and setIconVisible skips them;
            // only the playlist and cogwheel flags take effect.
            setIconVisible(false, fullscreenButton);
            setIconVisible(false, volumeButton);
            setIconVisible(false, shareButton);

            if (player.getPlaylistScreen() != null) {
                setIconVisible(player.getPlaylistScreen(), playlistButton);
            }
            if (player.getCogwheel() != null) {
                setIconVisible(player.getCogwheel(), cogwheelButton);
            }
        }

    }

    public void hideLogo() {
        logoView.setVisibility(View.GONE);
    }

    /**
     * Acts only in landscape, where it shows or hides the container together with its landscape
     * controls and overlay views.
     */
    public void setLandscapeControlsVisible(Boolean visible) {
        if (DeviceUtils.isLandscape(context)) {
            if (visible)  {
                container.setVisibility(View.VISIBLE);
                container.findViewById(ViewIds.landscapeControls).setVisibility(View.VISIBLE);
                container.findViewById(ViewIds.landscapeOverlay).setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
                container.findViewById(ViewIds.landscapeControls).setVisibility(View.GONE);
                container.findViewById(ViewIds.landscapeOverlay).setVisibility(View.GONE);
            }
        }
    }

    public void setTitleVisible(Boolean visible) {
        // Only the title for the current orientation changes, and a title whose view was not found
        // is skipped.
        boolean landscape = DeviceUtils.isLandscape(context);

        if (visible) {
            if (landscapeTitle != null && landscape) {
                landscapeTitle.setVisibility(View.VISIBLE);
            } else if (portraitTitle != null && !landscape) {
                portraitTitle.setVisibility(View.VISIBLE);
            }
        } else {
            if (landscapeTitle != null && landscape) {
                landscapeTitle.setVisibility(View.GONE);
            } else if (portraitTitle != null && !landscape) {
                portraitTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the anonymous click listener in showLogo reach the overlay's context.
     */
    static Context contextOf(PlayerOverlay overlay) {
        return overlay.context;
    }
}
