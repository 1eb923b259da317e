/*
 * Feeds poll results to the page as script and serves as an ADF region controller. executeJS reads
 * the option names and percentages in the current range of SurveyResultsView1Iterator, builds one
 * JavaScript array from each, and adds a viewResults call with them to the response. The two map
 * getters store nothing and compute each value from the key at lookup, giving a CSS width rule and
 * a tooltip string.
 */
package com.ellavel.portal.admin.view.beans.frags;

import java.math.BigDecimal;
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

public class ViewPollResults implements RegionController{

    public ViewPollResults() {
        super();
    }
    
    /**
     * Both arrays keep row order, so the i-th name matches the i-th percentage: rows Yes 60 and No
     * 40 give viewResults(["Yes","No"],[60,40]);, and an empty range gives viewResults([],[]);.
     */
    public  void executeJS(){
        FacesContext fctx = FacesContext.getCurrentInstance();
        ExtendedRenderKitService erks = Service.getRenderKitService(fctx, ExtendedRenderKitService.class); 
        
        DCBindingContainer cont = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
        DCIteratorBinding iter = cont.findIteratorBinding("SurveyResultsView1Iterator");
        Row[] allRowsInRange = iter.getAllRowsInRange();
        String ySB = "[";
        String barsSB = "[";
        for (Row row : allRowsInRange) {
            // escape the option name so it stays inside the JS string literal
            String optionName = String.valueOf(row.getAttribute("OptionName"))
                .replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");
            ySB += "\""+optionName+"\",";
            // Percentages are appended unquoted, so they appear as numbers in the script.
            barsSB += row.getAttribute("OptionPercentage")+",";    
        }
        // drop the trailing comma, if any
        if (ySB.endsWith(","))
            ySB = ySB.substring(0, ySB.length()-1);
        ySB+="]";
        if (barsSB.endsWith(","))
            barsSB = barsSB.substring(0, barsSB.length()-1);
        barsSB+="]";System.out.println("Y values = "+ySB);
        System.out.println("Bars values = "+barsSB);
        
        String myJavaScriptCode = "viewResults("+ySB+","+barsSB+");";
        
        erks.addScript(fctx, myJavaScriptCode); 
    }


    @Override
    public boolean refreshRegion(RegionContext regionContext) {
        // Refreshes the region binding with the flag that the context supplies.
        int refreshFlag = regionContext.getRefreshFlag();
        regionContext.getRegionBinding().refresh(refreshFlag);
        return false;
    }

    @Override
    public boolean validateRegion(RegionContext regionContext) {
        regionContext.getRegionBinding().validate();
        return false;
    }



    @Override
    public boolean isRegionViewable(RegionContext regionContext) {
        return false;
    }

    @Override
    public String getName() {
        return null;
    }
    public Map getBarStyle() {
        // get casts the key to BigDecimal and builds the style from it, so a key of 37.5 yields
        // width: 37.5%; float: right; and a key of another type throws ClassCastException.
        return new HashMap<Long, String>(){
            @Override
            public String get(Object key) {
                BigDecimal param = (BigDecimal)key;                    
                return "width: "+param+"%; float: right;";
            }
        };
    }

    public Map getBarTooltip() {
        // get casts the key to String and returns it as text, so a null key gives the string null
        // and a key of another type throws ClassCastException.
        return new HashMap<Long, String>(){
            @Override
            public String get(Object key) {
                String param = (String)key;  
                return ""+param;
            }
        };
    }
}
