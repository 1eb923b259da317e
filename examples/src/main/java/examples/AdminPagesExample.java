/*
 * Drives the slider and news admin beans outside a running page. It creates a temporary root
 * folder with a slider subfolder, stores that folder as a RootFolderView row, and builds the
 * bindings each page would give its bean. It then calls the beans' actions and listeners in the
 * order a user would and prints rows and files after each step. On the slider page it adds an item
 * with an upload, views it, edits it, cancels a second add and deletes the item; on the news page
 * it adds a news item with its picture and deletes it. openPage reads the static application
 * module and view objects, so it must run after main has created them.
 */
package examples;

import com.ellavel.portal.admin.model.am.PortalAdminAMImpl;
import com.ellavel.portal.admin.view.beans.frags.NewsAdmin;
import com.ellavel.portal.admin.view.beans.frags.SliderAdmin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.faces.component.UIInput;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

import org.apache.myfaces.trinidad.model.UploadedFile;

/**
 * Does the ADF runtime's part for the slider and news admin pages (the application module's view
 * objects, each page's iterators, operations, attribute bindings, view scope and popups), runs
 * the beans' actions and listeners as the pages would, and prints what came back. The root folder
 * is a new folder of this machine.
 */
public class AdminPagesExample {

    /**
     * Set once at the start of main and read by openPage and the page steps.
     */
    static PortalAdminAMImpl am;
    static ViewObjectImpl slider, news;

