/*
 * Backs an admin page for slider image rows through ADF bindings and stores each uploaded image on
 * disk. uploadFileChangeListener puts the chosen file's name and stream in view scope and sets
 * DocName. onDialogSave then calls uploadFile, which writes the stream under the root from
 * RootFolderViewIterator and returns the stored path for DocPath, before it commits and re-queries
 * the slider iterator. Cancel reverts the current row, and delete commits the removal of the
 * current row before it removes that row's file from disk. The popups and table come in through
 * setters and are used by the show and refresh calls.
 */
package com.ellavel.portal.admin.view.beans.frags;

import com.ellavel.portal.admin.view.utils.CSCUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.PopupCanceledEvent;
import oracle.binding.OperationBinding;
import oracle.jbo.Row;

import org.apache.myfaces.trinidad.model.UploadedFile;

public class SliderAdmin {
    private RichPopup imagePopup;
    private RichPopup addItemPopup;
    private UploadedFile file;
    /**
     * Every iterator lookup in this class except the root-folder one uses this name.
     */
    private String iterName = "SliderImagesViewIterator";
    private RichTable table;

    public SliderAdmin() {
        super();
    }

    public String deleteItemAction() {
        DCIteratorBinding iterBinding = CSCUtils.findIterator(iterName);
        Row currentRow = iterBinding.getCurrentRow();
        String physicalPath = (String)currentRow.getAttribute("PhysicalPath");
        // The path is captured before Delete runs, since the row it comes from is removed by that
        // step.
        File file = new File(physicalPath);
        CSCUtils.findOperation("Delete").execute();
        OperationBinding commit = CSCUtils.findOperation("Commit");
        commit.execute();
        // delete file if causes no validation errors
        if (commit.getErrors().isEmpty())
            file.delete();
        return null;
    }

    public String viewImageAction() {
        return null;
    }

    public void setImagePopup(RichPopup imagePopup) {
        this.imagePopup = imagePopup;
    }

    public RichPopup getImagePopup() {
        return imagePopup;
    }

    public void vewImageListener(ActionEvent actionEvent) {
        RichCommandImageLink link =
            (RichCommandImageLink)actionEvent.getSource();        
        String path = (String)link.getAttributes().get("viewedImage");
        // Stores the clicked link's viewedImage attribute in view scope under the same key before
        // opening imagePopup.
        AdfFacesContext.getCurrentInstance().getViewScope().put("viewedImage",
                                                                path);
        imagePopup.show(new RichPopup.PopupHints());
    }

    public String saveAction() {
        OperationBinding oper =
            CSCUtils.findOperation("Commit");
        oper.execute();
        return null;
    }

    public void setAddItemPopup(RichPopup addItemPopup) {
        this.addItemPopup = addItemPopup;
    }

    public RichPopup getAddItemPopup() {
        return addItemPopup;
    }

    /**
     * Runs when the add dialog is confirmed; DocPath is set before Commit so the commit carries
     * the new path, and the iterator is re-queried afterwards so the table shows the saved row.
     */
    public void onDialogSave(DialogEvent dialogEvent) {
            // add uploaded file to form binding 
        // uploadFile is always called, so DocPath is overwritten with null when no stream is in
        // view scope.
        String path = uploadFile();
        CSCUtils.setBoundAttributeValue("DocPath",  path);
        OperationBinding oper =
            CSCUtils.findOperation("Commit");
        oper.execute();
        DCIteratorBinding iterBinding = CSCUtils.findIterator(iterName);
        iterBinding.executeQuery();
        AdfFacesContext.getCurrentInstance().addPartialTarget(table);
    }

    public void onDialogCancel(PopupCanceledEvent popupCanceledEvent) {
        // Reverts the current slider row through CSCUtils and re-renders the table so the reverted
        // values show.
        CSCUtils.cancelChangesCurrentRow(iterName);
        AdfFacesContext.getCurrentInstance().addPartialTarget(table);
    }

