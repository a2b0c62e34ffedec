/*
 * Shows an age gate over the player and tells the PlayerController through onAgeVerified when the
 * user passes. The constructor turns the rating into a minimum age, then builds the view and wires
 * the button listeners. A passing listener hides the whole gate and notifies the controller. A
 * failing one replaces a message with localized failure text in the error colour. Only one of the
 * two layout containers is shown, picked by DeviceUtils.isTablet.
 */
package app.player2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ColorIds;
import app.theme.LayoutIds;
import app.theme.PlayerUtils;
import app.theme.ViewIds;
import player.DeviceUtils;

public class AgeVerificationView extends RelativeLayout {

    private Button acceptButton;
    private Button declineButton;
    private DatePicker datePicker;
    private Button confirmButton;
    private TextView messageView;
    private TextView tvMessageView;
    private RelativeLayout tabletLayout;
    private RelativeLayout phoneLayout;

    /**
     * Stays 0 for any rating other than 2 (17) or 3 (18). Only the confirm listener reads it, when
     * it checks the picked date.
     */
    private int minimumAge = 0;

    /**
     * May be null. Every use is guarded, so text then falls back to the "en" language and no one
     * is notified.
     */
    private PlayerController callback;

    public AgeVerificationView(Context context, int rating, PlayerController callback) {
        super(context);
        this.callback = callback;
        if(rating == 2){
            this.minimumAge = 17;
        } else if(rating == 3){
            this.minimumAge = 18;
        }
        // The attribute set is always null here because the only constructor builds the view from
        // code.
        initView(context, null);
    }


    private void initView(final Context context, AttributeSet attrs) {

        // Inflates the layout into this view itself, so all the findViewById calls below search
        // its children and must come after this line.
        inflate(context, LayoutIds.ageVerification, this);

        phoneLayout  = findViewById(ViewIds.phoneContainer);
        tabletLayout  = findViewById(ViewIds.tabletContainer);


        acceptButton = findViewById(ViewIds.acceptButton);
        confirmButton = findViewById(ViewIds.confirmButton);
        declineButton = findViewById(ViewIds.declineButton);


        // The confirm and accept buttons share the "confirm" label key.
        confirmButton.setText(PlayerUtils.getLocalizedError(context, "confirm", (callback != null) ? callback.getLanguage() : "en"));
        acceptButton.setText(PlayerUtils.getLocalizedError(context, "confirm", (callback != null) ? callback.getLanguage() : "en"));

        datePicker = findViewById(ViewIds.datePicker);
        messageView = findViewById(ViewIds.ageMessage);
        tvMessageView = findViewById(ViewIds.ageMessageTv);
        messageView.setText(PlayerUtils.getLocalizedError(context, "age_verification_msg", (callback != null) ? callback.getLanguage() : "en"));
        tvMessageView.setText(PlayerUtils.getLocalizedError(context, "age_verification_msg_tv", (callback != null) ? callback.getLanguage() : "en"));
        declineButton.setText(PlayerUtils.getLocalizedError(context, "decline", (callback != null) ? callback.getLanguage() : "en"));

        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the gate without reading the date picker, then notifies the controller if
                // there is one.
                setVisibility(View.GONE);
                if (callback != null) {
                    callback.onAgeVerified();
                }
            }
        });

        declineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate stays visible and both accept and decline are hidden, so after a
                // decline this layout has no button left to press.
                tvMessageView.setText(PlayerUtils.getLocalizedError(context, "verification_failed", (callback != null) ? callback.getLanguage() : "en"));
                tvMessageView.setTextColor(context.getResources().getColor(ColorIds.errorColor));
                acceptButton.setVisibility(View.GONE);
                declineButton.setVisibility(View.GONE);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the picker and minimumAge to PlayerUtils.isAgeAtLeast. On false the gate
                // stays up with only the message text and colour changed, so the user can pick
                // another date and confirm again.
                if (PlayerUtils.isAgeAtLeast(datePicker, minimumAge)) {
                    setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onAgeVerified();
                    }
                } else {
                    messageView.setText(PlayerUtils.getLocalizedError(context, "verification_failed", (callback != null) ? callback.getLanguage() : "en"));
                    messageView.setTextColor(context.getResources().getColor(ColorIds.errorColor));
                }
            }
        });

        // Exactly one container is made visible. On tablets the accept button also requests focus,
        // so it is focused when the gate appears.
        if (!DeviceUtils.isTablet(context)) {
            phoneLayout.setVisibility(VISIBLE);
            tabletLayout.setVisibility(GONE);
        } else {
            phoneLayout.setVisibility(GONE);
            tabletLayout.setVisibility(VISIBLE);
            acceptButton.requestFocus();
        }
    }
}
