/*
 * Modal scene showing the privacy policy. It layers a darkened backdrop, a close button, and a
 * centred announce view whose body is a fixed English string. The announce view is created last,
 * after the backdrop and close button.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class ScenePrivacyPolicy extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        // The tiny height of 0.02 is only a starting size; the final height is left to the
        // announce view, which receives the text.
        uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.02)
                .centerHorizontal()
                .centerVertical()
                .setAnimation(AnimationYio.center)
                .setAppearParameters(MovementType.soft_rubber_band, 2.2)
                .setTitle("Privacy policy")
                .setText(getText());
    }


    /**
     * Plain string, not a language key. Each '#' marks a break in the text; pairs of '#' separate
     * paragraphs covering local data use, a third-party store's data collection, and a contact
     * address.
     */
    String getText() {
        return "This application does not collect or store any personal data. " +
                "# " +
                "#" +
                "If you installed this application from Google Play, then Google Play" +
                " does collect some personal data. Please see the privacy policy for Google Play Services here:" +
                " https://policies.google.com/privacy" +
                " # " +
                "#" +
                "You can contact me via email: #" +
                "contact@developer.example";
    }

}
