/*
 * Runs a settings panel with quality, speed and captions buttons that share one option list.
 * Clicking quality or speed hides the buttons, sets the title and fills the list with that menu.
 * Back from the menu hides the list and shows the buttons again. A quality pick updates the
 * button's value text and changes the video source. A speed pick sends a speed event to the
 * player. After each menu is attached, the row for the current value is focused and marked in a
 * posted task. Focus changes on each button swap its colours and icons.
 */
package ui.popup;

import util.DrawableUtils;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import player.BackKeyListener;
import app.video.list.OptionAdapter;
import app.video.list.TrackAdapter;
import app.player2.PlayerController;
import app.theme.ColorIds;
import app.theme.DrawableIds;
import app.theme.ViewIds;

import playback.SetSpeedEvent;

public class SettingsController implements View.OnClickListener {

    LinearLayout root;
    Context context;
    PlayerController player;

    TextView titleView;
    RecyclerView optionList;

    View qualityButton;
    View speedButton;
    View captionsButton;

    private TrackAdapter speedAdapter;
    /**
     * This is only stored and exposed through the getter and setter. It starts as true.
     */
    Boolean controlsShown;

    public SettingsController(LinearLayout root, Context context, BackKeyListener onKeyListener, PlayerController player) {
        this.root = root;
        this.context = context;
        this.player = player;
        controlsShown = true;
        titleView = root.findViewById(ViewIds.settingsTitle);
        optionList = root.findViewById(ViewIds.optionList);

        qualityButton = root.findViewById(ViewIds.qualityButton);
        speedButton = root.findViewById(ViewIds.speedButton);
        captionsButton = root.findViewById(ViewIds.captionsButton);

        qualityButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        captionsButton.setOnClickListener(this);

        setupFocusStyle(qualityButton, DrawableIds.qualityIcon, DrawableIds.qualityIconFocused);
        setupFocusStyle(speedButton, DrawableIds.speedIcon, DrawableIds.speedIconFocused);
        setupFocusStyle(captionsButton, DrawableIds.captionsIcon, DrawableIds.captionsIconFocused);

        qualityButton.setOnKeyListener(onKeyListener);
        speedButton.setOnKeyListener(onKeyListener);
        captionsButton.setOnKeyListener(onKeyListener);

        // The quality button takes the first focus when the panel opens.
        qualityButton.requestFocus();
    }

    /**
     * Compares speeds with exact float equality. Multiples of 0.25 are exact in binary, so 1.0
     * finds index 3. A speed such as 1.1 matches nothing and falls back to 0, the 0.25x row.
     */
    private int findSpeedIndex(float current, List<SpeedOption> options) {
        if (options.stream().anyMatch(option -> matchesSpeed(current, option))) {
            SpeedOption option = options.stream().filter(q -> matchesSpeedOption(current, q)).findFirst().get();
            return option.getIndex();
        }
        return 0;
    }

    /**
     * The match is exact and case-sensitive on each option's label. With no match, the first row
     * (0) is used.
     */
    private int findQualityIndex(String current, List<Option> options) {
        if (options.stream().anyMatch(option -> matchesQuality(current, option))) {
            return options.stream().filter(q -> matchesQualityOption(current, q)).findFirst().get().getIndex();
        }
        return 0;
    }

    private void showQualityMenu(View v) {
        hideButtons();
        titleView.setText("Video quality");
        TextView value = v.findViewById(ViewIds.valueText);

        // The counter numbers options in stream order, so each option's index equals its position
        // in `options`. That order follows the map's entry iteration.
        List<Option> options = player.getQualityInfo().getQualities().entrySet().stream().map(new Function<Map.Entry<String, String>, Option>() {
            private final AtomicInteger index = new AtomicInteger(0);

            @Override
            public Option apply(Map.Entry<String, String> entry) {
                return new Option(entry.getKey(), entry.getValue(), index.getAndIncrement());
            }
        }).collect(Collectors.toList());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // The selected string is shown on the clicked button's value text and passed to
        // `changeVideoSource`.
        OptionAdapter adapter = new OptionAdapter(context, options, new OptionAdapter.OptionAdapterListener() {
            @Override
            public void onBack() {
                optionList.setVisibility(View.GONE);
                restoreButtons(SettingsController.this);
            }

            @Override
            public void onOptionSelected(String option) {
                value.setText(option);
                player.changeVideoSource(option);
            }
        });

        optionList.setVisibility(View.VISIBLE);
        optionList.setLayoutManager(layoutManager);
        optionList.setAdapter(adapter);
        // The task is posted so it runs after the list lays out. Before layout,
        // `findViewHolderForAdapterPosition` has no holders to return.
        optionList.post(() -> restoreQualityFocus(options, adapter));
    }

    private void onCaptionsClick() {

    }

