/*
 * Builds an error panel as a vertical, centred LinearLayout holding an optional warning icon and
 * an optional text button, both taken from the ErrorViewConfig given to the constructor. The
 * context and config are stored once. Each buildView call creates a fresh view tree from them, so
 * the config is read at build time rather than at construction.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import config.ErrorViewConfig;
import tv.brid.sdk.ErrorButtonConfig;

public abstract class ErrorView {
    private final Context context;
    private final ErrorViewConfig errorViewConfig;
    public ErrorView(Context context, ErrorViewConfig errorViewConfig) {
        this.context = context;
        this.errorViewConfig = errorViewConfig;
    }


    /**
     * Returns a new root on each call. The root is made clickable at the end so that touches on
     * the panel are consumed instead of reaching views underneath it.
     */
    public final View buildView() {

        // Main layout
        LinearLayout errorView = new LinearLayout(context);
        errorView.setBackgroundColor(errorView.getResources().getColor(ColorIds.colorBackground));
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        // Padding and margins here are raw pixels, so their size on screen varies with display
        // density.
        errorView.setPadding(50, 50, 50, 50);
// Icon
        ImageView authorizationErrorWarningSign = new ImageView(errorView.getContext());
        Number errorIconId = errorViewConfig.getIconResId();
        // With no icon id, the ImageView is still added, empty, so the button always stays the
        // second child.
        if (errorIconId != null) {
            authorizationErrorWarningSign.setImageResource(errorIconId.intValue());
        }
        LinearLayout.LayoutParams linearLayoutParamsIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsIcon.setMargins(10, 10, 10, 10);
        authorizationErrorWarningSign.setLayoutParams(linearLayoutParamsIcon);
        authorizationErrorWarningSign.setContentDescription("warningSignal");

// Button
        ErrorButtonConfig errorButtonConfig = errorViewConfig.getButtonConfig();
        errorView.addView(authorizationErrorWarningSign);
        if (errorButtonConfig != null) {
            TextView authorizationErrorText = new TextView(errorView.getContext());
            authorizationErrorText.setTextColor(Color.WHITE);
            authorizationErrorText.setContentDescription("warningText");
            authorizationErrorText.setAllCaps(false);
            authorizationErrorText.setText(errorButtonConfig.getBtnText());
            authorizationErrorText.setMinHeight(0);
            authorizationErrorText.setPadding(120,0, 120, 0);
            authorizationErrorText.setBackgroundColor(Color.BLACK);
            // Clicks still work, because setOnClickListener below makes the view clickable again;
            // this false only holds until the listener is set.
            authorizationErrorText.setClickable(false);
            authorizationErrorText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);


            LinearLayout.LayoutParams linearLayoutParamsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParamsBtn.setMargins(10, 10, 10, 10);
            authorizationErrorText.setLayoutParams(linearLayoutParamsBtn);
            authorizationErrorText.setOnClickListener(view -> errorButtonConfig.getAction().invoke());

            errorView.addView(authorizationErrorText);
        }

        errorView.setClickable(true);

        return errorView;
    }

}
