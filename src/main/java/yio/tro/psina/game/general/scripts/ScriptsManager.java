/*
 * Runs scripted sequences as a queue of steps. create picks a container by campaign ID, locks the
 * camera, lets the container fill the queue, then appends a step that unlocks the camera. move
 * drives a repeat that calls checkToApply, and each call handles at most the head step: an action
 * is applied and removed, while a condition is removed only once it is ready, which also notifies
 * the simulation overlay. Processing waits in editor mode, while a message dialog is visible, and
 * while the camera is moving. processCustomMessages replaces the queue with one message action per
 * custom message.
 */
package yio.tro.psina.game.general.scripts;

import java.util.ArrayList;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class ScriptsManager {


    ObjectsLayer objectsLayer;
    /**
     * Containers append here directly; index 0 is the next step.
     */
    public ArrayList<SmStep> steps;
    RepeatYio<ScriptsManager> repeatApply;


    public ScriptsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        steps = new ArrayList<>();

        initRepeats();
    }


    private void addUnlockCameraAction() {
        steps.add(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.gameController.cameraController.setLock(false);
            }
        });
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<ScriptsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.checkToApply();
            }
        };
    }


    private void onConditionSatisfied() {
        Scenes.simulationOverlay.onSmConditionSatisfied();
    }


    private void prepare() {
        objectsLayer.gameController.cameraController.setLock(true);
    }


    void checkToApply() {
        // These guards make a shown message wait for dismissal and a camera focus finish before
        // the next step runs.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        if (steps.size() == 0) return;

        if (Scenes.messageDialog.isCurrentlyVisible()) return;

        if (objectsLayer.gameController.cameraController.isMoving()) return;

        SmStep smStep = steps.get(0);

        // An action is removed after it runs, so each action runs once; a condition stays at the
        // head until it is ready.
        if (smStep instanceof SmAction) {
            SmAction smAction = (SmAction) smStep;
            smAction.apply();
            steps.remove(smAction);
        } else {
            SmCondition smCondition = (SmCondition) smStep;
            if (smCondition.isReady()) {
                steps.remove(smCondition);
                onConditionSatisfied();
            }
        }
    }


    /**
     * An unknown ID leaves the queue untouched and the camera unlocked. The queue is cleared
     * first, so any earlier script is dropped. The unlock step goes last, so the camera stays
     * locked for the whole script.
     */
    public void create(int campaignID) {
        AbstractScriptsContainer container = getContainer(campaignID);
        if (container == null) return;
        container.setObjectsLayer(objectsLayer);
        steps.clear();
        prepare();
        container.create();
        addUnlockCameraAction();
    }


    /**
     * IDs without a case, such as 17, return null, so no script runs.
     */
    AbstractScriptsContainer getContainer(int campaignID) {
        switch (campaignID) {
            default:
                return null;
            case 0:
                return new SmContainer0();
            case 1:
                return new SmContainer1();
            case 2:
                return new SmContainer2();
            case 3:
                return new SmContainer3();
            case 4:
                return new SmContainer4();
            case 5:
                return new SmContainer5();
            case 6:
                return new SmContainer6();
            case 7:
                return new SmContainer7();
            case 8:
                return new SmContainer8();
            case 9:
                return new SmContainer9();
            case 10:
                return new SmContainer10();
            case 11:
                return new SmContainer11();
            case 12:
                return new SmContainer12();
            case 13:
                return new SmContainer13();
            case 14:
                return new SmContainer14();
            case 15:
                return new SmContainer15();
            case 16:
                return new SmContainer16();
            case 18:
                return new SmContainer18();
            case 19:
                return new SmContainer19();
            case 26:
                return new SmContainer26();
            case 31:
                return new SmContainer31();
            case 41:
                return new SmContainer41();
            case 80:
                return new SmContainer80();
            case 94:
                return new SmContainer94();
        }
    }


    /**
     * True while any step remains.
     */
    public boolean isActive() {
        return steps.size() > 0;
    }


    public void move() {
        repeatApply.move();
    }


    /**
     * With no messages the queue is kept. Otherwise it is cleared, which also drops a campaign
     * script and its final unlock step. Each action captures its own message string.
     */
    public void processCustomMessages() {
        final ArrayList<String> messages = objectsLayer.customMessagesManager.messages;
        if (messages.size() == 0) return;

        steps.clear();
        for (final String message : messages) {
            steps.add(new SmAction() {
                @Override
                public void apply() {
                    Scenes.messageDialog.create();
                    Scenes.messageDialog.updateText(message);
                }
            });
        }
    }
}
