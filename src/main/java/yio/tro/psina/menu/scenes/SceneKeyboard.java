/*
 * Scene that hosts a single custom on-screen keyboard element sliding in with inertia; callers
 * configure it through the three setters, which look up hint text by key and forward reactions and
 * values. Each setter does nothing until initialize has created the element, and onAppear raises
 * the scene's elements above others.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneKeyboard extends ModalSceneYio {

    public CustomKeyboardElement customKeyboardElement;


    @Override
    protected void initialize() {
        customKeyboardElement = uiFactory.getCustomKeyboardElement()
                .setAppearParameters(MovementType.inertia, 1.9)
                .setSize(1, 0.1);
    }


    @Override
    protected void onAppear() {
        forceElementsToTop();
    }


    public void setHint(String hintKey) {
        // A null element means the scene has not been initialized yet, so the hint is dropped
        // rather than stored for later.
        if (customKeyboardElement == null) return;
        // The argument is a language key; the displayed text is whatever languagesManager resolves
        // for it.
        customKeyboardElement.setHint(languagesManager.getString(hintKey));
    }


    public void setReaction(AbstractKbReaction kbReaction) {
        if (customKeyboardElement == null) return;
        customKeyboardElement.setReaction(kbReaction);
    }


    public void setValue(String value) {
        if (customKeyboardElement == null) return;
        customKeyboardElement.setValue(value);
    }
}
