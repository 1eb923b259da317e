/*
 * Scripts added through the render kit are collected in a list that getScripts exposes read-only,
 * while the rest of the context answers null, empty or false.
 */
package stubs;

import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.faces.render.Renderer;
import javax.faces.render.ResponseStateManager;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;

/**
 * Stand-in for the FacesContext that the ADF Faces runtime gives a request (Oracle ADF can't be had
 * here): its render kit takes the scripts a bean adds to the response and keeps them, in order.
 * No page is rendered. install() makes a new one the current instance.
 */
public class RichFacesContext extends FacesContext {

    private final ScriptRenderKit renderKit = new ScriptRenderKit();

    public static RichFacesContext install() {
        RichFacesContext context = new RichFacesContext();
        setCurrentInstance(context);
        return context;
    }

    /** The scripts added to the response so far. */
    public List<String> getScripts() {
        return Collections.unmodifiableList(renderKit.scripts);
    }

    @Override
    public RenderKit getRenderKit() {
        return renderKit;
    }

    @Override
    public void release() {
        setCurrentInstance(null);
    }

    @Override
    public Application getApplication() {
        return null;
    }

    @Override
    public Iterator<String> getClientIdsWithMessages() {
        return Collections.emptyIterator();
    }

    @Override
    public ExternalContext getExternalContext() {
        return null;
    }

    @Override
    public FacesMessage.Severity getMaximumSeverity() {
        return null;
    }

    @Override
    public Iterator<FacesMessage> getMessages() {
        return Collections.emptyIterator();
    }

    @Override
    public Iterator<FacesMessage> getMessages(String clientId) {
        return Collections.emptyIterator();
    }

    @Override
    public boolean getRenderResponse() {
        return false;
    }

    @Override
    public boolean getResponseComplete() {
        return false;
    }

    @Override
    public ResponseStream getResponseStream() {
        return null;
    }

    @Override
    public void setResponseStream(ResponseStream responseStream) {
    }

    @Override
    public ResponseWriter getResponseWriter() {
        return null;
    }

    @Override
    public void setResponseWriter(ResponseWriter responseWriter) {
    }

    @Override
    public UIViewRoot getViewRoot() {
        return null;
    }

    /**
     * The root is not kept, unlike JSF, so getViewRoot stays null.
     */
    @Override
    public void setViewRoot(UIViewRoot root) {
    }

    /**
     * Messages are dropped here, unlike JSF, whose FacesContext queues them for getMessages.
     */
    @Override
    public void addMessage(String clientId, FacesMessage message) {
    }

    /**
     * This and responseComplete are ignored, unlike JSF, where they make getRenderResponse and
     * getResponseComplete return true.
     */
    @Override
    public void renderResponse() {
    }

    @Override
    public void responseComplete() {
    }

    private static class ScriptRenderKit extends RenderKit implements ExtendedRenderKitService {

        private final List<String> scripts = new ArrayList<>();

        public void addScript(FacesContext context, String script) {
            scripts.add(script);
        }

        public void encodeScripts(FacesContext context) {
        }

        public boolean shortCircuitRenderView(FacesContext context) {
            return false;
        }

        public boolean isStateless(FacesContext context) {
            return false;
        }

        public void encodeBegin(FacesContext context) {
        }

        public void encodeEnd(FacesContext context) {
        }

        public void encodeFinally(FacesContext context) {
        }

        @Override
        public void addRenderer(String family, String rendererType, Renderer renderer) {
        }

        @Override
        public Renderer getRenderer(String family, String rendererType) {
            return null;
        }

        @Override
        public ResponseStateManager getResponseStateManager() {
            return null;
        }

        @Override
        public ResponseWriter createResponseWriter(Writer writer, String contentTypeList, String characterEncoding) {
            return null;
        }

        @Override
        public ResponseStream createResponseStream(OutputStream out) {
            return null;
        }
    }
}
