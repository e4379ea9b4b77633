/*
 * Modal scene that shows a one-line message in a strip along the top of the screen, above the game
 * view. show creates the scene before setting the message, and by default enables auto-hide.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.NotificationElement;

public class SceneNotification extends ModalSceneYio {

    public NotificationElement notificationElement;


    @Override
    public void initialize() {
        // Occupies the top strip from y 0.95 with height 0.05 across the full width.
        notificationElement = uiFactory.getNotificationElement()
                .setPosition(0, 0.95, 1, 0.05)
                .setOnTopOfGameView(true);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        forceElementToTop(notificationElement);
    }


    public void show(String key) {
        show(key, true);
    }


    /**
     * create runs first so the element exists and is shown before the message and auto-hide flag
     * are applied to it.
     */
    public void show(String key, boolean autoHide) {
        create();
        notificationElement.setMessage(key);
        if (autoHide) {
            notificationElement.enableAutoHide();
        }
    }
}
