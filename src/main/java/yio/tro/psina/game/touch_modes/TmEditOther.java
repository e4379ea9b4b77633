/*
 * Editor touch mode in which each tap on an active cell away from the edge toggles one kind of map
 * object. The kind is picked by the mode index of the other-objects editor scene: bulbs by
 * default, ancient eyes (1), barbarian hiding spots (2) or barbarian wave points (3). Each apply
 * method looks up the object on the cell, removes it if there is one and adds one otherwise, then
 * plays the matching editor sound. Bulb and eye changes are followed by cacheManager.applyUpdate,
 * while the barbarian changes are not. Only taps edit, so camera movement stays enabled and the
 * touch down, drag and up handlers do nothing.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.ancient_eyes.AncientEyesManager;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.game.general.barbarians.BarbarianSpawnsWorker;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditOther extends TouchMode{

    public TmEditOther(GameController gameController) {
        super(gameController);
    }

    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public void move() {

    }


    /**
     * Returns false when the cell is missing, inactive or near the edge. It returns true after any
     * toggle.
     */
    @Override
    public boolean onClick() {
        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return false;
        if (!touchedCell.active) return false;
        if (touchedCell.isNearEdge()) return false;

        switch (Scenes.editOther.getCurrentModeIndex()) {
            case 1: // ancient eyes
                applyEyesMode(touchedCell);
                break;
            case 2: // barbarian hideout
                applyHideoutsMode(touchedCell);
                break;
            case 3: // barbarian wave points
                applyWavePointsMode(touchedCell);
                break;
            default:
                applyBulbMode(touchedCell);
                break;
        }

        return true;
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

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    private void applyWavePointsMode(Cell cell) {
        BarbarianSpawnsWorker barbarianSpawnsWorker = getObjectsLayer().barbariansManager.spawnsWorker;
        // Membership in the spawns list decides the toggle. Removal edits the list directly, while
        // adding goes through addSpawn.
        if (barbarianSpawnsWorker.spawns.contains(cell)) {
            barbarianSpawnsWorker.spawns.remove(cell);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            barbarianSpawnsWorker.addSpawn(cell);
            SoundManager.playSound(SoundType.editor_add);
        }
    }


    private void applyHideoutsMode(Cell cell) {
        PassiveBarbariansWorker barbariansWorker = getObjectsLayer().barbariansManager.passiveBarbariansWorker;
        // A null spot means the cell has no hideout yet, so one is added.
        BarbarianHidingSpot hidingSpot = barbariansWorker.getSpot(cell);
        if (hidingSpot != null) {
            barbariansWorker.removeSpot(hidingSpot);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            barbariansWorker.addSpot(cell);
            SoundManager.playSound(SoundType.editor_add);
        }
    }


    private void applyEyesMode(Cell cell) {
        AncientEyesManager eyesManager = getObjectsLayer().ancientEyesManager;
        AncientEye ancientEye = eyesManager.getEye(cell);
        if (ancientEye != null) {
            eyesManager.removeEye(ancientEye);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            eyesManager.addEye(cell);
            SoundManager.playSound(SoundType.editor_add);
        }
        // Refreshes the cache after every eye change, whether the eye was added or removed.
        getObjectsLayer().cacheManager.applyUpdate();
    }


    private void applyBulbMode(Cell cell) {
        LightingManager lightingManager = getObjectsLayer().lightingManager;
        Bulb bulb = lightingManager.getBulb(cell);
        if (bulb != null) {
            lightingManager.removeBulb(bulb);
            SoundManager.playSound(SoundType.editor_remove);
        } else {
            // The second argument is a random whole multiple of cellSize from 5 to 10, because
            // nextInt(6) gives 0 to 5. With a cellSize of 20 it is one of 100, 120 and so on up to
            // 200.
            lightingManager.addBulb(cell, (5 + YioGdxGame.random.nextInt(6)) * getObjectsLayer().cellField.cellSize);
            SoundManager.playSound(SoundType.editor_add);
        }
        getObjectsLayer().cacheManager.applyUpdate();
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditOther;
    }
}
