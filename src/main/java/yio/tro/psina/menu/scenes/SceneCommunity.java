/*
 * Builds a modal community scene with a darkened backdrop, a close button, an animated text panel
 * and two link buttons inside the panel. Each button's reaction copies its own link to the
 * clipboard, shows the same notification and opens the link in the system browser. The order in
 * initialize matters: the panel must exist before the buttons take it as their parent, and the
 * bottom-aligned button must be created before the other.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneCommunity extends ModalSceneYio {

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createRedditButton();
        createDiscordButton();
    }


    private void createDiscordButton() {
        // alignAbove anchors to previousElement, which is expected to be the button created just
        // before, and places this one 0.01 above it; creating this button first would anchor it to
        // a different element.
        uiFactory.getButton().setParent(announceViewElement)
                .setSize(0.66, 0.06).centerHorizontal().alignAbove(previousElement, 0.01)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.gray).applyText("Go to Discord")
                .setReaction(getDiscordReaction());
    }


    private Reaction getDiscordReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getDiscordLink();
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                Gdx.net.openURI(link);
            }
        };
    }


    private void createRedditButton() {
        // Sits 0.03 above the panel's bottom and is the anchor for the button stacked above it.
        uiFactory.getButton().setParent(announceViewElement)
                .setSize(0.66, 0.06).centerHorizontal().alignBottom(0.03)
                .setTouchOffset(0.03)
                .setBackground(BackgroundYio.gray).applyText("Go to Reddit")
                .setReaction(getRedditReaction());
    }


    private Reaction getRedditReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                String link = getRedditLink();
                Gdx.app.getClipboard().setContents(link);
                Scenes.notification.show("link_copied_to_clipboard");
                Gdx.net.openURI(link);
            }
        };
    }


    private void createAnnounceView() {
        String string = languagesManager.getString("about_community");

        // Uses the same size, position and appear animation as the other info panels, with the
        // localized text and a literal suffix appended.
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal().alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 2.2)
                .setTitle("Community")
                .setText(string + "# # # # # ");
    }


    private String getDiscordLink() {
        return "https://chat.example/invite";
    }


    private String getRedditLink() {
        return "https://forum.example/community/";
    }
}