    /**
     * The four child views are found once, here. The listener then switches text colours, the
     * button image and the indicator between their focused and normal variants. `v` must contain
     * all four ids.
     */
    private void setupFocusStyle(
            View v,
            int drawableUnfocused,
            int drawableFocused
    ) {
        TextView title = v.findViewById(ViewIds.titleText);
        TextView value = v.findViewById(ViewIds.valueText);
        ImageButton button = v.findViewById(ViewIds.iconButton);
        ImageView icon = v.findViewById(ViewIds.indicator);

        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    title.setTextColor(DrawableUtils.getColor(context, ColorIds.titleFocused));
                    value.setTextColor(DrawableUtils.getColor(context, ColorIds.valueFocused));
                    button.setImageDrawable(DrawableUtils.getDrawable(context, drawableFocused));
                    icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.indicatorIconFocused));
                } else {
                    title.setTextColor(DrawableUtils.getColor(context, ColorIds.titleNormal));
                    value.setTextColor(DrawableUtils.getColor(context, ColorIds.valueNormal));
                    button.setImageDrawable(DrawableUtils.getDrawable(context, drawableUnfocused));
                    icon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableIds.indicatorIcon));
                }
            }
        });
    }

    /**
     * Speed options run from 0.25 to 2.0 in steps of 0.25, giving eight rows with indices 0 to 7.
     * 1.0 is index 3.
     */
    private void showSpeedMenu(View v) {
        hideButtons();
        titleView.setText("Video playback speed");
        TextView value = v.findViewById(ViewIds.valueText);

        List<SpeedOption> options = new ArrayList<>();
        int index = 0;
        // The 0.25 step is exact in float, so the loop reaches 2.0 exactly and includes it.
        for (float speed = 0.25F; speed <= 2.0F; speed+=0.25F) {
            options.add(new SpeedOption(speed, index));
            index++;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // The adapter is kept in a field because `restoreSpeedFocus` needs it. The quality adapter
        // is passed as an argument instead.
        speedAdapter = new TrackAdapter(context, options, new TrackAdapter.TrackAdapterListener() {
            @Override
            public void onBack() {
                optionList.setVisibility(View.GONE);
                restoreButtons(SettingsController.this);
            }

            @Override
            public void onTrackSelected(float speed, String display) {
                SetSpeedEvent setSpeedEvent = new SetSpeedEvent(speed);
                player.getExoPlayer().send(setSpeedEvent);
                value.setText(display);
            }
        });

        optionList.setVisibility(View.VISIBLE);
        optionList.setLayoutManager(layoutManager);
        optionList.setAdapter(speedAdapter);
        optionList.post(() -> restoreSpeedFocus(options));
    }

    /**
     * The lookup is computed twice against the player's current speed. If that row has no view
     * holder yet, nothing is marked or focused.
     */
    private void restoreSpeedFocus(List<SpeedOption> options){
        TrackAdapter.TrackViewHolder viewHolder = (TrackAdapter.TrackViewHolder) optionList.findViewHolderForAdapterPosition(findSpeedIndex(player.getExoPlayer().getPlaybackParameters().speed, options));

        if (viewHolder != null) {
            speedAdapter.selectItem(findSpeedIndex(player.getExoPlayer().getPlaybackParameters().speed, options));
            viewHolder.itemView.requestFocus();
        }
    }

    /**
     * Works the same way as `restoreSpeedFocus`, but for the current quality label, and uses the
     * adapter it receives.
     */
    private void restoreQualityFocus(List<Option> options, OptionAdapter adapter){
        OptionAdapter.OptionViewHolder viewHolder = (OptionAdapter.OptionViewHolder) optionList.findViewHolderForAdapterPosition(findQualityIndex(player.getQualityInfo().getCurrentQuality(), options));

        if (viewHolder != null) {
            adapter.selectItem(findQualityIndex(player.getQualityInfo().getCurrentQuality(), options));
            viewHolder.itemView.requestFocus();
        }
    }

    /**
     * `GONE` lets the option list take the space the buttons used.
     */
    private void hideButtons() {
        qualityButton.setVisibility(View.GONE);
        speedButton.setVisibility(View.GONE);
        captionsButton.setVisibility(View.GONE);
    }

    private void showButtons() {
        qualityButton.setVisibility(View.VISIBLE);
        speedButton.setVisibility(View.VISIBLE);
        captionsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses exact float equality, the same test as `matchesSpeedOption`.
     */
    private static boolean matchesSpeed(float speed, SpeedOption option) {
        return option.getSpeed() == speed;
    }

    private static boolean matchesSpeedOption(float speed, SpeedOption option) {
        return option.getSpeed() == speed;
    }

    private static boolean matchesQualityOption(String option, Option qualityOption) {
        return qualityOption.getLabel().equals(option);
    }

    private static boolean matchesQuality(String quality, Option option) {
        return option.getLabel().equals(quality);
    }

    public Boolean getControlsShown() {
        return controlsShown;
    }

    public void setControlsShown(Boolean controlsShown) {
        this.controlsShown = controlsShown;
    }

    /**
     * This static helper is what the menu back handlers call to show the buttons again.
     */
    static void restoreButtons(SettingsController settingsController) {
        settingsController.showButtons();
    }

    /**
     * Dispatches by id. This listener is registered only on the three buttons.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.qualityButton) {
            showQualityMenu(view);
        } else if (view.getId() == ViewIds.speedButton) {
            showSpeedMenu(view);
        } else if (view.getId() == ViewIds.captionsButton) {
            onCaptionsClick();
        }
    }
}