    public static void main(String[] args) throws Exception {
        Path root = Files.createTempDirectory("portal-root");
        // The slider subfolder exists before any upload, and its file listing is printed after the
        // save and after the delete.
        Files.createDirectories(root.resolve("slider"));
        am = new PortalAdminAMImpl();
        slider = am.createViewObject("SliderImagesView");
        news = am.createViewObject("NewsView");
        ViewObjectImpl rootFolder = am.createViewObject("RootFolderView");
        Row folder = rootFolder.createRow();
        // SettingValue holds the real temporary folder, and SettingName holds the document path
        // prefix it is registered under.
        folder.setAttribute("SettingValue", root.toString());
        folder.setAttribute("SettingName", "/portal/docs");
        rootFolder.insertRow(folder);
        // Committed before either page runs, so the root folder row is in place for the beans.
        am.getDBTransaction().commit();
        System.out.println("root folder: " + root);

        // Slider admin page: add an item with an upload, view it, save, delete it.
        openPage(false);
        SliderAdmin sliderAdmin = new SliderAdmin();
        sliderAdmin.setAddItemPopup(new RichPopup());
        sliderAdmin.setImagePopup(new RichPopup());
        sliderAdmin.setTable(new RichTable());
        // CreateInsert adds the new current slider row that newSliderItem and the upload then
        // fill.
        pageOperation("CreateInsert");
        sliderAdmin.newSliderItem();
        // The upload arrives as the event's new value, named with a Windows path including the
        // folder.
        sliderAdmin.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, upload("C:\\pictures\\beach.png", "beach")));
        sliderAdmin.onDialogSave(null);
        Row item = slider.getCurrentRow();
        print("slider item saved", item);
        System.out.println("  files under slider/: " + Arrays.toString(root.resolve("slider").toFile().list()));
        RichCommandImageLink link = new RichCommandImageLink();
        // The link carries the item's DocPath as viewedImage. The next print shows what the
        // listener put in view scope and whether the image popup is showing.
        link.getAttributes().put("viewedImage", item.getAttribute("DocPath"));
        sliderAdmin.vewImageListener(new ActionEvent(link));
        System.out.println("viewing " + AdfFacesContext.getCurrentInstance().getViewScope().get("viewedImage")
            + ", popup shown: " + sliderAdmin.getImagePopup().isShowing());
        item.setAttribute("Description", "The beach");
        // The description is edited on the row itself, as an input would, before saveAction.
        sliderAdmin.saveAction();
        print("after save", item);
        // A second CreateInsert followed by cancel; the printed row count shows whether the
        // cancelled row remains.
        pageOperation("CreateInsert");
        sliderAdmin.onDialogCancel(null);
        System.out.println("after a cancelled add: " + slider.getAllRowsInRange().length + " slider row(s)");
        // PhysicalPath points at the saved file under the root, so the listing after
        // deleteItemAction shows whether the file went with the row.
        item.setAttribute("PhysicalPath", root + File.separator + "slider" + File.separator + "beach.png");
        sliderAdmin.deleteItemAction();
        System.out.println("after delete: " + slider.getAllRowsInRange().length + " slider row(s), files under slider/: "
            + Arrays.toString(root.resolve("slider").toFile().list()));

        // News admin page: add a news item with its picture, then delete it.
        openPage(true);
        NewsAdmin newsAdmin = new NewsAdmin();
        newsAdmin.setAddItemPopup(new RichPopup());
        newsAdmin.setTable(new RichTable());
        newsAdmin.newSliderItem();
        // NewsDesc is the only attribute bound to the news iterator.
        pageInput("NewsDesc", "The portal opens on Sunday.");
        newsAdmin.uploadFileChangeListener(new ValueChangeEvent(new UIInput(), null, upload("opening.png", "opening")));
        newsAdmin.onDialogSave(null);
        // The picture is saved as a slider row, so it is printed from the slider view object.
        print("news picture saved", slider.getCurrentRow());
        Row newsItem = news.getCurrentRow();
        // Links the news row to the picture's slider row by its Id.
        newsItem.setAttribute("DocId", slider.getCurrentRow().getAttribute("Id"));
        // The literal holds two backslash characters at each separator. The existence check
        // afterwards uses the same string, so the print shows whether a file at that path is left.
        newsItem.setAttribute("PhysicalPath", root + "\\\\slider\\\\opening.png");
        newsAdmin.deleteItemAction();
        System.out.println("after news delete: " + news.getAllRowsInRange().length + " news row(s), picture file left: "
            + new File(root + "\\\\slider\\\\opening.png").exists());

        // Adds a slider row through the application module directly and prints the Id it returns.
        System.out.println("slider row for news, new Id: " + am.insertSliderRowForNews("extra.png", "/portal/docs/extra.png", "posted"));
    }

    /** The page definition's bindings; the news page's own operations act on NewsViewIterator. */
    static void openPage(boolean newsPage) {
        // A new container is built for each page, and it replaces the one from the previous page.
        DCBindingContainer bindings = new DCBindingContainer();
        DCIteratorBinding sliderIter = new DCIteratorBinding("SliderImagesViewIterator", slider);
        DCIteratorBinding newsIter = new DCIteratorBinding("NewsViewIterator", news);
        bindings.addIteratorBinding(sliderIter);
        bindings.addIteratorBinding(newsIter);
        bindings.addIteratorBinding(new DCIteratorBinding("RootFolderViewIterator", (ViewObjectImpl) am.findViewObject("RootFolderView")));
        // Only the three page operations follow the page's own iterator.
        DCIteratorBinding pageIter = newsPage ? newsIter : sliderIter;
        Map<String, Object> none = Collections.emptyMap();
        for (String operation : new String[] { "Commit", "Delete", "CreateInsert" })
            bindings.addControlBinding(operation, new JUCtrlActionBinding(operation, pageIter, none));
        // Bound to CreateWithParams on the slider iterator with DocTypeId 5 on both pages.
        bindings.addControlBinding("Createwithparameters", new JUCtrlActionBinding("CreateWithParams", sliderIter,
            Collections.singletonMap("DocTypeId", new Number(5))));
        for (String attribute : new String[] { "DocName", "DocPath", "Description" })
            bindings.addControlBinding(attribute, new JUCtrlAttrsBinding(sliderIter, attribute));
        bindings.addControlBinding("NewsDesc", new JUCtrlAttrsBinding(newsIter, "NewsDesc"));
        // The beans reach these bindings through BindingContext, and reach view scope through the
        // AdfFacesContext installed next.
        BindingContext.getCurrent().setCurrentBindingsEntry(bindings);
        AdfFacesContext.install();
    }

    /** What a page's button bound to an operation runs. */
    static void pageOperation(String name) {
        ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).getOperationBinding(name).execute();
    }

    /** What a page's input bound to an attribute sets. */
    static void pageInput(String name, Object value) {
        ((DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry()).getControlBinding(name).setInputValue(value);
    }

    static void print(String what, Row row) {
        // Prints the slider attributes the page steps set or change.
        System.out.println(what + ": Id " + row.getAttribute("Id") + ", DocTypeId " + row.getAttribute("DocTypeId") + ", DocName "
            + row.getAttribute("DocName") + ", DocPath " + row.getAttribute("DocPath") + ", Description " + row.getAttribute("Description"));
    }

    static UploadedFile upload(String name, String content) {
        return new UploadedFile() {
            public String getFilename() { return name; }
            public String getContentType() { return "image/png"; }
            // Returns the char count, which equals the byte count for the ASCII contents used
            // here.
            public long getLength() { return content.length(); }
            public Object getOpaqueData() { return null; }
            public InputStream getInputStream() { return new ByteArrayInputStream(content.getBytes()); }
            public void dispose() { }
        };
    }
}
