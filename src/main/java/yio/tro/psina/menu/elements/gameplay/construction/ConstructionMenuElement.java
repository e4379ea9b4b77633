/*
 * Builds one CmButton per building type in a fixed order, each with its price, and lays out the
 * visible ones in a grid. A touch down on a button selects it and claims the gesture. The touch
 * up, if it counts as a click, records the button, and the next checkToPerformAction uses that
 * record, closes the menu and switches to build mode. applyAllowedTypes and resetHiddenStates
 * change which buttons show and redo the layout at once.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

/**
 * Grid of round building buttons with prices, centered on the screen. Hidden buttons (buildings
 * not allowed by a tutorial script) leave no gap. A click closes the menu and starts build mode
 * with the chosen type.
 */
public class ConstructionMenuElement extends InterfaceElement<ConstructionMenuElement> {

    /**
     * Holds every button, hidden ones included, in getArray order. The grid index of a visible
     * button follows this order.
     */
    public ArrayList<CmButton> buttons;
    /**
     * True while a gesture that began on a button is in progress. It gates the handling of drag
     * and up.
     */
    boolean touchedCurrently;
    /**
     * Set by a click and cleared when checkToPerformAction uses it, so each click triggers only
     * one action.
     */
    CmButton clickedButton;


    public ConstructionMenuElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        buttons = new ArrayList<>();
        touchedCurrently = false;
        clickedButton = null;
        initButtons();
    }


    private void initButtons() {
        for (BuildingType buildingType : getArray()) {
            CmButton cmButton = new CmButton(this);
            cmButton.buildingType = buildingType;
            cmButton.initRadius();
            cmButton.initIconAngle();
            cmButton.setPriceText(ConstructionPlan.getPrice(buildingType));
            buttons.add(cmButton);
        }
    }


    /**
     * Returns a new array on each call, and its order sets the order of the buttons in the grid.
     */
    BuildingType[] getArray() {
        return new BuildingType[]{
                BuildingType.house,
                BuildingType.converter_scissors,
                BuildingType.converter_paper,
                BuildingType.converter_rock,
                BuildingType.bunker,
                BuildingType.intelligence_service,
                BuildingType.storage,
                BuildingType.first_aid_post
        };
    }


    /**
     * Visible buttons go in rows of four from the top, each row centered. Prices appear one after
     * another while the menu opens.
     */
    private void updateButtonPositions() {
        ArrayList<CmButton> visibleButtons = new ArrayList<>();
        for (CmButton cmButton : buttons) {
            if (cmButton.hidden) continue;
            visibleButtons.add(cmButton);
        }
        int columns = 4;
        // Ceiling division: 8 visible buttons give 2 rows, 5 give 2, and 0 give 0.
        int rows = (visibleButtons.size() + columns - 1) / columns;
        float r = Yio.uiFrame.width * 0.08f;
        // The spacing is 2.6 radii across and 2.9 radii down, so circles of radius r keep gaps
        // between them.
        float dx = 2.6f * r;
        float dy = 2.9f * r;
        float cx = Yio.uiFrame.x + Yio.uiFrame.width / 2;
        float cy = Yio.uiFrame.y + Yio.uiFrame.height / 2;
        for (int i = 0; i < visibleButtons.size(); i++) {
            CmButton cmButton = visibleButtons.get(i);
            int row = i / columns;
            int column = i % columns;
            int quantityInRow = Math.min(columns, visibleButtons.size() - row * columns);
            // Each row is centered on its own count. With 5 visible buttons, row 1 holds one
            // button in column 0, so its x is cx.
            float x = cx + (column - (quantityInRow - 1) / 2f) * dx;
            // Row 0 is the highest. With 2 rows, the rows sit at cy + 0.5 dy and cy - 0.5 dy.
            float y = cy + ((rows - 1) / 2f - row) * dy;
            cmButton.position.center.set(x, y);
            // The value grows by 0.08 per visible index, from 0.3 for the first button to 0.86 for
            // the eighth.
            cmButton.setPCut(0.3f + 0.08f * i);
        }
    }


    private void moveButtons() {
        for (CmButton cmButton : buttons) {
            cmButton.move();
        }
    }


    private void onClick() {
        // The click is tested against the touch point held at release.
        clickedButton = getButtonTouchedBy(currentTouch);
        if (clickedButton == null) return;
        SoundManager.playSound(SoundType.button);
    }


    /**
     * Sets hidden on every button whose type is not in the array.
     */
    public void applyAllowedTypes(BuildingType[] allowedTypes) {
        for (CmButton cmButton : buttons) {
            cmButton.hidden = !isAllowed(cmButton.buildingType, allowedTypes);
        }
        // The layout is redone at once so the remaining buttons close the gaps left by hidden
        // ones.
        updateButtonPositions();
    }


    private boolean isAllowed(BuildingType buildingType, BuildingType[] allowedTypes) {
        for (BuildingType allowedType : allowedTypes) {
            // Comparing references is enough because enum constants are unique. An empty array
            // hides every button.
            if (allowedType == buildingType) return true;
        }
        return false;
    }


    public void resetHiddenStates() {
        for (CmButton cmButton : buttons) {
            cmButton.hidden = false;
        }
        updateButtonPositions();
    }


    public boolean isAtLeastOneButtonHidden() {
        for (CmButton cmButton : buttons) {
            if (cmButton.hidden) return true;
        }
        return false;
    }


    public CmButton getButtonTouchedBy(PointYio touchPoint) {
        for (CmButton cmButton : buttons) {
            if (cmButton.isTouchedBy(touchPoint)) return cmButton;
        }
        // Returns the first match in list order, or null when no button is hit.
        return null;
    }


    /**
     * Build mode clears its building type when it begins, so the type is set after the mode.
     */
    @Override
    public boolean checkToPerformAction() {
        if (clickedButton == null) return false;
        BuildingType buildingType = clickedButton.buildingType;
        // Cleared before acting, so calling this again does nothing until the next click.
        clickedButton = null;
        // The menu is closed before the switch to build mode.
        Scenes.constructionMenu.destroy();
        getGameController().setTouchMode(TouchMode.tmBuild);
        TouchMode.tmBuild.setBuildingType(buildingType);
        return true;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderConstructionMenuElement;
    }


    @Override
    protected ConstructionMenuElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // Clears gesture and click state left over from an earlier showing.
        touchedCurrently = false;
        clickedButton = null;
        updateButtonPositions();
        for (CmButton cmButton : buttons) {
            cmButton.onAppear();
        }
        // Moves the buttons once at once, so they reflect the new layout without waiting for the
        // next onMove.
        moveButtons();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onMove() {
        moveButtons();
    }


    /**
     * Claims the touch only when it lands on a visible button.
     */
    @Override
    public boolean touchDown() {
        CmButton cmButton = getButtonTouchedBy(currentTouch);
        touchedCurrently = cmButton != null;
        if (!touchedCurrently) return false;
        // Starts the pressed look on the button under the finger.
        cmButton.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // Drags that began on a button are swallowed, so nothing beneath reacts to them.
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        // Cleared here so that the selection animation in CmButton.moveSelection resumes.
        touchedCurrently = false;
        if (isClicked()) {
            onClick();
        }
        // Returns true even when the release does not count as a click, so the gesture stays
        // claimed.
        return true;
    }
}
