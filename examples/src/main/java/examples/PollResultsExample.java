package examples;

import com.ellavel.portal.admin.view.beans.frags.ViewPollResults;

import java.math.BigDecimal;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.RegionContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import stubs.RichFacesContext;

/**
 * Does the ADF runtime's part for the poll-results region: the binding container with
 * SurveyResultsView1Iterator and its rows, and the FacesContext whose render kit takes scripts.
 * Then calls the region bean as the page would and prints what came back. With the argument
 * "admin" the percentages are BigDecimal, as 002_admin's view object holds them; else
 * oracle.jbo.domain.Number, as 003_frags' does.
 */
public class PollResultsExample {

    public static void main(String[] args) {
        boolean admin = args.length > 0 && args[0].equals("admin");
        ViewObjectImpl results = new ApplicationModuleImpl().createViewObject("SurveyResultsView1");
        String[] names = { "Yes", "No", "Not \"sure\"" };
        int[] percentages = { 55, 30, 15 };
        for (int i = 0; i < names.length; i++) {
            Row row = results.createRow();
            row.setAttribute("OptionName", names[i]);
            row.setAttribute("OptionPercentage", admin ? (Object) new BigDecimal(percentages[i]) : new oracle.jbo.domain.Number(percentages[i]));
            results.insertRow(row);
        }
        DCBindingContainer bindings = new DCBindingContainer();
        bindings.addIteratorBinding(new DCIteratorBinding("SurveyResultsView1Iterator", results));
        BindingContext.getCurrent().setCurrentBindingsEntry(bindings);
        RichFacesContext faces = RichFacesContext.install();

        ViewPollResults region = new ViewPollResults();
        System.out.println("refreshRegion: " + region.refreshRegion(new RegionContext(bindings, RegionBinding.PREPARE_MODEL))
            + ", validateRegion: " + region.validateRegion(new RegionContext(bindings, RegionBinding.PREPARE_MODEL)));
        region.executeJS();
        System.out.println("scripts added to the response: " + faces.getScripts());
        for (Row row : bindings.findIteratorBinding("SurveyResultsView1Iterator").getAllRowsInRange()) {
            System.out.println(row.getAttribute("OptionName") + ": style \"" + region.getBarStyle().get(row.getAttribute("OptionPercentage"))
                + "\", tooltip \"" + region.getBarTooltip().get(row.getAttribute("OptionName")) + "\"");
        }
    }
}
