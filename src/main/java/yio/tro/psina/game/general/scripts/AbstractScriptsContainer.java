/*
 * Base for campaign scripts. A subclass's create appends steps to the step list of the objects
 * layer's ScriptsManager, using helpers that wrap camera, pause, message and custom calls in
 * SmAction objects and game-state checks in SmCondition objects. Steps run in the order they are
 * added, so the order of helper calls in create is the script order. setObjectsLayer must come
 * before create, since every helper reads objectsLayer, which the constructor leaves null. The
 * non-queueing helpers (cell lookup, army dispatch, allowed buildings, AI limit) take effect as
 * soon as they are called.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public abstract class AbstractScriptsContainer {


    /**
     * Null until setObjectsLayer, so calling any helper earlier dereferences null.
     */
    ObjectsLayer objectsLayer;


    public AbstractScriptsContainer() {
        objectsLayer = null;
    }


    /**
     * Appends to the end of the manager's queue; the manager always handles the head first.
     */
    protected void addAction(SmAction action) {
        objectsLayer.scriptsManager.steps.add(action);
    }


    /**
     * Empty actions work as a delay: the manager removes at most one step per check, so count N
     * holds the script for N checks.
     */
    protected void addBlankAction(int count) {
        for (int i = 0; i < count; i++) {
            addAction(new SmAction() {
                @Override
                public void apply() {

                }
            });
        }
    }


    /**
     * Ready once the human faction owns at least one building of this type; no hint key and no
     * icon.
     */
    protected void addBuildingBuiltCondition(final BuildingType buildingType) {
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                Faction player = objectsLayer.factionsWorker.humanFaction;
                return objectsLayer.buildingsManager.findBuilding(buildingType, player) != null;
            }
        });
    }


    /**
     * The lock is set when this step reaches the head of the queue, not when it is added.
     */
    protected void addCameraLockAction(final boolean value) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                getCameraController().setLock(value);
            }
        });
    }


    protected void addCondition(String hintKey, SmCondition smCondition) {
        addCondition(hintKey, null, smCondition);
    }


    /**
     * The hint key and the optional icon are stored on the condition before it is queued.
     */
    protected void addCondition(String hintKey, HveIconType iconType, SmCondition smCondition) {
        smCondition.hintKey = hintKey;
        smCondition.iconType = iconType;
        objectsLayer.scriptsManager.steps.add(smCondition);
    }


    /**
     * Uses an empty hint key and no icon.
     */
    protected void addCondition(SmCondition smCondition) {
        addCondition("", null, smCondition);
    }


    /**
     * Waits until the construction menu is shown, with hint "press_button" and the build icon.
     */
    protected void addConstructionMenuCondition() {
        addCondition("press_button", HveIconType.build, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.constructionMenu.isCurrentlyVisible();
            }
        });
    }


    /**
     * Waits until the touch mode is back to the default mode.
     */
    protected void addExitTouchModeCondition() {
        addCondition("press_button", HveIconType.apply, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmDefault;
            }
        });
    }


    /**
     * The string is passed unchanged to focusSlowly when the step runs.
     */
    protected void addFocusCameraAction(final String efv) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                getCameraController().focusSlowly(efv);
            }
        });
    }


    /**
     * Waits until the camera has stopped moving.
     */
    protected void addIsCameraMovingCondition() {
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                return !getCameraController().isMoving();
            }
        });
    }


    /**
     * The text is looked up when the step runs, not when the script is built.
     */
    protected void addMessage(final String key) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                Scenes.messageDialog.create();
                String text = LanguagesManager.getInstance().getString(key);
                Scenes.messageDialog.updateText(text);
            }
        });
    }


    protected void addPauseAction(final boolean value) {
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.setTacticalPause(value);
            }
        });
    }


    /**
     * Waits until the human faction has a construction plan for this building type, with hint
     * "tap_floor".
     */
    protected void addPlacePlanCondition(final BuildingType buildingType) {
        addCondition("tap_floor", null, new SmCondition() {
            @Override
            public boolean isReady() {
                Faction player = objectsLayer.factionsWorker.humanFaction;
                return objectsLayer.constructionPlansManager.findPlan(buildingType, player) != null;
            }
        });
    }


    /**
     * Waits until the build touch mode is active, with hint "press_button" and the given icon.
     */
    protected void addTmBuildCondition(HveIconType iconType) {
        addCondition("press_button", iconType, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmBuild;
            }
        });
    }


    /**
     * Subclasses queue their steps here; ScriptsManager calls it after setObjectsLayer.
     */
    protected abstract void create();


    protected CameraController getCameraController() {
        return objectsLayer.gameController.cameraController;
    }


    protected Cell getCell(int i, int j) {
        return getCellField().getCellSafely(i, j);
    }


    protected CellField getCellField() {
        return objectsLayer.cellField;
    }


    /**
     * Runs at once, not queued. The field just added is read as the last entry of fields, so add
     * must append to that list. Only units of this faction that carry a weapon are bound to the
     * field.
     */
    protected void sendArmyToCell(Faction faction, Cell target) {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(target);
        GravitationalField field = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(field);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != faction) continue;
            if (!unit.hasWeapon()) continue;

            unit.walkingComponent.ball.setGravitationalField(field);
        }
    }


    /**
     * Takes effect immediately, when create runs, not as a queued step.
     */
    protected void setAiBuildingsLimit(int limit) {
        objectsLayer.aiManager.buildingsLimit = limit;
    }


    /**
     * Also immediate: the construction menu is restricted while the script is being built.
     */
    protected void setAllowedBuildings(BuildingType[] allowedTypes) {
        Scenes.constructionMenu.constructionMenuElement.applyAllowedTypes(allowedTypes);
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }
}
