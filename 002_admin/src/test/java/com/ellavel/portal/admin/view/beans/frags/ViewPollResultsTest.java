/*
 * Tests ViewPollResults with BigDecimal percentages: the chart script it sends, the bar style and
 * tooltip lookups, and the region refresh and validation. RichFacesContext records each script in
 * call order. Every test gets a new instance, so the view object, bindings and recorded scripts
 * start empty.
 */
package com.ellavel.portal.admin.view.beans.frags;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.RegionContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

import stubs.RichFacesContext;

class ViewPollResultsTest {

    private final ViewObjectImpl results = new ApplicationModuleImpl().createViewObject("SurveyResultsView1");
    private final DCBindingContainer bindings = new DCBindingContainer();
    private final RichFacesContext faces = RichFacesContext.install();

    ViewPollResultsTest() {
        bindings.addIteratorBinding(new DCIteratorBinding("SurveyResultsView1Iterator", results));
        BindingContext.getCurrent().setCurrentBindingsEntry(bindings);
    }

    private Row option(String name, int percentage) {
        Row row = results.createRow();
        row.setAttribute("OptionName", name);
        row.setAttribute("OptionPercentage", new BigDecimal(percentage));
        results.insertRow(row);
        return row;
    }

    @Test
    void chartScriptListsTheRowsWithEscapedNames() {
        // Run before any rows exist, the script carries two empty arrays.
        new ViewPollResults().executeJS();
        option("Yes", 40);
        // The name holds quotes and a backslash; the script escapes each with a backslash.
        option("a \"b\"\\", 60);
        new ViewPollResults().executeJS();
        assertEquals(List.of("viewResults([],[]);", "viewResults([\"Yes\",\"a \\\"b\\\"\\\\\"],[40,60]);"), faces.getScripts());
    }

    @Test
    void barStyleTakesABigDecimalAndTooltipTheText() {
        // getBarStyle acts as a map from a percentage to CSS, so 25 gives "width: 25%; float:
        // right;". getBarTooltip gives back the key itself.
        assertEquals("width: 25%; float: right;", new ViewPollResults().getBarStyle().get(new BigDecimal(25)));
        assertEquals("No", new ViewPollResults().getBarTooltip().get("No"));
    }

    @Test
    void regionIsRefreshedWithTheContextsFlagAndValidated() {
        Row first = option("Yes", 40);
        option("No", 60);
        ViewPollResults region = new ViewPollResults();
        // A PREPARE_MODEL refresh returns false and makes the first row current.
        assertFalse(region.refreshRegion(new RegionContext(bindings, RegionBinding.PREPARE_MODEL)));
        assertSame(first, results.getCurrentRow());
        results.setMandatoryAttributes("OptionName");
        first.setAttribute("OptionName", null);
        // Validation throws IllegalStateException once a mandatory attribute is null.
        assertThrows(IllegalStateException.class, () -> region.validateRegion(new RegionContext(bindings, RegionBinding.PREPARE_MODEL)));
    }
}