    public void uploadFileChangeListener(ValueChangeEvent valueChangeEvent) {
        // A null new value leaves any earlier upload in view scope as it was.
        if(valueChangeEvent.getNewValue()!=null) {
        UploadedFile fileVal = (UploadedFile)valueChangeEvent.getNewValue();
        // The name is stored before the stream is fetched. If getInputStream throws, DocName is
        // left as it is.
        AdfFacesContext.getCurrentInstance().getViewScope().put("fileName", fileVal.getFilename());
        try {
            AdfFacesContext.getCurrentInstance().getViewScope().put("fileStream", fileVal.getInputStream()); 
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips DocName, and fileName stays in view scope with no stream, so
            // uploadFile later finds no stream and writes nothing.
            return;
        }
        CSCUtils.setBoundAttributeValue("DocName", fileVal.getFilename());
        }
    }

    private String uploadFile() {
       // fileNameOnly drops any folder part a browser sends with the name.
       String fileName = fileNameOnly((String)AdfFacesContext.getCurrentInstance().getViewScope().get("fileName")); 
       InputStream inputStream = (InputStream)AdfFacesContext.getCurrentInstance().getViewScope().get("fileStream");
       String path = null;
       String returnPath = null;
       // Without a stored stream nothing is written, neither view-scope key is removed, and null
       // is returned.
       if (inputStream != null)
        {
           String root = getRootFolder("SettingValue");
           String rootSC = getRootFolder("SettingName");
           // Joined with the server's File.separator: a SettingValue root R and name a.png give R,
           // slider and a.png in that order, and the returned path uses the SettingName root in
           // the same layout.
           path = root + File.separator + "slider" + File.separator + fileName;
           returnPath = rootSC + File.separator + "slider" + File.separator + fileName;
        try (FileOutputStream out = new FileOutputStream(path))
          {
             byte buffer[] = new byte[8192];
             int bytesRead = 0;
               while ((bytesRead = inputStream.read(buffer, 0, 8192)) != -1)
                {
                   out.write(buffer, 0, bytesRead);
                }
               out.flush();
               out.close();
            }
          catch(Exception ex) 
            {
                ex.printStackTrace();
                // Rethrown unchecked, so onDialogSave stops before it sets DocPath and commits.
                throw new RuntimeException(ex);
            }
            finally {
                // Closing in finally means the stored stream cannot be read again on a later save,
                // so the upload leaves view scope with it.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) { /* ignore me */ }
                AdfFacesContext.getCurrentInstance().getViewScope().remove("fileName");
                AdfFacesContext.getCurrentInstance().getViewScope().remove("fileStream");
              }
          }
        return returnPath;
    }

    /**
     * Only opens addItemPopup; no row-creating binding is run here.
     */
    public String newSliderItem() {
        addItemPopup.show(new RichPopup.PopupHints());
        return null;
    }


    public void setFile(UploadedFile file) {
        this.file = file;
    }

    public UploadedFile getFile() {
        return this.file;
    }
    public void setTable(RichTable table) {
        this.table = table;
    }
    public RichTable getTable() {
        return table;
    }
    /**
     * Reads the given column of the first row in the range of RootFolderViewIterator, or returns
     * null when that range is empty.
     */
    private String getRootFolder(String retrieveType) {
        DCIteratorBinding iterBinding = CSCUtils.findIterator("RootFolderViewIterator");
        Row row =  iterBinding.getRowAtRangeIndex(0);
        if (row != null)
          return (String) row.getAttribute(retrieveType);
        return null;
     }

    /**
     * Cuts at the later of the last slash and the last backslash: dir\img.png gives img.png, and a
     * name without either has idx -1, so it is returned whole.
     */
    private static String fileNameOnly(String fileName) {
        if (fileName == null)
            return null;
        int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return fileName.substring(idx + 1);
    }

}
