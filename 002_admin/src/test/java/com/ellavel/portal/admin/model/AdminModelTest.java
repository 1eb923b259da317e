/*
 * Tests two model rules of the admin module. The application module inserts slider rows for news
 * with new ids, and removing a news entity also removes its linked document entity.
 */
package com.ellavel.portal.admin.model;

import static org.junit.jupiter.api.Assertions.*;

import com.ellavel.portal.admin.model.am.PortalAdminAMImpl;
import com.ellavel.portal.admin.model.eo.PortalRepositoryDocsImpl;
import com.ellavel.portal.admin.model.eo.PortalRepositoryNewsImpl;

import oracle.jbo.Row;
import oracle.jbo.domain.Number;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

class AdminModelTest {

    @Test
    void sliderRowForNewsIsPostedWithDocType5AndItsNewId() {
        PortalAdminAMImpl am = new PortalAdminAMImpl();
        ViewObjectImpl slider = am.createViewObject("SliderImagesView");
        // Each call yields a fresh id, and the row last inserted becomes the view's current row.
        Number first = am.insertSliderRowForNews("a.png", "/portal/docs/a.png", "first");
        Number second = am.insertSliderRowForNews("b.png", "/portal/docs/b.png", "second");
        assertNotEquals(first, second);
        Row row = slider.getCurrentRow();
        assertEquals(second, row.getAttribute("Id"));
        // The row is posted with DocTypeId 5 whatever arguments are passed.
        assertEquals(new Number(5), row.getAttribute("DocTypeId"));
        assertEquals("b.png", row.getAttribute("DocName"));
        assertEquals("/portal/docs/b.png", row.getAttribute("DocPath"));
        assertEquals("second", row.getAttribute("Description"));
    }

    @Test
    void removingNewsRemovesItsDocumentWhenItHasOne() {
        PortalRepositoryNewsImpl news = new PortalRepositoryNewsImpl();
        PortalRepositoryDocsImpl docs = new PortalRepositoryDocsImpl();
        news.setPortalRepositoryDocs(docs);
        // Removing news that has a linked document marks both entities deleted.
        news.remove();
        assertEquals(EntityImpl.STATUS_DELETED, news.getEntityState());
        assertEquals(EntityImpl.STATUS_DELETED, docs.getEntityState());

        // Removing news that has no linked document still succeeds, with no failure on the missing
        // link.
        PortalRepositoryNewsImpl alone = new PortalRepositoryNewsImpl();
        alone.remove();
        assertEquals(EntityImpl.STATUS_DELETED, alone.getEntityState());
    }
}
