/*
 * Modal scene that shows one short-lived toast message near the top of the screen. show() rebuilds
 * the scene and hands the text and lifetime to the toast element.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ToastElement;

public class SceneToast extends ModalSceneYio{

    private ToastElement toastElement;


    @Override
    protected void initialize() {
        // Animation is none, so the toast appears without a transition.
        toastElement = uiFactory.getToastElement()
                .setSize(0.9, 0.01)
                .centerHorizontal().alignTop(0.08)
                .setAnimation(AnimationYio.none);
        toastElement.setBackgroundEnabled(true)
                .setCentered(true)
                .setBackgroundOpacity(0.95)
                .setTextOpacity(0.98);
    }


    @Override
    protected boolean shouldNotTouchFocusScene() {
        return true;
    }


    public void show(String message) {
        show(message, 2500);
    }


    /**
     * Destroys a visible toast first, so a new message replaces the old one instead of stacking on
     * it. The one-argument overload passes 2500 as the duration.
     */
    public void show(String message, int duration){
        if (isCurrentlyVisible()) destroy();
        create();
        toastElement.setLifeDuration(duration).applyText(message);
    }
}
