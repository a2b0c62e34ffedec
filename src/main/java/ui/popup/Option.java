package ui.popup;

/**
 * One choice of a settings list: the label it shows, the value behind it and its row.
 */
public class Option {
    private boolean selected;

    private final String label;

    private final String value;

    private final int index;

    public Option(String label, String value, int index) {
        this.label = label;
        this.value = value;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
