/*
 * Runs the upgrades popup as a menu element that owns one panel plus one row per upgrade type, in
 * enum order. On appearance it takes the current touch point as the panel's origin, resets the
 * panel and starts its animations, then computes where the panel should settle and refreshes every
 * row. Each frame it moves the panel before the rows, because rows read the panel's rectangle. A
 * touch pressed and released on the panel launches research for the touched row. A click that
 * started outside the panel closes the upgrades scene.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbCyberBrain;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class UpgradesUiElement extends InterfaceElement<UpgradesUiElement> {

    public Building parentBuilding;
    public UePanel panel;
    boolean touchedCurrently;
    public ArrayList<UepRow> rows;
    PointYio origin;
    PointYio tempPoint;


    public UpgradesUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        panel = new UePanel(this);
        origin = new PointYio();
        tempPoint = new PointYio();

        initRows();
    }


    private void calculatePanelTargetPosition() {
        float delta = Yio.uiFrame.width * 0.1f;

        tempPoint.setBy(origin);
        // Centred horizontally, then moved halfway from the touch height toward 40% of the UI
        // height. The result is clamped so the panel bottom stays at least delta above the bottom.
        // With a UI of 600x1000, a target height of 400 and a touch at y 100, y becomes 250 and is
        // then clamped to 260.
        tempPoint.x = GraphicsYio.width * 0.5f;
        float diff = Yio.uiFrame.height * 0.4f - tempPoint.y;
        tempPoint.y += diff * 0.5f;
        tempPoint.y = Math.max(tempPoint.y, delta + panel.targetHeight / 2);

        panel.target.center.setBy(tempPoint);
    }


    private void checkToSelectRow() {
        UepRow row = getCurrentlyTouchedRow();
        if (row == null) return;
        row.applySelection();
    }


    private void initRows() {
        rows = new ArrayList<>();

        // Each row gets an equal share of the panel's full height, so all rows together fill it
        // exactly.
        float rowHeight = panel.targetHeight / UpgradeType.values().length;
        int index = 0;
        for (UpgradeType upgradeType : UpgradeType.values()) {
            UepRow row = new UepRow(this);
            rows.add(row);
            row.setType(upgradeType);
            row.setTargetHeight(rowHeight);
            row.index = index++;
        }
    }


    private void moveRows() {
        for (UepRow row : rows) {
            row.move();
        }
    }


    private void notifyRowsAboutAppear() {
        for (UepRow row : rows) {
            row.onAppear();
        }
    }


    private void onClick() {
        UepRow row = getCurrentlyTouchedRow();
        if (row == null) return;
        Faction currentFaction = getObjectsLayer().factionsWorker.humanFaction;
        getObjectsLayer().upgradesManager.launchResearch(currentFaction, row.type);
        SoundManager.playSound(SoundType.tick);
        // The bar is synced and the gear count refreshed right away, so the launch shows without
        // waiting for the periodic repeats.
        row.syncBarFactor();
        panel.updateGearsText();
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    UepRow getCurrentlyTouchedRow() {
        return getRowTouchedBy(currentTouch);
    }


    BbCyberBrain getParentBehavior() {
        // The cast throws a ClassCastException if the parent building's behavior is not a
        // BbCyberBrain.
        return (BbCyberBrain) parentBuilding.behavior;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderUpgradesUiElement;
    }


    public UepRow getRowTouchedBy(PointYio touchPoint) {
        for (UepRow row : rows) {
            if (row.isTouchedBy(touchPoint)) return row;
        }
        return null;
    }


    @Override
    protected UpgradesUiElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;

        origin.setBy(menuControllerYio.currentTouchPoint);

        // The reset must come before the origin is assigned, because reset clears it. The target
        // is computed after origin is set, since it is derived from it.
        panel.reset();
        panel.origin.setBy(origin);
        panel.launchFactorsOnAppear();
        panel.updateGearsText();

        calculatePanelTargetPosition();

        notifyRowsAboutAppear();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        panel.move();

        moveRows();
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }


    @Override
    public boolean touchDown() {
        // Records whether the press began inside the panel. touchUp then uses this to choose
        // between launching research and closing the scene.
        touchedCurrently = panel.isTouchedBy(currentTouch);

        checkToSelectRow();

        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        // A click that began outside the panel closes the upgrades scene, and the touch is not
        // consumed.
        if (!touchedCurrently) {
            if (isClicked()) {
                Scenes.upgrades.destroy();
            }
            return false;
        }

        if (isClicked()) {
            onClick();
        }

        touchedCurrently = false;

        return true;
    }
}
