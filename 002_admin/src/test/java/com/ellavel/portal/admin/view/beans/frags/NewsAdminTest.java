/*
 * Drives the NewsAdmin bean through add, save, cancel and delete on a news-page host. The root
 * folder lies under a temporary directory. Adding creates a slider row and a news row, and a save
 * writes the upload, copies the news text into the slider row's Description, and commits.
 */
package com.ellavel.portal.admin.view.beans.frags;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewsAdminTest {

    @TempDir
    Path dir;
    AdminPageHost host;
    final NewsAdmin bean = new NewsAdmin();

    @BeforeEach
    void openPage() {
        // The root folder itself is not created here.
        host = new AdminPageHost(dir.resolve("root"), true);
        bean.setAddItemPopup(new RichPopup());
        bean.setTable(new RichTable());
    }

    @Test
    void addCreatesBothRowsAndSavesTheUploadWithTheNewsText() throws Exception {
        // Opens the add popup and creates the slider row through Createwithparameters, so it
        // starts with DocTypeId 5.
        bean.newSliderItem();
        assertTrue(bean.getAddItemPopup().isShowing());
        assertEquals(new Number(5), host.slider.getCurrentRow().getAttribute("DocTypeId"));
        host.bindings.getControlBinding("NewsDesc").setInputValue("Opening hours change");
        // The upload's name carries directories, yet only "n.png" ends up in the path. DocPath
        // joins the prefix, "slider" and that name with the separator this bean uses, two
        // backslashes.
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("/home/me/n.png", "news")));
        // Both rows get an Id only because the save committed them.
        bean.onDialogSave(null);
        Row doc = host.slider.getCurrentRow();
        assertEquals("Opening hours change", doc.getAttribute("Description"));
        assertEquals("/portal/docs\\\\slider\\\\n.png", doc.getAttribute("DocPath"));
        assertEquals("news", Files.readString(dir.resolve("root\\\\slider\\\\n.png")));
        assertNotNull(doc.getAttribute("Id"));
        assertNotNull(host.news.getCurrentRow().getAttribute("Id"));
    }

    @Test
    void aSecondItemSavedWithoutANewFileLeavesTheFirstUpload() throws Exception {
        bean.newSliderItem();
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("n.png", "news")));
        bean.onDialogSave(null);
        bean.newSliderItem();
        Row second = host.slider.getCurrentRow();
        // A second save with no new upload does not reuse the first file: the new row has no
        // DocPath and n.png keeps its content.
        bean.onDialogSave(null);
        assertEquals("news", Files.readString(dir.resolve("root\\\\slider\\\\n.png")));
        assertNull(second.getAttribute("DocPath"));
    }

    @Test
    void aFailedWriteIsNotCommitted() {
        // The host is rebuilt over a root under a missing directory, so the write fails. The
        // exception reaches the caller and the slider row is left without an Id, that is
        // uncommitted.
        host = new AdminPageHost(dir.resolve("missing").resolve("root"), true);
        bean.newSliderItem();
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("n.png", "news")));
        assertThrows(RuntimeException.class, () -> bean.onDialogSave(null));
        assertNull(host.slider.getCurrentRow().getAttribute("Id"));
    }

    @Test
    void saveWithoutUploadKeepsDocPath() {
        // Both rows are committed before the save and there is no upload. The news save keeps the
        // old DocPath, unlike SliderAdmin which clears it, and still copies NewsDesc into
        // Description.
        host.row(host.news, "NewsDesc", "text");
        Row doc = host.row(host.slider, "DocPath", "/portal/docs/old.png");
        bean.onDialogSave(null);
        assertEquals("/portal/docs/old.png", doc.getAttribute("DocPath"));
        assertEquals("text", doc.getAttribute("Description"));
    }

    @Test
    void cancelDropsTheNewRowsOfBothIterators() {
        host.row(host.news, "NewsDesc", "kept");
        bean.newSliderItem();
        // Cancel drops the uncommitted rows of both iterators but keeps the committed news row.
        bean.onDialogCancel(null);
        assertEquals(0, host.slider.getAllRowsInRange().length);
        assertEquals(1, host.news.getAllRowsInRange().length);
    }

    @Test
    void deleteRemovesTheNewsRowAndItsFile() throws Exception {
        Path file = Files.writeString(dir.resolve("n.png"), "n");
        // Delete removes the current news row and the file named by its PhysicalPath.
        host.row(host.news, "DocId", new Number(7), "PhysicalPath", file.toString());
        bean.deleteItemAction();
        assertEquals(0, host.news.getAllRowsInRange().length);
        assertFalse(Files.exists(file));
    }
}
