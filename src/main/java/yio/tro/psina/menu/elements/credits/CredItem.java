/*
 * Lays out one credits entry as a role line in the game font over a name line in the mini font.
 * The owning CreditsViewElement supplies the horizontal frame and a vertical hook, and move()
 * places the role from that hook and then the name under it.
 */
package yio.tro.psina.menu.elements.credits;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class CredItem {

    CreditsViewElement creditsViewElement;
    int posIndex;
    public RenderableTextYio name;
    public RenderableTextYio role;


    public CredItem(CreditsViewElement creditsViewElement) {
        this.creditsViewElement = creditsViewElement;
    }


    private void updateNamePosition() {
        name.centerHorizontal(creditsViewElement.getViewPosition());
        name.position.y = role.position.y - role.height - 0.015f * Yio.uiFrame.height;
        name.updateBounds();
    }


    private void updateRolePosition() {
        role.centerHorizontal(creditsViewElement.getViewPosition());
        // Each slot sits 0.11 frame heights below the one before it: with a 1000-high frame,
        // posIndex 3 puts the role 330 below the hook.
        role.position.y = creditsViewElement.hook
                - 0.11f * Yio.uiFrame.height * posIndex;
        role.updateBounds();
    }


    void initialize(String string, int posIndex) {
        this.posIndex = posIndex;
        role = new RenderableTextYio();
        role.setFont(Fonts.gameFont);
        role.setString(string);
        role.updateMetrics();
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString("example_dev");
        name.updateMetrics();
    }


    public boolean isCurrentlyVisible() {
        // The name only counts as visible while it lies within a quarter screen height above or
        // below the screen.
        if (name.position.y > 1.25f * GraphicsYio.height) return false;
        if (name.position.y < -0.25f * GraphicsYio.height) return false;
        return true;
    }


    void move() {
        // The role goes first because the name's y is taken from the role's fresh position and
        // height.
        updateRolePosition();
        updateNamePosition();
    }
}
