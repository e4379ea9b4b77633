/*
 * Shows a vertical column of round buttons, one per building type offered for construction, and
 * turns a tap on one into the building type of the build touch mode. A touch goes down through
 * touchDown, which records the button under the finger and applies its selection effect; touchUp
 * sets the ready flag only if the gesture counted as a click; checkToPerformAction then uses that
 * flag and the recorded button. The button layout is computed on appear, and each move pass
 * repositions every button from the element's current view position.
 */
package yio.tro.psina.menu.elements.gameplay.side_panel;

import java.util.ArrayList;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SidePanelElement extends InterfaceElement<SidePanelElement> {


    /**
     * Built once in the constructor in getArray order, which is also top-to-bottom layout order.
     */
    public ArrayList<SpeButton> buttons;
    SpeButton tdButton; // "touch down button"
    boolean touchedCurrently; // set when a button was touched at touchDown
    /**
     * Raised by onClick and cleared by checkToPerformAction, so one click yields exactly one
     * action.
     */
    boolean ready;


    public SidePanelElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        initButtons();
    }


    private void initButtons() {
        buttons = new ArrayList<>();
        BuildingType[] array = getArray();

        for (BuildingType buildingType : array) {
            SpeButton tdButton = new SpeButton(this);
            tdButton.buildingType = buildingType;

            buttons.add(tdButton);
        }
    }


    private void moveButtons() {
        for (SpeButton tdButton : buttons) {
            tdButton.move();
        }
    }


    private void onClick() {
        // A click that did not start on a button does nothing.
        if (tdButton == null) return;

        ready = true;
    }


    /**
     * Stacks equal circles upward from the element's corner, each radius being half the panel
     * width; with width 0.2 the centers sit at offsets (0.1, 0.1), (0.1, 0.3), (0.1, 0.5) and so
     * on.
     */
    private void updateDeltas() {
        float margin = 0.0f;
        float r = getPosition().width / 2;  // all radiuses

        float ay = 0;

        for (SpeButton button : buttons) {
            button.delta.set(margin + r, ay + r);
            button.position.radius = r;
            ay += 2 * r;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            ready = false;

            // tdButton is the button found at touchDown; ready is only set when it was non-null.
            BuildingType buildingType = tdButton.buildingType;
            TouchMode.tmBuild.setBuildingType(buildingType);

            return true;
        }

        return false;
    }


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


    SpeButton getButton(BuildingType buildingType) {
        for (SpeButton button : buttons) {
            if (button.buildingType == buildingType) return button;
        }

        return null;
    }


    SpeButton getCurrentlyTouchedButton() {
        for (SpeButton button : buttons) {
            // Returns the first hit in list order.
            if (button.isTouchedBy(currentTouch)) return button;
        }

        return null;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderSidePanelElement;
    }


    @Override
    protected SidePanelElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
        // Deltas must be set before moveButtons, because each button's position is the element
        // position plus its delta.
        updateDeltas();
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


    public void syncHighlights() {
        for (SpeButton button : buttons) {
            // Fades every highlight, then brings up only the button matching the current build
            // type.
            button.highlightFactor.destroy(MovementType.lighty, 4d);
        }

        getButton(TouchMode.tmBuild.buildingType).highlightFactor.appear(MovementType.approach, 3);
    }


    @Override
    public boolean touchDown() {
        tdButton = getCurrentlyTouchedButton();
        touchedCurrently = tdButton != null;
        // Returning false lets touches that miss every button pass on.
        if (!touchedCurrently) return false;

        // The selection effect is applied here, while the finger is down; SpeButton does not
        // advance it until touchedCurrently is cleared.
        tdButton.selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        if (isClicked()) {
            onClick();
        }

        return true;
    }
}
