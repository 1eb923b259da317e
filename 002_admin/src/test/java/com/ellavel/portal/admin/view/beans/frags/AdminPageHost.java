/*
 * A test builds one host per page. The newest host wins, because its container becomes the current
 * bindings entry and a new faces context is installed each time. The beans under test reach the
 * rows only through those bindings, while tests read and seed the same rows directly through the
 * exposed view objects. The root folder row maps a file-system folder (SettingValue) to the path
 * prefix stored in DocPath (SettingName).
 */
package com.ellavel.portal.admin.view.beans.frags;

import com.ellavel.portal.admin.model.am.PortalAdminAMImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.binding.JUCtrlAttrsBinding;

import org.apache.myfaces.trinidad.model.UploadedFile;

/**
 * The ADF runtime's part for the news and slider admin pages, as their page definitions declare
 * it: the application module's view objects, the page's iterators, operations and attribute
 * bindings, and a new view scope.
 */
class AdminPageHost {

    /**
     * The view objects and binding container stay visible so tests can seed rows and check the
     * results that the beans wrote.
     */
    final PortalAdminAMImpl am = new PortalAdminAMImpl();
    final ViewObjectImpl slider = am.createViewObject("SliderImagesView");
    final ViewObjectImpl news = am.createViewObject("NewsView");
    final DCBindingContainer bindings = new DCBindingContainer();

    AdminPageHost(Path root, boolean newsPage) {
        ViewObjectImpl rootFolder = am.createViewObject("RootFolderView");
        // Files are written under root; saved DocPaths start with "/portal/docs".
        row(rootFolder, "SettingValue", root.toString(), "SettingName", "/portal/docs");
        DCIteratorBinding sliderIter = new DCIteratorBinding("SliderImagesViewIterator", slider);
        DCIteratorBinding newsIter = new DCIteratorBinding("NewsViewIterator", news);
        bindings.addIteratorBinding(sliderIter);
        bindings.addIteratorBinding(newsIter);
        bindings.addIteratorBinding(new DCIteratorBinding("RootFolderViewIterator", rootFolder));
        // Commit, Delete and CreateInsert act on the page's own iterator: the news iterator for
        // the news page, the slider iterator otherwise.
        DCIteratorBinding pageIter = newsPage ? newsIter : sliderIter;
        Map<String, Object> none = Collections.emptyMap();
        bindings.addControlBinding("Commit", new JUCtrlActionBinding("Commit", pageIter, none));
        bindings.addControlBinding("Delete", new JUCtrlActionBinding("Delete", pageIter, none));
        bindings.addControlBinding("CreateInsert", new JUCtrlActionBinding("CreateInsert", pageIter, none));
        // Createwithparameters always creates on the slider iterator, presetting DocTypeId 5 on
        // both pages.
        bindings.addControlBinding("Createwithparameters", new JUCtrlActionBinding("CreateWithParams", sliderIter,
            Collections.singletonMap("DocTypeId", new Number(5))));
        // DocName, DocPath and Description always bind to the slider iterator; only NewsDesc binds
        // to the news iterator.
        for (String attribute : new String[] { "DocName", "DocPath", "Description" })
            bindings.addControlBinding(attribute, new JUCtrlAttrsBinding(sliderIter, attribute));
        bindings.addControlBinding("NewsDesc", new JUCtrlAttrsBinding(newsIter, "NewsDesc"));
        // Replaces any earlier host's container, so a second host in one test takes over.
        BindingContext.getCurrent().setCurrentBindingsEntry(bindings);
        AdfFacesContext.install();
    }

    /** Adds a committed row with the given attribute names and values. */
    Row row(ViewObjectImpl viewObject, Object... values) {
        Row row = viewObject.createRow();
        for (int i = 0; i < values.length; i += 2)
            row.setAttribute((String) values[i], values[i + 1]);
        viewObject.insertRow(row);
        viewObject.getDBTransaction().commit();
        return row;
    }

    /**
     * Content type is always image/png whatever the name. The length counts characters, which
     * matches the bytes given by getBytes only for single-byte text in the platform charset.
     */
    static UploadedFile upload(String name, String content) {
        return new UploadedFile() {
            public String getFilename() { return name; }
            public String getContentType() { return "image/png"; }
            public long getLength() { return content.length(); }
            public Object getOpaqueData() { return null; }
            public InputStream getInputStream() { return new ByteArrayInputStream(content.getBytes()); }
            public void dispose() { }
        };
    }
}
