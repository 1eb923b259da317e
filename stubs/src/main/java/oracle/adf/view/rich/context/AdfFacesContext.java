package oracle.adf.view.rich.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

/**
 * Stand-in for ADF Faces' context (Oracle ADF can't be had here): the view scope of the page being
 * served, and the components to render again. install() starts a new view.
 */
public class AdfFacesContext {

    private static AdfFacesContext current = new AdfFacesContext();

    private final Map<String, Object> viewScope = new HashMap<>();
    private final List<UIComponent> partialTargets = new ArrayList<>();

    public static AdfFacesContext install() {
        current = new AdfFacesContext();
        return current;
    }

    public static AdfFacesContext getCurrentInstance() {
        return current;
    }

    public Map<String, Object> getViewScope() {
        return viewScope;
    }

    public void addPartialTarget(UIComponent component) {
        partialTargets.add(component);
    }

    public List<UIComponent> getPartialTargets() {
        return partialTargets;
    }
}
