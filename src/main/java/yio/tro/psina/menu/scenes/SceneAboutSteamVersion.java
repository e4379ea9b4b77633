/*
 * Builds a modal scene with a darkened backdrop, a close button, an animated text panel and one
 * button attached to the panel. Pressing the button copies the store page link to the clipboard,
 * shows a notification and opens the link in the system browser. initialize must create the panel
 * before the button, because the button takes the panel as its parent.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneAboutSteamVersion extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButton();
    }


    private void createButton() {
        uiFactory.getButton().setParent(announceViewElement)
                .setSize(0.66, 0.06).centerHorizontal().alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.gray).applyText("Steam page")
                .setReaction(getSteamPageReaction());
    }


    private Reaction getSteamPageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getSteamPageLink();
                // The copy and the notification happen before the open call, so the user still has
                // the link if the browser does not open.
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                Gdx.net.openURI(link);
            }
        };
    }


    private void createAnnounceView() {
        // The body text is looked up from the language manager by key, and the literal suffix is
        // appended to it unchanged.
        String string = languagesManager.getString("about_steam_version");

        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal().alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 2.2)
                .setTitle("Steam")
                .setText(string + "# # # ");
    }


    private String getSteamPageLink() {
        return "https://store.example/app/game/";
    }
}
