/*
 * Drives the import-progress scene through the headless game driver. One helper opens the scene
 * from the campaign list, another taps the entry buttons that match a sequence of symbols, and a
 * third taps the target dial. The tests build a valid code with CampaignTransferWorker.encrypt(20)
 * and corrupt one symbol of it. A wrong or unfinished code must only show a notification, while
 * the right one must fill the completed levels and survive a program restart. Both tests start
 * from GameDriver.start(true) and assert that no level is completed yet, so they expect each start
 * to bring empty progress.
 */
package yio.tro.psina.menu.scenes;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.general.campaign.CampaignJobTest;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.PceType;

import java.util.ArrayList;

import static org.junit.Assert.*;

public class ImportProgressTest {

    static GameDriver openImportProgress() {
        GameDriver driver = GameDriver.start(true);
        // Marks the tutorial as seen so that Play opens the game mode menu instead of starting
        // level zero; the campaign list path depends on this.
        OneTimeInfo.getInstance().tutorial = true;
        CampaignJobTest.openCampaignList(driver);
        driver.tapButton("import_progress");
        assertTrue(Scenes.importProgress.isCurrentlyVisible());
        return driver;
    }


    /**
     * Symbols are handled in the given order, and for each one every button of that type is
     * tapped. A symbol with no matching button taps nothing.
     */
    static void enter(GameDriver driver, PceType... code) {
        EnterCodeElement element = driver.element(EnterCodeElement.class);
        for (PceType type : code) {
            for (EceButton button : element.buttons) {
                if (button.type != type) continue;
                driver.tap(button.iconPosition.center.x, button.iconPosition.center.y);
            }
        }
    }


    /**
     * The tests expect a dial tap to clear the last filled symbol. For example, [a, b, c, _, _]
     * becomes [a, b, _, _, _], so the next symbol goes into the third slot.
     */
    static void tapDial(GameDriver driver) {
        EnterCodeElement element = driver.element(EnterCodeElement.class);
        driver.tap(element.targetDial.center.x, element.targetDial.center.y);
    }


    @Test
    public void wrongCodeChangesNothingAndRightCodeTransfersProgress() {
        GameDriver driver = openImportProgress();
        // This is the code for progress through level 20; after it is applied, levels 0 to 20 must
        // be completed.
        PceType[] right = CampaignTransferWorker.getInstance().encrypt(20);
        PceType[] wrong = right.clone();
        // Only the fifth symbol is changed: circle becomes ring, and any other type becomes
        // circle. The wrong code therefore always differs from the right one in exactly one slot.
        wrong[4] = right[4] == PceType.circle ? PceType.ring : PceType.circle;
        enter(driver, wrong);
        driver.tapButton("apply");
        assertTrue(Scenes.notification.isCurrentlyVisible());
        assertEquals(LanguagesManager.getInstance().getString("wrong_code"), Scenes.notification.notificationElement.message);
        // A rejected code must leave the progress untouched and keep the import scene open under
        // the notification.
        assertTrue(CampaignManager.getInstance().completedLevels.isEmpty());
        assertTrue(Scenes.importProgress.isCurrentlyVisible());

        // The dial tap clears the wrong fifth symbol, so entering right[4] alone completes the
        // right code.
        tapDial(driver);
        enter(driver, right[4]);
        driver.tapButton("apply");
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        // The assertions after this line read the progress of the restarted program, so they show
        // the import was stored and not only held in memory.
        driver = driver.restartProgram();
        ArrayList<Integer> completed = CampaignManager.getInstance().completedLevels;
        // Levels 0 through 20 inclusive make 21 entries.
        assertEquals(21, completed.size());
        for (int i = 0; i <= 20; i++) {
            assertTrue(completed.contains(i));
        }
        // Without an argument, encrypt encodes the current progress, so it must give back exactly
        // the code that was entered.
        assertArrayEquals(right, CampaignTransferWorker.getInstance().encrypt());
    }


    @Test
    public void enteredSymbolsFillTheCodeInOrder() {
        GameDriver driver = openImportProgress();
        EnterCodeElement element = driver.element(EnterCodeElement.class);
        PceType[] types = PceType.values();
        // Three symbols fill slots 0 to 2; the two remaining slots stay null.
        enter(driver, types[3], types[0], types[7]);
        assertArrayEquals(new PceType[]{types[3], types[0], types[7], null, null}, element.getCode());
        tapDial(driver);
        enter(driver, types[1], types[2], types[5], types[6]);
        // Trace: the dial clears types[7], so types[1], types[2] and types[5] fill slots 2 to 4.
        // The code is then full, so types[6] is dropped.
        assertArrayEquals(new PceType[]{types[3], types[0], types[1], types[2], types[5]}, element.getCode());

        // an unfinished code is wrong too, and the entry starts empty when the scene opens again
        tapDial(driver);
        driver.tapButton("apply");
        assertTrue(Scenes.notification.isCurrentlyVisible());
        assertTrue(CampaignManager.getInstance().completedLevels.isEmpty());
        // Brings back the campaign list, and the 40 frames let it appear before its import button
        // is tapped again.
        Scenes.campaign.create();
        driver.frames(40);
        driver.tapButton("import_progress");
        // new PceType[5] holds five nulls, so none of the earlier symbols may remain in the
        // reopened entry.
        assertArrayEquals(new PceType[5], driver.element(EnterCodeElement.class).getCode());
    }
}
