/*
 * Default editor touch mode that only watches for a long press. Touch events pass the converted
 * touch point to a LongTapDetector, whose callback calls onLongTapDetected, and move passes ticks
 * on to the detector. A long press on an active cell that holds units plays the hold sound and
 * locks the camera, and releasing the touch unlocks it.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.stuff.LongTapDetector;

public class TmEditor extends TouchMode{

    LongTapDetector longTapDetector;

    public TmEditor(GameController gameController) {
        super(gameController);
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        // An anonymous subclass forwards the detector's callback to this mode's own
        // onLongTapDetected.
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                TmEditor.this.onLongTapDetected();
            }
        };
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public void move() {
        longTapDetector.move();
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();

        // Reports the tap as handled whenever it lands on a cell, without editing anything.
        return cell != null;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        longTapDetector.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        longTapDetector.onTouchDrag(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        longTapDetector.onTouchUp(gameController.currentTouchConverted);
        // Unlocks on every release, whether or not a long press set the lock.
        gameController.cameraController.setLock(false);
    }


    void onLongTapDetected() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;
        if (!cell.active) return;
        // Cells without units do not react to a long press.
        if (cell.localUnits.size() == 0) return;
        SoundManager.playSound(SoundType.hold_to_march);
        gameController.cameraController.setLock(true);
    }
}
