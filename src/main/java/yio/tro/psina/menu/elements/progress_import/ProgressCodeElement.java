/*
 * Shows the campaign progress as a row of icons. When the element appears it asks
 * CampaignTransferWorker for an encrypted array of PceType values, then builds one PceIcon per
 * value with a shared radius and a growing horizontal offset. Each frame onMove forwards to every
 * icon's move. The element takes no touches: every touch handler returns false.
 */
package yio.tro.psina.menu.elements.progress_import;

import java.util.ArrayList;

import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class ProgressCodeElement extends InterfaceElement<ProgressCodeElement> {

    private PceType[] code;
    public ArrayList<PceIcon> icons;


    public ProgressCodeElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        code = null;
        icons = new ArrayList<>();
    }


    private void moveIcons() {
        for (PceIcon icon : icons) {
            icon.move();
        }
    }


    private void updateCode() {
        code = CampaignTransferWorker.getInstance().encrypt();
    }


    private void updateIcons() {
        icons.clear();
        float itemRadius = getPosition().height / 2;
        // Starts half the width left of a five-icon row and adds one radius, so five icons are
        // centred. For example, width 100 and height 10 give radius 5 and offsets 30, 40, 50, 60
        // and 70.
        float delta = getPosition().width / 2 - 10 * itemRadius / 2 + itemRadius;
        for (int i = 0; i < code.length; i++) {
            PceType type = code[i];
            PceIcon icon = new PceIcon(this);
            icons.add(icon);
            icon.type = type;
            icon.viewPosition.radius = itemRadius;
            icon.delta = delta;
            delta += itemRadius * 2;
        }
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderProgressCodeElement;
    }


    @Override
    protected ProgressCodeElement getThis() {
        return this;
    }


    @Override
    public void onAppear() {
        // The code must be fetched before updateIcons reads code.length, because code is null
        // until the first appear.
        updateCode();
        updateIcons();
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void onMove() {
        moveIcons();
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }
}
