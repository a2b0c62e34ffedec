/*
 * Holds one playback speed option: its speed, its position in the speed list, and a selected flag
 * that starts false.
 */
package ui.popup;

public class SpeedOption {
    private boolean selected;

    private final float speed;

    private final int index;

    public SpeedOption(float speed, int index){
        this.speed = speed;
        this.index = index;
    }

    /**
     * 1.0 shows as "Normal". Other values use float formatting plus "x", so 0.5 becomes "0.5x" and
     * 2.0 becomes "2.0x".
     */
    public String getLabel(){
        if (speed == 1.0f){
            return "Normal";
        } else {
            return speed + "x";
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSelected() {
        return selected;
    }
}
