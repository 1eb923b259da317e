/*
 * Drives the SliderAdmin bean on a slider-page host. The slider folder is created under the
 * temporary root because the bean writes uploads there; one test deletes it to make the write
 * fail. Covers save with and without an upload, cancel, a delete whose commit may fail, the image
 * view popup and plain save.
 */
package com.ellavel.portal.admin.view.beans.frags;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.faces.component.UIInput;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.jbo.Row;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SliderAdminTest {

    @TempDir
    Path root;
    AdminPageHost host;
    final SliderAdmin bean = new SliderAdmin();

    @BeforeEach
    void openPage() throws Exception {
        Files.createDirectories(root.resolve("slider"));
        host = new AdminPageHost(root, false);
        bean.setAddItemPopup(new RichPopup());
        bean.setImagePopup(new RichPopup());
        bean.setTable(new RichTable());
    }

    @Test
    void addWritesTheUploadUnderTheSliderFolderAndCommits() throws Exception {
        // The row comes from the CreateInsert binding; newSliderItem only shows the popup.
        host.bindings.getOperationBinding("CreateInsert").execute();
        bean.newSliderItem();
        assertTrue(bean.getAddItemPopup().isShowing());
        // DocName keeps the full uploaded name "C:\pics\a.png", while the file and DocPath use
        // only "a.png". That gives "/portal/docs" + separator + "slider" + separator + "a.png",
        // with the platform separator.
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("C:\\pics\\a.png", "png")));
        bean.onDialogSave(null);
        Row row = host.slider.getCurrentRow();
        assertEquals("C:\\pics\\a.png", row.getAttribute("DocName"));
        assertEquals("/portal/docs" + File.separator + "slider" + File.separator + "a.png", row.getAttribute("DocPath"));
        assertEquals("png", Files.readString(root.resolve("slider").resolve("a.png")));
        assertNotNull(row.getAttribute("Id"));
        // After the save the table is a partial target, so it is redrawn.
        assertTrue(AdfFacesContext.getCurrentInstance().getPartialTargets().contains(bean.getTable()));
    }

    @Test
    void aSecondItemSavedWithoutANewFileLeavesTheFirstImage() throws Exception {
        host.bindings.getOperationBinding("CreateInsert").execute();
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("a.png", "png")));
        bean.onDialogSave(null);
        host.bindings.getOperationBinding("CreateInsert").execute();
        Row second = host.slider.getCurrentRow();
        // With no new upload the second row gets no DocPath, and the first file keeps its content.
        bean.onDialogSave(null);
        assertEquals("png", Files.readString(root.resolve("slider").resolve("a.png")));
        assertNull(second.getAttribute("DocPath"));
    }

    @Test
    void aFailedWriteIsNotCommitted() throws Exception {
        // Without the slider folder the write fails; the exception reaches the caller and the row
        // never gets an Id.
        Files.delete(root.resolve("slider"));
        host.bindings.getOperationBinding("CreateInsert").execute();
        bean.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, AdminPageHost.upload("a.png", "png")));
        assertThrows(RuntimeException.class, () -> bean.onDialogSave(null));
        assertNull(host.slider.getCurrentRow().getAttribute("Id"));
    }

    @Test
    void saveWithoutUploadClearsDocPath() {
        Row row = host.row(host.slider, "DocName", "b.png", "DocPath", "/portal/docs/slider/b.png");
        // A slider save with no upload sets DocPath to null even on a committed row.
        bean.onDialogSave(null);
        assertNull(row.getAttribute("DocPath"));
    }

    @Test
    void cancelUndoesTheCurrentRow() {
        Row kept = host.row(host.slider, "DocName", "b.png");
        kept.setAttribute("DocName", "changed.png");
        // Cancel undoes the current row's edits; a later row made by CreateInsert and then
        // cancelled is dropped, leaving one row.
        bean.onDialogCancel(null);
        assertEquals("b.png", kept.getAttribute("DocName"));
        host.bindings.getOperationBinding("CreateInsert").execute();
        bean.onDialogCancel(null);
        assertEquals(1, host.slider.getAllRowsInRange().length);
    }

    @Test
    void deleteRemovesTheRowAndItsFileUnlessTheCommitFails() throws Exception {
        Path file = Files.writeString(root.resolve("slider").resolve("c.png"), "c");
        Row invalid = host.row(host.slider, "DocName", "d.png");
        Row row = host.row(host.slider, "DocName", "c.png", "PhysicalPath", file.toString());
        // Making DocName mandatory and then clearing it on another row makes the delete's commit
        // fail. The test expects the file to survive that failure.
        host.slider.setMandatoryAttributes("DocName");
        invalid.setAttribute("DocName", null);
        bean.deleteItemAction();
        assertTrue(Files.exists(file));

        // Restores the other row and rolls back, then deletes c.png's row again. This time the
        // commit passes, so the file and the row go and one row remains.
        invalid.setAttribute("DocName", "d.png");
        host.slider.getDBTransaction().rollback();
        host.slider.setCurrentRow(row);
        bean.deleteItemAction();
        assertFalse(Files.exists(file));
        assertEquals(1, host.slider.getAllRowsInRange().length);
    }

    @Test
    void viewImagePutsThePathInViewScopeAndShowsThePopup() {
        RichCommandImageLink link = new RichCommandImageLink();
        // The link's "viewedImage" attribute is copied into view scope under the same key.
        link.getAttributes().put("viewedImage", "/portal/docs/slider/a.png");
        bean.vewImageListener(new ActionEvent(link));
        assertEquals("/portal/docs/slider/a.png", AdfFacesContext.getCurrentInstance().getViewScope().get("viewedImage"));
        assertTrue(bean.getImagePopup().isShowing());
    }

    @Test
    void saveCommits() {
        Row row = host.row(host.slider, "DocName", "e.png");
        row.setAttribute("Description", "sunset");
        // The rollback after saveAction leaves "sunset" in place, so the save committed it.
        bean.saveAction();
        host.slider.getDBTransaction().rollback();
        assertEquals("sunset", row.getAttribute("Description"));
    }
}
