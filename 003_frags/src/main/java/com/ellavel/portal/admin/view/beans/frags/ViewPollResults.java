package com.ellavel.portal.admin.view.beans.frags;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionContext;
import oracle.adf.model.RegionController;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class ViewPollResults implements RegionController {
        public void executeJS(){
            FacesContext fctx = FacesContext.getCurrentInstance();
            ExtendedRenderKitService erks = Service.getRenderKitService(fctx, ExtendedRenderKitService.class);
            DCBindingContainer cont = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
            DCIteratorBinding iter = cont.findIteratorBinding("SurveyResultsView1Iterator");
            // Only the rows in the iterator's current range are charted.
            Row[] allRowsInRange = iter.getAllRowsInRange();
            String ySB = "[";
            String barsSB = "[";
            for( Row row : allRowsInRange){
                // Names are quoted and escaped, but percentages go in unquoted as JavaScript
                // number literals. A null name becomes the text "null".
                ySB+="\"" + escapeJs(row.getAttribute("OptionName")) + "\",";
                barsSB+=row.getAttribute("OptionPercentage") + ",";
            }
            // drop the trailing comma, if any
            if (ySB.endsWith(","))
                ySB = ySB.substring(0, ySB.length() - 1);
            ySB+="]";
            if (barsSB.endsWith(","))
                barsSB = barsSB.substring(0, barsSB.length() - 1);
            barsSB+="]";
            System.out.println("Y values = " + ySB);
            System.out.println("Bars values = " + barsSB);
            // For example, rows ("Yes", 40) and ("No", 60) give viewResults(["Yes","No"],[40,60]);
            // with no rows it gives viewResults([],[]).
            String myJavaScriptCode = "viewResults("+ySB+","+barsSB+");";
            erks.addScript(fctx, myJavaScriptCode);
        }

    /** Escapes a value for use inside a double-quoted JavaScript string literal. */
    private static String escapeJs(Object value) {
        // Backslashes must be escaped first; otherwise the backslashes added for quotes and
        // newlines would be doubled again.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /** Refreshes the model data in the region.
     * @param rctx RegionContext used to access the current region.
     * @return True, if the controller processed the region,
     *   False, if the controller still expects it to be processed.
     * @see oracle.adf.model.RegionController
     */
    public boolean refreshRegion( RegionContext rctx ) {
        int refreshFlag = rctx.getRefreshFlag();
        rctx.getRegionBinding().refresh( refreshFlag );
        return false;
    }

    /** Validates any inputs in the model data in the region.
     * @param rctx RegionContext used to access the current region.
     * @return True, if the controller processed the region,
     *   False, if the controller still expects it to be processed.
     * @see oracle.adf.model.RegionController
     */
    public boolean validateRegion( RegionContext rctx ) {
        rctx.getRegionBinding().validate();
        return false;
    }

    public boolean isRegionViewable( RegionContext rctx ) {
        return false;
    }

    public String getName() {
        return null;
    }
    
    public Map getBarStyle(){
        return new HashMap<Long,String>() {
            @Override
            public String get(Object key) {
                oracle.jbo.domain.Number percentage;
                // Each map lookup uses the key as the bar percentage, so any other key type throws
                // ClassCastException. For example, 40 gives "width: 40%; float: right;".
                percentage = (oracle.jbo.domain.Number)(key);
                Long perc = percentage.longValue();
                return "width: " + percentage + "%; float: right;";
            }};
    }
    public Map getBarTooltip(){
        return new HashMap<Long,String>() {
            @Override
            public String get(Object key) {
                // Keys must be Strings and are returned unchanged; a null key gives "null".
                String text = (String)key;
                return "" + text;
            }};
    }
}
